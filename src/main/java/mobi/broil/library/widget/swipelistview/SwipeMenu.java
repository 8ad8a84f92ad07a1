package mobi.broil.library.widget.swipelistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The items shown when a row of a SwipeMenuListView is swiped left.
 */
public class SwipeMenu {

    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
