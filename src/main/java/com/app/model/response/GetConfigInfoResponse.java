/*
 * Holds the system configuration that HomeActivity stores whole in YYApplication and whose
 * listAdvert fills the home banner. disturbCfg is the only field with a setter, so only it can be
 * replaced on the stored object.
 */
package com.app.model.response;

import com.app.model.Advert;
import com.app.model.DisturbCfg;
import com.app.model.PayUrlCfg;
import com.google.gson.annotations.Expose;

import java.util.List;

public class GetConfigInfoResponse {
	@Expose
	private DisturbCfg disturbCfg;
	@Expose
	private PayUrlCfg payUrlCfg;
	@Expose
	private List<Advert> listAdvert;
	@Expose
	private int isShowService; // 1 显示红娘服务

	public DisturbCfg getDisturbCfg() {
		return disturbCfg;
	}

	public void setDisturbCfg(DisturbCfg disturbCfg) {
		this.disturbCfg = disturbCfg;
	}

	public PayUrlCfg getPayUrlCfg() {
		return payUrlCfg;
	}

	public List<Advert> getListAdvert() {
		return listAdvert;
	}

	public int getIsShowService() {
		return isShowService;
	}
}
