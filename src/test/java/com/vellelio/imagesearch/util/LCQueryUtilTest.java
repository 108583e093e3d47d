/*
 * Robolectric tests of LCQueryUtil against the backend reached through TestSupport.servers():
 * image queries are checked for key matching, rows left out of the result and paging, and
 * checkAndSaveKeyList for adding each missing key exactly once. Rows are written and counted
 * through LcRows, and callback results are turned into plain values by LcRows.await. Keys carry
 * System.nanoTime(), so rows from earlier runs never match.
 */
package com.vellelio.imagesearch.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import cn.leancloud.LCObject;

import com.vellelio.imagesearch.LcRows;
import com.vellelio.imagesearch.TestSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LCQueryUtilTest {
    static {
        TestSupport.servers();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Fetches one page of rows for key and returns only their titles, in the order the query
     * returned them.
     */
    private List<String> titles(int page, int limit, int skip, String key) {
        List<LCObject> rows = LcRows.await(o -> LCQueryUtil.queryImageData(app, key, page, limit, skip, o));
        return rows.stream().map(row -> row.getString("title")).collect(Collectors.toList());
    }

    @Test
    public void imageQueriesKeepToTheKeyLeaveOutUnreachableRowsAndPageWithoutOverlap() {
        String key = "查询" + System.nanoTime();
        // Nine images are saved for the key; the expected titles below leave out indices 2 and 5,
        // giving the count of 7.
        LcRows.saveImages(key, 9, 2, 5);
        // These rows share the key as a prefix, so counting or returning them would push the
        // results above 7 and break the assertions.
        LcRows.saveImages(key + "-other", 3);

        assertEquals(7, (int) LcRows.<Integer>await(o -> LCQueryUtil.getKeyCount(app, key, o)));
        List<String> all = new ArrayList<>(titles(1, 4, 0, key));
        assertEquals(4, all.size());
        // Page 2 with limit 4 and skip 4 must continue after page 1: 0, 1, 3, 4 then 6, 7, 8, with
        // no overlap and no gap.
        all.addAll(titles(2, 4, 4, key));
        // Titles are the key, a space and a two-digit index, for example key followed by " 07".
        List<String> expected = List.of(0, 1, 3, 4, 6, 7, 8).stream()
                .map(i -> String.format("%s %02d", key, i)).collect(Collectors.toList());
        assertEquals(expected, all);
        assertEquals(0, (int) LcRows.<Integer>await(o -> LCQueryUtil.getKeyCount(app, key + "-none", o)));
    }

    @Test
    public void checkAndSaveKeyListAddsOnlyTheMissingKeysOnce() {
        String fresh = "新键" + System.nanoTime();
        String other = fresh + "-2";
        // The list holds a key expected to exist already, a new key twice and a second new key.
        LCQueryUtil.checkAndSaveKeyList(app, List.of("动物", fresh, fresh, other));
        // Saving is asynchronous, so the test polls until both new keys have rows before counting.
        TestSupport.waitFor(() -> LcRows.keyRows(fresh) > 0 && LcRows.keyRows(other) > 0);
        // The duplicate in the input must still produce one row, and the existing key must not
        // gain a second.
        assertEquals(1, LcRows.keyRows(fresh));
        assertEquals(1, LcRows.keyRows(other));
        assertEquals(1, LcRows.keyRows("动物"));
    }
}
