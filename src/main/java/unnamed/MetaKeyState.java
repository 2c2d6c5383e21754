/*
 * Tracks Shift, Alt and Sym in one long, using per-modifier bits m = 1, 2, 4 at several shifts.
 * Bit m is active, m<<8 is locked, m<<32 is pressed and m<<40 is released after a tap. Bit m<<24
 * makes the next key up clear the modifier. onKeyDown and onKeyUp move a modifier through tap,
 * lock and unlock. lockModifiers turns held or pending modifiers into ones that end at key up.
 * getMetaState reduces the long to an int of active or locked bits.
 */
package unnamed;

import android.text.NoCopySpan;
import android.view.KeyEvent;

public abstract class MetaKeyState
{
    private static final Object CAP = new NoCopySpan.Concrete();
    
    private static final Object ALT = new NoCopySpan.Concrete();

    private static final Object SYM = new NoCopySpan.Concrete();

    private static final Object FN = new NoCopySpan.Concrete();

    
    /**
     * Example: metaState 0x201 (Shift active, Alt locked) gives 1 | 512 = 513.
     */
    public static final int getMetaState(long metaState)
    {
        int ms = selectModifierBit(metaState, 1, 1, 256)
                | selectModifierBit(metaState, 2, 2, 512)
                | selectModifierBit(metaState, 4, 4, 1024);
        return ms;
    }
    
    // a locked modifier yields bit, an active one yields chr
    private static int selectModifierBit(long metaState, int mask,
            int chr, int bit)
    {
        return (metaState & (mask << 8)) != 0 ? bit
                : ((metaState & mask) != 0) ? chr : 0;
    }
    
    public static long lockModifiers(long metaState)
    {
        // Each constant is m | m<<8 | m<<24 | m<<32 | m<<40 for its modifier, so clearing it
        // removes every state bit of that modifier.
        metaState = lockModifierBit(metaState, 1, 1103823372545L);
        metaState = lockModifierBit(metaState, 2, 2207646745090L);
        metaState = lockModifierBit(metaState, 4, 4415293490180L);
        return metaState;
    }
    
    private static long lockModifierBit(long metaState,
            int mask, long mask2)
    {
        // A modifier pressed at this moment becomes active with the m<<24 bit set, so handleKeyUp
        // clears it on release. A modifier left active by a tap is cleared entirely.
        if ((metaState & ((long) mask << 32)) != 0)
        {
            metaState = (metaState & ~mask2) | mask
                    | ((long) mask << 24);

        } else if ((metaState & ((long) mask << 40)) != 0)
        {
            metaState = (metaState & ~mask2);
        }
        return metaState;
    }
    
    /**
     * Trace for Shift from 0: first down sets 1 and 1<<32, and the up turns that into 1 | 1<<40,
     * so Shift is active. A second down then sets 1 | 1<<8 (locked, so getMetaState returns 256).
     * A third down clears Shift to 0.
     */
    public static long onKeyDown(long metaState, int keyCode,
            KeyEvent event)
    {
        switch (keyCode)
        {
        case KeyEvent.KEYCODE_SHIFT_LEFT:
        case KeyEvent.KEYCODE_SHIFT_RIGHT:
            metaState = handleLockedKeyDown(metaState, 1, 1103823372545L);
            break;

        case KeyEvent.KEYCODE_ALT_LEFT:
        case KeyEvent.KEYCODE_ALT_RIGHT:
        case KeyEvent.KEYCODE_NUM:
            metaState = handleLockedKeyDown(metaState, 2, 2207646745090L);
            break;

        case KeyEvent.KEYCODE_SYM:
            metaState = handleLockedKeyDown(metaState, 4, 4415293490180L);
            break;
        }
        return metaState;
    }
    
    /**
     * Returns 0 while Alt is locked (bit 0x200 of getMetaState), otherwise 512.
     */
    public static long getLockedFlag(long metaState, int keyCode,
            KeyEvent event)
    {
        return (getMetaState(metaState) & 0x200) != 0 ? 0
                : 512;
    }

    private static long handleLockedKeyDown(long metaState, int what, long flag)
    {
        // Key repeats are ignored while the pressed bit is still set.
        if ((metaState & ((long) what << 32)) == 0)
        {
            if ((metaState & ((long) what << 40)) != 0)
            {
                metaState &= ~flag;
                metaState |= what;
                metaState |= (long) what << 8;
            } else if ((metaState & ((long) what << 24)) == 0)
            {
                if ((metaState & ((long) what << 8)) != 0)
                {
                    metaState &= ~flag;
                } else
                {
                    metaState &= ~((long) what << 40);
                    metaState |= what;
                    metaState |= (long) what << 32;
                }
            }
        }
        return metaState;
    }
    
    public static long onKeyUp(long metaState, int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
        case KeyEvent.KEYCODE_SHIFT_LEFT:
        case KeyEvent.KEYCODE_SHIFT_RIGHT:
            metaState = handleKeyUp(metaState, 1, 1103823372545L);
            break;

        case KeyEvent.KEYCODE_ALT_LEFT:
        case KeyEvent.KEYCODE_ALT_RIGHT:
        case KeyEvent.KEYCODE_NUM:
            metaState = handleKeyUp(metaState, 2, 2207646745090L);
            break;

        case KeyEvent.KEYCODE_SYM:
            metaState = handleKeyUp(metaState, 4, 4415293490180L);
            break;
        }
        return metaState;
    }

    private static long handleKeyUp(long metaState, int what, long flag)
    {
        // With m<<24 set the modifier ends at key up. Otherwise a pressed modifier becomes active
        // and released, waiting for a second tap.
        if ((metaState & ((long) what << 24)) != 0)
        {
            metaState &= ~flag;
        } else if ((metaState & ((long) what << 32)) != 0)
        {
            metaState &= ~((long) what << 32);
            metaState |= (long) what << 40;
            metaState |= what;
        }
        return metaState;

    }

}
