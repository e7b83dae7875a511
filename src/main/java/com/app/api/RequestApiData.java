/*
 * Sends every server call through one path. Each public method names an endpoint and hands its
 * request object to execute, which records a Task under the caller's callback, serializes the
 * request and runs the HTTP POST on a pool thread. The reply is parsed with responseGson into the
 * given class and posted back to the main thread by deliver, which drops it if the task was
 * cancelled. execute, deliver, removeAsyncTask and cancelAllTask share the tasks map and all
 * synchronize on it. A login response also updates the stored session and YYApplication's current
 * user.
 */
package com.app.api;

import android.os.Handler;
import android.os.Looper;

import com.app.YYApplication;
import com.app.constants.ConfigConstants;
import com.app.constants.KeyConstants;
import com.app.model.request.DelNoticeRequest;
import com.app.model.request.FilterUnreadRequest;
import com.app.model.request.GetAppointDeleteRequest;
import com.app.model.request.GetAppointListRequest;
import com.app.model.request.GetAppointReleaseRequest;
import com.app.model.request.GetConfigInfoRequest;
import com.app.model.request.GetLeaveMsgRequest;
import com.app.model.request.GetMsgBoxListRequest;
import com.app.model.request.GetMsgPromiseRequest;
import com.app.model.request.GetMyAppointRequest;
import com.app.model.request.GetNoticeListRequest;
import com.app.model.request.GetYuanfenRequest;
import com.app.model.request.LoginRequest;
import com.app.model.request.PraisesRequest;
import com.app.model.request.SayHelloRequest;
import com.app.model.request.SendLeaveMsgRequest;
import com.app.model.request.SetDisturbStateRequest;
import com.app.model.response.LoginResponse;
import com.app.util.cache.YYPreferences;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.yy.util.LogUtils;
import com.yy.util.net.NewHttpResponeCallBack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 所有接口请求的入口。每个请求在后台线程以 JSON POST 到 ConfigConstants.URL_HOST + apiName，
 * 回调（onResponeStart、onSuccess、onFailure）都在主线程执行，并以 apiName 区分。
 */
public class RequestApiData {

	private static RequestApiData instance;

	/** 请求只写出带 @Expose 的字段，返回值按全部字段解析 */
	private final Gson requestGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
	private final Gson responseGson = new Gson();
	/**
	 * Three threads, so at most three requests are in flight at once and later ones wait in the
	 * executor queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** 每个回调正在进行的请求 */
	private final Map<NewHttpResponeCallBack, List<Task>> tasks = new HashMap<NewHttpResponeCallBack, List<Task>>();

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized RequestApiData getInstance() {
		if (instance == null) {
			instance = new RequestApiData();
		}
		return instance;
	}

	public void login(LoginRequest request, Class<?> responseClass, NewHttpResponeCallBack callBack) {
		execute("/user/login", request, responseClass, callBack, null);
	}

	/**
	 * @param isCache true 时把结果另存一份，供 YYApplication.getApiGetYuanfen 在内存中没有时读取
	 */
	public void getYuanfen(GetYuanfenRequest request, Class<?> responseClass, boolean isCache, NewHttpResponeCallBack callBack) {
		// The cache key is passed only when isCache is true, and execute then stores a non-null
		// successful result under it.
		execute("/search/getYuanfen", request, responseClass, callBack, isCache ? KeyConstants.KEY_APIGETYUANFEN : null);
	}

	public void getMyAppoint(GetMyAppointRequest request, Class<?> responseClass, NewHttpResponeCallBack callBack) {
		execute("/appoint/getMyAppoint", request, responseClass, callBack, null);
	}

	public void getAppointList(GetAppointListRequest request, Class<?> responseClass, NewHttpResponeCallBack callBack) {
		execute("/appoint/getAppointList", request, responseClass, callBack, null);
	}

	public void getAppointRelease(GetAppointReleaseRequest request, Class<?> responseClass, NewHttpResponeCallBack callBack) {
		execute("/appoint/release", request, responseClass, callBack, null);
	}

	public void getAppointDelete(GetAppointDeleteRequest request, Class<?> responseClass, NewHttpResponeCallBack callBack) {
		execute("/appoint/delete", request, responseClass, callBack, null);
	}

