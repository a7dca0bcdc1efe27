/*
 * Lets the user pay for goods from their account balance. onCreate reads the order from the intent
 * extras. Each onResume, if the Login flag is 1 and a cookie is saved, requests the balance
 * through UserAcynService. The reply reaches onPostExecute, which calls initViews to compare the
 * balance with the total and set the button to either buy or recharge. A buy goes through
 * PeriodsAcynService, and its "buy" reply trims the shared cart state in CommParam and moves on to
 * the shop record screen.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvaren.mobile.adapter.PayListAdapter;
import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.entity.ShopCartEntity;
import com.selvaren.mobile.entity.UserListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.PeriodsAcynService;
import com.selvaren.mobile.services.UserAcynService;
import com.selvaren.mobile.tools.RoundProcessDialog;
import com.selvaren.mobile.tools.ScreenStatusTool;
import com.selvaren.mobile.tools.Utils;
import com.selvaren.mobile.tools.ViewManager;

/**
 * 竟价商品-支付方式选择
 */
public class GoodsPayActivity extends Activity implements OnClickListener ,OnAsyncCompletionListener {
	private ImageView bg_back;
	private TextView tv_total_no, tv_yue, tv_pay_total, tv_tishi;
	private Button button_recharge;
	private ListView listView1;
	private PayListAdapter adapter;
	/**
	 * yue_no is the balance from the last refresh; total_no is the numeric order total from the
	 * payNo extra.
	 */
	private double yue_no = 0.00, total_no = 0.00;
	private UserListEntity user_list;
	private SharedPreferences sharedata;
	private Editor editor;
	private RoundProcessDialog dd;
	private ShopCartEntity shop_cart;
	/**
	 * payData is sent as the purchase id; payTotal is only shown as text, while comparisons use
	 * total_no.
	 */
	private String payData ="",payTotal ="";
	/**
	 * Starts false, so until initViews has run the button takes the purchase path.
	 */
	private boolean buzu = false; //余额是否不足

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_pay);
		ScreenStatusTool.setStatusBarTint(this);
		sharedata =getSharedPreferences("taobaoData", Context.MODE_PRIVATE);
		editor = sharedata.edit();
		dd = new RoundProcessDialog(this);
		user_list = new UserListEntity();
		user_list.setListener(this);

		bg_back = (ImageView) findViewById(R.id.bg_back);
		tv_total_no = (TextView) findViewById(R.id.tv_total_no);
		tv_yue = (TextView) findViewById(R.id.tv_yue);
		tv_pay_total = (TextView) findViewById(R.id.tv_pay_total);
		tv_tishi = (TextView) findViewById(R.id.tv_tishi);
		button_recharge = (Button) findViewById(R.id.button_recharge);

		listView1 = (ListView) findViewById(R.id.listView1);

		adapter = new PayListAdapter(this);

		// 事件
		bg_back.setOnClickListener(this);
		button_recharge.setOnClickListener(this);

		Bundle bundle = getIntent().getExtras();

		payData = bundle.getString("payData");
		payTotal = bundle.getString("payTotal");
		total_no = bundle.getDouble("payNo");

	}
	
	public void initViews() {
		tv_total_no.setText("￥" + payTotal);
		tv_pay_total.setText("￥" + payTotal);
		
		// 获取余额

		yue_no = user_list.getUser().getBalanceNo();
		
		// Example: a balance of 5.00 against a total of 10.00 sets buzu true and shows the prompt;
		// a balance of exactly 10.00 counts as enough because the test is strict.
		if (yue_no < total_no){
			tv_tishi.setVisibility(View.VISIBLE);
			button_recharge.setText("去充值");
			buzu = true;
		}else {
			tv_tishi.setVisibility(View.GONE);
			button_recharge.setText("确认支付");
			buzu = false;
		}

		tv_yue.setText("￥" + Utils.setStringDoubleFormate(yue_no));

		listView1.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		ViewManager.setListViewHeightBasedOnChildren(listView1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from the recharge screen, so the balance and
		// button state are fetched again after a top-up. Only Login value 1 with a non-empty
		// cookie sends the request; otherwise initViews never runs and the views keep their layout
		// text.
		if (sharedata.getInt("Login", 0) != 0) {
			if (sharedata.getInt("Login", 0) == 1) {
				if (!sharedata.getString("cookie", "").equals("")) {
					user_list.setCookie(sharedata.getString("cookie", ""));
					UserAcynService service = new UserAcynService(user_list, 4);
					service.execute();
					dd.show();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bg_back:
				finish();
				break;
			case R.id.button_recharge: //点击此按钮有两个效果，如果不足时显示“去充值”，点击后跳转到“充值”页面，如果足够，点击后发起夺宝请求
				if (!buzu){ //如果余额充足
					shop_cart = new ShopCartEntity();

					shop_cart.setListener(this);
					shop_cart.setCookie(sharedata.getString("cookie", ""));
					shop_cart.setId(payData);
					PeriodsAcynService service = new PeriodsAcynService(shop_cart, 8);
					service.execute();
					dd.show();

				}else {
					Intent intent = new Intent(this ,MyselfRechargeActivity.class);
					startActivity(intent);
				}
			// The recharge case has no break and falls into default, which only breaks.
			default:
				break;
		}
	}
	
	@Override
	public void onPostExecute(Object obj) {
		// "login" is the user refresh and redraws the views; "loginErr" is a refresh that failed.
		// obj must not be null.
		if (obj.toString().equals("buy")) {
			// 购物车角标：买过的商品已离开购物车
			for (int i = 0; i < CommParam.payList.size(); i++) {
				// remove returns true only when the id was in the cart, so ids already gone leave
				// CART_NO unchanged.
				if (CommParam.CART_LIST.remove(CommParam.payList.get(i).getGoodsid())) {
					CommParam.CART_NO--;
				}
			}
			Toast.makeText(this, shop_cart.getMsg(), Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this ,MyselfShopRecordActivity.class);
			startActivity(intent);
			finish();
		} else if (obj.toString().equals("buyErr")) {
			// Shows the server code and message joined by a dash.
			Toast.makeText(this, "" + shop_cart.getCode() + "-" + shop_cart.getMsg(), Toast.LENGTH_SHORT).show();
		} else if (obj.toString().equals("loginErr")) {
			Toast.makeText(this, "获取余额失败", Toast.LENGTH_SHORT).show();
		} else
			initViews();

		// The dialog is closed on every branch, including after finish().
		dd.close();
	}

	@Override
	public void onProgressUpdate(Object obj) {
		
	}

	@Override
	public void onExecuteError(Object obj) {
		// Closes the spinner that either request opened.
		dd.close();
		Toast.makeText(this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
	}
}
