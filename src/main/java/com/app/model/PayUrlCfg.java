/*
 * Holds the payment page address delivered inside GetConfigInfoResponse; it is only read after
 * parsing.
 */
package com.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 付费页面地址。
 */
public class PayUrlCfg implements Serializable {
	private static final long serialVersionUID = 6565640547167649506L;

	@Expose
	private String simpleInfoUrl;

	public String getSimpleInfoUrl() {
		return simpleInfoUrl;
	}

}
