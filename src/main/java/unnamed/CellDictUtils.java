/*
 * Counts Chinese characters in a string, and counts the .scel files that ScelFileFilter2 accepts
 * in the SD-card scan directory.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CellDictUtils
{
    public static int countChineseChars(String str)
    {
        // 计算中文字符数量
        Matcher m = Pattern.compile("[\\u4e00-\\u9fa5]").matcher(str);
        int count = 0;
        // The pattern has no groups, so groupCount() is 0 and each match adds exactly one; "ab中文"
        // gives 2.
        while (m.find())
        {
            for (int i = 0; i <= m.groupCount(); i++)
            {
                count++;
            }
        }
        return count;
    }

    public static int countCellDictFiles()
    {
        int count = 0;
        try
        {
            File cellDictDir = new File(Environment.CELL_DICT_SCAN_PATH_SD);
            String[] cellDictFiles = null;
            // The result stays 0 when the path is not a directory, list returns null or any
            // exception is thrown.
            if (cellDictDir.isDirectory() && cellDictDir.exists())
            {
                cellDictFiles = cellDictDir.list(new ScelFileFilter2());
            }
            if (cellDictFiles != null)
            {
                count = cellDictFiles.length;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return count;
    }
}
