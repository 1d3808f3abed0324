/*
 * Builds fixed demo content from two bundled XML files. Tuner stations for the FM, AM and SIRIUS
 * sections of xml/test.xml become StationItem rows, and the watch-video, watch-photo and listen
 * sections of xml/media.xml become MediaItem rows. The MEDIA section supplies one ButtonItem that
 * MediaViewModel shows as the server list in demo mode. Everything is parsed once in the
 * constructor, and the getters return the model's own lists.
 */
package com.draratro.esremote.str.viewmodel;

import android.content.Context;

import com.draratro.esremote.str.entity.ButtonItem;
import com.draratro.esremote.str.entity.MediaItem;
import com.draratro.esremote.str.entity.StationItem;
import com.draratro.esremote.str.entity.XmlItem;
import com.draratro.esremote.str.viewadapter.item.ListItem;
import com.draratro.esremote.utils.XmlParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PresetDataModel implements Serializable {
	private List<ListItem> FMStationListItem = new ArrayList<ListItem>();
	private List<ListItem> AMStationListItem = new ArrayList<ListItem>();
	private List<ListItem> SiriusStationListItem = new ArrayList<ListItem>();
	private List<ListItem> MediaWatchVideoListItem = new ArrayList<ListItem>();
	private List<ListItem> MediaWatchPhotoListItem = new ArrayList<ListItem>(); 
	private List<ListItem> MediaListenListItem = new ArrayList<ListItem>();
	private List<ListItem> MediaListItem = new ArrayList<ListItem>();

	public PresetDataModel(Context context) {
		super();
		
	    /**
	     * TUNER共通
    	 */
	    XmlParser xml = new XmlParser("xml/test.xml");
	    // Each tuner section maps every XML item's id and first three arguments into a
	    // StationItem, in file order, with the final flag set to true.
	    List<XmlItem> items = xml.getItems("FM");
	    for(int i = 0; i < items.size(); i++){
	    	FMStationListItem.add(new StationItem(items.get(i).getId(), items.get(i).getArg1(), items.get(i).getArg2(), items.get(i).getArg3(), true));
	    }
	    items = xml.getItems("AM");
	    for(int i = 0; i < items.size(); i++){
	    	AMStationListItem.add(new StationItem(items.get(i).getId(), items.get(i).getArg1(), items.get(i).getArg2(), items.get(i).getArg3(), true));
	    }
	    items = xml.getItems("SIRIUS");
	    for(int i = 0; i < items.size(); i++){
	    	SiriusStationListItem.add(new StationItem(items.get(i).getId(), items.get(i).getArg1(), items.get(i).getArg2(), items.get(i).getArg3(), true));
	    }
	    	    
	    // Media sections are read from a second file, each item's id and seven arguments becoming
	    // a MediaItem with an empty last field.
	    XmlParser mediaxml = new XmlParser("xml/media.xml");
	    List<XmlItem> mediaitems = mediaxml.getItems("MEDIA_WATCH_VIDEO");
	    for(int i = 0; i < mediaitems.size(); i++){
	    	MediaWatchVideoListItem.add(new MediaItem(mediaitems.get(i).getId(), mediaitems.get(i).getArg1(), mediaitems.get(i).getArg2(), mediaitems.get(i).getArg3(), mediaitems.get(i).getArg4(), mediaitems.get(i).getArg5(), mediaitems.get(i).getArg6(), mediaitems.get(i).getArg7(), ""));
	    }
	    mediaitems = mediaxml.getItems("MEDIA_WATCH_PHOTO");
	    for(int i = 0; i < mediaitems.size(); i++){
	    	MediaWatchPhotoListItem.add(new MediaItem(mediaitems.get(i).getId(), mediaitems.get(i).getArg1(), mediaitems.get(i).getArg2(), mediaitems.get(i).getArg3(), mediaitems.get(i).getArg4(), mediaitems.get(i).getArg5(), mediaitems.get(i).getArg6(), mediaitems.get(i).getArg7(), ""));
	    }
	    mediaitems = mediaxml.getItems("MEDIA_LISTEN");
	    for(int i = 0; i < mediaitems.size(); i++){
	    	MediaListenListItem.add(new MediaItem(mediaitems.get(i).getId(), mediaitems.get(i).getArg1(), mediaitems.get(i).getArg2(), mediaitems.get(i).getArg3(), mediaitems.get(i).getArg4(), mediaitems.get(i).getArg5(), mediaitems.get(i).getArg6(), mediaitems.get(i).getArg7(), ""));
	    }
	    mediaitems = mediaxml.getItems("MEDIA");
    	// Only the first MEDIA entry is used, taking its first argument as the button label; a
    	// MEDIA section with no entries makes get(0) throw IndexOutOfBoundsException and the
    	// constructor fail.
    	MediaListItem.add(new ButtonItem(mediaitems.get(0).getArg1(), true));
	}
	
	/**
	 * Each getter hands out the internal list itself, so a caller's changes alter this model.
	 */
	public List<ListItem> getFMStationListItem(){
		return this.FMStationListItem;
	}

	public List<ListItem> getAMStationListItem(){
		return this.AMStationListItem;
	}

	public List<ListItem> getSiriusStationListItem(){
		return this.SiriusStationListItem;
	}

	public List<ListItem> getMediaWatchVideoListItem(){
		return this.MediaWatchVideoListItem;
	}
	public List<ListItem> getMediaWatchPhotoListItem(){
		return this.MediaWatchPhotoListItem;
	}
	public List<ListItem> getMediaListenListItem(){
		return this.MediaListenListItem;
	}
	public List<ListItem> getMediaListItem(){
		return this.MediaListItem;
	}
}
