/*
 * Records one recharge with its amount held twice, cost as a string and costNo as a double, set
 * separately and not kept in step by this class. costNo and id can only be set; cost, creat_date,
 * order_code and order_status have both accessors, all strings starting empty.
 */
package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

/**
 * One recharge record.
 */
public class RechargeEntity extends BaseForm {
	private String cost;
	private double costNo;
	private String creat_date;
	private String id;
	private String order_code;
	private String order_status;

	public RechargeEntity() {
		super();
		this.cost = "";
		this.costNo = 0;
		this.creat_date = "";
		this.id = "";
		this.order_code = "";
		this.order_status = "";
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public void setCostNo(double costNo) {
		this.costNo = costNo;
	}

	public String getCreat_date() {
		return creat_date;
	}

	public void setCreat_date(String creat_date) {
		this.creat_date = creat_date;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrder_code() {
		return order_code;
	}

	public void setOrder_code(String order_code) {
		this.order_code = order_code;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}
}
