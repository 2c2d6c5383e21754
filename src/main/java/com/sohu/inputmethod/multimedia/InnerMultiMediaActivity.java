/*
 * Hosts a floating multimedia panel for the input method. onCreate checks for a live SogouIME and
 * a transfer type, inflates the float layout, and builds an audio, camera-image or gallery
 * controller whose view fills the inner container. updateLayoutSize runs on start and on every
 * configuration change. It sizes the container and the timer view from the display metrics, then
 * asks the controllers to adapt. onActivityResult hands camera and picker results to the current
 * controller, while onStop, onBackPressed and closeActivity release controllers and play the exit
 * animation at most once.
 */
package com.sohu.inputmethod.multimedia;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import unnamed.AppConfig;
import unnamed.AudioController;
import unnamed.ImageController;
import unnamed.MediaFragmentController;
import unnamed.GalleryController;

public class InnerMultiMediaActivity extends Activity {

    /**
     * Multiplies the shorter screen side to get the container width, but only when
     * AppConfig.useScaledLayout is set.
     */
    public static float containerScale = 1.0f;

    /**
     * Landscape container height as a fraction of screen width, e.g. 2400 wide gives 900.
     */
    public static float landscapeHeightRatio = 0.3750f;

    /**
     * Portrait container height as a fraction of screen height, e.g. 2400 high gives 1134.
     */
    public static float portraitHeightRatio = 0.4725f;

    /**
     * Timer width as a fraction of the shorter screen side, e.g. 1080 gives 756.
     */
    public static float timerWidthScale = 0.7f;

    /**
     * Timer height as a fraction of the longer side, later capped by the height left below the
     * container.
     */
    public static float timerHeightRatio = 0.1000f;

    public AudioController audioController = null;

    public ImageController imageController = null;

    public GalleryController galleryController = null;

    /**
     * Set only for types 2 and 3, so in audio mode it stays null and onActivityResult does
     * nothing.
     */
    private MediaFragmentController currentController;

    private RelativeLayout rootLayout;

    private LinearLayout innerViewContainer;

    private View containerShadow;

    private TimerRecView timerRecView;

    private View fragmentView;

    private int containerWidth;

    private int containerHeight;

    private int timerWidth;

    private int timerHeight;

    private String targetPackage;

    /**
     * Set by onBackPressed and read once in onStop to decide whether the controllers' static state
     * is cleaned up.
     */
    private boolean backPressed = false;

    /**
     * Guards overridePendingTransition so the exit animation is applied once, whether closing
     * comes from back or closeActivity.
     */
    private boolean transitionDone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a running IME there is nothing to return to, so the activity ends; otherwise the
        // keyboard window is hidden behind the panel.
        if (SogouIME.instance == null) {
            finish();
            return;
        }
        SogouIME.instance.hideWindow();
        if (getIntent() == null) {
            finish();
            return;
        }

        // -1 is the default for a missing extra, so an intent without a transfer type ends the
        // activity.
        int type = getIntent().getIntExtra("transfertype", -1);
        if (type == -1) {
            finish();
            return;
        }
        targetPackage = getIntent().getStringExtra("packageName");

        LayoutInflater inflater = getLayoutInflater();
        View root = inflater.inflate(R.layout.inner_multimedia_float, null);
        setContentView(root);
        rootLayout = (RelativeLayout) findViewById(R.id.root_id);
        innerViewContainer = (LinearLayout) findViewById(R.id.innerviewcontainer);
        containerShadow = findViewById(R.id.innerviewcontainer_shadow);
        timerRecView = (TimerRecView) findViewById(R.id.timerrecview);
        // The timer view starts hidden; only its size is kept current by updateLayoutSize.
        timerRecView.setVisibility(View.GONE);

