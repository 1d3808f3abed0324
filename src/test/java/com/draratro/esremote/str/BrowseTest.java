package com.draratro.esremote.str;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Adapter;

import com.draratro.esremote.str.entity.BrowseItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Browse against the stand-in: the input grid comes from the receiver's input list. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends StandInTest {
	@Test
	public void watchGridListsTheReceiversInputsAndSelectsOne() throws Exception {
		HomeActivity home = AppHost.startConnected(receiver);
		home.watchButton.performClick();
		BrowseActivity browse = AppHost.follow(home, 10);
		Adapter grid = browse.gridlist.getAdapter();
		List<String> names = new ArrayList<>();
		int dvd = -1;
		for (int i = 0; i < grid.getCount(); i++) {
			if (grid.getItem(i) instanceof BrowseItem) {
				names.add(((BrowseItem) grid.getItem(i)).getName());
				dvd = names.get(names.size() - 1).equals("DVD") ? i : dvd;
			}
		}
		// the stand-in's watch inputs (group 0x10; USB video/photo renamed, 3b and 3c left out),
		// then the app's own server entries
		assertEquals(Arrays.asList("BD", "DVD", "GAME", "SAT/CATV", "VIDEO", "TV", "My Video", "My Photo", "HOME VID",
				"HOME PHO", "Video Servers", "Photo Servers"), names);

		browse.gridlist.performItemClick(grid.getView(dvd, null, browse.gridlist), dvd, dvd);
		InputIconActivity input = AppHost.follow(browse, 10);
		assertEquals("DVD", input.headerListenNameTitle.getText().toString());
		assertTrue(AppHost.runUntil(() -> "19".equals(receiver.getInput("00")), 10));
	}
}
