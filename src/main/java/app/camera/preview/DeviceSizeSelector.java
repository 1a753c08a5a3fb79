/*
 * Returns a fixed 1280x720 FrameListener for one device model, matched by Build.MODEL, and null on
 * every other device, so that callers fall back to another selector.
 */
package app.camera.preview;

import app.camera.CameraRequest;
import frame.FrameListener;

import android.os.Build;

import java.util.List;

import app.model.Merger;

public class DeviceSizeSelector
  implements Merger
{
  public FrameListener chooseDeviceSize(List<FrameListener> paramList, CameraRequest paramCameraRequest)
  {
    if (Build.MODEL.equals("GT-I9508")) {
      return new FrameListener(1280, 720);
    }
    return null;
  }
  
  @Override
  public Object selectSize(List paramList, CameraRequest paramCameraRequest)
  {
    return chooseDeviceSize(paramList, paramCameraRequest);
  }
}
