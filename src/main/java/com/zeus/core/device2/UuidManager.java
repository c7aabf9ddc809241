/*
 * Produces one device identifier per process and stores it under a zeus folder, on external
 * storage when allowed and otherwise in the app's private files directory. getUuid reads UUID3
 * first, then UUID2, then UUID, and derives a new value only when none of them gives something
 * usable. The result is kept in the static cachedUuid, so later calls skip file access. A value
 * read from UUID3 goes through decrypt and one from UUID2 through decryptLegacy. Any non-empty
 * value not taken from UUID3 is encrypted and written to UUID3, so the next process start finds it
 * there.
 */
package com.zeus.core.device2;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.zeus.core.internal.crypto.CryptoHelper;
import com.zeus.core.utils.DeviceUtils;
import com.zeus.sdk.tools.LogUtils;

import java.io.File;
import java.util.UUID;

/**
 * Describe:
 */
public class UuidManager {
    private static final String TAG = UuidManager.class.getName();
    /**
     * These paths are relative to the root from getStorageRoot; UUID3 and UUID2 hold encrypted
     * text, while the UUID file's content is used as read, without decryption.
     */
    private static String uuidPath = File.separator + "zeus" + File.separator + "UUID";
    private static String uuid2Path = File.separator + "zeus" + File.separator + "UUID2";
    private static String uuid3Path = File.separator + "zeus" + File.separator + "UUID3";
    /**
     * Process-wide cache; once it is non-empty, getUuid returns it trimmed and never reads storage
     * again.
     */
    private static String cachedUuid;

    /**
     * 获取外部存储根目录
     *
     * @return 外部存储根目录路径
     */
    private static String getExternalStoragePath() {
        // Returns null when the medium is not mounted, and getStorageRoot then falls back to the
        // internal files directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return null;
    }

    /**
     * 获取唯一id：依次读取UUID3、UUID2、UUID文件；UUID文件内容为空或无效时，由设备id或android id生成，
     * 都不可用则随机生成；最终结果加密后保存到UUID3文件
     */
    public static String getUuid(Context context) {
        if (TextUtils.isEmpty(cachedUuid)) {
            String uuid3 = StorageUtils.readFile(getStorageRoot(context) + uuid3Path);
            if (TextUtils.isEmpty(uuid3)) {
                String uuid2 = StorageUtils.readFile(getStorageRoot(context) + uuid2Path);
                String uuid;
                if (TextUtils.isEmpty(uuid2)) {
                    uuid = StorageUtils.readFile(getStorageRoot(context) + uuidPath);
                    // A UUID file that is empty or holds this one fixed value is treated as
                    // unusable, and a new id is derived from device data.
                    if (TextUtils.isEmpty(uuid) || "cad25729-ddc3-3ee5-9dad-f1b84807c9b2"
                        .equals(uuid.trim())) {
                        String deviceImei = DeviceUtils.getDeviceId(context);
                        try {
                            // A device id that is empty or made of one repeated character is
                            // skipped in favour of the Android id; nameUUIDFromBytes always maps
                            // the same input string to the same UUID.
                            if (hasDistinctChars(deviceImei)) {
                                uuid = UUID.nameUUIDFromBytes(deviceImei.getBytes("utf8"))
                                    .toString();
                            } else {
                                String androidId = Settings.Secure
                                    .getString(context.getContentResolver(),
                                        Settings.Secure.ANDROID_ID);
                                // Any Android id except this fixed value is hashed; if getString
                                // returns null, getBytes throws and the catch below falls back to
                                // a random UUID.
                                if (!"9774d56d682e549c".equals(androidId)) {
                                    uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"))
                                        .toString();
                                } else {
                                    uuid = UUID.randomUUID().toString();
                                }
                            }
                        } catch (Exception exception) {
                            uuid = UUID.randomUUID().toString();
                        }
                    }
                } else {
                    // UUID2 content is decrypted with the legacy scheme and then rewritten below
                    // in the current format to UUID3.
                    uuid = CryptoHelper.decryptLegacy(uuid2);
                }
                // An empty result is neither cached nor saved, so the next call runs the whole
                // lookup chain again.
                if (!TextUtils.isEmpty(uuid)) {
                    cachedUuid = uuid;
                    saveUuidToFile(context, CryptoHelper.encrypt(uuid));
                }
            } else {
                // If decryption yields an empty string, the cache stays empty and the next call
                // reads the files again.
                cachedUuid = CryptoHelper.decrypt(uuid3);
            }
            LogUtils.d(TAG, "uuid:" + cachedUuid);
        }
        // Never returns null: an empty cache gives an empty string, otherwise the trimmed value.
        return TextUtils.isEmpty(cachedUuid) ? "" : cachedUuid.trim();
    }

    private static void saveUuidToFile(Context context, String uuid) {
        StorageUtils.writeFile(getStorageRoot(context) + uuid3Path, uuid);
    }

    // 字符串非空且并非由同一字符重复组成时返回true
    private static boolean hasDistinctChars(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            // Compares every later character with the first; a one-character string such as "a"
            // returns false because the loop never runs.
            char ch = str.charAt(0);
            for (int i = 1; i < str.length(); i++) {
                if (ch != str.charAt(i)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Uses the external root only when StorageUtils permits it and the medium is mounted.
     * Otherwise it uses internal files, so the three paths can resolve to a different place when
     * permission or mount state changes.
     */
    private static String getStorageRoot(Context context) {
        String path = null;
        if (StorageUtils.canUseExternalStorage(context)) {
            path = getExternalStoragePath();
            if (TextUtils.isEmpty(path)) {
                path = context.getFilesDir().getAbsolutePath();
            }
        } else {
            path = context.getFilesDir().getAbsolutePath();
        }
        return path;
    }
}
