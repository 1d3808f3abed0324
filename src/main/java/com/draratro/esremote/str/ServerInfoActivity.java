/*
 * Shows details for one server: a thumbnail plus name, model name, manufacturer, IP address and
 * four item text fields, all filled by a ServerInfoViewModel. initView looks up the views and
 * rescales them to the screen width in dp relative to 360 dp, then builds the model last. The
 * thumbnail always follows the scale factor, while text widths and font sizes are only ever
 * enlarged. Lifecycle, key, network and dialog events are forwarded to the model as in the other
 * content screens.
 */
package com.draratro.esremote.str;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratro.esremote.str.viewmodel.ServerInfoViewModel;
import com.draratro.esremote.utils.ViewHelper;

public class ServerInfoActivity extends AbstractContentsActivity {
    /**
     * These are intent extra keys, presumably read by the model when it loads a server; this class
     * never reads them itself.
     */
    public final static String INTENT_UUID         = "ServerInfoActivity.UUID";
    public final static String INTENT_TITLE_NAME   = "ServerInfoActivity.TITLE";
    
    public ImageView  thumbnailImage;       //イメージ表示領域
    public TextView   serverInfoText_Name;      //名前テキスト表示領域
    public TextView   serverInfoText_modelName; //機種名テキスト表示領域
    public TextView   serverInfoText_manufacturer;
    public TextView   serverInfoText_ipaddress;

    public TextView textServerInfoItem1;
    public TextView textServerInfoItem2;
    public TextView textServerInfoItem3;
    public TextView textServerInfoItem4;
    private ServerInfoViewModel model;

	@Override
	protected int getViewLayoutId() {
		return R.layout.view_serverinfo;
	}

	@Override
	protected void initView() {
		super.initView();
	    thumbnailImage = (ImageView) ViewHelper.findView(this, R.id.thumbnailImage);
        serverInfoText_Name = (TextView) ViewHelper.findView(this, R.id.serverInfoText_Name);
        serverInfoText_modelName = (TextView) ViewHelper.findView(this, R.id.serverInfoText_modelName);
        serverInfoText_manufacturer = (TextView) ViewHelper.findView(this, R.id.serverInfoText_manufacturer);
        serverInfoText_ipaddress = (TextView) ViewHelper.findView(this, R.id.serverInfoText_ipaddress);
        textServerInfoItem1 = (TextView) ViewHelper.findView(this, R.id.textServerInfoItem1);
        textServerInfoItem2 = (TextView) ViewHelper.findView(this, R.id.textServerInfoItem2);
        textServerInfoItem3 = (TextView) ViewHelper.findView(this, R.id.textServerInfoItem3);
        textServerInfoItem4 = (TextView) ViewHelper.findView(this, R.id.textServerInfoItem4);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        // サムネイル画像のサイズを画面幅に合わせる
        float fitVal = dm.widthPixels / 360f / dm.density;
        ViewGroup.LayoutParams  prm = thumbnailImage.getLayoutParams();
        // The thumbnail is scaled in both directions even when fitVal is below 1. On a 320 dp
        // screen the factor is about 0.889, so a 200 px thumbnail becomes 177 px after int
        // truncation.
        prm.height *= fitVal;
        prm.width *= fitVal;
        thumbnailImage.setLayoutParams(prm);


        // Text fields and fonts are enlarged only on screens wider than 360 dp. Narrower screens
        // keep their layout sizes, so text is never shrunk.
        if (fitVal > 1) {
            /* テキストフィールドの倍率を変更する。 */
            prm = serverInfoText_Name.getLayoutParams();
            // Only widths are scaled here; each field keeps the height its layout sets.
            prm.width *= fitVal;
            serverInfoText_Name.setLayoutParams(prm);

            prm = serverInfoText_modelName.getLayoutParams();
            prm.width *= fitVal;
            serverInfoText_modelName.setLayoutParams(prm);

            prm = serverInfoText_manufacturer.getLayoutParams();
            prm.width *= fitVal;
            serverInfoText_manufacturer.setLayoutParams(prm);

            prm = serverInfoText_ipaddress.getLayoutParams();
            prm.width *= fitVal;
            serverInfoText_ipaddress.setLayoutParams(prm);

            prm = textServerInfoItem1.getLayoutParams();
            prm.width *= fitVal;
            textServerInfoItem1.setLayoutParams(prm);

            prm = textServerInfoItem2.getLayoutParams();
            prm.width *= fitVal;
            textServerInfoItem2.setLayoutParams(prm);

            prm = textServerInfoItem3.getLayoutParams();
            prm.width *= fitVal;
            textServerInfoItem3.setLayoutParams(prm);

            prm = textServerInfoItem4.getLayoutParams();
            prm.width *= fitVal;
            textServerInfoItem4.setLayoutParams(prm);

            /* フォントの表示を変更する。 */
            serverInfoText_Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, serverInfoText_Name.getTextSize() * fitVal);
            serverInfoText_modelName.setTextSize(TypedValue.COMPLEX_UNIT_PX, serverInfoText_modelName.getTextSize() * fitVal);
            serverInfoText_manufacturer.setTextSize(TypedValue.COMPLEX_UNIT_PX, serverInfoText_manufacturer.getTextSize() * fitVal);
            serverInfoText_ipaddress.setTextSize(TypedValue.COMPLEX_UNIT_PX, serverInfoText_ipaddress.getTextSize() * fitVal);
            textServerInfoItem1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textServerInfoItem1.getTextSize() * fitVal);
            textServerInfoItem2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textServerInfoItem2.getTextSize() * fitVal);
            textServerInfoItem3.setTextSize(TypedValue.COMPLEX_UNIT_PX, textServerInfoItem3.getTextSize() * fitVal);
            textServerInfoItem4.setTextSize(TypedValue.COMPLEX_UNIT_PX, textServerInfoItem4.getTextSize() * fitVal);
        }
		// The model is built only after every view has been looked up and resized.
		model = new ServerInfoViewModel(this);
	}

	@Override
	protected void onResume() {
		// Garbage collection is requested before the base class resume runs.
		System.gc();
		super.onResume();
		// バックグラウンド中でなければ表示を更新
		if (isBackground == false) {
		    // The model is refreshed only when isBackground is false.
		    model.resumeViewModel();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
        model.pauseViewModel();
        System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The root view is cleaned up only after the base class has handled destruction.
		cleanupView(findViewById(R.id.root_serverinfo));
		System.gc();
	}

	// 戻るキー押下時処理
	protected void BackKeyDownAction(){
		model.onBackKeyDownAction();
	}

	// 画面マスクの解除を待たず遷移したときにfinishする。
	protected void forcedEndTask(){
		model.onForcedEndTask();
	}

	// 入力切替通知取得時の処理
	protected void InputSelectChangeAction(){
		model.onInputSelectChangeAction();
	}

	// WIFIコネクション
    protected void wifiConnected(){
        super.wifiConnected();
        model.wifiConnected();
    }

 // WIFIデイスコネクション
    protected void wifiDisconnected(){
        super.wifiDisconnected();
        model.wifiDisconnected();
    }

 // ネットワークコネクション（どの回線でもコネクションすればこれがくる）
    protected void networkConnected(){
        super.networkConnected();
        model.networkConnected();
    }

 // ネットワークディスコネクション（すべての回線でディスコネクトするとこれがくる）
    protected void networkDisconnected(){
        super.networkDisconnected();
        model.networkDisconnected();
    }

    protected void AlertDialogAction(int id) {
        // showDialog(id) passes the id to the activity's managed dialog handling.
        showDialog(id);
    }
}
