package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.ListView;

import com.sohu.inputmethod.sogou.zui.SogouAppApplication;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The contact picker lists a name's numbers and mails from the contacts and sends the chosen one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactPickerTest {

    /** Two contacts named Zhang San: the first with a mobile number and a mail, the second a home number. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cur = new MatrixCursor(projection);
            if ("Zhang San".equals(args[0])) {
                cur.addRow(new Object[] {1L, Phone.CONTENT_ITEM_TYPE, "138-0000 0000", Phone.TYPE_MOBILE, null});
                cur.addRow(new Object[] {1L, Email.CONTENT_ITEM_TYPE, "zs@example.com", Email.TYPE_WORK, null});
                cur.addRow(new Object[] {2L, Phone.CONTENT_ITEM_TYPE, "010 1234", Phone.TYPE_HOME, null});
            }
            return cur;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickedNumberReachesTheEditor() throws Exception {
        if (SogouAppApplication.mAppContxet == null) {
            SogouAppApplication.mAppContxet = RuntimeEnvironment.getApplication();
        }
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        com.sohu.inputmethod.sogou.zui.ImeTestTheme.install(RuntimeEnvironment.getApplication());
        SogouIME ime = Robolectric.buildService(SogouIME.class).create().get();
        ime.onCreateInputView();
        EditText editor = new EditText(RuntimeEnvironment.getApplication());
        EditorInfo info = new EditorInfo();
        info.inputType = InputType.TYPE_CLASS_TEXT;
        InputConnection ic = editor.onCreateInputConnection(info);
        Method start = InputMethodService.class.getDeclaredMethod("doStartInput",
                InputConnection.class, EditorInfo.class, boolean.class);
        start.setAccessible(true);
        start.invoke(ime, ic, info, false);

        new ContactPickerDialog(ime, null, ime).showContacts("Zhang San");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(android.R.id.list);
        // a header and two rows for the first contact, a header and one row for the second
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Mobile", ((ListItem) list.getAdapter().getItem(1)).label);
        assertEquals(true, list.isItemChecked(1));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Zhang San 13800000000", editor.getText().toString());
    }
}
