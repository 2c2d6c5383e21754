/*
 * Runs a voice-input panel inside the input method: it lays out and themes its child views, starts
 * a recognition session on either an online SpeechEngine or an offline controller, and can save
 * the recorded audio as a raw PCM file. Each show method sets voiceState to a numeric code and
 * posts a runnable to uiHandler that redraws the views for that state, and most of them first
 * clear every pending callback so only the newest screen stays queued. startRecognition picks the
 * engine through shouldUseOfflineEngine. startEngine resets the per-session counters and buffers
 * before it starts, and onButtonClick, showFunc and releaseEngine end or cancel a session. The
 * runnables, handlers and listeners it creates reach its private state through the static
 * accessors at the end, and update re-applies the theme when a ThemeManager notifies.
 */
package com.sohu.inputmethod.voiceinput;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.inputmethod.sogou.zui.VirtualViewGroup;
import com.sohu.util.StreamUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;

import unnamed.BaseCandidateButton;
import unnamed.UserThemeManager;
import unnamed.BackgroundSource;
import unnamed.DrawableUtils;
import unnamed.ThemeColors;
import unnamed.ThemeManager;
import unnamed.AdPromptDialog;
import unnamed.SecureSettingsHelper;
import unnamed.OfflineVoiceController;
import unnamed.InputSettingsWriter;
import unnamed.SpeechAreaListView;
import unnamed.RecognitionStatLogger;
import unnamed.VoiceInputTextButton;
import unnamed.VoiceInputFuncView;
import unnamed.ItemClickListener3;
import unnamed.TextButtonView;
import unnamed.ResetViewRunnable;
import unnamed.ShowTipRunnable;
import unnamed.ShowPreferenceRunnable;
import unnamed.ConfirmClickListener4;
import unnamed.DeclineClickListener;
import unnamed.ShowNoResultRunnable;
import unnamed.VoiceResultCallback;
import unnamed.VolumeLevelRunnable;
import unnamed.AnimationRunnable;
import unnamed.ReleaseRunnable;
import unnamed.ApplyItemRunnable;
import unnamed.ShowErrorRunnable;
import unnamed.AddItemRunnable;
import unnamed.ShowListeningRunnable;
import unnamed.ShowPromptRunnable;
import unnamed.VoiceHandler;
import unnamed.ShowNoNetRunnable;
import unnamed.PollTimerTask;
import unnamed.ShowNoSpeechRunnable;
import unnamed.ShowTimeoutRunnable;
import unnamed.VoiceInputListener;
import unnamed.VoiceResult;
import unnamed.SpeechEngine;
import unnamed.RecognitionListener;
import com.sohu.util.FileOperator;

/**
 * A virtual view group that also observes theme changes; it owns eight child views and the session
 * state shared by the recorder, the recognizer callbacks and the UI runnables.
 */
