/*
 * Holds one media server entry for the list and for saving with My Albums. Identity fields (root
 * ID, id, name, type, title, object ID, URI) are fixed at construction. Only the album name, album
 * artist and thumbnail have setters, so they can be filled in after the row exists.
 */
package com.draratro.esremote.str.entity;

import com.draratro.esremote.str.viewadapter.item.ListItem;

/**
 * Media server content row: a folder ("container") or a track, video or photo ("item"). It is
 * saved inside My Albums, so its fields are part of the stored data.
 */
public class MediaItem extends ListItem {
    /**
     * Java serialization compares this value when reading saved objects back; a mismatch makes the
     * read fail, so change it only when older saved albums must be rejected.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Empty for items built with the nine-argument constructor.
     */
    private String rootId;
    private int id;
    private String itemName;
    private String mediaType;
    private String albumName;
    private String albumArtist;
    private String mediaThumbnail;
    private String mediaTitle;
    private String objId;
    private String uri;

    /**
     * For items that belong to no folder list (demo data): the root ID is empty.
     */
    public MediaItem(int id, String itemName, String mediaType, String albumName,
            String albumArtist, String mediaThumbnail, String mediaTitle, String objId, String uri) {
        // Passes "" as the root ID and copies every other argument unchanged.
        this("", id, itemName, mediaType, albumName, albumArtist, mediaThumbnail, mediaTitle,
                objId, uri);
    }

    public MediaItem(String rootId, int id, String itemName, String mediaType, String albumName,
            String albumArtist, String mediaThumbnail, String mediaTitle, String objId, String uri) {
        this.rootId = rootId;
        this.id = id;
        this.itemName = itemName;
        this.mediaType = mediaType;
        this.albumName = albumName;
        this.albumArtist = albumArtist;
        this.mediaThumbnail = mediaThumbnail;
        this.mediaTitle = mediaTitle;
        this.objId = objId;
        this.uri = uri;
    }

    public String getRootId() {
        return rootId;
    }

    public int getId() {
        return id;
    }

    public String getItemName() {
        return itemName;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getAlbumName() {
        return albumName;
    }

    /**
     * Each setter replaces only its own field, and any copy stored earlier keeps the old value
     * until it is saved again.
     */
    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumArtist() {
        return albumArtist;
    }

    public void setAlbumArtist(String albumArtist) {
        this.albumArtist = albumArtist;
    }

    public String getMediaThumbnail() {
        return mediaThumbnail;
    }

    public void setMediaThumbnail(String mediaThumbnail) {
        this.mediaThumbnail = mediaThumbnail;
    }

    public String getMediaTitle() {
        return mediaTitle;
    }

    public String getObjId() {
        return objId;
    }

    public String getUri() {
        return uri;
    }
}
