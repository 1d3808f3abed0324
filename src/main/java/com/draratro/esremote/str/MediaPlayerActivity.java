/*
 * Shows a now-playing screen. initView looks up the track image, text and button views, scales the
 * artwork and text to the screen width, and then hands everything to a MediaPlayerViewModel.
 * Resume and pause follow the same pattern as the other content screens: the model is resumed and
 * a state check is scheduled on mhandler after 4 seconds, and on pause the check is removed and
 * the model is paused. Pause also recycles any held bitmap. Saved and restored instance state is
 * delegated entirely to the model.
 */
package com.draratro.esremote.str;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratro.esremote.str.viewmodel.MediaPlayerViewModel;
import com.draratro.esremote.utils.ViewHelper;

public class MediaPlayerActivity extends AbstractContentsActivity {
    public final static String INTENT_SERVER_BROWSEID       = "MediaPlayerActivity.BROWSEID";
    public final static String INTENT_SERVER_NAME           = "MediaPlayerActivity.NAME";
    public final static String INTENT_SERVER_MOVEMENT_SCREENID  = "BrowseServersActivity.INTENT_SERVER_MOVEMENT_SCREENID";
    public LinearLayout mediaSongNameLayout;
    public LinearLayout mediaArtNameLayout;
    public ImageView mediaAlbumNameImage;
    public ImageView mediaArtNameImage;
    public ImageView mediaSongNameImage;
    public TextView artistNameText;
    public TextView songNameText;
    public TextView albumNameText;
    public Button previousButton;
    public Button playButton;
    public Button pauseButton;
    public Button stopButton;
    public Button nextButton;
    public TextView trackNumberText;
    public ImageView playImage;
    public LinearLayout watchLayout;
    public LinearLayout listenLayout;
    public ProgressBar progress;
    public ImageView trackImage;
    public ImageView trackImage_music;
    /**
     * This field holds the artwork bitmap. onPause recycles it and sets it back to null whenever
     * it is non-null.
     */
    public Bitmap bitmap;
    public RelativeLayout playButtonLayout;
    public RelativeLayout pauseButtonLayout;
    public RelativeLayout stopButtonLayout;
    private MediaPlayerViewModel model;

	@Override
	protected int getViewLayoutId() {
		return R.layout.view_mediaplayer;
	}

