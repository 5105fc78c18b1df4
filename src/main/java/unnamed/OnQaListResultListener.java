/*
 * The op and page come back with the list; HotPointUpdateTask takes the same three values.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Answer of a QaLoader request. A page of hot questions (HotQAItem), null when it could not be
 * had. It may be called off the UI thread.
 */
public interface OnQaListResultListener {
    void onResult(int op, int page, ArrayList list);
}
