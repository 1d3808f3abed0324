/*
 * Serializable base for list rows, with one boolean query per row kind that callers use to tell
 * rows apart. Every query returns false here, so a subclass reports its kind only by overriding
 * the matching query, and a plain ListItem reports no kind at all.
 */
package com.draratro.esremote.str.viewadapter.item;

import java.io.Serializable;

public abstract class ListItem implements Serializable {

	public boolean isCheckItem() {
		return false;
	}

	public boolean isDeviceItem() {
		return false;
	}

	public boolean isSeparatorItem() {
		return false;
	}

	public boolean isSettingItem() {
		return false;
	}

	public boolean isZoneSettingItem() {
		return false;
	}

	public boolean isButtonItem() {
		return false;
	}

	public boolean isServerItem() {
		return false;
	}

	public boolean isLightingItem() {
		return false;
	}

	public boolean isSoundItem() {
		return false;
	}

	public boolean isSceneItem() {
		return false;
	}

	public boolean isBrowseTreeItem() {
		return false;
	}

	public boolean isIconItem() {
		return false;
	}

	public boolean isTwoLineItem() {
		return false;
	}

	
	public boolean isSpeakerItem() {
		return false;
	}
	
	public boolean isSpeakerLevelItem() {
		return false;
	}

}
