// Stand-in for the maker's own utility library (Volley image listeners), written from its callers in this app.
package com.yy.util.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Volley 图片加载的监听器。
 * 监听器记下创建时 View 的 tag（调用方在请求前把图片地址设为 tag）；结果返回时若 View 的 tag 已变
 * （列表行被复用到了另一条数据），就不再改动该 View。
 */
public class VolleyUtil {

	/**
	 * 加载成功时把图片设给 ImageView；还没有图片时（立即回调且无缓存）设 defaultBitmap；
	 * 加载失败时设 errorBitmap。defaultBitmap / errorBitmap 为 null 时不改动。
	 */
	public static ImageLoader.ImageListener getImageListener(final ImageView view, final Bitmap defaultBitmap,
			final Bitmap errorBitmap) {
		final Object tag = view.getTag();
		return new ImageLoader.ImageListener() {

			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				if (!isSameTag(view, tag)) {
					return;
				}
				Bitmap bitmap = response != null ? response.getBitmap() : null;
				if (bitmap != null) {
					view.setImageBitmap(bitmap);
				} else if (defaultBitmap != null) {
					view.setImageBitmap(defaultBitmap);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				if (errorBitmap != null && isSameTag(view, tag)) {
					view.setImageBitmap(errorBitmap);
				}
			}
		};
	}

	/**
	 * 加载成功时把图片设为 View 的背景；未加载到图片或失败时不改动背景。
	 */
	public static ImageLoader.ImageListener getImageListener(final View view) {
		final Object tag = view.getTag();
		return new ImageLoader.ImageListener() {

			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				Bitmap bitmap = response != null ? response.getBitmap() : null;
				if (bitmap != null && isSameTag(view, tag)) {
					view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		};
	}

	private static boolean isSameTag(View view, Object tag) {
		Object current = view.getTag();
		return current == null ? tag == null : current.equals(tag);
	}
}
