/*
 * Holds one won item for a user: id, pid and goodsid, qishu, the disclose date, the winning code,
 * the winner's id and nickname, a title, an image, an int flag, chanyu, and the expcom, expno and
 * expcode strings. Every field except flag is a String, including ids and the date, and the
 * constructor sets all of them to "" and flag to 0. The class has only plain getters and setters,
 * with no parsing or validation.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

public class UserWonEntity extends BaseForm{
	private String id;
	private String pid;
	private String goodsid;
	private String qishu;
	/**
	 * Kept as raw text; nothing here parses or checks it as a date.
	 */
	private String disclosedate;
	private String winningcode;
	private String winuserid;
	private String nickname;
	private String title;
	/**
	 * The only int field; no range is enforced.
	 */
	private int flag;
	private String chanyu;
	private String image;
	private String expcom;
	/**
	 * expcom, expno and expcode are stored as given, with no check that they match each other.
	 */
	private String expno;
	private String expcode;
	public UserWonEntity() {
		super();
		this.id = "";
		this.pid = "";
		this.goodsid = "";
		this.qishu = "";
		this.disclosedate = "";
		this.winningcode = "";
		this.winuserid = "";
		this.nickname="";
		this.title = "";
		this.flag = 0;
		this.chanyu = "";
		this.image = "";
		this.expcom="";
		this.expno="";
		this.expcode="";
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

	public String getQishu() {
		return qishu;
	}

	public void setQishu(String qishu) {
		this.qishu = qishu;
	}

	public String getDisclosedate() {
		return disclosedate;
	}

	public void setDisclosedate(String disclosedate) {
		this.disclosedate = disclosedate;
	}

	public String getWinningcode() {
		return winningcode;
	}

	public void setWinningcode(String winningcode) {
		this.winningcode = winningcode;
	}

	public String getWinuserid() {
		return winuserid;
	}

	public void setWinuserid(String winuserid) {
		this.winuserid = winuserid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getChanyu() {
		return chanyu;
	}

	public void setChanyu(String chanyu) {
		this.chanyu = chanyu;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getExpcom() {
		return expcom;
	}

	public void setExpcom(String expcom) {
		this.expcom = expcom;
	}

	public String getExpno() {
		return expno;
	}

	public void setExpno(String expno) {
		this.expno = expno;
	}

	public String getExpcode() {
		return expcode;
	}

	public void setExpcode(String expcode) {
		this.expcode = expcode;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

}
