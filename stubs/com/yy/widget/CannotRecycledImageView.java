// Stand-in for the maker's own UI library (an ImageView that never draws a recycled bitmap), written
// from its callers in this app.
package com.yy.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 不会绘制已回收位图的 ImageView：图片或背景是 BitmapDrawable 且其位图已被 recycle 时，跳过本次绘制，
 * 避免 "Canvas: trying to use a recycled bitmap" 崩溃。
 */
public class CannotRecycledImageView extends ImageView {

	public CannotRecycledImageView(Context context) {
		super(context);
	}

	public CannotRecycledImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CannotRecycledImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void draw(Canvas canvas) {
		if (isRecycled(getBackground()) || isRecycled(getDrawable())) {
			return;
		}
		super.draw(canvas);
	}

	private static boolean isRecycled(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			return bitmap != null && bitmap.isRecycled();
		}
		return false;
	}
}
