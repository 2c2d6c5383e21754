package unnamed;

/** The big-text look of a pushed notification: a title over the whole message. */
public class PushBigTextStyle extends BigTextStyleExtender {

    public PushBigTextStyle setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public PushBigTextStyle setBigText(CharSequence text) {
        this.bigText = text;
        return this;
    }
}
