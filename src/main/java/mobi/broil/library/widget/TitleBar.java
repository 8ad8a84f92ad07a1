/*
 * Builds a fixed-height bar entirely in code, placing four child views with RelativeLayout rules.
 * The left image and left text share one left-aligned slot, so setLeftImageView and setLeftTitle
 * each hide the other, and whichever runs last wins. The title stays centred on the bar whichever
 * side views are showing. setLeftClick puts one listener on both left views, so a click keeps
 * working across a switch between them.
 */
package mobi.broil.library.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar: a left image or text, a centred title and a right text; the side views show once set.
 */
public class TitleBar extends RelativeLayout {

    /**
     * Shares its slot with leftTextView; after either left setter runs, exactly one of the two is
     * visible.
     */
    private final ImageView leftImageView;

    private final TextView leftTextView;

    private final TextView titleView;

    private final TextView rightTextView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A background already set through attrs, for example android:background in XML, is kept;
        // the default colour applies only when none was given.
        if (getBackground() == null) {
            setBackgroundColor(0xFF1E88E5);
        }
        // dp converts density-independent pixels to pixels, so 48dp is 96 px at density 2.0. The
        // side views use the same 48dp height, so their touch area covers the bar's minimum
        // height.
        setMinimumHeight(dp(48));
        int padding = dp(12);

        leftImageView = new ImageView(context);
        leftImageView.setPadding(padding, 0, padding, 0);
        // Hidden until setLeftImageView runs, so an unused left slot takes no space and gets no
        // clicks.
        leftImageView.setVisibility(GONE);
        LayoutParams leftImageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        leftImageParams.addRule(ALIGN_PARENT_LEFT);
        leftImageParams.addRule(CENTER_VERTICAL);
        addView(leftImageView, leftImageParams);

        leftTextView = sideText(context, padding);
        LayoutParams leftTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        leftTextParams.addRule(ALIGN_PARENT_LEFT);
        leftTextParams.addRule(CENTER_VERTICAL);
        addView(leftTextView, leftTextParams);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Caps the title at screen width minus 160dp, so a long title ellipsizes instead of
        // running under the side views. For example, a 1080 px screen at density 3.0 gives 1080 −
        // 480 = 600 px. The cap is computed once from the screen width, not from the bar's own
        // width.
        titleView.setMaxWidth(getResources().getDisplayMetrics().widthPixels - dp(160));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        rightTextView = sideText(context, padding);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightTextView, rightParams);
    }

    /**
     * Shared style for both side text views. They start GONE and appear only when their setter
     * runs.
     */
    private TextView sideText(Context context, int padding) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(padding, 0, padding, 0);
        textView.setVisibility(GONE);
        return textView;
    }

    /**
     * The int cast truncates rather than rounds: 12dp at density 1.33 is 15.96, which becomes 15
     * px.
     */
    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Hides the left text because both left views sit in the same left-aligned slot.
     */
    public void setLeftImageView(int resId) {
        leftImageView.setImageResource(resId);
        leftImageView.setVisibility(VISIBLE);
        leftTextView.setVisibility(GONE);
    }

    public void setLeftTitle(String title) {
        leftTextView.setText(title);
        leftTextView.setVisibility(VISIBLE);
        leftImageView.setVisibility(GONE);
    }

    /**
     * Resolves the resource to a String and goes through the String overload, so this path also
     * makes the view visible.
     */
    public void setRightTitle(int resId) {
        setRightTitle(getContext().getString(resId));
    }

    /**
     * The right slot holds only this view, so nothing else needs hiding.
     */
    public void setRightTitle(String title) {
        rightTextView.setText(title);
        rightTextView.setVisibility(VISIBLE);
    }

    public String getRightTitle() {
        return rightTextView.getText().toString();
    }

    /**
     * Sets the same listener on both left views. It therefore works whichever left setter ran
     * last, even if this is called before them.
     */
    public void setLeftClick(View.OnClickListener listener) {
        leftImageView.setOnClickListener(listener);
        leftTextView.setOnClickListener(listener);
    }

    /**
     * The right view is GONE until setRightTitle runs, and until then this listener cannot fire.
     */
    public void setRightClick(View.OnClickListener listener) {
        rightTextView.setOnClickListener(listener);
    }
}