	@Override
	protected void initView() {
		super.initView();
		watchLayout = (LinearLayout)ViewHelper.findView(this, R.id.watchLayout);
		listenLayout = (LinearLayout)ViewHelper.findView(this, R.id.listenLayout);
		trackImage = (ImageView)ViewHelper.findView(this, R.id.trackImage);
		trackImage_music = (ImageView)ViewHelper.findView(this, R.id.trackImage_music);

        //　画面の横幅に合わせて表示させる
        DisplayMetrics dm = new DisplayMetrics();
        // dm.widthPixels and dm.density feed both scale factors below.
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        ViewGroup.LayoutParams  prm = trackImage.getLayoutParams();
        // This factor is the screen width in pixels divided by the layout width of trackImage. It
        // assumes the layout gives a fixed positive pixel width. For example, a 480 px layout on a
        // 1080 px screen gives 2.25.
        float fitVal = (float)dm.widthPixels/prm.width;
        prm.width = dm.widthPixels;
        // The height is scaled by the same factor to keep the aspect ratio. Compound assignment on
        // an int truncates, so 300 × 2.25 becomes 675.
        prm.height *= fitVal;
        trackImage.setLayoutParams(prm);
        trackImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // fitVal is reused here as the screen width in dp divided by 360. A 1080 px screen at
        // density 3 gives 1.0; a 1440 px screen at density 3 gives 480 dp, or about 1.333. This
        // second value also drives the text scaling below.
        fitVal = dm.widthPixels / 360f / dm.density;
        prm = trackImage_music.getLayoutParams();
        // The music artwork is scaled equally in both directions, with truncation to int, so
        // narrower screens shrink it too.
        prm.width *= fitVal;
        prm.height *= fitVal;
        trackImage_music.setLayoutParams(prm);
        trackImage_music.setScaleType(ImageView.ScaleType.FIT_CENTER);
        
        mediaSongNameLayout  = (LinearLayout)ViewHelper.findView(this, R.id.mediaSongNameLayout);
        mediaArtNameLayout = (LinearLayout)ViewHelper.findView(this, R.id.mediaArtNameLayout);
        mediaAlbumNameImage = (ImageView)ViewHelper.findView(this, R.id.mediaAlbumNameImage);
        mediaArtNameImage = (ImageView)ViewHelper.findView(this, R.id.mediaArtNameImage);
        mediaSongNameImage = (ImageView)ViewHelper.findView(this, R.id.mediaSongNameImage);
        artistNameText = (TextView)ViewHelper.findView(this, R.id.artistNameText);
        songNameText = (TextView)ViewHelper.findView(this, R.id.songNameText);
        albumNameText = (TextView)ViewHelper.findView(this, R.id.albumNameText);
        previousButton = (Button)ViewHelper.findView(this, R.id.previousButton);
        playButton = (Button)ViewHelper.findView(this, R.id.playButton);
        pauseButton = (Button)ViewHelper.findView(this, R.id.pauseButton);
        stopButton = (Button)ViewHelper.findView(this, R.id.stopButton);
        nextButton = (Button)ViewHelper.findView(this, R.id.nextButton);

        playButtonLayout = (RelativeLayout)ViewHelper.findView(this, R.id.playButtonLayout);
        pauseButtonLayout = (RelativeLayout)ViewHelper.findView(this, R.id.pauseButtonLayout);
        stopButtonLayout = (RelativeLayout)ViewHelper.findView(this, R.id.stopButtonLayout);

        playImage = (ImageView)ViewHelper.findView(this,R.id.playImage);
        trackNumberText = (TextView)ViewHelper.findView(this, R.id.trackNumberText);

        progress = (ProgressBar)ViewHelper.findView(this,R.id.connectionProgress);
        

        // Text and icons are enlarged only on screens wider than 360 dp. Narrower screens keep
        // their layout sizes, while the artwork above has already been resized either way.
        if (fitVal > 1) {
            /* テキストサイズ */
            artistNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,         artistNameText.getTextSize() * fitVal);
            songNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,           songNameText.getTextSize() * fitVal);
            albumNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,          albumNameText.getTextSize() * fitVal);
            trackNumberText.setTextSize(TypedValue.COMPLEX_UNIT_PX,        trackNumberText.getTextSize() * fitVal);


            /* アイコンサイズをテキストサイズに合わせる */
            prm = mediaArtNameImage.getLayoutParams();
            prm.width  = (int)artistNameText.getTextSize();
            prm.height = (int)artistNameText.getTextSize();
            mediaArtNameImage.setLayoutParams(prm);
            
            prm = mediaSongNameImage.getLayoutParams();
            prm.width  = (int)artistNameText.getTextSize();
            prm.height = (int)artistNameText.getTextSize();
            mediaSongNameImage.setLayoutParams(prm);
            
            prm = mediaAlbumNameImage.getLayoutParams();
            prm.width  = (int)artistNameText.getTextSize();
            prm.height = (int)artistNameText.getTextSize();
            mediaAlbumNameImage.setLayoutParams(prm);
            
            prm = playImage.getLayoutParams();
            prm.width  = (int)artistNameText.getTextSize();
            prm.height = (int)artistNameText.getTextSize();
            playImage.setLayoutParams(prm);
        }
		// The model is built only after every view field has been assigned and resized.
		model = new MediaPlayerViewModel(this);
	}


	@Override
    protected void onResume() {
        super.onResume();

        // バックグラウンド中でなければ表示を更新
        if (isBackground == false) {
            model.resumeViewModel();
            
            // 4秒後に状態監視を開始する
            mhandler.postDelayed(chkStateThread, 4000);
            System.gc();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The pending check is cancelled before the model pauses, so it cannot run against a
        // paused model.
        mhandler.removeCallbacks(chkStateThread);
        model.pauseViewModel();
        //Bitmapを破棄する
        if(bitmap != null) {
            // After recycle the bitmap cannot be drawn, so both image views are cleared as well as
            // the field.
            bitmap.recycle();
            bitmap = null;
            trackImage_music.setImageDrawable(null);
            trackImage.setImageDrawable(null);
            
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cleanupView(findViewById(R.id.root_mediaplayer));
        System.gc();
    }


    /* 監視スレッド */
    Runnable chkStateThread = new Runnable() {        
        @Override
        public void run() {
            model.checkPlayerFunc();
        }
        
    };
    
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
        showDialog(id);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Everything this screen keeps across recreation is written by the model into outState.
        model.SaveInstanceState(outState);
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        
        // The model reads back the same bundle it filled in SaveInstanceState.
        model.RestoreInstanceState(savedInstanceState);
    }
    
}
