/*
 * Holds the fields of one add-to-cart exchange as six strings, each set to an empty string in the
 * constructor so getters return "" rather than null until a setter runs. shopCartNum and uid can
 * be written but not read back, as no getter is declared for them.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

/**
 * Request and result of adding a period to the shopping cart.
 */
public class AddCartEntity extends BaseForm {
	private String code;
	private String cookie;
	private String id;
	private String msg;
	private String shopCartNum;
	private String uid;

	public AddCartEntity() {
		super();
		this.code = "";
		this.cookie = "";
		this.id = "";
		this.msg = "";
		this.shopCartNum = "";
		this.uid = "";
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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setShopCartNum(String shopCartNum) {
		this.shopCartNum = shopCartNum;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
