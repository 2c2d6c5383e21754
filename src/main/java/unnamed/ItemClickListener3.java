/*
 * A callback that receives the clicked view and the index of the item clicked in it.
 */
package unnamed;

public interface ItemClickListener3
{
    abstract void onItemClick(CandidateBaseView itemView,int itemIndex);
}
