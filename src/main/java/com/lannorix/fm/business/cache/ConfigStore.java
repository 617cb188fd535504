package com.lannorix.fm.business.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The settings file of the earlier versions (app dir "config", file "config", key=value lines).
 * ConfigMigrator reads it once through AppSettings.getLegacyPref and then deletes it.
 */
public final class ConfigStore {
    private static ConfigStore instance;
    private final Context context;

    private ConfigStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore(context);
        }
        return instance;
    }

    /**
     * The stored value, or null when the file or the key is absent. The file is read on each
     * call, so a deleted file gives null at once.
     */
    public String getProperty(String key) {
        File file = new File(context.getDir("config", Context.MODE_PRIVATE), "config");
        if (!file.isFile()) {
            return null;
        }
        Properties props = new Properties();
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            props.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return props.getProperty(key);
    }
}
