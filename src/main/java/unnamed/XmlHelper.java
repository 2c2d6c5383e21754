/*
 * Static helpers around the platform XML pull API. One builds a UTF-8 serializer on a stream, one
 * writes a single text element with such a serializer, and one builds a pull parser over a byte
 * array read as UTF-8.
 */
package unnamed;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * XmlHelper xml操作的帮助工具
 */
public class XmlHelper {

    /**
     * 写一个简单的文本标签 <tagName>tagValue</tagName>
     *
     * @throws IOException
     */
    public static void writeTextTag(XmlSerializer xmlSerializer, String tagName, String tagValue)
            throws IOException {
        // Writes nothing, without error, if any argument is null.
        if (tagValue != null && xmlSerializer != null && tagName != null) {
            xmlSerializer.startTag(null, tagName).text(tagValue).endTag(null, tagName);
        }
    }

    /**
     * 创建一个新的xml序列化器
     *
     * @param outputStream 序列化的数据输出到这里
     * @return xml序列化器
     * @throws IOException
     */
    public static XmlSerializer newXmlSerializer(OutputStream outputStream)
            throws IOException {
        XmlSerializer serializer = Xml.newSerializer();
        // Only the output is set here; no startDocument is written, so the caller must start and
        // end the document.
        serializer.setOutput(outputStream, "UTF-8");
        return serializer;
    }

    /**
     * 创建一个新的xml解析器
     *
     * @param data 要解析的数据
     * @return xml解析器
     * @throws XmlPullParserException
     */
    public static XmlPullParser newXmlParser(byte[] data)
            throws XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser xmlParser = factory.newPullParser();
        // The encoding is fixed to UTF-8 instead of being detected from the XML declaration.
        xmlParser.setInput(new ByteArrayInputStream(data), "UTF-8");
        return xmlParser;
    }
}
