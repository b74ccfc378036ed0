package com.dravelin.chinaapp.utils;

import android.content.Context;

/**
 * The language id the backend takes: 0 Russian, 1 English, 2 Chinese. Any other language gets
 * English.
 */
public class LanguageDetector {
    public static final int RUSSIAN = 0;
    public static final int ENGLISH = 1;
    public static final int CHINESE = 2;

    public static int getLanguageId(Context context) {
        String language = context.getResources().getConfiguration().locale.getLanguage();
        if ("ru".equals(language)) {
            return RUSSIAN;
        } else if ("zh".equals(language)) {
            return CHINESE;
        }
        return ENGLISH;
    }
}
