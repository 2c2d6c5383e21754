/*
 * Connection lifecycle states ConnManager steps through, from idle to bound.
 */
package unnamed;

enum ConnState
{
    none,
    isConnecting,
    Connected,
    isLogining,
    Logined;
}
