package com.tencent.wxpayface.pipeline;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Messages exchanged with the face pipeline (work modes, configs and the results it reports), in
 * protobuf wire format. Field numbers follow the order in which each message lists its fields
 * here, starting at 1; unknown fields are skipped when parsing.
 */
public final class PipelineCommon {

    private PipelineCommon() {
    }

    public enum PipelineWorkMode {
        YT_WORK_MODE_UNKNOWN(0),
        YT_WORK_MODE_FACE_PAY(1),
        YT_WORK_MODE_FACE_SILENCE_DETECT(2),
        YT_WORK_MODE_FACE_K12_PAY(3),
        YT_WORK_MODE_FACE_ENTRANCE_GUARD(4);

        private final int number;

        PipelineWorkMode(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }

        /** The mode with this number, or YT_WORK_MODE_UNKNOWN. */
        public static PipelineWorkMode valueOf(int number) {
            for (PipelineWorkMode mode : values()) {
                if (mode.number == number) {
                    return mode;
                }
            }
            return YT_WORK_MODE_UNKNOWN;
        }
    }

    /** The kinds of event the pipeline reports; the number tells which message the event holds. */
    public enum PipelineEventType {
        YT_EVENT_TYPE_FACE_HINT(1),
        YT_EVENT_TYPE_FACE_FILTER(2),
        YT_EVENT_TYPE_LIVE_RESULT(3),
        YT_EVENT_TYPE_SILENCE_DETECT_RESULT(4),
        YT_EVENT_TYPE_BATCH_NATIVE_REPORT(5),
        YT_EVENT_TYPE_OPT_COLOR_FACE_RECT_INFO(6);

        private final int number;

        PipelineEventType(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }
    }

    /** A batch of the engine's own report events, kept as the bytes it sent. */
    public static final class BatchNativeReportEvent {
        private final ByteString data;

        private BatchNativeReportEvent(ByteString data) {
            this.data = data;
        }

        public static BatchNativeReportEvent parseFrom(byte[] data) throws InvalidProtocolBufferException {
            if (data == null) {
                throw new InvalidProtocolBufferException("null data");
            }
            return new BatchNativeReportEvent(ByteString.copyFrom(data));
        }

        public byte[] toByteArray() {
            return data.toByteArray();
        }
    }

    public static final class YtRect {
        private int x_ = 0;
        private int y_ = 0;
        private int width_ = 0;
        private int height_ = 0;
        private long has_;

        private YtRect() {
        }

        public boolean hasX() {
            return (has_ & (1L << 0)) != 0;
        }

        public int getX() {
            return x_;
        }

        public boolean hasY() {
            return (has_ & (1L << 1)) != 0;
        }

        public int getY() {
            return y_;
        }

        public boolean hasWidth() {
            return (has_ & (1L << 2)) != 0;
        }

        public int getWidth() {
            return width_;
        }

        public boolean hasHeight() {
            return (has_ & (1L << 3)) != 0;
        }

        public int getHeight() {
            return height_;
        }

        public static YtRect parseFrom(byte[] data) throws InvalidProtocolBufferException {
            if (data == null) {
                throw new InvalidProtocolBufferException("null data");
            }
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static YtRect parseFrom(CodedInputStream in) throws IOException {
            YtRect msg = new YtRect();
            while (true) {
                int tag = in.readTag();
                if (tag == 0) {
                    return msg;
                }
                switch (tag) {
                    case 8:
                        msg.x_ = in.readInt32();
                        msg.has_ |= 1L << 0;
                        break;
                    case 16:
                        msg.y_ = in.readInt32();
                        msg.has_ |= 1L << 1;
                        break;
                    case 24:
                        msg.width_ = in.readInt32();
                        msg.has_ |= 1L << 2;
                        break;
                    case 32:
                        msg.height_ = in.readInt32();
                        msg.has_ |= 1L << 3;
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return msg;
                        }
                        break;
                }
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException("writing to a byte array failed", e);
            }
        }

        void writeTo(CodedOutputStream out) throws IOException {
            if (hasX()) {
                out.writeInt32(1, x_);
            }
            if (hasY()) {
                out.writeInt32(2, y_);
            }
            if (hasWidth()) {
                out.writeInt32(3, width_);
            }
            if (hasHeight()) {
                out.writeInt32(4, height_);
            }
        }

    }

    public static final class YtPointF {
        private float x_ = 0f;
        private float y_ = 0f;
        private long has_;

        private YtPointF() {
        }

        public boolean hasX() {
            return (has_ & (1L << 0)) != 0;
        }

        public float getX() {
            return x_;
        }

        public boolean hasY() {
            return (has_ & (1L << 1)) != 0;
        }

        public float getY() {
            return y_;
        }

        public static YtPointF parseFrom(byte[] data) throws InvalidProtocolBufferException {
            if (data == null) {
                throw new InvalidProtocolBufferException("null data");
            }
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static YtPointF parseFrom(CodedInputStream in) throws IOException {
            YtPointF msg = new YtPointF();
            while (true) {
                int tag = in.readTag();
                if (tag == 0) {
                    return msg;
                }
                switch (tag) {
                    case 13:
                        msg.x_ = in.readFloat();
                        msg.has_ |= 1L << 0;
                        break;
                    case 21:
                        msg.y_ = in.readFloat();
                        msg.has_ |= 1L << 1;
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return msg;
                        }
                        break;
                }
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException("writing to a byte array failed", e);
            }
        }

        void writeTo(CodedOutputStream out) throws IOException {
            if (hasX()) {
                out.writeFloat(1, x_);
            }
            if (hasY()) {
                out.writeFloat(2, y_);
            }
        }

    }

    public static final class YtFaceInfo {
        private YtRect faceRect_ = null;
        private List<YtPointF> face5Points_ = new ArrayList<>();
        private long has_;

        private YtFaceInfo() {
        }

        public boolean hasFaceRect() {
            return (has_ & (1L << 0)) != 0;
        }

        public YtRect getFaceRect() {
            return faceRect_;
        }

        public List<YtPointF> getFace5PointsList() {
            return Collections.unmodifiableList(face5Points_);
        }

        public YtPointF getFace5Points(int index) {
            return face5Points_.get(index);
        }

        public int getFace5PointsCount() {
            return face5Points_.size();
        }

        public static YtFaceInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            if (data == null) {
                throw new InvalidProtocolBufferException("null data");
            }
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static YtFaceInfo parseFrom(CodedInputStream in) throws IOException {
            YtFaceInfo msg = new YtFaceInfo();
            while (true) {
                int tag = in.readTag();
                if (tag == 0) {
                    return msg;
                }
                switch (tag) {
                    case 10:
                        msg.faceRect_ = YtRect.parseFrom(CodedInputStream.newInstance(in.readBytes().toByteArray()));
                        msg.has_ |= 1L << 0;
                        break;
                    case 18:
                        msg.face5Points_.add(YtPointF.parseFrom(CodedInputStream.newInstance(in.readBytes().toByteArray())));
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return msg;
                        }
                        break;
                }
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException("writing to a byte array failed", e);
            }
        }

