/*
 * Stores the feedback settings in one private preferences file, through a single instance per
 * application context. The getters fall back to defaults when nothing is stored: a null contact
 * and zero unread. The setters write with apply, so a read right after a write in the same process
 * already sees the new value.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The feedback settings: the contact the user last gave, the count of unread answers and the id
 * this device's threads are kept under on the feedback server.
 */
public class FeedBackManager {
    private static final String FILE = "feedback_manager";
    private static final String CONTACT = "contact";
    private static final String UNREAD_COUNT = "unread_count";
    private static final String DEVICE_ID = "device_id";

    private static FeedBackManager instance;

    private final Context context;
    private final SharedPreferences prefs;

    private FeedBackManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static synchronized FeedBackManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A new instance is made whenever the application context differs, so the preferences
        // always belong to the context passed last.
        if (instance == null || instance.context != app) {
            instance = new FeedBackManager(app);
        }
        return instance;
    }

    /**
     * Null until the user has given one.
     */
    public String getContact() {
        return prefs.getString(CONTACT, null);
    }

    public void setContact(String contact) {
        prefs.edit().putString(CONTACT, contact).apply();
    }

    public int getUnreadCount() {
        return prefs.getInt(UNREAD_COUNT, 0);
    }

    public void setUnreadCount(int count) {
        prefs.edit().putInt(UNREAD_COUNT, count).apply();
    }

    /**
     * Made once, at the first call.
     */
    public synchronized String getDeviceId() {
        // Synchronized so that two first calls can't each make and store a different id. After the
        // first call, the id is read back from the file every time.
        String id = prefs.getString(DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(DEVICE_ID, id).apply();
        }
        return id;
    }

    /**
     * A stable key for a text: the same text always gives the same key.
     */
    public long toDialogKey(String text) {
        // Masking with 0xFFFFFFFFL reads the int hash as unsigned, so the key is in 0..4294967295
        // and is never negative. For example, a hash of -1 gives 4294967295.
        return text.hashCode() & 0xFFFFFFFFL;
    }
}
