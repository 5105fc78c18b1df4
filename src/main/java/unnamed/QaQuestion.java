/*
 * A plain holder of one message: its thread key, its sender, its id and its text; toString gives
 * the text, which list rows show.
 */
package unnamed;

/**
 * One message of a feedback thread; senderType is "usr" for the user's own.
 */
public class QaQuestion {
    public long dialogKey;
    public String senderType;
    public long questionId;
    public String questionText;

    @Override
    public String toString() {
        return questionText;
    }
}
