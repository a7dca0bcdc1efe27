/*
 * Lists the category entries of a SortDataEntity and highlights the one whose index equals the
 * entity's sort index, using a colored label and a visible marker image. Rows are recycled through
 * a ViewHolder kept in the view's tag, so each bind overwrites the text, color and marker.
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

//全部商品分类的适配器 
public class AllgoodsSortAdapter extends BaseAdapter {

	private Context context;
	private SortDataEntity mySortData;

	public AllgoodsSortAdapter(Context context, SortDataEntity mySortData) {
		this.context = context;
		this.mySortData = mySortData;
	}

	@Override
	public int getCount() {
		return mySortData.getMySort().size();
	}

	@Override
	public Object getItem(int position) {
		return mySortData.getMySort().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when none is recycled, and its holder caches the two child
		// views for later binds.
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

		holder.classify_text.setText(mySortData.getMySort().get(position)
				.getSortTitle());
		// 判断当前的位置有没有被选中
		if (mySortData.getMySort().get(position).getIndex() == mySortData
				.getSortIndex()) {
			holder.classify_text.setTextColor(CommParam.FC_COLOR);
			holder.iv_select_img.setVisibility(View.VISIBLE);

		} else {
			// Both branches set color and visibility, because a recycled row may still show the
			// highlight of the item it held before.
			holder.classify_text.setTextColor(CommParam.FC_BLACK);
			holder.iv_select_img.setVisibility(View.INVISIBLE);

		}
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_select_img;
		TextView classify_text;
	}

}
