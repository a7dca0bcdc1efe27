/*
 * Pairs code, cookie and uid Strings with one UserEntity that the constructor creates, so getUser
 * returns an object before any setUser call.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

/**
 * Request and result of the user's profile.
 */
public class UserListEntity extends BaseForm {
	private String code;
	private String cookie;
	private String uid;
	private UserEntity user;

	public UserListEntity() {
		super();
		this.code = "";
		this.cookie = "";
		this.uid = "";
		this.user = new UserEntity();
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public UserEntity getUser() {
		return user;
	}

	/**
	 * Replaces the held UserEntity outright; passing null makes getUser return null.
	 */
	public void setUser(UserEntity user) {
		this.user = user;
	}
}
