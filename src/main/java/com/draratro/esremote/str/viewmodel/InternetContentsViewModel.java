/*
 * Shows a web portal page for the current input in a WebView, and leaves when the receiver
 * switches to another input. On resume it connects the renderer for the stored receiver, checks
 * the live player function against the BrowseItem extra, then builds the page address. In demo
 * mode that is a music or video resource address; otherwise it is a portal address carrying the
 * receiver's referrer id and an id built from its MAC. The last loaded address is kept in the
 * shared setting so the page loads only when the address changes, and init and dispose clear it.
 * Input status is ignored from init until back leaves the screen.
 */
package com.draratro.esremote.str.viewmodel;

import android.content.Intent;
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
import com.draratro.esremote.str.view.CustomWebViewClient;
import com.draratro.esremote.utils.ResourceUtils;

import java.util.List;

public class InternetContentsViewModel extends AbstractContentsViewModel<InternetContentsActivity> {

	private ApplicationSetting setting;
	/**
	 * Page address; loadSettingItem overwrites it, but in demo mode with neither browse mode it
	 * keeps its previous value.
	 */
	private String HTML = "http://www.yahoo.co.jp/";
	private BrowseItem browseItem;

	public InternetContentsViewModel(InternetContentsActivity activity) {
		super(activity);
	}

	@Override
	protected void initViewModel(InternetContentsActivity activity) {
		setting = new ApplicationSetting(activity);

		browseItem = (BrowseItem) activity.getIntent().getSerializableExtra("AbstractContentsActivity.BROWSE_DATA");

		activity.webView.getSettings().setJavaScriptEnabled(true);
		activity.webView.requestFocus(View.FOCUS_DOWN);
		activity.webView.setWebViewClient(new CustomWebViewClient(activity.scrollView));
		// Turned off again only when back leaves the screen in onBackKeyDownAction.
		EsRemoteComm.setInputStatusIgnore(true);

		// Cleared so the first loadSettingItem always loads, since a load is skipped when the
		// address equals the stored one.
		setting.setLoadUrl("");
	}

	@Override
	public void resumeViewModel() {
		super.resumeViewModel();

		activity.displaySettingFooterNowplayingButton(View.INVISIBLE);

		/**
		 * Renderer connection
		 */
		EsRemoteComm.scanReceiver();
		// Uses the same stored receiver UUID that loadSettingItem uses for the portal lookup.
		EsRemoteComm.searchRenderer();
		EsRemoteComm.connectRenderer(setting.getAvReceiverUuid());

		/**
		 * Player function check
		 */
		checkPlayerFunc();

		// Runs after checkPlayerFunc in every case, even when that call has started another
		// screen, so it sees any browse mode just set there.
		loadSettingItem();
	}

	/**
	 * Player function check
	 */
	public void checkPlayerFunc() {
		if (!browseItem.getSettingName().equals(setting.getPlayerFunc())) {
			onInputSelectChangeAction();
		}
	}

