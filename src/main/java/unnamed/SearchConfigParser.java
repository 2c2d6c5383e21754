/*
 * SAX handler that reads a recommendation config XML and builds the EntranceRecommendTab's content
 * while parsing. Start tags create the current item (search box, banner or subject, hot word,
 * package) and fill it from attributes. Theme, expression and image tags write into the current
 * item's slot arrays. End tags add finished items to their lists and, when the tab's spacerLayout
 * is set, append a section view built from them. The tab_* tags update stored recommendation dates
 * and counts in SettingManager. The root tag creates the spacer on start and sends message 1 to
 * the tab's handler on end, and reset clears the parse state for reuse.
 */
package unnamed;

import com.evrovan.theme.ThemeItemInfo;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class SearchConfigParser extends DefaultHandler {
    /**
     * Tab that parsed values and section views are written into. Every created item is also given
     * it.
     */
    final EntranceRecommendTab searchPanel;

    /**
     * Banner or subject being filled. Theme, expression and image tags index into its arrays
     * through count, so they rely on a banner or subject having been opened first.
     */
    private CategoryData currentBanner;
    private HotwordInfo searchBox;
    private String hotdictTitle;
    private HotwordsItem currentHotword;
    /**
     * Hot words gathered from hotword tags. The whole list is passed to the section built at the
     * end of hotdict.
     */
    private ArrayList<HotwordsItem> hotwords = new ArrayList<HotwordsItem>();;
    private String appsTitle;
    private PackageInfo2 currentPackage;

    /**
     * True between a banner's start and end tags. Themes are gathered into the list below only
     * while it is set.
     */
    private boolean inBanner = false;
    private ArrayList<CategoryData> banners = new ArrayList<CategoryData>();
    // Themes collected inside the current banner element
    private ArrayList<ThemeItemInfo> themes = null;
    /**
     * Packages gathered from package tags. The list is passed to the ad section when the apps tag
     * ends.
     */
    private ArrayList<PackageInfo2> packages = new ArrayList<PackageInfo2>();
    StringBuffer textBuffer = new StringBuffer();

    public int itemCount = 0;
    public SearchConfigParser(EntranceRecommendTab recommendTab) {
        super();
        this.searchPanel = recommendTab;
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) {
      if(localName.equals("searchbox")) {
        searchBox = new HotwordInfo(searchPanel);
        String imageUrl = attributes.getValue("background_image");
        if (imageUrl != null) {
            searchBox.title = imageUrl;
            // title keeps the full URL and subtitle gets the file name after the last slash; for
            // example, ".../a/bg.png" gives "bg.png". A URL with no slash is kept whole, since
            // lastIndexOf returns -1.
            searchBox.subtitle = imageUrl.substring(imageUrl.lastIndexOf("/")+1);
        }
        String colorCode = attributes.getValue("background_color");
        if (colorCode != null) {
            // Integer.decode accepts forms like "0xFF0000" or "#FF0000" (16711680). A malformed
            // value throws NumberFormatException out of startElement.
            searchBox.position = Integer.decode(colorCode);
        }
        searchBox.keyword = attributes.getValue("link");
        searchPanel.recommendTitle = attributes.getValue("hint_text");
        // The entry is loaded into the tab only when its spacerLayout is already set.
        if(searchPanel.spacerLayout != null) {
            searchPanel.loadEntry(searchBox);
        }
      } else if (localName.equals("hotdict")) {
        hotdictTitle = attributes.getValue("title");
      } else if (localName.equals("banner")) {
        currentBanner = new CategoryData(searchPanel);
        currentBanner.title = attributes.getValue("title");
        currentBanner.subtitle = attributes.getValue("label");
        currentBanner.keyword = attributes.getValue("link");
        // The banner image fills slot count, and count is then incremented. A later theme or
        // expression tag, which uses count-1, therefore writes into this same slot.
        int i = currentBanner.count;
        String imageUrl = attributes.getValue("image_url");
        currentBanner.names[i] = imageUrl;
        currentBanner.count++;
        inBanner = true;
      } else if (localName.equals("subject")) {
        // A subject starts a new current item without taking a slot. Its slots are added by the
        // image tags inside it.
        currentBanner = new CategoryData(searchPanel);
        currentBanner.title = attributes.getValue("title");
        currentBanner.subtitle = attributes.getValue("label");
      } else if (localName.equals("theme")) {
        ThemeItemInfo themeInfo = new ThemeItemInfo();
        themeInfo.resPath = Environment.THEME_NET_RES_PATH;
        themeInfo.themeId = "default";
        themeInfo.showName = attributes.getValue("show_name");
        themeInfo.previewSquarePicUrl = attributes.getValue("preview_square_pic_url");
        themeInfo.previewKeyboardPicUrl = attributes.getValue("preview_keyboard_pic_url");
        themeInfo.author = attributes.getValue("author");
        themeInfo.ssfDownloadUrl = attributes.getValue("ssf_download_url");
        themeInfo.skinId = attributes.getValue("skin_id");
        themeInfo.isNetTheme = true;
        themeInfo.needDownload = true;
        themeInfo.themeTagType = attributes.getValue("theme_tag_type");
        themeInfo.description = attributes.getValue("theme_description");
        themeInfo.createTime = attributes.getValue("create_time");
        themeInfo.packageSize = attributes.getValue("pacakge_size");
        themeInfo.shareTitle = attributes.getValue("share_title");
        themeInfo.shareContent = attributes.getValue("share_content");
        themeInfo.shareUrl = attributes.getValue("share_url");

        if(themeInfo.ssfDownloadUrl != null) {
            try {
                // Theme id is the file name of the .ssf download
                int i = themeInfo.ssfDownloadUrl.lastIndexOf("/");
                // Example: ".../x/abc.ssf" gives "abc". If ".ssf" is absent or comes before the
                // last slash, substring throws and the id stays "default".
                themeInfo.themeId = themeInfo.ssfDownloadUrl.substring(i+1, themeInfo.ssfDownloadUrl.lastIndexOf(".ssf"));
            } catch (Exception e) {
            }
         }
        // The theme is attached to the most recently added slot, so a theme tag needs an earlier
        // banner or image tag in the current item.
        int i = currentBanner.count-1;
        currentBanner.themes[i] = themeInfo;
        // Inside a banner the theme is also added to the running theme list, which is created on
        // first use.
        if(inBanner) {
          if(themes != null) {
            themes.add(themeInfo);
          } else {
            themes = new ArrayList<ThemeItemInfo>();
            themes.add(themeInfo);
          }
        }

      } else if (localName.equals("expression")) {
        ExpressionInfo expressionInfo = new ExpressionInfo();
        expressionInfo.downloadUrl = attributes.getValue("download_url");
        expressionInfo.packageId = attributes.getValue("package_id");
        // Like themes, the expression goes into the last slot added, at count-1.
        int i = currentBanner.count-1;
        currentBanner.expressions[i] = expressionInfo;
      } else if (localName.equals("apps")) {
        appsTitle = attributes.getValue("title");
      } else if (localName.equals("hotword")) {
        currentHotword = new HotwordsItem(searchPanel);
        currentHotword.title = attributes.getValue("text");
        currentHotword.keyword = attributes.getValue("link");
      } else if (localName.equals("image")) {
        // Each image takes a new slot holding its URL and link. The theme in that slot is cleared,
        // and count advances.
        int i = currentBanner.count;
        currentBanner.names[i] = attributes.getValue("url");
        currentBanner.urls[i] = attributes.getValue("link");
        currentBanner.themes[i] = null;
        currentBanner.count++;
      } else if (localName.equals("package")) {
        currentPackage = new PackageInfo2(searchPanel);
        currentPackage.id = attributes.getValue("name");;
        currentPackage.url = attributes.getValue("logo_url");;
        currentPackage.packageName = attributes.getValue("package_name");;
      } else if(localName.equals("tab_hotdict")) {
        String resbonseLocalTime = SettingManager.getInstance(searchPanel.context).getHotdictRecoDate();
        String serverTime = attributes.getValue("reco_date");
        String hotwordNum = attributes.getValue("reco_data");
        // A new count is saved only when the server's reco_date differs from the stored date. If
        // reco_data is missing in that case, "0" is saved. A missing reco_date changes nothing.
        if (serverTime != null) {
            if (!serverTime.equals(resbonseLocalTime)) {
                SettingManager.getInstance(searchPanel.context).setHotdictRecoDate(serverTime);
                if (hotwordNum != null) {
                    SettingManager.getInstance(searchPanel.context).setHotdictRecoData(hotwordNum);
                } else {
                    SettingManager.getInstance(searchPanel.context).setHotdictRecoData("0");
                }
            }
        }
      } else if(localName.equals("tab_theme")) {
        // Same date check as tab_hotdict, applied to the theme date and count.
        String resbonseLocalTime = SettingManager.getInstance(searchPanel.context).getThemeRecoDate();
        String serverTime = attributes.getValue("reco_date");
        String themeNum = attributes.getValue("reco_data");
        if (serverTime != null) {
            if (!serverTime.equals(resbonseLocalTime)) {
                SettingManager.getInstance(searchPanel.context).setThemeRecoDate(serverTime);
                if (themeNum != null) {
                    SettingManager.getInstance(searchPanel.context).setThemeRecoData(themeNum);
                } else {
                    SettingManager.getInstance(searchPanel.context).setThemeRecoData("0");
                }
            }
        }
      } else if(localName.equals("tab_expression")) {
        // Same date check as tab_hotdict, applied to the expression date and count.
        String resbonseLocalTime = SettingManager.getInstance(searchPanel.context).getExpressionRecoDate();
        String serverTime = attributes.getValue("reco_date");
        String expNum = attributes.getValue("reco_data");
        if (serverTime != null) {
            if (!serverTime.equals(resbonseLocalTime)) {
                SettingManager.getInstance(searchPanel.context).setExpressionRecoDate(serverTime);
                if (expNum != null) {
                    SettingManager.getInstance(searchPanel.context).setExpressionRecoData(expNum);
                } else {
                    SettingManager.getInstance(searchPanel.context).setExpressionRecoData("0");
                }
            }
        }
      } else if(localName.equals("tab_app")) {
        // Unlike the other tabs, the app count has no date check and is saved whenever reco_data
        // is present.
        String appNum = attributes.getValue("reco_data");
        if (appNum != null) {
            SettingManager.getInstance(searchPanel.context).setAppRecoData(appNum);
        }
      } else if(localName.equals("root")) {
        // Section views added at later end tags go into the spacer created here.
        searchPanel.createSpacer();
      }
    }

    @Override
    public void endElement(String uri, String localName, String name) {
      if (localName.equals("searchbox")) {
      } else if (localName.equals("hotdict")) {
        // Only hot words whose tags close before this point appear in the section.
        if(searchPanel.spacerLayout != null) { searchPanel.spacerLayout.addView(searchPanel.createRecommendSection(hotdictTitle, hotwords)); }
      } else if (localName.equals("banner")) {
        // The banner's themes are copied into its themeList, and the running list is dropped so
        // the next banner starts empty.
        if(themes != null && themes.size() > 0) {
          currentBanner.themeList = new ArrayList<ThemeItemInfo>();
          currentBanner.themeList.addAll(themes);
          themes = null;
        }
        // The item is kept in banners so that reset can later call its reset.
        if (currentBanner != null) { banners.add(currentBanner); }
        if(searchPanel.spacerLayout != null) { searchPanel.spacerLayout.addView(searchPanel.createBannerSection(currentBanner)); }
        inBanner = false;
      } else if (localName.equals("subject")) {
        if (currentBanner != null) { banners.add(currentBanner);}
        // A subject is shown as a grid section, while a banner uses createBannerSection.
        if(searchPanel.spacerLayout != null) { searchPanel.spacerLayout.addView(searchPanel.createGridSection(currentBanner));}
      } else if (localName.equals("apps")) {
        if(searchPanel.spacerLayout != null) { searchPanel.spacerLayout.addView(searchPanel.createAdSection(appsTitle, packages)); }
      } else if (localName.equals("hotword")) {
        if (currentHotword != null)  {hotwords.add(currentHotword); }
      } else if (localName.equals("image")) {
      } else if (localName.equals("package")) {
        if (currentPackage != null) { packages.add(currentPackage);}
      } else if (localName.equals("root")) {
        // Message 1 is sent at the end of root, after every section view has been added.
        searchPanel.handler.sendEmptyMessage(1);
      }
    }



    @Override
    public void characters(char[] ch, int start, int length)
    throws SAXException {
        // DefaultHandler's characters does nothing, so text content is ignored and only attributes
        // are read.
        super.characters(ch, start, length);
    }

    /**
     * Null until a searchbox tag is parsed, and null again after reset.
     */
    public HotwordInfo getSearchBox(){
      return searchBox;
    }

    /**
     * Clears all per-parse state, including the tab's recommendTitle. Each kept banner or subject
     * is reset before the list is emptied. Views already added to the tab are left as they are.
     */
    public void reset() {
        searchPanel.recommendTitle = null;
        itemCount = 0;
        searchBox = null;
        hotdictTitle = null;
        currentHotword = null;
        hotwords.clear();

        currentBanner = null;
        themes = null;
        inBanner = false;

        for(int i = 0; i < banners.size(); ++i) {
            CategoryData data = banners.get(i);
            if(data != null) {
                data.reset();
            }
        }
        banners.clear();
        appsTitle = null;
        packages.clear();
    }
}
