// Stand-in for the maker's own utility library (view helpers), written from its callers in this app.
package com.yy.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Adapter;
import android.widget.TextView;

/**
 * View 相关工具
 */
public class ViewUtils {

	/**
	 * 适配器为 null 或条目数为 0 时返回 true。
	 */
	public static boolean isAdapterEmpty(Adapter adapter) {
		return adapter == null || adapter.getCount() == 0;
	}

	/**
	 * 设置 View 的背景，drawable 为 null 时清除背景。
	 */
	public static void setBackground(View view, Drawable drawable) {
		if (view != null) {
			view.setBackground(drawable);
		}
	}

	/**
	 * 把 drawable 按其固有大小设为 TextView 左侧的图标，上、右、下的图标保持不变。
	 */
	public static void setTextLeft(TextView textView, Drawable drawable) {
		if (textView == null) {
			return;
		}
		if (drawable != null) {
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		}
		Drawable[] drawables = textView.getCompoundDrawables();
		textView.setCompoundDrawables(drawable, drawables[1], drawables[2], drawables[3]);
	}
}
