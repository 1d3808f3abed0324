/*
 * Shows the large icon for an input that has no player screen of its own, and moves to the
 * matching screen when the receiver's current input changes. On resume it requests amp status for
 * the chosen zone, then compares the input in the BrowseItem extra with the live player function;
 * a mismatch runs onInputSelectChangeAction. That method maps the function code to a target
 * activity, finds the code in the zone's input list to set the browse mode and build a new
 * BrowseItem, and wakes the zone. It then either hands the item to the new screen or stays and
 * redraws the icon.
 */
package com.draratro.esremote.str.viewmodel;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import com.draratro.esremote.str.BrowseActivity;
import com.draratro.esremote.str.EsRemoteComm;
import com.draratro.esremote.str.HTControlActivity;
import com.draratro.esremote.str.HomeActivity;
import com.draratro.esremote.str.InputIconActivity;
import com.draratro.esremote.str.InternetContentsActivity;
import com.draratro.esremote.str.MediaPlayerActivity;
import com.draratro.esremote.str.R;
import com.draratro.esremote.str.TunerPlayerActivity;
import com.draratro.esremote.str.UsbCursorActivity;
import com.draratro.esremote.str.cisip.InputItem;
import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.str.entity.BrowseItem;
import com.draratro.esremote.utils.ResourceUtils;

import java.util.List;

public class InputIconViewModel extends AbstractContentsViewModel<InputIconActivity> {

	private ApplicationSetting setting;
	/**
	 * Input shown here; it starts as the intent extra and is replaced when
	 * onInputSelectChangeAction finds the new input, which also changes the title and icon.
	 */
	private BrowseItem browseItem;

	public InputIconViewModel(InputIconActivity activity) {
		super(activity);
	}

	@Override
	protected void initViewModel(InputIconActivity activity) {
		setting = new ApplicationSetting(activity);
		activity.playingButtonImage.setVisibility(View.GONE);

		// Required: checkPlayerFunc, loadSetting and getScreenTitleNameText all dereference it
		// without a null check.
		browseItem = (BrowseItem) activity.getIntent().getSerializableExtra("AbstractContentsActivity.BROWSE_DATA");
	}

	@Override
	public void resumeViewModel() {
		super.resumeViewModel();

		/**
		 * Configuration selection for the Zone [Main Zone, Zone 2, Zone 3]
		 */
		int selectId = setting.getZoneSelectSetting();
		// Any zone id other than these three preferences sends no status request.
		if (selectId == R.string.preference_setting_zone1) {
			EsRemoteComm.getAmpStatus("00");
		} else if (selectId == R.string.preference_setting_zone2) {
			EsRemoteComm.getAmpStatus("01");
		} else if (selectId == R.string.preference_setting_zone3) {
			EsRemoteComm.getAmpStatus("02");
		}

		activity.displaySettingFooterNowplayingButton(View.INVISIBLE);

		/**
		 * Player function check
		 */
		checkPlayerFunc();

		loadSetting();
	}

	/**
	 * Player function check
	 */
	public void checkPlayerFunc() {
		// Equal setting name and live function code means this screen already matches the
		// receiver, so nothing is rerouted.
		if (!browseItem.getSettingName().equals(setting.getPlayerFunc())) {
			onInputSelectChangeAction();
		}
	}

	/**
	 * Load of settings items screen
	 */
	public void loadSetting() {
		// A zero thumbnail id means there is no icon, and the image is left unchanged.
		if (browseItem.getThumnailResource() != 0) {
			Resources res = activity.getResources();
			// getResourceName returns the full package:type/entry form, so appending "_large" and
			// passing the result to getIdentifier finds the suffixed entry, e.g.
			// pkg:drawable/icon_a becomes pkg:drawable/icon_a_large; getIdentifier returns 0 when
			// no such drawable exists.
			String drawableString = res.getResourceName(browseItem.getThumnailResource());
			int resId = res.getIdentifier(drawableString + "_large", "drawable", activity.getPackageName());
			((InputIconActivity) activity).inputIconImage.setImageResource(resId);
		}
	}

