package com.app.model;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.constants.ConfigConstants;
import com.app.constants.Constants;
import com.app.db.YouYuanDb;
import com.app.event.RefreshMsgBoxEvent;
import com.app.model.request.FilterUnreadRequest;
import com.app.model.request.SetDisturbStateRequest;
import com.app.model.response.FilterUnreadResponse;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.SetDisturbStateResponse;
import com.app.service.DownloadService;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.AvoidInterferenceActivity;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.IsYourFavoriteActivity;
import com.app.ui.activity.PerfectInformationToLetter;
import com.app.ui.activity.TranscribeVoiceActivity;
import com.app.util.EventBusHelper;
import com.app.util.Tools;
import com.app.util.cache.YYPreferences;
import com.app.widget.dialog.CommonDiaLog;
import com.app.widget.dialog.ReceiveLetterDialog;
import com.yy.util.LogUtils;
import com.yy.util.image.VolleyUtil;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;

import java.util.List;

/**
 * Advertisement entry. The id picks the feature and the type picks a variant, and together they
 * map to an Action. autoOpen chooses between a banner (0) and running at once (1).
 */
public class Advert {
	private int id;
	private int type;
	private String url;
	private String imgUrl;
	private int autoOpen;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImgUrl() {
		if (!StringUtils.isEmpty(imgUrl) && !imgUrl.trim().toLowerCase().startsWith("http://")
				&& !imgUrl.trim().toLowerCase().startsWith("https://")) {
			imgUrl = ConfigConstants.URL_HOST + "/" + imgUrl;
		}

		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getAutoOpen() {
		return autoOpen;
	}

	public void setAutoOpen(int autoOpen) {
		this.autoOpen = autoOpen;
	}

	public static class Tool {
		
		// 根据广告的 id 和 type 得到对应的 Action
		private static int toAction(Advert ad) {
			// An unknown id or an unknown type for ids 1 and 6 stays NOT_SUPPORT, which execAdvert
			// treats as a no-op.
			int action = Action.NOT_SUPPORT;
			int id = ad.getId();
			int type = ad.getType();
			// The type only matters for ids 1 and 6. Every other id maps to one action whatever
			// its type.
			if (id == 1) {
				if (type == 1) {
					action = Action.WEB;
				} else if (type == 2) {
					action = Action.DOWNLOAD;
				}
			} else if (id == 2) {
				action = Action.MSG_HELPER;
			} else if (id == 3) {
				action = Action.AVOID_DISTURB;
			} else if (id == 4) {
				action = Action.COMPLETE_INFO;
			} else if (id == 5) {
				action = Action.RECOMMEND_USERS;
			} else if (id == 6) {
				if (type == 1) {
					action = Action.SAY_HELLO_MSG_FILTER;
				} else if (type == 2) {
					action = Action.NOT_IMG_MSG_FILTER;
				} else if (type == 3) {
					action = Action.DIFFPROVINCES_MSG_FILTER;
				} else if (type == 4) {
					action = Action.NOT_CONFORM_AGE_MSG_FILTER;
				} else if (type == 5) {
					action = Action.NOT_VERIFY_IDENTITY_MSG_FILTER;
				}
			} else if (id == 7) {
				action = Action.UPLOAD_VOICE;
			} else if (id == 8) {
				action = Action.INTERCEPT_VOICE;
			}

			return action;
		}

		/**
		 * Shows the first ad with autoOpen 0 in the banner and runs the first ad with autoOpen 1
		 * immediately. Ads with any other autoOpen value are ignored. Returns the banner ad, or
		 * null if there is none. A null or empty list leaves the view untouched.
		 */
		public static Advert bindAdView(List<Advert> list, View v, int height, final HomeActivity activity) {

			Advert ad = null;
			if (list != null && list.size() > 0) {
				for (Advert advert : list) {
					if (advert.getAutoOpen() == 0) {
						ad = advert;
						bindAdView(advert, v, height);
						break;
					}
				}

				// This loop is independent of the banner loop, so one list can both fill the
				// banner and trigger an action.
				for (Advert advert : list) {
					if (advert.getAutoOpen() == 1) {
						execAdvert(advert, activity);
						break;
					}
				}
			}

			return ad;
		}

		/**
		 * The view is hidden when there is no ad or no image URL. A null view makes this a no-op.
		 */
		public static void bindAdView(Advert ad, View v, int height) {
			if (v != null) {
				if (ad != null) {
					String url = ad.getImgUrl();
					if (!StringUtils.isEmpty(url)) {
						int advertLayoutWidth = v.getWidth();
						int advertLayoutHeight = v.getHeight();
						if (advertLayoutHeight == 0 || advertLayoutWidth == 0) {
							YYPreferences.getInstance().getScreenWidth();
						}

						v.setVisibility(View.VISIBLE);
						YYApplication.getInstance().getImageLoader()
								.get(url, VolleyUtil.getImageListener(v));
					} else {
						v.setVisibility(View.GONE);
					}
				} else {
					v.setVisibility(View.GONE);
				}
			}
		}

		/**
		 * The application name is used as the title for the web page case.
		 */
		public static void execAdvert(Advert ad, HomeActivity activity) {
			if (activity != null) {
				execAdvert(ad, activity, activity.getString(R.string.app_name));
			}
		}

		public static void execAdvert(final Advert ad, final HomeActivity activity, String title) {
			if (ad == null || activity == null) {
				return;
			}
			int action = toAction(ad);
			switch (action) {
			case Action.WEB:
				String url = ad.getUrl();
				activity.showWebViewActivity(url, "advertUrl", title);
				break;
			case Action.DOWNLOAD:
				String advertDownloadUrl = ad.getUrl();
				if (!StringUtils.isEmpty(advertDownloadUrl)) {
					advertDownloadUrl = advertDownloadUrl.trim();
					Intent serviceIntent = new Intent(activity, DownloadService.class);
					serviceIntent.putExtra("url", advertDownloadUrl);
					activity.startService(serviceIntent);
				}
				break;
			case Action.MSG_HELPER:
				final ReceiveLetterDialog dialog = ReceiveLetterDialog.newInstance(ad.getType());
				// The no-argument Handler binds to the calling thread's Looper, so this must run
				// on a Looper thread such as the main thread. The dialog is shown 500 ms later.
				Handler h = new Handler();
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						dialog.show(activity.getSupportFragmentManager(), "dialog");
					}
				}, 500);
				break;
			case Action.AVOID_DISTURB:
				Intent intent = new Intent(activity, AvoidInterferenceActivity.class);
				// The flag lets the start work from any Context, matching launch().
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("from", "advert");
				activity.startActivity(intent);
				break;
			case Action.COMPLETE_INFO:
				intent = new Intent(activity, PerfectInformationToLetter.class);
				intent.putExtra("userBase", YYApplication.getInstance().getCurrentUser());
				activity.startActivity(intent);
				break;
			case Action.RECOMMEND_USERS:
				launch(activity, IsYourFavoriteActivity.class);
				break;
			case Action.SAY_HELLO_MSG_FILTER:
				// The filter dialog is offered only when this category has unread mail. Only then
				// is the total unread count read, and it is formatted first, followed by the
				// category count. The number passed to showFilterDialog (1 to 5) equals the ad
				// type and is the filter type used by the server request and by DisturbCfg.
				final YouYuanDb db3 = YouYuanDb.getInstance();
				db3.getSayHelloMsgUnreadCount(new YouYuanDb.IGetDBCallBack<Integer>() {

					@Override
					public void callBack(final Integer result) {
						if (result > 0) {
							db3.getAllUnreadMsgBoxCount(new YouYuanDb.IGetDBCallBack<Integer>() {

								@Override
								public void callBack(Integer arg) {
									String msg = activity.getString(R.string.filter_msg_sayhi, arg, result);
									showFilterDialog(activity, 1, msg, result);
								}
							});

						}
					}
				});
				break;
			case Action.NOT_IMG_MSG_FILTER:
				final YouYuanDb db4 = YouYuanDb.getInstance();
				db4.getNotImgMsgUnreadCount(new YouYuanDb.IGetDBCallBack<Integer>() {

					@Override
					public void callBack(final Integer result) {
						if (result > 0) {
							db4.getAllUnreadMsgBoxCount(new YouYuanDb.IGetDBCallBack<Integer>() {

								@Override
								public void callBack(Integer arg) {
									String msg = activity.getString(R.string.filter_msg_no_head, arg, result);
									showFilterDialog(activity, 2, msg, result);
								}
							});
						}
					}
				});
				break;
			case Action.DIFFPROVINCES_MSG_FILTER:
				final YouYuanDb db5 = YouYuanDb.getInstance();
				db5.getDiffProvincesMsgUnreadCount(new YouYuanDb.IGetDBCallBack<Integer>() {

					@Override
					public void callBack(final Integer result) {
						if (result > 0) {
							db5.getAllUnreadMsgBoxCount(new YouYuanDb.IGetDBCallBack<Integer>() {

								@Override
								public void callBack(Integer arg) {
									String msg = activity.getString(R.string.filter_msg_diff_provinces, arg, result);
									showFilterDialog(activity, 3, msg, result);
								}
							});
						}
					}
				});
				break;
			case Action.NOT_CONFORM_AGE_MSG_FILTER:
				final YouYuanDb db6 = YouYuanDb.getInstance();
				db6.getNoConformAgeMsgUnreadCount(new YouYuanDb.IGetDBCallBack<Integer>() {

					@Override
					public void callBack(final Integer result) {
						if (result > 0) {
							db6.getAllUnreadMsgBoxCount(new YouYuanDb.IGetDBCallBack<Integer>() {

								@Override
								public void callBack(Integer arg) {
									String msg = activity.getString(R.string.filter_msg_no_conform_age, arg, result);
									showFilterDialog(activity, 4, msg, result);
								}
							});
						}
					}
				});
				break;
			case Action.NOT_VERIFY_IDENTITY_MSG_FILTER:
				final YouYuanDb db7 = YouYuanDb.getInstance();
				db7.getNoVerifyIdentityMsgUnreadCount(new YouYuanDb.IGetDBCallBack<Integer>() {

					@Override
					public void callBack(final Integer result) {
						if (result > 0) {
							db7.getAllUnreadMsgBoxCount(new YouYuanDb.IGetDBCallBack<Integer>() {

								@Override
								public void callBack(Integer arg) {
									String msg = activity.getString(R.string.filter_msg_no_verify_id, arg, result);
									showFilterDialog(activity, 5, msg, result);
								}
							});
						}
					}
				});
				break;
			case Action.UPLOAD_VOICE:
				launch(activity, TranscribeVoiceActivity.class);
				break;
			// Both voice actions open the same screen.
			case Action.INTERCEPT_VOICE:
				launch(activity, TranscribeVoiceActivity.class);
				break;
			default:
				break;
			}
		}
		
		@SuppressWarnings("rawtypes")
		private static void launch(Context c, Class clazzOfActivity) {
			Intent intent = new Intent(c, clazzOfActivity);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			c.startActivity(intent);
		}

		/**
		 * On OK, the server filters first. Only after it reports success is the local message box
		 * filtered, a refresh event posted, and the record dialog shown. On a request failure or a
		 * refusal the error is toasted and the loading dialog is closed.
		 */
		private static void showFilterDialog(final HomeActivity activity, final int type, String msg, final int unreadNum) {
			final CommonDiaLog dialog = CommonDiaLog.newInstance(CommonDiaLog.TYPE_LETTER_FILTER, type, msg,
					new CommonDiaLog.DialogListener() {

						@Override
						public void onClickOk() {
							activity.showLoadingDialog("正在过滤信件");
							RequestApiData.getInstance().filterUnread(new FilterUnreadRequest(type),
									FilterUnreadResponse.class, new NewHttpResponeCallBack() {

										@Override
										public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
											Tools.showToast(strMsg);
											activity.dismissLoadingDialog();
										}

										@Override
										public void onSuccess(String apiName, Object object) {
											if (object instanceof FilterUnreadResponse) {
												FilterUnreadResponse response = (FilterUnreadResponse) object;
												if (response.getIsSucceed() == 1) {
													YouYuanDb db = YouYuanDb.getInstance();
													db.filterUnreadMsgBox(type, new YouYuanDb.IFilterOkListener() {

														@Override
														public void onFilterOk(int filterCout) {
															EventBusHelper.getDefault().post(new RefreshMsgBoxEvent());
															activity.dismissLoadingDialog();
															// The count shown is unreadNum, read before
															// filtering, not filterCout.
															showRecordSelectDialog(activity, type, unreadNum);
														}
													});
												} else {
													Tools.showToast(response.getMsg());
													activity.dismissLoadingDialog();
												}
											} else {
												activity.dismissLoadingDialog();
											}
										}

										@Override
										public void onLoading(String apiName, long count, long current) {
										}

										@Override
										public void onResponeStart(String apiName) {
										}
									});
						}

						@Override
						public void onClickCancal() {
						}
					});
			// The dialog is shown 500 ms later and only on the letters tab. On any other tab it is
			// dropped, and only a debug warning is logged.
			Handler h = new Handler();
			h.postDelayed(new Runnable() {

				@Override
				public void run() {
					if(activity.getCurrentTabId() == HomeActivity.TAB_LETTER){
						dialog.show(activity.getSupportFragmentManager());
					}else{
						if(LogUtils.DEBUG)
							LogUtils.w("非私信tab无法显示小助手");
					}
				}
			}, 500);
		}
		
		/**
		 * Asks whether to keep the choice. The count is embedded in HTML, so with count 7 the
		 * message contains <font color="#eea1c7">7</font>.
		 */
		private static void showRecordSelectDialog(YYBaseActivity activity, final int type, int count) {
			String title = "友情提示";
			String msg = "已经帮你处理了<font color=\"#eea1c7\">" + count + "</font>封信！";
			String content = "是否记录你的选择？";
			String os = "记录当前选择";
			String ns = "不记录";
			String [] titles = new String[] {title, msg, content, os, ns};
			CommonDiaLog dialog = CommonDiaLog.newInstance(Constants.FLAG_RECORD_SELECT_TYPE, titles, new CommonDiaLog.DialogListener() {

				@Override
				public void onClickOk() {
					// A failed request is silently ignored. Success only shows a toast.
					RequestApiData.getInstance().setDisturbState(new SetDisturbStateRequest(type, 1),
							SetDisturbStateResponse.class, new NewHttpResponeCallBack() {
								
								@Override
								public void onSuccess(String apiName, Object object) {
									if (object instanceof SetDisturbStateResponse) {
										SetDisturbStateResponse response = (SetDisturbStateResponse)object;
										if (response.getIsSucceed() == 1) {
											Tools.showToast("保存成功");
										}
									}
								}
								
								@Override
								public void onResponeStart(String apiName) {
									
								}
								
								@Override
								public void onLoading(String apiName, long count, long current) {
									
								}
								
								@Override
								public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
									
								}
							});
					// The cached config is updated right away, without waiting for the server
					// reply.
					GetConfigInfoResponse configInfoResponse = YYApplication.getInstance().getConfigInfo();
					if (configInfoResponse != null) {
						DisturbCfg disturbCfg = configInfoResponse.getDisturbCfg();
						if (disturbCfg != null) {
							// Types 1 to 5 set the matching flag to 1. Any other type leaves the
							// config unchanged.
							if (type == 1) {
								disturbCfg.setHelloLetter(1);
							} else if (type == 2) {
								disturbCfg.setNoHeadImg(1);
							} else if (type == 3) {
								disturbCfg.setDiffProvinces(1);
							} else if (type == 4) {
								disturbCfg.setNoConformAge(1);
							} else if (type == 5) {
								disturbCfg.setNoVerifyIdentity(1);
							}
							configInfoResponse.setDisturbCfg(disturbCfg);
						}
					}
				}

				@Override
				public void onClickCancal() {
					
				}
			});
			
			dialog.show(activity.getSupportFragmentManager());
		}
	}

	/**
	 * Internal action codes produced by toAction. They are not the ad's id or type values.
	 */
	public interface Action {
		int NOT_SUPPORT = -1;
		int WEB = 0;
		int DOWNLOAD = 1;
		int MSG_HELPER = 2;
		int AVOID_DISTURB = 3;
		int COMPLETE_INFO = 4;
		int RECOMMEND_USERS = 5;
		int SAY_HELLO_MSG_FILTER = 6;
		int NOT_IMG_MSG_FILTER = 7;
		int DIFFPROVINCES_MSG_FILTER = 8;
		int NOT_CONFORM_AGE_MSG_FILTER = 9;
		int NOT_VERIFY_IDENTITY_MSG_FILTER = 10;
		int UPLOAD_VOICE = 11;
		int INTERCEPT_VOICE = 12;
	}
}
