/*
 * Scales pixel sizes designed for a 1080 by 1920 layout to the current screen, after Init has
 * stored the display width and height in static fields. GetRatioStandardCheck compares the screen
 * with a 270 by 480 reference and caches which axis is closer as REFERENCE_RATE_VALUE. The
 * GetFixRatio and GetTextSize methods then scale every value along that one axis, and
 * GetExtraWidth or GetExtraHeight report the leftover space on the other axis. Init and
 * SetdisplayHeight reset the cached axis to NONE so that the next check recomputes it. The other
 * helpers read the same stored sizes.
 */
package com.ixrotec.modulelib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class UISize {

    private static final int DEFAULT_CAL_WIDTH = 1080;
    private static final int DEFAULT_CAL_HEIGHT = 1920;
    private static final int DEFAULT_FULL_HEIGHT = 1920;

    private static final int DEFAULT_RATE_WIDTH = 270;
    private static final int DEFAULT_RATE_HEIGHT = 480;

    private static int _iDisplayWidth, _iDisplayHeight;
    private static int _iTopSystemBarHeight;

    /**
     * Cached result of GetRatioStandardCheck; NONE means it must be recomputed from the current
     * sizes.
     */
    public static REFERENCE_RATE REFERENCE_RATE_VALUE = REFERENCE_RATE.NONE;

    /**
     * Must run before any scaling call; until then both sizes are 0 and every scaled value comes
     * out 0.
     */
    public static void Init(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();

        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);

        _iDisplayWidth = metrics.widthPixels;
        _iDisplayHeight = metrics.heightPixels;

        // The stored sizes may have changed, so the cached axis is cleared.
        REFERENCE_RATE_VALUE = REFERENCE_RATE.NONE;
    }

    public static int GetDisplayWidth() { return _iDisplayWidth; }
    public static int GetdisplayHeight() { return _iDisplayHeight; }
    public static void SetdisplayHeight(int height) { _iDisplayHeight = height; REFERENCE_RATE_VALUE = REFERENCE_RATE.NONE; }

    public static int GetTopSystemBarHeight() { return _iTopSystemBarHeight; }


    /**
     * Scales a width along the chosen axis so that width and height keep their proportions; with
     * HEIGHT a width of 100 on a 2560-high screen becomes 133.
     */
    public static int GetFixRatioWidth(int iValue) {
        switch(GetRatioStandardCheck()) {
            case WIDTH : return GetVariableWidth(iValue);
            case HEIGHT : return GetVariableHeight(iValue);
            case EQUAL : return GetVariableWidth(iValue);
        }

        return 0;
    }

    public static int GetFixRatioHeight(int iValue) {
        switch(GetRatioStandardCheck()) {
            case WIDTH : return GetVariableWidth(iValue);
            case HEIGHT : return GetVariableHeight(iValue);
            case EQUAL : return GetVariableHeight(iValue);
        }

        return 0;
    }

    /**
     * The height argument is not read; only iWidth is scaled.
     */
    public static int GetFixRatioWidth(int iWidth, int iHeight) {
        return GetFixRatioWidth(iWidth);
    }

    public static int GetFixRatioHeight(int iWidth, int iHeight) {
        return GetFixRatioHeight(iHeight);
    }

    /**
     * Re-measures the display on every call, so rotation or a size change is picked up and the
     * cached axis is recomputed.
     */
    public static int GetTextSize(Context context, int iValue) {
        Init(context);
        switch(GetRatioStandardCheck()) {
            case WIDTH : return GetVariableWidth(iValue);
            case HEIGHT : return GetVariableHeight(iValue);
            case EQUAL : return GetVariableWidth(iValue);
        }

        return 0;
    }

    public static int GetVariableWidth(int iValue) {
        // The product is formed in int before the float division; for example 100 on a 1440-wide
        // screen gives 100*1440/1080 = 133.33, which rounds to 133.
        return Math.round((float) (iValue * _iDisplayWidth) / DEFAULT_CAL_WIDTH);
    }

    public static int GetVariableHeight(int iValue) {
        return Math.round((float) (iValue * _iDisplayHeight) / DEFAULT_CAL_HEIGHT);
    }

    /**
     * 높이 기준일 때, 기준 비율로 계산한 넓이와 실제 화면 넓이의 차이(남거나 부족한 크기) 중 value% 를 리턴한다.
     * 높이 기준이 아니면 0.
     * @param value 퍼센트
     * @return (display width) - (기준 비율 width) 의 value%
     */
    public static int GetExtraWidth(int value) {
        if (GetRatioStandardCheck() == REFERENCE_RATE.HEIGHT) {
            // Width the screen would have at the 270:480 shape for its height; for 1600x2560,
            // 2560/480*270 = 1440 and diff = 160, so value 50 gives 80.
            float diff = (float) _iDisplayWidth - ((float) _iDisplayHeight / (float) DEFAULT_RATE_HEIGHT * (float) DEFAULT_RATE_WIDTH);
            // Rounds up, so any fractional leftover counts as a whole pixel; a negative diff gives
            // a negative result.
            return (int) Math.ceil(diff * value / 100.0f);
        } else {
            return 0;
        }
    }

    public static int GetExtraHeight(int value) {
        // Counterpart of GetExtraWidth; for 1080x2340, 1080/270*480 = 1920, diff = 420, and value
        // 50 gives 210.
        if (GetRatioStandardCheck() == REFERENCE_RATE.WIDTH) {
            float diff = (float) _iDisplayHeight - ((float) _iDisplayWidth / (float) DEFAULT_RATE_WIDTH * (float) DEFAULT_RATE_HEIGHT);
            return (int) Math.ceil(diff * value / 100.0f);
        } else {
            return 0;
        }
    }

    // 디바이스의 해상도를 보고, 기준이 되는 사이즈(Reference Rate Size, rrs)를 찾아낸다.
    public static REFERENCE_RATE GetRatioStandardCheck() {
        if (REFERENCE_RATE_VALUE == REFERENCE_RATE.NONE) {
            float rate1 = 0, rate2 = 0;

            // Each rate is how far the screen's multiple of the reference is from 1; for
            // 1080x2340, rate1 = |4-1| = 3 and rate2 = |4.875-1| = 3.875, so WIDTH is chosen.
            rate1 = Math.abs((float) _iDisplayWidth / (float) DEFAULT_RATE_WIDTH - 1);
            rate2 = Math.abs((float) _iDisplayHeight / (float) DEFAULT_RATE_HEIGHT - 1);

            if (rate1 < rate2) REFERENCE_RATE_VALUE = REFERENCE_RATE.WIDTH;
            else if (rate1 > rate2) REFERENCE_RATE_VALUE = REFERENCE_RATE.HEIGHT;
            else REFERENCE_RATE_VALUE = REFERENCE_RATE.EQUAL;
        }

        return REFERENCE_RATE_VALUE;
    }

    public static float GetRatioOfShortDistanceBothWidthAndHeight() {
        float rate = 0, rate1 = 0, rate2 = 0;

        rate1 = Math.abs((float) _iDisplayWidth / (float) DEFAULT_RATE_WIDTH - 1);
        rate2 = Math.abs((float) _iDisplayHeight / (float) DEFAULT_RATE_HEIGHT - 1);

        // The smaller of the two distances computed the same way as in GetRatioStandardCheck.
        rate = rate1 < rate2 ? rate1 : rate2;

        return rate;
    }

    /**
     * KITKAT 미만 버전이거나, 화면 높이가 1920 이하인 경우.
     * @return True: 해당하는 경우
     * False: 해당하지 않는 경우
     */
    public static boolean IsUnderKitkat_UderDisplay(){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || UISize.GetdisplayHeight() <= 1920) return true;
        return false;
    }

    /**
     * KITKAT 보다 낮은 버전이면서,
     * 화면 높이가 1920 보다 큰 경우 true
     */
    public static boolean IsUnderKitkat_OverDisplay(){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && UISize.GetdisplayHeight() > 1920) return true;
        return false;
    }

    /**
     * 밀도값이 정수인지 소수인지 판별.
     * True : 정수
     * False : 소수점있음
     */
    public static boolean IsDirectlyProportionalToDensity(Resources res){
        return ( res.getDisplayMetrics().density % 1) == 0 ? true : false;
    }

    /**
     * 스크린의 가로, 세로의 최대공약수를 이용하여,
     * 3:4 이면 true, 나머지의 경우 false
     */
    public static boolean IsRatio(){

        // a takes the shorter side and b the longer; the Euclid loop below leaves the greatest
        // common divisor in b.
        int a = _iDisplayWidth > _iDisplayHeight ? _iDisplayHeight : _iDisplayWidth;
        int b = _iDisplayHeight > _iDisplayWidth ? _iDisplayHeight : _iDisplayWidth;

        while (true) {
            // With both sizes 0 this modulo throws ArithmeticException, so Init must have stored
            // real sizes first.
            int temp = a % b;
            if (temp == 0)
                break;
            a = b;
            b = temp;
        }

        // Width is divided first, so 1536x2048 gives 3 and 4 (gcd 512) and returns true, while a
        // landscape 2048x1536 gives 4 and 3 and returns false.
        int widthRatio = _iDisplayWidth / b;
        int heightRatio = _iDisplayHeight / b;

        return  widthRatio == 3 && heightRatio == 4 ? true : false;
    }

    /**
     * 화면 넓이 / 1080 을 반올림한 배율을 곱한 값 (배율이 0이면 그대로)
     */
    public static int GetRateWidth(int iValue) {

        int retval = 0;
        try {
            // Multiplier rounded to the nearest whole number: 1440 gives 1, 2160 gives 2, and
            // anything under 540 gives 0.
            retval = Math.round((float) _iDisplayWidth / (float) DEFAULT_CAL_WIDTH);
        } catch (Exception e) {
            /* 무시 */
        }

        // A multiplier of 0 would erase the value, so it is left unscaled.
        if (retval != 0) iValue *= retval;

        return iValue;
    }

    /**
     * 화면 높이 / 1920 을 반올림한 배율을 곱한 값 (배율이 0이면 그대로)
     */
    public static int GetRateHeight(int iValue) {

        int retval = 0;
        try {
            // Same rounding as GetRateWidth against 1920; for example 2560 gives 1.
            retval = Math.round((float) _iDisplayHeight / (float) DEFAULT_CAL_HEIGHT);
        } catch (Exception e) {
            /* 무시 */
        }

        if (retval != 0) iValue *= retval;

        return iValue;
    }

    /**
     * NONE marks the cached axis as not yet computed, EQUAL means both axes are equally close, and
     * WIDTH or HEIGHT names the closer axis.
     */
    public enum REFERENCE_RATE {NONE, EQUAL, WIDTH, HEIGHT }
}
