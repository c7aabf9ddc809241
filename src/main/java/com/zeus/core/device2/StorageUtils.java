/*
 * Reads and writes whole text files as UTF-8, and checks the external-storage write permission.
 * Both file methods log failures instead of throwing, and they close their stream through IoUtils
 * in every case.
 */
package com.zeus.core.device2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.zeus.core.utils.IoUtils;
import com.zeus.sdk.tools.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.Charset;

public class StorageUtils {
    private static final String TAG = StorageUtils.class.getName();
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * 读取文件内容，文件不存在或读取失败时返回null
     */
    public static String readFile(String path) {
        File file = new File(path);
        // A missing path or a directory returns null without logging anything.
        if (!file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from the file length seen at this moment.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            // read may return fewer bytes than requested, so the loop runs until the buffer is
            // full or the stream ends. If the file shrank in the meantime, only the bytes actually
            // read are decoded.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, UTF8);
        } catch (Exception e) {
            LogUtils.e(TAG, "read " + path + " failed:" + e);
            return null;
        } finally {
            IoUtils.close(in);
        }
    }

    public static void writeFile(String path, String content) {
        File file = new File(path);
        FileOutputStream out = null;
        try {
            // Parent directories are created first, and the file is then overwritten, not appended
            // to. A path with no parent makes getParentFile return null, and the resulting
            // exception is caught and logged like any other write failure.
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            out.write(content.getBytes(UTF8));
        } catch (Exception e) {
            LogUtils.e(TAG, "write " + path + " failed:" + e);
        } finally {
            IoUtils.close(out);
        }
    }

    public static boolean canUseExternalStorage(Context context) {
        // Checks WRITE_EXTERNAL_STORAGE for the caller or this app. It says nothing about whether
        // storage is mounted.
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
