package unnamed;

import java.util.ArrayList;

/**
 * The account's sticker package list as read back from its saved file.
 */
public class ExpressionListData {

    /** Every package of the list. */
    public ArrayList<ExpressionDownloadState> allItems;

    /** The packages still to be installed, named in the install hint. */
    public ArrayList<ExpressionDownloadState> pendingItems;

    /** The category saved with the list. */
    public String category;
}
