/*
 * Holds the area part of the user's partner conditions, read from JSON through its single @Expose
 * field.
 */
package com.app.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 征友条件。
 */
public class MatcherInfo implements Serializable {
	private static final long serialVersionUID = 7083885102923041804L;

	@Expose
	private Area area;

	public Area getArea() {
		return area;
	}

}
