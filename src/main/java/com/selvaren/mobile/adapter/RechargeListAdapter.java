/*
 * Lists recharge orders from a RechargeListEntity, with order code, payment method, creation date,
 * amount and payment status for each row. Row views are reused through a ViewHolder stored in the
 * view tag. The status text is chosen from the record's order_status value each time a row is
 * bound.
 */
package com.selvaren.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvaren.mobile.entity.RechargeListEntity;
import com.selvaren.mobile.yyxigou.R;

public class RechargeListAdapter extends BaseAdapter {
	private Context context ;
	private RechargeListEntity recharge_list;
	public RechargeListAdapter(Context context,RechargeListEntity recharge_list){
		this.context = context;
		this.recharge_list = recharge_list;
	} 
	@Override
	public int getCount() {
		// The count is read from the entity on every call, so the entity's list has to be non-null
		// before the adapter is attached.
		return recharge_list.getRecharge().size();
	}
	@Override
	public Object getItem(int index) {
		return recharge_list.getRecharge().get(index);
	}
	@Override
	public long getItemId(int pos) {
		// The position doubles as the id.
		return pos;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) 
		{
			convertView = LayoutInflater.from(this.context).inflate(R.layout.rechargelist_item, null);
			viewHolder = new ViewHolder();
			viewHolder.order_code = (TextView)convertView.findViewById(R.id.order_code);
			viewHolder.pay_way = (TextView)convertView.findViewById(R.id.pay_way);
			viewHolder.pay_time = (TextView)convertView.findViewById(R.id.pay_time);
			viewHolder.pay_succ= (TextView)convertView.findViewById(R.id.pay_succ);
			viewHolder.pay_count= (TextView)convertView.findViewById(R.id.pay_count);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		viewHolder.order_code.setText("订单号:"+recharge_list.getRecharge().get(position).getOrder_code());
		// The payment method text is the same fixed string for every row and is not read from the
		// record.
		viewHolder.pay_way.setText("支付宝支付");
		viewHolder.pay_time.setText(recharge_list.getRecharge().get(position).getCreat_date());
		// The cost is shown as given, prefixed with the yuan sign, with no formatting of decimals.
		viewHolder.pay_count.setText("￥"+recharge_list.getRecharge().get(position).getCost());
		// Only an order_status of exactly "1" counts as paid; any other value, the empty string
		// included, shows as incomplete, and a null status is not allowed because equals is called
		// on it.
		if(!recharge_list.getRecharge().get(position).getOrder_status().equals("1"))
		{
			viewHolder.pay_succ.setText("支付未完成");
		}
		else
		{
			viewHolder.pay_succ.setText("支付成功");
		}
		return convertView;
	}
	static class ViewHolder 
	{
		TextView order_code;
		TextView pay_way;
		TextView pay_time;
		TextView pay_succ;
		TextView pay_count;
	}
}
