/*
 * Holds one user's values as Strings plus the double balanceNo; the constructor sets each String
 * to "" and balanceNo to 0. Every field has a getter and setter except uid, which can only be set.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

/**
 * The user: login, registration and profile data.
 */
public class UserEntity extends BaseForm {
	private String addr;
	private String balance;
	/**
	 * balance and balanceNo are stored apart, so setting one leaves the other unchanged, e.g.
	 * setBalance("12.50") still leaves getBalanceNo() at 0.0.
	 */
	private double balanceNo;
	private String code;
	private String codemsg;
	private String cookie;
	private String facepic;
	/**
	 * facepic and iconpath are two separate Strings; this class never copies one into the other.
	 */
	private String iconpath;
	/**
	 * id has both accessors while uid, declared below, has only a setter.
	 */
	private String id;
	private String name;
	private String nickname;
	/**
	 * Kept exactly as given to setPassword; this class applies no transformation to it.
	 */
	private String password;
	private String phone;
	private String sign;
	private String uid;

	public UserEntity() {
		super();
		this.addr = "";
		this.balance = "";
		this.balanceNo = 0;
		this.code = "";
		this.codemsg = "";
		this.cookie = "";
		this.facepic = "";
		this.iconpath = "";
		this.id = "";
		this.name = "";
		this.nickname = "";
		this.password = "";
		this.phone = "";
		this.sign = "";
		this.uid = "";
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public double getBalanceNo() {
		return balanceNo;
	}

	public void setBalanceNo(double balanceNo) {
		this.balanceNo = balanceNo;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCodemsg() {
		return codemsg;
	}

	public void setCodemsg(String codemsg) {
		this.codemsg = codemsg;
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public String getFacepic() {
		return facepic;
	}

	public void setFacepic(String facepic) {
		this.facepic = facepic;
	}

	public String getIconpath() {
		return iconpath;
	}

	public void setIconpath(String iconpath) {
		this.iconpath = iconpath;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
