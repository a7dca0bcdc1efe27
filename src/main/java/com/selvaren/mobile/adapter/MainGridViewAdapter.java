/*
 * Shows goods in grid cells and routes taps on them. Cells are reused through a ViewHolder and
 * show the title, the total, participant and remaining counts, a progress bar and an image.
 * Tapping the image opens GoodsDetailsActivity with the goods id, and tapping the cart icon calls
 * joincart. Images are looked up first in the adapter's own bitmaps map, then in the loader's
 * memory, and are downloaded otherwise; onImageLoaded stores the result and refreshes the grid.
 * Add-to-cart replies are matched to rows through the position_waiting queue, and the context is
 * cast to MainActivity to switch tabs and update the cart.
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
import com.selvaren.mobile.entity.GoodsEntity;
import com.selvaren.mobile.entity.GoodsListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.UserAcynService;
import com.selvaren.mobile.tools.AsyncImageLoader;
import com.selvaren.mobile.tools.MyProgressBar;
import com.selvaren.mobile.yyxigou.GoodsDetailsActivity;
import com.selvaren.mobile.yyxigou.MainActivity;
import com.selvaren.mobile.yyxigou.R;

import java.util.HashMap;
import java.util.LinkedList;

public class MainGridViewAdapter extends BaseAdapter implements
		OnAsyncCompletionListener, AsyncImageLoader.ImageCallback {
	private Context context;
	private GoodsListEntity goodsList;
	/**
	 * Downloaded bitmaps keyed by image URL; entries are only ever added, so each image stays
	 * cached for the adapter's lifetime.
	 */
	private HashMap<String, Bitmap> bitmaps;
	/**
	 * Row index of the add-to-cart click being answered; onPostExecute takes it from
	 * position_waiting to find the goods id.
	 */
	private int position_cart = 0;
	/**
	 * Row indexes of the add-to-cart clicks not yet answered, oldest first: the tasks run one at a
	 * time and answer in order.
	 */
	private LinkedList<Integer> position_waiting = new LinkedList<Integer>();

	public MainGridViewAdapter(Context context, GoodsListEntity goodsList) {
		this.context = context;
		this.goodsList = goodsList;
		bitmaps = new HashMap<String, Bitmap>();
	}

	public int getCount() {
		return goodsList.getGoods_list().size();
	}

	public Object getItem(int position) {
		return goodsList.getGoods_list().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		/*
		 * 复用convertView
		 */
		ViewHolder holder;
		// Views are inflated only when no recycled cell is passed in; the holder kept as the tag
		// saves repeating the findViewById lookups on reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.main_viewpager_item, null);

			holder = new ViewHolder();
			holder.viewpager_img = (ImageView) convertView
					.findViewById(R.id.viewpager_img);
			holder.goods_content = (TextView) convertView
					.findViewById(R.id.goods_content);
			holder.tv_zongxu = (TextView) convertView
					.findViewById(R.id.tv_zongxu);
			holder.tv_canyu = (TextView) convertView
					.findViewById(R.id.tv_canyu);
			holder.shop_cart_img = (ImageView) convertView
					.findViewById(R.id.shop_cart_img);
			holder.tv_shengyu = (TextView) convertView
					.findViewById(R.id.tv_shengyu);
			holder.progressBar = (MyProgressBar) convertView
					.findViewById(R.id.progressBar);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		/*
		 * 设置数据
		 */
		holder.goods_content.setText(goodsList.getGoods_list().get(position)
				.getTitle());

		// Both counts arrive as strings and are parsed here; text that is not numeric makes
		// parseInt throw NumberFormatException.
		int canyu = Integer.parseInt(goodsList.getGoods_list().get(position)
				.getCanyushu());
		int zongxu = Integer
				.parseInt(goodsList.getGoods_list().get(position).getFenshu());

		// A total of 0 skips the division and shows zero progress; both branches then fill the
		// same three text fields.
		if (zongxu == 0) {
			holder.progressBar.setProgress(0);
			holder.tv_zongxu.setText("总需人次:"
					+ goodsList.getGoods_list().get(position).getFenshu());
			holder.tv_canyu.setText(goodsList.getGoods_list().get(position)
					.getCanyushu());
			holder.tv_shengyu.setText((zongxu - canyu) + "");
		} else {
			// For example, 45 joined of 60 gives 4500/60 = 75 percent, and the remaining field
			// shows 60 - 45 = 15.
			int jindu = canyu * 100 / zongxu;
			holder.progressBar.setProgress(jindu);
			holder.tv_zongxu.setText("总需人次:"
					+ goodsList.getGoods_list().get(position).getFenshu());
			holder.tv_canyu.setText(goodsList.getGoods_list().get(position)
					.getCanyushu());
			holder.tv_shengyu.setText((zongxu - canyu) + "");
		}
		String url=goodsList.getGoods_list().get(position).getImageUrl();
		// A hit in the adapter's map is used directly; only a miss creates a loader and asks its
		// memory cache.
		if (bitmaps.containsKey(url)) {
			holder.viewpager_img.setImageBitmap(bitmaps.get(url));
		} else {
			AsyncImageLoader asyncImageLoader = new AsyncImageLoader(context);
			asyncImageLoader.setCache2File(true);
			asyncImageLoader.setCachedDir(context.getCacheDir()
					.getAbsolutePath());
			Bitmap bitmap = asyncImageLoader.getBitmapFromMemory(url);
			if (bitmap != null) {
				holder.viewpager_img.setImageBitmap(bitmap);
				// A bitmap found in the loader's memory is also copied into bitmaps, so the next
				// bind of this URL skips the loader.
				bitmaps.put(url, bitmap);
			} else {
				// The placeholder replaces the previous goods' image on a recycled cell until the
				// download's callback refreshes the grid.
				holder.viewpager_img.setImageResource(R.drawable.loadimg);
				asyncImageLoader.downloadImage(url, true, this);
			}
		}

		// Listeners are set again on every bind so that a recycled cell's clicks use this bind's
		// position, not the row it first showed.
		holder.viewpager_img.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(context.getApplicationContext(),
						GoodsDetailsActivity.class);
				Bundle bd = new Bundle();
				bd.putString("goodsid",
						goodsList.getGoods_list().get(position).getGoodsId()
								+ "");
				intent.putExtras(bd);
				context.startActivity(intent);
			}
		});
		holder.shop_cart_img.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				joincart(position);
			}
		});

		return convertView;
	}

	static class ViewHolder {
		ImageView viewpager_img;
		TextView goods_content;
		TextView tv_zongxu;
		TextView tv_shengyu;
		TextView tv_canyu;
		MyProgressBar progressBar;
		ImageView shop_cart_img;
	}

	public void joincart(int viewid) {
		// An empty cookie is treated as not logged in: the user sees a toast and the MainActivity
		// switches to tab 4 instead of sending a request.
		if (goodsList.getCookie().equals("")) {
			Toast.makeText(context, "请登录账号", Toast.LENGTH_SHORT).show();
			((MainActivity) context).setTabSelection(4);
		} else {
			AddCartEntity add_cart = new AddCartEntity();
			add_cart.setListener(this);

			add_cart.setId(goodsList.getGoods_list().get(viewid).getGoodsId()
					+ "");
			add_cart.setCookie(goodsList.getCookie());
			// The row index is queued before the request starts, so it is already waiting when the
			// reply comes back.
			position_waiting.add(viewid);
			UserAcynService userAcynService = new UserAcynService(add_cart, 3);
			userAcynService.execute();
		}

	}

	public void onProgressUpdate(Object obj) {

	}

	public void onPostExecute(Object obj) {
		// The entry is dequeued before the result is checked, so a failed reply still removes its
		// own index and later replies stay matched.
		position_cart = position_waiting.poll();
		// Only the result "addjoin" counts as success; any other value shows the failure toast.
		if (!obj.equals("addjoin")) {
			Toast.makeText(context, "添加购物车失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
		MainActivity mainAc = (MainActivity) context;
		// The goods id is passed to MainActivity only if CommParam.CART_LIST does not already hold
		// it, so repeat adds of one item are not listed twice.
		if (!CommParam.CART_LIST.contains(goodsList.getGoods_list().get(position_cart)
				.getGoodsId()
				+ "")) {
			mainAc.addShopCart(goodsList.getGoods_list().get(position_cart).getGoodsId()
					+ "");
		}
	}

	public void onExecuteError(Object obj) {
		// An error reply also consumes its queued index to keep the queue aligned with the
		// requests still waiting.
		position_waiting.poll();
		Toast.makeText(context, "添加购物车失败", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onImageLoaded(Bitmap bitmap, String imageUrl) {
		// The first bitmap stored for a URL is kept; the refresh makes visible cells rebind and
		// take it from the map.
		if (!bitmaps.containsKey(imageUrl)) {
			bitmaps.put(imageUrl, bitmap);
		}
		notifyDataSetChanged();
	}
}
