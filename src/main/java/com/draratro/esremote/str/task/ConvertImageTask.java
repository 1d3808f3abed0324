/*
 * Loads a thumbnail or photo in the background and shows it in an ImageView, falling back to a
 * built-in default image chosen by media mode. In music mode it polls the view model until its
 * data is ready, then decodes the thumbnail URL the model supplies. In video and photo modes it
 * fetches the URL passed to execute three times: once to read bounds and pick a sample size, once
 * to decode, and once to copy into a private file whose EXIF orientation decides a rotation. The
 * rotation field, set in the background, tells onPostExecute how to place the result. Memory
 * trouble and timeouts are reported through setMemoryCheck.
 */
package com.draratro.esremote.str.task;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.util.Log;
import android.widget.ImageView;

import com.draratro.esremote.str.R;
import com.draratro.esremote.str.cache.ImageCache;
import com.draratro.esremote.str.entity.MediaItem;
import com.draratro.esremote.str.viewmodel.MediaPlayerViewModel;
import com.draratro.esremote.utils.ResourceUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

public class ConvertImageTask extends
		AbstractCancellableProgressTask<String, Void, Bitmap> {

	private final ImageView imageView;
	private int resId;
	private Bitmap bitmap;
	private Bitmap myBitmap;
	private BitmapFactory.Options options;
	private MediaPlayerViewModel model;

	private int mediaMode;// 0:Music,1:Video,2:Photo
	private MediaItem mediaItem;
	private int rotation;

	/**
	 * resId is the message used by the inherited progress handling; mediaItem's name is only used
	 * to build the temporary file name in saveToJpg.
	 */
	public ConvertImageTask(Activity activity, int resId, ImageView image,
			int mediaMode, MediaItem mediaItem, MediaPlayerViewModel model) {
		super(activity);
		this.resId = resId;
		this.mediaMode = mediaMode;
		this.mediaItem = mediaItem;
		this.imageView = image;
		this.model = model;
	}

	@Override
	protected int getProgressMessageId() {
		return resId;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {

		// Flags memory as fine with code 0 before any work; failure paths below overwrite it with
		// code 1 (out of memory or oversized file) or code 2 (data wait timed out).
		model.setMemoryCheck(true, 0);

		Bitmap bitmap = null;

		// Music mode ignores urls and takes its thumbnail URL from the model instead.
		if (mediaMode == 0) {
			myBitmap = null;

			boolean check = true;
			int count = 0;
			while (check) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException ex) {
					check = true;
				}
				// The count check runs after each 10 ms sleep, so the task gives up after 3001
				// sleeps, about 30 seconds, if getDataStatu never turns true.
				if (count > 3000) {
					model.setMemoryCheck(false, 2);
					return null;
				}
				count++;
				if (model.getDataStatu()) {
					check = false;
				} else {
					check = true;
				}

			}

			String thumbnailUrl = model.getMediaThumbnail();

			// An empty thumbnail URL skips decoding, leaving myBitmap null so onPostExecute shows
			// the music default image.
			if (!thumbnailUrl.equals("")) {
				try {
					URL url = new URL(thumbnailUrl);
					InputStream is = (InputStream) url.getContent();

					count = 0;
					while (count < 240) {
						try {
							Thread.sleep(50);
						} catch (InterruptedException ex) {
						}
						if (is != null)
							break;
						count++;
					}
					// A nonzero rotation only makes onPostExecute set the result through a
					// BitmapDrawable; no rotation is applied to the bitmap in this mode.
					this.rotation = 1;
					options = new BitmapFactory.Options();
					myBitmap = BitmapFactory.decodeStream(is, null, options);

					if (is != null) {
						is.close();
					}
				} catch (MalformedURLException e) {

				} catch (IOException e) {
				}

				catch (OutOfMemoryError e) {
					Log.e(getClass().getName(), "Exceptions", e);
					System.gc();
					model.setMemoryCheck(false, 1);
					return null;
				} catch (NullPointerException ex) {
					bitmap = null;
					return bitmap;
				}
			}

			// clear memory
			this.bitmap = null;
			options = null;

			return myBitmap;

		} else {

			int count;

			// A null or empty first URL falls through to return the local null, which shows the
			// mode's default image.
			if (urls[0] != null && !(urls[0].equals(""))) {

				options = new BitmapFactory.Options();
				// First pass reads only the image size; decodeStream returns no bitmap while
				// inJustDecodeBounds is set.
				options.inJustDecodeBounds = true;

				try {
					URL url = new URL(urls[0]);
					InputStream is = (InputStream) url.getContent();

					count = 0;
					while (count < 240) {
						try {
							Thread.sleep(50);
						} catch (InterruptedException ex) {
						}
						if (is != null)
							break;
						count++;
					}
					BitmapFactory.decodeStream(is, null, options);
					if (is != null) {
						is.close();
					}
					int width = options.outWidth;
					int height = options.outHeight;
					// Sampling applies only when both sides are at least 320. Example: 2000 by
					// 1500 gives 2000/480+2 = 6 and 1500/320+2 = 6, so sample 6; smaller images
					// decode at full size.
					if (width >= 320 && height >= 320) {
						int widthRatio = width / 480 + 2;
						int heightRatio = height / 320 + 2;
						int sample = Math.max(widthRatio, heightRatio);
						options.inSampleSize = sample;
					}
					// Second pass reopens the URL because the first stream was consumed, and
					// decodes the sampled bitmap in RGB_565.
					options.inJustDecodeBounds = false;
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					options.inPurgeable = true;

					is = (InputStream) url.getContent();
					count = 0;
					while (count < 240) {
						try {
							Thread.sleep(50);
						} catch (InterruptedException ex) {
						}
						if (is != null)
							break;
						count++;
					}
					myBitmap = BitmapFactory.decodeStream(is, null, options);
					if (is != null) {
						is.close();
					}
					is = (InputStream) url.getContent();
					count = 0;
					while (count < 240) {
						try {
							Thread.sleep(50);
						} catch (InterruptedException ex) {
						}
						if (is != null)
							break;
						count++;
					}

					String getJpg = saveToJpg(is);

					if (getJpg != null) {
						ExifInterface exifInterface = new ExifInterface(
								"/data/data/com.draratro.esremote.str/files/"
										+ getJpg);

						int orientation = exifInterface
								.getAttributeInt(
										exifInterface.TAG_ORIENTATION,
										ExifInterface.ORIENTATION_UNDEFINED);

						// The temporary file is deleted as soon as the orientation tag has been
						// read.
						context.deleteFile(getJpg);
						this.rotation = 0;

						// Only the three rotate tags map to a nonzero angle; mirrored or other
						// orientations fall back to 0.
						switch (orientation) {

						case ExifInterface.ORIENTATION_UNDEFINED:
							rotation = 0;
							break;

						case ExifInterface.ORIENTATION_NORMAL:
							rotation = 0;
							break;
						case ExifInterface.ORIENTATION_ROTATE_90:
							rotation = 90;
							break;
						case ExifInterface.ORIENTATION_ROTATE_180:
							rotation = 180;
							break;
						case ExifInterface.ORIENTATION_ROTATE_270:
							rotation = 270;
							break;
						default:
							rotation = 0;
							break;
						}
						if (myBitmap == null) {
							return null;
						} else {
							if (rotation == 0) {
								int beforeW = myBitmap.getWidth();
								int beforeH = myBitmap.getHeight();
								Matrix matrix = new Matrix();
								// Factors fit the bitmap inside 480 by 320: a 600 by 400 bitmap
								// gives 0.8 both ways and becomes 480 by 320, while 400 by 600
								// takes min(1.2, 0.533) and becomes about 213 by 320.
								float mWidth = (float) (480) / beforeW;
								float mHeight = (float) (320) / beforeH;
								float ratio = 0;
								if (beforeW < beforeH) {
									ratio = Math.min(mWidth, mHeight);
								} else if (beforeW == beforeH) {
									ratio = Math.min(mHeight, mHeight);
								} else {
									ratio = Math.min(mWidth, mHeight);
								}
								matrix.postScale(ratio, ratio);
								this.bitmap = Bitmap.createBitmap(myBitmap, 0,
										0, beforeW, beforeH, matrix, true);
								return this.bitmap;
							} else {
								Matrix matrix = new Matrix();
								// Rotation is applied before scaling, but the scale factor still
								// comes from the unrotated width and height.
								matrix.postRotate(rotation);
								int beforeW = myBitmap.getWidth();
								int beforeH = myBitmap.getHeight();
								float mWidth = (float) (480) / beforeW;
								float mHeight = (float) (320) / beforeH;
								float ratio = 0;
								if (beforeW < beforeH) {
									ratio = Math.min(mWidth, mHeight);
								} else if (beforeW == beforeH) {
									ratio = Math.min(mHeight, mHeight);
								} else {
									ratio = Math.min(mWidth, mHeight);
								}
								matrix.postScale(ratio, ratio);
								this.bitmap = Bitmap.createBitmap(myBitmap, 0,
										0, beforeW, beforeH, matrix, true);
								return this.bitmap;
							}

						}

					} else {
						return null;
					}

				} catch (MalformedURLException e) {
					Log.e(getClass().getName(), "Exceptions", e);
				} catch (IOException e) {
					Log.e(getClass().getName(), "Exceptions", e);
				} catch (OutOfMemoryError e) {
					Log.e(getClass().getName(), "Exceptions", e);
					System.gc();
					this.bitmap = null;
					ImageCache.clearCache();
					model.setMemoryCheck(false, 1);
					return null;
				} catch (NullPointerException e) {

				}
			}

		}

		// Reached after an empty URL or a caught MalformedURLException, IOException or
		// NullPointerException; the local bitmap is still null here.
		return bitmap;

	}

	@Override
	public void setCancelCallback(DialogInterface.OnCancelListener cancelCallback) {
		this.cancelCallback = cancelCallback;

	}

	@Override
	protected void onPostExecute(Bitmap result) {

		// A null result, from any failure or empty URL, shows the default image for the media
		// mode.
		if (result != null) {
			if (rotation == 0) {
				imageView.setImageBitmap(result);
			} else {
				BitmapDrawable bd = new BitmapDrawable(result);
				imageView.setImageDrawable(bd);
				bd.setCallback(null);
			}

		} else {
			setThumnailImage();
		}

		myBitmap = null;
		super.onPostExecute(result);
	}

	@Override
	protected void onCancelled() {
		// Cancellation drops the bitmap and options references so they can be collected.
		myBitmap = null;
		bitmap = null;
		options = null;
		super.onCancelled();
	}

	/**
	 * Video and photo have their own defaults; music and any other mode value get the music image.
	 */
	private void setThumnailImage() {

		if (mediaMode == 1) {
			imageView.setImageResource(R.drawable.a_thumbnail_video);// set video
			// default
			// image;
		} else if (mediaMode == 2) {
			imageView.setImageResource(R.drawable.a_thumbnail_photo);// set photo
			// default
			// image;
		} else {
			imageView.setImageResource(R.drawable.a_thumbnail_music);// set music
			// default
			// image.
		}
	}

	/**
	 * Writes the stream to a private file named from the item name plus year, month and day, and
	 * returns that name even when writing failed.
	 */
	private String saveToJpg(final InputStream routerPage) {

		final int DEFAULT_BUFFER_SIZE = 1024 * 4;
		// get local time
		Calendar cal = Calendar.getInstance();
		int spTime = cal.get(Calendar.YEAR);
		// Calendar months start at 0, hence the +1; the parts are appended without padding.
		int mouTime = cal.get(Calendar.MONTH) + 1;
		int dayTime = cal.get(Calendar.DATE);

		String localfilename;

		localfilename = mediaItem.getItemName() + spTime + mouTime + dayTime
				+ ".jpg";

		try {
			// Get file output stream
			OutputStream out = context.openFileOutput(localfilename,
					Context.MODE_PRIVATE);
			// Save image
			final byte[] buf = new byte[DEFAULT_BUFFER_SIZE];
			// Copies in 4 KB chunks until read returns -1 at end of stream.
			while (true) {
				int element = routerPage.read(buf);
				if (-1 == element) {
					break;
				}
				out.write(buf, 0, element);
			}

			out.flush();
			out.close();

			routerPage.close();
			// get file input stream
			FileInputStream fis = context.openFileInput(localfilename);

			// The division is integer before the cast, so a 10,239-byte file counts as 9 KB.
			double fileSize = (double) (fis.available() / 1024);
			ResourceUtils.setLogText("TAG",
					String.format("FileSize = %d", (int) fileSize) + "[KB]");
			fis.close();
			// if image size is too large
			if (fileSize > 5384) {
				model.setMemoryCheck(false, 1);
			}

		} catch (final IOException e) {
			Log.e(getClass().getName(), "Exceptions", e);
		}

		return localfilename;

	}

}
