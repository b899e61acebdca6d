/*
 * Builds Typeface objects from font files in the app's assets and applies one of them to every
 * TextView under a view. Every call reads the asset again; nothing is cached.
 */
package com.ixrotec.modulelib.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class UserFont {

	/**
	 * asset 폰트 파일로 Typeface 를 만들어 주는 함수들
	 */
	
	public static Typeface headRegular(Context context) {
		return Typeface.createFromAsset(context.getAssets(), "HYUNDAISANSHEADOFFICE-REGULAR.TTF");
	}
	public static Typeface headLight(Context context) {
		return Typeface.createFromAsset(context.getAssets(), "HYUNDAISANSHEADOFFICE-LIGHT.TTF");
	}
	public static Typeface headMedium(Context context) {
		return Typeface.createFromAsset(context.getAssets(), "HYUNDAISANSHEADOFFICE-MEDIUM.TTF");
	}
	public static Typeface textRegular(Context context) {
		return Typeface.createFromAsset(context.getAssets(), "HYUNDAISANSTEXTOFFICE-REGULAR.TTF");
	}
	public static Typeface textMedium(Context context) {
		return Typeface.createFromAsset(context.getAssets(), "HYUNDAISANSTEXTOFFICE-MEDIUM.TTF");
	}
	public static Typeface HeadFont(Context context) {
		return Typeface.createFromAsset(context.getAssets(), "GenesisSansHead-Light.otf");
	}
	public static Typeface TextFont(Context context){
		return Typeface.createFromAsset(context.getAssets(), "GenesisSansTextOffice-Regular.ttf");
	}
	/**
	 * Walks the tree depth first; the root view itself is never restyled, only its descendants.
	 */
	public static void setGlobalFont(View view, Context context)
	{
		// Created again on every recursive call, once per visited view.
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "GenesisSansHead-Light.otf");
		
		if(view != null)
		{
			if (view instanceof ViewGroup)
			{
				int vgCnt = ((ViewGroup) view).getChildCount();
				for (int i = 0; i < vgCnt; i++)
				{
					View v = ((ViewGroup) view).getChildAt(i);
					// Subclasses of TextView, such as buttons and edit fields, also get the
					// typeface.
					if (v instanceof TextView)
					{
						((TextView) v).setTypeface(typeface);
					}
					// Runs for every child so that nested layouts are reached; views that are not
					// ViewGroups simply end the recursion.
					setGlobalFont(v, context);
				}
			}
		}
		else
		{
			Log.e("setGlobalFont", "This is null  " );
		}
	}
	
}
