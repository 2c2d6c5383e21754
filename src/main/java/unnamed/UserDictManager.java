/*
 * Singleton that wipes the user's dictionary data and restarts the input engine.
 * clearUserDictFiles releases the engine, deletes each listed file under the system user
 * dictionary folder that exists, and clears UserDictStore. It then re-initializes the engine and
 * sets the fuzzy_code_settings_09b1 setting to true. clearInBackground runs the same work on a
 * ClearUserDictThread and reports the result through a handler message.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.sohu.inputmethod.engine.IMEInterface;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.R;

import java.io.File;

public class UserDictManager {
	private Context context;
	private IMEInterface imeInterface;
	/**
	 * Created on the first getInstance call; later calls ignore their context argument, so the
	 * first context passed in is the one kept.
	 */
	private static UserDictManager instance;

	private UserDictManager(Context context) {
		super();
		this.context = context;
		imeInterface = IMEInterface.getInstance(context);
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized UserDictManager getInstance(Context context) {
		if (instance == null) {
			instance = new UserDictManager(context);
		}
		return instance;
	}

	/**
	 * Returns at once; the outcome arrives later as a message with the given what and arg1 set to
	 * 1 or 0.
	 */
	public void clearInBackground(Handler handler, int what) {
		(new ClearUserDictThread(this, handler, what)).start();
	}

	public boolean clearUserDictFiles() {
		// The engine is released before any file is touched, and the matching init call comes only
		// after every deletion.
		imeInterface.release(false);

		File fUser = new File(Environment.SYSTEM_USER_DICT_FOLDER
				+ "sgim_usr.bin");
		// Each deletion and the store clear is ANDed into success without short-circuiting. A file
		// that does not exist is not a failure, and one failed delete makes the result false while
		// the rest are still attempted. Example: two existing files, one undeletable, return
		// false.
		boolean success = true;
		if (fUser.exists())
			success &= fUser.delete();

		File fODUser = new File(Environment.SYSTEM_USER_DICT_FOLDER
				+ "sgim_usr_od.bin");
		if (fODUser.exists())
			success &= fODUser.delete();

		File fSingleUser = new File(Environment.SYSTEM_USER_DICT_FOLDER
				+ "sgim_usrs.bin");
		if (fSingleUser.exists())
			success &= fSingleUser.delete();

		File fTR = new File(Environment.SYSTEM_USER_DICT_FOLDER
				+ "sgim_tr.bin");
		if (fTR.exists()) {
			success &= fTR.delete();
		}

		// The UserDictStore clear counts toward the same result as the file deletions.
		success &= UserDictStore.getInstance(context).clear();

		File fFuzzy = new File(Environment.SYSTEM_USER_DICT_FOLDER
				+ "sgim_bhusr.bin");
		if (fFuzzy.exists()) {
			success &= fFuzzy.delete();
		}

		File fEnd9 = new File(Environment.SYSTEM_USER_DICT_FOLDER
				+ "sys_en_usr9.bin");
		if (fEnd9.exists()) {
			success &= fEnd9.delete();
		}

		File fEnd26 = new File(Environment.SYSTEM_USER_DICT_FOLDER
				+ "sys_en_usr26.bin");
		if (fEnd26.exists()) {
			success &= fEnd26.delete();
		}

		File bgLexicon = new File(Environment.SYSTEM_USER_DICT_FOLDER
				+ "sgim_usrbg.bin");
		if (bgLexicon.exists()) {
			success &= bgLexicon.delete();
		}
		
		File userodndata = new File(Environment.SYSTEM_USER_DICT_FOLDER
				+ "sgim_usr_ndata.bin");
		if (userodndata.exists()) {
			success &= userodndata.delete();
		}
		
		File userkeycr = new File(Environment.SYSTEM_USER_DICT_FOLDER
				+ "sgim_keycr.bin");
		if (userkeycr.exists()) {
			success &= userkeycr.delete();
		}
		File userposcr = new File(Environment.SYSTEM_USER_DICT_FOLDER
				+ "sgim_poscr.bin");
		if (userposcr.exists()) {
			success &= userposcr.delete();
		}

		File userJPData = new File(
				Environment.SYSTEM_USER_DICT_FOLDER
						+ "sgim_usr_jpdata.bin");
		if (userJPData.exists()) {
			success &= userJPData.delete();
		}

		File userJP9keyData = new File(
				Environment.SYSTEM_USER_DICT_FOLDER
						+ "sgim_usr_jpdata_9key.bin");
		if (userJP9keyData.exists()) {
			success &= userJP9keyData.delete();
		}

		File singleUserJPData = new File(
				Environment.SYSTEM_USER_DICT_FOLDER
						+ "sgim_usr_single_jp_data.bin");
		if (singleUserJPData.exists()) {
			success &= singleUserJPData.delete();
		}

		File userRepeatLexicon = new File(
				Environment.SYSTEM_USER_DICT_FOLDER
						+ "sgim_usrbg.bin");
		if (userRepeatLexicon.exists()) {
			success &= userRepeatLexicon.delete();
		}

		File userLegendDic = new File(Environment.SYSTEM_USER_DICT_FOLDER
				+ "sgim_usr_legend_dic.bin");
		if (userLegendDic.exists()) {
			success &= userLegendDic.delete();
		}
		imeInterface.init();
		SettingManager.getInstance(context).setBooleanById(
				R.string.fuzzy_code_settings_09b1, true);
		return success;

	}

}
