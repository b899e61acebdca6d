/*
 * Draws its own content: a ring chart of three percentages (good, normal, bad), with a column of
 * three coloured legend labels to its right. setValue stores the values and requests a redraw.
 * onMeasure derives the centre, radius, text sizes and legend origin from the measured size.
 * onDraw then shows a grey "No Data" disc when all three values are zero; otherwise it draws the
 * pie slices, then a white inner disc that turns the pie into a ring. The slices pass their start
 * angles through shared fields, so drawGood, drawNomal and drawBad must run in that order.
 */
package com.tormefen.global.mykia.service.customer.view.Main.DrivingDashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.tormefen.global.mykia.service.customer.R;

import java.util.Locale;

public class DrivingResultCircle extends RelativeLayout {
    /**
     * One Paint is shared by every drawing step, so each step sets the colour and text size it
     * needs before drawing.
     */
    Paint mPaint;

    Point mCenter;

    float mflineWidth;
    int mRadius;
    /**
     * The 20dp gap and 2dp line width are converted to pixels once in initCtrl; applyDimension
     * multiplies by density, so 20dp at density 3.0 is 60px.
     */
    float mf20Gap;

    /**
     * Legend box rectangles; they are rebuilt on every draw by the drawText methods.
     */
    RectF mrcgood, mrcnomal, mrcbad;
    /**
     * Points on the outer edge at the middle angle of each slice; they are recomputed each time
     * that slice is drawn.
     */
    Point mCPgood, mCPnomal, mCPbad;

    /**
     * Treated as percentages: 100 becomes a full 360-degree sweep. All three at zero selects the
     * No Data drawing.
     */
    float fbad = 0;
    float fnomal = 0;
    float fgood = 0;

    /**
     * Start angles in degrees, measured clockwise from three o'clock as Canvas arcs are. Each is
     * written by the previous slice's draw method.
     */
    float fbadSA = 0;
    float fnomalSA = 0;
    float fgoodSA = 0;

    /**
     * Pixel text sizes, set in onMeasure from dp values.
     */
    int mTextSizeNoResult;
    int mTextSizeLevel;
    int mTextSizeValue;

    /**
     * These stay 0 until onMeasure runs, and onDraw draws nothing while either one is 0.
     */
    int mWidthScreen = 0;
    int mHeightScreen = 0;

    private Context context;

    public DrivingResultCircle(Context context) {
        super(context);
        this.context = context;
        initCtrl();
    }

