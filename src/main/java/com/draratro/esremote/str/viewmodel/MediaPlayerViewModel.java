/*
 * Drives the remote media player screen for music, video and photo items held on a media server
 * or, in demo mode, in preset local lists. initViewModel reads the launch intent and settings and
 * wires the buttons; resumeViewModel registers a broadcast receiver, syncs the play and pause
 * controls with the renderer's last reported state and calls loadItem. loadItem fills
 * mediaListItem and hands off to setData, which enables the buttons and shows the entry at
 * dataPosition, starting a ConvertImageTask for the artwork in network mode. Button listeners and
 * receiver events move dataPosition and, outside demo mode, send transport commands through
 * EsRemoteComm. The fields isKeyLocked, task and displayCount are shared between setDataNet, the
 * task callbacks and the listeners: a running image load locks the buttons, and its callback
 * unlocks them.
 */
package com.draratro.esremote.str.viewmodel;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;

import com.draratro.esremote.str.BrowseServersActivity;
import com.draratro.esremote.str.EsRemoteComm;
import com.draratro.esremote.str.MediaActivity;
import com.draratro.esremote.str.MediaPlayerActivity;
import com.draratro.esremote.str.R;
import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.str.entity.BrowseItem;
import com.draratro.esremote.str.entity.BrowseTreeItem;
import com.draratro.esremote.str.entity.MediaItem;
import com.draratro.esremote.str.entity.MyAlbumItem;
import com.draratro.esremote.str.task.ConvertImageTask;
import com.draratro.esremote.str.task.TaskResultCallback;
import com.draratro.esremote.str.viewadapter.item.ListItem;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

/**
 * Typed to MediaPlayerActivity so the inherited activity reference reaches that screen's buttons,
 * layouts and text views directly.
 */
public class MediaPlayerViewModel extends AbstractContentsViewModel<MediaPlayerActivity> {
    public static final int TRACK_IMAGE_WIDTH = 240;
    public static final int TRACK_IMAGE_HEIGHT = 240;
    /**
     * Values held by currentPlayerStatus and prevPlayerStatus, mapped from the renderer states
     * STOPPED, PLAYING and PAUSED_PLAYBACK in resumeViewModel and the receiver.
     */
    public static final int PLAYER_PLAYING = 0;
    public static final int PLAYER_STOPPED = 1;
    public static final int PLAYER_PAUSED = 2;

    /**
     * Track number bound: resumeViewModel treats a reported track of 1 to 999 as a list position,
     * while a DATA_PLAY index of 0 or above 1000 is shown as an entry outside the list.
     */
    public static final int MAX_TRACK_NUM = 1000;
    /**
     * The My Albums dialog is offered only while fewer than 30 albums are saved; at 30 an alert is
     * shown instead.
     */
    public static final int MAX_MY_ALBUM_NUM = 30;

    private static final String STATUS_TAG = "PLAYER_STATUS";

    /**
     * If the renderer's play time exceeds this many seconds (compared as 10 * 1000 against
     * GetAVTPlayTime), the previous button restarts the current track instead of stepping back.
     */
    public static final int PREVIOUS_TRACK_SEEK_TIME = 10; // seconds

    /**
     * Deserialized from the launch intent; its setting name picks the media mode and is compared
     * with the current player function, and it is passed back on back navigation.
     */
    private BrowseItem browseItem;
    private ProgressBar progress;
    private ApplicationSetting setting;
    /**
     * Index into mediaListItem, container entries included; starts from the persisted preset
     * number and is clamped to the list in setDataNet.
     */
    private int dataPosition;
    /**
     * Browse id of the server container whose children are listed; falls back to the id stored in
     * settings.
     */
    private String rootId;
    private String movementScreenId;

    /**
     * isSize records whether the last setData found entries and decides the back-key target;
     * isShowDlg keeps a second My Albums dialog from opening while one is up.
     */
    private boolean isSize, isShowDlg = false;
    /**
     * Holds a string resource id, compared against R.string.title_screentitle_listen and
     * R.string.title_screentitle_watch rather than read as text.
     */
    private int browseMode;
    /**
     * 0 for music, 1 for video, 2 for photo; assigned only in initViewModel when the controls are
     * wired, otherwise it keeps 0.
     */
    private int mediaMode;
    private BrowseTreeItem browseTreeItem;
    /** Number of current player status. */
    private int currentPlayerStatus = PLAYER_STOPPED;
    /** Number of prev player status. */
    private int prevPlayerStatus = PLAYER_STOPPED;
    /**
     * Replaced by each loadItem; track numbers are shown as dataPosition + 1 - containerCnt, so
     * the display treats container entries as coming before playable items.
     */
    private List<ListItem> mediaListItem = new ArrayList<ListItem>();
    private MediaItem mediaItem;
    /**
     * How many times loadItem has asked the server to browse again; capped at one, and the "03"
     * broadcast reloads only while it is 1.
     */
    private int count = 0;
    private int containerCnt = 0;
    private int itemFileCnt = 0;
    /**
     * Size of mediaListItem cached by setData and by the "04" DMS event, used for the button
     * states and the track count text.
     */
    private int mediaListSize = 0;
    /**
     * Item class string passed to SequentialBrowseServer when loadItem re-browses; chosen from
     * mediaMode in resumeViewModel and left unset in demo mode.
     */
    private String type;
    /**
     * Set when the renderer was found stopped on resume; the next play click then reloads and
     * starts the current entry by id instead of sending a plain play.
     */
    private boolean mPlayFg = false;
    /**
     * Becomes true when track metadata arrives or the 5-second handler message fires; next,
     * previous and DATA_GET paths set it back to false.
     */
    private boolean isGetData = false;
    /**
     * Music-only guard: while true, setDataNet starts no new music image task; cleared by the
     * music callback, the cancel listener and pauseViewModel.
     */
    private boolean displayCount = false;
    /**
     * memoryCheck and mesRes are set through setMemoryCheck and read by the image callbacks: true
     * shows the item normally, otherwise mesRes picks the dialog.
     */
    private boolean memoryCheck = true;
    private int mesRes = 0;
    /** True if previous button is enabled. */
    private boolean isDisablePreviousButtonFlag = true;
    /**
     * The single image load in flight; while non-null no other load starts, and it is cleared by
     * both callbacks, the cancel listener, pauseViewModel and a rejected execute.
     */
    private ConvertImageTask task = null;

    /**
     * Non-null only while registered, from resumeViewModel until pauseViewModel.
     */
    private MediaPlayerViewReceiver mReceiver = null;

    /**
     * Metadata for a track reported outside the loaded list; while m_ZeroFlag is set the next
     * display uses these values and shows "-/-" as the track number.
     */
    private String m_ZeroMediaTitle = "";
    private String m_ZeroAlbumArtist = "";
    private String m_ZeroAlbumName = "";
    private String m_ZeroimageStr = "";
    private boolean m_ZeroFlag = false;
    /**
     * While true every button listener ignores clicks; set when an image load starts and cleared
     * by its callback or by pauseViewModel.
     */
    private boolean isKeyLocked;

    public MediaPlayerViewModel(MediaPlayerActivity activity) {
        super(activity);
    }

