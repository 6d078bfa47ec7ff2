package com.vellatia.wifipoint.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vellatia.wifipoint.R;

/**
 * The app's dialog (layout common_dialog): a title, then a message, a list or a custom view, then
 * up to two buttons. Each part stays hidden until it is set.
 */
public class CommonDialog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;
    private final ListView listView;
    private final FrameLayout contentFrame;
    private final Button negativeButton;
    private final Button positiveButton;

    public CommonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.common_dialog);
        titleView = (TextView) findViewById(R.id.dialog_title);
        messageView = (TextView) findViewById(R.id.dialog_message);
        listView = (ListView) findViewById(R.id.dialog_list);
        contentFrame = (FrameLayout) findViewById(R.id.dialog_content);
        negativeButton = (Button) findViewById(R.id.dialog_negative);
        positiveButton = (Button) findViewById(R.id.dialog_positive);
        titleView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        contentFrame.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setMessage(int resId) {
        setMessage(getContext().getString(resId));
    }

    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    public TextView getMessageView() {
        return messageView;
    }

    public Button getPositiveButton() {
        return positiveButton;
    }

    public void setPositiveButton(int textId, View.OnClickListener listener) {
        setPositiveButton(textId, listener, true);
    }

    /** With dismissOnClick false the dialog stays open after the click (the listener may close it). */
    public void setPositiveButton(int textId, View.OnClickListener listener, boolean dismissOnClick) {
        setButton(positiveButton, textId, listener, dismissOnClick);
    }

    /** The dialog closes on the click; a null listener does nothing else. */
    public void setNegativeButton(int textId, View.OnClickListener listener) {
        setButton(negativeButton, textId, listener, true);
    }

    private void setButton(Button button, int textId, final View.OnClickListener listener,
            final boolean dismissOnClick) {
        button.setText(textId);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                if (dismissOnClick) {
                    dismiss();
                }
            }
        });
    }

    /**
     * Shows the list with the adapter; checkedItem marks one row as chosen (-1 for none).
     * Returns the list so the caller can set its item click listener.
     */
    public ListView setListAdapter(ListAdapter adapter, int checkedItem) {
        listView.setAdapter(adapter);
        if (checkedItem >= 0) {
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setItemChecked(checkedItem, true);
        }
        listView.setVisibility(View.VISIBLE);
        return listView;
    }

    /** Puts the view in the dialog's body, in place of an earlier one; title and buttons stay. */
    @Override
    public void setContentView(View view) {
        contentFrame.removeAllViews();
        contentFrame.addView(view);
        contentFrame.setVisibility(View.VISIBLE);
    }
}
