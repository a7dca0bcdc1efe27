/*
 * Describes one goods period with twenty fields, mostly strings that start empty; countdown,
 * limit_buy, total and typeId are numbers starting at 0. images is created as an empty list of
 * strings and has only a getter, so entries are added to the returned list in place. description,
 * price, total and typeId can be set but have no getter here.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

import java.util.ArrayList;
import java.util.List;

/**
 * One goods period.
 */
public class GoodsEntity extends BaseForm {
	private String canyushu;
	private String cookie;
	/**
	 * Held as a long while the other counts here are strings, ints or a float; it stays 0 until
	 * setCountdown is called.
	 */
	private long countdown;
	private String description;
	private String disclosedate;
	private String fenshu;
	private String goodsId;
	private String id;
	/**
	 * A single string beside the images list; the two are set separately and nothing here keeps
	 * them in step.
	 */
	private String imageUrl;
	private List<String> images;
	private int limit_buy;
	private String nickname;
	private String originprice;
	private String price;
	private String qishu;
	private String status;
	private String title;
	/**
	 * A float, unlike fenshu and canyushu, which are strings; with no getter it can be written but
	 * not read back through this class.
	 */
	private float total;
	private int typeId;
	private String winningcode;

	/**
	 * Every reference field is non-null after construction, so getters return "" or an empty list
	 * until set.
	 */
	public GoodsEntity() {
		super();
		this.canyushu = "";
		this.cookie = "";
		this.countdown = 0;
		this.description = "";
		this.disclosedate = "";
		this.fenshu = "";
		this.goodsId = "";
		this.id = "";
		this.imageUrl = "";
		this.images = new ArrayList<String>();
		this.limit_buy = 0;
		this.nickname = "";
		this.originprice = "";
		this.price = "";
		this.qishu = "";
		this.status = "";
		this.title = "";
		this.total = 0;
		this.typeId = 0;
		this.winningcode = "";
	}

	public String getCanyushu() {
		return canyushu;
	}

	public void setCanyushu(String canyushu) {
		this.canyushu = canyushu;
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public long getCountdown() {
		return countdown;
	}

	public void setCountdown(long countdown) {
		this.countdown = countdown;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDisclosedate() {
		return disclosedate;
	}

	public void setDisclosedate(String disclosedate) {
		this.disclosedate = disclosedate;
	}

	public String getFenshu() {
		return fenshu;
	}

	public void setFenshu(String fenshu) {
		this.fenshu = fenshu;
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

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public List<String> getImages() {
		return images;
	}

	public int getLimit_buy() {
		return limit_buy;
	}

	public void setLimit_buy(int limit_buy) {
		this.limit_buy = limit_buy;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getOriginprice() {
		return originprice;
	}

	public void setOriginprice(String originprice) {
		this.originprice = originprice;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getQishu() {
		return qishu;
	}

	public void setQishu(String qishu) {
		this.qishu = qishu;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTotal(float total) {
		this.total = total;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getWinningcode() {
		return winningcode;
	}

	public void setWinningcode(String winningcode) {
		this.winningcode = winningcode;
	}
}
