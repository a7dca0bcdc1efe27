/*
 * Runs one user-account, address, cart or record request per task off the UI thread, choosing the
 * request by the integer nub. Each branch posts form fields to the same API endpoint, parses the
 * JSON reply, writes fields back into the entity given to the constructor, and returns a short
 * status string. The constructor stores that entity and takes its listener. onPostExecute passes a
 * non-null result to listener.onPostExecute and a null one to listener.onExecuteError. The fields
 * data and jsonObject hold the last reply, and as with any AsyncTask an instance can be executed
 * only once.
 */
package com.selvaren.mobile.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.comm.RequestByPost;
import com.selvaren.mobile.entity.AddCartEntity;
import com.selvaren.mobile.entity.GoodsEntity;
import com.selvaren.mobile.entity.ShopBuyEntity;
import com.selvaren.mobile.entity.ShopBuyListEntity;
import com.selvaren.mobile.entity.ShopCartEntity;
import com.selvaren.mobile.entity.UserEntity;
import com.selvaren.mobile.entity.UserListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.tools.MD5Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//用户相关添加
public class UserAcynService extends AsyncTask<Object, Object, Object> {
	/**
	 * Read by cases 0 (no execute arguments), 1, 5, 6, 7, 9, 10, 12 and 13, and set only by the
	 * UserEntity constructor, so those cases need that constructor.
	 */
	private UserEntity user;
	/**
	 * Read only by case 3; its code, msg, cart count, uid and cookie are overwritten from the
	 * reply.
	 */
	private AddCartEntity add_cart;
	/**
	 * Gets the outcome on the UI thread; most constructors take it from their entity's
	 * getListener.
	 */
	private OnAsyncCompletionListener listener;
	/**
	 * Read only by case 4, which stores a newly built UserEntity into it.
	 */
	private UserListEntity user_list;
	/**
	 * Read only by case 14; the request's goods id, period and cookie come from it and are then
	 * replaced by the reply's values.
	 */
	private GoodsEntity myWin;
	/**
	 * Selects the switch branch. Values with no case (8, or anything above 14) fall to default and
	 * return "", which still reaches listener.onPostExecute.
	 */
	private int nub;
	/**
	 * Any non-zero value makes case 3's result start with "now" instead of "add", so btn=1 with a
	 * successful reply yields "nowjoin".
	 */
	private int btn = 0;//1立即购买     0加入购物车
	/**
	 * Read only by case 11.
	 */
	private ShopCartEntity shopCart; 
	/**
	 * Set only by the (int, Context, listener) constructor and read only in case 0's
	 * execute-argument branch, which needs it for SharedPreferences.
	 */
	private Context context;

	/**
	 * Raw reply text; several cases treat "" as no reply and return their error string before
	 * parsing.
	 */
	private String data = "";
	/**
	 * Read only by case 2, which appends one ShopBuyEntity per record to its list.
	 */
	private ShopBuyListEntity shop_list;
	private JSONObject jsonObject;

	public UserAcynService(UserEntity user, int nub) {
		super();
		this.user = user;
		this.nub = nub;
		this.listener = user.getListener();
		
	}
	public UserAcynService(AddCartEntity add_cart, int nub) {
		super();
		this.add_cart = add_cart;
		this.nub = nub;
		this.listener = add_cart.getListener();
	}
	/**
	 * Same as the two-argument AddCartEntity constructor, plus the btn flag that changes case 3's
	 * result prefix.
	 */
	public UserAcynService(AddCartEntity add_cart, int nub,int btn) {
		super();
		this.add_cart = add_cart;
		this.btn = btn;
		this.nub = nub;
		this.listener = add_cart.getListener();
	}

	/**
	 * Used for third-party login: execute must then be given openid, nickname, sex and facepic as
	 * its four arguments, in that order.
	 */
	public UserAcynService(int nub, Context context, OnAsyncCompletionListener listener) {
		super();
		this.nub = nub;
		this.context = context;
		this.listener = listener;
	}

	//登陆接口
	public UserAcynService(UserListEntity user_list, int nub) {
		super();
		this.user_list = user_list;
		this.nub = nub;
		this.listener = user_list.getListener();
	}

