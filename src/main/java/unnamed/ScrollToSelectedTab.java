package unnamed;

/** Puts the symbol panel's tab strip back at the scroll position kept by the input method. */
class ScrollToSelectedTab implements Runnable {
    final SymbolExpressionPanel panel;

    ScrollToSelectedTab(SymbolExpressionPanel p) {
        this.panel = p;
    }

    @Override
    public void run() {
        if (panel.tabScrollView != null && panel.service.ime != null) {
            panel.tabScrollView.scrollTo(panel.service.ime.symbolScrollX, panel.service.ime.symbolScrollY);
        }
        // From now on release() keeps the position.
        panel.scrollSaved = true;
    }
}
