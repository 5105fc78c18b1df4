/*
 * A plain holder of a thread's server id and its first question; toString returns the question,
 * which list rows show as their text.
 */
package unnamed;

/**
 * One of the user's feedback threads: its id on the feedback server and its first question.
 */
public class QaDialog {
    public String id;
    public String question;

    public QaDialog(String id, String question) {
        this.id = id;
        this.question = question;
    }

    @Override
    public String toString() {
        return question;
    }
}
