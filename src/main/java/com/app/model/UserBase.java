/*
 * Holds the basic profile shared by every user-bearing model: search rows, message rows,
 * message-wall entries and the logged-in User. Gson fills the fields, and setters allow local
 * edits. Search.getIsSayHello reads sayHello to override its server flag once a greeting is marked
 * locally.
 */
package com.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 用户的基本资料。
 */
public class UserBase implements Serializable {
	private static final long serialVersionUID = 7559671235719589202L;

	@Expose
	private String id;
	@Expose
	private String nickName;
	@Expose
	private Image image;
	@Expose
	private Area area;
	@Expose
	private int gender; // 0 男, 1 女
	@Expose
	private int age;
	/**
	 * height and income stay strings as received and are never parsed into numbers here.
	 */
	@Expose
	private String height;
	@Expose
	private String income;
	@Expose
	private boolean sayHello; // 是否已打招呼
	@Expose
	private int verifyIdentity; // 1 已身份认证

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public Image getImage() {
		return image;
	}

	public Area getArea() {
		return area;
	}

	public void setArea(Area area) {
		this.area = area;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public boolean isSayHello() {
		return sayHello;
	}

	public void setSayHello(boolean sayHello) {
		this.sayHello = sayHello;
	}

	public int getVerifyIdentity() {
		return verifyIdentity;
	}

}
