/*
 * Carries one album entry as a ListItem: a MediaItem plus a player status string, a server name
 * and a uuid string. The constructor takes all four, and each can be swapped later through its
 * setter. Nothing is checked or copied, so the item holds the same MediaItem object the caller
 * passed.
 */
package com.draratro.esremote.str.entity;

import com.draratro.esremote.str.viewadapter.item.ListItem;

public class MyAlbumItem extends ListItem {
    private MediaItem mediaItem;
    private String mediaPlayerStatus;
    private String serverName;
    private String uuid;

    public MyAlbumItem(MediaItem mediaItem, String mediaPlayerStatus, String serverName, String uuid) {
        this.mediaItem = mediaItem;
        this.mediaPlayerStatus = mediaPlayerStatus;
        this.serverName = serverName;
        this.uuid = uuid;
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }

    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    public String getMediaPlayerStatus() {
        return mediaPlayerStatus;
    }

    public void setMediaPlayerStatus(String mediaPlayerStatus) {
        this.mediaPlayerStatus = mediaPlayerStatus;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
