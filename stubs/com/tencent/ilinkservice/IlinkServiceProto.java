package com.tencent.ilinkservice;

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
 * Stand-in for the link SDK's generated IlinkServiceProto messages (protobuf 2.x, protobuf-java 2.6.1):
 * only the messages, fields and enums the app uses; field numbers are this stand-in's own.
 */
public final class IlinkServiceProto {

    public static final class InitParameter extends GeneratedMessage implements InitParameterOrBuilder {
        public static final long serialVersionUID = 0L;

        // Use InitParameter.newBuilder() to construct.
        public InitParameter(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        public InitParameter(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static final int PRODUCT_ID_FIELD_NUMBER = 1;
        public static final int DEVICE_ID_FIELD_NUMBER = 2;
        public static final int DEVICE_SIGNATURE_FIELD_NUMBER = 3;
        public static final int SIGNATURE_VERSION_FIELD_NUMBER = 4;
        public static final int AUTH_TYPE_FIELD_NUMBER = 5;
        public static final int SIGNATURE_TIMESTAMP_FIELD_NUMBER = 6;
        public static final int DEBUG_NET_FIELD_NUMBER = 7;
        public static final int LOGPATH_FIELD_NUMBER = 8;
        public static final int DEBUG_IP_FIELD_NUMBER = 9;

        public InitParameter(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 8: {
                            bitField0_ |= 0x00000001;
                            productId_ = input.readInt32();
                            break;
                        }
                        case 18: {
                            bitField0_ |= 0x00000002;
                            deviceId_ = input.readBytes();
                            break;
                        }
                        case 26: {
                            bitField0_ |= 0x00000004;
                            deviceSignature_ = input.readBytes();
                            break;
                        }
                        case 32: {
                            bitField0_ |= 0x00000008;
                            signatureVersion_ = input.readInt32();
                            break;
                        }
                        case 40: {
                            bitField0_ |= 0x00000010;
                            authType_ = input.readInt32();
                            break;
                        }
                        case 48: {
                            bitField0_ |= 0x00000020;
                            signatureTimestamp_ = input.readInt32();
                            break;
                        }
                        case 56: {
                            bitField0_ |= 0x00000040;
                            debugNet_ = input.readInt32();
                            break;
                        }
                        case 66: {
                            bitField0_ |= 0x00000080;
                            logpath_ = input.readBytes();
                            break;
                        }
                        case 74: {
                            bitField0_ |= 0x00000100;
                            debugIp_ = input.readBytes();
                            break;
                        }
                        default:
                            if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFieldsBuilder.build();
                makeExtensionsImmutable();
            }
        }

        public static final InitParameter defaultInstance;

        private void initFields() {
            productId_ = 0;
            deviceId_ = "";
            deviceSignature_ = "";
            signatureVersion_ = 0;
            authType_ = 0;
            signatureTimestamp_ = 0;
            debugNet_ = 0;
            logpath_ = "";
            debugIp_ = "";
        }

        public static InitParameter getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public InitParameter getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return IlinkServiceProto.getInitParameterDescriptor();
        }

        @Override
        public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return IlinkServiceProto.getInitParameterFieldAccessorTable()
                    .ensureFieldAccessorsInitialized(InitParameter.class, Builder.class);
        }

