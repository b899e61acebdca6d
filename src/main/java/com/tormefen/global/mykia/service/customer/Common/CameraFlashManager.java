/*
 * Drives the back-camera flash as a torch with one of three strategies chosen by API level. On M
 * and above CameraManager switches torch mode for a back-facing camera with a flash. On Lollipop
 * that camera is opened through camera2, and FLASH_MODE is toggled in a repeating preview request
 * aimed at an offscreen SurfaceTexture. Below Lollipop a legacy Camera's flash parameter is set
 * while preview starts or stops. Callers construct it, call start(), use turnOn() and turnOff()
 * (which do nothing while mEnabledFlash is false), then call release(). On Lollipop that flag
 * turns true only in the asynchronous onOpened callback.
 */
package com.tormefen.global.mykia.service.customer.Common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

public class CameraFlashManager {

    /**
     * Legacy camera held from start() until release(); used only below Lollipop.
     */
    Camera mCamera = null;
    /**
     * Lollipop-only camera2 state, set from the callbacks registered in start() and read by
     * turnOn(), turnOff() and release().
     */
    CameraDevice mCameraDevice;
    CameraCaptureSession mCameraSession;
    CaptureRequest.Builder mPreviewRequestBuilder;
    SurfaceTexture mTexture;

    /**
     * Id of the first back-facing camera with a flash found by start(); it stays null when none is
     * found, which leaves mEnabledFlash false.
     */
    String mCameraID;
    Context mContext;
    /**
     * Last state requested through turnOn() or turnOff(); it is set even when the underlying call
     * threw, so it does not confirm the hardware state.
     */
    boolean mOnFlash;
    /**
     * Gate checked first by turnOn() and turnOff(); only start() and the callbacks it registers
     * set it true.
     */
    boolean mEnabledFlash;

    CameraManager mCameraManager;


