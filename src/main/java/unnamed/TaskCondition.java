/*
 * Predicate that decides, through accept, whether a given NetTask qualifies.
 */
package unnamed;

public interface TaskCondition
{

    public abstract boolean accept(NetTask nettask);
}
