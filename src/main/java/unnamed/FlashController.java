/*
 * Opens the camera on the first setFlash and keeps it until release, switching the torch through
 * the flash mode and the preview state. flashOn mirrors the last setting that was applied.
 */
package unnamed;

import android.hardware.Camera;

/** The camera torch, through android.hardware.Camera. */
public class FlashController {
    private Camera camera;
    private boolean flashOn;

    public boolean isFlashOn() {
        return flashOn;
    }

    public void setFlash(boolean on) {
        if (camera == null) {
            camera = Camera.open();
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        if (on) {
            camera.startPreview();
        } else {
            camera.stopPreview();
        }
        // flashOn changes only after the parameters were applied, so a throw from the camera
        // leaves the previous value in place.
        flashOn = on;
    }

    /** Frees the camera; the torch goes off with it. */
    public void release() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        flashOn = false;
    }
}
