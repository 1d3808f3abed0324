/*
 * Stores the user's saved albums as a list of rows and persists the whole object with Java
 * serialization to an app-private file. In demo mode a separate file is used and, if it does not
 * yet exist, it is seeded with one album built from the first MEDIA_LISTEN entry of xml/media.xml.
 * The constructor always finishes by loading the file, so callers see saved data; they edit the
 * list with the add and remove methods and must call saveMyAlbums to keep the change.
 */
package com.draratro.esremote.str.viewmodel;

import android.content.Context;

import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.str.entity.MediaItem;
import com.draratro.esremote.str.entity.MyAlbumItem;
import com.draratro.esremote.str.entity.XmlItem;
import com.draratro.esremote.str.viewadapter.item.ListItem;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.XmlParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyAlbumDataModel implements Serializable {
	private List<ListItem> MyAlbumsListItem = new ArrayList<ListItem>();
	/**
	 * Normal-mode file name; the demo constructor path switches it before anything is read or
	 * written.
	 */
	private String m_fname = "SaveData_MyAlbums.dat";

	public MyAlbumDataModel(Context context) {
		// Demo status is read once here, so the chosen file stays fixed for this object's life.
		this(context, new ApplicationSetting(context).getDemoStatus());
	}

	private MyAlbumDataModel(Context context, boolean demostatus) {
		super();
		if (demostatus) {
			m_fname = "Demo_MyAlbums.dat";
			File file = context.getFileStreamPath(m_fname);
			boolean isExists = file.exists();
			// The seed is written only when the demo file is absent, so later edits to the demo
			// albums survive a restart.
			if (!isExists) {
				XmlParser xml = new XmlParser("xml/media.xml");
				List<XmlItem> items = xml.getItems("MEDIA_LISTEN");
				// An empty MEDIA_LISTEN section leaves the demo file unwritten and the list empty.
				if (!items.isEmpty()) {
					MediaItem album1 = new MediaItem(items.get(0).getId(), items.get(0).getArg1(), items
							.get(0).getArg2(), items.get(0).getArg3(), items.get(0).getArg4(), items
							.get(0).getArg5(), items.get(0).getArg6(), items.get(0).getArg7(), "");
					MyAlbumItem myalbum = new MyAlbumItem(album1, "Demo Server", "Demo Server",
							"demo");
					addMyAlbumsItem(myalbum);
					saveMyAlbums(context);
				}
			}
		}
		// On the seeding path this reads back the object just saved.
		loadMyAlbums(context);
	}

	public List<ListItem> getMyAlbumsListItem() {
		return this.MyAlbumsListItem;
	}

	public void setMyAlbumsItem(List<ListItem> item) {
		this.MyAlbumsListItem = item;
	}

	public void addMyAlbumsItem(ListItem listitem) {
		this.MyAlbumsListItem.add(listitem);
	}

	public void removeMyAlbumsItem(ListItem listitem) {
		this.MyAlbumsListItem.remove(listitem);
	}

	public void removeMyAlbumsItem(int id) {
		// Removes by position; an out-of-range index throws IndexOutOfBoundsException, and an int
		// argument picks this overload rather than removal by equality.
		this.MyAlbumsListItem.remove(id);
	}

	public void loadMyAlbums(Context context) {
		MyAlbumDataModel m_instance = null;

		// デバイスから読み込む
		FileInputStream fis = null;
		try {
			fis = context.openFileInput(m_fname);
			ObjectInputStream ois = new ObjectInputStream(fis);
			// The file holds a whole serialized MyAlbumDataModel, and only its list is taken
			// below.
			m_instance = (MyAlbumDataModel) ois.readObject();
			ois.close();
		} catch (Exception e) {
			// Any read failure, including a missing file, is logged and leaves the current list as
			// it was.
			ResourceUtils.setLogText("TAG", "read err MyAlbum :Reading went wrong.");
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					// already closed or unclosable; nothing more to do
				}
			}
		}

		if (m_instance != null) {
			// The loaded object's list itself is adopted, replacing whatever this instance held.
			this.MyAlbumsListItem = m_instance.getMyAlbumsListItem();
		}
	}

	public void saveMyAlbums(Context context) {
		// デバイスに書き込む
		try {
			// MODE_PRIVATE replaces the file's contents with this snapshot on each save.
			FileOutputStream fos = context.openFileOutput(m_fname, Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			// Every list element must be serializable; otherwise writing fails, is only logged,
			// and the saved file may be incomplete.
			oos.writeObject(this);
			oos.close();
		} catch (Exception e) {
			ResourceUtils.setLogText("TAG", "write err MyAlbum :Writing went wrong.");
		}
	}
}
