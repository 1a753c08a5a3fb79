package legacycamera;

import android.hardware.Camera;

import app.camera.CameraRequest;

/**
 * Stand-in for the face SDK camera library's handle of an opened android.hardware.Camera and its
 * id.
 */
public class CameraHolder implements CameraRequest {
    public final Camera camera;
    public final int cameraId;

    public CameraHolder(Camera camera, int cameraId) {
        this.camera = camera;
        this.cameraId = cameraId;
    }

    @Override
    public Camera getCamera() {
        return camera;
    }

    public int getCameraId() {
        return cameraId;
    }
}
