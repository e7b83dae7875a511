/*
 * Keeps message boxes in one SQLite table. saveMsgBoxList stores each box as Gson JSON together
 * with an owner id, a read flag and five 0/1 filter flags computed against the current user at
 * save time. The count methods, getNewReplyMsgCount and filterUnreadMsgBox query or delete unread
 * rows by those columns, and getMsgBoxList rebuilds boxes from the JSON. All work runs in call
 * order on one single-thread executor, with results posted to the main thread. The owner id is
 * read on the calling thread, so work queued before a user switch still uses the previous user.
 */
package com.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.app.YYApplication;
import com.app.model.Image;
import com.app.model.MsgBox;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.util.Tools;
import com.app.util.cache.YYPreferences;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地保存的私信盒子。保存时按当前用户算出五类过滤标记（打招呼信、无头像、外省、年龄不符、
 * 未认证身份），未读数和过滤都按这些标记。每封信记下所属用户（owner），读、数、删都只涉及
 * 当前用户的信。读写在后台线程，回调在主线程。
 */
public class YouYuanDb extends SQLiteOpenHelper {

	private static final String DB_NAME = "youyuan.db";
	private static final String TABLE = "msg_box";
	/** 过滤类型 1..5 对应的标记列 */
	private static final String[] FILTER_COLUMNS = {"say_hello", "no_img", "diff_province", "no_conform_age", "no_verify"};

	private static YouYuanDb instance;

	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Gson gson = new Gson();

	public interface IGetDBCallBack<T> {
		void callBack(T result);
	}

	public interface IFilterOkListener {
		void onFilterOk(int filterCout);
	}

	public static YouYuanDb getInstance() {
		// Uses the Application as context, so YYApplication's onCreate must have run.
		return getInstance(YYApplication.getInstance());
	}

	public static synchronized YouYuanDb getInstance(Context context) {
		if (instance == null) {
			instance = new YouYuanDb(context.getApplicationContext());
		}
		return instance;
	}

	private YouYuanDb(Context context) {
		super(context, DB_NAME, null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, owner TEXT, user_id TEXT, type INTEGER, time TEXT,"
				+ " is_read INTEGER, json TEXT, say_hello INTEGER, no_img INTEGER, diff_province INTEGER,"
				+ " no_conform_age INTEGER, no_verify INTEGER)");
	}

	/**
	 * 版本 1 的信没有所属用户：丢弃，下次打开私信时从服务器重新取
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change clears every stored box and its counts, whatever the old version,
		// until saveMsgBoxList runs again.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	/** 当前登录用户的 id */
	private static String owner() {
		return YYPreferences.getInstance().getUserId();
	}

