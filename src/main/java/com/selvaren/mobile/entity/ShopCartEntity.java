/*
 * Carries one cart row with full getters and setters, and besides the row values it holds code,
 * cookie and msg fields. The constructor sets every String to "", numbers to 0 and ischecked to
 * false, so a new row starts unchecked.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

/**
 * One row of the shopping cart, also the request of a cart change.
 */
public class ShopCartEntity extends BaseForm {
	private int canyushu;
	private String code;
	private String cookie;
	private int fenshu;
	private String goodsid;
	private String id;
	private String image;
	/**
	 * A plain boolean with no link to other fields; its getter is isIschecked, following the bean
	 * is-prefix for booleans.
	 */
	private boolean ischecked;
	private int limit_buy;
	/**
	 * limit_buy and limit_self are separate ints, and this class checks neither against the other
	 * nor against nums.
	 */
	private int limit_self;
	private String msg;
	private int nums;
	private String originprice;
	/**
	 * A double, while ShopBuyEntity holds price as an int, so copying from here to there needs a
	 * cast that drops any fraction, e.g. 9.5 becomes 9.
	 */
	private double price;
	/**
	 * An int, while ShopBuyEntity and TheNewestEntity hold qishu as a String, so moving a value
	 * across needs parsing, which throws NumberFormatException on non-numeric text.
	 */
	private int qishu;
	private String title;
	/**
	 * Only a setter exists for upddatedate, so the class cannot hand it back.
	 */
	private String upddatedate;

	public ShopCartEntity() {
		super();
		this.canyushu = 0;
		this.code = "";
		this.cookie = "";
		this.fenshu = 0;
		this.goodsid = "";
		this.id = "";
		this.image = "";
		this.ischecked = false;
		this.limit_buy = 0;
		this.limit_self = 0;
		this.msg = "";
		this.nums = 0;
		this.originprice = "";
		this.price = 0;
		this.qishu = 0;
		this.title = "";
		this.upddatedate = "";
	}

	public int getCanyushu() {
		return canyushu;
	}

	public void setCanyushu(int canyushu) {
		this.canyushu = canyushu;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public int getFenshu() {
		return fenshu;
	}

	public void setFenshu(int fenshu) {
		this.fenshu = fenshu;
	}

	public String getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public boolean isIschecked() {
		return ischecked;
	}

	public void setIschecked(boolean ischecked) {
		this.ischecked = ischecked;
	}

	public int getLimit_buy() {
		return limit_buy;
	}

	public void setLimit_buy(int limit_buy) {
		this.limit_buy = limit_buy;
	}

	public int getLimit_self() {
		return limit_self;
	}

	public void setLimit_self(int limit_self) {
		this.limit_self = limit_self;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getNums() {
		return nums;
	}

	public void setNums(int nums) {
		this.nums = nums;
	}

	public String getOriginprice() {
		return originprice;
	}

	public void setOriginprice(String originprice) {
		this.originprice = originprice;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getQishu() {
		return qishu;
	}

	public void setQishu(int qishu) {
		this.qishu = qishu;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUpddatedate(String upddatedate) {
		this.upddatedate = upddatedate;
	}
}
