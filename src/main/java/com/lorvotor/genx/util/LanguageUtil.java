/*
 * Picks a language code from the JVM default locale at call time. Any zh locale, whatever its
 * region, gives CN.
 */
package com.lorvotor.genx.util;

import java.util.Locale;

public class LanguageUtil {

    /**
     * 系统语言是中文时为 "CN"，其余为 "EN"
     */
    public static String getLanguageToCN_EN2() {
        return "zh".equals(Locale.getDefault().getLanguage()) ? "CN" : "EN";
    }
}
