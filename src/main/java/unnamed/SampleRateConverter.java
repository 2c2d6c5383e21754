package unnamed;

/** The microphone sample rate for a recording mode: fast links record at 16 kHz, others at 8 kHz. */
public class SampleRateConverter {
    /**
     * Mode 3 is a fast link (or the wide-band source) and gives 16000; modes 0 to 2 give 8000; any
     * other mode is not supported and gives 0.
     */
    public static int sampleRateFor(int mode) {
        if (mode == 3) {
            return 16000;
        }
        return mode >= 0 && mode <= 2 ? 8000 : 0;
    }
}
