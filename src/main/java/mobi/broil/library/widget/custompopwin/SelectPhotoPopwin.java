/*
 * Builds a vertical list of three rows in code, and sizes the window to full width and wrapped
 * height. The two choice rows share the caller's listener, which tells them apart by the tag
 * strings set in item. The cancel row only dismisses. Focus, outside touch and a background
 * drawable together let a tap outside, or the back key, close the popup. Showing and positioning
 * the popup happen outside this class.
 */
package mobi.broil.library.widget.custompopwin;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Bottom popup with "拍照" (tag "take_photo"), "从相册选择" (tag "gallery") and "取消"; the two choices go to the given listener.
 */
public class SelectPhotoPopwin extends PopupWindow {

    public enum AddType {
        AVATAR_CAMARE, AVATAR_GALLERY, PHOTO_CAMERA, PHOTO_GALLERY
    }

    /**
     * Kept because item and dp both need a context after the super call.
     */
    private final Activity activity;

    public SelectPhotoPopwin(Activity activity, View.OnClickListener listener) {
        super(activity);
        this.activity = activity;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFF2F2F2);

        TextView takePhoto = item("拍照", "take_photo");
        // The listener receives the row view; v.getTag() is "take_photo" here and "gallery" for
        // the next row. Dismissing after a choice is left to the listener.
        takePhoto.setOnClickListener(listener);
        layout.addView(takePhoto, itemParams(0));

        TextView gallery = item("从相册选择", "gallery");
        gallery.setOnClickListener(listener);
        layout.addView(gallery, itemParams(1));

        TextView cancel = item("取消", "cancel");
        // Only this row dismisses the popup by itself.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The first row gets a 0 margin, the second a raw 1 px and this row dp(8). The gaps let
        // the layout's grey background show through, which sets the cancel row apart as its own
        // block.
        layout.addView(cancel, itemParams(dp(8)));

        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // On older platform versions, outside-touch dismissal only works when the popup has a
        // background drawable, so a transparent one is set.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private TextView item(String text, String tag) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTag(tag);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(0xFF333333);
        textView.setBackgroundColor(Color.WHITE);
        return textView;
    }

    /**
     * topMargin is in raw pixels, and callers convert with dp where needed. Every row is 50dp
     * high.
     */
    private LinearLayout.LayoutParams itemParams(int topMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        params.topMargin = topMargin;
        return params;
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }
}
