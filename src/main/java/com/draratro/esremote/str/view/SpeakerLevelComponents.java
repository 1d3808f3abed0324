package com.draratro.esremote.str.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratro.esremote.str.AbstractActivity;
import com.draratro.esremote.str.R;
import com.draratro.esremote.str.SpeakerLevelActivity;

/**
 * Holds one speaker's views: normal image, highlight image, four level images and the value text.
 * Every view is added to mParent and placed at a fraction of the display size.
 */
public class SpeakerLevelComponents {

	// For Development
	private static final boolean LOG_DEV = false;
	private static final String LOG_TAG = "ESREMOTE";
	private static final String CLASS_NAME = "SpeakerLevelComponents";

	/**
	 * These index the two-element {x, y} rows of the position tables. That is why LEFT and RIGHT
	 * are both 0 and TOP and BOTTOM are both 1.
	 */
	private static final int RIGHT = 0; // Constant for right
	private static final int LEFT = 0; // Constant for left
	private static final int TOP = 1; // Constant for top
	private static final int BOTTOM = 1; // Constant for bottom

	// SpeakerLevel sub-components id
	public static final int ID_FRONT_L = 0;
	/**
	 * Each speaker ID is a row index into SPEAKER_RES_LIST and all three position tables, so all
	 * four tables must keep this row order. IDs run 0 to 10 against 11 rows.
	 */
	public static final int ID_FRONT_R = 1;
	public static final int ID_CENTER = 2;
	public static final int ID_SURROUND_L = 3;
	public static final int ID_SURROUND_R = 4;
	public static final int ID_SURROUND_BACK = 5;
	public static final int ID_SURROUND_BACK_L = 6;
	public static final int ID_SURROUND_BACK_R = 7;
	public static final int ID_LEFT_HIGH = 8;
	public static final int ID_RIGHT_HIGH = 9;
	public static final int ID_SUBWOOFER = 10;

	/**
	 * Column indices into one row of SPEAKER_RES_LIST.
	 */
	private static final int SPEAKER_NR_RES = 0;		// Speaker normal image
	private static final int SPEAKER_HI_RES = 1;		// Speaker Hi-light image
	private static final int SPEAKER_LEVEL0_RES = 2;	// Speaker sound level image
	private static final int SPEAKER_LEVEL1_RES = 3;	// Speaker sound level image
	private static final int SPEAKER_LEVEL2_RES = 4;	// Speaker sound level image
	private static final int SPEAKER_LEVEL3_RES = 5;	// Speaker sound level image

