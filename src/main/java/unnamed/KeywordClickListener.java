package unnamed;

/** Told which keyword of a keyword view was tapped. */
public interface KeywordClickListener {

    void onKeywordClick(String word);
}
