/*
 * Holds one record's values as plain fields with accessors; the constructor sets every String to
 * "" and every number to 0, so a getter returns "" or 0 for any field never set. Some values come
 * with a setter only.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

/**
 * One purchase record of the user.
 */
public class ShopBuyEntity extends BaseForm {
	private int canyushu;
	/**
	 * A long, unlike the int counters here; it has a setter but no getter in this class.
	 */
	private long countdown;
	private String disclosedate;
	private int fenshu;
	private String goodsid;
	/**
	 * id has only a setter, while goodsid has both accessors.
	 */
	private String id;
	private String image;
	/**
	 * An int starting at 0; the same name and type appear in ShopCartEntity and TheNewestEntity.
	 */
	private int limit_buy;
	private String nickname;
	private String num;
	/**
	 * Stored as a String with a setter only, so it is not read back through this class.
	 */
	private String originprice;
	/**
	 * An int here, while ShopCartEntity keeps price as a double and TheNewestEntity as a String,
	 * so values moved between these types need conversion.
	 */
	private int price;
	/**
	 * Kept as a String; ShopCartEntity stores its qishu as an int.
	 */
	private String qishu;
	private String status;
	private String title;
	private String total;
	private String userid;
	private String winningcode;

	public ShopBuyEntity() {
		super();
		this.canyushu = 0;
		this.countdown = 0;
		this.disclosedate = "";
		this.fenshu = 0;
		this.goodsid = "";
		this.id = "";
		this.image = "";
		this.limit_buy = 0;
		this.nickname = "";
		this.num = "";
		this.originprice = "";
		this.price = 0;
		this.qishu = "";
		this.status = "";
		this.title = "";
		this.total = "";
		this.userid = "";
		this.winningcode = "";
	}

	public int getCanyushu() {
		return canyushu;
	}

	public void setCanyushu(int canyushu) {
		this.canyushu = canyushu;
	}

	public void setCountdown(long countdown) {
		this.countdown = countdown;
	}

	public String getDisclosedate() {
		return disclosedate;
	}

	public void setDisclosedate(String disclosedate) {
		this.disclosedate = disclosedate;
	}

	public int getFenshu() {
		return fenshu;
	}

	public void setFenshu(int fenshu) {
		this.fenshu = fenshu;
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

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setOriginprice(String originprice) {
		this.originprice = originprice;
	}

	public void setPrice(int price) {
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

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getWinningcode() {
		return winningcode;
	}

	public void setWinningcode(String winningcode) {
		this.winningcode = winningcode;
	}
}
