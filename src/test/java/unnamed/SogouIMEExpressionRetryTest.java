package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The picture keyboard's recommend tab, opened from the toolbar's expression entry: with no
 * recommend list, its retry button asks again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w900dp-h700dp-mdpi")
public class SogouIMEExpressionRetryTest {

    @Test
    public void retryOnTheEmptyRecommendTabRequestsTheListAgain() throws Exception {
        SogouIME ime = ImeTestInput.open(null).ime;
        ExpressionPicPanel pictures = recommendTab(ime);
        View cell = pictures.expressionGridView.getAdapter().getView(0, null, pictures.expressionGridView);

        TextView text = (TextView) cell.findViewById(R.id.expression_pic_panel_0112);
        assertEquals(ime.getString(R.string.expression_pic_panel_00e0), text.getText().toString());

        // the network allowed and its consent answered, so the request goes out
        SettingManager.getInstance(ime).setAllowDataConnection(true);
        SettingManager.getInstance(ime).setNetworkPromptOn(false);
        StubServer server = StubServer.start();
        try {
            cell.findViewById(R.id.expression_pic_panel_01ea).performClick();

            // the list is asked for again and the cell says so
            assertEquals(ime.getString(R.string.expression_pic_panel_0097), text.getText().toString());
            for (int i = 0; i < 200 && server.received("/SogouServlet").isEmpty(); i++) {
                Thread.sleep(50);
            }
            assertFalse(server.received("/SogouServlet").isEmpty());
        } finally {
            server.stop();
        }
    }

    /** A recommend list that comes once the empty tab's placeholder was shown fills the grid's cells. */
    @Test
    public void recommendListComingAfterTheEmptyTabIsShown() throws Exception {
        ExpressionPicPanel pictures = recommendTab(ImeTestInput.open(null).ime);
        GridView grid = pictures.expressionGridView;
        int width = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        grid.measure(width, height);
        grid.layout(0, 0, 800, 400);

        pictures.recommendItems.add(new ExpressionItem2());
        ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
        grid.measure(width, height);
        grid.layout(0, 0, 800, 400);
        assertTrue(grid.getChildAt(0).getTag() instanceof ExpressionViewHolder);
    }

    /** The picture keyboard's recommend tab, shown with the list it has. */
    private static ExpressionPicPanel recommendTab(SogouIME ime) {
        // the toolbar's second entry opens the panel, its row's third tab the pictures
        ((ViewGroup) ImeTestInput.openExpressionPanel(ime).getContentView()
                .findViewById(com.sohu.inputmethod.sogou.zui.R.id.exp_function_tabs)).getChildAt(2).performClick();
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // the panel has no recommend tab of its own: its tab listener's panel shows that tab
        ExpressionPicPanel pictures =
                ((TabClickListener2) shadowOf((View) panel.findViewWithTag("base")).getOnClickListener()).panel;
        pictures.changeGridViewAdapter("recommend");
        return pictures;
    }
}
