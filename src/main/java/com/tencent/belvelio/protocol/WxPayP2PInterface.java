package com.tencent.belvelio.protocol;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class WxPayP2PInterface {
    public static Descriptors.FileDescriptor descriptor;
    public static Descriptors.Descriptor internal_static_interfaceproto_interfaceMsg_descriptor;
    public static GeneratedMessage.FieldAccessorTable internal_static_interfaceproto_interfaceMsg_fieldAccessorTable;

    public interface interfaceMsgOrBuilder extends MessageOrBuilder {
        ByteString getMessageBody();

        String getSessionId();

        ByteString getSessionIdBytes();

        String getTradeId();

        ByteString getTradeIdBytes();

        String getVersionCode();

        ByteString getVersionCodeBytes();

        boolean hasMessageBody();

        boolean hasSessionId();

        boolean hasTradeId();

        boolean hasVersionCode();
    }

    public static final class interfaceMsg extends GeneratedMessage implements interfaceMsgOrBuilder {
        public static final int MESSAGE_BODY_FIELD_NUMBER = 4;
        public static final int SESSION_ID_FIELD_NUMBER = 2;
        public static final int TRADE_ID_FIELD_NUMBER = 3;
        public static final int VERSION_CODE_FIELD_NUMBER = 1;
        public static final long serialVersionUID = 0;
        public int bitField0_;
        public ByteString messageBody_;
        public Object sessionId_;
        public Object tradeId_;
        public final UnknownFieldSet unknownFields;
        public Object versionCode_;
        public static Parser<interfaceMsg> PARSER = new AbstractParser<interfaceMsg>() {
            @Override
            public interfaceMsg parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new interfaceMsg(input, extensionRegistry);
            }
        };
        public static final interfaceMsg defaultInstance = new interfaceMsg(true);
        public byte memoizedIsInitialized = -1;
        public int memoizedSerializedSize = -1;

        static {
            defaultInstance.initFields();
        }

        private interfaceMsg(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        public interfaceMsg(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static interfaceMsg getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public interfaceMsg getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private interfaceMsg(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default:
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        case 10:
                            this.bitField0_ |= 1;
                            this.versionCode_ = input.readBytes();
                            break;
                        case 18:
                            this.bitField0_ |= 2;
                            this.sessionId_ = input.readBytes();
                            break;
                        case 26:
                            this.bitField0_ |= 4;
                            this.tradeId_ = input.readBytes();
                            break;
                        case 34:
                            this.bitField0_ |= 8;
                            this.messageBody_ = input.readBytes();
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e2) {
                throw new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return WxPayP2PInterface.internal_static_interfaceproto_interfaceMsg_descriptor;
        }

        @Override
        public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return WxPayP2PInterface.internal_static_interfaceproto_interfaceMsg_fieldAccessorTable.ensureFieldAccessorsInitialized(interfaceMsg.class, Builder.class);
        }

        @Override
        public Parser<interfaceMsg> getParserForType() {
            return PARSER;
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements interfaceMsgOrBuilder {
            public int bitField0_;
            public Object versionCode_ = "";
            public Object sessionId_ = "";
            public Object tradeId_ = "";
            public ByteString messageBody_ = ByteString.EMPTY;

            public static final Descriptors.Descriptor getDescriptor() {
                return WxPayP2PInterface.internal_static_interfaceproto_interfaceMsg_descriptor;
            }

            @Override
            public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return WxPayP2PInterface.internal_static_interfaceproto_interfaceMsg_fieldAccessorTable.ensureFieldAccessorsInitialized(interfaceMsg.class, Builder.class);
            }

            public Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean unused = interfaceMsg.alwaysUseFieldBuilders;
            }

            public static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clear() {
                super.clear();
                this.versionCode_ = "";
                this.bitField0_ &= -2;
                this.sessionId_ = "";
                this.bitField0_ &= -3;
                this.tradeId_ = "";
                this.bitField0_ &= -5;
                this.messageBody_ = ByteString.EMPTY;
                this.bitField0_ &= -9;
                return this;
            }

            @Override
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return WxPayP2PInterface.internal_static_interfaceproto_interfaceMsg_descriptor;
            }

            @Override
            public interfaceMsg getDefaultInstanceForType() {
                return interfaceMsg.getDefaultInstance();
            }

            public interfaceMsg build() {
                interfaceMsg result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException(result);
            }

            public interfaceMsg buildPartial() {
                interfaceMsg result = new interfaceMsg(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ = 0 | 1;
                }
                result.versionCode_ = this.versionCode_;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }
                result.sessionId_ = this.sessionId_;
                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }
                result.tradeId_ = this.tradeId_;
                if ((from_bitField0_ & 8) == 8) {
                    to_bitField0_ |= 8;
                }
                result.messageBody_ = this.messageBody_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            public Builder mergeFrom(interfaceMsg other) {
                if (other == interfaceMsg.getDefaultInstance()) {
                    return this;
                }
                if (other.hasVersionCode()) {
                    this.bitField0_ |= 1;
                    this.versionCode_ = other.versionCode_;
                    onChanged();
                }
                if (other.hasSessionId()) {
                    this.bitField0_ |= 2;
                    this.sessionId_ = other.sessionId_;
                    onChanged();
                }
                if (other.hasTradeId()) {
                    this.bitField0_ |= 4;
                    this.tradeId_ = other.tradeId_;
                    onChanged();
                }
                if (other.hasMessageBody()) {
                    setMessageBody(other.getMessageBody());
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                interfaceMsg parsedMessage = null;
                try {
                    parsedMessage = interfaceMsg.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (interfaceMsg) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof interfaceMsg) {
                    return mergeFrom((interfaceMsg) other);
                }
                super.mergeFrom(other);
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public boolean hasVersionCode() {
                return (this.bitField0_ & 1) == 1;
            }

            @Override
            public String getVersionCode() {
                Object ref = this.versionCode_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.versionCode_ = s;
                    return s;
                }
                return (String) ref;
            }

            @Override
            public ByteString getVersionCodeBytes() {
                Object ref = this.versionCode_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.versionCode_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setVersionCode(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 1;
                this.versionCode_ = value;
                onChanged();
                return this;
            }

            public Builder setVersionCodeBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 1;
                this.versionCode_ = value;
                onChanged();
                return this;
            }

            public Builder clearVersionCode() {
                this.bitField0_ &= -2;
                this.versionCode_ = interfaceMsg.getDefaultInstance().getVersionCode();
                onChanged();
                return this;
            }

            @Override
            public boolean hasSessionId() {
                return (this.bitField0_ & 2) == 2;
            }

            @Override
            public String getSessionId() {
                Object ref = this.sessionId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.sessionId_ = s;
                    return s;
                }
                return (String) ref;
            }

            @Override
            public ByteString getSessionIdBytes() {
                Object ref = this.sessionId_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.sessionId_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setSessionId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 2;
                this.sessionId_ = value;
                onChanged();
                return this;
            }

            public Builder setSessionIdBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 2;
                this.sessionId_ = value;
                onChanged();
                return this;
            }

            public Builder clearSessionId() {
                this.bitField0_ &= -3;
                this.sessionId_ = interfaceMsg.getDefaultInstance().getSessionId();
                onChanged();
                return this;
            }

            @Override
            public boolean hasTradeId() {
                return (this.bitField0_ & 4) == 4;
            }

            @Override
            public String getTradeId() {
                Object ref = this.tradeId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.tradeId_ = s;
                    return s;
                }
                return (String) ref;
            }

            @Override
            public ByteString getTradeIdBytes() {
                Object ref = this.tradeId_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.tradeId_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setTradeId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 4;
                this.tradeId_ = value;
                onChanged();
                return this;
            }

            public Builder setTradeIdBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 4;
                this.tradeId_ = value;
                onChanged();
                return this;
            }

            public Builder clearTradeId() {
                this.bitField0_ &= -5;
                this.tradeId_ = interfaceMsg.getDefaultInstance().getTradeId();
                onChanged();
                return this;
            }

            @Override
            public boolean hasMessageBody() {
                return (this.bitField0_ & 8) == 8;
            }

            @Override
            public ByteString getMessageBody() {
                return this.messageBody_;
            }

            public Builder setMessageBody(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 8;
                this.messageBody_ = value;
                onChanged();
                return this;
            }

            public Builder clearMessageBody() {
                this.bitField0_ &= -9;
                this.messageBody_ = interfaceMsg.getDefaultInstance().getMessageBody();
                onChanged();
                return this;
            }
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        @Override
        public boolean hasVersionCode() {
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public String getVersionCode() {
            Object ref = this.versionCode_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.versionCode_ = s;
            }
            return s;
        }

        @Override
        public ByteString getVersionCodeBytes() {
            Object ref = this.versionCode_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.versionCode_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public boolean hasSessionId() {
            return (this.bitField0_ & 2) == 2;
        }

        @Override
        public String getSessionId() {
            Object ref = this.sessionId_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.sessionId_ = s;
            }
            return s;
        }

        @Override
        public ByteString getSessionIdBytes() {
            Object ref = this.sessionId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.sessionId_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public boolean hasTradeId() {
            return (this.bitField0_ & 4) == 4;
        }

        @Override
        public String getTradeId() {
            Object ref = this.tradeId_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.tradeId_ = s;
            }
            return s;
        }

        @Override
        public ByteString getTradeIdBytes() {
            Object ref = this.tradeId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.tradeId_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        @Override
        public boolean hasMessageBody() {
            return (this.bitField0_ & 8) == 8;
        }

        @Override
        public ByteString getMessageBody() {
            return this.messageBody_;
        }

        private void initFields() {
            this.versionCode_ = "";
            this.sessionId_ = "";
            this.tradeId_ = "";
            this.messageBody_ = ByteString.EMPTY;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 1) == 1) {
                output.writeBytes(1, getVersionCodeBytes());
            }
            if ((this.bitField0_ & 2) == 2) {
                output.writeBytes(2, getSessionIdBytes());
            }
            if ((this.bitField0_ & 4) == 4) {
                output.writeBytes(3, getTradeIdBytes());
            }
            if ((this.bitField0_ & 8) == 8) {
                output.writeBytes(4, this.messageBody_);
            }
            getUnknownFields().writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if ((this.bitField0_ & 1) == 1) {
                size2 = 0 + CodedOutputStream.computeBytesSize(1, getVersionCodeBytes());
            }
            if ((this.bitField0_ & 2) == 2) {
                size2 += CodedOutputStream.computeBytesSize(2, getSessionIdBytes());
            }
            if ((this.bitField0_ & 4) == 4) {
                size2 += CodedOutputStream.computeBytesSize(3, getTradeIdBytes());
            }
            if ((this.bitField0_ & 8) == 8) {
                size2 += CodedOutputStream.computeBytesSize(4, this.messageBody_);
            }
            int size3 = size2 + getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = size3;
            return size3;
        }

        @Override
        public Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static interfaceMsg parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static interfaceMsg parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static interfaceMsg parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static interfaceMsg parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static interfaceMsg parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static interfaceMsg parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static interfaceMsg parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static interfaceMsg parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static interfaceMsg parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static interfaceMsg parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder(interfaceMsg prototype) {
            return newBuilder().mergeFrom(prototype);
        }
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        String[] descriptorData = {"\n\u0016interfacepackage.proto\u0012\u000einterfaceproto\"`\n\finterfaceMsg\u0012\u0014\n\fversion_code\u0018\u0001 \u0001(\t\u0012\u0012\n\nsession_id\u0018\u0002 \u0001(\t\u0012\u0010\n\btrade_id\u0018\u0003 \u0001(\t\u0012\u0014\n\fmessage_body\u0018\u0004 \u0001(\fB3\n\u001ecom.tencent.wxpayface.protocolB\u0011WxPayP2PInterface"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                WxPayP2PInterface.descriptor = root;
                WxPayP2PInterface.internal_static_interfaceproto_interfaceMsg_descriptor = WxPayP2PInterface.getDescriptor().getMessageTypes().get(0);
                WxPayP2PInterface.internal_static_interfaceproto_interfaceMsg_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(WxPayP2PInterface.internal_static_interfaceproto_interfaceMsg_descriptor, new String[]{"VersionCode", "SessionId", "TradeId", "MessageBody"});
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
    }
}
