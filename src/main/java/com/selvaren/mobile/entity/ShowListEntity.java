/*
 * Keeps paging state and two lists of PeriodsShowEntity, each a separate ArrayList made in the
 * constructor; every field has a getter and setter except the two lists, which have getters only.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged show posts: request options and the posts loaded so far.
 */
public class ShowListEntity extends BaseForm {
	private String cookie;
	private int page;
	private int pages;
	private List<PeriodsShowEntity> show_list;
	/**
	 * Both lists are reached only through their getters and returned without copying, so adding to
	 * one never changes the other.
	 */
	private List<PeriodsShowEntity> temp_list;
	private String uid;
	/**
	 * An int that starts at 0; this class attaches no meaning to its values.
	 */
	private int what;

	public ShowListEntity() {
		super();
		this.cookie = "";
		this.page = 0;
		this.pages = 0;
		this.show_list = new ArrayList<PeriodsShowEntity>();
		this.temp_list = new ArrayList<PeriodsShowEntity>();
		this.uid = "";
		this.what = 0;
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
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

	public List<PeriodsShowEntity> getShow_list() {
		return show_list;
	}

	public List<PeriodsShowEntity> getTemp_list() {
		return temp_list;
	}

	public String getUid() {
		return uid;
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
