/*
 * Downloads one image on a background thread and sets it on an ImageView unless the view was
 * tagged with another address in the meantime. The constructor tags the view with the url,
 * doInBackground ignores its params and reads that url, and onPostExecute compares the tag before
 * setting the bitmap.
 */
package com.velreria.http;

import java.io.InputStream;
import java.net.URL;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * 异步加载网络图片到ImageView
 */
public class MySrcAsynaTask extends AsyncTask<String, Void, Bitmap> {
	private final String url;
	private final ImageView imageView;

	public MySrcAsynaTask(String url, ImageView imageView) {
		this.url = url;
		this.imageView = imageView;
		// A later task for the same view overwrites this tag, so only the newest request's bitmap
		// is set.
		imageView.setTag(url);
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure to download or decode yields null, which onPostExecute does not set.
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// 列表复用的行已换了图片地址时不再设置
		if (bitmap != null && url.equals(imageView.getTag())) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
