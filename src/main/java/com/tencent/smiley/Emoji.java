/*
 * Defines three protocol buffer message types for a compact emoji data file. EmojiItem holds seven
 * uint32 values, of which startPos and size are required. EmojiRange holds a required min and max.
 * EmojiCompactFileHeader holds a required uint64 version plus ordered lists of ranges and items.
 * Each type is read by a stream constructor behind its static PARSER, written by writeTo after
 * getSerializedSize has cached the byte count, and assembled through a nested Builder whose
 * buildPartial copies values and presence bits into a new instance. The outer class's static block
 * builds the descriptors and accessor tables that the reflective API of every message reads.
 */
package com.tencent.smiley;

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

/**
 * Holder for the three message classes, their marker interfaces, and the static descriptor state
 * that all three read through getDescriptor and internalGetFieldAccessorTable.
 */
public final class Emoji {

  /**
   * Message with seven uint32 fields numbered 1 to 7; only startPos (6) and size (7) are required,
   * and they are all that isInitialized checks. Each uint32 lives in a Java int, so a wire value
   * above 2147483647 reads back negative: 4294967295 arrives as -1.
   */
  public static final class EmojiItem extends GeneratedMessage
      implements EmojiItemOrBuilder {
    // Use EmojiItem.newBuilder() to construct.

    public static Parser<EmojiItem> PARSER = new AbstractParser<EmojiItem>() {
      public EmojiItem parsePartialFrom(CodedInputStream input,
                                        ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new EmojiItem(input, extensionRegistry);
      }
    };
    /**
     * Fields read from the wire that this type does not recognize, kept so writeTo can emit them
     * again after the known ones.
     */
    public final UnknownFieldSet unknownFields;
    public static final long serialVersionUID = 0L;
    /**
     * Used by Builder.buildPartial, which assigns the values and presence bits after this returns;
     * only the unknown fields are taken here.
     */
    public EmojiItem(GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Only for the default instance: values keep Java's zero defaults and the unknown-field set is
     * the library's empty one; initFields runs later in the static block.
     */
    public EmojiItem(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

    /**
     * Reads tag/value pairs until readTag returns 0 at end of input or parseUnknownField reports
     * an end-group tag. A tag is the field number times eight plus the wire type, so 8 is field 1
     * as a varint and 56 is field 7 (7*8+0). If a field appears twice, the later value overwrites
     * the earlier one while its bit stays set.
     */
    public EmojiItem(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Zeroes the values before reading, so any field absent from the input keeps 0 with its
      // presence bit clear.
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
            case 8: {
              bitField0_ |= 0x00000001;
              codePoint1_ = input.readUInt32();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              codePoint2_ = input.readUInt32();
              break;
            }
            // Field 3, tag 3*8+0 = 24.
            case 24: {
              bitField0_ |= 0x00000004;
              softbankVal_ = input.readUInt32();
              break;
            }
            case 32: {
              bitField0_ |= 0x00000008;
              nameIdx_ = input.readUInt32();
              break;
            }
            case 40: {
              bitField0_ |= 0x00000010;
              smileyIdx_ = input.readUInt32();
              break;
            }
            case 48: {
              bitField0_ |= 0x00000020;
              startPos_ = input.readUInt32();
              break;
            }
            case 56: {
              bitField0_ |= 0x00000040;
              size_ = input.readUInt32();
              break;
            }
            // Any other tag lands here, including a known field number sent with another wire
            // type, such as 10 (field 1, length-delimited), which is kept as an unknown field
            // rather than assigned.
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partly filled object so Builder.mergeFrom(CodedInputStream) can still merge
        // the fields read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Other I/O failures are rewrapped so callers only ever see
        // InvalidProtocolBufferException, again carrying the partial message.
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure, so the final unknownFields field is assigned on every
        // path out of the constructor.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }

    /**
     * Shared instance with no presence bits set; because startPos and size are absent, its
     * isInitialized returns false.
     */
    public static EmojiItem getDefaultInstance() {
      return defaultInstance;
    }

    @Override
    public EmojiItem getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * The first read triggers Emoji's static initializer, which fills emojiItemDescriptor.
     */
    public static final Descriptors.Descriptor getDescriptor() {
      return Emoji.emojiItemDescriptor;
    }

    /**
     * The table is built in the static block with field names only; the first call here binds
     * those names to this class's and Builder's accessor methods by reflection, and later calls
     * reuse that binding.
     */
    @Override
    public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
      return Emoji.emojiItemFieldAccessorTable.ensureFieldAccessorsInitialized(
          EmojiItem.class, Builder.class);
    }

    @Override
    public Parser<EmojiItem> getParserForType() {
      return PARSER;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
      return unknownFields;
    }

    public static Builder newBuilder() {
      return Builder.create();
    }

    /**
     * Every parseFrom overload goes through PARSER and rejects input that lacks startPos or size
     * by throwing InvalidProtocolBufferException.
     */
    public static EmojiItem parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static EmojiItem parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static EmojiItem parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static EmojiItem parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static EmojiItem parseFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input);
    }

    public static EmojiItem parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix, then exactly that many bytes as one message; returns null when
     * the stream is already at its end, so a loop over concatenated items can stop on null.
     */
    public static EmojiItem parseDelimitedFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return PARSER.parseDelimitedFrom(input);
    }

