/*
 * Builds code-to-text maps from server language strings and publishes them to GlobalValues and
 * LanguagePreference: one map for the selected language and one for the default language.
 * getString does not read these maps. It resolves the code as an Android string resource, and
 * setText puts the result on a view.
 */
package com.tormefen.global.mykia.service.customer.Common;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tormefen.global.mykia.service.customer.APIStructer.AS_LANG_STRING;
import com.tormefen.global.mykia.service.customer.Common.utils.CommonUtils;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class KSALanguagePack {

    private static KSALanguagePack context = null;

    /**
     * The static maps are the same objects handed to GlobalValues, so a later clear also empties
     * the map GlobalValues holds.
     */
    private static HashMap<String,String> languageMap = new HashMap<>();
    private static HashMap<String,String> defaultlangMap = new HashMap<>();

    private KSALanguagePack(){ }

    public static synchronized KSALanguagePack getInstance() {
        if (context == null) {
            context = new KSALanguagePack();
        }
        return context;
    }

    public static void setDefaultLanguagePack(ArrayList<AS_LANG_STRING> alLanguageList) {
        // An empty list skips the clear. The previous entries then remain and, if there are any,
        // are published again unchanged.
        if (!ObjectUtils.isEmpty(alLanguageList)) {
            defaultlangMap.clear();
        }

        for (AS_LANG_STRING as : alLanguageList) {
            // Entries with an empty code are skipped. When a code repeats, the last content wins.
            if (!ObjectUtils.isEmpty(as.KTDL_GUBUN_CODE))
                defaultlangMap.put(as.KTDL_GUBUN_CODE,as.KTDL_CONTENT);
        }

        if (defaultlangMap != null && defaultlangMap.size() > 0) {
            GlobalValues.getInstance().setSelDefaultLangMap(defaultlangMap);
            ExtendApplication.getInstance().getLanguagePreference().setDefaultLangPack(defaultlangMap);
        }
    }

    public static void setLanguagePack(ArrayList<AS_LANG_STRING> alLanguageList) {
        if (!ObjectUtils.isEmpty(alLanguageList)) {
            languageMap.clear();
        }

        for (AS_LANG_STRING as : alLanguageList) {
            if (!ObjectUtils.isEmpty(as.KTDL_GUBUN_CODE))
                languageMap.put(as.KTDL_GUBUN_CODE,as.KTDL_CONTENT);
        }

        if (languageMap != null && languageMap.size() > 0) {
            GlobalValues.getInstance().setSelLangMap(languageMap);
            ExtendApplication.getInstance().getLanguagePreference().setLanguagePack(languageMap);
        }
    }

    public static String getString(String code){
        // Example: the code "menu.title " becomes the resource name "menu_title". Dots turn into
        // underscores, and surrounding spaces are trimmed afterwards.
        String tmpCode = code.replace(".","_").trim();

        // Looks the text up in the app's string resources
        int resId = CommonUtils.getResourceId(ExtendApplication.getInstance().getApplicationContext(), tmpCode, "string");
        String value = "";

        // If the lookup throws NotFoundException, the value stays empty, so callers get "" instead
        // of an exception.
        try {
            value = ExtendApplication.getInstance().getString(resId);
        }catch (Resources.NotFoundException e)
        {
        }

        // Each <br> tag becomes a line break.
        return value.replace("<br>","\n");
    }

    public void setText(View v, String code) {
        String text = getString(code);

        // An empty result leaves the view's current text untouched.
        if (ObjectUtils.isEmpty(text))
            return;

        if (v instanceof TextView) {
            ((TextView) v).setText(text);
        } else if (v instanceof Button) {
            ((Button) v).setText(text);
        } else if (v instanceof CheckBox) {
            ((CheckBox) v).setText(text);
        }
    }


}
