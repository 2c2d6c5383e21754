/*
 * Holds an index, name and size, tied to the CellDictManager passed in.
 */
package unnamed;

class CellDictEntry
{
    final CellDictManager owner;
    public int index;
    public String name;
    public int size;

    CellDictEntry(CellDictManager cellDictManager)
    {
        owner = cellDictManager;
    }
}
