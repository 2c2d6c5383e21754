/*
 * onWork streams the picture at expression.imageUrl to a file in parentDir; only after a full copy
 * does it record the file path in expression.imagePath and set done, while any failure deletes the
 * file and leaves imagePath and done untouched.
 */
package unnamed;

import android.content.Context;

import com.sohu.util.FileOperator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.apache.http.client.HttpClient;

/** Downloads one search result picture into the given folder, named after the end of its address. */
public class ExpressionImageWork extends ForegroundRequestCallback {
    private final String parentDir;
    private final ExpressionInfo expression;

    public ExpressionImageWork(Context context, String parentDir, ExpressionInfo expression) {
        super(context);
        this.parentDir = parentDir;
        this.expression = expression;
    }

    @Override
    public void onWork(HttpClient client, NetTask task) {
        String url = expression.imageUrl;
        // The name is the text after the last '/': '.../p/a.gif' gives 'a.gif'; with no '/' the
        // whole address is used.
        File file = new File(parentDir, url.substring(url.lastIndexOf('/') + 1));
        FileOperator.createDirectory(parentDir, false, false);
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            expression.imagePath = file.getPath();
            done = true;
        } catch (Exception e) {
            file.delete();
        }
    }
}
