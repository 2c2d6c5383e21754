package com.sohu.inputmethod.expression;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouIMEHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;
import unnamed.AppConfig;

/**
 * Job 3 from the home screen: its expression shortcut opens the shop, and the shop's "All packages"
 * opens the repository with the shortcut's launch tag; it lists the server's packages (downloads:
 * ExpressionRepositoryTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressionRepositoryEntryTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theShopOpensTheRepositoryWithTheServersPackages() throws Exception {
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 10000, 10000, 10000);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ReflectionHelpers.setStaticField(SettingManager.class, "instance", null);
        SettingManager.getInstance(app).setAllowDataConnection(true);
        SettingManager.getInstance(app).setFlagAX(false);
        Environment.init(app);
        AppConfig.packageDir = AppConfig.expressionDir = Environment.EXPRESSION_CACHED_PATH;
        AppConfig.repoDir = Environment.EXPRESSION_REPO_CACHED_PATH;
        server = StubServer.start();
        server.putFile("/expression/repository.xml",
                "<repo><item key=\"k\" package=\"owls\" name=\"Owls\" desc=\"Wise\"/></repo>".getBytes());
        SogouIMEHomeActivity home = Robolectric.buildActivity(SogouIMEHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.entrance_shortcut_btn_exp).performClick();
        Intent toShop = shadowOf(app).getNextStartedActivity();
        ExpressionShop shop = Robolectric.buildActivity(ExpressionShop.class, toShop).setup().get();
        shop.findViewById(R.id.exp_shop_repo).performClick();
        Intent toRepo = shadowOf(shop).getNextStartedActivity();
        assertEquals(ExpressionRepository.class.getName(), toRepo.getComponent().getClassName());
        assertEquals(2, toRepo.getIntExtra("LAUNCH_FROM_TAG", 0));

        ExpressionRepository repo = Robolectric.buildActivity(ExpressionRepository.class, toRepo).setup().get();
        ListView list = repo.findViewById(R.id.expression_list);
        ExpressionRepositoryTest.waitFor(() -> list.getAdapter().getCount() == 1);
    }
}
