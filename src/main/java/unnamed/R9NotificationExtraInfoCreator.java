/*
 * The Parcelable creator for R9NotificationExtraInfo. createFromParcel passes the parcel to that
 * class's parcel constructor, which has to read the fields in the order writeToParcel wrote them.
 * newArray returns an array of nulls of the size asked.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldato.bp.R9NotificationInfo.R9NotificationExtraInfo;

/**
 * Builds an R9NotificationExtraInfo from a parcel written by its writeToParcel.
 */
public class R9NotificationExtraInfoCreator implements Parcelable.Creator<R9NotificationExtraInfo> {
    @Override
    public R9NotificationExtraInfo createFromParcel(Parcel in) {
        return new R9NotificationExtraInfo(in);
    }

    @Override
    public R9NotificationExtraInfo[] newArray(int size) {
        return new R9NotificationExtraInfo[size];
    }
}
