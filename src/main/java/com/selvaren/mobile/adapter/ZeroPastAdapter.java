/*
 * Binds a list of goods rows, each with a title built from its issue number, a price, a count and
 * an image, and handles add-to-cart requests for those goods. getView fills a recycled row through
 * a ViewHolder and looks for the image first in this adapter's map, then in a loader's memory
 * cache, and otherwise starts a download that calls onImageLoaded. joincart sends one request per
 * call and queues its id. The onPostExecute and onExecuteError callbacks take ids from that queue
 * and show the result. Casts to MainActivity need the context to be that activity.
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
import com.selvaren.mobile.tools.Utils;
import com.selvaren.mobile.yyxigou.GoodsDetailsActivity;
import com.selvaren.mobile.yyxigou.MainActivity;
import com.selvaren.mobile.yyxigou.R;

import java.util.HashMap;
import java.util.LinkedList;

public class ZeroPastAdapter extends BaseAdapter implements OnAsyncCompletionListener, AsyncImageLoader.ImageCallback {

	private Context context;
	private AllGoodsListEntity all_goods;
	/**
	 * Images by URL for this adapter. getView fills it only when the loader's memory cache already
	 * holds the bitmap.
	 */
	private HashMap<String, Bitmap> bitmaps;
	/**
	 * Id of the goods whose add-to-cart reply is being handled; onPostExecute takes it from
	 * goodsid_waiting to know which id to record.
	 */
	private String goodsid_cart;
	/**
	 * Ids of the add-to-cart requests not yet answered, oldest first: the tasks run one at a time
	 * and answer in order.
	 */
	private LinkedList<String> goodsid_waiting = new LinkedList<String>();

	public ZeroPastAdapter(Context context, AllGoodsListEntity all_goods){
		super();
		this.context = context;
		this.all_goods = all_goods;
		bitmaps = new HashMap<String, Bitmap>();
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

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		String url = all_goods.getGoods_list().get(position).getImageUrl();
		
		// A row is inflated only once; its ViewHolder rides in the view tag, so recycled rows skip
		// the findViewById calls.
		if (convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.zero_past_item, null);
			holder = new ViewHolder();
			holder.the_newest_img = (ImageView) convertView.findViewById(R.id.five_item_img);
			holder.tv_timelast = (TextView) convertView.findViewById(R.id.tv_timelast);
			holder.goods_title = (TextView) convertView.findViewById(R.id.goods_title);
			holder.tv_cy_no = (TextView) convertView.findViewById(R.id.tv_cy_no);
			holder.value_count = (TextView)convertView.findViewById(R.id.value_count);
			holder.btn_send = (TextView)convertView.findViewById(R.id.btn_send);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// 打开商品详情
		holder.btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_detail = new Intent(context,GoodsDetailsActivity.class);
    			Bundle bundle_detail = new Bundle();
    			bundle_detail.putString("goodsid", all_goods.getGoods_list().get(position).getId());
    			intent_detail.putExtras(bundle_detail);
    			context.startActivity(intent_detail);
			}
		});
		
		// For example, issue 12 and title "Tea" give "(第12期)Tea", which Utils.ToDBC then converts
		// before display.
		String goodsname = "(第" + all_goods.getGoods_list().get(position).getQishu() + "期)" + all_goods.getGoods_list().get(position).getTitle();
		holder.goods_title.setText(Utils.ToDBC(goodsname));
		holder.value_count.setText("￥" + all_goods.getGoods_list().get(position).getOriginprice());
		holder.tv_cy_no.setText(all_goods.getGoods_list().get(position).getCanyushu());
		
		// Lookup order is this adapter's map, then the loader's memory cache, then a download;
		// only the first two show the real image at once.
		if (bitmaps.containsKey(url))
			holder.the_newest_img.setImageBitmap(bitmaps.get(url));
		else {
			// A new loader is made on each miss, set to cache files under the app cache directory.
			AsyncImageLoader asyncImageLoader = new AsyncImageLoader(context);
			asyncImageLoader.setCache2File(true);
			asyncImageLoader.setCachedDir(context.getCacheDir().getAbsolutePath());

			Bitmap cachedImage = asyncImageLoader.getBitmapFromMemory(url);
			if (null != cachedImage) {
				holder.the_newest_img.setImageBitmap(cachedImage);
				bitmaps.put(url, cachedImage);
			} else {
				// The placeholder stays until onImageLoaded triggers a rebind.
				holder.the_newest_img.setImageResource(R.drawable.loadimg);
				asyncImageLoader.downloadImage(url, true, this);
			}
		}

		return convertView;
	}
	
	// 加入购物车
	public void joincart(int viewid) {
		if (all_goods.getCookie().equals("")) {
			Toast.makeText(context, "请登录账号", Toast.LENGTH_SHORT).show();
			MainActivity act = (MainActivity) context;
			act.setTabSelection(4);
		} else {
			AddCartEntity add_cart = new AddCartEntity();
			add_cart.setListener(this);
			// Concatenating with "" turns a null id into the text "null" rather than null.
			goodsid_cart = "" + all_goods.getGoods_list().get(viewid).getId();
			add_cart.setId(goodsid_cart);
			// The id is queued before the task starts, so the reply always finds an entry to take.
			goodsid_waiting.add(goodsid_cart);
			add_cart.setCookie(all_goods.getCookie());
			// Mode 3 selects the add-to-cart call; replies come back here through the listener set
			// on add_cart.
			UserAcynService service = new UserAcynService(add_cart, 3);
			service.execute();
			
		}
	}
	
	// 商品加入购物车接口返回方法
		@Override
		public void onPostExecute(Object obj) {
			// The oldest waiting id is taken before the result is checked, so a failed reply also
			// leaves the queue. On an empty queue poll gives null.
			goodsid_cart = goodsid_waiting.poll();
			if (!obj.equals("addjoin")) {
				Toast.makeText(context, "添加购物车失败", Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
			// The id is passed to MainActivity only when CART_LIST lacks it, so adding the same
			// goods twice does not list it twice.
			if (!CommParam.CART_LIST.contains(goodsid_cart)) {
				MainActivity act = (MainActivity) context;
				act.addShopCart(goodsid_cart);
			}
		}
		
		@Override
		public void onProgressUpdate(Object obj) {
		}
		
		@Override
		public void onExecuteError(Object obj) {
			// Dropping the oldest id keeps the queue in step with the replies that are still to
			// come.
			goodsid_waiting.poll();
			Toast.makeText(context, "添加购物车失败", Toast.LENGTH_SHORT).show();
		}
	
	/**
	 * notifyDataSetChanged makes every visible row bind again and retry its image lookup. The map
	 * entry is replaced only if the URL is already a key.
	 */
	public void onImageLoaded(Bitmap bitmap, String url) {
		if (bitmaps.containsKey(url))
			bitmaps.put(url, bitmap);
		notifyDataSetChanged();
	}

	/**
	 * Holds the child views of one row so that getView can reuse them.
	 */
	static class ViewHolder {
		ImageView iv_sing;
		ImageView the_newest_img;
		TextView tv_timelast;

		TextView goods_title;
		TextView value_count;
		TextView tv_cy_no;
		TextView btn_send;
	}

}
