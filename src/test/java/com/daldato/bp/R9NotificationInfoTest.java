/*
 * Checks that R9NotificationInfo and its nested R9NotificationExtraInfo survive being written to a
 * Parcel and read back through their CREATORs. The first test checks which fields come back, with
 * and without a notification; the second checks the extra info for both checked values.
 */
package com.daldato.bp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric supplies Parcel and Notification on the JVM, which plain unit tests lack.
 */
@RunWith(RobolectricTestRunner.class)
public class R9NotificationInfoTest {

    private static Parcel parcelOf(android.os.Parcelable p) {
        Parcel parcel = Parcel.obtain();
        p.writeToParcel(parcel, 0);
        // Rewound so reading starts at the first value written; without this, the read would begin
        // past the end.
        parcel.setDataPosition(0);
        return parcel;
    }

    private static R9NotificationInfo roundTrip(Notification notification) {
        // An instance is made from a hand-built Parcel. Every field is set again below, so these
        // values only have to be readable.
        Parcel empty = Parcel.obtain();
        empty.writeInt(7);
        empty.writeInt(42);
        empty.writeInt(0);
        empty.writeString("p");
        empty.writeString(null);
        empty.writeInt(0);
        empty.writeString(null);
        empty.setDataPosition(0);
        R9NotificationInfo info = new R9NotificationInfo(empty);
        info.notificationId = 7;
        info.iconResId = 42;
        info.notification = notification;
        info.packageName = "com.example.app";
        info.tag = "tag";
        info.priority = 2;
        info.category = "msg";
        info.enabled = false;
        info.state = 5;
        return R9NotificationInfo.CREATOR.createFromParcel(parcelOf(info));
    }

    @Test
    public void notificationInfoKeepsParcelledFields() {
        Notification notification = new Notification();
        notification.when = 1234L;
        R9NotificationInfo copy = roundTrip(notification);
        assertEquals(7, copy.notificationId);
        assertEquals(42, copy.iconResId);
        assertNotNull(copy.notification);
        assertEquals(1234L, copy.notification.when);
        assertEquals("com.example.app", copy.packageName);
        assertEquals("tag", copy.tag);
        assertEquals(2, copy.priority);
        assertEquals("msg", copy.category);
        // enabled and state don't survive the trip: though set to false and 5, the copy has true
        // and 0.
        assertTrue(copy.enabled);
        assertEquals(0, copy.state);

        // A null notification must come back null while the fields after it are still read
        // correctly.
        R9NotificationInfo none = roundTrip(null);
        assertNull(none.notification);
        assertEquals("com.example.app", none.packageName);
        assertEquals("msg", none.category);
        assertEquals(2, R9NotificationInfo.CREATOR.newArray(2).length);
    }

    @Test
    public void extraInfoRoundTrips() {
        // Each case is parsed from a hand-written parcel of label, checked as 1 or 0, and level,
        // then written and read again, so both directions are covered.
        for (boolean checked : new boolean[] {true, false}) {
            Parcel parcel = Parcel.obtain();
            parcel.writeString("Wifi");
            parcel.writeInt(checked ? 1 : 0);
            parcel.writeInt(3);
            parcel.setDataPosition(0);
            R9NotificationInfo.R9NotificationExtraInfo extra =
                    R9NotificationInfo.R9NotificationExtraInfo.CREATOR.createFromParcel(parcel);
            R9NotificationInfo.R9NotificationExtraInfo copy =
                    R9NotificationInfo.R9NotificationExtraInfo.CREATOR.createFromParcel(parcelOf(extra));
            assertEquals("Wifi", copy.label);
            assertEquals(checked, copy.checked);
            assertEquals(3, copy.level);
        }
        assertFalse(R9NotificationInfo.R9NotificationExtraInfo.CREATOR.newArray(1) == null);
    }
}
