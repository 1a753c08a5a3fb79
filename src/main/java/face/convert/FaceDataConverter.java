/*
 * Converts face-tracker output and native liveness-check structures into the forms used by other
 * code. convertTrackedFaces rewrites each tracked face in place: its landmark coordinates go
 * through remapFaceShape and its per-point visibility through remapVisibleLandmarks. Both remaps
 * pick the same points in the same order, so the outputs stay aligned at 90 points each.
 * toReflectColorData copies a native DataPack field by field and Base64-encodes each frame through
 * toColorImgData. toTimeval, computeShapeRatio and its cross2D helper stand alone.
 */
package face.convert;

import android.util.Base64;

import com.tencent.youtu.YTFaceTracker;
import com.tencent.youtu.ytagreflectlivecheck.jni.cppDefine.DataPack;
import com.tencent.youtu.ytagreflectlivecheck.jni.cppDefine.RawImgData;
import com.tencent.youtu.ytagreflectlivecheck.jni.cppDefine.Timeval;
import com.tencent.youtu.ytagreflectlivecheck.jni.model.ColorImgData;
import com.tencent.youtu.ytagreflectlivecheck.jni.model.ReflectColorData;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class FaceDataConverter {
    /**
     * Returns the z-component of the 2D cross product, whose absolute value is the area of the
     * parallelogram the two vectors span; for example (1,0) and (0,1) give 1.
     */
    public static float cross2D(float ax, float ay, float bx, float by) {
        return ax * by - bx * ay;
    }

    /**
     * Mutates the given array and returns the same reference; a null array is returned as null,
     * and every element must be non-null.
     */
    public static YTFaceTracker.TrackedFace[] convertTrackedFaces(YTFaceTracker.TrackedFace[] trackedFaces) {
        if (trackedFaces != null) {
            for (int i = 0; i < trackedFaces.length; ++i) {
                YTFaceTracker.TrackedFace trackedFace = trackedFaces[i];
                trackedFace.faceShape = remapFaceShape(trackedFace.faceShape);
                trackedFaces[i].faceVisible = remapVisibleLandmarks(trackedFaces[i].faceVisible);
            }
        }
        return trackedFaces;
    }

    public static float[] remapFaceShape(float[] src) {
        // Point numbers into facePose, where point n occupies floats 2n and 2n+1;
        // remapVisibleLandmarks uses the same list so both outputs match point for point.
        int[] baseIndex = new int[]{0, 4, 18, 19, 7, 8, 10, 11, 12, 14, 15, 21, 20};

        // Output is 64 + 26 + 44 + 42 + 4 = 180 floats (90 points), and 252 floats are read from
        // src, so a shorter src throws ArrayIndexOutOfBoundsException.
        float[] faceShape2to87Moved = new float[180];
        int v1Index = 0;
        int iIndex = 0;
        for (int i = 0; i < 32; i++) {
            faceShape2to87Moved[v1Index++] = src[iIndex++];
        }
        for (int i = 0; i < 32; i++) {
            faceShape2to87Moved[v1Index++] = src[iIndex++];
        }

        float[] facePose = new float[28 + 16];
        for (int i = 0; i < facePose.length; i++) {
            facePose[i] = src[iIndex++];
        }

        // Replaces point 8 with the midpoint of points 8 and 9, and point 14 with the midpoint of
        // points 14 and 13; this must run before the selection below, which copies points 8 and
        // 14.
        facePose[16] = (facePose[16] + facePose[18]) / 2;
        facePose[17] = (facePose[17] + facePose[19]) / 2;

        facePose[28] = (facePose[28] + facePose[26]) / 2;
        facePose[29] = (facePose[29] + facePose[27]) / 2;

        for (int i = 0; i < baseIndex.length; i++) {
            faceShape2to87Moved[v1Index++] = facePose[baseIndex[i] * 2];
            faceShape2to87Moved[v1Index++] = facePose[baseIndex[i] * 2 + 1];
        }

        for (int i = 0; i < 44; i++) {
            faceShape2to87Moved[v1Index++] = src[iIndex++];
        }

        // keep every other point (x and y) of this block
        for (int i = 0; i < 82; i += 1) {
            // i/2 is the point number within the block, so points 0, 2, 4 and so on are kept: of
            // 41 points, 21 survive as 42 floats.
            if (i / 2 % 2 != 1) {
                faceShape2to87Moved[v1Index++] = src[iIndex];
            }
            iIndex++;
        }

        // skip 7 points that are not part of the output
        for (int i = 0; i < 7; i++) {
            iIndex += 2;
        }
        for (int i = 0; i < 4; i++) {
            faceShape2to87Moved[v1Index++] = src[iIndex++];
        }
        return faceShape2to87Moved;
    }

    public static Timeval toTimeval(long time) {
        // Takes milliseconds; multiplying by 1000 then taking the remainder modulo 1000000 gives
        // the microseconds within the current second, so 1234 ms becomes 1 s and 234000 µs.
        long sec = time / 1000;
        time = time * 1000;
        time = time % 1000000;
        return new Timeval(sec, (int) time);
    }

    /**
     * Point n sits at floats 2n and 2n+1. lr sums the perpendicular distances of points 22 and 18
     * from the line through points 20 and 16, divided by the squared length of that segment, so it
     * scales with segment length. rr does the same with points 24, 26, 28 and 30. The smaller
     * ratio is returned, and a zero-length segment yields Infinity or NaN rather than an
     * exception.
     */
    public static float computeShapeRatio(float[] faceShape) {
        float tx1 = faceShape[32] - faceShape[40];
        float ty1 = faceShape[33] - faceShape[41];
        float td = (float) Math.sqrt(tx1 * tx1 + ty1 * ty1);

        float tx2 = faceShape[44] - faceShape[40];
        float ty2 = faceShape[45] - faceShape[41];

        float lx = faceShape[36] - faceShape[40];
        float ly = faceShape[37] - faceShape[41];
        float lr = Math.abs(cross2D(tx1, ty1, tx2, ty2)) + Math.abs(cross2D(tx1, ty1, lx, ly));
        lr = lr / (td * td);

        float tx3 = faceShape[56] - faceShape[48];
        float ty3 = faceShape[57] - faceShape[49];
        td = (float) Math.sqrt(tx3 * tx3 + ty3 * ty3);

        float tx4 = faceShape[60] - faceShape[56];
        float ty4 = faceShape[61] - faceShape[57];

        float rx = faceShape[52] - faceShape[56];
        float ry = faceShape[53] - faceShape[57];
        float rr = Math.abs(cross2D(tx3, ty3, tx4, ty4)) + Math.abs(cross2D(tx3, ty3, rx, ry));
        rr = rr / (td * td);

        return lr > rr ? rr : lr;
    }

    public static ColorImgData toColorImgData(RawImgData cppData) {
        ColorImgData jData = new ColorImgData();
        byte[] b = cppData.frameBuffer;
        // NO_WRAP keeps the encoding on one line; Base64 output is plain ASCII, so building the
        // String with the default charset keeps it intact.
        byte[] encoded = Base64.encode(b, Base64.NO_WRAP);
        jData.setImage(new String(encoded));
        jData.checksum = cppData.checksum;
        jData.setCapture_time(cppData.captureTime);
        jData.setX(cppData.x);
        jData.setY(cppData.y);
        return jData;
    }

    public static ReflectColorData toReflectColorData(DataPack dataPack) {
        ReflectColorData reflectColorData = new ReflectColorData();
        int i;
        ArrayList<ColorImgData> images_data = new ArrayList<>();
        for (i = 0; i < dataPack.videoData.length; i++) {
            ColorImgData data = toColorImgData(dataPack.videoData[i]);
            images_data.add(data);
        }
        reflectColorData.setImages_data(images_data);
        reflectColorData.setBegin_time(dataPack.beginTime);
        reflectColorData.setChangepoint_time(dataPack.changePointTime);
        reflectColorData.changepoint_time_list=new ArrayList<>();
        for (i = 0; i < dataPack.changePointTimeList.length; i++) {
            reflectColorData.changepoint_time_list.add(dataPack.changePointTimeList[i]);
        }
        reflectColorData.setOffset_sys(dataPack.offsetSys);
        reflectColorData.setFrame_num(dataPack.frameNum);
        reflectColorData.setLandmark_num(dataPack.landMarkNum);
        reflectColorData.setWidth(dataPack.width);
        reflectColorData.setHeight(dataPack.height);
        // The version is a fixed string set no matter what the DataPack holds.
        reflectColorData.version = "3.6.7";
        try {
            // Every Java platform must support UTF-8, so the catch does not normally run.
            reflectColorData.setLog(new String(dataPack.log, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }
        reflectColorData.setConfig_begin(dataPack.config_begin);

        return reflectColorData;
    }

    public static float[] remapVisibleLandmarks(float[] src) {
        int[] baseIndex = new int[]{0, 4, 18, 19, 7, 8, 10, 11, 12, 14, 15, 21, 20};
        // Holds one value per point of remapFaceShape's 90-point output: 32 + 13 + 22 + 21 + 2 =
        // 90, read from the first 126 entries of src.
        float[] visibleFaceShape = new float[90];

        int v1Index = 0;
        int iIndex = 0;
        for (int i = 0; i < 16; i++) {
            visibleFaceShape[v1Index++] = src[iIndex++];
        }
        for (int i = 0; i < 16; i++) {
            visibleFaceShape[v1Index++] = src[iIndex++];
        }

        float[] facePose = new float[22];
        for (int i = 0; i < facePose.length; i++) {
            facePose[i] = src[iIndex++];
        }
        // Applies the same midpoints as remapFaceShape, with one value per point instead of an x
        // and y pair.
        facePose[8] = (facePose[8] + facePose[9]) / 2;
        facePose[14] = (facePose[14] + facePose[13]) / 2;

        for (int i = 0; i < baseIndex.length; i++) {
            visibleFaceShape[v1Index++] = facePose[baseIndex[i]];
        }

        for (int i = 0; i < 22; i++) {
            visibleFaceShape[v1Index++] = src[iIndex++];
        }

        // keep every other point of this block
        for (int i = 0; i < 41; i += 1) {
            // Keeps the even-indexed entries, 21 of these 41, matching the points kept in
            // remapFaceShape.
            if (i % 2 != 1) {
                visibleFaceShape[v1Index++] = src[iIndex];
            }
            iIndex++;
        }

        // skip 7 points that are not part of the output
        for (int i = 0; i < 7; i++) {
            // Skips 7 entries, which match the 7 points (14 floats) that remapFaceShape skips.
            iIndex += 1;
        }

        for (int i = 0; i < 2; i++) {
            visibleFaceShape[v1Index++] = src[iIndex++];
        }
        return visibleFaceShape;
    }
}
