/*
 * Layout helpers. One sizes a ListView to show every row at once by measuring each adapter row.
 * The other sets a SwipeRefreshLayout's spinner and can fire its refresh listener by reading a
 * private field through reflection.
 */
package mobi.broil.library.utils;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;

/**
 * View helpers.
 */
public class ViewUtil {

    /**
     * Sets the list's height to the sum of its rows, for a list inside another scrolling view.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView, Context context) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // The width is 0 before the first layout pass, so the screen width stands in.
        int width = listView.getWidth() > 0 ? listView.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
        // AT_MOST caps each row at the list width, so long text wraps and is measured at its real
        // multi-line height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView builds a new row for every index, so the cost grows with the row
            // count.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, heightSpec);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n−1 dividers. For example, 3 rows of 50 px with 2 px dividers give 154.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * Shows or hides the spinner and, when notify is true, calls the layout's OnRefreshListener.
     */
    public static void setRefreshing(SwipeRefreshLayout layout, boolean refreshing, boolean notify) {
        // setRefreshing on its own only changes the spinner and never calls the listener.
        layout.setRefreshing(refreshing);
        if (notify) {
            try {
                // Relies on the private field name "mListener". If it is missing or unreadable,
                // the call throws IllegalStateException.
                Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
                field.setAccessible(true);
                SwipeRefreshLayout.OnRefreshListener listener = (SwipeRefreshLayout.OnRefreshListener) field.get(layout);
                if (listener != null) {
                    listener.onRefresh();
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