	public void getMsgPromise(GetMsgPromiseRequest request, Class<?> responseClass, NewHttpResponeCallBack callBack) {
		execute("/appoint/promise", request, responseClass, callBack, null);
	}

	public void getLeaveMsg(GetLeaveMsgRequest request, Class<?> responseClass, NewHttpResponeCallBack callBack) {
		execute("/nearby/getLeaveMsg", request, responseClass, callBack, null);
	}

	public void praises(PraisesRequest request, Class<?> responseClass, NewHttpResponeCallBack callBack) {
		execute("/nearby/praises", request, responseClass, callBack, null);
	}

	public void sendLeaveMsg(SendLeaveMsgRequest request, Class<?> responseClass, NewHttpResponeCallBack callBack) {
		execute("/nearby/sendLeaveMsg", request, responseClass, callBack, null);
	}

	public void getPkData(Class<?> responseClass, NewHttpResponeCallBack callBack) {
		// There is no request object, so execute sends the body "{}".
		execute("/recommend/getPkData", null, responseClass, callBack, null);
	}

	public void sayHello(SayHelloRequest request, Class<?> responseClass, NewHttpResponeCallBack callBack) {
		execute("/msg/sayHello", request, responseClass, callBack, null);
	}

	public void filterUnread(FilterUnreadRequest request, Class<?> responseClass, NewHttpResponeCallBack callBack) {
		execute("/msg/filterUnread", request, responseClass, callBack, null);
	}

	public void setDisturbState(SetDisturbStateRequest request, Class<?> responseClass, NewHttpResponeCallBack callBack) {
		execute("/setting/setDisturbState", request, responseClass, callBack, null);
	}

	public void getConfigInfo(GetConfigInfoRequest request, Class<?> responseClass, NewHttpResponeCallBack callBack) {
		execute("/sys/getConfigInfo", request, responseClass, callBack, null);
	}

	public void getMsgBoxList(GetMsgBoxListRequest request, Class<?> responseClass, NewHttpResponeCallBack callBack) {
		execute("/msg/getMsgBoxList", request, responseClass, callBack, null);
	}

	public void getNoticeList(GetNoticeListRequest request, Class<?> responseClass, NewHttpResponeCallBack callBack) {
		execute("/notice/getNoticeList", request, responseClass, callBack, null);
	}

	public void delNotice(DelNoticeRequest request, Class<?> responseClass, NewHttpResponeCallBack callBack) {
		execute("/notice/delNotice", request, responseClass, callBack, null);
	}

	/**
	 * 移除该回调下 apiName 的请求；尚未返回的请求不再回调。
	 */
	public void removeAsyncTask(NewHttpResponeCallBack callBack, String apiName) {
		synchronized (tasks) {
			List<Task> list = tasks.get(callBack);
			if (list != null) {
				Iterator<Task> iterator = list.iterator();
				while (iterator.hasNext()) {
					Task task = iterator.next();
					// Matches every pending task with that api name, so two outstanding
					// getNoticeList calls on one callback are both cancelled.
					if (task.apiName.equals(apiName)) {
						// The flag only stops delivery. The HTTP exchange still finishes, and for
						// a login the session and current user are still updated in the
						// background.
						task.cancelled = true;
						iterator.remove();
					}
				}
				if (list.isEmpty()) {
					tasks.remove(callBack);
				}
			}
		}
	}

	/**
	 * 取消该回调的全部请求，之后不再回调它。
	 */
	public void cancelAllTask(NewHttpResponeCallBack callBack) {
		synchronized (tasks) {
			// Once the list is removed, later deliver calls find no entry, and the flag is what
			// makes them skip the callback.
			List<Task> list = tasks.remove(callBack);
			if (list != null) {
				for (Task task : list) {
					task.cancelled = true;
				}
			}
		}
	}

	private static class Task {
		final String apiName;
		/**
		 * Volatile because cancellation can happen on a different thread from the main-thread read
		 * in deliver.
		 */
		volatile boolean cancelled;

		Task(String apiName) {
			this.apiName = apiName;
		}
	}

