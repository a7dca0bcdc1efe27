/*
 * The account tab. It shows either a signed-in panel or a sign-in prompt, depending on the Login
 * flag and cookie in "taobaoData", and each row opens another activity. On resume with a stored
 * login it fetches the profile (service code 4) behind a progress dialog. onPostExecute then
 * either stores the returned cookie and uid and fills balance, nickname, phone and avatar, or
 * clears the login and switches to the prompt. The avatar comes from CommParam.FACE_IMG when set,
 * else from the memory cache or a download, and is saved back to FACE_IMG for the other screens.
 */
package com.selvaren.mobile.yyxigou;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.entity.UserListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.UserAcynService;
import com.selvaren.mobile.tools.AsyncImageLoader;
import com.selvaren.mobile.tools.RoundProcessDialog;

@SuppressLint("NewApi")
public class MyselfFragment extends Fragment implements View.OnClickListener,
		OnAsyncCompletionListener {

	private RelativeLayout shopping_record;// 购物记录
	private RelativeLayout record_recharge;// 充值记录
	private RelativeLayout my_show_record;// 晒单记录
	private RelativeLayout win_record;// 中奖记录
	private RelativeLayout address_myself;// 收货地址
	private RelativeLayout land_layout, unland_layout; // 登录和未登录界面
	private Button button_land;// 登录
	private Button recharge;// 充值
	private ImageView myself_icon;// 头像按钮
	private ImageView my_installed;// 设置
	private ImageView my_news;// 消息通知

	private TextView myself_no, phone_no, red_paper_text;// 昵称，账号，余额

	/**
	 * Shown when a fetch starts in onResume and closed in onPostExecute on both outcomes.
	 */
	private RoundProcessDialog dd;

	private SharedPreferences.Editor editor;
	private SharedPreferences sharedata;
	/**
	 * Its listener is this fragment; its cookie is set from preferences just before each fetch,
	 * not at creation.
	 */
	private UserListEntity user_list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View myself_layout = inflater.inflate(R.layout.fragment_myself,
				container, false);
		// Marks this tab as the current main page; MyselfLandActivity sets it back to 0 after a
		// password log-in.
		CommParam.MAIN_PAGE = 4;

		shopping_record = (RelativeLayout) myself_layout
				.findViewById(R.id.shopping_record);
		land_layout = (RelativeLayout) myself_layout
				.findViewById(R.id.land_layout);
		unland_layout = (RelativeLayout) myself_layout
				.findViewById(R.id.unland_layout);
		win_record = (RelativeLayout) myself_layout
				.findViewById(R.id.win_record);
		my_show_record = (RelativeLayout) myself_layout
				.findViewById(R.id.my_show_record);
		record_recharge = (RelativeLayout) myself_layout
				.findViewById(R.id.record_recharge);
		address_myself = (RelativeLayout) myself_layout
				.findViewById(R.id.address_myself);
		myself_icon = (ImageView) myself_layout.findViewById(R.id.myself_icon);
		myself_no = (TextView) myself_layout.findViewById(R.id.myself_no);
		phone_no = (TextView) myself_layout.findViewById(R.id.phone_no);
		red_paper_text = (TextView) myself_layout
				.findViewById(R.id.red_paper_text);
		recharge = (Button) myself_layout.findViewById(R.id.recharge);
		button_land = (Button) myself_layout.findViewById(R.id.button_land);
		my_news = (ImageView) myself_layout.findViewById(R.id.my_news);
		my_installed = (ImageView) myself_layout
				.findViewById(R.id.my_installed);
		// 初始化
		land_layout.setVisibility(View.VISIBLE);
		unland_layout.setVisibility(View.GONE);
		// Both panels start in the signed-in state; onResume switches to the prompt when Login is
		// 0.
		dd = new RoundProcessDialog(getActivity());

		sharedata = getActivity().getSharedPreferences("taobaoData", Context.MODE_PRIVATE);
		editor = sharedata.edit();
		user_list = new UserListEntity();
		user_list.setListener(this);

		shopping_record.setOnClickListener(this);
		recharge.setOnClickListener(this);
		my_show_record.setOnClickListener(this);
		record_recharge.setOnClickListener(this);
		win_record.setOnClickListener(this);
		address_myself.setOnClickListener(this);
		button_land.setOnClickListener(this);
		myself_icon.setOnClickListener(this);
		my_installed.setOnClickListener(this);
		my_news.setOnClickListener(this);

		return myself_layout;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.myself_icon: // 头像
			intent = new Intent(getActivity(), MyselfDataActivity.class);
			startActivity(intent);
			break;
		case R.id.button_land: // 登录
			intent = new Intent(getActivity(), MyselfLandActivity.class);
			startActivity(intent);
			break;
		case R.id.my_installed: // 系统设置
			intent = new Intent(getActivity(), Myself08Activity.class);
			startActivity(intent);
			break;
		case R.id.my_news: // 消息通知
			intent = new Intent(getActivity(), Myself26Activity.class);
			startActivity(intent);
			break;
		case R.id.recharge: // 充值
			intent = new Intent(getActivity(), MyselfRechargeActivity.class);
			startActivity(intent);
			break;
		case R.id.shopping_record: // 购物记录
			intent = new Intent(getActivity(), MyselfShopRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.win_record: // 中奖记录
			intent = new Intent(getActivity(), MyselfWinListActivity.class);
			startActivity(intent);
			break;
		case R.id.my_show_record: // 晒单记录
			intent = new Intent(getActivity(), MyselfShowListActivity.class);
			startActivity(intent);
			break;
		case R.id.record_recharge: // 充值记录
			intent = new Intent(getActivity(), MyselfRechargeListActivity.class);
			startActivity(intent);
			break;
		case R.id.address_myself: // 收货地址
			intent = new Intent(getActivity(), MyselfAddressActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Login 0 shows the prompt without any request. With Login 1 but an empty cookie, neither
		// branch runs and the panels stay as they were.
		if (sharedata.getInt("Login", 0) == 0) {
			land_layout.setVisibility(View.GONE);
			unland_layout.setVisibility(View.VISIBLE);
		}

		// A stored login with a cookie triggers a fresh profile fetch, and the dialog stays up
		// until onPostExecute closes it.
		if (sharedata.getInt("Login", 0) == 1
				&& !sharedata.getString("cookie", "").equals("")) {
			user_list.setCookie(sharedata.getString("cookie", ""));
			UserAcynService service = new UserAcynService(user_list, 4);
			service.execute();
			dd.show();
		}
	}

	/*
	 * 更新显示
	 */
	public void initShow() {
		// 显示余额
		red_paper_text.setText(user_list.getUser().getBalance());
		// 显示昵称
		myself_no.setText(user_list.getUser().getNickname());
		// 显示电话
		phone_no.setText(user_list.getUser().getPhone());

		// 显示头像
		if (CommParam.FACE_IMG != null) {
			myself_icon.setImageBitmap(CommParam.FACE_IMG);

		} else {

			// An empty URL means no avatar, so the icon keeps its current image.
			String url = user_list.getUser().getFacepic();

			if (!url.equals("")) {

				// The loader caches to files under CommParam.SDCARD_PATH; only the memory cache is
				// checked before deciding to download.
				AsyncImageLoader asyncImageLoader = new AsyncImageLoader(
						getActivity());
				asyncImageLoader.setCache2File(true);
				asyncImageLoader.setCachedDir(CommParam.SDCARD_PATH);
				Bitmap cachedImage = asyncImageLoader
						.getBitmapFromMemory(url);
				if (cachedImage != null) {

					myself_icon.setImageBitmap(cachedImage);
					CommParam.FACE_IMG = cachedImage;

				} else {

					// The loadimg placeholder stays until the download callback replaces it.
					myself_icon.setImageResource(R.drawable.loadimg);
					asyncImageLoader.downloadImage(url, true,
							new AsyncImageLoader.ImageCallback() {

						@Override
						public void onImageLoaded(Bitmap bitmap,
								String imageUrl) {

							myself_icon.setImageBitmap(bitmap);
							// Storing the bitmap in FACE_IMG lets later screens, such as
							// MyselfDataActivity's "login" branch, reuse it instead of downloading
							// again.
							CommParam.FACE_IMG = bitmap;

						}
					});
				}
			}
		}

	}

	@Override
	public void onPostExecute(Object obj) { // 异步线程执行完成后

		// "login" is the only success result; any other string counts as a failed fetch.
		if (obj.toString().equals("login")) {

			editor.putString("cookie", user_list.getCookie());
			editor.putString("uid", user_list.getUid());
			editor.putInt("Login", 1);
			editor.commit();

			unland_layout.setVisibility(View.GONE);
			land_layout.setVisibility(View.VISIBLE);
			initShow();
		} else {

			Toast.makeText(getActivity(), "获取用户信息失败。请重新登录！", Toast.LENGTH_SHORT)
					.show();

			// Clearing cookie and uid and setting Login 0 makes the next onResume show the prompt
			// without fetching.
			editor.putString("cookie", "");
			editor.putString("uid", "");
			editor.putInt("Login", 0);
			editor.commit();

			land_layout.setVisibility(View.GONE);
			unland_layout.setVisibility(View.VISIBLE);

		}

		// Closed after both branches, so the dialog from onResume never stays open after a result.
		dd.close();
	}

	@Override
	public void onProgressUpdate(Object obj) {

	}

	@Override
	public void onExecuteError(Object obj) {

	}

}
