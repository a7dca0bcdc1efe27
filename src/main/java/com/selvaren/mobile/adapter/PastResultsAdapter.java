/*
 * Binds a list of past periods into list rows, each showing the period number, disclose time,
 * winner nickname, participation count, winning code and an avatar. getView reuses row views
 * through a ViewHolder kept in the view tag. It looks for each avatar first in this adapter's
 * url-keyed map, then in the AsyncImageLoader memory cache, and otherwise starts a download with
 * this adapter as the callback. onImageLoaded stores the downloaded bitmap in the map and calls
 * notifyDataSetChanged, so the next getView finds it there. initImageLoader is a separate static
 * setup for the universal ImageLoader singleton.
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

import com.selvaren.mobile.entity.PeriodsListEntity;
import com.selvaren.mobile.tools.AsyncImageLoader;
import com.selvaren.mobile.tools.DateUtils;
import com.selvaren.mobile.yyxigou.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.HashMap;

public class PastResultsAdapter extends BaseAdapter implements AsyncImageLoader.ImageCallback{
	private Context context ;
	private PeriodsListEntity periods_list;
	/**
	 * Avatars keyed by url, filled from the loader's memory cache or by onImageLoaded; nothing
	 * here ever removes an entry.
	 */
	private HashMap<String,Bitmap> bitmaps;
	public PastResultsAdapter(Context c,PeriodsListEntity periods_list)
	{
		this.context = c;
		this.periods_list = periods_list;
		bitmaps = new HashMap<String,Bitmap>();
	}
	@Override
	public int getCount() {
		// The period list is read again on every call, so changes to the entity appear after the
		// next notifyDataSetChanged.
		return periods_list.getPeriods().size();
	}

	@Override
	public Object getItem(int index) {
		return  periods_list.getPeriods().get(index);
	}

	@Override
	public long getItemId(int pos) {
		// The row position doubles as the id, so ids are not stable across changes to the list.
		return pos;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Only a fresh row is inflated; a recycled row carries the ViewHolder set in its tag at
		// creation, so the findViewById lookups run once per row view.
		if (convertView == null) 
		{
			convertView = LayoutInflater.from(this.context).inflate(R.layout.past_results_item, null);
			viewHolder = new ViewHolder();
			viewHolder.qi_count = (TextView)convertView.findViewById(R.id.qi_count);
			viewHolder.text_time = (TextView)convertView.findViewById(R.id.text_time);
			viewHolder.wonner_name = (TextView)convertView.findViewById(R.id.wonner_name);
			viewHolder.text_count= (TextView)convertView.findViewById(R.id.text_count);
			viewHolder.text_won_nb = (TextView)convertView.findViewById(R.id.text_won_nb);
			viewHolder.myself_icon = (ImageView)convertView.findViewById(R.id.myself_icon);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		String url = periods_list.getPeriods().get(position).getFacepic();
		if (bitmaps.containsKey(url)) 
		{
			viewHolder.myself_icon.setImageBitmap(bitmaps.get(url));
		}
		else 
		{
			// On a miss in the adapter's own map, a new loader is built with file caching into the
			// app cache directory before the memory cache is checked.
			AsyncImageLoader asyncImageLoader = new AsyncImageLoader(context);
			asyncImageLoader.setCache2File(true);
			asyncImageLoader.setCachedDir(context.getCacheDir().getAbsolutePath());
			Bitmap bitmap = asyncImageLoader.getBitmapFromMemory(url);
			if (bitmap!=null) 
			{
				viewHolder.myself_icon.setImageBitmap(bitmap);
				bitmaps.put(url, bitmap);
			}
			else 
			{
				// The placeholder stays until onImageLoaded refreshes the list and this row is
				// bound again from the map.
				viewHolder.myself_icon.setImageResource(R.drawable.loadimg);
				asyncImageLoader.downloadImage(url, true, this);
			}
		}
		// Wraps the period number, so a qishu of 12 shows as "(第12期)".
		viewHolder.qi_count.setText("(第"+periods_list.getPeriods().get(position).getQishu().toString()+"期)");
		String time = DateUtils.getStrTime(periods_list.getPeriods().get(position).getDisclosedate().toString());
		viewHolder.text_time.setText(time);
		viewHolder.wonner_name.setText(periods_list.getPeriods().get(position).getNickname().toString());
		viewHolder.text_count.setText(periods_list.getPeriods().get(position).getCanyushu().toString());
		viewHolder.text_won_nb.setText(periods_list.getPeriods().get(position).getWinningcode());
		return convertView;
	}
	
	/**
	 * Configures the global ImageLoader with lowered thread priority, one cached size per image in
	 * memory, MD5-named disk files and LIFO order, so the newest requests run first; it has to run
	 * before the singleton is used to display images.
	 */
	public static void initImageLoader(Context context){
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.writeDebugLogs()
		.build();
		ImageLoader.getInstance().init(config);
	}
	static class ViewHolder 
	{
		TextView qi_count,text_time,wonner_name,text_count,text_won_nb;
		ImageView myself_icon;
	}
	@Override
	public void onImageLoaded(Bitmap bitmap, String imageUrl) {
		// Only the first bitmap for a url is kept, and a later duplicate does not replace it, but
		// the list is refreshed either way.
		if (!bitmaps.containsKey(imageUrl)) 
		{
			bitmaps.put(imageUrl, bitmap);
		}
		notifyDataSetChanged();
	}
}
