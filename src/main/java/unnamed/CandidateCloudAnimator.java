/*
 * Drives a delayed fade for a CandidateCloudView. scheduleFrame posts this runnable on the view
 * after a delay, and run then loads a two-key-frame Interpolator so its single value falls from
 * 10000 to 0 over keyFrameDelay milliseconds, then asks the host to redraw. The paint pairs a
 * vertical gradient with DST_OUT, so drawing with it removes destination pixels according to the
 * gradient's alpha. The view's update handler and this animator each cancel the other's pending
 * task before posting.
 */
package unnamed;

import android.graphics.Interpolator;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.ClipDrawable;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;

import com.sohu.inputmethod.sogou.zui.CandidateCloudView;

public class CandidateCloudAnimator implements Runnable {
	public long startTime;
	public ClipDrawable clipDrawable;
	public boolean animating;
	public float[] frameValues;
	final CandidateCloudView view;
	public boolean finished;
	public final Interpolator interpolator;
	private final float[] startValues;
	private final float[] endValues;
	public int state;
	public int duration;
	public int keyFrameDelay;
	public final Paint paint;
	public Shader gradient;
	public View host;

	public static float[] getEndValues(CandidateCloudAnimator candidateCloudAnimator) {
		return candidateCloudAnimator.endValues;
	}

	public static float[] getStartValues(CandidateCloudAnimator candidateCloudAnimator) {
		return candidateCloudAnimator.startValues;
	}

	public CandidateCloudAnimator(final CandidateCloudView scroller,
			final ViewConfiguration configuration, final View view) {
		this.view = scroller;
		this.finished = false;
		// One value per frame and two key frames; run fills both in.
		this.interpolator = new Interpolator(1, 2);
		this.startValues = new float[] { 0.0f };
		this.endValues = new float[] { 10000.0f };
		this.state = 0;
		this.duration = 800;
		this.keyFrameDelay = 1300;
		this.paint = new Paint();
		// The gradient spans only y 0 to 1, and CLAMP gives every point past 1 the end color.
		this.gradient = new LinearGradient(0.0f, 0.0f, 0.0f, 1.0f, -16777216, 0, Shader.TileMode.CLAMP);
		this.paint.setShader(this.gradient);
		this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		this.host = view;
	}

	/**
	 * Does nothing when the view has no update handler; otherwise it cancels a pending scroll
	 * update before posting this runnable n milliseconds ahead.
	 */
	public void scheduleFrame(final long n) {
		if (CandidateCloudView.getUpdateHandler(this.view) != null) {
			CandidateCloudView.getUpdateHandler(this.view).cancelUpdate();
			this.view.postDelayed((Runnable) this, n);
		}
	}

	/**
	 * Removes a pending post of this runnable and always reports true.
	 */
	public boolean cancel() {
		this.view.removeCallbacks((Runnable) this);
		return true;
	}

	@Override
	public void run() {
		final long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
		// A run before startTime does nothing and does not repost itself.
		if (currentAnimationTimeMillis >= this.startTime) {
			final int n = (int) currentAnimationTimeMillis;
			final Interpolator interpolator = this.interpolator;
			// The end values go at key frame 0 (now, 10000) and the start values at key frame 1
			// (now + 1300, 0), so the value runs from 10000 down to 0.
			interpolator.setKeyFrame(0, n, getEndValues(this));
			interpolator.setKeyFrame(1, n + this.keyFrameDelay, getStartValues(this));
			// State and finished are set before invalidate, so the redraw it schedules already
			// sees them.
			this.state = 2;
			this.finished = true;
			this.host.invalidate();
		}
	}
}
