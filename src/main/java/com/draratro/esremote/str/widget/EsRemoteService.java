/*
 * Drives the home-screen widget's four buttons from a started service. Each start builds the
 * widget's RemoteViews and wires the app, power, minus and plus buttons to PendingIntents that
 * start this same service again with distinct actions. It optionally sets the connected-device
 * label from extras, runs the handler for the incoming action, and pushes the views to every
 * instance of EsRemoteWidgetProvider. The app button opens InitializeActivity, while the other
 * three only send an AMP_COMMAND broadcast carrying string codes as extras.
 */
package com.draratro.esremote.str.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.draratro.esremote.str.InitializeActivity;
import com.draratro.esremote.str.R;
import com.draratro.esremote.utils.ResourceUtils;

/**
 * [概要] 	ウィジェット上のボタンアクションを処理する（受信部）
 * [備考]	STR用ウィジェットの処理をする
 */
public class EsRemoteService extends Service {

    /**
     * アプリボタン用のアクション定数
     */
    private static final String ACTION_BTNCLICK_APPBUTTON 	= "ACTION_BTNCLICK.APPBUTTON";

    /**
     * POWERボタン用のアクション定数
     */
    private static final String ACTION_BTNCLICK_POWERBUTTON 	= "ACTION_BTNCLICK.POWERBUTTON";

    /**
     * MINUSボタン用のアクション定数
     */
    private static final String ACTION_BTNCLICK_MINUSBUTTON 	= "ACTION_BTNCLICK.MINUSBUTTON";

    /**
     * PLUSボタン用のアクション定数
     */
    private static final String ACTION_BTNCLICK_PLUSBUTTON 	= "ACTION_BTNCLICK.PLUSBUTTON";

    /**
     * AppWidgetManager
     */
    private AppWidgetManager manager;

