/*
 * Stores the chosen menu layout, LIST or GRID, as an int in the "pref" shared preferences and
 * reads it back.
 */
package com.ixrotec.modulelib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class MenuInfoUtil {
    
    public static final int LIST = 1;
    public static final int GRID = 2;
    
    private static final String PREFTAG = "pref";
    private static final String MENU_TYPE = "menutype";
    
    public static void setMenuType(Context context, int type){
        SharedPreferences pref = context.getSharedPreferences(PREFTAG, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(MENU_TYPE, type);
        editor.apply();
    }
    
    public static int getMenuType(Context context){
        SharedPreferences pref = context.getSharedPreferences(PREFTAG, 0);
        // Defaults to LIST when nothing has been saved; the stored value is not checked against
        // LIST or GRID.
        int resultType = pref.getInt(MENU_TYPE, LIST);
        return resultType;
    }
    
}
