/*
 * Declares the service's operations. sendCommonRequest and loadIpList report their outcome later
 * through a ResultCallback of String, and registerApp returns nothing. Each other method returns
 * an ApiResult at once, carrying an Integer, String or SignResult as its data. Nested types hold
 * the values passed across these calls.
 */
package iot.api;

import iot.result.ApiResult;
import iot.result.ResultCallback;

public interface IoTService {

    void sendCommonRequest(String feature, String jsonData, ResultCallback<String> callback);

    void loadIpList(String domain, ResultCallback<String> callback);

    void registerApp();

    ApiResult<Integer> setDomain(String domain);

    ApiResult<Integer> setProxy(String pxy);

    ApiResult<Integer> disableIpList();

    ApiResult<Integer> clearTidFile();

    ApiResult<Integer> clearIlinkKeyTag();

    /**
     * The SignResult comes back as the ApiResult data, next to a ResultCode whose isSuccess is
     * true only for code 0.
     */
    ApiResult<SignResult> finishSignWithAttk(int resultCode, String attk);

    ApiResult<String> getDomain();

    ApiResult<Integer> setEnv(String env);

    ApiResult<String> getEnv();

    ApiResult<Integer> getSESupportState();

    class KeyInfo {
        public KeyInfo(byte[] publicKey, byte[] privateKey, int secVer, int keyAlgorithm) {
        }

        public KeyInfo() {
        }
    }

    class SignInfo {
        public SignInfo(byte[] data, byte[] ext, int keyAlgorithm, int keyId, String tag,
                        int keyVer, int keyAlg) {
        }

        public SignInfo() {
        }
    }

    interface PairCallback {
        void onResult(String data, String signature);
    }


    interface ProgressCallback {
        void onProgress(int progress);
    }

    /**
     * Signing outcome whose public fields the getters return directly; the no-argument constructor
     * leaves sign and attk null and status and code at 0.
     */
    class SignResult {

        public byte[] sign;
        public byte[] attk;
        public int status;
        public int code;

        public byte[] getSign() {
            return sign;
        }

        public int getStatus() {
            return status;
        }

        public byte[] getAttk() {
            return attk;
        }

        public int getCode() {
            return code;
        }

        public SignResult(byte[] sign, byte[] attk, int status, int code) {
            this.sign = sign;
            this.attk = attk;
            this.status = status;
            this.code = code;
        }

        public SignResult() {
        }
    }


}
