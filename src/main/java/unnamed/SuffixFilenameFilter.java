/*
 * Accepts a file name when it ends with the suffix given at construction, ignoring the directory;
 * the match is case-sensitive, and an empty suffix accepts every name.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public class SuffixFilenameFilter implements FilenameFilter {  
    private String suffix; //过滤条件  
    public SuffixFilenameFilter(String suffix) {  
        this.suffix = suffix;  
    }  
  
    //accept()方法要求返回 boolean 结果。如果 name 参数表示的文件应该被包括在列表中，则返回 true；否则返回 false  
    @Override
    public boolean accept(File dir, String name) {  
        return name.endsWith(this.suffix);  
    }  
}
