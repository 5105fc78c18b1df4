/*
 * On a click, starts ChooserActivity for a result, giving it an array resource id as its item
 * list. The page receives the choice in onActivityResult under the request code given here.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.daldato.powermanager.R;
import com.daldato.powermanager.feedback.FeedBackFillInPage;

/**
 * Opens the chooser of question types; the choice comes back to the page under request code 0.
 */
public class SelectTypeListener implements View.OnClickListener {
    private final Activity page;
    private final int items;
    private final int requestCode;

    public SelectTypeListener(FeedBackFillInPage page) {
        this(page, R.array.feedback_types, 0);
    }

    /**
     * Package-private, so only classes in this package, such as the subtype listener, can choose
     * another item array and request code.
     */
    SelectTypeListener(Activity page, int items, int requestCode) {
        this.page = page;
        this.items = items;
        this.requestCode = requestCode;
    }

    public void onClick(View v) {
        Intent intent = new Intent(page, ChooserActivity.class);
        // The extra carries the array's resource id and not its strings.
        intent.putExtra(ChooserActivity.ITEMS, items);
        page.startActivityForResult(intent, requestCode);
    }
}
