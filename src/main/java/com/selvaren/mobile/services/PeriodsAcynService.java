/*
 * Runs one request to the shop's API off the main thread and copies the JSON reply into the entity
 * the task was built with. Each constructor takes one entity, takes the listener from it, and
 * stores the branch number `nub`. `doInBackground` uses `nub` to pick one of eleven branches. Each
 * branch posts form fields to the same endpoint, with `c` and `a` naming the server action, then
 * fills the entity's setters and lists from the reply. The branch returns a short result string,
 * or null when anything throws. `onPostExecute` then hands that value to the listener on the UI
 * thread.
 */
package com.selvaren.mobile.services;

import android.os.AsyncTask;

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.comm.RequestByPost;
import com.selvaren.mobile.entity.ChanYuEntity;
import com.selvaren.mobile.entity.ChanYuListEntity;
import com.selvaren.mobile.entity.PeriodsEntity;
import com.selvaren.mobile.entity.PeriodsListEntity;
import com.selvaren.mobile.entity.RechargeEntity;
import com.selvaren.mobile.entity.RechargeListEntity;
import com.selvaren.mobile.entity.SeeNubmerEntity;
import com.selvaren.mobile.entity.ShopCartEntity;
import com.selvaren.mobile.entity.ShopCartListEntity;
import com.selvaren.mobile.entity.TheNewestEntity;
import com.selvaren.mobile.entity.TheNewestListEntity;
import com.selvaren.mobile.entity.UserAddrEntity;
import com.selvaren.mobile.entity.UserAddrListEntity;
import com.selvaren.mobile.entity.UserWonEntity;
import com.selvaren.mobile.entity.UserWonListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 异步查询服务
 */

public class PeriodsAcynService extends AsyncTask<Object, Object, Object> {
	
	/**
	 * Taken from whichever entity the constructor received, so that entity must be non-null; it
	 * gets the result string on success and null on failure.
	 */
	private OnAsyncCompletionListener listener;
	/**
	 * Picks the branch in `doInBackground` and must match the constructor used; a branch that
	 * reads a field this constructor left null throws, which is caught and reported as a null
	 * result.
	 */
	private int nub;//请求窗体不同，自己做标识
	
	/**
	 * Only the field, or the two shop-cart fields, set by the chosen constructor are non-null; the
	 * branch selected by `nub` both reads its request values from them and writes the reply back
	 * into them.
	 */
	private PeriodsListEntity periods_list;
	private ChanYuListEntity chanyu_list;
	private TheNewestListEntity newest_list;
	private ShopCartListEntity shopCart_list;
	private ShopCartEntity shop_cart;
	private UserAddrEntity userAdd;
	private UserAddrListEntity useradd_list;
	private RechargeListEntity recharge_list;
	private UserWonListEntity user_won_list;
	private SeeNubmerEntity myNumber;
	/**
	 * Holds the parsed reply of the latest request; branch 6 overwrites it with its second reply.
	 */
	private JSONObject jsonObject;
	/**
	 * Raw body of the latest POST; the branches that check it treat an empty string as a failed
	 * call before trying to parse.
	 */
	private String data = "";
	
	/**
	 * Use with `nub` 0: the period list for the goods id held in the list's first entry.
	 */
	public PeriodsAcynService(PeriodsListEntity periods_list, int nub){
		super();
		this.periods_list = periods_list;
		this.listener = periods_list.getListener();
		this.nub = nub;
	}
	
	/**
	 * Use with `nub` 1: the participant list for the period and goods of the list's first entry.
	 */
	public PeriodsAcynService(ChanYuListEntity chanyu_list, int nub){
		super();
		this.chanyu_list = chanyu_list;
		this.listener = chanyu_list.getListener();
		this.nub = nub;
	}
	
	/**
	 * Use with `nub` 2: the paged list of newest periods, driven by the entity's `what`, `page`
	 * and `pages`.
	 */
	public PeriodsAcynService(TheNewestListEntity newest_list, int nub){
		super();
		this.newest_list = newest_list;
		this.listener = newest_list.getListener();
		this.nub = nub;
	}
	
	/**
	 * Use with `nub` 3: the current user's shopping cart, identified only by the cookie.
	 */
	public PeriodsAcynService(ShopCartListEntity shopCart_list, int nub){
		super();
		this.shopCart_list = shopCart_list;
		this.listener = shopCart_list.getListener();
		this.nub = nub;
	}
	
