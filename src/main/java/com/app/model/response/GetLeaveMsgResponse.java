/*
 * Reply holding one page of message-wall entries as an ArrayList of LeaveMsg.
 */
package com.app.model.response;

import com.app.model.LeaveMsg;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class GetLeaveMsgResponse {
	@Expose
	private ArrayList<LeaveMsg> listMsg;

	public ArrayList<LeaveMsg> getListMsg() {
		return listMsg;
	}
}
