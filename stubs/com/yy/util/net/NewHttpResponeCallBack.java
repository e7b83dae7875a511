// Stand-in for the maker's own networking library (request callback), written from its callers in this app.
package com.yy.util.net;

/**
 * 网络请求回调，apiName 为请求的接口路径。
 */
public interface NewHttpResponeCallBack {

	/** 请求开始前调用 */
	void onResponeStart(String apiName);

	/** 传输进度：count 为总量，current 为已完成量 */
	void onLoading(String apiName, long count, long current);

	/** 请求成功，object 为解析后的响应对象（可能为 null） */
	void onSuccess(String apiName, Object object);

	/** 请求失败：t 为异常（可能为 null），errorNo 为 HTTP 状态码（IO 错误时为 0） */
	void onFailure(String apiName, Throwable t, int errorNo, String strMsg);

	/**
	 * 四个回调均为空实现，使用者只覆写关心的回调。
	 */
	static abstract class SimpleImpl implements NewHttpResponeCallBack {

		@Override
		public void onResponeStart(String apiName) {
		}

		@Override
		public void onLoading(String apiName, long count, long current) {
		}

		@Override
		public void onSuccess(String apiName, Object object) {
		}

		@Override
		public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
		}
	}
}
