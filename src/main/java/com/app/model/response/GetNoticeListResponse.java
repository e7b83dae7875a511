/*
 * Reply holding one page of system notices as an ArrayList of Notice.
 */
package com.app.model.response;

import com.app.model.Notice;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class GetNoticeListResponse {
	@Expose
	private ArrayList<Notice> listNotice;

	public ArrayList<Notice> getListNotice() {
		return listNotice;
	}
}
