package unnamed;

/**
 * The engine's extra info for one word candidate: dictionary type, three flag bits, a raw info
 * char and the packed position values.
 */
public class CandidateInfo {
    public int dictType;
    public int flagBit0;
    public int flagBit1;
    public int flagBit2;
    public int rawInfo;
    public int posX;
    public int posY;
}
