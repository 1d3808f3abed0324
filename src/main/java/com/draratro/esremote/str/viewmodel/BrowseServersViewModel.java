/*
 * Shows the contents of one media-server container (rootId) in a list, or preset demo lists from
 * PresetDataModel when demo status is set. resumeViewModel reads the settings, shows a spinner,
 * chooses a type string from mediaMode, asks EsRemoteComm for the listing unless returning by a
 * back action, and then loadStationItem binds a new adapter. Reaching the end of the list by
 * scrolling, or calling updateList, leads to getListItem, which passes newer items to a
 * BackProcessTask whose callback refreshes the adapter. Clicking a leaf opens MediaPlayerActivity;
 * clicking a folder changes rootId and reruns resumeViewModel, and the back key walks up the
 * browse tree the same way.
 */
package com.draratro.esremote.str.viewmodel;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.draratro.esremote.str.BrowseMyAlbumsActivity;
import com.draratro.esremote.str.BrowseServersActivity;
import com.draratro.esremote.str.EsRemoteComm;
import com.draratro.esremote.str.MediaActivity;
import com.draratro.esremote.str.MediaPlayerActivity;
import com.draratro.esremote.str.R;
import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.str.entity.BrowseItem;
import com.draratro.esremote.str.entity.BrowseTreeItem;
import com.draratro.esremote.str.entity.MediaItem;
import com.draratro.esremote.str.task.BackProcessTask;
import com.draratro.esremote.str.task.TaskResultCallback;
import com.draratro.esremote.str.viewadapter.PresetStationListAdapter;
import com.draratro.esremote.str.viewadapter.item.ListItem;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class BrowseServersViewModel.
 */
