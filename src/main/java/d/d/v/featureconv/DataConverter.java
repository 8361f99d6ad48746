/*
 * Turns a Base64 feature string into the raw feature bytes. The string is decoded and parsed as a
 * protobuf FaceFeatureStruct. Depending on the feature type, the bytes are then either packed from
 * its integer list through intsToBytes or taken from its byte field.
 */
package d.d.v.featureconv;

import android.text.TextUtils;
import android.util.Base64;

import com.google.protobuf.ByteString;
import com.tencent.belvelio.offline.proto;

import d.d.v.log.XlogHelper;

public class DataConverter {

    public static byte[] decodeFeatureBase64(String base64String) {
        byte[] featureByteSrc;
        if (!TextUtils.isEmpty(base64String)) {
            featureByteSrc = Base64.decode(base64String, Base64.DEFAULT);
        } else {
            featureByteSrc = null;
        }

        proto.FaceFeatureStruct featureStruct;
        byte[] curBackEnd = null;
        // Null or empty input, or a zero-length decode, returns null before any parsing.
        if (featureByteSrc == null || featureByteSrc.length <= 0) {
            return null;
        }

        try {
            featureStruct = proto.FaceFeatureStruct.parseFrom(featureByteSrc);
            if (featureStruct == null) {
                return null;
            }
            if (featureStruct.getFeatureType() == 1) {
                int nCount = featureStruct.getValueNewCount();
                int[] nFeatureArray = new int[nCount];
                for (int nIdx = 0; nIdx < nCount; nIdx++) {
                    nFeatureArray[nIdx] = featureStruct.getValueNew(nIdx);
                }
                curBackEnd = intsToBytes(nFeatureArray);

            } else if (featureStruct.getFeatureType() == 2) {
                ByteString byteString = featureStruct.getFeatureByte();
                // Type 2 is accepted only when it is exactly 512 bytes long; any other length, or
                // an unknown type, leaves the result null.
                if (byteString != null && byteString.size() == 512) {
                    curBackEnd = byteString.toByteArray();
                }
            }
        } catch (Exception e) {
            XlogHelper.logErrorTrace("DataConverter", "parseBytesToFloatArray exception:", e);
        }

        return curBackEnd;
    }

    public static byte[] intsToBytes(int[] ints) {
        if (ints == null || ints.length == 0) {
            return null;
        }

        int length = ints.length;
        byte[] bytes = new byte[length];     //每个int产生一个字节

        for (int i = 0; i < length; i++) {
            // Keeps only the low 8 bits of each value: 300 becomes 44, and -1 becomes 0xFF, stored
            // as byte -1.
            int tmp = ints[i] & 0xFF;
            bytes[i] = (byte) (tmp);
        }
        return bytes;
    }
}
