/*
 * Shows a dialog that asks the user to confirm downloading power info. Confirm starts the shared
 * PowerInfoDownloader, with a DownloadResultListener attached, but only when a network is
 * available; it then shows a toast and closes. Cancel closes at once. The back and search keys are
 * swallowed, so neither can dismiss the dialog.
 */
package com.daldato.powermanager.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.powermanager.R;

import unnamed.DownloadResultListener;
import unnamed.NetworkUtils;
import unnamed.PowerInfoDownloader;

public class WidgetDownloadActivityDialog extends Activity implements View.OnClickListener {
    private PowerInfoDownloader downloader;
    private DownloadResultListener resultListener;
    private Button confirmButton;
    private Button cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_widget_mode_download_dialog);

        // The downloader is fetched with a fixed URL and a null third argument. It does not start
        // until the user confirms.
        downloader = PowerInfoDownloader.getInstance(this,
                "http://downloads.example/power-info", null);

        resultListener = new DownloadResultListener(this);

        TextView header = (TextView) findViewById(R.id.common_dialog_title);
        header.setText(R.string.widget_download_confirm_title);
        TextView message = (TextView) findViewById(R.id.common_dialog_message);
        message.setText(R.string.widget_download_confirm_message);

        confirmButton = (Button) findViewById(R.id.common_dialog_button_confirm);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(R.string.common_dialog_button_confirm_text);
        confirmButton.setOnClickListener(this);

        cancelButton = (Button) findViewById(R.id.common_dialog_button_cancel);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(R.string.common_dialog_button_cancel_text);
        cancelButton.setOnClickListener(this);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true consumes the search key before normal dispatch, so the key has no effect
        // here. All other keys go through the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    // 禁用返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            // Without a network only a toast appears, and the dialog stays open so the user can
            // retry or cancel.
            if (!NetworkUtils.isNetworkAvailable(
                    getApplicationContext())) {
                Toast.makeText(getApplicationContext(),
                        R.string.network_not_available, Toast.LENGTH_SHORT).show();
            } else {
                // The listener is added before execute so it is registered when the download
                // begins. The activity finishes right after, so only the listener is left to
                // handle the outcome.
                downloader.addListener(resultListener);
                downloader.execute(true);
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.app_info_downloading),
                        Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            finish();
        }
    }

}
