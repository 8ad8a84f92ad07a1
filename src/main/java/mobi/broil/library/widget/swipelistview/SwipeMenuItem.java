package mobi.broil.library.widget.swipelistview;

import android.content.Context;

/**
 * One item of a SwipeMenu: its background drawable and its width in pixels.
 */
public class SwipeMenuItem {

    int background;

    int width;

    public SwipeMenuItem(Context context) {
    }

    public void setBackground(int resId) {
        this.background = resId;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
