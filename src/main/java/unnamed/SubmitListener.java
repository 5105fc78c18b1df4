/*
 * On a click, checks the feedback page's form. If it passes, the listener stores the contact
 * through FeedBackManager, locks the page and hands the question to QaLoader with the page as the
 * result callback; ShowResultTask later unlocks the page.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.daldato.powermanager.R;
import com.daldato.powermanager.feedback.FeedBackFillInPage;

/**
 * Sends the page's question as a new thread. Without a chosen type or with an empty detail, a
 * toast tells what is missing and nothing is sent; the server's answer reaches the page's onResult.
 */
public class SubmitListener implements View.OnClickListener {
    private final FeedBackFillInPage page;
    private final EditText contactField;
    private final EditText detailField;
    private final String typeHint;

    public SubmitListener(FeedBackFillInPage page, EditText contactField, EditText detailField, String typeHint) {
        this.page = page;
        this.contactField = contactField;
        this.detailField = detailField;
        this.typeHint = typeHint;
    }

    public void onClick(View v) {
        // While a send is pending the ready flag is false, so further clicks are ignored instead
        // of sending twice.
        if (!FeedBackFillInPage.isReady(page)) {
            return;
        }
        // The detail is trimmed, so one made only of spaces counts as empty; the contact is stored
        // and sent exactly as typed.
        String detail = detailField.getText().toString().trim();
        // If the type view still shows the hint text, no type was picked. This check runs before
        // the detail check, so its toast wins when both are missing.
        if (typeHint.contentEquals(FeedBackFillInPage.typeViewOf(page).getText())) {
            Toast.makeText(page, R.string.feedback_type_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        if (detail.length() == 0) {
            Toast.makeText(page, R.string.feedback_detail_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        String contact = contactField.getText().toString();
        FeedBackManager.getInstance(page).setContact(contact);
        FeedBackFillInPage.setReady(page, false);
        FeedBackFillInPage.submitButtonOf(page).setEnabled(false);
        QaLoader.getInstance(page).submit(FeedBackFillInPage.typeIndexOf(page),
                FeedBackFillInPage.subTypeIndexOf(page), contact, detail, page);
    }
}
