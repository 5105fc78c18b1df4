/*
 * A callback that gets the request's op and page back, with an untyped list of QaQuestion items.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Answer of a QaLoader request. A page of a thread's messages (QaQuestion), null when it could not
 * be had. It may be called off the UI thread.
 */
public interface OnQaDetailResultListener {
    void onResult(int op, int page, ArrayList list);
}
