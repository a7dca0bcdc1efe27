/*
 * Holds one address as seven Strings, each set to "" by the constructor; every field has a getter
 * and setter except userid, which can only be set.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

/**
 * One shipping address of the user.
 */
public class UserAddrEntity extends BaseForm {
	private String addr;
	/**
	 * A String with no format check here; addr and more are separate fields and this class does
	 * not join them.
	 */
	private String addr_id;
	private String more;
	private String name;
	private String phone;
	/**
	 * Free text here; the class keeps no fixed set of values for it.
	 */
	private String status;
	private String userid;

	public UserAddrEntity() {
		super();
		this.addr = "";
		this.addr_id = "";
		this.more = "";
		this.name = "";
		this.phone = "";
		this.status = "";
		this.userid = "";
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getAddr_id() {
		return addr_id;
	}

	public void setAddr_id(String addr_id) {
		this.addr_id = addr_id;
	}

	public String getMore() {
		return more;
	}

	public void setMore(String more) {
		this.more = more;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
