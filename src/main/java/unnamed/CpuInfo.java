package unnamed;

/** Core count and top clock (kHz, as the kernel lists it) of the device's processor. */
public class CpuInfo {
    public int coreCount;
    public int maxFrequency;
}
