/*
 * Lists the threads that database.getDialogs returns when the adapter is built, each row showing
 * QaDialog.toString, which is the first question.
 */
package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The user's threads (QaDialog), each shown by its first question; first those the database keeps.
 */
public class QaSummaryAdapter extends ArrayAdapter<QaDialog> {

    public QaSummaryAdapter(Context context, FeedBackDatabase database) {
        super(context, android.R.layout.simple_list_item_1, database.getDialogs());
    }
}
