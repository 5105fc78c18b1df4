package unnamed;

import android.app.ListActivity;

/**
 * The base of the feedback thread lists.
 */
public class BaseListActivity extends ListActivity {
}
