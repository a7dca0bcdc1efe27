/*
 * Wraps a list of ShopBuyEntity with paging strings, code, cookie and uid; all Strings start as ""
 * and the list starts empty, not null.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

import java.util.ArrayList;
import java.util.List;

/**
 * Purchase records of the user.
 */
public class ShopBuyListEntity extends BaseForm {
	private String code;
	private String cookie;
	private String count;
	/**
	 * page, pages, count, row and total are Strings here, while ShopCartListEntity keeps the same
	 * names as ints; each has a setter and no getter.
	 */
	private String page;
	private String pages;
	private String row;
	private List<ShopBuyEntity> shop_buy;
	private String total;
	private String uid;

	public ShopBuyListEntity() {
		super();
		this.code = "";
		this.cookie = "";
		this.count = "";
		this.page = "";
		this.pages = "";
		this.row = "";
		this.shop_buy = new ArrayList<ShopBuyEntity>();
		this.total = "";
		this.uid = "";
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

	public void setCount(String count) {
		this.count = count;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setPages(String pages) {
		this.pages = pages;
	}

	public void setRow(String row) {
		this.row = row;
	}

	/**
	 * Returns the same list object each time and there is no setter, so callers append to it
	 * directly.
	 */
	public List<ShopBuyEntity> getShop_buy() {
		return shop_buy;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