	@Override
	public void pauseViewModel() {
		super.pauseViewModel();
	}

	@Override
	public void onBackKeyDownAction() {
		// Back always opens BrowseActivity and closes this screen rather than returning to the
		// previous one on the stack.
		Intent intent = new Intent(activity.getApplicationContext(), BrowseActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	public void onInputSelectChangeAction() {
		String func = setting.getPlayerFunc();
		Intent intent = null;
		int modelDest = setting.getDeviceInfoDestination();
		int modelNumber = setting.getDeviceInfoModelNumber();

		/**
		 * Ends the tasks still running
		 */
		onForcedEndTask();

		if (func.equalsIgnoreCase("2e") || func.equalsIgnoreCase("2f") || func.equalsIgnoreCase("2d")) {
			intent = new Intent(activity.getApplicationContext(), TunerPlayerActivity.class);
		} else if (func.equalsIgnoreCase("05") || func.equalsIgnoreCase("04") || func.equalsIgnoreCase("20")
				|| func.equalsIgnoreCase("00") || func.equalsIgnoreCase("1d") || func.equalsIgnoreCase("1b")
				|| func.equalsIgnoreCase("19") || func.equalsIgnoreCase("02") || func.equalsIgnoreCase("1c")
				|| func.equalsIgnoreCase("16") || func.equalsIgnoreCase("10") || func.equalsIgnoreCase("11")
				|| func.equalsIgnoreCase("12") || func.equalsIgnoreCase("13") || func.equalsIgnoreCase("14")) {
            // Only model 3 or 4 with the uc destination gets HTControlActivity; any other model
            // leaves intent null, so the input stays on this screen.
            if (((3 == modelNumber) || (4 == modelNumber))
                    && (R.string.destination_uc == modelDest)) {
                intent = new Intent(activity.getApplicationContext(),
                        HTControlActivity.class);
            }
		} else if (func.equalsIgnoreCase("1a") || func.equalsIgnoreCase("01") || func.equalsIgnoreCase("33")
				|| func.equalsIgnoreCase("0f")) {
			// Stays on this screen; the icon is reloaded below
		} else if (func.equalsIgnoreCase("36")) {
			setting.setMediaMode(0);
			intent = new Intent(activity.getApplicationContext(), UsbCursorActivity.class);
		} else if (func.equalsIgnoreCase("37")) {
			setting.setMediaMode(1);
			intent = new Intent(activity.getApplicationContext(), UsbCursorActivity.class);
		} else if (func.equalsIgnoreCase("38")) {
			setting.setMediaMode(2);
			intent = new Intent(activity.getApplicationContext(), UsbCursorActivity.class);
		} else if (func.equalsIgnoreCase("58")) {
			setting.setMediaMode(0);
			EsRemoteComm.restoreBrowseTreeItem();
			EsRemoteComm.restoreMdeiaListItem();
			intent = new Intent(activity.getApplicationContext(), MediaPlayerActivity.class);
			intent.putExtra("MediaPlayerActivity.NAME", setting.getMediaPlayerStatus());
		} else if (func.equalsIgnoreCase("59")) {
			setting.setMediaMode(1);
			EsRemoteComm.restoreBrowseTreeItem();
			EsRemoteComm.restoreMdeiaListItem();
			intent = new Intent(activity.getApplicationContext(), MediaPlayerActivity.class);
			intent.putExtra("MediaPlayerActivity.NAME", setting.getMediaPlayerStatus());
		} else if (func.equalsIgnoreCase("5a")) {
			setting.setMediaMode(2);
			EsRemoteComm.restoreBrowseTreeItem();
			EsRemoteComm.restoreMdeiaListItem();
			intent = new Intent(activity.getApplicationContext(), MediaPlayerActivity.class);
			intent.putExtra("MediaPlayerActivity.NAME", setting.getMediaPlayerStatus());
		} else if (func.equalsIgnoreCase("3a") || func.equalsIgnoreCase("3b") || func.equalsIgnoreCase("3c")) {
			intent = new Intent(activity.getApplicationContext(), InternetContentsActivity.class);
		} else {
			// Any code not listed goes home: CLEAR_TOP drops the activities above HomeActivity,
			// and the early return skips the input lookup and the zone wake-up.
			Intent intent1 = new Intent(activity.getApplicationContext(), HomeActivity.class);
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent1);
			activity.finish();
			return;
		}

		/**
		 * The input selection
		 */
		int zone = setting.getZoneSelectSetting();
		String zonestr = EsRemoteComm.getZoneInt2String(zone);
		List<InputItem> browseItems = null;
		BrowseItem foundItem = null;
		browseItems = EsRemoteComm.getInputListItem(zonestr);

		for (int i = 0; i < browseItems.size(); i++) {
			if (func.equalsIgnoreCase(browseItems.get(i).getAudioFunction())) {
				// GroupSkip is a hex bit field in which bit 4 is tested before bit 5, e.g. "30"
				// parses to 48 with both bits set, so watch wins; only the first entry with this
				// code is read.
				int skippedNum = Integer.parseInt(browseItems.get(i).getGroupSkip(), 16);
				if ((skippedNum & (1 << 4)) == (1 << 4)) {
					setting.setBrowseMode(R.string.title_screentitle_watch);
				} else if ((skippedNum & (1 << 5)) == (1 << 5)) {
					setting.setBrowseMode(R.string.title_screentitle_listen);
				}

				break;
			}
		}
		// Read back after the first loop, so a mode set there filters this loop; if no entry
		// matched, the earlier mode stays.
		int browseMode = setting.getBrowseMode();
		for (int i = 0; i < browseItems.size(); i++) {
			int skippedNum = Integer.parseInt(browseItems.get(i).getGroupSkip(), 16);
			// Bit 0 excludes the entry, e.g. "21" is 33 and is skipped.
			if ((skippedNum & 1) == 1) {
				continue;
			}

			// Function "59" is left out for the jp destination.
			if ((browseItems.get(i).getAudioFunction().equalsIgnoreCase("59"))
					&& (setting.getDeviceInfoDestination() == R.string.destination_jp)) {
				continue;
			}

			if (((browseMode == R.string.title_screentitle_listen) && ((skippedNum & (1 << 5)) == (1 << 5)))
					|| ((browseMode == R.string.title_screentitle_watch) && ((skippedNum & (1 << 4)) == (1 << 4)))) {
				if (func.equalsIgnoreCase(browseItems.get(i).getAudioFunction())) {
					String iconType = browseItems.get(i).getIconType();
					String resourceName = EsRemoteComm.getIconType2Res(iconType);
					int id = activity.getResources().getIdentifier(resourceName, "drawable", activity.getPackageName());
					String name = browseItems.get(i).getCustomName();
					// There is no break, so the last entry passing the filters wins; browseItem is
					// replaced even when no navigation follows, so title and icon show the new
					// input.
					browseItem = foundItem = new BrowseItem(name, id, func);
				}
			}
		}

		// Runs for every code that reached the lookup, whether or not the screen changes.
		EsRemoteComm.wakeUpZone(zone);

		// Navigating needs both a target and a matching visible input; otherwise the inherited
		// input-change handling runs and the icon is redrawn from the possibly updated browseItem.
		if (intent != null && foundItem != null) {
			intent.putExtra("AbstractContentsActivity.BROWSE_DATA", browseItem);
			activity.startActivityForResult(intent, Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home)));
			activity.finish();
		} else {
			super.inputSelectChangeAction();

			/**
			 * Footer initialization of the settings
			 */
			activity.displaySettingFooterNowplayingButton(View.INVISIBLE);

			/**
			 * Load of settings items screen
			 */
			loadSetting();
		}
	}

	@Override
	protected String getScreenTitleNameText() {
		return browseItem.getName();
	}
}
