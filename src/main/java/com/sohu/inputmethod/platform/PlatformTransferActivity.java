/*
 * Routes a launch from the input method to a screen or system action chosen by the integer extra
 * "transferType", and usually finishes itself at once. onCreate dispatches on that value. On SDK
 * 23 and up, the camera paths first check the CAMERA permission. When it is missing they request
 * it under one of three request codes and resume the action in onRequestPermissionsResult. The
 * image pick, image capture and result-returning paths keep the activity alive until
 * onActivityResult. That method finishes and hands a file path or result text to the input
 * method's static instance. The imagePath field carries the capture file from captureImage to that
 * callback.
 */
package com.sohu.inputmethod.platform;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.evrovan.ocrplugin.CameraActivity;
import com.evrovan.theme.SogouThemeActivity;
import com.sohu.inputmethod.account.AccountLoginActivity;
import com.sohu.inputmethod.dict.CellDictActivity;
import com.sohu.inputmethod.dimensionalbarcode.CaptureActivity;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.TextDirectionActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.settings.warning.RequestPermissionWarningDialog;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.HotdictActivity;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.inputmethod.sogou.zui.SogouIMEHomeActivity;

import java.io.File;
import java.util.Random;

import unnamed.FinishActivityHandler;
import unnamed.MiniWebViewLauncher;
import unnamed.ShareHelper2;
import unnamed.AccountUtils;
import unnamed.MimeTypeUtils;

/**
 * 平台中转
 */
public class PlatformTransferActivity extends Activity
{
    /**
     * Created by shareFromBundle on each share request and kept in a field, so the helper stays
     * referenced after that method returns.
     */
    private ShareHelper2 shareHelper;

    /**
     * Request code for the CAMERA permission before openCaptureActivity, used by transfer types 4
     * and 5.
     */
    private final static int REQ_GRANT_CAMERA_FOR_CAPACITY = 2000;

    /**
     * Request code for the CAMERA permission before captureImage, used by transfer type 16.
     */
    private final static int REQ_GRANT_CAMERA_FOR_CAPTURE_IMAGE = 2001;

    /**
     * Request code for the CAMERA permission before openCamera, used by transfer type 20.
     */
    private final static int REQ_GRANT_CAMERA_FOR_CAMERA_INTERFACE = 2002;

    private final String tag = "PlatformTransferActivity";
    
    /**
     * Constant false, so log() never reaches Log.d.
     */
    private final boolean debug = false;

    /**
     * Bound to this activity. captureImage posts message 19 to it on SDKs below 23, and onStop
     * removes any pending message 19.
     */
    private Handler handler = new FinishActivityHandler(this);

