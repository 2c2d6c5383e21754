package unnamed;

/**
 * Listener of the OCR crop page's top bar: told which toolbar item was pressed.
 */
public interface ToolbarClickListener2 {

    void onToolbarItemClick(int position);
}
