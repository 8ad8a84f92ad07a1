/*
 * Turns horizontal drags on rows into horizontal scrolling of a per-row container, while taps and
 * vertical drags go on to ListView as usual. setAdapter wraps the caller's adapter in MenuAdapter;
 * its getView builds a MenuLayout for each new row from a fresh SwipeMenu filled by the creator,
 * and reuses recycled rows. On ACTION_DOWN, onInterceptTouchEvent calls startGesture, which
 * records the start point and touched row and closes any open menu. On MOVE, checkSwipe decides
 * whether the gesture is a swipe; onTouchEvent then scrolls the row and snaps it open or shut on
 * UP. At most one row is tracked as open, in openView.
 */
package mobi.broil.library.widget.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows show the menu of its SwipeMenuCreator when swiped left. Each row is then a
 * ViewGroup holding the adapter's view (child 0) and the menu (child 1, a LinearLayout of the items in
 * index order). A tap on a row that shows no menu stays an ordinary item click; a touch elsewhere
 * while a menu is open closes it.
 */
public class SwipeMenuListView extends ListView {

    /**
     * Read by MenuAdapter on each getView, so it may be set after setAdapter. While it is null,
     * rows are the adapter's plain views and cannot swipe.
     */
    private SwipeMenuCreator menuCreator;

    private OnMenuItemClickListener onMenuItemClickListener;

    private final int touchSlop;

    private float downX;

    private float downY;

    /**
     * The row's scroll at ACTION_DOWN. Dragging an open row continues from its open offset instead
     * of jumping to zero.
     */
    private int startScroll;

    /**
     * True from the MOVE that checkSwipe accepts until UP or CANCEL. While it is true,
     * onTouchEvent consumes every event.
     */
    private boolean swiping;

    /**
     * Set when ACTION_DOWN closed an open menu. The rest of that gesture is swallowed, so the
     * closing tap neither clicks a row nor starts a swipe.
     */
    private boolean blocked;

    /**
     * The MenuLayout under the finger at ACTION_DOWN, or null if the touch hit no row or a child
     * that is not a MenuLayout.
     */
    private MenuLayout touchView;

