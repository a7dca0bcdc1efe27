/*
 * Holds one goods category: strings start empty and the int index starts at 0. id, index, title
 * and url can be read and written, while status and taxis can only be set. taxis is a string here,
 * whereas BannerEntity keeps its taxis as an int.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

/**
 * One goods category.
 */
public class GoodsTypeEntity extends BaseForm {
	private String id;
	private int index;
	private String status;
	private String taxis;
	private String title;
	private String url;

	public GoodsTypeEntity() {
		super();
		this.id = "";
		this.index = 0;
		this.status = "";
		this.taxis = "";
		this.title = "";
		this.url = "";
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTaxis(String taxis) {
		this.taxis = taxis;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
