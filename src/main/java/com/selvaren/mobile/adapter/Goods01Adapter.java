/*
 * Shows purchasable goods rows and sends add-to-cart requests for them. getView binds a recycled
 * row, taking the image from the adapter's bitmap map, then from the loader's memory, or else
 * showing a placeholder while a download reports back to onImageLoaded. Tapping the image opens
 * GoodsDetailsActivity with the goods id, and either cart control calls joincart, which queues an
 * AddCartEntity and starts a UserAcynService task. Replies arrive in onPostExecute or
 * onExecuteError, each of which polls the oldest queued request; a successful add records the id
 * in the shared CommParam cart list.
 */
package com.selvaren.mobile.adapter;

import android.app.Activity;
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
import com.selvaren.mobile.yyxigou.GoodsDetailsActivity;
import com.selvaren.mobile.yyxigou.R;

import java.util.HashMap;
import java.util.LinkedList;

public class Goods01Adapter extends BaseAdapter implements
		OnAsyncCompletionListener, AsyncImageLoader.ImageCallback {
	private Context context;
	private Activity myActivity;
	private AllGoodsListEntity all_goods;
	private AddCartEntity add_cart;
	private String goodsid_cart;
	/**
	 * The add-to-cart requests not yet answered, oldest first: the tasks run one at a time and
	 * answer in order.
	 */
	private LinkedList<AddCartEntity> add_cart_waiting = new LinkedList<AddCartEntity>();
	/**
	 * Bitmaps already shown, keyed by image URL; getView adds entries when the loader's memory has
	 * the image.
	 */
	private HashMap<String, Bitmap> bitmaps;
	/**
	 * Set after each cart tap and read when a reply arrives; it is true for the text control, and
	 * then a successful add closes this activity with MAIN_PAGE 3.
	 */
	private boolean tiaozhuan = false;

	public Goods01Adapter(Context context, Activity myActivity,
			AllGoodsListEntity all_goods) {
		this.context = context;
		this.myActivity = myActivity;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.goods_01_item, null);
			holder = new ViewHolder();
			holder.tv_sing = (TextView) convertView.findViewById(R.id.tv_sing);
			holder.iv_goods = (ImageView) convertView
					.findViewById(R.id.iv_goods);
			holder.iv_btn_cart = (ImageView) convertView
					.findViewById(R.id.iv_btn_cart);
			holder.tv_btn_cart = (TextView) convertView
					.findViewById(R.id.tv_btn_cart);
			holder.tex_goods = (TextView) convertView
					.findViewById(R.id.tex_goods);
			holder.tv_zongxu = (TextView) convertView
					.findViewById(R.id.tv_zongxu);
			holder.all_need = (TextView) convertView
					.findViewById(R.id.all_need);
			holder.tv_canyu = (TextView) convertView.findViewById(R.id.tv_canyu);
			holder.rest = (TextView) convertView.findViewById(R.id.rest);
			holder.tv_shengyu = (TextView) convertView
					.findViewById(R.id.tv_shengyu);
			holder.progressBar = (MyProgressBar) convertView
					.findViewById(R.id.progressBar);
			holder.tv_zongshu = (TextView) convertView
					.findViewById(R.id.tv_zongshu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Lookup order is this adapter's map, then the loader's memory, then a download; the
		// placeholder stays until onImageLoaded redraws the list.
		String url = all_goods.getGoods_list().get(position).getImageUrl();
		if (bitmaps.containsKey(url)) {
			holder.iv_goods.setImageBitmap(bitmaps.get(url));
		} else {
			AsyncImageLoader loader = new AsyncImageLoader(context);
			loader.setCache2File(true);
			loader.setCachedDir(context.getCacheDir().getAbsolutePath());
			Bitmap bitmap = loader.getBitmapFromMemory(url);
			if (bitmap != null) {
				holder.iv_goods.setImageBitmap(bitmap);
				bitmaps.put(url, bitmap);
			} else {
				holder.iv_goods.setImageResource(R.drawable.loadimg);
				loader.downloadImage(url, true, this);
			}
		}

		// Listeners are set on every bind so that a recycled row opens and adds the goods at its
		// current position.
		holder.iv_goods.setOnClickListener(new View.OnClickListener() {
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

		holder.iv_btn_cart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				joincart(position);
				tiaozhuan = false;
			}
		});
		holder.tv_btn_cart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				joincart(position);
				tiaozhuan = true;
			}
		});

		holder.tv_sing.setText("限购"
				+ all_goods.getGoods_list().get(position).getLimit_buy() + "人次");
		holder.tex_goods.setText("(第"
				+ all_goods.getGoods_list().get(position).getQishu() + "期)"
				+ all_goods.getGoods_list().get(position).getTitle());
		holder.tv_zongxu.setText("价值:￥"
				+ all_goods.getGoods_list().get(position).getOriginprice());
		holder.tv_zongshu
				.setText(all_goods.getGoods_list().get(position).getFenshu());
		holder.tv_canyu.setText(all_goods.getGoods_list().get(position)
				.getCanyushu());
		// valueOf throws NumberFormatException if either count is not a whole number.
		int chanyu = Integer.valueOf(all_goods.getGoods_list().get(position)
				.getCanyushu().toString());
		int fenshu = Integer.valueOf(all_goods.getGoods_list().get(position)
				.getFenshu().toString());
		// A total of 0 becomes joined + 1 to avoid dividing by zero: with 9 joined, the row shows
		// 1 remaining and 900 / 10 = 90 percent.
		if (fenshu == 0) {fenshu = chanyu+1;}
		holder.tv_shengyu.setText((fenshu - chanyu) + "");
		int pro = chanyu * 100 / fenshu;
		holder.progressBar.setProgress(pro);

		return convertView;
	}

	static class ViewHolder {
		TextView tv_sing;
		ImageView iv_goods;
		TextView tex_goods;
		TextView tv_zongxu;
		TextView all_need;
		TextView tv_canyu;
		TextView rest;
		TextView tv_shengyu;
		TextView tv_zongshu;
		MyProgressBar progressBar;
		ImageView iv_btn_cart;
		TextView tv_btn_cart;
	}

	public void joincart(int viewid) {
		// An empty cookie means no login: the user is told to log in, MAIN_PAGE is set to 4, and
		// this activity finishes without sending a request.
		if (all_goods.getCookie().equals("")) {
			Toast.makeText(context, "请登录账号", Toast.LENGTH_SHORT).show();
			CommParam.MAIN_PAGE = 4;
			myActivity.finish();
		} else {
			// add_cart and goodsid_cart hold the latest request; onPostExecute takes the request it
			// answers from add_cart_waiting.
			add_cart = new AddCartEntity();
			add_cart.setListener(this);
			goodsid_cart = "" + all_goods.getGoods_list().get(viewid).getId();
			add_cart.setId(goodsid_cart);
			add_cart_waiting.add(add_cart);
			add_cart.setCookie(all_goods.getCookie());
			// The entity goes to UserAcynService with code 3, and the reply comes back through the
			// listener set above, which is this adapter.
			UserAcynService service = new UserAcynService(add_cart, 3);
			service.execute();
		}
	}

	@Override
	public void onPostExecute(Object obj) {
		// Replies come in request order, so the oldest waiting entity is the one answered; if the
		// queue is empty, poll returns null and the next line throws.
		add_cart = add_cart_waiting.poll();
		goodsid_cart = add_cart.getId();
		// Only an "addjoin" reply updates the cart. The server code and message are shown for every
		// reply the server gave; a request that reached no server says it failed.
		if (obj.equals("addjoin")) {
			// The list check keeps CART_NO counting distinct goods ids, so adding the same goods
			// twice raises it only once.
			if (!CommParam.CART_LIST.contains(goodsid_cart)) {
				CommParam.CART_LIST.add(goodsid_cart);
				CommParam.CART_NO++;
			}
			if (tiaozhuan) {
				CommParam.MAIN_PAGE = 3;
				myActivity.finish();
			}
		}
		Toast.makeText(context, obj.equals("joinErr") ? "添加购物车失败" : add_cart.getCode() + ":" + add_cart.getMsg(),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onProgressUpdate(Object obj) {

	}

	@Override
	public void onExecuteError(Object obj) {
		// The failed request is dropped from the queue so that later replies still match their own
		// entities.
		add_cart_waiting.poll();
		Toast.makeText(context, "添加购物车失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String imageUrl) {
		// The map is updated only for a URL it already holds, and notifyDataSetChanged then
		// rebinds the visible rows.
		if (bitmaps.containsKey(imageUrl))
			bitmaps.put(imageUrl, bitmap);
		notifyDataSetChanged();
	}
}
