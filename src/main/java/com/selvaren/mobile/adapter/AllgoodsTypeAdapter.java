/*
 * Lists the type entries of a SortDataEntity in the same row layout as the category list, and
 * marks the entry whose index equals the entity's select index. Rows are recycled through a
 * ViewHolder in the view tag. Every bind resets the text, color and marker, so a recycled row
 * shows none of its previous item's state.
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
import com.selvaren.mobile.entity.SortDataEntity;
import com.selvaren.mobile.yyxigou.R;

//全部商品的列表适配器
public class AllgoodsTypeAdapter extends BaseAdapter {
	private Context context;
	private SortDataEntity mySortData;

	public AllgoodsTypeAdapter(Context context, SortDataEntity mySortData) {
		this.context = context;
		this.mySortData = mySortData;
	}

	@Override
	public int getCount() {
		return mySortData.getMyType().size();
	}

	@Override
	public Object getItem(int position) {
		return mySortData.getMyType().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.allgoods_item, null);
			holder = new ViewHolder();
			holder.iv_select_img = (ImageView) convertView
					.findViewById(R.id.iv_select_img);
			holder.classify_text = (TextView) convertView
					.findViewById(R.id.classify_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Selection compares the item's own index field with getSelectIndex rather than the list
		// position, so it still works when the two differ.
		if (mySortData.getMyType().get(position).getIndex() == mySortData
				.getSelectIndex()) {

			holder.classify_text.setText(mySortData.getMyType().get(position)
					.getTitle());
			holder.classify_text.setTextColor(CommParam.FC_COLOR);
			holder.iv_select_img.setVisibility(View.VISIBLE);

		} else {
			holder.classify_text.setText(mySortData.getMyType().get(position)
					.getTitle());
			holder.classify_text.setTextColor(CommParam.FC_BLACK);
			// INVISIBLE keeps the marker's space, so labels line up whether or not a row is
			// selected.
			holder.iv_select_img.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_select_img;
		TextView classify_text;
	}

}
