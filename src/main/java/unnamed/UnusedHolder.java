/*
 * Package-private class with only a no-argument constructor and no members.
 */
package unnamed;

class UnusedHolder
{

    UnusedHolder()
    {
    }
}
