/*
 * Carries one recharge order exchange: code is an int starting at 0, the rest are strings starting
 * empty. callback_url and sign can only be set, while cookie, cost and order_code have both
 * accessors.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

/**
 * Recharge order request and result.
 */
public class PayInfoEntity extends BaseForm {
	private String callback_url;
	/**
	 * An int here, while AddCartEntity keeps its code as a string, so the two are not
	 * interchangeable without conversion.
	 */
	private int code;
	private String cookie;
	private String cost;
	private String order_code;
	private String sign;

	public PayInfoEntity() {
		super();
		this.callback_url = "";
		this.code = 0;
		this.cookie = "";
		this.cost = "";
		this.order_code = "";
		this.sign = "";
	}

	public void setCallback_url(String callback_url) {
		this.callback_url = callback_url;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getOrder_code() {
		return order_code;
	}

	public void setOrder_code(String order_code) {
		this.order_code = order_code;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
