/*
 * An AlertDialog that holds up to three NumberPicker rows, each with an optional label, all hidden
 * until their setters configure them. Each setNumberPicker method stores the caller's listener and
 * sets the range, value, increment and a 100 ms repeat interval. It then shows the picker and
 * attaches a status listener keyed by row name. When a picker reports a settled change, that keyed
 * listener forwards the picker's current value to the row's callback. The single close button
 * plays a sound, calls onCloseDlg on the first row's callback and dismisses the dialog, while the
 * three values are saved to and restored from the instance-state Bundle under the row keys.
 */
package com.draratro.esremote.str.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.draratro.esremote.str.R;
import com.draratro.esremote.utils.SoundEffects;
import com.draratro.esremote.utils.ViewHelper;

/** * Numberpickerダイアログ */
public class NumberPickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
    private NumberPicker mNumberPickerFirst;
    private NumberPicker mNumberPickerSecond;
    private NumberPicker mNumberPickerThird;

    private TextView mNumberPickerFirstText;
    private TextView mNumberPickerSecondText;
    private TextView mNumberPickerThirdText;

    /**
     * Used both to route status changes to the right row and as Bundle keys for saved state.
     */
    private static final String NUMBER_FIRST = "number_first";
    private static final String NUMBER_SECOND = "number_second";
    private static final String NUMBER_THIRD = "number_third";

    /**
     * onNumberSet is called once per settled change, either after the tap debounce or when a long
     * press ends; onCloseDlg is called from the close button.
     */
    public interface OnNumberSetListener {
        /** 値が設定されました */
        public void onNumberSet(float number);

        public void onCloseDlg();
    }

    /**
     * Each stays null until its row's setter is called; the routing listener skips rows whose
     * callback is null.
     */
    private OnNumberSetListener mCallbackFirst = null;
    private OnNumberSetListener mCallbackSecond = null;
    private OnNumberSetListener mCallbackThird = null;

    public NumberPickerDialog(Context context) {

        super(context);

        // ボタン設置
        setButton(DialogInterface.BUTTON_POSITIVE, context.getText(R.string.dialog_button_close), this);
        // A resource id of 0 means the dialog shows no icon.
        setIcon(0);

        // レイアウトロード
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; setView hands the tree to the AlertDialog.
        View view = inflater.inflate(R.layout.number_picker_dialog, null);
        setView(view);

        mNumberPickerFirst = (NumberPicker) ViewHelper.findView(view, R.id.number_picker_first);
        mNumberPickerSecond = (NumberPicker) ViewHelper.findView(view, R.id.number_picker_second);
        mNumberPickerThird = (NumberPicker) ViewHelper.findView(view, R.id.number_picker_third);

        // NumberPickerを非表示化
        mNumberPickerFirst.setVisibility(View.GONE);
        mNumberPickerSecond.setVisibility(View.GONE);
        mNumberPickerThird.setVisibility(View.GONE);

        mNumberPickerFirstText = (TextView) ViewHelper.findView(view, R.id.number_picker_first_text);
        mNumberPickerSecondText = (TextView) ViewHelper.findView(view, R.id.number_picker_second_text);
        mNumberPickerThirdText = (TextView) ViewHelper.findView(view, R.id.number_picker_third_text);

        // テキストを非表示化
        mNumberPickerFirstText.setVisibility(View.GONE);
        mNumberPickerSecondText.setVisibility(View.GONE);
        mNumberPickerThirdText.setVisibility(View.GONE);

    }

    /** NumberPickerを設置 */
    public void setNumberPickerFirst(OnNumberSetListener callBack, float number, float rangeMin, float rangeMax, float inc) {
        mCallbackFirst = callBack;
        mNumberPickerFirst.setMinValue(rangeMin);
        mNumberPickerFirst.setMaxValue(rangeMax);
        // setValue does not clamp, so a start value outside the range is shown as given until the
        // first button step.
        mNumberPickerFirst.setValue(number);
        mNumberPickerFirst.setIncrement(inc);
        // NumberPickerのイベント
        mNumberPickerFirst.setOnLongPressUpdateInterval(100);
        // NumberPickerの表示
        mNumberPickerFirst.setVisibility(View.VISIBLE);
        // The listener is attached last, so setting up the row sends no notification.
        mNumberPickerFirst.setStatusChange(getStatusChangeAction(NUMBER_FIRST));
    }

    /**
     * SetNumberPicker Second
     */
    public void setNumberPickerSecond(OnNumberSetListener callBack, float number, float rangeMin, float rangeMax, float inc) {
        mCallbackSecond = callBack;
        mNumberPickerSecond.setMinValue(rangeMin);
        mNumberPickerSecond.setMaxValue(rangeMax);
        mNumberPickerSecond.setValue(number);
        mNumberPickerSecond.setIncrement(inc);
        // NumberPickerのイベント
        mNumberPickerSecond.setOnLongPressUpdateInterval(100);
        // NumberPickerの表示
        mNumberPickerSecond.setVisibility(View.VISIBLE);
        mNumberPickerSecond.setStatusChange(getStatusChangeAction(NUMBER_SECOND));
    }

    /**
     * SetNumberPicker Third
     */
    public void setNumberPickerThird(OnNumberSetListener callBack, float number, float rangeMin, float rangeMax, float inc) {
        mCallbackThird = callBack;
        mNumberPickerThird.setMinValue(rangeMin);
        mNumberPickerThird.setMaxValue(rangeMax);
        mNumberPickerThird.setValue(number);
        mNumberPickerThird.setIncrement(inc);
        // NumberPickerのイベント
        mNumberPickerThird.setOnLongPressUpdateInterval(100);
        // NumberPickerの表示
        mNumberPickerThird.setVisibility(View.VISIBLE);
        mNumberPickerThird.setStatusChange(getStatusChangeAction(NUMBER_THIRD));
    }

    public void setTextNumberPickerFirst(CharSequence text) {
        mNumberPickerFirstText.setText(text);
        // テキストを表示
        mNumberPickerFirstText.setVisibility(View.VISIBLE);
    }

    public void setTextNumberPickerSecond(CharSequence text) {
        mNumberPickerSecondText.setText(text);
        // テキストを表示
        mNumberPickerSecondText.setVisibility(View.VISIBLE);
    }

    public void setTextNumberPickerThird(CharSequence text) {
        mNumberPickerThirdText.setText(text);
        // テキストを表示
        mNumberPickerThirdText.setVisibility(View.VISIBLE);
    }

    /**
     * Only mCallbackFirst is told of the close, so setNumberPickerFirst must have been called
     * before this button is pressed.
     */
    public void onClick(DialogInterface dialog, int which) {
        SoundEffects.playBackCancel();
        mCallbackFirst.onCloseDlg();
        dialog.dismiss();
    }

    /**
     * The key chooses the row. The value is read back from that picker rather than from the number
     * argument, which holds the same value, and the view argument is ignored.
     */
    public NumberPicker.OnStatusChangeListener getStatusChangeAction(final String key) {
        return new NumberPicker.OnStatusChangeListener() {
            public void onStatusChange(View v, float number) {
                if (key.equals(NUMBER_FIRST)) {
                    if (mCallbackFirst != null) {
                        mNumberPickerFirst.clearFocus();
                        mCallbackFirst.onNumberSet(mNumberPickerFirst.getValue());
                    }
                } else if (key.equals(NUMBER_SECOND)) {
                    if (mCallbackSecond != null) {
                        mNumberPickerSecond.clearFocus();
                        mCallbackSecond.onNumberSet(mNumberPickerSecond.getValue());
                    }
                } else if (key.equals(NUMBER_THIRD)) {
                    if (mCallbackThird != null) {
                        mNumberPickerThird.clearFocus();
                        mCallbackThird.onNumberSet(mNumberPickerThird.getValue());
                    }
                }
            }
        };
    }

    /** 画面回転時に値を保存します */
    @Override
    public Bundle onSaveInstanceState() {
        // All three values are saved even for rows never configured; those are still 0.
        Bundle state = super.onSaveInstanceState();
        state.putFloat(NUMBER_FIRST, mNumberPickerFirst.getValue());
        state.putFloat(NUMBER_SECOND, mNumberPickerSecond.getValue());
        state.putFloat(NUMBER_THIRD, mNumberPickerThird.getValue());
        return state;
    }

    /** 画面回転後に値を復元します */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getFloat returns 0 for a missing key. The values are restored through setValue, which
        // neither clamps nor triggers any listener.
        float numberf = savedInstanceState.getFloat(NUMBER_FIRST);
        float numbers = savedInstanceState.getFloat(NUMBER_SECOND);
        float numbert = savedInstanceState.getFloat(NUMBER_THIRD);

        mNumberPickerFirst.setValue(numberf);
        mNumberPickerSecond.setValue(numbers);
        mNumberPickerThird.setValue(numbert);
    }

}
