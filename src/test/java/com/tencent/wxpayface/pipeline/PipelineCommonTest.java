package com.tencent.wxpayface.pipeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PipelineCommonTest {

    @Test
    public void configSurvivesTheWireAndUnsetFieldsStayUnset() throws Exception {
        PipelineCommon.PipelineConfig config = PipelineCommon.PipelineConfig.newBuilder()
                .setWorkMode(PipelineCommon.PipelineWorkMode.YT_WORK_MODE_FACE_K12_PAY)
                .setFaceLive3DThreshold(0.5f)
                .setMinFaceSize(96)
                .setUseMaskCheck(true)
                .build();

        PipelineCommon.PipelineConfig read = PipelineCommon.PipelineConfig.parseFrom(config.toByteArray());

        assertEquals(PipelineCommon.PipelineWorkMode.YT_WORK_MODE_FACE_K12_PAY, read.getWorkMode());
        assertEquals(0.5f, read.getFaceLive3DThreshold(), 0f);
        assertEquals(96, read.getMinFaceSize());
        assertTrue(read.getUseMaskCheck());
        assertTrue(read.hasMinFaceSize());
        assertFalse(read.hasMaxFaceSize());
    }

    @Test
    public void nestedAndRepeatedMessagesAreRead() throws Exception {
        // A live result whose filter info carries a face with a rect and two of its five points,
        // written field by field as the pipeline sends it.
        java.io.ByteArrayOutputStream rect = new java.io.ByteArrayOutputStream();
        com.google.protobuf.CodedOutputStream r = com.google.protobuf.CodedOutputStream.newInstance(rect);
        r.writeInt32(1, 10);
        r.writeInt32(2, 20);
        r.writeInt32(3, 30);
        r.writeInt32(4, 40);
        r.flush();
        java.io.ByteArrayOutputStream point = new java.io.ByteArrayOutputStream();
        com.google.protobuf.CodedOutputStream p = com.google.protobuf.CodedOutputStream.newInstance(point);
        p.writeFloat(1, 1.5f);
        p.writeFloat(2, 2.5f);
        p.flush();
        java.io.ByteArrayOutputStream face = new java.io.ByteArrayOutputStream();
        com.google.protobuf.CodedOutputStream f = com.google.protobuf.CodedOutputStream.newInstance(face);
        f.writeBytes(1, com.google.protobuf.ByteString.copyFrom(rect.toByteArray()));
        f.writeBytes(2, com.google.protobuf.ByteString.copyFrom(point.toByteArray()));
        f.writeBytes(2, com.google.protobuf.ByteString.copyFrom(point.toByteArray()));
        f.flush();
        java.io.ByteArrayOutputStream filter = new java.io.ByteArrayOutputStream();
        com.google.protobuf.CodedOutputStream fi = com.google.protobuf.CodedOutputStream.newInstance(filter);
        fi.writeString(1, "frame-7");
        fi.writeBytes(2, com.google.protobuf.ByteString.copyFrom(face.toByteArray()));
        fi.writeUInt64(99, 5L); // unknown field: skipped
        fi.flush();
        java.io.ByteArrayOutputStream live = new java.io.ByteArrayOutputStream();
        com.google.protobuf.CodedOutputStream l = com.google.protobuf.CodedOutputStream.newInstance(live);
        l.writeInt32(1, 3);
        l.writeBytes(3, com.google.protobuf.ByteString.copyFrom(filter.toByteArray()));
        l.flush();

        PipelineCommon.FaceLiveResult result = PipelineCommon.FaceLiveResult.parseFrom(live.toByteArray());

        assertEquals(3, result.getCode());
        assertTrue(result.hasFaceFilterInfo());
        assertFalse(result.hasFaceLiveInfo());
        PipelineCommon.FaceFilterInfo info = result.getFaceFilterInfo();
        assertEquals("frame-7", info.getOptFrameImageId());
        assertEquals(30, info.getOptBgrFaceInfo().getFaceRect().getWidth());
        assertEquals(2, info.getOptBgrFaceInfo().getFace5PointsList().size());
        assertEquals(2.5f, info.getOptBgrFaceInfo().getFace5Points(1).getY(), 0f);
    }
}
