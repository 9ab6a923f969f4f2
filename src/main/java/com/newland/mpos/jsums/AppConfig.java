/*
 * Reads settings from the config.properties asset through a lazily created singleton, which keeps
 * the Context from its first call.
 */
package com.newland.mpos.jsums;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 线上生产环境文件的常量
 * 
 */
public class AppConfig {
    private static final String CONFIG = "config.properties";
    private static AppConfig instance = null;
    private static Context mContext;

    private AppConfig() {

    }

    public static AppConfig getInstance(Context context) {
        if (instance == null) {
            // Only the first call stores a context; contexts passed later are ignored.
            mContext = context;
            instance = new AppConfig();
        }
        return instance;
    }

    public String getValue(String key) {
        // Reloads the whole file on every call, and returns null for a missing key or when loading
        // failed.
        Properties prop = get();
        return prop.getProperty(key);
    }

    public Properties get() {
        Properties prop = new Properties();
        InputStream is = null;
        try {
            AssetManager am = mContext.getAssets();
            is = am.open(CONFIG);
            prop.load(is);
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {

            }
        }
        return prop;
    }

}
