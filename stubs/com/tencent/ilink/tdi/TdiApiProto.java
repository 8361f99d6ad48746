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
 * Stand-in for the link SDK's generated TdiApiProto messages (protobuf 2.x, protobuf-java 2.6.1):
 * only the messages, fields and enums the app uses; field numbers are this stand-in's own.
 */
public final class TdiApiProto {

    public static final class TdiUserInfo extends GeneratedMessage implements TdiUserInfoOrBuilder {
        public static final long serialVersionUID = 0L;

        // Use TdiUserInfo.newBuilder() to construct.
        public TdiUserInfo(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        public TdiUserInfo(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static final int LOGIN_STATUS_FIELD_NUMBER = 1;

        public TdiUserInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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
                            int rawValue = input.readEnum();
                            TdiLoginStatus value = TdiLoginStatus.valueOf(rawValue);
                            if (value == null) {
                                unknownFieldsBuilder.mergeVarintField(1, rawValue);
                            } else {
                                bitField0_ |= 0x00000001;
                                loginStatus_ = value;
                            }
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

        public static final TdiUserInfo defaultInstance;

        private void initFields() {
            loginStatus_ = TdiLoginStatus.kTdiNotLogin;
        }

        public static TdiUserInfo getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public TdiUserInfo getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return TdiApiProto.getTdiUserInfoDescriptor();
        }

        @Override
        public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return TdiApiProto.getTdiUserInfoFieldAccessorTable()
                    .ensureFieldAccessorsInitialized(TdiUserInfo.class, Builder.class);
        }

        public static Parser<TdiUserInfo> PARSER = new AbstractParser<TdiUserInfo>() {
            @Override
            public TdiUserInfo parsePartialFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new TdiUserInfo(input, extensionRegistry);
            }
        };

        @Override
        public Parser<TdiUserInfo> getParserForType() {
            return PARSER;
        }

        public int bitField0_;

        public TdiLoginStatus loginStatus_;

