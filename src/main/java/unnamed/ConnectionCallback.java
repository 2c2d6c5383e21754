package unnamed;

/**
 * Listener of a warning dialog (WarningDialog.addListener): told whether the user confirmed or
 * cancelled it.
 */
public interface ConnectionCallback {

    void onConfirm();

    void onCancel();
}