	/**
	 * The bitmap resource array for speaker level component. This array size is 11 x 6.
	 * Each speaker has [Speaker normal, Speaker highlight, Speaker sound levels].
	 */
	private static final int[][] SPEAKER_RES_LIST = { // Speaker component image base parameter
		{ R.drawable.speakerlevel_speaker_4_nr, R.drawable.speakerlevel_speaker_4_hi,
			R.drawable.speakerlevel_sound_4_level0,
			R.drawable.speakerlevel_sound_4_level1,
			R.drawable.speakerlevel_sound_4_level2,
			R.drawable.speakerlevel_sound_4_level3 },
		{ R.drawable.speakerlevel_speaker_6_nr, R.drawable.speakerlevel_speaker_6_hi,
			R.drawable.speakerlevel_sound_6_level0,
			R.drawable.speakerlevel_sound_6_level1,
			R.drawable.speakerlevel_sound_6_level2,
			R.drawable.speakerlevel_sound_6_level3 },
		{ R.drawable.speakerlevel_speaker_5_nr, R.drawable.speakerlevel_speaker_5_hi,
			R.drawable.speakerlevel_sound_5_level0,
			R.drawable.speakerlevel_sound_5_level1,
			R.drawable.speakerlevel_sound_5_level2,
			R.drawable.speakerlevel_sound_5_level3 },
		{ R.drawable.speakerlevel_speaker_7_nr, R.drawable.speakerlevel_speaker_7_hi,
			R.drawable.speakerlevel_sound_7_level0,
			R.drawable.speakerlevel_sound_7_level1,
			R.drawable.speakerlevel_sound_7_level2,
			R.drawable.speakerlevel_sound_7_level3 },
		{ R.drawable.speakerlevel_speaker_8_nr, R.drawable.speakerlevel_speaker_8_hi,
			R.drawable.speakerlevel_sound_8_level0,
			R.drawable.speakerlevel_sound_8_level1,
			R.drawable.speakerlevel_sound_8_level2,
			R.drawable.speakerlevel_sound_8_level3 },
		{ R.drawable.speakerlevel_speaker_10_nr, R.drawable.speakerlevel_speaker_10_hi,
			R.drawable.speakerlevel_sound_10_level0,
			R.drawable.speakerlevel_sound_10_level1,
			R.drawable.speakerlevel_sound_10_level2,
			R.drawable.speakerlevel_sound_10_level3 },
		{ R.drawable.speakerlevel_speaker_9_nr, R.drawable.speakerlevel_speaker_9_hi,
			R.drawable.speakerlevel_sound_9_level0,
			R.drawable.speakerlevel_sound_9_level1,
			R.drawable.speakerlevel_sound_9_level2,
			R.drawable.speakerlevel_sound_9_level3 },
		{ R.drawable.speakerlevel_speaker_11_nr, R.drawable.speakerlevel_speaker_11_hi,
			R.drawable.speakerlevel_sound_11_level0,
			R.drawable.speakerlevel_sound_11_level1,
			R.drawable.speakerlevel_sound_11_level2,
			R.drawable.speakerlevel_sound_11_level3 },
		{ R.drawable.speakerlevel_speaker_1_nr, R.drawable.speakerlevel_speaker_1_hi,
			R.drawable.speakerlevel_sound_1_level0,
			R.drawable.speakerlevel_sound_1_level1,
			R.drawable.speakerlevel_sound_1_level2,
			R.drawable.speakerlevel_sound_1_level3 },
		{ R.drawable.speakerlevel_speaker_2_nr, R.drawable.speakerlevel_speaker_2_hi,
			R.drawable.speakerlevel_sound_2_level0,
			R.drawable.speakerlevel_sound_2_level1,
			R.drawable.speakerlevel_sound_2_level2,
			R.drawable.speakerlevel_sound_2_level3 },
		{ R.drawable.speakerlevel_speaker_3_nr, R.drawable.speakerlevel_speaker_3_hi,
			R.drawable.speakerlevel_sound_3_level0,
			R.drawable.speakerlevel_sound_3_level1,
			R.drawable.speakerlevel_sound_3_level2,
			R.drawable.speakerlevel_sound_3_level3 }
	};

	/** The speaker component position ratio. */
	private static final float[][] SPEAKER_POS_RATIO = { //
		{ 0.28958333F, 0.18518518F }, // Front Left
		{ 0.5854167F, 0.18518518F }, // Front Right
		{ 0.45F, 0.23703703F }, // Center
		{ 0.14791666F, 0.46666667F }, // Surround Left
		{ 0.7291667F, 0.46666667F }, // Surround Right
		{ 0.43958333F, 0.7407407F }, // Surround Back
		{ 0.29791668F, 0.7F }, // Surround Back Left
		{ 0.57708335F, 0.7F }, // Surround Back Right
		{ 0.28541666F, 0.0037037036F }, // Left High
		{ 0.6166667F, 0.0037037036F }, // Right High
		{ 0.1875F, 0.23703703F } // Subwoofer
	};

	/** The speaker level value text position ratio. */
	private static final float[][] SPEAKER_LEVEL_VALUE_POS = { //
		{ 0.060416665F, 0.11481482F }, // Front Left
		{ 0.6645833F, 0.11481482F }, // Front Right
		{ 0.3625F, 0.1F }, // Center
		{ 0.010416667F, 0.32962963F }, // Surround Left
		{ 0.70625F, 0.32962963F }, // Surround Right
		{ 0.19375F, 0.61851853F }, // Surround Back
		{ 0.06458333F, 0.7185185F }, // Surround Back Left
		{ 0.6625F, 0.7185185F }, // Surround Back Right
		{ 0.022916667F, 0.018518519F }, // Left High
		{ 0.70208335F, 0.018518519F }, // Right High
		{ 0.039583333F, 0.11481482F }, // Subwoofer
	};

