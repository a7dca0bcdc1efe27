/*
 * Holds one show post as eleven strings, all starting empty: title and content, three picture
 * fields pic1 to pic3, and the poster's nickname, facepic and userid. goodsid, id and userid can
 * only be set; the others have getters too.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

/**
 * One show post of a won period.
 */
public class PeriodsShowEntity extends BaseForm {
	private String content;
	private String creatdate;
	private String facepic;
	private String goodsid;
	private String id;
	private String nickname;
	/**
	 * Pictures are three fixed fields rather than a list as in GoodsEntity.images, so a post with
	 * fewer pictures leaves the unset slots as empty strings, and a reader must check each of the
	 * three.
	 */
	private String pic1;
	private String pic2;
	private String pic3;
	private String title;
	private String userid;

	public PeriodsShowEntity() {
		super();
		this.content = "";
		this.creatdate = "";
		this.facepic = "";
		this.goodsid = "";
		this.id = "";
		this.nickname = "";
		this.pic1 = "";
		this.pic2 = "";
		this.pic3 = "";
		this.title = "";
		this.userid = "";
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public String getPic1() {
		return pic1;
	}

	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}

	public String getPic2() {
		return pic2;
	}

	public void setPic2(String pic2) {
		this.pic2 = pic2;
	}

	public String getPic3() {
		return pic3;
	}

	public void setPic3(String pic3) {
		this.pic3 = pic3;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
