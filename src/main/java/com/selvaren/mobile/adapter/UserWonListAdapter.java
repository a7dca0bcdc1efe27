/*
 * Binds the user's list of won entries to rows that show an image, the period and title, the
 * participation and winning codes, the disclosure time, and a button whose label and actions
 * depend on the entry's flag. Every value is read by position from the UserWonListEntity given to
 * the constructor. A ViewHolder stored as each row's tag lets recycled rows skip the view lookups.
 * Taps start other screens: the image opens goods details, the claim button opens
 * Myself06Activity, the express link opens Myself07Activity, and the show button opens
 * AddShowActivity, each with values from the entry in a Bundle.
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

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.entity.UserWonEntity;
import com.selvaren.mobile.entity.UserWonListEntity;
import com.selvaren.mobile.tools.AsyncImageLoader;
import com.selvaren.mobile.tools.DateUtils;
import com.selvaren.mobile.yyxigou.AddShowActivity;
import com.selvaren.mobile.yyxigou.GoodsDetailsActivity;
import com.selvaren.mobile.yyxigou.Myself06Activity;
import com.selvaren.mobile.yyxigou.Myself07Activity;
import com.selvaren.mobile.yyxigou.R;

/**
 * Count, items and every bound field come from user_won_list.getUser_won(), so that list must
 * exist before the adapter is attached, or getCount throws.
 */
public class UserWonListAdapter extends BaseAdapter {
	private UserWonListEntity user_won_list;
	private Context context;

	public UserWonListAdapter(Context context, UserWonListEntity user_won_list) {
		this.context = context;
		this.user_won_list = user_won_list;
	}

	@Override
	public int getCount() {
		return user_won_list.getUser_won().size();
	}

