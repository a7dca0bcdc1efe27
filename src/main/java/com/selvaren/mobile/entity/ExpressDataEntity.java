package com.selvaren.mobile.entity;

import com.selvaren.mobile.tools.BaseForm;

/**
 * Express (logistics) data of a won period. Myself07Activity only constructs it.
 */
public class ExpressDataEntity extends BaseForm {
	public ExpressDataEntity() {
		super();
	}
}
