/*
 * Cursor control screen that forwards each flick direction, long press, enter touch, back key and
 * network change from its base class to a UsbCursorViewModel. initView creates the model, which
 * the lifecycle methods then need. The order is: onResume posts a delayed state check, onPause
 * cancels it, and onDestroy saves state and cleans the root view.
 */
package com.draratro.esremote.str;

import android.view.View;

import com.draratro.esremote.str.viewmodel.UsbCursorViewModel;

public class UsbCursorActivity extends AbstractCursorControlActivity {

    private UsbCursorViewModel model;

    /**
     * カーソル操作画面のレイアウトID。
     */
    protected int getViewLayoutId() {
        return R.layout.view_simplecursor_basic;
    }

    /**
     * 画面遷移してきたときの初期化処理。 onCreate（）からViewLayoutと一緒に呼び出される。
     */
    protected void initView() {
        super.initView();
        model = new UsbCursorViewModel(this);
    }

    public void finish() {
        super.finish();
    }

    /**
     * 画面がバックグラウンドから戻ってきたときに呼び出される。
     */
    protected void onResume() {
        super.onResume();

        if(!isBackground) {
            model.resumeViewModel();
            // Posts one call to checkPlayerFunc four seconds after resuming, unless the screen is
            // flagged as in the background; onPause removes it if it is still pending.
            mhandler.postDelayed(chkStateThread, 4000L);
            System.gc();
        }
    }

    /**
     * 画面が一時停止するときにコールされる。
     */
    protected void onPause() {
        super.onPause();

        mhandler.removeCallbacks(chkStateThread);
        model.pauseViewModel();
    }

    /**
     * 画面が終了するときにコールされる。
     */
    protected void onDestroy() {
        super.onDestroy();

        // State is saved here on destroy rather than in finish, which only calls the superclass.
        model.saveEnd();

        View cursorView = findViewById(R.id.root_simplecursor_basic);
        cleanupView(cursorView);

        System.gc();
    }

    Runnable chkStateThread = new Runnable() {
        public void run() {
            model.checkPlayerFunc();
        }
    };

    /**
     * Each gesture hook from the base class forwards directly to the model method with the same
     * name.
     */
    @Override
    protected void DownFlickerAction() {
        model.DownFlickerAction();
    }

    @Override
    protected void UpFlickerAction() {
        model.UpFlickerAction();
    }

    @Override
    protected void RightFlickerAction() {
        model.RightFlickerAction();
    }

    @Override
    protected void LeftFlickerAction() {
        model.LeftFlickerAction();
    }

    @Override
    protected void LongPushAction() {
        model.LongPushAction();
    }

    @Override
    protected void EnterTouchAction() {
        model.EnterTouchAction();
    }

    @Override
    protected void BackKeyDownAction() {
        model.onBackKeyDownAction();
    }

    @Override
    protected void forcedEndTask() {
        model.onForcedEndTask();
    }

    @Override
    protected void InputSelectChangeAction() {
        model.onInputSelectChangeAction();
    }

    @Override
    protected void wifiConnected() {
        super.wifiConnected();
        model.wifiConnected();
    }

    @Override
    protected void wifiDisconnected() {
        super.wifiDisconnected();
        model.wifiDisconnected();
    }

    @Override
    protected void networkConnected() {
        super.networkConnected();
        model.networkConnected();
    }

    @Override
    protected void networkDisconnected() {
        super.networkDisconnected();
        model.networkDisconnected();
    }

    @Override
    protected void AlertDialogAction(int resId) {
        showDialog(resId);
    }
}
