/*
 * Holds the fixed demo-mode server list: the constructor builds one ServerItem from string
 * resources and literal values, and ServerInfoViewModel reads it through getServerItem when demo
 * status is on.
 */
package com.draratro.esremote.str.viewmodel;

import android.content.Context;

import com.draratro.esremote.str.R;
import com.draratro.esremote.str.entity.ServerItem;
import com.draratro.esremote.str.viewadapter.item.ListItem;
import com.draratro.esremote.utils.ResourceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServerDataModel implements Serializable{

    private List<ListItem> serverListItem = new ArrayList<ListItem>();    

    /**********************************************************************************************
     * コンストラクタ
     * <P>
     * <P>
     * @param context コンテキスト
     **********************************************************************************************/
    public ServerDataModel(Context context) {
        
        // The uuid is the empty string, so ServerInfoViewModel matches this entry only when its
        // intent UUID is also empty; if the icon URL is non-null, loadSetting then shows the
        // default icon because the uuid is empty.
        serverListItem.add( new ServerItem(
                ResourceUtils.getString(R.string.text_servermodelnamedemo),        // servername
                ResourceUtils.getString(R.string.text_servermodelnamedemo),        // modelname
                "xxx.xxx.xxx.xxx",                                                 // ipaddress
                "Example Electronics Inc.",                                        // manufacturer
                "a_default_serverinfo",                                            // resource
                "")                                                                // uuid
        );       
    }

    /**********************************************************************************************
     * アイテム情報取得
     * <P>
     * @return serverListItem   サーバーリスト
     **********************************************************************************************/
    public List<ListItem> getServerItem() {
        return serverListItem;
    }

    /**********************************************************************************************
     * アイテム情報設定
     * <P>
     * @param item 　アイテム情報
     **********************************************************************************************/
    public void setServerItem(List<ListItem> item) {
        // Replaces the list reference itself, so later getServerItem calls return the caller's
        // list.
        serverListItem = item;
    }  
  
}