	/**
	 * Use with `nub` 8, which reads only the cart entry's id and cookie; `nub` 6 also needs the
	 * list and throws with this constructor.
	 */
	public PeriodsAcynService(ShopCartEntity shop_cart, int nub){
		super();
		this.shop_cart = shop_cart;
		this.listener = shop_cart.getListener();
		this.nub = nub;
	}
	
	/**
	 * Use with `nub` 6: deletes the entry and then reloads the list; the listener comes from the
	 * entry, not from the list.
	 */
	public PeriodsAcynService(ShopCartEntity shop_cart, ShopCartListEntity shopCart_list, int nub){
		super();
		this.shop_cart = shop_cart;
		this.shopCart_list = shopCart_list;
		this.listener = shop_cart.getListener();
		this.nub = nub;
	}
	
	/**
	 * Use with `nub` 9, which reads the goods id, period, address id and cookie from this entity's
	 * fields.
	 */
	public PeriodsAcynService(UserAddrEntity userAdd, int nub){
		super();
		this.userAdd = userAdd;
		this.listener = userAdd.getListener();
		this.nub = nub;
	}
	
	/**
	 * Use with `nub` 4: the user's saved delivery addresses.
	 */
	public PeriodsAcynService(UserAddrListEntity useradd_list, int nub){
		super();
		this.useradd_list = useradd_list;
		this.listener = useradd_list.getListener();
		this.nub = nub;
	}
	
	/**
	 * Use with `nub` 5: the user's recharge records.
	 */
	public PeriodsAcynService(RechargeListEntity recharge_list, int nub){
		super();
		this.recharge_list = recharge_list;
		this.listener = recharge_list.getListener();
		this.nub = nub;
	}
	
	/**
	 * Use with `nub` 7: the periods the user has won.
	 */
	public PeriodsAcynService(UserWonListEntity user_won_list, int nub){
		super();
		this.user_won_list = user_won_list;
		this.listener = user_won_list.getListener();
		this.nub = nub;
	}
	
	/**
	 * Use with `nub` 10: one page of the user's codes for a goods id and period.
	 */
	public PeriodsAcynService(SeeNubmerEntity myNumber, int nub){
		super();
		this.myNumber = myNumber;
		this.listener = myNumber.getListener();
		this.nub = nub;
	}
	
