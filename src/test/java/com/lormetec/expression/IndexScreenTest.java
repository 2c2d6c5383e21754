/*
 * Exercises LormetecIndexActivity with no network. Connectivity is cleared through the
 * ConnectivityManager shadow, and the classify list and recommend pages are seeded through SPUtils
 * under the keys the screen reads, so it opens on that cached data. openOffline does this setup
 * for one classify, cacheRecommendPage wraps sections in the page shape, and text and sections
 * read labels back from the tab adapter and the recommend list. One test instead fills the
 * recent-sent table with 62 entries and checks that opening the screen trims it to the 60 newest
 * and deletes the older files.
 */
package com.lormetec.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lormetec.constant.ExpressionSubSort;
import com.lormetec.constant.ImageInfo;
import com.lormetec.database.MytabOperate;
import com.lormetec.hlistview.HListView;
import com.lormetec.util.SPUtils;
import com.lormetec.util.TGLResource;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The picture index screen opens offline on its cached classifies, the hot-search tab first. */
@RunWith(RobolectricTestRunner.class)
public class IndexScreenTest {

    /**
     * One recommend section, classify 7 "Happy", holding one picture; two tests reuse it.
     */
    private static final String SECTION = "{\"subClassifyId\":7,\"subClassifyName\":\"Happy\",\"picCount\":6,"
            + "\"picList\":[{\"imageId\":\"p1\",\"imageUrl\":\"http://img-cdn.example/p1.gif\"}]}";

