package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Xml;
import android.view.View;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.util.FileOperator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParser;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlSerializer;

/**
 * Helpers of the expression panels: theme fitting of their drawables, screen rects of their views
 * for drag hit tests, and the keys and folders of installed expression packages.
 */
public class ImageUtils extends DrawableUtils {

    public static Drawable wrap(Drawable drawable, boolean pressed, boolean icon) {
        return prepareDrawable(drawable);
    }

    public static Drawable wrapDrawable(Drawable drawable, boolean pressed, boolean icon) {
        return prepareDrawable(drawable);
    }

    public static Drawable applyStateDrawable(Drawable drawable, boolean pressed, boolean icon) {
        return prepareDrawable(drawable);
    }

    public static Drawable applyThemeDrawable(Drawable drawable, boolean pressed, boolean icon) {
        return prepareDrawable(drawable);
    }

    /** The view's bounds in raw screen coordinates, as touch events report them. */
    public static Rect getViewRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1],
                location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /** A package's key, which is also its folder name: "name_id" (callers split it at the last "_"). */
    public static String getPackageKey(String name, int id) {
        if (name == null) {
            return null;
        }
        return name + "_" + id;
    }

    public static String buildPackageKey(String name, int id) {
        return getPackageKey(name, id);
    }

    /** Whether the QQ account with this openID has a folder of expression packages. */
    public static boolean hasQQPackageDir(Context context, String openID) {
        return new File(Environment.EXPRESSION_QQ_PACKAGE_PATH + openID).isDirectory();
    }

    /** Drops the QQ expression packages kept for the account being signed out. */
    public static void clearCache(Context context) {
        FileOperator.deleteDirectory(Environment.EXPRESSION_QQ_PACKAGE_PATH);
    }

    /** Deletes the image, GIF and cached icon files of the given expressions. */
    public static void deleteExpressionItems(Context context, List<ExpressionItem2> items) {
        if (items == null) {
            return;
        }
        for (ExpressionItem2 item : items) {
            for (String path : new String[] {item.localPath, item.gifLocalPath, item.localCachePath}) {
                if (path != null) {
                    FileOperator.deleteFile(path);
                }
            }
        }
    }

    /** Fetches the picture at url into the recommendation icon folder unless it is there already. */
    public static void loadImage(String url) {
        if (url != null) {
            File file = new File(Environment.EXPRESSION_VIRTUAL_RECO_ICON_PATH, url.substring(url.lastIndexOf('/') + 1));
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                BitmapUtils2.downloadToFile(url, file.getPath());
            }
        }
    }

    // ---- Files of the expression panels: installed packages and recent lists ----
    // A package folder holds info.xml: <expressionpackage name=".." id=".." title="..">, with one
    // <exp file=".." gif=".." desc=".." id=".." url=".." gifurl=".." gifmd5=".."/> per picture.
    // A package with an ad also has ad_title, ad_url, ad_pic and ad_pic_name on the root.

    /** Most recent pictures or emoji kept. */
    static final int RECENT_MAX = 40;

    /** The package in folder directoryPath + dirName; its sort timestamp is the name's suffix. */
    public static ExpressionPackageInfo loadPackageInfo(String directoryPath, String dirName, int rootType) {
        ExpressionPackageInfo info = parsePackageInfo(directoryPath + dirName, rootType);
        if (info != null) {
            try {
                info.timestamp = Long.parseLong(dirName.substring(dirName.lastIndexOf('_') + 1));
            } catch (NumberFormatException e) {
                info.timestamp = 0;
            }
        }
        return info;
    }

    /** The package described by dirPath's info.xml, with its pictures; null when there is none. */
    public static ExpressionPackageInfo parsePackageInfo(String dirPath, int sourceType) {
        File file = new File(dirPath, Environment.EXPRESSION_INFO_XML_NAME);
        if (!file.isFile()) {
            return null;
        }
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
                    .getDocumentElement();
            ExpressionPackageInfo info = new ExpressionPackageInfo();
            info.pkgName = attr(root, "name");
            info.pkgId = toInt(attr(root, "id"));
            info.title = attr(root, "title");
            info.adTitle = attr(root, "ad_title");
            info.adUrl = attr(root, "ad_url");
            info.adPic = attr(root, "ad_pic");
            info.adPicName = attr(root, "ad_pic_name");
            info.hasAd = info.adUrl != null;
            info.dirPath = dirPath;
            info.sourceType = sourceType;
            info.items = new ArrayList<>();
            NodeList exps = root.getElementsByTagName("exp");
            for (int i = 0; i < exps.getLength(); i++) {
                Element e = (Element) exps.item(i);
                ExpressionItem2 item = new ExpressionItem2();
                item.expPackageName = info.pkgName;
                item.expPackageId = info.pkgId;
                item.expSource = sourceType;
                item.expFileName = attr(e, "file");
                item.gifFileName = attr(e, "gif");
                item.isGif = item.gifFileName != null;
                item.desc = attr(e, "desc");
                item.expId = attr(e, "id");
                item.url = attr(e, "url");
                item.gifUrl = attr(e, "gifurl");
                item.gifMd5 = attr(e, "gifmd5");
                item.localPath = dirPath + File.separator + item.expFileName;
                if (item.isGif) {
                    item.gifLocalPath = dirPath + File.separator + item.gifFileName;
                }
                item.localCachePath = dirPath + File.separator + Environment.EXPRESSION_CACHE_IMAGE_NAME;
                item.xmlPath = file.getPath();
                info.items.add(item);
            }
            info.itemCount = info.items.size();
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    /** Writes the picture's fields back into its <exp> entry (matched by file) of the info file. */
    public static void saveExpressionInfo(String xmlPath, ExpressionItem2 item) {
        if (xmlPath == null || item == null || !new File(xmlPath).isFile()) {
            return;
        }
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(xmlPath));
            NodeList exps = doc.getElementsByTagName("exp");
            for (int i = 0; i < exps.getLength(); i++) {
                Element e = (Element) exps.item(i);
                if (e.getAttribute("file").equals(item.expFileName)) {
                    setAttr(e, "gif", item.gifFileName);
                    setAttr(e, "desc", item.desc);
                    setAttr(e, "id", item.expId);
                    setAttr(e, "url", item.url);
                    setAttr(e, "gifurl", item.gifUrl);
                    setAttr(e, "gifmd5", item.gifMd5);
                }
            }
            TransformerFactory.newInstance().newTransformer()
                    .transform(new DOMSource(doc), new StreamResult(new File(xmlPath)));
        } catch (Exception e) {
        }
    }

    /** Writes the package's title and ad fields onto the root of its info file. */
    public static void saveExpressionInfo(String xmlPath, ExpressionPackageInfo info) {
        if (xmlPath == null || info == null || !new File(xmlPath).isFile()) {
            return;
        }
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(xmlPath));
            Element root = doc.getDocumentElement();
            setAttr(root, "title", info.title);
            setAttr(root, "ad_title", info.hasAd ? info.adTitle : null);
            setAttr(root, "ad_url", info.hasAd ? info.adUrl : null);
            setAttr(root, "ad_pic", info.hasAd ? info.adPic : null);
            setAttr(root, "ad_pic_name", info.hasAd ? info.adPicName : null);
            TransformerFactory.newInstance().newTransformer()
                    .transform(new DOMSource(doc), new StreamResult(new File(xmlPath)));
        } catch (Exception e) {
        }
    }

    /** Puts the picture first in the recent list (once), keeping the newest RECENT_MAX. */
    public static void addRecentItem(ArrayList<ExpressionItem2> recent, ExpressionItem2 item, Context context) {
        for (int i = recent.size() - 1; i >= 0; i--) {
            ExpressionItem2 old = recent.get(i);
            if (old.localPath != null && old.localPath.equals(item.localPath)) {
                recent.remove(i);
            }
        }
        item.lastCommitTime = System.currentTimeMillis();
        recent.add(0, item);
        while (recent.size() > RECENT_MAX) {
            recent.remove(recent.size() - 1);
        }
        if (SogouIME.instance != null) {
            SogouIME.instance.recentExpressionChanged = true;
        }
    }

    /** Puts the emoji first in the recent emoji list (once), keeping the newest RECENT_MAX. */
    public static void recordCommit(ArrayList<ExpressionItem> recent, ExpressionItem item, Context context) {
        for (int i = recent.size() - 1; i >= 0; i--) {
            ExpressionItem old = recent.get(i);
            if (old == item || (old.name != null && old.name.equals(item.name))) {
                recent.remove(i);
            }
        }
        recent.add(0, item);
        while (recent.size() > RECENT_MAX) {
            recent.remove(recent.size() - 1);
        }
        if (SogouIME.instance != null) {
            SogouIME.instance.recentItemsDirty = true;
        }
    }

    /** Writes the recent pictures as <recent><exp package id file gif desc path gifpath time/>. */
    public static void saveRecentExpressionXml(String path, ArrayList<ExpressionItem2> items) {
        writeXml(path, "recent", serializer -> {
            for (ExpressionItem2 item : items) {
                serializer.startTag(null, "exp");
                attribute(serializer, "package", item.expPackageName);
                attribute(serializer, "packageid", String.valueOf(item.expPackageId));
                attribute(serializer, "file", item.expFileName);
                attribute(serializer, "gif", item.gifFileName);
                attribute(serializer, "desc", item.desc);
                attribute(serializer, "path", item.localPath);
                attribute(serializer, "gifpath", item.gifLocalPath);
                attribute(serializer, "time", String.valueOf(item.lastCommitTime));
                serializer.endTag(null, "exp");
            }
        });
    }

    /** Reads the recent emoji written by saveRecentItems; an empty list when there is no file. */
    public static ArrayList<ExpressionItem> loadRecentItems(String path) {
        ArrayList<ExpressionItem> items = new ArrayList<>();
        for (Element e : readElements(path, "exp")) {
            ExpressionItem item = new ExpressionItem();
            item.name = attr(e, "name");
            item.softbank = toInt(attr(e, "softbank"));
            item.unified = attr(e, "unified");
            item.other = attr(e, "other");
            item.fileName = attr(e, "file");
            items.add(item);
        }
        return items;
    }

    public static void saveRecentItems(String path, ArrayList<ExpressionItem> items) {
        writeXml(path, "recent", serializer -> {
            for (ExpressionItem item : items) {
                serializer.startTag(null, "exp");
                attribute(serializer, "name", item.name);
                attribute(serializer, "softbank", String.valueOf(item.softbank));
                attribute(serializer, "unified", item.unified);
                attribute(serializer, "other", item.other);
                attribute(serializer, "file", item.fileName);
                serializer.endTag(null, "exp");
            }
        });
    }

    /** The symbols of a <symbol> list file, in order; an empty list when there is no file. */
    public static ArrayList<String> readSymbolXml(String path) {
        ArrayList<String> symbols = new ArrayList<>();
        for (Element e : readElements(path, "symbol")) {
            symbols.add(e.getTextContent());
        }
        return symbols;
    }

    public static void writeRecentSymbols(String path, ArrayList<String> symbols) {
        writeXml(path, "recent", serializer -> {
            for (String symbol : symbols) {
                serializer.startTag(null, "symbol");
                serializer.text(symbol);
                serializer.endTag(null, "symbol");
            }
        });
    }

    /** Adds the tabs of a symbol file, <tab key=".." title=".."> holding <symbol>s, to tabs. */
    public static void writeTabXml(String path, ArrayList<SymbolTab> tabs) {
        for (Element e : readElements(path, "tab")) {
            SymbolTab tab = new SymbolTab();
            tab.key = attr(e, "key");
            tab.title = attr(e, "title");
            tab.symbols = new ArrayList<>();
            NodeList nodes = e.getElementsByTagName("symbol");
            for (int i = 0; i < nodes.getLength(); i++) {
                tab.symbols.add(nodes.item(i).getTextContent());
            }
            tabs.add(tab);
        }
    }

    /**
     * The packages the repository's pop tip offers: <item iconurl=".." downloadurl=".." id=".."/>
     * entries of its cached file. Null when the file cannot be read.
     */
    public static ArrayList<ExpressionTag> parseRepoPopXml(SAXParser parser, String path) {
        final ArrayList<ExpressionTag> tags = new ArrayList<>();
        try {
            parser.parse(new File(path), new DefaultHandler() {
                @Override
                public void startElement(String uri, String localName, String qName, Attributes atts) {
                    if ("item".equals(qName) || "item".equals(localName)) {
                        ExpressionTag tag = new ExpressionTag();
                        tag.iconUrl = atts.getValue("iconurl");
                        tag.downloadUrl = atts.getValue("downloadurl");
                        tag.packageId = atts.getValue("id");
                        tags.add(tag);
                    }
                }
            });
        } catch (Exception e) {
            return null;
        }
        return tags;
    }

    /**
     * A package was unpacked into directoryPath + dirName ("name_timestamp"): older copies of the
     * same package there are deleted, so the panel finds only the new one.
     */
    public static void addExpressionPackage(String directoryPath, String dirName, int rootType, Context context) {
        int cut = dirName.lastIndexOf('_');
        File[] dirs = new File(directoryPath).listFiles();
        if (cut <= 0 || dirs == null) {
            return;
        }
        String prefix = dirName.substring(0, cut + 1);
        for (File dir : dirs) {
            String name = dir.getName();
            if (dir.isDirectory() && !name.equals(dirName) && name.startsWith(prefix)
                    && name.lastIndexOf('_') == cut) {
                FileOperator.deleteDirectory(dir.getPath());
            }
        }
    }

    /**
     * Makes sure a recommended picture is on disk: its original (downloadUrl) is fetched into
     * localPath when missing, or again when overwrite is set. 1 when the picture is there, else 0.
     */
    public static int downloadExpressionItem(Context context, ExpressionItem2 item, boolean overwrite) {
        File file = new File(item.localPath);
        if ((overwrite || !file.exists()) && item.downloadUrl != null) {
            BitmapUtils2.downloadToFile(item.downloadUrl, item.localPath);
        }
        return file.exists() ? 1 : 0;
    }

    /** Writes the fetched pictures' fields back into their info files. */
    public static void saveExpressionItems(Context context, ArrayList<ExpressionItem2> items) {
        for (ExpressionItem2 item : items) {
            saveExpressionInfo(item.xmlPath, item);
        }
    }

    /** Queues request 37 downloading the package at url under the name title; returns its worker. */
    public static ExpressionPackageDownloader downloadPackage(Context context, String url, String title,
            boolean resume, ExpressionPackageDownloadListener listener, int sourceType) {
        ExpressionPackageDownloader downloader = new ExpressionPackageDownloader();
        downloader.setExpressionListener(listener);
        downloader.setResumeEnabled(resume);
        downloader.setSourceType(sourceType);
        NetTask task = NetTaskFactory.createTask(37, title, url, null, downloader, false);
        downloader.setDownloadTask(task);
        BackgroundService.getInstance(context).addRequest(task);
        return downloader;
    }

    // ---- The account's sticker packages (personal center) ----
    // The list the server sends: <stickers category="..">, one <package id=".." pkgid=".."
    // name=".." package=".." version=".." icon=".."/> per sticker package.

    /** Reads the saved sticker list; null when there is no readable list. */
    public static ExpressionListData loadExpressionList(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        ExpressionListData data = new ExpressionListData();
        data.allItems = new ArrayList<>();
        data.pendingItems = new ArrayList<>();
        for (Element e : readElements(path, "package")) {
            ExpressionDownloadState item = new ExpressionDownloadState();
            item.id = toInt(attr(e, "id"));
            item.pkgId = attr(e, "pkgid");
            item.name = attr(e, "name");
            item.path = attr(e, "package");
            item.version = toInt(attr(e, "version"));
            item.dirPath = attr(e, "icon");
            data.allItems.add(item);
            data.pendingItems.add(item);
        }
        for (Element e : readElements(path, "stickers")) {
            data.category = attr(e, "category");
        }
        return data;
    }

    /** The ids of the sticker packages this user installed, one per line of the user's file. */
    public static ArrayList<String> loadInstalledIds(String userId) {
        ArrayList<String> ids = new ArrayList<>();
        File file = new File(Environment.ACCOUNT_PATH + userId + File.separator + INSTALLED_IDS_FILE);
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.isEmpty()) {
                    ids.add(line);
                }
            }
        } catch (IOException e) {
        }
        return ids;
    }

    static final String INSTALLED_IDS_FILE = "expression_ids";

    public static synchronized void addInstalledId(String userId, String pkgId) {
        if (pkgId == null || loadInstalledIds(userId).contains(pkgId)) {
            return;
        }
        File file = new File(Environment.ACCOUNT_PATH + userId + File.separator + INSTALLED_IDS_FILE);
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file, true)) {
            out.write(pkgId + "\n");
        } catch (IOException e) {
        }
    }

    /**
     * Marks each package installed (state 1) or not (state 4). Returns 1 when some are not
     * installed, 3 when all are or the list is empty.
     */
    public static int checkInstalledState(Context context, ArrayList<ExpressionDownloadState> items,
            ArrayList<String> installedIds) {
        int result = 3;
        if (items != null) {
            for (ExpressionDownloadState item : items) {
                if (installedIds != null && installedIds.contains(item.pkgId)) {
                    item.state = 1;
                } else {
                    item.state = 4;
                    result = 1;
                }
            }
        }
        return result;
    }

    /** Shows the packages the running task has queued as downloading, with its progress. */
    public static void bindItems(ArrayList<ExpressionDownloadState> items, ExpressionDownloadTask task) {
        for (ExpressionDownloadState item : items) {
            ExpressionDownloadState queued = task.getQueuedItem(item.id);
            if (queued != null) {
                item.state = 3;
                item.progress = queued.progress;
            }
        }
    }

    /** How many packages are not installed yet. */
    public static int countPending(ArrayList<ExpressionDownloadState> items) {
        int count = 0;
        for (ExpressionDownloadState item : items) {
            if (item.state != 1) {
                count++;
            }
        }
        return count;
    }

    /** A package's key from its name and id as text: "name_id". */
    public static String buildPackageKey(String name, String id) {
        return name == null ? null : name + "_" + id;
    }

    private static String attr(Element e, String name) {
        String value = e.getAttribute(name);
        return value.isEmpty() ? null : value;
    }

    private static void setAttr(Element e, String name, String value) {
        if (value == null) {
            e.removeAttribute(name);
        } else {
            e.setAttribute(name, value);
        }
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /** The elements of the given name in the XML file; none when it is missing or unreadable. */
    private static List<Element> readElements(String path, String name) {
        List<Element> result = new ArrayList<>();
        if (path == null || !new File(path).isFile()) {
            return result;
        }
        try {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path))
                    .getElementsByTagName(name);
            for (int i = 0; i < nodes.getLength(); i++) {
                result.add((Element) nodes.item(i));
            }
        } catch (Exception e) {
        }
        return result;
    }

    private interface XmlBody {
        void write(XmlSerializer serializer) throws IOException;
    }

    private static void attribute(XmlSerializer serializer, String name, String value) throws IOException {
        if (value != null) {
            serializer.attribute(null, name, value);
        }
    }

    /** Writes a UTF-8 XML file with the given root element around what body writes. */
    private static void writeXml(String path, String root, XmlBody body) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(out, "UTF-8");
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, root);
            body.write(serializer);
            serializer.endTag(null, root);
            serializer.endDocument();
        } catch (IOException e) {
        }
    }
}
