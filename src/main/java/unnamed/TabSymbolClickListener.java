package unnamed;

import java.util.ArrayList;

/** A tapped symbol of a symbol tab goes to the editor and to the front of the recent symbols. */
class TabSymbolClickListener implements SymbolItemClickListener {
    final SymbolExpressionPanel panel;
    final String tab;

    TabSymbolClickListener(SymbolExpressionPanel panel, String tab) {
        this.panel = panel;
        this.tab = tab;
    }

    @Override
    public void onItemClick(int index, String symbol) {
        panel.logDebug("symbol click " + tab + " " + index);
        if (panel.recentSymbols != null) {
            addRecent(panel.recentSymbols, symbol);
        }
        commit(panel, symbol);
    }

    /** Moves or adds symbol to the front of list, keeping at most ImageUtils.RECENT_MAX. */
    static void addRecent(ArrayList<String> list, String symbol) {
        list.remove(symbol);
        list.add(0, symbol);
        while (list.size() > ImageUtils.RECENT_MAX) {
            list.remove(list.size() - 1);
        }
    }

    static void commit(SymbolExpressionPanel panel, String symbol) {
        if (panel.service.ime != null && symbol != null) {
            panel.service.ime.recentSymbolsDirty = true;
            panel.service.ime.commitText(symbol, 1);
        }
    }
}
