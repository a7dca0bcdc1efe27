/*
 * One checkout row pairing goods fields with an int payNo, a double price and an in-memory Bitmap
 * of the goods image. The constructor sets every field but goodsImg, which stays null until
 * setGoodsImg, so readers must allow for a missing image; id can only be set.
 */
package com.selvaren.mobile.entity;

import android.graphics.Bitmap;

import com.selvaren.mobile.tools.BaseForm;

/**
 * One row of the checkout list.
 */
public class PayEntity extends BaseForm {
	private Bitmap goodsImg;
	private String goodsid;
	private String id;
	private int payNo;
	private double price;
	private String title;

	public PayEntity() {
		super();
		this.goodsid = "";
		this.id = "";
		this.payNo = 0;
		this.price = 0;
		this.title = "";
	}

	public Bitmap getGoodsImg() {
		return goodsImg;
	}

	public void setGoodsImg(Bitmap goodsImg) {
		this.goodsImg = goodsImg;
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

	public int getPayNo() {
		return payNo;
	}

	public void setPayNo(int payNo) {
		this.payNo = payNo;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
