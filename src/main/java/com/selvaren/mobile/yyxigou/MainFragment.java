/*
 * Runs the home tab. onCreateView binds the views, stretches the host window to full width at the
 * top, and starts GoodsAcynService kind 0 on goodsList while the waiting dialog shows. The result
 * comes back through onPostExecute. For the "main" tag it fills the banner, both grids and the
 * zone images from goodsList, then closes the dialog. initTuijian starts a handler loop that
 * repaints the countdown grid, and onDestroyView stops it. Taps read goodsList's type list and the
 * static CommParam.COMM_TYPE, then open another screen or switch the MainActivity tab.
 */
package com.selvaren.mobile.yyxigou;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvaren.mobile.adapter.MainCountdownAdapter;
import com.selvaren.mobile.adapter.MainGridViewAdapter;
import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.customview.SlideShowView;
import com.selvaren.mobile.entity.GoodsListEntity;
import com.selvaren.mobile.entity.GoodsTypeEntity;
import com.selvaren.mobile.entity.TheNewestEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.GoodsAcynService;
import com.selvaren.mobile.tools.AsyncImageLoader;
import com.selvaren.mobile.tools.BottomScrollView;
import com.selvaren.mobile.tools.RoundProcessDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 *
 */
@SuppressLint("NewApi")
public class MainFragment extends Fragment implements OnClickListener,
		OnAsyncCompletionListener {
	private ImageView btn_share, btn_ten, btn_showgood, btn_chongzhi;
	private ImageView img_search;
	private SlideShowView slide_list;// 广告栏
	private SharedPreferences sharedata;// 轻量级存储类
	private Editor editor;// 存储用户信息
	private GridView new_gridview, jiexiao_gridview;
	private MainCountdownAdapter cut_adapter;
	/**
	 * Filled by the service started in onCreateView, then read by both grid adapters, the zone
	 * loader and the zone click cases, so its type list order decides which zone maps to which
	 * type.
	 */
	private GoodsListEntity goodsList;
	private BottomScrollView sv_01;

	private ImageView iv_area_01, iv_area_02, iv_area_03, iv_area_04;
	/**
	 * The order matches iv_area_01 to iv_area_04, so initZhuanqu paints type entry i into the i-th
	 * zone view.
	 */
	private List<ImageView> zhuanqu_list = new ArrayList<ImageView>();// 专区列表

	private RoundProcessDialog dd;
	// 秀多多
	private List<TextView> tv_show_list = new ArrayList<TextView>();
	/**
	 * initShow indexes this list and tv_show_list with the same i as show_list, so each must hold
	 * at least min(3, show_list size) views before it runs.
	 */
	private List<ImageView> iv_show_list = new ArrayList<ImageView>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View main_layout = inflater.inflate(R.layout.fragment_main, container,
				false);

		btn_share = (ImageView) main_layout.findViewById(R.id.btn_share);
		btn_ten = (ImageView) main_layout.findViewById(R.id.btn_ten);
		btn_showgood = (ImageView) main_layout
				.findViewById(R.id.btn_showgood);
		btn_chongzhi = (ImageView) main_layout
				.findViewById(R.id.btn_chongzhi);
		img_search = (ImageView) main_layout.findViewById(R.id.img_search);
		slide_list = (SlideShowView) main_layout.findViewById(R.id.slide_list);

		// "taobaoData" is the preferences file the login screen writes, and its "cookie" entry
		// marks a logged-in user here.
		sharedata = getActivity()
				.getSharedPreferences("taobaoData", Context.MODE_PRIVATE);
		sv_01 = (BottomScrollView) main_layout.findViewById(R.id.sv_01);

		// 推荐商品
		new_gridview = (GridView) main_layout.findViewById(R.id.new_grid_view);
		// 揭晓中得gridview
		jiexiao_gridview = (GridView) main_layout
				.findViewById(R.id.jiexiao_gridview);// 正在揭晓

		// 专区ImageView;
		iv_area_01 = (ImageView) main_layout.findViewById(R.id.iv_area_01);
		iv_area_02 = (ImageView) main_layout.findViewById(R.id.iv_area_02);
		iv_area_03 = (ImageView) main_layout.findViewById(R.id.iv_area_03);
		iv_area_04 = (ImageView) main_layout.findViewById(R.id.iv_area_04);

		// The list is a field that outlives the view, and onCreateView can run again on the same
		// fragment. Clearing first keeps it at four entries, all pointing at the current views;
		// without it, indices 0 to 3 would still hold the old views.
		zhuanqu_list.clear();
		zhuanqu_list.add(iv_area_01);
		zhuanqu_list.add(iv_area_02);
		zhuanqu_list.add(iv_area_03);
		zhuanqu_list.add(iv_area_04);

		dd = new RoundProcessDialog(getActivity());// 数据等待提示！
		editor = sharedata.edit();

		btn_share.setOnClickListener(this);// 去晒单
		btn_ten.setOnClickListener(this);// 十元专区
		btn_showgood.setOnClickListener(this);// 我要参与
		btn_chongzhi.setOnClickListener(this);// 充值中心
		img_search.setOnClickListener(this);

		iv_area_01.setOnClickListener(this);
		iv_area_02.setOnClickListener(this);
		iv_area_03.setOnClickListener(this);
		iv_area_04.setOnClickListener(this);

		goodsList = new GoodsListEntity();// 网络请求
		goodsList.setListener(this);
		// With no stored login the cookie is the empty string.
		goodsList.setCookie(sharedata.getString("cookie", ""));
		// These attributes belong to the host activity's window, so the change affects the whole
		// screen, not only this fragment.
		WindowManager.LayoutParams lp = getActivity().getWindow()
				.getAttributes();
		lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		lp.gravity = android.view.Gravity.TOP;
		getActivity().getWindow().setAttributes(lp);

		// The completion reaches onPostExecute through the listener set on goodsList above.
		GoodsAcynService service = new GoodsAcynService(goodsList, 0);
		service.execute();
		// onPostExecute closes this dialog whatever tag it receives.
		dd.show();

		return main_layout;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The countdown repaint stops with the views it draws.
		handler.removeCallbacks(runnable);
	}

	@Override
	public void onClick(View v) {

		// The cast requires the host to be MainActivity, whose setTabSelection switches tabs by
		// index.
		MainActivity parentActivity = (MainActivity) getActivity();
		switch (v.getId()) {
		case R.id.img_search:
			Intent intent4 = new Intent(getActivity(),
					MainSearchActivity.class);
			startActivity(intent4);
			break;
		case R.id.btn_share:// 去晒单
			// COMM_TYPE is static and shared, so it is blanked here and set by zones 02 and 03
			// before tab 1 is shown.
			CommParam.COMM_TYPE = "";
			parentActivity.setTabSelection(1);
			break;
		case R.id.btn_ten:// 十元专区
			Intent intent1 = new Intent(getActivity(),
					Main06Activity.class);
			CommParam.COMM_TYPE = "";
			startActivity(intent1);

			break;
		case R.id.btn_showgood:// 我要参与
			Intent intent2 = new Intent(getActivity(),
					MainShowActivity.class);
			startActivity(intent2);

			break;
		case R.id.btn_chongzhi:// 充值中心
			// 判断用户是否登录
			if (sharedata.getString("cookie", "").equals("")) {
				Toast.makeText(getActivity(), "请登录账号", Toast.LENGTH_SHORT).show();
				parentActivity.setTabSelection(4);
			} else {
				Intent intent3 = new Intent(getActivity(),
						MyselfRechargeActivity.class);
				startActivity(intent3);
			}
			break;

		// Zone 01 needs no loaded data, so it opens even before the request finishes.
		case R.id.iv_area_01:
			Intent intent5 = new Intent(getActivity(),
					Goods01Activity.class);
			startActivity(intent5);
			break;
		case R.id.iv_area_02:
			// Zone 02 uses type entry 1, zone 03 entry 2 and zone 04 entry 0. A tap before the type
			// list has loaded that entry does nothing.
			if (goodsList.getType_list().size() < 2)
				break;
			CommParam.COMM_TYPE = goodsList.getType_list().get(1)
					.getId();
			parentActivity.setTabSelection(1);
			break;
		case R.id.iv_area_03:
			if (goodsList.getType_list().size() < 3)
				break;
			CommParam.COMM_TYPE = goodsList.getType_list().get(2)
					.getId();
			parentActivity.setTabSelection(1);
			break;
		case R.id.iv_area_04:
			if (goodsList.getType_list().isEmpty())
				break;
			Intent intent6 = new Intent(getActivity(),
					Goods05Activity.class);
			Bundle bundle1 = new Bundle();
			// The entry-0 type id travels to Goods05Activity as the "type" extra.
			bundle1.putString("type", goodsList.getType_list()
					.get(0).getId());
			intent6.putExtras(bundle1);
			startActivity(intent6);
			break;

		default:
			break;
		}
	}

	/**
	 * 初始化 推荐商品
	 */
	private void initTuijian() {
		// A transparent selector hides the pressed highlight on items.
		new_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));// 去除点击效果
		MainGridViewAdapter new_adapter = new MainGridViewAdapter(
				getActivity(), goodsList);
		new_gridview.setAdapter(new_adapter);
		new_adapter.notifyDataSetChanged();

		// 倒计时GridView
		jiexiao_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));// 去除点击效果
		// The adapter is given the newest_list from goodsList, so the repaint loop shows whatever
		// that list holds.
		cut_adapter = new MainCountdownAdapter(getActivity(),
				goodsList.getNewest_list());
		jiexiao_gridview.setAdapter(cut_adapter);
		// The countdown grid is repainted every 10 ms by runnable, one copy at a time.
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, 10);
	}

	/**
	 * 初始化 秀多多
	 */
	private void initShow() {

		// At most three show items are filled; for example, a list of two fills indices 0 and 1.
		int size = 3;
		if (goodsList.getShow_list().size() < 3) {
			size = goodsList.getShow_list().size();
		}

		for (int i = 0; i < size; i++) {
			tv_show_list.get(i).setText(
					goodsList.getShow_list().get(i).getContent());
			final String url = goodsList.getShow_list().get(i)
					.getImage();
			// A final copy of i lets the download callback reach the view for this item after the
			// loop has moved on.
			final int index = i;
			AsyncImageLoader imageloader = new AsyncImageLoader(getActivity());
			imageloader.setCache2File(true);
			imageloader.setCachedDir(getActivity().getCacheDir()
					.getAbsolutePath());
			// On a memory-cache hit the bitmap is set at once; on a miss the placeholder shows
			// until the download callback replaces it.
			Bitmap bitmap = imageloader.getBitmapFromMemory(url);
			if (bitmap != null) {
				iv_show_list.get(i).setImageBitmap(bitmap);
			} else {
				iv_show_list.get(i).setImageResource(R.drawable.loadimg);
				imageloader.downloadImage(url, true,
						new AsyncImageLoader.ImageCallback() {
							@Override
							public void onImageLoaded(Bitmap bitmap,
									String imageUrl) {
								iv_show_list.get(index).setImageBitmap(
										bitmap);
							}
						});
			}
		}
	}

	/**
	 * 初始化 专区
	 */
	private void initZhuanqu() {
		// At most four zones are painted; with two types, zones 01 and 02 load and 03 and 04 keep
		// their layout image.
		int size = 4;
		if (goodsList.getType_list().size() < 4) {
			size = goodsList.getType_list().size();
		}

		for (int i = 0; i < size; i++) {
			String url = goodsList.getType_list().get(i)
					.getUrl();

			// An entry with an empty url is skipped and its zone keeps its current image.
			if (!url.equals("")) {
				AsyncImageLoader imageloader = new AsyncImageLoader(
						getActivity());
				imageloader.setCache2File(true);
				// Zone images are cached under CommParam.SDCARD_PATH, while initShow uses the app
				// cache directory.
				imageloader.setCachedDir(CommParam.SDCARD_PATH);
				Bitmap bitmap = imageloader.getBitmapFromMemory(url);
				final int index = i;
				if (bitmap != null) {
					zhuanqu_list.get(i).setImageBitmap(bitmap);
				} else {
					zhuanqu_list.get(i).setImageResource(R.drawable.loadimg);
					imageloader.downloadImage(url, true,
							new AsyncImageLoader.ImageCallback() {
								@Override
								public void onImageLoaded(Bitmap bitmap,
										String imageUrl) {
									zhuanqu_list.get(index).setImageBitmap(
											bitmap);
								}
							});
				}
			}
		}

	}

	/** 更新最新揭晓时间 */
	private Handler handler = new Handler();
	/**
	 * Each run repaints the countdown grid and posts itself again 10 ms later, about 100 repaints
	 * a second. Only removeCallbacks in initTuijian or onDestroyView stops it.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			cut_adapter.notifyDataSetChanged();
			handler.postDelayed(this, 10);
		}
	};

	/****************************** 回调方法区域 ****************************/
	@Override
	public void onPostExecute(Object obj) {

		// Only the "main" tag fills the screen; any other tag just closes the dialog.
		if (obj.equals("main")) {

			// Removing the old banners first keeps repeated results from stacking on top of one
			// another.
			slide_list.removeAllViews();
			slide_list.initData(goodsList.getBanner_list());

			// 推荐商品
			initTuijian();
			// 专区
			initZhuanqu();

			// Scrolls to the top once the content has been laid in.
			sv_01.smoothScrollTo(0, 0);
		}

		dd.close();
	}

	@Override
	public void onProgressUpdate(Object obj) {

	}

	@Override
	public void onExecuteError(Object obj) {
	}
}
