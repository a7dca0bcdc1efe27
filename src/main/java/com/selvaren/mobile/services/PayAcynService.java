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
		this.listener = payinfo.getListener();
	}
	@Override
	protected Object doInBackground(Object... params) {
		try{
			if(params[0].toString().equals("getorder")){
				List<NameValuePair> datax = new ArrayList<NameValuePair>();
				datax.add(new BasicNameValuePair("c","Recharge"));
				datax.add(new BasicNameValuePair("a","index"));
				datax.add(new BasicNameValuePair("cost",this.payinfo.getCost()));
				datax.add(new BasicNameValuePair("cookie",this.payinfo.getCookie()));
				String result = RequestByPost.postDate("http://app-server.example/api.php", datax);
				JSONObject jsons = new JSONObject(result);
				payinfo.setCode(jsons.optInt("code"));
				payinfo.setOrder_code(jsons.optString("order_code"));
				payinfo.setCallback_url(jsons.optString("callback_url"));
				return "";
			}
			else{
				List<NameValuePair> datax2 = new ArrayList<NameValuePair>();
				datax2.add(new BasicNameValuePair("c","Recharge"));
				datax2.add(new BasicNameValuePair("a","appCallback"));
				datax2.add(new BasicNameValuePair("cookie",this.payinfo.getCookie()));
				String datas = String.format("{\"order_code\":\"%s\",\"sign\": \"%s\"}", this.payinfo.getOrder_code(),MD5Util.MD5("order_code="+this.payinfo.getOrder_code()+ "&KEY="+ "YOUR_SIGN_KEY"));
				datax2.add(new BasicNameValuePair("data",datas));
				String result = RequestByPost.postDate("http://app-server.example/api.php", datax2);
				JSONObject jsons = new JSONObject(result);
				payinfo.setCode(jsons.optInt("code")); 
				this.payinfo.setSign("YOUR_SIGN_KEY");
				return "pay";
			}
		}
		catch(Throwable r){
			
		}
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
		listener.onProgressUpdate(null);
	}
}
