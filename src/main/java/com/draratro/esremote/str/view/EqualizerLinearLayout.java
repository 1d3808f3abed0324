/*
 * Draws an equalizer response as a white curve over a translucent gray fill, built from three
 * fixed shapes (a falling step for bass, a bell for mid, a rising step for treble) weighted by the
 * gains held in eTone. Each onDraw derives integer scales from the size given to
 * setEqualizerDisplaySize, recomputes all three shapes over x from -10 to 10, and turns their
 * weighted sum into screen points in EQcurve. It then strokes the curve and fills the area between
 * it and the horizontal line at the center offset. The tone setters only store values; a redraw
 * comes from invalidate. Speaker group constants are also mapped to two-character strings.
 */
package com.draratro.esremote.str.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class EqualizerLinearLayout extends LinearLayout {

    //ドロー領域サイズ
    private float drowEqualizerWidth_dip = 0f;
    private float drowEqualizerHeight_dip = 0f;

    //ドローポイントオフセット
    private float drowPoint_OffsetCenter_dip = 0f;
    private float drowPoint_OffsetLeft_dip = 0f;
    //定義
    private EqualizerTone eTone = new EqualizerTone();
    /**
     * Holds one of the speaker_group constants; it is only read back through getSpeaker and
     * getSpeakerStr and does not affect drawing.
     */
    private int speaker = speaker_group_all;

    //イコライザー数値
    public static final int tone_group_all = 0;
    public static final int tone_group_bass = 1;
    public static final int tone_group_mid = 2;
    public static final int tone_group_treble = 3;

    //スピーカー設定数値
    public static final int speaker_group_all = 0;
    public static final int speaker_group_front = 1;
    public static final int speaker_group_center = 2;
    public static final int speaker_group_sursb = 3;
    public static final int speaker_group_fronthigh = 4;

    //カーブの制御変数
    private static final double average    = 0.0;//中心
    private static final double variance   = 2.0;//分散
    private static final double inclination = 1.3;//BASSカーブ傾き
    private static final double bassshift   = 3.8;//baseカーブのシフト量
    private static final double trebleshift = -3.8;//TREBLEカーブのシフト量
    private static final double a1 =  0.985;//baseカーブ振幅
    private static final double a2 =  0.985;//treadleカーブ振幅

    //ポイント幅と数
    private int sampling = 100;//点の数
    public static final float minFrequency = -10;
    public static final float maxFrequency =  10;
    /**
     * The x range is 20 wide, so each of the 100 sampling steps advances x by 0.2.
     */
    private static final float bandFrequency = -minFrequency + maxFrequency;//描画する点の範囲
    public static final float minDecibel = -10;
    public static final float maxDecibel =  10;
    private static final float bandDecibel = -minDecibel + maxDecibel;
    /**
     * Each array has 200 slots, more than the at most 101 samples a shape loop writes; EQcurve
     * uses only its first 100 slots, as 50 x,y pairs.
     */
    private double[] basscurve  = new double[sampling * 2];
    private double[] midcurve   = new double[sampling * 2];
    private double[] treblecurve= new double[sampling * 2];
    private float[]  EQcurve    = new float[sampling * 2];
    /**
     * Pixels per x unit and per dB; both are replaced with truncated whole numbers on every draw.
     */
    private float xscale = 10f;//表示フレームのスケーリング
    private float yscale = 10f;
    /**
     * Multiplying by -1 makes a positive gain go up on screen, where y grows downward.
     */
    private int POINT_TURN_AROUND = -1;//x軸対称の描画の反転強制


    public EqualizerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EqualizerLinearLayout(Context context) {
        super(context);
    }


    /**
     *  イコライザーのカーブと背景を描画する。
	 */
     @Override
     protected void onDraw(Canvas canvas) {

         // Scales come first because getEQcurve uses them; group 0 with no redraw then refreshes
         // all three shapes.
         initDrow( canvas );
         setdrowPoint(0, false);

         getEQcurve(basscurve,midcurve,treblecurve);

         //カーブをドローする
         drowEqualizerLine(canvas);

         //イコライザーの背景を描画する。
         drowEqualizerbackground(canvas);
     }

     /**
      *  Draw init.
 	 */
	    private void initDrow( Canvas canvas ){
		    // Example: a width of 400 over the range of 20 gives xscale 20, while 390 gives 19.5
		    // truncated to 19. If the size was never set, both scales are 0 and every point
		    // collapses onto the offset point.
		    xscale = (int) (drowEqualizerWidth_dip/bandFrequency);
		    yscale = (int) (drowEqualizerHeight_dip/bandDecibel);
	    }

	    /**
         * 線でEqualizerのカーブを描画する。
		 * @param canvas
		 */
		public void drowEqualizerLine( Canvas canvas ) {
            Paint paint = new Paint();
		    paint.setColor(Color.WHITE);
		    paint.setStrokeWidth(4f);
		    paint.setStyle(Paint.Style.STROKE);
		    paint.setStrokeJoin(Paint.Join.ROUND);
    		Path path = new Path();
    		// Starting at the left edge at the first point's height makes the line reach x = 0
    		// even when the left offset is positive.
    		path.moveTo(0f,EQcurve[1]);
    		// Walks 50 pairs, taking x from each even slot and y from the odd slot after it.
    		for (int i = 0; i < sampling;){
    			path.lineTo(EQcurve[i],EQcurve[i+1]);
    			i = i + 2;
    		}
    		// Carries the line flat from the last point, at the height in slot 99, to the canvas's
    		// right edge.
    		path.lineTo(canvas.getWidth(), EQcurve[sampling - 1]);
    		canvas.drawPath(path, paint);

    		path.reset();
    		paint.reset();
    };



    /**
     * Equalizerのカーブの背景を描画します。
	 * @param canvas
	 */
	public void drowEqualizerbackground( Canvas canvas )
	{
	    // This fill is drawn after the curve, so the translucent gray lies on top of the white
	    // stroke.
	    Paint paint = new Paint();
		paint.setColor(Color.argb(128, 128, 128, 128));
		paint.setStrokeWidth(0f);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);

		Path path = new Path();
		path.moveTo(0f,EQcurve[1]);

		// The left polygon includes the pair at index 50, which sits at x = 0; with xscale 20 its
		// screen x is 10 × 20 + left offset, the same x as the corner added below when the width
		// is 400.
		for (int i = 0; i <= sampling/2;) {
			path.lineTo(EQcurve[i],EQcurve[i+1]);
			i = i + 2;
		}
		// Drops to the baseline at the middle and runs back to the left edge, so the fill covers
		// the area between curve and baseline, above it for a boost and below it for a cut.
		path.lineTo((drowEqualizerWidth_dip/2.0f)+drowPoint_OffsetLeft_dip, drowPoint_OffsetCenter_dip );
		path.lineTo(0f, drowPoint_OffsetCenter_dip);
		canvas.drawPath(path, paint);

		path.reset();

		// The right polygon runs from the baseline at the right edge to the baseline at the
		// middle, follows the curve from index 50 to the last point, then goes to the right edge
		// at that point's height.
		path.moveTo(canvas.getWidth(), drowPoint_OffsetCenter_dip);
		path.lineTo((drowEqualizerWidth_dip/2.0f)+drowPoint_OffsetLeft_dip, drowPoint_OffsetCenter_dip);
		for (int i = sampling/2; i < sampling;){
			path.lineTo(EQcurve[i],EQcurve[i+1]);
			i = i + 2;
		}
		path.lineTo(canvas.getWidth(), EQcurve[sampling - 1]);
		canvas.drawPath(path, paint);

		path.reset();
		paint.reset();
    };

  //渡したポイントを更新する。
    public  void invalidate(int target_tone_group)
    {
    	// Recomputes the named group's shape and schedules a redraw, though onDraw recomputes all
    	// three shapes anyway.
    	setdrowPoint(target_tone_group, true);
    };

    /**
     * 指定されたポイントを書き替えて、再描画する。
     * @param target_tone_group
     * @param isDrow
     */
    public void setdrowPoint( int target_tone_group, boolean isDrow ){

    	switch( target_tone_group ){
    		case tone_group_all:{

        		basscurve  = getBasscurve();
        		midcurve   = getMidcurve();
        		treblecurve= getTreblecurve();

	        	if( isDrow ){invalidate();}
		    	break;
    		}

    		case tone_group_bass:{
        		basscurve  = getBasscurve();

	        	if( isDrow ){invalidate();}
		    	break;
    		}
    		case tone_group_mid:{
	    		midcurve   = getMidcurve();

	        	if( isDrow ){invalidate();}

		    	break;
    		}
    		case tone_group_treble:{
    			treblecurve= getTreblecurve();

	        	if( isDrow ){invalidate();}

		    	break;
    		}

    		// An unknown group recomputes nothing and only redraws when asked to.
    		default:{

	        	if( isDrow ){invalidate();}
		    	break;
    		}
    	}
    };


    /**
	 * @return 100の座標群
	 */
    public double[] getBasscurve() {
        int i =0;
        // x is a float stepped by 0.2 from -10, so rounding decides whether x = 10 itself is
        // reached, giving 100 or 101 entries.
        for(float x = minFrequency; x <= maxFrequency; x = x + bandFrequency/sampling){
            // Logistic curve falling from about 1/0.985 ≈ 1.015 at low x toward 0 at high x; at x
            // = -3.8 it is 1/(0.985 × 2) ≈ 0.508, and inclination sets how steep the drop is.
            basscurve[i] = 1/(a1*(1+Math.exp(inclination*(x+bassshift))));
            i++;
        }
        return basscurve;
    }

    /**
	 * @return 100の座標群
	 */
    public double[] getMidcurve() {
    	int i = 0;
        for (float x = minFrequency; x <= maxFrequency; x = x + bandFrequency/sampling){
    	    // Bell curve peaking at 1/0.985 ≈ 1.015 at x = 0; at x = ±2 it falls to 1.015 × e^-0.5
    	    // ≈ 0.616.
    	    midcurve[i] = 1/a1*Math.exp(-1*(x-average)*(x-average)/(2*variance*variance));
    	    i++;
        }
        return midcurve;
    }

	/**
	 * @return 100の座標群
	 */
    public double[] getTreblecurve() {
 	    int i = 0;
	    for (float x = minFrequency; x <= maxFrequency; x = x + bandFrequency/sampling){
	    	// Mirror image of the bass curve: it rises with x and reaches half height at x = 3.8.
	    	treblecurve[i] = 1/(a2*(1+Math.exp(-1*inclination*(x+trebleshift))));
	    	i++;
 	    }
	    return treblecurve;
    }

    /**
	 * @return 200の座標群
	 */
    public float[] getEQcurve(final double[] InputBasscurve, final double[] InputMidcurve, final double[] InputTreblecurve) {
        for (int i = 0;  i < sampling;){
    	    // Pair i reads the shape values stored at index i, near x = -10 + 0.2 × i, and places
    	    // it at screen x 0.2 × i × xscale plus the left offset.
    	    EQcurve[i] = (bandFrequency/sampling) * i;
    	    EQcurve[i] = (EQcurve[i]* xscale) + drowPoint_OffsetLeft_dip;//Change to screen
    	    // Example at i = 50 (x ≈ 0) with bass 0, mid 5, treble 0 and yscale 10: the sum is 5 ×
    	    // 1.015 ≈ 5.08, which is flipped and scaled to about 50.8 above the center offset.
    	    EQcurve[i+1] = (float)(InputBasscurve[i]*eTone.bass + InputMidcurve[i]*eTone.mid  + InputTreblecurve[i]*eTone.treble);
    	    EQcurve[i+1] = (EQcurve[i+1])*POINT_TURN_AROUND * yscale + drowPoint_OffsetCenter_dip;//Change to screen
    	    i = i + 2;
        }
        return EQcurve;
    }


	/**
	 * @param dB
	 */
	public void setBass(float dB){
		// None of the tone setters redraws; call invalidate afterwards to show the change.
		eTone.bass = dB;
	};

	/**
	 * @return Bass(dB)
	 */
	public float getBass(){
		return eTone.bass;
	};

	public void setMid(float dB){
		eTone.mid = dB;
	};

	public float getMid(){
		return eTone.mid;
	};

	/**
	 * @param dB
	 */
	public void setTreble(float dB){
		eTone.treble = dB;
	};

	/**
	 * @return Treble(dB)
	 */
	public float getTreble(){
		return eTone.treble;
	};

	/**
	 * @param bass,treble
	 */
	public void setTone(float bass, float treble){
		// The two-value form always resets mid to 0.
		setTone(bass, 0f, treble);
	};

	/**
	 * @param bass,mid,treble
	 */
	public void setTone(float bass, float mid, float treble){
		eTone.bass = bass;
		eTone.mid = mid;
		eTone.treble = treble;
	};

	/**
	 * @param speaker
	 */
	public void setSpeaker(int speaker){
		this.speaker = speaker;
	};

	/**
	 * @return speaker定数
	 */
	public int getSpeaker(){
		return speaker;
	};

	public String getSpeakerStr(){
		return getSpeakerStr(speaker);
	};

	/**
	 * @return speakerコマンド情報
	 */
	public static String getSpeakerStr(int speaker){
        String speakerstr;
		// Any value outside the five constants gets the same string as the all group.
		switch( speaker ){
		case speaker_group_all:{
			speakerstr = "10";
	    	break;
		}
		case speaker_group_front:{
			speakerstr = "00";
	    	break;
		}
		case speaker_group_center:{
			speakerstr = "01";
	    	break;
		}
		case speaker_group_sursb:{
			speakerstr = "02";
	    	break;
		}
		case speaker_group_fronthigh:{
			speakerstr = "04";
	    	break;
		}
		default:{
			speakerstr = "10";
	    	break;
		}
		}
		return speakerstr;
	}

	/**
	 * Gains in dB that multiply the bass, mid and treble shapes when the curve is built.
	 */
	public class EqualizerTone {

	    public float bass    = 0f;
	    public float mid     = 0f;
	    public float treble  = 0f;

	}

    /**
     * 見せる領域の幅を更新する。
     * @param set_equalizer_width
     * @param set_equalizer_height
     */
    public void setEqualizerDisplaySize( float set_equalizer_width, float set_equalizer_height ){

        //ドロー領域サイズ
        drowEqualizerWidth_dip = set_equalizer_width;
        // Scales are derived from these values on the next draw, not here.
        drowEqualizerHeight_dip = set_equalizer_height;
        return;

    }

    /**
     * 描画するオフセット座標
     * @param dip_OffsetCenter
     * @param dip_OffsetLeft
     */
    public void setEqualizerOffsetPoint( float dip_OffsetCenter, float dip_OffsetLeft ){

        //ドローポイントオフセット
        drowPoint_OffsetCenter_dip = dip_OffsetCenter;
        // The left offset shifts every point's x; the center offset is the baseline y for 0 dB and
        // the edge of the fill.
        drowPoint_OffsetLeft_dip = dip_OffsetLeft;
        return;

    }


    /**
     * 設定された、Displayのサイズとオフセットポイントを取得する。
     */
    public float[] getEqualizerDisplayInfo(){

    	// A new array in the order width, height, center offset, left offset.
    	float[] buff =
    		{drowEqualizerWidth_dip,
    			drowEqualizerHeight_dip,
    			drowPoint_OffsetCenter_dip,
    			drowPoint_OffsetLeft_dip };

        return buff;

    }

}
