/*
 * Reply with one page of user search results in listSearch. It is Serializable, as is each Search
 * inside, so it can be passed as a whole.
 */
package com.app.model.response;

import com.app.model.Search;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class GetYuanfenResponse implements Serializable {
	private static final long serialVersionUID = 7007145164057095462L;

	@Expose
	private ArrayList<Search> listSearch;
	@Expose
	private int totalCount;

	public ArrayList<Search> getListSearch() {
		return listSearch;
	}
}