	@Override
	public Object getItem(int position) {
		return user_won_list.getUser_won().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an entry's id changes when entries before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are inflated and looked up only when no recycled view is offered; the holder goes
		// into the view's tag so later binds get the same references back without searching again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.myself_won_item, null);
			holder = new ViewHolder();
			holder.the_newest_img = (ImageView) convertView
					.findViewById(R.id.the_newest_img);
			holder.get_show_img = (TextView) convertView
					.findViewById(R.id.get_show_img);
			holder.title_text = (TextView) convertView
					.findViewById(R.id.title_text);
			holder.this_jion_no = (TextView) convertView
					.findViewById(R.id.this_jion_no);
			holder.wenner_no_txet = (TextView) convertView
					.findViewById(R.id.wenner_no_txet);
			holder.text_time = (TextView) convertView
					.findViewById(R.id.text_time);
			holder.get_won_img = (TextView) convertView
					.findViewById(R.id.get_won_img);
			holder.text_value = (TextView) convertView
					.findViewById(R.id.text_value);
			holder.tv_exp_tital = (TextView) convertView
					.findViewById(R.id.tv_exp_tital);
			holder.tv_exp_no = (TextView) convertView
					.findViewById(R.id.tv_exp_no);
			holder.tv_exp_show = (TextView) convertView
					.findViewById(R.id.tv_exp_show);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new loader is made on every bind, with images cached to files in the app cache
		// directory. The row shows its own entry's image from the shared memory cache; until it
		// is there the placeholder shows, and the download's arrival rebinds the list.
		AsyncImageLoader imgloader = new AsyncImageLoader(context);
		imgloader.setCache2File(true);
		imgloader.setCachedDir(context.getCacheDir().getAbsolutePath());
		Bitmap tempmap = imgloader.getBitmapFromMemory(user_won_list.getUser_won()
				.get(position).getImage());
		if (tempmap!=null) {
			holder.the_newest_img.setImageBitmap(tempmap);	
		} else {
			holder.the_newest_img.setImageResource(R.drawable.loadimg);
			imgloader.downloadImage(
					user_won_list.getUser_won().get(position).getImage(), true,
					new AsyncImageLoader.ImageCallback() {
						@Override
						public void onImageLoaded(Bitmap bitmap, String imageUrl) {
							notifyDataSetChanged();
						}
					});
		}
		
		// Listeners are set on every bind, not only at inflation, because each one captures the
		// final position; a recycled row therefore always acts on the entry it now shows, not on
		// the one it was built for.
		holder.the_newest_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context.getApplicationContext(),
						GoodsDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("goodsid", user_won_list.getUser_won()
						.get(position).getGoodsid() + "");
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		// The period number is wrapped in the fixed marker ahead of the title, e.g. period 12 with
		// title T gives "(第12期）T".
		holder.title_text.setText("(第"
				+ user_won_list.getUser_won().get(position).getQishu() + "期）"
				+ user_won_list.getUser_won().get(position).getTitle());
		holder.this_jion_no.setText(user_won_list.getUser_won().get(position)
				.getChanyu());
		holder.wenner_no_txet.setText(user_won_list.getUser_won().get(position)
				.getWinningcode());
		// The disclosure date is passed through DateUtils.getStrTime and the returned string is
		// shown as is.
		String time = DateUtils.getStrTime(user_won_list.getUser_won()
				.get(position).getDisclosedate());
		holder.text_time.setText(time);

		// Kept final so the claim button's listener, made on this bind, reads this entry's flag.
		final int flag = user_won_list.getUser_won().get(position).getFlag();
		// The flag sets the button label and whether the show button appears. Cases 0 to 3 set
		// the visibility of the express views, which only a shipped prize (2) shows.
		switch (flag) {
		case 0:
			holder.get_won_img.setText("领奖");
			holder.get_show_img.setVisibility(View.VISIBLE);
			holder.tv_exp_tital.setVisibility(View.GONE);
			holder.tv_exp_show.setVisibility(View.GONE);
			holder.tv_exp_no.setVisibility(View.GONE);
			break;
		case 1:
			holder.get_won_img.setText("已领奖");
			holder.get_show_img.setVisibility(View.VISIBLE);
			holder.tv_exp_tital.setVisibility(View.GONE);
			holder.tv_exp_show.setVisibility(View.GONE);
			holder.tv_exp_no.setVisibility(View.GONE);
			break;
		case 2:
			holder.get_won_img.setText("确认到货");
			holder.get_show_img.setVisibility(View.GONE);
			holder.tv_exp_tital.setVisibility(View.VISIBLE);
			holder.tv_exp_show.setVisibility(View.VISIBLE);
			holder.tv_exp_no.setVisibility(View.VISIBLE);
			// Courier company and tracking number are joined by one space, e.g. company A and
			// number 123 show as "A 123".
			holder.tv_exp_no.setText(""
					+ user_won_list.getUser_won().get(position).getExpcom()
					+ " "
					+ user_won_list.getUser_won().get(position).getExpno());
			break;
		case 3:
			holder.get_won_img.setText("待发货");
			holder.get_show_img.setVisibility(View.GONE);
			holder.tv_exp_tital.setVisibility(View.GONE);
			holder.tv_exp_show.setVisibility(View.GONE);
			holder.tv_exp_no.setVisibility(View.GONE);
			break;

		// Flag values outside 0 to 3 fall back to the claim label with the show button hidden.
		default:
			holder.get_won_img.setText("领奖");
			holder.get_show_img.setVisibility(View.GONE);
			break;
		}
		holder.get_won_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flags 0, 1 and 3 all open Myself06Activity with goods id, period and winning
				// code, after setting the shared CommParam.ADD_EDIT to true; for flag 2 or any
				// other value the tap does nothing.
				if (flag == 0 || flag == 3) {
					Intent intent = new Intent(context, Myself06Activity.class);
					CommParam.ADD_EDIT = true;
					Bundle bundle = new Bundle();
					bundle.putString("goodsid", user_won_list.getUser_won()
							.get(position).getGoodsid());
					bundle.putString("qishu", user_won_list.getUser_won()
							.get(position).getQishu());
					bundle.putString("winningcode", user_won_list
							.getUser_won().get(position).getWinningcode());
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else if (flag == 1) {
					Intent intent = new Intent(context, Myself06Activity.class);
					CommParam.ADD_EDIT = true;
					Bundle bundle = new Bundle();
					bundle.putString("goodsid", user_won_list.getUser_won()
							.get(position).getGoodsid());
					bundle.putString("qishu", user_won_list.getUser_won()
							.get(position).getQishu());
					bundle.putString("winningcode", user_won_list
							.getUser_won().get(position).getWinningcode());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
	
			}
		});
		// Opens Myself07Activity with courier company, courier code and tracking number; only case
		// 2 makes this link visible.
		holder.tv_exp_show.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, Myself07Activity.class);
				Bundle bundle = new Bundle();
				bundle.putString("expressCom", user_won_list.getUser_won()
						.get(position).getExpcom());
				bundle.putString("express", user_won_list.getUser_won()
						.get(position).getExpcode());
				bundle.putString("expressNo", user_won_list.getUser_won()
						.get(position).getExpno());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		// Opens AddShowActivity with goods id, period and participation count; only cases 0 and 1
		// make this button visible.
		holder.get_show_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AddShowActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("goodsid", user_won_list.getUser_won()
						.get(position).getGoodsid());
				bundle.putString("qishu", user_won_list.getUser_won()
						.get(position).getQishu());
				bundle.putString("canyu", user_won_list.getUser_won()
						.get(position).getChanyu());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * One instance per inflated row, holding its child views so rebinding sets text and listeners
	 * without findViewById.
	 */
	static class ViewHolder {
		ImageView the_newest_img;
		TextView get_show_img;
		TextView title_text;
		TextView this_jion_no;
		TextView wenner_no_txet;
		TextView text_time;
		TextView get_won_img;
		TextView text_value;
		TextView tv_exp_tital;
		TextView tv_exp_no;
		TextView tv_exp_show;
	}
}
