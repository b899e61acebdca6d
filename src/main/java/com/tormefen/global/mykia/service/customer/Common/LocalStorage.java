/*
 * Static helpers that keep string and int values in one private SharedPreferences file named
 * "pref", so every caller shares the same store. Each write opens an editor and calls commit,
 * which writes to disk before returning. Reads return the caller's default when the key is absent.
 */
package com.tormefen.global.mykia.service.customer.Common;

import android.content.Context;
import android.content.SharedPreferences;

        //local storage에 저장
        public class LocalStorage {
            //문자열 저장

            public static void push(String key, String value, Context context) {
                SharedPreferences.Editor pref = context.getSharedPreferences("pref", context.MODE_PRIVATE).edit();
                pref.putString(key, value);
                pref.commit ();
            }
            //정수 저장

            public static void push(String key, int value, Context context) {
                SharedPreferences.Editor pref = context.getSharedPreferences("pref", context.MODE_PRIVATE).edit();
                pref.putInt (key, value);
                pref.commit ();
            }
            
            //정수 읽기

            public static int getInt(String key, int defaultValue, Context context) {
                SharedPreferences pref = context.getSharedPreferences("pref", context.MODE_PRIVATE);
                // SharedPreferences throws ClassCastException if this key was stored as a string
                // rather than an int.
                return pref.getInt(key, defaultValue);
            }
            
            //문자열 읽기   

            public static String get(String key, Context context) {
                // Passes an empty-string default, so a missing key reads back as an empty string
                // rather than null.
                return get(key, "", context);
            }

            public static String get(String key, String defaultValue, Context context) {
                SharedPreferences pref = context.getSharedPreferences("pref", context.MODE_PRIVATE);
                return pref.getString(key, defaultValue);
            }


            // 한 요소 삭제
            public static void remove(String key, Context context) {
                SharedPreferences.Editor pref = context.getSharedPreferences("pref", context.MODE_PRIVATE).edit();
                pref.remove(key);
                pref.commit();
            }

            //전체 삭제

            public static void clear(Context context) {
                SharedPreferences.Editor pref = context.getSharedPreferences("pref", context.MODE_PRIVATE).edit();
                // Removes every key in "pref", including the saved main-menu selections kept under
                // the KEY_MMB keys.
                pref.clear();
                pref.commit();
            }

        }
