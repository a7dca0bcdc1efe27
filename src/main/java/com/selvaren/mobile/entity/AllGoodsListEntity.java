/*
 * Carries one goods-list query and its results: string options start empty and int paging counters
 * start at 0. The two lists, goods_list and temp_list, are created empty and exposed only through
 * getters, so callers fill them in place rather than replacing them. code, count, row and total
 * have setters but no getters.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged goods list: request options and the goods loaded so far.
 */
public class AllGoodsListEntity extends BaseForm {
	private String a;
	private String c;
	private String code;
	private String cookie;
	private int count;
	private List<GoodsEntity> goods_list;
	private int layout;
	private int page;
	private int pages;
	private int row;
	private String search;
	private String sortType;
	private List<GoodsEntity> temp_list;
	private int total;
	private String type;
	private int what;

	public AllGoodsListEntity() {
		super();
		this.a = "";
		this.c = "";
		this.code = "";
		this.cookie = "";
		this.count = 0;
		// Both lists are allocated here and never reassigned by this class, so a reference taken
		// from getGoods_list or getTemp_list stays valid across later setter calls.
		this.goods_list = new ArrayList<GoodsEntity>();
		this.layout = 0;
		// Paging reads as page 0 of 0 pages until setPage and setPages are called.
		this.page = 0;
		this.pages = 0;
		this.row = 0;
		this.search = "";
		this.sortType = "";
		this.temp_list = new ArrayList<GoodsEntity>();
		this.total = 0;
		this.type = "";
		this.what = 0;
	}

	public String getA() {
		return a;
	}

	public void setA(String a) {
		this.a = a;
	}

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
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

	public List<GoodsEntity> getGoods_list() {
		return goods_list;
	}

	public int getLayout() {
		return layout;
	}

	public void setLayout(int layout) {
		this.layout = layout;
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

	public void setRow(int row) {
		this.row = row;
	}

	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
	}

	public String getSortType() {
		return sortType;
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	public List<GoodsEntity> getTemp_list() {
		return temp_list;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getWhat() {
		return what;
	}

	public void setWhat(int what) {
		this.what = what;
	}
}
