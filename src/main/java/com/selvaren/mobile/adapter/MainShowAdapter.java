/*
 * Fills list rows with show posts. Each row holds the author's nickname, the title, the content, a
 * formatted creation time and four images: the author's face picture and three content pictures.
 * The ViewHolder keeps the four image views in the same order as the URL list built in getView, so
 * one index pairs each view with its URL. Images come from the adapter's bitmaps map, then from
 * the loader's memory, and are downloaded otherwise; onImageLoaded stores each download and
 * refreshes the list.
 */
package com.selvaren.mobile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvaren.mobile.entity.PeriodsShowEntity;
import com.selvaren.mobile.entity.ShowListEntity;
import com.selvaren.mobile.tools.AsyncImageLoader;
import com.selvaren.mobile.tools.DateUtils;
import com.selvaren.mobile.yyxigou.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainShowAdapter extends BaseAdapter implements AsyncImageLoader.ImageCallback {
	private Context context;
	private ShowListEntity list_show;
	/**
	 * Bitmaps keyed by image URL and shared by all rows; the code here only ever adds entries.
	 */
	private HashMap<String, Bitmap> bitmaps;

	public MainShowAdapter(Context context, ShowListEntity list_show) {
		this.context = context;
		this.list_show = list_show;
		bitmaps = new HashMap<String, Bitmap>();
	}

	public int getCount() {
		return list_show.getShow_list().size();
	}

	public Object getItem(int position) {
		return list_show.getShow_list().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		// A recycled row keeps its holder in the tag, so the views are looked up only when a row
		// is first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.main_show_item, null);
			holder = new ViewHolder();

			holder.myImageViews
					.add((ImageView) convertView.findViewById(R.id.myself_icon));
			holder.myImageViews
					.add((ImageView) convertView.findViewById(R.id.content_img_1));
			holder.myImageViews
					.add((ImageView) convertView.findViewById(R.id.content_img_2));
			holder.myImageViews
					.add((ImageView) convertView.findViewById(R.id.content_img_3));

			holder.user_name = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.text_comment = (TextView) convertView
					.findViewById(R.id.text_comment);
			holder.text_content = (TextView) convertView
					.findViewById(R.id.text_content);
			holder.text_time = (TextView) convertView
					.findViewById(R.id.text_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.user_name
				.setText(list_show.getShow_list().get(position).getNickname());
		holder.text_comment.setText(list_show.getShow_list().get(position)
				.getTitle());
		holder.text_content.setText(list_show.getShow_list().get(position)
				.getContent());
		// The raw creation date is turned into display text by DateUtils.getStrTime and shown
		// after a fixed label.
		String time = DateUtils.getStrTime(list_show.getShow_list().get(
				position).getCreatdate());
		holder.text_time.setText("发表时间:"+time);
		
		// The order here must match the image views in the holder: face picture to myself_icon,
		// then pic1, pic2 and pic3 to content_img_1, 2 and 3.
		List<String> urlList = new ArrayList<String>();
		urlList.add(list_show.getShow_list().get(position).getFacepic());
		urlList.add(list_show.getShow_list().get(position).getPic1());
		urlList.add(list_show.getShow_list().get(position).getPic2());
		urlList.add(list_show.getShow_list().get(position).getPic3());

		// The holder always has four views and urlList four URLs, so index i stays in range for
		// both.
		for (int i = 0; i < holder.myImageViews.size(); i++) {
			String url = urlList.get(i).toString();
			// A URL already in the map is shown at once without creating a loader.
			if (bitmaps.containsKey(url)) {
				holder.myImageViews.get(i).setImageBitmap(bitmaps.get(url));
			} else {
				AsyncImageLoader asyncImageLoader = new AsyncImageLoader(
						context);
				asyncImageLoader.setCache2File(true);
				asyncImageLoader.setCachedDir(context.getCacheDir()
						.getAbsolutePath());
				Bitmap bitmap = asyncImageLoader.getBitmapFromMemory(url);
				if (bitmap != null) {
					holder.myImageViews.get(i).setImageBitmap(bitmap);
					// A bitmap from the loader's memory is copied into bitmaps so later binds hit
					// the map first.
					bitmaps.put(url, bitmap);
				} else {
					// On arrival the callback refreshes the list, and the next bind reads the
					// bitmap from bitmaps; until then the placeholder replaces a recycled image.
					holder.myImageViews.get(i).setImageResource(R.drawable.loadimg);
					asyncImageLoader.downloadImage(url, true, this);
				}
			}
		}

		return convertView;
	}

	/**
	 * Groups a row's views; the constructor only creates the empty image list, which getView fills
	 * in a fixed order.
	 */
	static class ViewHolder {
		List<ImageView> myImageViews;
		TextView user_name;
		TextView text_content;
		TextView text_comment;
		TextView text_time;

		public ViewHolder() {
			myImageViews = new ArrayList<ImageView>();
		}

	}

	/**
	 * The first bitmap stored for a URL is kept, and notifyDataSetChanged rebinds visible rows so
	 * each one reads it from the map.
	 */
	public void onImageLoaded(Bitmap bitmap, String imageUrl) {
		if (!bitmaps.containsKey(imageUrl)) {
			bitmaps.put(imageUrl, bitmap);
		}
		notifyDataSetChanged();
	}
}
