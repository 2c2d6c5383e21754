/*
 * Callbacks for a dragged bar: one on release, and one per drag step that reports whether the bar
 * moved.
 */
package unnamed;

public abstract interface MoreCandsBarListener
{
    public abstract void onBarReleased(CandidateBaseView view);
    
    public abstract boolean onBarDragged(CandidateBaseView view, float y, float downY, float barTop);
}
