/*
 * Preference row showing a seek bar between two icons, with the bar maximum and icons taken from
 * VolumeBarPreference attributes. The stored long is turned into a bar position by
 * onSetInitialValue. A GestureReleaseSeekListener built with this instance handles bar changes.
 * The public static accessors expose progress, the stored value, context, maximum, logging and
 * persistLong to code outside the class. releaseViews drops the bound views and the listener.
 */
package com.sohu.inputmethod.settings.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.R;

import unnamed.GestureReleaseSeekListener;
import unnamed.UserThemeManager;

public class GestureReleasePreference extends Preference {

	private Context 				context;
	private SeekBar 				seekBar;
	private int 					maxProgress;
	private int 					progress;
	/**
	 * Stored long, converted to a bar position in onSetInitialValue as persistedValue / 1000 *
	 * maxProgress.
	 */
	private long 					persistedValue;
	private ImageView 				startIcon;
	private ImageView 				endIcon;
	private Drawable 				startDrawable;
	private Drawable 				endDrawable;
	private int 					minValue;
	private int 					maxValue;

	private SeekBar.OnSeekBarChangeListener seekBarListener;

	// Accessors used by the seek bar listener
	public static int getProgress(GestureReleasePreference preference) {
		return preference.progress;
	}

	public static int setProgress(GestureReleasePreference preference, int progress) {
		preference.progress = progress;
		return progress;
	}

	public static long getPersistedValue(GestureReleasePreference preference) {
		return preference.persistedValue;
	}

	public static long setPersistedValue(GestureReleasePreference preference, long persistedValue) {
		preference.persistedValue = persistedValue;
		return persistedValue;
	}

	public static Context getPreferenceContext(GestureReleasePreference preference) {
		return preference.context;
	}

	public static void logMessage(GestureReleasePreference preference, String msg) {
		preference.log(msg);
	}

	/**
	 * Returns persistLong's result, which is false when the preference does not persist.
	 */
	public static boolean persistValue(GestureReleasePreference preference, long value) {
		return preference.persistLong(value);
	}

	public static int getMaxProgress(GestureReleasePreference preference) {
		return preference.maxProgress;
	}

	public GestureReleasePreference(Context context) {
		// With null attrs, obtainStyledAttributes yields defaults, so maxProgress is 0 and both
		// icons are null.
		this(context, null);
	}
	

	public GestureReleasePreference(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.VolumeBarPreference, 0, 0);

		maxProgress = typedArray.getInt(R.styleable.VolumeBarPreference_maxValue, 0);
		startDrawable = typedArray.getDrawable(R.styleable.VolumeBarPreference_leftLabel);
		endDrawable = typedArray.getDrawable(R.styleable.VolumeBarPreference_rightLabel);

		// All three reads come before recycle, since the TypedArray must not be used after it.
		typedArray.recycle();

		seekBarListener = new GestureReleaseSeekListener(this);
	}

	public GestureReleasePreference(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		seekBar = (SeekBar) view.findViewById(R.id.volumebarSeekBarView);
		startIcon = (ImageView) view.findViewById(R.id.wjy_start_icon);
		endIcon = (ImageView) view.findViewById(R.id.wjy_end_icon);

		if (seekBar.getMax() != maxProgress) {
			seekBar.setMax(maxProgress);
		}

		// The listener is attached before setProgress, so it is called, with fromUser false, when
		// the restored position differs from the bar's current one.
		seekBar.setOnSeekBarChangeListener(seekBarListener);
		seekBar.setProgress(progress);
		startIcon.setImageDrawable(startDrawable);
		endIcon.setImageDrawable(endDrawable);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = li.inflate(R.layout.list_item_volumebar, parent, false);
		// Under the system theme the row gets a fixed background color instead of the layout's
		// own.
		if(UserThemeManager.getInstance().isSystemThemeActive()){
			view.setBackgroundColor(Color.parseColor("#fafafa"));
		}
		return view;
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// Returns an Integer, which onSetInitialValue casts back when no stored value is restored.
		return a.getInt(index, 0);
	}
	
	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
	    if (restoreValue) {
	        persistedValue = this.getPersistedLong(0);
	    } else {
	        persistedValue = (Integer) defaultValue;
	    }

	    // Example: a stored 500 with maxProgress 20 gives 500 / 1000 * 20 = 10; the cast
	    // truncates, so 549 also gives 10.
	    progress = (int) (persistedValue / 1000f * maxProgress);
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}


	/**
	 * Recycles drawables while the references are still held, then clears the listener and the
	 * fields; onBindView looks the views up again on the next bind.
	 */
	public void releaseViews(){
		Environment.unbindDrawablesAndRecyle(seekBar);
		Environment.unbindDrawablesAndRecyle(startIcon);
		Environment.unbindDrawablesAndRecyle(endIcon);

		if(seekBar != null){
			seekBar.setOnSeekBarChangeListener(null);
			seekBar = null;
		}
		seekBarListener = null;
		startIcon = null;
		endIcon = null;
	}

	private void log(String msg) {
	}
}
