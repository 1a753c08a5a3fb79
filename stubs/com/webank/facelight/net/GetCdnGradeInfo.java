/*
 * One static HttpClient, shared by every call, sends each request; the two response classes only
 * hold the answer's fields, mostly as text.
 */
package com.webank.facelight.net;

import app.http.Callback;
import app.http.HttpClient;

import java.util.List;

/**
 * Stand-in for the face SDK's request of its tuning settings from the CDN: a GET of the address
 * (sent where ServerSetting points) whose JSON answer is read as GetGradeInfoResponse.
 */
public class GetCdnGradeInfo {
    public static final HttpClient client = new HttpClient();

    public static void requestExec(String url, Callback.ResultListener<GetGradeInfoResponse> listener) {
        client.newGetRequest(ServerSetting.resolve(url)).executeCallback(listener);
    }

    public static class GetGradeInfoResponse {
        public String outOfTime;
        public String turingTime;
        public String recordTime;
        public String authType;
        public String dialogType;
        public String androidLightScore;
        public String androidFaceAreaMax;
        public String androidFaceAreaMin;
        public String androidFaceYawMax;
        public String androidFaceYawMin;
        public String androidFacePitchMax;
        public String androidFacePitchMin;
        public String androidFaceRollMax;
        public String androidFaceRollMin;
        public String androidFacePointsVis;
        public String androidFacePointsPercent;
        public int highPixelAndroidVersionThresgold;
        public String androidUseHighPixel;
        public specialSet[] specialAppIdSet;
    }

    public static class specialSet {
        public List<String> appIdSet;
        public String outOfTime;
        public String turingTime;
        public String recordTime;
        public String authType;
        public String dialogType;
        public String androidFaceAreaMax;
        public String androidFaceAreaMin;
        public String androidFaceYawMax;
        public String androidFaceYawMin;
        public String androidFacePitchMax;
        public String androidFacePitchMin;
        public String androidFaceRollMax;
        public String androidFaceRollMin;
        public int highPixelAndroidVersionThresgold;
    }
}
