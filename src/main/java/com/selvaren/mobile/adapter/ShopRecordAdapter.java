/*
 * Binds a user's purchase records from a ShopBuyListEntity to list rows, showing each record's
 * image, limit tag, title, price, counts, a progress bar and draw details chosen by its status
 * string. getView reuses rows through a ViewHolder kept in the row's tag, so each bind must reset
 * every view it touches. Images come from a per-adapter map keyed by URL. On a miss, an
 * AsyncImageLoader is used, and its callback onImageLoaded fills the map and calls
 * notifyDataSetChanged, so getView runs again and finds the bitmap. Tapping the image or the code
 * label opens an activity for that row's record.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.entity.ShopBuyListEntity;
import com.selvaren.mobile.tools.AsyncImageLoader;
import com.selvaren.mobile.tools.DateUtils;
import com.selvaren.mobile.tools.MyProgressBar;
import com.selvaren.mobile.tools.Utils;
import com.selvaren.mobile.yyxigou.GoodsDetailsActivity;
import com.selvaren.mobile.yyxigou.GoodsSeeNumberActivity;
import com.selvaren.mobile.yyxigou.R;

import java.util.HashMap;

public class ShopRecordAdapter extends BaseAdapter implements AsyncImageLoader.ImageCallback {
	private Context context;
	private ShopBuyListEntity shop_list;
	/**
	 * Bitmaps obtained so far, keyed by image URL and owned by this adapter instance; getView and
	 * onImageLoaded fill it and nothing empties it.
	 */
	private HashMap<String,Bitmap> bitmaps=null;
	public ShopRecordAdapter(Context context, ShopBuyListEntity shop_list) {
		super();
		this.context = context;
		this.shop_list = shop_list;
		bitmaps=new HashMap<String,Bitmap>();
	}

	@Override
	public int getCount() {
		return shop_list.getShop_buy().size();
	}

	@Override
	public Object getItem(int position) {
		return shop_list.getShop_buy().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row inflates the layout and looks up its views once; a recycled row gets them back
		// from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.myrecord_item, null);
			holder = new ViewHolder();
			holder.the_cart_img = (ImageView) convertView
					.findViewById(R.id.the_cart_img);
			holder.iv_sing = (ImageView) convertView.findViewById(R.id.iv_sing);
			holder.tv_sing = (TextView) convertView.findViewById(R.id.tv_sing);
			holder.text_value = (TextView) convertView.findViewById(R.id.text_value);
			holder.all_need_no = (TextView) convertView.findViewById(R.id.all_need_no);
			holder.goods_title = (TextView) convertView.findViewById(R.id.goods_title);
			holder.rest_no = (TextView) convertView.findViewById(R.id.rest_no);
			holder.progressBar = (MyProgressBar) convertView.findViewById(R.id.progressBar);
			holder.tv_huojiangzhe_nn = (TextView) convertView.findViewById(R.id.tv_huojiangzhe_nn);
			holder.tv_huojiangzhe_cy = (TextView) convertView.findViewById(R.id.tv_huojiangzhe_cy);
			holder.tv_wincode = (TextView) convertView.findViewById(R.id.tv_wincode);
			holder.tv_dtime = (TextView) convertView.findViewById(R.id.tv_dtime);
			holder.tv_wocanyu = (TextView) convertView.findViewById(R.id.tv_wocanyu);
			holder.tv_showcode = (TextView) convertView.findViewById(R.id.tv_showcode);
			holder.rv_001 = (RelativeLayout) convertView.findViewById(R.id.rv_001);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String url = shop_list.getShop_buy().get(position).getImage();
		holder.rv_001.setVisibility(View.VISIBLE);
		holder.progressBar.setVisibility(View.VISIBLE);
		// On a map miss, a new loader caching files under CommParam.SDCARD_PATH tries its memory
		// cache first, and the loadimg placeholder stays until a bitmap arrives.
		if(bitmaps.containsKey(url)){
			holder.the_cart_img.setImageBitmap(bitmaps.get(url));
		}else{
			AsyncImageLoader asyncImageLoader = new AsyncImageLoader(context);
				asyncImageLoader.setCache2File(true);
				asyncImageLoader.setCachedDir(CommParam.SDCARD_PATH);
				Bitmap bitmap = asyncImageLoader.getBitmapFromMemory(url);
				if (bitmap != null) {
					holder.the_cart_img.setImageBitmap(bitmap);
					bitmaps.put(url, bitmap);
				} else {
					holder.the_cart_img.setImageResource(R.drawable.loadimg);
				}
				// The download is requested on every map miss with this adapter as callback, so
				// its result lands in onImageLoaded.
				asyncImageLoader.downloadImage(url,true, this);
		}
		// Listeners are reattached on every bind and capture this call's final position, so a
		// recycled row opens the record it now shows.
		holder.the_cart_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i  = new Intent(context.getApplicationContext(),GoodsDetailsActivity.class);
				Bundle bundle = new Bundle();
				
				bundle.putString("goodsid", "" + (shop_list.getShop_buy().get(position).getGoodsid()));
				i.putExtras(bundle);
				context.startActivity(i);
			}
		});
		holder.tv_showcode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i_codes = new Intent(context,GoodsSeeNumberActivity.class);
				Bundle bd = new Bundle();
				// GoodsSeeNumberActivity receives the record's goods id, qishu and user id under
				// the keys id, qishu and uid.
				bd.putString("id", shop_list.getShop_buy().get(position).getGoodsid());
				bd.putString("qishu", shop_list.getShop_buy().get(position).getQishu());
				bd.putString("uid", shop_list.getShop_buy().get(position).getUserid());
				i_codes.putExtras(bd);
				context.startActivity(i_codes);
			
			}
		});
		//设置限购标签
				int limit = shop_list.getShop_buy().get(position).getLimit_buy();
				// Both branches set visibility because a recycled row may still show its previous
				// tag; limit 5 shows 限购5人次, and 0 or below hides the icon and text.
				if(limit>0){		
					holder.tv_sing.setText("限购"+limit+"人次");
					holder.iv_sing.setVisibility(View.VISIBLE);
					holder.tv_sing.setVisibility(View.VISIBLE);
				}else{
					holder.iv_sing.setVisibility(View.GONE);
					holder.tv_sing.setVisibility(View.GONE);
				}
		String title = "（第"+shop_list.getShop_buy().get(position).getQishu()+"期）"+shop_list.getShop_buy().get(position).getTitle();
				holder.goods_title.setText(Utils.ToDBC(title));
		holder.text_value.setText("价值:￥"+shop_list.getShop_buy().get(position).getTotal());
		holder.tv_wocanyu.setText(shop_list.getShop_buy().get(position).getNum());
		int zongshu = shop_list.getShop_buy().get(position).getFenshu();
		int canyushu = shop_list.getShop_buy().get(position).getCanyushu();
		// With fenshu 120 and canyushu 37, the row shows 120 in total and 83 remaining.
		int rest = zongshu - canyushu;
		holder.all_need_no.setText(""+shop_list.getShop_buy().get(position).getFenshu());
		holder.rest_no.setText(rest+"");
		// A total of 0 is shown as full, which avoids dividing by zero; otherwise integer division
		// truncates, so 37 of 120 gives 3700/120 = 30.
		if(zongshu == 0){
			holder.progressBar.setProgress(100);
		}else{
			holder.progressBar.setProgress((100*canyushu/zongshu));
		}
		// Status 1 fills the nickname, the fenshu value, the winning code and the disclosure time
		// from DateUtils.getStrTime; statuses 2 and 3 blank those fields and put a fixed message
		// in the code field.
		if(shop_list.getShop_buy().get(position).getStatus().equals("1")){//已揭晓返回的数据
			holder.tv_huojiangzhe_nn.setText(shop_list.getShop_buy().get(position).getNickname());
			holder.tv_huojiangzhe_cy.setText(shop_list.getShop_buy().get(position).getFenshu()+"");
			holder.tv_wincode.setText(shop_list.getShop_buy().get(position).getWinningcode());
			String time = DateUtils.getStrTime(shop_list.getShop_buy().get(position).getDisclosedate());
			holder.tv_dtime.setText(time);
		}else
		if(shop_list.getShop_buy().get(position).getStatus().equals("2")){
			holder.tv_huojiangzhe_nn.setText("");
			holder.tv_huojiangzhe_cy.setText("");
			holder.tv_wincode.setText("揭晓中...");
			holder.tv_dtime.setText("");
		}if(shop_list.getShop_buy().get(position).getStatus().equals("3")){
			holder.tv_huojiangzhe_nn.setText("");
			holder.tv_huojiangzhe_cy.setText("");
			holder.tv_wincode.setText("本期还未开奖");
			holder.tv_dtime.setText("");
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView the_cart_img;
		ImageView iv_sing;
		TextView tv_sing;
		TextView text_value;
		TextView all_need_no;
		TextView rest_no;
		TextView goods_title;
		MyProgressBar progressBar;
		TextView tv_huojiangzhe_nn;
		TextView tv_huojiangzhe_cy;
		TextView tv_wincode;
		TextView tv_dtime;
		TextView tv_wocanyu;
		TextView tv_showcode;
		RelativeLayout rv_001;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String imageUrl) {
		// An existing entry is kept, but the refresh still runs and re-binds the visible rows.
		if(!bitmaps.containsKey(imageUrl)){
			bitmaps.put(imageUrl, bitmap);
		}
		this.notifyDataSetChanged();
	}
}
