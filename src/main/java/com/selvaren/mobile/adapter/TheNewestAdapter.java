/*
 * Binds the newest draws from a TheNewestListEntity to list rows, showing title, limit tag, a
 * winning code or countdown chosen by the numeric status, and the goods image. Rows are recycled
 * through a ViewHolder kept in the tag, so each bind resets the views it uses. Images go through a
 * per-adapter URL map and AsyncImageLoader, whose callback onImageLoaded stores the bitmap and
 * calls notifyDataSetChanged. That refresh also re-binds countdown rows, and each bind takes one
 * hundredth off the stored countdown.
 */
package com.selvaren.mobile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvaren.mobile.entity.TheNewestListEntity;
import com.selvaren.mobile.tools.AsyncImageLoader;
import com.selvaren.mobile.tools.Utils;
import com.selvaren.mobile.yyxigou.R;

import java.util.HashMap;

public class TheNewestAdapter extends BaseAdapter implements AsyncImageLoader.ImageCallback {

	private Context context;
	private TheNewestListEntity newest_list;
	/**
	 * Bitmaps obtained so far, keyed by URL, belonging to this adapter instance and never cleared.
	 */
	private HashMap<String,Bitmap> bitmaps;
	public TheNewestAdapter(Context context, TheNewestListEntity newest_list) {
		super();
		this.context = context;
		this.newest_list = newest_list;
		bitmaps=new HashMap<String,Bitmap>();
	}

	@Override
	public int getCount() {
		return newest_list.getNewest().size();
	}

	@Override
	public Object getItem(int position) {
		return newest_list.getNewest().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final String url = newest_list.getNewest().get(position).getImage();
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.publish_newest_item, null);
			holder = new ViewHolder();
			holder.the_newest_img = (ImageView) convertView.findViewById(R.id.the_newest_img);
			holder.iv_sing = (ImageView) convertView.findViewById(R.id.iv_sing);
			holder.goods_title = (TextView) convertView.findViewById(R.id.goods_title);
			holder.tv_sing = (TextView) convertView.findViewById(R.id.tv_sing);
			holder.text_time = (TextView) convertView.findViewById(R.id.text_time);
			holder.woner_nb = (TextView) convertView.findViewById(R.id.woner_nb);
			holder.text_nb = (TextView) convertView.findViewById(R.id.text_nb);
			holder.ll_win = (LinearLayout) convertView.findViewById(R.id.ll_win);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String title = "(第"+newest_list.getNewest().get(position).getQishu()+"期)"+newest_list.getNewest().get(position).getTitle();
				holder.goods_title.setText(Utils.ToDBC(title));
		//设置限购标签
		int limit = newest_list.getNewest().get(position).getLimit_buy();
		// Visibility is set in both branches because a recycled row may still show its previous
		// tag.
		if(limit>0){		
			holder.tv_sing.setText("限购"+limit+"人次");
			holder.iv_sing.setVisibility(View.VISIBLE);
			holder.tv_sing.setVisibility(View.VISIBLE);
		}else{
			holder.iv_sing.setVisibility(View.GONE);
			holder.tv_sing.setVisibility(View.GONE);
		}
		// The status string must parse as an integer, or Integer.valueOf throws
		// NumberFormatException; status 1 shows the winning code, 2 the countdown, and any other
		// value shows the win area with the time hidden.
		int stuta = Integer.valueOf(newest_list.getNewest().get(position).getStatus());
		switch (stuta) {
		case 1:
			holder.text_nb.setText(newest_list.getNewest().get(position).getWinningcode());
			holder.text_time.setVisibility(View.GONE);
			holder.ll_win.setVisibility(View.VISIBLE);
			break;

		case 2:
			holder.text_time.setVisibility(View.VISIBLE);
			holder.ll_win.setVisibility(View.GONE);
			// A stored countdown of 0 shows the calculating text instead of a time.
			if(newest_list.getNewest().get(position).getCountdown() == 0){
				holder.text_time.setText("正在计算…");
			}else{
				// The countdown is in hundredths of a second: 12345 gives 12345/6000 = 2 minutes,
				// 123%60 = 3 seconds and 45, shown as "2分3秒45"; 6005 shows as "1分0秒05".
				long coT = newest_list.getNewest().get(position).getCountdown();
				if(coT%100 == 0){
					holder.text_time.setText(coT/6000+"分"+coT/100%60+"秒"+"00");
				}else{
					holder.text_time.setText(coT/6000+"分"+coT/100%60+"秒"+(coT%100<10?"0":"")+coT%100);
				}
				// The model is decremented on each bind, so the time moves only when getView runs
				// again; 1 shows 0分0秒01 and is stored as 0, values below 1 are clamped to 0, and
				// the next bind shows 正在计算….
				newest_list.getNewest().get(position).setCountdown(coT-1);
				    long countdown = newest_list.getNewest().get(position).getCountdown();
				    if(countdown < 1){
				    	newest_list.getNewest().get(position).setCountdown(0);
				    }
			}
			break;

		default:
			holder.text_time.setVisibility(View.GONE);
			holder.ll_win.setVisibility(View.VISIBLE);
			break;
		}
		
		// A map hit is used directly; otherwise a new loader caching files under the app cache dir
		// tries memory, and only on a memory miss shows loadimg and starts a download that returns
		// through onImageLoaded.
		if(bitmaps.containsKey(url)){
			holder.the_newest_img.setImageBitmap(bitmaps.get(url));
		}else{
			
				AsyncImageLoader asyncImageLoader = new AsyncImageLoader(context);
				asyncImageLoader.setCache2File(true);
				asyncImageLoader.setCachedDir(context.getCacheDir().getAbsolutePath());
				Bitmap bitmap = asyncImageLoader.getBitmapFromMemory(url);
				if (bitmap != null) {
					holder.the_newest_img.setImageBitmap(bitmap);
					bitmaps.put(url, bitmap);
				} else {
					holder.the_newest_img.setImageResource(R.drawable.loadimg);
					asyncImageLoader.downloadImage(url, true, this);
				}
				
		}
		
		return convertView;
	}
	static class ViewHolder {
		ImageView the_newest_img;
		TextView goods_title;
		TextView woner_nb;
		TextView text_time;
		TextView text_nb;
		TextView tv_sing;
		ImageView iv_sing;
		LinearLayout ll_win;
	}
	@Override
	public void onImageLoaded(Bitmap bitmap, String imageUrl) {
		// An existing entry for the URL is kept, but the refresh still runs, re-binding visible
		// rows so they read the map and count their countdowns down again.
		if(!bitmaps.containsKey(imageUrl)){
			bitmaps.put(imageUrl, bitmap);
		}
		this.notifyDataSetChanged();
	}
}
