/*
 * Defines two protocol buffer message classes and the descriptor setup they depend on. The first
 * message holds a string, an unsigned 32-bit integer, two unsigned 64-bit integers and two byte
 * fields at numbers 1 to 6; the second holds three byte fields at numbers 1, 2 and 6. Each message
 * is read through its PARSER, which runs a constructor that consumes tags until end of input, and
 * is written by writeTo using a memoized size. Each Builder collects values along with per-field
 * presence bits and turns them into a message through buildPartial. The outer class's static
 * initializer builds the file descriptor from an embedded serialized form and stores each
 * message's descriptor and field accessor table, which the reflective methods of both classes then
 * read.
 */
package com.tencent.belvelio.se;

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

/**
 * Acts only as a holder for the two message classes and for the static descriptor state they
 * share; it has no instance members.
 */
public final class BelveLioSe {
  /**
   * Declares no accessors of its own, so code that holds only this interface type can reach the
   * fields only through the reflective MessageOrBuilder methods.
   */
  public interface DeviceAuthCodeOrBuilder
      extends MessageOrBuilder {
  }
  /**
   * Protobuf type {@code BelveLioSe.deviceAuthCode}
   */
  public static final class deviceAuthCode extends
      GeneratedMessage
      implements DeviceAuthCodeOrBuilder {
    public static final long serialVersionUID = 0L;
    /**
     * Holds either a String or a ByteString. The parsing constructor stores raw bytes, getSeSn
     * swaps in a String, and getSeSnBytes swaps back, so any code reading this field directly must
     * handle both types.
     */
    public Object seSn_;
    /**
     * Unsigned 32-bit on the wire but kept in a signed int, so a wire value above 2147483647 reads
     * back as a negative number.
     */
    public int signVersion_;
    /**
     * Unsigned 64-bit on the wire, kept in a signed long; values at or above 2^63 read back as
     * negative.
     */
    public long timestamp_;
    public long counter_;
    public ByteString random_;
    public ByteString sign_;
    /**
     * Each field number is combined with a wire type to form the tags matched in the parsing
     * switch, as (number << 3) | wireType.
     */
    public static final int SE_SN_FIELD_NUMBER = 1;
    public static final int SIGN_VERSION_FIELD_NUMBER = 2;
    public static final int TIMESTAMP_FIELD_NUMBER = 3;
    public static final int COUNTER_FIELD_NUMBER = 4;
    public static final int RANDOM_FIELD_NUMBER = 5;
    public static final int SIGN_FIELD_NUMBER = 6;
    /**
     * Presence bits: 0x01 seSn, 0x02 signVersion, 0x04 timestamp, 0x08 counter, 0x10 random, 0x20
     * sign. A value is serialized only when its bit is set, even if the value equals the default.
     */
    public int bitField0_;
    /**
     * Shared empty instance with no presence bits set. Builders compare against it by identity to
     * skip merging.
     */
    public static final deviceAuthCode defaultInstance;
    /**
     * parsePartialFrom hands straight to the stream constructor. The inherited parseFrom methods
     * also check isInitialized, which always passes for this message.
     */
    public static Parser<deviceAuthCode> PARSER = new AbstractParser<deviceAuthCode>() {
      public deviceAuthCode parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return new deviceAuthCode(input, extensionRegistry);
      }
    };
    @Override
    public Parser<deviceAuthCode> getParserForType() {
      return PARSER;
    }
    /**
     * -1 means not yet computed, 1 means initialized and 0 would mean not initialized. Only
     * isInitialized writes it.
     */
    public byte memoizedIsInitialized = -1;
    public int memoizedSerializedSize = -1;

