package com.draratro.esremote.str.task;

import android.app.Activity;

import com.draratro.esremote.str.entity.MediaItem;
import com.draratro.esremote.str.viewadapter.item.ListItem;
import com.draratro.esremote.utils.ResourceUtils;

import java.util.List;

public class BackProcessTask extends
		AbstractCancellableProgressTask<List<ListItem>, Void, Boolean> {

	private List<ListItem> stationListItem;
	/** The fetched list; it joins the shown list on the UI thread, where that list is read and changed. */
	private List<ListItem> fetched;

	/**
	 * Constructor
	 *
	 * @param activity
	 *            activity
	 * @param stationListItem
	 *            list to which items are added
	 */
	public BackProcessTask(Activity activity, List<ListItem> stationListItem) {
		super(activity);
		this.stationListItem = stationListItem;
	}

	@Override
	protected int getProgressMessageId() {
		return 0;
	}

	/*
	 * 実際にバックで実行する処理
	 */
	@Override
	protected Boolean doInBackground(List<ListItem>... item) {
		fetched = item[0];
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// Start index into the incoming list. It is 0 when stationListItem is empty, otherwise the
		// id of its last MediaItem.
		int listCount;
		// 次回ロードの履歴の一番後ろのID。履歴が無い場合は０
		if (stationListItem.size() == 0) {
			 listCount = stationListItem.size();
		} else {
			// Every element must be a MediaItem, or this cast throws.
			MediaItem mediaitem = (MediaItem) stationListItem.get(stationListItem.size() - 1);
			listCount = mediaitem.getId();
		}

		// 現在のアイテム数（履歴）
		int plusCount = fetched.size() ;

		// 足しあるも
		int totalSize = plusCount + listCount;

		ResourceUtils.setLogText("TAG", "itemsize:" + plusCount);
		ResourceUtils.setLogText("TAG", "stationListItem:" + listCount);

		/**
		 * 履歴への追加処理
		 */
		// 履歴 ＜＞ リスト。以外だったら
		if (listCount != totalSize) {
			// Copies incoming items from index listCount up to the end. For example, a last id of
			// 20 and 30 incoming items appends indices 20 to 29. A last id of 30 or more appends
			// nothing.
			for (int index = listCount; index < plusCount; index++) {
				// 初回は履歴に無いため。それ以外が履歴IDに足される
				MediaItem mediaitem2 = (MediaItem) fetched.get(index);
				// 履歴に追加
				stationListItem.add(mediaitem2);
			}
		}

		super.onPostExecute(result);
	}


}
