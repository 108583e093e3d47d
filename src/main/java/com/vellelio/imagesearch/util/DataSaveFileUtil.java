/*
 * Writes objects to private files with Java serialization and reads them back, so the objects and
 * everything they reference must be Serializable. Write failures are only logged and read failures
 * fall back to a default, so no Exception reaches the caller.
 */
package com.vellelio.imagesearch.util;

import android.content.Context;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * 以Java序列化方式把对象保存到应用files目录下的文件中
 */
public class DataSaveFileUtil {
    public static final String SearchHistoryFileName = "search_history";
    public static final String MineTagsFileName = "mine_tags";
    public static final String AppConfigFileName = "app_config";
    public static final String FavoriteFileName = "favorite";

    public static void saveDataByObject(Context context, String fileName, Object object) {
        try (ObjectOutputStream out = new ObjectOutputStream(
                context.openFileOutput(fileName, Context.MODE_PRIVATE))) {
            out.writeObject(object);
        } catch (Exception e) {
            Constant.printLog("保存文件失败：" + fileName + " " + e);
        }
    }

    /**
     * The saved object, or defaultValue when the file is missing or unreadable.
     */
    public static Object getDataByObject(Context context, Object defaultValue, String fileName) {
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName))) {
            return in.readObject();
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * The saved list, or null when there is none.
     */
    public static List getDataByObjectList(Context context, String fileName) {
        Object object = getDataByObject(context, null, fileName);
        // A file that holds null or any non-List object also yields null.
        return object instanceof List ? (List) object : null;
    }
}
