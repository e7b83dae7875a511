// Stand-in for the maker's own UI library (the ImageView that the welcome layout uses), written from its
// callers in this app.
package com.yy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 欢迎界面布局中使用的 ImageView。
 */
public class CannotRecycledImageView extends ImageView {

	public CannotRecycledImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
