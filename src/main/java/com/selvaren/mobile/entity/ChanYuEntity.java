/*
 * Stores one participation record as eight string fields, each starting as an empty string. All
 * but userid have a getter; userid can only be set.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

/**
 * One participation record of a period.
 */
public class ChanYuEntity extends BaseForm {
	private String addr;
	/**
	 * Kept as text like every other field here, as are the paging fields of ChanYuListEntity, so
	 * any arithmetic on it needs parsing first.
	 */
	private String count;
	private String creatdate;
	private String facepic;
	private String goodsid;
	private String nickname;
	private String qishu;
	private String userid;

	public ChanYuEntity() {
		super();
		this.addr = "";
		this.count = "";
		this.creatdate = "";
		this.facepic = "";
		this.goodsid = "";
		this.nickname = "";
		this.qishu = "";
		this.userid = "";
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getCreatdate() {
		return creatdate;
	}

	public void setCreatdate(String creatdate) {
		this.creatdate = creatdate;
	}

	public String getFacepic() {
		return facepic;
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

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getQishu() {
		return qishu;
	}

	public void setQishu(String qishu) {
		this.qishu = qishu;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
