package unnamed;

/** Unbinds an app's package from the push connection. */
public class PackRequest extends ParamBuilder {
    private String pack;

    public void setPack(String pack) {
        this.pack = pack;
    }

    @Override
    protected void appendFields(boolean plain) {
        if (plain) {
            appendPlain("pack", pack);
        } else {
            appendEncoded("pack", pack);
        }
    }
}
