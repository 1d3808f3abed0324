/*
 * Keeps the widget's appearance in step with connection state and starts EsRemoteService on each
 * update. onUpdate hands the current model name and app status to the service, which builds the
 * button wiring, then calls EsRemoteComm.configureWidget; onDisabled calls deconfigureWidget when
 * the last instance goes. onReceive maps net, Wi-Fi and network broadcasts onto disconnectAction,
 * which shows the plain device label and disabled button art, or connectAction, which shows the
 * connected label and enabled art. Both actions build a fresh RemoteViews and push it to every
 * instance.
 */
package com.draratro.esremote.str.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.draratro.esremote.str.EsRemoteComm;
import com.draratro.esremote.str.R;
import com.draratro.esremote.utils.ResourceUtils;

/**
 * [概要] 	アプリが稼動しなくても受信はできるようにする（受信部）
 * [備考]	STR用ウィジェットの処理（送信部）
 */
public class EsRemoteWidgetProvider extends AppWidgetProvider {

    /**
     * 初めてのインスタンスが作成されたときに呼ばれるメソッド
     *
     * @param context Context
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    /**
     * ウィジェットの更新時に呼ばれるメソッド
     *
     * @param context Context
     * @param appWidgetManager AppWidgetManager
     * @param appWidgetIds int[]
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        Intent updateWidget = new Intent( context.getApplicationContext(), EsRemoteService.class );
        // Model name and app status are read from EsRemoteComm at update time and passed as
        // extras; the service uses them to fill the connected-device label.
        updateWidget.putExtra( "EsRemoteWidgetProvider_MODELNAME" ,EsRemoteComm.getModelName() );
        updateWidget.putExtra( "EsRemoteWidgetProvider_APPSTATUS" ,EsRemoteComm.isStartApp() );

        context.startService( updateWidget );

        EsRemoteComm.configureWidget(context);

    }

    /**
     * インスタンスが削除されたときに呼ばれるメソッド
     *
     * @param context Context
     * @param appWidgetIds int[]
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    /**
     * 最後のインスタンスが削除されたときに呼ばれるメソッド
     *
     * @param context Context
     */
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

        EsRemoteComm.deconfigureWidget(context);
    }

    /**
     * ブロードキャストを受信したときに呼ばれるメソッド
     *
     * @param context Context
     * @param intent Intent
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        // The superclass call routes the standard widget broadcasts, such as APPWIDGET_UPDATE, to
        // onUpdate and onDisabled; the custom actions below are handled on top of it.
        super.onReceive(context, intent);

        String action = intent.getAction();
        Bundle bundle = intent.getExtras();

        // Actions are compared case-insensitively. Within NET_EVENT the TYPE extra picks the path:
        // five values lead to disconnect, 07 to connect with the model name, and any other TYPE
        // changes nothing.
        if (action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.NET_EVENT")) {
            //受信して処理する

            String event = bundle.getString("TYPE");

            //切断On
            if (event.equalsIgnoreCase("02")
                    || event.equalsIgnoreCase("com.draratro.esremote.str.comm.action.ReceiverRestrict")
                    || event.equalsIgnoreCase("04")
                    || event.equalsIgnoreCase("06")
                    || event.equalsIgnoreCase("com.draratro.esremote.str.comm.action.disconnected")
                    ) {
                disconnectAction(context);
            }
            //接続On
            else if (event.equalsIgnoreCase("07"))
            {
                connectAction(context,bundle,true);
            }

        } else if (action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.WifiConnected")) {

            ResourceUtils.setLogText("EsRemoteWidgetProvider", "Wifi Connected");
            // Wi-Fi and network connect events pass false, so no label text is set and only
            // visibility and button art change.
            connectAction(context,bundle,false);

        } else if (action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.WifiDisConnected")) {

            ResourceUtils.setLogText("EsRemoteWidgetProvider", "Wifi Disconnected");
            disconnectAction(context);


        } else if (action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.NetworkConnected")) {

            ResourceUtils.setLogText("EsRemoteWidgetProvider", "Network Connected");
            connectAction(context,bundle,false);


        } else if (action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.NetworkDisConnected")) {

            ResourceUtils.setLogText("EsRemoteWidgetProvider", "Network Disconnected");
            disconnectAction(context);

        }

    }


    /**
     * 切断する処理
     *
     * @param context Context
     */
    public void disconnectAction(Context context) {

        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.es_remote_widget);

        ComponentName widget = new ComponentName(context, EsRemoteWidgetProvider.class);

        // The device-name view is shown and the connected-name view hidden, and the power and
        // volume images switch to disabled art; connectAction reverses each of these.
        views.setViewVisibility(R.id.widgetDeviceName, View.VISIBLE);
        views.setViewVisibility(R.id.widgetConnectDeviceName, View.INVISIBLE);

        //view disable model
        views.setImageViewResource(R.id.widgetSilkPower, R.drawable.a_widget_silk_power_disable);
        views.setImageViewResource(R.id.widgetSilkMinus, R.drawable.a_widget_silk_vol_minus_disable);
        views.setImageViewResource(R.id.widgetSilkVol, R.drawable.a_widget_silk_vol_plus_disable);

        widgetManager.updateAppWidget(widget, views);

    }

    /**
     * 接続する処理
     *
     * @param context Context
     * @param bundle Bundle
     * @param isReceiverConnect レシーバー接続時はtrue（モデル名を表示する）
     */
    public void connectAction(Context context, Bundle bundle, boolean isReceiverConnect) {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.es_remote_widget);

        ComponentName widget = new ComponentName(context, EsRemoteWidgetProvider.class);

        // Only a NET_EVENT connect (isReceiverConnect true) with extras sets the label text in
        // this views object.
        if (bundle != null && isReceiverConnect) {
            String modelname = bundle.getString("MODEL");

            ResourceUtils.setLogText("TAG", "modelname:" + modelname);

            // An empty MODEL value is shown as the demo-mode string, matching the service's
            // non-start case.
            if (modelname.equals("")){
                modelname = ResourceUtils.getString(R.string.text_modelnamedemo);
            }

            views.setTextViewText(R.id.widgetConnectDeviceName, modelname);

        }

        // Every connect path reaches this, so visibility and enabled button art are applied
        // whether or not a model name was read.
        views.setViewVisibility(R.id.widgetDeviceName, View.INVISIBLE);
        views.setViewVisibility(R.id.widgetConnectDeviceName, View.VISIBLE);

        //view enable model
        views.setImageViewResource(R.id.widgetSilkMinus, R.drawable.a_widget_silk_vol_minus);
        views.setImageViewResource(R.id.widgetSilkVol, R.drawable.a_widget_silk_vol_plus);
        views.setImageViewResource(R.id.widgetSilkPower, R.drawable.a_widget_silk_power);

        // Pushes the views to every instance of this provider, as disconnectAction does.
        widgetManager.updateAppWidget(widget, views);

    }


}
