/*
 * Finds the name of the running process and caches it in a static field. It tries three sources in
 * order: the Application API, a reflective call on the framework's ActivityThread, and finally the
 * process's /proc cmdline file. Each source catches its own failures and returns null, so the
 * chain falls through to the next one.
 */
package com.bytedance.process;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.Logger;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * 进程util类
 */
public class ProcessUtils {

    /**
     * Holds the cached result. If every source returns null or empty, it stays unset, so later
     * calls retry all three sources.
     */
    private static String processName;

    public static String getProcessName(Context context) {
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        processName = getApplicationProcessName();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        processName = getActivityThreadProcessName();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        processName = readProcessNameFromProc();
        return processName;
    }

    private static String getApplicationProcessName() {
        try {
            // This method only exists from API level 28. On older devices the call throws, and the
            // Throwable catch turns that into null.
            return Application.getProcessName();
        } catch (Throwable e) {
            Logger.logThrowable(e);
        }
        return null;
    }

    private static String getActivityThreadProcessName() {
        String result = null;
        try {
            Class<?> atClass = Class.forName(
                    "android.app.ActivityThread",
                    false,
                    Application.class.getClassLoader());
            Method method = atClass.getDeclaredMethod("currentProcessName");
            // The method is not public API, so access must be forced before it can be invoked.
            // Invoking with a null receiver works only because the method is static.
            method.setAccessible(true);
            Object obj = method.invoke(null);
            if (obj instanceof String) {
                result = (String) obj;
            }
        } catch (Throwable e) {
            Logger.logThrowable(e);
        }
        return result;
    }

    private static String readProcessNameFromProc() {
        BufferedReader reader = null;
        try {
            // ISO-8859-1 maps each byte to exactly one char, so the loop below copies the file's
            // bytes one for one.
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/" +
                            android.os.Process.myPid() +
                            "/cmdline"), "iso-8859-1"));
            StringBuilder builder = new StringBuilder();
            int c;
            // cmdline is NUL-terminated; stop at the first NUL or end of stream
            while ((c = reader.read()) > 0) {
                builder.append((char) c);
            }
            return builder.toString();
        } catch (Throwable e) {
            // any read failure yields null
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }
}
