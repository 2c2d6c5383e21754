package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The expression keyboard's files: an installed package read from its folder, its pictures written
 * back, the recent lists kept between keyboards, and the account's sticker list marked installed.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressionFilesTest {
    private File dir;

    @Before
    public void setUp() throws IOException {
        dir = Files.createTempDirectory("expr").toFile();
        Environment.ACCOUNT_PATH = dir.getPath() + File.separator;
    }

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            out.write(text);
        }
    }

    private void installCats() throws IOException {
        write(new File(dir, "cats_123/info.xml"), "<expressionpackage name=\"cats\" id=\"7\" title=\"Cats\""
                + " ad_url=\"http://ad\" ad_title=\"More cats\">"
                + "<exp file=\"a.png\" desc=\"hi\"/><exp file=\"b.png\" gif=\"b.gif\" desc=\"bye\"/>"
                + "</expressionpackage>");
    }

    @Test
    public void anInstalledPackageIsReadFromItsFolder() throws IOException {
        installCats();
        ExpressionPackageInfo info = ImageUtils.loadPackageInfo(dir.getPath() + File.separator, "cats_123", 1);
        assertEquals("cats_7", ImageUtils.getPackageKey(info.pkgName, info.pkgId));
        assertEquals(123L, info.timestamp);
        assertEquals(1, info.sourceType);
        assertEquals(2, info.itemCount);
        assertTrue(info.hasAd);
        ExpressionItem2 gif = info.items.get(1);
        assertTrue(gif.isGif);
        assertEquals(new File(dir, "cats_123/b.gif").getPath(), gif.gifLocalPath);
        // a folder without an info file is no package
        assertTrue(new File(dir, "empty_1").mkdir());
        assertNull(ImageUtils.loadPackageInfo(dir.getPath() + File.separator, "empty_1", 0));
    }

    @Test
    public void aPicturesFieldsAreWrittenBackToItsPackage() throws IOException {
        installCats();
        String folder = new File(dir, "cats_123").getPath();
        ExpressionItem2 item = ImageUtils.parsePackageInfo(folder, 0).items.get(0);
        item.desc = "hello";
        ImageUtils.saveExpressionInfo(item.xmlPath, item);
        assertEquals("hello", ImageUtils.parsePackageInfo(folder, 0).items.get(0).desc);
        assertEquals("bye", ImageUtils.parsePackageInfo(folder, 0).items.get(1).desc);
    }

    @Test
    public void recentListsSurviveTheKeyboard() {
        String symbols = new File(dir, "recent_symbols.xml").getPath();
        ImageUtils.writeRecentSymbols(symbols, new ArrayList<>(Arrays.asList("^_^", "<&>")));
        assertEquals(Arrays.asList("^_^", "<&>"), ImageUtils.readSymbolXml(symbols));

        ExpressionItem smile = new ExpressionItem();
        smile.name = "smile";
        smile.unified = "1f604";
        String emoji = new File(dir, "recent_emoji.xml").getPath();
        ImageUtils.saveRecentItems(emoji, new ArrayList<>(Arrays.asList(smile)));
        assertEquals("1f604", ImageUtils.loadRecentItems(emoji).get(0).unified);
        assertTrue(ImageUtils.readSymbolXml(new File(dir, "missing.xml").getPath()).isEmpty());
    }

    @Test
    public void aPickedPictureGoesFirstOnceAndTheListStaysShort() {
        ArrayList<ExpressionItem2> recent = new ArrayList<>();
        for (int i = 0; i < 45; i++) {
            ExpressionItem2 item = new ExpressionItem2();
            item.localPath = "/p/" + i;
            ImageUtils.addRecentItem(recent, item, RuntimeEnvironment.getApplication());
        }
        assertEquals(40, recent.size());
        ExpressionItem2 again = new ExpressionItem2();
        again.localPath = "/p/20";
        ImageUtils.addRecentItem(recent, again, RuntimeEnvironment.getApplication());
        assertEquals(40, recent.size());
        assertEquals("/p/20", recent.get(0).localPath);
        assertEquals("/p/44", recent.get(1).localPath);
    }

    @Test
    public void theAccountsStickersAreMarkedInstalledOrNot() throws IOException {
        File list = new File(dir, "u1/qqexpression");
        write(list, "<stickers category=\"fun\"><package id=\"1\" pkgid=\"11\" name=\"Cats\" package=\"cats\"/>"
                + "<package id=\"2\" pkgid=\"22\" name=\"Dogs\" package=\"dogs\"/></stickers>");
        ExpressionListData data = ImageUtils.loadExpressionList(list.getPath());
        assertEquals("fun", data.category);
        ImageUtils.addInstalledId("u1", "11");
        ArrayList<String> ids = ImageUtils.loadInstalledIds("u1");
        assertEquals(Arrays.asList("11"), ids);
        assertEquals(1, ImageUtils.checkInstalledState(RuntimeEnvironment.getApplication(), data.allItems, ids));
        assertEquals(1, data.allItems.get(0).state);
        assertEquals(1, ImageUtils.countPending(data.allItems));
        ImageUtils.addInstalledId("u1", "22");
        assertEquals(3, ImageUtils.checkInstalledState(RuntimeEnvironment.getApplication(), data.allItems,
                ImageUtils.loadInstalledIds("u1")));
        assertFalse(ImageUtils.countPending(data.allItems) > 0);
    }
}
