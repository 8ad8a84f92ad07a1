/*
 * Shows a fixed declaration layout in a title-less dialog fragment and closes it when its confirm
 * button is tapped.
 */
package mobi.talrolor.cactus.widget.customdialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mobi.talrolor.cactus.R;

/**
 * 发布项目前的声明，点“我知道了”关闭
 */
public class ProjectDeclareDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_project_declare, container, false);
        view.findViewById(R.id.dialog_declare_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing is all the button does; nothing is reported back to the caller.
                dismiss();
            }
        });
        return view;
    }
}
