/*
 * Tests CamcorderSizeSelector with Robolectric's camera and camcorder-profile shadows. selectSize
 * picks a profile (480P by default, 720P once AppConfig.enable720p is called) and a supported
 * preview size close to that profile's frame. findBestSize ranks candidates by aspect ratio before
 * height and returns null for unusable input. Because AppConfig is shared, its hd flag is reset
 * after each test.
 */
package app.camera.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.media.CamcorderProfile;

import frame.FrameListener;
import legacycamera.CameraHolder;

import java.util.Arrays;

import nortatia.verify.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class SizeSelectorTest {

    @After
    public void reset() {
        AppConfig.getConfig().hd = false;
    }

    private static CamcorderProfile profile(int quality, int width, int height) {
        // Only the quality and the frame width and height matter to these tests; the other profile
        // fields are fixed.
        return ShadowCamcorderProfile.createProfile(10, quality, 2, 2, 1000, 30, width, height, 3, 64, 44100, 1);
    }

    @Test
    public void previewSizeFollowsTheCamcorderProfile() {
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, profile(CamcorderProfile.QUALITY_480P, 720, 480));
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_720P, profile(CamcorderProfile.QUALITY_720P, 1280, 720));
        Camera camera = Camera.open(0);
        ShadowCamera.ShadowParameters parameters = shadowOf(camera.getParameters());
        // Offers 16:9 and 4:3 preview sizes but nothing at 720x480.
        parameters.addSupportedPreviewSize(1920, 1080);
        parameters.addSupportedPreviewSize(1280, 720);
        parameters.addSupportedPreviewSize(960, 720);
        CamcorderSizeSelector selector = new CamcorderSizeSelector();
        CameraHolder holder = new CameraHolder(camera, 0);
        // 480P first unless the config asks for 720p; no 3:2 size, so the closest height wins
        assertEquals(480, ((FrameListener) selector.selectSize(null, holder)).height);
        assertEquals(480, selector.profile.videoFrameHeight);
        AppConfig.getConfig().enable720p();
        // With 720p enabled, the exact 1280x720 preview size is chosen and the selector's profile
        // switches to the 720-line one.
        assertEquals(new FrameListener(1280, 720), selector.selectSize(null, holder));
        assertEquals(720, selector.profile.videoFrameHeight);
    }

    @Test
    public void bestSizeKeepsTheAspectRatioBeforeTheHeight() {
        Camera camera = Camera.open(0);
        Camera.Size wide = camera.new Size(1920, 1080);
        Camera.Size square = camera.new Size(720, 720);
        Camera.Size small = camera.new Size(1280, 720);
        CamcorderSizeSelector selector = new CamcorderSizeSelector();
        // Both 16:9 sizes share a ratio, so height picks 1280x720. In the second call the square
        // size loses to 1920x1080 even though its height is 720, because ratio is ranked first.
        assertEquals(small, selector.findBestSize(Arrays.asList(wide, square, small), 720, 1280));
        assertEquals(wide, selector.findBestSize(Arrays.asList(square, wide), 1280, 720));
        // A null list yields null, as does a second argument that is not a CameraHolder.
        assertNull(selector.findBestSize(null, 1, 1));
        assertNull(selector.selectSize(null, () -> "not a camera"));
    }
}
