/*
 * Chooses one T from a candidate list for a given CameraRequest.
 */
package app.model;

import app.camera.CameraRequest;

import java.util.List;

public interface Merger<T> {

    T selectSize(List<T> fetchers, CameraRequest request);
}
