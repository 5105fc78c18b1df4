/*
 * Unlike the other QaLoader callbacks, the second value here is a result code, not a page number.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Answer of a QaLoader request. The user's threads, or the result of a new thread: code is
 * QaLoader.OK or QaLoader.FAILED. It may be called off the UI thread.
 */
public interface OnQaResultListener {
    void onResult(int op, int code, ArrayList list);
}
