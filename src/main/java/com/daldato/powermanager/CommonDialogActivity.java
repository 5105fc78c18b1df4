/*
 * Shows a dialog-style screen whose text and buttons come entirely from the launching Intent's
 * extras. The title, message and first button text are required; without them the activity logs
 * and closes at once. A second button appears only when its text is supplied. Each button fires
 * its PendingIntent through PendingIntentClickListener, which also receives this activity.
 */
package com.daldato.powermanager;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import unnamed.AppLogger;
import unnamed.PendingIntentClickListener;

public class CommonDialogActivity extends Activity {
    private String title;
    private String message;
    private String button1Text;
    private PendingIntent button1Intent;
    private String button2Text;
    private PendingIntent button2Intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_dialog_activity);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        message = intent.getStringExtra("message");
        button1Text = intent.getStringExtra("button1");
        button1Intent = intent.getParcelableExtra("intent1");
        button2Text = intent.getStringExtra("button2");
        button2Intent = intent.getParcelableExtra("intent2");

        // All three required extras must be non-null; the intents are not checked, so intent1 may
        // reach the listener as null.
        if (title == null || message == null || button1Text == null) {
            AppLogger.d("CommonDialogActivity", "Incorrect usage of CommonDialogActivity!");
            finish();
        } else {
            ((TextView)findViewById(R.id.dialog_title)).setText(title);
            ((TextView)findViewById(R.id.dialog_message)).setText(message);

            setupButton(R.id.button1, button1Text, button1Intent);

            // The second button stays as the layout defines it unless button2 text is present;
            // intent2 may still be null here.
            if (button2Text != null) {
                setupButton(R.id.button2, button2Text, button2Intent);
            }
        }
    }

    /**
     * Shows the button, sets its label and attaches a listener that sends the given PendingIntent
     * on click.
     */
    private void setupButton(int buttonResId, String text, PendingIntent intent) {
        Button button = (Button) findViewById(buttonResId);
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(new PendingIntentClickListener(this, intent));
    }
}
