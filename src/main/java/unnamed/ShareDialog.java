/*
 * Shows a titled dialog with one button, which sends the app's share text through the system
 * chooser and then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.daldato.powermanager.R;

/**
 * Asks whether to share the app; its button shares the app's text through the system chooser.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    public ShareDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.share_title);
        // The layout must be set before the lookup below, or findViewById finds no button to
        // attach the listener to.
        setContentView(R.layout.share_dialog);
        findViewById(R.id.share_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, getContext().getString(R.string.share_text));
        getContext().startActivity(Intent.createChooser(send, getContext().getString(R.string.share_title)));
        // The dialog closes whether or not a target is then picked in the chooser.
        dismiss();
    }
}
