package com.tencent.ilink.tdi;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the link SDK's generated TdiApiCommProto messages (protobuf 2.x, protobuf-java 2.6.1):
 * only the messages, fields and enums the app uses; field numbers are this stand-in's own.
 */
public final class TdiApiCommProto {

    public enum BusinessType implements ProtocolMessageEnum {
        /**
         * kBusinessTypeUnknown = 0;
         */
        kBusinessTypeUnknown(0, 0),
        /**
         * kBusinessTypeWxPay = 1;
         */
        kBusinessTypeWxPay(1, 1);

        public static final int kBusinessTypeUnknown_VALUE = 0;
        public static final int kBusinessTypeWxPay_VALUE = 1;

        public final int index;
        public final int value;

        BusinessType(int index, int value) {
            this.index = index;
            this.value = value;
        }

        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * Null for a number this enum does not know; the parsing constructors keep such a number
         * as an unknown field.
         */
        public static BusinessType valueOf(int value) {
            switch (value) {
                case 0:
                    return kBusinessTypeUnknown;
                case 1:
                    return kBusinessTypeWxPay;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<BusinessType> internalGetValueMap() {
            return internalValueMap;
        }

        public static Internal.EnumLiteMap<BusinessType> internalValueMap =
                new Internal.EnumLiteMap<BusinessType>() {
                    @Override
                    public BusinessType findValueByNumber(int number) {
                        return BusinessType.valueOf(number);
                    }
                };

        @Override
        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            return getDescriptor().getValues().get(index);
        }

        @Override
        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            return TdiApiCommProto.getProtoFileDescriptor().getEnumTypes().get(0);
        }

        public static final BusinessType[] VALUES = values();

