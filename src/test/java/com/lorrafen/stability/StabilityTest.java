/*
 * Robolectric tests that Stability reads RAM figures from the ActivityManager's memory info and
 * disk figures from StatFs on the data directory, and that CrashMemoryData saved through
 * SettingsImpl reads back equal. Each test gets a fresh CoreStart in setUp, which tearDown stops,
 * so nothing it holds carries into the next test.
 */
package com.lorrafen.stability;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import com.lorrafen.ads.analytics.stability.data.CrashMemoryData;
import com.lorrafen.ads.settings.SettingsImpl;
import com.lorrafen.modules.CoreStart;
import com.lorrafen.modules.CoreTestApplication;
import com.lorrafen.stability.memory.DiskInfo;
import com.lorrafen.stability.memory.RamInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class StabilityTest {

    private CoreStart start;

    @Before
    public void setUp() throws Exception {
        start = new CoreStart();
    }

    @After
    public void tearDown() {
        start.stop();
    }

    @Test
    public void ramAndDiskInfoOfTheDevice() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 1_500_000_000L;
        memory.totalMem = 4_000_000_000L;
        memory.threshold = 200_000_000L;
        memory.lowMemory = false;
        ActivityManager activityManager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow makes getMemoryInfo on this manager report exactly these four values, so the
        // RamInfo that Stability builds must carry the same numbers.
        shadowOf(activityManager).setMemoryInfo(memory);
        // 10,000 blocks of 4 KiB, 2,500 free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 10_000, 2_500, 2_500);

        RamInfo ram = Stability.getInstance().getRamInfo();
        assertEquals(new RamInfo(1_500_000_000L, 4_000_000_000L, 200_000_000L, false).toString(), ram.toString());
        DiskInfo disk = Stability.getInstance().getDiskInfo();
        // With Robolectric's 4,096-byte blocks, 2,500 free blocks give 10,240,000 available bytes
        // and 10,000 blocks give 40,960,000 total bytes.
        assertEquals(2_500L * ShadowStatFs.BLOCK_SIZE, disk.getAvailableMemoryBytes());
        assertEquals(10_000L * ShadowStatFs.BLOCK_SIZE, disk.getTotalMemoryBytes());
    }

    @Test
    public void crashMemoryDataSavedAtACrashReadsBack() {
        SettingsImpl settings = new SettingsImpl(RuntimeEnvironment.getApplication());
        CrashMemoryData data = new CrashMemoryData(
                new RamInfo(1_500_000_000L, 4_000_000_000L, 200_000_000L, false),
                new DiskInfo(10_000_000L, 40_000_000L));
        settings.saveCrashMemoryData(data);

        // Passing rests on CrashMemoryData's equals; save and extract run on the same SettingsImpl
        // instance.
        assertEquals(data, settings.extractCrashMemoryData());
    }
}
