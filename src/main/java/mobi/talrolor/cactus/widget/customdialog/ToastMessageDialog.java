/*
 * Shows a message and two buttons in a title-less dialog, and closes after either button is
 * tapped. The message and both button texts come from the Bundle given to newInstance. Both
 * buttons share onClick, which tells them apart by view id before it reports to the optional
 * listener.
 */
package mobi.talrolor.cactus.widget.customdialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mobi.talrolor.cactus.R;

/**
 * 提示对话框：消息 + 取消/确定两个按钮，按钮文字由 Bundle 给出
 */
public class ToastMessageDialog extends DialogFragment implements View.OnClickListener {

    private static final String BUNDLE_KEY_MESSAGE = "bundle_key_message";
    private static final String BUNDLE_KEY_NEGATIVE = "bundle_key_negative";
    private static final String BUNDLE_KEY_POSITIVE = "bundle_key_positive";

    private OnButtonClickListener onButtonClickListener;

    public static ToastMessageDialog newInstance(Bundle bundle) {
        ToastMessageDialog dialog = new ToastMessageDialog();
        // The Bundle becomes the fragment arguments as given. onCreateView reads the message and
        // both button texts from it under the three keys above.
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_toast_message, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.dialog_toast_message)).setText(args.getString(BUNDLE_KEY_MESSAGE));
        TextView negative = (TextView) view.findViewById(R.id.dialog_toast_negative);
        negative.setText(args.getString(BUNDLE_KEY_NEGATIVE));
        negative.setOnClickListener(this);
        TextView positive = (TextView) view.findViewById(R.id.dialog_toast_positive);
        positive.setText(args.getString(BUNDLE_KEY_POSITIVE));
        positive.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (onButtonClickListener != null)
            onButtonClickListener.onButtonClick(v, v.getId() == R.id.dialog_toast_positive ? "positive" : "negative");
        // Closes after the listener runs, whether or not a listener is set.
        dismiss();
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public interface OnButtonClickListener {
        void onButtonClick(View view, String item);
    }
}