    /**
     * Set by captureImage before the camera starts and read back in onActivityResult case 16,
     * because the capture result carries no path of its own.
     */
    private String imagePath;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 判断是否从输入法跳转，以便对应页面处理
        Intent intent = getIntent();
        if (intent != null)
        {
            // A missing extra gives -1, which falls to the default branch and finishes.
            int transferType = intent.getIntExtra("transferType", -1);
            switch (transferType)
            {
                case 14:
                    openHomeOrLogin();
                    break;
                // Types 4 and 5 share one camera gate. If the permission is missing, the method
                // returns before finish(), so the activity stays open for the permission callback
                // and handleTransferType is skipped.
                case 4:
                case 5:
                    if (SettingManager.getInstance(getApplicationContext()).getCachedSdkVersion() >= 23)
                    {
                        int hasCameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
                        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED)
                        {
                            this.requestPermissions(
                                    new String[] { Manifest.permission.CAMERA },
                                    REQ_GRANT_CAMERA_FOR_CAPACITY);
                            return;
                        }
                    }
                    // Only the default differs. Type 5 without the extra opens with false, type 4
                    // without it opens with true, and an explicit ISQRCODE value wins in both
                    // cases.
                    openCaptureActivity(transferType == 5 ? intent
                            .getBooleanExtra("ISQRCODE", false) : intent
                            .getBooleanExtra("ISQRCODE", true));
                    finish();
                    break;
                // Same gate as types 4 and 5 but under its own request code. Here finish() follows
                // openCamera at once, while the granted path in onRequestPermissionsResult leaves
                // the activity open.
                case 20:
                    if (SettingManager.getInstance(getApplicationContext()).getCachedSdkVersion() >= 23)
                    {
                        int hasCameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
                        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED)
                        {
                            this.requestPermissions(
                                    new String[] { Manifest.permission.CAMERA },
                                    REQ_GRANT_CAMERA_FOR_CAMERA_INTERFACE);
                            return;
                        }
                    }
                    openCamera();
                    finish();
                    break;
                case 17:
                    // A null URL skips the download, and startDownload also skips an empty one.
                    // The activity finishes either way.
                    if (getIntent() != null && getIntent().getStringExtra("downloandUrl") != null)
                    {
                        startDownload(getIntent().getStringExtra("downloandUrl"));
                    }
                    finish();
                    break;
                case 6:
                {
                    // Starts the theme screen with NEW_TASK and CLEAR_TOP and tags the launch with
                    // launch_from_keyboard.
                    Intent skinIntent = new Intent(this, SogouThemeActivity.class);
                    skinIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    skinIntent.putExtra("launch_from_keyboard", true);
                    startActivity(skinIntent);
                    finish();
                    break;
                }
                case 7:
                {
                    Intent dictIntent = new Intent(this, HotdictActivity.class);
                    dictIntent.putExtra("launch_from_keyboard", true);
                    startActivity(dictIntent);
                    finish();
                    break;
                }
                case 8:
                {
                    Intent cellDictIntent = new Intent(this, CellDictActivity.class);
                    cellDictIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(cellDictIntent);
                    finish();
                    break;
                }
                case 15:
                    try
                    {
                        // Opens a picker for images in the internal media store. The activity is
                        // not finished here, so it waits for request code 15 in onActivityResult.
                        // The exception path only shows a toast.
                        Intent local = new Intent(Intent.ACTION_PICK, null);
                        local.setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(local, 15);
                    }
                    catch (Exception e)
                    {
                        Toast.makeText(this, R.string.android_transfer_activity_exception, Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Type 9 closes without starting anything.
                case 9:
                    finish();
                    break;
                case 11:
                {
                    String packageName = intent.getStringExtra("packageName");
                    // Both a package name and a running input method instance are needed, because
                    // onActivityResult case 11 returns the result through that instance.
                    if (packageName == null || SogouIME.instance == null)
                    {
                        finish();
                        break;
                    }
                    try
                    {
                        // The target is built by appending a fixed suffix to the package name, so
                        // the other app must declare an activity of exactly that class name. If it
                        // does not, starting it throws and the catch finishes.
                        String activityPath = packageName + ".sogouapi.SogouEntryActivity";
                        ComponentName com = new ComponentName(packageName, activityPath);
                        Intent i = new Intent();
                        i.setComponent(com);
                        if (getIntent() != null && getIntent().getExtras() != null)
                        {
                            // Every extra of the incoming intent is forwarded, including
                            // transferType and packageName.
                            i.putExtras(getIntent().getExtras());
                        }
                        startActivityForResult(i, 11);
                    }
                    catch (Exception ae)
                    {
                        log("catch activity not found exception!!!!!!!");
                        finish();
                    }
                    break;
                }
                case 12:
                {
                    // Forwards the package name and the two position ints (each defaulting to 0)
                    // to AppDetailActivity, with platformTransferType 12. Starting from the
                    // application context requires NEW_TASK, which is set.
                    String packageNameString = getIntent().getStringExtra("packageName");
                    int localvCanPos = getIntent().getIntExtra("vCanPos", 0);
                    int localvCanPosSecond = getIntent().getIntExtra("vCanPosSecond", 0);
                    Intent detailIntent = new Intent();
                    detailIntent.putExtra("packageName", packageNameString);
                    detailIntent.putExtra("vCanPos", localvCanPos);
                    detailIntent.putExtra("vCanPosSecond", localvCanPosSecond);
                    detailIntent.putExtra("platformTransferType", 12);
                    detailIntent.setClass(getApplicationContext(), AppDetailActivity.class);
                    detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getApplicationContext().startActivity(detailIntent);
                    finish();
                    break;
                }
                case 18:
                {
                    // Opens TextDirectionActivity in a fresh task from the application context,
                    // then closes.
                    Intent directionIntent = new Intent(getApplicationContext(), TextDirectionActivity.class);
                    directionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getApplicationContext().startActivity(directionIntent);
                    finish();
                    break;
                }
                case 16:
                    // When the permission is missing, this gate uses break rather than return.
                    // handleTransferType still runs, and the activity stays open for the
                    // permission callback or the camera result.
                    if (SettingManager.getInstance(getApplicationContext()).getCachedSdkVersion() >= 23)
                    {
                        int hasCameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
                        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED)
                        {
                            this.requestPermissions(
                                    new String[] { Manifest.permission.CAMERA },
                                    REQ_GRANT_CAMERA_FOR_CAPTURE_IMAGE);
                            break;
                        }
                    }
                    captureImage();
                    break;
                // Sharing runs synchronously from the "flx_info" bundle before the activity
                // closes.
                case 21:
                    shareFromBundle();
                    finish();
                    break;
                default:
                    finish();
                    break;
            }
            // Reached by every type that did not return early in the camera gates.
            handleTransferType(transferType);
        }
        else
        {
            // Without a launching intent there is nothing to route.
            finish();
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Each request code follows the same three steps. An empty result array means the request
        // was interrupted, so the code re-checks and asks again if the permission is still
        // missing. A grant resumes the pending action. A denial either shows the warning dialog or
        // finishes.
        switch (requestCode)
        {
            case REQ_GRANT_CAMERA_FOR_CAPACITY:
            {
                if (grantResults != null && grantResults.length == 0)
                {
                    int hasCameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
                    if (hasCameraPermission != PackageManager.PERMISSION_GRANTED)
                    {
                        this.requestPermissions(new String[] { Manifest.permission.CAMERA },
                                REQ_GRANT_CAMERA_FOR_CAPACITY);
                    }
                    break;
                }
                if (grantResults != null && grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // The transfer type is read again from the launching intent, because nothing
                    // else stores it. The same ISQRCODE default rule applies: false for type 5,
                    // true otherwise.
                    openCaptureActivity(getIntent().getIntExtra("transferType", -1) == 5 ? getIntent()
                            .getBooleanExtra("ISQRCODE", false) : getIntent()
                            .getBooleanExtra("ISQRCODE", true));
                    finish();
                    break;
                }
                else
                {
                    // After a denial, a false rationale flag means the system will no longer show
                    // the prompt. A warning dialog is shown instead, and this activity is not
                    // finished on that path.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA))
                    {
                        RequestPermissionWarningDialog dialog = new RequestPermissionWarningDialog(this,
                                Manifest.permission.CAMERA);
                        dialog.showWarningDialog();
                    }
                    else
                    {
                        finish();
                    }
                }
                break;
            }
            case REQ_GRANT_CAMERA_FOR_CAPTURE_IMAGE:
            {
                if (grantResults != null && grantResults.length == 0)
                {
                    int hasCameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
                    if (hasCameraPermission != PackageManager.PERMISSION_GRANTED)
                    {
                        this.requestPermissions(new String[] { Manifest.permission.CAMERA },
                                REQ_GRANT_CAMERA_FOR_CAPTURE_IMAGE);
                    }
                    break;
                }
                if (grantResults != null && grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // No finish() here: the activity waits for request code 16 from the camera.
                    captureImage();
                }
                else
                {
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA))
                    {
                        RequestPermissionWarningDialog dialog = new RequestPermissionWarningDialog(this,
                                Manifest.permission.CAMERA);
                        dialog.showWarningDialog();
                    }
                    else
                    {
                        finish();
                    }
                }
                break;
            }
            case REQ_GRANT_CAMERA_FOR_CAMERA_INTERFACE:
            {
                if (grantResults != null && grantResults.length == 0)
                {
                    int hasCameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
                    if (hasCameraPermission != PackageManager.PERMISSION_GRANTED)
                    {
                        this.requestPermissions(new String[] { Manifest.permission.CAMERA },
                                REQ_GRANT_CAMERA_FOR_CAMERA_INTERFACE);
                    }
                    break;
                }
                if (grantResults != null && grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // The activity stays open so the result of request code 11 reaches
                    // onActivityResult.
                    openCamera();
                }
                else
                {
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA))
                    {
                        RequestPermissionWarningDialog dialog = new RequestPermissionWarningDialog(this,
                                Manifest.permission.CAMERA);
                        dialog.showWarningDialog();
                    }
                    else
                    {
                        finish();
                    }
                }
                break;
            }
        }
    }

    /**
     * 根据传进来的类型进行处理
     */
    private void handleTransferType(int transferType)
    {
        switch (transferType)
        {

        }
    }
    

    
    /**
     * 调用系统相机拍图并加入到候选区
     */
    private void captureImage()
    {
        // The name joins the hex forms of three random ints, each 1 to 8 digits without leading
        // zeros. For example 0x1a2b, -1 and 255 give "1a2b" + "ffffffff" + "ff", so the file is
        // "1a2bffffffffff.jpg".
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < 3; i++)
        {
            buffer.append(Integer.toHexString(new Random().nextInt()));
        }
        String fileName = buffer.append(".jpg").toString();
        // 图片文件路径
        imagePath = Environment.IMAGE_STORE_PATH + fileName;
        
        // 确认文件夹是否存在
        try 
        {
            File file = new File(Environment.IMAGE_STORE_PATH);
            // The storage directories are created when the path is missing or is not a directory.
            // Any exception prints a stack trace and finishes without starting the camera.
            if (!file.exists() || !file.isDirectory())
            {
                SogouIME.createStorageDirectories();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            finish();
            return;
        }
        
        // 暂时只跳到图片camera，不返回文字
        try
        {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera app write the full image to this file. That is why
            // onActivityResult uses the stored imagePath rather than the returned intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(imagePath)));
            startActivityForResult(intent, 16);
            // Only below SDK 23, message 19 is posted with a 3000 ms delay. onStop cancels it if
            // the activity stops first.
            if (SettingManager.getInstance(getApplicationContext()).getCachedSdkVersion() < 23)
            {
                handler.sendEmptyMessageDelayed(19, 3000);
            }
        }
        catch (Exception e)
        {
            // On failure only a toast is shown; the activity is not finished here.
            Toast.makeText(this, R.string.android_transfer_activity_exception, Toast.LENGTH_SHORT).show();
        }
    }

    private void shareFromBundle() {
        shareHelper = new ShareHelper2(this);
        // Reads type, url, title, content, imageurl and musicurl from the "flx_info" bundle.
        // Missing strings come back null and a missing type comes back 0. Each value is passed to
        // the helper before share(type) runs.
        Bundle shareBundle = this.getIntent().getBundleExtra("flx_info");
        int shareType = shareBundle.getInt("type");
        String targetUrl = shareBundle.getString("url");
        String title = shareBundle.getString("title");
        String summary = shareBundle.getString("content");
        String thumbUrl = shareBundle.getString("imageurl");
        String audioUrl = shareBundle.getString("musicurl");
        shareHelper.setTargetUrl(targetUrl);
        shareHelper.setTitle(title);
        shareHelper.setSummary(summary);
        shareHelper.setImageUrl(thumbUrl);
        shareHelper.setAudioUrl(audioUrl);
        shareHelper.share(shareType);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
        if (handler != null)
        {
            // Cancels the delayed message 19 whenever the activity stops, for example when the
            // camera app covers it.
            handler.removeMessages(19);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Runs on every destroy, including the many immediate finishes in onCreate.
        Environment.releaseResources();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        log("request code is:" + requestCode);
        log("result code is:" + resultCode);
        // Every handled branch ends in finish(). Results are routed back to the input method only
        // for codes 11, 15 and 16.
        switch (requestCode)
        {
            // Codes 1, 2, 3 and 10 only close the activity.
            case 1:
                finish();
                break;
            case 2:
                finish();
                break;
            case 3:
                finish();
                break;
            case 4:
                // The CONTENT string is only logged. Every branch for OK or CANCELED finishes
                // without passing anything on.
                switch (resultCode)
                {
                    case RESULT_OK: // 转换成功
                        Bundle b = data.getExtras();

                        if (b != null)
                        {
                            String content = b.getString("CONTENT");
                            
                            if (content != null)
                            {
                                log("return content is:" + content);
                                finish();
                            }
                            else
                            {
                                finish();
                            }
                        }
                        else
                        {
                            finish();
                        }
                        break;
                    case RESULT_CANCELED: // 失败
                        log("app crash!!");
                        finish();
                        break;
                }
                break;
            case 10:
                finish();
                break;
            case 11:
                // Covers both the external entry activity and the camera recognition screen, since
                // both start with request code 11.
                switch (resultCode)
                {
                    case RESULT_OK: // 转换成功
                        Bundle b = data.getExtras();

                        if (b != null)
                        {
                            String content = b.getString("APP_RESULT_CONTENT");
                            String pkgName = b.getString("APP_RESULT_PACKAGE_NAME");
                            String appName = b.getString("APP_RESULT_APP_NAME");

                            // The result is sent only when both content and package name are
                            // present. finish() comes first, and the send goes through the input
                            // method instance, not this activity.
                            if (content != null && pkgName != null)
                            {
                                log("return content is:" + content + "\npackage name:" + pkgName);
                                finish();
                                if (SogouIME.instance != null)
                                {
                                    SogouIME.instance.sendResultToPackage(pkgName, content);
                                }
                            }
                            else
                            {
                                finish();
                            }
                        }
                        else
                        {
                            finish();
                        }
                        break;
                    case RESULT_CANCELED: // 失败
                        log("app crash!!");
                        finish();
                        break;
                    default:
                        finish();
                }
                break;
            case 15:
                // The activity finishes first. The chosen image's path is then resolved and handed
                // on.
                finish();
                
                if (data != null && data.getData() != null)
                {
                    boolean bIsPic = true;
                    String path = null;
                    Uri uri = data.getData();
                    // The DATA column gives the file path and MIME_TYPE decides whether the item
                    // counts as a picture.
                    String[] proj = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE};  //获取选中图片的路径
                    Cursor cursor = getContentResolver().query(uri, proj, null, null, null);

                    // With a row, the path is taken from DATA only for a picture. With no row or a
                    // null cursor, the URI's own path is used, and bIsPic stays true so it is
                    // still committed.
                    if (cursor != null && cursor.moveToFirst())
                    {
                        String mime_type;   //从cursor中获取mime_type和数据位置
                        int col_mime_type = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);
                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        // A provider without these columns gives no file path: no picture to hand on.
                        mime_type = col_mime_type == -1 || columnIndex == -1 ? null : cursor.getString(col_mime_type);
                        
                        bIsPic = MimeTypeUtils.isPicture(mime_type);
                        if (bIsPic)
                        {
                            path = cursor.getString(columnIndex);
                        }
                    }
                    else
                    {
                        path = uri.getPath();
                    }
                    // The cursor is closed before the toast or commit, on both branches.
                    if (cursor != null)
                    {
                        cursor.close();
                    }
                    
                    if (!bIsPic)   //不是合法图片资源
                    {
                        // The return only skips the commit; finish() has already been called
                        // above.
                        Toast.makeText(this, R.string.android_transfer_activity_invalid_resource, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else     //如果是合法图片资源
                    {
                        if (SogouIME.instance != null)
                        {
                            SogouIME.instance.postDelayedCommit(path);
                        }
                    }
                }
                break;
            case 16:
                // The file is committed only when the camera reports RESULT_OK and the input
                // method is running. imagePath is the file captureImage named.
                finish();
                if (resultCode == RESULT_OK && SogouIME.instance != null)
                {
                    SogouIME.instance.postDelayedCommit(imagePath);
                }
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * 唤起首页或者登录页
     */
    public void openHomeOrLogin()
    {
        // A logged-in user goes to the home screen with selected_tab 1, and the static
        // switchToSecondTab flag is set just before it starts. Anyone else goes to the login
        // screen. Both branches finish this activity.
        if (AccountUtils.isLoggedIn(this))
        {
            Intent entry = new Intent();
            entry.setClass(getApplicationContext(), SogouIMEHomeActivity.class);
            entry.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            entry.putExtra("selected_tab", 1);
            SogouIMEHomeActivity.switchToSecondTab = true;
            startActivity(entry);
            finish();
        }
        else
        {
            Intent i = new Intent();
            i.setClass(getApplicationContext(), AccountLoginActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        }
    }

    /**
     * 下载
     */
    public void startDownload(final String url)
    {
        // Null or empty URLs are ignored. Otherwise the URL opens through MiniWebViewLauncher with
        // the application context.
        if (!TextUtils.isEmpty(url))
        {
            MiniWebViewLauncher.open(getApplicationContext(), url);
        }
    }

    /**
     * 唤起拍照识别页面
     */
    public void openCamera()
    {
        try
        {
            Intent entry = new Intent(getApplicationContext(), CameraActivity.class);
            entry.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 11 routes this screen's result to onActivityResult case 11, the same
            // branch used by external entry activities.
            startActivityForResult(entry, 11);
            // Incremented only after the start succeeds. Any exception is swallowed, and the
            // activity is not finished on that path.
            StatisticsData.getInstance(getApplicationContext()).rP++;
        }
        catch(Exception e)
        {
        }
    }
    
    private void openCaptureActivity(boolean isQRCode)
    {
        Intent intent = new Intent("com.sohu.inputmethod.dimensionalbarcode.captureactivity");
        // setClass makes the intent explicit, so CaptureActivity is launched whatever the action
        // string says. It starts in a fresh task and not for a result, and callers finish right
        // after.
        intent.setClass(this, CaptureActivity.class);
        intent.putExtra("ISQRCODE", isQRCode);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
    
    private void log(String msg) {
        // Messages print only when debug is true, which it never is.
        if (debug)
            Log.d(tag, msg);
    }
}
