/*
 * Tests the static helpers of FaceDataConverter. One test remaps tracked faces from 126 points to
 * 90, in place. Another covers the millisecond-to-Timeval split, the 2D cross product and the
 * shape ratio computed from a flat coordinate array. The last turns a DataPack into the
 * ReflectColorData model, with the frame bytes encoded in Base64.
 */
package face.convert;

import static org.junit.Assert.assertEquals;

import com.tencent.youtu.YTFaceTracker;
import com.tencent.youtu.ytagreflectlivecheck.jni.cppDefine.DataPack;
import com.tencent.youtu.ytagreflectlivecheck.jni.cppDefine.RawImgData;
import com.tencent.youtu.ytagreflectlivecheck.jni.cppDefine.Timeval;
import com.tencent.youtu.ytagreflectlivecheck.jni.model.ReflectColorData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaceDataConverterTest {

    @Test
    public void trackedFacesAreRemappedTo90Points() {
        YTFaceTracker.TrackedFace face = new YTFaceTracker.TrackedFace();
        // 252 floats hold 126 x,y points and 126 visibility values, one per point. Each value
        // equals its index, so every output value shows which source slot it came from.
        face.faceShape = new float[252];
        face.faceVisible = new float[126];
        for (int i = 0; i < 252; i++) {
            face.faceShape[i] = i;
        }
        for (int i = 0; i < 126; i++) {
            face.faceVisible[i] = i;
        }
        // The array's faces are changed in place: both arrays are replaced by shorter ones of 180
        // and 90 entries.
        FaceDataConverter.convertTrackedFaces(new YTFaceTracker.TrackedFace[] {face});
        assertEquals(180, face.faceShape.length);
        assertEquals(90, face.faceVisible.length);
        // point 64 + 0 = pose point 0; the merged pose point 8 is the mean of points 8 and 9
        assertEquals(64f, face.faceShape[64], 0f);
        // Output slot 74 holds (80 + 82) / 2 = 81, the mean of the x values of source points 40
        // and 41.
        assertEquals((64 + 16 + 64 + 18) / 2f, face.faceShape[64 + 10], 0f);
        // after the 44 copied floats every other point of the next block is kept
        assertEquals(152f, face.faceShape[134], 0f);
        // Output slots 134 and 136 come from source slots 152 and 156, a step of four floats, so
        // one point in two is kept.
        assertEquals(156f, face.faceShape[136], 0f);
        assertEquals(248f, face.faceShape[176], 0f);
    }

    @Test
    public void timeAndShapeRatio() {
        // 1234 ms splits into 1 second and the remaining 234 ms, written as 234000 microseconds.
        Timeval tv = FaceDataConverter.toTimeval(1234);
        assertEquals(1, tv.sec);
        assertEquals(234000, tv.usec);
        // Cross product of (2,0) and (1,3): 2 * 3 - 0 * 1 = 6.
        assertEquals(6f, FaceDataConverter.cross2D(2, 0, 1, 3), 0f);
        // Every coordinate not set below stays zero.
        float[] shape = new float[62];
        shape[32] = 2; // left line (0,0)->(2,0); points 1 above and 1 below it
        shape[45] = 1;
        shape[37] = -1;
        shape[56] = 2; // right line (0,0)->(2,0); points 2 away
        shape[61] = 2;
        shape[53] = 2;
        assertEquals(1f, FaceDataConverter.computeShapeRatio(shape), 1e-6f);
    }

    @Test
    public void dataPackBecomesTheUploadModel() {
        // Base64 of the bytes 1, 2, 3 is "AQID"; the capture time is copied unchanged to
        // capture_time.
        RawImgData frame = new RawImgData();
        frame.frameBuffer = new byte[] {1, 2, 3};
        frame.captureTime = 99;
        DataPack pack = new DataPack();
        pack.videoData = new RawImgData[] {frame};
        pack.changePointTimeList = new long[] {5, 6};
        pack.log = "ok".getBytes();
        pack.width = 640;
        ReflectColorData data = FaceDataConverter.toReflectColorData(pack);
        assertEquals("AQID", data.images_data.get(0).image);
        assertEquals(99, data.images_data.get(0).capture_time);
        // The change-point times become a list, the log bytes become a string, and the width is
        // copied.
        assertEquals("[5, 6]", data.changepoint_time_list.toString());
        assertEquals("ok", data.log);
        assertEquals(640, data.width);
    }
}
