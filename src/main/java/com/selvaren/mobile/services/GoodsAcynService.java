/*
 * Runs one of eleven POST requests to a shop API on an AsyncTask worker thread, picked by an
 * integer code, then parses the JSON reply into the entity object given to the constructor. Each
 * constructor stores one entity and copies that entity's completion listener. doInBackground
 * switches on the code, fills the entity's lists, cookie and paging fields, and returns a short
 * status token such as "main" or "gdlsErr". onPostExecute then passes the token to the listener on
 * the UI thread, or reports an error when an exception turned the result into null. The caller
 * must pair each code with the constructor for the entity that case reads, because the other
 * entity fields stay null.
 */
package com.selvaren.mobile.services;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.comm.RequestByPost;
import com.selvaren.mobile.entity.AllGoodsListEntity;
import com.selvaren.mobile.entity.BannerEntity;
import com.selvaren.mobile.entity.GoodsDetailsEntity;
import com.selvaren.mobile.entity.GoodsEntity;
import com.selvaren.mobile.entity.GoodsListEntity;
import com.selvaren.mobile.entity.GoodsTypeEntity;
import com.selvaren.mobile.entity.PeriodsShowEntity;
import com.selvaren.mobile.entity.ShowListEntity;
import com.selvaren.mobile.entity.SortDataEntity;
import com.selvaren.mobile.entity.TheNewestEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("NewApi") 
public class GoodsAcynService extends AsyncTask<Object, Object, Object> {
	
	/**
	 * Target entities. Each instance sets exactly one of these, through whichever constructor ran,
	 * and the switch case chosen by nub dereferences only its own.
	 */
	private GoodsListEntity goodsList;
	/**
	 * Last parsed reply. It is a field rather than a local, so it keeps the most recent response
	 * after doInBackground returns.
	 */
	private JSONObject jsonObject;
	/**
	 * Raw body of the last response. Every case overwrites it before parsing.
	 */
	private String data ="";
	private GoodsDetailsEntity goodsDetail;
	private ShowListEntity list_show;
	private SortDataEntity mySortData;
	private AllGoodsListEntity all_goods;
	/**
	 * Copied from the entity once, at construction time. Replacing the entity's listener
	 * afterwards does not change where this task reports.
	 */
	private OnAsyncCompletionListener listener;
	/**
	 * Request selector. Codes 0, 7 and 8 use goodsList; 1, 6, 9 and 10 use all_goods; 2 and 5 use
	 * list_show; 3 uses goodsDetail; 4 uses mySortData.
	 */
	private int nub;
	
	/**
	 * Pairs with codes 1, 6, 9 and 10. getListener is called here, so a null entity throws
	 * NullPointerException before the task is created.
	 */
	public GoodsAcynService(AllGoodsListEntity all_goods, int nub) {
		this.all_goods=	all_goods;
		listener = all_goods.getListener();
		this.nub = nub;
	}

	/**
	 * Pairs with code 3. The entity must already hold a goods object, because the request reads
	 * its goods id and period from it.
	 */
	public GoodsAcynService(GoodsDetailsEntity goodsDetail, int nub) {
		this.goodsDetail=	goodsDetail;
		listener = goodsDetail.getListener();
		this.nub = nub;
	}

	/**
	 * Pairs with codes 0, 7 and 8. These codes fill the home page lists on this entity.
	 */
	public GoodsAcynService(GoodsListEntity goodsList, int nub) {
		this.goodsList=	goodsList;
		listener = goodsList.getListener();
		this.nub = nub;
	}

	/**
	 * Pairs with code 4. The category list is appended to this entity's type list.
	 */
	public GoodsAcynService(SortDataEntity mySortData, int nub) {
		this.mySortData=	mySortData;
		listener = mySortData.getListener();
		this.nub = nub;
	}

	/**
	 * Pairs with codes 2 and 5. Code 2 fills the temporary list and code 5 fills the show list.
	 */
	public GoodsAcynService(ShowListEntity list_show, int nub) {
		this.list_show=	list_show;
		listener = list_show.getListener();
		this.nub = nub;
	}

	
	
