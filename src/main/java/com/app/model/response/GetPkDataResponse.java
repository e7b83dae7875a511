/*
 * Reply with the users for the PK screen; HomeActivity hands this list to YYApplication before
 * opening PKActivity.
 */
package com.app.model.response;

import com.app.model.UserBase;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class GetPkDataResponse {
	@Expose
	private ArrayList<UserBase> listUser;

	public ArrayList<UserBase> getListUser() {
		return listUser;
	}
}
