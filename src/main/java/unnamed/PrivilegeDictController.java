package unnamed;

import com.sohu.inputmethod.sogou.zui.Environment;

/**
 * Where the privilege cell dictionary the server sends is stored.
 */
public class PrivilegeDictController {
    public static String privilegeDictPath = Environment.CELL_BIN_PATH + "privilege_dict.scel";
}
