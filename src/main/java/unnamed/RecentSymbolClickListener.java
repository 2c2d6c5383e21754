package unnamed;

/**
 * A tapped symbol of the recent tab goes to the editor. The order change goes to the copy taken
 * when the tab opened, so the list shown does not move under the finger.
 */
class RecentSymbolClickListener implements SymbolItemClickListener {
    final SymbolExpressionPanel panel;

    RecentSymbolClickListener(SymbolExpressionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onItemClick(int index, String symbol) {
        if (panel.recentBackup != null) {
            TabSymbolClickListener.addRecent(panel.recentBackup, symbol);
        }
        TabSymbolClickListener.commit(panel, symbol);
    }
}