	/** The speaker level image position ratio. */
	private static final float[][] SPEAKER_LEVEL_POS_RATIO = { //
		{ 0.30625F, 0.27037036F }, // Front Left
		{ 0.5395833F, 0.27037036F }, // Front Right
		{ 0.41875F, 0.33333334F }, // Center
		{ 0.21458334F, 0.43703705F }, // Surround Left
		{ 0.6666667F, 0.43703705F }, // Surround Right
		{ 0.41875F, 0.5962963F }, // Surround Back
		{ 0.32083333F, 0.6074074F }, // Surround Back Left
		{ 0.5229167F, 0.6074074F }, // Surround Back Right
		{ 0.28125F, 0.09259259F }, // Left High
		{ 0.55625F, 0.09259259F }, // Right High
		{ 0.1875F, 0.33333334F } // Subwoofer
	};

	/** The width standard. */
	private static final float BASE_WIDTH = 480F; // Base width (px)
	/** The height standard. */
	private static final float BASE_HEIGHT = 270F; // Base height (px)

	/** The width of the speaker title standard. */
	private static final float BASE_SPEAKER_LABEL_WIDTH = 136F; // Base speaker label
	/** The height of the speaker title standard. */
	private static final float BASE_SPEAKER_LABEL_HEIGHT = 52F;
	/** The speaker title font size standard. */
	private static final float BASE_SPEAKER_LABEL_FONT_SIZE = 14F;

	/**
	 * mScale sizes the bitmaps and the font, and mTextScale sizes the value label box. Position
	 * ratios use the display width and height instead.
	 */
	private float mScale; // The factor of component zooming rate.
	private float mTextScale; // The factor of scale rate for text.
	private float mDisplayWidth;
	private float mDisplayHeight;
	private int mSpeakerId; // The speaker component ID.
	public ViewGroup mParent; // The parent relative layout.
	private boolean mFocused; // The speaker component is focused.
	private boolean mEnabled; // The speaker component is enabled.
	private SpeakerLevelActivity mActivity;

	private float mSpeakerLevelValue = 0F;
	private CustomTextView mSpeakerLevelText;
	/**
	 * Step index last found by getSpeakerLevel. With the default value 0F the first lookup gives
	 * 2, because 0 falls in {-9.5, 0}.
	 */
	private int mSpeakerLevel = 0;
	private CustomImageView mSpeakerNormalImage;
	private CustomImageView mSpeakerHighImage;
	private CustomImageView mSpeakerLevel0Image;
	private CustomImageView mSpeakerLevel1Image;
	private CustomImageView mSpeakerLevel2Image;
	private CustomImageView mSpeakerLevel3Image;
	/**
	 * Array index equals the level step 0 to 3 returned by getSpeakerLevel.
	 */
	private CustomImageView[] speakerLevelImages;
	/**
	 * Level steps range.
	 * 
	 * Row is step number, column is low and high.
	 */

	private static final float[][] SPEAKER_LEVEL_RANGES = { //
		{ Float.NEGATIVE_INFINITY, -20F }, { -19.5F, -10F }, { -9.5F, 0F }, { 0.5F, Float.POSITIVE_INFINITY }
	};