    public DrivingResultCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initCtrl();
    }

    public DrivingResultCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initCtrl();
    }

    void initCtrl() {
        // ViewGroup subclasses skip onDraw by default; clearing this flag makes the chart paint.
        setWillNotDraw(false);
        mPaint = new Paint();
        mCPbad = new Point();
        mCPnomal = new Point();
        mCPgood = new Point();

        mf20Gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        mflineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    /**
     * Arguments are bad, normal and good, in that order. Only the normal value is rounded up: 33.2
     * becomes 34, while a good value of 33.2 keeps its fraction in the slice and shows as 33 in
     * the legend through the int cast.
     */
    public void setValue(float f1, float f2, float f3) {
        fbad = f1;
        fnomal = (float) Math.ceil(f2);
        fgood = f3;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Super runs first so RelativeLayout still measures itself. The sizes read next are the
        // raw spec sizes, which may be upper bounds rather than exact sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidthScreen = MeasureSpec.getSize(widthMeasureSpec);
        mHeightScreen = MeasureSpec.getSize(heightMeasureSpec);

        // The centre sits a third of the way across minus a fixed 100px, and halfway down. A
        // 1080x600 view gives centre (260, 300) and radius 260.
        mCenter = new Point();
        mCenter.x = mWidthScreen / 3 - 100;
        mCenter.y = mHeightScreen / 2;

        // Radius is the smaller of the centre's x and y distances from the left and top edges,
        // keeping the circle inside the view.
        mRadius = Math.min(mCenter.x, mCenter.y);

        mTextSizeNoResult = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, this.getResources().getDisplayMetrics());
        mTextSizeValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, this.getResources().getDisplayMetrics());

        mTextSizeLevel = mTextSizeValue / 2;


        // The legend column starts 40px right of the horizontal middle and 40px above the vertical
        // middle; for 1080x600 that is (580, 260). The normal label sits at this origin, the good
        // label a third of the height higher (y 60) and the bad label a third lower (y 460).
        textXposition = mWidthScreen / 2 + 40;
        textYposition = mHeightScreen / 2 - 40;
    }

    // 범례 텍스트 영역의 시작 위치
    private int textXposition;
    /**
     * The initial 40 only lasts until onMeasure overwrites both fields.
     */
    private int textYposition = 40;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The centre and radius exist only after onMeasure, so nothing is drawn before a nonzero
        // measure.
        if (mWidthScreen > 0 && mHeightScreen > 0) {
            if (fbad == 0 && fnomal == 0 && fgood == 0) // 모두 0일경우 메세지 표출함
                drawNoResultCircle(canvas);
            else
                drawResultCircle(canvas);
        }
    }


    /**
     * Fills the whole disc grey and writes the message at its centre. The legend is still drawn,
     * and in this case it reads 0% for every category.
     */
    void drawNoResultCircle(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.GRAY);
        canvas.drawCircle(mCenter.x, mCenter.y, mRadius, mPaint);

        mPaint.setTextSize(mTextSizeNoResult);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        Rect rect = new Rect();
        String strText = "No Data";
        mPaint.getTextBounds(strText, 0, strText.length(), rect);
        mPaint.setTypeface(Typeface.create("kia_font", Typeface.NORMAL));
        // Shifting left by half the text width and down by half its height roughly centres the
        // glyphs on the disc centre, because y is the text baseline.
        canvas.drawText(strText, mCenter.x - rect.width() / 2, mCenter.y + rect.height() / 2, mPaint);

        // 범례 표출 시작
        drawTextGood(canvas);
        drawTextNomal(canvas);
        drawTextBad(canvas);

    }

    /**
     * rc is the square around the circle: centre (260, 300) with radius 260 gives (0, 40) to (520,
     * 560). All slices use it, so they share one centre.
     */
    void drawResultCircle(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        RectF rc = new RectF();
        rc.set(mCenter.x - mRadius, mCenter.y - mRadius, mCenter.x + mRadius, mCenter.y + mRadius);

        // 좋음
        drawGood(canvas, rc);
        // 보통
        drawNomal(canvas, rc);
        // 나쁨
        drawBad(canvas, rc);

        // 센터원
        drawCenterCircle(canvas);

        // 범례 표출 시작
        drawTextGood(canvas);
        drawTextNomal(canvas);
        drawTextBad(canvas);
    }

    /**
     * Starts where the good slice ended and stores its own end as the bad slice's start. With good
     * 50 and normal 30, it sweeps 108 degrees from 180 to 288.
     */
    void drawNomal(Canvas canvas, RectF rc) {
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_skyblue));
        float fnomalSweep = fnomal * 360.0f / 100.0f;     // 백분율을 각도로 변환

        fbadSA = fnomalSA + fnomalSweep;

        // The middle angle is converted to radians and projected onto the edge; Canvas y grows
        // downward, which matches the clockwise arc angles.
        float fMiddleNomal = fnomalSA + fnomalSweep / 2;
        double dRadianNomal = fMiddleNomal * Math.PI / 180;
        mCPnomal.x = mCenter.x + (int) (Math.cos(dRadianNomal) * mRadius);
        mCPnomal.y = mCenter.y + (int) (Math.sin(dRadianNomal) * mRadius);

        // Passing useCenter as true draws a wedge back to the centre instead of a bare arc, so the
        // slices together fill the pie.
        canvas.drawArc(rc, fnomalSA, fnomalSweep, true, mPaint);
    }

    /**
     * Continues from fbadSA and writes its end to fgoodSA. With good 50, normal 30 and bad 20, it
     * sweeps 72 degrees from 288 to 360.
     */
    void drawBad(Canvas canvas, RectF rc) {
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorDarkRed));
        float fbadSweep = fbad * 360.0f / 100.0f;     // 백분율을 각도로 변환

        fgoodSA = fbadSA + fbadSweep;
        float fMiddleBad = fbadSA + fbadSweep / 2;
        double dRadianBad = fMiddleBad * Math.PI / 180;
        mCPbad.x = mCenter.x + (int) (Math.cos(dRadianBad) * mRadius);
        mCPbad.y = mCenter.y + (int) (Math.sin(dRadianBad) * mRadius);

        canvas.drawArc(rc, fbadSA, fbadSweep, true, mPaint);
    }

    /**
     * The arc starts at angle 0 on every draw, and its sweep is handed on as the normal slice's
     * start angle.
     */
    void drawGood(Canvas canvas, RectF rc) {
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_green));
        float fgoodSweep = fgood * 360.0f / 100.0f;     // 백분율을 각도로 변환

        fnomalSA = fgoodSweep;
        float fMiddleGood = fgoodSA + fgoodSweep / 2;
        double dRadianGood = fMiddleGood * Math.PI / 180;
        mCPgood.x = mCenter.x + (int) (Math.cos(dRadianGood) * mRadius);
        mCPgood.y = mCenter.y + (int) (Math.sin(dRadianGood) * mRadius);

        canvas.drawArc(rc, 0, fgoodSweep, true, mPaint);
    }

    /**
     * Covers the middle with a white disc of radius R/1.2, which leaves a ring R/6 thick. With R =
     * 260 the disc radius is about 216.7 and the ring about 43.3px.
     */
    void drawCenterCircle(Canvas canvas) {
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(mCenter.x, mCenter.y, (float) ((double) mRadius / 1.2), mPaint);
    }

    /**
     * Legend entry for the good value: a white box sized from the text bounds and a padding of
     * R/20, with the percentage written inside in the slice colour. The int cast truncates, so
     * 49.9 shows as 49.
     */
    void drawTextGood(Canvas canvas) {
        String textStr = String.format(Locale.US, "Good %d%%", (int) fgood);
        Point curPostion = new Point(0, textYposition - (mHeightScreen / 3));

        Rect rectCircle = new Rect();
        Rect rectText = new Rect();
        Rect rectLevel = new Rect();

        mPaint.setTextSize(mTextSizeValue);
        mPaint.getTextBounds(textStr, 0, textStr.length(), rectText);
        mPaint.setTypeface(Typeface.create("kia_font", Typeface.NORMAL));

        // Padding scales with the radius: R = 260 gives 13px.
        int padding = (mRadius / 20);

        // The box width is the text width plus three paddings; 100px-wide text with padding 13
        // gives a 139px box.
        float dwidth = rectText.width() + (padding * 3) + rectLevel.width();
        float dxPadding = (padding * 2) + rectCircle.width();
        dwidth = dwidth < dxPadding ? dxPadding : dwidth;
        // The height is three paddings plus the text height, for example 39 + 30 = 69px for
        // 30px-tall text.
        float dheight = (padding * 3) + rectCircle.height() + rectText.height();

        curPostion.x = textXposition;
        mrcgood = new RectF();
        mrcgood.left = curPostion.x;
        mrcgood.top = curPostion.y;
        mrcgood.right = mrcgood.left + dwidth;
        mrcgood.bottom = mrcgood.top + dheight;

        // The white background is drawn first so the coloured text lands on top of it.
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(mrcgood, mPaint);

        Point ptCircle = new Point();
        Point ptText = new Point();
        Point ptLevel = new Point();

        ptCircle.x = curPostion.x + padding;
        ptCircle.y = curPostion.y + padding + rectCircle.height();

        // ptText.y is a baseline two paddings plus the text height below the box top, which leaves
        // one padding under it inside the box.
        ptText.x = curPostion.x + padding;
        ptText.y = ptCircle.y + rectText.height() + padding;

        ptLevel.x = ptText.x + rectText.width() + padding;
        ptLevel.y = ptText.y;

        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_green));

        mPaint.setTextSize(mTextSizeValue);
        canvas.drawText(textStr, ptText.x, ptText.y, mPaint);
    }

    /**
     * Same layout as drawTextGood, anchored at the legend origin itself and drawn in the normal
     * slice colour.
     */
    void drawTextNomal(Canvas canvas) {
        String textStr = String.format(Locale.US, "Normal %d%%", (int) fnomal);
        Point curPostion = new Point(0, textYposition);

        Rect rectCircle = new Rect();
        Rect rectText = new Rect();
        Rect rectLevel = new Rect();

        mPaint.setTextSize(mTextSizeValue);
        mPaint.getTextBounds(textStr, 0, textStr.length(), rectText);
        mPaint.setTypeface(Typeface.create("kia_font", Typeface.NORMAL));

        int padding = (mRadius / 20);

        float dwidth = rectText.width() + (padding * 3) + rectLevel.width();
        float dxPadding = (padding * 2) + rectCircle.width();
        dwidth = dwidth < dxPadding ? dxPadding : dwidth;
        float dheight = (padding * 3) + rectCircle.height() + rectText.height();

        curPostion.x = textXposition;
        mrcnomal = new RectF();
        mrcnomal.left = curPostion.x;
        mrcnomal.top = curPostion.y;
        mrcnomal.right = mrcnomal.left + dwidth;
        mrcnomal.bottom = mrcnomal.top + dheight;

        mPaint.setColor(Color.WHITE);
        canvas.drawRect(mrcnomal, mPaint);

        Point ptCircle = new Point();
        Point ptText = new Point();
        Point ptLevel = new Point();

        ptCircle.x = curPostion.x + padding;
        ptCircle.y = curPostion.y + padding + rectCircle.height();

        ptText.x = curPostion.x + padding;
        ptText.y = ptCircle.y + rectText.height() + padding;

        ptLevel.x = ptText.x + rectText.width() + padding;
        ptLevel.y = ptText.y;

        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_skyblue));
        mPaint.setTextSize(mTextSizeValue);
        canvas.drawText(textStr, ptText.x, ptText.y, mPaint);
    }

    /**
     * Same layout again, a third of the view height below the normal entry, labelled with the bad
     * value in its slice colour.
     */
    void drawTextBad(Canvas canvas) {
        String textStr = String.format(Locale.US, "Cheer Up %d%%", (int) fbad);
        Point curPostion = new Point(0, textYposition + (mHeightScreen / 3));

        Rect rectCircle = new Rect();
        Rect rectText = new Rect();
        Rect rectLevel = new Rect();

        mPaint.setTextSize(mTextSizeValue);
        mPaint.getTextBounds(textStr, 0, textStr.length(), rectText);
        mPaint.setTypeface(Typeface.create("kia_font", Typeface.NORMAL));

        int padding = (mRadius / 20);

        float dwidth = rectText.width() + (padding * 3) + rectLevel.width();
        float dxPadding = (padding * 2) + rectCircle.width();
        dwidth = dwidth < dxPadding ? dxPadding : dwidth;

        float dheight = (padding * 3) + rectCircle.height() + rectText.height();

        curPostion.x = textXposition;
        mrcbad = new RectF();
        mrcbad.left = curPostion.x;
        mrcbad.top = curPostion.y;
        mrcbad.right = mrcbad.left + dwidth;
        mrcbad.bottom = mrcbad.top + dheight;

        mPaint.setColor(Color.WHITE);
        canvas.drawRect(mrcbad, mPaint);

        Point ptCircle = new Point();
        Point ptText = new Point();
        Point ptLevel = new Point();

        ptCircle.x = curPostion.x + padding;
        ptCircle.y = curPostion.y + padding + rectCircle.height();
        ptText.x = curPostion.x + padding;
        ptText.y = ptCircle.y + rectText.height() + padding;

        ptLevel.x = ptText.x + rectText.width() + padding;
        ptLevel.y = ptText.y;

        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorDarkRed));
        mPaint.setTextSize(mTextSizeValue);
        canvas.drawText(textStr, ptText.x, ptText.y, mPaint);
    }

}
