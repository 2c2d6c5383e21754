package unnamed;

/** An expression package: its name and id, where it downloads from and where it lies unpacked. */
public class ExpressionPackage {

    public String name;
    public String packageId;
    public String downloadUrl;
    public String directory;
}
