// Stand-in for the maker's own utility library (a Volley ImageLoader with rounded-corner and
// centre-crop loading), written from its callers in this app.
package com.yy.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Volley ImageLoader，另加两种加载方式：
 * <ul>
 * <li>get(url, listener, maxW, maxH, float roundRadius)：把加载到的图片切成圆角（半径 roundRadius 像素）
 * 后再交给 listener。传 int 字面量（如 10）时按 float 处理，不会匹配到 boolean 的重载。</li>
 * <li>get(url, listener, maxW, maxH, boolean crop)：crop 为 true 时把图片按中心裁剪成正好 maxW x maxH
 * 后再交给 listener；为 false 时与 get(url, listener, maxW, maxH) 相同。</li>
 * </ul>
 * 缓存中存放的是原图，变换在每次交给 listener 之前进行。
 */
public class YYImageLoader extends ImageLoader {

	public YYImageLoader(RequestQueue queue, ImageCache imageCache) {
		super(queue, imageCache);
	}

	/**
	 * 加载图片并切成圆角；roundRadius 小于等于 0 时不做处理。
	 */
	public ImageContainer get(String requestUrl, ImageListener imageListener, int maxWidth, int maxHeight,
			final float roundRadius) {
		if (roundRadius <= 0) {
			return get(requestUrl, imageListener, maxWidth, maxHeight);
		}
		return get(requestUrl, new TransformListener(imageListener) {
			@Override
			Bitmap transform(Bitmap source) {
				return toRoundCorner(source, roundRadius);
			}
		}, maxWidth, maxHeight);
	}

	/**
	 * 加载图片；crop 为 true 且 maxWidth、maxHeight 都大于 0 时按中心裁剪成 maxWidth x maxHeight。
	 */
	public ImageContainer get(String requestUrl, ImageListener imageListener, final int maxWidth,
			final int maxHeight, boolean crop) {
		if (!crop || maxWidth <= 0 || maxHeight <= 0) {
			return get(requestUrl, imageListener, maxWidth, maxHeight);
		}
		// CENTER_CROP 让解码后的图片至少覆盖 maxWidth x maxHeight，再裁掉多余部分
		return get(requestUrl, new TransformListener(imageListener) {
			@Override
			Bitmap transform(Bitmap source) {
				return centerCrop(source, maxWidth, maxHeight);
			}
		}, maxWidth, maxHeight, ImageView.ScaleType.CENTER_CROP);
	}

	/**
	 * 把结果图片变换后交给原 listener 的包装。
	 */
	private abstract class TransformListener implements ImageListener {
		private final ImageListener listener;

		TransformListener(ImageListener listener) {
			this.listener = listener;
		}

		abstract Bitmap transform(Bitmap source);

		@Override
		public void onResponse(ImageContainer response, boolean isImmediate) {
			Bitmap bitmap = response.getBitmap();
			if (bitmap == null) {
				listener.onResponse(response, isImmediate);
				return;
			}
			Bitmap result = transform(bitmap);
			listener.onResponse(new ImageContainer(result, response.getRequestUrl(), null, listener), isImmediate);
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			listener.onErrorResponse(error);
		}
	}

	static Bitmap toRoundCorner(Bitmap source, float radius) {
		int width = source.getWidth();
		int height = source.getHeight();
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
		return output;
	}

	static Bitmap centerCrop(Bitmap source, int width, int height) {
		int srcWidth = source.getWidth();
		int srcHeight = source.getHeight();
		if (srcWidth == width && srcHeight == height) {
			return source;
		}
		float scale = Math.max((float) width / srcWidth, (float) height / srcHeight);
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate((width - srcWidth * scale) / 2f, (height - srcHeight * scale) / 2f);
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		canvas.drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
		return output;
	}

	/**
	 * 内存中的图片缓存，按字节数计算，最多占用进程最大内存的 1/8。
	 */
	public static class BitmapLruCache extends LruCache<String, Bitmap> implements ImageCache {

		public BitmapLruCache() {
			super((int) Math.max(1, Runtime.getRuntime().maxMemory() / 1024 / 8));
		}

		@Override
		protected int sizeOf(String key, Bitmap value) {
			return Math.max(1, value.getByteCount() / 1024);
		}

		@Override
		public Bitmap getBitmap(String url) {
			return get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			put(url, bitmap);
		}
	}
}
