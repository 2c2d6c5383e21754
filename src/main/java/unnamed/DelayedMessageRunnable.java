/*
 * When run, sends empty messages 2 and then 4 to the owning CellDictManager's handler, queuing
 * them in that order.
 */
package unnamed;

class DelayedMessageRunnable implements Runnable
{
    final CellDictManager owner;

    DelayedMessageRunnable(CellDictManager cellDictManager)
    {
        owner = cellDictManager;
    }

    @Override
    public void run()
    {
        owner.handler.sendEmptyMessage(2);
        owner.handler.sendEmptyMessage(4);
    }
}