	private void execute(final String apiName, final Object request, final Class<?> responseClass,
			final NewHttpResponeCallBack callBack, final String cacheKey) {
		// Registered before onResponeStart and before queuing, so a cancel issued right after this
		// call already covers the task.
		final Task task = new Task(apiName);
		synchronized (tasks) {
			List<Task> list = tasks.get(callBack);
			if (list == null) {
				list = new ArrayList<Task>();
				tasks.put(callBack, list);
			}
			list.add(task);
		}
		// Runs on the calling thread, before the request is queued.
		callBack.onResponeStart(apiName);
		final String body = request != null ? requestGson.toJson(request) : "{}";
		// Read now on the calling thread, so a request carries the session id that was current
		// when it was issued, not when it is sent.
		final String sessionId = YYPreferences.getInstance().getSessionId();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(ConfigConstants.URL_HOST + apiName).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					conn.setRequestProperty("sessionId", sessionId);
					OutputStream out = conn.getOutputStream();
					out.write(body.getBytes(StandardCharsets.UTF_8));
					out.close();
					final int status = conn.getResponseCode();
					// Below 400 the body comes from the input stream, and for 4xx and 5xx from the
					// error stream. The error stream may be null, and then the body counts as
					// empty.
					InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
					String text = in != null ? read(in) : "";
					conn.disconnect();
					if (LogUtils.DEBUG) {
						LogUtils.d("RequestApiData", apiName + " " + status + " " + text);
					}
					// Only status 200 is success. Any other code, such as 204 or 302, goes to
					// onFailure with that status.
					if (status == HttpURLConnection.HTTP_OK) {
						// A blank body yields a null result that is still passed to onSuccess.
						// Malformed JSON throws and ends in the catch below.
						final Object result = text.trim().isEmpty() ? null : responseGson.fromJson(text, responseClass);
						if (result instanceof LoginResponse) {
							LoginResponse login = (LoginResponse) result;
							YYPreferences pref = YYPreferences.getInstance();
							// Stored before delivery, so requests issued from the onSuccess
							// callback already send the new session id.
							pref.setSessionId(login.getSessionId());
							// A login without a user stores an empty user id and sets the current
							// user to null.
							pref.setUserId(login.getUser() != null ? login.getUser().getId() : "");
							YYApplication.getInstance().setCurrentUser(login.getUser());
						}
						// Only non-null results are cached, so an empty 200 body leaves the
						// previously cached value in place.
						if (cacheKey != null && result != null) {
							YYPreferences.getInstance().putObject(cacheKey, result);
						}
						deliver(task, callBack, new Runnable() {
							@Override
							public void run() {
								callBack.onSuccess(apiName, result);
							}
						});
					} else {
						final String msg = errorMessage(text);
						deliver(task, callBack, new Runnable() {
							@Override
							public void run() {
								callBack.onFailure(apiName, null, status, msg);
							}
						});
					}
				} catch (final Exception e) {
					// Network errors, timeouts and parse failures all end here and reach onFailure
					// with status 0 and the exception text.
					deliver(task, callBack, new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(apiName, e, 0, e.toString());
						}
					});
				}
			}
		});
	}

	private void deliver(final Task task, final NewHttpResponeCallBack callBack, final Runnable callback) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Checked on the main thread at delivery time, so a cancel made after the response
				// arrived but before this runs still drops the result.
				if (!task.cancelled) {
					synchronized (tasks) {
						List<Task> list = tasks.get(callBack);
						if (list != null) {
							// The task leaves the map before the callback runs. A callback that
							// starts or cancels a request of the same api name therefore affects
							// only the new one.
							list.remove(task);
							if (list.isEmpty()) {
								tasks.remove(callBack);
							}
						}
					}
					callback.run();
				}
			}
		});
	}

	/** 错误返回体形如 {"msg":"..."} */
	private static String errorMessage(String text) {
		try {
			// For a body like {"msg":"expired"} the result is "expired". A JSON object without
			// msg, or with msg null, falls through and the whole text is returned, and a JSON
			// array throws and is returned whole.
			JsonElement msg = JsonParser.parseString(text).getAsJsonObject().get("msg");
			if (msg != null && !msg.isJsonNull()) {
				return msg.getAsString();
			}
		} catch (Exception e) {
			// 不是 JSON 时原样返回
		}
		return text;
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// Copies the stream in 4096-byte chunks until it ends, then decodes the whole body as
		// UTF-8 at once, so multi-byte characters split across chunks stay intact.
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
