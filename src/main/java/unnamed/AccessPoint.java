/*
 * Wraps one Wi-Fi access point as a MAC packed into a long, a signal level and a connected flag,
 * built only through create, which returns null for unusable input. Equality and hashing use only
 * the MAC, so two sightings of one point with different signal levels are equal and can share a
 * map key.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Реализация точки доступа wifi. Для сравнения используется только MAC
 */
public class AccessPoint implements Comparable {
    private static Pattern macPattern =
        Pattern.compile("^([0-9a-fA-F]{2}):([0-9a-fA-F]{2}):([0-9a-fA-F]{2}):([0-9a-fA-F]{2}):([0-9a-fA-F]{2}):([0-9a-fA-F]{2})$");

    private long mac;
    private int rssi;
    private boolean connected;
    
    public int compareTo(Object object) { 
        return compareMac((AccessPoint)object); 
    } 
    
    private AccessPoint(String mac, int rssi, boolean connected) {
        this.mac = parseMac(mac);
        this.rssi = rssi;
        this.connected = connected;
    }
    
    /**
     * parseMac returns -1 for malformed text, so this rejects that, a MAC of value 0, and the rssi
     * value -200.
     */
    public boolean isValid() { return mac != -1 && mac != 0 && rssi != -200; }
    
    public long getMac() { return mac; }
    public int getRssi() { return rssi; }
    public static AccessPoint create(String mac, int rssi, boolean connected) {
        // Rejects the same rssi value isValid does before building anything; null text would
        // otherwise parse to -1 and fail isValid anyway.
        if (mac == null || rssi == -200) {
            return null;
        }
        
        AccessPoint ap = new AccessPoint(mac, rssi, connected);
        return ap.isValid() ? ap : null;
    }
   
    /**
     * Функция производит парсинг строки из hex подстрок, разделенных ':' в long значение
     * @param value строковое представление MAC данных
     * @return long значение, сгенерированное из MAC
     */ 
    private static long parseMac(String value) {
        if (value != null) {
            Matcher matcher = macPattern.matcher(value);
        
            if (matcher.matches()) {
                // Joining the six groups gives twelve hex digits, e.g. "00:00:00:00:01:0A" becomes
                // "00000000010A", parsed as 266; twelve digits fit in 48 bits, so a match is never
                // negative and never equals -1.
                String aps = matcher.group(1) + matcher.group(2) + matcher.group(3) + matcher.group(4)
                            + matcher.group(5) + matcher.group(6);
                return Long.parseLong(aps, 16);
            }
        }
        
        return -1;
    }
    
    public boolean equals(Object o) { 
        return o != null && o instanceof AccessPoint && mac == ((AccessPoint)o).mac;
    }
    
    public int hashCode() { 
        // & binds tighter than ^, so the low 32 bits are XORed with the high 32 bits; masking an
        // int with 0xFFFFFFFF changes nothing.
        return (int)mac & 0xFFFFFFFF ^ (int)(mac>>>32);
    }
    
    public int compareMac(AccessPoint ap) {
        // all points compare as equal
        return 0;
    }
}