    public static EmojiItem parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static EmojiItem parseFrom(CodedInputStream input)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input);
    }

    public static EmojiItem parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Copies only the fields the prototype has set, plus its unknown fields, into a fresh builder.
     */
    public static Builder newBuilder(EmojiItem prototype) {
      return Builder.create().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
      return newBuilder(this);
    }

    @Override
    public Builder newBuilderForType() {
      return newBuilder();
    }

    @Override
    public Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
      return new Builder(parent);
    }

    // optional uint32 codePoint1 = 1;
    public static final int CODEPOINT1_FIELD_NUMBER = 1;
    /**
     * Each value field pairs with one bit of bitField0_: field n uses bit 1 << (n-1), so
     * codePoint1 (1) is 0x1, startPos (6) is 0x20 and size (7) is 0x40. A value whose bit is clear
     * holds 0 unless it was copied from a builder.
     */
    public int codePoint1_;
    // optional uint32 codePoint2 = 2;
    public static final int CODEPOINT2_FIELD_NUMBER = 2;
    public int codePoint2_;
    // optional uint32 softbankVal = 3;
    public static final int SOFTBANKVAL_FIELD_NUMBER = 3;
    public int softbankVal_;
    // optional uint32 nameIdx = 4;
    public static final int NAMEIDX_FIELD_NUMBER = 4;
    public int nameIdx_;
    // optional uint32 smileyIdx = 5;
    public static final int SMILEYIDX_FIELD_NUMBER = 5;
    public int smileyIdx_;
    // required uint32 startPos = 6;
    public static final int STARTPOS_FIELD_NUMBER = 6;
    public int startPos_;
    // required uint32 size = 7;
    public static final int SIZE_FIELD_NUMBER = 7;
    public int size_;
    /**
     * Zeroes every value but leaves bitField0_ alone, so nothing becomes present.
     */
    private void initFields() {
      codePoint1_ = 0;
      codePoint2_ = 0;
      softbankVal_ = 0;
      nameIdx_ = 0;
      smileyIdx_ = 0;
      startPos_ = 0;
      size_ = 0;
    }
    /**
     * Cache for isInitialized: -1 means not yet computed, 0 false, 1 true. Once set it is never
     * recomputed, so it reflects the fields as they were at the first call.
     */
    public byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      // Only the two required fields decide the answer; optional fields may be missing.
      if (!hasStartPos()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasSize()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes the set fields in ascending field-number order, then the unknown fields, so a parsed
     * item re-encodes its known fields in that order even if the input had them shuffled.
     */
    public void writeTo(CodedOutputStream output)
        throws IOException {
      // Fills memoizedSerializedSize before any bytes go out.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // writeUInt32 encodes the int as unsigned, so a negative value takes five varint bytes.
        output.writeUInt32(1, codePoint1_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeUInt32(2, codePoint2_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeUInt32(3, softbankVal_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeUInt32(4, nameIdx_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeUInt32(5, smileyIdx_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeUInt32(6, startPos_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeUInt32(7, size_);
      }
      getUnknownFields().writeTo(output);
    }

    /**
     * Byte-count cache, -1 until the first call; like the initialization cache, it is not reset
     * when the public fields change afterwards.
     */
    public int memoizedSerializedSize = -1;
    /**
     * Sums one tag byte plus the varint length for each set field. For example, startPos = 300 and
     * size = 5 give (1 + 2) + (1 + 1) = 5 bytes: 300 needs two varint bytes, and every tag for
     * fields 1 to 15 fits in one.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream.computeUInt32Size(1, codePoint1_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream.computeUInt32Size(2, codePoint2_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream.computeUInt32Size(3, softbankVal_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream.computeUInt32Size(4, nameIdx_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream.computeUInt32Size(5, smileyIdx_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream.computeUInt32Size(6, startPos_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += CodedOutputStream.computeUInt32Size(7, size_);
      }
      // Unknown fields are counted too, matching what writeTo emits.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Delegates to the library so that Java serialization stores a replacement object built from
     * the message's encoded bytes instead of these fields.
     */
    @Override
    public Object writeReplace()
        throws ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Mutable staging area using the same bit layout as the message; build and buildPartial create
     * a new EmojiItem each time, and the builder stays usable afterwards.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> implements EmojiItemOrBuilder {

      /**
       * Presence bits for the builder's values, set by the setters and cleared by clear.
       */
      public int bitField0_;
      // optional uint32 codePoint1 = 1;
      public int codePoint1_ ;
      // optional uint32 codePoint2 = 2;
      public int codePoint2_ ;
      // optional uint32 softbankVal = 3;
      public int softbankVal_ ;
      // optional uint32 nameIdx = 4;
      public int nameIdx_ ;
      // optional uint32 smileyIdx = 5;
      public int smileyIdx_ ;
      // required uint32 startPos = 6;
      public int startPos_ ;
      // required uint32 size = 7;
      public int size_ ;

      public Builder() {
        maybeForceBuilderInitialization();
      }

      public Builder(GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }

      public static Builder create() {
        return new Builder();
      }

      /**
       * There are no message-valued fields to prepare, so the branch is empty even when the
       * library flag is on.
       */
      public final void maybeForceBuilderInitialization() {
        if (GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }

      @Override
      public Descriptors.Descriptor getDescriptorForType() {
        return Emoji.emojiItemDescriptor;
      }

      @Override
      public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return Emoji.emojiItemFieldAccessorTable.ensureFieldAccessorsInitialized(
            EmojiItem.class, Builder.class);
      }

      /**
       * Same two required-bit checks as the message, without caching, because the builder's state
       * keeps changing.
       */
      @Override
      public final boolean isInitialized() {
        if (!hasStartPos()) {
          return false;
        }
        if (!hasSize()) {
          return false;
        }
        return true;
      }

      /**
       * Throws UninitializedMessageException when startPos or size is unset instead of returning
       * an incomplete item; buildPartial skips the check.
       */
      @Override
      public EmojiItem build() {
        EmojiItem result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies every value whether set or not, but carries over only the presence bits that are
       * set. An unset field therefore arrives holding the builder's stored value with its bit
       * clear.
       */
      public EmojiItem buildPartial() {
        EmojiItem result = new EmojiItem(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.codePoint1_ = codePoint1_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.codePoint2_ = codePoint2_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.softbankVal_ = softbankVal_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.nameIdx_ = nameIdx_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.smileyIdx_ = smileyIdx_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.startPos_ = startPos_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.size_ = size_;
        // The result's bits are assigned in one step after all values, so its has-methods describe
        // exactly the builder's set fields at this moment.
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      /**
       * super.clear drops the unknown fields; each value then goes back to 0 and loses its bit,
       * leaving the builder as empty as a new one.
       */
      public Builder clear() {
        super.clear();
        codePoint1_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        codePoint2_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        softbankVal_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        nameIdx_ = 0;
        bitField0_ = (bitField0_ & ~0x00000008);
        smileyIdx_ = 0;
        bitField0_ = (bitField0_ & ~0x00000010);
        startPos_ = 0;
        bitField0_ = (bitField0_ & ~0x00000020);
        size_ = 0;
        bitField0_ = (bitField0_ & ~0x00000040);
        return this;
      }

      /**
       * Round-trips through buildPartial, so the copy keeps presence bits and unknown fields even
       * when required fields are still missing.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public EmojiItem getDefaultInstanceForType() {
        return EmojiItem.getDefaultInstance();
      }

      /**
       * An EmojiItem takes the typed path below; any other message is merged by the library
       * through descriptors.
       */
      public Builder mergeFrom(Message other) {
        if (other instanceof EmojiItem) {
          return mergeFrom((EmojiItem)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Overwrites only the fields that other has set, so merging {startPos=4} into {startPos=1,
       * size=2} yields {startPos=4, size=2}.
       */
      public Builder mergeFrom(EmojiItem other) {
        // Identity check against the shared default instance, which has nothing set, so merging it
        // changes nothing.
        if (other == EmojiItem.getDefaultInstance()) return this;
        if (other.hasCodePoint1()) {
          setCodePoint1(other.getCodePoint1());
        }
        if (other.hasCodePoint2()) {
          setCodePoint2(other.getCodePoint2());
        }
        if (other.hasSoftbankVal()) {
          setSoftbankVal(other.getSoftbankVal());
        }
        if (other.hasNameIdx()) {
          setNameIdx(other.getNameIdx());
        }
        if (other.hasSmileyIdx()) {
          setSmileyIdx(other.getSmileyIdx());
        }
        if (other.hasStartPos()) {
          setStartPos(other.getStartPos());
        }
        if (other.hasSize()) {
          setSize(other.getSize());
        }
        // Other's unknown fields are combined with the builder's own rather than replacing them.
        mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Parses a complete message from the stream and merges it in.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        EmojiItem parsedMessage = null;
        try {
          parsedMessage = EmojiItem.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // On a parse error, the unfinished message carried by the exception is merged in the
          // finally block before the error is rethrown, so the builder keeps every field read
          // before the failure.
          parsedMessage = (EmojiItem) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      // optional uint32 codePoint1 = 1;
      public Builder setCodePoint1(int value) {
        bitField0_ |= 0x00000001;
        codePoint1_ = value;
        onChanged();
        return this;
      }

      // optional uint32 codePoint2 = 2;
      public Builder setCodePoint2(int value) {
        bitField0_ |= 0x00000002;
        codePoint2_ = value;
        onChanged();
        return this;
      }

      // optional uint32 softbankVal = 3;
      public Builder setSoftbankVal(int value) {
        bitField0_ |= 0x00000004;
        softbankVal_ = value;
        onChanged();
        return this;
      }

      // optional uint32 nameIdx = 4;
      public Builder setNameIdx(int value) {
        bitField0_ |= 0x00000008;
        nameIdx_ = value;
        onChanged();
        return this;
      }

      // optional uint32 smileyIdx = 5;
      public Builder setSmileyIdx(int value) {
        bitField0_ |= 0x00000010;
        smileyIdx_ = value;
        onChanged();
        return this;
      }

      // required uint32 startPos = 6;
      public boolean hasStartPos() {
        // Bit 0x20 is field 6; isInitialized above relies on it.
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      public Builder setStartPos(int value) {
        bitField0_ |= 0x00000020;
        startPos_ = value;
        onChanged();
        return this;
      }

      // required uint32 size = 7;
      public boolean hasSize() {
        // Bit 0x40 is field 7.
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      public Builder setSize(int value) {
        bitField0_ |= 0x00000040;
        size_ = value;
        onChanged();
        return this;
      }

      //@@protoc_insertion_point(builder_scope:com.tencent.smiley.EmojiItem)
    }

    /**
     * Presence tests read the bits restored by the parser or copied by buildPartial; getters
     * return the stored value whether or not the bit is set.
     */
    public boolean hasCodePoint1() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public int getCodePoint1() {
      return codePoint1_;
    }

    public boolean hasCodePoint2() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public int getCodePoint2() {
      return codePoint2_;
    }

    public boolean hasSoftbankVal() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public int getSoftbankVal() {
      return softbankVal_;
    }

    public boolean hasNameIdx() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public int getNameIdx() {
      return nameIdx_;
    }

    public boolean hasSmileyIdx() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public int getSmileyIdx() {
      return smileyIdx_;
    }

    public boolean hasStartPos() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    public int getStartPos() {
      return startPos_;
    }

    public boolean hasSize() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    public int getSize() {
      return size_;
    }

    /**
     * Created with the noInit constructor. The static block below must come after this initializer
     * because Java runs static initializers in textual order; otherwise initFields would be called
     * on null.
     */
    public static final EmojiItem defaultInstance = new EmojiItem(true);
    static {
      defaultInstance.initFields();
    }
    /**
     * Presence bits for the seven fields, 0x1 for field 1 up to 0x40 for field 7.
     */
    public int bitField0_;
  }

  /**
   * Common type of EmojiItem and its Builder, used by the library's repeated-field builder; it
   * declares no methods of its own.
   */
  public interface EmojiItemOrBuilder
      extends MessageOrBuilder {
  }

  /**
   * Message with two required uint32 fields, min (1) and max (2). Nothing in this class relates
   * the two values to each other.
   */
  public static final class EmojiRange extends GeneratedMessage
      implements EmojiRangeOrBuilder {

    /**
     * parsePartialFrom skips the required check, so a range missing max can be produced here and
     * is caught later by isInitialized.
     */
    public static Parser<EmojiRange> PARSER = new AbstractParser<EmojiRange>() {
      public EmojiRange parsePartialFrom(CodedInputStream input,
                                         ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new EmojiRange(input, extensionRegistry);
      }
    };
    public final UnknownFieldSet unknownFields;
    public static final long serialVersionUID = 0L;
    public EmojiRange(GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    public EmojiRange(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

    /**
     * Same loop as EmojiItem's, with tag 8 for min and 16 for max. For example, the bytes 08 05 10
     * 09 give min 5 and max 9 with both bits set.
     */
    public EmojiRange(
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
            case 8: {
              bitField0_ |= 0x00000001;
              min_ = input.readUInt32();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              max_ = input.readUInt32();
              break;
            }
            // Unrecognized tags, or min or max sent with a non-varint wire type, are kept as
            // unknown fields.
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The partly read range travels with the exception for Builder.mergeFrom to salvage.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on every path, so the final field is always assigned.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }

    /**
     * Shared instance with neither bit set; its isInitialized is false.
     */
    public static EmojiRange getDefaultInstance() {
      return defaultInstance;
    }

    @Override
    public EmojiRange getDefaultInstanceForType() {
      return defaultInstance;
    }

    public static final Descriptors.Descriptor getDescriptor() {
      return Emoji.emojiRangeDescriptor;
    }

    @Override
    public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
      return Emoji.emojiRangeFieldAccessorTable.ensureFieldAccessorsInitialized(
          EmojiRange.class, Builder.class);
    }

    @Override
    public Parser<EmojiRange> getParserForType() {
      return PARSER;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
      return unknownFields;
    }

    public static Builder newBuilder() {
      return Builder.create();
    }

    public static EmojiRange parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static EmojiRange parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static EmojiRange parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static EmojiRange parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static EmojiRange parseFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input);
    }

    public static EmojiRange parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static EmojiRange parseDelimitedFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return PARSER.parseDelimitedFrom(input);
    }

    public static EmojiRange parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static EmojiRange parseFrom(CodedInputStream input)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input);
    }

    public static EmojiRange parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder(EmojiRange prototype) {
      return Builder.create().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
      return newBuilder(this);
    }

    @Override
    public Builder newBuilderForType() {
      return newBuilder();
    }

    @Override
    public Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
      return new Builder(parent);
    }

    // required uint32 min = 1;
    public static final int MIN_FIELD_NUMBER = 1;
    public int min_;
    // required uint32 max = 2;
    public static final int MAX_FIELD_NUMBER = 2;
    public int max_;
    private void initFields() {
      min_ = 0;
      max_ = 0;
    }
    public byte memoizedIsInitialized = -1;
    /**
     * Both fields are required, so a range with only min set is reported uninitialized and
     * parseFrom rejects it. The answer is cached in memoizedIsInitialized after the first call.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasMin()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasMax()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Emits min, then max, then unknown fields, each only when present.
     */
    public void writeTo(CodedOutputStream output)
        throws IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeUInt32(1, min_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeUInt32(2, max_);
      }
      getUnknownFields().writeTo(output);
    }

    public int memoizedSerializedSize = -1;
    /**
     * For example, min = 1 and max = 300 give (1 + 1) + (1 + 2) = 5 bytes; the result is cached in
     * memoizedSerializedSize.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream.computeUInt32Size(1, min_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream.computeUInt32Size(2, max_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    @Override
    public Object writeReplace()
        throws ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Builder using the same two-bit layout as the message: 0x1 for min and 0x2 for max.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> implements EmojiRangeOrBuilder {

      public int bitField0_;
      // required uint32 min = 1;
      public int min_ ;
      // required uint32 max = 2;
      public int max_ ;

      public Builder() {
        maybeForceBuilderInitialization();
      }

      public Builder(GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }

      public static Builder create() {
        return new Builder();
      }

      public final void maybeForceBuilderInitialization() {
        if (GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }

      @Override
      public Descriptors.Descriptor getDescriptorForType() {
        return Emoji.emojiRangeDescriptor;
      }

      @Override
      public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return Emoji.emojiRangeFieldAccessorTable.ensureFieldAccessorsInitialized(
            EmojiRange.class, Builder.class);
      }

      @Override
      public final boolean isInitialized() {
        if (!hasMin()) {
          return false;
        }
        if (!hasMax()) {
          return false;
        }
        return true;
      }

      @Override
      public EmojiRange build() {
        // Rejects a range missing min or max with UninitializedMessageException.
        EmojiRange result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies both values unconditionally and only the presence bits that are set.
       */
      public EmojiRange buildPartial() {
        EmojiRange result = new EmojiRange(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.min_ = min_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.max_ = max_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      /**
       * Resets both values to 0 and clears their bits, after super.clear drops unknown fields.
       */
      public Builder clear() {
        super.clear();
        min_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        max_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public EmojiRange getDefaultInstanceForType() {
        return EmojiRange.getDefaultInstance();
      }

      public Builder mergeFrom(Message other) {
        if (other instanceof EmojiRange) {
          return mergeFrom((EmojiRange)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Overwrites min or max only where other has it set; the default instance is skipped by
       * identity.
       */
      public Builder mergeFrom(EmojiRange other) {
        if (other == EmojiRange.getDefaultInstance()) return this;
        if (other.hasMin()) {
          setMin(other.getMin());
        }
        if (other.hasMax()) {
          setMax(other.getMax());
        }
        mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * As for EmojiItem, a failed parse still merges the fields read before the error, then
       * rethrows.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        EmojiRange parsedMessage = null;
        try {
          parsedMessage = EmojiRange.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (EmojiRange) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      // required uint32 min = 1;
      public boolean hasMin() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public Builder setMin(int value) {
        bitField0_ |= 0x00000001;
        min_ = value;
        onChanged();
        return this;
      }

      // required uint32 max = 2;
      public boolean hasMax() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public Builder setMax(int value) {
        bitField0_ |= 0x00000002;
        max_ = value;
        onChanged();
        return this;
      }

      //@@protoc_insertion_point(builder_scope:com.tencent.smiley.EmojiRange)
    }

    public boolean hasMin() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public int getMin() {
      return min_;
    }

    public boolean hasMax() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public int getMax() {
      return max_;
    }

    /**
     * Made with noInit and zeroed by the static block that follows; both lines must stay in this
     * order.
     */
    public static final EmojiRange defaultInstance = new EmojiRange(true);
    static {
      defaultInstance.initFields();
    }
    /**
     * Presence bits: 0x1 for min, 0x2 for max.
     */
    public int bitField0_;
  }

  public interface EmojiRangeOrBuilder
      extends MessageOrBuilder {
  }

  /**
   * Top-level message: a required uint64 version (field 1) followed by any number of EmojiRange
   * (field 2) and EmojiItem (field 3) entries, each embedded with a length prefix. isInitialized
   * also requires every nested range and item to be initialized.
   */
  public static final class EmojiCompactFileHeader extends GeneratedMessage
      implements EmojiCompactFileHeaderOrBuilder {

    // Use EmojiCompactFileHeader.newBuilder() to construct.

    public static Parser<EmojiCompactFileHeader> PARSER = new AbstractParser<EmojiCompactFileHeader>() {
      // Runs the stream constructor; the nested messages are not checked for required fields until
      // isInitialized runs.
      public EmojiCompactFileHeader parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new EmojiCompactFileHeader(input, extensionRegistry);
      }
    };
    public final UnknownFieldSet unknownFields;
    public static final long serialVersionUID = 0L;
    public EmojiCompactFileHeader(GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    public EmojiCompactFileHeader(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

    /**
     * Tag 8 is the version varint; 18 is field 2 with wire type 2 (2*8+2), and 26 is field 3
     * (3*8+2). Entries of the two lists may be interleaved on the wire, and each list keeps its
     * own elements in wire order.
     */
    public EmojiCompactFileHeader(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      initFields();
      // bits 0x2 and 0x4 mark the repeated lists that were replaced by mutable copies
      int mutable_bitField0_ = 0;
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
            case 8: {
              bitField0_ |= 0x00000001;
              // readUInt64 fills a Java long, so values above 9223372036854775807 read back
              // negative.
              version_ = input.readUInt64();
              break;
            }
            case 18: {
              // The first range replaces the shared empty list from initFields with a private
              // ArrayList; later ranges reuse it.
              if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                emojiRanges_ = new java.util.ArrayList<EmojiRange>();
                mutable_bitField0_ |= 0x00000002;
              }
              // readMessage reads the length prefix and confines the nested parse to that many
              // bytes. The nested parse skips the required-field check, so an incomplete range is
              // still added; the outer parseFrom then rejects it through isInitialized.
              emojiRanges_.add(input.readMessage(EmojiRange.PARSER, extensionRegistry));
              break;
            }
            case 26: {
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                emojiItems_ = new java.util.ArrayList<EmojiItem>();
                mutable_bitField0_ |= 0x00000004;
              }
              emojiItems_.add(input.readMessage(EmojiItem.PARSER, extensionRegistry));
              break;
            }
            // Unrecognized tags, and fields 2 or 3 sent with a wire type other than
            // length-delimited, become unknown fields.
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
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
        // Wrapping also happens when parsing fails, so the unfinished message attached to the
        // exception exposes read-only lists too.
        if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
          emojiRanges_ = java.util.Collections.unmodifiableList(emojiRanges_);
        }
        if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
          emojiItems_ = java.util.Collections.unmodifiableList(emojiItems_);
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }

    /**
     * Shared instance with empty lists and no version; isInitialized on it returns false.
     */
    public static EmojiCompactFileHeader getDefaultInstance() {
      return defaultInstance;
    }

    @Override
    public EmojiCompactFileHeader getDefaultInstanceForType() {
      return defaultInstance;
    }

    public static final Descriptors.Descriptor getDescriptor() {
      return Emoji.emojiCompactFileHeaderDescriptor;
    }

    @Override
    public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
      return Emoji.emojiCompactFileHeaderFieldAccessorTable.ensureFieldAccessorsInitialized(
          EmojiCompactFileHeader.class, Builder.class);
    }

    @Override
    public Parser<EmojiCompactFileHeader> getParserForType() {
      return PARSER;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
      return unknownFields;
    }

    public static Builder newBuilder() {
      return Builder.create();
    }

    public static EmojiCompactFileHeader parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static EmojiCompactFileHeader parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static EmojiCompactFileHeader parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static EmojiCompactFileHeader parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static EmojiCompactFileHeader parseFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input);
    }

    public static EmojiCompactFileHeader parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static EmojiCompactFileHeader parseDelimitedFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return PARSER.parseDelimitedFrom(input);
    }

    public static EmojiCompactFileHeader parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static EmojiCompactFileHeader parseFrom(CodedInputStream input)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input);
    }

    public static EmojiCompactFileHeader parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder(EmojiCompactFileHeader prototype) {
      return Builder.create().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
      return newBuilder(this);
    }

    @Override
    public Builder newBuilderForType() {
      return newBuilder();
    }

    @Override
    public Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
      return new Builder(parent);
    }

    // required uint64 version = 1;
    public static final int VERSION_FIELD_NUMBER = 1;
    /**
     * Read only through its bit 0x1 in bitField0_; the two lists have no presence bit.
     */
    public long version_;
    // repeated .com.tencent.smiley.EmojiRange emojiRanges = 2;
    public static final int EMOJIRANGES_FIELD_NUMBER = 2;
    /**
     * Holds the shared empty list when no range was read, otherwise an unmodifiable wrapper over
     * the parsed list or over a builder's list.
     */
    public java.util.List<EmojiRange> emojiRanges_;
    // repeated .com.tencent.smiley.EmojiItem emojiItems = 3;
    public static final int EMOJIITEMS_FIELD_NUMBER = 3;
    public java.util.List<EmojiItem> emojiItems_;
    /**
     * Starts both lists as the library's shared empty list; the constructor swaps in a private
     * list only when an element arrives.
     */
    private void initFields() {
      version_ = 0L;
      emojiRanges_ = java.util.Collections.emptyList();
      emojiItems_ = java.util.Collections.emptyList();
    }
    public byte memoizedIsInitialized = -1;
    /**
     * Checks version first, then each nested range and then each nested item in order, stopping at
     * the first failure; empty lists pass. The result is cached like the other two types.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasVersion()) {
        memoizedIsInitialized = 0;
        return false;
      }
      for (int i = 0; i < getEmojiRangesCount(); i++) {
        if (!getEmojiRanges(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      for (int i = 0; i < getEmojiItemsCount(); i++) {
        if (!getEmojiItems(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * All ranges are written before any item, so a header parsed from interleaved input re-encodes
     * in grouped order with each list's element order unchanged.
     */
    public void writeTo(CodedOutputStream output)
        throws IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeUInt64(1, version_);
      }
      for (int i = 0; i < emojiRanges_.size(); i++) {
        // writeMessage writes the tag, the nested size as a varint, then the nested bytes.
        output.writeMessage(2, emojiRanges_.get(i));
      }
      for (int i = 0; i < emojiItems_.size(); i++) {
        output.writeMessage(3, emojiItems_.get(i));
      }
      getUnknownFields().writeTo(output);
    }

    public int memoizedSerializedSize = -1;
    /**
     * Each nested message costs tag + length varint + body. For example, a range of 5 bytes adds 1
     * + 1 + 5 = 7, and version 1 adds 2, so a header with that one range and no items is 9 bytes.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream.computeUInt64Size(1, version_);
      }
      for (int i = 0; i < emojiRanges_.size(); i++) {
        size += CodedOutputStream.computeMessageSize(2, emojiRanges_.get(i));
      }
      for (int i = 0; i < emojiItems_.size(); i++) {
        size += CodedOutputStream.computeMessageSize(3, emojiItems_.get(i));
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    @Override
    public Object writeReplace()
        throws ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Each list has two storage modes: a plain List in emojiRanges_ or emojiItems_, or a
     * RepeatedFieldBuilder once the matching get...FieldBuilder method has run, after which the
     * plain field is null. Here bits 0x2 and 0x4 of bitField0_ mean the plain list is a private
     * mutable copy, not field presence.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> implements EmojiCompactFileHeaderOrBuilder {

      /**
       * 0x1 marks version as set; 0x2 and 0x4 mark that emojiRanges_ or emojiItems_ is owned by
       * this builder and may be modified in place.
       */
      public int bitField0_;
      // required uint64 version = 1;
      public long version_ ;
      // repeated .com.tencent.smiley.EmojiRange emojiRanges = 2;
      public java.util.List<EmojiRange> emojiRanges_ =
          java.util.Collections.emptyList();
      /**
       * Null until getEmojiRangesFieldBuilder runs; every list accessor branches on it.
       */
      public com.google.protobuf.RepeatedFieldBuilder<
          EmojiRange, EmojiRange.Builder, EmojiRangeOrBuilder> emojiRangesBuilder_;
      // repeated .com.tencent.smiley.EmojiItem emojiItems = 3;
      public java.util.List<EmojiItem> emojiItems_ =
          java.util.Collections.emptyList();
      public com.google.protobuf.RepeatedFieldBuilder<
          EmojiItem, EmojiItem.Builder, EmojiItemOrBuilder> emojiItemsBuilder_;

      public Builder() {
        maybeForceBuilderInitialization();
      }

      public Builder(GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }

      public static Builder create() {
        return new Builder();
      }

      /**
       * When the library flag is on, both lists switch to field-builder mode immediately instead
       * of on first use.
       */
      public final void maybeForceBuilderInitialization() {
        if (GeneratedMessage.alwaysUseFieldBuilders) {
          getEmojiRangesFieldBuilder();
          getEmojiItemsFieldBuilder();
        }
      }

      @Override
      public Descriptors.Descriptor getDescriptorForType() {
        return Emoji.emojiCompactFileHeaderDescriptor;
      }

      @Override
      public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return Emoji.emojiCompactFileHeaderFieldAccessorTable.ensureFieldAccessorsInitialized(
            EmojiCompactFileHeader.class, Builder.class);
      }

      /**
       * Same checks as the message's isInitialized, reading elements through whichever storage
       * mode is active, with no caching.
       */
      @Override
      public final boolean isInitialized() {
        if (!hasVersion()) {
          return false;
        }
        for (int i = 0; i < getEmojiRangesCount(); i++) {
          if (!getEmojiRanges(i).isInitialized()) {
            return false;
          }
        }
        for (int i = 0; i < getEmojiItemsCount(); i++) {
          if (!getEmojiItems(i).isInitialized()) {
            return false;
          }
        }
        return true;
      }

      @Override
      public EmojiCompactFileHeader build() {
        // Throws when version is unset or any nested range or item lacks its required fields.
        EmojiCompactFileHeader result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies version with its presence bit, then hands each list over.
       */
      public EmojiCompactFileHeader buildPartial() {
        EmojiCompactFileHeader result = new EmojiCompactFileHeader(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.version_ = version_;
        if (emojiRangesBuilder_ == null) {
          if (((bitField0_ & 0x00000002) == 0x00000002)) {
            // In plain mode the builder's mutable list is wrapped read-only and shared with the
            // result, and its ownership bit is cleared, so the next edit copies the list first and
            // the built message never sees it change.
            emojiRanges_ = java.util.Collections.unmodifiableList(emojiRanges_);
            bitField0_ = (bitField0_ & ~0x00000002);
          }
          result.emojiRanges_ = emojiRanges_;
        } else {
          // In field-builder mode the field builder produces the list of built elements.
          result.emojiRanges_ = emojiRangesBuilder_.build();
        }
        if (emojiItemsBuilder_ == null) {
          if (((bitField0_ & 0x00000004) == 0x00000004)) {
            emojiItems_ = java.util.Collections.unmodifiableList(emojiItems_);
            bitField0_ = (bitField0_ & ~0x00000004);
          }
          result.emojiItems_ = emojiItems_;
        } else {
          result.emojiItems_ = emojiItemsBuilder_.build();
        }
        // Only bit 0x1 carries over; the list bits are builder-internal and mean nothing on the
        // message.
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      /**
       * In plain mode each list goes back to the shared empty list and loses its ownership bit; in
       * field-builder mode the field builder is emptied and kept.
       */
      public Builder clear() {
        super.clear();
        version_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        if (emojiRangesBuilder_ == null) {
          emojiRanges_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000002);
        } else {
          emojiRangesBuilder_.clear();
        }
        if (emojiItemsBuilder_ == null) {
          emojiItems_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
        } else {
          emojiItemsBuilder_.clear();
        }
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public EmojiCompactFileHeader getDefaultInstanceForType() {
        return EmojiCompactFileHeader.getDefaultInstance();
      }

      public Builder mergeFrom(Message other) {
        if (other instanceof EmojiCompactFileHeader) {
          return mergeFrom((EmojiCompactFileHeader)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Version is overwritten if other has it; other's list elements are appended after the
       * builder's own.
       */
      public Builder mergeFrom(EmojiCompactFileHeader other) {
        if (other == EmojiCompactFileHeader.getDefaultInstance()) return this;
        if (other.hasVersion()) {
          setVersion(other.getVersion());
        }
        if (emojiRangesBuilder_ == null) {
          if (!other.emojiRanges_.isEmpty()) {
            // An empty builder list adopts other's read-only list by reference and clears the
            // ownership bit, so a later add copies instead of writing into other's list.
            if (emojiRanges_.isEmpty()) {
              emojiRanges_ = other.emojiRanges_;
              bitField0_ = (bitField0_ & ~0x00000002);
            } else {
              // A non-empty list is made private first, then extended.
              ensureEmojiRangesIsMutable();
              emojiRanges_.addAll(other.emojiRanges_);
            }
            onChanged();
          }
        } else {
          if (!other.emojiRanges_.isEmpty()) {
            // An empty field builder is discarded and replaced by other's list; a new field
            // builder is created only when the library flag requires one.
            if (emojiRangesBuilder_.isEmpty()) {
              emojiRangesBuilder_.dispose();
              emojiRangesBuilder_ = null;
              emojiRanges_ = other.emojiRanges_;
              bitField0_ = (bitField0_ & ~0x00000002);
              emojiRangesBuilder_ =
                GeneratedMessage.alwaysUseFieldBuilders ?
                    getEmojiRangesFieldBuilder() : null;
            } else {
              // Otherwise other's elements are appended through the field builder.
              emojiRangesBuilder_.addAllMessages(other.emojiRanges_);
            }
          }
        }
        if (emojiItemsBuilder_ == null) {
          if (!other.emojiItems_.isEmpty()) {
            if (emojiItems_.isEmpty()) {
              emojiItems_ = other.emojiItems_;
              bitField0_ = (bitField0_ & ~0x00000004);
            } else {
              ensureEmojiItemsIsMutable();
              emojiItems_.addAll(other.emojiItems_);
            }
            onChanged();
          }
        } else {
          if (!other.emojiItems_.isEmpty()) {
            if (emojiItemsBuilder_.isEmpty()) {
              emojiItemsBuilder_.dispose();
              emojiItemsBuilder_ = null;
              emojiItems_ = other.emojiItems_;
              bitField0_ = (bitField0_ & ~0x00000004);
              emojiItemsBuilder_ =
                GeneratedMessage.alwaysUseFieldBuilders ?
                    getEmojiItemsFieldBuilder() : null;
            } else {
              emojiItemsBuilder_.addAllMessages(other.emojiItems_);
            }
          }
        }
        mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * A parse error still merges the partial header, including the ranges and items read so far,
       * before rethrowing.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        EmojiCompactFileHeader parsedMessage = null;
        try {
          parsedMessage = EmojiCompactFileHeader.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (EmojiCompactFileHeader) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      // required uint64 version = 1;
      public boolean hasVersion() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * Marks version present with bit 0x1 and notifies any parent builder.
       */
      public Builder setVersion(long value) {
        bitField0_ |= 0x00000001;
        version_ = value;
        onChanged();
        return this;
      }

      // repeated .com.tencent.smiley.EmojiRange emojiRanges = 2;
      public final void ensureEmojiRangesIsMutable() {
        if (!((bitField0_ & 0x00000002) == 0x00000002)) {
          emojiRanges_ = new java.util.ArrayList<EmojiRange>(emojiRanges_);
          bitField0_ |= 0x00000002;
         }
      }

      /**
       * Reads whichever storage mode is active, so the count is correct before and after the
       * switch to a field builder.
       */
      public int getEmojiRangesCount() {
        if (emojiRangesBuilder_ == null) {
          return emojiRanges_.size();
        } else {
          return emojiRangesBuilder_.getCount();
        }
      }
      /**
       * Throws IndexOutOfBoundsException for an index outside 0 to count-1 in either mode.
       */
      public EmojiRange getEmojiRanges(int index) {
        if (emojiRangesBuilder_ == null) {
          return emojiRanges_.get(index);
        } else {
          return emojiRangesBuilder_.getMessage(index);
        }
      }

      /**
       * Switches to field-builder mode once: the current list and whether the builder owns it go
       * to a new RepeatedFieldBuilder, and emojiRanges_ is nulled so the field builder becomes its
       * only holder. Later calls return the same instance.
       */
      public final com.google.protobuf.RepeatedFieldBuilder<
          EmojiRange, EmojiRange.Builder, EmojiRangeOrBuilder>
          getEmojiRangesFieldBuilder() {
        if (emojiRangesBuilder_ == null) {
          emojiRangesBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
              EmojiRange, EmojiRange.Builder, EmojiRangeOrBuilder>(
                  emojiRanges_,
                  ((bitField0_ & 0x00000002) == 0x00000002),
                  getParentForChildren(),
                  isClean());
          emojiRanges_ = null;
        }
        return emojiRangesBuilder_;
      }

      // repeated .com.tencent.smiley.EmojiItem emojiItems = 3;
      public final void ensureEmojiItemsIsMutable() {
        if (!((bitField0_ & 0x00000004) == 0x00000004)) {
          emojiItems_ = new java.util.ArrayList<EmojiItem>(emojiItems_);
          bitField0_ |= 0x00000004;
         }
      }

      /**
       * Counts through whichever storage mode is active.
       */
      public int getEmojiItemsCount() {
        if (emojiItemsBuilder_ == null) {
          return emojiItems_.size();
        } else {
          return emojiItemsBuilder_.getCount();
        }
      }
      public EmojiItem getEmojiItems(int index) {
        if (emojiItemsBuilder_ == null) {
          return emojiItems_.get(index);
        } else {
          return emojiItemsBuilder_.getMessage(index);
        }
      }

      /**
       * One-time switch of the item list to field-builder mode; afterwards emojiItems_ is null and
       * all access goes through emojiItemsBuilder_.
       */
      public final com.google.protobuf.RepeatedFieldBuilder<
          EmojiItem, EmojiItem.Builder, EmojiItemOrBuilder>
          getEmojiItemsFieldBuilder() {
        if (emojiItemsBuilder_ == null) {
          emojiItemsBuilder_ = new com.google.protobuf.RepeatedFieldBuilder<
              EmojiItem, EmojiItem.Builder, EmojiItemOrBuilder>(
                  emojiItems_,
                  ((bitField0_ & 0x00000004) == 0x00000004),
                  getParentForChildren(),
                  isClean());
          emojiItems_ = null;
        }
        return emojiItemsBuilder_;
      }

      //@@protoc_insertion_point(builder_scope:com.tencent.smiley.EmojiCompactFileHeader)
    }

    public boolean hasVersion() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public long getVersion() {
      return version_;
    }

    /**
     * Returns the internal list itself, which is the shared empty list or a read-only wrapper, so
     * callers cannot add to it.
     */
    public java.util.List<EmojiRange> getEmojiRangesList() {
      return emojiRanges_;
    }
    public java.util.List<? extends EmojiRangeOrBuilder>
        getEmojiRangesOrBuilderList() {
      return emojiRanges_;
    }
    public int getEmojiRangesCount() {
      return emojiRanges_.size();
    }
    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to count-1.
     */
    public EmojiRange getEmojiRanges(int index) {
      return emojiRanges_.get(index);
    }
    public EmojiRangeOrBuilder getEmojiRangesOrBuilder(
        int index) {
      return emojiRanges_.get(index);
    }

    public java.util.List<EmojiItem> getEmojiItemsList() {
      return emojiItems_;
    }
    public java.util.List<? extends EmojiItemOrBuilder>
        getEmojiItemsOrBuilderList() {
      return emojiItems_;
    }
    public int getEmojiItemsCount() {
      return emojiItems_.size();
    }
    /**
     * Items keep their wire order; the index counts items only, not ranges.
     */
    public EmojiItem getEmojiItems(int index) {
      return emojiItems_.get(index);
    }
    public EmojiItemOrBuilder getEmojiItemsOrBuilder(
        int index) {
      return emojiItems_.get(index);
    }

    /**
     * Its lists are the shared empty lists and version is unset, so it is not initialized; it must
     * be declared before the static block that zeroes it.
     */
    public static final EmojiCompactFileHeader defaultInstance = new EmojiCompactFileHeader(true);
    static {
      defaultInstance.initFields();
    }
    /**
     * Only bit 0x1 (version) is used on the message; the lists are judged by their size.
     */
    public int bitField0_;
  }

  /**
   * Common type of the header and its Builder; it declares no methods of its own.
   */
  public interface EmojiCompactFileHeaderOrBuilder
      extends MessageOrBuilder {
  }

  /**
   * Set once by the assigner in the static block below, during Emoji's class initialization, which
   * any nested getDescriptor call triggers.
   */
  public static Descriptors.Descriptor emojiItemDescriptor;
  public static GeneratedMessage.FieldAccessorTable emojiItemFieldAccessorTable;
  public static Descriptors.Descriptor emojiRangeDescriptor;
  public static GeneratedMessage.FieldAccessorTable emojiRangeFieldAccessorTable;
  public static Descriptors.Descriptor emojiCompactFileHeaderDescriptor;
  public static GeneratedMessage.FieldAccessorTable emojiCompactFileHeaderFieldAccessorTable;

  /**
   * Returns the file-level descriptor that the assigner stored.
   */
  public static Descriptors.FileDescriptor getDescriptor() {
    return fileDescriptor;
  }
  public static Descriptors.FileDescriptor fileDescriptor;
  static {
    // Serialized description of the three message types in the library's descriptor format; the
    // field numbers and types used by the parsing and writing code above must agree with it.
    String[] descriptorData = {
      "\n\013emoji.proto\022\022com.tencent.smiley\"\214\001\n\tEmo" +
      "jiItem\022\022\n\ncodePoint1\030\001 \001(\r\022\022\n\ncodePoint2" +
      "\030\002 \001(\r\022\023\n\013softbankVal\030\003 \001(\r\022\017\n\007nameIdx\030\004" +
      " \001(\r\022\021\n\tsmileyIdx\030\005 \001(\r\022\020\n\010startPos\030\006 \002(" +
      "\r\022\014\n\004size\030\007 \002(\r\"&\n\nEmojiRange\022\013\n\003min\030\001 \002" +
      "(\r\022\013\n\003max\030\002 \002(\r\"\221\001\n\026EmojiCompactFileHead" +
      "er\022\017\n\007version\030\001 \002(\004\0223\n\013emojiRanges\030\002 \003(\013" +
      "2\036.com.tencent.smiley.EmojiRange\0221\n\nemoj" +
      "iItems\030\003 \003(\0132\035.com.tencent.smiley.EmojiIt" +
      "em"
    };
    // Called back by the library with the built file descriptor. Message descriptors are taken by
    // position, 0 for EmojiItem, 1 for EmojiRange and 2 for EmojiCompactFileHeader, so each index
    // must be that type's position in descriptorData.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public ExtensionRegistry assignDescriptors(
            Descriptors.FileDescriptor root) {
          fileDescriptor = root;
          emojiItemDescriptor =
            getDescriptor().getMessageTypes().get(0);
          // Field names in field-number order; the table later combines each name with prefixes
          // such as get, set and has to find the accessor methods by reflection.
          emojiItemFieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              emojiItemDescriptor,
              new String[] { "CodePoint1", "CodePoint2", "SoftbankVal", "NameIdx", "SmileyIdx", "StartPos", "Size", });
          emojiRangeDescriptor =
            getDescriptor().getMessageTypes().get(1);
          emojiRangeFieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              emojiRangeDescriptor,
              new String[] { "Min", "Max", });
          emojiCompactFileHeaderDescriptor =
            getDescriptor().getMessageTypes().get(2);
          emojiCompactFileHeaderFieldAccessorTable = new
            GeneratedMessage.FieldAccessorTable(
              emojiCompactFileHeaderDescriptor,
              new String[] { "Version", "EmojiRanges", "EmojiItems", });
          // No extensions are declared, so no extension registry is returned.
          return null;
        }
      };
    // Builds the file descriptor from descriptorData with an empty dependency list and then runs
    // the assigner; a malformed descriptorData fails here, during class initialization.
    Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        }, assigner);
  }
}
