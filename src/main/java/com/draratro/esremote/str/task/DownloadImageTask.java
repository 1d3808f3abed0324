/*
 * Loads a square-cropped image for an ImageView, first from ImageCache and otherwise from the
 * given URL, storing new results in the cache under that URL. The view's tag is captured at
 * construction and compared in onPostExecute, so a view reused for another item is not overwritten
 * by a late result. A loading image shows while the task runs, and defImage replaces it when
 * nothing could be loaded.
 */
package com.draratro.esremote.str.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.widget.ImageView;

import com.draratro.esremote.str.R;
import com.draratro.esremote.str.cache.ImageCache;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadImageTask extends
		AbstractCallbackableTask<String, Void, Bitmap> {

	private final ImageView imageView;
	private Bitmap image;
	private BitmapFactory.Options options;
	private int defImage;
	private String tag;

	/**
	 * The view must already carry a tag; its string form is kept for the check in onPostExecute.
	 */
	public DownloadImageTask(Context context, ImageView image, int defImage) {
		super(context);
		this.imageView = image;
		this.defImage = defImage;
		tag = imageView.getTag().toString();
	}

	@Override
	protected void onPreExecute() {
		imageView.setImageResource(R.drawable.a_thumbnail_icon_loading_square);
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		// Images this task caches are stored after cropping, so a hit skips both download and
		// crop.
		image = ImageCache.getImage(urls[0]);

		if (image == null) {
			InputStream is = null;
			try {
				URL url = new URL(urls[0]);

				is = (InputStream) url.getContent();
				for (int count = 0; count < 15; count++) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException ex) {
						Log.e(getClass().getName(), "Exceptions", ex);
					}
					if (is != null)
						break;
				}

				if (is != null) {
					options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					image = BitmapFactory.decodeStream(is, null, options);
				}

			} catch (MalformedURLException e) {
			} catch (IOException e) {
			} catch (OutOfMemoryError e) {
				Log.e(getClass().getName(), "Exceptions", e);
				System.gc();
				image = null;
				ImageCache.clearCache();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			}
			options = null;
			if (image != null) {

				try {

					int width = image.getWidth();
					int height = image.getHeight();
					// Crops the centered square: a 300 by 200 image gives minsize 200 and starts
					// at x = 50, y = 0.
					int minsize = java.lang.Math.min(height, width);
					Matrix matrix = new Matrix();
					matrix.postScale(1, 1);
					final Bitmap bmp2 = Bitmap.createBitmap(image, (width - minsize) / 2,
							(height - minsize) / 2, minsize, minsize, matrix,
							false);
					image = bmp2;

				} catch (Exception ex) {
					Log.e(getClass().getName(), "Exceptions", ex);
				}
				// If cropping threw, the uncropped image is cached and returned instead.
				ImageCache.setImage(urls[0], image);

			}

		}
		return image;
	}

	@Override
	protected void onPostExecute(Bitmap result) {

		// Only a String tag equal to the captured one passes, since String.equals rejects other
		// types.
		if (tag.equals(imageView.getTag())) {
			if (result != null) {
				BitmapDrawable bd = new BitmapDrawable(result);
				imageView.setImageDrawable(bd);
				bd.setCallback(null);
			} else {
				imageView.setImageResource(defImage);
			}
		}

		if (image != null) {

			image = null;
		}

	}

}
