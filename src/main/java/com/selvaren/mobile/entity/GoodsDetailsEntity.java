/*
 * Pairs a cookie with one GoodsEntity: goods_list holds a single goods, starting as a new empty
 * one rather than null, and its setter can swap in another.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

/**
 * Request and result of the goods details of one period.
 */
public class GoodsDetailsEntity extends BaseForm {
	private String cookie;
	private GoodsEntity goods_list;

	public GoodsDetailsEntity() {
		super();
		this.cookie = "";
		this.goods_list = new GoodsEntity();
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public GoodsEntity getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(GoodsEntity goods_list) {
		this.goods_list = goods_list;
	}
}
