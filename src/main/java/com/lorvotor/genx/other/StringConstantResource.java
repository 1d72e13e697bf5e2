/*
 * Constant holder. Renaming this value makes the app open a different preferences file.
 */
package com.lorvotor.genx.other;

public class StringConstantResource {
    /**
     * 应用设置所在的 SharedPreferences
     */
    public static final String SHAREDPREFERENCES_NAME = "genx_config";
}