	/**
	 * Instantiates a new speaker level component.
	 * 
	 * @param speakerId
	 *            the speaker ID.
	 * @param scale
	 *            the scaling ratio.
	 * @param w
	 *            the display width.
	 * @param h
	 *            the display height.
	 * @param parent
	 *            the parent layout.
	 * @param activity
	 *            the owning activity.
	 */
	public SpeakerLevelComponents(int speakerId, float scale, float w, float h, ViewGroup parent,
			SpeakerLevelActivity activity) {
		mFocused = false;
		mEnabled = false;
		mSpeakerId = speakerId;
		mScale = scale;
		// A 960 px wide display gives 2.0, so the 136 x 52 label becomes 272 x 104.
		mTextScale = w / BASE_WIDTH;
		mActivity = activity;

		mParent = parent;

		mDisplayHeight = h;
		mDisplayWidth = w;

		// Create speaker normal Image.
		mSpeakerNormalImage = createCustomImage(SPEAKER_RES_LIST[speakerId][SPEAKER_NR_RES], speakerId,
				SPEAKER_POS_RATIO);

		// createCustomImage leaves every view GONE, so only the normal image starts out visible.
		mSpeakerNormalImage.setVisibility(View.VISIBLE);
		// Only the normal image takes clicks. Its tag holds the speaker ID, so one shared listener
		// can tell the speakers apart.
		mSpeakerNormalImage.setOnClickListener(activity.getSpeakerCompOnClickListner());

		// Create speaker highlight Image.
		mSpeakerHighImage = createCustomImage(SPEAKER_RES_LIST[speakerId][SPEAKER_HI_RES], speakerId, SPEAKER_POS_RATIO);

		// Create speaker sound level component
		mSpeakerLevel0Image = createCustomImage(SPEAKER_RES_LIST[speakerId][SPEAKER_LEVEL0_RES], speakerId,
				SPEAKER_LEVEL_POS_RATIO);
		mSpeakerLevel1Image = createCustomImage(SPEAKER_RES_LIST[speakerId][SPEAKER_LEVEL1_RES], speakerId,
				SPEAKER_LEVEL_POS_RATIO);
		mSpeakerLevel2Image = createCustomImage(SPEAKER_RES_LIST[speakerId][SPEAKER_LEVEL2_RES], speakerId,
				SPEAKER_LEVEL_POS_RATIO);
		mSpeakerLevel3Image = createCustomImage(SPEAKER_RES_LIST[speakerId][SPEAKER_LEVEL3_RES], speakerId,
				SPEAKER_LEVEL_POS_RATIO);

		// Element i must be the image for level step i, since setFocused and setSpeakerLevelValue
		// index this array directly.
		speakerLevelImages = new CustomImageView[] { mSpeakerLevel0Image, mSpeakerLevel1Image, mSpeakerLevel2Image,
				mSpeakerLevel3Image };

		// Create sound level text
		mSpeakerLevelText = createCustomTextView(speakerId);
	}

	/**
	 * Set display components position.
	 * 
	 * @param posRatioList
	 *            the position ratio list.
	 */
	private void setImageFrameParams(float[][] posRatioList, int width, int height, int speakerId,
			CustomViewInterface view) {
		// The stored frame is left = x ratio * display width and top = y ratio * display height,
		// plus the scaled size. For example, the subwoofer on a 960 px wide display gets left =
		// 0.1875 * 960 = 180.
		view.setFrameParams((int) (posRatioList[speakerId][LEFT] * mDisplayWidth),
				(int) (posRatioList[speakerId][TOP] * mDisplayHeight),
				(int) (posRatioList[speakerId][LEFT] * mDisplayWidth) + width,
				(int) (posRatioList[speakerId][TOP] * mDisplayHeight + height));
	}

	/**
	 * Create text view, add to parent layout.
	 * 
	 * @param speakerId
	 *            the speaker number.
	 */
	private CustomTextView createCustomTextView(int speakerId) {
		// Get image size
		CustomTextView text = new CustomTextView(mActivity);

		// The label box scales with display width, but the font below scales with mScale, so the
		// two can grow at different rates.
		float scaledWidth = BASE_SPEAKER_LABEL_WIDTH * mTextScale;
		float scaledHeight = BASE_SPEAKER_LABEL_HEIGHT * mTextScale;

		// Set layout parameters
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (scaledWidth), (int) (scaledHeight));

