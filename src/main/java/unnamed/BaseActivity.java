package unnamed;

import android.app.Activity;

/**
 * The base of the app's main screens.
 */
public class BaseActivity extends Activity {
}
