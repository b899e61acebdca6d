package com.tormefen.global.mykia.service.customer.Common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tormefen.global.mykia.service.customer.R;

/**
 * A single photo slot inflated from a layout that holds an image view and a delete button.
 * misHaveImage tracks whether a set image is showing, and setShowBtnDel shows the delete button
 * only while it is true. Every image setter marks the slot filled, and deleteImage puts back the
 * default camera drawable and marks it empty. setOnClickListener is overridden, so an outside
 * listener hears only taps on the image and receives this box as the view. A tap on delete clears
 * the image without telling that listener. The Uri and name are stored separately, and deleteImage
 * does not clear them.
 */
public class SmallPhotoBox extends ConstraintLayout implements View.OnClickListener{

    ImageView mImageView;
    ImageButton mBtnDel;

    int mscaleType;
    Drawable mimage;
    boolean misHaveImage;
    String mImageName;
    Uri mUriImageOriginal;

    protected static final int RSID_DEFAULT_IMG = R.drawable.accident_camera;
    /**
     * Held here because setOnClickListener is overridden to store the listener instead of
     * registering it on the layout.
     */
    View.OnClickListener mOnClickListener;


    public SmallPhotoBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setAttrs(attrs);
        initCtlrs();
    }

    public SmallPhotoBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        setAttrs(attrs);
        initCtlrs();
    }

    public SmallPhotoBox(Context context) {
        super(context);
        initCtlrs();
    }

    private void setAttrs(AttributeSet attrs){
        TypedArray typedArray=getContext().obtainStyledAttributes(attrs, R.styleable.SmallPhotoBox);
        setTypeArray(typedArray);
    }
    private void setTypeArray(TypedArray typedArray){

        typedArray.recycle();
    }

    void initCtlrs(){
        inflate(getContext(), R.layout.view_small_photo_box,this);
        // Must follow inflate, since the findViewById calls below look up children of the inflated
        // layout.
        setWillNotDraw(false);

        misHaveImage=false;

        mImageView=(ImageView)findViewById(R.id.imageView);
        mImageView.setOnClickListener(this);
        mBtnDel=(ImageButton)findViewById(R.id.btnDel);
        mBtnDel.setOnClickListener(this);

        if(mimage!=null) {
            mImageView.setImageDrawable(mimage);
            misHaveImage=true;
        }

        setShowBtnDel();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        mOnClickListener=l;
    }

    public void setImageDrawable(Drawable drawable){
        mImageView.setImageDrawable(drawable);
        misHaveImage=true;
        
        setShowBtnDel();
    }

    public void setImageResource(int resId) {
        mImageView.setImageResource(resId);
        misHaveImage=true;

        setShowBtnDel();
    }
    public void setImageBitmap(Bitmap bm) {
        mImageView.setImageBitmap(bm);
        misHaveImage=true;

        setShowBtnDel();
    }
    public void setImageUri(Uri uri) {
        // Only stores the Uri; the shown image and misHaveImage are unchanged.
        mUriImageOriginal=uri;
    }
    public Uri getImageUri(){
        return mUriImageOriginal;
    }

    public void deleteImage(){
        mImageView.setImageResource(RSID_DEFAULT_IMG);
        misHaveImage=false;

        setShowBtnDel();
    }
    public Drawable getDrawable(){
        // Returns null for an empty slot, even though the default drawable is on screen.
        if(misHaveImage==false) return null;

        return mImageView.getDrawable();
    }

    void setShowBtnDel(){
        // Uses GONE, so the hidden button takes no layout space.
        if(misHaveImage) mBtnDel.setVisibility(VISIBLE);
        else mBtnDel.setVisibility(GONE);
    }

    public void setImageName(String a_name){mImageName=a_name;}
    public String getImageName(){return mImageName;}

    public boolean haveImage(){
        return misHaveImage;
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();

        // One handler is registered on both children and tells them apart by id.
        if(id==R.id.btnDel) deleteImage();
        else if(id==R.id.imageView){
            if(mOnClickListener!=null) mOnClickListener.onClick(this);
        }
    }
}
