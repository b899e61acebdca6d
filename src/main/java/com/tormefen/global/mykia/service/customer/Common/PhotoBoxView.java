package com.tormefen.global.mykia.service.customer.Common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tormefen.global.mykia.service.customer.Common.utils.ImageUtils;
import com.tormefen.global.mykia.service.customer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A ConstraintLayout that builds a horizontal chain of boxCount placeholder boxes, each with a
 * hidden remove button pinned to its top-right corner. After inflation, children 0..boxCount-1 are
 * the boxes and children boxCount..2*boxCount-1 are their remove buttons, so box i's button is
 * child i+boxCount. Photos set from a File or loaded by URL are recorded in photoUrlMap by box
 * index, and the file-list queries read from that map. Taps on a box and removals are reported
 * through OnPhotoBoxListener. Child views exist only after onFinishInflate, so the photo setters
 * and queries need inflation to have finished.
 */
public class PhotoBoxView extends ConstraintLayout {
    private float startMargin;
    private float endMargin;
    private int placeHolderId;
    private int boxCount;
    private OnPhotoBoxListener onPhotoBoxListener;
    /**
     * Maps box index to a path or URL. Insertion order is kept, and re-putting an existing key
     * keeps its first position, so file lists come out in the order photos were first added, not
     * in box order.
     */
    private LinkedHashMap<Integer, String> photoUrlMap;

