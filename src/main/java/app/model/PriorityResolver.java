/*
 * Maps a CameraRequest and an int state to an int priority.
 */
package app.model;

import app.camera.CameraRequest;

public interface PriorityResolver {
   int priorityOf(CameraRequest request,int state);
}
