/*
 * A row view for a hot question: it inflates its layout into itself and fills the two text views
 * by their ids.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.powermanager.R;

/**
 * A hot question above its answer.
 */
public class HotQAItemView extends LinearLayout {

    /**
     * Inflates the row layout straight into this LinearLayout, so the text views become its
     * children and findViewById can find them.
     */
    public HotQAItemView(Context context, Activity activity) {
        super(context);
        inflate(context, R.layout.feedback_listview_hot_qa_item, this);
    }

    /**
     * Looks both text views up on every call, so the same row can be filled again when it is
     * reused.
     */
    public void setContent(String question, String answer) {
        ((TextView) findViewById(R.id.text_ask)).setText(question);
        ((TextView) findViewById(R.id.text_ans)).setText(answer);
    }
}
