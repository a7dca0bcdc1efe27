/*
 * Groups a list of ChanYuEntity records with paging and request fields, all strings that start
 * empty. The chanyu list is created once in the constructor and has only a getter, so records are
 * added to the returned list in place; count, page, pages, row, total, code and uid can be set but
 * not read back here.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

import java.util.ArrayList;
import java.util.List;

/**
 * Participation records of a period.
 */
public class ChanYuListEntity extends BaseForm {
	private List<ChanYuEntity> chanyu;
	private String code;
	private String cookie;
	private String count;
	private String page;
	private String pages;
	private String row;
	private String total;
	private String uid;

	public ChanYuListEntity() {
		super();
		this.chanyu = new ArrayList<ChanYuEntity>();
		this.code = "";
		this.cookie = "";
		this.count = "";
		this.page = "";
		this.pages = "";
		this.row = "";
		this.total = "";
		this.uid = "";
	}

	public List<ChanYuEntity> getChanyu() {
		return chanyu;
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

	public void setTotal(String total) {
		this.total = total;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
