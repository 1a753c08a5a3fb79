package nortatia.listener;

import nortatia.result.FaceError;

/**
 * Told by NortaTiaVerifier.initSdk whether the verification may start (onSuccess) or why it may not.
 */
public interface InitCallback {
    void onSuccess();

    void onError(FaceError error);
}