	/**
	 * 保存（覆盖同 id 的）私信盒子
	 */
	public void saveMsgBoxList(final List<MsgBox> list) {
		// The user and owner are taken here on the calling thread. The flags below are computed
		// against this user even if another user logs in before the task runs.
		final User user = YYApplication.getInstance().getCurrentUser();
		final String owner = owner();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				SQLiteDatabase db = getWritableDatabase();
				// One transaction covers the whole list: if anything in the loop throws, none of
				// the boxes are written.
				db.beginTransaction();
				try {
					for (MsgBox box : list) {
						UserBase from = box.getUserBase();
						ContentValues values = new ContentValues();
						values.put("id", box.getId());
						values.put("owner", owner);
						values.put("user_id", from != null ? from.getId() : null);
						values.put("type", box.getType());
						values.put("time", box.getTime());
						// The read state is kept in its own column so that counts and filters can
						// query it, and getMsgBoxList copies it back into the parsed box.
						values.put("is_read", box.getIsRead());
						values.put("json", gson.toJson(box));
						// Types 0 and 5 are not greetings, and any other type, such as 2, is
						// flagged.
						values.put("say_hello", box.getType() != 0 && box.getType() != 5 ? 1 : 0);
						Image image = from != null ? from.getImage() : null;
						values.put("no_img", image == null || !Tools.hasPortrait(image.getThumbnailUrl()) ? 1 : 0);
						values.put("diff_province", isDiffProvince(user, from) ? 1 : 0);
						values.put("no_conform_age", isNoConformAge(user, from) ? 1 : 0);
						// A sender whose verifyIdentity is anything but 1, or a box with no
						// sender, is flagged as unverified.
						values.put("no_verify", from == null || from.getVerifyIdentity() != 1 ? 1 : 0);
						db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
					}
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			}
		});
	}

	private static boolean isDiffProvince(User user, UserBase from) {
		// Missing user, sender or area data counts as the same province, so the box is not
		// flagged.
		if (user == null || user.getArea() == null || from == null || from.getArea() == null) {
			return false;
		}
		// Province ids are ints, so a user in 11 and a sender in 31 flag the box.
		return user.getArea().getProvinceId() != from.getArea().getProvinceId();
	}

	/**
	 * 与 AppointUtil.randomMonologue 的择偶年龄一致：男士找 age-7 到 age+3 岁，女士找 age-3 到 age+7 岁
	 */
	private static boolean isNoConformAge(User user, UserBase from) {
		if (user == null || from == null) {
			return false;
		}
		int min = user.getGender() == 0 ? user.getAge() - 7 : user.getAge() - 3;
		int max = user.getGender() == 0 ? user.getAge() + 3 : user.getAge() + 7;
		// Bounds are inclusive. For gender 0 and age 30 the range is 23 to 33, so a sender aged 35
		// is flagged and one aged 33 is not. For any other gender and age 30 the range is 27 to
		// 37.
		return from.getAge() < min || from.getAge() > max;
	}

	/**
	 * 当前用户的全部私信盒子，最新的在前
	 */
	public void getMsgBoxList(final IGetDBCallBack<ArrayList<MsgBox>> callBack) {
		final String owner = owner();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final ArrayList<MsgBox> list = new ArrayList<MsgBox>();
				// Only the current owner's rows are read. time is TEXT, so DESC orders by string
				// comparison.
				Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"json", "is_read"}, "owner = ?", new String[]{owner}, null, null,
						"time DESC");
				while (cursor.moveToNext()) {
					MsgBox box = gson.fromJson(cursor.getString(0), MsgBox.class);
					box.setIsRead(cursor.getInt(1));
					list.add(box);
				}
				cursor.close();
				post(callBack, list);
			}
		});
	}

	public void getAllUnreadMsgBoxCount(IGetDBCallBack<Integer> callBack) {
		// A null flag column counts every unread box of the owner.
		count(null, callBack);
	}

	public void getSayHelloMsgUnreadCount(IGetDBCallBack<Integer> callBack) {
		count(FILTER_COLUMNS[0], callBack);
	}

	public void getNotImgMsgUnreadCount(IGetDBCallBack<Integer> callBack) {
		count(FILTER_COLUMNS[1], callBack);
	}

	public void getDiffProvincesMsgUnreadCount(IGetDBCallBack<Integer> callBack) {
		count(FILTER_COLUMNS[2], callBack);
	}

	public void getNoConformAgeMsgUnreadCount(IGetDBCallBack<Integer> callBack) {
		count(FILTER_COLUMNS[3], callBack);
	}

	public void getNoVerifyIdentityMsgUnreadCount(IGetDBCallBack<Integer> callBack) {
		count(FILTER_COLUMNS[4], callBack);
	}

	/**
	 * 新回复：未读的普通信件，{消息数, 用户数}
	 */
	public void getNewReplyMsgCount(final IGetDBCallBack<int[]> callBack) {
		final String owner = owner();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Cursor cursor = getReadableDatabase().rawQuery(
						"SELECT COUNT(*), COUNT(DISTINCT user_id) FROM " + TABLE + " WHERE owner = ? AND is_read = ? AND type = ?",
						new String[]{owner, "0", "0"});
				cursor.moveToFirst();
				// COUNT(DISTINCT) skips null user ids. Three unread replies from one sender and
				// two from another give {5, 2}.
				int[] count = {cursor.getInt(0), cursor.getInt(1)};
				cursor.close();
				post(callBack, count);
			}
		});
	}

	/**
	 * 删除某一类（1..5）的未读信件，回调删除的封数
	 */
	public void filterUnreadMsgBox(final int type, final IFilterOkListener listener) {
		final String owner = owner();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				int count = 0;
				// A type outside 1..5 deletes nothing and reports 0.
				if (type >= 1 && type <= FILTER_COLUMNS.length) {
					// The column name comes from FILTER_COLUMNS after the range check, so only
					// those fixed names reach the SQL. Only unread boxes with the flag set are
					// removed, and read boxes with the same flag stay.
					count = getWritableDatabase().delete(TABLE, "owner = ? AND is_read = ? AND " + FILTER_COLUMNS[type - 1] + " = ?",
							new String[]{owner, "0", "1"});
				}
				final int filterCount = count;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onFilterOk(filterCount);
					}
				});
			}
		});
	}

	private void count(final String flagColumn, final IGetDBCallBack<Integer> callBack) {
		final String owner = owner();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// With a flag column the condition becomes, for example, owner = ? AND is_read = ?
				// AND no_img = ?, bound to the owner, "0" and "1".
				String where = "owner = ? AND is_read = ?" + (flagColumn != null ? " AND " + flagColumn + " = ?" : "");
				String[] args = flagColumn != null ? new String[]{owner, "0", "1"} : new String[]{owner, "0"};
				Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE " + where, args);
				cursor.moveToFirst();
				int count = cursor.getInt(0);
				cursor.close();
				post(callBack, count);
			}
		});
	}

	private <T> void post(final IGetDBCallBack<T> callBack, final T result) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.callBack(result);
			}
		});
	}
}