    /**
     * Used by buildPartial; takes the builder's unknown fields, while buildPartial copies the
     * field values afterwards.
     */
    public deviceAuthCode(GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Leaves the fields at Java defaults, so seSn_ is null until the static block calls initFields
     * on the default instance.
     */
    public deviceAuthCode(boolean noInit) {
      this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static deviceAuthCode getDefaultInstance() {
      return defaultInstance;
    }

    @Override
    public deviceAuthCode getDefaultInstanceForType() {
      return defaultInstance;
    }

    public final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }

    /**
     * Reads one message from the stream. Fields that are absent keep their initFields defaults,
     * and a field number that appears more than once keeps its last value because each case simply
     * overwrites.
     */
    public deviceAuthCode(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Must run before the loop so that absent fields read as empty or zero instead of null.
      initFields();
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // A return value of 0 means the input is exhausted, and case 0 ends the loop.
          int tag = input.readTag();
          // The default branch comes before the numbered cases, but Java matches cases by value,
          // so the order of the cases changes nothing.
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Fields with unrecognized numbers are kept in unknownFields and written back out by
              // writeTo. A false return stops parsing, for example at an end-group tag.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 10 = (1 << 3) | 2: field 1, length-delimited. The bytes are stored raw and
            // converted to a String lazily.
            case 10: {
              bitField0_ |= 0x00000001;
              seSn_ = input.readBytes();
              break;
            }
            // Tag 16 = (2 << 3) | 0: field 2 as a varint.
            case 16: {
              bitField0_ |= 0x00000002;
              signVersion_ = input.readUInt32();
              break;
            }
            // Tag 24 = (3 << 3) | 0: field 3 as a varint, read as uint64.
            case 24: {
              bitField0_ |= 0x00000004;
              timestamp_ = input.readUInt64();
              break;
            }
            // Tag 32 = (4 << 3) | 0: field 4 as a varint.
            case 32: {
              bitField0_ |= 0x00000008;
              counter_ = input.readUInt64();
              break;
            }
            // Tag 42 = (5 << 3) | 2: field 5, length-delimited bytes.
            case 42: {
              bitField0_ |= 0x00000010;
              random_ = input.readBytes();
              break;
            }
            // Tag 50 = (6 << 3) | 2: field 6, length-delimited bytes.
            case 50: {
              bitField0_ |= 0x00000020;
              sign_ = input.readBytes();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches this partly filled message so that Builder.mergeFrom can still merge whatever
        // was read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Plain I/O failures are rewrapped, so callers see a single exception type that carries
        // the partial message.
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure, so a partial message handed to a caller still has its
        // unknown fields set.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    /**
     * Returns null if read before the outer class's static initializer has stored the descriptor.
     */
    public static final Descriptors.Descriptor
        getDescriptor() {
      return BelveLioSe.getDeviceAuthCodeDescriptor();
    }

    @Override
    public FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Binds the accessor names listed in the outer initializer to methods of this class and its
      // Builder on first use.
      return BelveLioSe.getDeviceAuthCodeFieldAccessorTable()
          .ensureFieldAccessorsInitialized(
              deviceAuthCode.class, Builder.class);
    }

    
    /**
     * Mutable counterpart of the message. Each setter sets the same presence bit layout as the
     * message, and buildPartial transfers values and bits into a new message.
     */
    public static final class Builder extends
        GeneratedMessage.Builder
       implements DeviceAuthCodeOrBuilder {

      public int bitField0_;

      public int signVersion_;

      public long timestamp_;

      public long counter_;

      /**
       * Starts as an empty String. mergeFrom may replace it with either a String or a ByteString,
       * depending on what the source message holds.
       */
      public Object seSn_ = "";

      public ByteString random_ = ByteString.EMPTY;

      public ByteString sign_ = ByteString.EMPTY;

      public static Builder newBuilderInstance() {
        return create();
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return BelveLioSe.getDeviceAuthCodeDescriptor();
      }

      @Override
      public FieldAccessorTable
          internalGetFieldAccessorTable() {
        return BelveLioSe.getDeviceAuthCodeFieldAccessorTable()
            .ensureFieldAccessorsInitialized(
                deviceAuthCode.class, Builder.class);
      }

      public Builder() {
        maybeForceBuilderInitialization();
      }

      public Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      public final void maybeForceBuilderInitialization() {
        if (deviceAuthCode.alwaysUseFieldBuilders) {
        }
      }
      public static Builder create() {
        return new Builder();
      }

      /**
       * Resets every value to its default and clears every presence bit, so a following
       * buildPartial produces a message equal in content to the default instance.
       */
      public Builder clear() {
        super.clear();
        seSn_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        signVersion_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        timestamp_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000004);
        counter_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000008);
        random_ = ByteString.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000010);
        sign_ = ByteString.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000020);
        return this;
      }

      /**
       * Takes a snapshot through buildPartial and merges it into a fresh builder. Only fields
       * marked present are carried over, and values that were never set are defaults anyway.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public deviceAuthCode getDefaultInstanceForType() {
        return deviceAuthCode.getDefaultInstance();
      }

      /**
       * The exception path is never taken here, because isInitialized always returns true.
       */
      public deviceAuthCode build() {
        deviceAuthCode result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies every value but sets only the presence bits that were on in the builder. For
       * example, a builder with bitField0_ 0x05 yields a message where seSn and timestamp are
       * present and the other four are not serialized.
       */
      public deviceAuthCode buildPartial() {
        deviceAuthCode result = new deviceAuthCode(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.seSn_ = seSn_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.signVersion_ = signVersion_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.timestamp_ = timestamp_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.counter_ = counter_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.random_ = random_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.sign_ = sign_;
        result.bitField0_ = to_bitField0_;
        // Tells the base builder that a message has been produced from its state.
        onBuilt();
        return result;
      }

      /**
       * Takes the typed merge for this message class; any other Message goes through the base
       * class's reflective merge.
       */
      public Builder mergeFrom(Message other) {
        if (other instanceof deviceAuthCode) {
          return mergeFrom((deviceAuthCode)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(deviceAuthCode other) {
        // An identity check: the default instance has no fields present, so merging it would
        // change nothing.
        if (other == deviceAuthCode.getDefaultInstance()) return this;
        if (other.hasSeSn()) {
          bitField0_ |= 0x00000001;
          // Assigns the source's raw object directly, so the builder keeps whichever form, String
          // or ByteString, the source held at that moment.
          seSn_ = other.seSn_;
          onChanged();
        }
        if (other.hasSignVersion()) {
          setSignVersion(other.getSignVersion());
        }
        if (other.hasTimestamp()) {
          setTimestamp(other.getTimestamp());
        }
        if (other.hasCounter()) {
          setCounter(other.getCounter());
        }
        if (other.hasRandom()) {
          setRandom(other.getRandom());
        }
        if (other.hasSign()) {
          setSign(other.getSign());
        }
        // Unknown fields from the source are merged in too, so they survive a toBuilder and build
        // round trip.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Always true because the message declares no required fields.
       */
      public final boolean isInitialized() {
        return true;
      }

      /**
       * Parses a whole message from the stream and then merges it, so fields present in the stream
       * override earlier builder values, while absent ones leave those values alone.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        deviceAuthCode parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // Recovers the partly read message so the finally block can merge it before the
          // exception reaches the caller.
          parsedMessage = (deviceAuthCode) e.getUnfinishedMessage();
          throw e;
        } finally {
          // Merges on both the success path and the failure path; on failure the builder keeps
          // every field read before the error.
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      /**
       * Marking the bit makes the value serialize even when it is 0.
       */
      public Builder setSignVersion(int value) {
        bitField0_ |= 0x00000002;
        signVersion_ = value;
        onChanged();
        return this;
      }

      public Builder setTimestamp(long value) {
        bitField0_ |= 0x00000004;
        timestamp_ = value;
        onChanged();
        return this;
      }

      public Builder setCounter(long value) {
        bitField0_ |= 0x00000008;
        counter_ = value;
        onChanged();
        return this;
      }

      /**
       * Null is rejected before any state changes, so a failed call leaves both the value and its
       * presence bit unchanged.
       */
      public Builder setRandom(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000010;
        random_ = value;
        onChanged();
        return this;
      }

      public Builder setSign(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000020;
        sign_ = value;
        onChanged();
        return this;
      }
    }
    static {
      // Built once at class load through the noInit constructor. initFields then sets empty
      // defaults, and bitField0_ stays 0.
      defaultInstance = new deviceAuthCode(true);
      defaultInstance.initFields();
    }

    /**
     * Puts every field at its proto default. Presence bits are not touched, so this does not mark
     * anything as present.
     */
    private void initFields() {
      seSn_ = "";
      signVersion_ = 0;
      timestamp_ = 0L;
      counter_ = 0L;
      random_ = ByteString.EMPTY;
      sign_ = ByteString.EMPTY;
    }

    public static Builder newBuilder() { return Builder.newBuilderInstance(); }
    public Builder newBuilderForType() { return newBuilder(); }

    /**
     * Seeds a new builder with the prototype's present fields and its unknown fields.
     */
    public static Builder newBuilder(deviceAuthCode prototype) {
      return newBuilder().mergeFrom(prototype);
    }

    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Used when this message sits inside a parent builder, so changes in the new builder are
     * reported to that parent.
     */
    @Override
    public Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    
    public boolean hasSeSn() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    /**
     * Decodes the bytes as UTF-8 and replaces the stored bytes with the String only when they are
     * valid UTF-8. Invalid bytes therefore stay intact for getSeSnBytes and writeTo, while each
     * call here decodes them again.
     */
    public String getSeSn() {
      Object ref = seSn_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          seSn_ = s;
        }
        return s;
      }
    }

    /**
     * Encodes the String as UTF-8 and caches the ByteString, so a later getSeSn will decode it
     * again.
     */
    public ByteString getSeSnBytes() {
      Object ref = seSn_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        seSn_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public boolean hasSignVersion() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    public int getSignVersion() {
      return signVersion_;
    }

    public boolean hasTimestamp() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    public long getTimestamp() {
      return timestamp_;
    }

    public boolean hasCounter() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }

    public long getCounter() {
      return counter_;
    }

    public boolean hasRandom() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }

    public ByteString getRandom() {
      return random_;
    }

    public boolean hasSign() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }

    public ByteString getSign() {
      return sign_;
    }

    /**
     * There are no required fields, so the first call stores 1 and every call returns true.
     */
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) {
        return isInitialized == 1;
      }

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes present fields in field-number order and then the unknown fields. seSn always goes
     * out as bytes through getSeSnBytes.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Fills the memoized size before any bytes are written; the return value is not used here.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getSeSnBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeUInt32(2, signVersion_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeUInt64(3, timestamp_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeUInt64(4, counter_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBytes(5, random_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeBytes(6, sign_);
      }
      getUnknownFields().writeTo(output);
    }

    /**
     * Computes the size once and caches it. For example, a present signVersion of 1 adds 2 bytes
     * (1 tag, 1 varint), a timestamp of 300 adds 3 bytes (1 tag, 2 varint), and a 2-byte seSn adds
     * 4 bytes (tag, length, data).
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeBytesSize(1, getSeSnBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeUInt32Size(2, signVersion_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeUInt64Size(3, timestamp_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeUInt64Size(4, counter_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
          .computeBytesSize(5, random_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream
          .computeBytesSize(6, sign_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Java serialization writes the replacement form supplied by the base class, not this object's
     * fields.
     */
    @Override
    public Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Each parseFrom overload rejects malformed input with InvalidProtocolBufferException.
     */
    public static deviceAuthCode parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static deviceAuthCode parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static deviceAuthCode parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static deviceAuthCode parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static deviceAuthCode parseFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input);
    }
    public static deviceAuthCode parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then exactly that many bytes. If the stream is
     * already at end, the result is null.
     */
    public static deviceAuthCode parseDelimitedFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static deviceAuthCode parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    /**
     * The CodedInputStream overloads declare IOException, because the stream itself can fail while
     * reading.
     */
    public static deviceAuthCode parseFrom(
        CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static deviceAuthCode parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
  }

  public interface ILinkAuthCodeOrBuilder
      extends MessageOrBuilder {
  }
  /**
   * Protobuf type {@code BelveLioSe.iLinkAuthCode}
   */
  public static final class iLinkAuthCode extends
      GeneratedMessage
      implements ILinkAuthCodeOrBuilder {
    public static final long serialVersionUID = 0L;
    /**
     * All three fields are raw bytes, including timestamp, which is a number in the other message.
     * No UTF-8 conversion happens anywhere in this class.
     */
    public ByteString seSn_;
    public ByteString timestamp_;
    public ByteString sign_;
    /**
     * The field numbers jump from 2 to 6, so tags 10, 18 and 50 are the only ones matched by the
     * parsing switch.
     */
    public static final int SE_SN_FIELD_NUMBER = 1;
    public static final int TIMESTAMP_FIELD_NUMBER = 2;
    public static final int SIGN_FIELD_NUMBER = 6;
    /**
     * Presence bits: 0x01 seSn, 0x02 timestamp, 0x04 sign.
     */
    public int bitField0_;
    public static final iLinkAuthCode defaultInstance;
    public static Parser<iLinkAuthCode> PARSER = new AbstractParser<iLinkAuthCode>() {
      public iLinkAuthCode parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return new iLinkAuthCode(input, extensionRegistry);
      }
    };
    @Override
    public Parser<iLinkAuthCode> getParserForType() {
      return PARSER;
    }
    public byte memoizedIsInitialized = -1;
    public int memoizedSerializedSize = -1;

    public iLinkAuthCode(GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }

    public iLinkAuthCode(boolean noInit) {
      this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static iLinkAuthCode getDefaultInstance() {
      return defaultInstance;
    }

    @Override
    public iLinkAuthCode getDefaultInstanceForType() {
      return defaultInstance;
    }

    public final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }

    /**
     * Same loop as the other message. Values are initFields defaults until their tag is read, a
     * repeated tag keeps its last value, and unrecognized tags go into unknownFields.
     */
    public iLinkAuthCode(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 10: {
              bitField0_ |= 0x00000001;
              seSn_ = input.readBytes();
              break;
            }
            // Tag 18 = (2 << 3) | 2: field 2, length-delimited.
            case 18: {
              bitField0_ |= 0x00000002;
              timestamp_ = input.readBytes();
              break;
            }
            // Tag 50 = (6 << 3) | 2: field 6, length-delimited.
            case 50: {
              bitField0_ |= 0x00000004;
              sign_ = input.readBytes();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return BelveLioSe.getILinkAuthCodeDescriptor();
    }

    @Override
    public FieldAccessorTable
        internalGetFieldAccessorTable() {
      return BelveLioSe.getILinkAuthCodeFieldAccessorTable()
          .ensureFieldAccessorsInitialized(
              iLinkAuthCode.class, Builder.class);
    }

    
    /**
     * Builder for this message. All three setters reject null and set their presence bit;
     * buildPartial hands values and bits to the new message.
     */
    public static final class Builder extends
        GeneratedMessage.Builder
       implements ILinkAuthCodeOrBuilder {

      public int bitField0_;

      public ByteString seSn_ = ByteString.EMPTY;

      public ByteString timestamp_ = ByteString.EMPTY;

      public ByteString sign_ = ByteString.EMPTY;

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return BelveLioSe.getILinkAuthCodeDescriptor();
      }

      @Override
      public FieldAccessorTable
          internalGetFieldAccessorTable() {
        return BelveLioSe.getILinkAuthCodeFieldAccessorTable()
            .ensureFieldAccessorsInitialized(
                iLinkAuthCode.class, Builder.class);
      }

      public Builder() {
        maybeForceBuilderInitialization();
      }

      public Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      public final void maybeForceBuilderInitialization() {
        if (iLinkAuthCode.alwaysUseFieldBuilders) {
        }
      }
      public static Builder create() {
        return new Builder();
      }

      /**
       * Puts all three fields back to empty bytes and clears their presence bits.
       */
      public Builder clear() {
        super.clear();
        seSn_ = ByteString.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000001);
        timestamp_ = ByteString.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000002);
        sign_ = ByteString.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public iLinkAuthCode getDefaultInstanceForType() {
        return iLinkAuthCode.getDefaultInstance();
      }

      public iLinkAuthCode build() {
        iLinkAuthCode result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies all three values and sets only the presence bits that were on in the builder. For
       * example, bitField0_ 0x04 yields a message with only sign present.
       */
      public iLinkAuthCode buildPartial() {
        iLinkAuthCode result = new iLinkAuthCode(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.seSn_ = seSn_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.timestamp_ = timestamp_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.sign_ = sign_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(Message other) {
        if (other instanceof iLinkAuthCode) {
          return mergeFrom((iLinkAuthCode)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Goes through the public setters, which also set the presence bits and call onChanged. Only
       * fields present in the source are copied.
       */
      public Builder mergeFrom(iLinkAuthCode other) {
        if (other == iLinkAuthCode.getDefaultInstance()) return this;
        if (other.hasSeSn()) {
          setSeSn(other.getSeSn());
        }
        if (other.hasTimestamp()) {
          setTimestamp(other.getTimestamp());
        }
        if (other.hasSign()) {
          setSign(other.getSign());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        iLinkAuthCode parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (iLinkAuthCode) e.getUnfinishedMessage();
          throw e;
        } finally {
          // Merges the partly read message even when parsing failed, before the exception
          // propagates.
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      public Builder setSeSn(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        seSn_ = value;
        onChanged();
        return this;
      }

      public Builder setTimestamp(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        timestamp_ = value;
        onChanged();
        return this;
      }

      public Builder setSign(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000004;
        sign_ = value;
        onChanged();
        return this;
      }
    }
    static {
      // The default instance has empty byte fields and no presence bits set.
      defaultInstance = new iLinkAuthCode(true);
      defaultInstance.initFields();
    }

    private void initFields() {
      seSn_ = ByteString.EMPTY;
      timestamp_ = ByteString.EMPTY;
      sign_ = ByteString.EMPTY;
    }

    /**
     * Unlike the first message, this builds through create directly; the result is the same new
     * empty Builder.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }

    public static Builder newBuilder(iLinkAuthCode prototype) {
      return newBuilder().mergeFrom(prototype);
    }

    public Builder toBuilder() { return newBuilder(this); }

    @Override
    public Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    
    public boolean hasSeSn() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    /**
     * Returns the stored bytes as they are; an empty ByteString when the field is absent.
     */
    public ByteString getSeSn() {
      return seSn_;
    }

    public boolean hasTimestamp() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    public ByteString getTimestamp() {
      return timestamp_;
    }

    public boolean hasSign() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    public ByteString getSign() {
      return sign_;
    }

    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) {
        return isInitialized == 1;
      }

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes present fields in the order 1, 2, 6 and then appends the unknown fields.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, seSn_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, timestamp_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(6, sign_);
      }
      getUnknownFields().writeTo(output);
    }

    /**
     * Cached after the first call. For example, a 64-byte sign adds 1 tag byte, 1 length byte and
     * 64 data bytes, 66 in total.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeBytesSize(1, seSn_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeBytesSize(2, timestamp_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeBytesSize(6, sign_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    @Override
    public Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static iLinkAuthCode parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static iLinkAuthCode parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static iLinkAuthCode parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static iLinkAuthCode parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static iLinkAuthCode parseFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input);
    }
    public static iLinkAuthCode parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a length prefix before the body, matching the other message's delimited form.
     */
    public static iLinkAuthCode parseDelimitedFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static iLinkAuthCode parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static iLinkAuthCode parseFrom(
        CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static iLinkAuthCode parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
  }

  /**
   * Shared descriptor state. The assigner fills it during the static block below, and the getters
   * return null until then.
   */
  public static com.google.protobuf.Descriptors.Descriptor
    iLinkAuthCodeDescriptor;
  public static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      iLinkAuthCodeFieldAccessorTable;
  public static com.google.protobuf.Descriptors.Descriptor
    deviceAuthCodeDescriptor;
  public static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      deviceAuthCodeFieldAccessorTable;
  public static Descriptors.FileDescriptor
      fileDescriptor;
  static {
    // Serialized form of the file descriptor, split into string pieces that are concatenated into
    // one element. It is handed to the protobuf library as is.
    String[] descriptorData = {
      "\n\020BelvelioSe.proto\022\nBelveLioSe\"?\n\riLink" +
      "AuthCode\022\r\n\005se_sn\030\001 \001(\014\022\021\n\ttimestamp\030\002 " +
      "\001(\014\022\014\n\004sign\030\006 \001(\014\"w\n\016deviceAuthCode\022\r\n\005" +
      "se_sn\030\001 \001(\t\022\024\n\014sign_version\030\002 \001(\r\022\021\n\tti" +
      "mestamp\030\003 \001(\004\022\017\n\007counter\030\004 \001(\004\022\016\n\006rando" +
      "m\030\005 \001(\014\022\014\n\004sign\030\006 \001(\014B&\n\030com.tencent.wx" +
      "payface.seB\nBelveLioSe"
    };
    // The library calls this back once the descriptor data has been parsed. The message classes'
    // descriptor and accessor getters depend on the values it stores.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          @Override
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            setFileDescriptor(root);
            // Message types are taken by position in the descriptor: index 0 becomes this message
            // and index 1 becomes the other one.
            setILinkAuthCodeDescriptor(getFileDescriptor().getMessageTypes().get(0));
            // The accessor names must follow the descriptor's field order, because each name is
            // resolved to get, set and has methods on the message and Builder classes.
            setILinkAuthCodeFieldAccessorTable(new GeneratedMessage.FieldAccessorTable(
              getILinkAuthCodeDescriptor(),
              new String[] { "SeSn", "Timestamp", "Sign", }));
            setDeviceAuthCodeDescriptor(getFileDescriptor().getMessageTypes().get(1));
            setDeviceAuthCodeFieldAccessorTable(new GeneratedMessage.FieldAccessorTable(
              getDeviceAuthCodeDescriptor(),
              new String[] { "SeSn", "SignVersion", "Timestamp", "Counter", "Random", "Sign", }));
            // Returning null means there are no extensions to register.
            return null;
          }
        };
    // Builds the descriptor with no dependency files and then runs the assigner.
    com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        }, assigner);
  }

  /**
   * Read by both message classes' getDescriptor and getDescriptorForType; the value is null until
   * the static block has run.
   */
  public static com.google.protobuf.Descriptors.Descriptor
      getILinkAuthCodeDescriptor() {
    return iLinkAuthCodeDescriptor;
  }
  public static com.google.protobuf.GeneratedMessage.FieldAccessorTable
      getILinkAuthCodeFieldAccessorTable() {
    return iLinkAuthCodeFieldAccessorTable;
  }

  public static com.google.protobuf.Descriptors.Descriptor
      getDeviceAuthCodeDescriptor() {
    return deviceAuthCodeDescriptor;
  }
  public static com.google.protobuf.GeneratedMessage.FieldAccessorTable
      getDeviceAuthCodeFieldAccessorTable() {
    return deviceAuthCodeFieldAccessorTable;
  }

  public static com.google.protobuf.Descriptors.FileDescriptor
      getFileDescriptor() {
    return fileDescriptor;
  }

  /**
   * Returns the value it assigned, so the assigner can chain on it.
   */
  public static com.google.protobuf.Descriptors.Descriptor setILinkAuthCodeDescriptor(com.google.protobuf.Descriptors.Descriptor descriptor) {
    return iLinkAuthCodeDescriptor = descriptor;
  }

  public static com.google.protobuf.Descriptors.Descriptor setDeviceAuthCodeDescriptor(com.google.protobuf.Descriptors.Descriptor descriptor) {
    return deviceAuthCodeDescriptor = descriptor;
  }

  public static com.google.protobuf.GeneratedMessage.FieldAccessorTable setILinkAuthCodeFieldAccessorTable(com.google.protobuf.GeneratedMessage.FieldAccessorTable table) {
    return iLinkAuthCodeFieldAccessorTable = table;
  }

  public static com.google.protobuf.GeneratedMessage.FieldAccessorTable setDeviceAuthCodeFieldAccessorTable(com.google.protobuf.GeneratedMessage.FieldAccessorTable table) {
    return deviceAuthCodeFieldAccessorTable = table;
  }

  public static com.google.protobuf.Descriptors.FileDescriptor setFileDescriptor(com.google.protobuf.Descriptors.FileDescriptor descriptor) {
    return fileDescriptor = descriptor;
  }
}
