/*
 * Keeps the app's settings and small per-user records as key/value pairs in the application's
 * default SharedPreferences, reached through the singleton from getInstance. Each getter fetches
 * the preferences fresh and returns a fixed fallback when a key is absent. Each setter writes
 * through an Editor and commits synchronously, returning the commit result where its return type
 * is boolean. Some keys are fixed tags, others are built from a member id or the current user's
 * id, and the generic put/get methods take caller-chosen keys, so all of them share one key space.
 * Only the appointment count is also held in memory, and objects are stored as Base64 text of Java
 * serialization.
 */
package com.app.util.cache;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.app.YYApplication;
import com.yy.BasePreferences;
import com.yy.util.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * 存储本地配置信息
 */
public class YYPreferences extends BasePreferences {
	/**
	 * Key constants for the fixed entries; changing a string's text leaves data already stored
	 * under the old key unreachable by these methods.
	 */
	private final String TAG_GET_MESSAGE_TIME = "getMessageTime";
	private final String TAG_PUSH_GET_NEW_MESSAGE = "isOpenNewMessagePush";
	private final String TAG_GET_MESSAGE_BOX_ID = "getMessageBoxId";
	/**
	 * The key text carries a suffix of its own, so altering it makes isShortcutCreated read false
	 * again on every install.
	 */
	private final String TAG_IS_SHORTCUT_CREATED = "isShortcutCreated_v1_2_0";
	private final String TAG_IS_SHOW_ASK4INFO = "isShowAsk4Info";
	private final String TAG_INIT_CLIENT = "initClient";
	private final String TAG_NOTIFICATION_RING_TONE = "ringTone";
	private final String TAG_NOTIFICATION_NEW_MAIL_VIBRATE = "newMailVibrate";
	/**
	 * A separate flag from the loop-push one: this defaults to true while that one reads false
	 * when unset.
	 */
	private final String TAG_IS_OPEN_PUST = "isOpenPush";// 区别于新消息推送
	private final String TAG_GENDER = "tag_gender";
	private final String TAG_LASTSESSIONID = "lastSessionId";
	private final String TAG_IS_SHOW_LMSG_ENTER_HINT = "nearby_lmsg_enter_hint";	//微播是否显示进入发布微播页面引导
	private final String TAG_IS_SHOW_LMSG_CARD_HINT = "nearby_lmsg_card_hint";	//微播是否显示点击名片引导
	private final String TAG_IS_SHOW_LMSG_CARD_FINISH_HINT = "nearby_lmsg_card_finish_hint";	//微播是否显示名片填写完成后引导
	//记录该用户是否是第一次发微播
	private final String TAG_IS_FIRST_NEARBY_SEND_LMSG = "nearby_send_lmsg_first";	
	private final String TAG_LMSG_CARD = "nearby_lmsg_card";		//点击微播列表中头像的记录
	private final String TAG_LAST_LOGIN_TIME = "lastLoginTime";// 记录最后登录时间
	private final String TAG_BG_LOOP_TIME = "bgLoopTime";
	private final String TAG_LOOP_TIME = "loopTime";
	/**
	 * Fallbacks for the two loop intervals, returned when nothing is stored and substituted by the
	 * setters when asked to store 0.
	 */
	private final long DEFAULT_LOOP_TIME = 30;
	private final long DEFAULT_BG_LOOP_TIME = 900;

	private final String TAG_IS_FOREGROUND = "isForeground";// 是否在前台

	private final String TAG_GET_PULL_TIME = "getPullTime";
	private final String TAG_WEL_EXPIRATION_TIME = "expirationTime";
	private final String TAG_WELCOME_IMG = "welcomeImg";
	private static String TAG_IMAGEURL = "imageUrl";
	private final String TAG_IS_APP_CRASH = "isAppCrash";
	private final String TAG_SESSION_ID = "sessionId";
	private final String TAG_USER_ID = "userId";
	private final String TAG_IS_START_FIRST = "isStartFirst";

	/**
	 * Created on the first getInstance call and kept for the process; it carries the appointCount
	 * cache below.
	 */
	private static YYPreferences instance;

	public static YYPreferences getInstance() {
		if (instance == null) {
			instance = new YYPreferences();
		}
		return instance;
	}