    /**
     * Reads the intent and settings, decides the media mode and wires the controls only when a
     * demo or a complete intent makes playback possible.
     */
    @Override
    protected void initViewModel(MediaPlayerActivity activity) {
        setting = new ApplicationSetting(activity);

        progress = activity.progress;
        final Intent intent = activity.getIntent();
        // browseItem is dereferenced below without a null check, so the launching intent must
        // carry this extra.
        browseItem = (BrowseItem) intent.getSerializableExtra("AbstractContentsActivity.BROWSE_DATA");
        String fname = intent.getStringExtra("MediaPlayerActivity.NAME");
        // Resumes at the position last persisted by setDataDemo or an image callback.
        dataPosition = setting.getMediaPlayerPresetNumber();
        rootId = intent.getStringExtra("MediaPlayerActivity.BROWSEID");
        movementScreenId = intent
                .getStringExtra("BrowseServersActivity.INTENT_SERVER_MOVEMENT_SCREENID");

        // check element
        if (rootId == null) {
            rootId = setting.getMediaObjectId();
        }
        // get media player mode  
        browseMode = setting.getBrowseMode();
        // A setting name containing "59" selects mode 1 and one containing "5a" mode 2, per the
        // inline comments; any other name is music, the only mode that gets the My Albums footer
        // button.
        if (browseItem.getSettingName().indexOf("59") != -1) {
            // watch mode(video)
            setting.setMediaMode(1);
        } else if (browseItem.getSettingName().indexOf("5a") != -1) {
            // watch mode(photo)
            setting.setMediaMode(2);
        } else {
            setting.setMediaMode(0);
            if (setting.getDemoStatus() || (fname != null && rootId != null)) {
                activity.setFooterMyAlbumsButton(getMyAlbumsButtonAction());
            }
        }
        // Without demo mode or both the name and a browse id, the buttons get no listeners and a
        // content failure dialog is shown instead.
        if (setting.getDemoStatus() || (fname != null && rootId != null)) {
            mediaMode = setting.getMediaMode();
            // The name stored here is later written into a MyAlbumItem when the current entry is
            // added to My Albums.
            setting.setMediaPlayerStatus(fname);

            activity.previousButton.setOnClickListener(getPrevButtonAction());
            activity.playButton.setOnClickListener(getPlayButtonAction());
            activity.pauseButton.setOnClickListener(getPauseButtonAction());
            activity.stopButton.setOnClickListener(getStopButtonAction());
            activity.nextButton.setOnClickListener(getNextButtonAction());

            if (setting.getDemoStatus()) {
                progress.setVisibility(View.INVISIBLE);
            } else {
                progress.setVisibility(View.VISIBLE);
            }
            // In network mode the buttons stay locked until the first image callback or
            // pauseViewModel clears the lock; demo mode starts unlocked.
            isKeyLocked = !setting.getDemoStatus();
            // Set here and reset to false in onBackKeyDownAction when the screen is left.
            EsRemoteComm.setInputStatusIgnore(true);
        } else {
            activity.showDialog(R.string.dialog_alert_obtaining_content_failure);
            progress.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void resumeViewModel() {
        /** backup */
        if (!setting.getDemoStatus()) {
            // Backs up the list for rootId before the superclass resumes and the list is read
            // again below.
            EsRemoteComm.setBackupMediaListItem(rootId);
        }
        super.resumeViewModel();
        // pauseViewModel unregisters and nulls the receiver, so every resume registers a fresh one
        // for these four actions.
        if (mReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.draratro.esremote.str.comm.action.DMR_EVENT");
            filter.addAction("com.draratro.esremote.str.comm.action.DMS_EVENT");
            filter.addAction("NotifyCurrentTrack");
            filter.addAction("03");

            mReceiver = new MediaPlayerViewReceiver();
            activity.registerReceiver(mReceiver, filter);
        }
        activity.displaySettingFooterNowplayingButton(View.INVISIBLE);
        activity.headerLayout.setVisibility(View.GONE);

        if (setting.getDemoStatus()) {
            //demo mode
            if (browseMode == R.string.title_screentitle_listen) {
                // listen mode(music)
                activity.listenLayout.setVisibility(View.VISIBLE);
                activity.mediaSongNameLayout.setVisibility(View.VISIBLE);
                activity.mediaArtNameLayout.setVisibility(View.VISIBLE);

                playButtonClick();

            } else if (browseMode == R.string.title_screentitle_watch) {
                // watch mode
                activity.watchLayout.setVisibility(View.VISIBLE);
                activity.mediaSongNameLayout.setVisibility(View.GONE);
                activity.mediaArtNameLayout.setVisibility(View.GONE);
                activity.mediaAlbumNameImage.setVisibility(View.INVISIBLE);
                // Change Button display for Watch Video
                if (mediaMode == 1) {

                    playButtonClick();
                }
            }
        } else {
            if (browseMode == R.string.title_screentitle_listen) {
                // listen mode(music)
                activity.listenLayout.setVisibility(View.VISIBLE);
                activity.mediaSongNameLayout.setVisibility(View.VISIBLE);
                activity.mediaArtNameLayout.setVisibility(View.VISIBLE);
                activity.mediaAlbumNameImage.setVisibility(View.VISIBLE);

                // The renderer's current track is 1-based; for 1 to 999 it becomes a 0-based
                // index, e.g. 3 gives "2", and album and artist are requested for the list entry
                // at that index if it has an object id.
                int currentTrack = EsRemoteComm.GetNotifyCurrentTrack();
                ResourceUtils.setLogText(TAG, "currentTrack:" + currentTrack);

                if ((MAX_TRACK_NUM > currentTrack) && (currentTrack > 0)) {
                    currentTrack--;

                    if (browseMode == R.string.title_screentitle_listen) {
                        String index = String.valueOf(currentTrack);
                        String objID = EsRemoteComm.GetObjIDMediaListItem(index);
                        if (objID != null) {
                            EsRemoteComm.setAVTransportGetAlbumAndArtist(objID, index);
                        }
                    } else {
                        playButtonClick();
                    }
                    // Cleared so the same notification is not applied again on the next resume.
                    EsRemoteComm.SetNotifyCurrentTrack(0);
                } else {
                    // With no usable track number the playing state is shown and a reload is
                    // scheduled in 5 seconds; removing message 0 first keeps a single pending
                    // reload.
                    playButtonClick();
                    mhandler.removeMessages(0);
                    mhandler.sendEmptyMessageDelayed(0, 5000);

                }

                // Last transport state reported by the renderer; STOPPED also sets mPlayFg so the
                // next play click restarts the entry.
                String state = EsRemoteComm.getRemoteDmrEvent();
                if (state != null) {
                    if (state.equalsIgnoreCase("STOPPED")) {
                        mPlayFg = true;
                        activity.playButtonLayout.setVisibility(View.VISIBLE);
                        activity.pauseButtonLayout.setVisibility(View.GONE);
                        activity.playImage.setVisibility(View.INVISIBLE);
                    } else if (state.equalsIgnoreCase("PLAYING")) {
                        activity.playImage.setVisibility(View.VISIBLE);
                        activity.playButtonLayout.setVisibility(View.GONE);
                        activity.pauseButtonLayout.setVisibility(View.VISIBLE);
                        activity.playImage.setVisibility(View.VISIBLE);
                        activity.playImage.setImageResource(R.drawable.a_status_play);
                    } else if (state.equalsIgnoreCase("PAUSED_PLAYBACK")) {
                        activity.playButtonLayout.setVisibility(View.VISIBLE);
                        activity.pauseButtonLayout.setVisibility(View.GONE);
                        activity.playImage.setVisibility(View.VISIBLE);
                        activity.playImage.setImageResource(R.drawable.a_status_pause);
                    }
                }
            } else if (browseMode == R.string.title_screentitle_watch) {
                // watch mode
                activity.watchLayout.setVisibility(View.VISIBLE);
                activity.mediaSongNameLayout.setVisibility(View.GONE);
                activity.mediaArtNameLayout.setVisibility(View.GONE);
                activity.mediaAlbumNameImage.setVisibility(View.INVISIBLE);

                if (mediaMode == 1) {

                    // Video resume shows the playing state, then applies a pending track
                    // notification from the renderer.
                    playButtonClick();

                    int currentTrack = EsRemoteComm.GetNotifyCurrentTrack();
                    if (currentTrack > 0) {
                        // Converts the 1-based track to a list index offset by containerCnt, e.g.
                        // containerCnt 2 and track 4 give dataPosition 5, then reloads to show it.
                        currentTrack--;
                        if (dataPosition != currentTrack) {
                            dataPosition = containerCnt + currentTrack;
                            loadItem();
                        }
                        EsRemoteComm.SetNotifyCurrentTrack(0);
                    }
                    // Unlike the music branch, this one also records the state in
                    // currentPlayerStatus so the previous and play buttons act on it.
                    String state = EsRemoteComm.getRemoteDmrEvent();
                    if (state != null) {
                        if (state.equalsIgnoreCase("STOPPED")) {
                            currentPlayerStatus = PLAYER_STOPPED;
                            mPlayFg = true;
                            activity.playButtonLayout.setVisibility(View.VISIBLE);
                            activity.pauseButtonLayout.setVisibility(View.GONE);
                            activity.playImage.setVisibility(View.INVISIBLE);
                        } else if (state.equalsIgnoreCase("PLAYING")) {
                            currentPlayerStatus = PLAYER_PLAYING;
                            activity.playImage.setVisibility(View.VISIBLE);
                            activity.playButtonLayout.setVisibility(View.GONE);
                            activity.pauseButtonLayout.setVisibility(View.VISIBLE);
                            activity.playImage.setImageResource(R.drawable.a_status_play);
                        } else if (state
                                .equalsIgnoreCase("PAUSED_PLAYBACK")) {
                            currentPlayerStatus = PLAYER_PAUSED;
                            activity.playButtonLayout.setVisibility(View.VISIBLE);
                            activity.pauseButtonLayout.setVisibility(View.GONE);
                            activity.playImage.setVisibility(View.VISIBLE);
                            activity.playImage.setImageResource(R.drawable.a_status_pause);
                        }
                    }
                    // photo mode
                } else if (mediaMode == 2) {
                    // Photo mode follows the same track notification as video but sets no play
                    // state.
                    int currentTrack = EsRemoteComm.GetNotifyCurrentTrack();
                    if (currentTrack > 0) {
                        currentTrack--;
                        if (dataPosition != currentTrack) {
                            dataPosition = containerCnt + currentTrack;
                            loadItem();
                        }
                        EsRemoteComm.SetNotifyCurrentTrack(0);
                    }
                }
            }
        }
        // The item class matches the media mode; an unknown mode keeps the audio class set on the
        // line before.
        if (!setting.getDemoStatus()) {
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
        // May switch to another player view when the selected input no longer matches this browse
        // item, before the list is loaded.
        checkPlayerFunc();
        loadItem();
    }

    /**
     * Check Player Setting Func.
     */
    public void checkPlayerFunc() {
        // Compares the browse item's setting name with the stored player function and, when they
        // differ, hands over to onInputSelectChangeAction.
        if (!browseItem.getSettingName().equals(setting.getPlayerFunc())) {
            onInputSelectChangeAction();
        }
    }

    /**
     * Fills mediaListItem and then calls setData; in network mode an empty list or a position past
     * its end triggers one re-browse and a recursive reload.
     */
    public void loadItem() {
        // Built on every call but read only in the demo branch.
        final PresetDataModel model = new PresetDataModel(activity.getApplicationContext());
        if (!setting.getDemoStatus()) {
            // Copies the server list for rootId and recounts container entries, whose type string
            // contains "container".
            mediaListItem = new ArrayList<ListItem>(EsRemoteComm.getMediaListItem(rootId));
            containerCnt = 0;
            for (int i = 0; i < mediaListItem.size(); i++) {
                mediaItem = (MediaItem) mediaListItem.get(i);
                if (mediaItem.getMediaType().indexOf("container") != -1) {
                    containerCnt++;
                } else {
                    itemFileCnt++;
                }
            }
            boolean isSizeCheck = false, isDataPositionCheck = false;
            if (mediaListItem.size() <= 0) {
                isSizeCheck = true;
            }
            if (dataPosition >= mediaListItem.size()) {
                isDataPositionCheck = true;
            }
            // With count below 1 the list is reset and browsed again, count becomes 1 and loadItem
            // recurses once; the recursive pass cannot re-browse, so setData runs twice on this
            // path.
            if ((isSizeCheck || isDataPositionCheck) && count < 1) {
                // check
                if (isSizeCheck) {
                    ResourceUtils.setLogText(TAG, "mediaListItem size 0");
                }
                if (isDataPositionCheck) {
                    ResourceUtils.setLogText(TAG, "dataPosition Over:" + dataPosition
                            + ", mediaListItemSize:" + mediaListItem.size());
                }
                // Later results arrive through the "03" broadcast, which reloads again while count
                // is 1.
                EsRemoteComm.resetMdeiaListItem(rootId);
                EsRemoteComm.SequentialBrowseServer(rootId, type);
                count++;
                loadItem();
            }
        } else {
            // Demo lists come from PresetDataModel by mode; watch mode with mediaMode 0 keeps the
            // previous list.
            if (browseMode == R.string.title_screentitle_listen) {
                // listen mode
                mediaListItem = model.getMediaListenListItem();
            } else if (browseMode == R.string.title_screentitle_watch) {
                // watch mode(video)
                if (mediaMode == 1) {
                    mediaListItem = model.getMediaWatchVideoListItem();
                } else if (mediaMode == 2) {
                    // watch mode(photo)
                    mediaListItem = model.getMediaWatchPhotoListItem();
                }
            } else {
                mediaListItem = model.getMediaListenListItem();
            }
        }
        setData();
    }

    @Override
    public void pauseViewModel() {
        super.pauseViewModel();
        mhandler.removeMessages(0);
        progress.setVisibility(View.INVISIBLE);
        isKeyLocked = false;
        // Clearing displayCount along with the task lets the next resume start a new music image
        // load.
        if (task != null) {
            task.cancel(true);
            task = null;
            displayCount = false;
        }
        // Nulling the reference makes resumeViewModel register the receiver again.
        if (mReceiver != null) {
            activity.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * @category handler
     */
    private Handler mhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Marks metadata as obtained even when no DATA_PLAY arrived, then shows
                    // whatever the list now holds.
                    isGetData = true;
                    ResourceUtils.setLogText(TAG, "isGetData:" + isGetData);
                    loadItem();
                    break;
            }
        }

    };

    /**
     * Enables all five buttons only when the list has entries, adjusts next and the previous flag
     * by position, then shows the entry in demo or network form.
     */
    private void setData() {
        mediaListSize = mediaListItem.size();
        ResourceUtils.setLogText(TAG, "mediaListSize:" + mediaListSize);
        ResourceUtils.setLogText(TAG, "containerCnt:" + containerCnt);
        if (mediaListSize <= 0) {
            ResourceUtils.setLogText(TAG, "mediaListSize 0");
            isSize = false;
            activity.previousButton.setEnabled(isSize);
            activity.playButton.setEnabled(isSize);
            activity.pauseButton.setEnabled(isSize);
            activity.stopButton.setEnabled(isSize);
            activity.nextButton.setEnabled(isSize);
        } else {
            ResourceUtils.setLogText(TAG, "mediaListSize not 0");
            isSize = true;
            activity.previousButton.setEnabled(isSize);
            activity.playButton.setEnabled(isSize);
            activity.pauseButton.setEnabled(isSize);
            activity.stopButton.setEnabled(isSize);
            activity.nextButton.setEnabled(isSize);

            // With one playable entry there is nowhere to move; e.g. 3 entries with 2 containers
            // leaves next disabled and the previous flag false.
            if ((mediaListSize - containerCnt) == 1) {
                isDisablePreviousButtonFlag = false;
                activity.nextButton.setEnabled(false);
            } else if (dataPosition == containerCnt) {
                isDisablePreviousButtonFlag = false;
            } else if (dataPosition == (mediaListSize - 1)) {
                activity.nextButton.setEnabled(false);
                isDisablePreviousButtonFlag = true;
            } else {
                isDisablePreviousButtonFlag = true;
                activity.nextButton.setEnabled(true);
            }
        }
        if (setting.getDemoStatus()) {
            setDataDemo();
        } else {
            setDataNet(isSize);
        }
    }

    /**
     * Stores metadata for a track outside the list; the next image load uses imageStr and the
     * callback shows these texts.
     */
    private void setDispData(String MediaTitle, String AlbumArtist, String AlbumName,
            String imageStr) {
        m_ZeroMediaTitle = MediaTitle;
        m_ZeroAlbumArtist = AlbumArtist;
        m_ZeroAlbumName = AlbumName;
        m_ZeroimageStr = imageStr;
        m_ZeroFlag = true;
    }

    /**
     * Sets only image and title, so artist and album keep earlier values; GET_ARTURI passes an
     * empty title here.
     */
    private void setDispData(String imageStr, String MediaTitle) {
        m_ZeroMediaTitle = MediaTitle;
        m_ZeroimageStr = imageStr;
        m_ZeroFlag = true;
    }

    /** set up data(demo) */
    private void setDataDemo() {
        if ((dataPosition < mediaListItem.size()) && (dataPosition >= 0)) {
            mediaItem = (MediaItem) mediaListItem.get(dataPosition);
            if (browseMode == R.string.title_screentitle_listen) {
                // listen mode(music)
                activity.songNameText.setText(mediaItem.getMediaTitle());
                activity.artistNameText.setText(mediaItem.getAlbumArtist());
                activity.albumNameText.setText(mediaItem.getAlbumName());
                // image name
                String imageStr = mediaItem.getMediaThumbnail();
                // A non-empty thumbnail is a drawable name resolved through getIdentifier; an
                // empty one falls back to the default music image.
                if (!imageStr.equals("")) {
                    int resId = activity.getResources().getIdentifier(imageStr, "drawable",
                            activity.getPackageName());
                    Bitmap image = BitmapFactory.decodeResource(activity.getResources(), resId);
                    image.getWidth();
                    image.getHeight();
                    image.recycle();
                    activity.trackImage_music.setImageResource(resId);
                } else {
                    activity.trackImage_music.setImageResource(R.drawable.a_thumbnail_music);
                }
            } else if (browseMode == R.string.title_screentitle_watch) {
                // watch mode(video)
                activity.albumNameText.setText(mediaItem.getMediaTitle());
                // image name
                String imageStr = mediaItem.getMediaThumbnail();
                if (mediaMode == 1) {
                    if (!imageStr.equals("")) {
                        int resId = activity.getResources().getIdentifier(imageStr, "drawable",
                                activity.getPackageName());
                        activity.trackImage.setImageResource(resId);
                    } else {
                        activity.trackImage.setImageResource(R.drawable.a_thumbnail_video);
                    }
                } else if (mediaMode == 2) {
                    // Photos have no play or stop, so those button layouts are hidden.
                    activity.playButtonLayout.setVisibility(View.GONE);
                    activity.stopButtonLayout.setVisibility(View.GONE);
                    if (!imageStr.equals("")) {
                        int resId = activity.getResources().getIdentifier(imageStr, "drawable",
                                activity.getPackageName());
                        activity.trackImage.setImageResource(resId);
                    } else {
                        activity.trackImage.setImageResource(R.drawable.a_thumbnail_photo);
                    }
                }
            }
            // E.g. dataPosition 3, containerCnt 1 and 6 entries show "3/5"; the position is
            // persisted for the next start.
            activity.trackNumberText.setText((dataPosition + 1 - containerCnt) + "/"
                    + (mediaListSize - containerCnt));
            setting.setMediaPlayerPresetNumber(dataPosition);
        }
    }

    /** setting data(network) */
    private void setDataNet(boolean isSize) {
        if (isSize) {
            // Clamps the position into range, e.g. 4 entries and position 7 give 3; a negative
            // position becomes 0.
            if (dataPosition >= mediaListItem.size()) {
                dataPosition = mediaListItem.size() - 1;
            }
            if (dataPosition < 0) {
                dataPosition = 0;
            }
            mediaItem = (MediaItem) mediaListItem.get(dataPosition);
            if (browseMode == R.string.title_screentitle_listen) {
                // listen mode(music)
                String imageStr = mediaItem.getMediaThumbnail();
                ResourceUtils.setLogText(TAG, "imageStr:" + imageStr);
                // A new music load starts only when no task exists and displayCount is false, and
                // the buttons lock until its callback runs.
                if (this.task == null) {
                    this.task = new ConvertImageTask(activity, 0, activity.trackImage_music, 0,
                            mediaItem, this);
                    this.task.setCancelCallback(OnCancelListenerAction());
                    this.task.setCallback(getMusicResultCallback());
                    if (!displayCount) {
                        try {
                            if (setting.getDemoStatus()) {
                                progress.setVisibility(View.INVISIBLE);
                            } else {
                                progress.setVisibility(View.VISIBLE);
                            }
                            isKeyLocked = true;
                            ResourceUtils.setLogText(TAG, "task start");
                            // A track outside the list shows its own artwork instead of the
                            // entry's thumbnail.
                            if (m_ZeroFlag) {
                                this.task.execute(m_ZeroimageStr);
                            } else {
                                this.task.execute(imageStr);
                            }
                        } catch (RejectedExecutionException e) {
                            this.task = null;
                            activity.trackImage_music
                                    .setImageResource(R.drawable.a_thumbnail_music);
                        }
                        displayCount = this.task != null;
                    }
                }
            } else if (browseMode == R.string.title_screentitle_watch) {
                // Watch mode(video)
                if (mediaMode == 1) {
                    String imageStr = mediaItem.getMediaThumbnail();
                    // An empty stored title, as GET_ARTURI sets, clears the flag at once so the
                    // callback shows the entry's own title and count with the stored artwork.
                    if (m_ZeroFlag) {
                        setPhotoAndVideoImage(m_ZeroimageStr);
                        if (m_ZeroMediaTitle.equals("")) {
                            m_ZeroFlag = false;
                        }
                    } else {
                        setPhotoAndVideoImage(imageStr);
                    }
                    // Photo mode
                } else if (mediaMode == 2) {
                    activity.playButtonLayout.setVisibility(View.GONE);
                    activity.stopButtonLayout.setVisibility(View.GONE);
                    // Photo mode loads the item URI itself instead of its thumbnail.
                    String imageStr = mediaItem.getUri();
                    setPhotoAndVideoImage(imageStr);
                }
            }
        } else {
            // No entries: clears the texts and shows the default image for the mode.
            if (browseMode == R.string.title_screentitle_listen) {
                // Listen mode(music)
                activity.songNameText.setText("");
                activity.artistNameText.setText("");
                activity.albumNameText.setText("");
                activity.trackImage_music.setImageResource(R.drawable.a_thumbnail_music);
            } else if (browseMode == R.string.title_screentitle_watch) {
                // Watch mode(video)
                activity.albumNameText.setText("");
                // VideoMode
                if (mediaMode == 1) {
                    activity.trackImage.setImageResource(R.drawable.a_thumbnail_video);
                    // PhotoMode
                } else if (mediaMode == 2) {
                    activity.playButtonLayout.setVisibility(View.GONE);
                    activity.stopButtonLayout.setVisibility(View.GONE);
                    activity.trackImage.setImageResource(R.drawable.a_thumbnail_photo);
                }
            }
            activity.trackNumberText.setText("");
        }
    }

    /**
     * Starts a video or photo image load unless one is running, passing mediaMode to the task and
     * locking the buttons until its callback; a refused task shows the mode's default thumbnail.
     */
    private void setPhotoAndVideoImage(String imageStr) {
        if (this.task == null) {
            this.task = new ConvertImageTask(activity, 0, activity.trackImage, mediaMode,
                    mediaItem, this);
            this.task.setCancelCallback(OnCancelListenerAction());
            this.task.setCallback(getPhotoAndVideoResultCallback());
            try {
                if (setting.getDemoStatus()) {
                    progress.setVisibility(View.INVISIBLE);
                } else {
                    progress.setVisibility(View.VISIBLE);
                }
                isKeyLocked = true;
                this.task.execute(imageStr);
            } catch (RejectedExecutionException e) {
                this.task = null;
                setThumnailImage();
            }
        }
    }

    /**
     * setter method.
     *
     * @param check
     *            MemoryCheck
     * @param res
     *            message code
     */
    public void setMemoryCheck(boolean check, int res) {
        memoryCheck = check;
        mesRes = res;
    }

    /**
     * getter method.
     *
     * @return MemoryCheck
     */
    private boolean getMemoryCheck() {
        return memoryCheck;
    }

    /**
     * getter method.
     *
     * @return whether the data has been obtained
     */
    public boolean getDataStatu() {
        return isGetData;
    }

    /**
     * getter method.
     *
     * @return MediaThumbnail
     */
    public String getMediaThumbnail() {
        String imageStr = mediaItem.getMediaThumbnail();
        return imageStr;
    }

    /**
     * event for canceling image loading.
     *
     * @see DialogInterface.OnCancelListener
     */
    private DialogInterface.OnCancelListener OnCancelListenerAction() {
        DialogInterface.OnCancelListener action = new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface arg0) {

                // Re-clamped because the list may have changed; e.g. 3 entries and a stored 5 give
                // position 2.
                dataPosition = setting.getMediaPlayerPresetNumber();
                if (dataPosition >= mediaListItem.size()) {
                    dataPosition = mediaListItem.size() - 1;
                }
                if (dataPosition < 0) {
                    dataPosition = 0;
                }
                mediaItem = (MediaItem) mediaListItem.get(dataPosition);
                // Here the previous button itself is disabled at the first playable entry, unlike
                // setData which only clears a flag.
                if (dataPosition == containerCnt) {
                    activity.previousButton.setEnabled(false);
                } else if (dataPosition == (mediaListSize - 1)) {
                    activity.nextButton.setEnabled(false);
                } else {
                    activity.previousButton.setEnabled(true);
                    activity.nextButton.setEnabled(true);
                }

                displayCount = false;
                task = null;
                if (browseMode == R.string.title_screentitle_listen) {
                    // Listen mode
                    String id = mediaItem.getObjId();
                    // Music plays by container id, object id and index string; the watch branch
                    // plays by URI, with the flag true for video.
                    EsRemoteComm.SetRootId(rootId);
                    EsRemoteComm.setAVTransportPlay(rootId, id, Integer.toString(dataPosition));
                } else {
                    // Watch mode
                    String uri = mediaItem.getUri();
                    String id = mediaItem.getObjId();

                    if (mediaMode == 1) {
                        EsRemoteComm.setAVTransportPlay(uri, id, true);
                    } else {
                        EsRemoteComm.setAVTransportPlay(uri, id, false);
                    }
                }
            }
        };
        return action;
    }