        // 1: audio, 3: gallery image, 2: camera image
        if (type == 1) {
            fragmentView = inflater.inflate(R.layout.multimedia_fragment_audio, null);
            audioController = new AudioController(this, fragmentView, type);
        } else if (type == 3) {
            fragmentView = inflater.inflate(R.layout.multimedia_fragment_image, null);
            galleryController = new GalleryController(this, fragmentView, type);
            currentController = galleryController;
        } else if (type == 2) {
            fragmentView = inflater.inflate(R.layout.multimedia_fragment_image, null);
            imageController = new ImageController(this, fragmentView, type);
            currentController = imageController;
        } else {
            finish();
            return;
        }
        innerViewContainer.addView(fragmentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public String getTargetPackage() {
        return targetPackage;
    }

    public View getFragmentView() {
        return fragmentView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Sizes are recomputed first so the controllers' static instances adapt to the new
        // container.
        updateLayoutSize();
        if (AudioController.instance != null) {
            AudioController.instance.refresh();
        }
        if (ImageController.instance != null) {
            ImageController.instance.resize();
        }
        if (GalleryController.instance != null) {
            GalleryController.instance.resize();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        updateLayoutSize();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes when no image controller exists. Otherwise it closes only when the present one is
        // not in state 4 (camera) or 5 (gallery). For example, a camera controller in state 4 with
        // no gallery keeps the activity open.
        if (ImageController.instance == null && GalleryController.instance == null) {
            closeActivity();
        } else {
            if (ImageController.instance != null
                    && ImageController.instance.getState() != 4) {
                closeActivity();
            } else if (GalleryController.instance != null
                    && GalleryController.instance.getState() != 5) {
                closeActivity();
            }
        }
        // Static cleanup runs only after a back press, and the flag is cleared so a later plain
        // stop does not clean up.
        if (backPressed) {
            ImageController.cleanUp();
            AudioController.cleanUp();
            GalleryController.cleanUp();
        }
        backPressed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Views are recycled before their references are dropped, and AppConfig.release comes
        // last.
        AppConfig.recycle(findViewById(R.id.root_id));
        AppConfig.recycle(fragmentView);
        audioController = null;
        imageController = null;
        currentController = null;
        rootLayout = null;
        innerViewContainer = null;
        containerShadow = null;
        fragmentView = null;
        timerRecView = null;
        AppConfig.release();
    }

    public void closeActivity() {
        // Each controller is released and its reference nulled, so a second call releases nothing
        // again.
        finish();
        if (audioController != null) {
            audioController.release();
        }
        if (imageController != null) {
            imageController.release();
        }
        if (galleryController != null) {
            galleryController.release();
        }
        audioController = null;
        imageController = null;
        galleryController = null;
        currentController = null;
        if (!transitionDone) {
            overridePendingTransition(R.anim.push_left_out, 0);
            transitionDone = true;
        }
    }

    public int getContainerHeight() {
        return containerHeight;
    }

    private void updateLayoutSize() {
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        getWindow();

        float screenWidth = dm.widthPixels;
        // Scaled layout uses the shorter side, making the width the same in both orientations.
        if (AppConfig.useScaledLayout) {
            screenWidth = (dm.widthPixels > dm.heightPixels ? dm.heightPixels : dm.widthPixels)
                    * containerScale;
        }
        int sw = (int) screenWidth;

        float containerHeight = dm.widthPixels > dm.heightPixels ? (dm.widthPixels * landscapeHeightRatio)
                : (dm.heightPixels * portraitHeightRatio);
        // Caps the height at the screen height. For landscape 2400x1080, 900 stays 900.
        int height = (int) Math.min(dm.heightPixels, containerHeight);

        this.containerWidth = sw;
        this.containerHeight = height;

        ViewGroup.LayoutParams params = innerViewContainer.getLayoutParams();
        params.height = this.containerHeight;
        params.width = this.containerWidth;
        innerViewContainer.setLayoutParams(params);
        containerShadow.getLayoutParams().width = this.containerWidth;

        sw = (int) (dm.widthPixels > dm.heightPixels ? (dm.heightPixels * timerWidthScale)
                : (dm.widthPixels * timerWidthScale));
        // Space left below the container. Portrait 1080x2400 gives 2400-1134=1266, so the timer
        // height is min(1266, 240)=240. Landscape 2400x1080 gives 1080-900=180, so the timer
        // height is min(180, 240)=180.
        float w = dm.heightPixels - this.containerHeight;
        height = (int) Math.min(w, dm.widthPixels > dm.heightPixels ? (dm.widthPixels * timerHeightRatio)
                : (dm.heightPixels * timerHeightRatio));
        params = timerRecView.getLayoutParams();

        this.timerHeight = height;
        this.timerWidth = sw;

        params.height = this.timerHeight;
        params.width = this.timerWidth;
        timerRecView.setLayoutParams(params);

        // Controllers adapt only after the new sizes are stored, so getContainerHeight already
        // returns the updated value.
        if (audioController != null) {
            audioController.resize();
        }

        if (imageController != null) {
            imageController.refresh();
        }

        if (galleryController != null) {
            galleryController.refresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result resets the current controller whatever the request code.
        if (resultCode == RESULT_CANCELED) {
            if (currentController != null) {
                currentController.reset();
            }
        } else {
            switch (requestCode) {
                // Request code 3 reports a finished camera capture as success.
                case 3:
                    if (currentController != null) {
                        currentController.onCameraResult(true);
                    }
                    break;
                // Request code 2 passes the chosen content Uri on. If no Uri came back, a toast is
                // shown and the controller is reset.
                case 2:
                    if (currentController != null) {
                        if (data != null && data.getData() != null) {
                            currentController.setSource(data.getData());
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    R.string.multimedia_image_not_found, Toast.LENGTH_SHORT).show();
                            currentController.reset();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity, so onStop follows and sees backPressed set.
        super.onBackPressed();

        if (!transitionDone) {
            overridePendingTransition(R.anim.push_left_out, 0);
            transitionDone = true;
        }
        backPressed = true;
    }

    public void setContainerVisible(boolean visible) {
        // The shadow follows the container. GONE also frees its layout space.
        innerViewContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        containerShadow.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
