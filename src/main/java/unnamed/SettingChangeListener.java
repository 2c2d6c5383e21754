package unnamed;

/**
 * Source of the values a network request appends to its url: the data field and, for file uploads,
 * the name, sizes and start offset of the file sent.
 */
public interface SettingChangeListener {
    String getData();

    String getFileName();

    String getFileSize();

    String getFileTotal();

    String getFileStart();

    String getFileMaxSize();
}
