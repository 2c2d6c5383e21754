/*
 * Shows a full-screen layer and a centered panel over the input method window, built from three
 * icon files cached in the icon folder. The constructor reads the candidate and input view heights
 * from the running input method and loads the bitmaps. show returns early until setIme has been
 * called; otherwise it builds both popups on first use, places them relative to the candidate
 * container, and increments the show count and a statistics counter. initPanel uses the background
 * and pressed bitmaps directly, so hasIconBitmaps tells whether the panel can be built. The
 * dismiss methods drop their popup so the next show rebuilds it.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.sohu.inputmethod.internet.NetWorkSettingInfoManager;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.io.File;

import sogou.mobile.explorer.hotwords.entrance.HotwordsController;

public class CooperPopup {
    private Bitmap backgroundBitmap = null;
    /**
     * unpressedBitmap, pressButton and context are package-visible; the listeners made in
     * initPanel receive this object.
     */
    Bitmap unpressedBitmap = null;
    Bitmap pressedBitmap = null;
    private RelativeLayout backgroundLayout = null;
    ImageButton pressButton = null;
    private ImageButton closeButton = null;
    private View backgroundView = null;
    private PopupWindow backgroundPopup = null;
    private PopupWindow panelPopup = null;
    Context context = null;
    private LayoutInflater inflater = null;
    private DisplayMetrics displayMetrics = null;

    /**
     * Both heights are read once in the constructor and stay 0 if no input method instance exists
     * then.
     */
    private int candidateHeight = 0;
    private int inputViewHeight = 0;

    private SogouIME ime = null;

    public CooperPopup(Context pContext) {
        context = pContext;

        Resources resources = context.getResources();
        displayMetrics = resources.getDisplayMetrics();
        if (SogouIME.instance != null) {
            candidateHeight = SogouIME.instance.getCandidateHeight();
            inputViewHeight = SogouIME.instance.getInputViewHeight();
        }
        loadBitmaps();
    }

    public void setIme(SogouIME inputMethodService) {
        ime = inputMethodService;
    }

    public void initBackgroundPopup() {
        backgroundView = new View(context);
        backgroundView.setBackgroundDrawable(null);
        backgroundPopup = new SafePopupWindow(backgroundView,
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        backgroundPopup.setWidth(displayMetrics.widthPixels);
        // The layer is three input view heights taller than the screen. This lets it still cover
        // the screen after show moves it up by the container's y position plus one input view
        // height; clipping is disabled so it can extend off screen.
        backgroundPopup.setHeight(displayMetrics.heightPixels + inputViewHeight * 3);
        backgroundPopup.setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.cooper_popup_bg));
        backgroundPopup.setClippingEnabled(false);
        backgroundPopup.setOutsideTouchable(false);
        backgroundPopup.setFocusable(false);
    }

    /**
     * The reference is dropped only when the popup was showing. A popup that was built but never
     * shown is kept and reused.
     */
    public void dismissBackgroundPopup() {
        if (backgroundPopup != null && backgroundPopup.isShowing()) {
            backgroundPopup.dismiss();
            backgroundPopup = null;
        }
    }

    public void initPanel() {
        inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.cooper_popup, null, false);

        backgroundLayout = (RelativeLayout) layout.findViewById(R.id.cooper_popup_bg_rl);
        backgroundLayout.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
        int bgWidth = backgroundBitmap.getWidth();
        int bgHeight = backgroundBitmap.getHeight();
        // The layout is sized to the background bitmap's pixel size, so the panel's size follows
        // the downloaded image.
        backgroundLayout.setLayoutParams(new LinearLayout.LayoutParams(backgroundBitmap.getWidth(),
                backgroundBitmap.getHeight()));

        pressButton = (ImageButton) layout.findViewById(R.id.cooper_popup_ib);
        // The button starts with the pressed bitmap as its background and takes that bitmap's
        // size.
        pressButton.setBackgroundDrawable(new BitmapDrawable(pressedBitmap));
        pressButton.setLayoutParams(new LinearLayout.LayoutParams(pressedBitmap.getWidth(),
                pressedBitmap.getHeight()));

        closeButton = (ImageButton) layout.findViewById(R.id.cooper_popup_cancel_ib);
        panelPopup = new SafePopupWindow(layout, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        panelPopup.setOutsideTouchable(false);
        panelPopup.setFocusable(false);
        panelPopup.setClippingEnabled(false);
        pressButton.setOnClickListener(new PressButtonClickListener(this));
        pressButton.setOnTouchListener(new PressButtonTouchListener(this));

        closeButton.setOnClickListener(new CloseButtonClickListener(this));
    }

    public void show() {
        if (ime == null) {
            return;
        }
        if (backgroundPopup == null) {
            initBackgroundPopup();
        }
        // Checked again after initBackgroundPopup, so show stops if no popup was built.
        if (backgroundPopup == null) {
            return;
        }
        if (panelPopup == null) {
            initPanel();
        }
        if (panelPopup == null) {
            return;
        }
        View container = ime.getCandidateContainer();
        // possibly null
        if (backgroundPopup.isShowing() || panelPopup.isShowing() || container == null) {
            return;
        }
        int[] location = new int[2];
        container.getLocationOnScreen(location);
        // For example, a container at screen y 1200 with an input view height of 400 gives an
        // offset of -1600, which places the layer's top above the screen.
        int offsetY = -location[1] - inputViewHeight;

        if (ime != null && ime.isCompactMode()) {
            // In compact mode the layer is placed at the container's own origin.
            offsetY = 0;
        }
        backgroundPopup.showAtLocation(container, Gravity.NO_GRAVITY, 0, offsetY);

        int heightPixels = displayMetrics.heightPixels;
        // Centers the panel horizontally: a screen width of 1080 and a bitmap width of 600 give
        // 240.
        int offsetX = (displayMetrics.widthPixels - backgroundBitmap.getWidth()) / 2;

        // center the panel vertically on the screen
        offsetY = (heightPixels - candidateHeight - inputViewHeight - backgroundBitmap.getHeight()) / 2
                - location[1];

        if (ime != null && ime.isCompactMode()) {
            // Compact mode leaves out both the input view height and the container's position.
            offsetY = (heightPixels - candidateHeight - backgroundBitmap.getHeight()) / 2;
        }

        panelPopup.showAtLocation(container, Gravity.NO_GRAVITY, offsetX, offsetY);

        // Incremented on each successful show. CooperInfoTask resets it to 0 when a new date
        // arrives.
        int currentTimes = SettingManager.getInstance(context).getMcdCooperShowCount();
        SettingManager.getInstance(context).setMcdCooperShowCount(currentTimes + 1);

        StatisticsData.getInstance(context).uF++;
    }

    public void openHotwords() {
        String hotWordsUrl = NetWorkSettingInfoManager.getInstance(context).getUrl(120);
        HotwordsController.openHotwordsViewFromList(context, hotWordsUrl, true);
    }

    public void dismissPanel() {
        if (panelPopup != null && panelPopup.isShowing()) {
            panelPopup.dismiss();
            panelPopup = null;
        }
    }

    /**
     * Recycles the bitmaps and drops all view references. It does not dismiss popups that are
     * still showing.
     */
    public void release() {
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        if (pressedBitmap != null && !pressedBitmap.isRecycled()) {
            pressedBitmap.recycle();
            pressedBitmap = null;
        }
        if (unpressedBitmap != null && !unpressedBitmap.isRecycled()) {
            unpressedBitmap.recycle();
            unpressedBitmap = null;
        }
        panelPopup = null;
        backgroundPopup = null;
        backgroundView = null;
        backgroundLayout = null;
        pressButton = null;
        closeButton = null;
        inflater = null;
    }

    public boolean hasIconBitmaps() {
        return (backgroundBitmap != null && unpressedBitmap != null && pressedBitmap != null);
    }

    /**
     * Each URL from settings is reduced to the text after its last '/'. A file missing from the
     * icon folder leaves that bitmap null, which hasIconBitmaps then reports.
     */
    public void loadBitmaps() {
        String pQ = SettingManager.getInstance(context).getMcdCooperBackgroundIconUrl();
        String mark = pQ.substring(pQ.lastIndexOf("/") + 1);
        File fileQ = new File(Environment.MCD_COOPER_INFO_ICON_PATH + mark);
        if (fileQ.exists()) {
            backgroundBitmap = loadBitmap(mark);
        }

        String pR = SettingManager.getInstance(context).getMcdCooperUnpressedIconUrl();
        mark = pR.substring(pR.lastIndexOf("/") + 1);
        fileQ = new File(Environment.MCD_COOPER_INFO_ICON_PATH + mark);
        if (fileQ.exists()) {
            unpressedBitmap = loadBitmap(mark);
        }
        String pS = SettingManager.getInstance(context).getMcdCooperPressedIconUrl();
        mark = pS.substring(pS.lastIndexOf("/") + 1);
        fileQ = new File(Environment.MCD_COOPER_INFO_ICON_PATH + mark);
        if (fileQ.exists()) {
            pressedBitmap = loadBitmap(mark);
        }
    }

    /**
     * Checks for the file again and returns null when it is absent, so a file removed after the
     * check in loadBitmaps still yields null.
     */
    private Bitmap loadBitmap(String bitmapName) {
        Bitmap bitmap = null;
        String fileName = Environment.MCD_COOPER_INFO_ICON_PATH + bitmapName;
        File file = new File(fileName);
        if (file.exists()) {
            bitmap = BitmapUtils2.decodeFile(file);
        }
        return bitmap;
    }

}
