/*
 * Wraps a list of ShopCartEntity rows with paging ints, code, cookie and uid; the ints start at 0
 * and the list starts empty.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

import java.util.ArrayList;
import java.util.List;

/**
 * The shopping cart of the user.
 */
public class ShopCartListEntity extends BaseForm {
	private String code;
	private String cookie;
	/**
	 * count, page, pages, row and total are ints here, each with a setter only, unlike the String
	 * versions in ShopBuyListEntity.
	 */
	private int count;
	private int page;
	private int pages;
	private int row;
	private List<ShopCartEntity> shopCart;
	private int total;
	private String uid;

	public ShopCartListEntity() {
		super();
		this.code = "";
		this.cookie = "";
		this.count = 0;
		this.page = 0;
		this.pages = 0;
		this.row = 0;
		this.shopCart = new ArrayList<ShopCartEntity>();
		this.total = 0;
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

	public void setCount(int count) {
		this.count = count;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	public void setRow(int row) {
		this.row = row;
	}

	/**
	 * Returns the live list, not a copy; with no setter, the list object stays the same after
	 * construction.
	 */
	public List<ShopCartEntity> getShopCart() {
		return shopCart;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
