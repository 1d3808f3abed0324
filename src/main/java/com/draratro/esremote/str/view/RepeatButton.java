package com.draratro.esremote.str.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Cursor arrow button of the full cursor screens; the repeat behaviour is RepeatButtonImageView's.
 */
public class RepeatButton extends RepeatButtonImageView {

    public RepeatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
