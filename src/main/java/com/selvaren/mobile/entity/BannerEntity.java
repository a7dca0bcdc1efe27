/*
 * Holds one banner's fields, all empty or zero at construction. Only url has a getter, which
 * SlideShowView reads to build the string array it hands to ShowView.initData; the other fields
 * can be set but not read back here.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

/**
 * One banner of the home page carousel.
 */
public class BannerEntity extends BaseForm {
	private String creatDate;
	private String goodsId;
	private String id;
	private int taxis;
	private String title;
	private String type;
	private String url;

	public BannerEntity() {
		super();
		this.creatDate = "";
		this.goodsId = "";
		this.id = "";
		this.taxis = 0;
		this.title = "";
		this.type = "";
		this.url = "";
	}

	public void setCreatDate(String creatDate) {
		this.creatDate = creatDate;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTaxis(int taxis) {
		this.taxis = taxis;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
