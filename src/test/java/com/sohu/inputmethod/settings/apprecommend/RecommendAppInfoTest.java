/*
 * Round-trips one recommended app through a Parcel and checks that all four fields set before
 * writing come back equal. writeToParcel and CREATOR must therefore write and read the fields in
 * matching order.
 */
package com.sohu.inputmethod.settings.apprecommend;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A recommended app passed through a Parcel, as in an intent extra, comes back whole. */
@RunWith(RobolectricTestRunner.class)
public class RecommendAppInfoTest {

    @Test
    public void anAppPassedThroughAParcelKeepsItsIdAndTag() {
        RecommendAppInfo app = new RecommendAppInfo();
        app.appId = 42;
        app.appName = "Notes";
        app.appTag = "tools";
        app.seq = 3;
        Parcel parcel = Parcel.obtain();
        app.writeToParcel(parcel, 0);
        // Rewinds the parcel. Without this, the creator would start reading at the end of the
        // written data.
        parcel.setDataPosition(0);
        RecommendAppInfo back = RecommendAppInfo.CREATOR.createFromParcel(parcel);
        assertEquals(42, back.appId);
        assertEquals("tools", back.appTag);
        assertEquals("Notes", back.appName);
        assertEquals(3, back.seq);
    }
}