    /**
     * After obtaining the image(photo/video), execution of the operation.
     *
     * @return callback for the process.
     */
    protected TaskResultCallback<Bitmap> getPhotoAndVideoResultCallback() {
        TaskResultCallback<Bitmap> callback = new TaskResultCallback<Bitmap>() {
            @Override
            public void onCallback(Bitmap result) {
                activity.bitmap = result;
                if (getMemoryCheck()) {
                    // Out-of-list tracks show their stored title with "-/-"; the flag is cleared
                    // so later loads use the list again.
                    if (m_ZeroFlag) {
                        m_ZeroFlag = false;
                        activity.albumNameText.setText(m_ZeroMediaTitle);
                        activity.trackNumberText.setText("-/-");
                        setting.setMediaPlayerPresetNumber(dataPosition);
                    } else {
                        activity.albumNameText.setText(mediaItem.getMediaTitle());
                        // When fewer entries are loaded than the server's total matches, the total
                        // is the denominator; e.g. 50 loaded of 120 at position 10 with no
                        // containers shows "11/120".
                        if (mediaListSize < EsRemoteComm.getTotalMatches()) {
                            activity.trackNumberText.setText((dataPosition + 1 - containerCnt)
                                    + "/" + EsRemoteComm.getTotalMatches());
                        } else {
                            activity.trackNumberText.setText((dataPosition + 1 - containerCnt)
                                    + "/" + (mediaListSize - containerCnt));
                        }
                        setting.setMediaPlayerPresetNumber(dataPosition);
                    }
                } else if (mesRes == 1) {
                    if (m_ZeroFlag) {
                        m_ZeroFlag = false;
                        activity.albumNameText.setText(m_ZeroMediaTitle);
                        activity.trackNumberText.setText("-/-");
                        setting.setMediaPlayerPresetNumber(dataPosition);
                        activity.showDialog(R.string.dialog_alert_low_of_memory);
                    } else {
                        activity.albumNameText.setText(mediaItem.getMediaTitle());
                        if (mediaListSize < EsRemoteComm.getTotalMatches()) {
                            activity.trackNumberText.setText((dataPosition + 1 - containerCnt)
                                    + "/" + EsRemoteComm.getTotalMatches());
                        } else {
                            activity.trackNumberText.setText((dataPosition + 1 - containerCnt)
                                    + "/" + (mediaListSize - containerCnt));
                        }
                        setting.setMediaPlayerPresetNumber(dataPosition);
                        activity.showDialog(R.string.dialog_alert_low_of_memory);
                    }
                } else {
                    // Any other outcome shows only the cannot-shift dialog; the texts stay as they
                    // were.
                    activity.showDialog(R.string.dialog_alert_cannot_shift_to_player_view);
                }
                progress.setVisibility(View.INVISIBLE);
                isKeyLocked = false;
                task = null;
            }
        };
        return callback;
    }

