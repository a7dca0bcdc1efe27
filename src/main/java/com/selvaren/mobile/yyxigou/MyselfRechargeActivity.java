/*
 * Recharge screen: a tap on the button checks the amount and starts the order request, and
 * onPostExecute then steps through the order, the SDK payment, the server callback and the balance
 * fetch. The same payinfo carries the order code and cost through every step, and user_list
 * receives the refreshed account. The progress dialog is shown when each request starts and closed
 * when any answer or error comes back.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.bjhtpaysdk.HtPay;
import com.selvaren.mobile.entity.PayInfoEntity;
import com.selvaren.mobile.entity.UserListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.PayAcynService;
import com.selvaren.mobile.services.UserAcynService;
import com.selvaren.mobile.tools.RoundProcessDialog;
import com.selvaren.mobile.tools.ScreenStatusTool;

/**
 * 类名：充值
 * Makes a Recharge/index order for the amount, pays it through HtPay, and only when HtPay answers
 * paid sends Recharge/appCallback and shows the new balance.
 */
public class MyselfRechargeActivity extends Activity implements View.OnClickListener,
		OnAsyncCompletionListener {
	private ImageView bg_back;
	private Button button_recharge;// 立即充值
	private EditText et_money;// 充值金额
	private TextView tv_result;// 支付结果
	private TextView tv_balance;// 余额
	private PayInfoEntity payinfo;
	private UserListEntity user_list;
	private RoundProcessDialog dd;
	private SharedPreferences sharedata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myself_recharge);
		ScreenStatusTool.setStatusBarTint(this);
		bg_back = (ImageView) findViewById(R.id.bg_back);
		button_recharge = (Button) findViewById(R.id.button_recharge);
		et_money = (EditText) findViewById(R.id.et_money);
		tv_result = (TextView) findViewById(R.id.tv_result);
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		dd = new RoundProcessDialog(this);
		sharedata = getSharedPreferences("taobaoData", Context.MODE_PRIVATE);
		user_list = new UserListEntity();
		user_list.setListener(this);

		bg_back.setOnClickListener(this);
		button_recharge.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bg_back:
			finish();
			break;
		case R.id.button_recharge: // 下单
			String cost = et_money.getText().toString().trim();
			double costNo;
			// The number only screens the input: "abc" fails to parse and counts as 0, and "-5" or
			// "0" is refused. "10" passes, and the trimmed text itself, not costNo, becomes the
			// order's cost.
			try {
				costNo = Double.parseDouble(cost);
			} catch (NumberFormatException e) {
				costNo = 0;
			}
			if (costNo <= 0) {
				Toast.makeText(this, "请输入正确的充值金额", Toast.LENGTH_SHORT).show();
				break;
			}
			tv_result.setText("");
			payinfo = new PayInfoEntity();
			payinfo.setListener(this);
			payinfo.setCookie(sharedata.getString("cookie", ""));
			payinfo.setCost(cost);
			PayAcynService service = new PayAcynService(payinfo);
			service.execute("getorder");
			dd.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Hands the order to the payment SDK; its answer decides whether the server is told.
	 */
	private void pay() {
		HtPay.payer.pay(this, payinfo.getOrder_code(), payinfo.getCost(), new HtPay.PayCallback() {
			@Override
			public void onPayResult(boolean paid, String orderCode) {
				if (paid) {
					// The paid branch reuses payinfo, so the callback request carries the same
					// order code and cost that the SDK was given.
					PayAcynService service = new PayAcynService(payinfo);
					service.execute("pay");
					dd.show();
				} else {
					tv_result.setText("支付未完成");
					Toast.makeText(MyselfRechargeActivity.this, "支付未完成", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onPostExecute(Object obj) {
		dd.close();
		// Which step finished is read from the text the service hands back: empty for the order,
		// "pay" for the callback and "login" for the balance fetch. Any other text counts as a
		// failed balance fetch.
		if (obj.toString().equals("")) { // 下单结果
			// Paying needs both code 1 and a non-empty order code; otherwise no SDK call is made.
			if (payinfo.getCode() == 1 && !payinfo.getOrder_code().equals("")) {
				pay();
			} else {
				Toast.makeText(this, "下单失败", Toast.LENGTH_SHORT).show();
			}
		} else if (obj.toString().equals("pay")) { // 充值回调结果
			if (payinfo.getCode() == 1) {
				user_list.setCookie(sharedata.getString("cookie", ""));
				// The balance is fetched into user_list, which was created once in onCreate with
				// this screen as its listener, so the later "login" branch reads it from there.
				UserAcynService service = new UserAcynService(user_list, 4);
				service.execute();
				dd.show();
			} else {
				tv_result.setText("充值失败");
			}
		} else if (obj.toString().equals("login")) { // 新余额
			tv_result.setText("充值成功");
			tv_balance.setText("余额:￥" + user_list.getUser().getBalance());
		} else {
			Toast.makeText(this, "获取余额失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onProgressUpdate(Object obj) {

	}

	@Override
	public void onExecuteError(Object obj) {
		// Errors only close the dialog; no message is shown and the screen stays as it was.
		dd.close();
	}
}
