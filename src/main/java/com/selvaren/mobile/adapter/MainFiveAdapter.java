/*
 * Backs a goods list from an AllGoodsListEntity. Each row shows a purchase-limit badge, an
 * issue-numbered title, total and joined counts, the remaining count and a progress bar, plus an
 * image that opens GoodsDetailsActivity and a cart icon that calls joincart. joincart sends an
 * add-to-cart request through UserAcynService and queues the goods id in goodsid_waiting.
 * onPostExecute and onExecuteError each remove the oldest id, and a successful new id is recorded
 * through MainActivity.addShopCart or directly in CommParam. Images go through the adapter's map,
 * a loader's memory cache and then a download whose callback redraws the list.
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
import com.selvaren.mobile.tools.MyProgressBar;
import com.selvaren.mobile.tools.Utils;
import com.selvaren.mobile.yyxigou.GoodsDetailsActivity;
import com.selvaren.mobile.yyxigou.MainActivity;
import com.selvaren.mobile.yyxigou.R;

import java.util.HashMap;
import java.util.LinkedList;

public class MainFiveAdapter extends BaseAdapter implements AsyncImageLoader.ImageCallback,OnAsyncCompletionListener{
	private Context context;
	private AllGoodsListEntity all_goods;
	private HashMap<String,Bitmap> bitmaps;
	/**
	 * Id of the request most recently sent or answered; onPostExecute overwrites it with the
	 * polled id before using it.
	 */
	private String goodsid_cart;
	/**
	 * Ids of the add-to-cart requests not yet answered, oldest first: the tasks run one at a time
	 * and answer in order.
	 */
	private LinkedList<String> goodsid_waiting = new LinkedList<String>();

	public MainFiveAdapter(Context context,AllGoodsListEntity all_goods){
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

	public View getView(final int position, View convertView, final ViewGroup parent) {
		final ViewHolder holder;
		String url = all_goods.getGoods_list().get(position).getImageUrl();
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.main_five_item, null);
			holder = new ViewHolder();
			holder.iv_sing = (ImageView) convertView.findViewById(R.id.iv_sing);
			holder.tv_sing = (TextView) convertView.findViewById(R.id.tv_sing);
			holder.five_item_img = (ImageView) convertView.findViewById(R.id.five_item_img);

			holder.five_item_img.setTag(url);
			holder.shop_cart_img = (ImageView) convertView.findViewById(R.id.shop_cart_img);
			holder.tex_goods = (TextView) convertView.findViewById(R.id.tex_goods);
			holder.tv_zongxu = (TextView) convertView.findViewById(R.id.tv_zongxu);
			holder.all_need = (TextView) convertView.findViewById(R.id.all_need);
			holder.tv_canyu = (TextView) convertView.findViewById(R.id.tv_canyu);
			holder.rest = (TextView) convertView.findViewById(R.id.rest);
			holder.tv_shengyu = (TextView) convertView.findViewById(R.id.tv_shengyu);
			holder.progressBar = (MyProgressBar) convertView.findViewById(R.id.progressBar);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Both listeners are set on each bind, so a recycled row acts on its current position and
		// not on the position it was inflated for.
		holder.five_item_img.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context,GoodsDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("goodsid", all_goods.getGoods_list().get(position).getId());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		holder.shop_cart_img.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				joincart(position);
			}
		});

		int limit_buy = all_goods.getGoods_list().get(position).getLimit_buy();
		// The badge icon and its text are shown or hidden together on every bind, so a recycled
		// row never keeps a badge from another goods item.
		if(limit_buy > 0){
			holder.tv_sing.setText("限购"+limit_buy+"人次");
			holder.iv_sing.setVisibility(View.VISIBLE);
			holder.tv_sing.setVisibility(View.VISIBLE);
		}else{
			holder.iv_sing.setVisibility(View.GONE);
			holder.tv_sing.setVisibility(View.GONE);
		}

		String goods_title = "(第"+all_goods.getGoods_list().get(position).getQishu()+"期)"+ all_goods.getGoods_list().get(position).getTitle();	
		holder.tex_goods.setText(Utils.ToDBC(goods_title));
		holder.tv_zongxu.setText("总需人次:" + all_goods.getGoods_list().get(position).getFenshu());
		holder.tv_canyu.setText(all_goods.getGoods_list().get(position).getCanyushu());

		// Both counts arrive as strings; Integer.valueOf throws NumberFormatException if either is
		// not a plain integer.
		int canyu = Integer.valueOf(all_goods.getGoods_list().get(position).getCanyushu().toString());
		int allneed = Integer.valueOf(all_goods.getGoods_list().get(position).getFenshu().toString());
		// A total of zero is replaced by joined plus one so the division below never divides by
		// zero. With 5 joined, the row shows 1 remaining and progress 500/6 = 83.
		if(allneed == 0){
			allneed = canyu+1;
		}
		holder.tv_shengyu.setText(""+(allneed-canyu));
		// The percentage is an integer rounded down: 30 joined of 120 gives 3000/120 = 25, and 119
		// of 120 gives 99.
		int progress = (canyu*100)/allneed;
		holder.progressBar.setProgress(progress);

		if(bitmaps.containsKey(url)){
			holder.five_item_img.setImageBitmap(bitmaps.get(url));
		}else{
			AsyncImageLoader asyncImageLoader = new AsyncImageLoader(context);
			asyncImageLoader.setCache2File(true);
			asyncImageLoader.setCachedDir(context.getCacheDir().getAbsolutePath()); 	
			Bitmap cachedImage = asyncImageLoader.getBitmapFromMemory(url);  
			if (cachedImage != null) { 	
				holder.five_item_img.setImageBitmap(cachedImage);
				bitmaps.put(url, cachedImage);
			}else{
				holder.five_item_img.setImageResource(R.drawable.loadimg);	
				asyncImageLoader.downloadImage(url, true, this);
			}		
		}
		return convertView;
	}

	/**
	 * An empty cookie redirects to tab 4 (when shown in MainActivity) without a request.
	 */
	public void joincart(int viewid) {
		if(all_goods.getCookie().equals("")){
			Toast.makeText(context, "请登录账号", Toast.LENGTH_SHORT).show();
			if(context instanceof MainActivity){
				((MainActivity) context).setTabSelection(4);
			}
		}else{
			AddCartEntity add_cart = new AddCartEntity();
			add_cart.setListener(this);
			// Queued because onPostExecute needs the id and receives none.
			goodsid_cart = ""+all_goods.getGoods_list().get(viewid).getId();
			add_cart.setId(goodsid_cart);
			goodsid_waiting.add(goodsid_cart);
			add_cart.setCookie(all_goods.getCookie());
			UserAcynService acynService = new UserAcynService(add_cart, 3);
			acynService.execute();
		}
	}

	/**
	 * Counts the goods for the cart badge only when CommParam.CART_LIST does not hold the id yet;
	 * outside MainActivity the badge shows it when MainActivity resumes. A failed add only says so.
	 */
	public void onPostExecute(Object data) {
		// Polled before the result check, so a failed answer still consumes its own id and later
		// answers stay matched; an empty queue gives null.
		goodsid_cart = goodsid_waiting.poll();
		if(!data.equals("addjoin")){
			Toast.makeText(context, "添加购物车失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
		if(!CommParam.CART_LIST.contains(goodsid_cart)){
			if(context instanceof MainActivity){
				((MainActivity) context).addShopCart(goodsid_cart);
			}else{
				// Outside MainActivity, the id and the count are written straight into the shared
				// CommParam state.
				CommParam.CART_LIST.add(goodsid_cart);
				CommParam.CART_NO++;
			}
		}
	}

	public void onProgressUpdate(Object data) {
	}

	public void onExecuteError(Object data) {
		// Removes the oldest pending id so the queue keeps pace with the requests still running.
		goodsid_waiting.poll();
		Toast.makeText(context, "添加购物车失败", Toast.LENGTH_SHORT).show();
	}

	static class ViewHolder{
		ImageView iv_sing;
		TextView tv_sing;
		ImageView five_item_img;
		ImageView shop_cart_img;
		TextView tex_goods;
		TextView tv_zongxu;
		TextView all_need;
		TextView tv_canyu;
		TextView rest;
		TextView tv_shengyu;
		MyProgressBar progressBar;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String imageUrl) {
		// The first bitmap stored for a URL is kept. The redraw always runs, so placeholder rows
		// rebind and pick the image up from the map.
		if (!bitmaps.containsKey(imageUrl)){
			//  将图片缓存
			bitmaps.put(imageUrl, bitmap);
		}
		notifyDataSetChanged();
	}

}
