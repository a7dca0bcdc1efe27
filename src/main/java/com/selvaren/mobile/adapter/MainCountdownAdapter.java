/*
 * Shows at most four of the newest draws, each with an issue-numbered title passed through
 * Utils.ToDBC, an image and a status line. The status line shows the winning code for status 1, a
 * ticking countdown for status 2, and a loading text otherwise. The countdown lives in the
 * entities themselves, and each getView of a counting row lowers it by one hundredth, so the text
 * only advances when the list is redrawn. Images come from the adapter's map, then a loader's
 * memory cache, then a download whose callback only fills the map.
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

import com.selvaren.mobile.entity.TheNewestEntity;
import com.selvaren.mobile.tools.AsyncImageLoader;
import com.selvaren.mobile.tools.Utils;
import com.selvaren.mobile.yyxigou.R;

import java.util.HashMap;
import java.util.List;

public class MainCountdownAdapter extends BaseAdapter implements AsyncImageLoader.ImageCallback{
	private List<TheNewestEntity> newest_list;
	private Context context;
	private HashMap<String, Bitmap> bitmaps;

	public MainCountdownAdapter(Context context,List<TheNewestEntity> newest_list){
		this.context = context;
		this.newest_list = newest_list;
		bitmaps = new HashMap<String, Bitmap>();
	}

	public int getCount() {
		// Caps the rows at four: a list of 7 gives 4 and a list of 3 gives 3, while getItem and
		// getView still index the full list.
		if(newest_list.size() <=4)
			return newest_list.size();
		else
			return 4;
	}

	public Object getItem(int position) {
		return newest_list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		String url = newest_list.get(position).getImage();
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.main_newest_item, null);
			holder = new ViewHolder();
			holder.newestImg = (ImageView) convertView.findViewById(R.id.the_newest_img);
			holder.goods_title= (TextView) convertView.findViewById(R.id.goods_title);
			holder.text_time = (TextView) convertView.findViewById(R.id.text_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// For issue 12 the text is the issue number inside the fixed prefix and suffix, followed
		// by the goods title, and the whole string is trimmed before ToDBC.
		String title = "(第"+newest_list.get(position).getQishu()+"期)"+ newest_list.get(position).getTitle();
		holder.goods_title.setText(Utils.ToDBC(title.trim()));
		String status = newest_list.get(position).getStatus();
		if(bitmaps.containsKey(url)){
			holder.newestImg.setImageBitmap(bitmaps.get(url));			
		}else{
			AsyncImageLoader asyncImageLoader = new AsyncImageLoader(context);
			asyncImageLoader.setCache2File(true);  
			asyncImageLoader.setCachedDir(context.getCacheDir().getAbsolutePath()); 	
			Bitmap cachedImage = asyncImageLoader.getBitmapFromMemory(url);  
			// On a memory hit the bitmap is set on the view and stored here.
			if (cachedImage != null) { 		
				holder.newestImg.setImageBitmap(cachedImage);
				bitmaps.put(url, cachedImage);
			}else{
				holder.newestImg.setImageResource(R.drawable.loadimg);	
				asyncImageLoader.downloadImage(url, true, this);
			}	 
		}
		if(status.equals("1")){
			holder.text_time.setText("中奖号码:"+newest_list.get(position).getWinningcode());
		}else if(status.equals("2")){
			if(newest_list.get(position).getCountdown()>0){
				// countdown is kept in hundredths of a second
				long time = newest_list.get(position).getCountdown();
				// Countdown is in hundredths. For 12345: 123 s gives 2 min 3 s, and the remainder
				// 45 is shown as "2分3秒45". For 6000 the text is "1分0秒00", for 6005 "1分0秒05".
				if(time%100==0)
					holder.text_time.setText(time/100/60+"分"+time/100%60+"秒00");
				else
					holder.text_time.setText(time/100/60+"分"+time/100%60+"秒"+(time%100<10?"0":"")+time%100);
				// Writes the decrement back into the entity, so the next bind of this row shows
				// one hundredth less; a row at 1 becomes 0 and then shows the calculating text.
				newest_list.get(position).setCountdown(time-1);	
				if(time <1){
					newest_list.get(position).setCountdown(0);
				}
			}else{
				holder.text_time.setText("正在计算…");
			}

		}else{
			holder.text_time.setText("加载中...");	
		}	
		return convertView;
	}

	/**
	 * No redraw is requested here, so the stored bitmap appears the next time the row is bound.
	 */
	public void onImageLoaded(Bitmap bitmap, String imageUrl) {
		if (!bitmaps.containsKey(imageUrl)){
			//  将图片缓存
			bitmaps.put(imageUrl, bitmap);
		}
	}

	static class ViewHolder{
		ImageView newestImg;
		TextView goods_title;
		TextView text_time;
	}


}