	/**
	 * Runs on the worker thread and returns the token held in back. Any code outside 0 to 10
	 * leaves back as the empty string, and so does a skipped paging guard in cases 1, 9 and 10.
	 * That empty string is still non-null, so it reaches the listener's onPostExecute. Any
	 * throwable is caught at the end and yields null, including a JSON parse error, a missing
	 * array, a bad cast, or a null entity for the chosen code.
	 */
	@Override
	protected Object doInBackground(Object... params) {
		String back = "";
		try {
		switch (nub) {
		case 0:			// 首页数据
			List<NameValuePair> params_main = new ArrayList<NameValuePair>();
    		params_main.add(new BasicNameValuePair("c", "index"));
        	params_main.add(new BasicNameValuePair("a", "index"));
        	params_main.add(new BasicNameValuePair("cookie", goodsList.getCookie()));
        	// Only cases 0, 4, 7 and 8 test for an empty body before parsing. The other cases hand
        	// the body straight to new JSONObject, which throws on empty text, and that path ends
        	// in null.
        	data = RequestByPost.postDate("http://api.shop.example/api.php", params_main);
    		// 判断请求返回值
    		if (!data.equals("")){
    			// optInt returns 0 when code is missing or not numeric, so only a numeric 1 counts
    			// as success. Anything else gives mainErr.
    			jsonObject = new JSONObject(data);
    			// 首页数据
                if (jsonObject.optInt("code") == 1) {
                	goodsList.setCode(jsonObject.optString("code"));
                	goodsList.setCookie(jsonObject.optString("cookie"));
                	// These sharing values go into static fields on CommParam, so the whole app
                	// sees them. They are written from the worker thread, before the listener is
                	// told.
                	CommParam.SHARE_TIMES = jsonObject.optString("sharetimes");
                	CommParam.SHARE_MONEY = jsonObject.optString("sharemoney");
                	// Banner滚动栏
                	JSONArray jsonArray_banner = new JSONArray();
                	// optJSONArray returns null when the key is missing or is not an array.
                	// length() then throws and the whole request ends in null, so each of the five
                	// arrays on this page must be present.
                	jsonArray_banner = jsonObject
                            .optJSONArray("banner");
                	// Each home list is cleared before refilling, so a reload replaces its content
                	// rather than appending. Clearing and adding both happen on the worker thread.
                	goodsList.getBanner_list().clear();
                	for (int i = 0; i < jsonArray_banner.length(); i++) {
                		BannerEntity banner = new BannerEntity();
                        // The cast throws ClassCastException if an array element is not an object.
                        // The catch below turns that into a null result.
                        final JSONObject jsonObject2 = (JSONObject) jsonArray_banner
                                .opt(i);
                        banner.setId(jsonObject2.optString("id"));
                        banner.setGoodsId(jsonObject2.optString("goodsid"));
                        banner.setType(jsonObject2.optString("type"));
                        banner.setTitle(jsonObject2.optString("title"));
                        // Every URL and image field in this class goes through
                        // CommParam.GetCommUrl before it is stored.
                        banner.setUrl(CommParam.GetCommUrl(jsonObject2.optString("url")));
                        banner.setTaxis(jsonObject2.optInt("taxis"));
                        banner.setCreatDate(jsonObject2.optString("creatdate"));
                        goodsList.getBanner_list().add(banner);
                	}
                	// 商品分类
                	JSONArray jsonArray_type = new JSONArray();
                	jsonArray_type = jsonObject
                            .optJSONArray("type");
                	goodsList.getType_list().clear();
                	for (int i = 0; i < jsonArray_type.length(); i++) {
                        final JSONObject jsonObject2 = (JSONObject) jsonArray_type
                                .opt(i);
                        GoodsTypeEntity object = new GoodsTypeEntity();
                        object.setId(jsonObject2.optString("id"));
                        object.setUrl(CommParam.GetCommUrl(jsonObject2.optString("url_main")));
                        object.setTitle(jsonObject2.optString("typename"));
                        goodsList.getType_list().add(object);
                	}
                	// 最新揭晓
                	JSONArray jsonArray_newest = new JSONArray();
    				jsonArray_newest = jsonObject.optJSONArray("countdown");
    				goodsList.getNewest_list().clear();
                	for (int i = 0; i < jsonArray_newest.length(); i++) {
                		
                        final JSONObject jsonObject2 = (JSONObject) jsonArray_newest
                                .opt(i);
                        TheNewestEntity newest = new TheNewestEntity();
                        
                        newest.setId(jsonObject2.optString("id"));
                        newest.setGoodsid(jsonObject2.optString("goodsid"));
                        newest.setTitle(jsonObject2.optString("title"));
                        newest.setQishu(jsonObject2.optString("qishu"));
                        newest.setTotal(jsonObject2
                                .optString("total"));
                        newest.setDisclosedate(jsonObject2.optString("disclosedate"));
                        // getLong is strict, unlike the opt getters, so one entry without a
                        // numeric countdown fails the whole response. The value is stored
                        // multiplied by 100; for example, 45 becomes 4500.
                        newest.setCountdown(jsonObject2
                                .getLong("countdown") * 100L);
                        newest.setWinningcode(jsonObject2.optString("winningcode"));
                        newest.setStatus(jsonObject2.optString("status"));
                        newest.setWinuserid(jsonObject2.optString("winuserid"));
                        newest.setImage(CommParam.GetCommUrl(jsonObject2.optString("image")));
                        newest.setNickname(jsonObject2.optString("nickname"));
                        newest.setFacepic(CommParam.GetCommUrl(jsonObject2.optString("facepic")));
                        
                        goodsList.getNewest_list().add(newest);
                	}
                	// 商品列表
					JSONArray jsonArray_goods = new JSONArray();
					jsonArray_goods = jsonObject.optJSONArray("goods");
					goodsList.getGoods_list().clear();
					for (int i = 0; i < jsonArray_goods.length(); i++) {
						final JSONObject jsonObject2 = (JSONObject) jsonArray_goods
								.opt(i);
						GoodsEntity goods = new GoodsEntity();
						goods.setId(jsonObject2.optString("id"));
						goods.setGoodsId(jsonObject2.optString("goodsid"));
						goods.setTitle(jsonObject2.optString("title"));
						goods.setQishu(jsonObject2.optString("qishu"));
						// getDouble also throws when total is missing or not numeric. The result
						// is narrowed to float; for example, 12.5 is stored as 12.5f.
						goods.setTotal((float)(jsonObject2.getDouble("total")));
						goods.setFenshu(jsonObject2.optString("fenshu"));
						goods.setCanyushu(jsonObject2.optString("canyushu"));
						goods.setImageUrl((CommParam.GetCommUrl(jsonObject2.optString("image"))));
						goodsList.getGoods_list().add(goods);
					}
					// 晒单
                	JSONArray jsonArray_show = new JSONArray();
					jsonArray_show = jsonObject.optJSONArray("periodsShow");
					goodsList.getShow_list().clear();
					for (int i = 0; i < jsonArray_show.length(); i++) {
						final JSONObject jsonObject2 = (JSONObject) jsonArray_show
								.opt(i);
						// Show entries reuse TheNewestEntity, and only id, goodsid, title, content
						// and the first picture are filled.
						TheNewestEntity newest = new TheNewestEntity();
						newest.setId(jsonObject2.optString("id"));
						newest.setGoodsid(jsonObject2.optString("goodsid"));
						newest.setTitle(jsonObject2.optString("title"));
						newest.setContent(jsonObject2.optString("content"));
						newest.setImage(CommParam.GetCommUrl(jsonObject2.optString("pic1")));
						goodsList.getShow_list().add(newest);
					}
					back = "main";
                } else {
                	back = "mainErr"; 
                }
    		} else {
    			back = "mainErr";
    		}
			break;
		// Paged listing of all goods, written into the temporary list.
		case 1:		// 所有商品
			// The temporary list is cleared before the paging guard. When the guard skips the
			// request, the caller still finds an empty temporary list.
			all_goods.getTemp_list().clear();
			List<NameValuePair> params_GoodsList = new ArrayList<NameValuePair>();
        	// what 0 asks for the first page and sends no page parameter. what 1 asks for the next
        	// page. Any other value leaves the parameter list empty, yet the request is still sent
        	// if the guard passes.
        	if(all_goods.getWhat()==0){
        		params_GoodsList.add(new BasicNameValuePair("c", "Goods"));
        		params_GoodsList.add(new BasicNameValuePair("a", "index"));
        		params_GoodsList.add(new BasicNameValuePair("sortType", all_goods.getSortType()));
        		params_GoodsList.add(new BasicNameValuePair("type", all_goods.getType()));
            	params_GoodsList.add(new BasicNameValuePair("cookie", all_goods.getCookie()));
        	}else if(all_goods.getWhat()==1){
        		// The next page number is the stored page plus one; for example, a stored page of
        		// 2 sends "3".
        		int i = all_goods.getPage();
        		i++;
				params_GoodsList.add(new BasicNameValuePair("c", "Goods"));
        		params_GoodsList.add(new BasicNameValuePair("a", "index"));
        		params_GoodsList.add(new BasicNameValuePair("sortType", all_goods.getSortType()));
        		params_GoodsList.add(new BasicNameValuePair("type", all_goods.getType()));
            	params_GoodsList.add(new BasicNameValuePair("cookie", all_goods.getCookie()));
            	params_GoodsList.add(new BasicNameValuePair("page", i+""));
        	}
			// The guard compares the stored page, not the incremented one. With page 2 and pages
			// 5, page 3 is requested. With page 6 and pages 5, nothing is sent, and back stays the
			// empty string.
			if(all_goods.getPage()<=all_goods.getPages()){
				data = RequestByPost.postDate("http://api.shop.example/api.php", params_GoodsList);
				jsonObject = new JSONObject(data);
				if (jsonObject.optInt("code") == 1){
					// The server's cookie and paging values overwrite the entity's own, so the
					// next what-1 call continues from the page the server reports.
					all_goods.setCookie(jsonObject.optString("cookie"));
					all_goods.setCode(jsonObject.optString("code"));
					all_goods.setPages(jsonObject.optInt("pages"));
					all_goods.setPage(jsonObject.optInt("page"));
					all_goods.setCount(jsonObject.optInt("count"));
					all_goods.setTotal(jsonObject.optInt("total"));
					all_goods.setRow(jsonObject.optInt("row"));
					
					JSONArray jsonArray_goodslist = new JSONArray();
					jsonArray_goodslist = jsonObject.optJSONArray("goods");
					// Items are added to the temporary list only. The entity's main goods list is
					// not touched here.
					for(int i = 0; i<jsonArray_goodslist.length(); i++){
						final JSONObject jsonObject2 = (JSONObject) jsonArray_goodslist
								.opt(i);
						GoodsEntity goods = new GoodsEntity();
						goods.setId(jsonObject2.optString("id"));
						goods.setTitle(jsonObject2.optString("title"));
						goods.setTypeId(jsonObject2.optInt("typeid"));
						goods.setDescription(jsonObject2.optString("description"));
						goods.setImageUrl((CommParam.GetCommUrl(jsonObject2.optString("image"))));
						goods.setCanyushu(jsonObject2.optString("canyushu"));
						goods.setFenshu(jsonObject2.optString("fenshu"));
						goods.setPrice(jsonObject2.optString("price"));
						goods.setQishu(jsonObject2.optString("qishu"));
						goods.setOriginprice(jsonObject2.optString("originprice"));
						goods.setLimit_buy(jsonObject2.optInt("limit_buy"));
						all_goods.getTemp_list().add(goods);
					}
					back = "gdls";
				}else{
					back = "gdlsErr";
				}
			}
			break;
		// Paged listing of all shows. There is no pages guard, so the request is always sent.
		case 2:		// 所有晒单
			// The temporary list is emptied before the request, so a failed request leaves it
			// empty.
			list_show.getTemp_list().clear();
			List<NameValuePair> params_ShowList = new ArrayList<NameValuePair>();
        	if(list_show.getWhat()==0){
        		params_ShowList.add(new BasicNameValuePair("c", "PeriodsShow"));
        		params_ShowList.add(new BasicNameValuePair("a", "index"));
        		params_ShowList.add(new BasicNameValuePair("cookie", list_show.getCookie()));
        	}else if(list_show.getWhat()==1){
        		// As with goods, what 1 requests the stored page plus one; for example, page 4
        		// sends "5".
        		int i = list_show.getPage();
        		i++;
        		params_ShowList.add(new BasicNameValuePair("c", "PeriodsShow"));
        		params_ShowList.add(new BasicNameValuePair("a", "index"));
        		params_ShowList.add(new BasicNameValuePair("page", i+""));
        		params_ShowList.add(new BasicNameValuePair("cookie", list_show.getCookie()));
        	}
			data = RequestByPost.postDate("http://api.shop.example/api.php", params_ShowList);
			jsonObject = new JSONObject(data);
			if (jsonObject.optInt("code") == 1){
				list_show.setCookie(jsonObject.optString("cookie"));
				// The cookie, page count and current page are taken from the reply for the next
				// call.
				list_show.setPages(jsonObject.optInt("pages"));
				list_show.setPage(jsonObject.optInt("page"));
				JSONArray jsonArray_periodsShow = new JSONArray();
				jsonArray_periodsShow = jsonObject.optJSONArray("periodsShow");
				for(int i = 0; i<jsonArray_periodsShow.length(); i++){
					final JSONObject jsonObject2 = (JSONObject) jsonArray_periodsShow
							.opt(i);
					PeriodsShowEntity show = new PeriodsShowEntity();
					show.setId(jsonObject2.optString("id"));
					show.setGoodsid(jsonObject2.optString("goodsid"));
					show.setUserid(jsonObject2.optString("userid"));
					show.setTitle(jsonObject2.optString("title"));
					show.setContent(jsonObject2.optString("content"));
					show.setPic1(CommParam.GetCommUrl(jsonObject2.optString("pic1")));
					show.setPic2(CommParam.GetCommUrl(jsonObject2.optString("pic2")));
					show.setPic3(CommParam.GetCommUrl(jsonObject2.optString("pic3")));
					show.setCreatdate(jsonObject2.optString("creatdate"));
					show.setNickname(jsonObject2.optString("nickname"));
					show.setFacepic(CommParam.GetCommUrl(jsonObject2.optString("facepic")));
					list_show.getTemp_list().add(show);
				}
				back = "swls";
			}else{
				back = "swlsErr";
			}
			break;
		case 3:		// 商品详情
			// The id and period come from the goods object currently held by goodsDetail, so that
			// object must be set before execute.
			List<NameValuePair> params_detail = new ArrayList<NameValuePair>();
    		params_detail.add(new BasicNameValuePair("c", "Goods"));
        	params_detail.add(new BasicNameValuePair("a", "info"));
        	params_detail.add(new BasicNameValuePair("cookie", goodsDetail.getCookie()));
        	params_detail.add(new BasicNameValuePair("id", goodsDetail.getGoods_list().getGoodsId()));
        	params_detail.add(new BasicNameValuePair("period", goodsDetail.getGoods_list().getQishu()));
        	data = RequestByPost.postDate("http://api.shop.example/api.php", params_detail);
    		
    		jsonObject = new JSONObject(data);
	        if (jsonObject.optInt("code") == 1) {
	        	goodsDetail.setCookie(jsonObject.optString("cookie"));
				// 图片
				JSONArray jsonArray_images = new JSONArray();
				jsonArray_images = jsonObject.optJSONArray("images");
				// A fresh GoodsEntity is built, and at the end it replaces the held one. Any field
				// absent from the reply does not carry over from the old object.
				GoodsEntity goods = new GoodsEntity();
				for (int i = 0; i < jsonArray_images.length(); i++) {
					// Each element of images is turned into a string and then passed through
					// GetCommUrl.
					String imagePath = jsonArray_images.get(i).toString();
					goods.getImages().add(
							CommParam.GetCommUrl(imagePath));
				}
				// 商品信息
				JSONObject jobGoods = jsonObject.getJSONObject("goods");
				// The getJSONObject call above throws when goods is missing, which ends the
				// request in null. The stored id comes from psid.
				goods.setId(jobGoods.optString("psid"));
				goods.setGoodsId(jobGoods.optString("goodsid"));
				goods.setTypeId(jobGoods.optInt("typeid"));
				goods.setTitle(jobGoods.optString("title"));
				goods.setImageUrl(CommParam.GetCommUrl(jobGoods.optString("image")));
				goods.setDescription(jobGoods.optString("description"));
				goods.setOriginprice(jobGoods.optString("originprice"));
				goods.setLimit_buy(jobGoods.optInt("limit_buy"));
				goods.setQishu(jobGoods.optString("qishu"));
				goods.setFenshu(jobGoods.optString("fenshu"));
				goods.setCanyushu(jobGoods.optString("canyushu"));
				goods.setPrice(jobGoods.optString("price"));
				goods.setDisclosedate(jobGoods.optString("disclosedate"));
				goods.setStatus(jobGoods.optString("status"));
				goods.setWinningcode(jobGoods.optString("winningcode"));
				// Strict like the other countdown reads, and also scaled by 100; for example, 30
				// becomes 3000.
				goods.setCountdown(jobGoods.getLong("countdown") * 100L);
				
				// The detail entity now holds the newly parsed goods object in place of the one
				// that supplied the request ids.
				goodsDetail.setGoods_list(goods);
				back = "detail";
	        }else{
	        	back = "detailErr";
	        }
			break;
		case 4:		// 分类
			// The category request sends no cookie.
			List<NameValuePair> params_type = new ArrayList<NameValuePair>();
        	params_type.add(new BasicNameValuePair("c", "GoodsType"));
        	params_type.add(new BasicNameValuePair("a", "index"));
        	data = RequestByPost.postDate("http://api.shop.example/api.php", params_type);
        	// An empty body is reported as classErr directly, instead of going through a parse
        	// exception.
        	if(data.equals("")){
        		back = "classErr";
        	}else{
        		jsonObject = new JSONObject(data);
    			if (jsonObject.optInt("code") == 1) {
    				JSONArray jsonArray_type = new JSONArray();
    				jsonArray_type = jsonObject.optJSONArray("type");
    				// myType is never cleared here, so running this code twice on the same entity
    				// adds a second copy of every category.
    				for (int i = 0; i < jsonArray_type.length(); i++) {
    					final JSONObject jsonObject2 = (JSONObject) jsonArray_type
    							.opt(i);
    					GoodsTypeEntity goods_type = new GoodsTypeEntity();
    					goods_type.setId(jsonObject2.optString("id"));
						goods_type.setTitle(jsonObject2.optString("title"));
						// Indexes are one-based; for example, the third array element gets index
						// 3.
						goods_type.setIndex(i+1);
						// optString gives "" for a missing id, so equals is never called on null.
						// If no id matches, selectIndex and textTitle keep their old values. If
						// several match, the last match wins.
						if(goods_type.getId().equals(mySortData.getType())){
							mySortData.setSelectIndex(goods_type.getIndex());
							mySortData.setTextTitle(goods_type.getTitle());
						}
						goods_type.setUrl(CommParam.GetCommUrl(jsonObject2.optString("url")));
						goods_type.setStatus(jsonObject2.optString("status"));
						goods_type.setTaxis(jsonObject2.optString("taxis"));
						mySortData.getMyType().add(goods_type);
    				}
    				back = "class";
    			}else{
    				back = "classErr";
    			}
        	}
			break;
		// Shows for a single user.
		case 5: // 我的晒单
			// This case sends uid and no page. Results are appended straight to the show list,
			// which is not cleared first, and the cookie and paging fields are left as they were.
			List<NameValuePair> params_MyShowList = new ArrayList<NameValuePair>();
        	params_MyShowList.add(new BasicNameValuePair("c", "PeriodsShow"));
			params_MyShowList.add(new BasicNameValuePair("a", "index"));
			params_MyShowList.add(new BasicNameValuePair("cookie", list_show.getCookie()));
        	params_MyShowList.add(new BasicNameValuePair("uid", list_show.getUid()));
        	
			data = RequestByPost.postDate("http://api.shop.example/api.php", params_MyShowList);
			jsonObject = new JSONObject(data);
			if (jsonObject.optInt("code") == 1){
				JSONArray jsonArray_myShow = new JSONArray();
				jsonArray_myShow = jsonObject.optJSONArray("periodsShow");
				for(int i = 0; i<jsonArray_myShow.length(); i++){
					final JSONObject jsonObject2 = (JSONObject) jsonArray_myShow
							.opt(i);
					PeriodsShowEntity show = new PeriodsShowEntity();
					show.setId(jsonObject2.optString("id"));
					show.setGoodsid(jsonObject2.optString("goodsid"));
					show.setUserid(jsonObject2.optString("userid"));
					show.setTitle(jsonObject2.optString("title"));
					show.setContent(jsonObject2.optString("content"));
					show.setPic1(CommParam.GetCommUrl(jsonObject2.optString("pic1")));
					show.setPic2(CommParam.GetCommUrl(jsonObject2.optString("pic2")));
					show.setPic3(CommParam.GetCommUrl(jsonObject2.optString("pic3")));
					show.setCreatdate(jsonObject2.optString("creatdate"));
					show.setNickname(jsonObject2.optString("nickname"));
					show.setFacepic(CommParam.GetCommUrl(jsonObject2.optString("facepic")));
					list_show.getShow_list().add(show);
				}
				back = "show";
			}else{
				back = "showErr";
			}
			break;
		case 6: // 搜索
			// Search sends only the query text, with no cookie or page. Matches are appended to
			// the goods list without clearing it, so repeated searches on one entity accumulate
			// results.
			List<NameValuePair> params_search = new ArrayList<NameValuePair>();
        	params_search.add(new BasicNameValuePair("c", "Goods"));
        	params_search.add(new BasicNameValuePair("a", "index"));
        	params_search.add(new BasicNameValuePair("q", all_goods.getSearch()));
        	data = RequestByPost.postDate("http://api.shop.example/api.php", params_search);
        	jsonObject = new JSONObject(data);
			if (jsonObject.optInt("code") == 1){
				all_goods.setCode(jsonObject.optString("code"));
				JSONArray jsonArray_search = new JSONArray();
	        	jsonArray_search = jsonObject.optJSONArray("goods");
	        	for(int i = 0; i<jsonArray_search.length(); i++){
	        		final JSONObject jsonObject2 = (JSONObject) jsonArray_search
							.opt(i);
					GoodsEntity goods = new GoodsEntity();
					goods.setId(jsonObject2.optString("id"));
					goods.setTitle(jsonObject2.optString("title"));
					goods.setDescription(jsonObject2.optString("description"));
					goods.setImageUrl(CommParam.GetCommUrl(jsonObject2.optString("image")));
					goods.setCanyushu(jsonObject2.optString("canyushu"));
					goods.setFenshu(jsonObject2.optString("fenshu"));
					goods.setPrice(jsonObject2.optString("price"));
					goods.setQishu(jsonObject2.optString("qishu"));
					goods.setTypeId(jsonObject2.optInt("typeid"));
					all_goods.getGoods_list().add(goods);
	        	}
				back = "search";
			}else{
				back = "searchErr";
			}
			break;
		case 7:		// 推荐
			// The entity's page is sent unchanged, not incremented, and no cookie is sent. A
			// successful reply replaces the contents of the goods list.
			List<NameValuePair> params_tuijian = new ArrayList<NameValuePair>();
        	params_tuijian.add(new BasicNameValuePair("c", "index"));
        	params_tuijian.add(new BasicNameValuePair("a", "recommend"));
        	params_tuijian.add(new BasicNameValuePair("page", goodsList.getPage()+""));
        	data = RequestByPost.postDate("http://api.shop.example/api.php", params_tuijian);
    		
    		if(!data.equals("")){
    			jsonObject = new JSONObject(data);
                if (jsonObject.optInt("code") == 1) {
                	// 商品列表
					JSONArray jsonArray_goods = new JSONArray();
					// Recommended items are read from the recommend key. They are stored with the
					// same fields the home page uses for goods.
					jsonArray_goods = jsonObject.optJSONArray("recommend");
					goodsList.getGoods_list().clear();
					for (int i = 0; i < jsonArray_goods.length(); i++) {
						final JSONObject jsonObject2 = (JSONObject) jsonArray_goods
								.opt(i);
						GoodsEntity goods = new GoodsEntity();
						goods.setId(jsonObject2.optString("id"));
						goods.setGoodsId(jsonObject2.optString("goodsid"));
						goods.setTitle(jsonObject2.optString("title"));
						goods.setQishu(jsonObject2.optString("qishu"));
						goods.setTotal((float)(jsonObject2.getDouble("total")));
						goods.setFenshu(jsonObject2.optString("fenshu"));
						goods.setCanyushu(jsonObject2.optString("canyushu"));
						goods.setImageUrl((CommParam.GetCommUrl(jsonObject2.optString("image"))));
						goodsList.getGoods_list().add(goods);
					}
					back = "tuijian";
                } else {
                	back = "tuijianErr"; 
                }
    		} else {
    			back = "tuijianErr";
    		}
			break;
		case 8:		// 最新
			// Sends no cookie or page. A successful reply replaces the newest list with the
			// publish array.
			List<NameValuePair> params_newestList = new ArrayList<NameValuePair>();
        	params_newestList.add(new BasicNameValuePair("c", "index"));
        	params_newestList.add(new BasicNameValuePair("a", "newPublish"));
        	data = RequestByPost.postDate("http://api.shop.example/api.php", params_newestList);
    		
    		if(!data.equals("")){
    			jsonObject = new JSONObject(data);
                if (jsonObject.optInt("code") == 1) {
                	
                	// 最新揭晓
                	JSONArray jsonArray_newest = new JSONArray();
    				jsonArray_newest = jsonObject.optJSONArray("publish");
    				goodsList.getNewest_list().clear();
                	for (int i = 0; i < jsonArray_newest.length(); i++) {
                		
                        final JSONObject jsonObject2 = (JSONObject) jsonArray_newest
                                .opt(i);
                        TheNewestEntity newest = new TheNewestEntity();
                        
                        newest.setId(jsonObject2.optString("id"));
                        newest.setGoodsid(jsonObject2.optString("goodsid"));
                        newest.setTitle(jsonObject2.optString("title"));
                        newest.setQishu(jsonObject2.optString("qishu"));
                        newest.setTotal(jsonObject2
                                .optString("total"));
                        newest.setDisclosedate(jsonObject2.optString("disclosedate"));
                        // One entry without a numeric countdown fails the whole request; a value
                        // of 12 is stored as 1200.
                        newest.setCountdown(jsonObject2
                                .getLong("countdown") * 100L);
                        newest.setWinningcode(jsonObject2.optString("winningcode"));
                        newest.setStatus(jsonObject2.optString("status"));
                        newest.setWinuserid(jsonObject2.optString("winuserid"));
                        newest.setImage(CommParam.GetCommUrl(jsonObject2.optString("image")));
                        newest.setNickname(jsonObject2.optString("nickname"));
                        newest.setFacepic(CommParam.GetCommUrl(jsonObject2.optString("facepic")));
                        
                        goodsList.getNewest_list().add(newest);
                	}
                	back = "newest";
                } else {
                	back = "newestErr"; 
                }
    		} else {
    			back = "newestErr";
    		}
			break;
		// All limited-purchase goods, written into the temporary list.
		case 9:		// 所有限购产品
			// Works like case 1 but uses action limit and sends no sortType or type. The same
			// clear-before-guard order applies.
			all_goods.getTemp_list().clear();
			List<NameValuePair> params_limit = new ArrayList<NameValuePair>();
        	if(all_goods.getWhat()==0){
        		params_limit.add(new BasicNameValuePair("c", "Goods"));
        		params_limit.add(new BasicNameValuePair("a", "limit"));
            	params_limit.add(new BasicNameValuePair("cookie", all_goods.getCookie()));
        	}else if(all_goods.getWhat()==1){
        		// The next page is the stored page plus one; for example, page 1 sends "2".
        		int i = all_goods.getPage();
        		i++;
				params_limit.add(new BasicNameValuePair("c", "Goods"));
        		params_limit.add(new BasicNameValuePair("a", "limit"));
            	params_limit.add(new BasicNameValuePair("cookie", all_goods.getCookie()));
            	params_limit.add(new BasicNameValuePair("page", i+""));
        	}
			// A stored page above pages skips the request, and the listener then receives the
			// empty string.
			if(all_goods.getPage()<=all_goods.getPages()){
				data = RequestByPost.postDate("http://api.shop.example/api.php", params_limit);
				jsonObject = new JSONObject(data);
				if (jsonObject.optInt("code") == 1){
					all_goods.setCookie(jsonObject.optString("cookie"));
					all_goods.setCode(jsonObject.optString("code"));
					all_goods.setPages(jsonObject.optInt("pages"));
					all_goods.setPage(jsonObject.optInt("page"));
					all_goods.setCount(jsonObject.optInt("count"));
					all_goods.setTotal(jsonObject.optInt("total"));
					all_goods.setRow(jsonObject.optInt("row"));
					
					JSONArray jsonArray_goodslist = new JSONArray();
					jsonArray_goodslist = jsonObject.optJSONArray("goods");
					for(int i = 0; i<jsonArray_goodslist.length(); i++){
						final JSONObject jsonObject2 = (JSONObject) jsonArray_goodslist
								.opt(i);
						GoodsEntity goods = new GoodsEntity();
						goods.setId(jsonObject2.optString("id"));
						goods.setTitle(jsonObject2.optString("title"));
						goods.setTypeId(jsonObject2.optInt("typeid"));
						goods.setDescription(jsonObject2.optString("description"));
						goods.setImageUrl((CommParam.GetCommUrl(jsonObject2.optString("image"))));
						goods.setCanyushu(jsonObject2.optString("canyushu"));
						goods.setFenshu(jsonObject2.optString("fenshu"));
						goods.setPrice(jsonObject2.optString("price"));
						goods.setQishu(jsonObject2.optString("qishu"));
						goods.setOriginprice(jsonObject2.optString("originprice"));
						goods.setLimit_buy(jsonObject2.optInt("limit_buy"));
						all_goods.getTemp_list().add(goods);
					}
					back = "gdls";
				}else{
					back = "gdlsErr";
				}
			}
			break;
			
		case 10:		// 根据分类显示商品
			// The controller and action are read from the entity, so this one case serves any
			// listing endpoint whose reply has the same paged goods shape.
			all_goods.getTemp_list().clear();
			List<NameValuePair> paramsLimit = new ArrayList<NameValuePair>();
        	if(all_goods.getWhat()==0){
        		paramsLimit.add(new BasicNameValuePair("c", all_goods.getC()));
        		paramsLimit.add(new BasicNameValuePair("a", all_goods.getA()));
        		paramsLimit.add(new BasicNameValuePair("cookie", all_goods.getCookie()));
        	}else if(all_goods.getWhat()==1){
        		// Same next-page rule: a stored page of 0 sends "1".
        		int i = all_goods.getPage();
        		i++;
        		paramsLimit.add(new BasicNameValuePair("c", all_goods.getC()));
        		paramsLimit.add(new BasicNameValuePair("a", all_goods.getA()));
        		paramsLimit.add(new BasicNameValuePair("cookie", all_goods.getCookie()));
        		paramsLimit.add(new BasicNameValuePair("page", i+""));
        	}
			// The same stored-page guard as cases 1 and 9. Paging fields are refreshed from the
			// reply only on success.
			if(all_goods.getPage()<=all_goods.getPages()){
				data = RequestByPost.postDate("http://api.shop.example/api.php", paramsLimit);
				jsonObject = new JSONObject(data);
				if (jsonObject.optInt("code") == 1){
					all_goods.setCookie(jsonObject.optString("cookie"));
					all_goods.setCode(jsonObject.optString("code"));
					all_goods.setPages(jsonObject.optInt("pages"));
					all_goods.setPage(jsonObject.optInt("page"));
					all_goods.setCount(jsonObject.optInt("count"));
					all_goods.setTotal(jsonObject.optInt("total"));
					all_goods.setRow(jsonObject.optInt("row"));
					
					JSONArray jsonArray_goodslist = new JSONArray();
					jsonArray_goodslist = jsonObject.optJSONArray("goods");
					for(int i = 0; i<jsonArray_goodslist.length(); i++){
						final JSONObject jsonObject2 = (JSONObject) jsonArray_goodslist
								.opt(i);
						GoodsEntity goods = new GoodsEntity();
						goods.setId(jsonObject2.optString("id"));
						goods.setTitle(jsonObject2.optString("title"));
						goods.setTypeId(jsonObject2.optInt("typeid"));
						goods.setDescription(jsonObject2.optString("description"));
						goods.setImageUrl((CommParam.GetCommUrl(jsonObject2.optString("image"))));
						goods.setCanyushu(jsonObject2.optString("canyushu"));
						goods.setFenshu(jsonObject2.optString("fenshu"));
						goods.setPrice(jsonObject2.optString("price"));
						goods.setQishu(jsonObject2.optString("qishu"));
						goods.setOriginprice(jsonObject2.optString("originprice"));
						goods.setLimit_buy(jsonObject2.optInt("limit_buy"));
						all_goods.getTemp_list().add(goods);
					}
					back = "gdls";
				}else{
					back = "gdlsErr";
				}
			}
			break;
			}
			return back;
		} catch (Throwable e) {
			// Catching Throwable means errors end here as well as exceptions. The stack trace is
			// printed, and control falls through to return null.
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Object result) {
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
		// The listener is given null rather than the values. No publishProgress call appears in
		// doInBackground.
		listener.onProgressUpdate(null);
	}
}