    /**
     * Cleared whenever that row is closed, tapped away or recycled in getView.
     */
    private MenuLayout openView;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null stays null so the adapter can be cleared. Any other adapter is wrapped, even before
        // a menu creator is set.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // startGesture must run on every DOWN, before ListView sees it, so later MOVE checks
        // measure from this gesture's start. Returning true while blocked takes the gesture away
        // from child views.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startGesture(ev);
            if (blocked) {
                return true;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && checkSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Swallows everything until the gesture ends, then clears the flag.
        if (blocked) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                blocked = false;
            }
            return true;
        }
        // If the swipe is detected here rather than during interception, ListView has already
        // started tracking the gesture. Feeding it a copy turned into CANCEL ends its press or
        // click handling first. The copy comes from obtain's pool and is recycled.
        if (action == MotionEvent.ACTION_MOVE && !swiping && checkSwipe(ev)) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (swiping) {
            if (action == MotionEvent.ACTION_MOVE) {
                // Dragging left makes downX − x positive, which reveals the menu. For example,
                // startScroll 0, downX 400 and x 300 give 100, and scrollMenu clamps the result to
                // 0..menuWidth.
                touchView.scrollMenu(startScroll + (int) (downX - ev.getX()));
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swiping = false;
                // Snaps at the halfway point. With a 200 px menu, a release at 120 opens to 200
                // and records the row; a release at 90 closes it to 0.
                if (touchView.getScrollX() > touchView.menuWidth() / 2) {
                    touchView.scrollMenu(touchView.menuWidth());
                    openView = touchView;
                } else {
                    touchView.scrollMenu(0);
                    openView = null;
                }
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startGesture(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        blocked = false;
        touchView = null;
        int position = pointToPosition((int) downX, (int) downY);
        if (position != INVALID_POSITION) {
            // getChildAt takes an index among visible children, so the adapter position is made
            // relative to the first visible one.
            View child = getChildAt(position - getFirstVisiblePosition());
            if (child instanceof MenuLayout) {
                touchView = (MenuLayout) child;
            }
        }
        // The open menu stays open only if this touch is on that same row inside its visible menu.
        // The content is scrolled left by getScrollX, so the menu covers x from width − scrollX to
        // width: with width 1080 and scroll 200, that is x ≥ 880. Any other touch closes the menu
        // and blocks the gesture.
        if (openView != null && (openView != touchView || downX < openView.getWidth() - openView.getScrollX())) {
            openView.scrollMenu(0);
            openView = null;
            blocked = true;
        }
        startScroll = touchView == null ? 0 : touchView.getScrollX();
    }

    /**
     * The swipe starts only for a row with a measured menu wider than zero, when horizontal travel
     * exceeds both the slop and the vertical travel. With a slop of 16, dx −30 and dy 10 qualify,
     * while dx −30 and dy 40 do not. Once true, it stays true until onTouchEvent sees UP or
     * CANCEL.
     */
    private boolean checkSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (!swiping && !blocked && touchView != null && touchView.menuWidth() > 0
                && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            swiping = true;
            if (getParent() != null) {
                // Keeps an enclosing scrollable parent from taking over the horizontal drag
                // mid-swipe.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return swiping;
    }

    public interface OnMenuItemClickListener {

        /**
         * Return true to keep the menu open after the click. Returning false, or setting no
         * listener, scrolls the row closed.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * A row: the adapter's view, with the menu laid out beyond its right edge and shown by scrolling.
     */
    private class MenuLayout extends ViewGroup {

        /**
         * Always child 0, ahead of the menu; setContent swaps it in place.
         */
        private View content;

        private final LinearLayout menuView;

        /**
         * Refreshed on every getView, so a recycled row passes its current position to the menu
         * listener.
         */
        private int position;

        /**
         * Builds one plain View per item in index order, each as wide as its item and stretched to
         * the row height. An item with background 0 gets no background.
         */
        MenuLayout(View content, final SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            menuView = new LinearLayout(getContext());
            for (int i = 0; i < menu.items.size(); i++) {
                SwipeMenuItem item = menu.items.get(i);
                View itemView = new View(getContext());
                if (item.background != 0) {
                    itemView.setBackgroundResource(item.background);
                }
                itemView.setFocusable(false);
                final int index = i;
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onMenuItemClickListener == null
                                || !onMenuItemClickListener.onMenuItemClick(position, menu, index)) {
                            scrollMenu(0);
                            if (openView == MenuLayout.this) {
                                openView = null;
                            }
                        }
                    }
                });
                menuView.addView(itemView, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
            }
            setContent(content);
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        /**
         * Index 0 keeps the content ahead of the menu. A view with no layout params gets full
         * width and wrap-content height.
         */
        void setContent(View view) {
            if (content != null) {
                removeView(content);
            }
            content = view;
            if (view.getLayoutParams() == null) {
                addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            } else {
                addView(view, 0);
            }
        }

        /**
         * A measured value, so it is 0 before the first measure pass. checkSwipe therefore refuses
         * rows that are unmeasured or have no items.
         */
        int menuWidth() {
            return menuView.getMeasuredWidth();
        }

        /**
         * Clamps to 0..menuWidth: with a 200 px menu, −50 closes the row and 500 opens it to 200.
         */
        void scrollMenu(int x) {
            scrollTo(Math.max(0, Math.min(x, menuWidth())), 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The row's height comes from the content alone. The menu is measured with an
            // unspecified width, so it takes the sum of its item widths, and with exactly that
            // height.
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // Uses only the list's width, so the menu lies outside the row bounds and is reached
            // by scrolling.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = getMeasuredWidth();
            content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
            // Laid out just past the right edge, from width to width + menu width; a scroll of
            // menuWidth brings it fully into view.
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), getMeasuredHeight());
        }
    }

    /**
     * Wraps each row of the given adapter in a MenuLayout once a menu creator is set.
     */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // With no creator, rows pass through unchanged and swiping stays off.
            if (menuCreator == null) {
                return adapter.getView(position, convertView, parent);
            }
            MenuLayout layout;
            // A convertView that is not a MenuLayout, made while no creator was set, is not
            // reused. A recycled row is reset to closed, because the scroll offset belongs to the
            // view and would otherwise show an open menu on another item.
            if (convertView instanceof MenuLayout) {
                layout = (MenuLayout) convertView;
                layout.scrollMenu(0);
                if (openView == layout) {
                    openView = null;
                }
                // The inner adapter gets the old content as its convertView, so its own recycling
                // still works. A recycled row keeps the menu built when it was created.
                View content = adapter.getView(position, layout.content, parent);
                if (content != layout.content) {
                    layout.setContent(content);
                }
            } else {
                SwipeMenu menu = new SwipeMenu();
                menuCreator.create(menu);
                layout = new MenuLayout(adapter.getView(position, null, parent), menu);
            }
            layout.position = position;
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types come from the inner adapter, so ListView only recycles rows into
            // positions of the same type.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
