package nortatia.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import nortatia.listener.InitCallback;
import nortatia.result.FaceError;
import nortatia.status.FaceVerifyStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The face SDK's native libraries can't be had here: instrumenting its package lets Robolectric
// skip their System.loadLibrary calls.
@Config(instrumentedPackages = {"nortatia.verify"})
public class NortaTiaVerifierTest {

    /** The licence check refuses every key, so initSdk ends in the 11001 error and never logs in. */
    @Test
    public void initSdkEndsInTheLicenceRefusal() {
        Context context = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        bundle.putSerializable("inputData", new NortaTiaVerifier.InputData("face1", "order1", "app1", "1.0.0",
                "nonce1", "user1", "sign1", FaceVerifyStatus.Mode.GRADE, "licence"));
        final FaceError[] error = new FaceError[1];
        final boolean[] ready = new boolean[1];
        NortaTiaVerifier.getInstance().initSdk(context, bundle, new InitCallback() {
            @Override
            public void onSuccess() {
                ready[0] = true;
            }

            @Override
            public void onError(FaceError e) {
                error[0] = e;
            }
        });
        assertNotNull(error[0]);
        assertEquals("11001", error[0].getCode());
        assertEquals("传入keyLicence不可用", error[0].getReason());
        assertFalse(ready[0]);
        assertFalse(NortaTiaVerifier.getInstance().isPermissionValidated());
    }
}
