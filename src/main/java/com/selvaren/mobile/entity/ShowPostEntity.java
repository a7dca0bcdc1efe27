/*
 * Holds the text fields of a post and a list of image path strings; the constructor sets each
 * String to "" and makes myPaths an empty ArrayList.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

import java.util.ArrayList;
import java.util.List;

/**
 * A new show post with the paths of its images.
 */
public class ShowPostEntity extends BaseForm {
	private String content;
	private String cookie;
	private String goodsid;
	/**
	 * Has a getter but no setter, so paths are added to or cleared from the returned list itself,
	 * which stays the same object for the life of the entity.
	 */
	private List<String> myPaths;
	private String qishu;
	private String title;

	public ShowPostEntity() {
		super();
		this.content = "";
		this.cookie = "";
		this.goodsid = "";
		this.myPaths = new ArrayList<String>();
		this.qishu = "";
		this.title = "";
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public String getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

	public List<String> getMyPaths() {
		return myPaths;
	}

	public String getQishu() {
		return qishu;
	}

	public void setQishu(String qishu) {
		this.qishu = qishu;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
