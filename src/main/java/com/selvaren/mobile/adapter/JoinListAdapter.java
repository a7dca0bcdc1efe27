/*
 * Backs a list of participation records held in one ChanYuListEntity, with one row per entry of
 * getChanyu() showing nickname, address, count, formatted creation time and a face picture.
 * Recycled rows bring their ViewHolder back from the view tag. Images come first from the
 * adapter's own URL map, then from an AsyncImageLoader memory cache, and otherwise from a download
 * whose callback fills the map and redraws the list.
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

import com.selvaren.mobile.entity.ChanYuListEntity;
import com.selvaren.mobile.tools.AsyncImageLoader;
import com.selvaren.mobile.tools.DateUtils;
import com.selvaren.mobile.yyxigou.R;

import java.util.HashMap;

public class JoinListAdapter extends BaseAdapter implements AsyncImageLoader.ImageCallback{
	private ChanYuListEntity chanyu_list;
	private Context context;
	/**
	 * URL-to-bitmap map owned by this adapter; the shown code only adds to it, and a URL found
	 * here skips the loader entirely.
	 */
	private HashMap<String,Bitmap> bitmaps;

	public JoinListAdapter(Context context,ChanYuListEntity chanyu_list){
		this.chanyu_list = chanyu_list;
		this.context = context;
		bitmaps = new HashMap<String,Bitmap>();
	}

	public int getCount() {
		return chanyu_list.getChanyu().size();
	}

	public Object getItem(int position) {
		return chanyu_list.getChanyu().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A fresh row is inflated and its child views looked up once, while a recycled row returns
		// its holder from the tag, so both branches leave holder set.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.join_list_item,null);
			holder = new ViewHolder();
			holder.join_list_img = (ImageView) convertView.findViewById(R.id.join_list_img);
			holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
			holder.text_adrr = (TextView) convertView.findViewById(R.id.text_adrr);
			holder.text_count = (TextView) convertView.findViewById(R.id.text_count);
			holder.text_time = (TextView) convertView.findViewById(R.id.text_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text_name.setText(chanyu_list.getChanyu().get(position).getNickname().toString());
		holder.text_adrr.setText(chanyu_list.getChanyu().get(position).getAddr().toString());
		holder.text_count.setText(chanyu_list.getChanyu().get(position).getCount().toString());
		String time = DateUtils.getStrTime(chanyu_list.getChanyu().get(position).getCreatdate().toString());
		holder.text_time.setText(time);

		String url = chanyu_list.getChanyu().get(position).getFacepic();
		if(bitmaps.containsKey(url)){
			holder.join_list_img.setImageBitmap(bitmaps.get(url));
		}else{
			AsyncImageLoader asyncImageLoader = new AsyncImageLoader(context);
			asyncImageLoader.setCache2File(true);  
			asyncImageLoader.setCachedDir(context.getCacheDir().getAbsolutePath()); 	
			Bitmap cachedImage = asyncImageLoader.getBitmapFromMemory(url);  
			if (cachedImage != null) { 	
				holder.join_list_img.setImageBitmap(cachedImage);	
				bitmaps.put(url, cachedImage);
			}else{
				// The placeholder stays until onImageLoaded stores the bitmap and requests a
				// redraw.
				holder.join_list_img.setImageResource(R.drawable.loadimg);	
				asyncImageLoader.downloadImage(url, true, this);
			}			
		}
		return convertView;
	}

	class ViewHolder{
		ImageView join_list_img;
		TextView text_name;
		TextView text_adrr;
		TextView text_count;
		TextView text_time;
	}

	public void onImageLoaded(Bitmap bitmap, String imageUrl) {
		// A URL already in the map keeps its first bitmap, but notifyDataSetChanged runs either
		// way so visible rows rebind and find the image in the map.
		if (!bitmaps.containsKey(imageUrl)){
			//  将图片缓存
			bitmaps.put(imageUrl, bitmap);
		}
		notifyDataSetChanged();
	}


}
