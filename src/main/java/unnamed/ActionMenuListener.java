package unnamed;

/**
 * Listener of the OCR crop page's bottom bar: told which action button was pressed.
 */
public interface ActionMenuListener {

    void onMenuItemSelected(int position);
}
