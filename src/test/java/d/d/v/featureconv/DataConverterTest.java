package d.d.v.featureconv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.util.Base64;

import com.google.protobuf.ByteString;
import com.tencent.belvelio.offline.proto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataConverterTest {

    private static String feature(int type, byte[] bytes) {
        return Base64.encodeToString(proto.FaceFeatureStruct.newBuilder().setFeatureType(type)
                .setFeatureByte(ByteString.copyFrom(bytes)).build().toByteArray(), Base64.DEFAULT);
    }

    @Test
    public void syncedFeatureDecodesOnlyAsA512BytePackedFeature() {
        byte[] packed = new byte[512];
        for (int i = 0; i < packed.length; i++) {
            packed[i] = (byte) (i * 7);
        }
        assertArrayEquals(packed, DataConverter.decodeFeatureBase64(feature(2, packed)));
        // A packed feature of another size, an unknown type and an empty string give nothing.
        assertNull(DataConverter.decodeFeatureBase64(feature(2, new byte[511])));
        assertNull(DataConverter.decodeFeatureBase64(feature(9, packed)));
        assertNull(DataConverter.decodeFeatureBase64(""));
        assertArrayEquals(new byte[]{44, (byte) 0xFF}, DataConverter.intsToBytes(new int[]{300, -1}));
    }
}
