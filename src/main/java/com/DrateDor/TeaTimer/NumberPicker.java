/*
 * A vertical compound view that inflates its own layout, made of one input field and the increment
 * and decrement buttons, and reads its bounds from the numberpicker styleable. Bounds default to 0
 * and Integer.MAX_VALUE when not set. Every write goes through setCurrent and every read through
 * getCurrent, and both clamp to the range. The buttons therefore step from the clamped value and
 * stop at either end.
 */
package com.DrateDor.TeaTimer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A whole number from startRange to endRange, typed in or stepped with the + and - buttons.
 */
public class NumberPicker extends LinearLayout implements View.OnClickListener {

    private final int startRange;
    private final int endRange;
    private final EditText input;

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.number_picker, this, true);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.numberpicker);
        startRange = a.getInt(R.styleable.numberpicker_startRange, 0);
        endRange = a.getInt(R.styleable.numberpicker_endRange, Integer.MAX_VALUE);
        a.recycle();

        input = (EditText) findViewById(R.id.timepicker_input);
        // Every picker's input has this id, so saved texts would overwrite each other.
        input.setSaveEnabled(false);
        findViewById(R.id.increment).setOnClickListener(this);
        findViewById(R.id.decrement).setOnClickListener(this);
        // Must follow the lookup of input, since setCurrent writes into it.
        setCurrent(startRange);
    }

    /**
     * A value outside the range is taken as the nearest end.
     */
    public void setCurrent(int current) {
        input.setText(String.valueOf(Math.max(startRange, Math.min(endRange, current))));
    }

    public int getCurrent() {
        String text = input.getText().toString();
        // Empty text reads as startRange, and typed text outside the range is clamped on reading:
        // with a range of 0 to 59, typing 75 reads as 59.
        return text.isEmpty() ? startRange : Math.max(startRange, Math.min(endRange, Integer.parseInt(text)));
    }

    @Override
    public void onClick(View v) {
        // At endRange the + button computes endRange + 1, which setCurrent clamps back, so the
        // value stays where it is.
        setCurrent(getCurrent() + (v.getId() == R.id.increment ? 1 : -1));
    }
}
