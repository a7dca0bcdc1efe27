/*
 * Holds one friendship record between two users, side A and side B, as a plain bean extending
 * BaseForm: user ids, names and face icons for both sides, a signature for B only, one deal int
 * per side, a date, and pinyin, sort_key and index values for ordering. The no-argument
 * constructor sets every String to "" and every int to 0, so a getter returns null only after a
 * setter stores null. Each getter and setter reads or writes only its own field, and no value is
 * derived from another.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

public class FriendEntity extends BaseForm {
	private int id;
	private String UserIdA;
	private String UserNameA;
	private String UserFaceIconA;
	private String UserIdB;
	private String UserNameB;
	/**
	 * Only side B has a signature field; there is no A counterpart.
	 */
	private String signatureB;
	private String UserFaceIconB;
	/**
	 * One int per side, defaulting to 0; this class gives the values no range or meaning.
	 */
	private int dealA;
	private int dealB;
	private String date;
	/**
	 * pinyin, sort_key and index are never computed from the names here; they stay "" or 0 until a
	 * setter fills them.
	 */
	private String pinyin;
	private String sort_key;
	private int index;

	public int getId() {
		return id;
	}

	/**
	 * Empty-string and zero defaults keep callers from meeting null on a freshly built entity.
	 */
	public FriendEntity() {
		super();
		this.id = 0;
		this.UserIdA = "";
		this.UserNameA = "";
		this.UserFaceIconA = "";
		this.UserIdB = "";
		this.UserNameB = "";
		this.signatureB = "";
		this.UserFaceIconB = "";
		this.dealA = 0;
		this.dealB = 0;
		this.date = "";
		this.pinyin = "";
		this.sort_key = "";
		this.index = 0;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserIdA() {
		return UserIdA;
	}

	public void setUserIdA(String userIdA) {
		UserIdA = userIdA;
	}

	public String getUserNameA() {
		return UserNameA;
	}

	public void setUserNameA(String userNameA) {
		UserNameA = userNameA;
	}

	public String getUserFaceIconA() {
		return UserFaceIconA;
	}

	public void setUserFaceIconA(String userFaceIconA) {
		UserFaceIconA = userFaceIconA;
	}

	public String getUserIdB() {
		return UserIdB;
	}

	public void setUserIdB(String userIdB) {
		UserIdB = userIdB;
	}

	public String getUserNameB() {
		return UserNameB;
	}

	public void setUserNameB(String userNameB) {
		UserNameB = userNameB;
	}

	public String getUserFaceIconB() {
		return UserFaceIconB;
	}

	public void setUserFaceIconB(String userFaceIconB) {
		UserFaceIconB = userFaceIconB;
	}

	public int getDealA() {
		return dealA;
	}

	public void setDealA(int dealA) {
		this.dealA = dealA;
	}

	public int getDealB() {
		return dealB;
	}

	public void setDealB(int dealB) {
		this.dealB = dealB;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getSort_key() {
		return sort_key;
	}

	public void setSort_key(String sort_key) {
		this.sort_key = sort_key;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getSignatureB() {
		return signatureB;
	}

	public void setSignatureB(String signatureB) {
		this.signatureB = signatureB;
	}

}
