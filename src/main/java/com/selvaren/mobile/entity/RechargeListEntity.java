/*
 * Holds a list of RechargeEntity records with code and cookie strings; the constructor sets every
 * field to a non-null empty value.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

import java.util.ArrayList;
import java.util.List;

/**
 * Recharge records of the user.
 */
public class RechargeListEntity extends BaseForm {
	private String code;
	private String cookie;
	private List<RechargeEntity> recharge;

	public RechargeListEntity() {
		super();
		this.code = "";
		this.cookie = "";
		this.recharge = new ArrayList<RechargeEntity>();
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

	/**
	 * Returns the live list, not a copy, and there is no setter, so records are added through this
	 * reference.
	 */
	public List<RechargeEntity> getRecharge() {
		return recharge;
	}
}
