/*
 * Records one past period as nine string fields that all start empty, covering the goods, the
 * winner's nickname, facepic and winuserid, the winningcode, canyushu and disclosedate. id and
 * winuserid can only be set; the rest have getters too. Unlike GoodsEntity, nothing here is
 * numeric.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

/**
 * One past period of a goods and its winner.
 */
public class PeriodsEntity extends BaseForm {
	private String canyushu;
	private String disclosedate;
	private String facepic;
	private String goodsid;
	private String id;
	private String nickname;
	private String qishu;
	private String winningcode;
	/**
	 * Set only, so the winner's id is stored but not readable here, unlike nickname and facepic.
	 */
	private String winuserid;

	public PeriodsEntity() {
		super();
		this.canyushu = "";
		this.disclosedate = "";
		this.facepic = "";
		this.goodsid = "";
		this.id = "";
		this.nickname = "";
		this.qishu = "";
		this.winningcode = "";
		this.winuserid = "";
	}

	public String getCanyushu() {
		return canyushu;
	}

	public void setCanyushu(String canyushu) {
		this.canyushu = canyushu;
	}

	public String getDisclosedate() {
		return disclosedate;
	}

	public void setDisclosedate(String disclosedate) {
		this.disclosedate = disclosedate;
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

	public void setId(String id) {
		this.id = id;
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