public class VoiceInputViewContainer
    extends VirtualViewGroup
    implements Observer
{
	/**
	 * Splits the height by fixed fractions. With viewHeight 400, bottom 40 and viewWidth 720:
	 * titleTop 22, titleHeight 60, buttonHeight 180, so the buttons span y 104 to 284 and x 270 to
	 * 450. The text band runs from 306 to 400 - 40 - 20 = 340.
	 */
	public void setData(int viewWidth, int viewHeight, int bottom)
	{
		int titleTop = (int)(0.055F * viewHeight);
		int titleHeight = (int)(0.15F * viewHeight);
		int buttonHeight = (int)(0.45F * viewHeight);
		titleButton.setBounds(0, titleTop, viewWidth, titleTop + titleHeight, false);

		// center buttons
		int y1 = titleTop + titleHeight + titleTop;
		int y2 = y1 + buttonHeight;
		int x1 = (int) ((viewWidth - buttonHeight) / 2.0f);
		// x2 uses the button height rather than a width, so each centre button is a square of
		// buttonHeight on each side.
		int x2 = x1 + (y2 - y1);
		primaryButton.setBounds(x1, y1, x2, y2, false);
		// The secondary button is the same square drawn 12 pixels higher; the primary and tertiary
		// buttons overlap exactly.
		secondaryButton.setBounds(x1, y1 - 12, x2, y2 - 12, false);
		tertiaryButton.setBounds(x1, y1, x2, y2, false);

		int left = (int) (1.0f * viewWidth / 6.0f);
		int right = left + (int) (4.0f * viewWidth / 6.0f);
		int textTop = y2 + titleTop;
		int textBottom = viewHeight - bottom - bottom / 2;

		// When the text band is shorter than 30 scaled by FRACTION_BASE_DENSITY, it is pulled up
		// by 0.6 of titleTop. With titleTop 22 it moves from 306 to 292.
		if (textBottom - textTop < (int) (30.0f * Environment.FRACTION_BASE_DENSITY))
			textTop = (int) (textTop - titleTop * 0.6f);

		inputTextButton.setBounds(left, textTop, right, textBottom, false);
		// The footer shares the text button's vertical band but spans the full width, so the two
		// overlap.
		footerButton.setBounds(0, textTop, viewWidth, textBottom, false);
		// The list fills the space from the title's top down to the text band, covering the title
		// and the centre buttons.
		speechAreaList.setBounds(0, titleTop, viewWidth, textTop, true);
		this.bottom = bottom;
		// contentHeight + bottom equals viewHeight; drawBackground paints that full height.
		contentHeight = (viewHeight - bottom);
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		requestLayout();
	}

	/**
	 * Fills the whole panel with backgroundColor. All eight radii are zero, so the rounded-rect
	 * path is a plain rectangle. A new Paint and Path are built on every draw.
	 */
	private void drawBackground(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(backgroundColor);
		float[] radii = new float[] { 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f };
		Path path = new Path();
		path.addRoundRect(new RectF(0.0F, 0.0F, viewWidth, (contentHeight + bottom)), radii, Path.Direction.CW);
		path.close();
		canvas.drawPath(path, paint);
		path.reset();
	}

	@Override
	protected void drawContent(Canvas canvas) {
		// The background is painted after the superclass content, so anything the superclass draws
		// here ends up beneath it.
		super.drawContent(canvas);
		drawBackground(canvas);
	}

	private void initChildViews() {
		ContentResolver cr = this.context.getContentResolver();
		// The microphone range falls back to 15 and 30 when the secure settings hold no value; the
		// volume runnables read it through getMinVolume and getMaxVolume.
		minMicLevel = SecureSettingsHelper.getSecureFloat(cr, "latin_ime_min_microphone_level", 15.0F);
		maxMicLevel = SecureSettingsHelper.getSecureFloat(cr, "latin_ime_max_microphone_level", 30.0F);

		titleButton = new TextButtonView(this.context);
		addChild(titleButton);

		primaryButton = new BaseCandidateButton(this.context);
		primaryButton.setClickable(true);
		addChild(primaryButton);

		secondaryButton = new BaseCandidateButton(this.context);
		secondaryButton.setClickable(true);
		addChild(secondaryButton);

		tertiaryButton	= new BaseCandidateButton(this.context);
		tertiaryButton.setClickable(true);
		addChild(tertiaryButton);

		inputTextButton = new VoiceInputTextButton(this.context);
		inputTextButton.setClickable(true);
		addChild(inputTextButton);
		// The text button, the list and the function view get a back-reference to this container
		// so their clicks can reach it.
		inputTextButton.setContainer(this);

		footerButton	= new TextButtonView(this.context);
		addChild(footerButton);

		speechAreaList = new SpeechAreaListView(this.context);
		speechAreaList.setClickable(true);
		addChild(speechAreaList);
		speechAreaList.setContainer(this);

		funcView = new VoiceInputFuncView(this.context);
		funcView.setClickable(true);
		addChild(funcView);
		funcView.setContainer(this);
	}

	/**
	 * Custom themes pass the current backgroundColor through adjustColor, while the system theme
	 * resets it to the resource colour. highlightColor is adjusted on every call, including calls
	 * made after an earlier theme update.
	 */
	private void applyTheme(BackgroundSource backgroundSource) {
		Resources res = getResources();
		UserThemeManager themeManager = UserThemeManager.getInstance();
		if (!themeManager.isSystemThemeActive())
			this.backgroundColor = DrawableUtils.adjustColor(this.backgroundColor);
		else
			this.backgroundColor = this.context.getResources().getColor(2131558734);
		this.highlightColor = DrawableUtils.adjustColor(this.highlightColor);
		this.titleButton.setVisibility(View.VISIBLE);
		this.titleButton.setLabelRes(2131494480);
		// One clone is edited between the setTextStyle calls below. textSize is scaled once here,
		// for example 40 becomes 22, and the later multiplications by 1.0 keep that value.
		ThemeColors colors = (ThemeColors)backgroundSource.getTextStyle().clone();
		colors.normalColor = this.textColor;
		colors.pressedColor = colors.normalColor;
		colors.textSize = (int)(colors.textSize * 0.56F);
		this.titleButton.setTextStyle(colors);

		this.primaryButton.setVisibility(View.VISIBLE);
		// Image indexes 0 to 3 are mic_1, mic_2, the tip icon and the no-network icon; the button
		// starts on index 0 with the circle as its background.
		Drawable[] dra = new Drawable[4];
		Drawable dr1 = res.getDrawable(R.drawable.voiceinput_mic_1);
		Drawable dr2 = res.getDrawable(R.drawable.voiceinput_mic_2);
		Drawable dr8 = res.getDrawable(R.drawable.voiceinput_tip);
		Drawable dr9 = res.getDrawable(R.drawable.nonetwork);
		dra[0] = DrawableUtils.tint(dr1);
		dra[1] = DrawableUtils.tint(dr2);
		dra[2] = DrawableUtils.tint(dr8);
		dra[3] = DrawableUtils.tint(dr9);

		Drawable primaryBtnDrawable = DrawableUtils.tint(res.getDrawable(R.drawable.voiceinput_circle));
		Drawable settingsDrawable = DrawableUtils.tint(res.getDrawable(R.drawable.voiceinput_recognizing));

		this.primaryButton.setDrawables(dra);
		this.primaryButton.setImageIndex(0, false);
		this.primaryButton.setDrawable(primaryBtnDrawable);

		// Hidden at first, with the clip image and no background drawable.
		this.secondaryButton.setVisibility(View.INVISIBLE);
		Drawable[] dra1 = new Drawable[1];
		Drawable dr10 = res.getDrawable(R.drawable.voiceinput_clip);
		dra1[0] = DrawableUtils.tint(dr10);
		this.secondaryButton.setDrawables(dra1);
		this.secondaryButton.setImageIndex(0, false);
		this.secondaryButton.setDrawable(null);

		// Hidden at first, with the microphone image over the recognizing drawable.
		this.tertiaryButton.setVisibility(View.INVISIBLE);
		Drawable[] dra2 = new Drawable[1];
		Drawable dr3 = res.getDrawable(R.drawable.voiceinput_mic_1);
		dra2[0] = DrawableUtils.tint(dr3);
		this.tertiaryButton.setDrawables(dra2);
		this.tertiaryButton.setImageIndex(0, false);
		this.tertiaryButton.setDrawable(settingsDrawable);

		this.inputTextButton.setVisibility(View.INVISIBLE);
		this.inputTextButton.setDrawable(this.context.getResources().getDrawable(R.drawable.transparent));

		// The message text uses accentColor; the list and the function view then switch to
		// textColor, pressed with highlightColor.
		colors.normalColor = this.accentColor;
		colors.pressedColor = colors.normalColor;
		this.inputTextButton.setTextStyle(colors);

		this.speechAreaList.setVisibility(View.VISIBLE);
		colors.normalColor = this.textColor;
		colors.pressedColor = this.highlightColor;
		colors.textSize = ((int)(colors.textSize * 1.0F));
		this.speechAreaList.setTextStyle(colors);

		this.footerButton.setVisibility(View.VISIBLE);
		colors.normalColor = this.textColor;
		colors.pressedColor = colors.normalColor;
		this.footerButton.setTextStyle(colors);

		this.funcView.setVisibility(View.VISIBLE);
		colors.normalColor = this.textColor;
		colors.pressedColor = this.highlightColor;
		colors.textSize = ((int)(colors.textSize * 1.0F));
		this.funcView.setTextStyle(colors);
	}

	@Override
	public void update(Observable observable, Object data) {
		if ((observable instanceof ThemeManager)) {
			BackgroundSource backgroundSource = ThemeManager.getInstance(getContext()).getBackgroundSource(this.candidateId);
			applyTheme(backgroundSource);
		}
	}

	public void setCandidateId(int candidateId)
	{
		this.candidateId = candidateId;
	}

	/**
	 * Static, so it is shared by all containers; startEngine overwrites it from the version
	 * setting on every session.
	 */
	private static int engineType = 0;
	private final boolean debugEnabled = false;
	private Timer pollTimer;
	@SuppressWarnings("unused")
	private final String tag = "VoiceInputViewContainer";
	private float volume = 0f;
	private int sessionCount = 0;
	private final int defaultState = 6;
	private int elapsedCount = 0;
	/**
	 * Codes set here: 0 initial, 1 prompt, 2 recording, 3 tip, 4 function view, 5 no result, 6
	 * reset (showError and startOffline), 7 listening, 8 timeout, 9 no network. onButtonClick and
	 * onOfflineDisconnected branch on them.
	 */
	private int voiceState = 0;
	private int versionSetting = 0;
	/**
	 * Selects the offline policy used by shouldUseOfflineEngine; values 0 to 3 are handled there.
	 */
	private int layoutIndex = 1;
	private boolean offlineAvailable = false;
	/**
	 * True only when the offline service package is both installed and usable.
	 */
	private boolean offlineReady = false;
	/**
	 * Set only by onButtonClick in state 9; isCancelled exposes it.
	 */
	private boolean cancelled = false;
	private boolean needPcmFile = false;
	private boolean needRecognize = true;
	private int channelType = 0;
	/**
	 * 1 selects 8000 Hz in startEngine; any other value selects 16000 Hz.
	 */
	private int frequency = 2;
	/**
	 * Counts the samples accepted by writeSamples before any downsampling. computeFileSize scales
	 * this count back down.
	 */
	private int recordedShorts = 0;
	private int maxRecordingShorts = -1;
	/**
	 * The rate reported by the recognizer; writeSamples halves the data only when it is 16000 and
	 * the target is 8000.
	 */
	private int inputSampleRate = -1;
	private int sampleRate = 16000;
	/**
	 * 2 when the channel setting is 1, otherwise 1; it is exposed as getChannelCount.
	 */
	private int recognizeMode = 1;
	private int maxDuration;

	private final int maxAttempts = 10;
	private final double filterGain = 0.0002851896;

	private final double[] binomialCoefficients = new double[] { 1, 10, 45, 120, 210, 252, 210, 120, 45, 10, 1 };

	private final double[] iirCoefficients = new double[] { 1, -3.233136, 7.290881, -11.633385, 14.569716, -14.497679, 11.573554, -7.310712, 3.533306, -1.203051, 0.238175 };

	/**
	 * Both buffers hold ten entries and are zeroed at the start of every startEngine call.
	 */
	private short[] sampleBuffer = new short[10];
	private double[] workBuffer = new double[10];
	/**
	 * Opened by createPcmFile. writeSamples closes and clears it at end of stream or on a write
	 * failure, and onButtonClick does the same in state 9.
	 */
	private FileOutputStream pcmStream = null;
	private String pcmFilePath = null;

	private Handler messageHandler = new VoiceHandler(this);
	private ItemClickListener3 resultCallback = new VoiceResultCallback(this);
	/**
	 * Posted 50 ms after the listening and prompt screens. Methods that call
	 * removeCallbacksAndMessages(null) drop it together with every other pending post.
	 */
	private Runnable volumeRunnable = new VolumeLevelRunnable(this);
	private Runnable animationRunnable = new AnimationRunnable(this);

	private int voiceInputApp = 0;

	private OfflineVoiceController voiceController;
	/** An offline session key waiting to be prepared in seamless mode; null when none. */
	private String pendingInput;
	private boolean useOffline = false;
	/**
	 * Created in the constructor, so it posts to the looper of the thread that built the view;
	 * every show method uses it.
	 */
	private Handler uiHandler;
	private SogouIME imeService;
	private AdPromptDialog promptDialog;
	private InputSettingsWriter settingsWriter;

	/**
	 * Reset to -1 by startEngine and otherwise changed only through setOutputSampleRate.
	 */
	private int pendingRate = -1;
	/**
	 * Set from outside through setResultThread; onButtonClick interrupts it when the user cancels
	 * in state 9.
	 */
	private Thread recordThread = null;
	private int candidateId;
	private int textColor;
	private int accentColor;
	private int highlightColor;
	private int backgroundColor;

	private int viewWidth;
	private int viewHeight;
	private int contentHeight;

	private TextButtonView titleButton;
	private BaseCandidateButton primaryButton;
	private BaseCandidateButton secondaryButton;
	private BaseCandidateButton tertiaryButton;
	private TextButtonView footerButton;
	private SpeechAreaListView speechAreaList;
	private VoiceInputFuncView funcView;
	private VoiceInputTextButton inputTextButton;

	private float minMicLevel;
	private float maxMicLevel;
	private int bottom;
	private SpeechEngine speechEngine;
	private RecognitionListener recognizerListener;
	// Set by the recognizer callbacks; read by nothing in this class.
	private boolean listening;
	private boolean preparing;

	/**
	 * Reads the version and layout settings once, at construction. initChildViews must come last
	 * because it uses the context assigned above.
	 */
	public VoiceInputViewContainer(Context context) {
		super(context);
		this.context = context;
		this.versionSetting = SettingManager.getInstance(this.context).getVersionSetting();
		this.layoutIndex = SettingManager.getInstance(this.context).getLayoutIndex();
		this.offlineAvailable = Environment.isPackageInstalled(this.context, "com.evrovan.speech.offlineservice");
		offlineReady = offlineAvailable;
		if (offlineAvailable) {
			offlineReady = Environment.isPackageUsable(this.context, "com.evrovan.speech.offlineservice");
		}

		uiHandler = new Handler();
		Resources res = this.context.getResources();
		backgroundColor = res.getColor(2131558734);
		textColor = res.getColor(2131558740);
		accentColor = res.getColor(2131558735);
		highlightColor = res.getColor(2131558738);

		initChildViews();
	}

	/**
	 * onButtonClick calls imeService without a null check on its non-restart path, so this has to
	 * be set before the panel can be clicked.
	 */
	public void setService(SogouIME serviceRef) {
		this.imeService = serviceRef;
	}

	public int getVoiceState() {
		return voiceState;
	}

	public void setVoiceInputState(int state) {
		this.voiceState = state;
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}

	public void setVoicInputApp(int app) {
		this.voiceInputApp = app;
	}

	public void setNeedPcmFile(boolean needPcm) {
		this.needPcmFile = needPcm;
	}

	public void setNeedRecognize(boolean needRecognize) {
		this.needRecognize = needRecognize;
	}

	public void setChannelType(int channel) {
		this.channelType = channel;
	}

	public void setFrequencySet(int frequency) {
		this.frequency = frequency;
	}

	public void setMaxTimeLength(int length) {
		this.maxDuration = length;
	}

	/**
	 * Restores the request defaults. maxDuration becomes 30 here; until this or setMaxTimeLength
	 * runs, it stays at its initial 0.
	 */
	public void resetSettings() {
		this.voiceInputApp = 0;
		this.needPcmFile = false;
		this.needRecognize = true;
		this.channelType = 0;
		this.frequency = 2;
		this.maxDuration = 30;
	}

	/**
	 * This mirrors the frequency coding in startEngine: 8000 maps to 1 and any other rate, such as
	 * 16000, maps to 2.
	 */
	public int sampleRateIndex(int sampleRate) {
		return (sampleRate == 8000) ? 1 : 2;
	}

	@Override
	public void recycle() {
		titleButton.reset();
		primaryButton.reset();
		secondaryButton.reset();
		tertiaryButton.reset();
		inputTextButton.reset();
		StreamUtil.closeStream(pcmStream);
		if (settingsWriter != null) {
			settingsWriter.dismiss();
		}
		if (promptDialog != null) {
			promptDialog.dismiss();
			promptDialog = null;
		}
	}

	// maps an error code to the message string resource
	private int resourceFor(int error) {
		// Codes 1 and 4 share a message, and so do 13 and 14 when the network is down. Any
		// unlisted code, such as 9 or 12, falls through to the default resource.
		switch (error) {
		case 1:
			return 2131494493;
		case 2:
			return 2131494481;
		case 3:
			return 2131494464;
		case 4:
			return 2131494493;
		case 5:
			return 2131494485;
		case 6:
			return 2131494494;
		case 7:
			return 2131494483;
		case 8:
			return 2131494491;
		case 10:
			return 2131494489;
		case 11:
			return 2131494482;
		case 13:
			return 2131494479;
		case 14:
			if (!Environment.isNetworkAvailable(this.context)) {
				return 2131494479;
			} else {
				return 2131494467;
			}
		case 15:
			return 2131494465;
		case 100001:
			return 2131494487;
		case 100002:
			return 2131494488;
		}
		return 2131494469;
	}

	/**
	 * Unlike most show methods, this one and the three that follow leave already queued callbacks
	 * in place.
	 */
	public void showError() {
		voiceState = 6;
		if (uiHandler != null) {
			uiHandler.post(new ResetViewRunnable(this));
		}
	}

	public void showInitial() {
		voiceState = 0;
		if (uiHandler != null) {
			uiHandler.post(new ShowErrorRunnable(this));
		}
	}

	/**
	 * Also queues the volume updater 50 ms later, as showPrompt does.
	 */
	public void showListening() {
		voiceState = 7;
		if (uiHandler != null) {
			uiHandler.post(new ShowListeningRunnable(this));
			uiHandler.postDelayed(volumeRunnable, 50L);
		}
	}

	public void showPrompt() {
		voiceState = 1;
		if (uiHandler != null) {
			uiHandler.post(new ShowPromptRunnable(this));
			uiHandler.postDelayed(volumeRunnable, 50L);
		}
	}

	/**
	 * voiceInputApp 0 and 1 choose different directories; the file name is the current time in
	 * milliseconds plus ".pcm". An existing file or directory at that path is deleted first, so
	 * each session starts with an empty file.
	 */
	private void createPcmFile() {
		switch (voiceInputApp) {
		case 0:
			FileOperator.createDirectory(Environment.VOICE_OFFLINE_WAV_FILE_PATH, true, true);
			pcmFilePath = Environment.VOICE_OFFLINE_WAV_FILE_PATH + System.currentTimeMillis() + ".pcm";
			break;
		case 1:
			FileOperator.createDirectory(Environment.VOICE_QQ_PCM_FILE_PATH, true, false);
			pcmFilePath = Environment.VOICE_QQ_PCM_FILE_PATH + System.currentTimeMillis() + ".pcm";
			break;
		default:
			break;
		}
		File file = new File(pcmFilePath);
		try {
			if (!file.exists()) {
				file.createNewFile();
				pcmStream = new FileOutputStream(file);
			} else {
				if (file.isFile()) {
					FileOperator.deleteFile(file);
				} else {
					FileOperator.deleteDirectory(file);
				}
				file.createNewFile();
				pcmStream = new FileOutputStream(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
			StreamUtil.closeStream(pcmStream);
			pcmStream = null;
		}
	}

	/**
	 * Clears every queued callback, including the volume updater, before queuing the no-network
	 * screen and the animation.
	 */
	public void showNoNetwork() {
		voiceState = 9;
		if (uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
			uiHandler.postDelayed(new ShowNoNetRunnable(this), 0L);
			uiHandler.postDelayed(animationRunnable, 0L);
		}
	}

	/**
	 * When the offline service is installed and usable, the version setting is 0 and the SD card
	 * can be used, a new one-shot timer runs PollTimerTask after 6000 ms, replacing any earlier
	 * timer. If the timer cannot be set up, the panel is released and no screen is posted.
	 */
	public void startRecording() {
		voiceState = 2;
		if (uiHandler != null) {
			RecognitionStatLogger.getInstance().sufStart = System.currentTimeMillis();
			if ((offlineAvailable) && (offlineReady)) {
				if ((versionSetting == 0) && (Environment.isCanUseSdCard())) {
					try {
						if (pollTimer != null) {
							pollTimer.cancel();
						}
						pollTimer = new Timer();
						pollTimer.schedule(new PollTimerTask(this), 6000L);
					} catch (Exception e) {
						e.printStackTrace();
						scheduleRelease();
						return;
					}
				}
			}
			uiHandler.removeCallbacksAndMessages(null);
			uiHandler.post(new ShowNoSpeechRunnable(this));
			uiHandler.postDelayed(animationRunnable, 0L);
		}
	}

	public void showTimeout() {
		voiceState = 8;
		if (uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
			uiHandler.post(new ShowTimeoutRunnable(this));
			uiHandler.postDelayed(animationRunnable, 0L);
		}
	}

	/**
	 * Shows a tip for the given error code. It posts no animation, and with no network it also
	 * turns on the silent-upgrade setting.
	 */
	public void showTip(int error) {
		voiceState = 3;
		if (uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
			uiHandler.post(new ShowTipRunnable(this, error));
			if (!Environment.isNetworkAvailable(context)) {
				SettingManager.getInstance(context).setSilentUpgrade(true);
			}
		}
	}

	/**
	 * Stops whichever engine is running before the function view appears. The online engine is
	 * told to stop after 200 ms, then detached and released, and the offline controller is stopped
	 * and cancelled. The poll timer is cancelled even when uiHandler is null.
	 */
	public void showFunc() {
		log("show Func , current state :" + voiceState);
		voiceState = 4;

		if (pollTimer != null) {
			pollTimer.cancel();
		}

		if (uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
			if (speechEngine != null) {
				RecognitionStatLogger.getInstance().slidingUp = true;
				speechEngine.stopAfter(200L);
				speechEngine.setListener(null);
				speechEngine.release();
			}
			if (voiceController != null) {
				voiceController.stopListening2();
				voiceController.cancelListening();
			}
			// When the footer shows this particular label, the panel is released and the settings
			// writer opens in mode 1; otherwise the preference screen is posted and a statistics
			// counter goes up.
			if (footerButton.getLabelResId() == 2131494470) {
				scheduleRelease();
				settingsWriter = new InputSettingsWriter(context);
				settingsWriter.show(1);
			} else {
				uiHandler.post(new ShowPreferenceRunnable(this));
				StatisticsData.getInstance(context).ms++;
			}
		}
	}

	/**
	 * Auto-complete is turned off before anything else, even when imeService is null and no dialog
	 * appears. The dialog is reused until recycle clears it, and both listeners carry the result
	 * passed in.
	 */
	public void showConfirm(VoiceResult data) {
		SettingManager.getInstance(context).setAutoCompleteOn(false);

		if (imeService != null) {
			if (promptDialog == null) {
				promptDialog = new AdPromptDialog(context);
			}
			imeService.attachDialogWindow(promptDialog, true);
			promptDialog.setMessage(2131494511);
			promptDialog.setPositiveText(2131494504);
			promptDialog.setTitle(2131493997);
			promptDialog.setNegativeText(2131494512);
			promptDialog.setPositiveListener(new ConfirmClickListener4(this, data));
			promptDialog.setNegativeListener(new DeclineClickListener(this, data));
			promptDialog.show();
		}
	}

	public void showNoResult() {
		voiceState = 5;
		if (uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
			uiHandler.post(new ShowNoResultRunnable(this));
			uiHandler.postDelayed(animationRunnable, 0L);
		}
	}

	/**
	 * Affects only the offline controller; stopRecording is the online counterpart, and
	 * toggleRecognition picks between them.
	 */
	public void stopListening() {
		if (voiceController != null) {
			voiceController.stopListening2();
		}
	}

	/**
	 * Sets state 6 through showError, which is one of the two states in which
	 * onOfflineDisconnected reports error 10. The controller is shared, runs in non-seamless mode,
	 * and connect is skipped while it is still initializing.
	 */
	public void startOffline() {
		this.sessionCount = 0;
		this.elapsedCount = 0;
		showError();

		this.voiceController = OfflineVoiceController.getInstance(SogouIME.instance);
		this.voiceController.setSeamless(false);
		if (!this.voiceController.isInitializing()) {
			this.voiceController.connect();
		}
	}

	/**
	 * For app 0 the offline policy alone decides. For app 1 the offline engine also needs
	 * needRecognize; for example, a policy that picks offline with needRecognize false still runs
	 * the online engine with recognize off. Any other app value starts nothing. A version setting
	 * other than 0 shows a toast before offline starts.
	 */
	public void startRecognition() {
		switch (this.voiceInputApp) {
		case 0:
			useOffline = shouldUseOfflineEngine();
			if (useOffline) {
				if (offlineReady) {
					if (versionSetting != 0) {
						Toast.makeText(this.context, 2131494150, Toast.LENGTH_LONG).show();
					}
					startOffline();
				} else {
					showTip(100001);
				}
			} else {
				startEngine(channelType, frequency, needRecognize, maxDuration);
			}
			break;
		case 1:
			this.useOffline = shouldUseOfflineEngine();
			if ((this.useOffline) && (this.needRecognize)) {
				this.useOffline = true;
			} else {
				this.useOffline = false;
			}
			if (this.useOffline) {
				if (this.offlineReady) {
					if (versionSetting != 0) {
						Toast.makeText(this.context, 2131494150, Toast.LENGTH_LONG).show();
					}
					startOffline();
				} else {
					showTip(100001);
				}
			} else {
				startEngine(channelType, frequency, needRecognize, maxDuration);
			}
			break;
		}
	}

	public void toggleRecognition() {
		if (useOffline) {
			stopListening();
		} else {
			stopRecording();
		}
	}

	/**
	 * Resets every per-session counter, the two buffers and the rates before the engine exists, so
	 * values from the previous session never leak in. The listener is created once and reused
	 * across sessions.
	 */
	public void startEngine(int channel, int frequencySet, boolean recognize, int maxTimeLength)
	{
		sessionCount = 0;
		elapsedCount = 0;
		recordedShorts = 0;
		maxRecordingShorts = -1;
		inputSampleRate = -1;
		pendingRate = -1;

		Arrays.fill(sampleBuffer, (short) 0);
		Arrays.fill(workBuffer, 0.0D);
		showInitial();
		if (this.recognizerListener == null) {
			recognizerListener = new VoiceInputListener(this, null);
		}

		// Re-reads the version setting instead of using the cached versionSetting; 1 and 2 map to
		// engine types 2 and 1, and anything else maps to 0.
		switch (SettingManager.getInstance(this.context).getVersionSetting()) {
		case 0:
			engineType = 0;
			break;
		case 1:
			engineType = 2;
			break;
		case 2:
			engineType = 1;
			break;
		default:
			engineType = 0;
			break;
		}

		// For example, frequencySet 1 gives 8000 and frequencySet 2 gives 16000; the channel value
		// 1 gives recognizeMode 2.
		sampleRate = (frequencySet == 1) ? 8000 : 16000;

		recognizeMode = (channel == 1) ? 2 : 1;

		speechEngine = new SpeechEngine(engineType, 5, 0, 1, 0, 0, 0, channel, 2,
				"", this.context, true, Environment.VOICE_RECOGNIZER_DEBUG_PATH,
				false, recognize,
				maxTimeLength);
		speechEngine.setListener(recognizerListener);
		speechEngine.start();
	}

	/**
	 * Asks the engine to stop; releaseEngine instead cancels it, detaches the listener, releases
	 * it and clears the UI queue.
	 */
	public void stopRecording()
	{
		if (speechEngine != null) {
			speechEngine.stop();
		}
	}

	public void releaseEngine() {
		if (speechEngine != null) {
			speechEngine.cancel();
			speechEngine.setListener(null);
			speechEngine.release();
		}
		if (uiHandler != null)
			uiHandler.removeCallbacksAndMessages(null);
	}

	public void scheduleRelease() {
		if (uiHandler != null)
			uiHandler.post(new ReleaseRunnable(this));
	}

	/** Puts the best recognised text into the editor. */
	public void handleResult(VoiceResult data) {
		// Only the first, best entry is committed; a null or empty word list commits nothing.
		if (imeService != null && data.words != null && !data.words.isEmpty()) {
			imeService.commitString(data.words.get(0));
		}
	}

	/** The size in bytes of the PCM file written so far, at the file's sample rate. */
	public int computeFileSize(int outputRate) {
		int samples = recordedShorts;
		if (outputRate > 0 && inputSampleRate > outputRate) {
			samples = (int) ((long) recordedShorts * outputRate / inputSampleRate);
		}
		return samples * 2;
	}

	/** Closes the voice panel once a version was picked from its list. */
	public void closePanel() {
		scheduleRelease();
	}

	/**
	 * A message text equal to that string resource means the panel is asking to retry, so
	 * recognition restarts. Any other click plays a key sound and ends the session: state 2 logs
	 * the cancel and releases the engine, and state 9 also interrupts the recording thread and
	 * closes the file. Every non-restart path then releases the panel.
	 */
	public void onButtonClick() {
		if (this.context.getString(2131494492).equals(inputTextButton.getText())) {
			startRecognition();
		} else {
			imeService.playKeySoundForCode(0);
			if (voiceState == 2) {
				StatisticsData.getInstance(context).jo++;
				releaseEngine();
				RecognitionStatLogger.getInstance().clickFlagB = 1;
				RecognitionStatLogger.getInstance().sufEnd = System.currentTimeMillis();
			} else if (voiceState == 9) {
				this.cancelled = true;
				if ((this.recordThread != null) && (!this.recordThread.isInterrupted()) && (this.recordThread.isAlive()))
					this.recordThread.interrupt();
				StreamUtil.closeStream(this.pcmStream);
				this.pcmStream = null;
				releaseEngine();
			}
			scheduleRelease();
		}
	}

	/**
	 * Releases the panel first. A result whose sampleRate field is 1, with auto-complete on and
	 * gestures off, is applied directly; every other result is added as a list item.
	 */
	public void onResult(VoiceResult data) {
		scheduleRelease();
		if ((data.sampleRate == 1) && (SettingManager.getInstance(context).isAutoCompleteOn()) && (!SettingManager.getInstance(context).isGestureOn())) {
			if (uiHandler != null) {
				uiHandler.post(new ApplyItemRunnable(this, data));
			}
		} else if (uiHandler != null) {
			uiHandler.post(new AddItemRunnable(this, data));
		}
	}

	/**
	 * Little-endian, low byte first: 0x1234 becomes {0x34, 0x12} and -2 becomes {0xFE, 0xFF}. Each
	 * pass keeps only the low eight bits, so the sign bits shifted in do no harm.
	 */
	private byte[] toBytes(short value) {
		byte[] bytes = new byte[2];
		for (int index = 0; index < bytes.length; index++) {
			int lowByte = value & 0xFF;
			bytes[index] = Integer.valueOf(lowByte).byteValue();
			value = (short) (value >> 8);
		}
		return bytes;
	}

	/**
	 * Synchronized on the container, so chunks from the recording thread do not interleave with
	 * each other or with downmix. An end-of-stream call closes the file and ignores its samples.
	 */
	private synchronized void writeSamples(short[] samples, boolean endOfStream) {
		if (pcmStream != null) {
			if (endOfStream) {
				StreamUtil.closeStream(pcmStream);
				pcmStream = null;
			} else {
				try {
					log("maxRecordingShorts :" + maxRecordingShorts);
					log("currentRecordingShorts :" + recordedShorts);
					// Caps the file at maxRecordingShorts. With a cap of 1000, 900 already counted
					// and a 160-sample chunk, only the first 100 samples are kept. recordedShorts
					// advances by the number of samples kept.
					if (recordedShorts + samples.length > maxRecordingShorts) {
						int tmp = maxRecordingShorts - recordedShorts;
						short[] shortArray1 = new short[tmp];
						for (int i = 0; i < tmp; i++) {
							shortArray1[i] = samples[i];
						}
						samples = shortArray1;
						recordedShorts += tmp;
					} else {
						recordedShorts += samples.length;
					}

					// Halves 16000 Hz input to an 8000 Hz target by averaging adjacent sample
					// pairs, so a 160-sample chunk writes 80 samples. A chunk of odd length fails
					// the size check in downmix, which returns -1, and that chunk is not written.
					if ((sampleRate == 8000)
							&& (inputSampleRate == 16000)) {
						short[] shortArray2 = new short[samples.length / 2];
						int downmixResult = downmix(samples, shortArray2);
						if (downmixResult == 0) {
							for (short s : shortArray2) {
								pcmStream.write(toBytes(s));
							}
						}
					} else {
						for (short s : samples) {
							pcmStream.write(toBytes(s));
						}
					}
				} catch (Exception e) {
					StreamUtil.closeStream(pcmStream);
					pcmStream = null;
				}
			}
		}
	}

	// decides from the offline policy and the current connections whether the offline engine is used
	public boolean shouldUseOfflineEngine() {
		boolean useOfflineEngine = true;
		if (!offlineAvailable) {
			useOfflineEngine = false;
		} else {
			boolean wifiConnected = Environment.isWifiConnected(this.context);
			boolean mobileConnected = Environment.isMobileConnected(this.context);
			if (layoutIndex == 0) {
				if (wifiConnected || mobileConnected) {
					useOfflineEngine = false;
				}
			} else if (layoutIndex == 1) {
				int networkType = SettingManager.getInstance(this.context).getNetworkType();
				boolean onlineAllowed = SettingManager.getInstance(this.context).isOnlineAllowed(networkType);
				if ((wifiConnected || mobileConnected) && (wifiConnected || !mobileConnected || onlineAllowed)) {
					useOfflineEngine = false;
				}
			} else if (layoutIndex == 2) {
				if ((wifiConnected || mobileConnected) && (wifiConnected || !mobileConnected)) {
					useOfflineEngine = false;
				}
			} else if (layoutIndex != 3) {
				useOfflineEngine = false;
			}
		}
		return useOfflineEngine;
	}

	/**
	 * Only the no-result and reset states report the disconnect; in any other state it is ignored.
	 */
	public void onOfflineDisconnected() {
		if ((voiceState == 5) || (voiceState == 6)) {
			log("onOfflineSpeechServiceDisconnect()....");
			showTip(10);
		}
	}

	/**
	 * Returns 0 on success and -1 when either array is null, the input is empty, or the input is
	 * not exactly twice the output length. The sum is done in int, so 30000 + 30000 cannot
	 * overflow before halving. For example, {100, 300, -50, 50} becomes {200, 0}, and a pair
	 * summing to -3 gives -1 because integer division truncates toward zero.
	 */
	public synchronized int downmix(short[] stereo, short[] mono) {
		int i = 0;
		if ((stereo == null) || (stereo.length == 0) || (mono == null) || (mono.length * 2 != stereo.length)) {
			i = -1;
		} else {
			for (int j = 0; j < mono.length; j++) {
				mono[j] = ((short) ((stereo[(j * 2)] + stereo[(j * 2 + 1)]) / 2));
			}
		}
		return i;
	}

	/**
	 * Does nothing, although callers still build their message strings.
	 */
	public void log(String msg) {
	}

	/**
	 * Requests transient focus on the music stream, or abandons it; both calls pass a null
	 * listener.
	 */
	private void setAudioFocus(boolean enabled) {
		if (context != null) {
			AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			if (enabled)
				am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
			else
				am.abandonAudioFocus(null);
		}
	}

	// The runnables, handler and recognizer callbacks reach the container's private state through
	// these. The status view is the four-state primary button, the listening (volume) view the
	// raised secondary one, the rotate view the tertiary one, the message view the text button
	// whose text onButtonClick checks, the action button the footer whose label showFunc checks,
	// and the text view the title.
	public static TextButtonView getTextView(VoiceInputViewContainer c) { return c.titleButton; }
	/**
	 * The four-state button's image index 0 to 3 follows the drawable order set in applyTheme.
	 */
	public static BaseCandidateButton getStatusView(VoiceInputViewContainer c) { return c.primaryButton; }
	public static BaseCandidateButton getListeningView(VoiceInputViewContainer c) { return c.secondaryButton; }
	public static BaseCandidateButton getRotateView(VoiceInputViewContainer c) { return c.tertiaryButton; }
	public static VoiceInputTextButton getMessageView(VoiceInputViewContainer c) { return c.inputTextButton; }
	public static TextButtonView getActionButton(VoiceInputViewContainer c) { return c.footerButton; }
	public static VoiceInputFuncView getStartButton(VoiceInputViewContainer c) { return c.funcView; }
	public static SpeechAreaListView getStopButton(VoiceInputViewContainer c) { return c.speechAreaList; }
	public static int getState(VoiceInputViewContainer c) { return c.voiceState; }
	// Same value as getState: state 4 (showFunc) is the mode in which no result is produced.
	public static int getInputMode(VoiceInputViewContainer c) { return c.voiceState; }
	/**
	 * getUiHandler returns messageHandler (the VoiceHandler), while getMainHandler returns
	 * uiHandler, the handler every show method posts to.
	 */
	public static Handler getUiHandler(VoiceInputViewContainer c) { return c.messageHandler; }
	public static Handler getMainHandler(VoiceInputViewContainer c) { return c.uiHandler; }
	public static Runnable getVolumeUpdater(VoiceInputViewContainer c) { return c.volumeRunnable; }
	public static Runnable getAnimUpdater(VoiceInputViewContainer c) { return c.animationRunnable; }
	public static float getMinVolume(VoiceInputViewContainer c) { return c.minMicLevel; }
	public static float getMaxVolume(VoiceInputViewContainer c) { return c.maxMicLevel; }
	public static float getCurrentVolume(VoiceInputViewContainer c) { return c.volume; }
	public static void setVolume(VoiceInputViewContainer c, float volume) { c.volume = volume; }
	// The volume level and the animation level are the two counters startEngine resets.
	public static int getVolumeLevel(VoiceInputViewContainer c) { return c.sessionCount; }
	public static void setVolumeLevel(VoiceInputViewContainer c, int level) { c.sessionCount = level; }
	public static int getAnimLevel(VoiceInputViewContainer c) { return c.elapsedCount; }
	public static void setAnimLevel(VoiceInputViewContainer c, int level) { c.elapsedCount = level; }
	// Advances the animation level by one frame step; AnimationRunnable wraps it past 10000.
	public static int setAnimDelay(VoiceInputViewContainer c, int step) { return c.elapsedCount += step; }
	/**
	 * Every one of these context getters returns the same context passed to the constructor.
	 */
	public static Context getContext(VoiceInputViewContainer c) { return c.context; }
	public static Context getAppContext(VoiceInputViewContainer c) { return c.context; }
	public static Context getEnvContext(VoiceInputViewContainer c) { return c.context; }
	public static Context getSettingsContext(VoiceInputViewContainer c) { return c.context; }
	public static Context getSettingsContextB(VoiceInputViewContainer c) { return c.context; }
	public static Context getSettingsContextC(VoiceInputViewContainer c) { return c.context; }
	public static Context getConfirmSettingsContext(VoiceInputViewContainer c) { return c.context; }
	public static Context getStatsContext(VoiceInputViewContainer c) { return c.context; }
	public static Context getStatsContextB(VoiceInputViewContainer c) { return c.context; }
	public static Context getWriterContext(VoiceInputViewContainer c) { return c.context; }
	/**
	 * Reflects the last startRecognition decision; toggleRecognition uses the same flag.
	 */
	public static boolean isOffline(VoiceInputViewContainer c) { return c.useOffline; }
	public static AdPromptDialog getDialog(VoiceInputViewContainer c) { return c.promptDialog; }
	public static void setSettingsWriter(VoiceInputViewContainer c, InputSettingsWriter w) { c.settingsWriter = w; }
	/**
	 * Returns the settings writer opened by showFunc; recycle dismisses it.
	 */
	public static InputSettingsWriter getSpeechController(VoiceInputViewContainer c) { return c.settingsWriter; }
	/**
	 * Replaces the controller that startOffline gets from OfflineVoiceController.getInstance.
	 */
	public static void setVoiceHelper(VoiceInputViewContainer c, OfflineVoiceController h) { c.voiceController = h; }
	public static SpeechEngine getEngine(VoiceInputViewContainer c) { return c.speechEngine; }
	public static SogouIME getRecognizer(VoiceInputViewContainer c) { return c.imeService; }
	/**
	 * startRecording replaces this timer, and showFunc cancels it.
	 */
	public static Timer getTimeoutTimer(VoiceInputViewContainer c) { return c.pollTimer; }
	public static void setResultThread(VoiceInputViewContainer c, Thread t) { c.recordThread = t; }
	public static Thread getResultThread(VoiceInputViewContainer c) { return c.recordThread; }
	public static void setListening(VoiceInputViewContainer c, boolean on) { c.listening = on; }
	public static void setPreparing(VoiceInputViewContainer c, boolean on) { c.preparing = on; }
	/**
	 * Once set, it stays true for this container; nothing in the class clears it.
	 */
	public static boolean isCancelled(VoiceInputViewContainer c) { return c.cancelled; }
	// FinalResultThread reports the bare recording only when no recognition was asked for.
	public static boolean isStopped(VoiceInputViewContainer c) { return c.needRecognize; }
	public static boolean shouldRecordAudio(VoiceInputViewContainer c) { return c.needPcmFile; }
	/**
	 * Always false, because debugEnabled is a final constant.
	 */
	public static boolean isSaveAudio(VoiceInputViewContainer c) { return c.debugEnabled; }
	public static void openAudioFile(VoiceInputViewContainer c) { c.createPcmFile(); }
	public static void writeAudio(VoiceInputViewContainer c, short[] samples, boolean endOfStream) { c.writeSamples(samples, endOfStream); }
	public static FileOutputStream getAudioOutputStream(VoiceInputViewContainer c) { return c.pcmStream; }
	/**
	 * writeSamples, recycle and onButtonClick close whatever stream is stored here.
	 */
	public static void setAudioOutputStream(VoiceInputViewContainer c, FileOutputStream out) { c.pcmStream = out; }
	public static String getAudioFilePath(VoiceInputViewContainer c) { return c.pcmFilePath; }
	// The rate the recognizer reports; -1 until the first session end sets it.
	public static int getSampleRate(VoiceInputViewContainer c) { return c.inputSampleRate; }
	public static void setSampleRate(VoiceInputViewContainer c, int rate) { c.inputSampleRate = rate; }
	/**
	 * Both return the target rate chosen by startEngine: 8000 or 16000.
	 */
	public static int getTargetSampleRate(VoiceInputViewContainer c) { return c.sampleRate; }
	public static int getRecordedSampleRate(VoiceInputViewContainer c) { return c.sampleRate; }
	public static int getOutputSampleRate(VoiceInputViewContainer c) { return c.pendingRate; }
	public static void setOutputSampleRate(VoiceInputViewContainer c, int rate) { c.pendingRate = rate; }
	// Samples per second times the allowed seconds: the cap writeSamples puts on the file.
	public static int getByteRate(VoiceInputViewContainer c) { return c.maxRecordingShorts; }
	public static void setByteRate(VoiceInputViewContainer c, int value) { c.maxRecordingShorts = value; }
	/**
	 * Both return maxDuration, which is set by setMaxTimeLength or set to 30 by resetSettings.
	 */
	public static int getBytesPerSample(VoiceInputViewContainer c) { return c.maxDuration; }
	public static int getDuration(VoiceInputViewContainer c) { return c.maxDuration; }
	/**
	 * Returns recognizeMode, which is 2 for channel 1 and otherwise 1.
	 */
	public static int getChannelCount(VoiceInputViewContainer c) { return c.recognizeMode; }
	public static int resolveTipResource(VoiceInputViewContainer c, int error) { return c.resourceFor(error); }
	// The offline helper that prepares a pending session (its key) in seamless mode.
	public static OfflineVoiceController getTextLoader(VoiceInputViewContainer c) { return c.voiceController; }
	public static String getPendingInput(VoiceInputViewContainer c) { return c.pendingInput; }
	// The action button's icons: idle microphone, speaking, and ready to speak.
	public static int getDefaultIconRes(VoiceInputViewContainer c) { return R.drawable.voiceinput_mic; }
	public static int getSpeakingIconRes(VoiceInputViewContainer c) { return R.drawable.voiceinput_mic_1; }
	public static int getActiveIconRes(VoiceInputViewContainer c) { return R.drawable.voiceinput_mic_2; }
}
