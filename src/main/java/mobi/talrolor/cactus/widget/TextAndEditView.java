/*
 * Builds one form row from an inflated layout: a title read from the itemTitle attribute, and an
 * EditText. The EditText is either typed into, or made untypeable and used as a tap target. The
 * setters switch between these two modes through setTyped. When options are set, tapping the value
 * opens a list dialog that writes the chosen option back into the field. getContent and
 * getSelctionId read the trimmed text back.
 */
package mobi.talrolor.cactus.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.talrolor.cactus.R;

/**
 * 一行表单：左边标题（布局中的 app:itemTitle），右边的值可输入，或者是选择/显示的文字
 */
public class TextAndEditView extends LinearLayout implements Editable {

    private TextView titleText;
    private EditText valueEdit;
    private String[] selectArray;

    public TextAndEditView(Context context) {
        this(context, null);
    }

    public TextAndEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.widget_text_and_edit, this);
        titleText = (TextView) findViewById(R.id.widget_item_title);
        valueEdit = (EditText) findViewById(R.id.widget_item_value);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextAndEditView);
        titleText.setText(a.getString(R.styleable.TextAndEditView_itemTitle));
        // recycle returns the TypedArray to the shared pool, so it must come after the last read.
        a.recycle();

        valueEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Options take priority. Otherwise an untypeable value passes the tap on to the
                // row, so a listener set through setOnClickListener fires even when the value
                // itself is tapped. A typeable value does nothing extra here.
                if (selectArray != null)
                    showSelectDialog();
                else if (!valueEdit.isFocusable())
                    performClick();
            }
        });
    }

    /** 可输入的文字 */
    public void setItemEditText(String text) {
        setTyped(true);
        valueEdit.setText(text);
    }

    /** 选择或显示的文字（不可输入） */
    public void setItemInfoText(String text) {
        setTyped(false);
        valueEdit.setText(text);
    }

    /** 点击时从这些选项中选择 */
    public void setSelectArray(String[] array) {
        selectArray = array;
        // Typing is turned off, so from now on the value changes only through the dialog or the
        // setters.
        setTyped(false);
        valueEdit.setHint(R.string.widget_select_hint);
    }

    /** 显示的文字在选项中的序号（从1开始），没有则为0 */
    public int getSelctionId() {
        // Compares the trimmed text with each option exactly. With options {"A", "B"} and text "B"
        // it returns 2. With no options, or text that matches none, it returns 0.
        if (selectArray != null) {
            String content = getContent();
            for (int i = 0; i < selectArray.length; i++) {
                if (selectArray[i].equals(content))
                    return i + 1;
            }
        }
        return 0;
    }

    @Override
    public String getContent() {
        return valueEdit.getText().toString().trim();
    }

    /** 整行可点击时值不可输入，点击值也交给这一行 */
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // Calling setItemEditText after this turns typing back on, while the row listener stays
        // set.
        setTyped(false);
        valueEdit.setHint(R.string.widget_select_hint);
    }

    private void setTyped(boolean typed) {
        // All three flags are switched together. Without focus the field shows no keyboard, so a
        // tap only reaches its click listener.
        valueEdit.setFocusable(typed);
        valueEdit.setFocusableInTouchMode(typed);
        valueEdit.setCursorVisible(typed);
    }

    private void showSelectDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle(titleText.getText())
                .setItems(selectArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped index, so selectArray should not be replaced while
                        // the dialog is open.
                        valueEdit.setText(selectArray[which]);
                    }
                })
                .show();
    }
}
