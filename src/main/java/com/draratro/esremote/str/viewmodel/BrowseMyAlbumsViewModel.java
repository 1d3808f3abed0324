/*
 * Runs the saved-albums screen: each resume reads the selected server name and media mode from
 * ApplicationSetting, registers a broadcast receiver and rebuilds the activity's list from entries
 * loaded through MyAlbumDataModel. Tapping an entry either runs InitialConnectionSrvTask behind a
 * spinner and, if it reports true, opens BrowseServersActivity, or in demo mode opens that screen
 * at once. The context menu deletes an entry after confirmation or switches the list into
 * drag-sort mode, and the receiver saves the adapter's order afterwards. The tap handler, the
 * dialog's cancel listener and the task callback share the dialog and taskLock fields.
 */
package com.draratro.esremote.str.viewmodel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.draratro.esremote.str.BrowseMyAlbumsActivity;
import com.draratro.esremote.str.BrowseServersActivity;
import com.draratro.esremote.str.EsRemoteComm;
import com.draratro.esremote.str.MediaActivity;
import com.draratro.esremote.str.R;
import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.str.entity.BrowseItem;
import com.draratro.esremote.str.entity.MediaItem;
import com.draratro.esremote.str.entity.MyAlbumItem;
import com.draratro.esremote.str.task.InitialConnectionSrvTask;
import com.draratro.esremote.str.task.TaskResultCallback;
import com.draratro.esremote.str.viewadapter.MyAlbumsListAdapter;
import com.draratro.esremote.str.viewadapter.item.ListItem;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the list's item click listener in loadStationItem, so taps on rows arrive in
 * onItemClick.
 */
