/*
 * Robolectric tests that drive the person-center screens from one stored grade record and check
 * what they render. Before each test, storeGrade clears the cached singletons of the settings and
 * medal stores by reflection. It then saves an encrypted record built by
 * GradeCalculator.calculate, writes two medal image addresses into the default preferences and
 * starts a StubServer, which stop shuts down afterwards. The tests build activities, click views
 * and compare TextView text through the text helper. The sign-out test also expects
 * GradeCalculator.getGradeMap to return null once the record is gone.
 */
package com.sohu.inputmethod.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import unnamed.GradeCalculator;

/** The person center shows the grade, medals and input statistics it holds. */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Started before each test and stopped after it, so no test reuses another's server.
     */
    private StubServer server;

    @Before
    public void storeGrade() throws Exception {
        // the stores keep the first Context they are given; each test starts from its own
        for (Class<?> c : new Class<?>[] {SettingManager.class, unnamed.MedalInfoManager.class}) {
            // The static "instance" field is set to null on a null target, so the next getInstance
            // call builds a fresh store bound to this test's Application instead of one kept from
            // an earlier test.
            java.lang.reflect.Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // grade 22, 40 active days, next level at 100, no wording, 500 typed today
        SettingManager.getInstance(app).saveEncryptedText(GradeCalculator.calculate("22", "40", "100", "", "500"));
        // The two addresses are separated by a semicolon, which gives the two medal views the home
        // test counts; commit writes synchronously, so the value is stored before any activity
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pc_medal_urls", "http://api.example/m1.png;http://api.example/m2.png").commit();
        server = StubServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void homeShowsGradeIconsAndMedals() {
        PersonCenterHomeActivity home = Robolectric.buildActivity(PersonCenterHomeActivity.class).setup().get();
        assertEquals("Level 22", text(home.findViewById(R.id.tv_grade_lv)));
        // The stored record gives 40 active days and a next level at 100, and 100 - 40 = 60.
        assertEquals("60 more to the next level", text(home.findViewById(R.id.tv_progress_descri)));
        // 22 = one crown (16) + one sun (4) + two stars
        assertEquals(4, ((ViewGroup) home.findViewById(R.id.layout_grade_icons)).getChildCount());
        // One child per semicolon-separated medal address stored in setup.
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.view_medals)).getChildCount());
    }

    @Test
    public void personInfoOpensTheDetailPageWhoseShareSavesAPicture() throws Exception {
        PersonCenterHomeActivity home = Robolectric.buildActivity(PersonCenterHomeActivity.class).setup().get();
        // The click starts the detail page; its recorded intent is passed to buildActivity so the
        // detail page gets the same extras.
        home.findViewById(R.id.layout_person_info).performClick();
        android.content.Intent open = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
        PersonCenterShowActivity show = Robolectric.buildActivity(PersonCenterShowActivity.class, open).setup().get();
        assertEquals("Level 22", text(show.findViewById(R.id.pcs_grade)));

        java.io.File picture = new java.io.File(com.sohu.inputmethod.sogou.zui.Environment.IMAGE_STORE_PATH + "pc_show.jpg");
        // the keyboard makes the picture folder when it starts
        picture.getParentFile().mkdirs();
        show.findViewById(R.id.pcs_share).performClick();
        // The expected toast text is the pcs_saved format string filled with the picture's path.
        String saved = app.getString(R.string.pcs_saved, picture.getPath());
        // Polls up to 250 times with 20 ms sleeps, about 5 seconds in all, idling the main looper
        // so work posted back from the save runs; the loop stops as soon as the toast is seen.
        for (int i = 0; i < 250 && !org.robolectric.shadows.ShadowToast.showedToast(saved); i++) {
            Thread.sleep(20);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // Checked again after the loop, so a timeout fails here rather than passing silently.
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast(saved));
        assertTrue(picture.length() > 0);
    }

    @Test
    public void gradeAndStatisticsPages() {
        // The grade page reads the same record: level 22, 40 days, next level at 100.
        MyCenterGradeActivity grade = Robolectric.buildActivity(MyCenterGradeActivity.class).setup().get();
        assertEquals("Level 22", text(grade.findViewById(R.id.mcg_level)));
        assertEquals("Active days: 40", text(grade.findViewById(R.id.mcg_days)));
        assertEquals("Next level at 100", text(grade.findViewById(R.id.mcg_progress)));

        MyCenterInputStatisActivity statis = Robolectric.buildActivity(MyCenterInputStatisActivity.class).setup().get();
        assertEquals("Typed today: 500", text(statis.findViewById(R.id.mci_today)));
    }

    @Test
    public void signingOutForgetsTheGrade() {
        PersonCenterHomeActivity home = Robolectric.buildActivity(PersonCenterHomeActivity.class).setup().get();
        home.findViewById(R.id.btn_exit).performClick();
        unnamed.TwoButtonDialog dialog = (unnamed.TwoButtonDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // the dialog's row of buttons: cancel, sign out
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) dialog.getWindow().getDecorView()
                .findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2);
        // The lookup above relies on the dialog's layout order (the content frame's first child,
        // then that view's third child); if the layout is reordered, this click lands on a
        // different view.
        buttons.getChildAt(1).performClick();
        assertTrue(home.isFinishing());
        // A null map means the stored grade record was removed by signing out.
        assertEquals(null, GradeCalculator.getGradeMap(app));
    }

    /**
     * Casts to TextView, so passing any other view throws ClassCastException and fails the test.
     */
    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }
}
