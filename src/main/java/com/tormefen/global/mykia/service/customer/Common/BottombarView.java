/*
 * Implements a footer bar whose door button slides a menu panel open and closed by changing the
 * panel's top margin: 0 is open, TOP_MARGIN dp is closed. mOpened tracks the state and
 * mAnimationing blocks a second toggle while a 300 ms animation runs; setOpened, setOpenMenu and
 * setCloseMenu jump to a state without animating. Menu items start activities through the activity
 * passed to setParentActivity, which must be set before they are tapped, then close the panel.
 * Constructors read the initial state before inflating, and the first layout pass forces the
 * closed position.
 */
package com.tormefen.global.mykia.service.customer.Common;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tormefen.global.mykia.service.customer.Base.BaseNavigationActivity;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.view.Etc.FAQActivity;
import com.tormefen.global.mykia.service.customer.view.Etc.FamilyLikeCareActivity;
import com.tormefen.global.mykia.service.customer.view.Etc.MapActivity;
import com.tormefen.global.mykia.service.customer.view.push.MessageBoxActivity;

public class BottombarView extends ConstraintLayout implements View.OnClickListener {

    /**
     * Serves as the Context and launcher for every activity started in onClick; it stays null
     * until setParentActivity is called.
     */
    BaseNavigationActivity mParentActivity;

    LinearLayout mlayoutMenu;
    ImageButton mbtnDoor;
    LinearLayout mbtnHome, mbtnPushMessage, mbtnMap, mbtnKiaPromiseToCare, mbtnFAQ;
    TextView mtvHome, mtvPushMessage, mtvMap, mtvKiaPromiseToCare, mtvFAQ;

    private ImageView ivYoutube, ivFacebook, ivInstagram, ivTwiter;

    /**
     * Target state of the panel; during an animation it already holds the state being animated
     * toward.
     */
    boolean mOpened;
    /**
     * True from the start of a toggle animation until the animator's end or cancel listener clears
     * it.
     */
    boolean mAnimationing;
    /**
     * Set by the first onLayout, so the forced close there happens only once per view instance.
     */
    boolean misfirst;
    /**
     * Sizes in dp; TOP_MARGIN is converted to pixels at each use, for example 424 px on a screen
     * of density 2.0.
     */
    static final int TOP_MARGIN = 212, HEIGHT_MENU_CLOSE = 54, HEIGHT_MENU_OPEN = 266;

    /**
     * With no attributes, mOpened keeps its default false, so initCtrls applies the closed
     * position.
     */
    public BottombarView(@NonNull Context context) {
        super(context);
        initCtrls();
    }

