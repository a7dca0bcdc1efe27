/*
 * Wraps a list of UserAddrEntity with cade and cookie Strings; the list starts empty and cade can
 * only be set.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

import java.util.ArrayList;
import java.util.List;

/**
 * Shipping addresses of the user.
 */
public class UserAddrListEntity extends BaseForm {
	private String cade;
	private String cookie;
	private List<UserAddrEntity> user_addr;

	public UserAddrListEntity() {
		super();
		this.cade = "";
		this.cookie = "";
		this.user_addr = new ArrayList<UserAddrEntity>();
	}

	public void setCade(String cade) {
		this.cade = cade;
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	/**
	 * Returns the live list and there is no setter, so entries are added to it in place.
	 */
	public List<UserAddrEntity> getUser_addr() {
		return user_addr;
	}
}
