/*
 * SAX handler that turns an XML document into word events, a string result map and several info
 * objects. startElement copies the attributes of known elements into fields, and characters
 * appends text to one shared buffer. endElement builds results from those fields and the buffer,
 * then empties the buffer. Parsed qrurl, qrapk and dualisticdict values are stored on the
 * InternetConnection rather than in this handler, and their getters read them back from there.
 * Each root start clears the result map, and the first word inside a root notifies the connection
 * before any word event.
 */
package unnamed;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.qrapk.dowload.QrAPKinfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ConfigXmlHandler extends DefaultHandler
{

    /**
     * Every collection starts empty; the connection receives word notifications and holds the
     * parsed qr and dict objects.
     */
    public ConfigXmlHandler(InternetConnection internetconnection, int i)
    {
        wordStarted = false;
        words = new ArrayList<String>();
        textWords = new HashMap<String, ArrayList<String>>();
        resultMap = new HashMap<String, String>();
        textBuffer = new StringBuffer();
        themeWidgets = new ArrayList<ThemeWidget>();
        connection = internetconnection;

    }

    public void characters(char ac[], int i, int j)
        throws SAXException
    {
        super.characters(ac, i, j);
        int k = i;
        // j is a length, so the range ends at i + j
        for(int l = i + j; k < l; k++)
            textBuffer.append(ac[k]);

    }

    public void endElement(String s, String s1, String s2)
        throws SAXException
    {
        log((new StringBuilder("uri = ")).append(s).append("  localName = ").append(s1).append(" name = ").append(s2).toString());
        super.endElement(s, s1, s2);
        // Elements not matched below, other than root, store their trimmed text under their local
        // name. At the end of root, a cancel notice goes to the connection only if a word was seen
        // since that root began.
        if(s1.equals("word"))
        {
            // Only the first word after a root start sends notifyStartStatic; wordStarted is reset
            // when the next root begins.
            if(!wordStarted)
            {
                log("First Word Comes");
                wordStarted = true;
                InternetConnection.notifyStartStatic(connection);
            }
            LearnWordEvent learnwordevent = new LearnWordEvent(connection, this);
            learnwordevent.pinyin = pinyin;
            // index comes from the word's start tag; a missing or non-numeric value throws
            // NumberFormatException out of the parse.
            learnwordevent.index = Integer.parseInt(index);
            learnwordevent.word = textBuffer.toString();
            words.add(learnwordevent.word);
            // Each word goes to the connection as soon as its end tag is seen, and is also kept in
            // words for the text entry.
            InternetConnection.notifyDoneStatic(connection, learnwordevent);
        } else
        if(s1.equals("celldict"))
        {
            // Attributes saved at the celldict start tag become fixed keys in the result map;
            // missing attributes are stored as null values.
            resultMap.put("celldictURL", cellUrl);
            resultMap.put("celldictmd5", cellMd5);
            resultMap.put("celldictname", cellName);
            resultMap.put("celldicttype", cellType);
        } else
        if(s1.equals("themewidget"))
        {
            // Each themewidget end tag appends a new ThemeWidget, so the widgets keep document
            // order.
            ThemeWidget themewidget = new ThemeWidget(connection);
            themewidget.themeShowName = themeShowName;
            themewidget.themePicUrl = themePicUrl;
            themewidget.themeSsfUrl = themeSsfUrl;
            themeWidgets.add(themewidget);
        } else
        if(s1.equals("qrurl"))
        {
            // A new URLMessage replaces any earlier one on the connection, so only the last qrurl
            // in a document remains.
            InternetConnection.setUrlMessage(connection, connection.new URLMessage());
            InternetConnection.getUrlMessage(connection).url_name = qrShowName;
            InternetConnection.getUrlMessage(connection).isSafe = qrSafe;
            InternetConnection.getUrlMessage(connection).urlLogo = qrLogoUrl;
            InternetConnection.getUrlMessage(connection).urlDetailMsg = qrDetailMsg;
        } else
        if(s1.equals("qrapk"))
        {
            // packageName is also written by the platformnewapp and newexpression start tags; the
            // value copied here is whatever was set last before this end tag.
            InternetConnection.setApkInfo(connection, new QrAPKinfo());
            InternetConnection.getApkInfo(connection).appName = appName;
            InternetConnection.getApkInfo(connection).packageName = packageName;
            InternetConnection.getApkInfo(connection).appIconUrl = appIconUrl;
            InternetConnection.getApkInfo(connection).appDetailDesc = appDetailDesc;
            InternetConnection.getApkInfo(connection).appType = appType;
            InternetConnection.getApkInfo(connection).appLevel = apkLevel;
            InternetConnection.getApkInfo(connection).versionCode = versionCode;
        } else
        if(s1.equals("dualisticdict"))
        {
            InternetConnection.setDictInfo(connection, new DictInfo(connection));
            InternetConnection.getDictInfo(connection).dualisticName = dualisticName;
            InternetConnection.getDictInfo(connection).dualisticInfo = dualisticInfo;
            InternetConnection.getDictInfo(connection).dualisticVersion = dualisticVersion;
            InternetConnection.getDictInfo(connection).dualisticUrl = dualisticUrl;
        } else
        if(s1.equals("text"))
        {
            // textWords maps "text" to the words list itself, so words added after this point also
            // appear under it until reset makes a new list.
            resultMap.put(s1, textBuffer.toString());
            textWords.put(s1, words);
        } else
        if(s1.equals("platformnewapp"))
        {
            // Package names of consecutive platformnewapp elements are joined with "|": a, b and c
            // give "a|b|c".
            if(platformAppsBuilder == null)
            {
                platformAppsBuilder = new StringBuilder();
                platformAppsBuilder.append(packageName);
            } else
            {
                platformAppsBuilder.append("|").append(packageName);
            }
        } else
        if(s1.equals("platformnewapps"))
        {
            // The joined string is stored under platformnewapps only if at least one child was
            // seen. The builder is then cleared so the next group starts fresh.
            if(platformAppsBuilder != null)
            {
                resultMap.put(s1, platformAppsBuilder.toString());
                platformAppsBuilder = null;
            }
        } else
        if(s1.equals("newexpression"))
        {
            // Joins names the same way as platformnewapp, using the name attribute of each
            // newexpression.
            if(expressionsBuilder == null)
            {
                expressionsBuilder = new StringBuilder();
                expressionsBuilder.append(packageName);
            } else
            {
                expressionsBuilder.append("|").append(packageName);
            }
        } else
        if(s1.equals("newexpressions"))
        {
            if(expressionsBuilder != null)
            {
                resultMap.put(s1, expressionsBuilder.toString());
                expressionsBuilder = null;
            }
        } else
        if(s1.equals("themerecommend"))
        {
            resultMap.put("themerecom_date", themeRecomDate);
            resultMap.put("show_recommend", showRecommend);
        } else
        if(!s1.equals("root"))
            resultMap.put(s1, textBuffer.toString().trim());
        else
        if(wordStarted)
            InternetConnection.notifyCancelStatic(connection);
        // Emptying here, at every end tag, means the buffer holds all text since the previous end
        // tag. In <a>x<b>y</b>z</a>, the end of b sees "xy" and the end of a sees only "z".
        textBuffer.delete(0, textBuffer.length());
    }

    public void startElement(String s, String s1, String s2, Attributes attributes)
        throws SAXException
    {
        super.startElement(s, s1, s2, attributes);
        log((new StringBuilder("uri = ")).append(s).append("  localName = ").append(s1).append(" name = ").append(s2).toString());
        if(s1.equals("word"))
        {
            pinyin = attributes.getValue("pinyin");
            index = attributes.getValue("index");
        } else
        if(s1.equals("celldict"))
        {
            cellUrl = attributes.getValue("cell_url");
            cellMd5 = attributes.getValue("cell_md5");
            cellName = attributes.getValue("cell_name");
            cellType = attributes.getValue("cell_type");
        } else
        if(s1.equals("themewidget"))
        {
            themeShowName = attributes.getValue("showname");
            themeSsfUrl = attributes.getValue("ssfdownloadurl");
            themePicUrl = attributes.getValue("picdownloadurl");
        } else
        if(s1.equals("qrurl"))
        {
            qrShowName = attributes.getValue("show_name");
            qrSafe = attributes.getValue("safty");
            qrLogoUrl = attributes.getValue("URL_logo_url");
            qrDetailMsg = attributes.getValue("URL_detail_message");
        } else
        if(s1.equals("qrapk"))
        {
            appName = attributes.getValue("apk_name");
            appIconUrl = attributes.getValue("apk_logo_url");
            appDetailDesc = attributes.getValue("apk_detail_message");
            appType = attributes.getValue("apk_type");
            // A missing apk_level makes parseFloat throw, which leaves -1; a missing
            // apk_versioncode leaves -1 the same way. The string attributes simply stay null.
            try
            {
                apkLevel = Float.parseFloat(attributes.getValue("apk_level"));
            }
            catch(Exception _ex)
            {
                apkLevel = -1F;
            }
            packageName = attributes.getValue("apk_packagename");
            try
            {
                versionCode = Integer.parseInt(attributes.getValue("apk_versioncode"));
            }
            catch(Exception _ex)
            {
                versionCode = -1;
            }
        } else
        if(s1.equals("dualisticdict"))
        {
            dualisticName = attributes.getValue("dualisticdict_name");
            dualisticInfo = attributes.getValue("dualisticdict_info");
            dualisticUrl = attributes.getValue("dualisticdict_url");
            // A missing or malformed dialisticdict_version falls back to 1.0, not to -1 as the
            // qrapk numbers do.
            try
            {
                dualisticVersion = Float.parseFloat(attributes.getValue("dialisticdict_version"));
            }
            catch(Exception _ex)
            {
                dualisticVersion = 1.0F;
            }
        } else
        if(s1.equals("platformnewapp"))
            packageName = attributes.getValue("package_name");
        else
        if(s1.equals("newexpression"))
            packageName = attributes.getValue("name");
        else
        if(s1.equals("themerecommend"))
        {
            themeRecomDate = attributes.getValue("themerecom_date");
            showRecommend = attributes.getValue("show_recommend");
        } else
        if(s1.equals("root"))
        {
            // A new root clears the result map in place, so a map already returned by getResultMap
            // is emptied too; the other collections are kept.
            wordStarted = false;
            resultMap.clear();
        }
    }

    public HashMap<String, ArrayList<String>> getTextWords()
    {
        return textWords;
    }

    public HashMap<String, String> getResultMap()
    {
        return resultMap;
    }

    public ArrayList<ThemeWidget> getThemeWidgets()
    {
        return themeWidgets;
    }

    /**
     * reset does not clear this value, so it can come from an earlier parse.
     */
    public InternetConnection.URLMessage getUrlMessage()
    {
        return InternetConnection.getUrlMessage(connection);
    }

    public QrAPKinfo getQrApkInfo()
    {
        return InternetConnection.getApkInfo(connection);
    }

    public DictInfo getDualisticDict()
    {
        return InternetConnection.getDictInfo(connection);
    }

    /**
     * New collections replace the old ones rather than clearing them, so maps and lists handed out
     * earlier keep their contents. wordStarted, the builders and the objects on the connection are
     * left as they are.
     */
    public void reset()
    {
        words = new ArrayList<String>();
        textWords = new HashMap<String, ArrayList<String>>();
        resultMap = new HashMap<String, String>();
        textBuffer = new StringBuffer();
        themeWidgets = new ArrayList<ThemeWidget>();
    }

    private void log(String s)
    {
    }

    final InternetConnection connection;
    protected HashMap<String, String> resultMap;
    protected StringBuffer textBuffer;
    private String pinyin;
    private String index;
    private boolean wordStarted;
    private ArrayList<String> words;
    private HashMap<String, ArrayList<String>> textWords;
    public String cellUrl;
    public String cellMd5;
    public String cellName;
    public String cellType;
    private String qrShowName;
    private String qrSafe;
    private String qrLogoUrl;
    private String qrDetailMsg;
    public String appName;
    public String packageName;
    public String appIconUrl;
    public String appDetailDesc;
    public String appType;
    public float apkLevel;
    public String dualisticName;
    private ArrayList<ThemeWidget> themeWidgets;
    private String themeShowName;
    private String themePicUrl;
    private String themeSsfUrl;
    public int versionCode;
    public float dualisticVersion;
    public String dualisticInfo;
    public String dualisticUrl;
    private String themeRecomDate;
    private String showRecommend;
    private StringBuilder platformAppsBuilder;
    private StringBuilder expressionsBuilder;
}