	/**
	 * Public, so extra instances can be made; they read the same preferences file but each keeps
	 * its own appointCount cache.
	 */
	public YYPreferences() {
	}

	/**
	 * Returns null only when getPreferences does; setters that check for null then return false,
	 * while the others call through directly.
	 */
	private Editor getEditor() {
		SharedPreferences shared = getPreferences();
		Editor editor = null;
		if (shared != null) {
			editor = getPreferences().edit();
		}
		return editor;
	}

	/**
	 * Looked up on every call from the application object, so every key in this class lives in the
	 * app's single default preferences file.
	 */
	private SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(YYApplication
				.getInstance());
	}

	/**
	 * 获取短信时间
	 */
	public String getMessageTime() {
		SharedPreferences preference = getPreferences();
		// "0" is the fallback both when preferences are unavailable and when the key was never
		// written.
		String messageTime = "0";
		if (preference != null) {
			messageTime = preference.getString(TAG_GET_MESSAGE_TIME, messageTime);
		}
		return messageTime;
	}

	/**
	 * 设置短信时间
	 */
	public boolean setMessageTime(String messageTime) {
		// commit writes synchronously and reports whether the write reached storage; false stays
		// when no editor is available.
		Editor editor = getEditor();
		boolean success = false;
		if (editor != null) {
			success = editor.putString(TAG_GET_MESSAGE_TIME, messageTime)
					.commit();
		}
		return success;
	}

	/**
	 * 获取消息盒子
	 */
	public String getMessageBoxId() {
		SharedPreferences preference = getPreferences();
		String messageTime = "0";
		if (preference != null) {
			messageTime = preference.getString(TAG_GET_MESSAGE_BOX_ID, messageTime);
		}
		return messageTime;
	}

	/**
	 * 设置消息盒子
	 */
	public boolean setMessageBoxId(String messageBoxId) {
		Editor editor = getEditor();
		boolean success = false;
		if (editor != null) {
			success = editor.putString(TAG_GET_MESSAGE_BOX_ID, messageBoxId)
					.commit();
		}
		return success;
	}

	/**
	 * 获取是否开启新消息轮询推送，已存储时默认关闭
	 */
	public boolean isOpenLoopPush() {
		SharedPreferences preference = getPreferences();
		// The true here applies only without preferences; once they exist an absent key reads as
		// false, so loop push stays off until setOpenLoopPush(true) is stored.
		boolean isOpenNewMessagePush = true;
		if (preference != null) {
			isOpenNewMessagePush = preference.getBoolean(
					TAG_PUSH_GET_NEW_MESSAGE, false);
		}
		return isOpenNewMessagePush;
	}

	/**
	 * 设置是否开启新消息轮询推送
	 */
	public boolean setOpenLoopPush(boolean isOpenNewMessagePush) {
		// Debug-only trace of which caller switched the flag.
		if(LogUtils.DEBUG) {
			StackTraceElement[] stackTrace = new Throwable().getStackTrace();
			String flag = stackTrace[1].getFileName() + "->" + stackTrace[1].getMethodName() + "->" + stackTrace[1].getLineNumber() + ":";
			String output = String.format("[%s] %s", flag, "AlarmReceiver setOpenLoopPush" + " == " + isOpenNewMessagePush);
			LogUtils.v(output);
		}
		
		Editor editor = getEditor();
		boolean success = false;
		if (editor != null) {
			success = editor.putBoolean(TAG_PUSH_GET_NEW_MESSAGE,
					isOpenNewMessagePush).commit();
		}
		return success;
	}

	/**
	 * 快捷方式是否创建
	 */
	public boolean isShortcutCreated() {
		SharedPreferences preference = getPreferences();
		boolean isShortcutCreated = false;
		if (preference != null) {
			isShortcutCreated = preference.getBoolean(TAG_IS_SHORTCUT_CREATED, isShortcutCreated);
		}
		return isShortcutCreated;
	}

	/**
	 * 设置快捷方式标志位
	 */
	public boolean setShortcutCreated(boolean isShortcutCreated) {
		Editor editor = getEditor();
		boolean success = false;
		if (editor != null) {
			success = editor.putBoolean(TAG_IS_SHORTCUT_CREATED, isShortcutCreated)
					.commit();
		}
		return success;
	}

	/**
	 * 是否显示问我信息填充框
	 */
	public boolean isShowAsk4Info() {
		SharedPreferences preference = getPreferences();
		// The dialog flag is false unless true has been stored.
		boolean isShowDialog = false;
		if (preference != null) {
			isShowDialog = preference.getBoolean(TAG_IS_SHOW_ASK4INFO, isShowDialog);
		}
		return isShowDialog;
	}

	/**
	 * 设置是否显示问我信息填充框标志位
	 */
	public boolean setShowAsk4Info(boolean isShowDialog) {
		Editor editor = getEditor();
		boolean success = false;
		if (editor != null) {
			success = editor.putBoolean(TAG_IS_SHOW_ASK4INFO, isShowDialog).commit();
		}
		return success;
	}

	/**
	 * 是否全部初始化导章
	 */
	public boolean isInitClient() {
		SharedPreferences preference = getPreferences();
		// Defaults to true when nothing is stored.
		boolean isInitClient = true;
		if (preference != null) {
			isInitClient = preference.getBoolean(TAG_INIT_CLIENT, isInitClient);
		}
		return isInitClient;
	}

	/**
	 * 设置是否全部初始化导章
	 */
	public boolean setInitClient(boolean isInitClient) {
		Editor editor = getEditor();
		boolean success = false;
		if (editor != null) {
			success = editor.putBoolean(TAG_INIT_CLIENT, isInitClient).commit();
		}
		return success;
	}

	/**
	 * 是否要响铃声
	 */
	@Override
	public boolean isRingTone() {
		SharedPreferences preference = getPreferences();
		// false is returned only without preferences; an unset key reads as true, so ringing is on
		// by default.
		boolean isRingTone = false;
		if (preference != null) {
			isRingTone = preference.getBoolean(TAG_NOTIFICATION_RING_TONE,
					true);
		}
		return isRingTone;
	}

	/**
	 * 设置是否要响铃声
	 */
	@Override
	public boolean setRingTone(boolean isRingTone) {
		Editor editor = getEditor();
		boolean success = false;
		if (editor != null) {
			success = editor.putBoolean(TAG_NOTIFICATION_RING_TONE, isRingTone)
					.commit();
		}
		return success;
	}

	/**
	 * 是否要震动提醒
	 */
	@Override
	public boolean isNewMailVibrate() {
		SharedPreferences preference = getPreferences();
		// Same pattern: vibration stays on until setNewMailVibrate(false) is stored.
		boolean isNewMailVibrate = false;
		if (preference != null) {
			isNewMailVibrate = preference.getBoolean(TAG_NOTIFICATION_NEW_MAIL_VIBRATE, true);
		}
		return isNewMailVibrate;
	}

	/**
	 * 设置是否要震动提醒
	 */
	@Override
	public boolean setNewMailVibrate(boolean isNewMailVibrate) {
		Editor editor = getEditor();
		boolean success = false;
		if (editor != null) {
			success = editor.putBoolean(TAG_NOTIFICATION_NEW_MAIL_VIBRATE, isNewMailVibrate).commit();
		}
		return success;
	}

	/**
	 * 获取最后登陆时间
	 */
	public String getLastLoginTime() {
		SharedPreferences preference = getPreferences();
		String time = "";
		if (preference != null) {
			time = preference.getString(TAG_LAST_LOGIN_TIME, "");
		}
		return time;
	}

	/**
	 * 设置最后登陆时间
	 */
	public boolean setLastLoginTime(String time) {
		Editor editor = getEditor();
		boolean success = false;
		if (editor != null) {
			success = editor.putString(TAG_LAST_LOGIN_TIME, time).commit();
		}
		return success;
	}

	/**
	 * 是否打开推送（ture则可以推送） 默认开启
	 */
	public boolean isOpenPush() {
		SharedPreferences preference = getPreferences();
		boolean isOpenPush = true;
		if (preference != null) {
			isOpenPush = preference.getBoolean(TAG_IS_OPEN_PUST, isOpenPush);
		}
		return isOpenPush;
	}

	/**
	 * 设置是否开启推送
	 */
	public boolean setOpenPush(boolean isOpenPush) {
		Editor editor = getEditor();
		boolean success = false;
		if (editor != null) {
			success = editor.putBoolean(TAG_IS_OPEN_PUST, isOpenPush).commit();
		}
		return success;
	}

	/**
	 * 获取性别信息
	 */
	public int getGender() {
		// -1 means no gender has been stored; neither this nor setGender checks the preferences or
		// editor for null.
		return getPreferences().getInt(TAG_GENDER, -1);
	}

	/**
	 * 设置性别数据
	 */
	public boolean setGender(int content) {
		return getEditor().putInt(TAG_GENDER, content).commit();
	}

	/**
	 * 获取用户最后登陆时间
	 * 
	 * @param memberId
	 *            用户id
	 * 
	 * */
	public String getLoginTime(String memberId) {
		// The member id itself is the key, with no prefix, so these entries share the key space
		// with the fixed tags and the generic methods; the fallback is "".
		return getPreferences().getString(memberId, "");
	}

	/**
	 * 设置用户登录时间
	 * 
	 * @param memberId
	 *            用户id
	 * @param time
	 *            登陆时间
	 * */
	public boolean setLoginTime(String memberId, String time) {
		Editor editor = getEditor();
		// Unlike the fixed-key setters, the editor is used without a null check.
		return editor.putString(memberId, time).commit();
	}

	/**
	 * 获取是不是发过约见
	 * */
	public boolean getAppointPublish() {
		// Key is the current user's id plus "_publish", e.g. user "123" reads "123_publish",
		// keeping the flag per user; a current user must exist.
		String id = YYApplication.getInstance().getCurrentUser().getId();
		return getPreferences().getBoolean(id + "_publish", false);
	}

	/**
	 *记录已发布过约见
	 * */
	public boolean setAppointPublish() {
		String id = YYApplication.getInstance().getCurrentUser().getId();
		Editor editor = getEditor();
		// Only true is ever written; the flag can be cleared only through remove with the same
		// key.
		return editor.putBoolean(id + "_publish", true).commit();
	}

	/**
	 * In-memory copy of the count for appointCountId, where -1 means not loaded yet.
	 */
	int appointCount = -1;
	/** The user whose count appointCount holds. */
	String appointCountId;

	/**
	 * 获得当前用户发布约见个数
	 */
	public int getAppointCount() {
		// The count is read from storage while the field still holds -1 or holds another user's
		// count. After that, the in-memory value is returned, and setAppointCount keeps it in step
		// with what it writes.
		String id = YYApplication.getInstance().getCurrentUser().getId();
		if (appointCount == -1 || !id.equals(appointCountId)) {
			appointCount = getPreferences().getInt(id + "_AppointCount", 0);
			appointCountId = id;
		}
		return appointCount;
	}

	/**
	 * 设置发布的约见个数
	 * 
	 * @param count
	 *            数量
	 */
	public boolean setAppointCount(int count) {
		// The cache is updated before the write, so getAppointCount returns the new value even if
		// commit returns false.
		appointCount = count;
		// With no current user the id stays empty and the count goes under "_AppointCount" alone;
		// getAppointCount, by contrast, needs a current user.
		String id = "";
		if (YYApplication.getInstance().getCurrentUser() != null) {
			id = YYApplication.getInstance().getCurrentUser()
					.getId();
		}
		appointCountId = id;
		Editor editor = getEditor();
		return editor.putInt(id + "_AppointCount", count).commit();
	}

	/**
	 * 设置上次登录sessionId
	 * 
	 * @param lastSessionId
	 *            上次登录的sessionId
	 * */
	public boolean setLastSessionId(String lastSessionId) {
		Editor editor = getEditor();
		editor.putString(TAG_LASTSESSIONID, lastSessionId);
		return editor.commit();
	}

	/**
	 * 得到上次登录sessionId
	 * */
	public String getLastSessionId() {
		return getPreferences().getString(TAG_LASTSESSIONID, "");

	}
	
	/**
	 * 微播进入后是否显示进入页面引导，默认显示
	 * */
	public boolean isShowLmsgEnterHint() {
		// The hint flags default to true, so each hint shows until its setter stores false.
		return getPreferences().getBoolean(TAG_IS_SHOW_LMSG_ENTER_HINT, true);
	}

	public boolean setShowLmsgEnterHint(boolean b) {
		return getEditor().putBoolean(TAG_IS_SHOW_LMSG_ENTER_HINT, b).commit();
	}
	
	/**
	 * 是否显示点击名片引导，默认显示
	 * */
	public boolean isShowLmsgCardHint() {
		return getPreferences().getBoolean(TAG_IS_SHOW_LMSG_CARD_HINT, true);
	}

	public boolean setShowLmsgCardHint(boolean b) {
		return getEditor().putBoolean(TAG_IS_SHOW_LMSG_CARD_HINT, b).commit();
	}
	
	/**
	 * 是否显示名片填写完成后引导，默认显示
	 * */
	public boolean isShowLmsgCardFinishHint() {
		return getPreferences().getBoolean(TAG_IS_SHOW_LMSG_CARD_FINISH_HINT, true);
	}

	public boolean setShowLmsgCardFinishHint(boolean b) {
		return getEditor().putBoolean(TAG_IS_SHOW_LMSG_CARD_FINISH_HINT, b).commit();
	}
	
	/**
	 * 是否第一次发微播，默认是
	 * */
	public boolean isFirstSendMsg() {
		return getPreferences().getBoolean(TAG_IS_FIRST_NEARBY_SEND_LMSG, true);
	}

	public boolean setFirstSendMsg(boolean b) {
		return getEditor().putBoolean(TAG_IS_FIRST_NEARBY_SEND_LMSG, b).commit();
	}
	
	public String getHeadUrl() {
		return getPreferences().getString(TAG_IMAGEURL, "");
	}

	public boolean setHeadUrl(String content) {
		Editor editor = getEditor();
		return editor.putString(TAG_IMAGEURL, content).commit();
	}
	
	public String getExpirationTime() {
		return getPreferences().getString(TAG_WEL_EXPIRATION_TIME, "");
	}

	public boolean setExpirationTime(String expirationTime) {
		return getEditor().putString(TAG_WEL_EXPIRATION_TIME, expirationTime).commit();
	}
	
	public String getWelcomeImg() {
		return getPreferences().getString(TAG_WELCOME_IMG, "");
	}

	public boolean setWelcomeImg(String welcomeImg) {
		return getEditor().putString(TAG_WELCOME_IMG, welcomeImg).commit();
	}
	
	public long getBgLoopTime() {
		return getPreferences().getLong(TAG_BG_LOOP_TIME, DEFAULT_BG_LOOP_TIME);
	}

	public boolean setBgLoopTime(long loopTime) {
		// 0 means "use the default": setBgLoopTime(0) stores 900, while any other value, negative
		// ones included, is stored as given.
		if(loopTime == 0) {
			loopTime = DEFAULT_BG_LOOP_TIME;
		}
		return getEditor().putLong(TAG_BG_LOOP_TIME, loopTime).commit();
	}
	
	public long getLoopTime() {
		return getPreferences().getLong(TAG_LOOP_TIME, DEFAULT_LOOP_TIME);
	}

	public boolean setLoopTime(long loopTime) {
		// Same rule with the default 30: setLoopTime(0) stores 30.
		if(loopTime == 0) {
			loopTime = DEFAULT_LOOP_TIME;
		}
		return getEditor().putLong(TAG_LOOP_TIME, loopTime).commit();
	}
	
	/**
	 * 点击微播列表中缩略图弹出的记录
	 * @return
	 */
	public String getlMsgCard() {
		// Falls back to "0" rather than "" when no record was stored.
		return getPreferences().getString(TAG_LMSG_CARD, "0");
	}

	public boolean setlMsgCard(String str) {
		return getEditor().putString(TAG_LMSG_CARD, str).commit();
	}
	
	/**
	 * 存储boolean类型的键值对
	 * */
	public void putBoolean(String key, boolean value){
		// The commit result is discarded here and in the other void put methods, so callers cannot
		// tell whether the write succeeded.
		Editor editor = getEditor();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	/**
	 * 获取boolean类型的键值对
	 * */
	public boolean getBoolean(String key, boolean defaultValue){
		SharedPreferences sp = getPreferences();
		return sp.getBoolean(key, defaultValue);
	}
	
	/**
	 * 删除键值对
	 * */
	public void remove(String key){
		Editor editor = getEditor();
		editor.remove(key);
		editor.commit();
	}
	
	
	/**
	 * 存储String类型的键值对
	 * */
	public void putString(String key, String value){
		Editor editor = getEditor();
		editor.putString(key, value);
		editor.commit();
	}
	
	/**
	 * 获取String类型的值
	 * */
	public String getString(String key){
		SharedPreferences sp = getPreferences();
		// Returns null, not "", when the key is absent, unlike the named string getters.
		return sp.getString(key, null);
	}
	
	/**
	 * 存储integer类型的键值对
	 * */
	public void putInt(String key, int value){
		Editor editor = getEditor();
		editor.putInt(key, value);
		editor.commit();
	}
	
	/**
	 * 取得存储的Int值
	 * */
	public int getInt(String key, int defValue){
		SharedPreferences sp = getPreferences();
		return sp.getInt(key, defValue);
	}
	
	/**
	 * 取得存储的Object
	 * */
	public Object getObject(String key){
		 // Reverses putObject, from Base64 text to bytes to a Java object; any failure, a key
		 // never written included, ends with null, and an IOException is dropped without printing
		 // a trace.
		 String objectBase64 = getPreferences().getString(key, "");
         //读取字节
         byte[] base64 = Base64.decode(objectBase64, Base64.DEFAULT);
 
         //封装到字节流
         ByteArrayInputStream bais = new ByteArrayInputStream(base64);
         Object obj = null;
         try {
        	 //再次封装
             ObjectInputStream ois = new ObjectInputStream(bais);
             //读取对象
             obj = ois.readObject();
         } catch (StreamCorruptedException e) {
             e.printStackTrace();
         } catch (IOException e) {
 
         } catch (ClassNotFoundException e) {
             e.printStackTrace();
         } catch (Exception e) {
        	 e.printStackTrace();
         }
 		return obj;
	}
	
	/**
	 * 存储Object类型的键值对
	 * */
	public void putObject(String key, Object object){
		// The value is Java serialization output kept as Base64 text, so the object must be
		// Serializable for writeObject to succeed.
		Editor editor = getEditor();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		 try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
		} catch (IOException e) {
			e.printStackTrace();
		}
	    // Base64.DEFAULT wraps long output with line breaks; decoding with the same flag in
	    // getObject accepts them.
	    String objectBase64 = new String(Base64.encode(baos.toByteArray(),
	                Base64.DEFAULT));
	    editor.putString(key, objectBase64);
	    editor.commit();
	}

	public long getPullTime() {
		SharedPreferences preference = getPreferences();
		// The current time is returned only without preferences; an unset key gives 0.
		long pullTime = System.currentTimeMillis();
		if (preference != null) {
			pullTime = preference.getLong(TAG_GET_PULL_TIME, 0L);
		}
		return pullTime;
	}

	/**
	 * 设置拉取时间
	 */
	public boolean setPullTime(long time) {
		Editor editor = getEditor();
		boolean success = false;
		if (editor != null) {
			success = editor.putLong(TAG_GET_PULL_TIME, time).commit();
		}
		return success;
	}

	/**
	 * 记录应用是否异常退出
	 */
	public boolean setAppCrash(boolean isAppCrash) {
		// Stored under the isAppCrash key, which the generic getBoolean can read back with that
		// key.
		return getEditor().putBoolean(TAG_IS_APP_CRASH, isAppCrash).commit();
	}

	/**
	 * 当前登录会话，请求时带上
	 */
	public String getSessionId() {
		// Empty string when no session has been stored.
		return getPreferences().getString(TAG_SESSION_ID, "");
	}

	public boolean setSessionId(String sessionId) {
		return getEditor().putString(TAG_SESSION_ID, sessionId).commit();
	}

	/**
	 * 当前登录用户ID
	 */
	public String getUserId() {
		return getPreferences().getString(TAG_USER_ID, "");
	}

	public boolean setUserId(String userId) {
		return getEditor().putString(TAG_USER_ID, userId).commit();
	}

	/**
	 * 是否第一次启动，默认是
	 */
	public boolean isStartFirst() {
		return getPreferences().getBoolean(TAG_IS_START_FIRST, true);
	}

	public boolean setStartFirst(boolean isStartFirst) {
		return getEditor().putBoolean(TAG_IS_START_FIRST, isStartFirst).commit();
	}

	/**
	 * 屏幕宽度（像素）
	 */
	public int getScreenWidth() {
		// Not stored: read from the current display metrics on each call, so the value follows
		// orientation changes.
		return YYApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
	}
	
}