        public boolean hasLoginStatus() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public TdiLoginStatus getLoginStatus() {
            return loginStatus_;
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
                output.writeEnum(1, loginStatus_.getNumber());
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
                size += CodedOutputStream.computeEnumSize(1, loginStatus_.getNumber());
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        public Object writeReplace() throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        public static TdiUserInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TdiUserInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TdiUserInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TdiUserInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TdiUserInfo parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TdiUserInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static TdiUserInfo parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static TdiUserInfo parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static TdiUserInfo parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TdiUserInfo parseFrom(CodedInputStream input,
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

        public static Builder newBuilder(TdiUserInfo prototype) {
            return newBuilder().mergeFromTdiUserInfo(prototype);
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
                implements TdiUserInfoOrBuilder {
            @Override
            public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return TdiApiProto.getTdiUserInfoFieldAccessorTable()
                        .ensureFieldAccessorsInitialized(TdiUserInfo.class, Builder.class);
            }

            // Construct using TdiUserInfo.newBuilder()
            public Builder() {
                super();
                maybeForceBuilderInitialization();
            }

            public Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public final void maybeForceBuilderInitialization() {
                if (TdiUserInfo.alwaysUseFieldBuilders) {
                }
            }

            public static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clear() {
                super.clear();
                loginStatus_ = TdiLoginStatus.kTdiNotLogin;
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFromTdiUserInfo(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return TdiApiProto.getTdiUserInfoDescriptor();
            }

            @Override
            public TdiUserInfo getDefaultInstanceForType() {
                return TdiUserInfo.getDefaultInstance();
            }

            @Override
            public TdiUserInfo build() {
                TdiUserInfo result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public TdiUserInfo buildPartial() {
                TdiUserInfo result = new TdiUserInfo(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.loginStatus_ = loginStatus_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof TdiUserInfo) {
                    return mergeFromTdiUserInfo((TdiUserInfo) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFromTdiUserInfo(TdiUserInfo other) {
                if (other == TdiUserInfo.getDefaultInstance())
                    return this;
                if (other.hasLoginStatus()) {
                    setLoginStatus(other.getLoginStatus());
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
                TdiUserInfo parsedMessage = null;
                try {
                    parsedMessage = TdiUserInfo.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (TdiUserInfo) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromTdiUserInfo(parsedMessage);
                    }
                }
                return this;
            }

            public int bitField0_;

            public TdiLoginStatus loginStatus_ = TdiLoginStatus.kTdiNotLogin;

            public boolean hasLoginStatus() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public TdiLoginStatus getLoginStatus() {
                return loginStatus_;
            }

            public Builder setLoginStatus(TdiLoginStatus value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                loginStatus_ = value;
                onChanged();
                return this;
            }

            public Builder clearLoginStatus() {
                bitField0_ = (bitField0_ & ~0x00000001);
                loginStatus_ = TdiLoginStatus.kTdiNotLogin;
                onChanged();
                return this;
            }

        }

        static {
            defaultInstance = new TdiUserInfo(true);
            defaultInstance.initFields();
        }

        public final UnknownFieldSet unknownFields;

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
    }

    public interface TdiUserInfoOrBuilder extends MessageOrBuilder {
    }

    public static final class TdiLoginRequest extends GeneratedMessage implements TdiLoginRequestOrBuilder {
        public static final long serialVersionUID = 0L;

        // Use TdiLoginRequest.newBuilder() to construct.
        public TdiLoginRequest(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        public TdiLoginRequest(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static final int BUSINESS_REQ_FIELD_NUMBER = 1;

        public TdiLoginRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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
                        case 10: {
                            bitField0_ |= 0x00000001;
                            businessReq_ = input.readBytes();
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

        public static final TdiLoginRequest defaultInstance;

        private void initFields() {
            businessReq_ = ByteString.EMPTY;
        }

        public static TdiLoginRequest getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public TdiLoginRequest getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return TdiApiProto.getTdiLoginRequestDescriptor();
        }

        @Override
        public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return TdiApiProto.getTdiLoginRequestFieldAccessorTable()
                    .ensureFieldAccessorsInitialized(TdiLoginRequest.class, Builder.class);
        }

        public static Parser<TdiLoginRequest> PARSER = new AbstractParser<TdiLoginRequest>() {
            @Override
            public TdiLoginRequest parsePartialFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new TdiLoginRequest(input, extensionRegistry);
            }
        };

        @Override
        public Parser<TdiLoginRequest> getParserForType() {
            return PARSER;
        }

        public int bitField0_;

        public ByteString businessReq_;

        public boolean hasBusinessReq() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public ByteString getBusinessReq() {
            return businessReq_;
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
                output.writeBytes(1, businessReq_);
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
                size += CodedOutputStream.computeBytesSize(1, businessReq_);
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        public Object writeReplace() throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        public static TdiLoginRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TdiLoginRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TdiLoginRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TdiLoginRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TdiLoginRequest parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TdiLoginRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static TdiLoginRequest parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static TdiLoginRequest parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static TdiLoginRequest parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TdiLoginRequest parseFrom(CodedInputStream input,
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

        public static Builder newBuilder(TdiLoginRequest prototype) {
            return newBuilder().mergeFromTdiLoginRequest(prototype);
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
                implements TdiLoginRequestOrBuilder {
            @Override
            public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return TdiApiProto.getTdiLoginRequestFieldAccessorTable()
                        .ensureFieldAccessorsInitialized(TdiLoginRequest.class, Builder.class);
            }

            // Construct using TdiLoginRequest.newBuilder()
            public Builder() {
                super();
                maybeForceBuilderInitialization();
            }

            public Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public final void maybeForceBuilderInitialization() {
                if (TdiLoginRequest.alwaysUseFieldBuilders) {
                }
            }

            public static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clear() {
                super.clear();
                businessReq_ = ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFromTdiLoginRequest(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return TdiApiProto.getTdiLoginRequestDescriptor();
            }

            @Override
            public TdiLoginRequest getDefaultInstanceForType() {
                return TdiLoginRequest.getDefaultInstance();
            }

            @Override
            public TdiLoginRequest build() {
                TdiLoginRequest result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public TdiLoginRequest buildPartial() {
                TdiLoginRequest result = new TdiLoginRequest(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.businessReq_ = businessReq_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof TdiLoginRequest) {
                    return mergeFromTdiLoginRequest((TdiLoginRequest) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFromTdiLoginRequest(TdiLoginRequest other) {
                if (other == TdiLoginRequest.getDefaultInstance())
                    return this;
                if (other.hasBusinessReq()) {
                    setBusinessReq(other.getBusinessReq());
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
                TdiLoginRequest parsedMessage = null;
                try {
                    parsedMessage = TdiLoginRequest.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (TdiLoginRequest) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromTdiLoginRequest(parsedMessage);
                    }
                }
                return this;
            }

            public int bitField0_;

            public ByteString businessReq_ = ByteString.EMPTY;

            public boolean hasBusinessReq() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public ByteString getBusinessReq() {
                return businessReq_;
            }

            public Builder setBusinessReq(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                businessReq_ = value;
                onChanged();
                return this;
            }

            public Builder clearBusinessReq() {
                bitField0_ = (bitField0_ & ~0x00000001);
                businessReq_ = ByteString.EMPTY;
                onChanged();
                return this;
            }

        }

        static {
            defaultInstance = new TdiLoginRequest(true);
            defaultInstance.initFields();
        }

        public final UnknownFieldSet unknownFields;

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
    }

    public interface TdiLoginRequestOrBuilder extends MessageOrBuilder {
    }

    public static final class TdiLoginResponse extends GeneratedMessage implements TdiLoginResponseOrBuilder {
        public static final long serialVersionUID = 0L;

        // Use TdiLoginResponse.newBuilder() to construct.
        public TdiLoginResponse(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        public TdiLoginResponse(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static final int VERIFY_BUFFER_FIELD_NUMBER = 1;

        public TdiLoginResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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
                        case 10: {
                            bitField0_ |= 0x00000001;
                            verifyBuffer_ = input.readBytes();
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

        public static final TdiLoginResponse defaultInstance;

        private void initFields() {
            verifyBuffer_ = ByteString.EMPTY;
        }

        public static TdiLoginResponse getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public TdiLoginResponse getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return TdiApiProto.getTdiLoginResponseDescriptor();
        }

        @Override
        public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return TdiApiProto.getTdiLoginResponseFieldAccessorTable()
                    .ensureFieldAccessorsInitialized(TdiLoginResponse.class, Builder.class);
        }

        public static Parser<TdiLoginResponse> PARSER = new AbstractParser<TdiLoginResponse>() {
            @Override
            public TdiLoginResponse parsePartialFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new TdiLoginResponse(input, extensionRegistry);
            }
        };

        @Override
        public Parser<TdiLoginResponse> getParserForType() {
            return PARSER;
        }

        public int bitField0_;

        public ByteString verifyBuffer_;

        public boolean hasVerifyBuffer() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public ByteString getVerifyBuffer() {
            return verifyBuffer_;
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
                output.writeBytes(1, verifyBuffer_);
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
                size += CodedOutputStream.computeBytesSize(1, verifyBuffer_);
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        public Object writeReplace() throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        public static TdiLoginResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TdiLoginResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TdiLoginResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TdiLoginResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TdiLoginResponse parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TdiLoginResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static TdiLoginResponse parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static TdiLoginResponse parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static TdiLoginResponse parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TdiLoginResponse parseFrom(CodedInputStream input,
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

        public static Builder newBuilder(TdiLoginResponse prototype) {
            return newBuilder().mergeFromTdiLoginResponse(prototype);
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
                implements TdiLoginResponseOrBuilder {
            @Override
            public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return TdiApiProto.getTdiLoginResponseFieldAccessorTable()
                        .ensureFieldAccessorsInitialized(TdiLoginResponse.class, Builder.class);
            }

            // Construct using TdiLoginResponse.newBuilder()
            public Builder() {
                super();
                maybeForceBuilderInitialization();
            }

            public Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public final void maybeForceBuilderInitialization() {
                if (TdiLoginResponse.alwaysUseFieldBuilders) {
                }
            }

            public static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clear() {
                super.clear();
                verifyBuffer_ = ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFromTdiLoginResponse(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return TdiApiProto.getTdiLoginResponseDescriptor();
            }

            @Override
            public TdiLoginResponse getDefaultInstanceForType() {
                return TdiLoginResponse.getDefaultInstance();
            }

            @Override
            public TdiLoginResponse build() {
                TdiLoginResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public TdiLoginResponse buildPartial() {
                TdiLoginResponse result = new TdiLoginResponse(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.verifyBuffer_ = verifyBuffer_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof TdiLoginResponse) {
                    return mergeFromTdiLoginResponse((TdiLoginResponse) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFromTdiLoginResponse(TdiLoginResponse other) {
                if (other == TdiLoginResponse.getDefaultInstance())
                    return this;
                if (other.hasVerifyBuffer()) {
                    setVerifyBuffer(other.getVerifyBuffer());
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
                TdiLoginResponse parsedMessage = null;
                try {
                    parsedMessage = TdiLoginResponse.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (TdiLoginResponse) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromTdiLoginResponse(parsedMessage);
                    }
                }
                return this;
            }

            public int bitField0_;

            public ByteString verifyBuffer_ = ByteString.EMPTY;

            public boolean hasVerifyBuffer() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public ByteString getVerifyBuffer() {
                return verifyBuffer_;
            }

            public Builder setVerifyBuffer(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                verifyBuffer_ = value;
                onChanged();
                return this;
            }

            public Builder clearVerifyBuffer() {
                bitField0_ = (bitField0_ & ~0x00000001);
                verifyBuffer_ = ByteString.EMPTY;
                onChanged();
                return this;
            }

        }

        static {
            defaultInstance = new TdiLoginResponse(true);
            defaultInstance.initFields();
        }

        public final UnknownFieldSet unknownFields;

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
    }

    public interface TdiLoginResponseOrBuilder extends MessageOrBuilder {
    }

    public static final class TdiGetOAuthCodeRequest extends GeneratedMessage implements TdiGetOAuthCodeRequestOrBuilder {
        public static final long serialVersionUID = 0L;

        // Use TdiGetOAuthCodeRequest.newBuilder() to construct.
        public TdiGetOAuthCodeRequest(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        public TdiGetOAuthCodeRequest(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static final int ILINK_APPID_FIELD_NUMBER = 1;

        public TdiGetOAuthCodeRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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
                        case 10: {
                            bitField0_ |= 0x00000001;
                            ilinkAppid_ = input.readBytes();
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

        public static final TdiGetOAuthCodeRequest defaultInstance;

        private void initFields() {
            ilinkAppid_ = "";
        }

        public static TdiGetOAuthCodeRequest getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public TdiGetOAuthCodeRequest getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return TdiApiProto.getTdiGetOAuthCodeRequestDescriptor();
        }

        @Override
        public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return TdiApiProto.getTdiGetOAuthCodeRequestFieldAccessorTable()
                    .ensureFieldAccessorsInitialized(TdiGetOAuthCodeRequest.class, Builder.class);
        }

        public static Parser<TdiGetOAuthCodeRequest> PARSER = new AbstractParser<TdiGetOAuthCodeRequest>() {
            @Override
            public TdiGetOAuthCodeRequest parsePartialFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new TdiGetOAuthCodeRequest(input, extensionRegistry);
            }
        };

        @Override
        public Parser<TdiGetOAuthCodeRequest> getParserForType() {
            return PARSER;
        }

        public int bitField0_;

        /**
         * Holds a String or a ByteString; the getters switch it between the two.
         */
        public Object ilinkAppid_;

        public boolean hasIlinkAppid() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public String getIlinkAppid() {
            Object ref = ilinkAppid_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    ilinkAppid_ = s;
                }
                return s;
            }
        }

        public ByteString getIlinkAppidBytes() {
            Object ref = ilinkAppid_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                ilinkAppid_ = b;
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
                output.writeBytes(1, getIlinkAppidBytes());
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
                size += CodedOutputStream.computeBytesSize(1, getIlinkAppidBytes());
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        public Object writeReplace() throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        public static TdiGetOAuthCodeRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TdiGetOAuthCodeRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TdiGetOAuthCodeRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TdiGetOAuthCodeRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TdiGetOAuthCodeRequest parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TdiGetOAuthCodeRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static TdiGetOAuthCodeRequest parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static TdiGetOAuthCodeRequest parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static TdiGetOAuthCodeRequest parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TdiGetOAuthCodeRequest parseFrom(CodedInputStream input,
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

        public static Builder newBuilder(TdiGetOAuthCodeRequest prototype) {
            return newBuilder().mergeFromTdiGetOAuthCodeRequest(prototype);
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
                implements TdiGetOAuthCodeRequestOrBuilder {
            @Override
            public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return TdiApiProto.getTdiGetOAuthCodeRequestFieldAccessorTable()
                        .ensureFieldAccessorsInitialized(TdiGetOAuthCodeRequest.class, Builder.class);
            }

            // Construct using TdiGetOAuthCodeRequest.newBuilder()
            public Builder() {
                super();
                maybeForceBuilderInitialization();
            }

            public Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public final void maybeForceBuilderInitialization() {
                if (TdiGetOAuthCodeRequest.alwaysUseFieldBuilders) {
                }
            }

            public static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clear() {
                super.clear();
                ilinkAppid_ = "";
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFromTdiGetOAuthCodeRequest(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return TdiApiProto.getTdiGetOAuthCodeRequestDescriptor();
            }

            @Override
            public TdiGetOAuthCodeRequest getDefaultInstanceForType() {
                return TdiGetOAuthCodeRequest.getDefaultInstance();
            }

            @Override
            public TdiGetOAuthCodeRequest build() {
                TdiGetOAuthCodeRequest result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public TdiGetOAuthCodeRequest buildPartial() {
                TdiGetOAuthCodeRequest result = new TdiGetOAuthCodeRequest(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.ilinkAppid_ = ilinkAppid_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof TdiGetOAuthCodeRequest) {
                    return mergeFromTdiGetOAuthCodeRequest((TdiGetOAuthCodeRequest) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFromTdiGetOAuthCodeRequest(TdiGetOAuthCodeRequest other) {
                if (other == TdiGetOAuthCodeRequest.getDefaultInstance())
                    return this;
                if (other.hasIlinkAppid()) {
                    bitField0_ |= 0x00000001;
                    ilinkAppid_ = other.ilinkAppid_;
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
                TdiGetOAuthCodeRequest parsedMessage = null;
                try {
                    parsedMessage = TdiGetOAuthCodeRequest.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (TdiGetOAuthCodeRequest) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromTdiGetOAuthCodeRequest(parsedMessage);
                    }
                }
                return this;
            }

            public int bitField0_;

            public Object ilinkAppid_ = "";

            public boolean hasIlinkAppid() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public String getIlinkAppid() {
                Object ref = ilinkAppid_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    ilinkAppid_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public Builder setIlinkAppid(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                ilinkAppid_ = value;
                onChanged();
                return this;
            }

            public Builder clearIlinkAppid() {
                bitField0_ = (bitField0_ & ~0x00000001);
                ilinkAppid_ = TdiGetOAuthCodeRequest.getDefaultInstance().getIlinkAppid();
                onChanged();
                return this;
            }

        }

        static {
            defaultInstance = new TdiGetOAuthCodeRequest(true);
            defaultInstance.initFields();
        }

        public final UnknownFieldSet unknownFields;

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
    }

    public interface TdiGetOAuthCodeRequestOrBuilder extends MessageOrBuilder {
    }

    public static final class TdiGetOAuthCodeResponse extends GeneratedMessage implements TdiGetOAuthCodeResponseOrBuilder {
        public static final long serialVersionUID = 0L;

        // Use TdiGetOAuthCodeResponse.newBuilder() to construct.
        public TdiGetOAuthCodeResponse(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        public TdiGetOAuthCodeResponse(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static final int OAUTH_CODE_FIELD_NUMBER = 1;

        public TdiGetOAuthCodeResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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
                        case 10: {
                            bitField0_ |= 0x00000001;
                            oauthCode_ = input.readBytes();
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

        public static final TdiGetOAuthCodeResponse defaultInstance;

        private void initFields() {
            oauthCode_ = ByteString.EMPTY;
        }

        public static TdiGetOAuthCodeResponse getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public TdiGetOAuthCodeResponse getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return TdiApiProto.getTdiGetOAuthCodeResponseDescriptor();
        }

        @Override
        public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return TdiApiProto.getTdiGetOAuthCodeResponseFieldAccessorTable()
                    .ensureFieldAccessorsInitialized(TdiGetOAuthCodeResponse.class, Builder.class);
        }

        public static Parser<TdiGetOAuthCodeResponse> PARSER = new AbstractParser<TdiGetOAuthCodeResponse>() {
            @Override
            public TdiGetOAuthCodeResponse parsePartialFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new TdiGetOAuthCodeResponse(input, extensionRegistry);
            }
        };

        @Override
        public Parser<TdiGetOAuthCodeResponse> getParserForType() {
            return PARSER;
        }

        public int bitField0_;

        public ByteString oauthCode_;

        public boolean hasOauthCode() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public ByteString getOauthCode() {
            return oauthCode_;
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
                output.writeBytes(1, oauthCode_);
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
                size += CodedOutputStream.computeBytesSize(1, oauthCode_);
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        public Object writeReplace() throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        public static TdiGetOAuthCodeResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TdiGetOAuthCodeResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TdiGetOAuthCodeResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TdiGetOAuthCodeResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TdiGetOAuthCodeResponse parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TdiGetOAuthCodeResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static TdiGetOAuthCodeResponse parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static TdiGetOAuthCodeResponse parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static TdiGetOAuthCodeResponse parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TdiGetOAuthCodeResponse parseFrom(CodedInputStream input,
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

        public static Builder newBuilder(TdiGetOAuthCodeResponse prototype) {
            return newBuilder().mergeFromTdiGetOAuthCodeResponse(prototype);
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
                implements TdiGetOAuthCodeResponseOrBuilder {
            @Override
            public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return TdiApiProto.getTdiGetOAuthCodeResponseFieldAccessorTable()
                        .ensureFieldAccessorsInitialized(TdiGetOAuthCodeResponse.class, Builder.class);
            }

            // Construct using TdiGetOAuthCodeResponse.newBuilder()
            public Builder() {
                super();
                maybeForceBuilderInitialization();
            }

            public Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public final void maybeForceBuilderInitialization() {
                if (TdiGetOAuthCodeResponse.alwaysUseFieldBuilders) {
                }
            }

            public static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clear() {
                super.clear();
                oauthCode_ = ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFromTdiGetOAuthCodeResponse(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return TdiApiProto.getTdiGetOAuthCodeResponseDescriptor();
            }

            @Override
            public TdiGetOAuthCodeResponse getDefaultInstanceForType() {
                return TdiGetOAuthCodeResponse.getDefaultInstance();
            }

            @Override
            public TdiGetOAuthCodeResponse build() {
                TdiGetOAuthCodeResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public TdiGetOAuthCodeResponse buildPartial() {
                TdiGetOAuthCodeResponse result = new TdiGetOAuthCodeResponse(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.oauthCode_ = oauthCode_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof TdiGetOAuthCodeResponse) {
                    return mergeFromTdiGetOAuthCodeResponse((TdiGetOAuthCodeResponse) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFromTdiGetOAuthCodeResponse(TdiGetOAuthCodeResponse other) {
                if (other == TdiGetOAuthCodeResponse.getDefaultInstance())
                    return this;
                if (other.hasOauthCode()) {
                    setOauthCode(other.getOauthCode());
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
                TdiGetOAuthCodeResponse parsedMessage = null;
                try {
                    parsedMessage = TdiGetOAuthCodeResponse.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (TdiGetOAuthCodeResponse) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromTdiGetOAuthCodeResponse(parsedMessage);
                    }
                }
                return this;
            }

            public int bitField0_;

            public ByteString oauthCode_ = ByteString.EMPTY;

            public boolean hasOauthCode() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public ByteString getOauthCode() {
                return oauthCode_;
            }

            public Builder setOauthCode(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                oauthCode_ = value;
                onChanged();
                return this;
            }

            public Builder clearOauthCode() {
                bitField0_ = (bitField0_ & ~0x00000001);
                oauthCode_ = ByteString.EMPTY;
                onChanged();
                return this;
            }

        }

        static {
            defaultInstance = new TdiGetOAuthCodeResponse(true);
            defaultInstance.initFields();
        }

        public final UnknownFieldSet unknownFields;

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
    }

    public interface TdiGetOAuthCodeResponseOrBuilder extends MessageOrBuilder {
    }

    public static final class TdiFaceRecognizeRequest extends GeneratedMessage implements TdiFaceRecognizeRequestOrBuilder {
        public static final long serialVersionUID = 0L;

        // Use TdiFaceRecognizeRequest.newBuilder() to construct.
        public TdiFaceRecognizeRequest(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        public TdiFaceRecognizeRequest(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static final int DATA_TYPE_FIELD_NUMBER = 1;
        public static final int FACE_DATA_FIELD_NUMBER = 2;
        public static final int TIMEOUT_MS_FIELD_NUMBER = 3;
        public static final int RECG_TYPE_FIELD_NUMBER = 4;
        public static final int WXPAY_REQ_FIELD_NUMBER = 5;

        public TdiFaceRecognizeRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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
                            int rawValue = input.readEnum();
                            TdiApiCommProto.FaceDataType value = TdiApiCommProto.FaceDataType.valueOf(rawValue);
                            if (value == null) {
                                unknownFieldsBuilder.mergeVarintField(1, rawValue);
                            } else {
                                bitField0_ |= 0x00000001;
                                dataType_ = value;
                            }
                            break;
                        }
                        case 18: {
                            bitField0_ |= 0x00000002;
                            faceData_ = input.readBytes();
                            break;
                        }
                        case 24: {
                            bitField0_ |= 0x00000004;
                            timeoutMs_ = input.readUInt32();
                            break;
                        }
                        case 32: {
                            int rawValue = input.readEnum();
                            TdiApiCommProto.FaceRecognizeType value = TdiApiCommProto.FaceRecognizeType.valueOf(rawValue);
                            if (value == null) {
                                unknownFieldsBuilder.mergeVarintField(4, rawValue);
                            } else {
                                bitField0_ |= 0x00000008;
                                recgType_ = value;
                            }
                            break;
                        }
                        case 42: {
                            bitField0_ |= 0x00000010;
                            wxpayReq_ = input.readBytes();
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

        public static final TdiFaceRecognizeRequest defaultInstance;

        private void initFields() {
            dataType_ = TdiApiCommProto.FaceDataType.kFaceDataType_Unknown;
            faceData_ = ByteString.EMPTY;
            timeoutMs_ = 0;
            recgType_ = TdiApiCommProto.FaceRecognizeType.kFaceRecognizeType_Unknown;
            wxpayReq_ = ByteString.EMPTY;
        }

        public static TdiFaceRecognizeRequest getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public TdiFaceRecognizeRequest getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return TdiApiProto.getTdiFaceRecognizeRequestDescriptor();
        }

        @Override
        public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return TdiApiProto.getTdiFaceRecognizeRequestFieldAccessorTable()
                    .ensureFieldAccessorsInitialized(TdiFaceRecognizeRequest.class, Builder.class);
        }

        public static Parser<TdiFaceRecognizeRequest> PARSER = new AbstractParser<TdiFaceRecognizeRequest>() {
            @Override
            public TdiFaceRecognizeRequest parsePartialFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new TdiFaceRecognizeRequest(input, extensionRegistry);
            }
        };

        @Override
        public Parser<TdiFaceRecognizeRequest> getParserForType() {
            return PARSER;
        }

        public int bitField0_;

        public TdiApiCommProto.FaceDataType dataType_;

        public boolean hasDataType() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public TdiApiCommProto.FaceDataType getDataType() {
            return dataType_;
        }

        public ByteString faceData_;

        public boolean hasFaceData() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public ByteString getFaceData() {
            return faceData_;
        }

        public int timeoutMs_;

        public boolean hasTimeoutMs() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public int getTimeoutMs() {
            return timeoutMs_;
        }

        public TdiApiCommProto.FaceRecognizeType recgType_;

        public boolean hasRecgType() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public TdiApiCommProto.FaceRecognizeType getRecgType() {
            return recgType_;
        }

        public ByteString wxpayReq_;

        public boolean hasWxpayReq() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        public ByteString getWxpayReq() {
            return wxpayReq_;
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
                output.writeEnum(1, dataType_.getNumber());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, faceData_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeUInt32(3, timeoutMs_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeEnum(4, recgType_.getNumber());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeBytes(5, wxpayReq_);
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
                size += CodedOutputStream.computeEnumSize(1, dataType_.getNumber());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream.computeBytesSize(2, faceData_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream.computeUInt32Size(3, timeoutMs_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream.computeEnumSize(4, recgType_.getNumber());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream.computeBytesSize(5, wxpayReq_);
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        public Object writeReplace() throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        public static TdiFaceRecognizeRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TdiFaceRecognizeRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TdiFaceRecognizeRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TdiFaceRecognizeRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TdiFaceRecognizeRequest parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TdiFaceRecognizeRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static TdiFaceRecognizeRequest parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static TdiFaceRecognizeRequest parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static TdiFaceRecognizeRequest parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TdiFaceRecognizeRequest parseFrom(CodedInputStream input,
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

        public static Builder newBuilder(TdiFaceRecognizeRequest prototype) {
            return newBuilder().mergeFromTdiFaceRecognizeRequest(prototype);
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
                implements TdiFaceRecognizeRequestOrBuilder {
            @Override
            public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return TdiApiProto.getTdiFaceRecognizeRequestFieldAccessorTable()
                        .ensureFieldAccessorsInitialized(TdiFaceRecognizeRequest.class, Builder.class);
            }

            // Construct using TdiFaceRecognizeRequest.newBuilder()
            public Builder() {
                super();
                maybeForceBuilderInitialization();
            }

            public Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public final void maybeForceBuilderInitialization() {
                if (TdiFaceRecognizeRequest.alwaysUseFieldBuilders) {
                }
            }

            public static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clear() {
                super.clear();
                dataType_ = TdiApiCommProto.FaceDataType.kFaceDataType_Unknown;
                bitField0_ = (bitField0_ & ~0x00000001);
                faceData_ = ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000002);
                timeoutMs_ = 0;
                bitField0_ = (bitField0_ & ~0x00000004);
                recgType_ = TdiApiCommProto.FaceRecognizeType.kFaceRecognizeType_Unknown;
                bitField0_ = (bitField0_ & ~0x00000008);
                wxpayReq_ = ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000010);
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFromTdiFaceRecognizeRequest(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return TdiApiProto.getTdiFaceRecognizeRequestDescriptor();
            }

            @Override
            public TdiFaceRecognizeRequest getDefaultInstanceForType() {
                return TdiFaceRecognizeRequest.getDefaultInstance();
            }

            @Override
            public TdiFaceRecognizeRequest build() {
                TdiFaceRecognizeRequest result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public TdiFaceRecognizeRequest buildPartial() {
                TdiFaceRecognizeRequest result = new TdiFaceRecognizeRequest(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.dataType_ = dataType_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.faceData_ = faceData_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.timeoutMs_ = timeoutMs_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.recgType_ = recgType_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.wxpayReq_ = wxpayReq_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof TdiFaceRecognizeRequest) {
                    return mergeFromTdiFaceRecognizeRequest((TdiFaceRecognizeRequest) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFromTdiFaceRecognizeRequest(TdiFaceRecognizeRequest other) {
                if (other == TdiFaceRecognizeRequest.getDefaultInstance())
                    return this;
                if (other.hasDataType()) {
                    setDataType(other.getDataType());
                }
                if (other.hasFaceData()) {
                    setFaceData(other.getFaceData());
                }
                if (other.hasTimeoutMs()) {
                    setTimeoutMs(other.getTimeoutMs());
                }
                if (other.hasRecgType()) {
                    setRecgType(other.getRecgType());
                }
                if (other.hasWxpayReq()) {
                    setWxpayReq(other.getWxpayReq());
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
                TdiFaceRecognizeRequest parsedMessage = null;
                try {
                    parsedMessage = TdiFaceRecognizeRequest.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (TdiFaceRecognizeRequest) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromTdiFaceRecognizeRequest(parsedMessage);
                    }
                }
                return this;
            }

            public int bitField0_;

            public TdiApiCommProto.FaceDataType dataType_ = TdiApiCommProto.FaceDataType.kFaceDataType_Unknown;

            public boolean hasDataType() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public TdiApiCommProto.FaceDataType getDataType() {
                return dataType_;
            }

            public Builder setDataType(TdiApiCommProto.FaceDataType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                dataType_ = value;
                onChanged();
                return this;
            }

            public Builder clearDataType() {
                bitField0_ = (bitField0_ & ~0x00000001);
                dataType_ = TdiApiCommProto.FaceDataType.kFaceDataType_Unknown;
                onChanged();
                return this;
            }

            public ByteString faceData_ = ByteString.EMPTY;

            public boolean hasFaceData() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public ByteString getFaceData() {
                return faceData_;
            }

            public Builder setFaceData(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                faceData_ = value;
                onChanged();
                return this;
            }

            public Builder clearFaceData() {
                bitField0_ = (bitField0_ & ~0x00000002);
                faceData_ = ByteString.EMPTY;
                onChanged();
                return this;
            }

            public int timeoutMs_ = 0;

            public boolean hasTimeoutMs() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public int getTimeoutMs() {
                return timeoutMs_;
            }

            public Builder setTimeoutMs(int value) {
                bitField0_ |= 0x00000004;
                timeoutMs_ = value;
                onChanged();
                return this;
            }

            public Builder clearTimeoutMs() {
                bitField0_ = (bitField0_ & ~0x00000004);
                timeoutMs_ = 0;
                onChanged();
                return this;
            }

            public TdiApiCommProto.FaceRecognizeType recgType_ = TdiApiCommProto.FaceRecognizeType.kFaceRecognizeType_Unknown;

            public boolean hasRecgType() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            public TdiApiCommProto.FaceRecognizeType getRecgType() {
                return recgType_;
            }

            public Builder setRecgType(TdiApiCommProto.FaceRecognizeType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                recgType_ = value;
                onChanged();
                return this;
            }

            public Builder clearRecgType() {
                bitField0_ = (bitField0_ & ~0x00000008);
                recgType_ = TdiApiCommProto.FaceRecognizeType.kFaceRecognizeType_Unknown;
                onChanged();
                return this;
            }

            public ByteString wxpayReq_ = ByteString.EMPTY;

            public boolean hasWxpayReq() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            public ByteString getWxpayReq() {
                return wxpayReq_;
            }

            public Builder setWxpayReq(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                wxpayReq_ = value;
                onChanged();
                return this;
            }

            public Builder clearWxpayReq() {
                bitField0_ = (bitField0_ & ~0x00000010);
                wxpayReq_ = ByteString.EMPTY;
                onChanged();
                return this;
            }

        }

        static {
            defaultInstance = new TdiFaceRecognizeRequest(true);
            defaultInstance.initFields();
        }

        public final UnknownFieldSet unknownFields;

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
    }

    public interface TdiFaceRecognizeRequestOrBuilder extends MessageOrBuilder {
    }

    public static final class TdiFaceRecognizeResponse extends GeneratedMessage implements TdiFaceRecognizeResponseOrBuilder {
        public static final long serialVersionUID = 0L;

        // Use TdiFaceRecognizeResponse.newBuilder() to construct.
        public TdiFaceRecognizeResponse(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        public TdiFaceRecognizeResponse(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static final int WXPAY_RESP_FIELD_NUMBER = 1;

        public TdiFaceRecognizeResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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
                        case 10: {
                            bitField0_ |= 0x00000001;
                            wxpayResp_ = input.readBytes();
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

        public static final TdiFaceRecognizeResponse defaultInstance;

        private void initFields() {
            wxpayResp_ = ByteString.EMPTY;
        }

        public static TdiFaceRecognizeResponse getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public TdiFaceRecognizeResponse getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return TdiApiProto.getTdiFaceRecognizeResponseDescriptor();
        }

        @Override
        public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return TdiApiProto.getTdiFaceRecognizeResponseFieldAccessorTable()
                    .ensureFieldAccessorsInitialized(TdiFaceRecognizeResponse.class, Builder.class);
        }

        public static Parser<TdiFaceRecognizeResponse> PARSER = new AbstractParser<TdiFaceRecognizeResponse>() {
            @Override
            public TdiFaceRecognizeResponse parsePartialFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new TdiFaceRecognizeResponse(input, extensionRegistry);
            }
        };

        @Override
        public Parser<TdiFaceRecognizeResponse> getParserForType() {
            return PARSER;
        }

        public int bitField0_;

        public ByteString wxpayResp_;

        public boolean hasWxpayResp() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public ByteString getWxpayResp() {
            return wxpayResp_;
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
                output.writeBytes(1, wxpayResp_);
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
                size += CodedOutputStream.computeBytesSize(1, wxpayResp_);
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        public Object writeReplace() throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        public static TdiFaceRecognizeResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TdiFaceRecognizeResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TdiFaceRecognizeResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TdiFaceRecognizeResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TdiFaceRecognizeResponse parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TdiFaceRecognizeResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static TdiFaceRecognizeResponse parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static TdiFaceRecognizeResponse parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static TdiFaceRecognizeResponse parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TdiFaceRecognizeResponse parseFrom(CodedInputStream input,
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

        public static Builder newBuilder(TdiFaceRecognizeResponse prototype) {
            return newBuilder().mergeFromTdiFaceRecognizeResponse(prototype);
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
                implements TdiFaceRecognizeResponseOrBuilder {
            @Override
            public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return TdiApiProto.getTdiFaceRecognizeResponseFieldAccessorTable()
                        .ensureFieldAccessorsInitialized(TdiFaceRecognizeResponse.class, Builder.class);
            }

            // Construct using TdiFaceRecognizeResponse.newBuilder()
            public Builder() {
                super();
                maybeForceBuilderInitialization();
            }

            public Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public final void maybeForceBuilderInitialization() {
                if (TdiFaceRecognizeResponse.alwaysUseFieldBuilders) {
                }
            }

            public static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clear() {
                super.clear();
                wxpayResp_ = ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFromTdiFaceRecognizeResponse(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return TdiApiProto.getTdiFaceRecognizeResponseDescriptor();
            }

            @Override
            public TdiFaceRecognizeResponse getDefaultInstanceForType() {
                return TdiFaceRecognizeResponse.getDefaultInstance();
            }

            @Override
            public TdiFaceRecognizeResponse build() {
                TdiFaceRecognizeResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public TdiFaceRecognizeResponse buildPartial() {
                TdiFaceRecognizeResponse result = new TdiFaceRecognizeResponse(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.wxpayResp_ = wxpayResp_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof TdiFaceRecognizeResponse) {
                    return mergeFromTdiFaceRecognizeResponse((TdiFaceRecognizeResponse) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFromTdiFaceRecognizeResponse(TdiFaceRecognizeResponse other) {
                if (other == TdiFaceRecognizeResponse.getDefaultInstance())
                    return this;
                if (other.hasWxpayResp()) {
                    setWxpayResp(other.getWxpayResp());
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
                TdiFaceRecognizeResponse parsedMessage = null;
                try {
                    parsedMessage = TdiFaceRecognizeResponse.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (TdiFaceRecognizeResponse) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromTdiFaceRecognizeResponse(parsedMessage);
                    }
                }
                return this;
            }

            public int bitField0_;

            public ByteString wxpayResp_ = ByteString.EMPTY;

            public boolean hasWxpayResp() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public ByteString getWxpayResp() {
                return wxpayResp_;
            }

            public Builder setWxpayResp(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                wxpayResp_ = value;
                onChanged();
                return this;
            }

            public Builder clearWxpayResp() {
                bitField0_ = (bitField0_ & ~0x00000001);
                wxpayResp_ = ByteString.EMPTY;
                onChanged();
                return this;
            }

        }

        static {
            defaultInstance = new TdiFaceRecognizeResponse(true);
            defaultInstance.initFields();
        }

        public final UnknownFieldSet unknownFields;

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
    }

    public interface TdiFaceRecognizeResponseOrBuilder extends MessageOrBuilder {
    }

    public static final class TdiFaceRecognizeConfigResponse extends GeneratedMessage implements TdiFaceRecognizeConfigResponseOrBuilder {
        public static final long serialVersionUID = 0L;

        // Use TdiFaceRecognizeConfigResponse.newBuilder() to construct.
        public TdiFaceRecognizeConfigResponse(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        public TdiFaceRecognizeConfigResponse(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }


        public TdiFaceRecognizeConfigResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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

        public static final TdiFaceRecognizeConfigResponse defaultInstance;

        private void initFields() {
        }

        public static TdiFaceRecognizeConfigResponse getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public TdiFaceRecognizeConfigResponse getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return TdiApiProto.getTdiFaceRecognizeConfigResponseDescriptor();
        }

        @Override
        public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return TdiApiProto.getTdiFaceRecognizeConfigResponseFieldAccessorTable()
                    .ensureFieldAccessorsInitialized(TdiFaceRecognizeConfigResponse.class, Builder.class);
        }

        public static Parser<TdiFaceRecognizeConfigResponse> PARSER = new AbstractParser<TdiFaceRecognizeConfigResponse>() {
            @Override
            public TdiFaceRecognizeConfigResponse parsePartialFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new TdiFaceRecognizeConfigResponse(input, extensionRegistry);
            }
        };

        @Override
        public Parser<TdiFaceRecognizeConfigResponse> getParserForType() {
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

        public static TdiFaceRecognizeConfigResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TdiFaceRecognizeConfigResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TdiFaceRecognizeConfigResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TdiFaceRecognizeConfigResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TdiFaceRecognizeConfigResponse parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TdiFaceRecognizeConfigResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static TdiFaceRecognizeConfigResponse parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static TdiFaceRecognizeConfigResponse parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static TdiFaceRecognizeConfigResponse parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TdiFaceRecognizeConfigResponse parseFrom(CodedInputStream input,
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

        public static Builder newBuilder(TdiFaceRecognizeConfigResponse prototype) {
            return newBuilder().mergeFromTdiFaceRecognizeConfigResponse(prototype);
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
                implements TdiFaceRecognizeConfigResponseOrBuilder {
            @Override
            public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return TdiApiProto.getTdiFaceRecognizeConfigResponseFieldAccessorTable()
                        .ensureFieldAccessorsInitialized(TdiFaceRecognizeConfigResponse.class, Builder.class);
            }

            // Construct using TdiFaceRecognizeConfigResponse.newBuilder()
            public Builder() {
                super();
                maybeForceBuilderInitialization();
            }

            public Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public final void maybeForceBuilderInitialization() {
                if (TdiFaceRecognizeConfigResponse.alwaysUseFieldBuilders) {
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
                return create().mergeFromTdiFaceRecognizeConfigResponse(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return TdiApiProto.getTdiFaceRecognizeConfigResponseDescriptor();
            }

            @Override
            public TdiFaceRecognizeConfigResponse getDefaultInstanceForType() {
                return TdiFaceRecognizeConfigResponse.getDefaultInstance();
            }

            @Override
            public TdiFaceRecognizeConfigResponse build() {
                TdiFaceRecognizeConfigResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public TdiFaceRecognizeConfigResponse buildPartial() {
                TdiFaceRecognizeConfigResponse result = new TdiFaceRecognizeConfigResponse(this);
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof TdiFaceRecognizeConfigResponse) {
                    return mergeFromTdiFaceRecognizeConfigResponse((TdiFaceRecognizeConfigResponse) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFromTdiFaceRecognizeConfigResponse(TdiFaceRecognizeConfigResponse other) {
                if (other == TdiFaceRecognizeConfigResponse.getDefaultInstance())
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
                TdiFaceRecognizeConfigResponse parsedMessage = null;
                try {
                    parsedMessage = TdiFaceRecognizeConfigResponse.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (TdiFaceRecognizeConfigResponse) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromTdiFaceRecognizeConfigResponse(parsedMessage);
                    }
                }
                return this;
            }

        }

        static {
            defaultInstance = new TdiFaceRecognizeConfigResponse(true);
            defaultInstance.initFields();
        }

        public final UnknownFieldSet unknownFields;

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
    }

    public interface TdiFaceRecognizeConfigResponseOrBuilder extends MessageOrBuilder {
    }

    public static final class TdiFaceExtVerifyRequest extends GeneratedMessage implements TdiFaceExtVerifyRequestOrBuilder {
        public static final long serialVersionUID = 0L;

        // Use TdiFaceExtVerifyRequest.newBuilder() to construct.
        public TdiFaceExtVerifyRequest(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        public TdiFaceExtVerifyRequest(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static final int BUSINESS_TYPE_FIELD_NUMBER = 1;
        public static final int TYPE_FIELD_NUMBER = 2;
        public static final int BUSINESS_REQ_FIELD_NUMBER = 3;
        public static final int TIMEOUT_MS_FIELD_NUMBER = 4;

        public TdiFaceExtVerifyRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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
                            int rawValue = input.readEnum();
                            TdiApiCommProto.BusinessType value = TdiApiCommProto.BusinessType.valueOf(rawValue);
                            if (value == null) {
                                unknownFieldsBuilder.mergeVarintField(1, rawValue);
                            } else {
                                bitField0_ |= 0x00000001;
                                businessType_ = value;
                            }
                            break;
                        }
                        case 16: {
                            int rawValue = input.readEnum();
                            TdiApiCommProto.FaceExtVerifyType value = TdiApiCommProto.FaceExtVerifyType.valueOf(rawValue);
                            if (value == null) {
                                unknownFieldsBuilder.mergeVarintField(2, rawValue);
                            } else {
                                bitField0_ |= 0x00000002;
                                type_ = value;
                            }
                            break;
                        }
                        case 26: {
                            bitField0_ |= 0x00000004;
                            businessReq_ = input.readBytes();
                            break;
                        }
                        case 32: {
                            bitField0_ |= 0x00000008;
                            timeoutMs_ = input.readUInt32();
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

        public static final TdiFaceExtVerifyRequest defaultInstance;

        private void initFields() {
            businessType_ = TdiApiCommProto.BusinessType.kBusinessTypeUnknown;
            type_ = TdiApiCommProto.FaceExtVerifyType.kFaceExtVerifyType_WxBase_Begin;
            businessReq_ = ByteString.EMPTY;
            timeoutMs_ = 0;
        }

        public static TdiFaceExtVerifyRequest getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public TdiFaceExtVerifyRequest getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return TdiApiProto.getTdiFaceExtVerifyRequestDescriptor();
        }

        @Override
        public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return TdiApiProto.getTdiFaceExtVerifyRequestFieldAccessorTable()
                    .ensureFieldAccessorsInitialized(TdiFaceExtVerifyRequest.class, Builder.class);
        }

        public static Parser<TdiFaceExtVerifyRequest> PARSER = new AbstractParser<TdiFaceExtVerifyRequest>() {
            @Override
            public TdiFaceExtVerifyRequest parsePartialFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new TdiFaceExtVerifyRequest(input, extensionRegistry);
            }
        };

        @Override
        public Parser<TdiFaceExtVerifyRequest> getParserForType() {
            return PARSER;
        }

        public int bitField0_;

        public TdiApiCommProto.BusinessType businessType_;

        public boolean hasBusinessType() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public TdiApiCommProto.BusinessType getBusinessType() {
            return businessType_;
        }

        public TdiApiCommProto.FaceExtVerifyType type_;

        public boolean hasType() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public TdiApiCommProto.FaceExtVerifyType getType() {
            return type_;
        }

        public ByteString businessReq_;

        public boolean hasBusinessReq() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public ByteString getBusinessReq() {
            return businessReq_;
        }

        public int timeoutMs_;

        public boolean hasTimeoutMs() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public int getTimeoutMs() {
            return timeoutMs_;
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
                output.writeEnum(1, businessType_.getNumber());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeEnum(2, type_.getNumber());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, businessReq_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeUInt32(4, timeoutMs_);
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
                size += CodedOutputStream.computeEnumSize(1, businessType_.getNumber());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream.computeEnumSize(2, type_.getNumber());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream.computeBytesSize(3, businessReq_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream.computeUInt32Size(4, timeoutMs_);
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        public Object writeReplace() throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        public static TdiFaceExtVerifyRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TdiFaceExtVerifyRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TdiFaceExtVerifyRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TdiFaceExtVerifyRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TdiFaceExtVerifyRequest parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TdiFaceExtVerifyRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static TdiFaceExtVerifyRequest parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static TdiFaceExtVerifyRequest parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static TdiFaceExtVerifyRequest parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TdiFaceExtVerifyRequest parseFrom(CodedInputStream input,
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

        public static Builder newBuilder(TdiFaceExtVerifyRequest prototype) {
            return newBuilder().mergeFromTdiFaceExtVerifyRequest(prototype);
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
                implements TdiFaceExtVerifyRequestOrBuilder {
            @Override
            public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return TdiApiProto.getTdiFaceExtVerifyRequestFieldAccessorTable()
                        .ensureFieldAccessorsInitialized(TdiFaceExtVerifyRequest.class, Builder.class);
            }

            // Construct using TdiFaceExtVerifyRequest.newBuilder()
            public Builder() {
                super();
                maybeForceBuilderInitialization();
            }

            public Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public final void maybeForceBuilderInitialization() {
                if (TdiFaceExtVerifyRequest.alwaysUseFieldBuilders) {
                }
            }

            public static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clear() {
                super.clear();
                businessType_ = TdiApiCommProto.BusinessType.kBusinessTypeUnknown;
                bitField0_ = (bitField0_ & ~0x00000001);
                type_ = TdiApiCommProto.FaceExtVerifyType.kFaceExtVerifyType_WxBase_Begin;
                bitField0_ = (bitField0_ & ~0x00000002);
                businessReq_ = ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000004);
                timeoutMs_ = 0;
                bitField0_ = (bitField0_ & ~0x00000008);
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFromTdiFaceExtVerifyRequest(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return TdiApiProto.getTdiFaceExtVerifyRequestDescriptor();
            }

            @Override
            public TdiFaceExtVerifyRequest getDefaultInstanceForType() {
                return TdiFaceExtVerifyRequest.getDefaultInstance();
            }

            @Override
            public TdiFaceExtVerifyRequest build() {
                TdiFaceExtVerifyRequest result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public TdiFaceExtVerifyRequest buildPartial() {
                TdiFaceExtVerifyRequest result = new TdiFaceExtVerifyRequest(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.businessType_ = businessType_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.type_ = type_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.businessReq_ = businessReq_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.timeoutMs_ = timeoutMs_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof TdiFaceExtVerifyRequest) {
                    return mergeFromTdiFaceExtVerifyRequest((TdiFaceExtVerifyRequest) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFromTdiFaceExtVerifyRequest(TdiFaceExtVerifyRequest other) {
                if (other == TdiFaceExtVerifyRequest.getDefaultInstance())
                    return this;
                if (other.hasBusinessType()) {
                    setBusinessType(other.getBusinessType());
                }
                if (other.hasType()) {
                    setType(other.getType());
                }
                if (other.hasBusinessReq()) {
                    setBusinessReq(other.getBusinessReq());
                }
                if (other.hasTimeoutMs()) {
                    setTimeoutMs(other.getTimeoutMs());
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
                TdiFaceExtVerifyRequest parsedMessage = null;
                try {
                    parsedMessage = TdiFaceExtVerifyRequest.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (TdiFaceExtVerifyRequest) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromTdiFaceExtVerifyRequest(parsedMessage);
                    }
                }
                return this;
            }

            public int bitField0_;

            public TdiApiCommProto.BusinessType businessType_ = TdiApiCommProto.BusinessType.kBusinessTypeUnknown;

            public boolean hasBusinessType() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public TdiApiCommProto.BusinessType getBusinessType() {
                return businessType_;
            }

            public Builder setBusinessType(TdiApiCommProto.BusinessType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                businessType_ = value;
                onChanged();
                return this;
            }

            public Builder clearBusinessType() {
                bitField0_ = (bitField0_ & ~0x00000001);
                businessType_ = TdiApiCommProto.BusinessType.kBusinessTypeUnknown;
                onChanged();
                return this;
            }

            public TdiApiCommProto.FaceExtVerifyType type_ = TdiApiCommProto.FaceExtVerifyType.kFaceExtVerifyType_WxBase_Begin;

            public boolean hasType() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public TdiApiCommProto.FaceExtVerifyType getType() {
                return type_;
            }

            public Builder setType(TdiApiCommProto.FaceExtVerifyType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                type_ = value;
                onChanged();
                return this;
            }

            public Builder clearType() {
                bitField0_ = (bitField0_ & ~0x00000002);
                type_ = TdiApiCommProto.FaceExtVerifyType.kFaceExtVerifyType_WxBase_Begin;
                onChanged();
                return this;
            }

            public ByteString businessReq_ = ByteString.EMPTY;

            public boolean hasBusinessReq() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public ByteString getBusinessReq() {
                return businessReq_;
            }

            public Builder setBusinessReq(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                businessReq_ = value;
                onChanged();
                return this;
            }

            public Builder clearBusinessReq() {
                bitField0_ = (bitField0_ & ~0x00000004);
                businessReq_ = ByteString.EMPTY;
                onChanged();
                return this;
            }

            public int timeoutMs_ = 0;

            public boolean hasTimeoutMs() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            public int getTimeoutMs() {
                return timeoutMs_;
            }

            public Builder setTimeoutMs(int value) {
                bitField0_ |= 0x00000008;
                timeoutMs_ = value;
                onChanged();
                return this;
            }

            public Builder clearTimeoutMs() {
                bitField0_ = (bitField0_ & ~0x00000008);
                timeoutMs_ = 0;
                onChanged();
                return this;
            }

        }

        static {
            defaultInstance = new TdiFaceExtVerifyRequest(true);
            defaultInstance.initFields();
        }

        public final UnknownFieldSet unknownFields;

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
    }

    public interface TdiFaceExtVerifyRequestOrBuilder extends MessageOrBuilder {
    }

    public static final class TdiFaceExtVerifyResponse extends GeneratedMessage implements TdiFaceExtVerifyResponseOrBuilder {
        public static final long serialVersionUID = 0L;

        // Use TdiFaceExtVerifyResponse.newBuilder() to construct.
        public TdiFaceExtVerifyResponse(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        public TdiFaceExtVerifyResponse(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static final int TYPE_FIELD_NUMBER = 1;
        public static final int BUSINESS_RESP_FIELD_NUMBER = 2;

        public TdiFaceExtVerifyResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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
                            int rawValue = input.readEnum();
                            TdiApiCommProto.FaceExtVerifyType value = TdiApiCommProto.FaceExtVerifyType.valueOf(rawValue);
                            if (value == null) {
                                unknownFieldsBuilder.mergeVarintField(1, rawValue);
                            } else {
                                bitField0_ |= 0x00000001;
                                type_ = value;
                            }
                            break;
                        }
                        case 18: {
                            bitField0_ |= 0x00000002;
                            businessResp_ = input.readBytes();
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

        public static final TdiFaceExtVerifyResponse defaultInstance;

        private void initFields() {
            type_ = TdiApiCommProto.FaceExtVerifyType.kFaceExtVerifyType_WxBase_Begin;
            businessResp_ = ByteString.EMPTY;
        }

        public static TdiFaceExtVerifyResponse getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public TdiFaceExtVerifyResponse getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return TdiApiProto.getTdiFaceExtVerifyResponseDescriptor();
        }

        @Override
        public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return TdiApiProto.getTdiFaceExtVerifyResponseFieldAccessorTable()
                    .ensureFieldAccessorsInitialized(TdiFaceExtVerifyResponse.class, Builder.class);
        }

        public static Parser<TdiFaceExtVerifyResponse> PARSER = new AbstractParser<TdiFaceExtVerifyResponse>() {
            @Override
            public TdiFaceExtVerifyResponse parsePartialFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new TdiFaceExtVerifyResponse(input, extensionRegistry);
            }
        };

        @Override
        public Parser<TdiFaceExtVerifyResponse> getParserForType() {
            return PARSER;
        }

        public int bitField0_;

        public TdiApiCommProto.FaceExtVerifyType type_;

        public boolean hasType() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public TdiApiCommProto.FaceExtVerifyType getType() {
            return type_;
        }

        public ByteString businessResp_;

        public boolean hasBusinessResp() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public ByteString getBusinessResp() {
            return businessResp_;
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
                output.writeEnum(1, type_.getNumber());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, businessResp_);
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
                size += CodedOutputStream.computeEnumSize(1, type_.getNumber());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream.computeBytesSize(2, businessResp_);
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        public Object writeReplace() throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        public static TdiFaceExtVerifyResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TdiFaceExtVerifyResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TdiFaceExtVerifyResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TdiFaceExtVerifyResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TdiFaceExtVerifyResponse parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TdiFaceExtVerifyResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static TdiFaceExtVerifyResponse parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static TdiFaceExtVerifyResponse parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static TdiFaceExtVerifyResponse parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TdiFaceExtVerifyResponse parseFrom(CodedInputStream input,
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

        public static Builder newBuilder(TdiFaceExtVerifyResponse prototype) {
            return newBuilder().mergeFromTdiFaceExtVerifyResponse(prototype);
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
                implements TdiFaceExtVerifyResponseOrBuilder {
            @Override
            public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return TdiApiProto.getTdiFaceExtVerifyResponseFieldAccessorTable()
                        .ensureFieldAccessorsInitialized(TdiFaceExtVerifyResponse.class, Builder.class);
            }

            // Construct using TdiFaceExtVerifyResponse.newBuilder()
            public Builder() {
                super();
                maybeForceBuilderInitialization();
            }

            public Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public final void maybeForceBuilderInitialization() {
                if (TdiFaceExtVerifyResponse.alwaysUseFieldBuilders) {
                }
            }

            public static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clear() {
                super.clear();
                type_ = TdiApiCommProto.FaceExtVerifyType.kFaceExtVerifyType_WxBase_Begin;
                bitField0_ = (bitField0_ & ~0x00000001);
                businessResp_ = ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFromTdiFaceExtVerifyResponse(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return TdiApiProto.getTdiFaceExtVerifyResponseDescriptor();
            }

            @Override
            public TdiFaceExtVerifyResponse getDefaultInstanceForType() {
                return TdiFaceExtVerifyResponse.getDefaultInstance();
            }

            @Override
            public TdiFaceExtVerifyResponse build() {
                TdiFaceExtVerifyResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public TdiFaceExtVerifyResponse buildPartial() {
                TdiFaceExtVerifyResponse result = new TdiFaceExtVerifyResponse(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.type_ = type_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.businessResp_ = businessResp_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof TdiFaceExtVerifyResponse) {
                    return mergeFromTdiFaceExtVerifyResponse((TdiFaceExtVerifyResponse) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFromTdiFaceExtVerifyResponse(TdiFaceExtVerifyResponse other) {
                if (other == TdiFaceExtVerifyResponse.getDefaultInstance())
                    return this;
                if (other.hasType()) {
                    setType(other.getType());
                }
                if (other.hasBusinessResp()) {
                    setBusinessResp(other.getBusinessResp());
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
                TdiFaceExtVerifyResponse parsedMessage = null;
                try {
                    parsedMessage = TdiFaceExtVerifyResponse.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (TdiFaceExtVerifyResponse) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromTdiFaceExtVerifyResponse(parsedMessage);
                    }
                }
                return this;
            }

            public int bitField0_;

            public TdiApiCommProto.FaceExtVerifyType type_ = TdiApiCommProto.FaceExtVerifyType.kFaceExtVerifyType_WxBase_Begin;

            public boolean hasType() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public TdiApiCommProto.FaceExtVerifyType getType() {
                return type_;
            }

            public Builder setType(TdiApiCommProto.FaceExtVerifyType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                type_ = value;
                onChanged();
                return this;
            }

            public Builder clearType() {
                bitField0_ = (bitField0_ & ~0x00000001);
                type_ = TdiApiCommProto.FaceExtVerifyType.kFaceExtVerifyType_WxBase_Begin;
                onChanged();
                return this;
            }

            public ByteString businessResp_ = ByteString.EMPTY;

            public boolean hasBusinessResp() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public ByteString getBusinessResp() {
                return businessResp_;
            }

            public Builder setBusinessResp(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                businessResp_ = value;
                onChanged();
                return this;
            }

            public Builder clearBusinessResp() {
                bitField0_ = (bitField0_ & ~0x00000002);
                businessResp_ = ByteString.EMPTY;
                onChanged();
                return this;
            }

        }

        static {
            defaultInstance = new TdiFaceExtVerifyResponse(true);
            defaultInstance.initFields();
        }

        public final UnknownFieldSet unknownFields;

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
    }

    public interface TdiFaceExtVerifyResponseOrBuilder extends MessageOrBuilder {
    }

    public static final class TdiAppRequest extends GeneratedMessage implements TdiAppRequestOrBuilder {
        public static final long serialVersionUID = 0L;

        // Use TdiAppRequest.newBuilder() to construct.
        public TdiAppRequest(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        public TdiAppRequest(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static final int CMDID_FIELD_NUMBER = 1;
        public static final int CRYPTO_ALGO_FIELD_NUMBER = 2;
        public static final int BODY_FIELD_NUMBER = 3;

        public TdiAppRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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
                            cmdid_ = input.readUInt32();
                            break;
                        }
                        case 16: {
                            int rawValue = input.readEnum();
                            IlinkCryptoAlgo value = IlinkCryptoAlgo.valueOf(rawValue);
                            if (value == null) {
                                unknownFieldsBuilder.mergeVarintField(2, rawValue);
                            } else {
                                bitField0_ |= 0x00000002;
                                cryptoAlgo_ = value;
                            }
                            break;
                        }
                        case 26: {
                            bitField0_ |= 0x00000004;
                            body_ = input.readBytes();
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

        public static final TdiAppRequest defaultInstance;

        private void initFields() {
            cmdid_ = 0;
            cryptoAlgo_ = IlinkCryptoAlgo.kIlinkNone;
            body_ = ByteString.EMPTY;
        }

        public static TdiAppRequest getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public TdiAppRequest getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return TdiApiProto.getTdiAppRequestDescriptor();
        }

        @Override
        public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return TdiApiProto.getTdiAppRequestFieldAccessorTable()
                    .ensureFieldAccessorsInitialized(TdiAppRequest.class, Builder.class);
        }

        public static Parser<TdiAppRequest> PARSER = new AbstractParser<TdiAppRequest>() {
            @Override
            public TdiAppRequest parsePartialFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new TdiAppRequest(input, extensionRegistry);
            }
        };

        @Override
        public Parser<TdiAppRequest> getParserForType() {
            return PARSER;
        }

        public int bitField0_;

        public int cmdid_;

        public boolean hasCmdid() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getCmdid() {
            return cmdid_;
        }

        public IlinkCryptoAlgo cryptoAlgo_;

        public boolean hasCryptoAlgo() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public IlinkCryptoAlgo getCryptoAlgo() {
            return cryptoAlgo_;
        }

        public ByteString body_;

        public boolean hasBody() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public ByteString getBody() {
            return body_;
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
                output.writeUInt32(1, cmdid_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeEnum(2, cryptoAlgo_.getNumber());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, body_);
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
                size += CodedOutputStream.computeUInt32Size(1, cmdid_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream.computeEnumSize(2, cryptoAlgo_.getNumber());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream.computeBytesSize(3, body_);
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        public Object writeReplace() throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        public static TdiAppRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TdiAppRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TdiAppRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TdiAppRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TdiAppRequest parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TdiAppRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static TdiAppRequest parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static TdiAppRequest parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static TdiAppRequest parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TdiAppRequest parseFrom(CodedInputStream input,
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

        public static Builder newBuilder(TdiAppRequest prototype) {
            return newBuilder().mergeFromTdiAppRequest(prototype);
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
                implements TdiAppRequestOrBuilder {
            @Override
            public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return TdiApiProto.getTdiAppRequestFieldAccessorTable()
                        .ensureFieldAccessorsInitialized(TdiAppRequest.class, Builder.class);
            }

            // Construct using TdiAppRequest.newBuilder()
            public Builder() {
                super();
                maybeForceBuilderInitialization();
            }

            public Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public final void maybeForceBuilderInitialization() {
                if (TdiAppRequest.alwaysUseFieldBuilders) {
                }
            }

            public static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clear() {
                super.clear();
                cmdid_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                cryptoAlgo_ = IlinkCryptoAlgo.kIlinkNone;
                bitField0_ = (bitField0_ & ~0x00000002);
                body_ = ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000004);
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFromTdiAppRequest(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return TdiApiProto.getTdiAppRequestDescriptor();
            }

            @Override
            public TdiAppRequest getDefaultInstanceForType() {
                return TdiAppRequest.getDefaultInstance();
            }

            @Override
            public TdiAppRequest build() {
                TdiAppRequest result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public TdiAppRequest buildPartial() {
                TdiAppRequest result = new TdiAppRequest(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.cmdid_ = cmdid_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.cryptoAlgo_ = cryptoAlgo_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.body_ = body_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof TdiAppRequest) {
                    return mergeFromTdiAppRequest((TdiAppRequest) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFromTdiAppRequest(TdiAppRequest other) {
                if (other == TdiAppRequest.getDefaultInstance())
                    return this;
                if (other.hasCmdid()) {
                    setCmdid(other.getCmdid());
                }
                if (other.hasCryptoAlgo()) {
                    setCryptoAlgo(other.getCryptoAlgo());
                }
                if (other.hasBody()) {
                    setBody(other.getBody());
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
                TdiAppRequest parsedMessage = null;
                try {
                    parsedMessage = TdiAppRequest.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (TdiAppRequest) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromTdiAppRequest(parsedMessage);
                    }
                }
                return this;
            }

            public int bitField0_;

            public int cmdid_ = 0;

            public boolean hasCmdid() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public int getCmdid() {
                return cmdid_;
            }

            public Builder setCmdid(int value) {
                bitField0_ |= 0x00000001;
                cmdid_ = value;
                onChanged();
                return this;
            }

            public Builder clearCmdid() {
                bitField0_ = (bitField0_ & ~0x00000001);
                cmdid_ = 0;
                onChanged();
                return this;
            }

            public IlinkCryptoAlgo cryptoAlgo_ = IlinkCryptoAlgo.kIlinkNone;

            public boolean hasCryptoAlgo() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public IlinkCryptoAlgo getCryptoAlgo() {
                return cryptoAlgo_;
            }

            public Builder setCryptoAlgo(IlinkCryptoAlgo value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                cryptoAlgo_ = value;
                onChanged();
                return this;
            }

            public Builder clearCryptoAlgo() {
                bitField0_ = (bitField0_ & ~0x00000002);
                cryptoAlgo_ = IlinkCryptoAlgo.kIlinkNone;
                onChanged();
                return this;
            }

            public ByteString body_ = ByteString.EMPTY;

            public boolean hasBody() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public ByteString getBody() {
                return body_;
            }

            public Builder setBody(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                body_ = value;
                onChanged();
                return this;
            }

            public Builder clearBody() {
                bitField0_ = (bitField0_ & ~0x00000004);
                body_ = ByteString.EMPTY;
                onChanged();
                return this;
            }

        }

        static {
            defaultInstance = new TdiAppRequest(true);
            defaultInstance.initFields();
        }

        public final UnknownFieldSet unknownFields;

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
    }

    public interface TdiAppRequestOrBuilder extends MessageOrBuilder {
    }

    public static final class TdiAppResponse extends GeneratedMessage implements TdiAppResponseOrBuilder {
        public static final long serialVersionUID = 0L;

        // Use TdiAppResponse.newBuilder() to construct.
        public TdiAppResponse(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        public TdiAppResponse(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static final int BODY_FIELD_NUMBER = 1;

        public TdiAppResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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
                        case 10: {
                            bitField0_ |= 0x00000001;
                            body_ = input.readBytes();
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

        public static final TdiAppResponse defaultInstance;

        private void initFields() {
            body_ = ByteString.EMPTY;
        }

        public static TdiAppResponse getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public TdiAppResponse getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return TdiApiProto.getTdiAppResponseDescriptor();
        }

        @Override
        public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return TdiApiProto.getTdiAppResponseFieldAccessorTable()
                    .ensureFieldAccessorsInitialized(TdiAppResponse.class, Builder.class);
        }

        public static Parser<TdiAppResponse> PARSER = new AbstractParser<TdiAppResponse>() {
            @Override
            public TdiAppResponse parsePartialFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new TdiAppResponse(input, extensionRegistry);
            }
        };

        @Override
        public Parser<TdiAppResponse> getParserForType() {
            return PARSER;
        }

        public int bitField0_;

        public ByteString body_;

        public boolean hasBody() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public ByteString getBody() {
            return body_;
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
                output.writeBytes(1, body_);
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
                size += CodedOutputStream.computeBytesSize(1, body_);
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        public Object writeReplace() throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        public static TdiAppResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TdiAppResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TdiAppResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TdiAppResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TdiAppResponse parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TdiAppResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static TdiAppResponse parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static TdiAppResponse parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static TdiAppResponse parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TdiAppResponse parseFrom(CodedInputStream input,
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

        public static Builder newBuilder(TdiAppResponse prototype) {
            return newBuilder().mergeFromTdiAppResponse(prototype);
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
                implements TdiAppResponseOrBuilder {
            @Override
            public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return TdiApiProto.getTdiAppResponseFieldAccessorTable()
                        .ensureFieldAccessorsInitialized(TdiAppResponse.class, Builder.class);
            }

            // Construct using TdiAppResponse.newBuilder()
            public Builder() {
                super();
                maybeForceBuilderInitialization();
            }

            public Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public final void maybeForceBuilderInitialization() {
                if (TdiAppResponse.alwaysUseFieldBuilders) {
                }
            }

            public static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clear() {
                super.clear();
                body_ = ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFromTdiAppResponse(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return TdiApiProto.getTdiAppResponseDescriptor();
            }

            @Override
            public TdiAppResponse getDefaultInstanceForType() {
                return TdiAppResponse.getDefaultInstance();
            }

            @Override
            public TdiAppResponse build() {
                TdiAppResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public TdiAppResponse buildPartial() {
                TdiAppResponse result = new TdiAppResponse(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.body_ = body_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof TdiAppResponse) {
                    return mergeFromTdiAppResponse((TdiAppResponse) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFromTdiAppResponse(TdiAppResponse other) {
                if (other == TdiAppResponse.getDefaultInstance())
                    return this;
                if (other.hasBody()) {
                    setBody(other.getBody());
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
                TdiAppResponse parsedMessage = null;
                try {
                    parsedMessage = TdiAppResponse.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (TdiAppResponse) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromTdiAppResponse(parsedMessage);
                    }
                }
                return this;
            }

            public int bitField0_;

            public ByteString body_ = ByteString.EMPTY;

            public boolean hasBody() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public ByteString getBody() {
                return body_;
            }

            public Builder setBody(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                body_ = value;
                onChanged();
                return this;
            }

            public Builder clearBody() {
                bitField0_ = (bitField0_ & ~0x00000001);
                body_ = ByteString.EMPTY;
                onChanged();
                return this;
            }

        }

        static {
            defaultInstance = new TdiAppResponse(true);
            defaultInstance.initFields();
        }

        public final UnknownFieldSet unknownFields;

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
    }

    public interface TdiAppResponseOrBuilder extends MessageOrBuilder {
    }

    public static final class TdiAppMessage extends GeneratedMessage implements TdiAppMessageOrBuilder {
        public static final long serialVersionUID = 0L;

        // Use TdiAppMessage.newBuilder() to construct.
        public TdiAppMessage(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        public TdiAppMessage(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static final int BODY_FIELD_NUMBER = 1;

        public TdiAppMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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
                        case 10: {
                            bitField0_ |= 0x00000001;
                            body_ = input.readBytes();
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

        public static final TdiAppMessage defaultInstance;

        private void initFields() {
            body_ = ByteString.EMPTY;
        }

        public static TdiAppMessage getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public TdiAppMessage getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return TdiApiProto.getTdiAppMessageDescriptor();
        }

        @Override
        public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return TdiApiProto.getTdiAppMessageFieldAccessorTable()
                    .ensureFieldAccessorsInitialized(TdiAppMessage.class, Builder.class);
        }

        public static Parser<TdiAppMessage> PARSER = new AbstractParser<TdiAppMessage>() {
            @Override
            public TdiAppMessage parsePartialFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new TdiAppMessage(input, extensionRegistry);
            }
        };

        @Override
        public Parser<TdiAppMessage> getParserForType() {
            return PARSER;
        }

        public int bitField0_;

        public ByteString body_;

        public boolean hasBody() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public ByteString getBody() {
            return body_;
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
                output.writeBytes(1, body_);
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
                size += CodedOutputStream.computeBytesSize(1, body_);
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        public Object writeReplace() throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        public static TdiAppMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TdiAppMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TdiAppMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TdiAppMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TdiAppMessage parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TdiAppMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static TdiAppMessage parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static TdiAppMessage parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static TdiAppMessage parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TdiAppMessage parseFrom(CodedInputStream input,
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

        public static Builder newBuilder(TdiAppMessage prototype) {
            return newBuilder().mergeFromTdiAppMessage(prototype);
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
                implements TdiAppMessageOrBuilder {
            @Override
            public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return TdiApiProto.getTdiAppMessageFieldAccessorTable()
                        .ensureFieldAccessorsInitialized(TdiAppMessage.class, Builder.class);
            }

            // Construct using TdiAppMessage.newBuilder()
            public Builder() {
                super();
                maybeForceBuilderInitialization();
            }

            public Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public final void maybeForceBuilderInitialization() {
                if (TdiAppMessage.alwaysUseFieldBuilders) {
                }
            }

            public static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clear() {
                super.clear();
                body_ = ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFromTdiAppMessage(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return TdiApiProto.getTdiAppMessageDescriptor();
            }

            @Override
            public TdiAppMessage getDefaultInstanceForType() {
                return TdiAppMessage.getDefaultInstance();
            }

            @Override
            public TdiAppMessage build() {
                TdiAppMessage result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public TdiAppMessage buildPartial() {
                TdiAppMessage result = new TdiAppMessage(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.body_ = body_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof TdiAppMessage) {
                    return mergeFromTdiAppMessage((TdiAppMessage) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFromTdiAppMessage(TdiAppMessage other) {
                if (other == TdiAppMessage.getDefaultInstance())
                    return this;
                if (other.hasBody()) {
                    setBody(other.getBody());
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
                TdiAppMessage parsedMessage = null;
                try {
                    parsedMessage = TdiAppMessage.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (TdiAppMessage) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromTdiAppMessage(parsedMessage);
                    }
                }
                return this;
            }

            public int bitField0_;

            public ByteString body_ = ByteString.EMPTY;

            public boolean hasBody() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public ByteString getBody() {
                return body_;
            }

            public Builder setBody(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                body_ = value;
                onChanged();
                return this;
            }

            public Builder clearBody() {
                bitField0_ = (bitField0_ & ~0x00000001);
                body_ = ByteString.EMPTY;
                onChanged();
                return this;
            }

        }

        static {
            defaultInstance = new TdiAppMessage(true);
            defaultInstance.initFields();
        }

        public final UnknownFieldSet unknownFields;

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
    }

    public interface TdiAppMessageOrBuilder extends MessageOrBuilder {
    }

    public static final class TdiAppPushToken extends GeneratedMessage implements TdiAppPushTokenOrBuilder {
        public static final long serialVersionUID = 0L;

        // Use TdiAppPushToken.newBuilder() to construct.
        public TdiAppPushToken(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        public TdiAppPushToken(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }


        public TdiAppPushToken(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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

        public static final TdiAppPushToken defaultInstance;

        private void initFields() {
        }

        public static TdiAppPushToken getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public TdiAppPushToken getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return TdiApiProto.getTdiAppPushTokenDescriptor();
        }

        @Override
        public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return TdiApiProto.getTdiAppPushTokenFieldAccessorTable()
                    .ensureFieldAccessorsInitialized(TdiAppPushToken.class, Builder.class);
        }

        public static Parser<TdiAppPushToken> PARSER = new AbstractParser<TdiAppPushToken>() {
            @Override
            public TdiAppPushToken parsePartialFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new TdiAppPushToken(input, extensionRegistry);
            }
        };

        @Override
        public Parser<TdiAppPushToken> getParserForType() {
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

        public static TdiAppPushToken parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TdiAppPushToken parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TdiAppPushToken parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TdiAppPushToken parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TdiAppPushToken parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TdiAppPushToken parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static TdiAppPushToken parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static TdiAppPushToken parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static TdiAppPushToken parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TdiAppPushToken parseFrom(CodedInputStream input,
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

        public static Builder newBuilder(TdiAppPushToken prototype) {
            return newBuilder().mergeFromTdiAppPushToken(prototype);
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
                implements TdiAppPushTokenOrBuilder {
            @Override
            public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return TdiApiProto.getTdiAppPushTokenFieldAccessorTable()
                        .ensureFieldAccessorsInitialized(TdiAppPushToken.class, Builder.class);
            }

            // Construct using TdiAppPushToken.newBuilder()
            public Builder() {
                super();
                maybeForceBuilderInitialization();
            }

            public Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public final void maybeForceBuilderInitialization() {
                if (TdiAppPushToken.alwaysUseFieldBuilders) {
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
                return create().mergeFromTdiAppPushToken(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return TdiApiProto.getTdiAppPushTokenDescriptor();
            }

            @Override
            public TdiAppPushToken getDefaultInstanceForType() {
                return TdiAppPushToken.getDefaultInstance();
            }

            @Override
            public TdiAppPushToken build() {
                TdiAppPushToken result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public TdiAppPushToken buildPartial() {
                TdiAppPushToken result = new TdiAppPushToken(this);
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof TdiAppPushToken) {
                    return mergeFromTdiAppPushToken((TdiAppPushToken) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFromTdiAppPushToken(TdiAppPushToken other) {
                if (other == TdiAppPushToken.getDefaultInstance())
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
                TdiAppPushToken parsedMessage = null;
                try {
                    parsedMessage = TdiAppPushToken.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (TdiAppPushToken) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromTdiAppPushToken(parsedMessage);
                    }
                }
                return this;
            }

        }

        static {
            defaultInstance = new TdiAppPushToken(true);
            defaultInstance.initFields();
        }

        public final UnknownFieldSet unknownFields;

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
    }

    public interface TdiAppPushTokenOrBuilder extends MessageOrBuilder {
    }

    public static final class TdiGetLoginQrCodeResponse extends GeneratedMessage implements TdiGetLoginQrCodeResponseOrBuilder {
        public static final long serialVersionUID = 0L;

        // Use TdiGetLoginQrCodeResponse.newBuilder() to construct.
        public TdiGetLoginQrCodeResponse(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        public TdiGetLoginQrCodeResponse(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }


        public TdiGetLoginQrCodeResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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

        public static final TdiGetLoginQrCodeResponse defaultInstance;

        private void initFields() {
        }

        public static TdiGetLoginQrCodeResponse getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public TdiGetLoginQrCodeResponse getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return TdiApiProto.getTdiGetLoginQrCodeResponseDescriptor();
        }

        @Override
        public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return TdiApiProto.getTdiGetLoginQrCodeResponseFieldAccessorTable()
                    .ensureFieldAccessorsInitialized(TdiGetLoginQrCodeResponse.class, Builder.class);
        }

        public static Parser<TdiGetLoginQrCodeResponse> PARSER = new AbstractParser<TdiGetLoginQrCodeResponse>() {
            @Override
            public TdiGetLoginQrCodeResponse parsePartialFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new TdiGetLoginQrCodeResponse(input, extensionRegistry);
            }
        };

        @Override
        public Parser<TdiGetLoginQrCodeResponse> getParserForType() {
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

        public static TdiGetLoginQrCodeResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TdiGetLoginQrCodeResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TdiGetLoginQrCodeResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TdiGetLoginQrCodeResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TdiGetLoginQrCodeResponse parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TdiGetLoginQrCodeResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static TdiGetLoginQrCodeResponse parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static TdiGetLoginQrCodeResponse parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static TdiGetLoginQrCodeResponse parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TdiGetLoginQrCodeResponse parseFrom(CodedInputStream input,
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

        public static Builder newBuilder(TdiGetLoginQrCodeResponse prototype) {
            return newBuilder().mergeFromTdiGetLoginQrCodeResponse(prototype);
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
                implements TdiGetLoginQrCodeResponseOrBuilder {
            @Override
            public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return TdiApiProto.getTdiGetLoginQrCodeResponseFieldAccessorTable()
                        .ensureFieldAccessorsInitialized(TdiGetLoginQrCodeResponse.class, Builder.class);
            }

            // Construct using TdiGetLoginQrCodeResponse.newBuilder()
            public Builder() {
                super();
                maybeForceBuilderInitialization();
            }

            public Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public final void maybeForceBuilderInitialization() {
                if (TdiGetLoginQrCodeResponse.alwaysUseFieldBuilders) {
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
                return create().mergeFromTdiGetLoginQrCodeResponse(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return TdiApiProto.getTdiGetLoginQrCodeResponseDescriptor();
            }

            @Override
            public TdiGetLoginQrCodeResponse getDefaultInstanceForType() {
                return TdiGetLoginQrCodeResponse.getDefaultInstance();
            }

            @Override
            public TdiGetLoginQrCodeResponse build() {
                TdiGetLoginQrCodeResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public TdiGetLoginQrCodeResponse buildPartial() {
                TdiGetLoginQrCodeResponse result = new TdiGetLoginQrCodeResponse(this);
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof TdiGetLoginQrCodeResponse) {
                    return mergeFromTdiGetLoginQrCodeResponse((TdiGetLoginQrCodeResponse) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFromTdiGetLoginQrCodeResponse(TdiGetLoginQrCodeResponse other) {
                if (other == TdiGetLoginQrCodeResponse.getDefaultInstance())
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
                TdiGetLoginQrCodeResponse parsedMessage = null;
                try {
                    parsedMessage = TdiGetLoginQrCodeResponse.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (TdiGetLoginQrCodeResponse) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromTdiGetLoginQrCodeResponse(parsedMessage);
                    }
                }
                return this;
            }

        }

        static {
            defaultInstance = new TdiGetLoginQrCodeResponse(true);
            defaultInstance.initFields();
        }

        public final UnknownFieldSet unknownFields;

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
    }

    public interface TdiGetLoginQrCodeResponseOrBuilder extends MessageOrBuilder {
    }

    public static final class TdiCheckLoginQrCodeResponse extends GeneratedMessage implements TdiCheckLoginQrCodeResponseOrBuilder {
        public static final long serialVersionUID = 0L;

        // Use TdiCheckLoginQrCodeResponse.newBuilder() to construct.
        public TdiCheckLoginQrCodeResponse(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        public TdiCheckLoginQrCodeResponse(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }


        public TdiCheckLoginQrCodeResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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

        public static final TdiCheckLoginQrCodeResponse defaultInstance;

        private void initFields() {
        }

        public static TdiCheckLoginQrCodeResponse getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public TdiCheckLoginQrCodeResponse getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return TdiApiProto.getTdiCheckLoginQrCodeResponseDescriptor();
        }

        @Override
        public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return TdiApiProto.getTdiCheckLoginQrCodeResponseFieldAccessorTable()
                    .ensureFieldAccessorsInitialized(TdiCheckLoginQrCodeResponse.class, Builder.class);
        }

        public static Parser<TdiCheckLoginQrCodeResponse> PARSER = new AbstractParser<TdiCheckLoginQrCodeResponse>() {
            @Override
            public TdiCheckLoginQrCodeResponse parsePartialFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new TdiCheckLoginQrCodeResponse(input, extensionRegistry);
            }
        };

        @Override
        public Parser<TdiCheckLoginQrCodeResponse> getParserForType() {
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

        public static TdiCheckLoginQrCodeResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TdiCheckLoginQrCodeResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TdiCheckLoginQrCodeResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TdiCheckLoginQrCodeResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TdiCheckLoginQrCodeResponse parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TdiCheckLoginQrCodeResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static TdiCheckLoginQrCodeResponse parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static TdiCheckLoginQrCodeResponse parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static TdiCheckLoginQrCodeResponse parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TdiCheckLoginQrCodeResponse parseFrom(CodedInputStream input,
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

        public static Builder newBuilder(TdiCheckLoginQrCodeResponse prototype) {
            return newBuilder().mergeFromTdiCheckLoginQrCodeResponse(prototype);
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
                implements TdiCheckLoginQrCodeResponseOrBuilder {
            @Override
            public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return TdiApiProto.getTdiCheckLoginQrCodeResponseFieldAccessorTable()
                        .ensureFieldAccessorsInitialized(TdiCheckLoginQrCodeResponse.class, Builder.class);
            }

            // Construct using TdiCheckLoginQrCodeResponse.newBuilder()
            public Builder() {
                super();
                maybeForceBuilderInitialization();
            }

            public Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public final void maybeForceBuilderInitialization() {
                if (TdiCheckLoginQrCodeResponse.alwaysUseFieldBuilders) {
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
                return create().mergeFromTdiCheckLoginQrCodeResponse(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return TdiApiProto.getTdiCheckLoginQrCodeResponseDescriptor();
            }

            @Override
            public TdiCheckLoginQrCodeResponse getDefaultInstanceForType() {
                return TdiCheckLoginQrCodeResponse.getDefaultInstance();
            }

            @Override
            public TdiCheckLoginQrCodeResponse build() {
                TdiCheckLoginQrCodeResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public TdiCheckLoginQrCodeResponse buildPartial() {
                TdiCheckLoginQrCodeResponse result = new TdiCheckLoginQrCodeResponse(this);
                onBuilt();
                return result;
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof TdiCheckLoginQrCodeResponse) {
                    return mergeFromTdiCheckLoginQrCodeResponse((TdiCheckLoginQrCodeResponse) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFromTdiCheckLoginQrCodeResponse(TdiCheckLoginQrCodeResponse other) {
                if (other == TdiCheckLoginQrCodeResponse.getDefaultInstance())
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
                TdiCheckLoginQrCodeResponse parsedMessage = null;
                try {
                    parsedMessage = TdiCheckLoginQrCodeResponse.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (TdiCheckLoginQrCodeResponse) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromTdiCheckLoginQrCodeResponse(parsedMessage);
                    }
                }
                return this;
            }

        }

        static {
            defaultInstance = new TdiCheckLoginQrCodeResponse(true);
            defaultInstance.initFields();
        }

        public final UnknownFieldSet unknownFields;

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
    }

    public interface TdiCheckLoginQrCodeResponseOrBuilder extends MessageOrBuilder {
    }

    public enum TdiLoginStatus implements ProtocolMessageEnum {
        /**
         * kTdiNotLogin = 0;
         */
        kTdiNotLogin(0, 0),
        /**
         * kTdiRequireAutoLogin = 1;
         */
        kTdiRequireAutoLogin(1, 1),
        /**
         * kTdiLoggedIn = 2;
         */
        kTdiLoggedIn(2, 2);

        public static final int kTdiNotLogin_VALUE = 0;
        public static final int kTdiRequireAutoLogin_VALUE = 1;
        public static final int kTdiLoggedIn_VALUE = 2;

        public final int index;
        public final int value;

        TdiLoginStatus(int index, int value) {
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
        public static TdiLoginStatus valueOf(int value) {
            switch (value) {
                case 0:
                    return kTdiNotLogin;
                case 1:
                    return kTdiRequireAutoLogin;
                case 2:
                    return kTdiLoggedIn;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<TdiLoginStatus> internalGetValueMap() {
            return internalValueMap;
        }

        public static Internal.EnumLiteMap<TdiLoginStatus> internalValueMap =
                new Internal.EnumLiteMap<TdiLoginStatus>() {
                    @Override
                    public TdiLoginStatus findValueByNumber(int number) {
                        return TdiLoginStatus.valueOf(number);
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
            return TdiApiProto.getProtoFileDescriptor().getEnumTypes().get(0);
        }

        public static final TdiLoginStatus[] VALUES = values();

        public static TdiLoginStatus valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            return VALUES[desc.getIndex()];
        }
    }

    public enum TdiCancelType implements ProtocolMessageEnum {
        /**
         * kTdiCancelFaceLogin = 0;
         */
        kTdiCancelFaceLogin(0, 0),
        /**
         * kTdiCancelFaceRecognize = 1;
         */
        kTdiCancelFaceRecognize(1, 1),
        /**
         * kTdiCancelFaceExtVerify = 2;
         */
        kTdiCancelFaceExtVerify(2, 2);

        public static final int kTdiCancelFaceLogin_VALUE = 0;
        public static final int kTdiCancelFaceRecognize_VALUE = 1;
        public static final int kTdiCancelFaceExtVerify_VALUE = 2;

        public final int index;
        public final int value;

        TdiCancelType(int index, int value) {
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
        public static TdiCancelType valueOf(int value) {
            switch (value) {
                case 0:
                    return kTdiCancelFaceLogin;
                case 1:
                    return kTdiCancelFaceRecognize;
                case 2:
                    return kTdiCancelFaceExtVerify;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<TdiCancelType> internalGetValueMap() {
            return internalValueMap;
        }

        public static Internal.EnumLiteMap<TdiCancelType> internalValueMap =
                new Internal.EnumLiteMap<TdiCancelType>() {
                    @Override
                    public TdiCancelType findValueByNumber(int number) {
                        return TdiCancelType.valueOf(number);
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
            return TdiApiProto.getProtoFileDescriptor().getEnumTypes().get(1);
        }

        public static final TdiCancelType[] VALUES = values();

        public static TdiCancelType valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            return VALUES[desc.getIndex()];
        }
    }

    public enum IlinkCryptoAlgo implements ProtocolMessageEnum {
        /**
         * kIlinkNone = 0;
         */
        kIlinkNone(0, 0),
        /**
         * kIlinkSession = 1;
         */
        kIlinkSession(1, 1);

        public static final int kIlinkNone_VALUE = 0;
        public static final int kIlinkSession_VALUE = 1;

        public final int index;
        public final int value;

        IlinkCryptoAlgo(int index, int value) {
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
        public static IlinkCryptoAlgo valueOf(int value) {
            switch (value) {
                case 0:
                    return kIlinkNone;
                case 1:
                    return kIlinkSession;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<IlinkCryptoAlgo> internalGetValueMap() {
            return internalValueMap;
        }

        public static Internal.EnumLiteMap<IlinkCryptoAlgo> internalValueMap =
                new Internal.EnumLiteMap<IlinkCryptoAlgo>() {
                    @Override
                    public IlinkCryptoAlgo findValueByNumber(int number) {
                        return IlinkCryptoAlgo.valueOf(number);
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
            return TdiApiProto.getProtoFileDescriptor().getEnumTypes().get(2);
        }

        public static final IlinkCryptoAlgo[] VALUES = values();

        public static IlinkCryptoAlgo valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            return VALUES[desc.getIndex()];
        }
    }

    public static Descriptors.Descriptor TdiUserInfoDescriptor;

    public static Descriptors.Descriptor getTdiUserInfoDescriptor() {
        return TdiUserInfoDescriptor;
    }

    public static GeneratedMessage.FieldAccessorTable TdiUserInfoFieldAccessorTable;

    public static GeneratedMessage.FieldAccessorTable getTdiUserInfoFieldAccessorTable() {
        return TdiUserInfoFieldAccessorTable;
    }

    public static Descriptors.Descriptor TdiLoginRequestDescriptor;

    public static Descriptors.Descriptor getTdiLoginRequestDescriptor() {
        return TdiLoginRequestDescriptor;
    }

    public static GeneratedMessage.FieldAccessorTable TdiLoginRequestFieldAccessorTable;

    public static GeneratedMessage.FieldAccessorTable getTdiLoginRequestFieldAccessorTable() {
        return TdiLoginRequestFieldAccessorTable;
    }

    public static Descriptors.Descriptor TdiLoginResponseDescriptor;

    public static Descriptors.Descriptor getTdiLoginResponseDescriptor() {
        return TdiLoginResponseDescriptor;
    }

    public static GeneratedMessage.FieldAccessorTable TdiLoginResponseFieldAccessorTable;

    public static GeneratedMessage.FieldAccessorTable getTdiLoginResponseFieldAccessorTable() {
        return TdiLoginResponseFieldAccessorTable;
    }

    public static Descriptors.Descriptor TdiGetOAuthCodeRequestDescriptor;

    public static Descriptors.Descriptor getTdiGetOAuthCodeRequestDescriptor() {
        return TdiGetOAuthCodeRequestDescriptor;
    }

    public static GeneratedMessage.FieldAccessorTable TdiGetOAuthCodeRequestFieldAccessorTable;

    public static GeneratedMessage.FieldAccessorTable getTdiGetOAuthCodeRequestFieldAccessorTable() {
        return TdiGetOAuthCodeRequestFieldAccessorTable;
    }

    public static Descriptors.Descriptor TdiGetOAuthCodeResponseDescriptor;

    public static Descriptors.Descriptor getTdiGetOAuthCodeResponseDescriptor() {
        return TdiGetOAuthCodeResponseDescriptor;
    }

    public static GeneratedMessage.FieldAccessorTable TdiGetOAuthCodeResponseFieldAccessorTable;

    public static GeneratedMessage.FieldAccessorTable getTdiGetOAuthCodeResponseFieldAccessorTable() {
        return TdiGetOAuthCodeResponseFieldAccessorTable;
    }

    public static Descriptors.Descriptor TdiFaceRecognizeRequestDescriptor;

    public static Descriptors.Descriptor getTdiFaceRecognizeRequestDescriptor() {
        return TdiFaceRecognizeRequestDescriptor;
    }

    public static GeneratedMessage.FieldAccessorTable TdiFaceRecognizeRequestFieldAccessorTable;

    public static GeneratedMessage.FieldAccessorTable getTdiFaceRecognizeRequestFieldAccessorTable() {
        return TdiFaceRecognizeRequestFieldAccessorTable;
    }

    public static Descriptors.Descriptor TdiFaceRecognizeResponseDescriptor;

    public static Descriptors.Descriptor getTdiFaceRecognizeResponseDescriptor() {
        return TdiFaceRecognizeResponseDescriptor;
    }

    public static GeneratedMessage.FieldAccessorTable TdiFaceRecognizeResponseFieldAccessorTable;

    public static GeneratedMessage.FieldAccessorTable getTdiFaceRecognizeResponseFieldAccessorTable() {
        return TdiFaceRecognizeResponseFieldAccessorTable;
    }

    public static Descriptors.Descriptor TdiFaceRecognizeConfigResponseDescriptor;

    public static Descriptors.Descriptor getTdiFaceRecognizeConfigResponseDescriptor() {
        return TdiFaceRecognizeConfigResponseDescriptor;
    }

    public static GeneratedMessage.FieldAccessorTable TdiFaceRecognizeConfigResponseFieldAccessorTable;

    public static GeneratedMessage.FieldAccessorTable getTdiFaceRecognizeConfigResponseFieldAccessorTable() {
        return TdiFaceRecognizeConfigResponseFieldAccessorTable;
    }

    public static Descriptors.Descriptor TdiFaceExtVerifyRequestDescriptor;

    public static Descriptors.Descriptor getTdiFaceExtVerifyRequestDescriptor() {
        return TdiFaceExtVerifyRequestDescriptor;
    }

    public static GeneratedMessage.FieldAccessorTable TdiFaceExtVerifyRequestFieldAccessorTable;

    public static GeneratedMessage.FieldAccessorTable getTdiFaceExtVerifyRequestFieldAccessorTable() {
        return TdiFaceExtVerifyRequestFieldAccessorTable;
    }

    public static Descriptors.Descriptor TdiFaceExtVerifyResponseDescriptor;

    public static Descriptors.Descriptor getTdiFaceExtVerifyResponseDescriptor() {
        return TdiFaceExtVerifyResponseDescriptor;
    }

    public static GeneratedMessage.FieldAccessorTable TdiFaceExtVerifyResponseFieldAccessorTable;

    public static GeneratedMessage.FieldAccessorTable getTdiFaceExtVerifyResponseFieldAccessorTable() {
        return TdiFaceExtVerifyResponseFieldAccessorTable;
    }

    public static Descriptors.Descriptor TdiAppRequestDescriptor;

    public static Descriptors.Descriptor getTdiAppRequestDescriptor() {
        return TdiAppRequestDescriptor;
    }

    public static GeneratedMessage.FieldAccessorTable TdiAppRequestFieldAccessorTable;

    public static GeneratedMessage.FieldAccessorTable getTdiAppRequestFieldAccessorTable() {
        return TdiAppRequestFieldAccessorTable;
    }

    public static Descriptors.Descriptor TdiAppResponseDescriptor;

    public static Descriptors.Descriptor getTdiAppResponseDescriptor() {
        return TdiAppResponseDescriptor;
    }

    public static GeneratedMessage.FieldAccessorTable TdiAppResponseFieldAccessorTable;

    public static GeneratedMessage.FieldAccessorTable getTdiAppResponseFieldAccessorTable() {
        return TdiAppResponseFieldAccessorTable;
    }

    public static Descriptors.Descriptor TdiAppMessageDescriptor;

    public static Descriptors.Descriptor getTdiAppMessageDescriptor() {
        return TdiAppMessageDescriptor;
    }

    public static GeneratedMessage.FieldAccessorTable TdiAppMessageFieldAccessorTable;

    public static GeneratedMessage.FieldAccessorTable getTdiAppMessageFieldAccessorTable() {
        return TdiAppMessageFieldAccessorTable;
    }

    public static Descriptors.Descriptor TdiAppPushTokenDescriptor;

    public static Descriptors.Descriptor getTdiAppPushTokenDescriptor() {
        return TdiAppPushTokenDescriptor;
    }

    public static GeneratedMessage.FieldAccessorTable TdiAppPushTokenFieldAccessorTable;

    public static GeneratedMessage.FieldAccessorTable getTdiAppPushTokenFieldAccessorTable() {
        return TdiAppPushTokenFieldAccessorTable;
    }

    public static Descriptors.Descriptor TdiGetLoginQrCodeResponseDescriptor;

    public static Descriptors.Descriptor getTdiGetLoginQrCodeResponseDescriptor() {
        return TdiGetLoginQrCodeResponseDescriptor;
    }

    public static GeneratedMessage.FieldAccessorTable TdiGetLoginQrCodeResponseFieldAccessorTable;

    public static GeneratedMessage.FieldAccessorTable getTdiGetLoginQrCodeResponseFieldAccessorTable() {
        return TdiGetLoginQrCodeResponseFieldAccessorTable;
    }

    public static Descriptors.Descriptor TdiCheckLoginQrCodeResponseDescriptor;

    public static Descriptors.Descriptor getTdiCheckLoginQrCodeResponseDescriptor() {
        return TdiCheckLoginQrCodeResponseDescriptor;
    }

    public static GeneratedMessage.FieldAccessorTable TdiCheckLoginQrCodeResponseFieldAccessorTable;

    public static GeneratedMessage.FieldAccessorTable getTdiCheckLoginQrCodeResponseFieldAccessorTable() {
        return TdiCheckLoginQrCodeResponseFieldAccessorTable;
    }

    public static Descriptors.FileDescriptor protoFileDescriptor;

    public static Descriptors.FileDescriptor getProtoFileDescriptor() {
        return protoFileDescriptor;
    }

    static {
        // The serialized file descriptor (tdi_api.proto); field numbers, types and labels above agree with it.
        String[] descriptorData = {
                "\012\015tdi_api.proto\022\011ilink.tdi\032\022tdi_api_comm.pr"
                + "oto\">\012\013TdiUserInfo\022/\012\014login_status\030\001 \001"
                + "(\0162\031.ilink.tdi.TdiLoginStatus\"'\012\017TdiLoginRequest"
                + "\022\024\012\014business_req\030\001 \001(\014\")\012\020TdiL"
                + "oginResponse\022\025\012\015verify_buffer\030\001 \001(\014\""
                + "-\012\026TdiGetOAuthCodeRequest\022\023\012\013ilink_appid\030"
                + "\001 \001(\011\"-\012\027TdiGetOAuthCodeResponse\022\022\012\012"
                + "oauth_code\030\001 \001(\014\"\260\001\012\027TdiFaceRecogniz"
                + "eRequest\022*\012\011data_type\030\001 \001(\0162\027.ilink.t"
                + "di.FaceDataType\022\021\012\011face_data\030\002 \001(\014\022"
                + "\022\012\012timeout_ms\030\003 \001(\015\022/\012\011recg_typ"
                + "e\030\004 \001(\0162\034.ilink.tdi.FaceRecognizeType\022\021\012"
                + "\011wxpay_req\030\005 \001(\014\".\012\030TdiFaceRecognizeRes"
                + "ponse\022\022\012\012wxpay_resp\030\001 \001(\014\" \012\036T"
                + "diFaceRecognizeConfigResponse\"\237\001\012\027TdiFaceExtVeri"
                + "fyRequest\022.\012\015business_type\030\001 \001(\0162\027.il"
                + "ink.tdi.BusinessType\022*\012\004type\030\002 \001(\0162\034."
                + "ilink.tdi.FaceExtVerifyType\022\024\012\014business_req\030\003"
                + " \001(\014\022\022\012\012timeout_ms\030\004 \001(\015\"]\012"
                + "\030TdiFaceExtVerifyResponse\022*\012\004type\030\001 \001(\016"
                + "2\034.ilink.tdi.FaceExtVerifyType\022\025\012\015business_res"
                + "p\030\002 \001(\014\"]\012\015TdiAppRequest\022\015\012\005cm"
                + "did\030\001 \001(\015\022/\012\013crypto_algo\030\002 \001(\016"
                + "2\032.ilink.tdi.IlinkCryptoAlgo\022\014\012\004body\030\003 \001"
                + "(\014\"\036\012\016TdiAppResponse\022\014\012\004body\030\001"
                + " \001(\014\"\035\012\015TdiAppMessage\022\014\012\004body\030"
                + "\001 \001(\014\"\021\012\017TdiAppPushToken\"\033\012\031TdiG"
                + "etLoginQrCodeResponse\"\035\012\033TdiCheckLoginQrCodeRespons"
                + "e*N\012\016TdiLoginStatus\022\020\012\014kTdiNotLogin\020\000"
                + "\022\030\012\024kTdiRequireAutoLogin\020\001\022\020\012\014k"
                + "TdiLoggedIn\020\002*b\012\015TdiCancelType\022\027\012\023kTd"
                + "iCancelFaceLogin\020\000\022\033\012\027kTdiCancelFaceRecogni"
                + "ze\020\001\022\033\012\027kTdiCancelFaceExtVerify\020\002*4\012"
                + "\017IlinkCryptoAlgo\022\016\012\012kIlinkNone\020\000\022\021"
                + "\012\015kIlinkSession\020\001B$\012\025com.tencent.ilink.tdiB"
                + "\013TdiApiProto"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    @Override
                    public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                        protoFileDescriptor = root;
                        TdiUserInfoDescriptor = protoFileDescriptor.getMessageTypes().get(0);
                        TdiUserInfoFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                                TdiUserInfoDescriptor, new String[] { "LoginStatus" });
                        TdiLoginRequestDescriptor = protoFileDescriptor.getMessageTypes().get(1);
                        TdiLoginRequestFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                                TdiLoginRequestDescriptor, new String[] { "BusinessReq" });
                        TdiLoginResponseDescriptor = protoFileDescriptor.getMessageTypes().get(2);
                        TdiLoginResponseFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                                TdiLoginResponseDescriptor, new String[] { "VerifyBuffer" });
                        TdiGetOAuthCodeRequestDescriptor = protoFileDescriptor.getMessageTypes().get(3);
                        TdiGetOAuthCodeRequestFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                                TdiGetOAuthCodeRequestDescriptor, new String[] { "IlinkAppid" });
                        TdiGetOAuthCodeResponseDescriptor = protoFileDescriptor.getMessageTypes().get(4);
                        TdiGetOAuthCodeResponseFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                                TdiGetOAuthCodeResponseDescriptor, new String[] { "OauthCode" });
                        TdiFaceRecognizeRequestDescriptor = protoFileDescriptor.getMessageTypes().get(5);
                        TdiFaceRecognizeRequestFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                                TdiFaceRecognizeRequestDescriptor, new String[] { "DataType", "FaceData", "TimeoutMs", "RecgType", "WxpayReq" });
                        TdiFaceRecognizeResponseDescriptor = protoFileDescriptor.getMessageTypes().get(6);
                        TdiFaceRecognizeResponseFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                                TdiFaceRecognizeResponseDescriptor, new String[] { "WxpayResp" });
                        TdiFaceRecognizeConfigResponseDescriptor = protoFileDescriptor.getMessageTypes().get(7);
                        TdiFaceRecognizeConfigResponseFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                                TdiFaceRecognizeConfigResponseDescriptor, new String[] {  });
                        TdiFaceExtVerifyRequestDescriptor = protoFileDescriptor.getMessageTypes().get(8);
                        TdiFaceExtVerifyRequestFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                                TdiFaceExtVerifyRequestDescriptor, new String[] { "BusinessType", "Type", "BusinessReq", "TimeoutMs" });
                        TdiFaceExtVerifyResponseDescriptor = protoFileDescriptor.getMessageTypes().get(9);
                        TdiFaceExtVerifyResponseFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                                TdiFaceExtVerifyResponseDescriptor, new String[] { "Type", "BusinessResp" });
                        TdiAppRequestDescriptor = protoFileDescriptor.getMessageTypes().get(10);
                        TdiAppRequestFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                                TdiAppRequestDescriptor, new String[] { "Cmdid", "CryptoAlgo", "Body" });
                        TdiAppResponseDescriptor = protoFileDescriptor.getMessageTypes().get(11);
                        TdiAppResponseFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                                TdiAppResponseDescriptor, new String[] { "Body" });
                        TdiAppMessageDescriptor = protoFileDescriptor.getMessageTypes().get(12);
                        TdiAppMessageFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                                TdiAppMessageDescriptor, new String[] { "Body" });
                        TdiAppPushTokenDescriptor = protoFileDescriptor.getMessageTypes().get(13);
                        TdiAppPushTokenFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                                TdiAppPushTokenDescriptor, new String[] {  });
                        TdiGetLoginQrCodeResponseDescriptor = protoFileDescriptor.getMessageTypes().get(14);
                        TdiGetLoginQrCodeResponseFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                                TdiGetLoginQrCodeResponseDescriptor, new String[] {  });
                        TdiCheckLoginQrCodeResponseDescriptor = protoFileDescriptor.getMessageTypes().get(15);
                        TdiCheckLoginQrCodeResponseFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                                TdiCheckLoginQrCodeResponseDescriptor, new String[] {  });
                        return null;
                    }
                };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[] { TdiApiCommProto.getProtoFileDescriptor() }, assigner);
    }
}
