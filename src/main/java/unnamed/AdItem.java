package unnamed;

/** A banner advertisement of the expression repository: 1 opens url as a link, 2 the package with key url. */
public class AdItem {
    public int actionType;
    public String url;
    public String imageUrl;
}
