/*
 * Builds one row per item of the AllGoodsListEntity goods list. Each row shows an image fetched in
 * the background, the title, a price, the joined and total counts, and a progress bar. getCount,
 * getItem and getView all read the same list from the entity. Each getView call starts its own
 * AsyncImageLoader download, and the download's callback fills the image view captured for that
 * row.
 */
package com.selvaren.mobile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvaren.mobile.entity.AllGoodsListEntity;
import com.selvaren.mobile.tools.AsyncImageLoader;
import com.selvaren.mobile.tools.MyProgressBar;
import com.selvaren.mobile.yyxigou.R;

// 全部商品的适配器
public class AllGoodsAdapter extends BaseAdapter {
	private Context context;
	private AllGoodsListEntity all_goods;

	public AllGoodsAdapter(Context context, AllGoodsListEntity all_goods) {
		this.context = context;
		this.all_goods = all_goods;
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

		// convertView is not reused, so each call builds new views and a new loader that caches
		// files in the app cache directory.
		View view = LayoutInflater.from(context).inflate(
				R.layout.all_goods_item, null);
		final ImageView myself_icon = (ImageView) view
				.findViewById(R.id.myself_icon);
		TextView goods_title = (TextView) view.findViewById(R.id.goods_title);
		TextView viluo_no = (TextView) view.findViewById(R.id.viluo_no);
		TextView canyu_no = (TextView) view.findViewById(R.id.canyu_no);
		TextView zong_no = (TextView) view.findViewById(R.id.zong_no);
		TextView shengyu_no = (TextView) view.findViewById(R.id.shengyu_no);
		MyProgressBar progressBar = (MyProgressBar) view
				.findViewById(R.id.progressBar);
		AsyncImageLoader loader = new AsyncImageLoader(context);
		loader.setCache2File(true);
		loader.setCachedDir(context.getCacheDir().getAbsolutePath());
		loader.downloadImage(all_goods.getGoods_list().get(position)
				.getImageUrl(), true, new AsyncImageLoader.ImageCallback() {
			@Override
			public void onImageLoaded(Bitmap bitmap, String imageUrl) {
				// A null bitmap leaves the image view as it was inflated.
				if (bitmap != null) {
					myself_icon.setImageBitmap(bitmap);
				}

			}
		});

		goods_title.setText(all_goods.getGoods_list().get(position).getTitle());
		// The price is fenshu with a fixed ".00" suffix, so "50" shows as ¥50.00.
		viluo_no.setText("¥"
				+ all_goods.getGoods_list().get(position).getFenshu() + ".00");
		canyu_no.setText(all_goods.getGoods_list().get(position).getCanyushu());
		zong_no.setText(all_goods.getGoods_list().get(position).getFenshu());
		// A total of "0" skips the division below: the bar is set to 0 and the remaining count
		// keeps its inflated text.
		if (all_goods.getGoods_list().get(position).getFenshu().equals("0")) {
			progressBar.setProgress(0);
		} else {
			int canyu = Integer.parseInt(all_goods.getGoods_list()
					.get(position).getCanyushu());
			int zongxu = Integer.parseInt(all_goods.getGoods_list()
					.get(position).getFenshu());

			// Integer percent, truncated: 30 joined of 120 gives 3000 / 120 = 25, and 90
			// remaining. parseInt throws on text that is not a whole number.
			int jindu = canyu * 100 / zongxu;
			progressBar.setProgress(jindu);
			shengyu_no.setText(zongxu - canyu + "");
		}
		return view;
	}
}
