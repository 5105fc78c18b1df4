package com.daldato.bp;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.R9NotificationExtraInfoCreator;

public class R9NotificationInfo$R9NotificationExtraInfo implements Parcelable {
    public String label;
    public boolean checked;
    public int level;

    public static final Parcelable.Creator CREATOR = new R9NotificationExtraInfoCreator();

    public R9NotificationInfo$R9NotificationExtraInfo(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        // Booleans are written as 1 or 0, and readFromParcel treats only 1 as true.
        dest.writeInt(checked ? 1 : 0);
        dest.writeInt(level);
    }

    /**
     * Must read label, checked, level in the order writeToParcel writes them.
     */
    public void readFromParcel(Parcel in) {
        label = in.readString();
        checked = (in.readInt() == 1);
        level = in.readInt();
    }

}
