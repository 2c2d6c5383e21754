package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import com.sohu.inputmethod.expression.ExpressionSearchActivity;

/**
 * The search tab of the keyboard's expression panel: opens the expression search screen for the
 * editor being typed in.
 */
public class ExpressionSearchLauncher {
    private static ExpressionSearchLauncher instance;
    private final Context context;
    private EditorInfo editorInfo;

    private ExpressionSearchLauncher(Context context) {
        this.context = context;
    }

    public static synchronized ExpressionSearchLauncher getInstance(Context context) {
        if (instance == null) {
            instance = new ExpressionSearchLauncher(context);
        }
        return instance;
    }

    /** The panel calls this with true before each opening; nothing shows what it changes. */
    public void onCheckedChanged(boolean checked) {
    }

    public void setEditorInfo(EditorInfo info) {
        editorInfo = info;
    }

    /** Starts the search screen, telling it when the editor is WeChat's. */
    public void show() {
        Intent intent = new Intent(context, ExpressionSearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("LAUNCH_FROM_WEIXIN_ENTRY",
                editorInfo != null && "com.tencent.mm".equals(editorInfo.packageName));
        context.startActivity(intent);
    }
}
