package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.SogouAppApplication;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** The picture keyboard's recommend tab: with no recommend list, its retry button asks again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SogouIMEExpressionRetryTest {

    @Test
    public void retryOnTheEmptyRecommendTabRequestsTheListAgain() throws Exception {
        if (SogouAppApplication.mAppContxet == null) {
            SogouAppApplication.mAppContxet = RuntimeEnvironment.getApplication();
        }
        com.sohu.inputmethod.sogou.zui.ImeTestTheme.install(RuntimeEnvironment.getApplication());
        SogouIME ime = Robolectric.buildService(SogouIME.class).create().get();
        ime.onCreateInputView();
        ExpressionView keyboard = new ExpressionView(ime);
        keyboard.setIme(ime);
        ExpressionPicPanel panel = keyboard.searchPage;
        keyboard.showPage(true, 2);
        panel.changeGridViewAdapter("recommend");
        View cell = panel.expressionGridView.getAdapter().getView(0, null, panel.expressionGridView);

        TextView text = (TextView) cell.findViewById(2131624210);
        assertEquals(ime.getString(2131493088), text.getText().toString());

        // the network allowed and its consent answered, so the request goes out
        SettingManager.getInstance(ime).setAllowDataConnection(true);
        SettingManager.getInstance(ime).setFlagAX(false);
        StubServer server = StubServer.start();
        try {
            cell.findViewById(2131624426).performClick();

            // the list is asked for again and the cell says so
            assertEquals(ime.getString(2131493015), text.getText().toString());
            for (int i = 0; i < 200 && server.received("/SogouServlet").isEmpty(); i++) {
                Thread.sleep(50);
            }
            assertFalse(server.received("/SogouServlet").isEmpty());
        } finally {
            server.stop();
        }
    }
}
