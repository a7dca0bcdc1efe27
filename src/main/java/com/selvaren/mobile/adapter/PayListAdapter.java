/*
 * Shows the checkout selection held in the shared CommParam.payList, one row per entry with image,
 * title, count and subtotal. The constructor keeps a reference to that shared list rather than a
 * copy. ShopCartAdapter.notifyList clears and refills the same list, so this adapter shows
 * whatever was selected at the time it is next drawn.
 */
package com.selvaren.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.entity.PayEntity;
import com.selvaren.mobile.tools.Utils;
import com.selvaren.mobile.yyxigou.R;

import java.util.ArrayList;
import java.util.List;

public class PayListAdapter extends BaseAdapter {
	private Context context ;
	/**
	 * The constructor replaces this initial empty list with the shared one.
	 */
	private List<PayEntity> payList = new ArrayList<PayEntity>();
	public PayListAdapter(Context context){
		this.context = context;
		payList = CommParam.payList;
	} 
	@Override
	public int getCount() {
		return payList.size();
	}

	@Override
	public Object getItem(int position) {
		return payList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) 
		{
			convertView = LayoutInflater.from(this.context).inflate(R.layout.recharge_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_goodsimg = (ImageView)convertView.findViewById(R.id.iv_goodsimg);
			viewHolder.tv_goodsinfo = (TextView)convertView.findViewById(R.id.tv_goodsinfo);
			viewHolder.tv_renci = (TextView)convertView.findViewById(R.id.tv_renci);
			viewHolder.tv_xiaoji = (TextView)convertView.findViewById(R.id.tv_xiaoji);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// This is the bitmap the cart had cached for the item when notifyList built the entry, and
		// it may be null if the image had not loaded by then.
		viewHolder.iv_goodsimg.setImageBitmap(payList.get(position).getGoodsImg());
		viewHolder.tv_goodsinfo.setText(payList.get(position).getTitle());
		// The count gets a unit suffix, so a payNo of 3 shows "3人次/".
		viewHolder.tv_renci.setText(payList.get(position).getPayNo() + "人次/");
		// The subtotal is payNo times price, so 3 times 1.0 gives 3.0, formatted by
		// Utils.setStringDoubleFormate and prefixed with the yuan sign.
		viewHolder.tv_xiaoji.setText("￥"+Utils.setStringDoubleFormate(payList.get(position).getPayNo() * payList.get(position).getPrice()));
		return convertView;
	}
	class ViewHolder{
		ImageView iv_goodsimg;
		TextView tv_goodsinfo,tv_renci,tv_xiaoji;
	}
}
