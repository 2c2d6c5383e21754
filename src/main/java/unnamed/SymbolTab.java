package unnamed;

import java.util.ArrayList;

/** One tab of the symbol panel: its key, its title and the symbols it lists. */
class SymbolTab {
    String key;
    String title;
    ArrayList<String> symbols;
}
