/*
 * Plain holder of one item's values; the constructor sets every String to "" and countdown and
 * limit_buy to 0, so nothing starts null. disclosedate, facepic, id, nickname, price, total and
 * winuserid can be set but have no getter here.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

/**
 * One period that is being or has been drawn.
 */
public class TheNewestEntity extends BaseForm {
	private String content;
	/**
	 * A long with both accessors, unlike ShopBuyEntity where countdown can only be set; it starts
	 * at 0.
	 */
	private long countdown;
	private String disclosedate;
	private String facepic;
	private String goodsid;
	private String id;
	private String image;
	/**
	 * An int starting at 0, the only int field here besides the long countdown.
	 */
	private int limit_buy;
	private String nickname;
	/**
	 * A String here, against an int in ShopBuyEntity and a double in ShopCartEntity.
	 */
	private String price;
	/**
	 * A String with both accessors; ShopCartEntity stores the same name as an int.
	 */
	private String qishu;
	private String status;
	private String title;
	private String total;
	/**
	 * winningcode has both accessors while winuserid has only a setter.
	 */
	private String winningcode;
	private String winuserid;

	public TheNewestEntity() {
		super();
		this.content = "";
		this.countdown = 0;
		this.disclosedate = "";
		this.facepic = "";
		this.goodsid = "";
		this.id = "";
		this.image = "";
		this.limit_buy = 0;
		this.nickname = "";
		this.price = "";
		this.qishu = "";
		this.status = "";
		this.title = "";
		this.total = "";
		this.winningcode = "";
		this.winuserid = "";
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCountdown() {
		return countdown;
	}

	public void setCountdown(long countdown) {
		this.countdown = countdown;
	}

	public void setDisclosedate(String disclosedate) {
		this.disclosedate = disclosedate;
	}

	public void setFacepic(String facepic) {
		this.facepic = facepic;
	}

	public String getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getLimit_buy() {
		return limit_buy;
	}

	public void setLimit_buy(int limit_buy) {
		this.limit_buy = limit_buy;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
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

	public void setTotal(String total) {
		this.total = total;
	}

	public String getWinningcode() {
		return winningcode;
	}

	public void setWinningcode(String winningcode) {
		this.winningcode = winningcode;
	}

	public void setWinuserid(String winuserid) {
		this.winuserid = winuserid;
	}
}