    public PhotoBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttrs(attrs);
    }

    public PhotoBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttrs(attrs);
    }

    /**
     * Reads no attributes, so boxCount stays 0 and onFinishInflate adds no boxes.
     */
    public PhotoBoxView(Context context) {
        super(context);
    }

    private void setAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PhotoBoxView);
        setTypeArray(typedArray);
    }


    private void setTypeArray(TypedArray typeArray) {
        // Defaults are five boxes, the camera drawable as placeholder and zero margins.
        placeHolderId = typeArray.getResourceId(2, R.drawable.accident_camera);
        boxCount = typeArray.getInteger(0, 5);
        startMargin = typeArray.getDimension(3, 0);
        endMargin = typeArray.getDimension(1, 0);
        // The argument is only an initial capacity; the map has no size limit.
        this.photoUrlMap = new LinkedHashMap<>(boxCount);
        typeArray.recycle();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initialize();
    }

    private void initialize() {
        addPlaceHolderView();
    }

    private void addPlaceHolderView() {
        // Adds every box before any layout params are set, so the second loop can look up each
        // neighbour's id with getChildAt.
        for (int i = 0; i < boxCount; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setId(View.generateViewId());
            imageView.setBackgroundResource(placeHolderId);
            addView(imageView);
            addOnClickListener(i);
        }

        for (int i = 0; i < boxCount; i++) {
            LayoutParams params = createDefaultLayoutParams();

            // The first box chains to a following box, so this layout expects at least two boxes.
            if (i == 0) {
                params.startToStart = LayoutParams.PARENT_ID;
                params.endToStart = getChildAt(i + 1).getId();
                params.leftMargin = (int) startMargin;
            } else if (i == boxCount - 1) {
                params.startToEnd = getChildAt(i - 1).getId();
                params.endToEnd = LayoutParams.PARENT_ID;
                params.rightMargin = (int) endMargin;
            } else {
                // Middle boxes link both ways; with the spread-inside style and equal weights, the
                // boxes spread across the width with the outer ones at the edges.
                params.startToEnd = getChildAt(i - 1).getId();
                params.endToStart = getChildAt(i + 1).getId();
            }

            View childView = getChildAt(i);
            childView.setLayoutParams(params);
            // Remove buttons are appended after all the boxes, one per iteration, which puts box
            // i's button at child boxCount+i.
            addRemoveButton(i, childView);
        }
    }

    private void addOnClickListener(int i) {
        getChildAt(i).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPhotoBoxListener != null) {
                    onPhotoBoxListener.onClickOnPhotoBox(i);
                }
            }
        });
    }

    private void addRemoveButton(int i, View childView) {
        ImageView removeButton = new ImageView(getContext());
        removeButton.setBackgroundResource(R.drawable.input_btn_x);

        int id = childView.getId();
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Constraining both start and end to the box's end centres the button on the box's right
        // edge, and the top/bottom pair centres it on the box's top edge.
        params.startToEnd = id;
        params.endToEnd = id;
        params.bottomToTop = id;
        params.topToTop = id;
        removeButton.setVisibility(View.INVISIBLE);
        removeButton.setLayoutParams(params);

        removeButton.setOnClickListener(v -> {
            // 사진 제거
            ImageView target = (ImageView) getChildAt(i);
            ImageUtils.setImage(getContext(), target, R.drawable.accident_camera);
            v.setVisibility(INVISIBLE);

            // Returns null if the box had no recorded photo, and the listener then receives null.
            String remove = photoUrlMap.remove(i);
            // 콜백
            if (onPhotoBoxListener != null) {
                onPhotoBoxListener.onRemoveOnPhotoBox(i, remove);
            }
        });

        addView(removeButton);
    }

    private LayoutParams createDefaultLayoutParams() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.horizontalChainStyle = LayoutParams.CHAIN_SPREAD_INSIDE;
        params.horizontalWeight = 1;
        params.bottomToBottom = LayoutParams.PARENT_ID;

        return params;
    }

    public void setOnPhotoBoxListener(OnPhotoBoxListener onPhotoBoxListener) {
        this.onPhotoBoxListener = onPhotoBoxListener;
    }

    /**
     * Only shows the bitmap. It records nothing in photoUrlMap and leaves the remove button
     * hidden, so the list queries and isEmpty do not count this image.
     */
    public void setPhoto(int index, Bitmap img) {
        ImageView target = (ImageView) getChildAt(index);
        target.setImageBitmap(img);
    }

    public void setPhoto(int index, File photo) {
        ImageView target = (ImageView) getChildAt(index);
        BitmapFactory.Options options = new BitmapFactory.Options();

        // Decodes at full size with default options; decodeFile returns null if the file can't be
        // decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(photo.getAbsolutePath(), options);
        ImageUtils.setImage(getContext(), target, bitmap);
        photoUrlMap.put(index, photo.getAbsolutePath());
        setRemoveButtonVisibility(index + boxCount, VISIBLE);
    }

    public void loadPhoto(int index, String url) {
        loadPhoto(index, url, true);
    }

    /**
     * Records the URL even when it is remote, but getPhotoFileList later keeps only entries that
     * exist as local files.
     */
    public void loadPhoto(int index, String url, boolean isShowRemoveButton) {
        ImageView target = (ImageView) getChildAt(index);
        ImageUtils.setImage(getContext(), target, url);
        if (isShowRemoveButton) {
            setRemoveButtonVisibility(boxCount + index, VISIBLE);
        } else {
            setRemoveButtonVisibility(boxCount + index, INVISIBLE);
        }
        photoUrlMap.put(index, url);
    }

    private void setRemoveButtonVisibility(int index, int visibility) {
        ImageView removeButton = (ImageView) getChildAt(index);
        // getChildAt returns null for an index outside the children, so an out-of-range index is
        // ignored.
        if (removeButton != null) {
            removeButton.setVisibility(visibility);
        }
    }

    public String getPhotoUrl(int index) {
        return photoUrlMap.get(index);
    }

    public List<File> getPhotoFileList() {
        List<File> photoList = new ArrayList<>();
        List<String> urlList = new ArrayList<>(photoUrlMap.values());

        for (String photoUrl : urlList) {
            File file = new File(photoUrl);
            // Skips entries that are not existing local files, such as remote URLs or deleted
            // files.
            if (file.exists()) {
                photoList.add(file);
            }
        }

        return photoList;
    }

    public List<String> getPhotoFileNameList() {
        List<String> fileNameList = new ArrayList<>();
        List<File> photoFileList = getPhotoFileList();

        for (File photo : photoFileList) {
            fileNameList.add(photo.getName());
        }

        return fileNameList;
    }

    public List<String> getPhotoFilePathList() {
        List<String> filePathList = new ArrayList<>();
        List<File> photoFileList = getPhotoFileList();

        for (File photo : photoFileList) {
            filePathList.add(photo.getAbsolutePath());
        }

        return filePathList;
    }

    public boolean isContains(String fileName) {
        List<File> photoFileList = getPhotoFileList();

        for (File photo : photoFileList) {
            // Matches by prefix, so "IMG_1" also matches "IMG_12.jpg".
            if (photo.getName().startsWith(fileName)) {
                return true;
            }
        }

        return false;
    }

    public boolean isShowRemoveButton(int index) {
        // Expects a valid box index; otherwise getChildAt returns null.
        ImageView removeButton = (ImageView) getChildAt(index + boxCount);
        return removeButton.getVisibility() == VISIBLE;
    }

    public boolean isEmpty() {
        // Counts only existing local files, so boxes filled only by remote URL or by bitmap still
        // count as empty.
        return getPhotoFileList().size() == 0;
    }

    public interface OnPhotoBoxListener {
        void onClickOnPhotoBox(int index);

        void onRemoveOnPhotoBox(int index, String removed);
    }
}
