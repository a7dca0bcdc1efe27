/*
 * Lists the user's saved addresses and runs the actions on each one. A row shows the address, name
 * and phone and marks the default address. Edit opens MyselfEditAdsActivity with the address
 * fields. Set-default and delete each send a UserAcynService request that carries the cookie from
 * the "taobaoData" preferences and the address id. Each reply goes through a listener built by
 * replyFor, which finds the address's current index and passes the result to onPostExecute, where
 * the set-default and delete result strings update the list and refresh it.
 */
package com.selvaren.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.entity.UserAddrEntity;
import com.selvaren.mobile.entity.UserAddrListEntity;
import com.selvaren.mobile.entity.UserEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.UserAcynService;
import com.selvaren.mobile.yyxigou.MyselfEditAdsActivity;
import com.selvaren.mobile.yyxigou.R;

public class MyselfAddrAdapter extends BaseAdapter implements
		OnAsyncCompletionListener {
	private Context context;
	private UserAddrListEntity useradd_list;
	/**
	 * Holds the request entity of the most recent set-default or delete click; each click replaces
	 * it.
	 */
	private UserEntity user;
	/**
	 * Opened once with the app's private preferences; each request reads the stored cookie from
	 * it, or "" if none is saved.
	 */
	private SharedPreferences sharedata;
	/**
	 * Position of the address whose set-default or delete result onPostExecute applies. Each
	 * request's own listener (replyFor) sets it from that request's address just before.
	 */
	private int position_reply=0;

	public MyselfAddrAdapter(Context context, UserAddrListEntity useradd_list) {
		this.context = context;
		this.useradd_list = useradd_list;
		sharedata = context.getSharedPreferences("taobaoData",
				Context.MODE_PRIVATE);
	}

	public int getCount() {
		return useradd_list.getUser_addr().size();
	}

	public Object getItem(int position) {
		return useradd_list.getUser_addr().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		// Rows are inflated only when no recycled view is given; the holder in the tag saves the
		// view lookups on reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.myself_addr_item, null);
			holder = new ViewHolder();
			holder.tex_address = (TextView) convertView
					.findViewById(R.id.tex_address);
			holder.tex_name = (TextView) convertView.findViewById(R.id.tex_name);
			holder.tex_phone = (TextView) convertView
					.findViewById(R.id.tex_phone);
			holder.tex_moren=(TextView)convertView.findViewById(R.id.tex_moren);
			holder.btn_bianji = (Button) convertView
					.findViewById(R.id.btn_bianji);
			holder.btn_moren = (Button) convertView.findViewById(R.id.btn_moren);
			holder.btn_shanchu = (Button) convertView
					.findViewById(R.id.btn_shanchu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tex_address.setText(useradd_list.getUser_addr().get(position)
				.getAddr().toString());
		holder.tex_name.setText(useradd_list.getUser_addr().get(position)
				.getName().toString());
		holder.tex_phone.setText(useradd_list.getUser_addr().get(position)
				.getPhone().toString());

        // Status "1" marks the default address
        if(useradd_list.getUser_addr().get(position)
				.getStatus().equals("1")){
        	
        	// INVISIBLE keeps the label's space in the layout, so rows line up whether or not they
        	// are the default.
        	holder.tex_moren.setVisibility(View.VISIBLE);
        }
        else{
        	holder.tex_moren.setVisibility(View.INVISIBLE);
        }

		// All three listeners are set again on each bind, so a recycled row acts on the address it
		// now shows.
		holder.btn_bianji.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyselfEditAdsActivity.class);
				CommParam.ADD_EDIT=true;
				Bundle bd = new Bundle();
				// The edit screen receives the address id and the current name, phone and address
				// as extras under these four keys.
				bd.putString("addr_id",
						useradd_list.getUser_addr().get(position).getAddr_id());
				bd.putString("name", useradd_list.getUser_addr().get(position)
						.getName());
				bd.putString("phone", useradd_list.getUser_addr().get(position)
						.getPhone());
				bd.putString("address", useradd_list.getUser_addr().get(position)
						.getAddr());
				intent.putExtras(bd);
				context.startActivity(intent);
			}
		});

		holder.btn_moren.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				user = new UserEntity();
				// The listener captures the address object rather than the position, so its index
				// is looked up again when the reply comes.
				user.setListener(replyFor(useradd_list.getUser_addr().get(position)));
				user.setCookie(sharedata.getString("cookie", ""));
				// The address id travels in the entity's name field.
				user.setName(useradd_list.getUser_addr().get(position)
						.getAddr_id());
				UserAcynService userAcynService = new UserAcynService(user, 12);
				userAcynService.execute();
			}
		});

		holder.btn_shanchu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				user = new UserEntity();
				// Deletion uses the same request shape as set-default and differs only in the
				// service code, 13 rather than 12.
				user.setListener(replyFor(useradd_list.getUser_addr().get(position)));
				user.setCookie(sharedata.getString("cookie", ""));
				user.setName(useradd_list.getUser_addr().get(position)
						.getAddr_id());
				UserAcynService userAcynService = new UserAcynService(user, 13);
				userAcynService.execute();
			}
		});

		return convertView;
	}

	/**
	 * A listener for one request: the result goes to onPostExecute with position_reply at the
	 * position the request's address has when the result arrives.
	 */
	private OnAsyncCompletionListener replyFor(final UserAddrEntity addr) {
		return new OnAsyncCompletionListener() {
			public void onProgressUpdate(Object obj) {
			}

			public void onPostExecute(Object obj) {
				// The index is looked up when the reply arrives, so rows removed in the meantime
				// are counted before the result is applied.
				position_reply = useradd_list.getUser_addr().indexOf(addr);
				// Delegates to the outer handler, which reads the position_reply set just above.
				MyselfAddrAdapter.this.onPostExecute(obj);
			}

			public void onExecuteError(Object obj) {
				MyselfAddrAdapter.this.onExecuteError(obj);
			}
		};
	}

	@Override
	public void onProgressUpdate(Object obj) {

	}

	@Override
	public void onPostExecute(Object obj) {
		if (obj.equals("moren")) {
			// Every status is reset to "0" and only row position_reply is set to "1", which leaves
			// exactly one default.
			for(int j=0;j<useradd_list.getUser_addr().size();j++){
				useradd_list.getUser_addr().get(j).setStatus("0");
				if(j==position_reply){
					useradd_list.getUser_addr().get(j).setStatus("1");
				}
			}
			// The toast comes first, and the refresh then moves the default label to the new row.
			Toast.makeText(context, "设置默认成功！", Toast.LENGTH_SHORT).show();
			notifyDataSetChanged();
		} else if (obj.equals("morenErr")) {
			Toast.makeText(context, "设置默认失败！", Toast.LENGTH_SHORT).show();
		}
		// This check is separate from the set-default one, but a result string matches at most one
		// of the four cases.
		if (obj.equals("del")) {
			// Removal is by index; position_reply points at the clicked row, found again when the
			// result arrives.
			useradd_list.getUser_addr().remove(position_reply);
			Toast.makeText(context, "删除地址成功！", Toast.LENGTH_SHORT).show();
			// The refresh rebuilds the rows from the shortened list, so the deleted address
			// disappears.
			notifyDataSetChanged();
		} else if (obj.equals("delErr")) {
			Toast.makeText(context, "删除地址失败！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The views of one address row, stored in the row's tag.
	 */
	class ViewHolder {
		TextView tex_address;
		TextView tex_name;
		TextView tex_phone;
		Button btn_bianji;
		Button btn_moren;
		Button btn_shanchu;
		TextView tex_moren;
	}

	/**
	 * A request error shows nothing to the user; only the four result strings handled in
	 * onPostExecute produce a toast.
	 */
	@Override
	public void onExecuteError(Object obj) {

	}
}
