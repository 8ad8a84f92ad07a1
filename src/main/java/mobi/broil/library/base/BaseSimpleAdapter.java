/*
 * Base adapter for lists. A subclass names the row layout in getItemResource() and fills a row in
 * getItemView(), while getView() handles inflation and row reuse. Each inflated row carries a
 * ViewHolder as its tag, and the holder caches findViewById results by id, so rebinding a recycled
 * row skips the lookups. replaceAll() and remove() change the held list in place and then refresh
 * the list view.
 */
package mobi.broil.library.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter that inflates getItemResource() once per row and caches its views in a ViewHolder.
 */
public abstract class BaseSimpleAdapter extends BaseAdapter {

    protected Context context;

    /**
     * The caller's list is held, not copied. replaceAll and remove mutate it in place, so it must
     * be modifiable, and the caller sees every change.
     */
    protected List data;

    public BaseSimpleAdapter(Context context, List data) {
        this.context = context;
        this.data = data;
    }

    public abstract int getItemResource();

    public abstract View getItemView(int position, View convertView, ViewHolder holder);

    @Override
    public int getCount() {
        // A null list shows as zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false gives the row layout params sized for the
            // parent without adding the row to it.
            convertView = LayoutInflater.from(context).inflate(getItemResource(), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row was created in the branch above, so its tag is always the ViewHolder
            // stored there.
            holder = (ViewHolder) convertView.getTag();
        }
        return getItemView(position, convertView, holder);
    }

    /**
     * Replaces the rows with the given list; when it is the adapter's own list it is kept as it is.
     */
    @SuppressWarnings("unchecked")
    public void replaceAll(List list) {
        // If the adapter's own list were passed in, clear() would empty the source as well. The
        // copy is skipped in that case and only the refresh runs.
        if (list != data) {
            data.clear();
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void remove(Object object) {
        data.remove(object);
        notifyDataSetChanged();
    }

    public static class ViewHolder {

        private final SparseArray<View> views = new SparseArray<>();

        private final View convertView;

        private ViewHolder(View convertView) {
            this.convertView = convertView;
        }

        public View getView(int id) {
            View view = views.get(id);
            if (view == null) {
                // An id that is not in the row yields null, and a null is not treated as cached,
                // so that id is searched again on every call.
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }
    }
}