	/**
	 * Load of settings items screen
	 */
	public void loadSettingItem() {
		if (setting.getDemoStatus()) {
			if (setting.getBrowseMode() == R.string.title_screentitle_listen) {
				HTML = ResourceUtils.getString(R.string.web_url_music);
			} else if (setting.getBrowseMode() == R.string.title_screentitle_watch) {
				HTML = ResourceUtils.getString(R.string.web_url_video);
			}
		} else {
			String uuid = setting.getAvReceiverUuid();
			String cers = "";
			String referrer = "";
			String param = "";

			referrer = EsRemoteComm.getBivlReferreredId(uuid);
			String mac = EsRemoteComm.getReceiverMac(uuid);
			if (setting.getDemoStatus() == false) {
				// The MAC must be at least 17 characters, six colon-separated hex pairs; an empty
				// referrer or a missing or short MAC shows the unavailable dialog and returns
				// before the stored address changes.
				if ((referrer.equals("")) || (mac == null) || (mac.equals("")) || (mac.length() < 17)) {
					activity.showDialog(R.string.dialog_alert_unavailable_temporarily);
					return;
				}
			}
			// Takes the pairs at offsets 0, 3, 6, 9, 12 and 15 and skips each separator, e.g.
			// 01:23:45:67:89:AB becomes ESRemote:01-23-45-67-89-AB.
			cers = "ESRemote:" + mac.substring(0, 2) + "-" + mac.substring(3, 5) + "-" + mac.substring(6, 8) + "-" + mac.substring(9, 11) + "-"
					+ mac.substring(12, 14) + "-" + mac.substring(15, 17);

			// With neither browse mode, param stays empty and no service category is sent.
			if (setting.getBrowseMode() == R.string.title_screentitle_listen) {
				param = "&service_category=" + "Music";
			} else if (setting.getBrowseMode() == R.string.title_screentitle_watch) {
				param = "&service_category=" + "Video";
			}

			HTML = "https://content-portal.example/SDP/SDPdisplayApp/?referrer_id=" + referrer + "&ui=1&ssd_id=" + cers + param;
		}

		ResourceUtils.setLogText(TAG,"loadUrl:"+setting.getLoadUrl());
		ResourceUtils.setLogText(TAG,"loadUrl:"+HTML);
		// Loads only when the address differs from the stored one, so resuming in the same mode
		// keeps the page and its history; the address is stored either way.
		if (!setting.getLoadUrl().equals(HTML)) {
			((InternetContentsActivity) activity).webView.loadUrl(HTML);
		} else {
			ResourceUtils.setLogText(TAG,"not load");
		}
		setting.setLoadUrl(HTML);
	}

	@Override
	public void pauseViewModel() {
		super.pauseViewModel();
	}