        public static Parser<InitParameter> PARSER = new AbstractParser<InitParameter>() {
            @Override
            public InitParameter parsePartialFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new InitParameter(input, extensionRegistry);
            }
        };

        @Override
        public Parser<InitParameter> getParserForType() {
            return PARSER;
        }

        public int bitField0_;

        public int productId_;

        public boolean hasProductId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getProductId() {
            return productId_;
        }

        /**
         * Holds a String or a ByteString; the getters switch it between the two.
         */
        public Object deviceId_;

        public boolean hasDeviceId() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public String getDeviceId() {
            Object ref = deviceId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    deviceId_ = s;
                }
                return s;
            }
        }

        public ByteString getDeviceIdBytes() {
            Object ref = deviceId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                deviceId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Holds a String or a ByteString; the getters switch it between the two.
         */
        public Object deviceSignature_;

        public boolean hasDeviceSignature() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public String getDeviceSignature() {
            Object ref = deviceSignature_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    deviceSignature_ = s;
                }
                return s;
            }
        }

        public ByteString getDeviceSignatureBytes() {
            Object ref = deviceSignature_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                deviceSignature_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public int signatureVersion_;

        public boolean hasSignatureVersion() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public int getSignatureVersion() {
            return signatureVersion_;
        }

        public int authType_;

        public boolean hasAuthType() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        public int getAuthType() {
            return authType_;
        }

        public int signatureTimestamp_;

        public boolean hasSignatureTimestamp() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        public int getSignatureTimestamp() {
            return signatureTimestamp_;
        }

        public int debugNet_;

        public boolean hasDebugNet() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        public int getDebugNet() {
            return debugNet_;
        }

        /**
         * Holds a String or a ByteString; the getters switch it between the two.
         */
        public Object logpath_;

        public boolean hasLogpath() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        public String getLogpath() {
            Object ref = logpath_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    logpath_ = s;
                }
                return s;
            }
        }

        public ByteString getLogpathBytes() {
            Object ref = logpath_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                logpath_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Holds a String or a ByteString; the getters switch it between the two.
         */
        public Object debugIp_;

        public boolean hasDebugIp() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }

        public String getDebugIp() {
            Object ref = debugIp_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    debugIp_ = s;
                }
                return s;
            }
        }

        public ByteString getDebugIpBytes() {
            Object ref = debugIp_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                debugIp_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1)
                return isInitialized == 1;
            // Every field is optional.
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, productId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, getDeviceIdBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, getDeviceSignatureBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeInt32(4, signatureVersion_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeInt32(5, authType_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeInt32(6, signatureTimestamp_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeInt32(7, debugNet_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeBytes(8, getLogpathBytes());
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeBytes(9, getDebugIpBytes());
            }
            getUnknownFields().writeTo(output);
        }

        public int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1)
                return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream.computeInt32Size(1, productId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream.computeBytesSize(2, getDeviceIdBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream.computeBytesSize(3, getDeviceSignatureBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream.computeInt32Size(4, signatureVersion_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream.computeInt32Size(5, authType_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream.computeInt32Size(6, signatureTimestamp_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream.computeInt32Size(7, debugNet_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += CodedOutputStream.computeBytesSize(8, getLogpathBytes());
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += CodedOutputStream.computeBytesSize(9, getDebugIpBytes());
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        public Object writeReplace() throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        public static InitParameter parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static InitParameter parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static InitParameter parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static InitParameter parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static InitParameter parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static InitParameter parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static InitParameter parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static InitParameter parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static InitParameter parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static InitParameter parseFrom(CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(InitParameter prototype) {
            return newBuilder().mergeFromInitParameter(prototype);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        public Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder>
                implements InitParameterOrBuilder {
            @Override
            public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return IlinkServiceProto.getInitParameterFieldAccessorTable()
                        .ensureFieldAccessorsInitialized(InitParameter.class, Builder.class);
            }

            // Construct using InitParameter.newBuilder()
            public Builder() {
                super();
                maybeForceBuilderInitialization();
            }

            public Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public final void maybeForceBuilderInitialization() {
                if (InitParameter.alwaysUseFieldBuilders) {
                }
            }

            public static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clear() {
                super.clear();
                productId_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                deviceId_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                deviceSignature_ = "";
                bitField0_ = (bitField0_ & ~0x00000004);
                signatureVersion_ = 0;
                bitField0_ = (bitField0_ & ~0x00000008);
                authType_ = 0;
                bitField0_ = (bitField0_ & ~0x00000010);
                signatureTimestamp_ = 0;
                bitField0_ = (bitField0_ & ~0x00000020);
                debugNet_ = 0;
                bitField0_ = (bitField0_ & ~0x00000040);
                logpath_ = "";
                bitField0_ = (bitField0_ & ~0x00000080);
                debugIp_ = "";
                bitField0_ = (bitField0_ & ~0x00000100);
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFromInitParameter(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return IlinkServiceProto.getInitParameterDescriptor();
            }

            @Override
            public InitParameter getDefaultInstanceForType() {
                return InitParameter.getDefaultInstance();
            }

            @Override
            public InitParameter build() {
                InitParameter result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public InitParameter buildPartial() {
                InitParameter result = new InitParameter(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.productId_ = productId_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.deviceId_ = deviceId_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.deviceSignature_ = deviceSignature_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.signatureVersion_ = signatureVersion_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.authType_ = authType_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.signatureTimestamp_ = signatureTimestamp_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.debugNet_ = debugNet_;
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000080;
                }
                result.logpath_ = logpath_;
                if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                    to_bitField0_ |= 0x00000100;
                }
                result.debugIp_ = debugIp_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof InitParameter) {
                    return mergeFromInitParameter((InitParameter) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFromInitParameter(InitParameter other) {
                if (other == InitParameter.getDefaultInstance())
                    return this;
                if (other.hasProductId()) {
                    setProductId(other.getProductId());
                }
                if (other.hasDeviceId()) {
                    bitField0_ |= 0x00000002;
                    deviceId_ = other.deviceId_;
                    onChanged();
                }
                if (other.hasDeviceSignature()) {
                    bitField0_ |= 0x00000004;
                    deviceSignature_ = other.deviceSignature_;
                    onChanged();
                }
                if (other.hasSignatureVersion()) {
                    setSignatureVersion(other.getSignatureVersion());
                }
                if (other.hasAuthType()) {
                    setAuthType(other.getAuthType());
                }
                if (other.hasSignatureTimestamp()) {
                    setSignatureTimestamp(other.getSignatureTimestamp());
                }
                if (other.hasDebugNet()) {
                    setDebugNet(other.getDebugNet());
                }
                if (other.hasLogpath()) {
                    bitField0_ |= 0x00000080;
                    logpath_ = other.logpath_;
                    onChanged();
                }
                if (other.hasDebugIp()) {
                    bitField0_ |= 0x00000100;
                    debugIp_ = other.debugIp_;
                    onChanged();
                }
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                InitParameter parsedMessage = null;
                try {
                    parsedMessage = InitParameter.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (InitParameter) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromInitParameter(parsedMessage);
                    }
                }
                return this;
            }

            public int bitField0_;

            public int productId_ = 0;

            public boolean hasProductId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public int getProductId() {
                return productId_;
            }

            public Builder setProductId(int value) {
                bitField0_ |= 0x00000001;
                productId_ = value;
                onChanged();
                return this;
            }

            public Builder clearProductId() {
                bitField0_ = (bitField0_ & ~0x00000001);
                productId_ = 0;
                onChanged();
                return this;
            }

            public Object deviceId_ = "";

            public boolean hasDeviceId() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public String getDeviceId() {
                Object ref = deviceId_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    deviceId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public Builder setDeviceId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                deviceId_ = value;
                onChanged();
                return this;
            }

            public Builder clearDeviceId() {
                bitField0_ = (bitField0_ & ~0x00000002);
                deviceId_ = InitParameter.getDefaultInstance().getDeviceId();
                onChanged();
                return this;
            }

            public Object deviceSignature_ = "";

            public boolean hasDeviceSignature() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public String getDeviceSignature() {
                Object ref = deviceSignature_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    deviceSignature_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public Builder setDeviceSignature(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                deviceSignature_ = value;
                onChanged();
                return this;
            }

            public Builder clearDeviceSignature() {
                bitField0_ = (bitField0_ & ~0x00000004);
                deviceSignature_ = InitParameter.getDefaultInstance().getDeviceSignature();
                onChanged();
                return this;
            }

            public int signatureVersion_ = 0;

            public boolean hasSignatureVersion() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            public int getSignatureVersion() {
                return signatureVersion_;
            }

            public Builder setSignatureVersion(int value) {
                bitField0_ |= 0x00000008;
                signatureVersion_ = value;
                onChanged();
                return this;
            }

            public Builder clearSignatureVersion() {
                bitField0_ = (bitField0_ & ~0x00000008);
                signatureVersion_ = 0;
                onChanged();
                return this;
            }

            public int authType_ = 0;

            public boolean hasAuthType() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            public int getAuthType() {
                return authType_;
            }

            public Builder setAuthType(int value) {
                bitField0_ |= 0x00000010;
                authType_ = value;
                onChanged();
                return this;
            }

            public Builder clearAuthType() {
                bitField0_ = (bitField0_ & ~0x00000010);
                authType_ = 0;
                onChanged();
                return this;
            }

            public int signatureTimestamp_ = 0;

            public boolean hasSignatureTimestamp() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            public int getSignatureTimestamp() {
                return signatureTimestamp_;
            }

            public Builder setSignatureTimestamp(int value) {
                bitField0_ |= 0x00000020;
                signatureTimestamp_ = value;
                onChanged();
                return this;
            }

            public Builder clearSignatureTimestamp() {
                bitField0_ = (bitField0_ & ~0x00000020);
                signatureTimestamp_ = 0;
                onChanged();
                return this;
            }

            public int debugNet_ = 0;

            public boolean hasDebugNet() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }

            public int getDebugNet() {
                return debugNet_;
            }

            public Builder setDebugNet(int value) {
                bitField0_ |= 0x00000040;
                debugNet_ = value;
                onChanged();
                return this;
            }

            public Builder clearDebugNet() {
                bitField0_ = (bitField0_ & ~0x00000040);
                debugNet_ = 0;
                onChanged();
                return this;
            }

            public Object logpath_ = "";

            public boolean hasLogpath() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }

            public String getLogpath() {
                Object ref = logpath_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    logpath_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public Builder setLogpath(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000080;
                logpath_ = value;
                onChanged();
                return this;
            }

            public Builder clearLogpath() {
                bitField0_ = (bitField0_ & ~0x00000080);
                logpath_ = InitParameter.getDefaultInstance().getLogpath();
                onChanged();
                return this;
            }

            public Object debugIp_ = "";

            public boolean hasDebugIp() {
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }

            public String getDebugIp() {
                Object ref = debugIp_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    debugIp_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public Builder setDebugIp(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000100;
                debugIp_ = value;
                onChanged();
                return this;
            }

            public Builder clearDebugIp() {
                bitField0_ = (bitField0_ & ~0x00000100);
                debugIp_ = InitParameter.getDefaultInstance().getDebugIp();
                onChanged();
                return this;
            }

        }

        static {
            defaultInstance = new InitParameter(true);
            defaultInstance.initFields();
        }

        public final UnknownFieldSet unknownFields;

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
    }

    public interface InitParameterOrBuilder extends MessageOrBuilder {
    }

    public static final class ServerIplist extends GeneratedMessage implements ServerIplistOrBuilder {
        public static final long serialVersionUID = 0L;

        // Use ServerIplist.newBuilder() to construct.
        public ServerIplist(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        public ServerIplist(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static final int SVRIPLIST_FIELD_NUMBER = 1;

        public ServerIplist(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10: {
                            ByteString bs = input.readBytes();
                            if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                                svriplist_ = new LazyStringArrayList();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            svriplist_.add(bs);
                            break;
                        }
                        default:
                            if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                    svriplist_ = svriplist_.getUnmodifiableView();
                }
                this.unknownFields = unknownFieldsBuilder.build();
                makeExtensionsImmutable();
            }
        }

        public static final ServerIplist defaultInstance;

        private void initFields() {
            svriplist_ = LazyStringArrayList.EMPTY;
        }

        public static ServerIplist getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public ServerIplist getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return IlinkServiceProto.getServerIplistDescriptor();
        }

        @Override
        public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return IlinkServiceProto.getServerIplistFieldAccessorTable()
                    .ensureFieldAccessorsInitialized(ServerIplist.class, Builder.class);
        }

        public static Parser<ServerIplist> PARSER = new AbstractParser<ServerIplist>() {
            @Override
            public ServerIplist parsePartialFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new ServerIplist(input, extensionRegistry);
            }
        };

        @Override
        public Parser<ServerIplist> getParserForType() {
            return PARSER;
        }

        public LazyStringList svriplist_;

        public ProtocolStringList getSvriplistList() {
            return svriplist_;
        }

        public int getSvriplistCount() {
            return svriplist_.size();
        }

        public String getSvriplist(int index) {
            return svriplist_.get(index);
        }

        public ByteString getSvriplistBytes(int index) {
            return svriplist_.getByteString(index);
        }

        public byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1)
                return isInitialized == 1;
            // Every field is optional.
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            for (int i = 0; i < svriplist_.size(); i++) {
                output.writeBytes(1, svriplist_.getByteString(i));
            }
            getUnknownFields().writeTo(output);
        }

        public int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1)
                return size;

            size = 0;
            {
                int dataSize = 0;
                for (int i = 0; i < svriplist_.size(); i++) {
                    dataSize += CodedOutputStream.computeBytesSizeNoTag(svriplist_.getByteString(i));
                }
                size += dataSize;
                size += 1 * getSvriplistList().size();
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        public Object writeReplace() throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        public static ServerIplist parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ServerIplist parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ServerIplist parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ServerIplist parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ServerIplist parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static ServerIplist parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static ServerIplist parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static ServerIplist parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static ServerIplist parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static ServerIplist parseFrom(CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(ServerIplist prototype) {
            return newBuilder().mergeFromServerIplist(prototype);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        public Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder>
                implements ServerIplistOrBuilder {
            @Override
            public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return IlinkServiceProto.getServerIplistFieldAccessorTable()
                        .ensureFieldAccessorsInitialized(ServerIplist.class, Builder.class);
            }

            // Construct using ServerIplist.newBuilder()
            public Builder() {
                super();
                maybeForceBuilderInitialization();
            }

            public Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public final void maybeForceBuilderInitialization() {
                if (ServerIplist.alwaysUseFieldBuilders) {
                }
            }

            public static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clear() {
                super.clear();
                svriplist_ = LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFromServerIplist(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return IlinkServiceProto.getServerIplistDescriptor();
            }

            @Override
            public ServerIplist getDefaultInstanceForType() {
                return ServerIplist.getDefaultInstance();
            }

            @Override
            public ServerIplist build() {
                ServerIplist result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public ServerIplist buildPartial() {
                ServerIplist result = new ServerIplist(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    svriplist_ = svriplist_.getUnmodifiableView();
                    bitField0_ = (bitField0_ & ~0x00000001);
                }
                result.svriplist_ = svriplist_;
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof ServerIplist) {
                    return mergeFromServerIplist((ServerIplist) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFromServerIplist(ServerIplist other) {
                if (other == ServerIplist.getDefaultInstance())
                    return this;
                if (!other.svriplist_.isEmpty()) {
                    if (svriplist_.isEmpty()) {
                        svriplist_ = other.svriplist_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                    } else {
                        ensureSvriplistIsMutable();
                        svriplist_.addAll(other.svriplist_);
                    }
                    onChanged();
                }
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                ServerIplist parsedMessage = null;
                try {
                    parsedMessage = ServerIplist.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ServerIplist) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromServerIplist(parsedMessage);
                    }
                }
                return this;
            }

            public int bitField0_;

            public LazyStringList svriplist_ = LazyStringArrayList.EMPTY;

            private void ensureSvriplistIsMutable() {
                if (!((bitField0_ & 0x00000001) == 0x00000001)) {
                    svriplist_ = new LazyStringArrayList(svriplist_);
                    bitField0_ |= 0x00000001;
                }
            }

            public ProtocolStringList getSvriplistList() {
                return svriplist_.getUnmodifiableView();
            }

            public int getSvriplistCount() {
                return svriplist_.size();
            }

            public String getSvriplist(int index) {
                return svriplist_.get(index);
            }

            public Builder setSvriplist(int index, String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureSvriplistIsMutable();
                svriplist_.set(index, value);
                onChanged();
                return this;
            }

            public Builder addSvriplist(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureSvriplistIsMutable();
                svriplist_.add(value);
                onChanged();
                return this;
            }

            public Builder clearSvriplist() {
                svriplist_ = LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000001);
                onChanged();
                return this;
            }

        }

        static {
            defaultInstance = new ServerIplist(true);
            defaultInstance.initFields();
        }

        public final UnknownFieldSet unknownFields;

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
    }

    public interface ServerIplistOrBuilder extends MessageOrBuilder {
    }

    public static final class IlinkPullLogCmd extends GeneratedMessage implements IlinkPullLogCmdOrBuilder {
        public static final long serialVersionUID = 0L;

        // Use IlinkPullLogCmd.newBuilder() to construct.
        public IlinkPullLogCmd(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        public IlinkPullLogCmd(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }


        public IlinkPullLogCmd(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default:
                            if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFieldsBuilder.build();
                makeExtensionsImmutable();
            }
        }

        public static final IlinkPullLogCmd defaultInstance;

        private void initFields() {
        }

        public static IlinkPullLogCmd getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public IlinkPullLogCmd getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return IlinkServiceProto.getIlinkPullLogCmdDescriptor();
        }

        @Override
        public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return IlinkServiceProto.getIlinkPullLogCmdFieldAccessorTable()
                    .ensureFieldAccessorsInitialized(IlinkPullLogCmd.class, Builder.class);
        }

        public static Parser<IlinkPullLogCmd> PARSER = new AbstractParser<IlinkPullLogCmd>() {
            @Override
            public IlinkPullLogCmd parsePartialFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new IlinkPullLogCmd(input, extensionRegistry);
            }
        };

        @Override
        public Parser<IlinkPullLogCmd> getParserForType() {
            return PARSER;
        }

        public byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1)
                return isInitialized == 1;
            // Every field is optional.
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            getUnknownFields().writeTo(output);
        }

        public int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1)
                return size;

            size = 0;
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        public Object writeReplace() throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        public static IlinkPullLogCmd parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static IlinkPullLogCmd parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static IlinkPullLogCmd parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static IlinkPullLogCmd parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static IlinkPullLogCmd parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static IlinkPullLogCmd parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static IlinkPullLogCmd parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static IlinkPullLogCmd parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static IlinkPullLogCmd parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static IlinkPullLogCmd parseFrom(CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(IlinkPullLogCmd prototype) {
            return newBuilder().mergeFromIlinkPullLogCmd(prototype);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        public Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder>
                implements IlinkPullLogCmdOrBuilder {
            @Override
            public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return IlinkServiceProto.getIlinkPullLogCmdFieldAccessorTable()
                        .ensureFieldAccessorsInitialized(IlinkPullLogCmd.class, Builder.class);
            }

            // Construct using IlinkPullLogCmd.newBuilder()
            public Builder() {
                super();
                maybeForceBuilderInitialization();
            }

            public Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public final void maybeForceBuilderInitialization() {
                if (IlinkPullLogCmd.alwaysUseFieldBuilders) {
                }
            }

            public static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clear() {
                super.clear();
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFromIlinkPullLogCmd(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return IlinkServiceProto.getIlinkPullLogCmdDescriptor();
            }

            @Override
            public IlinkPullLogCmd getDefaultInstanceForType() {
                return IlinkPullLogCmd.getDefaultInstance();
            }

            @Override
            public IlinkPullLogCmd build() {
                IlinkPullLogCmd result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public IlinkPullLogCmd buildPartial() {
                IlinkPullLogCmd result = new IlinkPullLogCmd(this);
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof IlinkPullLogCmd) {
                    return mergeFromIlinkPullLogCmd((IlinkPullLogCmd) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFromIlinkPullLogCmd(IlinkPullLogCmd other) {
                if (other == IlinkPullLogCmd.getDefaultInstance())
                    return this;
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                IlinkPullLogCmd parsedMessage = null;
                try {
                    parsedMessage = IlinkPullLogCmd.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (IlinkPullLogCmd) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromIlinkPullLogCmd(parsedMessage);
                    }
                }
                return this;
            }

        }

        static {
            defaultInstance = new IlinkPullLogCmd(true);
            defaultInstance.initFields();
        }

        public final UnknownFieldSet unknownFields;

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
    }

    public interface IlinkPullLogCmdOrBuilder extends MessageOrBuilder {
    }

    public static Descriptors.Descriptor InitParameterDescriptor;

    public static Descriptors.Descriptor getInitParameterDescriptor() {
        return InitParameterDescriptor;
    }

    public static GeneratedMessage.FieldAccessorTable InitParameterFieldAccessorTable;

    public static GeneratedMessage.FieldAccessorTable getInitParameterFieldAccessorTable() {
        return InitParameterFieldAccessorTable;
    }

    public static Descriptors.Descriptor ServerIplistDescriptor;

    public static Descriptors.Descriptor getServerIplistDescriptor() {
        return ServerIplistDescriptor;
    }

    public static GeneratedMessage.FieldAccessorTable ServerIplistFieldAccessorTable;

    public static GeneratedMessage.FieldAccessorTable getServerIplistFieldAccessorTable() {
        return ServerIplistFieldAccessorTable;
    }

    public static Descriptors.Descriptor IlinkPullLogCmdDescriptor;

    public static Descriptors.Descriptor getIlinkPullLogCmdDescriptor() {
        return IlinkPullLogCmdDescriptor;
    }

    public static GeneratedMessage.FieldAccessorTable IlinkPullLogCmdFieldAccessorTable;

    public static GeneratedMessage.FieldAccessorTable getIlinkPullLogCmdFieldAccessorTable() {
        return IlinkPullLogCmdFieldAccessorTable;
    }

    public static Descriptors.FileDescriptor protoFileDescriptor;

    public static Descriptors.FileDescriptor getProtoFileDescriptor() {
        return protoFileDescriptor;
    }

    static {
        // The serialized file descriptor (ilink_service.proto); field numbers, types and labels above agree with it.
        String[] descriptorData = {
                "\012\023ilink_service.proto\022\014ilinkservice\"\321\001\012"
                + "\015InitParameter\022\022\012\012product_id\030\001 \001(\005"
                + "\022\021\012\011device_id\030\002 \001(\011\022\030\012\020de"
                + "vice_signature\030\003 \001(\011\022\031\012\021signature_ver"
                + "sion\030\004 \001(\005\022\021\012\011auth_type\030\005 \001("
                + "\005\022\033\012\023signature_timestamp\030\006 \001(\005\022"
                + "\021\012\011debug_net\030\007 \001(\005\022\017\012\007logpat"
                + "h\030\010 \001(\011\022\020\012\010debug_ip\030\011 \001(\011"
                + "\"!\012\014ServerIplist\022\021\012\011svriplist\030\001 \003"
                + "(\011\"\021\012\017IlinkPullLogCmdB-\012\030com.tencent.ilink"
                + "serviceB\021IlinkServiceProto"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    @Override
                    public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                        protoFileDescriptor = root;
                        InitParameterDescriptor = protoFileDescriptor.getMessageTypes().get(0);
                        InitParameterFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                                InitParameterDescriptor, new String[] { "ProductId", "DeviceId", "DeviceSignature", "SignatureVersion", "AuthType", "SignatureTimestamp", "DebugNet", "Logpath", "DebugIp" });
                        ServerIplistDescriptor = protoFileDescriptor.getMessageTypes().get(1);
                        ServerIplistFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                                ServerIplistDescriptor, new String[] { "Svriplist" });
                        IlinkPullLogCmdDescriptor = protoFileDescriptor.getMessageTypes().get(2);
                        IlinkPullLogCmdFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                                IlinkPullLogCmdDescriptor, new String[] {  });
                        return null;
                    }
                };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[] {  }, assigner);
    }
}
