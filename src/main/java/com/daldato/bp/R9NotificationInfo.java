/*
 * Carries a posted notification and its source package, tag, priority and category across process
 * boundaries as a Parcelable. writeToParcel and readFromParcel must visit the same fields in the
 * same order, because a Parcel holds no field names and is read back strictly in sequence. The
 * Notification is optional and is preceded by an int presence flag. A nested Parcelable holds a
 * label, checked state and level for extra options. Each class is rebuilt through its CREATOR,
 * which passes the Parcel to the constructor.
 */
package com.daldato.bp;

import android.app.Notification;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.R9NotificationExtraInfoCreator;
import unnamed.R9NotificationInfoCreator;

public class R9NotificationInfo implements Parcelable {

    public String packageName;
    public int iconResId;
    public int notificationId;
    public Notification notification;
    public String tag;
    /**
     * enabled and state are never written to the parcel, so an instance read from a Parcel always
     * starts with true and 0.
     */
    public boolean enabled = true;
    public int state = 0;
    public int priority;
    public String category;

    public static final Parcelable.Creator<R9NotificationInfo> CREATOR = new R9NotificationInfoCreator();

    public R9NotificationInfo(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(notificationId);
        dest.writeInt(iconResId);
        // The presence flag lets the reader tell a null notification apart from a parcelled one,
        // since Notification.writeToParcel cannot be called on null.
        if (notification == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            notification.writeToParcel(dest, flags);
        }
        dest.writeString(packageName);
        dest.writeString(tag);
        dest.writeInt(priority);
        dest.writeString(category);
    }

    public void readFromParcel(Parcel in) {
        notificationId = in.readInt();
        iconResId = in.readInt();
        // Any nonzero flag means a parcelled Notification follows, which must be consumed before
        // packageName is read.
        int flag = in.readInt();
        if (flag != 0) {
            notification = (Notification) Notification.CREATOR.createFromParcel(in);
        } else {
            notification = null;
        }
        packageName = in.readString();
        tag = in.readString();
        priority = in.readInt();
        category = in.readString();
    }

    public static class R9NotificationExtraInfo implements Parcelable {
        public String label;
        public boolean checked;
        public int level;

        public static final Parcelable.Creator<R9NotificationExtraInfo> CREATOR = new R9NotificationExtraInfoCreator();

        public R9NotificationExtraInfo(Parcel in) {
            readFromParcel(in);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(label);
            dest.writeInt(checked ? 1 : 0);
            dest.writeInt(level);
        }

        public void readFromParcel(Parcel in) {
            label = in.readString();
            // Only the exact value 1 reads as checked, matching the 1 or 0 that writeToParcel
            // emits.
            checked = (in.readInt() == 1);
            level = in.readInt();
        }
    }
}
