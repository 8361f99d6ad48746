package app.facepay.result;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.tencent.wxpayface.pipeline.PipelineCommon;
import com.tencent.youtu.beans.YtImages;

import java.io.ByteArrayOutputStream;

/** Test helper: face results as the face engine hands them on. */
public final class FaceResults {

    private FaceResults() {
    }

    /** One length-delimited field holding the given bytes, as the pipeline's messages are written. */
    private static byte[] field(int number, byte[] value) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeBytes(number, ByteString.copyFrom(value));
        out.flush();
        return bytes.toByteArray();
    }

    /**
     * A live result: the best colour face (an empty rectangle), live info, and the encrypted
     * image's digest.
     */
    public static FacePayResult faceResult() throws Exception {
        ByteArrayOutputStream encrypt = new ByteArrayOutputStream();
        CodedOutputStream e = CodedOutputStream.newInstance(encrypt);
        e.writeString(3, "0a1b2c");
        e.flush();
        byte[] filterInfo = field(2, field(1, new byte[0]));
        ByteArrayOutputStream live = new ByteArrayOutputStream();
        live.write(field(3, filterInfo));
        live.write(field(4, new byte[0]));
        live.write(field(5, encrypt.toByteArray()));
        return new FacePayResult(PipelineCommon.FaceLiveResult.parseFrom(live.toByteArray()), new YtImages());
    }
}
