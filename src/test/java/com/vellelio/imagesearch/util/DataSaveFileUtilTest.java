/*
 * Robolectric tests for DataSaveFileUtil's object files in the app's private storage: a saved list
 * reads back equal through both getters, and a missing file, a file that is not a serialized
 * object, or a stored object that is not a list yields the caller's default or null. Files are
 * named by DataSaveFileUtil's own name constants.
 */
package com.vellelio.imagesearch.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.vellelio.imagesearch.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.util.Arrays;
import java.util.LinkedList;

@RunWith(RobolectricTestRunner.class)
public class DataSaveFileUtilTest {
    static {
        TestSupport.servers();
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedObjectComesBackFromItsFile() {
        LinkedList<String> tags = new LinkedList<>(Arrays.asList("猫", "sunset"));
        DataSaveFileUtil.saveDataByObject(context, DataSaveFileUtil.MineTagsFileName, tags);
        // With a null default, a successful read returns the stored list, equal in content to the
        // one saved.
        assertEquals(tags, DataSaveFileUtil.getDataByObject(context, null, DataSaveFileUtil.MineTagsFileName));
        assertEquals(tags, DataSaveFileUtil.getDataByObjectList(context, DataSaveFileUtil.MineTagsFileName));
    }

    @Test
    public void missingOrCorruptFileGivesTheDefault() throws Exception {
        Object fallback = new LinkedList<String>();
        // With no file under this name yet, the exact default object comes back, which assertSame
        // checks by identity.
        assertSame(fallback, DataSaveFileUtil.getDataByObject(context, fallback, DataSaveFileUtil.SearchHistoryFileName));
        // The list getter takes no default and gives null for a missing file.
        assertNull(DataSaveFileUtil.getDataByObjectList(context, DataSaveFileUtil.FavoriteFileName));

        // Writes plain text under the same private file name, so the next read must fail to
        // deserialize and fall back to the default.
        try (OutputStream out = context.openFileOutput(DataSaveFileUtil.SearchHistoryFileName, Context.MODE_PRIVATE)) {
            out.write("not a serialized object".getBytes("UTF-8"));
        }
        assertSame(fallback, DataSaveFileUtil.getDataByObject(context, fallback, DataSaveFileUtil.SearchHistoryFileName));

        // A String is stored successfully, but the list getter must still give null because the
        // object is not a list.
        DataSaveFileUtil.saveDataByObject(context, DataSaveFileUtil.FavoriteFileName, "no list");
        assertNull(DataSaveFileUtil.getDataByObjectList(context, DataSaveFileUtil.FavoriteFileName));
    }
}