	//参与记录接口
	public UserAcynService(ShopBuyListEntity shop_list, int nub) {
		super();
		this.shop_list = shop_list;
		this.nub = nub;
		this.listener = shop_list.getListener();
	}

	//加入购物车接口
	public UserAcynService(ShopCartEntity shopCart, int nub) {
		super();
		this.shopCart = shopCart;
		this.nub = nub;
		this.listener = shopCart.getListener();
	}
	//获奖记录详情
	public UserAcynService(GoodsEntity myWin, int nub) {
		super();
		this.myWin = myWin;
		this.nub = nub;
		this.listener = myWin.getListener();
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Starts empty, so any case that never assigns back returns "" rather than null.
		String back = "";
		try {

			/**
			 * 数据请求
			 */
			switch (nub) {
			case 0:
				
				// With no execute arguments this logs in by phone and password; otherwise it uses
				// params[0] to params[3], and fewer than four arguments throws, is caught below
				// and returns null.
				if(params.length==0){
					
					/**
					 * Notes 用户登陆
					 */
					List<NameValuePair> param = new ArrayList<NameValuePair>();
					param.add(new BasicNameValuePair("c", "Login"));
					param.add(new BasicNameValuePair("a", "index"));
					param.add(new BasicNameValuePair("phone", user.getPhone()));
					// The password is sent as its MD5Util.MD5 form; registration in case 7 hashes
					// the same way.
					param.add(new BasicNameValuePair("password", MD5Util
							.MD5(user.getPassword())));
					data = RequestByPost.postDate("http://api.example/api.php", param);
					if (data.equals(""))
						return "loginErr";
					jsonObject = new JSONObject(data);
					// optInt yields 0 for a missing or non-numeric code, so such a reply takes the
					// error branch.
					if (jsonObject.optInt("code") == 1) {
						user.setCode(jsonObject.optString("code"));
						user.setCookie(jsonObject.optString("cookie"));
						user.setUid(jsonObject.optString("uid"));
						back = "login";
					} else {
						back = "loginErr";
					}
					
				}else{
					//微信授权返回信息
					/**
					 * Notes 第三方平台自动登录接口
					 */
					List<NameValuePair> param = new ArrayList<NameValuePair>();
					param.add(new BasicNameValuePair("c", "Login"));
					param.add(new BasicNameValuePair("a", "weixin"));
					param.add(new BasicNameValuePair("openid", params[0].toString()));
					param.add(new BasicNameValuePair("nickname", params[1].toString()));
					param.add(new BasicNameValuePair("sex", params[2].toString()));
					param.add(new BasicNameValuePair("facepic", params[3].toString()));
					
					data = RequestByPost.postDate("http://api.example/api.php", param);
					// Returning null here sends the task to listener.onExecuteError.
					if (data.equals(""))
						return null;
					jsonObject = new JSONObject(data);
					//保存cookie
					SharedPreferences sharedata = context.getSharedPreferences("taobaoData", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedata.edit();
					editor.putString("cookie", jsonObject.optString("cookie"));
					editor.commit();
					// Hands the cookie to onProgressUpdate on the UI thread, which runs before
					// onPostExecute.
					publishProgress(jsonObject.optString("cookie"));
					// This branch ends with null even after saving the cookie, so completion goes
					// to onExecuteError and callers get the cookie only through onProgressUpdate.
					back = null;
				}
				
				break;

			case 1:
				/**
				 * Notes 用户头像上传
				 */
				List<NameValuePair> param1 = new ArrayList<NameValuePair>();
				param1.add(new BasicNameValuePair("c", "User"));
				param1.add(new BasicNameValuePair("a", "update"));
				param1.add(new BasicNameValuePair("cookie", user.getCookie()));
				param1.add(new BasicNameValuePair("baseIcon",user.getIconpath()));
				data = RequestByPost.postDate("http://api.example/api.php", param1);
				
				if (data.equals(""))
					return "faceErr";
				jsonObject = new JSONObject(data);
				if (jsonObject.optInt("code") == 1) {
					back = "face";
				} else {
					back = "faceErr";
				}
				break;
			case 2:
				/**
				 * Notes 参与记录
				 */
				List<NameValuePair> param2 = new ArrayList<NameValuePair>();
				param2.add(new BasicNameValuePair("c", "User"));
				param2.add(new BasicNameValuePair("a", "chanyu"));
				param2.add(new BasicNameValuePair("cookie", shop_list.getCookie()));
				data = RequestByPost.postDate("http://api.example/api.php", param2);
				
				// No empty-reply check here; an empty or malformed reply makes the JSONObject
				// constructor throw, which the catch turns into null. Cases 5, 6 and 10 to 14
				// behave the same.
				jsonObject = new JSONObject(data);
				if (jsonObject.optInt("code") == 1) {

					shop_list.setCode(jsonObject.optString("code"));
					shop_list.setPage(jsonObject.optString("page"));
					shop_list.setPages(jsonObject.optString("pages"));
					shop_list.setCount(jsonObject.optString("count"));
					shop_list.setTotal(jsonObject.optString("total"));
					shop_list.setRow(jsonObject.optString("row"));
					shop_list.setUid(jsonObject.optString("uid"));
					shop_list.setCookie(jsonObject.optString("cookie"));
					
					// getJSONArray throws when "periods" is missing, so unlike the opt calls this
					// returns null from the whole task.
					JSONArray jsonArray_buy = jsonObject.getJSONArray("periods");
					for (int i = 0; i < jsonArray_buy.length(); i++) {
						// Each record is added to the list from getShop_buy, which this code does
						// not clear first.
						JSONObject jsonObject2 = (JSONObject) jsonArray_buy
								.opt(i);

						ShopBuyEntity shop = new ShopBuyEntity();
						shop.setId(jsonObject2.optString("id"));
						shop.setUserid(jsonObject2.optString("user_id"));
						shop.setGoodsid(jsonObject2.optString("goods_id"));
						shop.setQishu(jsonObject2.optString("qishu"));
						shop.setImage(CommParam.GetCommUrl(jsonObject2.optString("image")));
						shop.setTitle(jsonObject2.optString("title"));
						shop.setNum(jsonObject2.optString("num"));
						shop.setOriginprice(jsonObject2.optString("originprice"));
						shop.setPrice(jsonObject2.optInt("price"));
						shop.setLimit_buy(jsonObject2.optInt("limit_buy"));
						shop.setWinningcode(jsonObject2.optString("winningcode"));
						shop.setStatus(jsonObject2.optString("status"));
						shop.setCanyushu(jsonObject2.optInt("canyushu"));
						shop.setFenshu(jsonObject2.optInt("fenshu"));
						shop.setTotal(jsonObject2.optString("total"));
						shop.setNickname(jsonObject2.optString("nickname"));
						shop.setDisclosedate(jsonObject2
								.optString("disclosedate"));
						// The reply value is scaled by 100, so 35 is stored as 3500; getLong
						// throws if the key is absent.
						long countdown = jsonObject2.getLong("countdown") * 100;
						shop.setCountdown(countdown);
						shop_list.getShop_buy().add(shop);
					}
					back = "cart";
				} else {
					back = "cartErr";
				}
				break;
			case 3:
				// The prefix is set before the request, and success or failure then appends to it,
				// giving "addjoin", "addjoinErr", "nowjoin" or "nowjoinErr". An empty reply
				// returns "joinErr" with no prefix.
				if(btn != 0){
					back = "now";
				}else{
					back = "add";
				}
				/**
				 * Notes 加入购物车接口
				 */
				List<NameValuePair> param3 = new ArrayList<NameValuePair>();
				param3.add(new BasicNameValuePair("c", "ShopCart"));
				param3.add(new BasicNameValuePair("a", "add"));
				param3.add(new BasicNameValuePair("id", add_cart.getId()));
				// The quantity is fixed at one here, unlike case 11, which sends the entity's
				// count.
				param3.add(new BasicNameValuePair("num", "1"));
				param3.add(new BasicNameValuePair("cookie", add_cart.getCookie()));
				data = RequestByPost.postDate("http://api.example/api.php", param3);
				
				if (data.equals(""))
					return "joinErr";
				jsonObject = new JSONObject(data);
				// code is compared as the string "1", so a reply code of "01" counts as failure.
				if (jsonObject.optString("code").equals("1")) {
					add_cart.setCode(jsonObject.optString("code"));
					add_cart.setMsg(jsonObject.optString("msg"));
					add_cart.setShopCartNum(jsonObject
							.optString("shopCartNum"));
					add_cart.setUid(jsonObject.optString("uid"));
					add_cart.setCookie(jsonObject.optString("cookie"));
					back += "join";

				} else {
					add_cart.setCode(jsonObject.optString("code"));
					add_cart.setMsg(jsonObject.optString("msg"));
					back += "joinErr";
				}
				break;
			case 4:
				/**
				 * Notes 用户个人中心首页
				 */
				List<NameValuePair> param4 = new ArrayList<NameValuePair>();
				param4.add(new BasicNameValuePair("c", "User"));
				param4.add(new BasicNameValuePair("a", "index"));
				param4.add(new BasicNameValuePair("cookie", user_list.getCookie()));
				data = RequestByPost
						.postDate("http://api.example/api.php", param4);
				if (data.equals(""))
					return "loginErr";
				jsonObject = new JSONObject(data);
				if (jsonObject.optInt("code") == 1) {
					UserEntity userObject = new UserEntity();
					// optJSONObject returns null when "info" is absent; the next line then throws,
					// and the task returns null.
					JSONObject userjb = jsonObject.optJSONObject("info");

					userObject.setId(userjb.optString("id"));
					userObject.setNickname(userjb.optString("nickname"));//昵称
					userObject.setFacepic(CommParam.GetCommUrl(userjb.optString("facepic")));
					userObject.setAddr(userjb.optString("addr"));//详细地址
					userObject.setPhone(userjb.optString("phone"));//手机号
					userObject.setBalance(userjb.optString("balance"));//字符类型金额
					// optDouble yields NaN when balance is missing or not numeric, while the
					// string copy above would be "".
					userObject.setBalanceNo(userjb.optDouble("balance"));//double类型金额
					
					user_list.setUser(userObject);
					user_list.setCode(jsonObject.optString("code"));
					user_list.setUid(jsonObject.optString("uid"));
					user_list.setCookie(jsonObject.optString("cookie"));
					back = "login";
				} else {
					back = "loginErr";
				}

				break;
			case 5:
				/**
				 * Notes 用户更改用户名
				 */
				List<NameValuePair> param5 = new ArrayList<NameValuePair>();
				param5.add(new BasicNameValuePair("c", "User"));
				param5.add(new BasicNameValuePair("a", "update"));
				param5.add(new BasicNameValuePair("cookie", user.getCookie()));
				param5.add(new BasicNameValuePair("nickName", user.getNickname()));
				data = RequestByPost.postDate("http://api.example/api.php", param5);
				jsonObject = new JSONObject(data);
				if (jsonObject.optInt("code") == 1) {
					back = "name";
				} else {
					back = "nameErr";
				}
				break;
			case 6:

				// Notes 获取手机验证码接口
				List<NameValuePair> param6 = new ArrayList<NameValuePair>();
				param6.add(new BasicNameValuePair("c", "Login"));
				param6.add(new BasicNameValuePair("a", "sendMsg"));
				param6.add(new BasicNameValuePair("phone", user.getPhone()));
				data = RequestByPost.postDate("http://api.example/api.php", param6);
		
				jsonObject = new JSONObject(data);
				// On success the phone is replaced by the reply's "mobile", and sign plus code are
				// kept for case 7, which sends them back with the registration.
				if (jsonObject.optString("code").equals("1")) {
					user.setCodemsg(jsonObject.optString("code"));
					user.setSign(jsonObject.optString("sign"));
					user.setPhone(jsonObject.optString("mobile"));

					back = "mes";
				} else {
					back = "error6";
				}
				break;

			case 7:

				// Notes 注册接口
				List<NameValuePair> param7 = new ArrayList<NameValuePair>();
				param7.add(new BasicNameValuePair("c", "Login"));
				param7.add(new BasicNameValuePair("a", "register"));
				param7.add(new BasicNameValuePair("phone", user.getPhone()));
				param7.add(new BasicNameValuePair("sign", user.getSign()));
				param7.add(new BasicNameValuePair("code", user.getCodemsg()));
				param7.add(new BasicNameValuePair("password", MD5Util.MD5(user
						.getPassword())));
				data = RequestByPost.postDate("http://api.example/api.php", param7);
				if (data.equals(""))
					return "error7";
				jsonObject = new JSONObject(data);

				if (jsonObject.optString("code").equals("1")) {
					user.setCode(jsonObject.optString("code"));
					user.setCookie(jsonObject.optString("cookie"));

					back = "reg";
				} else {
					back = "error7";
				}
				break;

			case 9:
				// Notes 收货地址添加修改接口
				List<NameValuePair> param9 = new ArrayList<NameValuePair>();
				param9.add(new BasicNameValuePair("c", "UserAddr"));
				// The static CommParam.ADD_EDIT flag picks add or update; only update sends
				// addr_id, taken from user.getId().
				if (!CommParam.ADD_EDIT) {
					param9.add(new BasicNameValuePair("a", "add"));
				} else {
					param9.add(new BasicNameValuePair("a", "update"));
					param9.add(new BasicNameValuePair("addr_id", user.getId()));
				}
				param9.add(new BasicNameValuePair("name", user.getName()));
				param9.add(new BasicNameValuePair("phone", user.getPhone()));
				param9.add(new BasicNameValuePair("addr", user.getAddr()));
				// This field is always sent empty.
				param9.add(new BasicNameValuePair("more", ""));
				param9.add(new BasicNameValuePair("cookie", user.getCookie()));

				data = RequestByPost.postDate("http://api.example/api.php", param9);
				if (data.equals(""))
					return "addsErr";
				jsonObject = new JSONObject(data);

				// The reply code is stored but back is never set, so this case returns "" on both
				// success and server-side failure; callers read the code from the entity.
				user.setCode(jsonObject.optString("code"));
				user.setCookie(jsonObject.optString("cookie"));

				break;

			case 10:
				/**
				 * 退出登录 Notes
				 */
				List<NameValuePair> param10 = new ArrayList<NameValuePair>();
				param10.add(new BasicNameValuePair("c", "Login"));
				param10.add(new BasicNameValuePair("a", "logout"));
				param10.add(new BasicNameValuePair("cookie", user.getCookie()));
				data = RequestByPost.postDate("http://api.example/api.php", param10);
				jsonObject = new JSONObject(data);
				user.setCode(jsonObject.optString("code"));
				// code is stored first and then compared, so the entity keeps the server's code on
				// both outcomes.
				if (user.getCode().equals("1")) {
					back = "landout";
				} else {
					back = "landErr";
				}

				break;
			case 11:
				/**
				 * 加入购物车接口
				 */
				List<NameValuePair> param11 = new ArrayList<NameValuePair>();
				param11.add(new BasicNameValuePair("c", "ShopCart"));
				param11.add(new BasicNameValuePair("a", "add"));
				param11.add(new BasicNameValuePair("id", shopCart.getGoodsid()));
				// The count becomes a decimal string, so -1 is sent as "-1".
				param11.add(new BasicNameValuePair("num", shopCart.getNums() + ""));
				param11.add(new BasicNameValuePair("cookie", shopCart
						.getCookie()));

				data = RequestByPost.postDate("http://api.example/api.php", param11);

				jsonObject = new JSONObject(data);

				shopCart.setCode(jsonObject.optString("code"));
				
				// The result depends only on the sign of the count, not on the reply code: a
				// positive count gives "addno", a negative one "addsm", and zero leaves "".
				if(shopCart.getNums()>0){
					back = "addno";
				}
				if(shopCart.getNums()<0){
					back = "addsm";
				}
				

				break;

			case 12:
				/**
				 * 设置默认地址的接口
				 */
				List<NameValuePair> param12 = new ArrayList<NameValuePair>();
				param12.add(new BasicNameValuePair("c", "UserAddr"));
				param12.add(new BasicNameValuePair("a", "set"));
				// addr_id here, and in case 13, is read from user.getName(), whereas case 9 reads
				// it from getId().
				param12.add(new BasicNameValuePair("addr_id", user.getName()));
				param12.add(new BasicNameValuePair("cookie", user
						.getCookie()));

				data = RequestByPost.postDate("http://api.example/api.php", param12);

				jsonObject = new JSONObject(data);
				if(jsonObject.optInt("code")==1){
					user.setCode(jsonObject.optString("code"));
					user.setCookie(jsonObject.optString("cookie"));
					
					back = "moren";
				}
				else{
					back = "morenErr";
				}
				

				break;

			case 13:
				/**
				 * 删除收货地址
				 */
				List<NameValuePair> param13 = new ArrayList<NameValuePair>();
				param13.add(new BasicNameValuePair("c", "UserAddr"));
				param13.add(new BasicNameValuePair("a", "del"));
				param13.add(new BasicNameValuePair("addr_id", user.getName()));
				param13.add(new BasicNameValuePair("cookie", user
						.getCookie()));

				data = RequestByPost.postDate("http://api.example/api.php", param13);

				jsonObject = new JSONObject(data);
				if(jsonObject.optInt("code")==1){
					user.setCode(jsonObject.optString("code"));
					user.setCookie(jsonObject.optString("cookie"));
					
					back = "del";
				}
				else{
					back = "delErr";
				}
				

				break;
			case 14:
				/**
				 * 获奖纪录中单个晒单详情
				 */
				List<NameValuePair> param14 = new ArrayList<NameValuePair>();
				param14.add(new BasicNameValuePair("c", "Goods"));
				param14.add(new BasicNameValuePair("a", "info"));
				param14.add(new BasicNameValuePair("id", myWin.getGoodsId()));
				param14.add(new BasicNameValuePair("period", myWin.getQishu()));
				param14.add(new BasicNameValuePair("cookie", myWin
						.getCookie()));

				data = RequestByPost.postDate("http://api.example/api.php", param14);

				jsonObject = new JSONObject(data);
				if(jsonObject.optInt("code")==1){
					
					myWin.setCookie(jsonObject.optString("cookie"));
					
					// getJSONObject throws if "goods" is absent, so the task returns null.
					JSONObject jobGoods = jsonObject.getJSONObject("goods");
					
					myWin.setId(jobGoods.optString("psid"));
					myWin.setGoodsId(jobGoods.optString("goodsid"));
					myWin.setTypeId(jobGoods.optInt("typeid"));
					myWin.setTitle(jobGoods.optString("title"));
					myWin.setImageUrl(CommParam.GetCommUrl(jobGoods.optString("image")));
					myWin.setDescription(jobGoods.optString("description"));
					myWin.setOriginprice(jobGoods.optString("originprice"));
					myWin.setQishu(jobGoods.optString("qishu"));
					myWin.setFenshu(jobGoods.optString("fenshu"));
					myWin.setCanyushu(jobGoods.optString("canyushu"));
					myWin.setPrice(jobGoods.optString("price"));
					myWin.setNickname(jobGoods.optString("nickname"));
					myWin.setDisclosedate(jobGoods.optString("disclosedate"));
					myWin.setStatus(jobGoods.optString("status"));
					myWin.setWinningcode(jobGoods.optString("winningcode"));
					
					// Same scaling as case 2: a countdown of 12 becomes 1200.
					long countdown = jobGoods.getLong("countdown") * 100;
					myWin.setCountdown(countdown);
					
					back = "detail";
				}
				else{
					back = "detailErr";
				}
				
				break;
			// Unknown nub values send no request.
			default:
				break;
			}

		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}

		return back;
	}

	// 更新页面
	@Override
	protected void onPostExecute(Object result) {
		// Runs on the UI thread after doInBackground; any non-null result, including "", counts as
		// success.
		super.onPostExecute(result);
		if (result != null) {
			listener.onPostExecute(result);
		} else {
			listener.onExecuteError(result);
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
		// Only the third-party login branch publishes progress, and it passes one value, the
		// cookie string.
		listener.onProgressUpdate(values[0]);
	}

}
