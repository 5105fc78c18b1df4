/*
 * The type chooser listener with the subtype array and request code 1, so the page can tell a
 * subtype choice from a type choice, which uses code 0.
 */
package unnamed;

import com.daldato.powermanager.R;
import com.daldato.powermanager.feedback.FeedBackFillInPage;

/**
 * Opens the chooser of question subtypes; the choice comes back to the page under request code 1.
 */
public class SelectSubTypeListener extends SelectTypeListener {

    public SelectSubTypeListener(FeedBackFillInPage page) {
        super(page, R.array.feedback_subtypes, 1);
    }
}
