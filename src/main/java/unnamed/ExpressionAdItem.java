package unnamed;

/** A featured entry at the top of the expression shop: its picture and the page it opens. */
public class ExpressionAdItem {

    public String imageUrl;
    public String linkUrl;
}
