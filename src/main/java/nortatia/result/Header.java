/*
 * A plain value object with public fields, and getters and setters for most of them, so callers
 * can fill and read it either way. Because it implements Serializable, a whole result can be
 * written out with Java serialization.
 */
package nortatia.result;

import java.io.Serializable;

/**
 * The outcome of one face verification: success, the order it belongs to, the server's sign and
 * scores, the captured image and, on failure, the error.
 */
public class Header implements Serializable {
    public boolean success;
    public String agreementNo;
    public String sign;
    /**
     * Both scores are kept as text. Nothing in this class parses them or checks their range.
     */
    public String liveRate;
    public String similarity;
    /**
     * image has a setter but no getter, so reading it goes through the public field.
     */
    public String image;
    public String faceId;
    public String token;
    public FaceError error;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getAgreementNo() {
        return agreementNo;
    }

    public void setAgreementNo(String agreementNo) {
        this.agreementNo = agreementNo;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getLiveRate() {
        return liveRate;
    }

    public void setLiveRate(String liveRate) {
        this.liveRate = liveRate;
    }

    public String getSimilarity() {
        return similarity;
    }

    public void setSimilarity(String similarity) {
        this.similarity = similarity;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFaceId() {
        return faceId;
    }

    public String getToken() {
        return token;
    }

    public FaceError getError() {
        return error;
    }

    public void setError(FaceError error) {
        this.error = error;
    }
}
