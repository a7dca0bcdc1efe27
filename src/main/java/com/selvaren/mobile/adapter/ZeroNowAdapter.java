/*
 * Binds a goods list to rows and adds goods to the cart on request. The AllGoodsListEntity is
 * shared with the pager's listener, which fills its goods list in place, so getCount and getView
 * always read the latest merged data. Row images are looked up first in a per-adapter map, then in
 * the loader's memory, and otherwise downloaded with this adapter as the callback, which rebinds
 * the list. joincart sends one UserAcynService request per tap and queues its goods id;
 * onPostExecute and onExecuteError each take the oldest id back off that queue before reporting
 * the outcome.
 */
package com.selvaren.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.entity.AddCartEntity;
import com.selvaren.mobile.entity.AllGoodsListEntity;
import com.selvaren.mobile.entity.GoodsEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.UserAcynService;
import com.selvaren.mobile.tools.AsyncImageLoader;
import com.selvaren.mobile.tools.AsyncImageLoader.ImageCallback;
import com.selvaren.mobile.tools.Utils;
import com.selvaren.mobile.yyxigou.GoodsDetailsActivity;
import com.selvaren.mobile.yyxigou.MainActivity;
import com.selvaren.mobile.yyxigou.R;

import java.util.HashMap;
import java.util.LinkedList;

public class ZeroNowAdapter extends BaseAdapter implements
		OnAsyncCompletionListener, ImageCallback {
	private Context context;
	private AllGoodsListEntity all_goods;
	/**
	 * Holds the id of the latest request when one is sent, then the id of the request just
	 * answered once onPostExecute polls the queue.
	 */
	private String goodsid_cart;
	/**
	 * Ids of the add-to-cart requests not yet answered, oldest first: the tasks run one at a time
	 * and answer in order.
	 */
	private LinkedList<String> goodsid_waiting = new LinkedList<String>();
	/**
	 * Per-adapter map from image URL to bitmap, checked before the loader on every bind.
	 */
	private HashMap<String, Bitmap> bitmaps;

	public ZeroNowAdapter(Context context, AllGoodsListEntity all_goods) {
		this.context = context;
		this.all_goods = all_goods;
		bitmaps = new HashMap<String, Bitmap>();
	}

	@Override
	public int getCount() {
		return all_goods.getGoods_list().size();
	}

	@Override
	public Object getItem(int position) {
		return all_goods.getGoods_list().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		String url = all_goods.getGoods_list().get(position).getImageUrl();
		if (convertView == null) {
			// Layout 0 inflates one row design and any other value the other; the choice is made
			// only at inflation, so one adapter's rows share a layout, as the pager sets it before
			// building the adapter.
			if (all_goods.getLayout() == 0) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.zero_buy_item, null);
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.zero_past_item, null);
			}
			holder = new ViewHolder();
			holder.the_newest_img = (ImageView) convertView
					.findViewById(R.id.the_newest_img);
			holder.tv_timelast = (TextView) convertView
					.findViewById(R.id.tv_timelast);
			holder.goods_title = (TextView) convertView
					.findViewById(R.id.goods_title);
			holder.tv_cy_no = (TextView) convertView
					.findViewById(R.id.tv_cy_no);
			holder.value_count = (TextView) convertView
					.findViewById(R.id.value_count);
			holder.btn_send = (TextView) convertView
					.findViewById(R.id.btn_send);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind so the captured position always matches the entry the recycled row now
		// shows.
		holder.btn_send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GoodsDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("goodsid", all_goods.getGoods_list()
						.get(position).getId());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		String title = "(第" + all_goods.getGoods_list().get(position).getQishu()
				+ "期)" + all_goods.getGoods_list().get(position).getTitle();
		// The built title is passed through Utils.ToDBC before it is shown.
		holder.goods_title.setText(Utils.ToDBC(title));
		holder.value_count.setText("￥"
				+ all_goods.getGoods_list().get(position).getOriginprice());
		holder.tv_cy_no.setText(all_goods.getGoods_list().get(position)
				.getCanyushu());

		// A bitmap found in the loader's memory is copied into the map so later binds skip the
		// loader; on a miss the placeholder shows and the download reports to onImageLoaded.
		if (bitmaps.containsKey(url)) {
			holder.the_newest_img.setImageBitmap(bitmaps.get(url));
		} else {
			AsyncImageLoader imgloader = new AsyncImageLoader(context);
			imgloader.setCache2File(true);
			imgloader.setCachedDir(context.getCacheDir().getAbsolutePath());
			Bitmap bitmap = imgloader.getBitmapFromMemory(url);

			if (bitmap != null) {
				holder.the_newest_img.setImageBitmap(bitmap);
				bitmaps.put(url, bitmap);
			} else {
				holder.the_newest_img.setImageResource(R.drawable.loadimg);
				imgloader.downloadImage(url, true,this);
			}
		}
		return convertView;
	}

	/**
	 * viewid is a position in the goods list. With an empty cookie the user gets a login prompt
	 * and MainActivity switches to tab 4; context must be a MainActivity or the cast throws.
	 */
	public void joincart(int viewid) {
		if (all_goods.getCookie().equals("")) {
			Toast.makeText(context, "请登录账号", Toast.LENGTH_SHORT).show();
			((MainActivity) context).setTabSelection(4);
		} else {
			AddCartEntity add_cart = new AddCartEntity();
			add_cart.setListener(this);
			// Queued so onPostExecute can use it.
			goodsid_cart = all_goods.getGoods_list().get(viewid).getId() + "";
			add_cart.setId(goodsid_cart);
			goodsid_waiting.add(goodsid_cart);
			add_cart.setCookie(all_goods.getCookie());
			UserAcynService join_cart = new UserAcynService(add_cart, 3);
			join_cart.execute();
		}
	}

	@Override
	public void onPostExecute(Object obj) {
		// The id is taken off before the outcome is checked, so a failed answer also leaves the
		// queue and later answers stay matched to their ids.
		goodsid_cart = goodsid_waiting.poll();
		if (!obj.equals("addjoin")) {
			Toast.makeText(context, "添加购物车失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
		// Only ids not yet in CommParam.CART_LIST are passed to MainActivity.addShopCart, so a
		// repeated add does not pass the same id again.
		if (!CommParam.CART_LIST.contains(goodsid_cart)) {
			MainActivity parentActivity = (MainActivity) context;
			parentActivity.addShopCart(goodsid_cart);
		}
	}

	@Override
	public void onProgressUpdate(Object obj) {

	}

	@Override
	public void onExecuteError(Object obj) {
		// Removes the oldest waiting id so the queue stays matched with the answers still to come.
		goodsid_waiting.poll();
		Toast.makeText(context, "添加购物车失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String imageUrl) {
		// Only URLs already in the map get the new bitmap; others are left out here, and the
		// rebind that notifyDataSetChanged triggers looks them up through the loader again.
		if (bitmaps.containsKey(imageUrl)) {
			bitmaps.put(imageUrl, bitmap);
		}
		this.notifyDataSetChanged();
	}

	static class ViewHolder {
		ImageView the_newest_img;
		ImageView iv_sing;
		TextView btn_send;
		TextView tv_timelast;
		TextView goods_title;
		TextView tv_cy_no;
		TextView value_count;
	}

}
