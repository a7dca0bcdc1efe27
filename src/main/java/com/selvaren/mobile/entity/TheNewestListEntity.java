/*
 * Holds paging state and two TheNewestEntity lists, newest and tempList, each its own empty
 * ArrayList from the constructor. page, pages and what are ints with both accessors, while count,
 * row and total are Strings that can only be set.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of the newest draws.
 */
public class TheNewestListEntity extends BaseForm {
	private String code;
	private String cookie;
	private String count;
	private List<TheNewestEntity> newest;
	private int page;
	private int pages;
	private String row;
	/**
	 * Like newest, tempList has only a getter that returns the list itself, so callers change its
	 * contents in place, and adding to one list does not add to the other.
	 */
	private List<TheNewestEntity> tempList;
	private String total;
	private String uid;
	private int what;

	public TheNewestListEntity() {
		super();
		this.code = "";
		this.cookie = "";
		this.count = "";
		this.newest = new ArrayList<TheNewestEntity>();
		this.page = 0;
		this.pages = 0;
		this.row = "";
		this.tempList = new ArrayList<TheNewestEntity>();
		this.total = "";
		this.uid = "";
		this.what = 0;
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

	public List<TheNewestEntity> getNewest() {
		return newest;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	public void setRow(String row) {
		this.row = row;
	}

	public List<TheNewestEntity> getTempList() {
		return tempList;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getWhat() {
		return what;
	}

	public void setWhat(int what) {
		this.what = what;
	}
}
