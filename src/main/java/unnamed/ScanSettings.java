/*
 * Holds two private static values, an enabled flag and a count, with no accessors.
 */
package unnamed;

public class ScanSettings {
    
    private static boolean enabled = true;

    private static int debounceCount = 6;


}
