package com.lormetec.callback;

import android.util.Xml;

import com.lormetec.constant.SogouExpression;
import com.lormetec.constant.SogouExpressionResult;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Receives the host's picture search: the host writes the results to an XML file
 * ({@code <result hitslength="N"><item name=".." imageLink=".." shortLink=".."/>...</result>}) and
 * names it through LormeTecService; the screen gets them parsed, or null when the search failed.
 */
public abstract class SearchExpressionResultCallBack {

    public abstract void refreshSogouGridView(SogouExpressionResult result);

    public void showResult(String path) {
        refreshSogouGridView(parse(path));
    }

    public void fail() {
        refreshSogouGridView(null);
    }

    static SogouExpressionResult parse(String path) {
        try (InputStream in = new FileInputStream(path)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            SogouExpressionResult result = new SogouExpressionResult();
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("result".equals(parser.getName())) {
                    String hits = parser.getAttributeValue(null, "hitslength");
                    result.setHitslength(hits == null ? 0 : Integer.parseInt(hits.trim()));
                } else if ("item".equals(parser.getName())) {
                    result.getSogouExpressions().add(new SogouExpression(parser.getAttributeValue(null, "name"),
                            parser.getAttributeValue(null, "imageLink"), parser.getAttributeValue(null, "shortLink")));
                }
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
