/*
 * Binds each lighting row of a list to its LightingItem and turns presses on the row into light
 * commands. getView inflates or reuses the row, fills the image, name, level slider and preset
 * marker, hides the sliders for switch-type lights, scales sizes to the screen width, and attaches
 * three listeners built for that row. The button listener toggles the light, the slider listener
 * tracks dragged levels and sends the rounded level on release, and the touch listener consumes
 * presses far from the thumb. With the demo setting on, levels go to ApplicationSetting and the
 * button animates in steps; otherwise EsRemoteComm.setLight is called with a 1-based light number.
 */
package com.draratro.esremote.str.viewadapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draratro.esremote.str.EsRemoteComm;
import com.draratro.esremote.str.R;
import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.str.entity.LightingItem;
import com.draratro.esremote.str.viewadapter.item.ListItem;
import com.draratro.esremote.utils.SoundEffects;

import java.util.List;

public class LightingListAdapter extends ArrayAdapter<ListItem> {

    /**
     * Image height recorded on the first bind that sees it at zero; scaling below runs only while
     * a row's image height still equals it, so a recycled row that was already enlarged is not
     * enlarged again.
     */
    private int before_size = 0;

    /**
     * Level sent with button commands for dimmer lights, outside the 0 to 100 slider range; switch
     * lights are sent 0 or 100 instead.
     */
    private static final int LIGHT_CONTROL_DIMMER_BY_BUTTON = 127;
    private static final int LIGHT_CONTROL_SWITCH_BY_BUTTON_OFF = 0;
    private static final int LIGHT_CONTROL_SWITCH_BY_BUTTON_ON = 100;

    private static final int LIGHT_TYPE_SWITCH = 0;
    private static final int LIGHT_TYPE_DIMMER = 1;

    private Activity mActivity;

    private LayoutInflater mInflater;

    private ApplicationSetting mSetting;

    /**
     * Shared by every row's touch listener: set by a touch near the thumb and cleared by the next
     * such ACTION_UP.
     */
    boolean onTouchFlag = false;

