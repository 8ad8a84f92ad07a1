/*
 * LinearLayout subclass with no added behaviour. The two-argument constructor allows inflation
 * from XML.
 */
package mobi.broil.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout.
 */
public class BorderLinearLayout extends LinearLayout {

    public BorderLinearLayout(Context context) {
        super(context);
    }

    public BorderLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