        public static BusinessType valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            return VALUES[desc.getIndex()];
        }
    }

    public enum FaceDataType implements ProtocolMessageEnum {
        /**
         * kFaceDataType_Unknown = 0;
         */
        kFaceDataType_Unknown(0, 0),
        /**
         * kFaceDataType_2D = 1;
         */
        kFaceDataType_2D(1, 1),
        /**
         * kFaceDataType_3D = 2;
         */
        kFaceDataType_3D(2, 2);

        public static final int kFaceDataType_Unknown_VALUE = 0;
        public static final int kFaceDataType_2D_VALUE = 1;
        public static final int kFaceDataType_3D_VALUE = 2;

        public final int index;
        public final int value;

        FaceDataType(int index, int value) {
            this.index = index;
            this.value = value;
        }

        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * Null for a number this enum does not know; the parsing constructors keep such a number
         * as an unknown field.
         */
        public static FaceDataType valueOf(int value) {
            switch (value) {
                case 0:
                    return kFaceDataType_Unknown;
                case 1:
                    return kFaceDataType_2D;
                case 2:
                    return kFaceDataType_3D;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<FaceDataType> internalGetValueMap() {
            return internalValueMap;
        }

        public static Internal.EnumLiteMap<FaceDataType> internalValueMap =
                new Internal.EnumLiteMap<FaceDataType>() {
                    @Override
                    public FaceDataType findValueByNumber(int number) {
                        return FaceDataType.valueOf(number);
                    }
                };

        @Override
        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            return getDescriptor().getValues().get(index);
        }

        @Override
        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            return TdiApiCommProto.getProtoFileDescriptor().getEnumTypes().get(1);
        }

        public static final FaceDataType[] VALUES = values();

        public static FaceDataType valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            return VALUES[desc.getIndex()];
        }
    }

    public enum FaceRecognizeType implements ProtocolMessageEnum {
        /**
         * kFaceRecognizeType_Unknown = 0;
         */
        kFaceRecognizeType_Unknown(0, 0),
        /**
         * kFaceRecognizeType_WxPayOnly = 1;
         */
        kFaceRecognizeType_WxPayOnly(1, 1),
        /**
         * kFaceRecognizeType_Both_WxPayMain = 2;
         */
        kFaceRecognizeType_Both_WxPayMain(2, 2);

        public static final int kFaceRecognizeType_Unknown_VALUE = 0;
        public static final int kFaceRecognizeType_WxPayOnly_VALUE = 1;
        public static final int kFaceRecognizeType_Both_WxPayMain_VALUE = 2;

        public final int index;
        public final int value;

        FaceRecognizeType(int index, int value) {
            this.index = index;
            this.value = value;
        }

        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * Null for a number this enum does not know; the parsing constructors keep such a number
         * as an unknown field.
         */
        public static FaceRecognizeType valueOf(int value) {
            switch (value) {
                case 0:
                    return kFaceRecognizeType_Unknown;
                case 1:
                    return kFaceRecognizeType_WxPayOnly;
                case 2:
                    return kFaceRecognizeType_Both_WxPayMain;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<FaceRecognizeType> internalGetValueMap() {
            return internalValueMap;
        }

        public static Internal.EnumLiteMap<FaceRecognizeType> internalValueMap =
                new Internal.EnumLiteMap<FaceRecognizeType>() {
                    @Override
                    public FaceRecognizeType findValueByNumber(int number) {
                        return FaceRecognizeType.valueOf(number);
                    }
                };

        @Override
        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            return getDescriptor().getValues().get(index);
        }

        @Override
        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            return TdiApiCommProto.getProtoFileDescriptor().getEnumTypes().get(2);
        }

        public static final FaceRecognizeType[] VALUES = values();

        public static FaceRecognizeType valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            return VALUES[desc.getIndex()];
        }
    }

    public enum FaceExtVerifyType implements ProtocolMessageEnum {
        /**
         * kFaceExtVerifyType_WxBase_Begin = 0;
         */
        kFaceExtVerifyType_WxBase_Begin(0, 0),
        /**
         * kFaceExtVerifyType_WxBase_4PhoneNum = 1;
         */
        kFaceExtVerifyType_WxBase_4PhoneNum(1, 1),
        /**
         * kFaceExtVerifyType_WxBase_End = 99;
         */
        kFaceExtVerifyType_WxBase_End(2, 99),
        /**
         * kFaceExtVerifyType_WxPay_Begin = 100;
         */
        kFaceExtVerifyType_WxPay_Begin(3, 100),
        /**
         * kFaceExtVerifyType_WxPay_4PhoneNum = 101;
         */
        kFaceExtVerifyType_WxPay_4PhoneNum(4, 101),
        /**
         * kFaceExtVerifyType_WxPay_WholePhoneNum = 102;
         */
        kFaceExtVerifyType_WxPay_WholePhoneNum(5, 102),
        /**
         * kFaceExtVerifyType_WxPay_QrCode = 103;
         */
        kFaceExtVerifyType_WxPay_QrCode(6, 103),
        /**
         * kFaceExtVerifyType_WxPay_FacePin = 104;
         */
        kFaceExtVerifyType_WxPay_FacePin(7, 104);

        public static final int kFaceExtVerifyType_WxBase_Begin_VALUE = 0;
        public static final int kFaceExtVerifyType_WxBase_4PhoneNum_VALUE = 1;
        public static final int kFaceExtVerifyType_WxBase_End_VALUE = 99;
        public static final int kFaceExtVerifyType_WxPay_Begin_VALUE = 100;
        public static final int kFaceExtVerifyType_WxPay_4PhoneNum_VALUE = 101;
        public static final int kFaceExtVerifyType_WxPay_WholePhoneNum_VALUE = 102;
        public static final int kFaceExtVerifyType_WxPay_QrCode_VALUE = 103;
        public static final int kFaceExtVerifyType_WxPay_FacePin_VALUE = 104;

        public final int index;
        public final int value;

        FaceExtVerifyType(int index, int value) {
            this.index = index;
            this.value = value;
        }

        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * Null for a number this enum does not know; the parsing constructors keep such a number
         * as an unknown field.
         */
        public static FaceExtVerifyType valueOf(int value) {
            switch (value) {
                case 0:
                    return kFaceExtVerifyType_WxBase_Begin;
                case 1:
                    return kFaceExtVerifyType_WxBase_4PhoneNum;
                case 99:
                    return kFaceExtVerifyType_WxBase_End;
                case 100:
                    return kFaceExtVerifyType_WxPay_Begin;
                case 101:
                    return kFaceExtVerifyType_WxPay_4PhoneNum;
                case 102:
                    return kFaceExtVerifyType_WxPay_WholePhoneNum;
                case 103:
                    return kFaceExtVerifyType_WxPay_QrCode;
                case 104:
                    return kFaceExtVerifyType_WxPay_FacePin;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<FaceExtVerifyType> internalGetValueMap() {
            return internalValueMap;
        }

        public static Internal.EnumLiteMap<FaceExtVerifyType> internalValueMap =
                new Internal.EnumLiteMap<FaceExtVerifyType>() {
                    @Override
                    public FaceExtVerifyType findValueByNumber(int number) {
                        return FaceExtVerifyType.valueOf(number);
                    }
                };

        @Override
        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            return getDescriptor().getValues().get(index);
        }

        @Override
        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            return TdiApiCommProto.getProtoFileDescriptor().getEnumTypes().get(3);
        }

        public static final FaceExtVerifyType[] VALUES = values();

        public static FaceExtVerifyType valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            return VALUES[desc.getIndex()];
        }
    }

    public static Descriptors.FileDescriptor protoFileDescriptor;

    public static Descriptors.FileDescriptor getProtoFileDescriptor() {
        return protoFileDescriptor;
    }

    static {
        // The serialized file descriptor (tdi_api_comm.proto); field numbers, types and labels above agree with it.
        String[] descriptorData = {
                "\012\022tdi_api_comm.proto\022\011ilink.tdi*@\012\014Business"
                + "Type\022\030\012\024kBusinessTypeUnknown\020\000\022\026\012\022"
                + "kBusinessTypeWxPay\020\001*U\012\014FaceDataType\022\031\012\025"
                + "kFaceDataType_Unknown\020\000\022\024\012\020kFaceDataType_2D"
                + "\020\001\022\024\012\020kFaceDataType_3D\020\002*|\012\021Fac"
                + "eRecognizeType\022\036\012\032kFaceRecognizeType_Unknown\020\000"
                + "\022 \012\034kFaceRecognizeType_WxPayOnly\020\001\022%\012!kF"
                + "aceRecognizeType_Both_WxPayMain\020\002*\307\002\012\021FaceE"
                + "xtVerifyType\022#\012\037kFaceExtVerifyType_WxBase_Begin\020\000"
                + "\022'\012#kFaceExtVerifyType_WxBase_4PhoneNum\020\001\022!\012"
                + "\035kFaceExtVerifyType_WxBase_End\020c\022\"\012\036kFaceExtV"
                + "erifyType_WxPay_Begin\020d\022&\012\"kFaceExtVerifyType_WxPay"
                + "_4PhoneNum\020e\022*\012&kFaceExtVerifyType_WxPay_WholePhoneN"
                + "um\020f\022#\012\037kFaceExtVerifyType_WxPay_QrCode\020g\022$"
                + "\012 kFaceExtVerifyType_WxPay_FacePin\020hB(\012\025com.tence"
                + "nt.ilink.tdiB\017TdiApiCommProto"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    @Override
                    public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                        protoFileDescriptor = root;
                        return null;
                    }
                };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[] {  }, assigner);
    }
}