	@Override
	public void onBackKeyDownAction() {
		// Back walks the page history first; only when none is left does it restore input status
		// and open BrowseActivity.
		if (((InternetContentsActivity) activity).webView.canGoBack()) {
			((InternetContentsActivity) activity).webView.goBack();
		} else {
			EsRemoteComm.setInputStatusIgnore(false);

			Intent intent = new Intent(activity.getApplicationContext(), BrowseActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}

	/**
	 * Stops loading, clears the cache, detaches both clients and destroys the WebView, which must
	 * not be used afterwards; the stored address is cleared so a later screen loads again.
	 */
	public void dispose() {
		((InternetContentsActivity) activity).webView.stopLoading();
		((InternetContentsActivity) activity).webView.clearCache(true);
		((InternetContentsActivity) activity).webView.setWebChromeClient(null);
		((InternetContentsActivity) activity).webView.setWebViewClient(null);
		((InternetContentsActivity) activity).webView.destroy();
		setting.setLoadUrl("");
	}

	@Override
	public void onInputSelectChangeAction() {
		String func = setting.getPlayerFunc();
		Intent intent = null;
		int modelDest = setting.getDeviceInfoDestination();
		int modelNumber = setting.getDeviceInfoModelNumber();

		/**
		 * Screen to open for the selected input
		 */
		switch (func.toLowerCase()) {
		// Routing as on the input icon screen, except that 33 joins this group, this group and 1a,
		// 01, 0f open InputIconActivity instead of staying, and 3a to 3c stay here with no intent.
		case "2e":
		case "2f":
		case "2d":
			intent = new Intent(activity.getApplicationContext(), TunerPlayerActivity.class);
			break;

		case "05":
		case "04":
		case "20":
		case "00":
		case "1d":
		case "1b":
		case "19":
		case "02":
		case "1c":
		case "16":
		case "10":
		case "11":
		case "12":
		case "13":
		case "14":
		case "33":
			if (((3 == modelNumber) || (4 == modelNumber))
					&& (R.string.destination_uc == modelDest)) {
				intent = new Intent(activity.getApplicationContext(),
						HTControlActivity.class);

			} else {
				intent = new Intent(activity.getApplicationContext(), InputIconActivity.class);
			}
			break;

		case "36":
			setting.setMediaMode(0);
			intent = new Intent(activity.getApplicationContext(), UsbCursorActivity.class);
			break;
		case "37":
			setting.setMediaMode(1);
			intent = new Intent(activity.getApplicationContext(), UsbCursorActivity.class);
			break;
		case "38":
			setting.setMediaMode(2);
			intent = new Intent(activity.getApplicationContext(), UsbCursorActivity.class);
			break;
		case "58":
			setting.setMediaMode(0);
			EsRemoteComm.restoreBrowseTreeItem();
			EsRemoteComm.restoreMdeiaListItem();
			intent = new Intent(activity.getApplicationContext(),
					MediaPlayerActivity.class);
			intent.putExtra("MediaPlayerActivity.NAME",
					setting.getMediaPlayerStatus());
			break;

		case "59":
			setting.setMediaMode(1);
			EsRemoteComm.restoreBrowseTreeItem();
			EsRemoteComm.restoreMdeiaListItem();
			intent = new Intent(activity.getApplicationContext(),
					MediaPlayerActivity.class);
			intent.putExtra("MediaPlayerActivity.NAME",
					setting.getMediaPlayerStatus());
			break;

		case "5a":
			setting.setMediaMode(2);
			EsRemoteComm.restoreBrowseTreeItem();
			EsRemoteComm.restoreMdeiaListItem();
			intent = new Intent(activity.getApplicationContext(),
					MediaPlayerActivity.class);
			intent.putExtra("MediaPlayerActivity.NAME",
					setting.getMediaPlayerStatus());
			break;

		case "3a":
		case "3b":
		case "3c":
			break;
		case "1a":
		case "01":
		case "0f":
			intent = new Intent(activity.getApplicationContext(), InputIconActivity.class);
			break;

		default:
			Intent intent1 = new Intent(activity.getApplicationContext(), HomeActivity.class);
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent1);
			activity.finish();
			return;
		}

		/**
		 * The input selection
		 */
		BrowseItem newItem = null;
		int zone = setting.getZoneSelectSetting();
		String zonestr = EsRemoteComm.getZoneInt2String(zone);
		List<InputItem> browseItems = null;
		browseItems = EsRemoteComm.getInputListItem(zonestr);

		for (int i = 0; i < browseItems.size(); i++) {
			if (func.equalsIgnoreCase(browseItems.get(i).getAudioFunction())) {
				// Bit 4 of the hex GroupSkip is tested before bit 5, so "30" (48, both set)
				// selects watch; only the first entry with this code is read.
				int skippedNum = Integer.parseInt(browseItems.get(i).getGroupSkip(), 16);
				if ((skippedNum & (1 << 4)) == (1 << 4)) {
					setting.setBrowseMode(R.string.title_screentitle_watch);
				} else if ((skippedNum & (1 << 5)) == (1 << 5)) {
					setting.setBrowseMode(R.string.title_screentitle_listen);
				}

				break;
			}
		}
		int browseMode = setting.getBrowseMode();
		for (int i = 0; i < browseItems.size(); i++) {
			int skippedNum = Integer.parseInt(browseItems.get(i).getGroupSkip(), 16);
			// Bit 0 excludes the entry, e.g. "31" is 49 and is skipped; code 59 is also dropped
			// for the jp destination.
			if ((skippedNum & 1) == 1) {
				continue;
			}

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
					// There is no break, so the last entry passing the filters wins.
					newItem = new BrowseItem(name, id, func);
				}
			}
		}

		EsRemoteComm.wakeUpZone(zone);

		/**
		 * Resets the preset station of the tuner input
		 */
		if (func.equalsIgnoreCase("2e")) {
			// Switching to one of the three tuner codes resets that band's preset station to -1
			// before the tuner screen opens.
			setting.setPresetStationFM(-1);
		} else if (func.equalsIgnoreCase("2f")) {
			setting.setPresetStationAM(-1);
		} else if (func.equalsIgnoreCase("2d")) {
			setting.setPresetStationSirius(-1);
		}

		// browseItem takes the new item even when no screen opens, e.g. for 3a to 3c, so the title
		// follows the new input while the page stays.
		if (newItem != null) {
			browseItem = newItem;
		}
		// Without both a target and a matching visible input nothing more happens here, and this
		// activity stays open.
		if (intent != null && newItem != null) {
			intent.putExtra("AbstractContentsActivity.BROWSE_DATA", browseItem);
			activity.startActivityForResult(intent, Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home)));
			activity.finish();
		}
	}

	@Override
	protected String getScreenTitleNameText() {
		return browseItem.getName();
	}
}
