/*
 * Cart tab: onResume shows the cart only for a saved login with a cookie, and then loads it into
 * load_list. Every answer arrives in onPostExecute, which dispatches on the returned text. "cart"
 * and the last "del" hand load_list to initList, which makes it the list on screen, while a failed
 * delete clears the queue and reloads. Deletion runs as a chain: each successful answer starts the
 * request for the next queued row until del_queue is empty.
 */
package com.selvaren.mobile.yyxigou;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvaren.mobile.adapter.ShopCartAdapter;
import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.entity.ShopCartEntity;
import com.selvaren.mobile.entity.ShopCartListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.PeriodsAcynService;
import com.selvaren.mobile.tools.RoundProcessDialog;
import com.selvaren.mobile.tools.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：购物车
 * Lists the cart (ShopCart/index) in a ShopCartAdapter. 删除 deletes the ticked rows (ShopCart/del,
 * one row per request), and 结算 opens GoodsPayActivity with the ticked rows.
 */
@SuppressLint("NewApi")
public class ShoppingCartFragment extends Fragment implements View.OnClickListener,
		OnAsyncCompletionListener {

	private LinearLayout cart_layout, unland_layout;// 登录和未登录界面
	private ListView cart_list;
	private TextView shopping_no;// 合计
	private TextView tv_empty;// 购物车为空
	private Button button_pay;// 结算
	private Button button_del;// 删除
	private Button button_land;// 登录
	private ShopCartAdapter adapter;
	/**
	 * shopCart_list is the cart on screen. load_list is the one a request fills, so the list on
	 * screen never changes while a request runs.
	 */
	private ShopCartListEntity shopCart_list, load_list;
	private ShopCartEntity shop_cart;// 正在删除的商品
	private List<ShopCartEntity> del_queue = new ArrayList<ShopCartEntity>();// 待删除的商品
	private RoundProcessDialog dd;
	private SharedPreferences sharedata;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View cart_view = inflater.inflate(R.layout.fragment_shopping_cart,
				container, false);
		// Records 3 in the shared static CommParam.MAIN_PAGE each time this view is created.
		CommParam.MAIN_PAGE = 3;
		cart_layout = (LinearLayout) cart_view.findViewById(R.id.cart_layout);
		unland_layout = (LinearLayout) cart_view.findViewById(R.id.unland_layout);
		cart_list = (ListView) cart_view.findViewById(R.id.cart_list);
		shopping_no = (TextView) cart_view.findViewById(R.id.shopping_no);
		tv_empty = (TextView) cart_view.findViewById(R.id.tv_empty);
		button_pay = (Button) cart_view.findViewById(R.id.button_pay);
		button_del = (Button) cart_view.findViewById(R.id.button_del);
		button_land = (Button) cart_view.findViewById(R.id.button_land);
		cart_list.setSelector(new ColorDrawable(Color.TRANSPARENT));
		dd = new RoundProcessDialog(getActivity());
		sharedata = getActivity().getSharedPreferences("taobaoData", Context.MODE_PRIVATE);

		button_pay.setOnClickListener(this);
		button_del.setOnClickListener(this);
		button_land.setOnClickListener(this);
		return cart_view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both a Login flag of 1 and a non-empty cookie are needed; otherwise the log-in prompt
		// layout is shown and nothing is loaded.
		if (sharedata.getInt("Login", 0) == 1
				&& !sharedata.getString("cookie", "").equals("")) {
			unland_layout.setVisibility(View.GONE);
			cart_layout.setVisibility(View.VISIBLE);
			loadCart();
		} else {
			cart_layout.setVisibility(View.GONE);
			unland_layout.setVisibility(View.VISIBLE);
		}
	}

	private void loadCart() {
		load_list = new ShopCartListEntity();
		load_list.setListener(this);
		load_list.setCookie(sharedata.getString("cookie", ""));
		PeriodsAcynService service = new PeriodsAcynService(load_list, 3);
		service.execute();
		dd.show();
	}

	/**
	 * Deletes the next row of del_queue; the service fetches the cart again into load_list.
	 */
	private void delShopCart() {
		// Precondition: del_queue must not be empty, since remove(0) throws on an empty list; both
		// callers check its size first.
		shop_cart = del_queue.remove(0);
		shop_cart.setListener(this);
		shop_cart.setCookie(sharedata.getString("cookie", ""));
		// Only shop_cart gets this fragment as its listener, so the answer to this request comes
		// back through it; load_list just receives the cart fetched after the delete.
		load_list = new ShopCartListEntity();
		load_list.setCookie(sharedata.getString("cookie", ""));
		PeriodsAcynService service = new PeriodsAcynService(shop_cart, load_list, 6);
		service.execute();
		dd.show();
	}

	/**
	 * Shows load_list with a new adapter, so no row is ticked and the total starts at 0.
	 */
	private void initList() {
		shopCart_list = load_list;
		adapter = new ShopCartAdapter(getActivity(), shopCart_list);
		// The adapter is handed the total view, and the total it keeps is read back from
		// adapter.total_check when paying.
		adapter.shopping_no = shopping_no;
		cart_list.setAdapter(adapter);
		// 清空结算列表
		adapter.notifyList();
		if (shopCart_list.getShopCart().size() <= 0) {
			tv_empty.setVisibility(View.VISIBLE);
		} else {
			tv_empty.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_pay: // 结算
			// adapter stays null until the first cart load finishes, so both buttons do nothing
			// before then.
			if (adapter == null) {
				break;
			}
			// 勾选的购物车编号与数量，"编号:数量"逗号分隔
			StringBuilder payData = new StringBuilder();
			// Example: ticked rows with id 12 and quantity 2 and id 15 and quantity 1 give
			// "12:2,15:1"; rows that are not ticked are skipped.
			for (int i = 0; i < shopCart_list.getShopCart().size(); i++) {
				if (shopCart_list.getShopCart().get(i).isIschecked()) {
					if (payData.length() > 0) {
						payData.append(",");
					}
					payData.append(shopCart_list.getShopCart().get(i).getId()).append(":")
							.append(shopCart_list.getShopCart().get(i).getNums());
				}
			}
			if (payData.length() == 0) {
				Toast.makeText(getActivity(), "请选择要结算的商品", Toast.LENGTH_SHORT).show();
				break;
			}
			Intent intent = new Intent(getActivity(), GoodsPayActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("payData", payData.toString());
			// The total goes out twice: as text with two decimals, e.g. 12.5 as "12.50", and as
			// the raw double.
			bundle.putString("payTotal", Utils.setStringDoubleFormate(adapter.total_check));
			bundle.putDouble("payNo", adapter.total_check);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.button_del: // 删除
			if (adapter == null) {
				break;
			}
			del_queue.clear();
			// The rows are collected from the list on screen; later loads fill a different object,
			// so the queued entities stay as they were while the chain runs.
			for (int i = 0; i < shopCart_list.getShopCart().size(); i++) {
				if (shopCart_list.getShopCart().get(i).isIschecked()) {
					del_queue.add(shopCart_list.getShopCart().get(i));
				}
			}
			if (del_queue.size() == 0) {
				Toast.makeText(getActivity(), "请选择要删除的商品", Toast.LENGTH_SHORT).show();
				break;
			}
			delShopCart();
			break;
		case R.id.button_land: // 登录
			Intent intent1 = new Intent(getActivity(), MyselfLandActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPostExecute(Object obj) {
		dd.close();
		// An answer can arrive after the fragment has left its activity; then only the dialog is
		// closed and nothing else is touched.
		if (getActivity() == null) {
			return;
		}
		if (obj.toString().equals("cart")) {
			initList();
		} else if (obj.toString().equals("del")) {
			// 购物车角标
			if (CommParam.CART_LIST.contains(shop_cart.getGoodsid())) {
				((MainActivity) getActivity()).subShopCart(shop_cart.getGoodsid());
			}
			// After the last delete, load_list already holds the cart fetched by that request, so
			// it is shown without another load.
			if (del_queue.size() > 0) {
				delShopCart();
			} else {
				initList();
			}
		} else if (obj.toString().equals("delErr")) {
			// 重新获取购物车，显示已删除的结果
			Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
			// The rows still queued are abandoned; deletes that earlier in the chain answered
			// "del" are not undone.
			del_queue.clear();
			loadCart();
		} else {
			Toast.makeText(getActivity(), "获取购物车失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onProgressUpdate(Object obj) {

	}

	@Override
	public void onExecuteError(Object obj) {
		// Errors only close the dialog, which also ends a delete chain, since the next request
		// starts only from onPostExecute.
		dd.close();
	}
}
