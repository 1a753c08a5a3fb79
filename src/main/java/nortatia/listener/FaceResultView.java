package nortatia.listener;

import nortatia.result.Header;

/**
 * Receives the outcome of the face verification started by NortaTiaVerifier.startFaceVerifyActivity.
 */
public interface FaceResultView {
    void onFinish(Header result);
}