		// Set text parameter
		text.setBackgroundResource(R.drawable.speakerlevel_value_baselevel);
		text.setLayoutParams(lp);
		// The text starts from the default value 0F until setSpeakerLevelValue is called.
		text.setText(mActivity.getSpeakerLevelText(mSpeakerLevelValue));
		text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BASE_SPEAKER_LABEL_FONT_SIZE * mScale);
		text.setGravity(Gravity.CENTER);
		// set frame parameters
		setImageFrameParams(SPEAKER_LEVEL_VALUE_POS, (int) scaledWidth, (int) scaledHeight, speakerId, text);

		// The text stays hidden until setFocused(true).
		text.setVisibility(View.GONE);
		mParent.addView(text);

		return text;
	}

	/**
	 * Create image with same size of component.
	 * 
	 * @param resId
	 *            the resource id.
	 * @param speakerId
	 *            the speaker number.
	 */
	private CustomImageView createCustomImage(int resId, int speakerId, float[][] posRatioList) {
		// Get image size
		Bitmap imageBitmap = BitmapFactory.decodeResource(mActivity.getResources(), resId);
		// The view size is the decoded bitmap's pixel size times mScale.
		float width = imageBitmap.getWidth();
		float height = imageBitmap.getHeight();
		float scaledWidth = width * mScale;
		float scaledHeight = height * mScale;
		// Set layout parameters
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (scaledWidth), (int) (scaledHeight));

		CustomImageView imageView = new CustomImageView(mActivity);

		// Set image parameter
		imageView.setImageBitmap(imageBitmap);
		imageView.setLayoutParams(lp);
		imageView.setAdjustViewBounds(true);
		// Hide all of speaker component default
		imageView.setVisibility(View.GONE);
		// set tag for click event
		imageView.setTag(Integer.valueOf(speakerId));
		// set frame parameters
		setImageFrameParams(posRatioList, (int) scaledWidth, (int) scaledHeight, speakerId, imageView);

		// add view
		mParent.addView(imageView, lp);

		return imageView;
	}

	/**
	 * Custom image view
	 * This class is used for overriding setFrame method.
	 * 
	 * android:adjustViewBounds="true"
	 * 
	 */
	private class CustomImageView extends ImageView implements CustomViewInterface {
		// For Development
		private static final boolean LOG_DEV = false;
		private static final String LOG_TAG = "ESREMOTE";
		private static final String CLASS_NAME = "CustomImageView";

		/**
		 * Frame stored by setFrameParams. It is set before the view is added to the parent, so the
		 * first layout already uses it.
		 */
		private int ml, mr, mt, mb;

		public CustomImageView(Context context) {
			super(context);
		}

		@Override
		public void setFrameParams(int l, int t, int r, int b) {
			ml = l;
			mb = b;
			mr = r;
			mt = t;
		}

		/**
		 * Ignores the bounds the parent layout computes and applies the stored frame, so the view
		 * stays at its ratio position whatever the RelativeLayout rules say.
		 */
		@Override
		protected boolean setFrame(int l, int t, int r, int b) {
			return super.setFrame(ml, mt, mr, mb);
		}

	}

	/**
	 * Text counterpart of CustomImageView. It also pins its frame to the values from
	 * setFrameParams.
	 */
	private class CustomTextView extends TextView implements CustomViewInterface {
		private int ml, mr, mt, mb;

		public CustomTextView(Context context) {
			super(context);
		}

		@Override
		public void setFrameParams(int l, int t, int r, int b) {
			ml = l;
			mb = b;
			mr = r;
			mt = t;
		}

		@Override
		protected boolean setFrame(int l, int t, int r, int b) {
			return super.setFrame(ml, mt, mr, mb);
		}

	}

	/**
	 * Lets setImageFrameParams position both image and text views.
	 */
	private interface CustomViewInterface {
		public void setFrameParams(int l, int t, int r, int b);
	}

	/**
	 * Set focus state.
	 * 
	 * @param focusd
	 *            enable focus or not.
	 */
	public void setFocused(boolean focusd) {
		// Focus picks which images show. This does not check mEnabled, so unfocusing shows the
		// normal image even after setEnable(false).
		mFocused = focusd;

		// State will be OFF.
		if (!mFocused) {
			for (CustomImageView view : speakerLevelImages) {
				view.setVisibility(View.GONE);
			}

			mSpeakerNormalImage.setVisibility(View.VISIBLE);
			mSpeakerHighImage.setVisibility(View.GONE);

			mSpeakerLevelText.setVisibility(View.GONE);

		} else { // speaker ON
			mSpeakerNormalImage.setVisibility(View.GONE);
			mSpeakerHighImage.setVisibility(View.VISIBLE);

			// Only the image for the current step becomes visible. The other level images keep
			// whatever state they had.
			speakerLevelImages[getSpeakerLevel()].setVisibility(View.VISIBLE);

			mSpeakerLevelText.setVisibility(View.VISIBLE);
			// Raises the text above views added to the parent after it, such as later speakers'
			// images.
			mSpeakerLevelText.bringToFront();
		}
	}

	/**
	 * Is focused.
	 * 
	 * @return true, if focused.
	 */
	public boolean isFocused() {
		return mFocused;
	}

	/**
	 * The text is always updated, but the level images change only while focused. When unfocused,
	 * the next setFocused(true) picks the step.
	 */
	public void setSpeakerLevelValue(float level) {
		mSpeakerLevelValue = level;
		mSpeakerLevelText.setText(mActivity.getSpeakerLevelText(mSpeakerLevelValue));
		if (mFocused) {
			// Hide all levels
			for (CustomImageView view : speakerLevelImages) {
				view.setVisibility(View.GONE);
			}
			speakerLevelImages[getSpeakerLevel()].setVisibility(View.VISIBLE);
		}
	}

	public float getSpeakerLevelValue() {
		return mSpeakerLevelValue;
	}

	/**
	 * Both ends of each range are inclusive: -20 gives 0, -19.5 gives 1, 0 gives 2 and 0.5 gives
	 * 3. Values in the gaps, such as -19.7, -9.8 or 0.2, and NaN match no range.
	 */
	private int getSpeakerLevel() {
		// A value outside every range keeps the previous level.
		for (int i = 0; i < SPEAKER_LEVEL_RANGES.length; i++) {
			if (SPEAKER_LEVEL_RANGES[i][0] <= mSpeakerLevelValue
					&& SPEAKER_LEVEL_RANGES[i][1] >= mSpeakerLevelValue)
				mSpeakerLevel = i;
		}

		return mSpeakerLevel;
	}

	/**
	 * Clean-up bitmap and imageView.
	 */
	public void finish() {

		// Any Exception thrown during cleanup is printed and swallowed, so callers never see it.
		try {

			cleanupView(mParent);

			cleanupView(mSpeakerNormalImage);
			cleanupView(mSpeakerHighImage);

			cleanupView(mSpeakerLevel0Image);
			cleanupView(mSpeakerLevel1Image);
			cleanupView(mSpeakerLevel2Image);
			cleanupView(mSpeakerLevel3Image);

			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Enable/Disable speaker level component.
	 * 
	 * @param enable
	 */
	public void setEnable(boolean enable) {
		// Both branches hide the text, highlight and level images, and only enabling shows the
		// normal image. mFocused is left unchanged here.
		mEnabled = enable;

		if (mEnabled) { // Speaker component is ON.

			mSpeakerLevelText.setVisibility(View.GONE);

			mSpeakerNormalImage.setVisibility(View.VISIBLE);
			mSpeakerHighImage.setVisibility(View.GONE);

			mSpeakerLevel0Image.setVisibility(View.GONE);
			mSpeakerLevel1Image.setVisibility(View.GONE);
			mSpeakerLevel2Image.setVisibility(View.GONE);
			mSpeakerLevel3Image.setVisibility(View.GONE);

		} else { // Speaker component is OFF.

			mSpeakerLevelText.setVisibility(View.GONE);

			mSpeakerNormalImage.setVisibility(View.GONE);
			mSpeakerHighImage.setVisibility(View.GONE);

			mSpeakerLevel0Image.setVisibility(View.GONE);
			mSpeakerLevel1Image.setVisibility(View.GONE);
			mSpeakerLevel2Image.setVisibility(View.GONE);
			mSpeakerLevel3Image.setVisibility(View.GONE);

		}
	}

	/**
	 * The speaker component is enabled.
	 * 
	 * @return true, if enabled.
	 */
	public boolean isEnabled() {
		return mEnabled;
	}

	private void cleanupView(View view) {
		AbstractActivity.cleanupView(view);
	}

}