    /**
     * After obtaining the image(music), execution of the operation.
     *
     * @return callback for the process.
     */
    protected TaskResultCallback<Bitmap> getMusicResultCallback() {
        TaskResultCallback<Bitmap> callback = new TaskResultCallback<Bitmap>() {
            @Override
            public void onCallback(Bitmap result) {
                activity.bitmap = result;
                if (getMemoryCheck()) {
                    if (m_ZeroFlag) {
                        m_ZeroFlag = false;
                        activity.songNameText.setText(m_ZeroMediaTitle);
                        activity.artistNameText.setText(m_ZeroAlbumArtist);
                        activity.albumNameText.setText(m_ZeroAlbumName);
                        activity.trackNumberText.setText("-/-");
                        setting.setMediaPlayerPresetNumber(dataPosition);
                    } else {
                        activity.songNameText.setText(mediaItem.getMediaTitle());
                        activity.artistNameText.setText(mediaItem.getAlbumArtist());
                        activity.albumNameText.setText(mediaItem.getAlbumName());
                        if (mediaListSize < EsRemoteComm.getTotalMatches()) {
                            activity.trackNumberText.setText((dataPosition + 1 - containerCnt)
                                    + "/" + EsRemoteComm.getTotalMatches());
                        } else {
                            activity.trackNumberText.setText((dataPosition + 1 - containerCnt)
                                    + "/" + (mediaListSize - containerCnt));
                        }

                        setting.setMediaPlayerPresetNumber(dataPosition);
                    }
                } else if (mesRes == 2) {
                    activity.showDialog(R.string.dialog_alert_obtaining_content_failure);
                } else if (mesRes == 1) {
                    if (m_ZeroFlag) {
                        m_ZeroFlag = false;
                        activity.songNameText.setText(m_ZeroMediaTitle);
                        activity.artistNameText.setText(m_ZeroAlbumArtist);
                        activity.albumNameText.setText(m_ZeroAlbumName);
                        activity.trackNumberText.setText("-/-");
                        setting.setMediaPlayerPresetNumber(dataPosition);
                    } else {
                        activity.songNameText.setText(mediaItem.getMediaTitle());
                        activity.artistNameText.setText(mediaItem.getAlbumArtist());
                        activity.albumNameText.setText(mediaItem.getAlbumName());
                        if (mediaListSize < EsRemoteComm.getTotalMatches()) {
                            activity.trackNumberText.setText((dataPosition + 1 - containerCnt)
                                    + "/" + EsRemoteComm.getTotalMatches());
                        } else {
                            activity.trackNumberText.setText((dataPosition + 1 - containerCnt)
                                    + "/" + (mediaListSize - containerCnt));
                        }
                        setting.setMediaPlayerPresetNumber(dataPosition);
                    }
                } else {
                    activity.showDialog(R.string.dialog_alert_cannot_shift_to_player_view);
                }
                progress.setVisibility(View.INVISIBLE);
                isKeyLocked = false;
                displayCount = false;
                task = null;
            }
        };
        return callback;
    }

