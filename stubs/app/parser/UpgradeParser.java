package app.parser;

import java.util.List;

import app.camera.CameraRequest;
import app.model.Merger;

/**
 * Stand-in for the face SDK camera library's default selector: takes the first candidate the
 * camera offers, or none when it offers none.
 */
@SuppressWarnings("rawtypes")
public final class UpgradeParser implements Merger {
    public static final UpgradeParser INSTANCE = new UpgradeParser();

    @Override
    public Object selectSize(List candidates, CameraRequest request) {
        return candidates == null || candidates.isEmpty() ? null : candidates.get(0);
    }
}
