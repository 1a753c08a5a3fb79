package app.camera;

/**
 * Stand-in for the face SDK camera library's camera handle: gives the opened camera object.
 */
public interface CameraRequest {
    Object getCamera();
}
