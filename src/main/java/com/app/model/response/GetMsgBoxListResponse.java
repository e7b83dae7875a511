/*
 * Reply holding one page of private-message rows as an ArrayList of MsgBox.
 */
package com.app.model.response;

import com.app.model.MsgBox;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class GetMsgBoxListResponse {
	@Expose
	private ArrayList<MsgBox> listMsgBox;

	public ArrayList<MsgBox> getListMsgBox() {
		return listMsgBox;
	}
}
