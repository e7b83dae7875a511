/*
 * Started service that downloads the file at the intent's "url" extra on a new thread for each
 * start and writes it under FileUtils.getDiskCacheDir. Each thread calls stopSelf with its own
 * startId. That stops the service only if no later start has arrived by then.
 */
package com.app.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.yy.util.LogUtils;
import com.yy.util.file.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载 intent 的 "url" 到缓存目录，文件名取地址的最后一段。
 */
public class DownloadService extends Service {

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		// A null intent or a missing extra ends this start at once. START_NOT_STICKY means the
		// system does not restart the service after killing it.
		final String url = intent != null ? intent.getStringExtra("url") : null;
		if (url == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					download(url);
				} catch (Exception e) {
					LogUtils.e("DownloadService", url + " " + e);
				}
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}

	File download(String url) throws Exception {
		String name = Uri.parse(url).getLastPathSegment();
		// A url whose path has no segments is saved as "download". Two urls ending in the same
		// segment write the same file, so the later one overwrites the earlier.
		File file = new File(FileUtils.getDiskCacheDir(this), name != null ? name : "download");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		InputStream in = conn.getInputStream();
		FileOutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[8192];
		int n;
		// Copies in chunks of up to 8192 bytes until read returns -1 at end of stream.
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		out.close();
		in.close();
		conn.disconnect();
		return file;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
