/*
 * Defines protobuf message classes for a small packet protocol. Each class pairs a message with a
 * builder, and there is an enum that tags packets as SYN, ACK or DATA. Data, ACK and SYN packets
 * each embed the same header message, while the flat packet message carries its own type, id,
 * payload and optional port. Bytes come in through each static PARSER, whose parsing constructor
 * walks wire tags and sets one presence bit per field it stores. Builders collect values and bits
 * and copy them into a new message in buildPartial, and build rejects a message whose required
 * bits are missing. The static block at the end parses an embedded descriptor and fills the shared
 * descriptor and accessor-table fields that every class reads for reflection.
 */
package com.tencent.wxpay.tcp.protocol;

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
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

/**
 * TCP协议，依赖protobuf
 */
public final class Tcpprotocol {

    /**
     * TCPPackageHeader
     */
    public static final class TCPPackageHeader extends GeneratedMessage
            implements TCPPackageHeaderOrBuilder {
        public static final long serialVersionUID = 0L;

        // Use TCPPackageHeader.newBuilder() to construct.
        public TCPPackageHeader(GeneratedMessage.Builder<?> builder) {
            // Used by buildPartial. The new message starts with no presence bits and no field
            // values, and the builder assigns those afterwards. Only the builder's unknown fields
            // are taken over here.
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Field numbers match the tags the parsing constructor switches on. A tag is the field
         * number shifted left by three, OR'd with the wire type, so field 1 with wire type 2
         * (length-delimited) arrives as tag 10.
         */
        public static final int VERSION_CODE_FIELD_NUMBER = 1;

        /**
         * 包ID，类型被定义为sint
         */
        public static final int PACKAGE_ID_FIELD_NUMBER = 2;

        /**
         * 包类型
         */
        public static final int PACKAGE_TYPE_FIELD_NUMBER = 3;

        /**
         * 包时间戳
         */
        public static final int PACKAGE_TIMESTAMP_FIELD_NUMBER = 4;

        /**
         * The static block uses this to create the default instance. It sets no presence bits and
         * gives the message an empty unknown-field set; initFields is called afterwards to put in
         * the default values.
         */
        public TCPPackageHeader(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public TCPPackageHeader(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Defaults are set before reading, so a field absent from the input reads as its
            // default while its presence bit stays clear.
            initFields();
            // Collects every tag this message does not recognise, plus enum numbers outside the
            // known range, so they are written back out unchanged by writeTo.
            UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at the end of the input, or at the end of the length limit
                    // when this message is nested inside another. That ends the loop through case
                    // 0.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 10 is field 1 with wire type 2. The version code is kept as raw
                        // bytes here; conversion to a String waits until getVersionCode is first
                        // called.
                        case 10:
                            bitField0_ |= 0x00000001;
                            versionCode_ = input.readBytes();
                            break;
                        // Tag 16 is field 2 as a varint. readSInt64 undoes zigzag coding, so raw 1
                        // becomes -1, raw 2 becomes 1 and raw 3 becomes -2.
                        case 16:
                            bitField0_ |= 0x00000002;
                            packageId_ = input.readSInt64();
                            break;
                        // Tag 24 is field 3 as a varint. The enum number is looked up; only 0, 1
                        // and 2 map to a constant.
                        case 24: {
                            int rawValue = input.readEnum();
                            TCPPackageType value = TCPPackageType.valueOf(rawValue);
                            // An unrecognised number such as 7 is stored as unknown field 3, and
                            // the presence bit stays clear. hasPackageType is then false and
                            // isInitialized fails, yet re-serialising still emits the 7 through
                            // the unknown-field set.
                            if (value == null) {
                                unknownFieldsBuilder.mergeVarintField(3, rawValue);
                            } else {
                                bitField0_ |= 0x00000004;
                                packageType_ = value;
                            }
                            break;
                        }
                        // Tag 32 is field 4 as a varint, zigzag-decoded like the package id.
                        case 32:
                            bitField0_ |= 0x00000008;
                            packageTimestamp_ = input.readSInt64();
                            break;
                        // Any other tag is copied into the unknown-field set. parseUnknownField
                        // returns false only for an end-group tag, which stops the loop just as
                        // tag 0 does.
                        default:
                            if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches this partly filled message to the exception so that mergeFromStream can
                // still merge the fields read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Plain I/O failures are wrapped in the protobuf exception type so callers catch a
                // single exception type, and they carry the partial message in the same way.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure, so even a partial message handed out through the
                // exception has its unknown fields in place.
                this.unknownFields = unknownFieldsBuilder.build();
                makeExtensionsImmutable();
            }
        }

        /**
         * Assigned once in the static block. Merge methods compare against it by identity to skip
         * work, so it must remain the only default object.
         */
        public static final TCPPackageHeader defaultInstance;

        /**
         * The header's type defaults to DATA, while TCPPackage defaults its type to SYN. Code that
         * reads getPackageType without checking hasPackageType gets these differing values.
         */
        private void initFields() {
            versionCode_ = "";
            packageId_ = 0L;
            packageType_ = TCPPackageType.DATA;
            packageTimestamp_ = 0L;
        }

        public static TCPPackageHeader getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public TCPPackageHeader getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Reads a static field of the outer class. The first such call triggers initialisation of
         * Tcpprotocol, which runs the descriptor static block before the value is returned.
         */
        public static final Descriptors.Descriptor getDescriptor() {
            return Tcpprotocol.getTCPPackageHeaderDescriptor();
        }

        /**
         * ensureFieldAccessorsInitialized resolves the table's field names to accessor methods on
         * first use. Reflective calls such as getField depend on this table, not on the direct
         * getters.
         */
        @Override
        public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return Tcpprotocol.getTCPPackageHeaderFieldAccessorTable()
                    .ensureFieldAccessorsInitialized(TCPPackageHeader.class,
                            TCPPackageHeaderBuilder.class);
        }

        /**
         * parsePartialFrom only runs the parsing constructor. The inherited parseFrom methods of
         * AbstractParser add a required-field check and throw if it fails; parsePartialFrom does
         * not.
         */
        public static Parser<TCPPackageHeader> PARSER = new AbstractParser<TCPPackageHeader>() {
            @Override
            public TCPPackageHeader parsePartialFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new TCPPackageHeader(input, extensionRegistry);
            }
        };

        @Override
        public Parser<TCPPackageHeader> getParserForType() {
            return PARSER;
        }

        /**
         * Presence bits: 0x1 version code, 0x2 package id, 0x4 package type, 0x8 timestamp. A
         * header read with only an id and a type holds 0x6, for example.
         */
        public int bitField0_;

        /**
         * Holds either a String or a ByteString. The two getters below switch it between these
         * forms and cache whichever form was last produced.
         */
        public Object versionCode_;

