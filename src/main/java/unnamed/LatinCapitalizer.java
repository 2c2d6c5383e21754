/*
 * Serves a list of words in one of three letter cases, building each case variant lazily from a
 * source list with builders taken from a pooled store. getList returns lower case for state 1,
 * first-letter capital for state 2 and upper case for state 3. Any other state gets the source
 * list itself. setSourceList hands the cached variants back to the pool before switching to the
 * new source.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LatinCapitalizer {
    private List<CharSequence> sourceList;
    private ImeSettingsStore stringPool;
    private List<CharSequence> upperCaseList;
    private List<CharSequence> capitalizedList;
    private List<CharSequence> lowerCaseList;


    public LatinCapitalizer(ImeSettingsStore pool) {
        if(pool == null) {
            // A null pool is logged but still stored.
            Log.e("LatinCapitalizer", "Invalid String pool!");
        }
        stringPool = pool;
        upperCaseList = new ArrayList<CharSequence>();
        capitalizedList = new ArrayList<CharSequence>();
        lowerCaseList = new ArrayList<CharSequence>();
    }

    public void recycleLists() {
        stringPool.recycleList(upperCaseList);
        stringPool.recycleList(capitalizedList);
        stringPool.recycleList(lowerCaseList);
    }

    public void setSourceList(final List<CharSequence> list) {
        recycleLists();
        sourceList = list;
    }

    /**
     * Each variant is built on the first request while its list is empty and reused after that, so
     * it reflects the source list as it was at build time.
     */
    public List<CharSequence> getList(int capsState) {
        List<CharSequence> targetList = sourceList;
        switch(capsState) {
            case 1:
                if(lowerCaseList.size() == 0) {
                    fillLowerCase(sourceList, lowerCaseList);
                }
                targetList = lowerCaseList;
                break;
            case 2:
                if(capitalizedList.size() == 0) {
                    fillCapitalized(sourceList, capitalizedList);
                }
                targetList = capitalizedList;
                break;
            case 3:
                if(upperCaseList.size() == 0) {
                    fillUpperCase(sourceList, upperCaseList);
                }
                targetList = upperCaseList;
                break;
        }
        return targetList;
    }

    private void fillUpperCase(List<CharSequence> src, List<CharSequence> dst) {
        StringBuilder b;
        CharSequence upper;
        stringPool.recycleList(dst);
        for(CharSequence word : src) {
            b = stringPool.obtainBuilder();
            upper = word.toString().toUpperCase();
            // Builders from the pool may still hold old text, so each one is cleared before use.
            b.setLength(0);
            dst.add(b.append(upper));
        }
    }

    private void fillLowerCase(List<CharSequence> src, List<CharSequence> dst) {
        StringBuilder b;
        CharSequence lower;
        stringPool.recycleList(dst);
        for(CharSequence word : src) {
            b = stringPool.obtainBuilder();
            lower = word.toString().toLowerCase();
            b.setLength(0);
            dst.add(b.append(lower));
        }
    }

    private void fillCapitalized(List<CharSequence> src, List<CharSequence> dst) {
        StringBuilder b;
        CharSequence lower;
        stringPool.recycleList(dst);
        for(CharSequence word : src) {
            b = stringPool.obtainBuilder();
            lower = word.toString().toLowerCase();
            b.setLength(0);
            b.append(lower);
            // Example: "hELLO" is lowered to "hello", and then its first letter is raised, giving
            // "Hello".
            b.setCharAt(0, Character.toUpperCase(lower.charAt(0)));
            dst.add(b);
        }
    }
}
