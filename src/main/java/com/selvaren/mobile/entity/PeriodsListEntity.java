/*
 * Holds a list of PeriodsEntity with string paging and request fields that start empty. periods is
 * created once and has only a getter, so entries go into the returned list in place; code, count
 * and page have setters but no getters.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

import java.util.ArrayList;
import java.util.List;

/**
 * Past periods of a goods.
 */
public class PeriodsListEntity extends BaseForm {
	private String code;
	private String cookie;
	private String count;
	private String page;
	private List<PeriodsEntity> periods;

	public PeriodsListEntity() {
		super();
		this.code = "";
		this.cookie = "";
		this.count = "";
		this.page = "";
		this.periods = new ArrayList<PeriodsEntity>();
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

	public List<PeriodsEntity> getPeriods() {
		return periods;
	}
}
