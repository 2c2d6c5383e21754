/*
 * Seek-bar preference that stores an int. Static accessors expose private fields to
 * VolumeBarSeekListener, a separate class created in the constructors, so it can read and update
 * seekValue, use the audio manager and vibrator, and persist values. onSetInitialValue loads
 * seekValue from storage or the XML default, onCreateView inflates the row, onBindView wires the
 * bar to the listener and shows seekValue, and release drops the listener and the views.
 * isVolumeKey marks the row whose key equals one string resource.
 */
package com.sohu.inputmethod.settings.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Vibrator;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.R;

import unnamed.UserThemeManager;
import unnamed.VolumeBarSeekListener;

public class VolumeBarPreference extends Preference
{

  /**
   * In the Vibrator pattern format, entries alternate between off and on times, starting with a
   * delay: wait 1 ms, then vibrate for 20 ms.
   */
  private static final long[] vibratePattern = new long[] { 1L, 20L };
  private boolean vibrateEnabled;
  private Context context;
  private ImageView startIcon;
  private ImageView endIcon;
  private int maxValue;
  private boolean isVolumeKey = false;
  private SeekBar seekBar;
  private int seekValue;
  private Drawable startDrawable;
  private Drawable endDrawable;
  private Vibrator vibrator;
  private AudioManager audioManager;
  private RelativeLayout titleLayout;
  private View rootView;
  private SeekBar.OnSeekBarChangeListener seekListener;

  public static int getSeekValue(VolumeBarPreference preference)
  {
    return preference.seekValue;
  }

  public static int setSeekValue(VolumeBarPreference preference, int value)
  {
    preference.seekValue = value;
    return value;
  }

  public static Context getPreferenceContext(VolumeBarPreference preference)
  {
    return preference.context;
  }

  public static AudioManager getAudioManager(VolumeBarPreference preference)
  {
    return preference.audioManager;
  }

  /**
   * Setters return the value they store, so the caller can assign and use it in one expression.
   */
  public static AudioManager setAudioManager(VolumeBarPreference preference, AudioManager manager)
  {
    preference.audioManager = manager;
    return manager;
  }

  public static Vibrator getVibrator(VolumeBarPreference preference)
  {
    return preference.vibrator;
  }

  public static Vibrator setVibrator(VolumeBarPreference preference, Vibrator vibrator)
  {
    preference.vibrator = vibrator;
    return vibrator;
  }

  public static void log(VolumeBarPreference preference, String message)
  {
    preference.log(message);
  }

  public static boolean isVibrateEnabled(VolumeBarPreference preference)
  {
    return preference.vibrateEnabled;
  }

  /**
   * Wraps the protected persist methods so the outside listener can call them; the framework
   * returns false when the preference is not persistent.
   */
  public static boolean persistIntValue(VolumeBarPreference preference, int value)
  {
    return preference.persistInt(value);
  }

  public static boolean persistBooleanValue(VolumeBarPreference preference, boolean value)
  {
    return preference.persistBoolean(value);
  }

  public static long[] getVibratePattern()
  {
    return vibratePattern;
  }

  public VolumeBarPreference(Context paramContext, AttributeSet attrs)
  {
    super(paramContext, attrs);
    log("VolumeBarPreference  getKey()=" + getKey());
    this.context = paramContext;
    // getKey() may be null here, for example when no android:key attribute is given.
    // isVolumeKey is true only when the key matches the preference_click_volume_key string.
    if (this.context.getString(R.string.preference_click_volume_key).equals(getKey()))
      this.isVolumeKey = true;
    TypedArray typedArray = paramContext.obtainStyledAttributes(attrs, R.styleable.VolumeBarPreference, 0, 0);
    // Attribute indexes 0 to 3 hold the maximum, the vibrate flag and the start and end icons;
    // missing attributes give 0, false and null.
    this.maxValue = typedArray.getInt(0, 0);
    this.vibrateEnabled = typedArray.getBoolean(1, false);
    this.startDrawable = typedArray.getDrawable(2);
    this.endDrawable = typedArray.getDrawable(3);
    typedArray.recycle();
    this.seekListener = new VolumeBarSeekListener(this);
  }

