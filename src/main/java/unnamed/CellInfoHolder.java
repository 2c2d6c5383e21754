/*
 * Holds one cell info string plus the manager that created it; CellDictManager2 sets info
 * directly.
 */
package unnamed;

public class CellInfoHolder {
    public String info;
    final CellDictManager2 manager;

    public CellInfoHolder(CellDictManager2 cellDictManager) {
        this.manager = cellDictManager;
    }
}
