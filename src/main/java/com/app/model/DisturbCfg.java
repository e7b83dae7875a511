/*
 * Holds five int switches whose names match YouYuanDb's five filter flags. Their order follows
 * filter types 1 to 5: greeting, no head image, other province, age mismatch and unverified
 * identity. All fields are @Expose, so Gson instances that keep only annotated fields still write
 * all five.
 */
package com.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 免打扰设置，1 为过滤该类信件。
 */
public class DisturbCfg implements Serializable {
	private static final long serialVersionUID = 258092847045414605L;

	@Expose
	private int helloLetter;
	@Expose
	private int noHeadImg;
	@Expose
	private int diffProvinces;
	@Expose
	private int noConformAge;
	@Expose
	private int noVerifyIdentity;

	public int getHelloLetter() {
		return helloLetter;
	}

	public void setHelloLetter(int helloLetter) {
		this.helloLetter = helloLetter;
	}

	public void setNoHeadImg(int noHeadImg) {
		this.noHeadImg = noHeadImg;
	}

	public void setDiffProvinces(int diffProvinces) {
		this.diffProvinces = diffProvinces;
	}

	public void setNoConformAge(int noConformAge) {
		this.noConformAge = noConformAge;
	}

	public void setNoVerifyIdentity(int noVerifyIdentity) {
		this.noVerifyIdentity = noVerifyIdentity;
	}

}