  /**
   * This constructor leaves maxValue and the drawables unset. Only the two-argument constructor
   * initialises them.
   */
  public VolumeBarPreference(Context paramContext, AttributeSet attrs, int defStyle)
  {
    super(paramContext, attrs, defStyle);
    this.context = paramContext;
    this.seekListener = new VolumeBarSeekListener(this);
  }

  public VolumeBarPreference(Context paramContext)
  {
    this(paramContext, null);
  }

  protected void onBindView(View view)
  {
    log("onBindView,mSeekValue=" + this.seekValue);
    super.onBindView(view);
    this.seekBar = ((SeekBar)view.findViewById(R.id.volume_bar_seekbar));
    this.startIcon = ((ImageView)view.findViewById(R.id.volume_bar_start_icon));
    this.endIcon = ((ImageView)view.findViewById(R.id.volume_bar_end_icon));
    this.titleLayout = ((RelativeLayout)view.findViewById(R.id.volume_bar_title_layout));
    // If maxValue is 0 because the attribute is missing, the bar's maximum becomes 0 and every
    // progress is clamped to 0.
    if (this.seekBar.getMax() != this.maxValue)
      this.seekBar.setMax(this.maxValue);
    CharSequence title = getTitle();
    // The title row is hidden when the title is null or empty.
    if ((title == null) || (title.length() == 0))
      this.titleLayout.setVisibility(View.GONE);
    this.seekBar.setOnSeekBarChangeListener(this.seekListener);
    // The listener is attached before the progress is set, so a programmatic change reaches it
    // with fromUser false.
    this.seekBar.setProgress(this.seekValue);
    this.startIcon.setImageDrawable(this.startDrawable);
    this.endIcon.setImageDrawable(this.endDrawable);
  }

  protected View onCreateView(ViewGroup viewGroup)
  {
	log("onCreateView");
    LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.rootView = inflater.inflate(R.layout.preference_volume_bar, viewGroup, false);
    // Under the system theme the row gets a light grey background instead of the layout's own.
    if (UserThemeManager.getInstance().isSystemThemeActive())
      this.rootView.setBackgroundColor(Color.parseColor("#fafafa"));
    return this.rootView;
  }

  protected Object onGetDefaultValue(TypedArray typedArray, int index)
  {
    log("onGetDefaultValue");
    // A missing default attribute yields Integer 0.
    return Integer.valueOf(typedArray.getInt(index, 0));
  }

  protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue)
  {
    log("onSetInitialValue,restorePersistedValue=" + restorePersistedValue + "&defaultValue=" + defaultValue);
    if (restorePersistedValue)
    {
      try
      {
        // getPersistedInt throws ClassCastException when the stored value has another type, for
        // example a boolean written through persistBooleanValue; the catch then falls back to the
        // default.
        this.seekValue = getPersistedInt(0);
      }
      catch (Exception e)
      {
        if (defaultValue != null)
          this.seekValue = ((Integer)defaultValue).intValue();
        else
          this.seekValue = 0;
      }
    }
    else if (defaultValue != null)
      this.seekValue = ((Integer)defaultValue).intValue();
    else
      this.seekValue = 0;
    log("mSeekValue" + this.seekValue);
  }

  public void release()
  {
    this.seekListener = null;
    this.vibrator = null;
    // Drawables are unbound while the view references still exist, and only then are the fields
    // cleared. After release seekListener is null, so a later bind attaches no listener.
    Environment.unbindDrawablesAndRecyle(this.rootView);
    Environment.unbindDrawablesAndRecyle(this.seekBar);
    Environment.unbindDrawablesAndRecyle(this.startIcon);
    Environment.unbindDrawablesAndRecyle(this.endIcon);
    if (this.seekBar != null)
    {
      this.seekBar.setOnSeekBarChangeListener(null);
      this.seekBar = null;
    }
    this.rootView = null;
    this.startIcon = null;
    this.endIcon = null;
  }
  
  private void log(String message)
	{
		// The log tag is built from the class name, the title and the key, so each row logs under
		// its own tag.
		Log.d(VolumeBarPreference.class.getSimpleName() + getTitle() + "..." + getKey(),message);
	}
}
