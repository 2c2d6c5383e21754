/*
 * Abstract callback through which a string result reaches a subclass.
 */
package unnamed;

public abstract class StringCallback
{
    public abstract void onResult(String result);
}