public class BrowseServersViewModel extends
		AbstractContentsViewModel<BrowseServersActivity> implements
		AdapterView.OnItemClickListener {

	/** Name of Server */
	private String serverName;
	/** Browse mode */
	private int browseMode;
	/** Media mode */
	private int mediaMode;
	/** Back up of Root ID */
	private String backuprootId;
	/** Item count at the last list fetch triggered by scrolling */
	private int mark = 0;
	private boolean mBusy = false;
	private int first = 0;
	private int second = 0;
	/**
	 * Counts updateList calls since the last resume; updateList fetches only while this is below
	 * 7.
	 */
	private int count = 0;

	/** The applicationSetting. */
	private ApplicationSetting setting;

	/** The ProgressDialog. */
	private ProgressDialog dialog;

	/** The Station ListItem. */
	private List<ListItem> StationListItem;

	/** The PresetStationListAdapter. */
	private PresetStationListAdapter adapter = null;

	/** The BrowseItem. */
	private BrowseItem browseItem;

	/**
	 * Container whose children are listed; replaced when a folder is entered and when the back key
	 * moves up the tree.
	 */
	private String rootId;
	/**
	 * Class filter passed to SequentialBrowseServer; it is only assigned when demo status is off.
	 */
	private String type;
	/**
	 * Starts from the intent (default 1), grows by one per folder entered, and is forwarded to the
	 * player screen.
	 */
	private int classCount;
	/**
	 * Row selected after each load; the back key resets it to 0.
	 */
	private int listPosition;
	/**
	 * When true, the next non-demo resume reuses the cached listing instead of requesting it
	 * again; that resume then clears it.
	 */
	private boolean backActionFlg;
	/**
	 * If it equals the my-albums name string, leaving this screen goes to BrowseMyAlbumsActivity
	 * instead of MediaActivity.
	 */
	private String movementScreenId;

	/**
	 * Instantiates a new browse servers view model.
	 * 
	 * @param activity
	 *            the activity
	 */
	public BrowseServersViewModel(BrowseServersActivity activity) {
		super(activity);
	}

	@Override
	protected void initViewModel(BrowseServersActivity activity) {
		setting = new ApplicationSetting(activity);
		StationListItem = new ArrayList<ListItem>();
		// Missing extras fall back to classCount 1, listPosition 0 and backActionFlg false; the
		// string extras may be null.
		Intent intent = activity.getIntent();
		browseItem = (BrowseItem) intent
				.getSerializableExtra("AbstractContentsActivity.BROWSE_DATA");
		rootId = intent
				.getStringExtra("BrowseServersActivity.SERVER_PROWSEID");
		classCount = intent.getIntExtra(
				"BrowseServersActivity.SERVER_BROWSE_CLASSCOUNT", 1);
		listPosition = intent.getIntExtra(
				"BrowseServersActivity.SERVER_POSITON", 0);
		backuprootId = intent
				.getStringExtra("BrowseServersActivity.SERVER_INTENT_SERVER_BACKUPBROWSEID");
		backActionFlg = intent.getBooleanExtra("AbstractContentsActivity.SERVER_BACKACTION", false);
		movementScreenId = intent.getStringExtra("BrowseServersActivity.INTENT_SERVER_MOVEMENT_SCREENID");
	}

	/* 
	 * (non-Javadoc)
	 * @see com.draratro.esremote.str.viewmodel.AbstractContentsViewModel#resumeViewModel()
	 */
	@Override
	public void resumeViewModel() {
		try {
			// Stays set while browsing; onBackKeyDownAction clears it only when it leaves this
			// screen.
			EsRemoteComm.setInputStatusIgnore(true);

			if (!setting.getDemoStatus()) {
				// backuprootId holds the container shown before the current one; folder and back
				// navigation set it before calling this method again.
				EsRemoteComm.setBackupMediaListItem(backuprootId);
			}

			serverName = setting.getMediaServerSelectName();
			/* Browse mode Setting. */
			browseMode = setting.getBrowseMode();
			/* Media mode Setting. */
			mediaMode = setting.getMediaMode();

			// Resetting both lets the scroll listener and updateList fetch afresh for the new
			// rootId; with mark at 0, the first scroll to the end always fetches.
			count = 0;
			mark = 0;
			
			dialog = new ProgressDialog(activity);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage(activity.getString(R.string.dialog_title_loading));
			dialog.setCancelable(true);
			dialog.show();
			if (!setting.getDemoStatus()) {
				// Audio is the default, so a mediaMode other than 0, 1 or 2 keeps the audio type.
				type = "object.item.audioItem";
				switch (mediaMode) {
				case 0:
					type = "object.item.audioItem";
					break;

				case 1:
					type = "object.item.videoItem";
					break;

				case 2:
					type = "object.item.imageItem";
					break;

				default:
					break;
				}
			}
			super.resumeViewModel();

			ResourceUtils.setLogText(TAG, "backActionFlg:" + backActionFlg);
			if (!setting.getDemoStatus()) {
				// A return from another screen keeps the cached list; resumes caused by folder
				// navigation request the listing again because the flag is now false.
				if (!backActionFlg) {
					EsRemoteComm.resetMdeiaListItem(rootId);
					EsRemoteComm.SequentialBrowseServer(rootId, type);
				}
				backActionFlg = false;
			}
			ResourceUtils.setLogText(TAG, "classCount:" + classCount);

			/* Preset Station Load. */
			loadStationItem();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Load Preset Station List.
	 */
	public void loadStationItem() {
		ResourceUtils.setLogText(TAG, "rootId:" + rootId + " , type:" + type);
		PresetDataModel model = new PresetDataModel(activity
				.getApplicationContext());

		// browseMode is compared with string resource ids, so the setting stores an id, not text;
		// in watch mode a mediaMode other than 1 or 2 leaves the list that clearList just emptied.
		if (setting.getDemoStatus()) {
			// Clearing first empties the list the old adapter still holds before the field is
			// replaced.
			clearList();
			if (browseMode == R.string.title_screentitle_listen) {
				StationListItem = model.getMediaListenListItem();
			} else if (browseMode == R.string.title_screentitle_watch) {
				if (mediaMode == 1) {
					StationListItem = model.getMediaWatchVideoListItem();
				} else if (mediaMode == 2) {
					StationListItem = model.getMediaWatchPhotoListItem();
				}
			} else {
				StationListItem = model.getMediaListenListItem();
			}
		} else {
			clearList();
			// A copy, so that getListItem can later see a size difference when the shared listing
			// grows.
			StationListItem = new ArrayList<ListItem>(EsRemoteComm.getMediaListItem(rootId));
		}

		// With no items the spinner stays up until updateList or pauseViewModel dismisses it.
		if (StationListItem.size() > 0) {
			if(dialog != null) {
				dialog.dismiss();
			}
		}

		// A new adapter is built on every load, wrapping the same list object that BackProcessTask
		// later fills.
		adapter = new PresetStationListAdapter(
				activity.getApplicationContext(), StationListItem, this);
		activity.listenlist.setAdapter(adapter);

		activity.listenlist.setOnItemClickListener(this);
		activity.listenlist.setOnScrollListener(getOnScrollListenerAction());
		activity.listenlist.setSelection(listPosition);
	}

	@Override
	public void pauseViewModel() {
		super.pauseViewModel();
		if(dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Gets the OnCancelListener action.
	 * 
	 * @return the OnCancelListener action
	 */
	private DialogInterface.OnCancelListener getOnCancelAction() {
		return new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				onBackKeyDownAction();
			}

		};
	}

	private AbsListView.OnScrollListener getOnScrollListenerAction() {
		return new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Fetch more items once the end of the list is reached
				if ((totalItemCount - visibleItemCount) == firstVisibleItem) {
					// mark allows one fetch per total: after a fetch at 20 items, further scroll
					// events at the end do nothing until the list grows past 20.
					if(totalItemCount > mark) {
						mark = totalItemCount;
						getListItem();
					}
				}

			}
		};
	}

	public boolean scrollState() {
		return mBusy;
	}

	public int getFirstCount() {
		return first;
	}

	public int getSecondCount() {
		return second;
	}
	
	public void getListItem() {
		if (!setting.getDemoStatus()) {
			List<ListItem> item = new ArrayList<ListItem>(EsRemoteComm.getMediaListItem(rootId));
			// Equal sizes are taken to mean nothing new has arrived, so nothing is done.
			if(StationListItem.size() != item.size()) {
				if (item.size() > 0) {
					MediaItem mediaItem = (MediaItem) item.get(0);
					// The first item's root id tells whether the listing belongs to this
					// container; an empty id also counts as a match, and a listing for another
					// container empties the screen.
					if (mediaItem.getRootId().equalsIgnoreCase("")
							|| mediaItem.getRootId().equalsIgnoreCase(rootId)) {
						ResourceUtils.setLogText(TAG, "add list");

						// The task gets the displayed list and the fresh one; its callback
						// invalidates the adapter only when the result is true.
						BackProcessTask listTask = new BackProcessTask(
								activity, StationListItem);
						listTask.setCallback(getAddListResultCallback());
						listTask.execute(new List[] { item });
					} else {
						StationListItem.clear();
						update();
					}
				}
			}
		}
	}

	private void update() {
		// adapter is null until loadStationItem has run once.
		if (adapter != null) {
			adapter.notifyDataSetInvalidated();
		}
	}

	/**
	 * Gets the AddListResultCallback action.
	 * 
	 * @return the AddListResultCallback action
	 */
	protected TaskResultCallback<Boolean> getAddListResultCallback() {
		return new TaskResultCallback<Boolean>() {

			@Override
			public void onCallback(Boolean result) {
				if (result) {
					update();
				}
			}
		};
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
	 * .AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		ListItem item = (ListItem) adapter.getItemAtPosition(position);
		if (item instanceof MediaItem) {
			SoundEffects.playSelect();
			MediaItem mediaItem = (MediaItem) item;
			// A media type of "item" is treated as playable; any other value is treated as a
			// folder to enter.
			if (mediaItem.getMediaType().equals("item")) {
				Intent intent = new Intent(activity.getApplicationContext(),
						MediaPlayerActivity.class);
				intent.putExtra("MediaPlayerActivity.NAME", serverName);
				intent.putExtra("MediaPlayerActivity.BROWSEID", rootId);
				intent.putExtra("BrowseServersActivity.INTENT_SERVER_MOVEMENT_SCREENID", movementScreenId);
				intent.putExtra("BrowseServersActivity.SERVER_BROWSE_CLASSCOUNT",
						classCount);
				// Set Position.
				setting.setMediaPlayerPresetNumber(position);
				ResourceUtils.setLogText(TAG, "Select contents position:"
						+ setting.getMediaPlayerPresetNumber());

				// Outside demo mode, the tree and list are backed up before playback starts.
				// Listen mode plays by container, object id and position; other modes play by URI,
				// with true passed only for video mode.
				if (!setting.getDemoStatus()) {
					setting.resetBrowseTreeItem();
					EsRemoteComm.backupBrowseTreeItem();
					EsRemoteComm.backupMdeiaListItem();
					EsRemoteComm.InitAVTransport();
					setting.setMediaObjectId(rootId);
					if (browseMode == R.string.title_screentitle_listen) {
						EsRemoteComm.SetRootId(rootId);
						EsRemoteComm.setAVTransportPlay(rootId,
								mediaItem.getObjId(),
								Integer.toString(position));
					} else {
						if (mediaMode == 1) {
							EsRemoteComm.setAVTransportPlay(mediaItem.getUri(),
									mediaItem.getObjId(), true);
						} else {
							EsRemoteComm.setAVTransportPlay(mediaItem.getUri(),
									mediaItem.getObjId(), false);
						}
					}
				}

				intent.putExtra("AbstractContentsActivity.BROWSE_DATA",
						browseItem);
				// The request code is parsed from a string resource, so that resource must hold an
				// integer; this screen then finishes.
				activity.startActivityForResult(
						intent,
						Integer.parseInt(ResourceUtils
								.getString(R.string.activity_resultcode_home)));
				activity.finish();
			} else {
				setting.setLastFolderThumbnail(mediaItem.getMediaThumbnail());
				setting.setMediaServerSelectName(mediaItem.getMediaTitle());
				// The outgoing container becomes backuprootId, which the following resumeViewModel
				// passes to setBackupMediaListItem.
				backuprootId = rootId;
				rootId = mediaItem.getObjId();
				if (!setting.getDemoStatus()) {
					EsRemoteComm.addBrowseTreeItem(mediaItem.getObjId(),
							mediaItem.getMediaTitle());

				}
				classCount = classCount + 1;
				/* Preset Station Load. */
				resumeViewModel();
			}
		}
	}

	@Override
	public void onBackKeyDownAction() {
		Intent intent;
		if (setting.getDemoStatus()) {
			if (movementScreenId != null && movementScreenId.equals(ResourceUtils.getString(R.string.text_servermodelnamemyalbums))) {
				intent = new Intent(activity.getApplicationContext(),
						BrowseMyAlbumsActivity.class);
				setting.setMediaServerSelectName(ResourceUtils.getString(R.string.text_servermodelnamemyalbums));
			} else {
				intent = new Intent(activity.getApplicationContext(),
						MediaActivity.class);
			}
		} else {
			// A nonzero result keeps the user on this screen and moves up one level; zero falls
			// through to leaving the screen.
			int treeDepth = EsRemoteComm.removeBrowseTreeItem();
			if (treeDepth != 0) {
				if (treeDepth > 1) {
					EsRemoteComm.DMSClearCheckContentFailure();
				}

				BrowseTreeItem browseTreeItem = EsRemoteComm
						.getBrowseTreeItem();

				backuprootId = rootId;
				rootId = browseTreeItem.getObjId();

				setting.setMediaServerSelectName(browseTreeItem.getParentName());
				// Moving up always shows the parent from its first row.
				listPosition = 0;
				resumeViewModel();
				// Returning here skips the screen change below.
				return;
			} else {
				EsRemoteComm.setInputStatusIgnore(false);
				if (movementScreenId != null && movementScreenId.equals(ResourceUtils.getString(R.string.text_servermodelnamemyalbums))) {
					intent = new Intent(activity.getApplicationContext(),
							BrowseMyAlbumsActivity.class);
					setting.setMediaServerSelectName(ResourceUtils.getString(R.string.text_servermodelnamemyalbums));
				} else {
					intent = new Intent(activity.getApplicationContext(),
							MediaActivity.class);
				}
			}
		}
		// Both the demo path and the depth-zero path reach this point and pass browseItem back.
		intent.putExtra("AbstractContentsActivity.BROWSE_DATA", browseItem);
		activity.startActivity(intent);
		activity.finish();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.draratro.esremote.str.viewmodel.AbstractContentsViewModel#onInputSelectChangeAction
	 * ()
	 */
	@Override
	public void onInputSelectChangeAction() {
		// Delegates to changePlayerView with the player function read from settings.
		String func = setting.getPlayerFunc();
		super.changePlayerView(func);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.draratro.esremote.str.viewmodel.AbstractContentsViewModel#getScreenTitleNameText
	 * ()
	 */
	@Override
	protected String getScreenTitleNameText() {
		// serverName is reread on each resume, and folder and back navigation store the new title
		// first, so the title follows the current container.
		return serverName;
	}

	/**
	 * The spinner is dismissed on every call, but only the first 7 calls after a resume fetch; for
	 * example, an eighth call only dismisses it.
	 */
	public void updateList() {
		if(dialog != null) {
			dialog.dismiss();
		}
		if(count < 7) {
			getListItem();
		}
		count++;
	}
	
	/**
	 * Empties the displayed list in place and invalidates the current adapter, if one exists.
	 */
	public void clearList() {
		StationListItem.clear();
		update();
	}
	
}
