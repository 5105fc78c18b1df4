/*
 * The Parcelable creator for R9NotificationInfo. createFromParcel passes the parcel to its parcel
 * constructor, which reads the fields in the order writeToParcel wrote them. newArray returns an
 * empty array of the size asked.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldato.bp.R9NotificationInfo;

/**
 * Builds an R9NotificationInfo from a parcel written by its writeToParcel.
 */
public class R9NotificationInfoCreator implements Parcelable.Creator<R9NotificationInfo> {
    @Override
    public R9NotificationInfo createFromParcel(Parcel in) {
        return new R9NotificationInfo(in);
    }

    @Override
    public R9NotificationInfo[] newArray(int size) {
        return new R9NotificationInfo[size];
    }
}
