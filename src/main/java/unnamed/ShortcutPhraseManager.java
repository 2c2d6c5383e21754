/*
 * Reads and writes shortcut phrase groups as XML files in the shortcut phrase directory, through
 * one lazily created instance from getInstance. Loading runs a SAX parse with a reused
 * ShortcutPhraseXmlHandler and returns a copy of the group it built. Saving writes to a temporary
 * file and renames it over the target. The base file is copied from the app's assets when it is
 * missing or fails to parse. The static basePhrasesDirty flag, set after each successful save,
 * makes the next getBaseGroup call re-read the file.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;

import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.util.StreamUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class ShortcutPhraseManager {
	private static ShortcutPhraseManager instance;
	public static boolean basePhrasesDirty = false;
	private boolean saving;
	private ShortcutPhraseXmlHandler xmlHandler;
	private SAXParser saxParser;
	private String baseFileName;
	private ShortcutPhraseGroup baseGroup;
	private String phrasesDir;

	public static ShortcutPhraseManager getInstance() {
		if (instance == null) {
			instance = new ShortcutPhraseManager();
		}
		return instance;
	}

	private ShortcutPhraseManager() {
		this.baseGroup = null;
		this.xmlHandler = null;
		this.saxParser = null;
		this.baseFileName = "basephrases.xml";
		this.saving = false;
		initState();
	}

	private void log(String message) {
	}

	private void initState() {
		this.baseGroup = new ShortcutPhraseGroup();
		this.saving = false;
		this.phrasesDir = Environment.SHORTCUT_PHRASES_FILE_PATH;
		File phraseDirFile = new File(Environment.SHORTCUT_PHRASES_FILE_PATH);
		// mkdir creates only the last directory level, so it needs the parent path to exist
		// already.
		if (!phraseDirFile.exists()) {
			phraseDirFile.mkdir();
		}
		this.xmlHandler = new ShortcutPhraseXmlHandler();
		try {
			// the handler dispatches on local names: Android's default parser reports them, the JVM's only when namespace-aware
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			this.saxParser = factory.newSAXParser();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ShortcutPhraseGroup getBaseGroup() {
		// A null cache after a failed load also forces a re-read, so each call retries the parse
		// until one succeeds.
		if (basePhrasesDirty || this.baseGroup == null) {
			this.baseGroup = loadGroupFromFile(this.phrasesDir + this.baseFileName);
			basePhrasesDirty = false;
		}
		return this.baseGroup;
	}

	public boolean loadBasePhrases(Context context) {
		boolean loadSuccess = true;
		AssetManager assetManager = context.getAssets();
		File basePhrasesFile = new File(this.phrasesDir + this.baseFileName);
		if (!basePhrasesFile.exists()) {
			File phrasesDirFile = new File(this.phrasesDir);
			if (!phrasesDirFile.exists()) {
				phrasesDirFile.mkdir();
			}
			copyBasePhrasesFromAssets(assetManager, basePhrasesFile);
		}
		this.baseGroup = loadGroupFromFile(this.phrasesDir + this.baseFileName);
		// Returns true when the parse produced a group, or when no file exists because the asset
		// copy failed. Only a file that exists but fails to parse leads to the restore below and a
		// false result.
		if (this.baseGroup != null || !basePhrasesFile.exists()) {
			return loadSuccess;
		}
		// The existing file could not be parsed: restore it from the assets and reload
		loadSuccess = false;
		basePhrasesFile.delete();
		copyBasePhrasesFromAssets(assetManager, basePhrasesFile);
		this.baseGroup = loadGroupFromFile(this.phrasesDir + this.baseFileName);
		return loadSuccess;
	}

	private boolean copyBasePhrasesFromAssets(AssetManager assetManager, File targetFile) {
		InputStream inStream = null;
		OutputStream outStream = null;
		boolean success = false;
		try {
			log("[loadBasePhraseFormAsset] begin");
			// Opens the asset with the same name as the base file.
			inStream = assetManager.open(this.baseFileName);
			if (targetFile.exists()) {
				targetFile.delete();
			}
			outStream = new FileOutputStream(targetFile);
			byte[] buffer = new byte[8192];
			while (true) {
				int count = inStream.read(buffer);
				// read returns -1 at end of stream, and a count of 0 also ends the loop.
				if (count <= 0) {
					break;
				}
				outStream.write(buffer, 0, count);
			}
			outStream.flush();
			success = true;
			log("[loadBasePhraseFormAsset] success=" + success + ",filepath=" + targetFile.getPath());
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure deletes the partly written target, so a later load finds no file instead
			// of a truncated one.
			targetFile.delete();
		} finally {
			StreamUtil.closeStream(outStream);
			StreamUtil.closeStream(inStream);
		}
		return success;
	}

	public ShortcutPhraseGroup loadGroupFromFile(String filePath) {
		log("ShortcutPhrasesManager[loadShortcutPhrasesGroup] filePath=" + filePath);
		ShortcutPhraseGroup groupCopy = null;
		try {
			this.xmlHandler.resetGroup();
			File phrasesGroupFile = new File(filePath);
			// A missing file gives null without parsing. A parse error is printed and also gives
			// null, as does a parser that failed to be created in initState.
			if (phrasesGroupFile.exists()) {
				this.saxParser.parse(phrasesGroupFile, this.xmlHandler);
				if (this.xmlHandler.getGroup() != null) {
					// clearGroup below empties the handler's phrase list in place, so the result
					// is taken as a copy first.
					groupCopy = this.xmlHandler.getGroup().copy();
					log("ShortcutPhrasesManager[loadShortcutPhrasesGroup] groupId=" + groupCopy.key + ",size="
							+ groupCopy.phrases.size());
				}
				this.xmlHandler.clearGroup();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return groupCopy;
	}

	public boolean saveGroupToFile(String filePath, ShortcutPhraseGroup group) {
		// Overlapping saves are refused with false rather than waiting.
		if (this.saving) {
			return false;
		}
		this.saving = true;
		boolean isSaveSuccess = true;
		File phraseFile = new File(filePath);
		// Written to a temporary file first, then renamed over the target
		File tmpFile = new File(filePath + ".temp");
		log("modifyShortcutPhrasesGroup file" + filePath + ",file exists=" + phraseFile.exists());
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(tmpFile);
			PhraseXmlSerializer serializer = new PhraseXmlSerializer();
			serializer.setOutput(out, "utf-8");
			serializer.startDocument(null, Boolean.valueOf(true));
			// The layout is a phrasesroot holding one phrasesgroup with id and name attributes,
			// then one phrase element per entry.
			serializer.startTag(null, "phrasesroot");
			serializer.startTag(null, "phrasesgroup");
			serializer.attribute(null, "id", group.key);
			serializer.attribute(null, "name", group.title);
			if (!(group.phrases == null || group.phrases.size() <= 0)) {
				for (String phraseText : group.phrases) {
					serializer.startTag(null, "phrase");
					// A null entry is written as an empty element, which the handler skips on the
					// next load.
					if (phraseText != null) {
						serializer.writeText(phraseText);
					}
					serializer.endTag(null, "phrase");
				}
			}
			serializer.endTag(null, "phrasesgroup");
			serializer.endTag(null, "phrasesroot");
			serializer.endDocument();
			// The rename's result decides success; if the rename fails, the target is not
			// replaced.
			isSaveSuccess = tmpFile.renameTo(phraseFile);
		} catch (IOException e) {
			e.printStackTrace();
			isSaveSuccess = false;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			// Reset in finally, so an exception thrown by the serializer cannot leave later saves
			// refused.
			this.saving = false;
		}
		if (isSaveSuccess) {
			// Set after any successful save, whatever the path, so the next getBaseGroup re-parses
			// the base file.
			basePhrasesDirty = true;
		}
		return isSaveSuccess;
	}
}
