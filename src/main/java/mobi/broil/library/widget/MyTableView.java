/*
 * Vertical list of tappable rows built in code. addBasicItem only records a title, an optional
 * subtitle and a colour resource, and nothing appears until commit() rebuilds every child view
 * from those records. Rows are separated by 1 px grey dividers, and a tap reports the row's index
 * to the current ClickListener. Records are never removed, so each commit draws every item added
 * so far.
 */
package mobi.broil.library.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical table of rows (a title and an optional coloured subtitle); commit() builds the rows.
 */
public class MyTableView extends LinearLayout {

    /**
     * items and colors are parallel lists that addBasicItem keeps in step, so index i in both
     * describes row i.
     */
    private final List<String[]> items = new ArrayList<>();

    private final List<Integer> colors = new ArrayList<>();

    private ClickListener clickListener;

    public MyTableView(Context context) {
        this(context, null);
    }

    public MyTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addBasicItem(String title) {
        // No subtitle and colour 0, so the row shows the title alone.
        addBasicItem(title, null, 0);
    }

    public void addBasicItem(String title, String subtitle, int colorRes) {
        items.add(new String[]{title, subtitle});
        colors.add(colorRes);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void commit() {
        // Removing all children first lets commit run again without duplicating rows.
        removeAllViews();
        int padding = dp(16);
        for (int i = 0; i < items.size(); i++) {
            // A divider goes before every row except the first, so n rows get n−1 dividers.
            if (i > 0) {
                View divider = new View(getContext());
                divider.setBackgroundColor(0xFFE0E0E0);
                addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
            }
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setBackgroundColor(Color.WHITE);
            row.setMinimumHeight(dp(48));
            row.setPadding(padding, 0, padding, 0);

            TextView title = new TextView(getContext());
            title.setText(items.get(i)[0]);
            title.setTextColor(0xFF333333);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Width 0 with weight 1 lets the title take whatever space the subtitle leaves.
            row.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

            // A null subtitle adds no view, and that row's colour is then unused.
            if (items.get(i)[1] != null) {
                TextView subtitle = new TextView(getContext());
                subtitle.setText(items.get(i)[1]);
                subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // 0 means no resource was given, so default grey is used; any other value is
                // resolved as a colour resource id.
                subtitle.setTextColor(colors.get(i) != 0 ? getResources().getColor(colors.get(i)) : 0xFF999999);
                row.addView(subtitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }

            // A final copy of i, so each row's listener reports its own index.
            final int index = i;
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so setClickListener works whether it is
                    // called before or after commit.
                    if (clickListener != null) {
                        clickListener.onClick(index);
                    }
                }
            });
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private int dp(float dp) {
        // Truncates without adding 0.5, so 16 dp at density 1.5 gives exactly 24, but fractional
        // results round down.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public interface ClickListener {

        void onClick(int index);
    }
}