	/**
	 * Ignores `params` and gets all input from the entity fields. It returns the result string
	 * that `onPostExecute` passes on, "" when no branch sets one, or null when any exception or
	 * error escapes a branch.
	 */
	@Override
	protected Object doInBackground(Object... params) {
		// Stays "" for the default branch, and in branch 2 when no request is made; "" is
		// non-null, so the listener sees it as a success value.
		String back = "";
		try{
			switch (nub) {
			case 0:
				List<NameValuePair> periods_list_param = new ArrayList<NameValuePair>();
				periods_list_param.add(new BasicNameValuePair("c", "Periods"));
				periods_list_param.add(new BasicNameValuePair("a", "index"));
				periods_list_param.add(new BasicNameValuePair("cookie", periods_list.getCookie()));
				// The list must already hold at least one entry; if it is empty, `get(0)` throws
				// and the task reports null.
				periods_list_param.add(new BasicNameValuePair("id", periods_list.getPeriods().get(0).getGoodsid()));
				this.data = RequestByPost.postDate("http://api.example/api.php", periods_list_param);
				this.jsonObject = new JSONObject(this.data);
				// `optInt` yields 0 when "code" is missing or not numeric, so such replies take
				// the error branch, as does any code other than 1.
				if (this.jsonObject.optInt("code") == 1) {
					this.periods_list.setCookie(this.jsonObject.optString("cookie"));
					this.periods_list.setCode(this.jsonObject.optString("code"));
					this.periods_list.setPage(this.jsonObject.optString("page"));
					this.periods_list.setCount(this.jsonObject.optString("count"));
					JSONArray jsonArray_periods = this.jsonObject.optJSONArray("periodsShow");
					// Cleared only after a code-1 reply, so a failed call leaves the previous
					// entries in place.
					this.periods_list.getPeriods().clear();
					for (int i = 0; i < jsonArray_periods.length(); i++) {
						JSONObject jsonObject2 = (JSONObject) jsonArray_periods.opt(i);
						PeriodsEntity periods = new PeriodsEntity();
						periods.setId(jsonObject2.optString("id"));
						periods.setWinuserid(jsonObject2.optString("winuserid"));
						periods.setGoodsid(jsonObject2.optString("goodsid"));
						periods.setWinningcode(jsonObject2.optString("winningcode"));
						periods.setDisclosedate(jsonObject2.optString("disclosedate"));
						periods.setCanyushu(jsonObject2.optString("canyushu"));
						periods.setQishu(jsonObject2.optString("qishu"));
						periods.setNickname(jsonObject2.optString("nickname"));
						periods.setFacepic(CommParam.GetCommUrl(jsonObject2.optString("facepic")));
						this.periods_list.getPeriods().add(periods);
					}
					back = "main";
				} else {
					back = "mainErr";
				}
				break;
			case 1:
				List<NameValuePair> chanyu_param = new ArrayList<NameValuePair>();
				chanyu_param.add(new BasicNameValuePair("c", "Periods"));
				chanyu_param.add(new BasicNameValuePair("a", "chanyu"));
				// The period number and the goods id both come from the first existing entry, so
				// the list must be non-empty before the call.
				chanyu_param.add(new BasicNameValuePair("qishu", chanyu_list.getChanyu().get(0).getQishu()));
				chanyu_param.add(new BasicNameValuePair("cookie", chanyu_list.getCookie()));
				chanyu_param.add(new BasicNameValuePair("id", chanyu_list.getChanyu().get(0).getGoodsid()));
				this.data = RequestByPost.postDate("http://api.example/api.php", chanyu_param);
				this.jsonObject = new JSONObject(this.data);
				if (this.jsonObject.optInt("code") == 1) {
					this.chanyu_list.setCode(this.jsonObject.optString("code"));
					this.chanyu_list.setPage(this.jsonObject.optString("page"));
					this.chanyu_list.setPages(this.jsonObject.optString("pages"));
					this.chanyu_list.setCount(this.jsonObject.optString("count"));
					this.chanyu_list.setTotal(this.jsonObject.optString("total"));
					this.chanyu_list.setRow(this.jsonObject.optString("row"));
					this.chanyu_list.setUid(this.jsonObject.optString("uid"));
					this.chanyu_list.setCookie(this.jsonObject.optString("cookie"));
					JSONArray jsonArray_chanyu = this.jsonObject.optJSONArray("periodsShow");
					// Cleared before refilling, so after success the list holds exactly the
					// reply's "periodsShow" entries.
					this.chanyu_list.getChanyu().clear();
					for (int i = 0; i < jsonArray_chanyu.length(); i++) {
						JSONObject jsonObject2 = (JSONObject) jsonArray_chanyu.opt(i);
						ChanYuEntity chanyu = new ChanYuEntity();
						chanyu.setGoodsid(jsonObject2.optString("goodsid"));
						chanyu.setUserid(jsonObject2.optString("userid"));
						chanyu.setCreatdate(jsonObject2.optString("creatdate"));
						chanyu.setQishu(jsonObject2.optString("qishu"));
						chanyu.setCount(jsonObject2.optString("count"));
						chanyu.setNickname(jsonObject2.optString("nickname"));
						chanyu.setFacepic(CommParam.GetCommUrl(jsonObject2.optString("facepic")));
						chanyu.setAddr(jsonObject2.optString("addr"));
						this.chanyu_list.getChanyu().add(chanyu);
					}
					// This branch returns the same strings as branch 2, so the listener cannot
					// tell the two apart by the value alone.
					back = "newest";
				} else {
					back = "newestErr";
				}
				break;
			case 2:
				// Cleared before the request, so after success the temp list holds only the page
				// fetched by this call, even if the request later fails.
				this.newest_list.getTempList().clear();
				List<NameValuePair> newest_param = new ArrayList<NameValuePair>();
				// `what` 0 asks for page 1 regardless of the stored page; `what` 1 asks for the
				// stored page plus one.
				if (this.newest_list.getWhat() == 0) {
					newest_param.add(new BasicNameValuePair("c", "Periods"));
					newest_param.add(new BasicNameValuePair("a", "news"));
					newest_param.add(new BasicNameValuePair("page", "1"));
					newest_param.add(new BasicNameValuePair("cookie", newest_list.getCookie()));
				} else if (this.newest_list.getWhat() == 1) {
					// Example: stored page 2 of 5 asks for page 3; at page 5 of 5 no field is
					// added and the parameter list stays empty.
					if (newest_list.getPage() < newest_list.getPages()) {
						int page = newest_list.getPage() + 1;
						newest_param.add(new BasicNameValuePair("c", "Periods"));
						newest_param.add(new BasicNameValuePair("a", "news"));
						newest_param.add(new BasicNameValuePair("page", page+""));
						newest_param.add(new BasicNameValuePair("cookie", newest_list.getCookie()));
					}
				} 
				// Sends the request whenever the stored page is not past the last page, including
				// the case where the parameter list above stayed empty.
				if (newest_list.getPage() <= newest_list.getPages()) {
					this.data = RequestByPost.postDate("http://api.example/api.php", newest_param);
					// An empty body skips parsing, so `new JSONObject("")` cannot throw here, and
					// the branch reports "newestErr" instead of null.
					if (this.data.equals("")) {
						back = "newestErr";
						break;
					} else {
						this.jsonObject = new JSONObject(this.data);
						if (this.jsonObject.optInt("code") == 1) {
							JSONArray jsonArray_newest = this.jsonObject.optJSONArray("periodsShow");
							this.newest_list.setCode(this.jsonObject.optString("code"));
							// "page" and "pages" are parsed as integers; if either is missing,
							// `optString` gives "" and `parseInt` throws, so the task reports
							// null.
							this.newest_list.setPage(Integer.parseInt(this.jsonObject.optString("page")));
							this.newest_list.setPages(Integer.parseInt(this.jsonObject.optString("pages")));
							this.newest_list.setCount(this.jsonObject.optString("count"));
							this.newest_list.setTotal(this.jsonObject.optString("total"));
							this.newest_list.setRow(this.jsonObject.optString("row"));
							this.newest_list.setUid(this.jsonObject.optString("uid"));
							this.newest_list.setCookie(this.jsonObject.optString("cookie"));
							for (int i = 0; i < jsonArray_newest.length(); i++) {
								JSONObject jsonObject2 = (JSONObject) jsonArray_newest.opt(i);
								TheNewestEntity newest = new TheNewestEntity();
								newest.setId(jsonObject2.optString("id"));
								newest.setTitle(jsonObject2.optString("title"));
								newest.setGoodsid(jsonObject2.optString("goodsid"));
								newest.setQishu(jsonObject2.optString("qishu"));
								newest.setTotal(jsonObject2.optString("total"));
								newest.setWinningcode(jsonObject2.optString("winningcode"));
								newest.setWinuserid(jsonObject2.optString("winuserid"));
								newest.setStatus(jsonObject2.optString("status"));
								newest.setPrice(jsonObject2.optString("price"));
								// Unlike the `opt` calls, `getLong` throws when "countdown" is
								// absent or not a number, which fails the whole task. The value is
								// multiplied by 100 before it is stored.
								newest.setCountdown(jsonObject2.getLong("countdown") * 100);
								newest.setImage(CommParam.GetCommUrl(jsonObject2.optString("image")));
								newest.setNickname(jsonObject2.optString("nickname"));
								newest.setFacepic(jsonObject2.optString("facepic"));
								newest.setLimit_buy(jsonObject2.optInt("limit_buy"));
								this.newest_list.getTempList().add(newest);
							}
							back = "newest";
						} else {
							back = "newestErr";
						}
					}
				}
				break;
			case 3:
				// Branch 3: entries are appended to whatever the cart list already holds; it is
				// not cleared here.
				List<NameValuePair> cart_param = new ArrayList<NameValuePair>();
				cart_param.add(new BasicNameValuePair("c", "ShopCart"));
				cart_param.add(new BasicNameValuePair("a", "index"));
				cart_param.add(new BasicNameValuePair("cookie", shopCart_list.getCookie()));
				this.data = RequestByPost.postDate("http://api.example/api.php", cart_param);
				if (this.data.equals("")) {
					back = "cartErr";
					break;
				} else {
					this.jsonObject = new JSONObject(this.data);
					if (this.jsonObject.optInt("code") == 1) {
						shopCart_list.setCode(this.jsonObject.optString("code"));
						// Cart paging fields are read as ints with `optInt`, which gives 0 for
						// missing keys, whereas branches 1 and 7 store the same keys as strings.
						shopCart_list.setPage(this.jsonObject.optInt("page"));
						shopCart_list.setPages(this.jsonObject.optInt("pages"));
						shopCart_list.setCount(this.jsonObject.optInt("count"));
						shopCart_list.setTotal(this.jsonObject.optInt("total"));
						shopCart_list.setRow(this.jsonObject.optInt("row"));
						shopCart_list.setUid(this.jsonObject.optString("uid"));
						shopCart_list.setCookie(this.jsonObject.optString("cookie"));
						JSONArray jsonArray_cart = this.jsonObject.optJSONArray("shopCart");
						for (int i = 0; i < jsonArray_cart.length(); i++) {
							JSONObject jsonObject2 = (JSONObject) jsonArray_cart.opt(i);
							ShopCartEntity shopCart = new ShopCartEntity();
							shopCart.setId(jsonObject2.optString("id"));
							shopCart.setNums(jsonObject2.optInt("nums"));
							// The reply uses the key "goodsId" here, while the other branches read
							// "goodsid"; the setter name `setUpddatedate` is used as it stands.
							shopCart.setGoodsid(jsonObject2.optString("goodsId"));
							shopCart.setUpddatedate(jsonObject2.optString("updatedate"));
							shopCart.setTitle(jsonObject2.optString("title"));
							shopCart.setQishu(jsonObject2.optInt("qishu"));
							shopCart.setImage(CommParam.GetCommUrl(jsonObject2.optString("image")));
							shopCart.setPrice(jsonObject2.optDouble("price"));
							shopCart.setFenshu(jsonObject2.optInt("fenshu"));
							shopCart.setCanyushu(jsonObject2.optInt("canyushu"));
							shopCart.setOriginprice(jsonObject2.optString("originprice"));
							shopCart.setLimit_buy(jsonObject2.optInt("limit_buy"));
							shopCart.setLimit_self(jsonObject2.optInt("limit_self"));
							shopCart_list.getShopCart().add(shopCart);
						}
						back = "cart";
					} else {
						back = "cartErr";
					}
				}
				break;
			case 4:
				// Branch 4: new addresses are appended to the existing list without clearing it
				// first.
				List<NameValuePair> addr_param = new ArrayList<NameValuePair>();
				addr_param.add(new BasicNameValuePair("c", "UserAddr"));
				addr_param.add(new BasicNameValuePair("a", "index"));
				addr_param.add(new BasicNameValuePair("cookie", useradd_list.getCookie()));
				this.data = RequestByPost.postDate("http://api.example/api.php", addr_param);
				this.jsonObject = new JSONObject(this.data);
				if (this.jsonObject.optInt("code") == 1) {
					// The reply code is stored through `setCade`; the other branches use
					// `setCode`.
					useradd_list.setCade(this.jsonObject.optString("code"));
					useradd_list.setCookie(this.jsonObject.optString("cookie"));
					JSONArray jsonArray_addr = this.jsonObject.optJSONArray("userAddr");
					for (int i = 0; i < jsonArray_addr.length(); i++) {
						JSONObject jsonObject2 = (JSONObject) jsonArray_addr.opt(i);
						UserAddrEntity user_add = new UserAddrEntity();
						user_add.setAddr(jsonObject2.optString("addr"));
						user_add.setAddr_id(jsonObject2.optString("addr_id"));
						user_add.setUserid(jsonObject2.optString("userid"));
						user_add.setPhone(jsonObject2.optString("phone"));
						user_add.setName(jsonObject2.optString("name"));
						user_add.setMore(jsonObject2.optString("more"));
						user_add.setStatus(jsonObject2.optString("status"));
						useradd_list.getUser_addr().add(user_add);
					}
					back = "addr";
				} else if (this.jsonObject.optInt("code") == 500) {
					back = "addrEmp";
				}else {
					back = "addrErr";
				}
				break;
			case 5:
				// Branch 5: records are appended to the existing list; a missing "list" array
				// makes `optJSONArray` return null, `length()` then throws, and the task reports
				// null.
				List<NameValuePair> recharge_param = new ArrayList<NameValuePair>();
				recharge_param.add(new BasicNameValuePair("c", "User"));
				recharge_param.add(new BasicNameValuePair("a", "recharge"));
				recharge_param.add(new BasicNameValuePair("cookie", recharge_list.getCookie()));
				this.data = RequestByPost.postDate("http://api.example/api.php", recharge_param);
				this.jsonObject = new JSONObject(this.data);
				if (this.jsonObject.optInt("code") == 1) {
					recharge_list.setCode(this.jsonObject.optString("code"));
					recharge_list.setCookie(this.jsonObject.optString("cookie"));
					JSONArray jsonArray_recharge = this.jsonObject.optJSONArray("list");
					for (int i = 0; i < jsonArray_recharge.length(); i++) {
						JSONObject jsonObject2 = (JSONObject) jsonArray_recharge.opt(i);
						RechargeEntity recharge = new RechargeEntity();
						recharge.setId(jsonObject2.optString("id"));
						recharge.setOrder_code(jsonObject2.optString("order_code"));
						recharge.setOrder_status(jsonObject2.optString("order_status"));
						recharge.setCost(jsonObject2.optString("cost"));
						// The cost is stored twice, as the raw string and as a double; `optDouble`
						// gives NaN when the value is missing or not numeric.
						recharge.setCostNo(jsonObject2.optDouble("cost"));
						recharge.setCreat_date(jsonObject2.optString("creat_date"));
						recharge_list.getRecharge().add(recharge);
					}
					back = "cz";
				} else {
					back = "czErr";
				}
				break;
			case 6:
				// Branch 6 makes two requests: it deletes the entry by id, and after a code-1
				// reply it fetches the cart again with the cookie the delete reply returned.
				List<NameValuePair> del_param = new ArrayList<NameValuePair>();
				del_param.add(new BasicNameValuePair("c", "ShopCart"));
				del_param.add(new BasicNameValuePair("a", "del"));
				del_param.add(new BasicNameValuePair("id", shop_cart.getId()));
				del_param.add(new BasicNameValuePair("cookie", shop_cart.getCookie()));
				this.data = RequestByPost.postDate("http://api.example/api.php", del_param);
				this.jsonObject = new JSONObject(this.data);
				if (this.jsonObject.optInt("code") == 1) {
					shop_cart.setCode(this.jsonObject.optString("code"));
					// Needs the list passed through the three-argument constructor; with the
					// two-argument one, `shopCart_list` is null and this line throws.
					shopCart_list.setCode(this.jsonObject.optString("code"));
					shopCart_list.setPage(this.jsonObject.optInt("page"));
					shopCart_list.setPages(this.jsonObject.optInt("pages"));
					shopCart_list.setCount(this.jsonObject.optInt("count"));
					shopCart_list.setTotal(this.jsonObject.optInt("total"));
					shopCart_list.setRow(this.jsonObject.optInt("row"));
					shopCart_list.setUid(this.jsonObject.optString("uid"));
					shopCart_list.setCookie(this.jsonObject.optString("cookie"));
					List<NameValuePair> cart_param2 = new ArrayList<NameValuePair>();
					cart_param2.add(new BasicNameValuePair("c", "ShopCart"));
					cart_param2.add(new BasicNameValuePair("a", "index"));
					cart_param2.add(new BasicNameValuePair("cookie", shopCart_list.getCookie()));
					this.data = RequestByPost.postDate("http://api.example/api.php", cart_param2);
					// The old entries are dropped only when the reload returned a body; an empty
					// body keeps them, and the parse just below then throws, so the task reports
					// null even though the delete succeeded.
					if (this.data.length() > 0) {
						shopCart_list.getShopCart().clear();
					}
					this.jsonObject = new JSONObject(this.data);
					// This reads the reload's "shopCart" array without checking its "code"; the
					// stored cart fields above come from the delete reply.
					JSONArray jsonArray_cart1 = this.jsonObject.optJSONArray("shopCart");
					for (int i = 0; i < jsonArray_cart1.length(); i++) {
						JSONObject jsonObject2 = (JSONObject) jsonArray_cart1.opt(i);
						ShopCartEntity shopCart = new ShopCartEntity();
						shopCart.setId(jsonObject2.optString("id"));
						shopCart.setNums(jsonObject2.optInt("nums"));
						shopCart.setGoodsid(jsonObject2.optString("goodsId"));
						shopCart.setUpddatedate(jsonObject2.optString("updatedate"));
						shopCart.setTitle(jsonObject2.optString("title"));
						shopCart.setQishu(jsonObject2.optInt("qishu"));
						shopCart.setImage(CommParam.GetCommUrl(jsonObject2.optString("image")));
						shopCart.setPrice(jsonObject2.optDouble("price"));
						shopCart.setFenshu(jsonObject2.optInt("fenshu"));
						shopCart.setCanyushu(jsonObject2.optInt("canyushu"));
						shopCart.setOriginprice(jsonObject2.optString("originprice"));
						shopCart.setLimit_buy(jsonObject2.optInt("limit_buy"));
						shopCart.setLimit_self(jsonObject2.optInt("limit_self"));
						shopCart_list.getShopCart().add(shopCart);
					}
					back = "del";
				} else {
					back = "delErr";
				}
				break;
			case 7:
				// Branch 7: won periods are appended to the existing list without clearing it
				// first.
				List<NameValuePair> user_won_param = new ArrayList<NameValuePair>();
				user_won_param.add(new BasicNameValuePair("c", "User"));
				user_won_param.add(new BasicNameValuePair("a", "periods"));
				user_won_param.add(new BasicNameValuePair("cookie", user_won_list.getCookie()));
				this.data = RequestByPost.postDate("http://api.example/api.php", user_won_param);
				this.jsonObject = new JSONObject(this.data);
				if (this.jsonObject.optInt("code") == 1) {
					user_won_list.setCode(this.jsonObject.optString("code"));
					user_won_list.setPage(this.jsonObject.optString("page"));
					user_won_list.setPages(this.jsonObject.optString("pages"));
					user_won_list.setCount(this.jsonObject.optString("count"));
					user_won_list.setTotal(this.jsonObject.optString("total"));
					user_won_list.setRow(this.jsonObject.optString("row"));
					user_won_list.setUid(this.jsonObject.optString("uid"));
					user_won_list.setCookie(this.jsonObject.optString("cookie"));
					// The reply puts the records under "periods"; if that key is missing,
					// `optJSONArray` returns null and the loop throws, which yields null.
					JSONArray jsonArray_won = this.jsonObject.optJSONArray("periods");
					for (int i = 0; i < jsonArray_won.length(); i++) {
						JSONObject jsonObject2 = (JSONObject) jsonArray_won.opt(i);
						UserWonEntity won = new UserWonEntity();
						won.setId(jsonObject2.optString("id"));
						won.setGoodsid(jsonObject2.optString("goodsid"));
						won.setImage(CommParam.GetCommUrl(jsonObject2.optString("image")));
						won.setQishu(jsonObject2.optString("qishu"));
						won.setDisclosedate(jsonObject2.optString("disclosedate"));
						won.setFlag(jsonObject2.optInt("flag"));
						won.setWinningcode(jsonObject2.optString("winningcode"));
						won.setWinuserid(jsonObject2.optString("winuserid"));
						won.setTitle(jsonObject2.optString("title"));
						won.setChanyu(jsonObject2.optString("chanyu"));
						won.setExpcom(jsonObject2.optString("expcom"));
						won.setExpno(jsonObject2.optString("expno"));
						won.setExpcode(jsonObject2.optString("expcode"));
						user_won_list.getUser_won().add(won);
					}
					back = "zjjl";
				} else {
					back = "zjjlErr";
				}
				break;
			case 8:
				// Branch 8: the cart entry's id is sent in the field "data" rather than "id".
				List<NameValuePair> buy_param = new ArrayList<NameValuePair>();
				buy_param.add(new BasicNameValuePair("c", "ShopBuy"));
				buy_param.add(new BasicNameValuePair("a", "buy"));
				buy_param.add(new BasicNameValuePair("data", shop_cart.getId()));
				buy_param.add(new BasicNameValuePair("cookie", shop_cart.getCookie()));
				this.data = RequestByPost.postDate("http://api.example/api.php", buy_param);
				if (this.data.equals("")) {
					back = "buyErr";
					break;
				} else {
					this.jsonObject = new JSONObject(this.data);
					// Code and cookie are stored before the outcome is checked, so the entity
					// holds them after success and after failure alike; "msg" is likewise stored
					// on both paths.
					shop_cart.setCode(this.jsonObject.optString("code"));
					shop_cart.setCookie(this.jsonObject.optString("cookie"));
					if (this.jsonObject.optInt("code") == 1) {
						back = "buy";
						shop_cart.setCode(this.jsonObject.optString("code"));
						shop_cart.setMsg(this.jsonObject.optString("msg"));
					} else {
						shop_cart.setCode(this.jsonObject.optString("code"));
						shop_cart.setMsg(this.jsonObject.optString("msg"));
						back = "buyErr";
					}
				}
				break;
			case 9:
				// Branch 9 stores nothing from the reply and only reports "getaward" or
				// "getawardErr".
				List<NameValuePair> useradd_param = new ArrayList<NameValuePair>();
				useradd_param.add(new BasicNameValuePair("c", "User"));
				useradd_param.add(new BasicNameValuePair("a", "getaward"));
				// The fields are taken from the entity as they stand: goods id from `getName`,
				// period from `getPhone`, and cookie from `getMore`.
				useradd_param.add(new BasicNameValuePair("goodsid", userAdd.getName()));
				useradd_param.add(new BasicNameValuePair("qishu", userAdd.getPhone()));
				useradd_param.add(new BasicNameValuePair("addr_id", userAdd.getAddr_id()));
				useradd_param.add(new BasicNameValuePair("cookie", userAdd.getMore()));
				this.data = RequestByPost.postDate("http://api.example/api.php", useradd_param);
				if (this.data.equals("")) {
					back = "getawardErr";
					break;
				} else {
					this.jsonObject = new JSONObject(this.data);
					if (this.jsonObject.optInt("code") == 1) {
						back = "getaward";
					} else {
						back = "getawardErr";
					}
				}
				
				break;
			case 10:
				// Branch 10 sends the id, period, requested page and uid; no cookie is sent.
				List<NameValuePair> number_param = new ArrayList<NameValuePair>();
				number_param.add(new BasicNameValuePair("c", "Goods"));
				number_param.add(new BasicNameValuePair("a", "getCode"));
				number_param.add(new BasicNameValuePair("id", myNumber.getId()));
				number_param.add(new BasicNameValuePair("qishu", myNumber.getQishu()));
				number_param.add(new BasicNameValuePair("page", myNumber.getPage()+""));
				number_param.add(new BasicNameValuePair("uid", myNumber.getUid()));
				this.data = RequestByPost.postDate("http://api.example/api.php", number_param);
				if (this.data.equals("")) {
					back = "codeErr";
					break;
				} else {
					this.jsonObject = new JSONObject(this.data);
					if (this.jsonObject.optInt("code") == 1) {
						JSONArray jsonArray_number = this.jsonObject.optJSONArray("list");
						// The array's JSON text loses its brackets and all double quotes, e.g.
						// ["101","102"] becomes 101,102, which is stored as one string.
						String numbers = jsonArray_number.toString().substring(1,jsonArray_number.toString().length() - 1).replace("\"", "");
						this.myNumber.setList(numbers);
						this.myNumber.setCode(this.jsonObject.optString("code"));
						// Page and page count come from the reply, so the next call on this entity
						// asks for the page the server last returned.
						this.myNumber.setPage(this.jsonObject.optInt("page"));
						this.myNumber.setPages(this.jsonObject.optInt("pages"));
						back = "code";
					} else {
						back = "codeErr";
					}
				}
				break;

			// Any other `nub` sends nothing and returns "", which the listener receives through
			// `onPostExecute`.
			default:
				break;
			}
		}catch (Throwable e) {
			// Catching `Throwable` turns every failure into a null result: parse errors on empty
			// bodies, missing arrays, bad integers, and null fields from a constructor that does
			// not match `nub`.
			e.printStackTrace();
			back = null;
		}
		return back;
	}
	
	/**
	 * Runs on the UI thread with the value from `doInBackground`; non-null values, "" included, go
	 * to `onPostExecute` and null goes to `onExecuteError`, which therefore always receives null.
	 */
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if(result != null){
			listener.onPostExecute(result);
		}else{
			listener.onExecuteError(result);
		}
	}

	/**
	 * Forwards `null` to the listener, whatever values were published.
	 */
	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
		listener.onProgressUpdate(null);
	}
}
