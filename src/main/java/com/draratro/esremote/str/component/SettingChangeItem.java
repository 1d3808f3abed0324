/*
 * Builds the path of a zone-specific XML resource from the stored zone selection and device model,
 * parses it, and returns the items for the device's destination. configure must run before
 * setZoneItemSetting, because mSetting is a static field that starts out null.
 */
package com.draratro.esremote.str.component;

import android.content.Context;

import com.draratro.esremote.str.entity.XmlItem;
import com.draratro.esremote.utils.XmlParser;

import java.util.List;

public final class SettingChangeItem {
    private static ApplicationSetting mSetting;

    /**
     *ApplicationSettingをnewする
     *@param context コンテキスト
     */
    public static void configure(Context context) {
        mSetting = new ApplicationSetting(context);
    }

    /**
     *階層情報を読み込みXmlParserより、リストに含まれるXmlItemを返す
     *@param fileKind ブラウズ情報のファイル名
     *@return 階層情報を含むXmlItemが入ったリスト
     */
    public static List<XmlItem> setZoneItemSetting(String fileKind) {
        int zoneSelect = mSetting.getZoneSelectSetting();
        int model = mSetting.getDeviceInfoModelNumber();
        int dst = mSetting.getDeviceInfoDestination();

        String zoneFolder = mSetting.getZoneFolderName(zoneSelect);
        String modelString = mSetting.getModelId(model);

        // With a model id "A", a zone folder "Z" and a fileKind of "f.xml", the path is
        // "xml/ZoneItem/A/Z/f.xml".
        String targetFile = "xml/ZoneItem/" + modelString + "/" + zoneFolder + "/" + fileKind;
        XmlParser mXmlParser = new XmlParser(targetFile);
        String dstString = mSetting.getDestination(dst);
        List<XmlItem> returnValue = mXmlParser.getItems(dstString);
        return returnValue;

    }
}
