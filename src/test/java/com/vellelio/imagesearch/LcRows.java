package com.vellelio.imagesearch;

import android.app.Application;

import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;

import com.vellelio.imagesearch.model.AppConfig;
import com.vellelio.imagesearch.model.Image;
import com.vellelio.imagesearch.util.Constant;
import com.vellelio.imagesearch.util.DataLoadUtil;
import com.vellelio.imagesearch.util.LCQueryUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.robolectric.RuntimeEnvironment;

/** Reads and writes LeanCloud stand-in rows for the tests, through the SDK. */
public final class LcRows {
    private LcRows() {
    }

    /** Hands an observer to call and runs the main looper until it completes; the last value. */
    @SuppressWarnings("unchecked")
    public static <T> T await(Consumer<Observer<T>> call) {
        Object[] box = new Object[1];
        boolean[] done = {false};
        call.accept(new Observer<T>() {
            public void onSubscribe(Disposable d) {
            }

            public void onNext(T t) {
                box[0] = t;
            }

            public void onError(Throwable e) {
                box[0] = e;
                done[0] = true;
            }

            public void onComplete() {
                done[0] = true;
            }
        });
        TestSupport.waitFor(() -> done[0]);
        if (box[0] instanceof Throwable) throw new AssertionError((Throwable) box[0]);
        return (T) box[0];
    }

    /** Loads the AppConfig row as the splash does (this also initialises LeanCloud). */
    public static AppConfig loadConfig() {
        Application app = RuntimeEnvironment.getApplication();
        List<LCObject> rows = await(o -> LCQueryUtil.queryAppConfig(app, o));
        AppConfig config = AppConfig.parse(rows.get(0));
        DataLoadUtil.updateAppConfig(app, config);
        return config;
    }

    /** Creates n Image rows of key titled "key 00".."key n-1"; the listed indexes are unreachable. */
    public static void saveImages(String key, int n, Integer... unreachable) {
        for (int i = 0; i < n; i++) {
            LCObject row = new LCObject(Constant.TableImage);
            row.put("key", key);
            row.put("title", String.format("%s %02d", key, i));
            row.put("cover", Constant.SoImageUrl + "/img/" + key.hashCode() + "-" + i + ".png");
            if (List.of(unreachable).contains(i)) row.put("reachable", false);
            await(o -> row.saveInBackground().subscribe(o));
        }
    }

    public static int keyRows(String key) {
        LCQuery<LCObject> query = new LCQuery<>(Constant.TableKey);
        query.whereEqualTo("key", key);
        return LcRows.<List<LCObject>>await(o -> query.findInBackground().subscribe(o)).size();
    }

    /** The number in the titles of the image rows ("key 07" -> 7), ad rows left out. */
    public static List<Integer> numbers(List<Image> list) {
        List<Integer> result = new ArrayList<>();
        for (Image image : new ArrayList<>(list)) {
            if (image.getType() == Image.TYPE.TYPE_IMAGE) {
                String title = image.getTitle();
                result.add(Integer.parseInt(title.substring(title.lastIndexOf(' ') + 1)));
            }
        }
        return result;
    }
}
