/*
 * Reads records from an XML document with a pull parser. Each method opens a fresh stream, skips
 * to the first start tag named Tag, then scans item elements: get returns one attribute of the
 * item whose first attribute equals id, getItem returns its first three attributes, and getItems
 * collects every item until Tag closes. get and getItem open inputFile as a file path, while
 * getItems opens it as an asset through the Resources captured at construction. The parser and
 * stream are shared fields, so an instance handles one call at a time.
 */
package com.draratro.esremote.utils;

import android.content.res.Resources;
import android.util.Xml;

import com.draratro.esremote.str.entity.XmlItem;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Xmlのパース処理のヘルパークラスです。<br>
 */
public class XmlParser {
    /**
     * 入力ストリーム
     */
	private InputStream inputStream = null;
    /**
     * XmlPullParser
     **/
	private XmlPullParser parser;
    /**
     * ファイル名
     */
	private String inputFile;
    /**
     * リソース
     */
	private Resources res;

    /**
     * コンストラクタです。
     */
	public XmlParser(String xmlFile) {

		inputFile = xmlFile;
		// Resources are taken from ResourceUtils here, so ResourceUtils.configure must have run
		// before construction for getItems to open assets.
		res = ResourceUtils.getResources();
	}

    /**
     * データを取得します。<br>
     * @return データ
     */
	public String get(String Tag, int id, int offset)
	{
		String item = null;
		int depth = 0;
		boolean done = false;
		
		parser = Xml.newPullParser();

		try {
			inputStream = new FileInputStream(inputFile);
			parser.setInput(inputStream, "UTF-8");
			int eventType = parser.getEventType();
			String data;
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if(done)	break;
				switch (eventType){
				case XmlPullParser.START_TAG:
					data = parser.getName();
					// depth stays 0 until the Tag element opens; after that only item start tags
					// raise it, while every end tag lowers it.
					if(depth == 0) {
						if(data.equals(Tag)) depth++;
					} else {
						if(data.equals("item")) {
							depth++;
							// The match is on the first attribute as text, so id 5 matches "5" but
							// not "05"; offset indexes the item's attributes, 0 being that id.
							if(parser.getAttributeValue(0).equals(Integer.toString(id))) {
								item = parser.getAttributeValue(offset);
								 done = true;
							}
						}
					}					
					break;
				case XmlPullParser.TEXT:		
					break;
				case XmlPullParser.END_TAG:
					if(depth > 0) {
						--depth;
					}					
					break;
				}
            	eventType = parser.next();
				
			}
		}
		catch(Exception e){
			// Any parse or I/O failure, including a missing file, surfaces as an unchecked
			// RuntimeException; the stream is still closed in finally.
			throw new RuntimeException(e);
		}
		finally {
			closeInput();
		}
   		// Null when no item matched.
   		return item;
	}
	
    /**
     * アイテムのList を取得します。<br>
     * @return アイテムのList
     */
	public List<String> getItem(String Tag, int id)
	{
		List<String> items = new ArrayList<String>();
	    int depth = 0;
	    boolean done = false;
	      
	    parser = android.util.Xml.newPullParser(); 
	    try {
	    	inputStream = new FileInputStream(inputFile); 
	    	parser.setInput(inputStream, "UTF-8");

	    	int eventType = parser.getEventType();
	    	String data;
	        while (eventType != XmlPullParser.END_DOCUMENT) 
	        {
	        	if(done)	break;

	        	switch(eventType) 
	        	{ 
	        	case XmlPullParser.START_TAG: 
	        		data = parser.getName();
	        		if(depth == 0) {
	        			if(data.equals(Tag)) depth++;
	        		} else {
	        			if(data.equals("item")) {
	        				depth++;
	        				if(parser.getAttributeValue(0).equals(Integer.toString(id))) {
	        					// The list holds id, then attributes 1 and 2; it stays empty when
	        					// no item matches.
	        					items.add(parser.getAttributeValue(0));	// id
	        					items.add(parser.getAttributeValue(1));
	        					items.add(parser.getAttributeValue(2));
	        					done = true;
	        				}
	        			}
	        		}
	        		break; 
	        	case XmlPullParser.TEXT: 
	        		break; 
	        	case XmlPullParser.END_TAG: 
	        		if(depth > 0) --depth; 
	        		break; 
	        	} 
	        	eventType = parser.next();
	        }
		}
		catch(Exception e){
			throw new RuntimeException(e);
		}
		finally {
			closeInput();
		}
	    return items;
	}

    /**
     * アイテムを取得します。<br>
     * @return アイテム
     */
	public List<XmlItem> getItems(String Tag){
		List<XmlItem> arrayItem = new ArrayList<XmlItem>();
	    int depth = 0;
	    boolean done = false;

	    parser = Xml.newPullParser();

	    try {
	    	inputStream = res.getAssets().open(inputFile);
		    parser.setInput(inputStream, "UTF-8");
		  	  
		  	int eventType = parser.getEventType();
		  	String data;
	        while (eventType != XmlPullParser.END_DOCUMENT) 
	        {
	        	if(done)	break;
	        	switch(eventType) 
	        	{ 
	        	case XmlPullParser.START_TAG: 
	            	data = parser.getName();
	        		if(depth == 0) {
	        			if(data.equals(Tag)) depth++;
	        		} else {
	        			if(data.equals("item")) {	        		
	        				depth++;
	        				
	        				XmlItem item = new XmlItem();
	        				
	        				// Up to eight attributes are read by position: the first parsed as an
	        				// int id, the next seven into arg1 to arg7. Attributes past the eighth
	        				// are ignored, and a non-numeric first attribute throws
	        				// NumberFormatException, wrapped below.
	        				final int cnt = parser.getAttributeCount();
	        				for(int i = 0; i < cnt; i++) {        					
	        					switch(i) {
	        					case 0:
		        					item.setId(Integer.parseInt(parser.getAttributeValue(0)));
	        						break;
	        					case 1:
		        					item.setArg1(parser.getAttributeValue(1));
	        						break;
	        					case 2:
		        					item.setArg2(parser.getAttributeValue(2));
	        						break;
	        					case 3:
		        					item.setArg3(parser.getAttributeValue(3));
	        						break;
	        					case 4:
		        					item.setArg4(parser.getAttributeValue(4));
	        						break;
	        					case 5:
		        					item.setArg5(parser.getAttributeValue(5));
	        						break;
	        					case 6:
		        					item.setArg6(parser.getAttributeValue(6));
	        						break;
	        					case 7:
		        					item.setArg7(parser.getAttributeValue(7));
	        						break;
	        					}
	        				}
	        				
	        				arrayItem.add(item);
	        			}
	        		}
	        		break; 
	        	case XmlPullParser.TEXT: 
	        		break; 
	        	case XmlPullParser.END_TAG: 
	        		if(depth > 0) {
	        			// Returning to depth 0 means Tag has closed: <list><item/></list> goes 1,
	        			// 2, 1, 0, so later Tag elements are never read.
	        			if(--depth == 0) {
	        				done = true;
	        			}
	        		}
	        		break; 
	        	} 
	        	eventType = parser.next();
	        }
		}
		catch(Exception e){
			throw new RuntimeException(e);
		}
		    
		finally {
			closeInput();
		}
	    return arrayItem;
	}

    /**
     * 入力ストリームを閉じます。<br>
     */
	private void closeInput() {
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				// ignored
			}
			// Nulling the field lets the next call reopen cleanly and keeps a second closeInput
			// from closing the same stream twice.
			inputStream = null;
		}
	}
}
