/*
 * Stores accounts in a SQLite table keyed by account name. Both methods run on one single-thread
 * executor, so operations run in call order, and a getAccountList issued after saveAccountInfo
 * sees the saved row. Only getAccountList reports back, posting its list to the main thread.
 * saveAccountInfo returns no result or error to the caller.
 */
package com.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.app.model.AccountInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本机登录过的账号。读写在后台线程，回调在主线程。
 */
public class YYAccountDb extends SQLiteOpenHelper {

	private static final String DB_NAME = "yy_account.db";
	private static final String TABLE = "account";

	private static YYAccountDb instance;

	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public interface IGetDBCallBack<T> {
		void callBack(T result);
	}

	public static synchronized YYAccountDb getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context, not whatever context was passed in, for the lifetime
			// of the singleton.
			instance = new YYAccountDb(context.getApplicationContext());
		}
		return instance;
	}

	private YYAccountDb(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (account TEXT PRIMARY KEY, password TEXT, member_id TEXT, time TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 全部账号，最近登录的在前
	 */
	public void getAccountList(final IGetDBCallBack<List<AccountInfo>> callBack) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// An empty table yields an empty list, never null.
				final List<AccountInfo> list = new ArrayList<AccountInfo>();
				// time is a TEXT column, so DESC compares strings and matches recency only when
				// the stored times sort that way as text.
				Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "time DESC");
				while (cursor.moveToNext()) {
					AccountInfo info = new AccountInfo();
					info.setAccount(cursor.getString(cursor.getColumnIndexOrThrow("account")));
					info.setPassword(cursor.getString(cursor.getColumnIndexOrThrow("password")));
					info.setMemberId(cursor.getString(cursor.getColumnIndexOrThrow("member_id")));
					info.setTime(cursor.getString(cursor.getColumnIndexOrThrow("time")));
					list.add(info);
				}
				cursor.close();
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callBack.callBack(list);
					}
				});
			}
		});
	}

	/**
	 * 保存账号；同一账号只留一条，以最新的为准
	 */
	public void saveAccountInfo(final AccountInfo info) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				ContentValues values = new ContentValues();
				values.put("account", info.getAccount());
				values.put("password", info.getPassword());
				values.put("member_id", info.getMemberId());
				values.put("time", info.getTime());
				// account is the primary key, so REPLACE deletes the existing row for that account
				// and inserts this one. All four columns come from the new info.
				getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
		});
	}
}
