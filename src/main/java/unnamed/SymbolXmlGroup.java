package unnamed;

import java.util.List;

/**
 * One group of a symbol file: its symbols, label and whether the user may edit or see it.
 */
public class SymbolXmlGroup {
    public List<CharSequence> symbols;
    public CharSequence label;
    public boolean editable;
    public boolean visible;
}