    public CameraFlashManager(Context context) {
        mContext = context;
        mOnFlash = false;
        mEnabledFlash = false;

        // mCameraManager is fetched only on API 21 and above and only when the device reports a
        // camera flash; otherwise it stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!mContext.getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_CAMERA_FLASH)) {
                mEnabledFlash = false;
            }else {
                mCameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            }
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            if(!mContext.getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_CAMERA_FLASH)){
                mEnabledFlash = false;
            }else {
                mCameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            }
        }
    }

    /**
     * Finalization timing is up to the garbage collector, so callers should call release()
     * directly rather than rely on this to free the camera.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        release();
    }


    public void start() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mCameraID = null;

            try {
                // Takes the first camera whose characteristics report both a flash and a
                // back-facing lens; both values are boxed and may be null, hence the null checks.
                // A null mCameraManager throws here, the exception is swallowed and mCameraID
                // stays null.
                for (String id : mCameraManager.getCameraIdList()) {
                    CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics(id);
                    Boolean flashAvailable = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
                    if (flashAvailable != null && flashAvailable && lensFacing != null && lensFacing == CameraCharacteristics.LENS_FACING_BACK) {
                        mCameraID = id;
                        mEnabledFlash = true;
                        break;
                    }
                }
            } catch (Exception e) {
            }

            if (mCameraID == null){
                mEnabledFlash = false;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mCameraID = null;

            try {
                for (String id : mCameraManager.getCameraIdList()) {
                    CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics(id);
                    Boolean flashAvailable = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
                    if (flashAvailable != null && flashAvailable && lensFacing != null && lensFacing == CameraCharacteristics.LENS_FACING_BACK) {
                        mCameraID = id;
                        break;
                    }
                }
            } catch (Exception e) {
            }

            if (mCameraID == null) {
                mEnabledFlash = false;
            }else {
                try {
                    // openCamera completes asynchronously; with a null handler the callbacks run
                    // on the calling thread's looper, so mEnabledFlash stays false until onOpened
                    // fires.
                    mCameraManager.openCamera(mCameraID, new CameraDevice.StateCallback() {
                        @Override
                        public void onOpened(CameraDevice camera) {
                            mCameraDevice = camera;
                            mEnabledFlash = true;

                            try {
                                List<Surface> list = new ArrayList< Surface >();

                                if (mTexture != null) {
                                    mTexture.release();
                                }

                                // An offscreen texture gives the capture session an output
                                // surface, so a preview request can run without any visible view;
                                // any texture from an earlier open is released first.
                                mTexture = new SurfaceTexture(1);
                                Surface s = new Surface(mTexture);

                                list.add(s);

                                mPreviewRequestBuilder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);

                                mPreviewRequestBuilder.addTarget(s);

                                camera.createCaptureSession(list, new CameraCaptureSession.StateCallback() {
                                    @Override
                                    public void onConfigured(CameraCaptureSession session) {
                                        // Ignores a session that finishes configuring after the
                                        // device was disconnected or hit an error.
                                        if (mCameraDevice == null) {
                                            return;
                                        }

                                        try {
                                            mCameraSession = session;
                                            // A repeating request keeps frames flowing; turnOn()
                                            // and turnOff() change FLASH_MODE on this same builder
                                            // and resubmit it.
                                            mCameraSession.setRepeatingRequest(mPreviewRequestBuilder.build(), null, null);
                                        } catch (Exception e) {
                                        }
                                    }

                                    @Override
                                    public void onConfigureFailed(CameraCaptureSession session) {

                                    }
                                }, null);
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onDisconnected(CameraDevice camera) {
                            // Closing the device and clearing the flag makes later turnOn() and
                            // turnOff() calls return early.
                            camera.close();
                            mCameraDevice = null;
                            mEnabledFlash = false;
                        }

                        @Override
                        public void onError(CameraDevice camera, int error) {
                            camera.close();
                            mCameraDevice = null;
                            mEnabledFlash = false;
                        }
                    }, null);
                }catch(Exception e) {

                }
            }

        } else {
            // Below Lollipop the camera opens synchronously and stays open, so the flag is already
            // settled when start() returns.
            mCamera = findCameraUsingFlush();

            if (mCamera == null) {
                mEnabledFlash = false;
            }else{
                mEnabledFlash = true;
            }
        }
    }

    public void turnOn() {
        if(!mEnabledFlash){
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // Exceptions are swallowed and mOnFlash is still set, so isOnFlash() reflects the
                // request rather than the hardware.
                mCameraManager.setTorchMode(mCameraID, true);
            }catch(Exception e) {

            }

            mOnFlash = true;

        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Uses the builder and session stored by the start() callbacks. A built CaptureRequest
            // is immutable, so the changed builder is rebuilt and resubmitted as the new repeating
            // request.
            mPreviewRequestBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_TORCH);

            try {
                mCameraSession.setRepeatingRequest(mPreviewRequestBuilder.build(), null, null);
            }catch(Exception e) {

            }

            mOnFlash = true;

        }else {
            // On this path release() nulls mCamera without clearing mEnabledFlash, so this check
            // is what stops calls made after release().
            if (mCamera == null) {
                return;
            }

            // The torch is applied through the parameters and lit by starting preview; turnOff()
            // reverses this by setting FLASH_MODE_OFF and stopping preview.
            Camera.Parameters param = mCamera.getParameters();
            param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);

            mCamera.setParameters(param);
            mCamera.startPreview();

            mOnFlash = true;
        }
    }

    public void turnOff() {
        if(!mEnabledFlash){
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            try {
                mCameraManager.setTorchMode(mCameraID, false);
            }catch(Exception e) {

            }

            mOnFlash = false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            mPreviewRequestBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_OFF);

            try {
                mCameraSession.setRepeatingRequest(mPreviewRequestBuilder.build(), null, null);
            }catch(Exception e) {

            }

            mOnFlash = false;
        } else {
            if (mCamera == null) {
                return;
            }

            Camera.Parameters param = mCamera.getParameters();
            param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

            mCamera.setParameters(param);
            mCamera.stopPreview();

            mOnFlash = false;
        }
    }

    public boolean isOnFlash() {
        return mOnFlash;
    }

    public boolean enabledFlash() {
        return mEnabledFlash;
    }


    /**
     * On M and above the torch is not switched off. On Lollipop the camera2 session and device are
     * closed, and below that the legacy camera is released.
     */
    public void release() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mCameraSession != null) {
                mCameraSession.close();
                mCameraSession = null;
            }
            if (mCameraDevice != null) {
                mCameraDevice.close();
                mCameraDevice = null;
            }
            // Clearing the flag turns turnOn() and turnOff() into no-ops until start() opens the
            // camera again.
            mEnabledFlash = false;
        } else {
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }
        }
    }

    /**
     * Opens the first back-facing camera, or the only camera when the device has exactly one,
     * without checking for flash support. For example, with index 0 facing front and index 1
     * facing back, it opens index 1. If Camera.open throws, for instance because the camera is
     * busy, the loop still stops and null is returned.
     */
    Camera findCameraUsingFlush() {
        Camera camera = null;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

        // 카메라의 수 측정
        int numberOfCameras = Camera.getNumberOfCameras();

        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);

            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK ||
                    numberOfCameras == 1) {
                try {
                    camera = Camera.open(i);
                } catch (RuntimeException e) {
                    camera = null;
                }
                break;
            }
        }

        return camera;
    }

}