    public LightingListAdapter(Activity activity, List<ListItem> objects) {
        super(activity, 0, objects);
        mActivity = activity;
        mSetting = new ApplicationSetting(activity);
        mInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Listeners are rebuilt on every bind, so they capture this position and these row views and
     * replace those left on a recycled view.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ListItem item = getItem(position);

        if (view == null) {
            view = mInflater.inflate(R.layout.list_item_lighting, null);
        }
        // Rows whose item is not a lighting item are returned as inflated or recycled, with no
        // content set.
        if (item.isLightingItem()) {
            final LightingItem lightingItem = (LightingItem) item;

            final ImageView lightingImage = (ImageView) view.findViewById(R.id.lightingImage);
            lightingImage.setImageResource(R.drawable.a_light_image_on);

            final TextView lightingText = (TextView) view.findViewById(R.id.lightingText);
            lightingText.setText(lightingItem.getLightName());

            final SeekBar lightingSlider = (SeekBar) view.findViewById(R.id.lightingSlider);
            final SeekBar lightingSliderDot = (SeekBar) view.findViewById(R.id.lightingSliderDot);
            final TextView lightingSliderText = (TextView) view.findViewById(R.id.lightingSliderText);
            final TextView lightingSliderTextDot = (TextView) view.findViewById(R.id.lightingSliderTextDot);
            final Button lightingButton = (Button) view.findViewById(R.id.lightingButton);
            final LinearLayout SeekBarTop = (LinearLayout) view.findViewById(R.id.SeekBarTop);
            final LinearLayout SeekBarBtm = (LinearLayout) view.findViewById(R.id.SeekBarBtm);

            // The main slider shows the current level; the disabled dot slider only marks the
            // preset level.
            lightingSlider.setProgress(lightingItem.getDemmerLevel());
            // Key steps of 5 match the 5-step rounding done by toNumRound.
            lightingSlider.setKeyProgressIncrement(5);
            lightingSlider.setOnSeekBarChangeListener(getLightingSliderAction(position, lightingImage, lightingButton, lightingSliderText));
            lightingSlider.setOnTouchListener(getLightingSliderTouchAction());
            lightingSliderDot.setProgress(lightingItem.getPresetLevel());
            lightingSliderDot.setEnabled(false);
            lightingSliderText.setText(lightingItem.getDemmerLevel() + "%");
            lightingButton.setOnClickListener(getClickListenerAction(position, lightingImage, lightingSlider, lightingSliderText));
            // A switch light shows only image, name and button; any other type value shows both
            // slider bars.
            if (lightingItem.getLightType() == LIGHT_TYPE_SWITCH) {
                SeekBarTop.setVisibility(View.GONE);
                SeekBarBtm.setVisibility(View.GONE);
            } else {
                SeekBarTop.setVisibility(View.VISIBLE);
                SeekBarBtm.setVisibility(View.VISIBLE);
            }
            // An on light's image opacity follows its level (50 gives alpha 127); an off light's
            // image is fully transparent whatever its level.
            if (lightingItem.getLightSwitch() == 1) {
                lightingImage.setAlpha(toAlpha(lightingItem.getDemmerLevel()));
                lightingButton.setBackgroundResource(R.drawable.a_lighting_button_on);
            } else {
                lightingImage.setAlpha(0);
                lightingButton.setBackgroundResource(R.drawable.a_lighting_button_off);
            }

            DisplayMetrics metrics = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Screen width in dp over a 360 dp baseline, e.g. 1080 px at density 2.0 gives 1080 /
            // 360 / 2 = 1.5, while 1080 px at density 3.0 gives 1.0 and no enlargement.
            float fitVal = ((float) metrics.widthPixels / 360) / metrics.density;

            ViewGroup.LayoutParams prm = lightingImage.getLayoutParams();

            if (before_size == 0) {
                before_size = prm.height;
            }

            // Sizes are multiplied in place, which is why this runs only while the image still has
            // the recorded unscaled height.
            if (fitVal > 1 && before_size == prm.height) {

                // scale image size
                prm = lightingImage.getLayoutParams();
                // The compound assignment truncates back to int, e.g. 101 * 1.5 gives 151.
                prm.height *= fitVal;
                prm.width *= fitVal;
                lightingImage.setLayoutParams(prm);
                // scale seekbar size
                prm = lightingSlider.getLayoutParams();
                prm.height *= fitVal;
                prm.width *= fitVal;
                lightingSlider.setLayoutParams(prm);
                // scale seekbar dot size
                prm = lightingSliderDot.getLayoutParams();
                prm.height *= fitVal;
                prm.width *= fitVal;
                lightingSliderDot.setLayoutParams(prm);
                // scale slider_text size
                prm = lightingSliderText.getLayoutParams();
                prm.width *= fitVal;
                lightingSliderText.setLayoutParams(prm);
                // scale slider_text_dot size
                prm = lightingSliderTextDot.getLayoutParams();
                prm.width *= fitVal;
                lightingSliderTextDot.setLayoutParams(prm);
                // scale button size
                prm = lightingButton.getLayoutParams();
                prm.height *= fitVal;
                prm.width *= fitVal;
                lightingButton.setLayoutParams(prm);
                // change text size
                lightingSliderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (lightingSliderText.getTextSize() * fitVal));
                lightingSliderTextDot.setTextSize(TypedValue.COMPLEX_UNIT_PX, (lightingSliderTextDot.getTextSize() * fitVal));
                lightingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (lightingText.getTextSize() * fitVal));

                // resize thumb image //
                int width = this.resizeThumb(view, lightingSlider, metrics.density * fitVal);

                lightingSlider.setPadding(width / 2, 0, width / 2, 0);
                lightingSliderDot.setPadding(width / 2, 0, width / 2, 0);

            } else {
                // Without enlargement, an unchanged row only gets its thumb scaled by density.
                if (before_size == prm.height) {
                    float fitVal2 = metrics.density;

                    // resize thumb image //
                    int width = this.resizeThumb(view,
                            lightingSlider, fitVal2);

                    lightingSlider.setPadding(width / 2, 0, width / 2, 0);
                    lightingSliderDot.setPadding(width / 2, 0, width / 2, 0);
                }
            }

        }
        return view;
    }

    /**
     * Decodes the thumb resource on each call, scales both sides by fitVal with truncation (20 by
     * 30 at 1.5 becomes 30 by 45), installs it on the main slider only and returns the scaled
     * width for padding.
     */
    private int resizeThumb(View view, SeekBar lightingSlider, float fitVal) {
        Bitmap orgBitmap = BitmapFactory.decodeResource(view.getResources(),
                R.drawable.a_light_slider_point);
        int resizeScaleWidth = (int) (orgBitmap.getWidth() * fitVal);
        int resizeScaleHeight = (int) (orgBitmap.getHeight() * fitVal);

        Bitmap resizeBitmap = Bitmap.createScaledBitmap(orgBitmap, resizeScaleWidth, resizeScaleHeight, true);

        // slider image
        BitmapDrawable bitmapDrawAbel2 = new BitmapDrawable(resizeBitmap);
        lightingSlider.setThumb(bitmapDrawAbel2);

        return resizeScaleWidth;
    }

    /**
     * Builds the button listener for one row; the item is fetched once here, so the listener keeps
     * acting on that item object.
     */
    private android.view.View.OnClickListener getClickListenerAction(final int position,
                                                                     final ImageView lightingImage,
                                                                     final SeekBar lightingSlider,
                                                                     final TextView lightingSliderText) {

        final LightingItem target = (LightingItem) getItem(position);

        return new android.view.View.OnClickListener() {

            // preVal is the end level of the demo fade-in, reloaded from the preset on each press;
            // modSize is the step in percent and delayTime the milliseconds between steps.
            int preVal = 0;
            int modSize = 5;
            int delayTime = 150;

            // Runs the demo animation on the thread that built it: message 1 steps the level up,
            // message 2 steps it down, message 0 cancels both, and each step re-posts itself until
            // its end level.
            Handler handler = new Handler(){
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if(msg.what == 0) {
                        //Operation stop
                        handler.removeMessages(1);
                        handler.removeMessages(2);
                    }else{
                        if (msg.what == 1) {
                            //Increase brightness
                            handler.removeMessages(2);
                            // The demo store receives the end level before the fade reaches it.
                            mSetting.setLightDemo(position, preVal);

                            int nowVal = lightingSlider.getProgress();
                            // A switch light jumps straight to 100 in one step instead of fading.
                            if (target.getLightType() == LIGHT_TYPE_SWITCH) {
                                nowVal = LIGHT_CONTROL_SWITCH_BY_BUTTON_ON;
                            } else {
                                nowVal = nowVal + modSize;
                                nowVal = toNumRound(nowVal);
                            }

                            lightingImage.setAlpha(toAlpha(nowVal));
                            lightingSliderText.setText(nowVal + "%");
                            lightingSlider.setProgress(nowVal);

                            // Stepping stops once the level is no longer below preVal, e.g. from 0
                            // with preset 50 it goes 5, 10, up to 50 in ten steps, then stores 50
                            // in the item; with preset 0 it still makes one step to 5.
                            if (nowVal < preVal) {
                                handler.sendEmptyMessageDelayed(1, delayTime);
                            } else {
                                target.setDemmerLevel(nowVal);
                            }
                        }else{
                            if (msg.what == 2) {
                                //Decrease intensity
                                handler.removeMessages(1);

                                int nowVal = lightingSlider.getProgress();
                                if (target.getLightType() == LIGHT_TYPE_SWITCH) {
                                    nowVal = LIGHT_CONTROL_SWITCH_BY_BUTTON_OFF;
                                } else {
                                    nowVal = nowVal - modSize;
                                    nowVal = toNumRound(nowVal);
                                }

                                lightingImage.setAlpha(toAlpha(nowVal));
                                lightingSliderText.setText(nowVal + "%");
                                lightingSlider.setProgress(nowVal);

                                // The fade-out steps down by 5 until 0, then records 0 in the demo
                                // store.
                                if (nowVal > 0) {
                                    handler.sendEmptyMessageDelayed(2, delayTime);
                                } else {
                                    mSetting.setLightDemo(position, 0);
                                }
                            }
                        }
                    }
                }
            };

            @Override
            public void onClick(View v) {
                // The slider's progress, not the item's switch flag, decides the direction: a
                // slider at 0 means the press turns the light on, any positive value turns it off.
                if (lightingSlider.getProgress() <= 0) {
                    SoundEffects.playTap();

                    preVal = target.getPresetLevel();

                    if (mSetting.getDemoStatus()) {
                        // demo on
                        ((Button) v).setBackgroundResource(R.drawable.a_lighting_button_on);
                        // The button turns on at once while the handler fades the level in.
                        handler.sendEmptyMessage(1);
                    } else {
                        // Outside demo, a dimmer is sent 127 and its item takes the preset level;
                        // a switch is sent 100 and its item takes 100.
                        int btnLevel = LIGHT_CONTROL_SWITCH_BY_BUTTON_ON;
                        if (target.getLightType() == LIGHT_TYPE_DIMMER) {
                            btnLevel = LIGHT_CONTROL_DIMMER_BY_BUTTON;
                            target.setDemmerLevel(preVal);
                        } else {
                            btnLevel = LIGHT_CONTROL_SWITCH_BY_BUTTON_ON;
                            target.setDemmerLevel(LIGHT_CONTROL_SWITCH_BY_BUTTON_ON);
                        }
                        // Lights are numbered from 1 in the command, so position 0 is light 1.
                        EsRemoteComm.setLight(position + 1, 1, btnLevel);
                    }

                } else {
                    SoundEffects.playTap();

                    if (mSetting.getDemoStatus()) {
                        // demo off
                        ((Button) v).setBackgroundResource(R.drawable.a_lighting_button_off);
                        handler.sendEmptyMessage(2);
                    } else {
                        int btnLevel = LIGHT_CONTROL_SWITCH_BY_BUTTON_OFF;
                        if (target.getLightType() == LIGHT_TYPE_DIMMER) {
                            btnLevel = LIGHT_CONTROL_DIMMER_BY_BUTTON;
                        }
                        EsRemoteComm.setLight(position + 1, 0, btnLevel);
                    }

                    // The item level is cleared at once in both modes, before a demo fade-out has
                    // finished.
                    target.setDemmerLevel(0);
                }
            }
        };
    }

    /**
     * Builds the slider listener for one row, capturing its item, image, button and text.
     */
    private SeekBar.OnSeekBarChangeListener getLightingSliderAction(final int position,
                                                                     final ImageView lightingImage,
                                                                     final Button lightingButton,
                                                                     final TextView lightingSliderText) {
        final LightingItem target = (LightingItem) getItem(position);

        return new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags count; setProgress calls from getView and the demo handler
                // report fromUser as false and skip this.
                if (fromUser) {
                    // Rounds to the nearest 5, e.g. 42 gives 40 and 43 gives 45.
                    int val = toNumRound(progress);

                    target.setDemmerLevel(val);

                    lightingImage.setAlpha(toAlpha(val));
                    lightingSliderText.setText(String.valueOf(val) + "%");
                    if (val > 0) {
                        lightingButton.setBackgroundResource(R.drawable.a_lighting_button_on);
                    } else {
                        lightingButton.setBackgroundResource(R.drawable.a_lighting_button_off);
                    }
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // On release the rounded level goes to the demo store or the light; the switch flag is
            // 1 for any raw progress above 0.
            public void onStopTrackingTouch(SeekBar seekBar) {

                int lightswitch = 0;
                if (seekBar.getProgress() > 0) {
                    lightswitch = 1;
                }

                if (mSetting.getDemoStatus()) {
                    mSetting.setLightDemo(position, toNumRound(seekBar.getProgress()));
                }else{
                    EsRemoteComm.setLight(position + 1, lightswitch, toNumRound(seekBar.getProgress()));
                }
            }
        };
    }

    /**
     * Maps the touch x to a slider value as x / width * max; e.g. width 400, max 100 and x 200
     * give 50, which with progress 40 lies inside the open range 20 to 60 and passes to the
     * SeekBar, while touches outside it are consumed so the thumb does not jump.
     */
    private View.OnTouchListener getLightingSliderTouchAction() {
        return new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                boolean catchTouch = false;
                //Consume touches that are not near the current thumb position
                int p = (int) (event.getX() / ((SeekBar) v).getWidth() * ((SeekBar) v).getMax());
                if (p < (((SeekBar) v).getProgress() + 20) && p > (((SeekBar) v).getProgress() - 20)) {
                    // An ACTION_UP after a near touch clears focus and resets the flag; false is
                    // still returned so the SeekBar gets the up event.
                    if (onTouchFlag && event.getAction() == MotionEvent.ACTION_UP) {

                        v.clearFocus();
                        onTouchFlag = false;
                    } else {
                        onTouchFlag = true;
                        catchTouch = false;
                    }
                } else {
                    catchTouch = true;
                }
                return catchTouch;
            }

        };
    }

    /**
     * Maps a 0 to 100 level to 0 to 255 with truncation: 50 gives 127, 100 gives 255.
     */
    private int toAlpha(int level) {
        return (int) (2.55 * level);
    }

    /**
     * Remainders 3 and 4 round up and 0 to 2 round down, then the result is clamped to 0 to 100:
     * 97 gives 95, 98 gives 100, 103 gives 105 clamped to 100, and -3 gives 0.
     */
    private int toNumRound(int number) {
        int newNum = number - (number % 5);
        if ((number % 5) > 2) {
            newNum = number + 5 - (number % 5);
        }
        if (newNum < 0) {newNum = 0;}
        if (newNum > 100) {newNum = 100;}
        return newNum;
    }
}
