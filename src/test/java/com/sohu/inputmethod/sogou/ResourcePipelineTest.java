package com.sohu.inputmethod.sogou;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resources aapt packs from src/main/res reach the app under Robolectric through the R it generates. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

    @Test
    public void generatedIdsResolveToPackedResources() {
        assertEquals("com.sohu.inputmethod.sogou", RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name),
                RuntimeEnvironment.getApplication().getString(com.sohu.inputmethod.sogou.zui.R.string.app_name));
    }
}