    /**
     * Attributes are read before initCtrls because initCtrls picks the open or closed layout from
     * mOpened.
     */
    public BottombarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setAttrs(attrs);
        initCtrls();
    }

    /**
     * As above, but the default style attribute is also passed when resolving the styled values.
     */
    public BottombarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttrs(attrs, defStyleAttr);
        initCtrls();
    }

    private void setAttrs(@Nullable AttributeSet attrs) {
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.BottombarView);
        setTypeArray(arr);
    }

    private void setAttrs(@Nullable AttributeSet attrs, int defStyleAttr) {

        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.BottombarView, defStyleAttr, 0);
        setTypeArray(arr);
    }

    private void setTypeArray(TypedArray arr) {
        // first attribute of the styleable holds the initial opened state
        mOpened = arr.getBoolean(0, false);
        // A TypedArray must be recycled after reading and cannot be used afterwards.
        arr.recycle();
    }

    void initCtrls() {
        // Inflating with this as root attaches the layout's children directly to this view, so the
        // findViewById calls below search them.
        inflate(getContext(), R.layout.view_bottom_bar, this);

        mlayoutMenu = findViewById(R.id.layoutMenu);
        mbtnDoor = (ImageButton) findViewById(R.id.btnDoor);
        mbtnDoor.setOnClickListener(this);

        mbtnHome = findViewById(R.id.btnHome);
        mbtnHome.setOnClickListener(this);
        mtvHome = (TextView) findViewById(R.id.tvHome);

        mbtnPushMessage = findViewById(R.id.btnPushMessage);
        mbtnPushMessage.setOnClickListener(this);
        mtvPushMessage = (TextView) findViewById(R.id.tvPushMessage);

        mbtnMap = findViewById(R.id.btnMap);
        mbtnMap.setOnClickListener(this);
        mtvMap = (TextView) findViewById(R.id.tvMap);

        mbtnKiaPromiseToCare = findViewById(R.id.btnKiaPomiseToCare);
        mbtnKiaPromiseToCare.setOnClickListener(this);
        mtvKiaPromiseToCare = (TextView) findViewById(R.id.tvKiaPromiseToCare);

        mbtnFAQ = findViewById(R.id.btnFAQ);
        mbtnFAQ.setOnClickListener(this);
        mtvFAQ = (TextView) findViewById(R.id.tvFAQ);

        ivYoutube = findViewById(R.id.ivYoutube);
        ivYoutube.setOnClickListener(this);
        ivFacebook = findViewById(R.id.ivFacebook);
        ivFacebook.setOnClickListener(this);
        ivInstagram = findViewById(R.id.ivInstagram);
        ivInstagram.setOnClickListener(this);
        ivTwiter = findViewById(R.id.ivTwiter);
        ivTwiter.setOnClickListener(this);

        // Applies the initial state without animation; both branches also set the door icon to
        // match.
        if (mOpened) {
            setOpenMenu();
        } else {
            setCloseMenu();
        }

        // Label text comes from KSALanguagePack by key and is set only once, during construction.
        mtvHome.setText(KSALanguagePack.getString("mnu.naviHome"));
        mtvPushMessage.setText(KSALanguagePack.getString("mnu.menuPushMessage"));
        mtvMap.setText(KSALanguagePack.getString("itm.mapBase"));
        mtvFAQ.setText(KSALanguagePack.getString("m.mnu.faq"));


    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // On the first layout pass the panel is put in the closed position even when the attribute
        // asked for open; setCloseMenu changes only the margin and icon, so mOpened keeps its
        // earlier value.
        if (!misfirst) {
            misfirst = true;
            setCloseMenu();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDoor:
                // The door toggles with animation; taps while an animation runs are ignored inside
                // setOpendAnimation.
                setOpendAnimation();
                break;
            case R.id.btnHome: {
                BaseNavigationActivity.GotoMainHome();
                setOpened(false);
                break;
            }
            case R.id.btnPushMessage: {
                Intent intent = new Intent(mParentActivity, MessageBoxActivity.class);
                // FLAG_ACTIVITY_SINGLE_TOP reuses the target activity when it is already on top of
                // the task instead of stacking another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mParentActivity.startActivity(intent);
                // After launching, the panel snaps closed without animation; setOpened returns
                // early if it is already closed.
                setOpened(false);
                break;
            }
            case R.id.btnMap: {
                Intent intent = new Intent(mParentActivity, MapActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mParentActivity.startActivity(intent);
                setOpened(false);
                break;
            }
            case R.id.btnKiaPomiseToCare: {
                Intent intent = new Intent(mParentActivity, FamilyLikeCareActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mParentActivity.startActivity(intent);
                setOpened(false);
                break;
            }
            case R.id.btnFAQ: {
                Intent intent = new Intent(mParentActivity, FAQActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mParentActivity.startActivity(intent);
                setOpened(false);
                break;
            }

            // The four social icons open an external page through an ACTION_VIEW intent and leave
            // the panel state unchanged.
            case R.id.ivYoutube:

                Intent intent_youtube = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/example-channel"));
                mParentActivity.startActivity(intent_youtube);

                break;
            case R.id.ivFacebook:

                Intent intent_faceboos = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example-brand/"));
                mParentActivity.startActivity(intent_faceboos);

                break;
            case R.id.ivInstagram:

                Intent intent_insta = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/example-brand/"));
                mParentActivity.startActivity(intent_insta);

                break;
            case R.id.ivTwiter:

                Intent intent_twite = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://twitter.com/example-brand"));
                mParentActivity.startActivity(intent_twite);
                break;
        }

    }

    public void setParentActivity(BaseNavigationActivity parentActivity) {
        mParentActivity = parentActivity;
    }

    /**
     * Reports the target state, which during an animation is already the new one because
     * setOpendAnimation flips mOpened first.
     */
    public boolean opened() {
        return mOpened;
    }

    /**
     * Flips mOpened before the animation starts and switches the icon at once; mAnimationing stays
     * true until the animator's end or cancel callback, so taps in the 300 ms window are dropped.
     */
    void setOpendAnimation() {

        if (mAnimationing) {
            return;
        }
        mAnimationing = true;
        mOpened = !mOpened;
        if (mOpened) {
            setOpenMenuAnimation();
            mbtnDoor.setImageResource(R.drawable.footer_btn_on);
        } else {
            setCloseMenuAnimation();
            mbtnDoor.setImageResource(R.drawable.footer_btn_off);
        }
    }

    /**
     * Jumps straight to the requested state; a call with the current state does nothing, and it
     * neither checks nor sets mAnimationing.
     */
    public void setOpened(boolean open) {
        if (mOpened == open) {
            return;
        }
        if (open) {
            setOpenMenu();
        } else {
            setCloseMenu();
        }

        mOpened = open;

    }

    /**
     * The margin is converted from dp on each call, so the closed offset scales with screen
     * density; density 3.0 gives 212 × 3 = 636 px.
     */
    void setCloseMenu() {
        ConstraintLayout.LayoutParams layoutParams = (LayoutParams) mlayoutMenu.getLayoutParams();
        layoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TOP_MARGIN, getResources().getDisplayMetrics());
        mlayoutMenu.setLayoutParams(layoutParams);
        mbtnDoor.setImageResource(R.drawable.footer_btn_off);
    }

    /**
     * A zero top margin places the panel at its open position.
     */
    void setOpenMenu() {
        ConstraintLayout.LayoutParams layoutParams = (LayoutParams) mlayoutMenu.getLayoutParams();
        layoutParams.topMargin = 0;
        mlayoutMenu.setLayoutParams(layoutParams);
        mbtnDoor.setImageResource(R.drawable.footer_btn_on);
    }

    /**
     * Hiding uses GONE so the panel takes no layout space; neither mOpened nor the margin changes.
     */
    public void setVisiableMenu(boolean isVisiable) {
        if (isVisiable) {
            mlayoutMenu.setVisibility(VISIBLE);
        } else {
            mlayoutMenu.setVisibility(GONE);
        }
    }

    /**
     * Animates the top margin from 0 up to TOP_MARGIN in pixels over 300 ms; each frame writes
     * into the panel's own LayoutParams and calls requestLayout, which is what makes the new
     * margin take effect.
     */
    void setCloseMenuAnimation() {

        LinearLayout layoutMenu = findViewById(R.id.layoutMenu);
        final ConstraintLayout.LayoutParams layoutParams = (LayoutParams) layoutMenu.getLayoutParams();
        final ValueAnimator animator = ValueAnimator.ofInt(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TOP_MARGIN, getResources().getDisplayMetrics()));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                layoutParams.topMargin = (Integer) animation.getAnimatedValue();
                layoutMenu.requestLayout();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the flag here lets the door button toggle again; cancel clears it too,
                // so an interrupted animation does not leave the bar locked.
                mAnimationing = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mAnimationing = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(300);
        animator.start();

    }

    /**
     * Mirror of setCloseMenuAnimation: the margin runs from TOP_MARGIN pixels down to 0 over the
     * same 300 ms.
     */
    void setOpenMenuAnimation() {

        LinearLayout layoutMenu = findViewById(R.id.layoutMenu);
        final ConstraintLayout.LayoutParams layoutParams = (LayoutParams) layoutMenu.getLayoutParams();
        final ValueAnimator animator = ValueAnimator.ofInt((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TOP_MARGIN, getResources().getDisplayMetrics()), 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // The LayoutParams instance read above is changed in place each frame, so only
                // requestLayout is needed, not setLayoutParams.
                layoutParams.topMargin = (Integer) animation.getAnimatedValue();
                layoutMenu.requestLayout();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimationing = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mAnimationing = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(300);
        animator.start();

    }
}
