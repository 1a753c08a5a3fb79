/*
 * Chooses a camera preview size suited to video recording with the legacy Camera API.
 * chooseCamcorderSize picks a CamcorderProfile, with the order of 720P and 480P set by the app
 * config. It then removes supported preview sizes larger than the camera's preferred video preview
 * size. findBestSize picks from what is left, and the result is stored in the public fields and
 * returned as a FrameListener. selectSize is the Merger entry point and delegates to
 * chooseCamcorderSize.
 */
package app.camera.preview;

import app.camera.CameraRequest;
import frame.FrameListener;
import legacycamera.CameraHolder;

import android.hardware.Camera;
import android.media.CamcorderProfile;

import java.util.Iterator;
import java.util.List;

import log.FileLogger;
import nortatia.verify.AppConfig;

import app.model.Merger;

public class CamcorderSizeSelector
  implements Merger
{
  public static final String TAG = "O\u300780Oo0O";
  /**
   * Profile chosen by the last chooseCamcorderSize call; its video frame size is the target passed
   * to findBestSize.
   */
  public CamcorderProfile profile;
  /**
   * Preview size from the last chooseCamcorderSize call, or 640x480 when no supported size was
   * found.
   */
  public int previewHeight;
  public int previewWidth;
  
  /**
   * The target ratio is the long side over the short side, and each candidate is compared as width
   * over height, so sizes are treated as landscape. The first pass keeps sizes within 0.001 of
   * that ratio and takes the smallest height gap to the short side, with ties keeping the earlier
   * size. For a 1280x720 target (ratio 1.777...), 1920x1080 has a gap of 360 and loses to 1280x720
   * with a gap of 0. A null or empty list gives null.
   */
  public final Camera.Size findBestSize(List<Camera.Size> paramList, int paramInt1, int paramInt2)
  {
    Camera.Size bestSize = null;
    if (paramList == null) {
      return null;
    }
    int max = Math.max(paramInt1, paramInt2);
    int min = Math.min(paramInt1, paramInt2);
    double targetRatio = (double)max / min;
    double fallbackDiff = Double.MAX_VALUE;
    double minDiff = Double.MAX_VALUE;
    for (Camera.Size size : paramList)
    {
      if ((Math.abs((double)size.width / size.height - targetRatio) > 0.001D) || !(Math.abs(size.height - min) < minDiff)) {
        continue;
      }
      minDiff = Math.abs(size.height - min);
      bestSize = size;
    }
    if (bestSize == null)
    {
      FileLogger.info(TAG, "No preview size match the aspect ratio");
      // no size with the same aspect ratio, take the one with the closest height
      for (Camera.Size size : paramList)
      {
        if (Math.abs(size.height - min) < fallbackDiff)
        {
          fallbackDiff = Math.abs(size.height - min);
          bestSize = size;
        }
      }
    }
    return bestSize;
  }
  
  /**
   * Returns null without touching any field when the request's camera is not a legacy Camera.
   */
  public FrameListener chooseCamcorderSize(List<FrameListener> paramList, CameraRequest paramCameraRequest)
  {
    if (!(paramCameraRequest.getCamera() instanceof Camera)) {
      return null;
    }
    CameraHolder holder = (CameraHolder)paramCameraRequest;
    int i = holder.getCameraId();
    Camera.Parameters parameters = holder.getCamera().getParameters();
    String label;
    // 720P is tried before 480P only when the config asks for it
    if (AppConfig.getConfig().prefersHd())
    {
      // Quality ids 5, 4 and 1 are CamcorderProfile's 720P, 480P and High. High is taken without a
      // hasProfile check as the last resort.
      if (CamcorderProfile.hasProfile(i, 5))
      {
        this.profile = CamcorderProfile.get(i, 5);
        label = "720P mCamcorderProfile:";
      }
      else if (CamcorderProfile.hasProfile(i, 4))
      {
        this.profile = CamcorderProfile.get(i, 4);
        label = "480P mCamcorderProfile:";
      }
      else
      {
        this.profile = CamcorderProfile.get(i, 1);
        label = "High mCamcorderProfile:";
      }
    }
    else if (CamcorderProfile.hasProfile(i, 4))
    {
      this.profile = CamcorderProfile.get(i, 4);
      label = "480P mCamcorderProfile:";
    }
    else if (CamcorderProfile.hasProfile(i, 5))
    {
      this.profile = CamcorderProfile.get(i, 5);
      label = "720P mCamcorderProfile:";
    }
    else
    {
      this.profile = CamcorderProfile.get(i, 1);
      label = "High mCamcorderProfile:";
    }
    FileLogger.debug(TAG, label + this.profile.videoFrameWidth + "x" + this.profile.videoFrameHeight);
    List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
    // Filtering runs only when the camera reports separate video sizes, and it removes entries
    // from the supportedPreviewSizes list itself.
    if (parameters.getSupportedVideoSizes() != null)
    {
      // drop preview sizes larger than the one preferred for video
      Camera.Size preferredSize = parameters.getPreferredPreviewSizeForVideo();
      int maxArea = preferredSize.width * preferredSize.height;
      if (supportedPreviewSizes != null)
      {
        Iterator<Camera.Size> iterator = supportedPreviewSizes.iterator();
        while (iterator.hasNext())
        {
          Camera.Size size = iterator.next();
          FileLogger.info(TAG, "size: " + size.width + "<>" + size.height);
          // With a 1280x720 preferred size (area 921600), 1920x1080 is dropped, but 1280x720 stays
          // because the test is strictly greater.
          if (size.width * size.height > maxArea) {
            iterator.remove();
          }
        }
      }
    }
    // Targets the profile's frame size, so the preview keeps the recorded video's aspect ratio
    // when possible.
    Camera.Size bestSize = findBestSize(supportedPreviewSizes, this.profile.videoFrameWidth, this.profile.videoFrameHeight);
    if (bestSize == null)
    {
      FileLogger.info(TAG, "do not find proper preview size, use default");
      // Used when the list was null or emptied by the filter.
      this.previewWidth = 640;
      this.previewHeight = 480;
    }
    else
    {
      this.previewWidth = bestSize.width;
      this.previewHeight = bestSize.height;
    }
    FileLogger.info(TAG, "select preview size is : " + this.previewWidth + " " + this.previewHeight);
    return new FrameListener(this.previewWidth, this.previewHeight);
  }
  
  /**
   * Passes the raw list and result straight through to chooseCamcorderSize.
   */
  @Override
  public Object selectSize(List paramList, CameraRequest paramCameraRequest)
  {
    return chooseCamcorderSize(paramList, paramCameraRequest);
  }
}
