/*
 * A plain serializable holder, read by HotPointUpdateTask into ASK_TEXT and ANS_TEXT rows.
 */
package unnamed;

import java.io.Serializable;

/**
 * A hot question and its answer.
 */
public class HotQAItem implements Serializable {
    public String question;
    public String answer;

    public HotQAItem(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }
}
