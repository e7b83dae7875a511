// Stand-in for the maker's own utility library (base class of the app's preference store), written from its callers in this app.
package com.yy;

/**
 * 本地配置的基类：通知相关的开关由子类存取。
 */
public abstract class BasePreferences {

	/** 是否要响铃声 */
	public abstract boolean isRingTone();

	/** 设置是否要响铃声，返回是否保存成功 */
	public abstract boolean setRingTone(boolean isRingTone);

	/** 是否要震动提醒 */
	public abstract boolean isNewMailVibrate();

	/** 设置是否要震动提醒，返回是否保存成功 */
	public abstract boolean setNewMailVibrate(boolean isNewMailVibrate);
}
