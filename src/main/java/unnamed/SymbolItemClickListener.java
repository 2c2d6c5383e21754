package unnamed;

/** Told which symbol of a symbol view was tapped. */
public interface SymbolItemClickListener {
    void onItemClick(int index, String symbol);
}