        public boolean hasVersionCode() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * Decodes bytes on demand. The String is cached only when the bytes are valid UTF-8, so
         * invalid bytes are decoded again on each call and the original bytes are kept for
         * writing.
         */
        public String getVersionCode() {
            Object ref = versionCode_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    versionCode_ = s;
                }
                return s;
            }
        }

        /**
         * Encodes a String form once and caches the ByteString in place of it. writeTo and
         * getSerializedSize use this getter, so serialising leaves the field in byte form.
         */
        public ByteString getVersionCodeBytes() {
            Object ref = versionCode_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                versionCode_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public long packageId_;

        /**
         * 包ID，类型被定义为sint
         */
        public boolean hasPackageId() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * 包ID，类型被定义为sint
         */
        public long getPackageId() {
            return packageId_;
        }

        public TCPPackageType packageType_;

        /**
         * 包类型
         */
        public boolean hasPackageType() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * 包类型
         */
        public TCPPackageType getPackageType() {
            return packageType_;
        }

        public long packageTimestamp_;

        /**
         * 包时间戳
         */
        public boolean hasPackageTimestamp() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * 包时间戳
         */
        public long getPackageTimestamp() {
            return packageTimestamp_;
        }

        /**
         * -1 means not yet computed, 0 means false and 1 means true. After the first check, later
         * calls return the cached answer without reading the fields again.
         */
        public byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1)
                return isInitialized == 1;

            // All four header fields are required. The default instance has no bits set and so
            // fails at this first check.
            if (!hasVersionCode()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasPackageId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasPackageType()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasPackageTimestamp()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Computes and memoises the size before anything is written. An enclosing message that
            // writes this one as a nested field needs the same size for its length prefix.
            getSerializedSize();
            // Only fields whose presence bit is set are written, in field-number order. A value
            // equal to its default is still written when its bit is set, and unknown fields follow
            // last.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, getVersionCodeBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeSInt64(2, packageId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeEnum(3, packageType_.getNumber());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeSInt64(4, packageTimestamp_);
            }
            getUnknownFields().writeTo(output);
        }

        /**
         * -1 marks the size as not yet computed. The first call to getSerializedSize stores the
         * real size here.
         */
        public int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1)
                return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Counts the tag, the length varint and the bytes. A version code of "1.0" costs 1
                // + 1 + 3 = 5 bytes.
                size += CodedOutputStream.computeBytesSize(1, getVersionCodeBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // Zigzag keeps small negative ids short: -1 encodes as 1, taking one byte plus one
                // tag byte, for 2 in total.
                size += CodedOutputStream.computeSInt64Size(2, packageId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                // The enum's wire number is sized as a plain varint. DATA (2) costs 1 tag byte
                // plus 1 value byte.
                size += CodedOutputStream.computeEnumSize(3, packageType_.getNumber());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream.computeSInt64Size(4, packageTimestamp_);
            }
            // Unknown fields are part of the size, so enum numbers and tags kept during parsing
            // are counted as well as written.
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Java serialisation goes through the superclass replacement object, which stores the
         * message in its wire form.
         */
        @Override
        public Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Every parseFrom overload delegates to PARSER. Each throws InvalidProtocolBufferException
         * both for malformed bytes and when a required header field is missing.
         */
        public static TCPPackageHeader parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TCPPackageHeader parseFrom(ByteString data,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TCPPackageHeader parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TCPPackageHeader parseFrom(byte[] data,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TCPPackageHeader parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TCPPackageHeader parseFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first, then exactly that many bytes as the message. It
         * returns null when the stream is already at its end before the prefix.
         */
        public static TCPPackageHeader parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static TCPPackageHeader parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static TCPPackageHeader parseFrom(CodedInputStream input)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TCPPackageHeader parseFrom(CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Returns a fresh builder with no presence bits set. Its values start at the same defaults
         * that initFields uses.
         */
        public static TCPPackageHeaderBuilder newBuilder() {
            return TCPPackageHeaderBuilder.create();
        }

        @Override
        public TCPPackageHeaderBuilder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies only the fields the prototype has set, plus its unknown fields. Setting later
         * values on the builder leaves the prototype unchanged.
         */
        public static TCPPackageHeaderBuilder newBuilder(TCPPackageHeader prototype) {
            return newBuilder().mergeFromTCPPackageHeader(prototype);
        }

        @Override
        public TCPPackageHeaderBuilder toBuilder() {
            return newBuilder(this);
        }

        /**
         * The parent receives change notifications from this builder. A SingleFieldBuilder uses
         * this when the header is edited as part of an enclosing builder.
         */
        @Override
        public TCPPackageHeaderBuilder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            TCPPackageHeaderBuilder builder = new TCPPackageHeaderBuilder(parent);
            return builder;
        }

        /**
         * TCPPackageHeader
         */
        public static final class TCPPackageHeaderBuilder
                extends GeneratedMessage.Builder<TCPPackageHeaderBuilder>
                implements TCPPackageHeaderOrBuilder {
            @Override
            public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return Tcpprotocol.getTCPPackageHeaderFieldAccessorTable()
                        .ensureFieldAccessorsInitialized(TCPPackageHeader.class,
                                TCPPackageHeaderBuilder.class);
            }

            // Construct using TCPPackageHeader.newBuilder()
            public TCPPackageHeaderBuilder() {
                super();
                maybeForceBuilderInitialization();
            }

            public TCPPackageHeaderBuilder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public final void maybeForceBuilderInitialization() {
                if (TCPPackageHeader.alwaysUseFieldBuilders) {
                }
            }

            public static TCPPackageHeaderBuilder create() {
                return new TCPPackageHeaderBuilder();
            }

            /**
             * super.clear drops the unknown fields. Each value then returns to its default and its
             * bit is cleared, so has-methods report false and build fails until all fields are set
             * again.
             */
            @Override
            public TCPPackageHeaderBuilder clear() {
                super.clear();
                versionCode_ = "";
                bitField0_ = (bitField0_ & ~0x00000001);
                packageId_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000002);
                packageType_ = TCPPackageType.DATA;
                bitField0_ = (bitField0_ & ~0x00000004);
                packageTimestamp_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000008);
                return this;
            }

            /**
             * Snapshots through buildPartial, so cloning works even when required fields are
             * missing.
             */
            @Override
            public TCPPackageHeaderBuilder clone() {
                return create().mergeFromTCPPackageHeader(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return Tcpprotocol.getTCPPackageHeaderDescriptor();
            }

            @Override
            public TCPPackageHeader getDefaultInstanceForType() {
                return TCPPackageHeader.getDefaultInstance();
            }

            /**
             * Throws UninitializedMessageException when any of the four required bits is unset.
             * buildPartial skips that check.
             */
            @Override
            public TCPPackageHeader build() {
                TCPPackageHeader result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Values are copied whether or not they are set, while only set fields get their
             * presence bit. An unset field therefore carries the builder's default value but
             * reports false from its has-method.
             */
            @Override
            public TCPPackageHeader buildPartial() {
                TCPPackageHeader result = new TCPPackageHeader(this);
                // The message uses the same bit layout as the builder, so the result's bits equal
                // the builder's bits limited to the low four. For example, 0x5 becomes 0x5.
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.versionCode_ = versionCode_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.packageId_ = packageId_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.packageType_ = packageType_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.packageTimestamp_ = packageTimestamp_;
                result.bitField0_ = to_bitField0_;
                // Marks the builder as clean, so the next change notifies a parent builder again.
                onBuilt();
                return result;
            }

            /**
             * A TCPPackageHeader takes the typed fast path. Any other message goes through the
             * superclass's descriptor-based merge, which matches fields by descriptor.
             */
            @Override
            public TCPPackageHeaderBuilder mergeFrom(Message other) {
                if (other instanceof TCPPackageHeader) {
                    return mergeFromTCPPackageHeader((TCPPackageHeader) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Each field set in other overwrites this builder's value, and unset fields are left
             * alone. A builder with id 5 merged with a header that holds only timestamp 9 ends up
             * with id 5 and timestamp 9.
             */
            public TCPPackageHeaderBuilder mergeFromTCPPackageHeader(TCPPackageHeader other) {
                if (other == TCPPackageHeader.getDefaultInstance())
                    return this;
                if (other.hasVersionCode()) {
                    bitField0_ |= 0x00000001;
                    // Copies the raw object, so whichever form (String or ByteString) other holds
                    // is reused without conversion.
                    versionCode_ = other.versionCode_;
                    onChanged();
                }
                if (other.hasPackageId()) {
                    setPackageId(other.getPackageId());
                }
                if (other.hasPackageType()) {
                    setPackageType(other.getPackageType());
                }
                if (other.hasPackageTimestamp()) {
                    setPackageTimestamp(other.getPackageTimestamp());
                }
                // Unknown fields from other are added to this builder's own, so values kept during
                // parsing survive the merge.
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            /**
             * Same required-field rule as the message. It is not memoised, because the builder's
             * fields can change between calls.
             */
            @Override
            public final boolean isInitialized() {
                if (!hasVersionCode()) {
                    return false;
                }
                if (!hasPackageId()) {
                    return false;
                }
                if (!hasPackageType()) {
                    return false;
                }
                if (!hasPackageTimestamp()) {
                    return false;
                }
                return true;
            }

            @Override
            public TCPPackageHeaderBuilder mergeFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws IOException {
                return mergeFromStream(input, extensionRegistry);
            }

            /**
             * Merge portion from stream
             */
            public TCPPackageHeaderBuilder mergeFromStream(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                // Parses without the required-field check. If parsing fails, the fields read
                // before the error are still merged in the finally block, and then the exception
                // is rethrown. The builder is therefore left holding that partial data.
                TCPPackageHeader parsedMessage = null;
                try {
                    parsedMessage = TCPPackageHeader.PARSER.parsePartialFrom(input,
                            extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (TCPPackageHeader) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromTCPPackageHeader(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Same presence-bit layout as the message: 0x1 version, 0x2 id, 0x4 type, 0x8
             * timestamp.
             */
            public int bitField0_;

            /**
             * Holds a String or a ByteString, like the message field. mergeFromTCPPackageHeader
             * may place either form here.
             */
            public Object versionCode_ = "";

            public boolean hasVersionCode() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * Rejects null before touching any state. onChanged then tells a parent builder, if
             * there is one, that this header changed.
             */
            public TCPPackageHeaderBuilder setVersionCode(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                versionCode_ = value;
                onChanged();
                return this;
            }

            public long packageId_;

            /**
             * 包ID，类型被定义为sint
             */
            public boolean hasPackageId() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * 包ID，类型被定义为sint
             */
            public TCPPackageHeaderBuilder setPackageId(long value) {
                bitField0_ |= 0x00000002;
                packageId_ = value;
                onChanged();
                return this;
            }

            /**
             * Starts at DATA, matching the message default. The presence bit stays clear until
             * setPackageType is called.
             */
            public TCPPackageType packageType_ = TCPPackageType.DATA;

            /**
             * 包类型
             */
            public boolean hasPackageType() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            /**
             * 包类型
             */
            public TCPPackageHeaderBuilder setPackageType(TCPPackageType value) {
                // Checked before the bit is set, so a null leaves the builder unchanged.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                packageType_ = value;
                onChanged();
                return this;
            }

            public long packageTimestamp_;

            /**
             * 包时间戳
             */
            public boolean hasPackageTimestamp() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            /**
             * 包时间戳
             */
            public TCPPackageHeaderBuilder setPackageTimestamp(long value) {
                bitField0_ |= 0x00000008;
                packageTimestamp_ = value;
                onChanged();
                return this;
            }
        }

        static {
            // The default instance holds initFields defaults with no presence bits. It therefore
            // reports every field as absent and is not initialised.
            defaultInstance = new TCPPackageHeader(true);
            defaultInstance.initFields();
        }

        /**
         * Set by each constructor. The parsing constructor assigns it in its finally block, so
         * even a partly parsed message has it.
         */
        public final UnknownFieldSet unknownFields;

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
    }

    public interface TCPPackageHeaderOrBuilder extends MessageOrBuilder {
    }

    /**
     * TCPDataPackage
     */
    public static final class TCPDataPackage extends GeneratedMessage
            implements TCPDataPackageOrBuilder {
        public static final long serialVersionUID = 0L;

        // Use TCPDataPackage.newBuilder() to construct.
        public TCPDataPackage(GeneratedMessage.Builder<?> builder) {
            // Used by buildPartial. The header and body values and the presence bits are assigned
            // afterwards by the builder.
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Field 1 holds the embedded header as a length-delimited message, and field 2 holds the
         * body as raw bytes.
         */
        public static final int PACKAGE_HEADER_FIELD_NUMBER = 1;

        public static final int DATA_BODY_FIELD_NUMBER = 2;

        /**
         * Used by the static block for the default instance. No presence bits are set and the
         * unknown-field set is empty.
         */
        public TCPDataPackage(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public TCPDataPackage(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Starts the header at the header's default instance and the body empty, so absent
            // fields have values while their bits stay clear.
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
                        // Tag 10 is field 1, length-delimited: an embedded header whose length
                        // prefix limits how far the nested parse reads.
                        case 10: {
                            TCPPackageHeader.TCPPackageHeaderBuilder subBuilder = null;
                            // If a header was already read, the old one becomes the base of a
                            // builder. The newly read header is then merged over it, so set fields
                            // from later occurrences win and unset ones keep earlier values.
                            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                                subBuilder = packageHeader_.toBuilder();
                            }
                            // The nested parse uses the header PARSER's partial path, so missing
                            // header fields are not rejected here. They surface later through
                            // isInitialized.
                            packageHeader_ = input.readMessage(TCPPackageHeader.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFromTCPPackageHeader(packageHeader_);
                                packageHeader_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000001;
                            break;
                        }
                        // Tag 18 is field 2 with wire type 2. The body is kept as raw bytes with
                        // no decoding.
                        case 18:
                            bitField0_ |= 0x00000002;
                            dataBody_ = input.readBytes();
                            break;
                        // Unrecognised tags go into the unknown-field set. An end-group tag ends
                        // the loop.
                        default:
                            if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Hands the fields read so far to the caller through the exception.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Wraps I/O errors as the protobuf exception type, carrying the same partial
                // message.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs even on failure, so the partial message carries its unknown fields.
                this.unknownFields = unknownFieldsBuilder.build();
                makeExtensionsImmutable();
            }
        }

        public static final TCPDataPackage defaultInstance;

        /**
         * Defaults for absent fields: the shared header default instance and an empty body.
         */
        private void initFields() {
            packageHeader_ = TCPPackageHeader.getDefaultInstance();
            dataBody_ = ByteString.EMPTY;
        }

        public static TCPDataPackage getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public TCPDataPackage getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Calling this first initialises the outer class, which builds the descriptors.
         */
        public static final Descriptors.Descriptor getDescriptor() {
            return Tcpprotocol.getTCPDataPackageDescriptor();
        }

        @Override
        public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return Tcpprotocol.getTCPDataPackageFieldAccessorTable()
                    .ensureFieldAccessorsInitialized(TCPDataPackage.class,
                            TCPDataPackageBuilder.class);
        }

        /**
         * Parses without the required-field check. Callers that need the check use the static
         * parseFrom methods.
         */
        public static Parser<TCPDataPackage> PARSER = new AbstractParser<TCPDataPackage>() {
            @Override
            public TCPDataPackage parsePartialFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new TCPDataPackage(input, extensionRegistry);
            }
        };

        @Override
        public Parser<TCPDataPackage> getParserForType() {
            return PARSER;
        }

        /**
         * Presence bits: 0x1 header, 0x2 body.
         */
        public int bitField0_;

        public TCPPackageHeader packageHeader_;

        public boolean hasPackageHeader() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public TCPPackageHeader getPackageHeader() {
            return packageHeader_;
        }

        /**
         * Returns the same header object, typed as the read-only interface.
         */
        public TCPPackageHeaderOrBuilder getPackageHeaderOrBuilder() {
            return packageHeader_;
        }

        public ByteString dataBody_;

        public boolean hasDataBody() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public ByteString getDataBody() {
            return dataBody_;
        }

        /**
         * -1 means not yet computed, 0 means false and 1 means true.
         */
        public byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1)
                return isInitialized == 1;

            // Both fields must be present, and then the header's own four required fields are
            // checked. One missing timestamp inside the header makes the whole package
            // uninitialised.
            if (!hasPackageHeader()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasDataBody()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!getPackageHeader().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the memoised sizes first, including the header's, which writeMessage uses as
            // the length prefix.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Writes tag 10, then the header's size as a varint, then the header bytes.
                output.writeMessage(1, packageHeader_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // An empty body whose bit is set is still written, as tag 18 followed by length 0.
                output.writeBytes(2, dataBody_);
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
                // Counts the tag, the length prefix and the nested size. A 10-byte header costs 1
                // + 1 + 10 = 12 bytes.
                size += CodedOutputStream.computeMessageSize(1, packageHeader_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // Counts the tag, the length varint and the body length. A 200-byte body needs a
                // two-byte length, for 1 + 2 + 200 = 203.
                size += CodedOutputStream.computeBytesSize(2, dataBody_);
            }
            // Unknown fields kept from parsing are counted and cached with the rest.
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        public Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Each overload delegates to PARSER and rejects input whose package or embedded header
         * lacks required fields.
         */
        public static TCPDataPackage parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TCPDataPackage parseFrom(ByteString data,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TCPDataPackage parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TCPDataPackage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TCPDataPackage parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TCPDataPackage parseFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix before the message and returns null when the stream is
         * already at its end.
         */
        public static TCPDataPackage parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static TCPDataPackage parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static TCPDataPackage parseFrom(CodedInputStream input)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TCPDataPackage parseFrom(CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static TCPDataPackageBuilder newBuilder() {
            return TCPDataPackageBuilder.create();
        }

        @Override
        public TCPDataPackageBuilder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies the prototype's set fields. Its header is merged in, not just referenced through
         * a field builder.
         */
        public static TCPDataPackageBuilder newBuilder(TCPDataPackage prototype) {
            return newBuilder().mergeFromTCPDataPackage(prototype);
        }

        /**
         * Returns a builder preloaded with this message's set fields and unknown fields.
         */
        @Override
        public TCPDataPackageBuilder toBuilder() {
            return newBuilder(this);
        }

        @Override
        public TCPDataPackageBuilder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            TCPDataPackageBuilder builder = new TCPDataPackageBuilder(parent);
            return builder;
        }

        /**
         * TCPDataPackage
         */
        public static final class TCPDataPackageBuilder
                extends GeneratedMessage.Builder<TCPDataPackageBuilder>
                implements TCPDataPackageOrBuilder {
            @Override
            public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return Tcpprotocol.getTCPDataPackageFieldAccessorTable()
                        .ensureFieldAccessorsInitialized(TCPDataPackage.class,
                                TCPDataPackageBuilder.class);
            }

            // Construct using TCPDataPackage.newBuilder()
            public TCPDataPackageBuilder() {
                super();
                maybeForceBuilderInitialization();
            }

            public TCPDataPackageBuilder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * When the superclass flag alwaysUseFieldBuilders is true, this creates the nested
             * header field builder at once. Otherwise it is created only when
             * getPackageHeaderFieldBuilder is first called.
             */
            public final void maybeForceBuilderInitialization() {
                if (TCPDataPackage.alwaysUseFieldBuilders) {
                    getPackageHeaderFieldBuilder();
                }
            }

            public static TCPDataPackageBuilder create() {
                return new TCPDataPackageBuilder();
            }

            /**
             * If a nested field builder exists it is cleared in place, keeping its parent link;
             * otherwise the header goes back to the default instance. The header bit is cleared in
             * both cases.
             */
            @Override
            public TCPDataPackageBuilder clear() {
                super.clear();
                if (packageHeaderBuilder_ == null) {
                    packageHeader_ = TCPPackageHeader.getDefaultInstance();
                } else {
                    packageHeaderBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000001);
                dataBody_ = ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            /**
             * Snapshots through buildPartial, so the clone works without the required fields.
             */
            @Override
            public TCPDataPackageBuilder clone() {
                return create().mergeFromTCPDataPackage(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return Tcpprotocol.getTCPDataPackageDescriptor();
            }

            @Override
            public TCPDataPackage getDefaultInstanceForType() {
                return TCPDataPackage.getDefaultInstance();
            }

            /**
             * Throws UninitializedMessageException if the header or body is missing, or if the
             * header lacks one of its own required fields.
             */
            @Override
            public TCPDataPackage build() {
                TCPDataPackage result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Takes the header from whichever storage is active. With a field builder, its current
             * message is used; otherwise the stored header is used.
             */
            @Override
            public TCPDataPackage buildPartial() {
                TCPDataPackage result = new TCPDataPackage(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                if (packageHeaderBuilder_ == null) {
                    result.packageHeader_ = packageHeader_;
                } else {
                    result.packageHeader_ = packageHeaderBuilder_.build();
                }
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.dataBody_ = dataBody_;
                // Bit positions match between builder and message, so set bits carry over
                // unchanged.
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            /**
             * The same type takes the typed path; other message types are merged through
             * descriptors.
             */
            @Override
            public TCPDataPackageBuilder mergeFrom(Message other) {
                if (other instanceof TCPDataPackage) {
                    return mergeFromTCPDataPackage((TCPDataPackage) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Unlike the body, which is replaced, the header is merged field by field through
             * mergePackageHeader, so header fields already set here survive unless other sets
             * them.
             */
            public TCPDataPackageBuilder mergeFromTCPDataPackage(TCPDataPackage other) {
                if (other == TCPDataPackage.getDefaultInstance())
                    return this;
                if (other.hasPackageHeader()) {
                    mergePackageHeader(other.getPackageHeader());
                }
                if (other.hasDataBody()) {
                    setDataBody(other.getDataBody());
                }
                // Unknown fields from other are added to the builder's own.
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            /**
             * getPackageHeader reads from whichever header storage is active, so the check works
             * before and after a field builder exists.
             */
            @Override
            public final boolean isInitialized() {
                if (!hasPackageHeader()) {
                    return false;
                }
                if (!hasDataBody()) {
                    return false;
                }
                if (!getPackageHeader().isInitialized()) {
                    return false;
                }
                return true;
            }

            @Override
            public TCPDataPackageBuilder mergeFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws IOException {
                return mergeFromStream(input, extensionRegistry);
            }

            /**
             * Merge portion from stream
             */
            public TCPDataPackageBuilder mergeFromStream(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                // Parses partially. On failure the fields read so far are merged in the finally
                // block before the exception propagates.
                TCPDataPackage parsedMessage = null;
                try {
                    parsedMessage = TCPDataPackage.PARSER.parsePartialFrom(input,
                            extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (TCPDataPackage) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromTCPDataPackage(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Presence bits: 0x1 header, 0x2 body, the same layout as the message.
             */
            public int bitField0_;

            /**
             * Direct header storage. It is set to null once getPackageHeaderFieldBuilder hands the
             * header to a SingleFieldBuilder, and from then on reads and writes go through that
             * builder.
             */
            public TCPPackageHeader packageHeader_ = TCPPackageHeader.getDefaultInstance();

            /**
             * Null until getPackageHeaderFieldBuilder is first called. When set, it owns the
             * header and forwards change notices to this builder's parent.
             */
            public SingleFieldBuilder<TCPPackageHeader,
                    TCPPackageHeader.TCPPackageHeaderBuilder, TCPPackageHeaderOrBuilder> packageHeaderBuilder_;

            public boolean hasPackageHeader() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public TCPPackageHeader getPackageHeader() {
                if (packageHeaderBuilder_ == null) {
                    return packageHeader_;
                } else {
                    return packageHeaderBuilder_.getMessage();
                }
            }

            /**
             * Replaces the whole header with no merging. The null check guards the direct path;
             * with a field builder, the value goes to setMessage instead. The bit is set on both
             * paths.
             */
            public TCPDataPackageBuilder setPackageHeader(TCPPackageHeader value) {
                if (packageHeaderBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    packageHeader_ = value;
                    onChanged();
                } else {
                    packageHeaderBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000001;
                return this;
            }

            /**
             * With a header already set, the two are merged: an existing id 5 merged with an
             * incoming header that holds only timestamp 9 gives id 5 and timestamp 9. When no real
             * header is present yet, the incoming one is stored as it is.
             */
            public TCPDataPackageBuilder mergePackageHeader(TCPPackageHeader value) {
                if (packageHeaderBuilder_ == null) {
                    if (((bitField0_ & 0x00000001) == 0x00000001)
                            && packageHeader_ != TCPPackageHeader.getDefaultInstance()) {
                        packageHeader_ = TCPPackageHeader.newBuilder(packageHeader_)
                                .mergeFromTCPPackageHeader(value).buildPartial();
                    } else {
                        packageHeader_ = value;
                    }
                    onChanged();
                } else {
                    packageHeaderBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000001;
                return this;
            }

            /**
             * Moves the current header into a SingleFieldBuilder that reports to this builder's
             * parent and starts from this builder's clean state. It then drops the direct
             * reference so only one copy exists.
             */
            public final SingleFieldBuilder<TCPPackageHeader,
                    TCPPackageHeader.TCPPackageHeaderBuilder, TCPPackageHeaderOrBuilder> getPackageHeaderFieldBuilder() {
                if (packageHeaderBuilder_ == null) {
                    packageHeaderBuilder_ =
                            new SingleFieldBuilder<TCPPackageHeader,
                                    TCPPackageHeader.TCPPackageHeaderBuilder, TCPPackageHeaderOrBuilder>(
                                            packageHeader_, getParentForChildren(), isClean());
                    packageHeader_ = null;
                }
                return packageHeaderBuilder_;
            }

            public ByteString dataBody_ = ByteString.EMPTY;

            public boolean hasDataBody() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * Null is rejected. An empty ByteString is allowed and still counts as present.
             */
            public TCPDataPackageBuilder setDataBody(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                dataBody_ = value;
                onChanged();
                return this;
            }
        }

        static {
            // The default instance has the default header, an empty body and no presence bits.
            defaultInstance = new TCPDataPackage(true);
            defaultInstance.initFields();
        }

        /**
         * Set by each constructor; the parsing constructor sets it in its finally block.
         */
        public final UnknownFieldSet unknownFields;

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
    }

    public interface TCPDataPackageOrBuilder extends MessageOrBuilder {
    }

    /**
     * TCPACKPackage
     */
    public static final class TCPACKPackage extends GeneratedMessage
            implements TCPACKPackageOrBuilder {
        public static final long serialVersionUID = 0L;

        // Use TCPACKPackage.newBuilder() to construct.
        public TCPACKPackage(GeneratedMessage.Builder<?> builder) {
            // Used by buildPartial, which assigns the header, sync id and bits after this returns.
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Field 1 is the embedded header, as in the data package.
         */
        public static final int PACKAGE_HEADER_FIELD_NUMBER = 1;

        /**
         * Field 2 carries the sync id as an unsigned 64-bit varint.
         */
        public static final int SYN_ID_FIELD_NUMBER = 2;

        public TCPACKPackage(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public TCPACKPackage(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // The header starts at its default instance and the sync id at 0, with no presence
            // bits.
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
                        // Tag 10 is the embedded header. A second occurrence merges over the first
                        // rather than replacing it.
                        case 10: {
                            TCPPackageHeader.TCPPackageHeaderBuilder subBuilder = null;
                            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                                subBuilder = packageHeader_.toBuilder();
                            }
                            // Reads the header within its length prefix through the partial path;
                            // its required fields are checked later by isInitialized.
                            packageHeader_ = input.readMessage(TCPPackageHeader.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFromTCPPackageHeader(packageHeader_);
                                packageHeader_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000001;
                            break;
                        }
                        // Tag 16 is field 2 as a varint. readUInt64 returns the raw 64 bits, so an
                        // unsigned value above Long.MAX_VALUE, such as 2^63, comes back as a
                        // negative long (Long.MIN_VALUE).
                        case 16:
                            bitField0_ |= 0x00000002;
                            synId_ = input.readUInt64();
                            break;
                        // Other tags are kept as unknown fields; an end-group tag stops the loop.
                        default:
                            if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Lets mergeFromStream recover the header and sync id read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Finalises the unknown fields on both success and failure.
                this.unknownFields = unknownFieldsBuilder.build();
                makeExtensionsImmutable();
            }
        }

        public static final TCPACKPackage defaultInstance;

        /**
         * Defaults used when the input lacks a field.
         */
        private void initFields() {
            packageHeader_ = TCPPackageHeader.getDefaultInstance();
            synId_ = 0L;
        }

        public static TCPACKPackage getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public TCPACKPackage getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Tcpprotocol.getTCPACKPackageDescriptor();
        }

        @Override
        public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return Tcpprotocol.getTCPACKPackageFieldAccessorTable()
                    .ensureFieldAccessorsInitialized(TCPACKPackage.class,
                            TCPACKPackageBuilder.class);
        }

        /**
         * Parses without required-field checks; the static parseFrom methods add them.
         */
        public static Parser<TCPACKPackage> PARSER = new AbstractParser<TCPACKPackage>() {
            @Override
            public TCPACKPackage parsePartialFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new TCPACKPackage(input, extensionRegistry);
            }
        };

        @Override
        public Parser<TCPACKPackage> getParserForType() {
            return PARSER;
        }

        /**
         * Presence bits: 0x1 header, 0x2 sync id.
         */
        public int bitField0_;

        public TCPPackageHeader packageHeader_;

        public boolean hasPackageHeader() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public TCPPackageHeader getPackageHeader() {
            return packageHeader_;
        }

        public TCPPackageHeaderOrBuilder getPackageHeaderOrBuilder() {
            return packageHeader_;
        }

        /**
         * Holds the unsigned wire value in a signed long, so values of 2^63 and above read as
         * negative.
         */
        public long synId_;

        public boolean hasSynId() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public long getSynId() {
            return synId_;
        }

        /**
         * -1 means not yet computed, 0 means false and 1 means true.
         */
        public byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1)
                return isInitialized == 1;

            // Needs both the header and the sync id, then a fully initialised header.
            if (!hasPackageHeader()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasSynId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!getPackageHeader().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the memoised sizes first so the nested header's length prefix is ready.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeMessage(1, packageHeader_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // A sync id of 0 with its bit set is still written. A negative long is written as
                // a 10-byte varint, because the value is treated as unsigned.
                output.writeUInt64(2, synId_);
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
                size += CodedOutputStream.computeMessageSize(1, packageHeader_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // Sized as an unsigned varint: a sync id of 300 takes 2 bytes, plus 1 for the tag,
                // for 3.
                size += CodedOutputStream.computeUInt64Size(2, synId_);
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        public Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * All overloads delegate to PARSER and enforce the required fields.
         */
        public static TCPACKPackage parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TCPACKPackage parseFrom(ByteString data,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TCPACKPackage parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TCPACKPackage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TCPACKPackage parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TCPACKPackage parseFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a length-prefixed message; returns null at end of stream.
         */
        public static TCPACKPackage parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static TCPACKPackage parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static TCPACKPackage parseFrom(CodedInputStream input)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TCPACKPackage parseFrom(CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static TCPACKPackageBuilder newBuilder() {
            return TCPACKPackageBuilder.create();
        }

        @Override
        public TCPACKPackageBuilder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies the prototype's set fields into a new builder, merging its header.
         */
        public static TCPACKPackageBuilder newBuilder(TCPACKPackage prototype) {
            return newBuilder().mergeFromTCPACKPackage(prototype);
        }

        @Override
        public TCPACKPackageBuilder toBuilder() {
            return newBuilder(this);
        }

        @Override
        public TCPACKPackageBuilder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            TCPACKPackageBuilder builder = new TCPACKPackageBuilder(parent);
            return builder;
        }

        /**
         * TCPACKPackage
         */
        public static final class TCPACKPackageBuilder
                extends GeneratedMessage.Builder<TCPACKPackageBuilder>
                implements TCPACKPackageOrBuilder {
            @Override
            public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return Tcpprotocol.getTCPACKPackageFieldAccessorTable()
                        .ensureFieldAccessorsInitialized(TCPACKPackage.class,
                                TCPACKPackageBuilder.class);
            }

            // Construct using TCPACKPackage.newBuilder()
            public TCPACKPackageBuilder() {
                super();
                maybeForceBuilderInitialization();
            }

            public TCPACKPackageBuilder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * Creates the nested header builder at once only when alwaysUseFieldBuilders is set.
             */
            public final void maybeForceBuilderInitialization() {
                if (TCPACKPackage.alwaysUseFieldBuilders) {
                    getPackageHeaderFieldBuilder();
                }
            }

            public static TCPACKPackageBuilder create() {
                return new TCPACKPackageBuilder();
            }

            /**
             * Clears the header in place if a field builder exists, so the parent link survives.
             * Both bits are then cleared.
             */
            @Override
            public TCPACKPackageBuilder clear() {
                super.clear();
                if (packageHeaderBuilder_ == null) {
                    packageHeader_ = TCPPackageHeader.getDefaultInstance();
                } else {
                    packageHeaderBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000001);
                synId_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            @Override
            public TCPACKPackageBuilder clone() {
                return create().mergeFromTCPACKPackage(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return Tcpprotocol.getTCPACKPackageDescriptor();
            }

            @Override
            public TCPACKPackage getDefaultInstanceForType() {
                return TCPACKPackage.getDefaultInstance();
            }

            /**
             * Throws when the header, the sync id or any required header field is missing.
             */
            @Override
            public TCPACKPackage build() {
                TCPACKPackage result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Takes the header from the field builder when one exists, otherwise from direct
             * storage. The sync id value is copied whether or not its bit is set.
             */
            @Override
            public TCPACKPackage buildPartial() {
                TCPACKPackage result = new TCPACKPackage(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                if (packageHeaderBuilder_ == null) {
                    result.packageHeader_ = packageHeader_;
                } else {
                    result.packageHeader_ = packageHeaderBuilder_.build();
                }
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.synId_ = synId_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public TCPACKPackageBuilder mergeFrom(Message other) {
                if (other instanceof TCPACKPackage) {
                    return mergeFromTCPACKPackage((TCPACKPackage) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * The header is merged field by field, while the sync id, when set in other, replaces
             * this builder's value.
             */
            public TCPACKPackageBuilder mergeFromTCPACKPackage(TCPACKPackage other) {
                if (other == TCPACKPackage.getDefaultInstance())
                    return this;
                if (other.hasPackageHeader()) {
                    mergePackageHeader(other.getPackageHeader());
                }
                if (other.hasSynId()) {
                    setSynId(other.getSynId());
                }
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            /**
             * Not memoised; reads the header through whichever storage is active.
             */
            @Override
            public final boolean isInitialized() {
                if (!hasPackageHeader()) {
                    return false;
                }
                if (!hasSynId()) {
                    return false;
                }
                if (!getPackageHeader().isInitialized()) {
                    return false;
                }
                return true;
            }

            @Override
            public TCPACKPackageBuilder mergeFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws IOException {
                return mergeFromStream(input, extensionRegistry);
            }

            /**
             * Merge portion from stream
             */
            public TCPACKPackageBuilder mergeFromStream(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                // On a parse error, the fields read so far are merged into this builder before the
                // exception propagates.
                TCPACKPackage parsedMessage = null;
                try {
                    parsedMessage = TCPACKPackage.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (TCPACKPackage) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromTCPACKPackage(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Same layout as the message: 0x1 header, 0x2 sync id.
             */
            public int bitField0_;

            /**
             * Direct header storage, set to null once a SingleFieldBuilder takes over the header.
             */
            public TCPPackageHeader packageHeader_ = TCPPackageHeader.getDefaultInstance();

            /**
             * Owns the header after getPackageHeaderFieldBuilder runs; it stays null until then.
             */
            public SingleFieldBuilder<TCPPackageHeader,
                    TCPPackageHeader.TCPPackageHeaderBuilder, TCPPackageHeaderOrBuilder> packageHeaderBuilder_;

            public boolean hasPackageHeader() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public TCPPackageHeader getPackageHeader() {
                if (packageHeaderBuilder_ == null) {
                    return packageHeader_;
                } else {
                    return packageHeaderBuilder_.getMessage();
                }
            }

            /**
             * Replaces the header outright; the header bit is set on both paths.
             */
            public TCPACKPackageBuilder setPackageHeader(TCPPackageHeader value) {
                if (packageHeaderBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    packageHeader_ = value;
                    onChanged();
                } else {
                    packageHeaderBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000001;
                return this;
            }

            /**
             * Merges into an existing non-default header; otherwise stores the incoming header as
             * it is. For example, an existing version "a" merged with an incoming id 4 keeps "a"
             * and gains id 4.
             */
            public TCPACKPackageBuilder mergePackageHeader(TCPPackageHeader value) {
                if (packageHeaderBuilder_ == null) {
                    if (((bitField0_ & 0x00000001) == 0x00000001)
                            && packageHeader_ != TCPPackageHeader.getDefaultInstance()) {
                        packageHeader_ = TCPPackageHeader.newBuilder(packageHeader_)
                                .mergeFromTCPPackageHeader(value).buildPartial();
                    } else {
                        packageHeader_ = value;
                    }
                    onChanged();
                } else {
                    packageHeaderBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000001;
                return this;
            }

            /**
             * Hands the header to a SingleFieldBuilder tied to this builder's parent, then drops
             * the direct reference so reads go through the field builder.
             */
            public final SingleFieldBuilder<TCPPackageHeader,
                    TCPPackageHeader.TCPPackageHeaderBuilder, TCPPackageHeaderOrBuilder> getPackageHeaderFieldBuilder() {
                if (packageHeaderBuilder_ == null) {
                    packageHeaderBuilder_ =
                            new SingleFieldBuilder<TCPPackageHeader,
                                    TCPPackageHeader.TCPPackageHeaderBuilder, TCPPackageHeaderOrBuilder>(
                                            packageHeader_, getParentForChildren(), isClean());
                    packageHeader_ = null;
                }
                return packageHeaderBuilder_;
            }

            public long synId_;

            public boolean hasSynId() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * Any long is accepted; negative values go on the wire as large unsigned numbers.
             */
            public TCPACKPackageBuilder setSynId(long value) {
                bitField0_ |= 0x00000002;
                synId_ = value;
                onChanged();
                return this;
            }
        }

        static {
            // The default instance has the default header, sync id 0 and no bits.
            defaultInstance = new TCPACKPackage(true);
            defaultInstance.initFields();
        }

        public final UnknownFieldSet unknownFields;

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
    }

    public interface TCPACKPackageOrBuilder extends MessageOrBuilder {
    }

    /**
     * TCPSYNPackage
     */
    public static final class TCPSYNPackage extends GeneratedMessage
            implements TCPSYNPackageOrBuilder {
        public static final long serialVersionUID = 0L;

        // Use TCPSYNPackage.newBuilder() to construct.
        public TCPSYNPackage(GeneratedMessage.Builder<?> builder) {
            // Used by buildPartial; the header and its bit are assigned afterwards.
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * The only declared field: the embedded header under tag 10.
         */
        public static final int PACKAGE_HEADER_FIELD_NUMBER = 1;

        /**
         * Used for the default instance; no bits set.
         */
        public TCPSYNPackage(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public TCPSYNPackage(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // The header starts at its default instance so getPackageHeader returns a value even
            // when the input holds none.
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
                        // Repeated header occurrences are merged, with later set fields winning.
                        case 10: {
                            TCPPackageHeader.TCPPackageHeaderBuilder subBuilder = null;
                            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                                subBuilder = packageHeader_.toBuilder();
                            }
                            packageHeader_ = input.readMessage(TCPPackageHeader.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFromTCPPackageHeader(packageHeader_);
                                packageHeader_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000001;
                            break;
                        }
                        // Every other tag, including any that belong to other packet kinds, is
                        // stored as an unknown field and written back out.
                        default:
                            if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Passes the partial message out for mergeFromStream to merge.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Finalises the unknown fields even when parsing fails.
                this.unknownFields = unknownFieldsBuilder.build();
                makeExtensionsImmutable();
            }
        }

        public static final TCPSYNPackage defaultInstance;

        /**
         * Only the header needs a default.
         */
        private void initFields() {
            packageHeader_ = TCPPackageHeader.getDefaultInstance();
        }

        public static TCPSYNPackage getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public TCPSYNPackage getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Tcpprotocol.getTCPSYNPackageDescriptor();
        }

        @Override
        public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return Tcpprotocol.getTCPSYNPackageFieldAccessorTable()
                    .ensureFieldAccessorsInitialized(TCPSYNPackage.class,
                            TCPSYNPackageBuilder.class);
        }

        /**
         * Partial parse with no required check.
         */
        public static Parser<TCPSYNPackage> PARSER = new AbstractParser<TCPSYNPackage>() {
            @Override
            public TCPSYNPackage parsePartialFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new TCPSYNPackage(input, extensionRegistry);
            }
        };

        @Override
        public Parser<TCPSYNPackage> getParserForType() {
            return PARSER;
        }

        /**
         * Only bit 0x1, the header, is used.
         */
        public int bitField0_;

        public TCPPackageHeader packageHeader_;

        public boolean hasPackageHeader() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public TCPPackageHeader getPackageHeader() {
            return packageHeader_;
        }

        public TCPPackageHeaderOrBuilder getPackageHeaderOrBuilder() {
            return packageHeader_;
        }

        /**
         * -1 means not yet computed, 0 means false and 1 means true.
         */
        public byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1)
                return isInitialized == 1;

            // The package is complete only when a header is present and that header has all four
            // of its required fields.
            if (!hasPackageHeader()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!getPackageHeader().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the memoised sizes first so the header's length prefix can be written.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeMessage(1, packageHeader_);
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
                // Counts the tag, the length varint and the header size. For a 12-byte header that
                // is 1 + 1 + 12 = 14.
                size += CodedOutputStream.computeMessageSize(1, packageHeader_);
            }
            // Unknown fields count toward the cached size as well.
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        public Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Each overload delegates to PARSER and enforces the header's required fields.
         */
        public static TCPSYNPackage parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TCPSYNPackage parseFrom(ByteString data,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TCPSYNPackage parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TCPSYNPackage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TCPSYNPackage parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TCPSYNPackage parseFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a length-prefixed message, or returns null at end of stream.
         */
        public static TCPSYNPackage parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static TCPSYNPackage parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static TCPSYNPackage parseFrom(CodedInputStream input)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TCPSYNPackage parseFrom(CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static TCPSYNPackageBuilder newBuilder() {
            return TCPSYNPackageBuilder.create();
        }

        @Override
        public TCPSYNPackageBuilder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies the prototype's header by merging it into a fresh builder.
         */
        public static TCPSYNPackageBuilder newBuilder(TCPSYNPackage prototype) {
            return newBuilder().mergeFromTCPSYNPackage(prototype);
        }

        @Override
        public TCPSYNPackageBuilder toBuilder() {
            return newBuilder(this);
        }

        @Override
        public TCPSYNPackageBuilder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            TCPSYNPackageBuilder builder = new TCPSYNPackageBuilder(parent);
            return builder;
        }

        /**
         * TCPSYNPackage
         */
        public static final class TCPSYNPackageBuilder
                extends GeneratedMessage.Builder<TCPSYNPackageBuilder>
                implements TCPSYNPackageOrBuilder {
            @Override
            public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return Tcpprotocol.getTCPSYNPackageFieldAccessorTable()
                        .ensureFieldAccessorsInitialized(TCPSYNPackage.class,
                                TCPSYNPackageBuilder.class);
            }

            // Construct using TCPSYNPackage.newBuilder()
            public TCPSYNPackageBuilder() {
                super();
                maybeForceBuilderInitialization();
            }

            public TCPSYNPackageBuilder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * Eager creation of the header field builder happens only under
             * alwaysUseFieldBuilders.
             */
            public final void maybeForceBuilderInitialization() {
                if (TCPSYNPackage.alwaysUseFieldBuilders) {
                    getPackageHeaderFieldBuilder();
                }
            }

            public static TCPSYNPackageBuilder create() {
                return new TCPSYNPackageBuilder();
            }

            /**
             * Clears the header in place when a field builder exists; the bit is cleared in both
             * cases.
             */
            @Override
            public TCPSYNPackageBuilder clear() {
                super.clear();
                if (packageHeaderBuilder_ == null) {
                    packageHeader_ = TCPPackageHeader.getDefaultInstance();
                } else {
                    packageHeaderBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            @Override
            public TCPSYNPackageBuilder clone() {
                return create().mergeFromTCPSYNPackage(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return Tcpprotocol.getTCPSYNPackageDescriptor();
            }

            @Override
            public TCPSYNPackage getDefaultInstanceForType() {
                return TCPSYNPackage.getDefaultInstance();
            }

            /**
             * Throws if the header is absent or incomplete.
             */
            @Override
            public TCPSYNPackage build() {
                TCPSYNPackage result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * The header comes from the field builder when one exists, otherwise from direct
             * storage.
             */
            @Override
            public TCPSYNPackage buildPartial() {
                TCPSYNPackage result = new TCPSYNPackage(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                if (packageHeaderBuilder_ == null) {
                    result.packageHeader_ = packageHeader_;
                } else {
                    result.packageHeader_ = packageHeaderBuilder_.build();
                }
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public TCPSYNPackageBuilder mergeFrom(Message other) {
                if (other instanceof TCPSYNPackage) {
                    return mergeFromTCPSYNPackage((TCPSYNPackage) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Only the header and unknown fields can be merged; the header is combined field by
             * field.
             */
            public TCPSYNPackageBuilder mergeFromTCPSYNPackage(TCPSYNPackage other) {
                if (other == TCPSYNPackage.getDefaultInstance())
                    return this;
                if (other.hasPackageHeader()) {
                    mergePackageHeader(other.getPackageHeader());
                }
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            /**
             * Checks header presence, then the header's own required fields.
             */
            @Override
            public final boolean isInitialized() {
                if (!hasPackageHeader()) {
                    return false;
                }
                if (!getPackageHeader().isInitialized()) {
                    return false;
                }
                return true;
            }

            @Override
            public TCPSYNPackageBuilder mergeFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws IOException {
                return mergeFromStream(input, extensionRegistry);
            }

            /**
             * Merge portion from stream
             */
            public TCPSYNPackageBuilder mergeFromStream(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                // Merges whatever was parsed, even on failure, before rethrowing.
                TCPSYNPackage parsedMessage = null;
                try {
                    parsedMessage = TCPSYNPackage.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (TCPSYNPackage) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromTCPSYNPackage(parsedMessage);
                    }
                }
                return this;
            }

            public int bitField0_;

            /**
             * Direct header storage, replaced by the field builder once one is created.
             */
            public TCPPackageHeader packageHeader_ = TCPPackageHeader.getDefaultInstance();

            /**
             * Set lazily by getPackageHeaderFieldBuilder; null until then.
             */
            public SingleFieldBuilder<TCPPackageHeader,
                    TCPPackageHeader.TCPPackageHeaderBuilder, TCPPackageHeaderOrBuilder> packageHeaderBuilder_;

            public boolean hasPackageHeader() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public TCPPackageHeader getPackageHeader() {
                if (packageHeaderBuilder_ == null) {
                    return packageHeader_;
                } else {
                    return packageHeaderBuilder_.getMessage();
                }
            }

            /**
             * Replaces the header and sets the header bit on both paths.
             */
            public TCPSYNPackageBuilder setPackageHeader(TCPPackageHeader value) {
                if (packageHeaderBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    packageHeader_ = value;
                    onChanged();
                } else {
                    packageHeaderBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000001;
                return this;
            }

            /**
             * Merges into a set non-default header, or stores the value directly when there is
             * nothing to merge into.
             */
            public TCPSYNPackageBuilder mergePackageHeader(TCPPackageHeader value) {
                if (packageHeaderBuilder_ == null) {
                    if (((bitField0_ & 0x00000001) == 0x00000001)
                            && packageHeader_ != TCPPackageHeader.getDefaultInstance()) {
                        packageHeader_ = TCPPackageHeader.newBuilder(packageHeader_)
                                .mergeFromTCPPackageHeader(value).buildPartial();
                    } else {
                        packageHeader_ = value;
                    }
                    onChanged();
                } else {
                    packageHeaderBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000001;
                return this;
            }

            /**
             * Transfers the header into a SingleFieldBuilder linked to the parent and nulls the
             * direct field.
             */
            public final SingleFieldBuilder<TCPPackageHeader,
                    TCPPackageHeader.TCPPackageHeaderBuilder, TCPPackageHeaderOrBuilder> getPackageHeaderFieldBuilder() {
                if (packageHeaderBuilder_ == null) {
                    packageHeaderBuilder_ =
                            new SingleFieldBuilder<TCPPackageHeader,
                                    TCPPackageHeader.TCPPackageHeaderBuilder, TCPPackageHeaderOrBuilder>(
                                            packageHeader_, getParentForChildren(), isClean());
                    packageHeader_ = null;
                }
                return packageHeaderBuilder_;
            }
        }

        static {
            // The default instance has the default header and no presence bit.
            defaultInstance = new TCPSYNPackage(true);
            defaultInstance.initFields();
        }

        public final UnknownFieldSet unknownFields;

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
    }

    public interface TCPSYNPackageOrBuilder extends MessageOrBuilder {
    }

    /**
     * TCPPackage
     */
    public static final class TCPPackage extends GeneratedMessage implements TCPPackageOrBuilder {
        public static final long serialVersionUID = 0L;

        // Use TCPPackage.newBuilder() to construct.
        public TCPPackage(GeneratedMessage.Builder<?> builder) {
            // Used by buildPartial, which fills the four fields and bits afterwards.
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * 包类型
         */
        public static final int PACKAGE_TYPE_FIELD_NUMBER = 1;

        /**
         * 包ID，类型被定义为sint
         */
        public static final int PACKAGE_ID_FIELD_NUMBER = 2;

        /**
         * Field 3 holds the payload as raw bytes.
         */
        public static final int PACKAGE_FIELD_NUMBER = 3;

        /**
         * Field 4 is the only field that isInitialized does not require; absent, it reads as 80.
         */
        public static final int PORT_FIELD_NUMBER = 4;

        /**
         * Used for the default instance; nothing is marked present.
         */
        public TCPPackage(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public TCPPackage(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Defaults go in first: type SYN, id 0, empty payload and port 80.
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
                        // Tag 8 is field 1 as a varint. The type comes first here, unlike in the
                        // header.
                        case 8: {
                            int rawValue = input.readEnum();
                            TCPPackageType value = TCPPackageType.valueOf(rawValue);
                            // Numbers other than 0 to 2 are kept as unknown field 1, with the type
                            // bit left clear, so the packet fails isInitialized.
                            if (value == null) {
                                unknownFieldsBuilder.mergeVarintField(1, rawValue);
                            } else {
                                bitField0_ |= 0x00000001;
                                packageType_ = value;
                            }
                            break;
                        }
                        // Tag 16 is field 2; zigzag decoding turns raw 3 into -2.
                        case 16:
                            bitField0_ |= 0x00000002;
                            packageId_ = input.readSInt64();
                            break;
                        // Tag 26 is field 3 with wire type 2, read as raw bytes.
                        case 26:
                            bitField0_ |= 0x00000004;
                            package_ = input.readBytes();
                            break;
                        // Tag 32 is field 4. readUInt32 returns the raw 32 bits in an int, so a
                        // port above 2^31 - 1 comes back negative.
                        case 32:
                            bitField0_ |= 0x00000008;
                            port_ = input.readUInt32();
                            break;
                        // Unknown tags are kept; an end-group tag ends the loop.
                        default:
                            if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Carries the partial packet out for mergeFromStream.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Finalises the unknown fields whatever the outcome.
                this.unknownFields = unknownFieldsBuilder.build();
                makeExtensionsImmutable();
            }
        }

        public static final TCPPackage defaultInstance;

        /**
         * Type SYN and port 80 are the values getters return while the matching bits are clear.
         */
        private void initFields() {
            packageType_ = TCPPackageType.SYN;
            packageId_ = 0L;
            package_ = ByteString.EMPTY;
            port_ = 80;
        }

        public static TCPPackage getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public TCPPackage getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Tcpprotocol.getTCPPackageDescriptor();
        }

        @Override
        public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return Tcpprotocol.getTCPPackageFieldAccessorTable().ensureFieldAccessorsInitialized(
                    TCPPackage.class, TCPPackageBuilder.class);
        }

        /**
         * Partial parse; the required check comes from the parseFrom wrappers.
         */
        public static Parser<TCPPackage> PARSER = new AbstractParser<TCPPackage>() {
            @Override
            public TCPPackage parsePartialFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new TCPPackage(input, extensionRegistry);
            }
        };

        @Override
        public Parser<TCPPackage> getParserForType() {
            return PARSER;
        }

        /**
         * Presence bits: 0x1 type, 0x2 id, 0x4 payload, 0x8 port. Note that the type uses bit 0x1
         * here but 0x4 in the header.
         */
        public int bitField0_;

        public TCPPackageType packageType_;

        /**
         * 包类型
         */
        public boolean hasPackageType() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * 包类型
         */
        public TCPPackageType getPackageType() {
            return packageType_;
        }

        public long packageId_;

        /**
         * 包ID，类型被定义为sint
         */
        public boolean hasPackageId() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * 包ID，类型被定义为sint
         */
        public long getPackageId() {
            return packageId_;
        }

        /**
         * Raw payload bytes; they are not decoded into any other message type.
         */
        public ByteString package_;

        public boolean hasPackage() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public ByteString getPackage() {
            return package_;
        }

        /**
         * Reads as 80 when the port bit is clear, so getPort cannot tell a missing port from an
         * explicit 80; hasPort can.
         */
        public int port_;

        public boolean hasPort() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public int getPort() {
            return port_;
        }

        /**
         * -1 means not yet computed, 0 means false and 1 means true.
         */
        public byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1)
                return isInitialized == 1;

            // Type, id and payload are required; the port is not checked, so a packet without one
            // still passes.
            if (!hasPackageType()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasPackageId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasPackage()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Memoises the size before writing, as in the other messages.
            getSerializedSize();
            // Fields are written in number order, and only when their bit is set. A default port
            // of 80 is omitted unless setPort was called.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeEnum(1, packageType_.getNumber());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeSInt64(2, packageId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, package_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                // A negative int goes out as the 5-byte unsigned varint of its 32 bits.
                output.writeUInt32(4, port_);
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
                // SYN (0) costs 1 tag byte plus 1 value byte.
                size += CodedOutputStream.computeEnumSize(1, packageType_.getNumber());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream.computeSInt64Size(2, packageId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream.computeBytesSize(3, package_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                // Port 80 fits in one varint byte, for 2 with the tag; port 8080 needs two, for 3.
                size += CodedOutputStream.computeUInt32Size(4, port_);
            }
            // Unknown fields, such as out-of-range type numbers, are counted too.
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        public Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Each overload delegates to PARSER and rejects a packet lacking type, id or payload.
         */
        public static TCPPackage parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TCPPackage parseFrom(ByteString data,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TCPPackage parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TCPPackage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TCPPackage parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TCPPackage parseFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a length-prefixed packet, or returns null at end of stream.
         */
        public static TCPPackage parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static TCPPackage parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static TCPPackage parseFrom(CodedInputStream input)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static TCPPackage parseFrom(CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static TCPPackageBuilder newBuilder() {
            return TCPPackageBuilder.create();
        }

        @Override
        public TCPPackageBuilder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies only the set fields, so an unset port stays unset in the builder.
         */
        public static TCPPackageBuilder newBuilder(TCPPackage prototype) {
            return newBuilder().mergeFromTCPPackage(prototype);
        }

        @Override
        public TCPPackageBuilder toBuilder() {
            return newBuilder(this);
        }

        @Override
        public TCPPackageBuilder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            TCPPackageBuilder builder = new TCPPackageBuilder(parent);
            return builder;
        }

        /**
         * TCPPackage
         */
        public static final class TCPPackageBuilder
                extends GeneratedMessage.Builder<TCPPackageBuilder>
                implements TCPPackageOrBuilder {
            @Override
            public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return Tcpprotocol.getTCPPackageFieldAccessorTable()
                        .ensureFieldAccessorsInitialized(TCPPackage.class, TCPPackageBuilder.class);
            }

            // Construct using TCPPackage.newBuilder()
            public TCPPackageBuilder() {
                super();
                maybeForceBuilderInitialization();
            }

            public TCPPackageBuilder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public final void maybeForceBuilderInitialization() {
                if (TCPPackage.alwaysUseFieldBuilders) {
                }
            }

            public static TCPPackageBuilder create() {
                return new TCPPackageBuilder();
            }

            /**
             * Returns every value to its default (type SYN, port 80) and clears all four bits.
             * super.clear drops the unknown fields.
             */
            @Override
            public TCPPackageBuilder clear() {
                super.clear();
                packageType_ = TCPPackageType.SYN;
                bitField0_ = (bitField0_ & ~0x00000001);
                packageId_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000002);
                package_ = ByteString.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000004);
                port_ = 80;
                bitField0_ = (bitField0_ & ~0x00000008);
                return this;
            }

            @Override
            public TCPPackageBuilder clone() {
                return create().mergeFromTCPPackage(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return Tcpprotocol.getTCPPackageDescriptor();
            }

            @Override
            public TCPPackage getDefaultInstanceForType() {
                return TCPPackage.getDefaultInstance();
            }

            /**
             * Throws when type, id or payload is unset; a missing port does not stop the build.
             */
            @Override
            public TCPPackage build() {
                TCPPackage result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies all four values; only set fields carry a bit into the result. An unset port
             * therefore reads 80 with hasPort false.
             */
            @Override
            public TCPPackage buildPartial() {
                TCPPackage result = new TCPPackage(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.packageType_ = packageType_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.packageId_ = packageId_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.package_ = package_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.port_ = port_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            /**
             * The same type merges directly; others are merged through descriptors.
             */
            @Override
            public TCPPackageBuilder mergeFrom(Message other) {
                if (other instanceof TCPPackage) {
                    return mergeFromTCPPackage((TCPPackage) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Each field set in other overwrites the builder's value. For example, merging a
             * packet whose only set fields are the payload and port 9000 changes only those two.
             */
            public TCPPackageBuilder mergeFromTCPPackage(TCPPackage other) {
                if (other == TCPPackage.getDefaultInstance())
                    return this;
                if (other.hasPackageType()) {
                    setPackageType(other.getPackageType());
                }
                if (other.hasPackageId()) {
                    setPackageId(other.getPackageId());
                }
                if (other.hasPackage()) {
                    setPackage(other.getPackage());
                }
                if (other.hasPort()) {
                    setPort(other.getPort());
                }
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            /**
             * Matches the message rule: type, id and payload are required, the port is not.
             */
            @Override
            public final boolean isInitialized() {
                if (!hasPackageType()) {
                    return false;
                }
                if (!hasPackageId()) {
                    return false;
                }
                if (!hasPackage()) {
                    return false;
                }
                return true;
            }

            @Override
            public TCPPackageBuilder mergeFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws IOException {
                return mergeFromStream(input, extensionRegistry);
            }

            /**
             * Merge portion from stream
             */
            public TCPPackageBuilder mergeFromStream(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                // Partial parse; on an error the fields read so far are merged before the
                // exception leaves.
                TCPPackage parsedMessage = null;
                try {
                    parsedMessage = TCPPackage.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (TCPPackage) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFromTCPPackage(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Same layout as the message: 0x1 type, 0x2 id, 0x4 payload, 0x8 port.
             */
            public int bitField0_;

            public TCPPackageType packageType_ = TCPPackageType.SYN;

            /**
             * 包类型
             */
            public boolean hasPackageType() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * 包类型
             */
            public TCPPackageBuilder setPackageType(TCPPackageType value) {
                // Rejects null so the type can never be written as an absent enum.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                packageType_ = value;
                onChanged();
                return this;
            }

            public long packageId_;

            /**
             * 包ID，类型被定义为sint
             */
            public boolean hasPackageId() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * 包ID，类型被定义为sint
             */
            public TCPPackageBuilder setPackageId(long value) {
                bitField0_ |= 0x00000002;
                packageId_ = value;
                onChanged();
                return this;
            }

            /**
             * Starts empty. An empty payload still satisfies the required check once setPackage
             * marks it present.
             */
            public ByteString package_ = ByteString.EMPTY;

            public boolean hasPackage() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public TCPPackageBuilder setPackage(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                package_ = value;
                onChanged();
                return this;
            }

            /**
             * Starts at 80 with its bit clear. Only setPort marks it present and causes it to be
             * written.
             */
            public int port_ = 80;

            /**
             * No range check: any int is accepted and written as unsigned 32 bits, so -1 goes out
             * as 4294967295.
             */
            public TCPPackageBuilder setPort(int value) {
                bitField0_ |= 0x00000008;
                port_ = value;
                onChanged();
                return this;
            }
        }

        static {
            // The default instance has type SYN, id 0, an empty payload, port 80 and no bits.
            defaultInstance = new TCPPackage(true);
            defaultInstance.initFields();
        }

        /**
         * Set by each constructor; the parsing constructor sets it in its finally block.
         */
        public final UnknownFieldSet unknownFields;

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }
    }

    public interface TCPPackageOrBuilder extends MessageOrBuilder {
    }

    /**
     * TCPPackageType
     */
    public enum TCPPackageType implements ProtocolMessageEnum {
        /**
         * SYN = 0;
         */
        SYN(0, 0), /**
         * ACK = 1;
         */
        ACK(1, 1), /**
         * DATA = 2;
         */
        DATA(2, 2), ;

        /**
         * Wire numbers of the three constants, usable in switch statements.
         */
        public static final int ACK_VALUE = 1;
        public static final int DATA_VALUE = 2;
        public static final int SYN_VALUE = 0;

        /**
         * index is the constant's position in the descriptor's value list, used by
         * getValueDescriptor. value is the number written on the wire. The two happen to match for
         * all three constants.
         */
        public final int index;
        public final int value;

        TCPPackageType(int index, int value) {
            this.index = index;
            this.value = value;
        }

        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * Returns null for any number other than 0, 1 or 2. The parsers rely on that null to route
         * unknown numbers into the unknown-field set.
         */
        public static TCPPackageType valueOf(int value) {
            switch (value) {
                case 0:
                    return SYN;
                case 1:
                    return ACK;
                case 2:
                    return DATA;
                default:
                    return null;
            }
        }

        /**
         * Exposes the number lookup that the protobuf runtime uses to map wire numbers to
         * constants.
         */
        public static Internal.EnumLiteMap<TCPPackageType> internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Forwards to valueOf(int), so unknown numbers also map to null here.
         */
        public static Internal.EnumLiteMap<TCPPackageType> internalValueMap =
                new Internal.EnumLiteMap<TCPPackageType>() {
                    @Override
                    public TCPPackageType findValueByNumber(int number) {
                        return TCPPackageType.valueOf(number);
                    }
                };

        /**
         * Looks up by index in the enum descriptor, which exists only after the outer static block
         * has run.
         */
        @Override
        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            return getDescriptor().getValues().get(index);
        }

        @Override
        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        /**
         * The file descriptor holds one enum type; it is read at position 0.
         */
        public static final Descriptors.EnumDescriptor getDescriptor() {
            return Tcpprotocol.getProtoFileDescriptor().getEnumTypes().get(0);
        }

        /**
         * values() follows declaration order, which is the same order as the descriptor's value
         * list, so a descriptor index selects the matching constant.
         */
        public static final TCPPackageType[] VALUES = values();

        /**
         * A descriptor from another enum type is rejected with IllegalArgumentException; otherwise
         * its index picks the constant from VALUES.
         */
        public static TCPPackageType valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            return VALUES[desc.getIndex()];
        }
    }

    /**
     * Returns the header descriptor stored by the assigner; it reads null if the static block has
     * not finished.
     */
    public static Descriptors.Descriptor getTCPPackageHeaderDescriptor() {
        return TCPPackageHeaderDescriptor;
    }

    /**
     * Written once by the assigner at position 0 of the message types.
     */
    public static Descriptors.Descriptor TCPPackageHeaderDescriptor;

    public static GeneratedMessage.FieldAccessorTable getTCPPackageHeaderFieldAccessorTable() {
        return TCPPackageHeaderFieldAccessorTable;
    }

    /**
     * Accessor table for the header. The header class calls ensureFieldAccessorsInitialized on it
     * when reflection is first used.
     */
    public static GeneratedMessage.FieldAccessorTable TCPPackageHeaderFieldAccessorTable;

    public static Descriptors.Descriptor getTCPDataPackageDescriptor() {
        return TCPDataPackageDescriptor;
    }

    /**
     * Bound to message type 1 by the assigner.
     */
    public static Descriptors.Descriptor TCPDataPackageDescriptor;

    public static GeneratedMessage.FieldAccessorTable getTCPDataPackageFieldAccessorTable() {
        return TCPDataPackageFieldAccessorTable;
    }

    /**
     * Accessor table for the data package, with the names PackageHeader and DataBody.
     */
    public static GeneratedMessage.FieldAccessorTable TCPDataPackageFieldAccessorTable;

    public static Descriptors.Descriptor getTCPACKPackageDescriptor() {
        return TCPACKPackageDescriptor;
    }

    /**
     * Bound to message type 2 by the assigner.
     */
    public static Descriptors.Descriptor TCPACKPackageDescriptor;

    public static GeneratedMessage.FieldAccessorTable getTCPACKPackageFieldAccessorTable() {
        return TCPACKPackageFieldAccessorTable;
    }

    /**
     * Accessor table for the ACK package, with the names PackageHeader and SynId.
     */
    public static GeneratedMessage.FieldAccessorTable TCPACKPackageFieldAccessorTable;

    public static Descriptors.Descriptor getTCPSYNPackageDescriptor() {
        return TCPSYNPackageDescriptor;
    }

    /**
     * Bound to message type 3 by the assigner.
     */
    public static Descriptors.Descriptor TCPSYNPackageDescriptor;

    public static GeneratedMessage.FieldAccessorTable getTCPSYNPackageFieldAccessorTable() {
        return TCPSYNPackageFieldAccessorTable;
    }

    /**
     * Accessor table for the SYN package, whose only name is PackageHeader.
     */
    public static GeneratedMessage.FieldAccessorTable TCPSYNPackageFieldAccessorTable;

    public static Descriptors.Descriptor getTCPPackageDescriptor() {
        return TCPPackageDescriptor;
    }

    /**
     * Bound to message type 4 by the assigner.
     */
    public static Descriptors.Descriptor TCPPackageDescriptor;

    public static GeneratedMessage.FieldAccessorTable getTCPPackageFieldAccessorTable() {
        return TCPPackageFieldAccessorTable;
    }

    /**
     * Accessor table for the flat packet, with four field names in field order.
     */
    public static GeneratedMessage.FieldAccessorTable TCPPackageFieldAccessorTable;

    public static Descriptors.FileDescriptor getProtoFileDescriptor() {
        return protoFileDescriptor;
    }

    /**
     * The root descriptor that all message and enum descriptors above are read from. The assigner
     * sets it first.
     */
    public static Descriptors.FileDescriptor protoFileDescriptor;

    /**
     * Each setter stores its argument in the static field and returns the same value, so the
     * assigner can use it in nested calls.
     */
    public static Descriptors.Descriptor setTCPPackageHeaderDescriptor(
            Descriptors.Descriptor TCPPackageHeaderDescriptor) {
        Tcpprotocol.TCPPackageHeaderDescriptor = TCPPackageHeaderDescriptor;
        return TCPPackageHeaderDescriptor;
    }

    public static Descriptors.Descriptor setTCPDataPackageDescriptor(
            Descriptors.Descriptor TCPDataPackageDescriptor) {
        Tcpprotocol.TCPDataPackageDescriptor = TCPDataPackageDescriptor;
        return TCPDataPackageDescriptor;
    }

    public static Descriptors.Descriptor setTCPACKPackageDescriptor(
            Descriptors.Descriptor TCPACKPackageDescriptor) {
        Tcpprotocol.TCPACKPackageDescriptor = TCPACKPackageDescriptor;
        return TCPACKPackageDescriptor;
    }

    public static Descriptors.Descriptor setTCPSYNPackageDescriptor(
            Descriptors.Descriptor TCPSYNPackageDescriptor) {
        Tcpprotocol.TCPSYNPackageDescriptor = TCPSYNPackageDescriptor;
        return TCPSYNPackageDescriptor;
    }

    public static Descriptors.Descriptor setTCPPackageDescriptor(
            Descriptors.Descriptor TCPPackageDescriptor) {
        Tcpprotocol.TCPPackageDescriptor = TCPPackageDescriptor;
        return TCPPackageDescriptor;
    }

    public static GeneratedMessage.FieldAccessorTable setTCPPackageHeaderFieldAccessorTable(
            GeneratedMessage.FieldAccessorTable TCPPackageHeaderFieldAccessorTable) {
        Tcpprotocol.TCPPackageHeaderFieldAccessorTable = TCPPackageHeaderFieldAccessorTable;
        return TCPPackageHeaderFieldAccessorTable;
    }

    public static GeneratedMessage.FieldAccessorTable setTCPDataPackageFieldAccessorTable(
            GeneratedMessage.FieldAccessorTable TCPDataPackageFieldAccessorTable) {
        Tcpprotocol.TCPDataPackageFieldAccessorTable = TCPDataPackageFieldAccessorTable;
        return TCPDataPackageFieldAccessorTable;
    }

    public static GeneratedMessage.FieldAccessorTable setTCPACKPackageFieldAccessorTable(
            GeneratedMessage.FieldAccessorTable TCPACKPackageFieldAccessorTable) {
        Tcpprotocol.TCPACKPackageFieldAccessorTable = TCPACKPackageFieldAccessorTable;
        return TCPACKPackageFieldAccessorTable;
    }

    public static GeneratedMessage.FieldAccessorTable setTCPSYNPackageFieldAccessorTable(
            GeneratedMessage.FieldAccessorTable TCPSYNPackageFieldAccessorTable) {
        Tcpprotocol.TCPSYNPackageFieldAccessorTable = TCPSYNPackageFieldAccessorTable;
        return TCPSYNPackageFieldAccessorTable;
    }

    public static GeneratedMessage.FieldAccessorTable setTCPPackageFieldAccessorTable(
            GeneratedMessage.FieldAccessorTable TCPPackageFieldAccessorTable) {
        Tcpprotocol.TCPPackageFieldAccessorTable = TCPPackageFieldAccessorTable;
        return TCPPackageFieldAccessorTable;
    }

    public static Descriptors.FileDescriptor setProtoFileDescriptor(
            Descriptors.FileDescriptor protoFileDescriptor) {
        // Must be set before the message-type setters run, since they read the types from this
        // descriptor.
        Tcpprotocol.protoFileDescriptor = protoFileDescriptor;
        return protoFileDescriptor;
    }

    static {
        // Serialised file descriptor, split into string chunks that the library joins before
        // parsing. It is stored as given and never edited by hand.
        String[] descriptorData = {
                "\n\021tcpprotocol.proto\022\003tcp\"\216\001\n\020TCPPackageHe"
                        + "ader\022\024\n\014version_code\030\001 \002(\t\022\025\n\npackage_id"
                        + "\030\002 \002(\022:\0010\022/\n\014package_type\030\003 \002(\0162\023.tcp.TC"
                        + "PPackageType:\004DATA\022\034\n\021package_timestamp\030"
                        + "\004 \002(\022:\0010\"R\n\016TCPDataPackage\022-\n\016package_he"
                        + "ader\030\001 \002(\0132\025.tcp.TCPPackageHeader\022\021\n\tdata"
                        + "_body\030\002 \002(\f\"N\n\rTCPACKPackage\022-\n\016package_"
                        + "header\030\001 \002(\0132\025.tcp.TCPPackageHeader\022\016\n\006sy"
                        + "n_id\030\002 \002(\004\">\n\rTCPSYNPackage\022-\n\016package_he"
                        + "ader\030\001 \002(\0132\025.tcp.TCPPackageHeader\"s\n",
                "\nTCPPackage\022.\n\014package_type\030\001 \002(\0162\023.tcp.T"
                        + "CPPackageType:\003SYN\022\022\n\npackage_id\030\002 \002(\022\022\017"
                        + "\n\007package\030\003 \002(\014\022\020\n\004port\030\004 \001(\r:\00280*,\n\016TCPP"
                        + "ackageType\022\007\n\003SYN\020\000\022\007\n\003ACK\020\001\022\010\n\004DATA\020\002B "
                        + "\n\036com.tencent.wxpay.tcp.protocol"};
        // Called once the descriptor bytes are parsed. It fills the static descriptor and
        // accessor-table fields that every message class reads.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    @Override
                    public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                        // Stored first because each following line reads its message type from
                        // this root.
                        setProtoFileDescriptor(root);
                        // Positions 0 to 4 are bound to the header, data, ACK, SYN and flat packet
                        // types in that order, so they must follow the order of message types in
                        // the serialised descriptor.
                        setTCPPackageHeaderDescriptor(getProtoFileDescriptor().getMessageTypes()
                                .get(0));
                        // The names are matched to accessor methods by prefixing get, has and set.
                        // They must follow field-number order: VersionCode maps to field 1,
                        // PackageTimestamp to field 4.
                        setTCPPackageHeaderFieldAccessorTable(new GeneratedMessage.FieldAccessorTable(
                                getTCPPackageHeaderDescriptor(), new String[] { "VersionCode",
                                        "PackageId", "PackageType", "PackageTimestamp", }));
                        setTCPDataPackageDescriptor(
                                getProtoFileDescriptor().getMessageTypes().get(1));
                        setTCPDataPackageFieldAccessorTable(new GeneratedMessage.FieldAccessorTable(
                                getTCPDataPackageDescriptor(), new String[] { "PackageHeader",
                                        "DataBody", }));
                        setTCPACKPackageDescriptor(
                                getProtoFileDescriptor().getMessageTypes().get(2));
                        setTCPACKPackageFieldAccessorTable(new GeneratedMessage.FieldAccessorTable(
                                getTCPACKPackageDescriptor(),
                                new String[] { "PackageHeader", "SynId", }));
                        setTCPSYNPackageDescriptor(
                                getProtoFileDescriptor().getMessageTypes().get(3));
                        setTCPSYNPackageFieldAccessorTable(new GeneratedMessage.FieldAccessorTable(
                                getTCPSYNPackageDescriptor(), new String[] { "PackageHeader", }));
                        setTCPPackageDescriptor(getProtoFileDescriptor().getMessageTypes().get(4));
                        setTCPPackageFieldAccessorTable(
                                new GeneratedMessage.FieldAccessorTable(getTCPPackageDescriptor(),
                                        new String[] { "PackageType", "PackageId", "Package",
                                                "Port", }));
                        // Returns no extension registry, since no extensions are declared for this
                        // file.
                        return null;
                    }
                };
        // Parses the joined chunks with an empty dependency list, builds the file descriptor, and
        // then hands it to the assigner above.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[] {}, assigner);
    }
}
