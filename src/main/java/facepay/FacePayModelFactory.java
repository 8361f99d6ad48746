/*
 * Default ModelFactory that FacePayController uses when a caller passes none; it builds a plain
 * FacePayModel.
 */
package facepay;

public class FacePayModelFactory implements FacePayModel.ModelFactory {

    @Override
    public FacePayModel create(AuthInfo authInfo, String faceCodeType, String faceAuthType, FacePayModel.FacePayCallback callback) {
        return new FacePayModel(authInfo, faceCodeType, faceAuthType, callback);
    }
}