    /** Opens the screen offline on one cached classify, "Happy", behind the hot-search tab. */
    private static LormetecIndexActivity openOffline() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes the screen see itself as offline.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SPUtils.put(context, "SP_PRE_MAIN_SORT", "[{\"classifyId\":1,\"classifyName\":\"Moods\","
                + "\"subClassifyList\":[{\"subClassifyId\":7,\"subClassifyName\":\"Happy\"}]}]");
        return Robolectric.buildActivity(LormetecIndexActivity.class).setup().get();
    }

    private static void cacheRecommendPage(String sections) {
        // Wraps the given sections in a single page with firstId -1; for example
        // cacheRecommendPage("[" + SECTION + "]") caches one page holding only "Happy".
        SPUtils.put(RuntimeEnvironment.getApplication(), "SP_PRE_EXPRESSION_BY_MAIN_ID_0",
                "[{\"firstId\":-1,\"firstArr\":" + sections + "}]");
    }

    @Test
    public void opensOfflineOnTheCachedClassifiesWithTheHotTabFirst() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SPUtils.put(context, "SP_PRE_MAIN_SORT", "[{\"classifyId\":1,\"classifyName\":\"Moods\","
                + "\"subClassifyList\":[{\"subClassifyId\":7,\"subClassifyName\":\"Happy\"}]}]");

        LormetecIndexActivity a = Robolectric.buildActivity(LormetecIndexActivity.class).setup().get();
        assertFalse(a.isFinishing());
        HListView tabs = a.findViewById(TGLResource.id("hlistview", a));
        ListAdapter adapter = tabs.getAdapter();
        // The hot-search tab is added in front of the single cached classify, which gives a count
        // of 2.
        assertEquals(2, adapter.getCount());
        assertEquals("热搜", text(adapter, 0, tabs));
        assertEquals("Happy", text(adapter, 1, tabs));

        // a tapped classify tab is put in the search box, the hot-search tab is not
        EditText search = a.findViewById(TGLResource.id("tgl_edit_search", a));
        // Passes a null view with position and id both 1, which selects the "Happy" tab.
        tabs.performItemClick(null, 1, 1);
        assertEquals("Happy", search.getText().toString());
        tabs.performItemClick(null, 0, 0);
        // Going back to tab 0 empties the search box instead of writing the tab's label into it.
        assertEquals("", search.getText().toString());
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void openingKeepsOnlyTheSixtyNewestSentPicturesAndDropsOlderFiles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MytabOperate op = new MytabOperate(context);
        // Two more than the 60 kept, so the entries for files 0 and 1 are the ones expected to go.
        File[] files = new File[62];
        for (int i = 0; i < files.length; i++) {
            files[i] = tmp.newFile(i + ".gif");
            ImageInfo info = new ImageInfo();
            info.setImageId("id" + i);
            info.setYuntuUrl(files[i].getPath());
            op.insert(info);
            Thread.sleep(2); // each gets its own send time
        }

        Robolectric.buildActivity(LormetecIndexActivity.class).setup();
        // Polls every 10 ms, up to 300 times, until files[1] has been deleted.
        for (int i = 0; i < 300 && files[1].exists(); i++) {
            Thread.sleep(10);
        }
        List<ImageInfo> recent = op.getLeastExpression();
        assertEquals(60, recent.size());
        // Newest first: 62 entries minus 60 kept leaves id2 to id61, so id61 sits at index 0 and
        // id2 at index 59.
        assertEquals("id61", recent.get(0).getImageId());
        assertEquals("id2", recent.get(59).getImageId());
        assertFalse(files[1].exists());
        assertTrue(files[2].exists());
    }

    private static String text(ListAdapter adapter, int position, HListView parent) {
        // Builds a fresh row view from the adapter and reads the text of its "tag" TextView.
        return ((TextView) adapter.getView(position, null, parent)
                .findViewById(TGLResource.id("tag", parent.getContext()))).getText().toString();
    }

    @Test
    public void clearingTheSearchGoesBackToTheRecommendList() {
        LormetecIndexActivity a = openOffline();
        HListView tabs = a.findViewById(TGLResource.id("hlistview", a));
        View grid = a.findViewById(TGLResource.id("tgl_index_pull_refresh_view", a));
        ListView recommend = a.findViewById(TGLResource.id("theme_list", a));
        tabs.performItemClick(null, 1, 1);
        // Selecting a classify tab shows the picture grid.
        assertEquals(View.VISIBLE, grid.getVisibility());

        // The clear button empties the search box, hides the grid and brings the recommend list
        // back.
        a.findViewById(TGLResource.id("tgl_id_search_clear", a)).performClick();
        assertEquals("", ((EditText) a.findViewById(TGLResource.id("tgl_edit_search", a))).getText().toString());
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, recommend.getVisibility());
    }

    @Test
    public void tappingTheEmptyViewOfTheFirstTabLoadsTheRecommendListAgain() throws Exception {
        LormetecIndexActivity a = openOffline();
        View empty = a.findViewById(TGLResource.id("empty_view", a));
        // nothing cached and no network: the recommend request fails
        for (int i = 0; i < 250 && empty.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, empty.getVisibility());

        // The page is cached only after the first request has failed, so the reload started by the
        // empty-view tap is what puts "Happy" into the list.
        cacheRecommendPage("[" + SECTION + "]");
        empty.performClick();
        assertEquals("Happy", sections(a));
    }

    @Test
    public void aRecommendSectionWithoutPicturesDoesNotDropTheOthers() {
        // The "Sad" section has no picList; only "Happy" should be listed, and it must not be
        // dropped along with "Sad".
        cacheRecommendPage("[{\"subClassifyId\":8,\"subClassifyName\":\"Sad\",\"picCount\":6}," + SECTION + "]");
        assertEquals("Happy", sections(openOffline()));
    }

    /** The names of the recommend list's sections, comma-separated. */
    private static String sections(LormetecIndexActivity a) {
        ListView recommend = a.findViewById(TGLResource.id("theme_list", a));
        StringBuilder names = new StringBuilder();
        // Footer views are left out of the count, so every position read here holds an
        // ExpressionSubSort.
        for (int i = 0; i < recommend.getCount() - recommend.getFooterViewsCount(); i++) {
            names.append(i > 0 ? "," : "").append(((ExpressionSubSort) recommend.getItemAtPosition(i)).getSubClassifyName());
        }
        return names.toString();
    }
}
