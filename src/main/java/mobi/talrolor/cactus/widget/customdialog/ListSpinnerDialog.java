/*
 * Shows a string array as a title-less list in a dialog fragment, reports the tapped row's index
 * and text, and then closes. The array travels in the fragment arguments set by newInstance, and
 * onCreateView reads it back from there. The dialog therefore has to be created through
 * newInstance.
 */
package mobi.talrolor.cactus.widget.customdialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import mobi.talrolor.cactus.R;

/**
 * 列表选择对话框：点选一项后回调并关闭
 */
public class ListSpinnerDialog extends DialogFragment {

    private static final String BUNDLE_KEY_ITEMS = "bundle_key_items";

    /**
     * Held only on this instance; it is not part of the arguments.
     */
    private OnListChoiceListener onListChoiceListener;

    public static ListSpinnerDialog newInstance(String[] items) {
        ListSpinnerDialog dialog = new ListSpinnerDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArray(BUNDLE_KEY_ITEMS, items);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the dialog title bar. The 0 keeps the default theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final String[] items = getArguments().getStringArray(BUNDLE_KEY_ITEMS);
        ListView listView = (ListView) inflater.inflate(R.layout.dialog_list_spinner, container, false);
        // ArrayAdapter built from only a layout id expects widget_list_item to be a TextView.
        listView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.widget_list_item, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener, a tap only closes the dialog.
                if (onListChoiceListener != null)
                    onListChoiceListener.onListChoice(position, items[position]);
                dismiss();
            }
        });
        return listView;
    }

    public void setOnListChoiceListener(OnListChoiceListener onListChoiceListener) {
        this.onListChoiceListener = onListChoiceListener;
    }

    public interface OnListChoiceListener {
        void onListChoice(int position, String string);
    }
}
