/*
 * Runs the two payment requests off the UI thread as an AsyncTask. The first execute argument
 * picks the step: "getorder" posts cost and cookie to the Recharge index action and stores code,
 * order_code and callback_url on the shared PayInfoEntity, and any other value posts a signed
 * order_code to Recharge appCallback and stores the returned code. The callback step reads
 * order_code from the same entity, so it depends on the order step having filled it. onPostExecute
 * sends a non-null result to the listener's onPostExecute and a null one, which comes from any
 * thrown error, to onExecuteError.
 */
package com.selvaren.mobile.services;

import android.os.AsyncTask;

import com.selvaren.mobile.comm.RequestByPost;
import com.selvaren.mobile.entity.PayInfoEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.tools.MD5Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PayAcynService extends AsyncTask<Object, Object, Object> {
	private  PayInfoEntity payinfo;
	private  OnAsyncCompletionListener listener;
	public PayAcynService(PayInfoEntity payinfo) {
		this.payinfo = payinfo;
		// The listener is read once here, so a listener set on payinfo after construction is not
		// used.
		this.listener = payinfo.getListener();
	}
	@Override
	protected Object doInBackground(Object... params) {
		try{
			// A missing or null first argument throws inside the try and ends as a null result.
			if(params[0].toString().equals("getorder")){
				List<NameValuePair> params_order = new ArrayList<NameValuePair>();
				params_order.add(new BasicNameValuePair("c","Recharge"));
				params_order.add(new BasicNameValuePair("a","index"));
				params_order.add(new BasicNameValuePair("cost",this.payinfo.getCost()));
				params_order.add(new BasicNameValuePair("cookie",this.payinfo.getCookie()));
				String result = RequestByPost.postDate("http://app-server.example/api.php", params_order);
				JSONObject jsons = new JSONObject(result);
				payinfo.setCode(jsons.optInt("code"));
				payinfo.setOrder_code(jsons.optString("order_code"));
				payinfo.setCallback_url(jsons.optString("callback_url"));
				// The empty string still counts as success for onPostExecute; the server's code is
				// only on payinfo, so the caller has to check it there.
				return "";
			}
			else{
				List<NameValuePair> params_callback = new ArrayList<NameValuePair>();
				params_callback.add(new BasicNameValuePair("c","Recharge"));
				params_callback.add(new BasicNameValuePair("a","appCallback"));
				params_callback.add(new BasicNameValuePair("cookie",this.payinfo.getCookie()));
				// data is a JSON string with order_code and sign, where sign is the MD5 of
				// "order_code=<order code>&KEY=<key>".
				String datas = String.format("{\"order_code\":\"%s\",\"sign\": \"%s\"}", this.payinfo.getOrder_code(),MD5Util.MD5("order_code="+this.payinfo.getOrder_code()+ "&KEY="+ "YOUR_SIGN_KEY"));
				params_callback.add(new BasicNameValuePair("data",datas));
				String result = RequestByPost.postDate("http://app-server.example/api.php", params_callback);
				JSONObject jsons = new JSONObject(result);
				payinfo.setCode(jsons.optInt("code")); 
				this.payinfo.setSign("YOUR_SIGN_KEY");
				return "pay";
			}
		}
		catch(Throwable r){
			
		}
		// Reached only after a caught Throwable, such as a network failure or JSON that does not
		// parse.
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if(result!=null)
		{
			listener.onPostExecute(result);
		}	
		else
		{
			listener.onExecuteError(result);
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
		// Passes null to the listener instead of the values it was given.
		listener.onProgressUpdate(null);
	}
}
