package com.evrovan.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A share request opens the share sheet; picking the messaging app sends it the shared text. */
@RunWith(RobolectricTestRunner.class)
public class ExplorerShareTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sharedTextReachesChosenApp() throws Exception {
        Intent query = new Intent(Intent.ACTION_SEND, null);
        query.addCategory(Intent.CATEGORY_DEFAULT);
        query.setType("text/*");
        ResolveInfo mms = new ResolveInfo();
        mms.activityInfo = new ActivityInfo();
        mms.activityInfo.packageName = "com.android.mms";
        mms.activityInfo.name = "com.android.mms.ui.ComposeMessageActivity";
        mms.activityInfo.nonLocalizedLabel = "Messages";
        mms.activityInfo.applicationInfo = new ApplicationInfo();
        mms.activityInfo.applicationInfo.packageName = "com.android.mms";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(query, mms);

        Intent share = new Intent("com.evrovan.explorer.action.share");
        share.putExtra("hotwords.share.title", "Lunch at noon");
        SogouExplorerActivity explorer =
                Robolectric.buildActivity(SogouExplorerActivity.class, share).setup().get();

        PopupWindow sheet = null;
        for (int i = 0; i < 250 && (sheet == null || !sheet.isShowing()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sheet = shadowOf(app).getLatestPopupWindow();
        }
        assertNotNull(sheet);
        assertTrue(sheet.isShowing());

        ListView menu = (ListView) sheet.getContentView().findViewById(R.id.share_menu);
        View page = menu.getAdapter().getView(0, null, menu);
        TextView label = findText(page, "Messages");
        assertNotNull(label);
        ((View) label.getParent()).performClick();

        Intent sent = shadowOf(explorer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.android.mms", sent.getComponent().getPackageName());
        assertEquals("Lunch at noon", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(!sheet.isShowing());
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
