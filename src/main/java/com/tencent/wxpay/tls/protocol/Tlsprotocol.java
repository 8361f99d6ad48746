package com.tencent.wxpay.tls.protocol;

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
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class Tlsprotocol {
    public static Descriptors.Descriptor descriptor;
    public static Descriptors.FileDescriptor fileDescriptor;
    public static GeneratedMessage.FieldAccessorTable internal_static_com_tencent_wxpay_tls_protocol_TlsPackage_fieldAccessorTable;

    static {
        String[] descriptorData = {"\n\u0011tlsprotocol.proto\u0012\u001ecom.tencent.wxpay.tls.protocol\"X\n\nTlsPackage\u0012<\n\u0004type\u0018\u0001 \u0001(\u000e2..com.tencent.wxpay.tls.protocol.TlsPackageType\u0012\f\n\u0004data\u0018\u0002 \u0001(\f*D\n\u000eTlsPackageType\u0012\f\n\bAPP_DATA\u0010\u0000\u0012\r\n\tHANDSHAKE\u0010\u0001\u0012\t\n\u0005ALERT\u0010\u0002\u0012\n\n\u0006REINIT\u0010\u0003"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                Tlsprotocol.setFileDescriptor(root);
                Tlsprotocol.setDescriptor(Tlsprotocol.getFileDescriptor().getMessageTypes().get(0));
                Tlsprotocol.setFieldAccessorTable(new GeneratedMessage.FieldAccessorTable(Tlsprotocol.getTlsPackageDescriptor(), new String[]{"Type", "Data"}));
                return null;
            }
        };

        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
    }

    public static Descriptors.Descriptor getTlsPackageDescriptor() {
        return descriptor;
    }

    public static GeneratedMessage.FieldAccessorTable getFieldAccessorTable() {
        return internal_static_com_tencent_wxpay_tls_protocol_TlsPackage_fieldAccessorTable;
    }

    public static Descriptors.FileDescriptor getFileDescriptor() {
        return fileDescriptor;
    }

    public static Descriptors.Descriptor setDescriptor(Descriptors.Descriptor descriptor) {
        Tlsprotocol.descriptor = descriptor;
        return descriptor;
    }

    public static Descriptors.FileDescriptor setFileDescriptor(Descriptors.FileDescriptor fileDescriptor) {
        Tlsprotocol.fileDescriptor = fileDescriptor;
        return fileDescriptor;
    }

    public static GeneratedMessage.FieldAccessorTable setFieldAccessorTable(GeneratedMessage.FieldAccessorTable fieldAccessorTable) {
        internal_static_com_tencent_wxpay_tls_protocol_TlsPackage_fieldAccessorTable = fieldAccessorTable;
        return fieldAccessorTable;
    }

    public enum TlsPackageType implements ProtocolMessageEnum {
        APP_DATA(0, 0),
        HANDSHAKE(1, 1),
        ALERT(2, 2),
        REINIT(3, 3);

        public static final TlsPackageType[] VALUES;
        public static final int ALERT_VALUE = 2;
        public static final int APP_DATA_VALUE = 0;
        public static Internal.EnumLiteMap<TlsPackageType> internalValueMap = new Internal.EnumLiteMap<TlsPackageType>() {
            @Override
            public TlsPackageType findValueByNumber(int number) {
                return TlsPackageType.valueOf(number);
            }
        };
        public static final int HANDSHAKE_VALUE = 1;
        public static final int REINIT_VALUE = 3;
        public final int index;
        public final int value;

        TlsPackageType(int index, int value) {
            this.index = index;
            this.value = value;
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            return Tlsprotocol.getFileDescriptor().getEnumTypes().get(0);
        }

        public static Internal.EnumLiteMap<TlsPackageType> internalGetValueMap() {
            return internalValueMap;
        }

        @Override
        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        @Override
        public final int getNumber() {
            return this.value;
        }

        @Override
        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            return getDescriptor().getValues().get(this.index);
        }

        public static TlsPackageType valueOf(int value) {
            if (value == 0) {
                return APP_DATA;
            } else if (value == 1) {
                return HANDSHAKE;
            } else if (value == 2) {
                return ALERT;
            } else {
                if (value != 3) {
                    return null;
                }
                return REINIT;
            }
        }

        public static TlsPackageType valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() == getDescriptor()) {
                return VALUES[desc.getIndex()];
            }
            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        }

        static {
            VALUES = values();
        }
    }

    /**
     * TLS协议包
     */
    public static final class TlsPackage extends GeneratedMessage implements TlsPackageOrBuilder {
        public static Parser<TlsPackage> PARSER = new AbstractParser<TlsPackage>() {
            @Override
            public TlsPackage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new TlsPackage(input, extensionRegistry);
            }
        };
        public static final int DATA_FIELD_NUMBER = 2;
        public static final TlsPackage defaultInstance = new TlsPackage(true);
        public static final int TYPE_FIELD_NUMBER = 1;
        public static final long serialVersionUID = 0;
        public int bitField0_;
        public ByteString data_;
        public byte memoizedIsInitialized;
        public int memoizedSerializedSize;
        public TlsPackageType type_;
        public final UnknownFieldSet unknownFields;

        static {
            defaultInstance.initFields();
        }

        /**
         * 构造器
         */
        public TlsPackage(boolean noInit) {
            memoizedIsInitialized = -1;
            memoizedSerializedSize = -1;
            unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        /**
         * 构造器
         */
        public TlsPackage(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            memoizedIsInitialized = -1;
            memoizedSerializedSize = -1;
            initFields();
            UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                while (!done) {
                    try {
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 8) {
                            int rawValue = input.readEnum();
                            TlsPackageType value = TlsPackageType.valueOf(rawValue);
                            if (value == null) {
                                unknownFieldsBuilder.mergeVarintField(1, rawValue);
                            } else {
                                bitField0_ |= 1;
                                type_ = value;
                            }
                        } else if (tag == 18) {
                            bitField0_ |= 2;
                            data_ = input.readBytes();
                        } else if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this);
                    }
                }
            } finally {
                unknownFields = unknownFieldsBuilder.build();
                makeExtensionsImmutable();
            }
        }

        /**
         * 构造器
         */
        public TlsPackage(Builder<?> builder) {
            super(builder);
            memoizedIsInitialized = -1;
            memoizedSerializedSize = -1;
            unknownFields = builder.getUnknownFields();
        }

        public static TlsPackage getDefaultInstance() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Tlsprotocol.getTlsPackageDescriptor();
        }

        private void initFields() {
            type_ = TlsPackageType.APP_DATA;
            data_ = ByteString.EMPTY;
        }

        public static TlsPackageBuilder newBuilder() {
            return TlsPackageBuilder.create();
        }

        public static TlsPackageBuilder newBuilder(TlsPackage prototype) {
            return newBuilder().mergeTlsPackage(prototype);
        }

        public static TlsPackage parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static TlsPackage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static TlsPackage parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TlsPackage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TlsPackage parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TlsPackage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static TlsPackage parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TlsPackage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static TlsPackage parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TlsPackage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * 获取数据，bytes data = 2;
         *
         * @return data
         */
        public ByteString getData() {
            return data_;
        }

        @Override
        public TlsPackage getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public Parser<TlsPackage> getParserForType() {
            return PARSER;
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if ((bitField0_ & 1) == 1) {
                size2 = 0 + CodedOutputStream.computeEnumSize(1, type_.getNumber());
            }
            if ((bitField0_ & 2) == 2) {
                size2 += CodedOutputStream.computeBytesSize(2, data_);
            }
            int size3 = size2 + getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size3;
            return size3;
        }

        /**
         * 获取数据包类型，optional .com.tencent.wxpay.tls.protocol.TlsPackageType type = 1;
         *
         * @return type
         */

        public TlsPackageType getType() {
            return type_;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        /**
         * 数据，bytes data = 2;
         *
         * @return boolean
         */
        public boolean hasData() {
            return (bitField0_ & 2) == 2;
        }

        /**
         * 数据包类型，optional .com.tencent.wxpay.tls.protocol.TlsPackageType type = 1;
         *
         * @return boolean
         */
        public boolean hasType() {
            return (bitField0_ & 1) == 1;
        }


        @Override
        public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return Tlsprotocol.getFieldAccessorTable().ensureFieldAccessorsInitialized(TlsPackage.class, TlsPackageBuilder.class);
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == -1) {
                memoizedIsInitialized = 1;
                return true;
            }
            return isInitialized == 1;
        }

        @Override
        public TlsPackageBuilder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public TlsPackageBuilder newBuilderForType(BuilderParent parent) {
            return new TlsPackageBuilder(parent);
        }


        @Override
        public Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }


        @Override
        public TlsPackageBuilder toBuilder() {
            return newBuilder(this);
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((bitField0_ & 1) == 1) {
                output.writeEnum(1, type_.getNumber());
            }
            if ((bitField0_ & 2) == 2) {
                output.writeBytes(2, data_);
            }
            getUnknownFields().writeTo(output);
        }

        public static final class TlsPackageBuilder extends Builder<TlsPackageBuilder> implements TlsPackageOrBuilder {
            public int bitField;
            public ByteString data;
            public TlsPackageType type;

            public TlsPackageBuilder() {
                this.type = TlsPackageType.APP_DATA;
                this.data = ByteString.EMPTY;
                maybeForceBuilderInitialization();
            }

            /**
             * 构造器
             */
            public TlsPackageBuilder(BuilderParent parent) {
                super(parent);
                this.type = TlsPackageType.APP_DATA;
                this.data = ByteString.EMPTY;
                maybeForceBuilderInitialization();
            }


            public static TlsPackageBuilder create() {
                return new TlsPackageBuilder();
            }

            @Override
            public TlsPackage build() {
                TlsPackage result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public TlsPackage buildPartial() {
                TlsPackage result = new TlsPackage(this);
                int fromBitField = bitField;
                int toBitField = 0;
                if ((fromBitField & 1) == 1) {
                    toBitField = 1;
                }
                result.type_ = type;
                if ((fromBitField & 2) == 2) {
                    toBitField |= 2;
                }
                result.data_ = data;
                result.bitField0_ = toBitField;
                onBuilt();
                return result;
            }

            @Override
            public TlsPackageBuilder clear() {
                return clearFields();
            }

            public TlsPackageBuilder clearFields() {
                super.clear();
                type = TlsPackageType.APP_DATA;
                bitField &= -2;
                data = ByteString.EMPTY;
                bitField &= -3;
                return this;
            }

            @Override
            public TlsPackageBuilder clone() {
                return create().mergeTlsPackage(buildPartial());
            }

            /**
             * 获取默认的协议包实例
             * @return TlsPackage
             */
            @Override
            public TlsPackage getDefaultInstanceForType() {
                return TlsPackage.getDefaultInstance();
            }

            /**
             * 获取协议包的描述信息
             * @return Descriptor
             */
            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return Tlsprotocol.getTlsPackageDescriptor();
            }

            @Override
            public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return Tlsprotocol.getFieldAccessorTable().ensureFieldAccessorsInitialized(TlsPackage.class, TlsPackageBuilder.class);
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public TlsPackageBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return mergeFromStream(input, extensionRegistry);
            }

            @Override
            public TlsPackageBuilder mergeFrom(Message other) {
                return mergeFromMessage(other);
            }

            public final void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                }
            }

            public TlsPackageBuilder mergeFromMessage(Message other) {
                if (other instanceof TlsPackage) {
                    return mergeTlsPackage((TlsPackage) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public TlsPackageBuilder mergeFromStream(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                TlsPackage parsedMessage = null;
                try {
                    parsedMessage = TlsPackage.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // keep what was parsed before the failure
                    parsedMessage = (TlsPackage) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeTlsPackage(parsedMessage);
                    }
                }
                return this;
            }

            public TlsPackageBuilder mergeTlsPackage(TlsPackage other) {
                if (other == TlsPackage.getDefaultInstance()) {
                    return this;
                }
                if (other.hasType()) {
                    setType(other.getType());
                }
                if (other.hasData()) {
                    setData(other.getData());
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            public TlsPackageBuilder setData(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField |= 2;
                this.data = value;
                onChanged();
                return this;
            }

            public TlsPackageBuilder setType(TlsPackageType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField |= 1;
                this.type = value;
                onChanged();
                return this;
            }

            public TlsPackageType getType() {
                return type;
            }

            public boolean hasType() {
                return (bitField & 1) == 1;
            }

            public TlsPackageBuilder clearType() {
                bitField &= -2;
                type = TlsPackageType.APP_DATA;
                onChanged();
                return this;
            }

            public ByteString getData() {
                return data;
            }

            public boolean hasData() {
                return (bitField & 2) == 2;
            }

            public TlsPackageBuilder clearData() {
                bitField &= -3;
                data = ByteString.EMPTY;
                onChanged();
                return this;
            }
        }

    }

    public interface TlsPackageOrBuilder extends MessageOrBuilder {

    }
}
