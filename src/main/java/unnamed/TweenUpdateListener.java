package unnamed;

/** Told of each new value of a running {@link TweenAnimator}. */
public interface TweenUpdateListener {
    void onValueUpdate(TweenAnimator animator);
}
