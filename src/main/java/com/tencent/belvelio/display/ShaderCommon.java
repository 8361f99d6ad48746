/*
 * Defines two protocol buffer message types, one holding a shader type with vertex and fragment
 * source text and one holding two text fields for a lookup-table resource, plus an enum of shader
 * types. Each message parses itself from a CodedInputStream in a tag loop, exposes has/get
 * accessors backed by a bit mask, and serializes only fields whose bit is set, memoizing the size.
 * Each message has a mutable builder whose buildPartial copies values and set bits into a new
 * message, and whose merge methods copy only set fields. Reflection support depends on the static
 * block at the end, which builds the file descriptor and stores per-message descriptors and
 * accessor tables in static fields; calling a static method of the outer class runs that block
 * first.
 */
package com.tencent.belvelio.display;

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

/**
 * Groups both message types, the enum and the static descriptor fields; its static initializer
 * must run before any descriptor or accessor-table lookup returns non-null.
 */
public final class ShaderCommon {
  /**
   * Marker interface with no members of its own; both the message and its builder implement it, so
   * read-only code can accept either.
   */
  public interface RenderShaderOrBuilder
      extends MessageOrBuilder {
  }
  /**
   * Protobuf type {@code com.tencent.belvelio.display.RenderShader}
   */
  public static final class RenderShader extends
          GeneratedMessage implements
      RenderShaderOrBuilder {
    // Use RenderShader.newBuilder() to construct.
    public RenderShader(GeneratedMessage.Builder<?> builder) {
      // Builder-based constructor called from buildPartial; the field values and has-bits are
      // copied in afterwards by buildPartial, not here.
      super(builder);
      // Takes the builder's unknown fields at build time, so tags the builder collected by merging
      // are written back out by writeTo.
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only for the default instance; the flag is ignored and the fields stay null until the
     * static block calls initFields.
     */
    public RenderShader(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

    /**
     * mergeShader compares against this exact object, so it is assigned once, in the static block.
     */
    public static final RenderShader defaultInstance;
    public static RenderShader getDefaultInstance() {
      return defaultInstance;
    }

    public RenderShader getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Holds tags that matched no known field, and enum numbers outside the known range, so
     * re-serializing keeps them.
     */
    public final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Starts from defaults, then reads tags until the end of input, setting the has-bit of each
     * recognized field; a field seen twice keeps the last value.
     */
    public RenderShader(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Defaults must be set before the loop, since fields absent from the input are never touched
      // by it and would otherwise stay null.
      initFields();
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // A tag packs the field number and wire type as (number << 3) | type; readTag returns 0
          // at the end of input, which stops the loop.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Unrecognized tags go to the unknown-field builder; parseUnknownField returns false
            // for an end-group tag, which also ends this message.
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 8 is field 1 with wire type 0 (varint): 1 << 3 | 0 = 8.
            case 8: {
              int rawValue = input.readEnum();
              // valueOf returns null for any number outside 0 to 5, such as 7.
              NativeShaderType value = NativeShaderType.valueOf(rawValue);
              if (value == null) {
                // The unrecognized number is kept as an unknown varint on field 1; the has-bit
                // stays clear, so hasShaderType is false and getShaderType still returns
                // SHADER_TYPE_UNKNOWN.
                unknownFields.mergeVarintField(1, rawValue);
              } else {
                bitField0_ |= 0x00000001;
                shaderType_ = value;
              }
              break;
            }
            // Tag 18 is field 2 with wire type 2 (length-delimited): 2 << 3 | 2 = 18. The bytes
            // are stored without a UTF-8 check and become text lazily in getVertexShader.
            case 18: {
              bitField0_ |= 0x00000002;
              vertexShader_ = input.readBytes();
              break;
            }
            // Tag 26 is field 3, length-delimited: 3 << 3 | 2 = 26; stored as raw bytes like the
            // vertex source.
            case 26: {
              bitField0_ |= 0x00000004;
              fragmentShader_ = input.readBytes();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partly filled message so the builder's mergeFrom can still merge the fields
        // read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Other I/O failures are wrapped in the exception type this constructor declares, again
        // carrying the partial message.
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on success and failure alike, so the partial message attached to an exception also
        // has the unknown fields read so far.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    /**
     * Calling the outer class's static method runs its static block first, which is where this
     * descriptor gets assigned.
     */
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return ShaderCommon.getRenderShaderDescriptor();
    }

    /**
     * The table is created in the static block with field names only;
     * ensureFieldAccessorsInitialized binds it to the message and builder classes on first use,
     * which getField and setField need.
     */
    @Override
    public GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return ShaderCommon.getRenderShaderFieldAccessorTable()
          .ensureFieldAccessorsInitialized(
              RenderShader.class, RenderShaderBuilder.class);
    }

    /**
     * Every parseFrom and parseDelimitedFrom overload below delegates to this parser, which runs
     * the parsing constructor.
     */
    public static Parser<RenderShader> PARSER =
        new AbstractParser<RenderShader>() {
      // parsePartialFrom skips the initialization check; the AbstractParser parseFrom methods add
      // it through isInitialized, which always passes here.
      public RenderShader parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new RenderShader(input, extensionRegistry);
      }
    };

    @Override
    public Parser<RenderShader> getParserForType() {
      return PARSER;
    }

    /**
     * Has-bits: 0x1 for shader_type, 0x2 for vertex_shader, 0x4 for fragment_shader. A field is
     * written only when its bit is set, even if its value equals the default.
     */
    public int bitField0_;
    public static final int SHADER_TYPE_FIELD_NUMBER = 1;
    /**
     * Not null once initFields or buildPartial has run, because the builder starts at
     * SHADER_TYPE_UNKNOWN and its setter rejects null.
     */
    public NativeShaderType shaderType_;
    /**
     * <code>optional .com.tencent.belvelio.display.NativeShaderType shader_type = 1 [default = SHADER_TYPE_UNKNOWN];</code>
     */
    public boolean hasShaderType() {
      // True only when parsing saw a known enum number or the builder had the field set; an
      // unknown number on the wire leaves it false.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional .com.tencent.belvelio.display.NativeShaderType shader_type = 1 [default = SHADER_TYPE_UNKNOWN];</code>
     */
    public NativeShaderType getShaderType() {
      return shaderType_;
    }

    public static final int VERTEX_SHADER_FIELD_NUMBER = 2;
    /**
     * Holds either a String or a ByteString: parsing stores bytes, and the two getters below swap
     * the cached form to whichever was last asked for.
     */
    public Object vertexShader_;
    /**
     * <code>optional string vertex_shader = 2 [default = ""];</code>
     */
    public boolean hasVertexShader() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional string vertex_shader = 2 [default = ""];</code>
     */
    public String getVertexShader() {
      // The decoded String is cached only if the bytes are valid UTF-8, so malformed input keeps
      // its original bytes for serialization, while each call still returns text with replacement
      // characters.
      Object ref = vertexShader_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          vertexShader_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string vertex_shader = 2 [default = ""];</code>
     */
    public ByteString
        getVertexShaderBytes() {
      // Encodes a cached String to UTF-8 and stores the bytes in its place, so writeTo and
      // getSerializedSize, which both call this, reuse one encoding.
      Object ref = vertexShader_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        vertexShader_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int FRAGMENT_SHADER_FIELD_NUMBER = 3;
    /**
     * Same String-or-ByteString scheme as vertexShader_, under has-bit 0x4.
     */
    public Object fragmentShader_;
    /**
     * <code>optional string fragment_shader = 3 [default = ""];</code>
     */
    public boolean hasFragmentShader() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional string fragment_shader = 3 [default = ""];</code>
     */
    public String getFragmentShader() {
      // Same rule as getVertexShader: invalid UTF-8 stays cached as bytes and is decoded again on
      // every call.
      Object ref = fragmentShader_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          fragmentShader_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string fragment_shader = 3 [default = ""];</code>
     */
    public ByteString
        getFragmentShaderBytes() {
      Object ref = fragmentShader_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        fragmentShader_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Called from the parsing constructor and for the default instance only; builder-made messages
     * take their values from the builder instead.
     */
    private void initFields() {
      shaderType_ = NativeShaderType.SHADER_TYPE_UNKNOWN;
      vertexShader_ = "";
      fragmentShader_ = "";
    }
    /**
     * -1 means not yet computed, 1 true, 0 false; with no required fields the computation always
     * ends at 1.
     */
    public byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      // No field is required, so every message, including a partially parsed one, counts as
      // initialized.
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes fields in number order 1, 2, 3, each only if its has-bit is set, then the unknown
     * fields.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // The return value is unused; the call fills the size memo and turns cached Strings into
      // ByteStrings that the writes below then reuse.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeEnum(1, shaderType_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getVertexShaderBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getFragmentShaderBytes());
      }
      // Unknown fields always come last, whatever position they had on the wire.
      getUnknownFields().writeTo(output);
    }

    /**
     * -1 marks the size as not computed; once set it is returned by every later call, so the
     * message is treated as fixed after construction.
     */
    public int memoizedSerializedSize = -1;
    /**
     * Sums tag-plus-payload sizes of present fields and the unknown fields. Example: only
     * shader_type = SHADER_TYPE_SMOOTH gives 1 byte of tag (8) plus 1 byte of varint (1) = 2.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeEnumSize(1, shaderType_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // A present vertex source of 10 UTF-8 bytes adds 1 (tag 18) + 1 (length 10) + 10 = 12
        // bytes.
        size += CodedOutputStream
          .computeBytesSize(2, getVertexShaderBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeBytesSize(3, getFragmentShaderBytes());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static final long serialVersionUID = 0L;
    /**
     * Delegates to the superclass, which replaces the message with a form holding its serialized
     * bytes for Java serialization.
     */
    @Override
    public Object writeReplace()
        throws ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * All overloads below hand the input to PARSER; since the initialization check always passes,
     * errors come only from malformed input.
     */
    public static RenderShader parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static RenderShader parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RenderShader parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static RenderShader parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static RenderShader parseFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input);
    }
    public static RenderShader parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then that many bytes, so several messages can share one
     * stream; returns null if the stream is already at its end.
     */
    public static RenderShader parseDelimitedFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static RenderShader parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static RenderShader parseFrom(
        CodedInputStream input)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input);
    }
    public static RenderShader parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Starts from an empty builder with no has-bits set.
     */
    public static RenderShaderBuilder newBuilder() { return RenderShaderBuilder.create(); }

    public RenderShaderBuilder newBuilderForType() { return newBuilder(); }

    /**
     * Copies only the prototype's set fields and its unknown fields; passing the default instance
     * yields an empty builder through the identity check in mergeShader.
     */
    public static RenderShaderBuilder newBuilder(RenderShader prototype) {
      return newBuilder().mergeShader(prototype);
    }

    /**
     * The builder holds its own field references, so later setter calls on it leave this message
     * unchanged.
     */
    public RenderShaderBuilder toBuilder() { return newBuilder(this); }

    /**
     * Builder with a parent, used when this message is edited inside an enclosing builder so that
     * changes are reported upward through onChanged.
     */
    @Override
    public RenderShaderBuilder newBuilderForType(
        BuilderParent parent) {
      RenderShaderBuilder builder = new RenderShaderBuilder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code com.tencent.belvelio.display.RenderShader}
     */
    public static final class RenderShaderBuilder extends
            GeneratedMessage.Builder<RenderShaderBuilder>
        implements RenderShaderOrBuilder {
      public GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return ShaderCommon.getRenderShaderFieldAccessorTable()
            .ensureFieldAccessorsInitialized(
                RenderShader.class, RenderShaderBuilder.class);
      }
      
      // Construct using ShaderCommon.RenderShader.newBuilder()
      public RenderShaderBuilder() {
        // There are no nested message fields, so the branch body is empty and this does nothing.
        maybeForceBuilderInitialization();
      }

      public RenderShaderBuilder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      public final void maybeForceBuilderInitialization() {
        if (GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      
      
      public static RenderShaderBuilder create() {
        return new RenderShaderBuilder();
      }

      /**
       * Resets each field to its default and clears its bit; a cleared builder builds a message
       * equal in content to the default instance, though not the same object.
       */
      public RenderShaderBuilder clear() {
        super.clear();
        shaderType_ = NativeShaderType.SHADER_TYPE_UNKNOWN;
        bitField0_ = (bitField0_ & ~0x00000001);
        vertexShader_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        fragmentShader_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      /**
       * Goes through buildPartial, so the clone has the same values and has-bits but no parent.
       */
      public RenderShaderBuilder clone() {
        return create().mergeShader(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return ShaderCommon.getRenderShaderDescriptor();
      }

      public RenderShader getDefaultInstanceForType() {
        return RenderShader.getDefaultInstance();
      }

      /**
       * With no required fields the exception is never thrown, so build gives the same result as
       * buildPartial.
       */
      public RenderShader build() {
        RenderShader result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies every value even when its bit is clear but carries over only set bits; String and
       * ByteString values cannot change, so sharing them keeps later builder edits out of the
       * built message.
       */
      public RenderShader buildPartial() {
        RenderShader result = new RenderShader(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        // Example: builder bits 0x5 (type and fragment set) give result bits 0x5, so the message
        // reports hasVertexShader false even though vertexShader_ holds "".
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.shaderType_ = shaderType_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.vertexShader_ = vertexShader_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.fragmentShader_ = fragmentShader_;
        result.bitField0_ = to_bitField0_;
        // Marks the builder clean so the next change notifies any parent through onChanged.
        onBuilt();
        return result;
      }

      /**
       * Fast path for the same type; any other Message goes to the superclass's descriptor-driven
       * merge.
       */
      public RenderShaderBuilder mergeFrom(Message other) {
        if (other instanceof RenderShader) {
          return mergeShader((RenderShader) other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Overwrites only fields set in other and then adds its unknown fields. Example: this has
       * vertex "a" and fragment "b", other has only fragment "c"; the result keeps vertex "a" with
       * fragment "c".
       */
      public RenderShaderBuilder mergeShader(RenderShader other) {
        // The default instance has no set fields and no unknown fields, so skipping it changes
        // nothing.
        if (other == RenderShader.getDefaultInstance()) return this;
        if (other.hasShaderType()) {
          // Goes through the setter, which sets bit 0x1 and calls onChanged; the string fields
          // below copy the raw Object instead, keeping other's String or ByteString form.
          setShaderType(other.getShaderType());
        }
        if (other.hasVertexShader()) {
          bitField0_ |= 0x00000002;
          vertexShader_ = other.vertexShader_;
          onChanged();
        }
        if (other.hasFragmentShader()) {
          bitField0_ |= 0x00000004;
          fragmentShader_ = other.fragmentShader_;
          onChanged();
        }
        // Unknown fields are combined, not replaced; a number present in both keeps the values
        // from both.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Matches the message: no field is required.
       */
      public final boolean isInitialized() {
        return true;
      }

      /**
       * If parsing fails, the finally block still merges the partial message carried by the
       * exception before it propagates, so the builder keeps the fields read before the error.
       */
      public RenderShaderBuilder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        RenderShader parsedMessage = null;
        try {
          // Runs the parsing constructor; the finally block then copies its set fields in through
          // mergeShader.
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (RenderShader) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeShader(parsedMessage);
          }
        }
        return this;
      }
      /**
       * The builder's own has-bit mask, with the same bit assignments as the message's bitField0_.
       */
      public int bitField0_;

      /**
       * Starts at the default so a fresh builder never returns null here; setShaderType rejects
       * null to keep it that way.
       */
      public NativeShaderType shaderType_ = NativeShaderType.SHADER_TYPE_UNKNOWN;
      /**
       * <code>optional .com.tencent.belvelio.display.NativeShaderType shader_type = 1 [default = SHADER_TYPE_UNKNOWN];</code>
       */
      public RenderShaderBuilder setShaderType(NativeShaderType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        shaderType_ = value;
        onChanged();
        return this;
      }

      /**
       * Same String-or-ByteString holder as in the message, starting as the empty string with its
       * bit clear.
       */
      public Object vertexShader_ = "";

      public Object fragmentShader_ = "";

      public boolean hasShaderType() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public NativeShaderType getShaderType() {
        return shaderType_;
      }
      /**
       * Restores the default and clears bit 0x1, so buildPartial yields a message reporting
       * hasShaderType false.
       */
      public RenderShaderBuilder clearShaderType() {
        bitField0_ = (bitField0_ & ~0x00000001);
        shaderType_ = NativeShaderType.SHADER_TYPE_UNKNOWN;
        onChanged();
        return this;
      }

      public boolean hasVertexShader() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * Unlike the message's getter, this caches the decoded String even when the bytes are not
       * valid UTF-8, so such bytes are replaced by their decoded text from then on.
       */
      public String getVertexShader() {
        Object ref = vertexShader_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          vertexShader_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * Encodes a String once and caches the ByteString, the same swap the message getter does.
       */
      public ByteString getVertexShaderBytes() {
        Object ref = vertexShader_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8((String) ref);
          vertexShader_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * Null is rejected before any state changes; an empty string is allowed and still sets the
       * bit, so it is written as a present field of length 0.
       */
      public RenderShaderBuilder setVertexShader(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        vertexShader_ = value;
        onChanged();
        return this;
      }
      /**
       * Stores the bytes as given, with no UTF-8 check; getVertexShader decodes them later.
       */
      public RenderShaderBuilder setVertexShaderBytes(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        vertexShader_ = value;
        onChanged();
        return this;
      }
      public RenderShaderBuilder clearVertexShader() {
        bitField0_ = (bitField0_ & ~0x00000002);
        // The default instance's value is the empty string set by initFields, so the cleared field
        // matches the default.
        vertexShader_ = RenderShader.getDefaultInstance().getVertexShader();
        onChanged();
        return this;
      }

      public boolean hasFragmentShader() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * Same unconditional decode-and-cache as the builder's getVertexShader.
       */
      public String getFragmentShader() {
        Object ref = fragmentShader_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          fragmentShader_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString getFragmentShaderBytes() {
        Object ref = fragmentShader_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8((String) ref);
          fragmentShader_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * Works like setVertexShader but under bit 0x4.
       */
      public RenderShaderBuilder setFragmentShader(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000004;
        fragmentShader_ = value;
        onChanged();
        return this;
      }
      public RenderShaderBuilder setFragmentShaderBytes(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000004;
        fragmentShader_ = value;
        onChanged();
        return this;
      }
      public RenderShaderBuilder clearFragmentShader() {
        bitField0_ = (bitField0_ & ~0x00000004);
        // Resets to the empty default and clears bit 0x4 so the field is not serialized.
        fragmentShader_ = RenderShader.getDefaultInstance().getFragmentShader();
        onChanged();
        return this;
      }
    }

    static {
      // Builds the default instance with the flag constructor, which already set empty unknown
      // fields, then fills in field defaults.
      defaultInstance = new RenderShader(true);
      defaultInstance.initFields();
    }
  }

  /**
   * Same read-only marker role as RenderShaderOrBuilder, for the second message type.
   */
  public interface LutResourceOrBuilder
      extends MessageOrBuilder {
  }
  /**
   * Protobuf type {@code com.tencent.belvelio.display.LutResource}
   */
  public static final class LutResource extends
          GeneratedMessage implements
      LutResourceOrBuilder {
    // Use LutResource.newBuilder() to construct.
    public LutResource(GeneratedMessage.Builder<?> builder) {
      // Called from buildPartial, which fills in the fields and bits after this runs.
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Used only by the static block below to create the default instance.
     */
    public LutResource(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

    public static final LutResource defaultInstance;
    public static LutResource getDefaultInstance() {
      return defaultInstance;
    }

    public LutResource getDefaultInstanceForType() {
      return defaultInstance;
    }

    public final UnknownFieldSet unknownFields;
    @Override
    public final UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Same tag loop as RenderShader's parsing constructor, with two length-delimited fields and no
     * enum handling.
     */
    public LutResource(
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
            // Tag 10 is field 1 with wire type 2: 1 << 3 | 2 = 10; the bytes are stored raw and
            // decoded lazily.
            case 10: {
              bitField0_ |= 0x00000001;
              lutBase64_ = input.readBytes();
              break;
            }
            // Tag 18 is field 2, length-delimited: 2 << 3 | 2 = 18; the same tag means
            // vertex_shader in RenderShader, so its meaning depends on which message is being
            // parsed.
            case 18: {
              bitField0_ |= 0x00000002;
              lutMd5_ = input.readBytes();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Carries the partial message so LutResourceBuilder.mergeFrom can merge what was read.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Built in finally so unknown fields read before a failure stay on the partial message.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return ShaderCommon.getLutResourceDescriptor();
    }

    @Override
    public GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return ShaderCommon.getLutResourceFieldAccessorTable()
          .ensureFieldAccessorsInitialized(
              LutResource.class, LutResourceBuilder.class);
    }

    /**
     * Shared by all LutResource parse methods; it runs the parsing constructor above.
     */
    public static Parser<LutResource> PARSER =
        new AbstractParser<LutResource>() {
      public LutResource parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new LutResource(input, extensionRegistry);
      }
    };

    @Override
    public Parser<LutResource> getParserForType() {
      return PARSER;
    }

    /**
     * Has-bits: 0x1 for lut_base64, 0x2 for lut_md5.
     */
    public int bitField0_;
    public static final int LUT_BASE64_FIELD_NUMBER = 1;
    /**
     * String or ByteString, swapped lazily by getLutBase64 and getLutBase64Bytes.
     */
    public Object lutBase64_;
    /**
     * <code>optional string lut_base64 = 1 [default = ""];</code>
     */
    public boolean hasLutBase64() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional string lut_base64 = 1 [default = ""];</code>
     */
    public String getLutBase64() {
      // Caches the decoded String only if the bytes are valid UTF-8; the text is returned either
      // way.
      Object ref = lutBase64_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          lutBase64_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string lut_base64 = 1 [default = ""];</code>
     */
    public ByteString
        getLutBase64Bytes() {
      // Encodes to UTF-8 once and keeps the bytes, which writeTo and getSerializedSize then share.
      Object ref = lutBase64_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        lutBase64_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int LUT_MD5_FIELD_NUMBER = 2;
    /**
     * Same lazily swapped holder as lutBase64_, under bit 0x2.
     */
    public Object lutMd5_;
    /**
     * <code>optional string lut_md5 = 2 [default = ""];</code>
     */
    public boolean hasLutMd5() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional string lut_md5 = 2 [default = ""];</code>
     */
    public String getLutMd5() {
      // Same decode-and-cache rule as getLutBase64.
      Object ref = lutMd5_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          lutMd5_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string lut_md5 = 2 [default = ""];</code>
     */
    public ByteString
        getLutMd5Bytes() {
      Object ref = lutMd5_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        lutMd5_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Both fields default to the empty string with their bits clear; used by the parsing
     * constructor and the default instance.
     */
    private void initFields() {
      lutBase64_ = "";
      lutMd5_ = "";
    }
    /**
     * Same memo scheme as RenderShader, settling at 1 because nothing is required.
     */
    public byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes field 1 then field 2, each only if its bit is set, then unknown fields.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Fills the size memo and the byte caches before the writes reuse them.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getLutBase64Bytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getLutMd5Bytes());
      }
      getUnknownFields().writeTo(output);
    }

    public int memoizedSerializedSize = -1;
    /**
     * Example: lut_md5 holding 32 ASCII characters adds 1 (tag 18) + 1 (length 32) + 32 = 34
     * bytes; with lut_base64 unset and no unknown fields the total is 34.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeBytesSize(1, getLutBase64Bytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeBytesSize(2, getLutMd5Bytes());
      }
      // Unknown fields are added last, matching their position in writeTo.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static final long serialVersionUID = 0L;
    @Override
    public Object writeReplace()
        throws ObjectStreamException {
      return super.writeReplace();
    }

    public static LutResource parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static LutResource parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static LutResource parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static LutResource parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static LutResource parseFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input);
    }
    public static LutResource parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static LutResource parseDelimitedFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static LutResource parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static LutResource parseFrom(
        CodedInputStream input)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input);
    }
    public static LutResource parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static LutResourceBuilder newBuilder() { return LutResourceBuilder.createBuilder(); }

    public LutResourceBuilder newBuilderForType() { return newBuilder(); }

    /**
     * Copies only fields the prototype has set; the default instance yields an empty builder.
     */
    public static LutResourceBuilder newBuilder(LutResource prototype) {
      return newBuilder().mergeResource(prototype);
    }

    public LutResourceBuilder toBuilder() { return newBuilder(this); }

    @Override
    public LutResourceBuilder newBuilderForType(
        BuilderParent parent) {
      LutResourceBuilder builder = new LutResourceBuilder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code com.tencent.belvelio.display.LutResource}
     */
    public static final class LutResourceBuilder extends
            GeneratedMessage.Builder<LutResourceBuilder>
        implements LutResourceOrBuilder {
      public GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return ShaderCommon.getLutResourceFieldAccessorTable()
            .ensureFieldAccessorsInitialized(
                LutResource.class, LutResourceBuilder.class);
      }
      
      public static LutResourceBuilder createBuilder() {
        return create();
      }
      
      // Construct using ShaderCommon.LutResource.newBuilder()
      public LutResourceBuilder() {
        maybeForceBuilderInitialization();
      }

      public LutResourceBuilder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      public final void maybeForceBuilderInitialization() {
        if (GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      
      
      public static LutResourceBuilder create() {
        return new LutResourceBuilder();
      }

      /**
       * The superclass clear runs first and drops unknown fields; then both fields return to ""
       * with both bits cleared.
       */
      public LutResourceBuilder clear() {
        super.clear();
        lutBase64_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        lutMd5_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      /**
       * Copies values and bits through buildPartial into a fresh builder without a parent.
       */
      public LutResourceBuilder clone() {
        return create().mergeResource(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return ShaderCommon.getLutResourceDescriptor();
      }

      public LutResource getDefaultInstanceForType() {
        return LutResource.getDefaultInstance();
      }

      /**
       * isInitialized is always true, so this returns the same as buildPartial.
       */
      public LutResource build() {
        LutResource result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Values are copied even with their bit clear, but only set bits carry over. Example: only
       * lut_md5 set gives result bits 0x2, so hasLutBase64 is false though lutBase64_ is "".
       */
      public LutResource buildPartial() {
        LutResource result = new LutResource(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.lutBase64_ = lutBase64_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.lutMd5_ = lutMd5_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public LutResourceBuilder mergeFrom(Message other) {
        if (other instanceof LutResource) {
          return mergeResource((LutResource) other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Copies each field that other has set, keeping its String or ByteString form, then merges
       * unknown fields; fields not set in other stay as they are.
       */
      public LutResourceBuilder mergeResource(LutResource other) {
        // Identity check against the single default instance, which has nothing to merge.
        if (other == LutResource.getDefaultInstance()) return this;
        if (other.hasLutBase64()) {
          bitField0_ |= 0x00000001;
          lutBase64_ = other.lutBase64_;
          onChanged();
        }
        if (other.hasLutMd5()) {
          bitField0_ |= 0x00000002;
          lutMd5_ = other.lutMd5_;
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      /**
       * On a parse error the partial message from the exception is merged in the finally block
       * before the exception is rethrown.
       */
      public LutResourceBuilder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        LutResource parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (LutResource) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeResource(parsedMessage);
          }
        }
        return this;
      }
      public int bitField0_;

      public Object lutBase64_ = "";

      public Object lutMd5_ = "";

      public boolean hasLutBase64() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * Caches the decoded String whether or not the bytes were valid UTF-8, unlike the message's
       * getter.
       */
      public String getLutBase64() {
        Object ref = lutBase64_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          lutBase64_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString getLutBase64Bytes() {
        Object ref = lutBase64_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8((String) ref);
          lutBase64_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * Rejects null; an empty string still sets bit 0x1 and is written as a zero-length field.
       */
      public LutResourceBuilder setLutBase64(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        lutBase64_ = value;
        onChanged();
        return this;
      }
      /**
       * Stores bytes unchecked; they become text only when getLutBase64 is called.
       */
      public LutResourceBuilder setLutBase64Bytes(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        lutBase64_ = value;
        onChanged();
        return this;
      }
      /**
       * Takes the empty string from the default instance and clears bit 0x1.
       */
      public LutResourceBuilder clearLutBase64() {
        bitField0_ = (bitField0_ & ~0x00000001);
        lutBase64_ = LutResource.getDefaultInstance().getLutBase64();
        onChanged();
        return this;
      }

      public boolean hasLutMd5() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * Same unconditional decode-and-cache as the builder's getLutBase64.
       */
      public String getLutMd5() {
        Object ref = lutMd5_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          lutMd5_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public ByteString getLutMd5Bytes() {
        Object ref = lutMd5_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8((String) ref);
          lutMd5_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * Sets bit 0x2 and stores the text; null is rejected before any state changes.
       */
      public LutResourceBuilder setLutMd5(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        lutMd5_ = value;
        onChanged();
        return this;
      }
      public LutResourceBuilder setLutMd5Bytes(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        lutMd5_ = value;
        onChanged();
        return this;
      }
      /**
       * Restores "" and clears bit 0x2, leaving the field out of serialization.
       */
      public LutResourceBuilder clearLutMd5() {
        bitField0_ = (bitField0_ & ~0x00000002);
        lutMd5_ = LutResource.getDefaultInstance().getLutMd5();
        onChanged();
        return this;
      }
    }

    static {
      // The object mergeResource's identity check compares against.
      defaultInstance = new LutResource(true);
      defaultInstance.initFields();
    }
  }

  /**
   * Protobuf enum {@code com.tencent.belvelio.display.NativeShaderType}
   */
  public enum NativeShaderType
      implements ProtocolMessageEnum {
    /**
     * <code>SHADER_TYPE_UNKNOWN = 0;</code>
     */
    SHADER_TYPE_UNKNOWN(0, 0),
    /**
     * <code>SHADER_TYPE_SMOOTH = 1;</code>
     */
    SHADER_TYPE_SMOOTH(1, 1),
    /**
     * <code>SHADER_TYPE_GALLERY = 2;</code>
     */
    SHADER_TYPE_GALLERY(2, 2),
    /**
     * <code>SHADER_TYPE_FACE_THIN = 3;</code>
     */
    SHADER_TYPE_FACE_THIN(3, 3),
    /**
     * <code>SHADER_TYPE_FACE_RECT = 4;</code>
     */
    SHADER_TYPE_FACE_RECT(4, 4),
    /**
     * <code>SHADER_TYPE_RENDER_TO_SCREEN = 5;</code>
     */
    SHADER_TYPE_RENDER_TO_SCREEN(5, 5),
    /**
     * Each constant above is built from its declaration position and its wire number; here both
     * run 0 through 5 together.
     */
    ;

    /**
     * <code>SHADER_TYPE_UNKNOWN = 0;</code>
     */
    public static final int SHADER_TYPE_UNKNOWN_VALUE = 0;
    /**
     * <code>SHADER_TYPE_SMOOTH = 1;</code>
     */
    public static final int SHADER_TYPE_SMOOTH_VALUE = 1;
    /**
     * <code>SHADER_TYPE_GALLERY = 2;</code>
     */
    public static final int SHADER_TYPE_GALLERY_VALUE = 2;
    /**
     * <code>SHADER_TYPE_FACE_THIN = 3;</code>
     */
    public static final int SHADER_TYPE_FACE_THIN_VALUE = 3;
    /**
     * <code>SHADER_TYPE_FACE_RECT = 4;</code>
     */
    public static final int SHADER_TYPE_FACE_RECT_VALUE = 4;
    /**
     * <code>SHADER_TYPE_RENDER_TO_SCREEN = 5;</code>
     */
    public static final int SHADER_TYPE_RENDER_TO_SCREEN_VALUE = 5;


    /**
     * The wire number, which writeTo and getSerializedSize encode as a varint.
     */
    public final int getNumber() { return value; }

    /**
     * Returns null for any other number; the parsing constructor treats null as unknown and keeps
     * the raw value.
     */
    public static NativeShaderType valueOf(int value) {
      switch (value) {
        case 0: return SHADER_TYPE_UNKNOWN;
        case 1: return SHADER_TYPE_SMOOTH;
        case 2: return SHADER_TYPE_GALLERY;
        case 3: return SHADER_TYPE_FACE_THIN;
        case 4: return SHADER_TYPE_FACE_RECT;
        case 5: return SHADER_TYPE_RENDER_TO_SCREEN;
        default: return null;
      }
    }

    public static Internal.EnumLiteMap<NativeShaderType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Defers to valueOf(int), so unknown numbers map to null here too.
     */
    public static Internal.EnumLiteMap<NativeShaderType>
        internalValueMap =
          new Internal.EnumLiteMap<NativeShaderType>() {
            public NativeShaderType findValueByNumber(int number) {
              return NativeShaderType.valueOf(number);
            }
          };

    /**
     * Picks the descriptor value by declaration position, not wire number, so the constant order
     * must match the order in the file descriptor.
     */
    public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      return getDescriptor().getValues().get(index);
    }
    public final Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final Descriptors.EnumDescriptor
        getDescriptor() {
      // Takes position 0 of the file descriptor's enum list; this relies on the outer static block
      // having run.
      return ShaderCommon.getFileDescriptor().getEnumTypes().get(0);
    }

    /**
     * All constants in declaration order, indexed by descriptor position in
     * valueOf(EnumValueDescriptor).
     */
    public static final NativeShaderType[] VALUES = values();

    public static NativeShaderType valueOf(
        Descriptors.EnumValueDescriptor desc) {
      // A value descriptor from another enum would have an index meaningless here, so it is
      // rejected.
      if (desc.getType() != getDescriptor()) {
        throw new IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      // Example: a value descriptor of this type with index 2 maps to VALUES[2],
      // SHADER_TYPE_GALLERY.
      return VALUES[desc.getIndex()];
    }

    /**
     * Position among the constants, used for descriptor lookups; value holds the number used on
     * the wire.
     */
    public final int index;
    public final int value;

    private NativeShaderType(int index, int value) {
      this.index = index;
      this.value = value;
    }
  }

  /**
   * Null until the assigner in the static block fills it; RenderShader.getDescriptor and its
   * builder read it.
   */
  public static Descriptors.Descriptor
    renderShaderDescriptor;
  public static Descriptors.Descriptor
      getRenderShaderDescriptor() {
    return renderShaderDescriptor;
  }
  public static Descriptors.Descriptor
      setRenderShaderDescriptor(Descriptors.Descriptor value) {
    renderShaderDescriptor = value;
    return renderShaderDescriptor;
  }

  /**
   * Reflective accessor table for RenderShader, created with field names only and bound to classes
   * later by ensureFieldAccessorsInitialized.
   */
  public static
      GeneratedMessage.FieldAccessorTable
      renderShaderFieldAccessorTable;
  public static
      GeneratedMessage.FieldAccessorTable
      getRenderShaderFieldAccessorTable() {
    return renderShaderFieldAccessorTable;
  }
  public static
      GeneratedMessage.FieldAccessorTable
      setRenderShaderFieldAccessorTable(GeneratedMessage.FieldAccessorTable value) {
    renderShaderFieldAccessorTable = value;
    return renderShaderFieldAccessorTable;
  }
  public static Descriptors.Descriptor
    lutResourceDescriptor;
  public static Descriptors.Descriptor
      getLutResourceDescriptor() {
    return lutResourceDescriptor;
  }
  public static Descriptors.Descriptor
      setLutResourceDescriptor(Descriptors.Descriptor value) {
    lutResourceDescriptor = value;
    return lutResourceDescriptor;
  }

  public static
      GeneratedMessage.FieldAccessorTable
      lutResourceFieldAccessorTable;
  public static
      GeneratedMessage.FieldAccessorTable
      getLutResourceFieldAccessorTable() {
    return lutResourceFieldAccessorTable;
  }
  public static
      GeneratedMessage.FieldAccessorTable
      setLutResourceFieldAccessorTable(GeneratedMessage.FieldAccessorTable value) {
    lutResourceFieldAccessorTable = value;
    return lutResourceFieldAccessorTable;
  }
  /**
   * Root descriptor, from which both message descriptors and the enum descriptor are taken by
   * position.
   */
  public static  Descriptors.FileDescriptor
      fileDescriptor;
  public static  Descriptors.FileDescriptor
      getFileDescriptor() {
    return fileDescriptor;
  }
  public static  Descriptors.FileDescriptor
      setFileDescriptor(Descriptors.FileDescriptor value) {
    fileDescriptor = value;
    return fileDescriptor;
  }
  static {
    // A serialized file descriptor split into string pieces; the protobuf runtime parses it, and
    // the classes above depend on the positions and names it defines.
    String[] descriptorData = {
      "\n\023shader_common.proto\022\034com.tencent.belvelio"
      + ".display\"\234\001\n\014RenderShader\022X\n\013shader"
      + "_type\030\001 \001(\0162..com.tencent.belvelio.dis"
      + "play.NativeShaderType:\023SHADER_TYPE_UNKNO"
      + "WN\022\027\n\rvertex_shader\030\002 \001(\t:\000\022\031\n\017fragment"
      + "_shader\030\003 \001(\t:\000\"6\n\013LutResource\022\024\n\nlut_ba"
      + "se64\030\001 \001(\t:\000\022\021\n\007lut_md5\030\002 \001(\t:\000*\264\001\n\020Nat"
      + "iveShaderType\022\027\n\023SHADER_TYPE_UNKNOWN\020\000\022\026"
      + "\n\022SHADER_TYPE_SMOOTH\020\001\022\027\n\023SHADER_TYPE_GA"
      + "LLERY\020\002\022\031\n\025SHADER_TYPE_FACE_THIN\020\003\022\031\n\025SH"
      + "ADER_TYPE_FACE_RECT\020\004\022 \n\034SHADER_TYPE_RE"
      + "NDER_TO_SCREEN\020\005"
    };
    // Run by the runtime once the file descriptor is built; the root is stored first because the
    // message lookups below read it back.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            ShaderCommon.setFileDescriptor(root);
            // Position 0 of the message types is taken as RenderShader; this must match the
            // declaration order in the serialized descriptor.
            ShaderCommon.setRenderShaderDescriptor(
              ShaderCommon.getFileDescriptor().getMessageTypes().get(0));
            // FieldAccessorTable finds methods such as getShaderType, hasShaderType and
            // setShaderType by these camel-case names, so renaming an accessor breaks reflective
            // access.
            ShaderCommon.setRenderShaderFieldAccessorTable(new
              GeneratedMessage.FieldAccessorTable(
                ShaderCommon.getRenderShaderDescriptor(),
                new String[]{ "ShaderType", "VertexShader", "FragmentShader", }));
            // Position 1 of the message types is taken as LutResource.
            ShaderCommon.setLutResourceDescriptor(
              ShaderCommon.getFileDescriptor().getMessageTypes().get(1));
            // Same naming rule, matching getLutBase64, setLutMd5 and the rest.
            ShaderCommon.setLutResourceFieldAccessorTable(new
              GeneratedMessage.FieldAccessorTable(
                ShaderCommon.getLutResourceDescriptor(),
                new String[]{ "LutBase64", "LutMd5", }));
            // Returning null means there are no extensions to register for this file.
            return null;
          }
        };
    // Builds the descriptor from the strings with no dependency files, then calls the assigner;
    // all of this runs during the outer class's static initialization.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        }, assigner);
  }
}
