/*
 * Checks under Robolectric that ProcessUtils.getProcessName reports the application's own process,
 * matching both the processName in its ApplicationInfo and the package name.
 */
package com.vellelio.imagesearch.lib;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bytedance.process.ProcessUtils;
import com.vellelio.imagesearch.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProcessUtilsTest {
    static {
        // Runs once when the class is loaded, before any test in it starts.
        TestSupport.servers();
    }

    @Test
    public void processNameIsTheAppsProcess() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getApplicationInfo().processName, ProcessUtils.getProcessName(app));
        assertEquals("com.vellelio.imagesearch", ProcessUtils.getProcessName(app));
    }
}
