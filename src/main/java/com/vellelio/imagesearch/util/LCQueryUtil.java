/*
 * Wraps the LeanCloud SDK calls for the AppConfig, Image and Key tables. Each public method that
 * sends a request first initialises the SDK with the app id and server address from Constant, then
 * builds a query or object and subscribes an Observer to the SDK's background call. queryImageData
 * and getKeyCount share one filter, so counts and pages cover the same rows. Writes that nobody
 * waits on report only to the log.
 */
package com.vellelio.imagesearch.util;

import android.content.Context;

import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;
import cn.leancloud.LeanCloud;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 云端数据查询，结果在主线程回调
 */
public class LCQueryUtil {

    private static void init(Context context) {
        LeanCloud.initializeSecurely(context, Constant.AppID, Constant.ServerUrl);
    }

    public static void queryAppConfig(Context context, Observer<List<LCObject>> observer) {
        init(context);
        LCQuery<LCObject> query = new LCQuery<>(Constant.TableAppConfig);
        query.whereEqualTo("platform", "yyb");
        // Only AppConfig rows whose platform column equals this fixed text are returned, and the
        // observer gets the whole list.
        query.findInBackground().subscribe(observer);
    }

    /**
     * One page of reachable images of key; skip already includes the page offset.
     */
    public static void queryImageData(Context context, String key, int page, int limit, int skip, Observer<List<LCObject>> observer) {
        init(context);
        LCQuery<LCObject> query = imageQuery(key);
        // limit sets the page size and skip the number of matching rows passed over: limit 20 with
        // skip 40 returns the 41st to 60th matching row.
        query.limit(limit);
        query.skip(skip);
        query.findInBackground().subscribe(observer);
    }

    public static void getKeyCount(Context context, String key, Observer<Integer> observer) {
        init(context);
        imageQuery(key).countInBackground().subscribe(observer);
    }

    private static LCQuery<LCObject> imageQuery(String key) {
        LCQuery<LCObject> query = new LCQuery<>(Constant.TableImage);
        query.whereEqualTo("key", key);
        // Not-equal rather than equal to true, so rows that never had a reachable field still
        // match; only rows marked false by updateImageReachable drop out.
        query.whereNotEqualTo("reachable", false);
        return query;
    }

    public static void deleteImage(Context context, String objectId) {
        // Blank ids return before init, so no request is sent.
        if (isBlank(objectId)) {
            return;
        }
        init(context);
        LCObject.createWithoutData(Constant.TableImage, objectId)
                .deleteInBackground()
                .subscribe(logObserver("deleteImage " + objectId));
    }

    // 图片加载失败，标记为不可访问
    public static void updateImageReachable(Context context, String objectId) {
        if (isBlank(objectId)) {
            return;
        }
        init(context);
        // createWithoutData refers to the existing row by id without fetching it; once saved, the
        // row no longer matches imageQuery.
        LCObject object = LCObject.createWithoutData(Constant.TableImage, objectId);
        object.put("reachable", false);
        object.saveInBackground().subscribe(logObserver("updateImageReachable " + objectId));
    }

    /**
     * Creates a Key row for every key of the list that the table does not hold yet.
     */
    public static void checkAndSaveKeyList(Context context, List<String> keyList) {
        init(context);
        LCQuery<LCObject> query = new LCQuery<>(Constant.TableKey);
        // One query fetches all listed keys that already exist, instead of one query per key.
        query.whereContainedIn("key", keyList);
        query.findInBackground().subscribe(new Observer<List<LCObject>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<LCObject> list) {
                Set<String> savedKeys = new HashSet<>();
                for (LCObject object : list) {
                    savedKeys.add(object.getString("key"));
                }
                // For keyList [a, b, b] with a already saved, this creates exactly one row, for b.
                for (String key : keyList) {
                    // add() is false for a key already saved or already created here
                    if (savedKeys.add(key)) {
                        LCObject object = new LCObject(Constant.TableKey);
                        object.put("key", key);
                        object.put("count", 0);
                        object.put("searchTimes", 0);
                        // Each new row is saved on its own; a failed save is only logged and the
                        // other keys still go ahead.
                        object.saveInBackground().subscribe(logObserver("saveKey " + key));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // On a failed lookup no key is saved.
                Constant.printLog("checkAndSaveKeyList failed: " + e);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * Used for writes whose result nobody needs: it logs the outcome and ignores the returned
     * value.
     */
    private static Observer<Object> logObserver(String action) {
        return new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object o) {
                Constant.printLog(action + " done");
            }

            @Override
            public void onError(Throwable e) {
                Constant.printLog(action + " failed: " + e);
            }

            @Override
            public void onComplete() {
            }
        };
    }
}
