/*
 * A TextView that, in each constructor, re-sets its current text (including text from layout
 * attributes) as parsed HTML; text given to setText later is shown as it is.
 */
package com.oblalia.mahakalvaani;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class HtmlTextView extends AppCompatTextView {

    public HtmlTextView(Context context) {
        super(context);
        init();
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setText(Html.fromHtml(getText()+""));
    }

}