        void writeTo(CodedOutputStream out) throws IOException {
            if (hasFaceRect()) {
                out.writeBytes(1, ByteString.copyFrom(faceRect_.toByteArray()));
            }
            for (YtPointF item : face5Points_) {
                out.writeBytes(2, ByteString.copyFrom(item.toByteArray()));
            }
        }

    }

    public static final class FaceFilterInfo {
        private String optFrameImageId_ = "";
        private YtFaceInfo optBgrFaceInfo_ = null;
        private YtFaceInfo optIrFaceInfo_ = null;
        private float bgrQualityScore_ = 0f;
        private float irQualityScore_ = 0f;
        private float depthQualityScore_ = 0f;
        private float colorIrIou_ = 0f;
        private float faceDistance_ = 0f;
        private float facingScore_ = 0f;
        private float irBrightScore_ = 0f;
        private float irSharpScore_ = 0f;
        private float lightScore_ = 0f;
        private float sharpScore_ = 0f;
        private float visibilityScore_ = 0f;
        private boolean isFoundMask_ = false;
        private float maskScore_ = 0f;
        private float rgbDepthCvScore_ = 0f;
        private float pitch_ = 0f;
        private float yaw_ = 0f;
        private float roll_ = 0f;
        private long has_;

        private FaceFilterInfo() {
        }

        public boolean hasOptFrameImageId() {
            return (has_ & (1L << 0)) != 0;
        }

        public String getOptFrameImageId() {
            return optFrameImageId_;
        }

        public boolean hasOptBgrFaceInfo() {
            return (has_ & (1L << 1)) != 0;
        }

        public YtFaceInfo getOptBgrFaceInfo() {
            return optBgrFaceInfo_;
        }

        public boolean hasOptIrFaceInfo() {
            return (has_ & (1L << 2)) != 0;
        }

        public YtFaceInfo getOptIrFaceInfo() {
            return optIrFaceInfo_;
        }

        public boolean hasBgrQualityScore() {
            return (has_ & (1L << 3)) != 0;
        }

        public float getBgrQualityScore() {
            return bgrQualityScore_;
        }

        public boolean hasIrQualityScore() {
            return (has_ & (1L << 4)) != 0;
        }

        public float getIrQualityScore() {
            return irQualityScore_;
        }

        public boolean hasDepthQualityScore() {
            return (has_ & (1L << 5)) != 0;
        }

        public float getDepthQualityScore() {
            return depthQualityScore_;
        }

        public boolean hasColorIrIou() {
            return (has_ & (1L << 6)) != 0;
        }

        public float getColorIrIou() {
            return colorIrIou_;
        }

        public boolean hasFaceDistance() {
            return (has_ & (1L << 7)) != 0;
        }

        public float getFaceDistance() {
            return faceDistance_;
        }

        public boolean hasFacingScore() {
            return (has_ & (1L << 8)) != 0;
        }

        public float getFacingScore() {
            return facingScore_;
        }

        public boolean hasIrBrightScore() {
            return (has_ & (1L << 9)) != 0;
        }

        public float getIrBrightScore() {
            return irBrightScore_;
        }

        public boolean hasIrSharpScore() {
            return (has_ & (1L << 10)) != 0;
        }

        public float getIrSharpScore() {
            return irSharpScore_;
        }

        public boolean hasLightScore() {
            return (has_ & (1L << 11)) != 0;
        }

        public float getLightScore() {
            return lightScore_;
        }

        public boolean hasSharpScore() {
            return (has_ & (1L << 12)) != 0;
        }

        public float getSharpScore() {
            return sharpScore_;
        }

        public boolean hasVisibilityScore() {
            return (has_ & (1L << 13)) != 0;
        }

        public float getVisibilityScore() {
            return visibilityScore_;
        }

        public boolean hasIsFoundMask() {
            return (has_ & (1L << 14)) != 0;
        }

        public boolean getIsFoundMask() {
            return isFoundMask_;
        }

        public boolean hasMaskScore() {
            return (has_ & (1L << 15)) != 0;
        }

        public float getMaskScore() {
            return maskScore_;
        }

        /** Agreement of the colour and depth images of the face (field 17). */
        public float getRgbDepthCvScore() {
            return rgbDepthCvScore_;
        }

        /** Head pose of the chosen face in degrees: pitch, yaw and roll (fields 18 to 20). */
        public float getPitch() {
            return pitch_;
        }

        public float getYaw() {
            return yaw_;
        }

        public float getRoll() {
            return roll_;
        }

        public static FaceFilterInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            if (data == null) {
                throw new InvalidProtocolBufferException("null data");
            }
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static FaceFilterInfo parseFrom(CodedInputStream in) throws IOException {
            FaceFilterInfo msg = new FaceFilterInfo();
            while (true) {
                int tag = in.readTag();
                if (tag == 0) {
                    return msg;
                }
                switch (tag) {
                    case 10:
                        msg.optFrameImageId_ = in.readString();
                        msg.has_ |= 1L << 0;
                        break;
                    case 18:
                        msg.optBgrFaceInfo_ = YtFaceInfo.parseFrom(CodedInputStream.newInstance(in.readBytes().toByteArray()));
                        msg.has_ |= 1L << 1;
                        break;
                    case 26:
                        msg.optIrFaceInfo_ = YtFaceInfo.parseFrom(CodedInputStream.newInstance(in.readBytes().toByteArray()));
                        msg.has_ |= 1L << 2;
                        break;
                    case 37:
                        msg.bgrQualityScore_ = in.readFloat();
                        msg.has_ |= 1L << 3;
                        break;
                    case 45:
                        msg.irQualityScore_ = in.readFloat();
                        msg.has_ |= 1L << 4;
                        break;
                    case 53:
                        msg.depthQualityScore_ = in.readFloat();
                        msg.has_ |= 1L << 5;
                        break;
                    case 61:
                        msg.colorIrIou_ = in.readFloat();
                        msg.has_ |= 1L << 6;
                        break;
                    case 69:
                        msg.faceDistance_ = in.readFloat();
                        msg.has_ |= 1L << 7;
                        break;
                    case 77:
                        msg.facingScore_ = in.readFloat();
                        msg.has_ |= 1L << 8;
                        break;
                    case 85:
                        msg.irBrightScore_ = in.readFloat();
                        msg.has_ |= 1L << 9;
                        break;
                    case 93:
                        msg.irSharpScore_ = in.readFloat();
                        msg.has_ |= 1L << 10;
                        break;
                    case 101:
                        msg.lightScore_ = in.readFloat();
                        msg.has_ |= 1L << 11;
                        break;
                    case 109:
                        msg.sharpScore_ = in.readFloat();
                        msg.has_ |= 1L << 12;
                        break;
                    case 117:
                        msg.visibilityScore_ = in.readFloat();
                        msg.has_ |= 1L << 13;
                        break;
                    case 120:
                        msg.isFoundMask_ = in.readBool();
                        msg.has_ |= 1L << 14;
                        break;
                    case 133:
                        msg.maskScore_ = in.readFloat();
                        msg.has_ |= 1L << 15;
                        break;
                    case 141:
                        msg.rgbDepthCvScore_ = in.readFloat();
                        msg.has_ |= 1L << 16;
                        break;
                    case 149:
                        msg.pitch_ = in.readFloat();
                        msg.has_ |= 1L << 17;
                        break;
                    case 157:
                        msg.yaw_ = in.readFloat();
                        msg.has_ |= 1L << 18;
                        break;
                    case 165:
                        msg.roll_ = in.readFloat();
                        msg.has_ |= 1L << 19;
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return msg;
                        }
                        break;
                }
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException("writing to a byte array failed", e);
            }
        }

        void writeTo(CodedOutputStream out) throws IOException {
            if (hasOptFrameImageId()) {
                out.writeString(1, optFrameImageId_);
            }
            if (hasOptBgrFaceInfo()) {
                out.writeBytes(2, ByteString.copyFrom(optBgrFaceInfo_.toByteArray()));
            }
            if (hasOptIrFaceInfo()) {
                out.writeBytes(3, ByteString.copyFrom(optIrFaceInfo_.toByteArray()));
            }
            if (hasBgrQualityScore()) {
                out.writeFloat(4, bgrQualityScore_);
            }
            if (hasIrQualityScore()) {
                out.writeFloat(5, irQualityScore_);
            }
            if (hasDepthQualityScore()) {
                out.writeFloat(6, depthQualityScore_);
            }
            if (hasColorIrIou()) {
                out.writeFloat(7, colorIrIou_);
            }
            if (hasFaceDistance()) {
                out.writeFloat(8, faceDistance_);
            }
            if (hasFacingScore()) {
                out.writeFloat(9, facingScore_);
            }
            if (hasIrBrightScore()) {
                out.writeFloat(10, irBrightScore_);
            }
            if (hasIrSharpScore()) {
                out.writeFloat(11, irSharpScore_);
            }
            if (hasLightScore()) {
                out.writeFloat(12, lightScore_);
            }
            if (hasSharpScore()) {
                out.writeFloat(13, sharpScore_);
            }
            if (hasVisibilityScore()) {
                out.writeFloat(14, visibilityScore_);
            }
            if (hasIsFoundMask()) {
                out.writeBool(15, isFoundMask_);
            }
            if (hasMaskScore()) {
                out.writeFloat(16, maskScore_);
            }
            if ((has_ & (1L << 16)) != 0) {
                out.writeFloat(17, rgbDepthCvScore_);
            }
            if ((has_ & (1L << 17)) != 0) {
                out.writeFloat(18, pitch_);
            }
            if ((has_ & (1L << 18)) != 0) {
                out.writeFloat(19, yaw_);
            }
            if ((has_ & (1L << 19)) != 0) {
                out.writeFloat(20, roll_);
            }
        }

    }

    public static final class FaceLiveInfo {
        private boolean colorLivePass_ = false;
        private float colorLiveScore_ = 0f;
        private boolean irLivePass_ = false;
        private float irLiveScore_ = 0f;
        private boolean depthLivePass_ = false;
        private float depthLiveScore_ = 0f;
        private long has_;

        private FaceLiveInfo() {
        }

        public boolean hasColorLivePass() {
            return (has_ & (1L << 0)) != 0;
        }

        public boolean getColorLivePass() {
            return colorLivePass_;
        }

        public boolean hasColorLiveScore() {
            return (has_ & (1L << 1)) != 0;
        }

        public float getColorLiveScore() {
            return colorLiveScore_;
        }

        public boolean hasIrLivePass() {
            return (has_ & (1L << 2)) != 0;
        }

        public boolean getIrLivePass() {
            return irLivePass_;
        }

        public boolean hasIrLiveScore() {
            return (has_ & (1L << 3)) != 0;
        }

        public float getIrLiveScore() {
            return irLiveScore_;
        }

        public boolean hasDepthLivePass() {
            return (has_ & (1L << 4)) != 0;
        }

        public boolean getDepthLivePass() {
            return depthLivePass_;
        }

        public boolean hasDepthLiveScore() {
            return (has_ & (1L << 5)) != 0;
        }

        public float getDepthLiveScore() {
            return depthLiveScore_;
        }

        public static FaceLiveInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            if (data == null) {
                throw new InvalidProtocolBufferException("null data");
            }
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static FaceLiveInfo parseFrom(CodedInputStream in) throws IOException {
            FaceLiveInfo msg = new FaceLiveInfo();
            while (true) {
                int tag = in.readTag();
                if (tag == 0) {
                    return msg;
                }
                switch (tag) {
                    case 8:
                        msg.colorLivePass_ = in.readBool();
                        msg.has_ |= 1L << 0;
                        break;
                    case 21:
                        msg.colorLiveScore_ = in.readFloat();
                        msg.has_ |= 1L << 1;
                        break;
                    case 24:
                        msg.irLivePass_ = in.readBool();
                        msg.has_ |= 1L << 2;
                        break;
                    case 37:
                        msg.irLiveScore_ = in.readFloat();
                        msg.has_ |= 1L << 3;
                        break;
                    case 40:
                        msg.depthLivePass_ = in.readBool();
                        msg.has_ |= 1L << 4;
                        break;
                    case 53:
                        msg.depthLiveScore_ = in.readFloat();
                        msg.has_ |= 1L << 5;
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return msg;
                        }
                        break;
                }
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException("writing to a byte array failed", e);
            }
        }

        void writeTo(CodedOutputStream out) throws IOException {
            if (hasColorLivePass()) {
                out.writeBool(1, colorLivePass_);
            }
            if (hasColorLiveScore()) {
                out.writeFloat(2, colorLiveScore_);
            }
            if (hasIrLivePass()) {
                out.writeBool(3, irLivePass_);
            }
            if (hasIrLiveScore()) {
                out.writeFloat(4, irLiveScore_);
            }
            if (hasDepthLivePass()) {
                out.writeBool(5, depthLivePass_);
            }
            if (hasDepthLiveScore()) {
                out.writeFloat(6, depthLiveScore_);
            }
        }

    }

    public static final class EncryptLiveInfo {
        private int encryptVersion_ = 0;
        private ByteString rgbEncryptData_ = ByteString.EMPTY;
        private String rgbJpegMd5_ = "";
        private ByteString signResultData_ = ByteString.EMPTY;
        private long signTimeStamp_ = 0L;
        private String businessFrameSessionId_ = "";
        private long has_;

        private EncryptLiveInfo() {
        }

        public boolean hasEncryptVersion() {
            return (has_ & (1L << 0)) != 0;
        }

        public int getEncryptVersion() {
            return encryptVersion_;
        }

        public boolean hasRgbEncryptData() {
            return (has_ & (1L << 1)) != 0;
        }

        public ByteString getRgbEncryptData() {
            return rgbEncryptData_;
        }

        public boolean hasRgbJpegMd5() {
            return (has_ & (1L << 2)) != 0;
        }

        public String getRgbJpegMd5() {
            return rgbJpegMd5_;
        }

        public boolean hasSignResultData() {
            return (has_ & (1L << 3)) != 0;
        }

        public ByteString getSignResultData() {
            return signResultData_;
        }

        public boolean hasSignTimeStamp() {
            return (has_ & (1L << 4)) != 0;
        }

        public long getSignTimeStamp() {
            return signTimeStamp_;
        }

        public boolean hasBusinessFrameSessionId() {
            return (has_ & (1L << 5)) != 0;
        }

        public String getBusinessFrameSessionId() {
            return businessFrameSessionId_;
        }

        public static EncryptLiveInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            if (data == null) {
                throw new InvalidProtocolBufferException("null data");
            }
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static EncryptLiveInfo parseFrom(CodedInputStream in) throws IOException {
            EncryptLiveInfo msg = new EncryptLiveInfo();
            while (true) {
                int tag = in.readTag();
                if (tag == 0) {
                    return msg;
                }
                switch (tag) {
                    case 8:
                        msg.encryptVersion_ = in.readInt32();
                        msg.has_ |= 1L << 0;
                        break;
                    case 18:
                        msg.rgbEncryptData_ = in.readBytes();
                        msg.has_ |= 1L << 1;
                        break;
                    case 26:
                        msg.rgbJpegMd5_ = in.readString();
                        msg.has_ |= 1L << 2;
                        break;
                    case 34:
                        msg.signResultData_ = in.readBytes();
                        msg.has_ |= 1L << 3;
                        break;
                    case 40:
                        msg.signTimeStamp_ = in.readInt64();
                        msg.has_ |= 1L << 4;
                        break;
                    case 50:
                        msg.businessFrameSessionId_ = in.readString();
                        msg.has_ |= 1L << 5;
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return msg;
                        }
                        break;
                }
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException("writing to a byte array failed", e);
            }
        }

        void writeTo(CodedOutputStream out) throws IOException {
            if (hasEncryptVersion()) {
                out.writeInt32(1, encryptVersion_);
            }
            if (hasRgbEncryptData()) {
                out.writeBytes(2, rgbEncryptData_);
            }
            if (hasRgbJpegMd5()) {
                out.writeString(3, rgbJpegMd5_);
            }
            if (hasSignResultData()) {
                out.writeBytes(4, signResultData_);
            }
            if (hasSignTimeStamp()) {
                out.writeInt64(5, signTimeStamp_);
            }
            if (hasBusinessFrameSessionId()) {
                out.writeString(6, businessFrameSessionId_);
            }
        }

    }

    public static final class ResultEncodeImageInfo {
        private ByteString rgbEncodeData_ = ByteString.EMPTY;
        private ByteString irEncodeData_ = ByteString.EMPTY;
        private ByteString depthEncodeData_ = ByteString.EMPTY;
        private String businessFrameSessionId_ = "";
        private long has_;

        private ResultEncodeImageInfo() {
        }

        public boolean hasRgbEncodeData() {
            return (has_ & (1L << 0)) != 0;
        }

        public ByteString getRgbEncodeData() {
            return rgbEncodeData_;
        }

        public boolean hasIrEncodeData() {
            return (has_ & (1L << 1)) != 0;
        }

        public ByteString getIrEncodeData() {
            return irEncodeData_;
        }

        public boolean hasDepthEncodeData() {
            return (has_ & (1L << 2)) != 0;
        }

        public ByteString getDepthEncodeData() {
            return depthEncodeData_;
        }

        public boolean hasBusinessFrameSessionId() {
            return (has_ & (1L << 3)) != 0;
        }

        public String getBusinessFrameSessionId() {
            return businessFrameSessionId_;
        }

        public static ResultEncodeImageInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            if (data == null) {
                throw new InvalidProtocolBufferException("null data");
            }
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static ResultEncodeImageInfo parseFrom(CodedInputStream in) throws IOException {
            ResultEncodeImageInfo msg = new ResultEncodeImageInfo();
            while (true) {
                int tag = in.readTag();
                if (tag == 0) {
                    return msg;
                }
                switch (tag) {
                    case 10:
                        msg.rgbEncodeData_ = in.readBytes();
                        msg.has_ |= 1L << 0;
                        break;
                    case 18:
                        msg.irEncodeData_ = in.readBytes();
                        msg.has_ |= 1L << 1;
                        break;
                    case 26:
                        msg.depthEncodeData_ = in.readBytes();
                        msg.has_ |= 1L << 2;
                        break;
                    case 34:
                        msg.businessFrameSessionId_ = in.readString();
                        msg.has_ |= 1L << 3;
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return msg;
                        }
                        break;
                }
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException("writing to a byte array failed", e);
            }
        }

        void writeTo(CodedOutputStream out) throws IOException {
            if (hasRgbEncodeData()) {
                out.writeBytes(1, rgbEncodeData_);
            }
            if (hasIrEncodeData()) {
                out.writeBytes(2, irEncodeData_);
            }
            if (hasDepthEncodeData()) {
                out.writeBytes(3, depthEncodeData_);
            }
            if (hasBusinessFrameSessionId()) {
                out.writeString(4, businessFrameSessionId_);
            }
        }

    }

    public static final class FaceHintResult {
        private int code_ = 0;
        private String message_ = "";
        private long has_;

        private FaceHintResult() {
        }

        public boolean hasCode() {
            return (has_ & (1L << 0)) != 0;
        }

        public int getCode() {
            return code_;
        }

        public boolean hasMessage() {
            return (has_ & (1L << 1)) != 0;
        }

        public String getMessage() {
            return message_;
        }

        public static FaceHintResult parseFrom(byte[] data) throws InvalidProtocolBufferException {
            if (data == null) {
                throw new InvalidProtocolBufferException("null data");
            }
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static FaceHintResult parseFrom(CodedInputStream in) throws IOException {
            FaceHintResult msg = new FaceHintResult();
            while (true) {
                int tag = in.readTag();
                if (tag == 0) {
                    return msg;
                }
                switch (tag) {
                    case 8:
                        msg.code_ = in.readInt32();
                        msg.has_ |= 1L << 0;
                        break;
                    case 18:
                        msg.message_ = in.readString();
                        msg.has_ |= 1L << 1;
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return msg;
                        }
                        break;
                }
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException("writing to a byte array failed", e);
            }
        }

        void writeTo(CodedOutputStream out) throws IOException {
            if (hasCode()) {
                out.writeInt32(1, code_);
            }
            if (hasMessage()) {
                out.writeString(2, message_);
            }
        }

    }

    public static final class FaceFilterResult {
        private int code_ = 0;
        private String message_ = "";
        private FaceFilterInfo faceFilterInfo_ = null;
        private FaceLiveInfo faceLiveInfo_ = null;
        private long has_;

        private FaceFilterResult() {
        }

        public boolean hasCode() {
            return (has_ & (1L << 0)) != 0;
        }

        public int getCode() {
            return code_;
        }

        public boolean hasMessage() {
            return (has_ & (1L << 1)) != 0;
        }

        public String getMessage() {
            return message_;
        }

        public boolean hasFaceFilterInfo() {
            return (has_ & (1L << 2)) != 0;
        }

        public FaceFilterInfo getFaceFilterInfo() {
            return faceFilterInfo_;
        }

        public boolean hasFaceLiveInfo() {
            return (has_ & (1L << 3)) != 0;
        }

        public FaceLiveInfo getFaceLiveInfo() {
            return faceLiveInfo_;
        }

        public static FaceFilterResult parseFrom(byte[] data) throws InvalidProtocolBufferException {
            if (data == null) {
                throw new InvalidProtocolBufferException("null data");
            }
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static FaceFilterResult parseFrom(CodedInputStream in) throws IOException {
            FaceFilterResult msg = new FaceFilterResult();
            while (true) {
                int tag = in.readTag();
                if (tag == 0) {
                    return msg;
                }
                switch (tag) {
                    case 8:
                        msg.code_ = in.readInt32();
                        msg.has_ |= 1L << 0;
                        break;
                    case 18:
                        msg.message_ = in.readString();
                        msg.has_ |= 1L << 1;
                        break;
                    case 26:
                        msg.faceFilterInfo_ = FaceFilterInfo.parseFrom(CodedInputStream.newInstance(in.readBytes().toByteArray()));
                        msg.has_ |= 1L << 2;
                        break;
                    case 34:
                        msg.faceLiveInfo_ = FaceLiveInfo.parseFrom(CodedInputStream.newInstance(in.readBytes().toByteArray()));
                        msg.has_ |= 1L << 3;
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return msg;
                        }
                        break;
                }
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException("writing to a byte array failed", e);
            }
        }

        void writeTo(CodedOutputStream out) throws IOException {
            if (hasCode()) {
                out.writeInt32(1, code_);
            }
            if (hasMessage()) {
                out.writeString(2, message_);
            }
            if (hasFaceFilterInfo()) {
                out.writeBytes(3, ByteString.copyFrom(faceFilterInfo_.toByteArray()));
            }
            if (hasFaceLiveInfo()) {
                out.writeBytes(4, ByteString.copyFrom(faceLiveInfo_.toByteArray()));
            }
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final FaceFilterResult msg = new FaceFilterResult();

            public Builder setCode(int value) {
                msg.code_ = value;
                msg.has_ |= 1L << 0;
                return this;
            }

            public Builder setMessage(String value) {
                if (value == null) {
                    throw new NullPointerException("message");
                }
                msg.message_ = value;
                msg.has_ |= 1L << 1;
                return this;
            }

            public Builder setFaceFilterInfo(FaceFilterInfo value) {
                if (value == null) {
                    throw new NullPointerException("faceFilterInfo");
                }
                msg.faceFilterInfo_ = value;
                msg.has_ |= 1L << 2;
                return this;
            }

            public Builder setFaceLiveInfo(FaceLiveInfo value) {
                if (value == null) {
                    throw new NullPointerException("faceLiveInfo");
                }
                msg.faceLiveInfo_ = value;
                msg.has_ |= 1L << 3;
                return this;
            }

            /** A copy of the values set so far; the builder can go on being changed. */
            public FaceFilterResult build() {
                FaceFilterResult copy = new FaceFilterResult();
                copy.code_ = msg.code_;
                copy.message_ = msg.message_;
                copy.faceFilterInfo_ = msg.faceFilterInfo_;
                copy.faceLiveInfo_ = msg.faceLiveInfo_;
                copy.has_ = msg.has_;
                return copy;
            }
        }

    }

    public static final class FaceLiveResult {
        private int code_ = 0;
        private String message_ = "";
        private FaceFilterInfo faceFilterInfo_ = null;
        private FaceLiveInfo faceLiveInfo_ = null;
        private EncryptLiveInfo encryptLiveInfo_ = null;
        private ResultEncodeImageInfo resultEncodeImageInfo_ = null;
        private long has_;

        private FaceLiveResult() {
        }

        public boolean hasCode() {
            return (has_ & (1L << 0)) != 0;
        }

        public int getCode() {
            return code_;
        }

        public boolean hasMessage() {
            return (has_ & (1L << 1)) != 0;
        }

        public String getMessage() {
            return message_;
        }

        public boolean hasFaceFilterInfo() {
            return (has_ & (1L << 2)) != 0;
        }

        public FaceFilterInfo getFaceFilterInfo() {
            return faceFilterInfo_;
        }

        public boolean hasFaceLiveInfo() {
            return (has_ & (1L << 3)) != 0;
        }

        public FaceLiveInfo getFaceLiveInfo() {
            return faceLiveInfo_;
        }

        public boolean hasEncryptLiveInfo() {
            return (has_ & (1L << 4)) != 0;
        }

        public EncryptLiveInfo getEncryptLiveInfo() {
            return encryptLiveInfo_;
        }

        public boolean hasResultEncodeImageInfo() {
            return (has_ & (1L << 5)) != 0;
        }

        public ResultEncodeImageInfo getResultEncodeImageInfo() {
            return resultEncodeImageInfo_;
        }

        public static FaceLiveResult parseFrom(byte[] data) throws InvalidProtocolBufferException {
            if (data == null) {
                throw new InvalidProtocolBufferException("null data");
            }
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static FaceLiveResult parseFrom(CodedInputStream in) throws IOException {
            FaceLiveResult msg = new FaceLiveResult();
            while (true) {
                int tag = in.readTag();
                if (tag == 0) {
                    return msg;
                }
                switch (tag) {
                    case 8:
                        msg.code_ = in.readInt32();
                        msg.has_ |= 1L << 0;
                        break;
                    case 18:
                        msg.message_ = in.readString();
                        msg.has_ |= 1L << 1;
                        break;
                    case 26:
                        msg.faceFilterInfo_ = FaceFilterInfo.parseFrom(CodedInputStream.newInstance(in.readBytes().toByteArray()));
                        msg.has_ |= 1L << 2;
                        break;
                    case 34:
                        msg.faceLiveInfo_ = FaceLiveInfo.parseFrom(CodedInputStream.newInstance(in.readBytes().toByteArray()));
                        msg.has_ |= 1L << 3;
                        break;
                    case 42:
                        msg.encryptLiveInfo_ = EncryptLiveInfo.parseFrom(CodedInputStream.newInstance(in.readBytes().toByteArray()));
                        msg.has_ |= 1L << 4;
                        break;
                    case 50:
                        msg.resultEncodeImageInfo_ = ResultEncodeImageInfo.parseFrom(CodedInputStream.newInstance(in.readBytes().toByteArray()));
                        msg.has_ |= 1L << 5;
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return msg;
                        }
                        break;
                }
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException("writing to a byte array failed", e);
            }
        }

        void writeTo(CodedOutputStream out) throws IOException {
            if (hasCode()) {
                out.writeInt32(1, code_);
            }
            if (hasMessage()) {
                out.writeString(2, message_);
            }
            if (hasFaceFilterInfo()) {
                out.writeBytes(3, ByteString.copyFrom(faceFilterInfo_.toByteArray()));
            }
            if (hasFaceLiveInfo()) {
                out.writeBytes(4, ByteString.copyFrom(faceLiveInfo_.toByteArray()));
            }
            if (hasEncryptLiveInfo()) {
                out.writeBytes(5, ByteString.copyFrom(encryptLiveInfo_.toByteArray()));
            }
            if (hasResultEncodeImageInfo()) {
                out.writeBytes(6, ByteString.copyFrom(resultEncodeImageInfo_.toByteArray()));
            }
        }

    }

    public static final class SilenceDetectResult {
        private int code_ = 0;
        private String message_ = "";
        private FaceFilterInfo faceFilterInfo_ = null;
        private long has_;

        private SilenceDetectResult() {
        }

        public boolean hasCode() {
            return (has_ & (1L << 0)) != 0;
        }

        public int getCode() {
            return code_;
        }

        public boolean hasMessage() {
            return (has_ & (1L << 1)) != 0;
        }

        public String getMessage() {
            return message_;
        }

        public boolean hasFaceFilterInfo() {
            return (has_ & (1L << 2)) != 0;
        }

        public FaceFilterInfo getFaceFilterInfo() {
            return faceFilterInfo_;
        }

        public static SilenceDetectResult parseFrom(byte[] data) throws InvalidProtocolBufferException {
            if (data == null) {
                throw new InvalidProtocolBufferException("null data");
            }
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static SilenceDetectResult parseFrom(CodedInputStream in) throws IOException {
            SilenceDetectResult msg = new SilenceDetectResult();
            while (true) {
                int tag = in.readTag();
                if (tag == 0) {
                    return msg;
                }
                switch (tag) {
                    case 8:
                        msg.code_ = in.readInt32();
                        msg.has_ |= 1L << 0;
                        break;
                    case 18:
                        msg.message_ = in.readString();
                        msg.has_ |= 1L << 1;
                        break;
                    case 26:
                        msg.faceFilterInfo_ = FaceFilterInfo.parseFrom(CodedInputStream.newInstance(in.readBytes().toByteArray()));
                        msg.has_ |= 1L << 2;
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return msg;
                        }
                        break;
                }
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException("writing to a byte array failed", e);
            }
        }

        void writeTo(CodedOutputStream out) throws IOException {
            if (hasCode()) {
                out.writeInt32(1, code_);
            }
            if (hasMessage()) {
                out.writeString(2, message_);
            }
            if (hasFaceFilterInfo()) {
                out.writeBytes(3, ByteString.copyFrom(faceFilterInfo_.toByteArray()));
            }
        }

    }

    public static final class OptColorFaceRectInfo {
        private YtRect faceRect_ = null;
        private long frameTimeStamp_ = 0L;
        private long has_;

        private OptColorFaceRectInfo() {
        }

        public boolean hasFaceRect() {
            return (has_ & (1L << 0)) != 0;
        }

        public YtRect getFaceRect() {
            return faceRect_;
        }

        public boolean hasFrameTimeStamp() {
            return (has_ & (1L << 1)) != 0;
        }

        public long getFrameTimeStamp() {
            return frameTimeStamp_;
        }

        public static OptColorFaceRectInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            if (data == null) {
                throw new InvalidProtocolBufferException("null data");
            }
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static OptColorFaceRectInfo parseFrom(CodedInputStream in) throws IOException {
            OptColorFaceRectInfo msg = new OptColorFaceRectInfo();
            while (true) {
                int tag = in.readTag();
                if (tag == 0) {
                    return msg;
                }
                switch (tag) {
                    case 10:
                        msg.faceRect_ = YtRect.parseFrom(CodedInputStream.newInstance(in.readBytes().toByteArray()));
                        msg.has_ |= 1L << 0;
                        break;
                    case 16:
                        msg.frameTimeStamp_ = in.readInt64();
                        msg.has_ |= 1L << 1;
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return msg;
                        }
                        break;
                }
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException("writing to a byte array failed", e);
            }
        }

        void writeTo(CodedOutputStream out) throws IOException {
            if (hasFaceRect()) {
                out.writeBytes(1, ByteString.copyFrom(faceRect_.toByteArray()));
            }
            if (hasFrameTimeStamp()) {
                out.writeInt64(2, frameTimeStamp_);
            }
        }

    }

    public static final class PipelineConfig {
        private PipelineWorkMode workMode_ = PipelineWorkMode.YT_WORK_MODE_UNKNOWN;
        private float faceCenterThreshold_ = 0f;
        private int faceDistanceMinThreshold_ = 0;
        private int faceDistanceMaxThreshold_ = 0;
        private float faceDepthQualityThreshold_ = 0f;
        private int minFaceSize_ = 0;
        private int maxFaceSize_ = 0;
        private int faceSelectMode_ = 0;
        private float irColorIntersectionThreshold_ = 0f;
        private float posePitchUpThreshold_ = 0f;
        private float posePitchDownThreshold_ = 0f;
        private float poseRollThreshold_ = 0f;
        private float poseYawThreshold_ = 0f;
        private float faceCoverThreshold_ = 0f;
        private float faceQualityScoreFirstThreshold_ = 0f;
        private float faceQualityScoreSecondThreshold_ = 0f;
        private float faceQualityScoreBrightEnvThreshold_ = 0f;
        private float faceQualityScoreDarkEnvThreshold_ = 0f;
        private float faceQualityScoreSharpThreshold_ = 0f;
        private float faceQualityScoreFacingThreshold_ = 0f;
        private float faceQualityScoreVisibilityThreshold_ = 0f;
        private int maxNumCachePic_ = 0;
        private int minPupilDistance_ = 0;
        private float leftEyeOpenThreshold_ = 0f;
        private float rightEyeOpenThreshold_ = 0f;
        private float mouthOpenThreshold_ = 0f;
        private boolean useMaskCheck_ = false;
        private float maskFilterThreshold_ = 0f;
        private boolean maskInterceptEnable_ = false;
        private boolean faceDistanceCheckOpen_ = false;
        private int faceDistanceCheckIgnoreSize_ = 0;
        private float faceDistanceCheckNearRatio_ = 0f;
        private float faceLive3DThreshold_ = 0f;
        private float faceLiveColorThreshold_ = 0f;
        private float faceLiveIrThreshold_ = 0f;
        private boolean alignMouthMaskCheckEnable_ = false;
        private long has_;

        private PipelineConfig() {
        }

        public boolean hasWorkMode() {
            return (has_ & (1L << 0)) != 0;
        }

        public PipelineWorkMode getWorkMode() {
            return workMode_;
        }

        public boolean hasFaceCenterThreshold() {
            return (has_ & (1L << 1)) != 0;
        }

        public float getFaceCenterThreshold() {
            return faceCenterThreshold_;
        }

        public boolean hasFaceDistanceMinThreshold() {
            return (has_ & (1L << 2)) != 0;
        }

        public int getFaceDistanceMinThreshold() {
            return faceDistanceMinThreshold_;
        }

        public boolean hasFaceDistanceMaxThreshold() {
            return (has_ & (1L << 3)) != 0;
        }

        public int getFaceDistanceMaxThreshold() {
            return faceDistanceMaxThreshold_;
        }

        public boolean hasFaceDepthQualityThreshold() {
            return (has_ & (1L << 4)) != 0;
        }

        public float getFaceDepthQualityThreshold() {
            return faceDepthQualityThreshold_;
        }

        public boolean hasMinFaceSize() {
            return (has_ & (1L << 5)) != 0;
        }

        public int getMinFaceSize() {
            return minFaceSize_;
        }

        public boolean hasMaxFaceSize() {
            return (has_ & (1L << 6)) != 0;
        }

        public int getMaxFaceSize() {
            return maxFaceSize_;
        }

        public boolean hasFaceSelectMode() {
            return (has_ & (1L << 7)) != 0;
        }

        public int getFaceSelectMode() {
            return faceSelectMode_;
        }

        public boolean hasIrColorIntersectionThreshold() {
            return (has_ & (1L << 8)) != 0;
        }

        public float getIrColorIntersectionThreshold() {
            return irColorIntersectionThreshold_;
        }

        public boolean hasPosePitchUpThreshold() {
            return (has_ & (1L << 9)) != 0;
        }

        public float getPosePitchUpThreshold() {
            return posePitchUpThreshold_;
        }

        public boolean hasPosePitchDownThreshold() {
            return (has_ & (1L << 10)) != 0;
        }

        public float getPosePitchDownThreshold() {
            return posePitchDownThreshold_;
        }

        public boolean hasPoseRollThreshold() {
            return (has_ & (1L << 11)) != 0;
        }

        public float getPoseRollThreshold() {
            return poseRollThreshold_;
        }

        public boolean hasPoseYawThreshold() {
            return (has_ & (1L << 12)) != 0;
        }

        public float getPoseYawThreshold() {
            return poseYawThreshold_;
        }

        public boolean hasFaceCoverThreshold() {
            return (has_ & (1L << 13)) != 0;
        }

        public float getFaceCoverThreshold() {
            return faceCoverThreshold_;
        }

        public boolean hasFaceQualityScoreFirstThreshold() {
            return (has_ & (1L << 14)) != 0;
        }

        public float getFaceQualityScoreFirstThreshold() {
            return faceQualityScoreFirstThreshold_;
        }

        public boolean hasFaceQualityScoreSecondThreshold() {
            return (has_ & (1L << 15)) != 0;
        }

        public float getFaceQualityScoreSecondThreshold() {
            return faceQualityScoreSecondThreshold_;
        }

        public boolean hasFaceQualityScoreBrightEnvThreshold() {
            return (has_ & (1L << 16)) != 0;
        }

        public float getFaceQualityScoreBrightEnvThreshold() {
            return faceQualityScoreBrightEnvThreshold_;
        }

        public boolean hasFaceQualityScoreDarkEnvThreshold() {
            return (has_ & (1L << 17)) != 0;
        }

        public float getFaceQualityScoreDarkEnvThreshold() {
            return faceQualityScoreDarkEnvThreshold_;
        }

        public boolean hasFaceQualityScoreSharpThreshold() {
            return (has_ & (1L << 18)) != 0;
        }

        public float getFaceQualityScoreSharpThreshold() {
            return faceQualityScoreSharpThreshold_;
        }

        public boolean hasFaceQualityScoreFacingThreshold() {
            return (has_ & (1L << 19)) != 0;
        }

        public float getFaceQualityScoreFacingThreshold() {
            return faceQualityScoreFacingThreshold_;
        }

        public boolean hasFaceQualityScoreVisibilityThreshold() {
            return (has_ & (1L << 20)) != 0;
        }

        public float getFaceQualityScoreVisibilityThreshold() {
            return faceQualityScoreVisibilityThreshold_;
        }

        public boolean hasMaxNumCachePic() {
            return (has_ & (1L << 21)) != 0;
        }

        public int getMaxNumCachePic() {
            return maxNumCachePic_;
        }

        public boolean hasMinPupilDistance() {
            return (has_ & (1L << 22)) != 0;
        }

        public int getMinPupilDistance() {
            return minPupilDistance_;
        }

        public boolean hasLeftEyeOpenThreshold() {
            return (has_ & (1L << 23)) != 0;
        }

        public float getLeftEyeOpenThreshold() {
            return leftEyeOpenThreshold_;
        }

        public boolean hasRightEyeOpenThreshold() {
            return (has_ & (1L << 24)) != 0;
        }

        public float getRightEyeOpenThreshold() {
            return rightEyeOpenThreshold_;
        }

        public boolean hasMouthOpenThreshold() {
            return (has_ & (1L << 25)) != 0;
        }

        public float getMouthOpenThreshold() {
            return mouthOpenThreshold_;
        }

        public boolean hasUseMaskCheck() {
            return (has_ & (1L << 26)) != 0;
        }

        public boolean getUseMaskCheck() {
            return useMaskCheck_;
        }

        public boolean hasMaskFilterThreshold() {
            return (has_ & (1L << 27)) != 0;
        }

        public float getMaskFilterThreshold() {
            return maskFilterThreshold_;
        }

        public boolean hasMaskInterceptEnable() {
            return (has_ & (1L << 28)) != 0;
        }

        public boolean getMaskInterceptEnable() {
            return maskInterceptEnable_;
        }

        public boolean hasFaceDistanceCheckOpen() {
            return (has_ & (1L << 29)) != 0;
        }

        public boolean getFaceDistanceCheckOpen() {
            return faceDistanceCheckOpen_;
        }

        public boolean hasFaceDistanceCheckIgnoreSize() {
            return (has_ & (1L << 30)) != 0;
        }

        public int getFaceDistanceCheckIgnoreSize() {
            return faceDistanceCheckIgnoreSize_;
        }

        public boolean hasFaceDistanceCheckNearRatio() {
            return (has_ & (1L << 31)) != 0;
        }

        public float getFaceDistanceCheckNearRatio() {
            return faceDistanceCheckNearRatio_;
        }

        public boolean hasFaceLive3DThreshold() {
            return (has_ & (1L << 32)) != 0;
        }

        public float getFaceLive3DThreshold() {
            return faceLive3DThreshold_;
        }

        public boolean hasFaceLiveColorThreshold() {
            return (has_ & (1L << 33)) != 0;
        }

        public float getFaceLiveColorThreshold() {
            return faceLiveColorThreshold_;
        }

        public boolean hasFaceLiveIrThreshold() {
            return (has_ & (1L << 34)) != 0;
        }

        public float getFaceLiveIrThreshold() {
            return faceLiveIrThreshold_;
        }

        public boolean hasAlignMouthMaskCheckEnable() {
            return (has_ & (1L << 35)) != 0;
        }

        public boolean getAlignMouthMaskCheckEnable() {
            return alignMouthMaskCheckEnable_;
        }

        public static PipelineConfig parseFrom(byte[] data) throws InvalidProtocolBufferException {
            if (data == null) {
                throw new InvalidProtocolBufferException("null data");
            }
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        static PipelineConfig parseFrom(CodedInputStream in) throws IOException {
            PipelineConfig msg = new PipelineConfig();
            while (true) {
                int tag = in.readTag();
                if (tag == 0) {
                    return msg;
                }
                switch (tag) {
                    case 8:
                        msg.workMode_ = PipelineWorkMode.valueOf(in.readEnum());
                        msg.has_ |= 1L << 0;
                        break;
                    case 21:
                        msg.faceCenterThreshold_ = in.readFloat();
                        msg.has_ |= 1L << 1;
                        break;
                    case 24:
                        msg.faceDistanceMinThreshold_ = in.readInt32();
                        msg.has_ |= 1L << 2;
                        break;
                    case 32:
                        msg.faceDistanceMaxThreshold_ = in.readInt32();
                        msg.has_ |= 1L << 3;
                        break;
                    case 45:
                        msg.faceDepthQualityThreshold_ = in.readFloat();
                        msg.has_ |= 1L << 4;
                        break;
                    case 48:
                        msg.minFaceSize_ = in.readInt32();
                        msg.has_ |= 1L << 5;
                        break;
                    case 56:
                        msg.maxFaceSize_ = in.readInt32();
                        msg.has_ |= 1L << 6;
                        break;
                    case 64:
                        msg.faceSelectMode_ = in.readInt32();
                        msg.has_ |= 1L << 7;
                        break;
                    case 77:
                        msg.irColorIntersectionThreshold_ = in.readFloat();
                        msg.has_ |= 1L << 8;
                        break;
                    case 85:
                        msg.posePitchUpThreshold_ = in.readFloat();
                        msg.has_ |= 1L << 9;
                        break;
                    case 93:
                        msg.posePitchDownThreshold_ = in.readFloat();
                        msg.has_ |= 1L << 10;
                        break;
                    case 101:
                        msg.poseRollThreshold_ = in.readFloat();
                        msg.has_ |= 1L << 11;
                        break;
                    case 109:
                        msg.poseYawThreshold_ = in.readFloat();
                        msg.has_ |= 1L << 12;
                        break;
                    case 117:
                        msg.faceCoverThreshold_ = in.readFloat();
                        msg.has_ |= 1L << 13;
                        break;
                    case 125:
                        msg.faceQualityScoreFirstThreshold_ = in.readFloat();
                        msg.has_ |= 1L << 14;
                        break;
                    case 133:
                        msg.faceQualityScoreSecondThreshold_ = in.readFloat();
                        msg.has_ |= 1L << 15;
                        break;
                    case 141:
                        msg.faceQualityScoreBrightEnvThreshold_ = in.readFloat();
                        msg.has_ |= 1L << 16;
                        break;
                    case 149:
                        msg.faceQualityScoreDarkEnvThreshold_ = in.readFloat();
                        msg.has_ |= 1L << 17;
                        break;
                    case 157:
                        msg.faceQualityScoreSharpThreshold_ = in.readFloat();
                        msg.has_ |= 1L << 18;
                        break;
                    case 165:
                        msg.faceQualityScoreFacingThreshold_ = in.readFloat();
                        msg.has_ |= 1L << 19;
                        break;
                    case 173:
                        msg.faceQualityScoreVisibilityThreshold_ = in.readFloat();
                        msg.has_ |= 1L << 20;
                        break;
                    case 176:
                        msg.maxNumCachePic_ = in.readInt32();
                        msg.has_ |= 1L << 21;
                        break;
                    case 184:
                        msg.minPupilDistance_ = in.readInt32();
                        msg.has_ |= 1L << 22;
                        break;
                    case 197:
                        msg.leftEyeOpenThreshold_ = in.readFloat();
                        msg.has_ |= 1L << 23;
                        break;
                    case 205:
                        msg.rightEyeOpenThreshold_ = in.readFloat();
                        msg.has_ |= 1L << 24;
                        break;
                    case 213:
                        msg.mouthOpenThreshold_ = in.readFloat();
                        msg.has_ |= 1L << 25;
                        break;
                    case 216:
                        msg.useMaskCheck_ = in.readBool();
                        msg.has_ |= 1L << 26;
                        break;
                    case 229:
                        msg.maskFilterThreshold_ = in.readFloat();
                        msg.has_ |= 1L << 27;
                        break;
                    case 232:
                        msg.maskInterceptEnable_ = in.readBool();
                        msg.has_ |= 1L << 28;
                        break;
                    case 240:
                        msg.faceDistanceCheckOpen_ = in.readBool();
                        msg.has_ |= 1L << 29;
                        break;
                    case 248:
                        msg.faceDistanceCheckIgnoreSize_ = in.readInt32();
                        msg.has_ |= 1L << 30;
                        break;
                    case 261:
                        msg.faceDistanceCheckNearRatio_ = in.readFloat();
                        msg.has_ |= 1L << 31;
                        break;
                    case 269:
                        msg.faceLive3DThreshold_ = in.readFloat();
                        msg.has_ |= 1L << 32;
                        break;
                    case 277:
                        msg.faceLiveColorThreshold_ = in.readFloat();
                        msg.has_ |= 1L << 33;
                        break;
                    case 285:
                        msg.faceLiveIrThreshold_ = in.readFloat();
                        msg.has_ |= 1L << 34;
                        break;
                    case 288:
                        msg.alignMouthMaskCheckEnable_ = in.readBool();
                        msg.has_ |= 1L << 35;
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return msg;
                        }
                        break;
                }
            }
        }

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException("writing to a byte array failed", e);
            }
        }

        void writeTo(CodedOutputStream out) throws IOException {
            if (hasWorkMode()) {
                out.writeEnum(1, workMode_.getNumber());
            }
            if (hasFaceCenterThreshold()) {
                out.writeFloat(2, faceCenterThreshold_);
            }
            if (hasFaceDistanceMinThreshold()) {
                out.writeInt32(3, faceDistanceMinThreshold_);
            }
            if (hasFaceDistanceMaxThreshold()) {
                out.writeInt32(4, faceDistanceMaxThreshold_);
            }
            if (hasFaceDepthQualityThreshold()) {
                out.writeFloat(5, faceDepthQualityThreshold_);
            }
            if (hasMinFaceSize()) {
                out.writeInt32(6, minFaceSize_);
            }
            if (hasMaxFaceSize()) {
                out.writeInt32(7, maxFaceSize_);
            }
            if (hasFaceSelectMode()) {
                out.writeInt32(8, faceSelectMode_);
            }
            if (hasIrColorIntersectionThreshold()) {
                out.writeFloat(9, irColorIntersectionThreshold_);
            }
            if (hasPosePitchUpThreshold()) {
                out.writeFloat(10, posePitchUpThreshold_);
            }
            if (hasPosePitchDownThreshold()) {
                out.writeFloat(11, posePitchDownThreshold_);
            }
            if (hasPoseRollThreshold()) {
                out.writeFloat(12, poseRollThreshold_);
            }
            if (hasPoseYawThreshold()) {
                out.writeFloat(13, poseYawThreshold_);
            }
            if (hasFaceCoverThreshold()) {
                out.writeFloat(14, faceCoverThreshold_);
            }
            if (hasFaceQualityScoreFirstThreshold()) {
                out.writeFloat(15, faceQualityScoreFirstThreshold_);
            }
            if (hasFaceQualityScoreSecondThreshold()) {
                out.writeFloat(16, faceQualityScoreSecondThreshold_);
            }
            if (hasFaceQualityScoreBrightEnvThreshold()) {
                out.writeFloat(17, faceQualityScoreBrightEnvThreshold_);
            }
            if (hasFaceQualityScoreDarkEnvThreshold()) {
                out.writeFloat(18, faceQualityScoreDarkEnvThreshold_);
            }
            if (hasFaceQualityScoreSharpThreshold()) {
                out.writeFloat(19, faceQualityScoreSharpThreshold_);
            }
            if (hasFaceQualityScoreFacingThreshold()) {
                out.writeFloat(20, faceQualityScoreFacingThreshold_);
            }
            if (hasFaceQualityScoreVisibilityThreshold()) {
                out.writeFloat(21, faceQualityScoreVisibilityThreshold_);
            }
            if (hasMaxNumCachePic()) {
                out.writeInt32(22, maxNumCachePic_);
            }
            if (hasMinPupilDistance()) {
                out.writeInt32(23, minPupilDistance_);
            }
            if (hasLeftEyeOpenThreshold()) {
                out.writeFloat(24, leftEyeOpenThreshold_);
            }
            if (hasRightEyeOpenThreshold()) {
                out.writeFloat(25, rightEyeOpenThreshold_);
            }
            if (hasMouthOpenThreshold()) {
                out.writeFloat(26, mouthOpenThreshold_);
            }
            if (hasUseMaskCheck()) {
                out.writeBool(27, useMaskCheck_);
            }
            if (hasMaskFilterThreshold()) {
                out.writeFloat(28, maskFilterThreshold_);
            }
            if (hasMaskInterceptEnable()) {
                out.writeBool(29, maskInterceptEnable_);
            }
            if (hasFaceDistanceCheckOpen()) {
                out.writeBool(30, faceDistanceCheckOpen_);
            }
            if (hasFaceDistanceCheckIgnoreSize()) {
                out.writeInt32(31, faceDistanceCheckIgnoreSize_);
            }
            if (hasFaceDistanceCheckNearRatio()) {
                out.writeFloat(32, faceDistanceCheckNearRatio_);
            }
            if (hasFaceLive3DThreshold()) {
                out.writeFloat(33, faceLive3DThreshold_);
            }
            if (hasFaceLiveColorThreshold()) {
                out.writeFloat(34, faceLiveColorThreshold_);
            }
            if (hasFaceLiveIrThreshold()) {
                out.writeFloat(35, faceLiveIrThreshold_);
            }
            if (hasAlignMouthMaskCheckEnable()) {
                out.writeBool(36, alignMouthMaskCheckEnable_);
            }
        }

        public static PipelineConfigBuilder newBuilder() {
            return new PipelineConfigBuilder();
        }

        public static final class PipelineConfigBuilder {
            private final PipelineConfig msg = new PipelineConfig();

            public PipelineConfigBuilder setWorkMode(PipelineWorkMode value) {
                if (value == null) {
                    throw new NullPointerException("workMode");
                }
                msg.workMode_ = value;
                msg.has_ |= 1L << 0;
                return this;
            }

            public PipelineConfigBuilder setFaceCenterThreshold(float value) {
                msg.faceCenterThreshold_ = value;
                msg.has_ |= 1L << 1;
                return this;
            }

            public PipelineConfigBuilder setFaceDistanceMinThreshold(int value) {
                msg.faceDistanceMinThreshold_ = value;
                msg.has_ |= 1L << 2;
                return this;
            }

            public PipelineConfigBuilder setFaceDistanceMaxThreshold(int value) {
                msg.faceDistanceMaxThreshold_ = value;
                msg.has_ |= 1L << 3;
                return this;
            }

            public PipelineConfigBuilder setFaceDepthQualityThreshold(float value) {
                msg.faceDepthQualityThreshold_ = value;
                msg.has_ |= 1L << 4;
                return this;
            }

            public PipelineConfigBuilder setMinFaceSize(int value) {
                msg.minFaceSize_ = value;
                msg.has_ |= 1L << 5;
                return this;
            }

            public PipelineConfigBuilder setMaxFaceSize(int value) {
                msg.maxFaceSize_ = value;
                msg.has_ |= 1L << 6;
                return this;
            }

            public PipelineConfigBuilder setFaceSelectMode(int value) {
                msg.faceSelectMode_ = value;
                msg.has_ |= 1L << 7;
                return this;
            }

            public PipelineConfigBuilder setIrColorIntersectionThreshold(float value) {
                msg.irColorIntersectionThreshold_ = value;
                msg.has_ |= 1L << 8;
                return this;
            }

            public PipelineConfigBuilder setPosePitchUpThreshold(float value) {
                msg.posePitchUpThreshold_ = value;
                msg.has_ |= 1L << 9;
                return this;
            }

            public PipelineConfigBuilder setPosePitchDownThreshold(float value) {
                msg.posePitchDownThreshold_ = value;
                msg.has_ |= 1L << 10;
                return this;
            }

            public PipelineConfigBuilder setPoseRollThreshold(float value) {
                msg.poseRollThreshold_ = value;
                msg.has_ |= 1L << 11;
                return this;
            }

            public PipelineConfigBuilder setPoseYawThreshold(float value) {
                msg.poseYawThreshold_ = value;
                msg.has_ |= 1L << 12;
                return this;
            }

            public PipelineConfigBuilder setFaceCoverThreshold(float value) {
                msg.faceCoverThreshold_ = value;
                msg.has_ |= 1L << 13;
                return this;
            }

            public PipelineConfigBuilder setFaceQualityScoreFirstThreshold(float value) {
                msg.faceQualityScoreFirstThreshold_ = value;
                msg.has_ |= 1L << 14;
                return this;
            }

            public PipelineConfigBuilder setFaceQualityScoreSecondThreshold(float value) {
                msg.faceQualityScoreSecondThreshold_ = value;
                msg.has_ |= 1L << 15;
                return this;
            }

            public PipelineConfigBuilder setFaceQualityScoreBrightEnvThreshold(float value) {
                msg.faceQualityScoreBrightEnvThreshold_ = value;
                msg.has_ |= 1L << 16;
                return this;
            }

            public PipelineConfigBuilder setFaceQualityScoreDarkEnvThreshold(float value) {
                msg.faceQualityScoreDarkEnvThreshold_ = value;
                msg.has_ |= 1L << 17;
                return this;
            }

            public PipelineConfigBuilder setFaceQualityScoreSharpThreshold(float value) {
                msg.faceQualityScoreSharpThreshold_ = value;
                msg.has_ |= 1L << 18;
                return this;
            }

            public PipelineConfigBuilder setFaceQualityScoreFacingThreshold(float value) {
                msg.faceQualityScoreFacingThreshold_ = value;
                msg.has_ |= 1L << 19;
                return this;
            }

            public PipelineConfigBuilder setFaceQualityScoreVisibilityThreshold(float value) {
                msg.faceQualityScoreVisibilityThreshold_ = value;
                msg.has_ |= 1L << 20;
                return this;
            }

            public PipelineConfigBuilder setMaxNumCachePic(int value) {
                msg.maxNumCachePic_ = value;
                msg.has_ |= 1L << 21;
                return this;
            }

            public PipelineConfigBuilder setMinPupilDistance(int value) {
                msg.minPupilDistance_ = value;
                msg.has_ |= 1L << 22;
                return this;
            }

            public PipelineConfigBuilder setLeftEyeOpenThreshold(float value) {
                msg.leftEyeOpenThreshold_ = value;
                msg.has_ |= 1L << 23;
                return this;
            }

            public PipelineConfigBuilder setRightEyeOpenThreshold(float value) {
                msg.rightEyeOpenThreshold_ = value;
                msg.has_ |= 1L << 24;
                return this;
            }

            public PipelineConfigBuilder setMouthOpenThreshold(float value) {
                msg.mouthOpenThreshold_ = value;
                msg.has_ |= 1L << 25;
                return this;
            }

            public PipelineConfigBuilder setUseMaskCheck(boolean value) {
                msg.useMaskCheck_ = value;
                msg.has_ |= 1L << 26;
                return this;
            }

            public PipelineConfigBuilder setMaskFilterThreshold(float value) {
                msg.maskFilterThreshold_ = value;
                msg.has_ |= 1L << 27;
                return this;
            }

            public PipelineConfigBuilder setMaskInterceptEnable(boolean value) {
                msg.maskInterceptEnable_ = value;
                msg.has_ |= 1L << 28;
                return this;
            }

            public PipelineConfigBuilder setFaceDistanceCheckOpen(boolean value) {
                msg.faceDistanceCheckOpen_ = value;
                msg.has_ |= 1L << 29;
                return this;
            }

            public PipelineConfigBuilder setFaceDistanceCheckIgnoreSize(int value) {
                msg.faceDistanceCheckIgnoreSize_ = value;
                msg.has_ |= 1L << 30;
                return this;
            }

            public PipelineConfigBuilder setFaceDistanceCheckNearRatio(float value) {
                msg.faceDistanceCheckNearRatio_ = value;
                msg.has_ |= 1L << 31;
                return this;
            }

            public PipelineConfigBuilder setFaceLive3DThreshold(float value) {
                msg.faceLive3DThreshold_ = value;
                msg.has_ |= 1L << 32;
                return this;
            }

            public PipelineConfigBuilder setFaceLiveColorThreshold(float value) {
                msg.faceLiveColorThreshold_ = value;
                msg.has_ |= 1L << 33;
                return this;
            }

            public PipelineConfigBuilder setFaceLiveIrThreshold(float value) {
                msg.faceLiveIrThreshold_ = value;
                msg.has_ |= 1L << 34;
                return this;
            }

            public PipelineConfigBuilder setAlignMouthMaskCheckEnable(boolean value) {
                msg.alignMouthMaskCheckEnable_ = value;
                msg.has_ |= 1L << 35;
                return this;
            }

            public float getPoseRollThreshold() {
                return msg.poseRollThreshold_;
            }

            /** A copy of the values set so far; the builder can go on being changed. */
            public PipelineConfig build() {
                PipelineConfig copy = new PipelineConfig();
                copy.workMode_ = msg.workMode_;
                copy.faceCenterThreshold_ = msg.faceCenterThreshold_;
                copy.faceDistanceMinThreshold_ = msg.faceDistanceMinThreshold_;
                copy.faceDistanceMaxThreshold_ = msg.faceDistanceMaxThreshold_;
                copy.faceDepthQualityThreshold_ = msg.faceDepthQualityThreshold_;
                copy.minFaceSize_ = msg.minFaceSize_;
                copy.maxFaceSize_ = msg.maxFaceSize_;
                copy.faceSelectMode_ = msg.faceSelectMode_;
                copy.irColorIntersectionThreshold_ = msg.irColorIntersectionThreshold_;
                copy.posePitchUpThreshold_ = msg.posePitchUpThreshold_;
                copy.posePitchDownThreshold_ = msg.posePitchDownThreshold_;
                copy.poseRollThreshold_ = msg.poseRollThreshold_;
                copy.poseYawThreshold_ = msg.poseYawThreshold_;
                copy.faceCoverThreshold_ = msg.faceCoverThreshold_;
                copy.faceQualityScoreFirstThreshold_ = msg.faceQualityScoreFirstThreshold_;
                copy.faceQualityScoreSecondThreshold_ = msg.faceQualityScoreSecondThreshold_;
                copy.faceQualityScoreBrightEnvThreshold_ = msg.faceQualityScoreBrightEnvThreshold_;
                copy.faceQualityScoreDarkEnvThreshold_ = msg.faceQualityScoreDarkEnvThreshold_;
                copy.faceQualityScoreSharpThreshold_ = msg.faceQualityScoreSharpThreshold_;
                copy.faceQualityScoreFacingThreshold_ = msg.faceQualityScoreFacingThreshold_;
                copy.faceQualityScoreVisibilityThreshold_ = msg.faceQualityScoreVisibilityThreshold_;
                copy.maxNumCachePic_ = msg.maxNumCachePic_;
                copy.minPupilDistance_ = msg.minPupilDistance_;
                copy.leftEyeOpenThreshold_ = msg.leftEyeOpenThreshold_;
                copy.rightEyeOpenThreshold_ = msg.rightEyeOpenThreshold_;
                copy.mouthOpenThreshold_ = msg.mouthOpenThreshold_;
                copy.useMaskCheck_ = msg.useMaskCheck_;
                copy.maskFilterThreshold_ = msg.maskFilterThreshold_;
                copy.maskInterceptEnable_ = msg.maskInterceptEnable_;
                copy.faceDistanceCheckOpen_ = msg.faceDistanceCheckOpen_;
                copy.faceDistanceCheckIgnoreSize_ = msg.faceDistanceCheckIgnoreSize_;
                copy.faceDistanceCheckNearRatio_ = msg.faceDistanceCheckNearRatio_;
                copy.faceLive3DThreshold_ = msg.faceLive3DThreshold_;
                copy.faceLiveColorThreshold_ = msg.faceLiveColorThreshold_;
                copy.faceLiveIrThreshold_ = msg.faceLiveIrThreshold_;
                copy.alignMouthMaskCheckEnable_ = msg.alignMouthMaskCheckEnable_;
                copy.has_ = msg.has_;
                return copy;
            }
        }

    }

}
