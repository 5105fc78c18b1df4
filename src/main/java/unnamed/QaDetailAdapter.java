/*
 * Shows one thread's messages, taken from the list FeedBackDatabase returns when the adapter is
 * built, each in the platform's one-line text row. ArrayAdapter fills each row from the message's
 * toString, which is its text.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * The messages of one thread, first those this device keeps; the user's own stand on the right.
 */
public class QaDetailAdapter extends ArrayAdapter<QaQuestion> {

    public QaDetailAdapter(String dialogId, Context context) {
        super(context, android.R.layout.simple_list_item_1,
                FeedBackDatabase.getInstance(context).getQuestions(dialogId));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // Messages whose senderType is "usr" are aligned to the end and all others to the start.
        // The gravity is set on every call because a recycled view may carry the other alignment.
        boolean own = "usr".equals(getItem(position).senderType);
        view.setGravity(Gravity.CENTER_VERTICAL | (own ? Gravity.END : Gravity.START));
        return view;
    }
}
