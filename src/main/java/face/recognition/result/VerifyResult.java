/*
 * Holds one matched user entity with its trace id and similarity score, and can render itself as a
 * Gson JsonObject.
 */
package face.recognition.result;

import com.google.gson.JsonObject;

import app.sdk.core.face.entity.LocalUserEntity;

import java.util.Objects;

public class VerifyResult {
    public LocalUserEntity userResult; //用户结果
    public String traceId;      //追踪 id
    public float score;         //分数

    public VerifyResult(LocalUserEntity userResult, String traceId, float score) {
        this.userResult = userResult;
        this.traceId = traceId;
        this.score = score;
    }

    /**
     * Returns the entity's getNickName value, and getFaceId below returns its getPhotoUrl value;
     * both are null when there is no entity.
     */
    public String getUserId() {
        if (userResult == null) return null;
        return userResult.getNickName();
    }

    public String getFaceId() {
        if (userResult == null) return null;
        return userResult.getPhotoUrl();
    }

    public LocalUserEntity getUserResult() {
        return userResult;
    }

    /**
     * The userResult key is omitted, not written as null, when there is no entity.
     */
    public JsonObject toJson() {
        JsonObject jo = new JsonObject();
        jo.addProperty("traceId", traceId);
        jo.addProperty("score", score);
        if (userResult != null) {
            jo.add("userResult", userResult.toJson());
        }

        return jo;
    }


    /**
     * Scores are compared with Float.compare, so two NaN scores count as equal and 0.0 differs
     * from -0.0. hashCode uses the same three fields, so equal objects get equal hashes.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o){
            return true;
        }
        if (o == null || VerifyResult.class != o.getClass()){
            return false;
        }
        VerifyResult that = (VerifyResult) o;
        return Float.compare(that.score, score) == 0 &&
                Objects.equals(userResult, that.userResult) &&
                Objects.equals(traceId, that.traceId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userResult, traceId, score);
    }

    @Override
    public String toString() {
        return "LocalVerifyResult{" +
                "userResult=" + userResult +
                ", traceId='" + traceId + '\'' +
                ", score=" + score +
                '}';
    }
}
