package unnamed;

/** An advertisement entry of the expression repository list: its kind, picture and target link. */
public class Advertisement {
    /** 1 unless the list gives another number. */
    public int adType;
    public String imgUrl;
    public String downloadUrl;
}