public class BrowseMyAlbumsViewModel extends AbstractContentsViewModel<BrowseMyAlbumsActivity> implements
		AdapterView.OnItemClickListener {
    
    private boolean mBusy = false;
    private int first =0;
    private int second = 0;    
    
    private MyAlbumsListAdapter adapter = null;
    
    
    /**
     * Non-null only between resume and pause; the null check keeps a second resume from
     * registering twice, and pause clears it so the next resume registers again.
     */
    private MyAlbumsViewReceiver mReceiver = null;
    
    
    private ProgressDialog dialog;
    private InitialConnectionSrvTask initialConnectSrvTask = null;
    /**
     * Set when a connection task starts and cleared by killPrgDialg or by cancelling the spinner;
     * while it is set, further taps on entries do nothing.
     */
    private boolean taskLock = false;
    private BrowseItem browseItem;
    
    
    private ApplicationSetting setting;
    
    private String serverName;
    private String type;
    private String rootId;
    /**
     * Row to scroll to after the list is loaded; comes from an intent extra and defaults to 0.
     */
    private int listPosition;
    
    private List<ListItem> MyAlbumListItem;
    
    private int mediaMode;
    public BrowseMyAlbumsViewModel(BrowseMyAlbumsActivity activity) {
        super(activity);
    }

    /**
     * Reads the intent extras once; browseItem is passed on in every intent this class starts, so
     * the next screen receives the same browse data.
     */
    protected void initViewModel(BrowseMyAlbumsActivity activity) {
        setting = new ApplicationSetting(activity);
        MyAlbumListItem = new ArrayList<ListItem>();
        Intent intent = activity.getIntent();
        browseItem = (BrowseItem)intent.getSerializableExtra("AbstractContentsActivity.BROWSE_DATA");
        rootId = intent.getStringExtra("BrowseMyAlbumsActivity.SERVER_PROWSEID");
        listPosition = intent.getIntExtra("BrowseMyAlbumsActivity.SERVER_POSITON",0);
    }        
    
    @Override
    public void resumeViewModel() {
        // Input status changes are ignored while this screen is shown; onBackKeyDownAction turns
        // this off again before going back to MediaActivity.
        EsRemoteComm.setInputStatusIgnore(true);
        
        serverName = setting.getMediaServerSelectName();
        mediaMode = setting.getMediaMode();
        
        // Outside demo mode type starts as audio and stays audio for any mode other than 0, 1 or
        // 2; in demo mode type keeps its previous value, which is null on the first resume.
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
            }
        }
             
        super.resumeViewModel();
        
        if (mReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_DRAGDROP_LISTVIEW_CHANGED");
            mReceiver = new MyAlbumsViewReceiver();
            activity.registerReceiver(mReceiver, filter);
        }

        // The list is rebuilt on every resume, so entries saved while another screen was in front
        // show up here.
        loadStationItem();
    }

    /**
     * Creates a fresh data model and a new adapter each time, replacing the previous adapter, then
     * reattaches the click listener and context menu and restores the row given by listPosition.
     */
    public void loadStationItem() {
        
        ResourceUtils.setLogText(TAG, "rootId:" + rootId + " , type:" + type);
        
        MyAlbumDataModel data = new MyAlbumDataModel(activity.getApplicationContext());

        MyAlbumListItem = data.getMyAlbumsListItem();

        adapter = new MyAlbumsListAdapter(activity.getApplicationContext(), MyAlbumListItem);
        activity.listenlist.setAdapter(adapter);
        activity.listenlist.setOnItemClickListener(this);
        activity.registerForContextMenu(activity.listenlist);
        
        activity.listenlist.setSelection(listPosition);
    }

    @Override
    public void pauseViewModel() {
        super.pauseViewModel();
        
        // Unregistering only a registered receiver matters because Android throws
        // IllegalArgumentException for a receiver that is not registered.
        if (mReceiver != null) {
            activity.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        
        // Leaving the screen ends any drag sort still in progress.
        activity.listenlist.setSortMode(false);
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

    /**
     * Used after an entry is removed from the adapter so the list redraws.
     */
    private void update() {
        if (adapter != null) {
            adapter.notifyDataSetInvalidated();
        }
    }

    /**
     * Rows that are not MyAlbumItem, entries without a media item, and taps while taskLock is set
     * are all ignored.
     */
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        ListItem o = (ListItem) adapter.getItemAtPosition(position);
        if (o instanceof MyAlbumItem) {
            SoundEffects.playSelect();
            
            MyAlbumItem myalbumItem = (MyAlbumItem) o;
            MediaItem mediaItem = myalbumItem.getMediaItem();
            
            if (mediaItem != null) {
                if (!taskLock) {
                    String uuid = myalbumItem.getUuid();
                    if (!setting.getDemoStatus()) {
                        // The spinner must be shown before the lock is set, because showPrgDialg
                        // calls killPrgDialg, which clears taskLock; the reverse order would leave
                        // the lock off and let a second tap start another task.
                        showPrgDialg();
                        taskLock = true;
                        
                        setting.setLastFolderThumbnail(mediaItem.getMediaThumbnail());
                        // Created after showPrgDialg so that getConnectionSrvResultCallback
                        // captures the dialog just shown rather than an older one.
                        initialConnectSrvTask = new InitialConnectionSrvTask(activity, 0);
                        // The callback uses its own captured arguments, and does nothing once its
                        // dialog has been replaced by a later tap.
                        initialConnectSrvTask.setCallback(getConnectionSrvResultCallback(myalbumItem.getMediaPlayerStatus(),mediaItem.getRootId()));
                        // The task receives the object id, the player status string and the uuid,
                        // in that order.
                        initialConnectSrvTask.execute(new String[] {
                                mediaItem.getObjId(), myalbumItem.getMediaPlayerStatus(), uuid });
                    } else {
                        // Demo mode skips the connection: it clears the thumbnail, stores the
                        // player status as the selected server name and opens the server browser
                        // at the item's root id.
                        setting.setLastFolderThumbnail("");
                        Intent intent = new Intent(activity.getApplicationContext(),
                                BrowseServersActivity.class);
                        setting.setMediaServerSelectName(myalbumItem.getMediaPlayerStatus());
                        
                        intent.putExtra("BrowseServersActivity.SERVER_PROWSEID", mediaItem.getRootId());
                        intent.putExtra(
                                "BrowseServersActivity.INTENT_SERVER_MOVEMENT_SCREENID",
                                ResourceUtils.getString(R.string.text_servermodelnamemyalbums));

                        intent.putExtra("AbstractContentsActivity.BROWSE_DATA", browseItem);
                        // The request code is parsed from a string resource; Integer.parseInt
                        // throws NumberFormatException if that text is not a number.
                        activity.startActivityForResult(
                                intent,
                                Integer.parseInt(ResourceUtils
                                        .getString(R.string.activity_resultcode_home)));

                        activity.finish();
                    }
                }
            }
        }
    }

    @Override
    public void onBackKeyDownAction() {
        // Back first only leaves sort mode; a second back returns to MediaActivity with the browse
        // data.
        if(activity.listenlist.isSortMode())
        {
            activity.listenlist.setSortMode(false);
        }
        else
        {
            EsRemoteComm.setInputStatusIgnore(false);
            
            Intent intent = new Intent(activity.getApplicationContext(), MediaActivity.class);
            intent.putExtra("AbstractContentsActivity.BROWSE_DATA", browseItem);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    @Override
    public void onInputSelectChangeAction() {
        super.inputSelectChangeAction();
    }
    
    @Override
    protected String getScreenTitleNameText() {
        return serverName;
    }
    
    /**
     * Builds a header of the 1-based row number and a name; a long press on the third row gives
     * "3: " followed by the album name in demo mode or the player status otherwise.
     */
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        SoundEffects.playSelect();
        
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // The cast assumes every row in the adapter is a MyAlbumItem.
        MyAlbumItem target = (MyAlbumItem) adapter.getItem(info.position);
        
        if (setting.getDemoStatus()) {
            menu.setHeaderTitle(new StringBuilder().append(info.position + 1)
                    .append(": ")
                    .append(target.getMediaItem().getAlbumName()).toString());
        } else {
            menu.setHeaderTitle(new StringBuilder().append(info.position + 1)
                    .append(": ")
                    .append(target.getMediaPlayerStatus()).toString());
        }
    }
    
    /**
     * The data model is loaded before the switch so the delete dialog's listener can capture it;
     * menu ids other than delete and move go to the activity, whose result is returned.
     */
    public boolean onContextItemSelected(MenuItem item) {
        boolean ret = true;
        
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        final MyAlbumItem target = (MyAlbumItem) adapter.getItem(info.position);
        final int position = info.position;
        final MyAlbumDataModel data = new MyAlbumDataModel(activity.getApplicationContext());
        
        switch (item.getItemId()) {
        case R.id.menuMyAlbumsDeleat:
            
            SoundEffects.playSelect();
            
            AlertDialog dlg = new AlertDialog.Builder(activity)
                    .setMessage(R.string.text_delete_myalbum)
                    .setPositiveButton(
                            ResourceUtils.getString(R.string.dialog_button_yes),
                            getPositiveClickAction(data, target, position))
                    .setNegativeButton(
                            ResourceUtils.getString(R.string.dialog_button_no),
                            getCancelClickAction()).create();
            
             // The dialog title uses the same "row: name" form as the context menu header.
             if (setting.getDemoStatus()) {
                 dlg.setTitle(new StringBuilder().append(info.position + 1)
                         .append(": ")
                         .append(target.getMediaItem().getAlbumName()).toString());
             } else {
                 dlg.setTitle(new StringBuilder().append(info.position + 1)
                         .append(": ")
                         .append(target.getMediaPlayerStatus()).toString());
             }
            dlg.show();
            
            break;

        case R.id.menuMyAlbumsMove:
            SoundEffects.playSelect();
            
            // The sort position must be set before sort mode is switched on, so the drag starts
            // from the long-pressed row.
            activity.listenlist.setSortPosition(info.position);
            activity.listenlist.setSortMode(true);
            break;
            
        default:
            ret = activity.onContextItemSelected(item);
            break;
        }
        
        return ret;
    }
    
    /**
     * Removes the entry from the adapter first, then from the data model by the position captured
     * when the menu opened, then saves; this relies on the stored order matching the adapter's
     * order, which the receiver keeps by saving after each drag.
     */
    private DialogInterface.OnClickListener getPositiveClickAction(final MyAlbumDataModel data, final MyAlbumItem target, final int position) {
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                SoundEffects.playSelect();
                
                adapter.remove(target);
                update();
                data.removeMyAlbumsItem(position);
                data.saveMyAlbums(activity.getApplicationContext());
            }
        };
    }
    
    private DialogInterface.OnClickListener getCancelClickAction() {
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only closes the dialog; nothing is removed.
                SoundEffects.playBackCancel();
                dialog.cancel();
            }
        };
    }

    /**
     * Because killPrgDialg sets dialog to null, a new ProgressDialog is built on every call, which
     * gives each tap its own dialog for the callback to compare against.
     */
    private void showPrgDialg() {
        killPrgDialg();
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
        }

        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(activity.getString(R.string.dialog_title_searching));
        dialog.setCancelable(true);

        dialog.setCanceledOnTouchOutside(false);

        // Cancelling with back unlocks taps, but the task keeps running; if no new tap replaces
        // the dialog, its callback still finds its own dialog and may open the next screen.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                taskLock = false;
            }
        });
        dialog.show();        
    }
    
    /**
     * Clears the lock even when no dialog exists, so it also serves as a plain unlock.
     */
    private void killPrgDialg() {
        taskLock = false;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
    
    /**
     * Takes a snapshot of the current dialog when called; the callback then acts only while that
     * same dialog is still the active one.
     */
    private TaskResultCallback<Boolean> getConnectionSrvResultCallback(final String name, final String rootId){
        final ProgressDialog ownDialog = dialog;
        
        return new TaskResultCallback<Boolean>(){
            public void onCallback(Boolean result) {
                if (dialog != ownDialog) {
                    return;
                }
                killPrgDialg();
                // On false only the spinner closes and the screen stays; on true the stored server
                // name is set to the captured name and the server browser opens at the captured
                // root id.
                if (result) {
                    Intent intent = new Intent(activity.getApplicationContext(),
                            BrowseServersActivity.class);
                            setting.setMediaServerSelectName(name);
                        
                            intent.putExtra("BrowseServersActivity.SERVER_PROWSEID", rootId);
                            intent.putExtra("BrowseServersActivity.INTENT_SERVER_MOVEMENT_SCREENID",
                                            ResourceUtils.getString(R.string.text_servermodelnamemyalbums));
                        
                            intent.putExtra("AbstractContentsActivity.BROWSE_DATA", browseItem);
                            activity.startActivityForResult(intent, Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home)));
                        
                            activity.finish();                    
                }
            }
        };
    }
    
    // Saves the album order after the list was rearranged by drag and drop
    class MyAlbumsViewReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            
            // Only broadcasts whose TAG extra equals this activity's class name are handled, so
            // other screens that send the same action do not trigger a save here.
            final String tag = intent.getStringExtra("TAG");
            if(tag.equals((((BrowseMyAlbumsActivity)activity).getClass().getName())))
            {
                MyAlbumDataModel data = new MyAlbumDataModel(activity.getApplicationContext());
                List<ListItem> NewMyAlbumsListItem = new ArrayList<ListItem>();
            
                // Copies the adapter's current row order into a new list and saves it, so the
                // stored order matches what the user sees after dragging.
                for(int i=0;i<adapter.getCount(); i++)
                    {
                        ListItem item =(ListItem) adapter.getItem(i);
                        NewMyAlbumsListItem.add(item);
                    }
                data.setMyAlbumsItem(NewMyAlbumsListItem);
                data.saveMyAlbums(activity.getApplicationContext());
            }
        }
    }
}
