/*
 * Decodes image files, turns them upright using their EXIF orientation, shrinks them and writes
 * them back, and loads images into ImageViews through Glide. resize and fixPhotoRotation both
 * decode a file, pass the bitmap through rotate (which uses getDegreeFromExifOrientation), and
 * write the result as JPEG on API 24 and later or as PNG before that. resize compresses inline and
 * fixPhotoRotation uses bitmapToFile. The setImage family builds one Glide request per call, tied
 * to the given context. createImageFile makes an empty, uniquely named file for a new photo.
 */
package com.tormefen.global.mykia.service.customer.Common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.tormefen.global.mykia.service.customer.Common.ExtendApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtils {
    private static final String TAG = ImageUtils.class.getSimpleName();

    /**
     * Private so the class is used only through its static helpers.
     */
    private ImageUtils() {
    }

    /**
     * Returns the stored width after decoding the whole file, with no EXIF rotation applied, so a
     * photo stored sideways reports its unrotated width; if decoding fails, decodeFile returns
     * null and getWidth throws NullPointerException.
     */
    public static int getBitmapWidth(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inPurgeable and inDither only change decoding on older Android releases; newer ones
        // ignore them.
        options.inPurgeable = true;
        options.inDither = true;


        Bitmap photo = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return photo.getWidth();
    }

    /**
     * Scales the image so its longer side equals longLenght, keeping the aspect ratio, and writes
     * it to output; an image already within the limit leaves output unwritten.
     */
    public static void resize(File file, File output, int longLenght, boolean squar) {

        Bitmap photo = null;
        Bitmap bitmap = null;

        try {
            // setup BitmapFactory options
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            options.inDither = true;

            photo = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

            // Rotation happens before measuring so width and height describe the upright image; a
            // 4000x3000 photo tagged 90 becomes 3000x4000, and height is then the long side.
            int exifDegree = getDegreeFromExifOrientation(file);
            Log.d(TAG, "exifDegree : " + exifDegree);
            photo = rotate(photo, exifDegree);


            // Reached with null when decoding failed, because rotate passes a null bitmap straight
            // through.
            if (photo == null) {
                Log.e(TAG, "파일 에러");
                return;
            }

            // resize the bitmap to desired thumbnail size
            int width = photo.getWidth();
            int height = photo.getHeight();

            float thumbnailSize = longLenght;
            float widthTemp = width;
            float heightTemp = height;
            float newWidth;
            float newHeight;


            // A square image takes the else branch and is measured by its height.
            if(width > height) {
                if(width <= longLenght) { // 원본이 썸네일 사이즈 이하이면 변환하지 않음
                    // Returning here still runs the finally block, so photo is recycled and output
                    // is not created.
                    return;
                }
                newWidth = thumbnailSize;
                // Keeps the aspect ratio: 4000x3000 with longLenght 1280 gives 1280 by
                // 1280/(4000/3000) = 960.
                newHeight = newWidth / (widthTemp / heightTemp);
            } else {

                if(height <= longLenght) { // 원본이 썸네일 사이즈 이하이면 변환하지 않음
                    return;
                }
                newHeight = thumbnailSize;
                newWidth = newHeight / (heightTemp / widthTemp);
            }

            Matrix matrix = new Matrix();
            // For that example, both factors are 1280/4000 = 960/3000 = 0.32, so the scale is
            // uniform.
            matrix.postScale(newWidth / widthTemp, newHeight / heightTemp);

            // The matrix makes this a scaled copy of the full source; filter true smooths the
            // downscale.
            bitmap = Bitmap.createBitmap(photo, 0, 0, (int)widthTemp, (int)heightTemp, matrix, true);

            // The quality value 80 applies to JPEG; PNG is lossless and ignores it.
            bitmap.compress(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N?Bitmap.CompressFormat.JPEG:Bitmap.CompressFormat.PNG, 80, new FileOutputStream(output));

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Both bitmaps are recycled only after compress has written the pixels, and this also
            // runs on every early return.
            if (photo != null)
                photo.recycle();
            if (bitmap != null)
                bitmap.recycle();
        }
    }

    /**
     * Exif 정보로 사진의 회전 각도를 구함
     *
     * @param file
     * @return
     */
    public static int getDegreeFromExifOrientation(File file) {
        try {
            ExifInterface exifInterface = new ExifInterface(file.getAbsolutePath());

            // A file with no orientation tag is treated as ORIENTATION_NORMAL and yields 0.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the orientation values 6, 3 and 8 map to a rotation; any other value, or an
            // IOException while reading, gives 0.
            if (orientation == 6)
                return 90;
            else if (orientation == 3)
                return 180;
            else if (orientation == 8)
                return 270;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Bitmap 회전
     *
     * @param bitmap
     * @param degree
     * @return
     */
    public static Bitmap rotate(Bitmap bitmap, int degree) {
        // A zero degree or a null bitmap returns the input unchanged.
        if ((degree != 0) && (bitmap != null)) {
            Matrix m = new Matrix();
            // The rotation turns about the centre; createBitmap sizes the result to the rotated
            // bounds, so 90 or 270 swaps width and height.
            m.setRotate(degree, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
            try {
                Bitmap b2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                // createBitmap can hand back the source itself, and recycling it then would leave
                // the caller holding a recycled bitmap.
                if (bitmap != b2) {
                    bitmap.recycle();
                    bitmap = b2;
                }
            } catch (OutOfMemoryError e) {
            }
        }

        return bitmap;
    }

    /**
     * Overwrites file in place with upright pixels, and only when its EXIF tag asks for a
     * rotation.
     */
    public static void fixPhotoRotation(File file) {
        int exifDegree = getDegreeFromExifOrientation(file);
        Log.d(TAG, "fix Rotation : " + exifDegree);

        // Checked before decoding, so files that need no rotation are never decoded or rewritten.
        if (exifDegree == 0)
            return;

        // setup BitmapFactory options
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inDither = true;
        Bitmap photo = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        Bitmap rotatePhoto = rotate(photo, exifDegree);
        // The same object coming back means rotation failed, and a null means decoding failed; in
        // both cases the file is left as it was.
        if (rotatePhoto == null || rotatePhoto == photo)
            return;

        bitmapToFile(rotatePhoto, file);
    }

    /**
     * Overwrites file with the bitmap and returns the same File even when writing failed, so the
     * caller cannot use the return value to detect an error.
     */
    public static File bitmapToFile(Bitmap bitmap, File file) {

        OutputStream os = null;

        try {
            os = new FileOutputStream(file);
            // Same format choice as resize: JPEG from API 24, PNG before.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            } else {
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, os);
            }
            os.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close(); //최종적으로 위 작업이 끝나면 반드시 닫아준다.
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * Plain Glide load with default options; the string is handed to Glide as is, for example a
     * URL or a path.
     */
    public static void setImage(Context context, ImageView imageView, String imageName) {
        Glide.with(context)
                .load(imageName)
                .into(imageView);
    }

    public static void setImage(Context context, ImageView imageView, Bitmap bitmap) {
        Glide.with(context)
                .load(bitmap)
                .into(imageView);
    }
    public static void setImage(Context context, ImageView imageView, int drawable) {
        Glide.with(context)
                .load(drawable)
                .into(imageView);
    }

    /**
     * Adds a cross-fade, Glide's automatic disk caching and fitCenter scaling to the plain load.
     */
    public static void setImageCache(Context context, ImageView imageView, String imageName) {
        Glide.with(context)
                .load(imageName)
                .transition(new DrawableTransitionOptions().crossFade())
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .fitCenter()
                .into(imageView);
    }

    public static void setImageCache(Context context, ImageView imageView, String imageName, int resId) {
        // Glide binds the request to the Activity's lifecycle, so a finishing Activity gets no new
        // load.
        if ((context instanceof Activity) && (((Activity) context).isFinishing()))
            return;

        // Below Lollipop nothing is loaded, and the ImageView keeps whatever it already showed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            Glide.with(context)
                    .load(imageName)
                    .transition(new DrawableTransitionOptions().crossFade())
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .fitCenter()
                    .error(resId)
                    .into(imageView);
    }

    public static void setCircleImage(Context context, ImageView imageView, String imageName, int resId) {
        RequestOptions requestOptions = new RequestOptions();
        // resId is the drawable shown if the load fails; it is applied as a default option on the
        // request manager rather than on this request alone.
        requestOptions.error(resId);

        Glide.with(context)
                .setDefaultRequestOptions(requestOptions)
                .load(imageName)
                .transform(new CircleCrop())
                .into(imageView);
    }

    /**
     * radius is passed to RoundedCorners in pixels; both caches are skipped, so each call loads
     * the image again.
     */
    public static void setRoundImage(Context context, ImageView imageView, String imageName, int radius) {
        Glide.with(context)
                .load(imageName)
                .transform(new RoundedCorners(radius))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(imageView);
    }

    public static File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "kia" + timeStamp + "_";
        File storageDir = ExtendApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile inserts random characters between prefix and suffix, so two calls in the
        // same second still get different files; the file is created empty and the call throws
        // IOException if it cannot be created.
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }
}
