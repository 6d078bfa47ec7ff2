package com.vellatia.wifipoint.wifi.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.wifi.WifiItem;

/**
 * Connect button of the password dialog: connects with the typed password and closes the dialog;
 * an empty field is refused and the dialog stays.
 */
class PasswordInputClickListener implements View.OnClickListener {
    final WifiManagerFragment fragment;
    final EditText input;
    final WifiItem item;

    PasswordInputClickListener(WifiManagerFragment fragment, EditText input, WifiItem item) {
        this.fragment = fragment;
        this.input = input;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        String password = input.getText().toString();
        // Only an empty field is refused; whitespace alone passes. The early return keeps the
        // dialog open for another try.
        if (password.length() == 0) {
            Toast.makeText(fragment.context, R.string.password_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        fragment.wifiController.connectNewWifi(item, password);
        // The dialog closes only after the connect call has been made.
        fragment.passwordDialog.dismiss();
    }
}
