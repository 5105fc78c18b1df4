/*
 * A Runnable that merges a page of HotQAItem answers into a HotPointQAList's row maps, then
 * refreshes its adapter. It touches views, so it has to run on the UI thread.
 */
package unnamed;

import com.daldato.powermanager.feedback.HotPointQAList;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adds the hot questions the server answered to the list, as ASK_TEXT and ANS_TEXT, and drops the
 * loading header; when the server could not be asked, the list stays.
 */
public class HotPointUpdateTask implements Runnable {
    private final HotPointQAList list;
    private final ArrayList items;

    public HotPointUpdateTask(HotPointQAList list, int op, int page, ArrayList items) {
        this.list = list;
        this.items = items;
    }

    public void run() {
        if (items == null) {
            return;
        }
        for (Object o : items) {
            // Each element must be a HotQAItem; any other type throws ClassCastException.
            HotQAItem qa = (HotQAItem) o;
            HashMap<String, String> row = new HashMap<String, String>();
            row.put("ASK_TEXT", qa.question);
            row.put("ANS_TEXT", qa.answer);
            list.items.add(row);
        }
        // The header is removed and the adapter redraws only once per page, after all its rows
        // have been added.
        list.getListView().removeHeaderView(HotPointQAList.headerViewOf(list));
        HotPointQAList.adapterOf(list).notifyDataSetChanged();
    }
}