    /**
     * Default image for the mode when an image task cannot run; music mode is left unchanged.
     */
    private void setThumnailImage() {

        // Check Video
        if (mediaMode == 1) {
            activity.trackImage.setImageResource(R.drawable.a_thumbnail_video);
            // Check Photo
        } else if (mediaMode == 2) {
            activity.trackImage.setImageResource(R.drawable.a_thumbnail_photo);
        }
    }

    /** Play button action. */
    private OnClickListener getPlayButtonAction() {
        OnClickListener action = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isKeyLocked) {
                    prevPlayerStatus = currentPlayerStatus;
                    SoundEffects.playTap();
                    playButtonClick();
                    // A paused renderer only needs a resume without arguments.
                    if (prevPlayerStatus == PLAYER_PAUSED) {
                        EsRemoteComm.setAVTransportPlay();
                    } else {
                        // After a stop the entry is played by id: music uses the root id held by
                        // EsRemoteComm, watch mode uses the item URI with the flag true.
                        if (mPlayFg) {
                            mPlayFg = false;
                            loadItem();
                            if (browseMode == R.string.title_screentitle_listen) {
                                // Listen mode
                                String id = mediaItem.getObjId();
                                rootId = EsRemoteComm.GetRootId();
                                EsRemoteComm.setAVTransportPlay(rootId, id,
                                        Integer.toString(dataPosition));
                            } else {
                                // Watch mode
                                String uri = mediaItem.getUri();
                                String id = mediaItem.getObjId();
                                EsRemoteComm.setAVTransportPlay(uri, id, true);
                            }
                        } else {
                            // The flag passed is true in listen mode and false otherwise.
                            if (browseMode == R.string.title_screentitle_listen) {
                                EsRemoteComm.setAVTransportPlay(true);
                            } else {
                                EsRemoteComm.setAVTransportPlay(false);
                            }
                        }
                    }
                }
            }
        };
        return action;
    }

    /**
     * Operation for the play button click.
     */
    private void playButtonClick() {
        if (mediaMode != 2) {
            activity.playImage.setVisibility(View.VISIBLE);
            activity.playImage.setImageResource(R.drawable.a_status_play);
        }
        activity.playButtonLayout.setVisibility(View.GONE);
        activity.pauseButtonLayout.setVisibility(View.VISIBLE);
    }

    /** Pause button action. */
    private OnClickListener getPauseButtonAction() {
        OnClickListener action = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isKeyLocked) {
                    SoundEffects.playTap();
                    if (setting.getDemoStatus()) {
                        activity.playImage.setVisibility(View.VISIBLE);
                        activity.playImage.setImageResource(R.drawable.a_status_pause);
                        activity.playButtonLayout.setVisibility(View.VISIBLE);
                        activity.pauseButtonLayout.setVisibility(View.GONE);
                    } else {
                        prevPlayerStatus = currentPlayerStatus;
                        EsRemoteComm.setAVTransportPause();
                    }
                }
            }
        };
        return action;
    }

    /** previous button action. */
    private OnClickListener getPrevButtonAction() {
        OnClickListener action = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isKeyLocked) {
                    SoundEffects.playTap();
                    if (setting.getDemoStatus()) {
                        if (isDisablePreviousButtonFlag) {
                            dataPosition--;
                            loadItem();
                        }
                    } else {
                        boolean timeOver = false;
                        prevPlayerStatus = currentPlayerStatus;
                        // Photo mode never restarts; otherwise more than 10 seconds played, e.g.
                        // 12000 against 10000, with a renderer not stopped restarts the track.
                        if (!((browseMode == R.string.title_screentitle_watch) && (mediaMode == 2))) {
                            if (EsRemoteComm.GetAVTPlayTime() > (PREVIOUS_TRACK_SEEK_TIME * 1000)
                                    && prevPlayerStatus != PLAYER_STOPPED) {
                                timeOver = true;
                            }
                        }
                        if (!timeOver) {
                            // Stepping back happens only when setData left the previous flag true,
                            // i.e. not at the first playable entry.
                            if (isDisablePreviousButtonFlag) {
                                dataPosition--;
                                isGetData = false;
                                loadItem();
                                if (browseMode == R.string.title_screentitle_listen) {
                                    // A stopped music renderer is started first so the previous
                                    // command has something to act on.
                                    if (prevPlayerStatus == PLAYER_STOPPED) {
                                        EsRemoteComm.setAVTransportPlay();
                                    }
                                    EsRemoteComm.setAVTransportPrev();
                                } else {
                                    // Watch mode plays the entry now at dataPosition by URI, with
                                    // true for video.
                                    String uri = mediaItem.getUri();
                                    String id = mediaItem.getObjId();
                                    if (mediaMode == 1) {
                                        EsRemoteComm.setAVTransportPlay(uri, id, true);
                                    } else {
                                        EsRemoteComm.setAVTransportPlay(uri, id, false);
                                    }
                                }
                            }
                        } else {
                            // Restart playing the same track
                            if (browseMode == R.string.title_screentitle_listen) {
                                // Restart: music starts a stopped renderer and then seeks, watch
                                // mode sends previous with the current URI.
                                if (prevPlayerStatus == PLAYER_STOPPED) {
                                    EsRemoteComm.setAVTransportPlay();
                                }
                                EsRemoteComm.setAVTransportSeek();
                            } else {
                                String uri = mediaItem.getUri();
                                String id = mediaItem.getObjId();
                                if (mediaMode == 1) {
                                    EsRemoteComm.setAVTransportPrev(uri, id, true);
                                } else {
                                    EsRemoteComm.setAVTransportPrev(uri, id, false);
                                }
                            }
                        }
                    }
                }
            }
        };
        return action;
    }

    /** next button action. */
    private OnClickListener getNextButtonAction() {
        OnClickListener action = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isKeyLocked) {
                    SoundEffects.playTap();
                    dataPosition++;
                    isGetData = false;
                    loadItem();
                    if (!setting.getDemoStatus()) {
                        prevPlayerStatus = currentPlayerStatus;
                        if (browseMode == R.string.title_screentitle_listen) {
                            // Listen mode
                            if (prevPlayerStatus == PLAYER_STOPPED) {
                                EsRemoteComm.setAVTransportPlay();
                            }
                            EsRemoteComm.setAVTransportNext();
                        } else {
                            // Watch mode
                            String uri = mediaItem.getUri();
                            String id = mediaItem.getObjId();
                            if (mediaMode == 1) {
                                EsRemoteComm.setAVTransportPlay(uri, id, true);
                            } else {
                                EsRemoteComm.setAVTransportPlay(uri, id, false);
                            }
                        }
                    }
                }
            }
        };
        return action;
    }

    /**
     * event of the "MyAlbums" Button Click.
     *
     * @see OnClickListener
     */
    private OnClickListener getMyAlbumsButtonAction() {
        OnClickListener action = new OnClickListener() {
            MyAlbumDataModel data = new MyAlbumDataModel(activity.getApplicationContext());

            @Override
            public void onClick(View v) {
                if (!isKeyLocked) {
                    if (mediaItem != null) {
                        // isShowDlg blocks a second dialog; the dismiss listener, both dialog
                        // buttons and the full-list branch reset it.
                        if (!isShowDlg) {
                            isShowDlg = true;
                            SoundEffects.playSelect();
                            if (data.getMyAlbumsListItem().size() < MAX_MY_ALBUM_NUM) {
                                AlertDialog dlg = new AlertDialog.Builder(activity).setMessage(
                                        R.string.text_add_myalbum).setPositiveButton(
                                        ResourceUtils.getString(R.string.dialog_button_yes),
                                        getPositiveClickAction(data)).setNegativeButton(
                                        ResourceUtils.getString(R.string.dialog_button_no),
                                        getCancelClickAction()).create();
                                dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        isShowDlg = false;
                                    }
                                });
                                dlg.show();
                            } else {
                                activity.showDialog(R.string.dialog_alert_add_myalbum);
                                isShowDlg = false;
                            }
                        }
                    }
                }
            }
        };
        return action;
    }

    /**
     * Replaces the entry's thumbnail with the last folder thumbnail, so the list entry itself
     * changes, then saves a MyAlbumItem with the player status, server name and server uuid.
     */
    private DialogInterface.OnClickListener getPositiveClickAction(final MyAlbumDataModel data) {
        DialogInterface.OnClickListener action = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                isShowDlg = false;
                SoundEffects.playSelect();
                // Add folder icon to My Albums
                mediaItem.setMediaThumbnail(setting.getLastFolderThumbnail());
                data.addMyAlbumsItem(new MyAlbumItem(mediaItem, setting.getMediaPlayerStatus(),
                        setting.getMediaServerSelectName(), setting.getDmsUuid()));
                data.saveMyAlbums(activity.getApplicationContext());
            }
        };
        return action;
    }

    /**
     * Closes the dialog with the cancel sound and frees the guard for a new dialog.
     */
    private DialogInterface.OnClickListener getCancelClickAction() {
        DialogInterface.OnClickListener action = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                isShowDlg = false;
                SoundEffects.playBackCancel();
                dialog.dismiss();
            }
        };
        return action;
    }

    /** stop button action. */
    private OnClickListener getStopButtonAction() {
        OnClickListener action = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isKeyLocked) {
                    SoundEffects.playTap();
                    if (activity.playButtonLayout.getVisibility() == View.GONE) {
                        activity.playButtonLayout.setVisibility(View.VISIBLE);
                        activity.pauseButtonLayout.setVisibility(View.GONE);
                        activity.playImage.setVisibility(View.INVISIBLE);
                    } else if ((browseMode != R.string.title_screentitle_listen)
                            && (prevPlayerStatus == PLAYER_PAUSED)) {
                        onBackKeyDownAction();
                    }
                    EsRemoteComm.setAVTransportStop();
                }
            }
        };
        return action;
    }

    /**
     * action of the back key.
     */
    @Override
    public void onBackKeyDownAction() {
        try {
            EsRemoteComm.setInputStatusIgnore(false);
            final Intent intent;
            // Demo Return to selection screen of server
            if (setting.getDemoStatus()) {
                intent = new Intent(activity.getApplicationContext(), BrowseServersActivity.class);
                intent.putExtra("BrowseServersActivity.SERVER_PROWSEID", "0");
                intent.putExtra("BrowseServersActivity.INTENT_SERVER_MOVEMENT_SCREENID",
                        movementScreenId);
                setting.setMediaServerSelectName("Demo Server");
                // network Return processing to the screen before the transition
            } else if (isSize) {
                activity.trackImage.setImageDrawable(null);
                browseTreeItem = EsRemoteComm.getBrowseTreeItem();
                if (browseTreeItem == null) {
                    intent = new Intent(activity.getApplicationContext(), MediaActivity.class);
                } else {
                    String name = browseTreeItem.getParentName();
                    setting.setMediaServerSelectName(name);
                    intent = new Intent(activity.getApplicationContext(),
                            BrowseServersActivity.class);
                    intent.putExtra("BrowseServersActivity.SERVER_POSITON", dataPosition);
                    intent.putExtra("BrowseServersActivity.SERVER_PROWSEID", rootId);
                    intent.putExtra("BrowseServersActivity.INTENT_SERVER_MOVEMENT_SCREENID",
                            movementScreenId);
                    intent.putExtra("AbstractContentsActivity.SERVER_BACKACTION", true);
                }
            } else {
                intent = new Intent(activity.getApplicationContext(), MediaActivity.class);
            }
            intent.putExtra("AbstractContentsActivity.BROWSE_DATA", browseItem);
            activity.startActivity(intent);
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * action of the InputSelect Change.
     */
    @Override
    public void onInputSelectChangeAction() {
        String func = setting.getPlayerFunc();
        super.changePlayerView(func);
    }

    @Override
    protected String getScreenTitleNameText() {
        return ResourceUtils.getString(R.string.title_screentitle_media);
    }

    /**
     * The cast throws ClassCastException if the stored backup object is not Serializable.
     */
    public void SaveInstanceState(Bundle outState) {
        outState.putSerializable("BackupBrowseTreeItem",
                (Serializable) EsRemoteComm.getBackupBrowseTreeItem());
    }

    public void RestoreInstanceState(Bundle savedInstanceState) {
    }

    /**
     * MediaPlayer view Receiver.
     */
    class MediaPlayerViewReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            if (action == null) {
                return;
            }
            if (action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.DMR_EVENT")) {
                if (bundle == null) {
                    return;
                }
                String event = bundle.getString("TYPE");
                // Type "00" carries a transport state in AVTSTATE; a missing value is ignored.
                if ("00".equalsIgnoreCase(event)) {
                    String state = bundle.getString("AVTSTATE");
                    if (state == null) {
                        return;
                    }
                    if (state.equalsIgnoreCase("STOPPED")) {
                        currentPlayerStatus = PLAYER_STOPPED;
                        // Photo mode records the status but keeps its play controls hidden.
                        if (mediaMode != 2) {
                            activity.playButtonLayout.setVisibility(View.VISIBLE);
                            activity.pauseButtonLayout.setVisibility(View.GONE);
                            activity.playImage.setVisibility(View.INVISIBLE);
                        }
                    } else if (state.equalsIgnoreCase("PLAYING")) {
                        currentPlayerStatus = PLAYER_PLAYING;
                        if (mediaMode != 2) {
                            activity.playImage.setVisibility(View.VISIBLE);
                            activity.playButtonLayout.setVisibility(View.GONE);
                            activity.pauseButtonLayout.setVisibility(View.VISIBLE);
                            activity.playImage.setVisibility(View.VISIBLE);
                            activity.playImage.setImageResource(R.drawable.a_status_play);
                        }

                    } else if (state
                            .equalsIgnoreCase("PAUSED_PLAYBACK")) {
                        currentPlayerStatus = PLAYER_PAUSED;
                        if (mediaMode != 2) {
                            ResourceUtils.setLogText(TAG, "transport satate pause");
                            activity.playButtonLayout.setVisibility(View.VISIBLE);
                            activity.pauseButtonLayout.setVisibility(View.GONE);
                            activity.playImage.setVisibility(View.VISIBLE);
                            activity.playImage.setImageResource(R.drawable.a_status_pause);
                        }
                    } else if (state.equalsIgnoreCase("DATA_GET")) {
                        String index = bundle.getString("Index");
                        String album = bundle.getString("Album");
                        String artist = bundle.getString("Artist");
                        String artUri = bundle.getString("ArtUri");
                        int indexValue = parseIndex(index);
                        if (indexValue < 0) {
                            return;
                        }
                        EsRemoteComm.setIndex(index);
                        EsRemoteComm.SetMediaListItem(index, album, artist, artUri);
                        dataPosition = indexValue;
                        mhandler.removeMessages(0);
                        mhandler.sendEmptyMessageDelayed(0, 5000);
                    } else if (state.equalsIgnoreCase("DATA_PLAY")) {
                        // Music only: cancels the pending reload and shows the playing track right
                        // away.
                        if (browseMode == R.string.title_screentitle_listen) {

                            mhandler.removeMessages(0);
                            String title = bundle.getString("TITLE");
                            String album = bundle.getString("Album");
                            String artist = bundle.getString("Artist");
                            String artUri = bundle.getString("ArtUri");
                            // This local rootId hides the field, so the field keeps its value and
                            // only EsRemoteComm gets the broadcast's root id.
                            String rootId = bundle.getString("RootID");
                            String index = bundle.getString("Index");
                            int indexCount = parseIndex(index);
                            if (indexCount < 0) {
                                return;
                            }
                            // Index 0 or above 1000 is a track outside the list and is shown from
                            // the stored metadata with "-/-".
                            if (indexCount == 0 || indexCount > MAX_TRACK_NUM) {
                                isGetData = true;
                                setDispData(title, artist, album, artUri);
                                loadItem();
                            } else {
                                // Otherwise the 1-based index becomes a list position, e.g. "4"
                                // gives 3, without adding containerCnt.
                                indexCount = indexCount - 1;
                                EsRemoteComm.setIndex(String.valueOf(indexCount));
                                EsRemoteComm.SetMediaListItem(String.valueOf(indexCount), album,
                                        artist, artUri);
                                dataPosition = indexCount;
                                isGetData = true;
                                loadItem();
                            }
                            EsRemoteComm.SetRootId(rootId);
                        }
                    } else if (state.equalsIgnoreCase("GET_ARTURI")) {
                        // Shows the received art with an empty title through the out-of-list
                        // display path.
                        String artUri = bundle.getString("ArtUri");
                        bundle.getString("ObjID");
                        isGetData = true;
                        setDispData(artUri, "");
                        loadItem();
                    } else if (state.equalsIgnoreCase("ERROR_AVT")) {
                        // A transport error marks the renderer stopped and metadata as settled
                        // without changing the screen.
                        currentPlayerStatus = PLAYER_STOPPED;
                        isGetData = true;
                    } else if (state
                            .equalsIgnoreCase("AVTransportURI")) {
                        // no action needed
                    }
                }
            } else if (action.equalsIgnoreCase("NotifyCurrentTrack")) {
                // Missing, non-numeric or negative values are ignored.
                int currentTrack = parseIndex(intent.getStringExtra("NotifyCurrentTrack"));
                if (currentTrack < 0) {
                    return;
                }
                ResourceUtils.setLogText(TAG, "CurrentTrack val:" + currentTrack);
                // Acts only when the track maps to a different position; e.g. containerCnt 1 and
                // track 3 compare 4, and in music mode the track becomes 2, giving dataPosition 3.
                if (dataPosition != (containerCnt + currentTrack)) {
                    if (browseMode == R.string.title_screentitle_listen) {
                        if (currentTrack != 0) {
                            currentTrack--;
                        }
                        String index = String.valueOf(currentTrack);
                        EsRemoteComm.setIndex(index);
                    }
                    dataPosition = containerCnt + currentTrack;
                    // Watch modes reload at once; music mode only records the index here.
                    if (browseMode != R.string.title_screentitle_listen) {
                        loadItem();
                    }
                }
            } else if (action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.DMS_EVENT")) {
                if (bundle == null) {
                    return;
                }
                String event = bundle.getString("TYPE");
                // Type "04" refreshes the list and container count and rewrites just the track
                // count text.
                if ("04".equalsIgnoreCase(event)
                        && activity.trackNumberText != null) {
                    mediaListItem = EsRemoteComm.getMediaListItem(rootId);
                    mediaListSize = mediaListItem.size();
                    containerCnt = 0;
                    for (int i = 0; i < mediaListItem.size(); i++) {
                        MediaItem listEntry = (MediaItem) mediaListItem.get(i);
                        if (listEntry.getMediaType().indexOf("container") != -1) {
                            containerCnt++;
                        }
                    }
                    if (mediaListSize < EsRemoteComm.getTotalMatches()) {
                        activity.trackNumberText.setText((dataPosition + 1 - containerCnt) + "/"
                                + EsRemoteComm.getTotalMatches());
                    } else {
                        activity.trackNumberText.setText((dataPosition + 1 - containerCnt) + "/"
                                + (mediaListSize - containerCnt));
                    }
                }
            } else if (action.equalsIgnoreCase("03")) {
                ResourceUtils.setLogText(TAG, "BrowseComplete");
                // Reloads only while count is 1, which loadItem sets after its single re-browse;
                // count is not reset afterwards.
                if (count == 1) {
                    ResourceUtils.setLogText(TAG, "BrowseComplete loadItem");
                    loadItem();
                }
            }
        }

        /**
         * Turns an index string into a non-negative int, returning -1 for null, non-numeric or
         * negative input; e.g. "7" gives 7, "-2" and "abc" give -1.
         */
        private int parseIndex(String value) {
            if (value == null) {
                return -1;
            }
            try {
                int number = Integer.parseInt(value);
                return number >= 0 ? number : -1;
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }
}
