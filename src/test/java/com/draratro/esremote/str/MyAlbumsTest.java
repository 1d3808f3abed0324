package com.draratro.esremote.str;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.draratro.esremote.str.view.CustomListView;
import com.draratro.esremote.str.viewmodel.MyAlbumDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;


/** My Albums: the playing folder saved from the player, reordered, deleted and played later. */
@RunWith(RobolectricTestRunner.class)
public class MyAlbumsTest extends MediaHost {

	@Test
	public void playingFoldersAreAddedMovedDeletedKeptAndPlayed() throws Exception {
		BrowseServersActivity browse = server(open("58"));
		walk(browse, "Music", "Album", "Long Album", "Long 3");
		MediaPlayerActivity player = next(browse);
		add(player);
		plays("1$7$1", "1$7$1$2", 2);
		back(player);
		browse = next(player);
		back(browse);
		walk(browse, "Blue Hours", "Blue 1");
		add(next(browse));
		plays("1$7$0", "1$7$0$0", 0);

		BrowseMyAlbumsActivity albums = restartAtMyAlbums();
		assertEquals("[Long Album, Blue Hours]", rows(albums.listenlist));
		menu(albums, R.id.menuMyAlbumsMove, 1);
		drag(albums.listenlist, 0);
		assertEquals("[Blue Hours, Long Album]", rows(albums.listenlist));
		menu(albums, R.id.menuMyAlbumsDeleat, 1);
		yes("Delete from My Albums?");
		assertEquals("[Blue Hours]", rows(albums.listenlist));

		albums = restartAtMyAlbums();
		assertEquals("[Blue Hours]", rows(albums.listenlist));
		tap(albums.listenlist, 0);
		browse = next(albums);
		walk(browse, "Blue 2");
		next(browse);
		plays("1$7$0", "1$7$0$1", 1);
	}

	/** With 30 albums saved the player adds no more: it offers My Albums instead. */
	@Test
	public void fullMyAlbumsTakesNoMore() throws Exception {
		AppHost.appInFront();
		AppHost.startCommService();
		MediaActivity media = input(AppHost.follow(AppHost.launch(), 30), "58");
		MyAlbumDataModel saved = new MyAlbumDataModel(media);
		while (saved.getMyAlbumsListItem().size() < 30) {
			saved.addMyAlbumsItem(saved.getMyAlbumsListItem().get(0));
		}
		saved.saveMyAlbums(media);
		tap(media.listenlist, 1);
		BrowseServersActivity browse = next(media);
		tap(browse.listenlist, 0);
		MediaPlayerActivity player = next(browse);
		player.myalbumsButton.performClick();
		yes(player.getString(R.string.dialog_alert_add_myalbum));
		BrowseMyAlbumsActivity albums = next(player);
		assertEquals(30, albums.listenlist.getAdapter().getCount());
	}

	/** Stops the app and the receiver, starts both again and opens My Albums. */
	private BrowseMyAlbumsActivity restartAtMyAlbums() throws Exception {
		tearDown();
		MediaActivity media = open("58");
		tap(media.listenlist, 0);
		return next(media);
	}

	/** Waits until the receiver plays this folder from this track. */
	private void plays(String folder, String track, int index) {
		String uri = "&cid=" + folder + "&fid=" + track + "&fii=" + index;
		assertTrue(uri, AppHost.runUntil(() -> "PLAYING".equals(receiver.getTransportState()) && receiver.getTransportUri().endsWith(uri), 20));
	}

	/** Saves the playing folder with the player's My Albums button, once it takes taps. */
	private static void add(MediaPlayerActivity player) {
		assertTrue(AppHost.runUntil(() -> {
			player.myalbumsButton.performClick();
			return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
		}, 20));
		yes("Add to My Albums?");
	}

	/** Answers the dialog shown, which asks this, with its positive button. */
	private static void yes(String question) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(question, shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.runUntil(() -> true, 1);
	}

	/** Chooses this item of the row's long-press menu. */
	private static void menu(BrowseMyAlbumsActivity albums, int item, int row) {
		albums.onContextItemSelected(new RoboMenuItem(item) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, row, row);
			}
		});
	}

	/** Drags the row being moved onto this row and lets go there. */
	private static void drag(CustomListView list, int to) {
		View target = list.getChildAt(to);
		float x = target.getWidth() / 2f;
		float y = target.getTop() + target.getHeight() / 2f;
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		}
		AppHost.runUntil(() -> true, 1);
	}
}
