package com.oblalia.mahakalvaani;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * One digit of the date of birth; HomeFragment moves the focus between these fields.
 */
public class AmarSingleCharEditText extends AppCompatEditText {

    public AmarSingleCharEditText(Context context) {
        super(context);
    }

    public AmarSingleCharEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
