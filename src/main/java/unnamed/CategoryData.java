/*
 * Holds one recommendation category: title, subtitle and keyword, plus ten fixed slots each for
 * names, urls, themes and expressions, with a separate count field and an optional themeList.
 */
package unnamed;

import com.evrovan.theme.ThemeItemInfo;

import java.util.ArrayList;

class CategoryData {
    final EntranceRecommendTab owner;
    CategoryData(EntranceRecommendTab owner){
       this.owner=owner;
       names = new String[10];
       urls = new String[10];
       themes = new ThemeItemInfo[10];
       themeList = null;
       expressions = new ExpressionInfo[10];
       count = 0;
    }
    public String title;
    public String subtitle;
    public String keyword;
    public String[] names;
    public String[] urls;
    public int count;
    public ThemeItemInfo[] themes;
    public ArrayList<ThemeItemInfo> themeList;
    public ExpressionInfo[] expressions;

    public void reset() {
        title = null;
        subtitle = null;
        keyword = null;
        // reset clears only the text fields and the ten slots; count and themeList keep their
        // values.
        for (int i = 0; i < 10; ++i) {
            names[i] = null;
            urls[i] = null;
            themes[i] = null;
            expressions[i] = null;
        }
    }
}
