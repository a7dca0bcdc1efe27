/*
 * Backs a goods list from an AllGoodsListEntity, where each row shows a title, origin price and
 * image. Tapping the image opens Main07Activity with the goods id, and the button opens
 * Main08Activity with id, title, price and image URL. joincart sends an add-to-cart request
 * through UserAcynService with the entity's cookie and queues the goods id in goodsid_waiting.
 * onPostExecute or onExecuteError later removes it, oldest first, and passes a successful id that
 * is not yet in CommParam.CART_LIST to MainActivity.addShopCart. Images follow the map, memory
 * cache and download path, and onImageLoaded redraws the list.
 */
package com.selvaren.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.entity.AddCartEntity;
import com.selvaren.mobile.entity.AllGoodsListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.UserAcynService;
import com.selvaren.mobile.tools.AsyncImageLoader;
import com.selvaren.mobile.yyxigou.Main07Activity;
import com.selvaren.mobile.yyxigou.Main08Activity;
import com.selvaren.mobile.yyxigou.MainActivity;
import com.selvaren.mobile.yyxigou.R;

import java.util.HashMap;
import java.util.LinkedList;

public class Main06Adapter extends BaseAdapter implements OnAsyncCompletionListener,AsyncImageLoader.ImageCallback{
	private AllGoodsListEntity all_goods;
	private Context context;
	/**
	 * URL-to-bitmap map owned by the adapter; a hit here bypasses the image loader.
	 */
	private HashMap<String,Bitmap> bitmaps;
	/**
	 * Id of the joincart request being answered; onPostExecute takes it from goodsid_waiting.
	 */
	private String goodsid_cart;
	/**
	 * Ids of the add-to-cart requests not yet answered, oldest first: the tasks run one at a time
	 * and answer in order.
	 */
	private LinkedList<String> goodsid_waiting = new LinkedList<String>();

	public Main06Adapter(Context context,AllGoodsListEntity all_goods){
		this.context = context;
		this.all_goods = all_goods;
		bitmaps = new HashMap<String,Bitmap> ();
	}

	public int getCount() {
		return all_goods.getGoods_list().size();
	}

	public Object getItem(int position) {
		return all_goods.getGoods_list().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, final ViewGroup parent){
		final ViewHolder holder;
		String url = all_goods.getGoods_list().get(position).getImageUrl();
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.main_06_item, null);
			holder = new ViewHolder();
			holder.iv_sing = (ImageView) convertView.findViewById(R.id.iv_sing);
			holder.iv_goods_img = (ImageView) convertView.findViewById(R.id.iv_goods_img);
			holder.tv_goods = (TextView) convertView.findViewById(R.id.tv_goods);
			holder.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
			holder.tv_btn_bao = (TextView) convertView.findViewById(R.id.tv_btn_bao);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// Listeners are set on every bind, not only at inflation, so a recycled row opens the
		// goods at its current position rather than the one it was first built for.
		holder.iv_goods_img.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(context,Main07Activity.class);
				Bundle bundle = new Bundle();
				bundle.putString("goodsid", all_goods.getGoods_list().get(position).getId());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		holder.tv_btn_bao.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(context,Main08Activity.class);
				Bundle bundle = new Bundle();
				bundle.putString("goodsid", all_goods.getGoods_list().get(position).getId());
				bundle.putString("title", all_goods.getGoods_list().get(position).getTitle());
				bundle.putString("value", all_goods.getGoods_list().get(position).getOriginprice());
				bundle.putString("goodsimage", all_goods.getGoods_list().get(position).getImageUrl());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		holder.tv_goods.setText(all_goods.getGoods_list().get(position).getTitle());
		String value = all_goods.getGoods_list().get(position).getOriginprice();
		holder.tv_value.setText("价值:￥"+value);

		if(bitmaps.containsKey(url)){
			holder.iv_goods_img.setImageBitmap(bitmaps.get(url));
		}else{
			// On a miss in the local map, a new loader is built for this call and pointed at the
			// app cache directory. Its memory cache is tried before falling back to a download
			// with this adapter as callback.
			AsyncImageLoader asyncImageLoader = new AsyncImageLoader(context);
			asyncImageLoader.setCache2File(true);  
			asyncImageLoader.setCachedDir(context.getCacheDir().getAbsolutePath()); 	
			Bitmap cachedImage = asyncImageLoader.getBitmapFromMemory(url);  
			if (cachedImage != null) { 	
				holder.iv_goods_img.setImageBitmap(cachedImage);	
				bitmaps.put(url, cachedImage);
			}else{
				holder.iv_goods_img.setImageResource(R.drawable.loadimg);	
				asyncImageLoader.downloadImage(url, true, this);
			}			
		}
		return convertView;
	}

	public void joincart(int viewid) {
		// An empty cookie means no login: the user is told to log in and the hosting MainActivity
		// switches to tab 4, and no request is sent. This path requires the adapter's context to
		// be a MainActivity.
		if(all_goods.getCookie().equals("")){
			Toast.makeText(context, "请登录账号", Toast.LENGTH_SHORT).show();
			MainActivity parentActivity = (MainActivity) context;
			parentActivity.setTabSelection(4);
		}else{
			AddCartEntity add_cart = new AddCartEntity();
			add_cart.setListener(this);
			// Queued before execute so the completion callback can read it.
			goodsid_cart = ""+all_goods.getGoods_list().get(viewid).getId();
			add_cart.setId(goodsid_cart);
			goodsid_waiting.add(goodsid_cart);
			add_cart.setCookie(all_goods.getCookie());
			UserAcynService acynService = new UserAcynService(add_cart, 3);
			acynService.execute();
		}
	}

	public void onPostExecute(Object data) {
		// The queue is polled before the result is checked, so a failed answer still removes its
		// own id and later answers stay matched to theirs. With an empty queue, poll yields null.
		goodsid_cart = goodsid_waiting.poll();
		if(!data.equals("addjoin")){
			Toast.makeText(context, "添加购物车失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
		// addShopCart is only called for an id that CART_LIST does not already hold. This branch
		// also casts the context to MainActivity.
		if(!CommParam.CART_LIST.contains(goodsid_cart)){
			MainActivity parentActivity = (MainActivity) context;
			parentActivity.addShopCart(goodsid_cart);
		}
	}

	public void onProgressUpdate(Object data) {
	}

	public void onExecuteError(Object data) {
		// Drops the oldest pending id so the queue stays aligned with the requests still running.
		goodsid_waiting.poll();
		Toast.makeText(context, "添加购物车失败", Toast.LENGTH_SHORT).show();
	}

	static class ViewHolder{
		ImageView iv_sing;
		ImageView iv_goods_img;
		TextView tv_goods;
		TextView tv_value;
		TextView tv_btn_bao;
	}

	public void onImageLoaded(Bitmap bitmap, String imageUrl) {
		// The first bitmap stored for a URL is kept. The redraw always happens, so rows showing
		// the placeholder rebind and find the image in the map.
		if (!bitmaps.containsKey(imageUrl)){
			//  将图片缓存
			bitmaps.put(imageUrl, bitmap);
		}
		notifyDataSetChanged();
	}

}
