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

	public String getCreatDate() {
		return creatDate;
	}

	public void setCreatDate(String creatDate) {
		this.creatDate = creatDate;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getTaxis() {
		return taxis;
	}

	public void setTaxis(int taxis) {
		this.taxis = taxis;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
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