    /**
     * Service開始時に呼び出されるメソッド
     *
     * @param intent 呼び出したインテント
     * @param startId 開始ID
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        manager = AppWidgetManager.getInstance(this);
        // A fresh RemoteViews is built on every start and holds only what this call sets, so the
        // click wiring must be applied each time before the update at the end.
        RemoteViews views = new RemoteViews(this.getPackageName(), R.layout.es_remote_widget);

        //送信するアクション用のインテントを生成
        Intent intentApp = new Intent(ACTION_BTNCLICK_APPBUTTON, null, this, EsRemoteService.class);
        Intent intentPower = new Intent(ACTION_BTNCLICK_POWERBUTTON, null, this, EsRemoteService.class);
        Intent intentMinus = new Intent(ACTION_BTNCLICK_MINUSBUTTON, null, this, EsRemoteService.class);
        Intent intentPlus = new Intent(ACTION_BTNCLICK_PLUSBUTTON, null, this, EsRemoteService.class);

        //インテントをPendingIntentに変換してviewとマッピング
        PendingIntent pendingIntentApp = PendingIntent.getService(this, 0, intentApp, 0);
        // All four use request code 0 and no flags, yet they stay separate PendingIntents because
        // their actions differ and PendingIntent matching compares the action.
        PendingIntent pendingIntentPower = PendingIntent.getService(this, 0, intentPower, 0);
        PendingIntent pendingIntentMinus = PendingIntent.getService(this, 0, intentMinus, 0);
        PendingIntent pendingIntentPlus = PendingIntent.getService(this, 0, intentPlus, 0);

        views.setOnClickPendingIntent(R.id.widgetAppButton, pendingIntentApp);
        views.setOnClickPendingIntent(R.id.widgetPowerButton, pendingIntentPower);
        views.setOnClickPendingIntent(R.id.widgetMinusButton, pendingIntentMinus);
        views.setOnClickPendingIntent(R.id.widgetPlusButton, pendingIntentPlus);



        // A null intent skips the label and dispatch, but the views are still published below.
        // Intents from the button taps carry no extras, so for them modelname is null and only the
        // action branch runs.
        if (intent == null) {
			/* nop */
        } else {
            String modelname = intent.getStringExtra("EsRemoteWidgetProvider_MODELNAME");

            // Defaults to true when the extra is absent, so a missing status shows the real model
            // name rather than the demo text.
            boolean isStart = intent.getBooleanExtra("EsRemoteWidgetProvider_APPSTATUS", true);

            ResourceUtils.setLogText("TAG", "widget modelname:" + modelname);

            //モデル名をセット
            if(null != modelname ){
                // When the app reports it is not in a normal start, the label shows the
                // text_modelnamedemo string instead of the model name.
                if(isStart){// アプリ通常起動
                    views.setTextViewText(R.id.widgetConnectDeviceName, modelname);
                }
                else {// デモモードなど
                    views.setTextViewText(R.id.widgetConnectDeviceName, ResourceUtils.getString(R.string.text_modelnamedemo) );
                }
            }

            //アクションにより処理を振り分け
            if (ACTION_BTNCLICK_APPBUTTON.equals(intent.getAction())) {
                // At most one handler runs per start; an action matching none of the constants,
                // such as the provider's update start, which has no action, just refreshes the
                // widget.
                appButtonClickAction(views);
            } else if (ACTION_BTNCLICK_POWERBUTTON.equals(intent.getAction())) {
                powerButtonClickAction(views);
            } else if (ACTION_BTNCLICK_MINUSBUTTON.equals(intent.getAction())) {
                minusButtonClickAction(views);
            } else if (ACTION_BTNCLICK_PLUSBUTTON.equals(intent.getAction())) {
                plusButtonClickAction(views);
            }

        }

        // Updating by ComponentName applies these views to every placed instance of the provider,
        // not to one widget id.
        ComponentName widget = new ComponentName(this, EsRemoteWidgetProvider.class);
        manager.updateAppWidget(widget, views);
    }

    /**
     * バインドする
     *
     * @param intent Intent
     * @return null
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    /**
     * アプリボタンのクリックアクション
     *
     * @param views RemoteViews
     */
    private void appButtonClickAction(RemoteViews views){

        Intent intent = new Intent(this, InitializeActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        // FLAG_ACTIVITY_NEW_TASK is required because a Service context has no task of its own, and
        // RESET_TASK_IF_NEEDED brings an existing task forward as a launcher tap would.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        startActivity(intent);


    }

    /**
     * パワーボタンのクリックアクション
     *
     * @param views RemoteViews
     */
    private void powerButtonClickAction(RemoteViews views){

        Intent intent = new Intent();
        intent.putExtra( "TYPE" , "06" );
        intent.putExtra( "CTRL" , "24" );

        //アンプコマンド送信用のブロードキャストアクション
        intent.setAction("com.draratro.esremote.str.comm.action.AMP_COMMAND");
        // The broadcast is implicit and reaches any receiver registered for the AMP_COMMAND
        // action, with TYPE and CTRL as string codes.
        sendBroadcast(intent);

    }

    /**
     * マイナスボタンのクリックアクション
     *
     * @param views RemoteViews
     */
    private void minusButtonClickAction(RemoteViews views){

        Intent intent = new Intent();
        intent.putExtra( "TYPE" , "03" );
        intent.putExtra( "ZONE" , "00" );

        //アンプコマンド送信用のブロードキャストアクション
        intent.setAction("com.draratro.esremote.str.comm.action.AMP_COMMAND");
        // Same action as the power button, but with TYPE and ZONE instead of CTRL; the plus button
        // differs from this only in its TYPE code.
        sendBroadcast(intent);

    }

    /**
     * プラスボタンのクリックアクション
     *
     * @param views RemoteViews
     */
    private void plusButtonClickAction(RemoteViews views){

        Intent intent = new Intent();
        intent.putExtra( "TYPE" , "02" );
        intent.putExtra( "ZONE" , "00" );

        //アンプコマンド送信用のブロードキャストアクション
        intent.setAction("com.draratro.esremote.str.comm.action.AMP_COMMAND");
        sendBroadcast(intent);

    }


}
