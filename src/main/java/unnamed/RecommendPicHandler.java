package unnamed;

import com.sohu.inputmethod.sogou.zui.Environment;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the recommended pictures list: one {@code <exp id=".." desc=".." url=".." file=".."
 * gifurl=".." gif=".." gifmd5=".."/>} per picture. The files are kept in the recommended
 * pictures folder under their given names.
 */
class RecommendPicHandler extends DefaultHandler {
    private final ArrayList<ExpressionItem2> expressionList = new ArrayList<>();

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) {
        String name = qName != null && qName.length() > 0 ? qName : localName;
        if (!"exp".equals(name)) {
            return;
        }
        ExpressionItem2 item = new ExpressionItem2();
        item.expId = atts.getValue("id");
        item.desc = atts.getValue("desc");
        item.downloadUrl = atts.getValue("url");
        item.url = item.downloadUrl;
        item.expFileName = atts.getValue("file");
        item.localPath = Environment.EXPRESSION_PIC_HOT_DATA_PATH + item.expFileName;
        item.gifDownloadUrl = atts.getValue("gifurl");
        item.gifUrl = item.gifDownloadUrl;
        item.gifFileName = atts.getValue("gif");
        item.gifMd5 = atts.getValue("gifmd5");
        if (item.gifFileName != null) {
            item.isGif = true;
            item.gifLocalPath = Environment.EXPRESSION_PIC_HOT_DATA_PATH + item.gifFileName;
        }
        expressionList.add(item);
    }

    public ArrayList<ExpressionItem2> getExpressionList() {
        return expressionList;
    }
}
