/*
 * A TextView that adds nothing, with only the two-argument constructor that XML layout inflation
 * calls.
 */
package io.virtualapp.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The label on an app row.
 */
public class LabelView extends TextView {
    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
