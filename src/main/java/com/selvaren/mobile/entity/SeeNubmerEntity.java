/*
 * A plain holder of Strings and page counters: the constructor gives every String "" and both ints
 * 0, so no getter returns null unless a setter was passed null.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

/**
 * Request and result of the user's draw numbers in a period.
 */
public class SeeNubmerEntity extends BaseForm {
	/**
	 * Stored by setCode only; this class has no getter for it.
	 */
	private String code;
	private String id;
	/**
	 * A single String, not a List; this class does no parsing of it.
	 */
	private String list;
	private int page;
	private int pages;
	private String qishu;
	private String uid;

	public SeeNubmerEntity() {
		super();
		this.code = "";
		this.id = "";
		this.list = "";
		this.page = 0;
		this.pages = 0;
		this.qishu = "";
		this.uid = "";
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getList() {
		return list;
	}

	public void setList(String list) {
		this.list = list;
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

	public String getQishu() {
		return qishu;
	}

	public void setQishu(String qishu) {
		this.qishu = qishu;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
