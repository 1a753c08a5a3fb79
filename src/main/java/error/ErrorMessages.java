/*
 * Maps an audio AppException to a string resource id by its class, checking
 * PermissionDeniedException before PlayerDataSourceException.
 */
package error;

import com.callelio.mjpd.R;
import com.callelio.mjpd.audio.exception.AppException;
import com.callelio.mjpd.audio.exception.PermissionDeniedException;
import com.callelio.mjpd.audio.exception.PlayerDataSourceException;

/**
 * The message to show for a recording or playback error.
 */
public class ErrorMessages {
    public static int getMessageResId(AppException e) {
        if (e instanceof PermissionDeniedException) {
            return R.string.audio_error_permission;
        }
        if (e instanceof PlayerDataSourceException) {
            return R.string.audio_error_source;
        }
        // Any other subclass gets the unknown-error text, and so does null, because instanceof is
        // false for null.
        return R.string.audio_error_unknown;
    }
}
