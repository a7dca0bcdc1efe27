/*
 * Carries one batch of goods data: goods, banners, newest and shown items, goods types, plus a
 * code, uid, cookie and page number. The constructor gives all five lists a new empty ArrayList,
 * so a fresh entity can be added to without null checks, while code, uid and cookie stay null and
 * page stays 0. Setters replace the list reference outright, so after a set the entity and the
 * caller share the same list.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

import java.util.ArrayList;
import java.util.List;

public class GoodsListEntity extends BaseForm {
	private List<GoodsEntity> goods_list;
	private List<BannerEntity> banner_list;
	private String code;
	private String uid;
	private String cookie;
	private List<TheNewestEntity> newest_list;
	/**
	 * Uses the same element type as newest_list; the two lists are kept separately.
	 */
	private List<TheNewestEntity> show_list;
	private List<GoodsTypeEntity> type_list;
	/**
	 * Left at the int default 0 because the constructor does not set it.
	 */
	private int page;

	public List<GoodsEntity> getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(List<GoodsEntity> goods_list) {
		this.goods_list = goods_list;
	}

	public List<BannerEntity> getBanner_list() {
		return banner_list;
	}

	public void setBanner_list(List<BannerEntity> banner_list) {
		this.banner_list = banner_list;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	/**
	 * Only the lists are initialised; the String fields are not given "" defaults.
	 */
	public GoodsListEntity() {
		super();
		this.goods_list = new ArrayList<GoodsEntity>();
		this.banner_list = new ArrayList<BannerEntity>();
		this.newest_list = new ArrayList<TheNewestEntity>();
		this.show_list = new ArrayList<TheNewestEntity>();
		this.type_list = new ArrayList<GoodsTypeEntity>();
	}

	public List<TheNewestEntity> getShow_list() {
		return show_list;
	}

	public void setShow_list(List<TheNewestEntity> show_list) {
		this.show_list = show_list;
	}

	public List<TheNewestEntity> getNewest_list() {
		return newest_list;
	}

	public void setNewest_list(List<TheNewestEntity> newest_list) {
		this.newest_list = newest_list;
	}

	public List<GoodsTypeEntity> getType_list() {
		return type_list;
	}

	public void setType_list(List<GoodsTypeEntity> type_list) {
		this.type_list = type_list;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
