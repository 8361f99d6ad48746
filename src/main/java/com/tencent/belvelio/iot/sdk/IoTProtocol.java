// Protocol buffer messages in the form protoc 2.6.1 generates for Java, written for this
// app (there is no protoc in the build). The descriptor below names the file iot_protocol.proto.

package com.tencent.belvelio.iot.sdk;

public final class IoTProtocol {
  private IoTProtocol() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
  }
  public enum UpgradeType
      implements com.google.protobuf.ProtocolMessageEnum {
    APK(0, 0),
    ROM(1, 1),
    FIRMWARE(2, 2),
    ;

    public static final int APK_VALUE = 0;
    public static final int ROM_VALUE = 1;
    public static final int FIRMWARE_VALUE = 2;

    public final int getNumber() { return value; }

    public static UpgradeType valueOf(int value) {
      switch (value) {
        case 0: return APK;
        case 1: return ROM;
        case 2: return FIRMWARE;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<UpgradeType>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static com.google.protobuf.Internal.EnumLiteMap<UpgradeType>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<UpgradeType>() {
            public UpgradeType findValueByNumber(int number) {
              return UpgradeType.valueOf(number);
            }
          };

    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      return getDescriptor().getValues().get(index);
    }
    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      return IoTProtocol.getDescriptor().getEnumTypes().get(0);
    }

    private static final UpgradeType[] VALUES = values();

    public static UpgradeType valueOf(
        com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
      if (desc.getType() != getDescriptor()) {
        throw new java.lang.IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      return VALUES[desc.getIndex()];
    }

    private final int index;
    private final int value;

    private UpgradeType(int index, int value) {
      this.index = index;
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:iot.UpgradeType)
  }

  public enum UpgradeMode
      implements com.google.protobuf.ProtocolMessageEnum {
    NO_UPGRADE(0, 0),
    ADVICE(1, 1),
    FORCE(2, 2),
    ATONCE(3, 3),
    ;

    public static final int NO_UPGRADE_VALUE = 0;
    public static final int ADVICE_VALUE = 1;
    public static final int FORCE_VALUE = 2;
    public static final int ATONCE_VALUE = 3;

    public final int getNumber() { return value; }

    public static UpgradeMode valueOf(int value) {
      switch (value) {
        case 0: return NO_UPGRADE;
        case 1: return ADVICE;
        case 2: return FORCE;
        case 3: return ATONCE;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<UpgradeMode>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static com.google.protobuf.Internal.EnumLiteMap<UpgradeMode>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<UpgradeMode>() {
            public UpgradeMode findValueByNumber(int number) {
              return UpgradeMode.valueOf(number);
            }
          };

    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      return getDescriptor().getValues().get(index);
    }
    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      return IoTProtocol.getDescriptor().getEnumTypes().get(1);
    }

    private static final UpgradeMode[] VALUES = values();

    public static UpgradeMode valueOf(
        com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
      if (desc.getType() != getDescriptor()) {
        throw new java.lang.IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      return VALUES[desc.getIndex()];
    }

    private final int index;
    private final int value;

    private UpgradeMode(int index, int value) {
      this.index = index;
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:iot.UpgradeMode)
  }

  public enum ProcessStatus
      implements com.google.protobuf.ProtocolMessageEnum {
    RECEIVE_UPGRADE(0, 0),
    DOWNLOAD_START(1, 1),
    DOWNLOAD_RUN(2, 2),
    DOWNLOAD_END(3, 3),
    INSTALL_WAIT(4, 4),
    INSTALL_START(5, 5),
    INSTALL_RUN(6, 6),
    INSTALL_END(7, 7),
    PROCESS_CANCEL(8, 8),
    USER_HANDLE(9, 9),
    ;

    public static final int RECEIVE_UPGRADE_VALUE = 0;
    public static final int DOWNLOAD_START_VALUE = 1;
    public static final int DOWNLOAD_RUN_VALUE = 2;
    public static final int DOWNLOAD_END_VALUE = 3;
    public static final int INSTALL_WAIT_VALUE = 4;
    public static final int INSTALL_START_VALUE = 5;
    public static final int INSTALL_RUN_VALUE = 6;
    public static final int INSTALL_END_VALUE = 7;
    public static final int PROCESS_CANCEL_VALUE = 8;
    public static final int USER_HANDLE_VALUE = 9;

    public final int getNumber() { return value; }

    public static ProcessStatus valueOf(int value) {
      switch (value) {
        case 0: return RECEIVE_UPGRADE;
        case 1: return DOWNLOAD_START;
        case 2: return DOWNLOAD_RUN;
        case 3: return DOWNLOAD_END;
        case 4: return INSTALL_WAIT;
        case 5: return INSTALL_START;
        case 6: return INSTALL_RUN;
        case 7: return INSTALL_END;
        case 8: return PROCESS_CANCEL;
        case 9: return USER_HANDLE;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<ProcessStatus>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static com.google.protobuf.Internal.EnumLiteMap<ProcessStatus>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<ProcessStatus>() {
            public ProcessStatus findValueByNumber(int number) {
              return ProcessStatus.valueOf(number);
            }
          };

    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      return getDescriptor().getValues().get(index);
    }
    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      return IoTProtocol.getDescriptor().getEnumTypes().get(2);
    }

    private static final ProcessStatus[] VALUES = values();

    public static ProcessStatus valueOf(
        com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
      if (desc.getType() != getDescriptor()) {
        throw new java.lang.IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      return VALUES[desc.getIndex()];
    }

    private final int index;
    private final int value;

    private ProcessStatus(int index, int value) {
      this.index = index;
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:iot.ProcessStatus)
  }

  public enum PerformMode
      implements com.google.protobuf.ProtocolMessageEnum {
    HANDLE_NONE(0, 0),
    HANDLE_INSTALL(1, 1),
    HANDLE_ALL(2, 2),
    ;

    public static final int HANDLE_NONE_VALUE = 0;
    public static final int HANDLE_INSTALL_VALUE = 1;
    public static final int HANDLE_ALL_VALUE = 2;

    public final int getNumber() { return value; }

    public static PerformMode valueOf(int value) {
      switch (value) {
        case 0: return HANDLE_NONE;
        case 1: return HANDLE_INSTALL;
        case 2: return HANDLE_ALL;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<PerformMode>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static com.google.protobuf.Internal.EnumLiteMap<PerformMode>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<PerformMode>() {
            public PerformMode findValueByNumber(int number) {
              return PerformMode.valueOf(number);
            }
          };

    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      return getDescriptor().getValues().get(index);
    }
    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      return IoTProtocol.getDescriptor().getEnumTypes().get(3);
    }

    private static final PerformMode[] VALUES = values();

    public static PerformMode valueOf(
        com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
      if (desc.getType() != getDescriptor()) {
        throw new java.lang.IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      return VALUES[desc.getIndex()];
    }

    private final int index;
    private final int value;

    private PerformMode(int index, int value) {
      this.index = index;
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:iot.PerformMode)
  }

  public enum PerformStatus
      implements com.google.protobuf.ProtocolMessageEnum {
    ACTION_DEFAULT(0, 0),
    ACTION_START(1, 1),
    ACTION_CONTINUE(2, 2),
    ACTION_RUN(3, 3),
    ACTION_SUCCESS(4, 4),
    ACTION_FAIL(5, 5),
    ;

    public static final int ACTION_DEFAULT_VALUE = 0;
    public static final int ACTION_START_VALUE = 1;
    public static final int ACTION_CONTINUE_VALUE = 2;
    public static final int ACTION_RUN_VALUE = 3;
    public static final int ACTION_SUCCESS_VALUE = 4;
    public static final int ACTION_FAIL_VALUE = 5;

    public final int getNumber() { return value; }

    public static PerformStatus valueOf(int value) {
      switch (value) {
        case 0: return ACTION_DEFAULT;
        case 1: return ACTION_START;
        case 2: return ACTION_CONTINUE;
        case 3: return ACTION_RUN;
        case 4: return ACTION_SUCCESS;
        case 5: return ACTION_FAIL;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<PerformStatus>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static com.google.protobuf.Internal.EnumLiteMap<PerformStatus>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<PerformStatus>() {
            public PerformStatus findValueByNumber(int number) {
              return PerformStatus.valueOf(number);
            }
          };

    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      return getDescriptor().getValues().get(index);
    }
    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      return IoTProtocol.getDescriptor().getEnumTypes().get(4);
    }

    private static final PerformStatus[] VALUES = values();

    public static PerformStatus valueOf(
        com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
      if (desc.getType() != getDescriptor()) {
        throw new java.lang.IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      return VALUES[desc.getIndex()];
    }

    private final int index;
    private final int value;

    private PerformStatus(int index, int value) {
      this.index = index;
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:iot.PerformStatus)
  }

  public enum LaunchType
      implements com.google.protobuf.ProtocolMessageEnum {
    ACTIVITY(0, 0),
    SERVICE(1, 1),
    ;

    public static final int ACTIVITY_VALUE = 0;
    public static final int SERVICE_VALUE = 1;

    public final int getNumber() { return value; }

    public static LaunchType valueOf(int value) {
      switch (value) {
        case 0: return ACTIVITY;
        case 1: return SERVICE;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<LaunchType>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static com.google.protobuf.Internal.EnumLiteMap<LaunchType>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<LaunchType>() {
            public LaunchType findValueByNumber(int number) {
              return LaunchType.valueOf(number);
            }
          };

    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      return getDescriptor().getValues().get(index);
    }
    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      return IoTProtocol.getDescriptor().getEnumTypes().get(5);
    }

    private static final LaunchType[] VALUES = values();

    public static LaunchType valueOf(
        com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
      if (desc.getType() != getDescriptor()) {
        throw new java.lang.IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      return VALUES[desc.getIndex()];
    }

    private final int index;
    private final int value;

    private LaunchType(int index, int value) {
      this.index = index;
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:iot.LaunchType)
  }

  public enum ReportType
      implements com.google.protobuf.ProtocolMessageEnum {
    STATS(0, 0),
    CHAIN(1, 1),
    ERROR(2, 2),
    OTHER(3, 3),
    ;

    public static final int STATS_VALUE = 0;
    public static final int CHAIN_VALUE = 1;
    public static final int ERROR_VALUE = 2;
    public static final int OTHER_VALUE = 3;

    public final int getNumber() { return value; }

    public static ReportType valueOf(int value) {
      switch (value) {
        case 0: return STATS;
        case 1: return CHAIN;
        case 2: return ERROR;
        case 3: return OTHER;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<ReportType>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static com.google.protobuf.Internal.EnumLiteMap<ReportType>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<ReportType>() {
            public ReportType findValueByNumber(int number) {
              return ReportType.valueOf(number);
            }
          };

    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      return getDescriptor().getValues().get(index);
    }
    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      return IoTProtocol.getDescriptor().getEnumTypes().get(6);
    }

    private static final ReportType[] VALUES = values();

    public static ReportType valueOf(
        com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
      if (desc.getType() != getDescriptor()) {
        throw new java.lang.IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      return VALUES[desc.getIndex()];
    }

    private final int index;
    private final int value;

    private ReportType(int index, int value) {
      this.index = index;
      this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:iot.ReportType)
  }

  public interface ReqHeaderOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    boolean hasVersion();
    int getVersion();
  }
  public static final class ReqHeader extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:iot.ReqHeader)
      ReqHeaderOrBuilder {
    // Use ReqHeader.newBuilder() to construct.
    private ReqHeader(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private ReqHeader(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final ReqHeader defaultInstance;
    public static ReqHeader getDefaultInstance() {
      return defaultInstance;
    }

    public ReqHeader getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private ReqHeader(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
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
            case 8: {
              bitField0_ |= 0x00000001;
              version_ = input.readInt32();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return IoTProtocol.internal_static_iot_ReqHeader_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return IoTProtocol.internal_static_iot_ReqHeader_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IoTProtocol.ReqHeader.class, IoTProtocol.ReqHeader.Builder.class);
    }

    public static com.google.protobuf.Parser<ReqHeader> PARSER =
        new com.google.protobuf.AbstractParser<ReqHeader>() {
      public ReqHeader parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new ReqHeader(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<ReqHeader> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    public static final int VERSION_FIELD_NUMBER = 1;
    private int version_;
    public boolean hasVersion() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public int getVersion() {
      return version_;
    }

    private void initFields() {
      version_ = 0;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, version_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, version_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static IoTProtocol.ReqHeader parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.ReqHeader parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.ReqHeader parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.ReqHeader parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.ReqHeader parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.ReqHeader parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static IoTProtocol.ReqHeader parseDelimitedFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static IoTProtocol.ReqHeader parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static IoTProtocol.ReqHeader parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.ReqHeader parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(IoTProtocol.ReqHeader prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:iot.ReqHeader)
        IoTProtocol.ReqHeaderOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return IoTProtocol.internal_static_iot_ReqHeader_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return IoTProtocol.internal_static_iot_ReqHeader_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                IoTProtocol.ReqHeader.class, IoTProtocol.ReqHeader.Builder.class);
      }

      // Construct using IoTProtocol.ReqHeader.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        version_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return IoTProtocol.internal_static_iot_ReqHeader_descriptor;
      }

      public IoTProtocol.ReqHeader getDefaultInstanceForType() {
        return IoTProtocol.ReqHeader.getDefaultInstance();
      }

      public IoTProtocol.ReqHeader build() {
        IoTProtocol.ReqHeader result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public IoTProtocol.ReqHeader buildPartial() {
        IoTProtocol.ReqHeader result = new IoTProtocol.ReqHeader(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.version_ = version_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof IoTProtocol.ReqHeader) {
          return mergeFrom((IoTProtocol.ReqHeader)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(IoTProtocol.ReqHeader other) {
        if (other == IoTProtocol.ReqHeader.getDefaultInstance()) return this;
        if (other.hasVersion()) {
          setVersion(other.getVersion());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        IoTProtocol.ReqHeader parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (IoTProtocol.ReqHeader) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private int version_ = 0;
      public boolean hasVersion() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public int getVersion() {
        return version_;
      }
      public Builder setVersion(int value) {
        bitField0_ |= 0x00000001;
        version_ = value;
        onChanged();
        return this;
      }
      public Builder clearVersion() {
        bitField0_ = (bitField0_ & ~0x00000001);
        version_ = 0;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:iot.ReqHeader)
    }

    static {
      defaultInstance = new ReqHeader(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:iot.ReqHeader)
  }

  public interface RspHeaderOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    boolean hasStatusCode();
    int getStatusCode();

    boolean hasStatusMessage();
    java.lang.String getStatusMessage();
    com.google.protobuf.ByteString
        getStatusMessageBytes();
  }
  public static final class RspHeader extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:iot.RspHeader)
      RspHeaderOrBuilder {
    // Use RspHeader.newBuilder() to construct.
    private RspHeader(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private RspHeader(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final RspHeader defaultInstance;
    public static RspHeader getDefaultInstance() {
      return defaultInstance;
    }

    public RspHeader getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private RspHeader(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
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
            case 8: {
              bitField0_ |= 0x00000001;
              statusCode_ = input.readInt32();
              break;
            }
            case 18: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000002;
              statusMessage_ = bs;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return IoTProtocol.internal_static_iot_RspHeader_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return IoTProtocol.internal_static_iot_RspHeader_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IoTProtocol.RspHeader.class, IoTProtocol.RspHeader.Builder.class);
    }

    public static com.google.protobuf.Parser<RspHeader> PARSER =
        new com.google.protobuf.AbstractParser<RspHeader>() {
      public RspHeader parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new RspHeader(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<RspHeader> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    public static final int STATUS_CODE_FIELD_NUMBER = 1;
    private int statusCode_;
    public boolean hasStatusCode() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public int getStatusCode() {
      return statusCode_;
    }

    public static final int STATUS_MESSAGE_FIELD_NUMBER = 2;
    private java.lang.Object statusMessage_;
    public boolean hasStatusMessage() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public java.lang.String getStatusMessage() {
      java.lang.Object ref = statusMessage_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          statusMessage_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getStatusMessageBytes() {
      java.lang.Object ref = statusMessage_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        statusMessage_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    private void initFields() {
      statusCode_ = 0;
      statusMessage_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, statusCode_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getStatusMessageBytes());
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, statusCode_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, getStatusMessageBytes());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static IoTProtocol.RspHeader parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.RspHeader parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.RspHeader parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.RspHeader parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.RspHeader parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.RspHeader parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static IoTProtocol.RspHeader parseDelimitedFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static IoTProtocol.RspHeader parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static IoTProtocol.RspHeader parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.RspHeader parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(IoTProtocol.RspHeader prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:iot.RspHeader)
        IoTProtocol.RspHeaderOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return IoTProtocol.internal_static_iot_RspHeader_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return IoTProtocol.internal_static_iot_RspHeader_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                IoTProtocol.RspHeader.class, IoTProtocol.RspHeader.Builder.class);
      }

      // Construct using IoTProtocol.RspHeader.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        statusCode_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        statusMessage_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return IoTProtocol.internal_static_iot_RspHeader_descriptor;
      }

      public IoTProtocol.RspHeader getDefaultInstanceForType() {
        return IoTProtocol.RspHeader.getDefaultInstance();
      }

      public IoTProtocol.RspHeader build() {
        IoTProtocol.RspHeader result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public IoTProtocol.RspHeader buildPartial() {
        IoTProtocol.RspHeader result = new IoTProtocol.RspHeader(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.statusCode_ = statusCode_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.statusMessage_ = statusMessage_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof IoTProtocol.RspHeader) {
          return mergeFrom((IoTProtocol.RspHeader)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(IoTProtocol.RspHeader other) {
        if (other == IoTProtocol.RspHeader.getDefaultInstance()) return this;
        if (other.hasStatusCode()) {
          setStatusCode(other.getStatusCode());
        }
        if (other.hasStatusMessage()) {
          bitField0_ |= 0x00000002;
          statusMessage_ = other.statusMessage_;
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        IoTProtocol.RspHeader parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (IoTProtocol.RspHeader) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private int statusCode_ = 0;
      public boolean hasStatusCode() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public int getStatusCode() {
        return statusCode_;
      }
      public Builder setStatusCode(int value) {
        bitField0_ |= 0x00000001;
        statusCode_ = value;
        onChanged();
        return this;
      }
      public Builder clearStatusCode() {
        bitField0_ = (bitField0_ & ~0x00000001);
        statusCode_ = 0;
        onChanged();
        return this;
      }

      private java.lang.Object statusMessage_ = "";
      public boolean hasStatusMessage() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public java.lang.String getStatusMessage() {
        java.lang.Object ref = statusMessage_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            statusMessage_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getStatusMessageBytes() {
        java.lang.Object ref = statusMessage_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          statusMessage_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setStatusMessage(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        statusMessage_ = value;
        onChanged();
        return this;
      }
      public Builder clearStatusMessage() {
        bitField0_ = (bitField0_ & ~0x00000002);
        statusMessage_ = getDefaultInstance().getStatusMessage();
        onChanged();
        return this;
      }
      public Builder setStatusMessageBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        statusMessage_ = value;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:iot.RspHeader)
    }

    static {
      defaultInstance = new RspHeader(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:iot.RspHeader)
  }

  public interface CommonReqOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    boolean hasHeader();
    IoTProtocol.ReqHeader getHeader();
    IoTProtocol.ReqHeaderOrBuilder getHeaderOrBuilder();

    boolean hasContent();
    com.google.protobuf.ByteString getContent();
  }
  public static final class CommonReq extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:iot.CommonReq)
      CommonReqOrBuilder {
    // Use CommonReq.newBuilder() to construct.
    private CommonReq(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private CommonReq(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final CommonReq defaultInstance;
    public static CommonReq getDefaultInstance() {
      return defaultInstance;
    }

    public CommonReq getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private CommonReq(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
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
              IoTProtocol.ReqHeader.Builder subBuilder = null;
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = header_.toBuilder();
              }
              header_ = input.readMessage(IoTProtocol.ReqHeader.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(header_);
                header_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000001;
              break;
            }
            case 18: {
              bitField0_ |= 0x00000002;
              content_ = input.readBytes();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return IoTProtocol.internal_static_iot_CommonReq_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return IoTProtocol.internal_static_iot_CommonReq_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IoTProtocol.CommonReq.class, IoTProtocol.CommonReq.Builder.class);
    }

    public static com.google.protobuf.Parser<CommonReq> PARSER =
        new com.google.protobuf.AbstractParser<CommonReq>() {
      public CommonReq parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new CommonReq(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<CommonReq> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    public static final int HEADER_FIELD_NUMBER = 1;
    private IoTProtocol.ReqHeader header_;
    public boolean hasHeader() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public IoTProtocol.ReqHeader getHeader() {
      return header_;
    }
    public IoTProtocol.ReqHeaderOrBuilder getHeaderOrBuilder() {
      return header_;
    }

    public static final int CONTENT_FIELD_NUMBER = 2;
    private com.google.protobuf.ByteString content_;
    public boolean hasContent() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public com.google.protobuf.ByteString getContent() {
      return content_;
    }

    private void initFields() {
      header_ = IoTProtocol.ReqHeader.getDefaultInstance();
      content_ = com.google.protobuf.ByteString.EMPTY;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, header_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, content_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, header_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, content_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static IoTProtocol.CommonReq parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.CommonReq parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.CommonReq parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.CommonReq parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.CommonReq parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.CommonReq parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static IoTProtocol.CommonReq parseDelimitedFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static IoTProtocol.CommonReq parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static IoTProtocol.CommonReq parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.CommonReq parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(IoTProtocol.CommonReq prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:iot.CommonReq)
        IoTProtocol.CommonReqOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return IoTProtocol.internal_static_iot_CommonReq_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return IoTProtocol.internal_static_iot_CommonReq_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                IoTProtocol.CommonReq.class, IoTProtocol.CommonReq.Builder.class);
      }

      // Construct using IoTProtocol.CommonReq.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
          getHeaderFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        if (headerBuilder_ == null) {
          header_ = IoTProtocol.ReqHeader.getDefaultInstance();
        } else {
          headerBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        content_ = com.google.protobuf.ByteString.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return IoTProtocol.internal_static_iot_CommonReq_descriptor;
      }

      public IoTProtocol.CommonReq getDefaultInstanceForType() {
        return IoTProtocol.CommonReq.getDefaultInstance();
      }

      public IoTProtocol.CommonReq build() {
        IoTProtocol.CommonReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public IoTProtocol.CommonReq buildPartial() {
        IoTProtocol.CommonReq result = new IoTProtocol.CommonReq(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        if (headerBuilder_ == null) {
          result.header_ = header_;
        } else {
          result.header_ = headerBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.content_ = content_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof IoTProtocol.CommonReq) {
          return mergeFrom((IoTProtocol.CommonReq)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(IoTProtocol.CommonReq other) {
        if (other == IoTProtocol.CommonReq.getDefaultInstance()) return this;
        if (other.hasHeader()) {
          mergeHeader(other.getHeader());
        }
        if (other.hasContent()) {
          setContent(other.getContent());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        IoTProtocol.CommonReq parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (IoTProtocol.CommonReq) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private IoTProtocol.ReqHeader header_ = IoTProtocol.ReqHeader.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          IoTProtocol.ReqHeader, IoTProtocol.ReqHeader.Builder, IoTProtocol.ReqHeaderOrBuilder> headerBuilder_;
      public boolean hasHeader() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public IoTProtocol.ReqHeader getHeader() {
        if (headerBuilder_ == null) {
          return header_;
        } else {
          return headerBuilder_.getMessage();
        }
      }
      public Builder setHeader(IoTProtocol.ReqHeader value) {
        if (headerBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          header_ = value;
          onChanged();
        } else {
          headerBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      public Builder setHeader(
          IoTProtocol.ReqHeader.Builder builderForValue) {
        if (headerBuilder_ == null) {
          header_ = builderForValue.build();
          onChanged();
        } else {
          headerBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      public Builder mergeHeader(IoTProtocol.ReqHeader value) {
        if (headerBuilder_ == null) {
          if (((bitField0_ & 0x00000001) == 0x00000001) &&
              header_ != IoTProtocol.ReqHeader.getDefaultInstance()) {
            header_ =
              IoTProtocol.ReqHeader.newBuilder(header_).mergeFrom(value).buildPartial();
          } else {
            header_ = value;
          }
          onChanged();
        } else {
          headerBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      public Builder clearHeader() {
        if (headerBuilder_ == null) {
          header_ = IoTProtocol.ReqHeader.getDefaultInstance();
          onChanged();
        } else {
          headerBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }
      public IoTProtocol.ReqHeader.Builder getHeaderBuilder() {
        bitField0_ |= 0x00000001;
        onChanged();
        return getHeaderFieldBuilder().getBuilder();
      }
      public IoTProtocol.ReqHeaderOrBuilder getHeaderOrBuilder() {
        if (headerBuilder_ != null) {
          return headerBuilder_.getMessageOrBuilder();
        } else {
          return header_;
        }
      }
      private com.google.protobuf.SingleFieldBuilder<
          IoTProtocol.ReqHeader, IoTProtocol.ReqHeader.Builder, IoTProtocol.ReqHeaderOrBuilder> 
          getHeaderFieldBuilder() {
        if (headerBuilder_ == null) {
          headerBuilder_ = new com.google.protobuf.SingleFieldBuilder<IoTProtocol.ReqHeader, IoTProtocol.ReqHeader.Builder, IoTProtocol.ReqHeaderOrBuilder>(
                  getHeader(),
                  getParentForChildren(),
                  isClean());
          header_ = null;
        }
        return headerBuilder_;
      }

      private com.google.protobuf.ByteString content_ = com.google.protobuf.ByteString.EMPTY;
      public boolean hasContent() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public com.google.protobuf.ByteString getContent() {
        return content_;
      }
      public Builder setContent(com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        content_ = value;
        onChanged();
        return this;
      }
      public Builder clearContent() {
        bitField0_ = (bitField0_ & ~0x00000002);
        content_ = getDefaultInstance().getContent();
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:iot.CommonReq)
    }

    static {
      defaultInstance = new CommonReq(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:iot.CommonReq)
  }

  public interface CommonRspOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    boolean hasHeader();
    IoTProtocol.RspHeader getHeader();
    IoTProtocol.RspHeaderOrBuilder getHeaderOrBuilder();

    boolean hasContent();
    com.google.protobuf.ByteString getContent();
  }
  public static final class CommonRsp extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:iot.CommonRsp)
      CommonRspOrBuilder {
    // Use CommonRsp.newBuilder() to construct.
    private CommonRsp(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private CommonRsp(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final CommonRsp defaultInstance;
    public static CommonRsp getDefaultInstance() {
      return defaultInstance;
    }

    public CommonRsp getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private CommonRsp(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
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
              IoTProtocol.RspHeader.Builder subBuilder = null;
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = header_.toBuilder();
              }
              header_ = input.readMessage(IoTProtocol.RspHeader.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(header_);
                header_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000001;
              break;
            }
            case 18: {
              bitField0_ |= 0x00000002;
              content_ = input.readBytes();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return IoTProtocol.internal_static_iot_CommonRsp_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return IoTProtocol.internal_static_iot_CommonRsp_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IoTProtocol.CommonRsp.class, IoTProtocol.CommonRsp.Builder.class);
    }

    public static com.google.protobuf.Parser<CommonRsp> PARSER =
        new com.google.protobuf.AbstractParser<CommonRsp>() {
      public CommonRsp parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new CommonRsp(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<CommonRsp> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    public static final int HEADER_FIELD_NUMBER = 1;
    private IoTProtocol.RspHeader header_;
    public boolean hasHeader() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public IoTProtocol.RspHeader getHeader() {
      return header_;
    }
    public IoTProtocol.RspHeaderOrBuilder getHeaderOrBuilder() {
      return header_;
    }

    public static final int CONTENT_FIELD_NUMBER = 2;
    private com.google.protobuf.ByteString content_;
    public boolean hasContent() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public com.google.protobuf.ByteString getContent() {
      return content_;
    }

    private void initFields() {
      header_ = IoTProtocol.RspHeader.getDefaultInstance();
      content_ = com.google.protobuf.ByteString.EMPTY;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, header_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, content_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, header_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, content_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static IoTProtocol.CommonRsp parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.CommonRsp parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.CommonRsp parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.CommonRsp parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.CommonRsp parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.CommonRsp parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static IoTProtocol.CommonRsp parseDelimitedFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static IoTProtocol.CommonRsp parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static IoTProtocol.CommonRsp parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.CommonRsp parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(IoTProtocol.CommonRsp prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:iot.CommonRsp)
        IoTProtocol.CommonRspOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return IoTProtocol.internal_static_iot_CommonRsp_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return IoTProtocol.internal_static_iot_CommonRsp_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                IoTProtocol.CommonRsp.class, IoTProtocol.CommonRsp.Builder.class);
      }

      // Construct using IoTProtocol.CommonRsp.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
          getHeaderFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        if (headerBuilder_ == null) {
          header_ = IoTProtocol.RspHeader.getDefaultInstance();
        } else {
          headerBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        content_ = com.google.protobuf.ByteString.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return IoTProtocol.internal_static_iot_CommonRsp_descriptor;
      }

      public IoTProtocol.CommonRsp getDefaultInstanceForType() {
        return IoTProtocol.CommonRsp.getDefaultInstance();
      }

      public IoTProtocol.CommonRsp build() {
        IoTProtocol.CommonRsp result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public IoTProtocol.CommonRsp buildPartial() {
        IoTProtocol.CommonRsp result = new IoTProtocol.CommonRsp(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        if (headerBuilder_ == null) {
          result.header_ = header_;
        } else {
          result.header_ = headerBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.content_ = content_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof IoTProtocol.CommonRsp) {
          return mergeFrom((IoTProtocol.CommonRsp)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(IoTProtocol.CommonRsp other) {
        if (other == IoTProtocol.CommonRsp.getDefaultInstance()) return this;
        if (other.hasHeader()) {
          mergeHeader(other.getHeader());
        }
        if (other.hasContent()) {
          setContent(other.getContent());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        IoTProtocol.CommonRsp parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (IoTProtocol.CommonRsp) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private IoTProtocol.RspHeader header_ = IoTProtocol.RspHeader.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          IoTProtocol.RspHeader, IoTProtocol.RspHeader.Builder, IoTProtocol.RspHeaderOrBuilder> headerBuilder_;
      public boolean hasHeader() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public IoTProtocol.RspHeader getHeader() {
        if (headerBuilder_ == null) {
          return header_;
        } else {
          return headerBuilder_.getMessage();
        }
      }
      public Builder setHeader(IoTProtocol.RspHeader value) {
        if (headerBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          header_ = value;
          onChanged();
        } else {
          headerBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      public Builder setHeader(
          IoTProtocol.RspHeader.Builder builderForValue) {
        if (headerBuilder_ == null) {
          header_ = builderForValue.build();
          onChanged();
        } else {
          headerBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      public Builder mergeHeader(IoTProtocol.RspHeader value) {
        if (headerBuilder_ == null) {
          if (((bitField0_ & 0x00000001) == 0x00000001) &&
              header_ != IoTProtocol.RspHeader.getDefaultInstance()) {
            header_ =
              IoTProtocol.RspHeader.newBuilder(header_).mergeFrom(value).buildPartial();
          } else {
            header_ = value;
          }
          onChanged();
        } else {
          headerBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      public Builder clearHeader() {
        if (headerBuilder_ == null) {
          header_ = IoTProtocol.RspHeader.getDefaultInstance();
          onChanged();
        } else {
          headerBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }
      public IoTProtocol.RspHeader.Builder getHeaderBuilder() {
        bitField0_ |= 0x00000001;
        onChanged();
        return getHeaderFieldBuilder().getBuilder();
      }
      public IoTProtocol.RspHeaderOrBuilder getHeaderOrBuilder() {
        if (headerBuilder_ != null) {
          return headerBuilder_.getMessageOrBuilder();
        } else {
          return header_;
        }
      }
      private com.google.protobuf.SingleFieldBuilder<
          IoTProtocol.RspHeader, IoTProtocol.RspHeader.Builder, IoTProtocol.RspHeaderOrBuilder> 
          getHeaderFieldBuilder() {
        if (headerBuilder_ == null) {
          headerBuilder_ = new com.google.protobuf.SingleFieldBuilder<IoTProtocol.RspHeader, IoTProtocol.RspHeader.Builder, IoTProtocol.RspHeaderOrBuilder>(
                  getHeader(),
                  getParentForChildren(),
                  isClean());
          header_ = null;
        }
        return headerBuilder_;
      }

      private com.google.protobuf.ByteString content_ = com.google.protobuf.ByteString.EMPTY;
      public boolean hasContent() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public com.google.protobuf.ByteString getContent() {
        return content_;
      }
      public Builder setContent(com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        content_ = value;
        onChanged();
        return this;
      }
      public Builder clearContent() {
        bitField0_ = (bitField0_ & ~0x00000002);
        content_ = getDefaultInstance().getContent();
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:iot.CommonRsp)
    }

    static {
      defaultInstance = new CommonRsp(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:iot.CommonRsp)
  }

  public interface IntProtoOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    boolean hasIntValue();
    int getIntValue();
  }
  public static final class IntProto extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:iot.IntProto)
      IntProtoOrBuilder {
    // Use IntProto.newBuilder() to construct.
    private IntProto(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private IntProto(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final IntProto defaultInstance;
    public static IntProto getDefaultInstance() {
      return defaultInstance;
    }

    public IntProto getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private IntProto(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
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
            case 8: {
              bitField0_ |= 0x00000001;
              intValue_ = input.readInt32();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return IoTProtocol.internal_static_iot_IntProto_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return IoTProtocol.internal_static_iot_IntProto_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IoTProtocol.IntProto.class, IoTProtocol.IntProto.Builder.class);
    }

    public static com.google.protobuf.Parser<IntProto> PARSER =
        new com.google.protobuf.AbstractParser<IntProto>() {
      public IntProto parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new IntProto(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<IntProto> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    public static final int INT_VALUE_FIELD_NUMBER = 1;
    private int intValue_;
    public boolean hasIntValue() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public int getIntValue() {
      return intValue_;
    }

    private void initFields() {
      intValue_ = 0;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, intValue_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, intValue_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static IoTProtocol.IntProto parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.IntProto parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.IntProto parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.IntProto parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.IntProto parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.IntProto parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static IoTProtocol.IntProto parseDelimitedFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static IoTProtocol.IntProto parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static IoTProtocol.IntProto parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.IntProto parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(IoTProtocol.IntProto prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:iot.IntProto)
        IoTProtocol.IntProtoOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return IoTProtocol.internal_static_iot_IntProto_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return IoTProtocol.internal_static_iot_IntProto_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                IoTProtocol.IntProto.class, IoTProtocol.IntProto.Builder.class);
      }

      // Construct using IoTProtocol.IntProto.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        intValue_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return IoTProtocol.internal_static_iot_IntProto_descriptor;
      }

      public IoTProtocol.IntProto getDefaultInstanceForType() {
        return IoTProtocol.IntProto.getDefaultInstance();
      }

      public IoTProtocol.IntProto build() {
        IoTProtocol.IntProto result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public IoTProtocol.IntProto buildPartial() {
        IoTProtocol.IntProto result = new IoTProtocol.IntProto(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.intValue_ = intValue_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof IoTProtocol.IntProto) {
          return mergeFrom((IoTProtocol.IntProto)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(IoTProtocol.IntProto other) {
        if (other == IoTProtocol.IntProto.getDefaultInstance()) return this;
        if (other.hasIntValue()) {
          setIntValue(other.getIntValue());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        IoTProtocol.IntProto parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (IoTProtocol.IntProto) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private int intValue_ = 0;
      public boolean hasIntValue() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public int getIntValue() {
        return intValue_;
      }
      public Builder setIntValue(int value) {
        bitField0_ |= 0x00000001;
        intValue_ = value;
        onChanged();
        return this;
      }
      public Builder clearIntValue() {
        bitField0_ = (bitField0_ & ~0x00000001);
        intValue_ = 0;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:iot.IntProto)
    }

    static {
      defaultInstance = new IntProto(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:iot.IntProto)
  }

  public interface StringProtoOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    boolean hasStrValue();
    java.lang.String getStrValue();
    com.google.protobuf.ByteString
        getStrValueBytes();
  }
  public static final class StringProto extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:iot.StringProto)
      StringProtoOrBuilder {
    // Use StringProto.newBuilder() to construct.
    private StringProto(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private StringProto(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final StringProto defaultInstance;
    public static StringProto getDefaultInstance() {
      return defaultInstance;
    }

    public StringProto getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private StringProto(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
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
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000001;
              strValue_ = bs;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return IoTProtocol.internal_static_iot_StringProto_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return IoTProtocol.internal_static_iot_StringProto_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IoTProtocol.StringProto.class, IoTProtocol.StringProto.Builder.class);
    }

    public static com.google.protobuf.Parser<StringProto> PARSER =
        new com.google.protobuf.AbstractParser<StringProto>() {
      public StringProto parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new StringProto(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<StringProto> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    public static final int STR_VALUE_FIELD_NUMBER = 1;
    private java.lang.Object strValue_;
    public boolean hasStrValue() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public java.lang.String getStrValue() {
      java.lang.Object ref = strValue_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          strValue_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getStrValueBytes() {
      java.lang.Object ref = strValue_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        strValue_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    private void initFields() {
      strValue_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getStrValueBytes());
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getStrValueBytes());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static IoTProtocol.StringProto parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.StringProto parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.StringProto parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.StringProto parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.StringProto parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.StringProto parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static IoTProtocol.StringProto parseDelimitedFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static IoTProtocol.StringProto parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static IoTProtocol.StringProto parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.StringProto parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(IoTProtocol.StringProto prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:iot.StringProto)
        IoTProtocol.StringProtoOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return IoTProtocol.internal_static_iot_StringProto_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return IoTProtocol.internal_static_iot_StringProto_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                IoTProtocol.StringProto.class, IoTProtocol.StringProto.Builder.class);
      }

      // Construct using IoTProtocol.StringProto.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        strValue_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return IoTProtocol.internal_static_iot_StringProto_descriptor;
      }

      public IoTProtocol.StringProto getDefaultInstanceForType() {
        return IoTProtocol.StringProto.getDefaultInstance();
      }

      public IoTProtocol.StringProto build() {
        IoTProtocol.StringProto result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public IoTProtocol.StringProto buildPartial() {
        IoTProtocol.StringProto result = new IoTProtocol.StringProto(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.strValue_ = strValue_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof IoTProtocol.StringProto) {
          return mergeFrom((IoTProtocol.StringProto)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(IoTProtocol.StringProto other) {
        if (other == IoTProtocol.StringProto.getDefaultInstance()) return this;
        if (other.hasStrValue()) {
          bitField0_ |= 0x00000001;
          strValue_ = other.strValue_;
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        IoTProtocol.StringProto parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (IoTProtocol.StringProto) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private java.lang.Object strValue_ = "";
      public boolean hasStrValue() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public java.lang.String getStrValue() {
        java.lang.Object ref = strValue_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            strValue_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getStrValueBytes() {
        java.lang.Object ref = strValue_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          strValue_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setStrValue(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        strValue_ = value;
        onChanged();
        return this;
      }
      public Builder clearStrValue() {
        bitField0_ = (bitField0_ & ~0x00000001);
        strValue_ = getDefaultInstance().getStrValue();
        onChanged();
        return this;
      }
      public Builder setStrValueBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        strValue_ = value;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:iot.StringProto)
    }

    static {
      defaultInstance = new StringProto(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:iot.StringProto)
  }

  public interface KeyStoreReqOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    boolean hasMessage();
    java.lang.String getMessage();
    com.google.protobuf.ByteString
        getMessageBytes();

    boolean hasType();
    int getType();
  }
  public static final class KeyStoreReq extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:iot.KeyStoreReq)
      KeyStoreReqOrBuilder {
    // Use KeyStoreReq.newBuilder() to construct.
    private KeyStoreReq(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private KeyStoreReq(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final KeyStoreReq defaultInstance;
    public static KeyStoreReq getDefaultInstance() {
      return defaultInstance;
    }

    public KeyStoreReq getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private KeyStoreReq(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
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
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000001;
              message_ = bs;
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              type_ = input.readInt32();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return IoTProtocol.internal_static_iot_KeyStoreReq_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return IoTProtocol.internal_static_iot_KeyStoreReq_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IoTProtocol.KeyStoreReq.class, IoTProtocol.KeyStoreReq.Builder.class);
    }

    public static com.google.protobuf.Parser<KeyStoreReq> PARSER =
        new com.google.protobuf.AbstractParser<KeyStoreReq>() {
      public KeyStoreReq parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new KeyStoreReq(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<KeyStoreReq> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    public static final int MESSAGE_FIELD_NUMBER = 1;
    private java.lang.Object message_;
    public boolean hasMessage() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public java.lang.String getMessage() {
      java.lang.Object ref = message_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          message_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getMessageBytes() {
      java.lang.Object ref = message_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        message_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int TYPE_FIELD_NUMBER = 2;
    private int type_;
    public boolean hasType() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public int getType() {
      return type_;
    }

    private void initFields() {
      message_ = "";
      type_ = 0;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getMessageBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt32(2, type_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getMessageBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, type_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static IoTProtocol.KeyStoreReq parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.KeyStoreReq parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.KeyStoreReq parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.KeyStoreReq parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.KeyStoreReq parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.KeyStoreReq parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static IoTProtocol.KeyStoreReq parseDelimitedFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static IoTProtocol.KeyStoreReq parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static IoTProtocol.KeyStoreReq parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.KeyStoreReq parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(IoTProtocol.KeyStoreReq prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:iot.KeyStoreReq)
        IoTProtocol.KeyStoreReqOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return IoTProtocol.internal_static_iot_KeyStoreReq_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return IoTProtocol.internal_static_iot_KeyStoreReq_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                IoTProtocol.KeyStoreReq.class, IoTProtocol.KeyStoreReq.Builder.class);
      }

      // Construct using IoTProtocol.KeyStoreReq.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        message_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        type_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return IoTProtocol.internal_static_iot_KeyStoreReq_descriptor;
      }

      public IoTProtocol.KeyStoreReq getDefaultInstanceForType() {
        return IoTProtocol.KeyStoreReq.getDefaultInstance();
      }

      public IoTProtocol.KeyStoreReq build() {
        IoTProtocol.KeyStoreReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public IoTProtocol.KeyStoreReq buildPartial() {
        IoTProtocol.KeyStoreReq result = new IoTProtocol.KeyStoreReq(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.message_ = message_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.type_ = type_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof IoTProtocol.KeyStoreReq) {
          return mergeFrom((IoTProtocol.KeyStoreReq)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(IoTProtocol.KeyStoreReq other) {
        if (other == IoTProtocol.KeyStoreReq.getDefaultInstance()) return this;
        if (other.hasMessage()) {
          bitField0_ |= 0x00000001;
          message_ = other.message_;
          onChanged();
        }
        if (other.hasType()) {
          setType(other.getType());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        IoTProtocol.KeyStoreReq parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (IoTProtocol.KeyStoreReq) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private java.lang.Object message_ = "";
      public boolean hasMessage() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public java.lang.String getMessage() {
        java.lang.Object ref = message_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            message_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getMessageBytes() {
        java.lang.Object ref = message_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          message_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setMessage(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        message_ = value;
        onChanged();
        return this;
      }
      public Builder clearMessage() {
        bitField0_ = (bitField0_ & ~0x00000001);
        message_ = getDefaultInstance().getMessage();
        onChanged();
        return this;
      }
      public Builder setMessageBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        message_ = value;
        onChanged();
        return this;
      }

      private int type_ = 0;
      public boolean hasType() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public int getType() {
        return type_;
      }
      public Builder setType(int value) {
        bitField0_ |= 0x00000002;
        type_ = value;
        onChanged();
        return this;
      }
      public Builder clearType() {
        bitField0_ = (bitField0_ & ~0x00000002);
        type_ = 0;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:iot.KeyStoreReq)
    }

    static {
      defaultInstance = new KeyStoreReq(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:iot.KeyStoreReq)
  }

  public interface KeyStoreSignResultOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    boolean hasSignData();
    com.google.protobuf.ByteString getSignData();

    boolean hasSignDataLength();
    int getSignDataLength();

    boolean hasRawData();
    com.google.protobuf.ByteString getRawData();

    boolean hasRawDataLength();
    int getRawDataLength();

    boolean hasAuthType();
    int getAuthType();

    boolean hasDeviceId();
    com.google.protobuf.ByteString getDeviceId();

    boolean hasProductId();
    int getProductId();
  }
  public static final class KeyStoreSignResult extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:iot.KeyStoreSignResult)
      KeyStoreSignResultOrBuilder {
    // Use KeyStoreSignResult.newBuilder() to construct.
    private KeyStoreSignResult(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private KeyStoreSignResult(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final KeyStoreSignResult defaultInstance;
    public static KeyStoreSignResult getDefaultInstance() {
      return defaultInstance;
    }

    public KeyStoreSignResult getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private KeyStoreSignResult(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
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
              signData_ = input.readBytes();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              signDataLength_ = input.readInt32();
              break;
            }
            case 26: {
              bitField0_ |= 0x00000004;
              rawData_ = input.readBytes();
              break;
            }
            case 32: {
              bitField0_ |= 0x00000008;
              rawDataLength_ = input.readInt32();
              break;
            }
            case 40: {
              bitField0_ |= 0x00000010;
              authType_ = input.readInt32();
              break;
            }
            case 50: {
              bitField0_ |= 0x00000020;
              deviceId_ = input.readBytes();
              break;
            }
            case 56: {
              bitField0_ |= 0x00000040;
              productId_ = input.readInt32();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return IoTProtocol.internal_static_iot_KeyStoreSignResult_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return IoTProtocol.internal_static_iot_KeyStoreSignResult_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IoTProtocol.KeyStoreSignResult.class, IoTProtocol.KeyStoreSignResult.Builder.class);
    }

    public static com.google.protobuf.Parser<KeyStoreSignResult> PARSER =
        new com.google.protobuf.AbstractParser<KeyStoreSignResult>() {
      public KeyStoreSignResult parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new KeyStoreSignResult(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<KeyStoreSignResult> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    public static final int SIGN_DATA_FIELD_NUMBER = 1;
    private com.google.protobuf.ByteString signData_;
    public boolean hasSignData() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public com.google.protobuf.ByteString getSignData() {
      return signData_;
    }

    public static final int SIGN_DATA_LENGTH_FIELD_NUMBER = 2;
    private int signDataLength_;
    public boolean hasSignDataLength() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public int getSignDataLength() {
      return signDataLength_;
    }

    public static final int RAW_DATA_FIELD_NUMBER = 3;
    private com.google.protobuf.ByteString rawData_;
    public boolean hasRawData() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public com.google.protobuf.ByteString getRawData() {
      return rawData_;
    }

    public static final int RAW_DATA_LENGTH_FIELD_NUMBER = 4;
    private int rawDataLength_;
    public boolean hasRawDataLength() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public int getRawDataLength() {
      return rawDataLength_;
    }

    public static final int AUTH_TYPE_FIELD_NUMBER = 5;
    private int authType_;
    public boolean hasAuthType() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public int getAuthType() {
      return authType_;
    }

    public static final int DEVICE_ID_FIELD_NUMBER = 6;
    private com.google.protobuf.ByteString deviceId_;
    public boolean hasDeviceId() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    public com.google.protobuf.ByteString getDeviceId() {
      return deviceId_;
    }

    public static final int PRODUCT_ID_FIELD_NUMBER = 7;
    private int productId_;
    public boolean hasProductId() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    public int getProductId() {
      return productId_;
    }

    private void initFields() {
      signData_ = com.google.protobuf.ByteString.EMPTY;
      signDataLength_ = 0;
      rawData_ = com.google.protobuf.ByteString.EMPTY;
      rawDataLength_ = 0;
      authType_ = 0;
      deviceId_ = com.google.protobuf.ByteString.EMPTY;
      productId_ = 0;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, signData_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt32(2, signDataLength_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, rawData_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeInt32(4, rawDataLength_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeInt32(5, authType_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeBytes(6, deviceId_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeInt32(7, productId_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, signData_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, signDataLength_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(3, rawData_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(4, rawDataLength_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(5, authType_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(6, deviceId_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(7, productId_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static IoTProtocol.KeyStoreSignResult parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.KeyStoreSignResult parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.KeyStoreSignResult parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.KeyStoreSignResult parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.KeyStoreSignResult parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.KeyStoreSignResult parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static IoTProtocol.KeyStoreSignResult parseDelimitedFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static IoTProtocol.KeyStoreSignResult parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static IoTProtocol.KeyStoreSignResult parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.KeyStoreSignResult parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(IoTProtocol.KeyStoreSignResult prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:iot.KeyStoreSignResult)
        IoTProtocol.KeyStoreSignResultOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return IoTProtocol.internal_static_iot_KeyStoreSignResult_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return IoTProtocol.internal_static_iot_KeyStoreSignResult_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                IoTProtocol.KeyStoreSignResult.class, IoTProtocol.KeyStoreSignResult.Builder.class);
      }

      // Construct using IoTProtocol.KeyStoreSignResult.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        signData_ = com.google.protobuf.ByteString.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000001);
        signDataLength_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        rawData_ = com.google.protobuf.ByteString.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000004);
        rawDataLength_ = 0;
        bitField0_ = (bitField0_ & ~0x00000008);
        authType_ = 0;
        bitField0_ = (bitField0_ & ~0x00000010);
        deviceId_ = com.google.protobuf.ByteString.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000020);
        productId_ = 0;
        bitField0_ = (bitField0_ & ~0x00000040);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return IoTProtocol.internal_static_iot_KeyStoreSignResult_descriptor;
      }

      public IoTProtocol.KeyStoreSignResult getDefaultInstanceForType() {
        return IoTProtocol.KeyStoreSignResult.getDefaultInstance();
      }

      public IoTProtocol.KeyStoreSignResult build() {
        IoTProtocol.KeyStoreSignResult result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public IoTProtocol.KeyStoreSignResult buildPartial() {
        IoTProtocol.KeyStoreSignResult result = new IoTProtocol.KeyStoreSignResult(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.signData_ = signData_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.signDataLength_ = signDataLength_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.rawData_ = rawData_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.rawDataLength_ = rawDataLength_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.authType_ = authType_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.deviceId_ = deviceId_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.productId_ = productId_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof IoTProtocol.KeyStoreSignResult) {
          return mergeFrom((IoTProtocol.KeyStoreSignResult)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(IoTProtocol.KeyStoreSignResult other) {
        if (other == IoTProtocol.KeyStoreSignResult.getDefaultInstance()) return this;
        if (other.hasSignData()) {
          setSignData(other.getSignData());
        }
        if (other.hasSignDataLength()) {
          setSignDataLength(other.getSignDataLength());
        }
        if (other.hasRawData()) {
          setRawData(other.getRawData());
        }
        if (other.hasRawDataLength()) {
          setRawDataLength(other.getRawDataLength());
        }
        if (other.hasAuthType()) {
          setAuthType(other.getAuthType());
        }
        if (other.hasDeviceId()) {
          setDeviceId(other.getDeviceId());
        }
        if (other.hasProductId()) {
          setProductId(other.getProductId());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        IoTProtocol.KeyStoreSignResult parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (IoTProtocol.KeyStoreSignResult) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private com.google.protobuf.ByteString signData_ = com.google.protobuf.ByteString.EMPTY;
      public boolean hasSignData() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public com.google.protobuf.ByteString getSignData() {
        return signData_;
      }
      public Builder setSignData(com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        signData_ = value;
        onChanged();
        return this;
      }
      public Builder clearSignData() {
        bitField0_ = (bitField0_ & ~0x00000001);
        signData_ = getDefaultInstance().getSignData();
        onChanged();
        return this;
      }

      private int signDataLength_ = 0;
      public boolean hasSignDataLength() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public int getSignDataLength() {
        return signDataLength_;
      }
      public Builder setSignDataLength(int value) {
        bitField0_ |= 0x00000002;
        signDataLength_ = value;
        onChanged();
        return this;
      }
      public Builder clearSignDataLength() {
        bitField0_ = (bitField0_ & ~0x00000002);
        signDataLength_ = 0;
        onChanged();
        return this;
      }

      private com.google.protobuf.ByteString rawData_ = com.google.protobuf.ByteString.EMPTY;
      public boolean hasRawData() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public com.google.protobuf.ByteString getRawData() {
        return rawData_;
      }
      public Builder setRawData(com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000004;
        rawData_ = value;
        onChanged();
        return this;
      }
      public Builder clearRawData() {
        bitField0_ = (bitField0_ & ~0x00000004);
        rawData_ = getDefaultInstance().getRawData();
        onChanged();
        return this;
      }

      private int rawDataLength_ = 0;
      public boolean hasRawDataLength() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public int getRawDataLength() {
        return rawDataLength_;
      }
      public Builder setRawDataLength(int value) {
        bitField0_ |= 0x00000008;
        rawDataLength_ = value;
        onChanged();
        return this;
      }
      public Builder clearRawDataLength() {
        bitField0_ = (bitField0_ & ~0x00000008);
        rawDataLength_ = 0;
        onChanged();
        return this;
      }

      private int authType_ = 0;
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

      private com.google.protobuf.ByteString deviceId_ = com.google.protobuf.ByteString.EMPTY;
      public boolean hasDeviceId() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      public com.google.protobuf.ByteString getDeviceId() {
        return deviceId_;
      }
      public Builder setDeviceId(com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000020;
        deviceId_ = value;
        onChanged();
        return this;
      }
      public Builder clearDeviceId() {
        bitField0_ = (bitField0_ & ~0x00000020);
        deviceId_ = getDefaultInstance().getDeviceId();
        onChanged();
        return this;
      }

      private int productId_ = 0;
      public boolean hasProductId() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      public int getProductId() {
        return productId_;
      }
      public Builder setProductId(int value) {
        bitField0_ |= 0x00000040;
        productId_ = value;
        onChanged();
        return this;
      }
      public Builder clearProductId() {
        bitField0_ = (bitField0_ & ~0x00000040);
        productId_ = 0;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:iot.KeyStoreSignResult)
    }

    static {
      defaultInstance = new KeyStoreSignResult(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:iot.KeyStoreSignResult)
  }

  public interface KeyStoreExportResultOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    boolean hasRawData();
    com.google.protobuf.ByteString getRawData();

    boolean hasSignData();
    com.google.protobuf.ByteString getSignData();

    boolean hasRawDataLength();
    int getRawDataLength();

    boolean hasSignDataLength();
    int getSignDataLength();
  }
  public static final class KeyStoreExportResult extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:iot.KeyStoreExportResult)
      KeyStoreExportResultOrBuilder {
    // Use KeyStoreExportResult.newBuilder() to construct.
    private KeyStoreExportResult(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private KeyStoreExportResult(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final KeyStoreExportResult defaultInstance;
    public static KeyStoreExportResult getDefaultInstance() {
      return defaultInstance;
    }

    public KeyStoreExportResult getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private KeyStoreExportResult(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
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
              rawData_ = input.readBytes();
              break;
            }
            case 18: {
              bitField0_ |= 0x00000002;
              signData_ = input.readBytes();
              break;
            }
            case 24: {
              bitField0_ |= 0x00000004;
              rawDataLength_ = input.readInt32();
              break;
            }
            case 32: {
              bitField0_ |= 0x00000008;
              signDataLength_ = input.readInt32();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return IoTProtocol.internal_static_iot_KeyStoreExportResult_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return IoTProtocol.internal_static_iot_KeyStoreExportResult_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IoTProtocol.KeyStoreExportResult.class, IoTProtocol.KeyStoreExportResult.Builder.class);
    }

    public static com.google.protobuf.Parser<KeyStoreExportResult> PARSER =
        new com.google.protobuf.AbstractParser<KeyStoreExportResult>() {
      public KeyStoreExportResult parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new KeyStoreExportResult(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<KeyStoreExportResult> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    public static final int RAW_DATA_FIELD_NUMBER = 1;
    private com.google.protobuf.ByteString rawData_;
    public boolean hasRawData() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public com.google.protobuf.ByteString getRawData() {
      return rawData_;
    }

    public static final int SIGN_DATA_FIELD_NUMBER = 2;
    private com.google.protobuf.ByteString signData_;
    public boolean hasSignData() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public com.google.protobuf.ByteString getSignData() {
      return signData_;
    }

    public static final int RAW_DATA_LENGTH_FIELD_NUMBER = 3;
    private int rawDataLength_;
    public boolean hasRawDataLength() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public int getRawDataLength() {
      return rawDataLength_;
    }

    public static final int SIGN_DATA_LENGTH_FIELD_NUMBER = 4;
    private int signDataLength_;
    public boolean hasSignDataLength() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public int getSignDataLength() {
      return signDataLength_;
    }

    private void initFields() {
      rawData_ = com.google.protobuf.ByteString.EMPTY;
      signData_ = com.google.protobuf.ByteString.EMPTY;
      rawDataLength_ = 0;
      signDataLength_ = 0;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, rawData_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, signData_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeInt32(3, rawDataLength_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeInt32(4, signDataLength_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, rawData_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, signData_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(3, rawDataLength_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(4, signDataLength_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static IoTProtocol.KeyStoreExportResult parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.KeyStoreExportResult parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.KeyStoreExportResult parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.KeyStoreExportResult parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.KeyStoreExportResult parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.KeyStoreExportResult parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static IoTProtocol.KeyStoreExportResult parseDelimitedFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static IoTProtocol.KeyStoreExportResult parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static IoTProtocol.KeyStoreExportResult parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.KeyStoreExportResult parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(IoTProtocol.KeyStoreExportResult prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:iot.KeyStoreExportResult)
        IoTProtocol.KeyStoreExportResultOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return IoTProtocol.internal_static_iot_KeyStoreExportResult_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return IoTProtocol.internal_static_iot_KeyStoreExportResult_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                IoTProtocol.KeyStoreExportResult.class, IoTProtocol.KeyStoreExportResult.Builder.class);
      }

      // Construct using IoTProtocol.KeyStoreExportResult.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        rawData_ = com.google.protobuf.ByteString.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000001);
        signData_ = com.google.protobuf.ByteString.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000002);
        rawDataLength_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        signDataLength_ = 0;
        bitField0_ = (bitField0_ & ~0x00000008);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return IoTProtocol.internal_static_iot_KeyStoreExportResult_descriptor;
      }

      public IoTProtocol.KeyStoreExportResult getDefaultInstanceForType() {
        return IoTProtocol.KeyStoreExportResult.getDefaultInstance();
      }

      public IoTProtocol.KeyStoreExportResult build() {
        IoTProtocol.KeyStoreExportResult result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public IoTProtocol.KeyStoreExportResult buildPartial() {
        IoTProtocol.KeyStoreExportResult result = new IoTProtocol.KeyStoreExportResult(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.rawData_ = rawData_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.signData_ = signData_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.rawDataLength_ = rawDataLength_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.signDataLength_ = signDataLength_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof IoTProtocol.KeyStoreExportResult) {
          return mergeFrom((IoTProtocol.KeyStoreExportResult)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(IoTProtocol.KeyStoreExportResult other) {
        if (other == IoTProtocol.KeyStoreExportResult.getDefaultInstance()) return this;
        if (other.hasRawData()) {
          setRawData(other.getRawData());
        }
        if (other.hasSignData()) {
          setSignData(other.getSignData());
        }
        if (other.hasRawDataLength()) {
          setRawDataLength(other.getRawDataLength());
        }
        if (other.hasSignDataLength()) {
          setSignDataLength(other.getSignDataLength());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        IoTProtocol.KeyStoreExportResult parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (IoTProtocol.KeyStoreExportResult) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private com.google.protobuf.ByteString rawData_ = com.google.protobuf.ByteString.EMPTY;
      public boolean hasRawData() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public com.google.protobuf.ByteString getRawData() {
        return rawData_;
      }
      public Builder setRawData(com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        rawData_ = value;
        onChanged();
        return this;
      }
      public Builder clearRawData() {
        bitField0_ = (bitField0_ & ~0x00000001);
        rawData_ = getDefaultInstance().getRawData();
        onChanged();
        return this;
      }

      private com.google.protobuf.ByteString signData_ = com.google.protobuf.ByteString.EMPTY;
      public boolean hasSignData() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public com.google.protobuf.ByteString getSignData() {
        return signData_;
      }
      public Builder setSignData(com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        signData_ = value;
        onChanged();
        return this;
      }
      public Builder clearSignData() {
        bitField0_ = (bitField0_ & ~0x00000002);
        signData_ = getDefaultInstance().getSignData();
        onChanged();
        return this;
      }

      private int rawDataLength_ = 0;
      public boolean hasRawDataLength() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public int getRawDataLength() {
        return rawDataLength_;
      }
      public Builder setRawDataLength(int value) {
        bitField0_ |= 0x00000004;
        rawDataLength_ = value;
        onChanged();
        return this;
      }
      public Builder clearRawDataLength() {
        bitField0_ = (bitField0_ & ~0x00000004);
        rawDataLength_ = 0;
        onChanged();
        return this;
      }

      private int signDataLength_ = 0;
      public boolean hasSignDataLength() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public int getSignDataLength() {
        return signDataLength_;
      }
      public Builder setSignDataLength(int value) {
        bitField0_ |= 0x00000008;
        signDataLength_ = value;
        onChanged();
        return this;
      }
      public Builder clearSignDataLength() {
        bitField0_ = (bitField0_ & ~0x00000008);
        signDataLength_ = 0;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:iot.KeyStoreExportResult)
    }

    static {
      defaultInstance = new KeyStoreExportResult(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:iot.KeyStoreExportResult)
  }

  public interface LinkSendMsgReqOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    boolean hasMsgType();
    java.lang.String getMsgType();
    com.google.protobuf.ByteString
        getMsgTypeBytes();

    boolean hasContent();
    java.lang.String getContent();
    com.google.protobuf.ByteString
        getContentBytes();
  }
  public static final class LinkSendMsgReq extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:iot.LinkSendMsgReq)
      LinkSendMsgReqOrBuilder {
    // Use LinkSendMsgReq.newBuilder() to construct.
    private LinkSendMsgReq(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private LinkSendMsgReq(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final LinkSendMsgReq defaultInstance;
    public static LinkSendMsgReq getDefaultInstance() {
      return defaultInstance;
    }

    public LinkSendMsgReq getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private LinkSendMsgReq(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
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
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000001;
              msgType_ = bs;
              break;
            }
            case 18: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000002;
              content_ = bs;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return IoTProtocol.internal_static_iot_LinkSendMsgReq_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return IoTProtocol.internal_static_iot_LinkSendMsgReq_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IoTProtocol.LinkSendMsgReq.class, IoTProtocol.LinkSendMsgReq.Builder.class);
    }

    public static com.google.protobuf.Parser<LinkSendMsgReq> PARSER =
        new com.google.protobuf.AbstractParser<LinkSendMsgReq>() {
      public LinkSendMsgReq parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new LinkSendMsgReq(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<LinkSendMsgReq> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    public static final int MSG_TYPE_FIELD_NUMBER = 1;
    private java.lang.Object msgType_;
    public boolean hasMsgType() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public java.lang.String getMsgType() {
      java.lang.Object ref = msgType_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          msgType_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getMsgTypeBytes() {
      java.lang.Object ref = msgType_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        msgType_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int CONTENT_FIELD_NUMBER = 2;
    private java.lang.Object content_;
    public boolean hasContent() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public java.lang.String getContent() {
      java.lang.Object ref = content_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          content_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getContentBytes() {
      java.lang.Object ref = content_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        content_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    private void initFields() {
      msgType_ = "";
      content_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getMsgTypeBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getContentBytes());
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getMsgTypeBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, getContentBytes());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static IoTProtocol.LinkSendMsgReq parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.LinkSendMsgReq parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.LinkSendMsgReq parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.LinkSendMsgReq parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.LinkSendMsgReq parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.LinkSendMsgReq parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static IoTProtocol.LinkSendMsgReq parseDelimitedFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static IoTProtocol.LinkSendMsgReq parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static IoTProtocol.LinkSendMsgReq parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.LinkSendMsgReq parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(IoTProtocol.LinkSendMsgReq prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:iot.LinkSendMsgReq)
        IoTProtocol.LinkSendMsgReqOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return IoTProtocol.internal_static_iot_LinkSendMsgReq_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return IoTProtocol.internal_static_iot_LinkSendMsgReq_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                IoTProtocol.LinkSendMsgReq.class, IoTProtocol.LinkSendMsgReq.Builder.class);
      }

      // Construct using IoTProtocol.LinkSendMsgReq.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        msgType_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        content_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return IoTProtocol.internal_static_iot_LinkSendMsgReq_descriptor;
      }

      public IoTProtocol.LinkSendMsgReq getDefaultInstanceForType() {
        return IoTProtocol.LinkSendMsgReq.getDefaultInstance();
      }

      public IoTProtocol.LinkSendMsgReq build() {
        IoTProtocol.LinkSendMsgReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public IoTProtocol.LinkSendMsgReq buildPartial() {
        IoTProtocol.LinkSendMsgReq result = new IoTProtocol.LinkSendMsgReq(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.msgType_ = msgType_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.content_ = content_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof IoTProtocol.LinkSendMsgReq) {
          return mergeFrom((IoTProtocol.LinkSendMsgReq)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(IoTProtocol.LinkSendMsgReq other) {
        if (other == IoTProtocol.LinkSendMsgReq.getDefaultInstance()) return this;
        if (other.hasMsgType()) {
          bitField0_ |= 0x00000001;
          msgType_ = other.msgType_;
          onChanged();
        }
        if (other.hasContent()) {
          bitField0_ |= 0x00000002;
          content_ = other.content_;
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        IoTProtocol.LinkSendMsgReq parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (IoTProtocol.LinkSendMsgReq) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private java.lang.Object msgType_ = "";
      public boolean hasMsgType() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public java.lang.String getMsgType() {
        java.lang.Object ref = msgType_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            msgType_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getMsgTypeBytes() {
        java.lang.Object ref = msgType_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          msgType_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setMsgType(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        msgType_ = value;
        onChanged();
        return this;
      }
      public Builder clearMsgType() {
        bitField0_ = (bitField0_ & ~0x00000001);
        msgType_ = getDefaultInstance().getMsgType();
        onChanged();
        return this;
      }
      public Builder setMsgTypeBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        msgType_ = value;
        onChanged();
        return this;
      }

      private java.lang.Object content_ = "";
      public boolean hasContent() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public java.lang.String getContent() {
        java.lang.Object ref = content_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            content_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getContentBytes() {
        java.lang.Object ref = content_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          content_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setContent(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        content_ = value;
        onChanged();
        return this;
      }
      public Builder clearContent() {
        bitField0_ = (bitField0_ & ~0x00000002);
        content_ = getDefaultInstance().getContent();
        onChanged();
        return this;
      }
      public Builder setContentBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        content_ = value;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:iot.LinkSendMsgReq)
    }

    static {
      defaultInstance = new LinkSendMsgReq(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:iot.LinkSendMsgReq)
  }

  public interface LinkNotifyMsgRspOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    boolean hasMsgType();
    java.lang.String getMsgType();
    com.google.protobuf.ByteString
        getMsgTypeBytes();

    boolean hasContent();
    java.lang.String getContent();
    com.google.protobuf.ByteString
        getContentBytes();
  }
  public static final class LinkNotifyMsgRsp extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:iot.LinkNotifyMsgRsp)
      LinkNotifyMsgRspOrBuilder {
    // Use LinkNotifyMsgRsp.newBuilder() to construct.
    private LinkNotifyMsgRsp(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private LinkNotifyMsgRsp(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final LinkNotifyMsgRsp defaultInstance;
    public static LinkNotifyMsgRsp getDefaultInstance() {
      return defaultInstance;
    }

    public LinkNotifyMsgRsp getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private LinkNotifyMsgRsp(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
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
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000001;
              msgType_ = bs;
              break;
            }
            case 18: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000002;
              content_ = bs;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return IoTProtocol.internal_static_iot_LinkNotifyMsgRsp_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return IoTProtocol.internal_static_iot_LinkNotifyMsgRsp_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IoTProtocol.LinkNotifyMsgRsp.class, IoTProtocol.LinkNotifyMsgRsp.Builder.class);
    }

    public static com.google.protobuf.Parser<LinkNotifyMsgRsp> PARSER =
        new com.google.protobuf.AbstractParser<LinkNotifyMsgRsp>() {
      public LinkNotifyMsgRsp parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new LinkNotifyMsgRsp(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<LinkNotifyMsgRsp> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    public static final int MSG_TYPE_FIELD_NUMBER = 1;
    private java.lang.Object msgType_;
    public boolean hasMsgType() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public java.lang.String getMsgType() {
      java.lang.Object ref = msgType_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          msgType_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getMsgTypeBytes() {
      java.lang.Object ref = msgType_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        msgType_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int CONTENT_FIELD_NUMBER = 2;
    private java.lang.Object content_;
    public boolean hasContent() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public java.lang.String getContent() {
      java.lang.Object ref = content_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          content_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getContentBytes() {
      java.lang.Object ref = content_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        content_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    private void initFields() {
      msgType_ = "";
      content_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getMsgTypeBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getContentBytes());
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getMsgTypeBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, getContentBytes());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static IoTProtocol.LinkNotifyMsgRsp parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.LinkNotifyMsgRsp parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.LinkNotifyMsgRsp parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.LinkNotifyMsgRsp parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.LinkNotifyMsgRsp parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.LinkNotifyMsgRsp parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static IoTProtocol.LinkNotifyMsgRsp parseDelimitedFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static IoTProtocol.LinkNotifyMsgRsp parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static IoTProtocol.LinkNotifyMsgRsp parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.LinkNotifyMsgRsp parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(IoTProtocol.LinkNotifyMsgRsp prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:iot.LinkNotifyMsgRsp)
        IoTProtocol.LinkNotifyMsgRspOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return IoTProtocol.internal_static_iot_LinkNotifyMsgRsp_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return IoTProtocol.internal_static_iot_LinkNotifyMsgRsp_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                IoTProtocol.LinkNotifyMsgRsp.class, IoTProtocol.LinkNotifyMsgRsp.Builder.class);
      }

      // Construct using IoTProtocol.LinkNotifyMsgRsp.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        msgType_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        content_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return IoTProtocol.internal_static_iot_LinkNotifyMsgRsp_descriptor;
      }

      public IoTProtocol.LinkNotifyMsgRsp getDefaultInstanceForType() {
        return IoTProtocol.LinkNotifyMsgRsp.getDefaultInstance();
      }

      public IoTProtocol.LinkNotifyMsgRsp build() {
        IoTProtocol.LinkNotifyMsgRsp result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public IoTProtocol.LinkNotifyMsgRsp buildPartial() {
        IoTProtocol.LinkNotifyMsgRsp result = new IoTProtocol.LinkNotifyMsgRsp(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.msgType_ = msgType_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.content_ = content_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof IoTProtocol.LinkNotifyMsgRsp) {
          return mergeFrom((IoTProtocol.LinkNotifyMsgRsp)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(IoTProtocol.LinkNotifyMsgRsp other) {
        if (other == IoTProtocol.LinkNotifyMsgRsp.getDefaultInstance()) return this;
        if (other.hasMsgType()) {
          bitField0_ |= 0x00000001;
          msgType_ = other.msgType_;
          onChanged();
        }
        if (other.hasContent()) {
          bitField0_ |= 0x00000002;
          content_ = other.content_;
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        IoTProtocol.LinkNotifyMsgRsp parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (IoTProtocol.LinkNotifyMsgRsp) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private java.lang.Object msgType_ = "";
      public boolean hasMsgType() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public java.lang.String getMsgType() {
        java.lang.Object ref = msgType_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            msgType_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getMsgTypeBytes() {
        java.lang.Object ref = msgType_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          msgType_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setMsgType(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        msgType_ = value;
        onChanged();
        return this;
      }
      public Builder clearMsgType() {
        bitField0_ = (bitField0_ & ~0x00000001);
        msgType_ = getDefaultInstance().getMsgType();
        onChanged();
        return this;
      }
      public Builder setMsgTypeBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        msgType_ = value;
        onChanged();
        return this;
      }

      private java.lang.Object content_ = "";
      public boolean hasContent() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public java.lang.String getContent() {
        java.lang.Object ref = content_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            content_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getContentBytes() {
        java.lang.Object ref = content_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          content_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setContent(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        content_ = value;
        onChanged();
        return this;
      }
      public Builder clearContent() {
        bitField0_ = (bitField0_ & ~0x00000002);
        content_ = getDefaultInstance().getContent();
        onChanged();
        return this;
      }
      public Builder setContentBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        content_ = value;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:iot.LinkNotifyMsgRsp)
    }

    static {
      defaultInstance = new LinkNotifyMsgRsp(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:iot.LinkNotifyMsgRsp)
  }

  public interface LoadIpListReqOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    boolean hasReq();
    java.lang.String getReq();
    com.google.protobuf.ByteString
        getReqBytes();
  }
  public static final class LoadIpListReq extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:iot.LoadIpListReq)
      LoadIpListReqOrBuilder {
    // Use LoadIpListReq.newBuilder() to construct.
    private LoadIpListReq(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private LoadIpListReq(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final LoadIpListReq defaultInstance;
    public static LoadIpListReq getDefaultInstance() {
      return defaultInstance;
    }

    public LoadIpListReq getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private LoadIpListReq(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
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
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000001;
              req_ = bs;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return IoTProtocol.internal_static_iot_LoadIpListReq_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return IoTProtocol.internal_static_iot_LoadIpListReq_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IoTProtocol.LoadIpListReq.class, IoTProtocol.LoadIpListReq.Builder.class);
    }

    public static com.google.protobuf.Parser<LoadIpListReq> PARSER =
        new com.google.protobuf.AbstractParser<LoadIpListReq>() {
      public LoadIpListReq parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new LoadIpListReq(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<LoadIpListReq> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    public static final int REQ_FIELD_NUMBER = 1;
    private java.lang.Object req_;
    public boolean hasReq() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public java.lang.String getReq() {
      java.lang.Object ref = req_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          req_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getReqBytes() {
      java.lang.Object ref = req_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        req_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    private void initFields() {
      req_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getReqBytes());
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getReqBytes());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static IoTProtocol.LoadIpListReq parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.LoadIpListReq parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.LoadIpListReq parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.LoadIpListReq parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.LoadIpListReq parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.LoadIpListReq parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static IoTProtocol.LoadIpListReq parseDelimitedFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static IoTProtocol.LoadIpListReq parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static IoTProtocol.LoadIpListReq parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.LoadIpListReq parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(IoTProtocol.LoadIpListReq prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:iot.LoadIpListReq)
        IoTProtocol.LoadIpListReqOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return IoTProtocol.internal_static_iot_LoadIpListReq_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return IoTProtocol.internal_static_iot_LoadIpListReq_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                IoTProtocol.LoadIpListReq.class, IoTProtocol.LoadIpListReq.Builder.class);
      }

      // Construct using IoTProtocol.LoadIpListReq.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        req_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return IoTProtocol.internal_static_iot_LoadIpListReq_descriptor;
      }

      public IoTProtocol.LoadIpListReq getDefaultInstanceForType() {
        return IoTProtocol.LoadIpListReq.getDefaultInstance();
      }

      public IoTProtocol.LoadIpListReq build() {
        IoTProtocol.LoadIpListReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public IoTProtocol.LoadIpListReq buildPartial() {
        IoTProtocol.LoadIpListReq result = new IoTProtocol.LoadIpListReq(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.req_ = req_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof IoTProtocol.LoadIpListReq) {
          return mergeFrom((IoTProtocol.LoadIpListReq)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(IoTProtocol.LoadIpListReq other) {
        if (other == IoTProtocol.LoadIpListReq.getDefaultInstance()) return this;
        if (other.hasReq()) {
          bitField0_ |= 0x00000001;
          req_ = other.req_;
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        IoTProtocol.LoadIpListReq parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (IoTProtocol.LoadIpListReq) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private java.lang.Object req_ = "";
      public boolean hasReq() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public java.lang.String getReq() {
        java.lang.Object ref = req_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            req_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getReqBytes() {
        java.lang.Object ref = req_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          req_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setReq(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        req_ = value;
        onChanged();
        return this;
      }
      public Builder clearReq() {
        bitField0_ = (bitField0_ & ~0x00000001);
        req_ = getDefaultInstance().getReq();
        onChanged();
        return this;
      }
      public Builder setReqBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        req_ = value;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:iot.LoadIpListReq)
    }

    static {
      defaultInstance = new LoadIpListReq(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:iot.LoadIpListReq)
  }

  public interface LoadIpListResultOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    boolean hasResult();
    java.lang.String getResult();
    com.google.protobuf.ByteString
        getResultBytes();
  }
  public static final class LoadIpListResult extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:iot.LoadIpListResult)
      LoadIpListResultOrBuilder {
    // Use LoadIpListResult.newBuilder() to construct.
    private LoadIpListResult(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private LoadIpListResult(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final LoadIpListResult defaultInstance;
    public static LoadIpListResult getDefaultInstance() {
      return defaultInstance;
    }

    public LoadIpListResult getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private LoadIpListResult(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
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
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000001;
              result_ = bs;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return IoTProtocol.internal_static_iot_LoadIpListResult_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return IoTProtocol.internal_static_iot_LoadIpListResult_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IoTProtocol.LoadIpListResult.class, IoTProtocol.LoadIpListResult.Builder.class);
    }

    public static com.google.protobuf.Parser<LoadIpListResult> PARSER =
        new com.google.protobuf.AbstractParser<LoadIpListResult>() {
      public LoadIpListResult parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new LoadIpListResult(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<LoadIpListResult> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    public static final int RESULT_FIELD_NUMBER = 1;
    private java.lang.Object result_;
    public boolean hasResult() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public java.lang.String getResult() {
      java.lang.Object ref = result_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          result_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getResultBytes() {
      java.lang.Object ref = result_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        result_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    private void initFields() {
      result_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getResultBytes());
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getResultBytes());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static IoTProtocol.LoadIpListResult parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.LoadIpListResult parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.LoadIpListResult parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.LoadIpListResult parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.LoadIpListResult parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.LoadIpListResult parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static IoTProtocol.LoadIpListResult parseDelimitedFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static IoTProtocol.LoadIpListResult parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static IoTProtocol.LoadIpListResult parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.LoadIpListResult parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(IoTProtocol.LoadIpListResult prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:iot.LoadIpListResult)
        IoTProtocol.LoadIpListResultOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return IoTProtocol.internal_static_iot_LoadIpListResult_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return IoTProtocol.internal_static_iot_LoadIpListResult_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                IoTProtocol.LoadIpListResult.class, IoTProtocol.LoadIpListResult.Builder.class);
      }

      // Construct using IoTProtocol.LoadIpListResult.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        result_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return IoTProtocol.internal_static_iot_LoadIpListResult_descriptor;
      }

      public IoTProtocol.LoadIpListResult getDefaultInstanceForType() {
        return IoTProtocol.LoadIpListResult.getDefaultInstance();
      }

      public IoTProtocol.LoadIpListResult build() {
        IoTProtocol.LoadIpListResult result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public IoTProtocol.LoadIpListResult buildPartial() {
        IoTProtocol.LoadIpListResult result = new IoTProtocol.LoadIpListResult(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.result_ = result_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof IoTProtocol.LoadIpListResult) {
          return mergeFrom((IoTProtocol.LoadIpListResult)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(IoTProtocol.LoadIpListResult other) {
        if (other == IoTProtocol.LoadIpListResult.getDefaultInstance()) return this;
        if (other.hasResult()) {
          bitField0_ |= 0x00000001;
          result_ = other.result_;
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        IoTProtocol.LoadIpListResult parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (IoTProtocol.LoadIpListResult) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private java.lang.Object result_ = "";
      public boolean hasResult() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public java.lang.String getResult() {
        java.lang.Object ref = result_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            result_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getResultBytes() {
        java.lang.Object ref = result_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          result_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setResult(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        result_ = value;
        onChanged();
        return this;
      }
      public Builder clearResult() {
        bitField0_ = (bitField0_ & ~0x00000001);
        result_ = getDefaultInstance().getResult();
        onChanged();
        return this;
      }
      public Builder setResultBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        result_ = value;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:iot.LoadIpListResult)
    }

    static {
      defaultInstance = new LoadIpListResult(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:iot.LoadIpListResult)
  }

  public interface SetProxyReqOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    boolean hasProxyInfo();
    java.lang.String getProxyInfo();
    com.google.protobuf.ByteString
        getProxyInfoBytes();
  }
  public static final class SetProxyReq extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:iot.SetProxyReq)
      SetProxyReqOrBuilder {
    // Use SetProxyReq.newBuilder() to construct.
    private SetProxyReq(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private SetProxyReq(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final SetProxyReq defaultInstance;
    public static SetProxyReq getDefaultInstance() {
      return defaultInstance;
    }

    public SetProxyReq getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private SetProxyReq(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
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
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000001;
              proxyInfo_ = bs;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return IoTProtocol.internal_static_iot_SetProxyReq_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return IoTProtocol.internal_static_iot_SetProxyReq_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IoTProtocol.SetProxyReq.class, IoTProtocol.SetProxyReq.Builder.class);
    }

    public static com.google.protobuf.Parser<SetProxyReq> PARSER =
        new com.google.protobuf.AbstractParser<SetProxyReq>() {
      public SetProxyReq parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new SetProxyReq(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<SetProxyReq> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    public static final int PROXY_INFO_FIELD_NUMBER = 1;
    private java.lang.Object proxyInfo_;
    public boolean hasProxyInfo() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public java.lang.String getProxyInfo() {
      java.lang.Object ref = proxyInfo_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          proxyInfo_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getProxyInfoBytes() {
      java.lang.Object ref = proxyInfo_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        proxyInfo_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    private void initFields() {
      proxyInfo_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getProxyInfoBytes());
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getProxyInfoBytes());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static IoTProtocol.SetProxyReq parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.SetProxyReq parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.SetProxyReq parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.SetProxyReq parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.SetProxyReq parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.SetProxyReq parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static IoTProtocol.SetProxyReq parseDelimitedFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static IoTProtocol.SetProxyReq parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static IoTProtocol.SetProxyReq parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.SetProxyReq parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(IoTProtocol.SetProxyReq prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:iot.SetProxyReq)
        IoTProtocol.SetProxyReqOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return IoTProtocol.internal_static_iot_SetProxyReq_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return IoTProtocol.internal_static_iot_SetProxyReq_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                IoTProtocol.SetProxyReq.class, IoTProtocol.SetProxyReq.Builder.class);
      }

      // Construct using IoTProtocol.SetProxyReq.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        proxyInfo_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return IoTProtocol.internal_static_iot_SetProxyReq_descriptor;
      }

      public IoTProtocol.SetProxyReq getDefaultInstanceForType() {
        return IoTProtocol.SetProxyReq.getDefaultInstance();
      }

      public IoTProtocol.SetProxyReq build() {
        IoTProtocol.SetProxyReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public IoTProtocol.SetProxyReq buildPartial() {
        IoTProtocol.SetProxyReq result = new IoTProtocol.SetProxyReq(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.proxyInfo_ = proxyInfo_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof IoTProtocol.SetProxyReq) {
          return mergeFrom((IoTProtocol.SetProxyReq)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(IoTProtocol.SetProxyReq other) {
        if (other == IoTProtocol.SetProxyReq.getDefaultInstance()) return this;
        if (other.hasProxyInfo()) {
          bitField0_ |= 0x00000001;
          proxyInfo_ = other.proxyInfo_;
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        IoTProtocol.SetProxyReq parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (IoTProtocol.SetProxyReq) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private java.lang.Object proxyInfo_ = "";
      public boolean hasProxyInfo() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public java.lang.String getProxyInfo() {
        java.lang.Object ref = proxyInfo_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            proxyInfo_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getProxyInfoBytes() {
        java.lang.Object ref = proxyInfo_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          proxyInfo_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setProxyInfo(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        proxyInfo_ = value;
        onChanged();
        return this;
      }
      public Builder clearProxyInfo() {
        bitField0_ = (bitField0_ & ~0x00000001);
        proxyInfo_ = getDefaultInstance().getProxyInfo();
        onChanged();
        return this;
      }
      public Builder setProxyInfoBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        proxyInfo_ = value;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:iot.SetProxyReq)
    }

    static {
      defaultInstance = new SetProxyReq(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:iot.SetProxyReq)
  }

  public interface SetEnvReqOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    boolean hasEnv();
    java.lang.String getEnv();
    com.google.protobuf.ByteString
        getEnvBytes();
  }
  public static final class SetEnvReq extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:iot.SetEnvReq)
      SetEnvReqOrBuilder {
    // Use SetEnvReq.newBuilder() to construct.
    private SetEnvReq(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private SetEnvReq(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final SetEnvReq defaultInstance;
    public static SetEnvReq getDefaultInstance() {
      return defaultInstance;
    }

    public SetEnvReq getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private SetEnvReq(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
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
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000001;
              env_ = bs;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return IoTProtocol.internal_static_iot_SetEnvReq_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return IoTProtocol.internal_static_iot_SetEnvReq_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IoTProtocol.SetEnvReq.class, IoTProtocol.SetEnvReq.Builder.class);
    }

    public static com.google.protobuf.Parser<SetEnvReq> PARSER =
        new com.google.protobuf.AbstractParser<SetEnvReq>() {
      public SetEnvReq parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new SetEnvReq(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<SetEnvReq> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    public static final int ENV_FIELD_NUMBER = 1;
    private java.lang.Object env_;
    public boolean hasEnv() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public java.lang.String getEnv() {
      java.lang.Object ref = env_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          env_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getEnvBytes() {
      java.lang.Object ref = env_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        env_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    private void initFields() {
      env_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getEnvBytes());
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getEnvBytes());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static IoTProtocol.SetEnvReq parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.SetEnvReq parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.SetEnvReq parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.SetEnvReq parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.SetEnvReq parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.SetEnvReq parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static IoTProtocol.SetEnvReq parseDelimitedFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static IoTProtocol.SetEnvReq parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static IoTProtocol.SetEnvReq parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.SetEnvReq parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(IoTProtocol.SetEnvReq prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:iot.SetEnvReq)
        IoTProtocol.SetEnvReqOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return IoTProtocol.internal_static_iot_SetEnvReq_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return IoTProtocol.internal_static_iot_SetEnvReq_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                IoTProtocol.SetEnvReq.class, IoTProtocol.SetEnvReq.Builder.class);
      }

      // Construct using IoTProtocol.SetEnvReq.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        env_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return IoTProtocol.internal_static_iot_SetEnvReq_descriptor;
      }

      public IoTProtocol.SetEnvReq getDefaultInstanceForType() {
        return IoTProtocol.SetEnvReq.getDefaultInstance();
      }

      public IoTProtocol.SetEnvReq build() {
        IoTProtocol.SetEnvReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public IoTProtocol.SetEnvReq buildPartial() {
        IoTProtocol.SetEnvReq result = new IoTProtocol.SetEnvReq(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.env_ = env_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof IoTProtocol.SetEnvReq) {
          return mergeFrom((IoTProtocol.SetEnvReq)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(IoTProtocol.SetEnvReq other) {
        if (other == IoTProtocol.SetEnvReq.getDefaultInstance()) return this;
        if (other.hasEnv()) {
          bitField0_ |= 0x00000001;
          env_ = other.env_;
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        IoTProtocol.SetEnvReq parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (IoTProtocol.SetEnvReq) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private java.lang.Object env_ = "";
      public boolean hasEnv() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public java.lang.String getEnv() {
        java.lang.Object ref = env_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            env_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getEnvBytes() {
        java.lang.Object ref = env_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          env_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setEnv(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        env_ = value;
        onChanged();
        return this;
      }
      public Builder clearEnv() {
        bitField0_ = (bitField0_ & ~0x00000001);
        env_ = getDefaultInstance().getEnv();
        onChanged();
        return this;
      }
      public Builder setEnvBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        env_ = value;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:iot.SetEnvReq)
    }

    static {
      defaultInstance = new SetEnvReq(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:iot.SetEnvReq)
  }

  public interface SetDomainReqOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    boolean hasDomain();
    java.lang.String getDomain();
    com.google.protobuf.ByteString
        getDomainBytes();
  }
  public static final class SetDomainReq extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:iot.SetDomainReq)
      SetDomainReqOrBuilder {
    // Use SetDomainReq.newBuilder() to construct.
    private SetDomainReq(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private SetDomainReq(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final SetDomainReq defaultInstance;
    public static SetDomainReq getDefaultInstance() {
      return defaultInstance;
    }

    public SetDomainReq getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private SetDomainReq(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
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
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000001;
              domain_ = bs;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return IoTProtocol.internal_static_iot_SetDomainReq_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return IoTProtocol.internal_static_iot_SetDomainReq_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IoTProtocol.SetDomainReq.class, IoTProtocol.SetDomainReq.Builder.class);
    }

    public static com.google.protobuf.Parser<SetDomainReq> PARSER =
        new com.google.protobuf.AbstractParser<SetDomainReq>() {
      public SetDomainReq parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new SetDomainReq(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<SetDomainReq> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    public static final int DOMAIN_FIELD_NUMBER = 1;
    private java.lang.Object domain_;
    public boolean hasDomain() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public java.lang.String getDomain() {
      java.lang.Object ref = domain_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          domain_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getDomainBytes() {
      java.lang.Object ref = domain_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        domain_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    private void initFields() {
      domain_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getDomainBytes());
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getDomainBytes());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static IoTProtocol.SetDomainReq parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.SetDomainReq parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.SetDomainReq parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.SetDomainReq parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.SetDomainReq parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.SetDomainReq parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static IoTProtocol.SetDomainReq parseDelimitedFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static IoTProtocol.SetDomainReq parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static IoTProtocol.SetDomainReq parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.SetDomainReq parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(IoTProtocol.SetDomainReq prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:iot.SetDomainReq)
        IoTProtocol.SetDomainReqOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return IoTProtocol.internal_static_iot_SetDomainReq_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return IoTProtocol.internal_static_iot_SetDomainReq_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                IoTProtocol.SetDomainReq.class, IoTProtocol.SetDomainReq.Builder.class);
      }

      // Construct using IoTProtocol.SetDomainReq.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        domain_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return IoTProtocol.internal_static_iot_SetDomainReq_descriptor;
      }

      public IoTProtocol.SetDomainReq getDefaultInstanceForType() {
        return IoTProtocol.SetDomainReq.getDefaultInstance();
      }

      public IoTProtocol.SetDomainReq build() {
        IoTProtocol.SetDomainReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public IoTProtocol.SetDomainReq buildPartial() {
        IoTProtocol.SetDomainReq result = new IoTProtocol.SetDomainReq(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.domain_ = domain_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof IoTProtocol.SetDomainReq) {
          return mergeFrom((IoTProtocol.SetDomainReq)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(IoTProtocol.SetDomainReq other) {
        if (other == IoTProtocol.SetDomainReq.getDefaultInstance()) return this;
        if (other.hasDomain()) {
          bitField0_ |= 0x00000001;
          domain_ = other.domain_;
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        IoTProtocol.SetDomainReq parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (IoTProtocol.SetDomainReq) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private java.lang.Object domain_ = "";
      public boolean hasDomain() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public java.lang.String getDomain() {
        java.lang.Object ref = domain_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            domain_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getDomainBytes() {
        java.lang.Object ref = domain_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          domain_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setDomain(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        domain_ = value;
        onChanged();
        return this;
      }
      public Builder clearDomain() {
        bitField0_ = (bitField0_ & ~0x00000001);
        domain_ = getDefaultInstance().getDomain();
        onChanged();
        return this;
      }
      public Builder setDomainBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        domain_ = value;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:iot.SetDomainReq)
    }

    static {
      defaultInstance = new SetDomainReq(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:iot.SetDomainReq)
  }

  public interface OnProductIdChangeOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    boolean hasProductid();
    int getProductid();
  }
  public static final class OnProductIdChange extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:iot.OnProductIdChange)
      OnProductIdChangeOrBuilder {
    // Use OnProductIdChange.newBuilder() to construct.
    private OnProductIdChange(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private OnProductIdChange(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final OnProductIdChange defaultInstance;
    public static OnProductIdChange getDefaultInstance() {
      return defaultInstance;
    }

    public OnProductIdChange getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private OnProductIdChange(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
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
            case 8: {
              bitField0_ |= 0x00000001;
              productid_ = input.readInt32();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return IoTProtocol.internal_static_iot_OnProductIdChange_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return IoTProtocol.internal_static_iot_OnProductIdChange_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IoTProtocol.OnProductIdChange.class, IoTProtocol.OnProductIdChange.Builder.class);
    }

    public static com.google.protobuf.Parser<OnProductIdChange> PARSER =
        new com.google.protobuf.AbstractParser<OnProductIdChange>() {
      public OnProductIdChange parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new OnProductIdChange(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<OnProductIdChange> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    public static final int PRODUCTID_FIELD_NUMBER = 1;
    private int productid_;
    public boolean hasProductid() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public int getProductid() {
      return productid_;
    }

    private void initFields() {
      productid_ = 0;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, productid_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, productid_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static IoTProtocol.OnProductIdChange parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.OnProductIdChange parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.OnProductIdChange parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.OnProductIdChange parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.OnProductIdChange parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.OnProductIdChange parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static IoTProtocol.OnProductIdChange parseDelimitedFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static IoTProtocol.OnProductIdChange parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static IoTProtocol.OnProductIdChange parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.OnProductIdChange parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(IoTProtocol.OnProductIdChange prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:iot.OnProductIdChange)
        IoTProtocol.OnProductIdChangeOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return IoTProtocol.internal_static_iot_OnProductIdChange_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return IoTProtocol.internal_static_iot_OnProductIdChange_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                IoTProtocol.OnProductIdChange.class, IoTProtocol.OnProductIdChange.Builder.class);
      }

      // Construct using IoTProtocol.OnProductIdChange.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        productid_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return IoTProtocol.internal_static_iot_OnProductIdChange_descriptor;
      }

      public IoTProtocol.OnProductIdChange getDefaultInstanceForType() {
        return IoTProtocol.OnProductIdChange.getDefaultInstance();
      }

      public IoTProtocol.OnProductIdChange build() {
        IoTProtocol.OnProductIdChange result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public IoTProtocol.OnProductIdChange buildPartial() {
        IoTProtocol.OnProductIdChange result = new IoTProtocol.OnProductIdChange(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.productid_ = productid_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof IoTProtocol.OnProductIdChange) {
          return mergeFrom((IoTProtocol.OnProductIdChange)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(IoTProtocol.OnProductIdChange other) {
        if (other == IoTProtocol.OnProductIdChange.getDefaultInstance()) return this;
        if (other.hasProductid()) {
          setProductid(other.getProductid());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        IoTProtocol.OnProductIdChange parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (IoTProtocol.OnProductIdChange) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private int productid_ = 0;
      public boolean hasProductid() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public int getProductid() {
        return productid_;
      }
      public Builder setProductid(int value) {
        bitField0_ |= 0x00000001;
        productid_ = value;
        onChanged();
        return this;
      }
      public Builder clearProductid() {
        bitField0_ = (bitField0_ & ~0x00000001);
        productid_ = 0;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:iot.OnProductIdChange)
    }

    static {
      defaultInstance = new OnProductIdChange(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:iot.OnProductIdChange)
  }

  public interface ReportReqOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    boolean hasType();
    IoTProtocol.ReportType getType();

    boolean hasPath();
    java.lang.String getPath();
    com.google.protobuf.ByteString
        getPathBytes();

    boolean hasContent();
    com.google.protobuf.ByteString getContent();
  }
  public static final class ReportReq extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:iot.ReportReq)
      ReportReqOrBuilder {
    // Use ReportReq.newBuilder() to construct.
    private ReportReq(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private ReportReq(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final ReportReq defaultInstance;
    public static ReportReq getDefaultInstance() {
      return defaultInstance;
    }

    public ReportReq getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private ReportReq(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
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
            case 8: {
              int rawValue = input.readEnum();
              IoTProtocol.ReportType value = IoTProtocol.ReportType.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(1, rawValue);
              } else {
                bitField0_ |= 0x00000001;
                type_ = value;
              }
              break;
            }
            case 18: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000002;
              path_ = bs;
              break;
            }
            case 26: {
              bitField0_ |= 0x00000004;
              content_ = input.readBytes();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return IoTProtocol.internal_static_iot_ReportReq_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return IoTProtocol.internal_static_iot_ReportReq_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IoTProtocol.ReportReq.class, IoTProtocol.ReportReq.Builder.class);
    }

    public static com.google.protobuf.Parser<ReportReq> PARSER =
        new com.google.protobuf.AbstractParser<ReportReq>() {
      public ReportReq parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new ReportReq(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<ReportReq> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    public static final int TYPE_FIELD_NUMBER = 1;
    private IoTProtocol.ReportType type_;
    public boolean hasType() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public IoTProtocol.ReportType getType() {
      return type_;
    }

    public static final int PATH_FIELD_NUMBER = 2;
    private java.lang.Object path_;
    public boolean hasPath() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public java.lang.String getPath() {
      java.lang.Object ref = path_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          path_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getPathBytes() {
      java.lang.Object ref = path_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        path_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int CONTENT_FIELD_NUMBER = 3;
    private com.google.protobuf.ByteString content_;
    public boolean hasContent() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public com.google.protobuf.ByteString getContent() {
      return content_;
    }

    private void initFields() {
      type_ = IoTProtocol.ReportType.STATS;
      path_ = "";
      content_ = com.google.protobuf.ByteString.EMPTY;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeEnum(1, type_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getPathBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, content_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, type_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, getPathBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(3, content_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static IoTProtocol.ReportReq parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.ReportReq parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.ReportReq parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.ReportReq parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.ReportReq parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.ReportReq parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static IoTProtocol.ReportReq parseDelimitedFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static IoTProtocol.ReportReq parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static IoTProtocol.ReportReq parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.ReportReq parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(IoTProtocol.ReportReq prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:iot.ReportReq)
        IoTProtocol.ReportReqOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return IoTProtocol.internal_static_iot_ReportReq_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return IoTProtocol.internal_static_iot_ReportReq_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                IoTProtocol.ReportReq.class, IoTProtocol.ReportReq.Builder.class);
      }

      // Construct using IoTProtocol.ReportReq.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        type_ = IoTProtocol.ReportType.STATS;
        bitField0_ = (bitField0_ & ~0x00000001);
        path_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        content_ = com.google.protobuf.ByteString.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return IoTProtocol.internal_static_iot_ReportReq_descriptor;
      }

      public IoTProtocol.ReportReq getDefaultInstanceForType() {
        return IoTProtocol.ReportReq.getDefaultInstance();
      }

      public IoTProtocol.ReportReq build() {
        IoTProtocol.ReportReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public IoTProtocol.ReportReq buildPartial() {
        IoTProtocol.ReportReq result = new IoTProtocol.ReportReq(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.type_ = type_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.path_ = path_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.content_ = content_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof IoTProtocol.ReportReq) {
          return mergeFrom((IoTProtocol.ReportReq)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(IoTProtocol.ReportReq other) {
        if (other == IoTProtocol.ReportReq.getDefaultInstance()) return this;
        if (other.hasType()) {
          setType(other.getType());
        }
        if (other.hasPath()) {
          bitField0_ |= 0x00000002;
          path_ = other.path_;
          onChanged();
        }
        if (other.hasContent()) {
          setContent(other.getContent());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        IoTProtocol.ReportReq parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (IoTProtocol.ReportReq) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private IoTProtocol.ReportType type_ = IoTProtocol.ReportType.STATS;
      public boolean hasType() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public IoTProtocol.ReportType getType() {
        return type_;
      }
      public Builder setType(IoTProtocol.ReportType value) {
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
        type_ = IoTProtocol.ReportType.STATS;
        onChanged();
        return this;
      }

      private java.lang.Object path_ = "";
      public boolean hasPath() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public java.lang.String getPath() {
        java.lang.Object ref = path_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            path_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getPathBytes() {
        java.lang.Object ref = path_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          path_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setPath(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        path_ = value;
        onChanged();
        return this;
      }
      public Builder clearPath() {
        bitField0_ = (bitField0_ & ~0x00000002);
        path_ = getDefaultInstance().getPath();
        onChanged();
        return this;
      }
      public Builder setPathBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        path_ = value;
        onChanged();
        return this;
      }

      private com.google.protobuf.ByteString content_ = com.google.protobuf.ByteString.EMPTY;
      public boolean hasContent() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public com.google.protobuf.ByteString getContent() {
        return content_;
      }
      public Builder setContent(com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000004;
        content_ = value;
        onChanged();
        return this;
      }
      public Builder clearContent() {
        bitField0_ = (bitField0_ & ~0x00000004);
        content_ = getDefaultInstance().getContent();
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:iot.ReportReq)
    }

    static {
      defaultInstance = new ReportReq(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:iot.ReportReq)
  }

  public interface ReportRspOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    boolean hasRetCode();
    java.lang.String getRetCode();
    com.google.protobuf.ByteString
        getRetCodeBytes();

    boolean hasRetMsg();
    java.lang.String getRetMsg();
    com.google.protobuf.ByteString
        getRetMsgBytes();

    boolean hasContent();
    com.google.protobuf.ByteString getContent();
  }
  public static final class ReportRsp extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:iot.ReportRsp)
      ReportRspOrBuilder {
    // Use ReportRsp.newBuilder() to construct.
    private ReportRsp(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private ReportRsp(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final ReportRsp defaultInstance;
    public static ReportRsp getDefaultInstance() {
      return defaultInstance;
    }

    public ReportRsp getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private ReportRsp(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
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
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000001;
              retCode_ = bs;
              break;
            }
            case 18: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000002;
              retMsg_ = bs;
              break;
            }
            case 26: {
              bitField0_ |= 0x00000004;
              content_ = input.readBytes();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return IoTProtocol.internal_static_iot_ReportRsp_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return IoTProtocol.internal_static_iot_ReportRsp_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IoTProtocol.ReportRsp.class, IoTProtocol.ReportRsp.Builder.class);
    }

    public static com.google.protobuf.Parser<ReportRsp> PARSER =
        new com.google.protobuf.AbstractParser<ReportRsp>() {
      public ReportRsp parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new ReportRsp(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<ReportRsp> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    public static final int RET_CODE_FIELD_NUMBER = 1;
    private java.lang.Object retCode_;
    public boolean hasRetCode() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public java.lang.String getRetCode() {
      java.lang.Object ref = retCode_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          retCode_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getRetCodeBytes() {
      java.lang.Object ref = retCode_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        retCode_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int RET_MSG_FIELD_NUMBER = 2;
    private java.lang.Object retMsg_;
    public boolean hasRetMsg() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public java.lang.String getRetMsg() {
      java.lang.Object ref = retMsg_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          retMsg_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getRetMsgBytes() {
      java.lang.Object ref = retMsg_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        retMsg_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int CONTENT_FIELD_NUMBER = 3;
    private com.google.protobuf.ByteString content_;
    public boolean hasContent() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public com.google.protobuf.ByteString getContent() {
      return content_;
    }

    private void initFields() {
      retCode_ = "";
      retMsg_ = "";
      content_ = com.google.protobuf.ByteString.EMPTY;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getRetCodeBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getRetMsgBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, content_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getRetCodeBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, getRetMsgBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(3, content_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static IoTProtocol.ReportRsp parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.ReportRsp parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.ReportRsp parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.ReportRsp parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.ReportRsp parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.ReportRsp parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static IoTProtocol.ReportRsp parseDelimitedFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static IoTProtocol.ReportRsp parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static IoTProtocol.ReportRsp parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.ReportRsp parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(IoTProtocol.ReportRsp prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:iot.ReportRsp)
        IoTProtocol.ReportRspOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return IoTProtocol.internal_static_iot_ReportRsp_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return IoTProtocol.internal_static_iot_ReportRsp_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                IoTProtocol.ReportRsp.class, IoTProtocol.ReportRsp.Builder.class);
      }

      // Construct using IoTProtocol.ReportRsp.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        retCode_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        retMsg_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        content_ = com.google.protobuf.ByteString.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return IoTProtocol.internal_static_iot_ReportRsp_descriptor;
      }

      public IoTProtocol.ReportRsp getDefaultInstanceForType() {
        return IoTProtocol.ReportRsp.getDefaultInstance();
      }

      public IoTProtocol.ReportRsp build() {
        IoTProtocol.ReportRsp result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public IoTProtocol.ReportRsp buildPartial() {
        IoTProtocol.ReportRsp result = new IoTProtocol.ReportRsp(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.retCode_ = retCode_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.retMsg_ = retMsg_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.content_ = content_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof IoTProtocol.ReportRsp) {
          return mergeFrom((IoTProtocol.ReportRsp)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(IoTProtocol.ReportRsp other) {
        if (other == IoTProtocol.ReportRsp.getDefaultInstance()) return this;
        if (other.hasRetCode()) {
          bitField0_ |= 0x00000001;
          retCode_ = other.retCode_;
          onChanged();
        }
        if (other.hasRetMsg()) {
          bitField0_ |= 0x00000002;
          retMsg_ = other.retMsg_;
          onChanged();
        }
        if (other.hasContent()) {
          setContent(other.getContent());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        IoTProtocol.ReportRsp parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (IoTProtocol.ReportRsp) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private java.lang.Object retCode_ = "";
      public boolean hasRetCode() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public java.lang.String getRetCode() {
        java.lang.Object ref = retCode_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            retCode_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getRetCodeBytes() {
        java.lang.Object ref = retCode_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          retCode_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setRetCode(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        retCode_ = value;
        onChanged();
        return this;
      }
      public Builder clearRetCode() {
        bitField0_ = (bitField0_ & ~0x00000001);
        retCode_ = getDefaultInstance().getRetCode();
        onChanged();
        return this;
      }
      public Builder setRetCodeBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        retCode_ = value;
        onChanged();
        return this;
      }

      private java.lang.Object retMsg_ = "";
      public boolean hasRetMsg() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public java.lang.String getRetMsg() {
        java.lang.Object ref = retMsg_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            retMsg_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getRetMsgBytes() {
        java.lang.Object ref = retMsg_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          retMsg_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setRetMsg(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        retMsg_ = value;
        onChanged();
        return this;
      }
      public Builder clearRetMsg() {
        bitField0_ = (bitField0_ & ~0x00000002);
        retMsg_ = getDefaultInstance().getRetMsg();
        onChanged();
        return this;
      }
      public Builder setRetMsgBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        retMsg_ = value;
        onChanged();
        return this;
      }

      private com.google.protobuf.ByteString content_ = com.google.protobuf.ByteString.EMPTY;
      public boolean hasContent() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public com.google.protobuf.ByteString getContent() {
        return content_;
      }
      public Builder setContent(com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000004;
        content_ = value;
        onChanged();
        return this;
      }
      public Builder clearContent() {
        bitField0_ = (bitField0_ & ~0x00000004);
        content_ = getDefaultInstance().getContent();
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:iot.ReportRsp)
    }

    static {
      defaultInstance = new ReportRsp(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:iot.ReportRsp)
  }

  public interface CmdOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    boolean hasId();
    java.lang.String getId();
    com.google.protobuf.ByteString
        getIdBytes();

    boolean hasName();
    java.lang.String getName();
    com.google.protobuf.ByteString
        getNameBytes();

    boolean hasBsParam();
    java.lang.String getBsParam();
    com.google.protobuf.ByteString
        getBsParamBytes();
  }
  public static final class Cmd extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:iot.Cmd)
      CmdOrBuilder {
    // Use Cmd.newBuilder() to construct.
    private Cmd(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private Cmd(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final Cmd defaultInstance;
    public static Cmd getDefaultInstance() {
      return defaultInstance;
    }

    public Cmd getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private Cmd(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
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
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000001;
              id_ = bs;
              break;
            }
            case 18: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000002;
              name_ = bs;
              break;
            }
            case 26: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000004;
              bsParam_ = bs;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return IoTProtocol.internal_static_iot_Cmd_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return IoTProtocol.internal_static_iot_Cmd_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IoTProtocol.Cmd.class, IoTProtocol.Cmd.Builder.class);
    }

    public static com.google.protobuf.Parser<Cmd> PARSER =
        new com.google.protobuf.AbstractParser<Cmd>() {
      public Cmd parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new Cmd(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<Cmd> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    public static final int ID_FIELD_NUMBER = 1;
    private java.lang.Object id_;
    public boolean hasId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public java.lang.String getId() {
      java.lang.Object ref = id_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          id_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getIdBytes() {
      java.lang.Object ref = id_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        id_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int NAME_FIELD_NUMBER = 2;
    private java.lang.Object name_;
    public boolean hasName() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public java.lang.String getName() {
      java.lang.Object ref = name_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          name_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getNameBytes() {
      java.lang.Object ref = name_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        name_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int BS_PARAM_FIELD_NUMBER = 3;
    private java.lang.Object bsParam_;
    public boolean hasBsParam() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public java.lang.String getBsParam() {
      java.lang.Object ref = bsParam_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          bsParam_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getBsParamBytes() {
      java.lang.Object ref = bsParam_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        bsParam_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    private void initFields() {
      id_ = "";
      name_ = "";
      bsParam_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getNameBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getBsParamBytes());
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, getNameBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(3, getBsParamBytes());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static IoTProtocol.Cmd parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.Cmd parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.Cmd parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.Cmd parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.Cmd parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.Cmd parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static IoTProtocol.Cmd parseDelimitedFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static IoTProtocol.Cmd parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static IoTProtocol.Cmd parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.Cmd parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(IoTProtocol.Cmd prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:iot.Cmd)
        IoTProtocol.CmdOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return IoTProtocol.internal_static_iot_Cmd_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return IoTProtocol.internal_static_iot_Cmd_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                IoTProtocol.Cmd.class, IoTProtocol.Cmd.Builder.class);
      }

      // Construct using IoTProtocol.Cmd.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        id_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        name_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        bsParam_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return IoTProtocol.internal_static_iot_Cmd_descriptor;
      }

      public IoTProtocol.Cmd getDefaultInstanceForType() {
        return IoTProtocol.Cmd.getDefaultInstance();
      }

      public IoTProtocol.Cmd build() {
        IoTProtocol.Cmd result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public IoTProtocol.Cmd buildPartial() {
        IoTProtocol.Cmd result = new IoTProtocol.Cmd(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.id_ = id_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.name_ = name_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.bsParam_ = bsParam_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof IoTProtocol.Cmd) {
          return mergeFrom((IoTProtocol.Cmd)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(IoTProtocol.Cmd other) {
        if (other == IoTProtocol.Cmd.getDefaultInstance()) return this;
        if (other.hasId()) {
          bitField0_ |= 0x00000001;
          id_ = other.id_;
          onChanged();
        }
        if (other.hasName()) {
          bitField0_ |= 0x00000002;
          name_ = other.name_;
          onChanged();
        }
        if (other.hasBsParam()) {
          bitField0_ |= 0x00000004;
          bsParam_ = other.bsParam_;
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        IoTProtocol.Cmd parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (IoTProtocol.Cmd) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private java.lang.Object id_ = "";
      public boolean hasId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public java.lang.String getId() {
        java.lang.Object ref = id_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            id_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getIdBytes() {
        java.lang.Object ref = id_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          id_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setId(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        id_ = value;
        onChanged();
        return this;
      }
      public Builder clearId() {
        bitField0_ = (bitField0_ & ~0x00000001);
        id_ = getDefaultInstance().getId();
        onChanged();
        return this;
      }
      public Builder setIdBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        id_ = value;
        onChanged();
        return this;
      }

      private java.lang.Object name_ = "";
      public boolean hasName() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public java.lang.String getName() {
        java.lang.Object ref = name_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            name_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getNameBytes() {
        java.lang.Object ref = name_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          name_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setName(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        name_ = value;
        onChanged();
        return this;
      }
      public Builder clearName() {
        bitField0_ = (bitField0_ & ~0x00000002);
        name_ = getDefaultInstance().getName();
        onChanged();
        return this;
      }
      public Builder setNameBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        name_ = value;
        onChanged();
        return this;
      }

      private java.lang.Object bsParam_ = "";
      public boolean hasBsParam() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public java.lang.String getBsParam() {
        java.lang.Object ref = bsParam_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            bsParam_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getBsParamBytes() {
        java.lang.Object ref = bsParam_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          bsParam_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setBsParam(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        bsParam_ = value;
        onChanged();
        return this;
      }
      public Builder clearBsParam() {
        bitField0_ = (bitField0_ & ~0x00000004);
        bsParam_ = getDefaultInstance().getBsParam();
        onChanged();
        return this;
      }
      public Builder setBsParamBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        bsParam_ = value;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:iot.Cmd)
    }

    static {
      defaultInstance = new Cmd(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:iot.Cmd)
  }

  public interface CmdInfoOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    boolean hasId();
    java.lang.String getId();
    com.google.protobuf.ByteString
        getIdBytes();

    boolean hasState();
    int getState();

    boolean hasBsResult();
    java.lang.String getBsResult();
    com.google.protobuf.ByteString
        getBsResultBytes();

    boolean hasBsState();
    int getBsState();

    boolean hasBsData();
    java.lang.String getBsData();
    com.google.protobuf.ByteString
        getBsDataBytes();

    boolean hasErrorCode();
    int getErrorCode();

    boolean hasErrorMsg();
    java.lang.String getErrorMsg();
    com.google.protobuf.ByteString
        getErrorMsgBytes();
  }
  public static final class CmdInfo extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:iot.CmdInfo)
      CmdInfoOrBuilder {
    // Use CmdInfo.newBuilder() to construct.
    private CmdInfo(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private CmdInfo(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final CmdInfo defaultInstance;
    public static CmdInfo getDefaultInstance() {
      return defaultInstance;
    }

    public CmdInfo getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private CmdInfo(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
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
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000001;
              id_ = bs;
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              state_ = input.readInt32();
              break;
            }
            case 26: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000004;
              bsResult_ = bs;
              break;
            }
            case 32: {
              bitField0_ |= 0x00000008;
              bsState_ = input.readInt32();
              break;
            }
            case 42: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000010;
              bsData_ = bs;
              break;
            }
            case 48: {
              bitField0_ |= 0x00000020;
              errorCode_ = input.readInt32();
              break;
            }
            case 58: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000040;
              errorMsg_ = bs;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return IoTProtocol.internal_static_iot_CmdInfo_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return IoTProtocol.internal_static_iot_CmdInfo_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IoTProtocol.CmdInfo.class, IoTProtocol.CmdInfo.Builder.class);
    }

    public static com.google.protobuf.Parser<CmdInfo> PARSER =
        new com.google.protobuf.AbstractParser<CmdInfo>() {
      public CmdInfo parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new CmdInfo(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<CmdInfo> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    public static final int ID_FIELD_NUMBER = 1;
    private java.lang.Object id_;
    public boolean hasId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public java.lang.String getId() {
      java.lang.Object ref = id_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          id_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getIdBytes() {
      java.lang.Object ref = id_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        id_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int STATE_FIELD_NUMBER = 2;
    private int state_;
    public boolean hasState() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public int getState() {
      return state_;
    }

    public static final int BS_RESULT_FIELD_NUMBER = 3;
    private java.lang.Object bsResult_;
    public boolean hasBsResult() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public java.lang.String getBsResult() {
      java.lang.Object ref = bsResult_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          bsResult_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getBsResultBytes() {
      java.lang.Object ref = bsResult_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        bsResult_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int BS_STATE_FIELD_NUMBER = 4;
    private int bsState_;
    public boolean hasBsState() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public int getBsState() {
      return bsState_;
    }

    public static final int BS_DATA_FIELD_NUMBER = 5;
    private java.lang.Object bsData_;
    public boolean hasBsData() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public java.lang.String getBsData() {
      java.lang.Object ref = bsData_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          bsData_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getBsDataBytes() {
      java.lang.Object ref = bsData_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        bsData_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int ERROR_CODE_FIELD_NUMBER = 6;
    private int errorCode_;
    public boolean hasErrorCode() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    public int getErrorCode() {
      return errorCode_;
    }

    public static final int ERROR_MSG_FIELD_NUMBER = 7;
    private java.lang.Object errorMsg_;
    public boolean hasErrorMsg() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    public java.lang.String getErrorMsg() {
      java.lang.Object ref = errorMsg_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          errorMsg_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getErrorMsgBytes() {
      java.lang.Object ref = errorMsg_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        errorMsg_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    private void initFields() {
      id_ = "";
      state_ = 0;
      bsResult_ = "";
      bsState_ = 0;
      bsData_ = "";
      errorCode_ = 0;
      errorMsg_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt32(2, state_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getBsResultBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeInt32(4, bsState_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBytes(5, getBsDataBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeInt32(6, errorCode_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeBytes(7, getErrorMsgBytes());
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, state_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(3, getBsResultBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(4, bsState_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(5, getBsDataBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(6, errorCode_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(7, getErrorMsgBytes());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static IoTProtocol.CmdInfo parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.CmdInfo parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.CmdInfo parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.CmdInfo parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.CmdInfo parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.CmdInfo parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static IoTProtocol.CmdInfo parseDelimitedFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static IoTProtocol.CmdInfo parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static IoTProtocol.CmdInfo parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.CmdInfo parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(IoTProtocol.CmdInfo prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:iot.CmdInfo)
        IoTProtocol.CmdInfoOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return IoTProtocol.internal_static_iot_CmdInfo_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return IoTProtocol.internal_static_iot_CmdInfo_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                IoTProtocol.CmdInfo.class, IoTProtocol.CmdInfo.Builder.class);
      }

      // Construct using IoTProtocol.CmdInfo.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        id_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        state_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        bsResult_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        bsState_ = 0;
        bitField0_ = (bitField0_ & ~0x00000008);
        bsData_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        errorCode_ = 0;
        bitField0_ = (bitField0_ & ~0x00000020);
        errorMsg_ = "";
        bitField0_ = (bitField0_ & ~0x00000040);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return IoTProtocol.internal_static_iot_CmdInfo_descriptor;
      }

      public IoTProtocol.CmdInfo getDefaultInstanceForType() {
        return IoTProtocol.CmdInfo.getDefaultInstance();
      }

      public IoTProtocol.CmdInfo build() {
        IoTProtocol.CmdInfo result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public IoTProtocol.CmdInfo buildPartial() {
        IoTProtocol.CmdInfo result = new IoTProtocol.CmdInfo(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.id_ = id_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.state_ = state_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.bsResult_ = bsResult_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.bsState_ = bsState_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.bsData_ = bsData_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.errorCode_ = errorCode_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.errorMsg_ = errorMsg_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof IoTProtocol.CmdInfo) {
          return mergeFrom((IoTProtocol.CmdInfo)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(IoTProtocol.CmdInfo other) {
        if (other == IoTProtocol.CmdInfo.getDefaultInstance()) return this;
        if (other.hasId()) {
          bitField0_ |= 0x00000001;
          id_ = other.id_;
          onChanged();
        }
        if (other.hasState()) {
          setState(other.getState());
        }
        if (other.hasBsResult()) {
          bitField0_ |= 0x00000004;
          bsResult_ = other.bsResult_;
          onChanged();
        }
        if (other.hasBsState()) {
          setBsState(other.getBsState());
        }
        if (other.hasBsData()) {
          bitField0_ |= 0x00000010;
          bsData_ = other.bsData_;
          onChanged();
        }
        if (other.hasErrorCode()) {
          setErrorCode(other.getErrorCode());
        }
        if (other.hasErrorMsg()) {
          bitField0_ |= 0x00000040;
          errorMsg_ = other.errorMsg_;
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        IoTProtocol.CmdInfo parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (IoTProtocol.CmdInfo) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private java.lang.Object id_ = "";
      public boolean hasId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public java.lang.String getId() {
        java.lang.Object ref = id_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            id_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getIdBytes() {
        java.lang.Object ref = id_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          id_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setId(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        id_ = value;
        onChanged();
        return this;
      }
      public Builder clearId() {
        bitField0_ = (bitField0_ & ~0x00000001);
        id_ = getDefaultInstance().getId();
        onChanged();
        return this;
      }
      public Builder setIdBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        id_ = value;
        onChanged();
        return this;
      }

      private int state_ = 0;
      public boolean hasState() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public int getState() {
        return state_;
      }
      public Builder setState(int value) {
        bitField0_ |= 0x00000002;
        state_ = value;
        onChanged();
        return this;
      }
      public Builder clearState() {
        bitField0_ = (bitField0_ & ~0x00000002);
        state_ = 0;
        onChanged();
        return this;
      }

      private java.lang.Object bsResult_ = "";
      public boolean hasBsResult() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public java.lang.String getBsResult() {
        java.lang.Object ref = bsResult_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            bsResult_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getBsResultBytes() {
        java.lang.Object ref = bsResult_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          bsResult_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setBsResult(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        bsResult_ = value;
        onChanged();
        return this;
      }
      public Builder clearBsResult() {
        bitField0_ = (bitField0_ & ~0x00000004);
        bsResult_ = getDefaultInstance().getBsResult();
        onChanged();
        return this;
      }
      public Builder setBsResultBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        bsResult_ = value;
        onChanged();
        return this;
      }

      private int bsState_ = 0;
      public boolean hasBsState() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public int getBsState() {
        return bsState_;
      }
      public Builder setBsState(int value) {
        bitField0_ |= 0x00000008;
        bsState_ = value;
        onChanged();
        return this;
      }
      public Builder clearBsState() {
        bitField0_ = (bitField0_ & ~0x00000008);
        bsState_ = 0;
        onChanged();
        return this;
      }

      private java.lang.Object bsData_ = "";
      public boolean hasBsData() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public java.lang.String getBsData() {
        java.lang.Object ref = bsData_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            bsData_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getBsDataBytes() {
        java.lang.Object ref = bsData_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          bsData_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setBsData(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        bsData_ = value;
        onChanged();
        return this;
      }
      public Builder clearBsData() {
        bitField0_ = (bitField0_ & ~0x00000010);
        bsData_ = getDefaultInstance().getBsData();
        onChanged();
        return this;
      }
      public Builder setBsDataBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        bsData_ = value;
        onChanged();
        return this;
      }

      private int errorCode_ = 0;
      public boolean hasErrorCode() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      public int getErrorCode() {
        return errorCode_;
      }
      public Builder setErrorCode(int value) {
        bitField0_ |= 0x00000020;
        errorCode_ = value;
        onChanged();
        return this;
      }
      public Builder clearErrorCode() {
        bitField0_ = (bitField0_ & ~0x00000020);
        errorCode_ = 0;
        onChanged();
        return this;
      }

      private java.lang.Object errorMsg_ = "";
      public boolean hasErrorMsg() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      public java.lang.String getErrorMsg() {
        java.lang.Object ref = errorMsg_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            errorMsg_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getErrorMsgBytes() {
        java.lang.Object ref = errorMsg_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          errorMsg_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setErrorMsg(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000040;
        errorMsg_ = value;
        onChanged();
        return this;
      }
      public Builder clearErrorMsg() {
        bitField0_ = (bitField0_ & ~0x00000040);
        errorMsg_ = getDefaultInstance().getErrorMsg();
        onChanged();
        return this;
      }
      public Builder setErrorMsgBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000040;
        errorMsg_ = value;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:iot.CmdInfo)
    }

    static {
      defaultInstance = new CmdInfo(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:iot.CmdInfo)
  }

  public interface OrderOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    boolean hasOrderId();
    java.lang.String getOrderId();
    com.google.protobuf.ByteString
        getOrderIdBytes();

    boolean hasOrderName();
    java.lang.String getOrderName();
    com.google.protobuf.ByteString
        getOrderNameBytes();

    boolean hasOrderParam();
    java.lang.String getOrderParam();
    com.google.protobuf.ByteString
        getOrderParamBytes();
  }
  public static final class Order extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:iot.Order)
      OrderOrBuilder {
    // Use Order.newBuilder() to construct.
    private Order(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private Order(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final Order defaultInstance;
    public static Order getDefaultInstance() {
      return defaultInstance;
    }

    public Order getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private Order(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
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
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000001;
              orderId_ = bs;
              break;
            }
            case 18: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000002;
              orderName_ = bs;
              break;
            }
            case 26: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000004;
              orderParam_ = bs;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return IoTProtocol.internal_static_iot_Order_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return IoTProtocol.internal_static_iot_Order_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IoTProtocol.Order.class, IoTProtocol.Order.Builder.class);
    }

    public static com.google.protobuf.Parser<Order> PARSER =
        new com.google.protobuf.AbstractParser<Order>() {
      public Order parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new Order(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<Order> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    public static final int ORDER_ID_FIELD_NUMBER = 1;
    private java.lang.Object orderId_;
    public boolean hasOrderId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public java.lang.String getOrderId() {
      java.lang.Object ref = orderId_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          orderId_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getOrderIdBytes() {
      java.lang.Object ref = orderId_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        orderId_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int ORDER_NAME_FIELD_NUMBER = 2;
    private java.lang.Object orderName_;
    public boolean hasOrderName() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public java.lang.String getOrderName() {
      java.lang.Object ref = orderName_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          orderName_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getOrderNameBytes() {
      java.lang.Object ref = orderName_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        orderName_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int ORDER_PARAM_FIELD_NUMBER = 3;
    private java.lang.Object orderParam_;
    public boolean hasOrderParam() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public java.lang.String getOrderParam() {
      java.lang.Object ref = orderParam_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          orderParam_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getOrderParamBytes() {
      java.lang.Object ref = orderParam_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        orderParam_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    private void initFields() {
      orderId_ = "";
      orderName_ = "";
      orderParam_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getOrderIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getOrderNameBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getOrderParamBytes());
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getOrderIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, getOrderNameBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(3, getOrderParamBytes());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static IoTProtocol.Order parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.Order parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.Order parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.Order parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.Order parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.Order parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static IoTProtocol.Order parseDelimitedFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static IoTProtocol.Order parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static IoTProtocol.Order parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.Order parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(IoTProtocol.Order prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:iot.Order)
        IoTProtocol.OrderOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return IoTProtocol.internal_static_iot_Order_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return IoTProtocol.internal_static_iot_Order_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                IoTProtocol.Order.class, IoTProtocol.Order.Builder.class);
      }

      // Construct using IoTProtocol.Order.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        orderId_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        orderName_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        orderParam_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return IoTProtocol.internal_static_iot_Order_descriptor;
      }

      public IoTProtocol.Order getDefaultInstanceForType() {
        return IoTProtocol.Order.getDefaultInstance();
      }

      public IoTProtocol.Order build() {
        IoTProtocol.Order result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public IoTProtocol.Order buildPartial() {
        IoTProtocol.Order result = new IoTProtocol.Order(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.orderId_ = orderId_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.orderName_ = orderName_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.orderParam_ = orderParam_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof IoTProtocol.Order) {
          return mergeFrom((IoTProtocol.Order)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(IoTProtocol.Order other) {
        if (other == IoTProtocol.Order.getDefaultInstance()) return this;
        if (other.hasOrderId()) {
          bitField0_ |= 0x00000001;
          orderId_ = other.orderId_;
          onChanged();
        }
        if (other.hasOrderName()) {
          bitField0_ |= 0x00000002;
          orderName_ = other.orderName_;
          onChanged();
        }
        if (other.hasOrderParam()) {
          bitField0_ |= 0x00000004;
          orderParam_ = other.orderParam_;
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        IoTProtocol.Order parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (IoTProtocol.Order) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private java.lang.Object orderId_ = "";
      public boolean hasOrderId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public java.lang.String getOrderId() {
        java.lang.Object ref = orderId_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            orderId_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getOrderIdBytes() {
        java.lang.Object ref = orderId_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          orderId_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setOrderId(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        orderId_ = value;
        onChanged();
        return this;
      }
      public Builder clearOrderId() {
        bitField0_ = (bitField0_ & ~0x00000001);
        orderId_ = getDefaultInstance().getOrderId();
        onChanged();
        return this;
      }
      public Builder setOrderIdBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        orderId_ = value;
        onChanged();
        return this;
      }

      private java.lang.Object orderName_ = "";
      public boolean hasOrderName() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public java.lang.String getOrderName() {
        java.lang.Object ref = orderName_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            orderName_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getOrderNameBytes() {
        java.lang.Object ref = orderName_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          orderName_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setOrderName(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        orderName_ = value;
        onChanged();
        return this;
      }
      public Builder clearOrderName() {
        bitField0_ = (bitField0_ & ~0x00000002);
        orderName_ = getDefaultInstance().getOrderName();
        onChanged();
        return this;
      }
      public Builder setOrderNameBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        orderName_ = value;
        onChanged();
        return this;
      }

      private java.lang.Object orderParam_ = "";
      public boolean hasOrderParam() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public java.lang.String getOrderParam() {
        java.lang.Object ref = orderParam_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            orderParam_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getOrderParamBytes() {
        java.lang.Object ref = orderParam_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          orderParam_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setOrderParam(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        orderParam_ = value;
        onChanged();
        return this;
      }
      public Builder clearOrderParam() {
        bitField0_ = (bitField0_ & ~0x00000004);
        orderParam_ = getDefaultInstance().getOrderParam();
        onChanged();
        return this;
      }
      public Builder setOrderParamBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        orderParam_ = value;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:iot.Order)
    }

    static {
      defaultInstance = new Order(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:iot.Order)
  }

  public interface OrderResultOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    boolean hasOrderId();
    java.lang.String getOrderId();
    com.google.protobuf.ByteString
        getOrderIdBytes();

    boolean hasOrderStatus();
    int getOrderStatus();

    boolean hasBsCode();
    int getBsCode();

    boolean hasBsMsg();
    java.lang.String getBsMsg();
    com.google.protobuf.ByteString
        getBsMsgBytes();

    boolean hasBsExtra();
    java.lang.String getBsExtra();
    com.google.protobuf.ByteString
        getBsExtraBytes();
  }
  public static final class OrderResult extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:iot.OrderResult)
      OrderResultOrBuilder {
    // Use OrderResult.newBuilder() to construct.
    private OrderResult(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private OrderResult(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final OrderResult defaultInstance;
    public static OrderResult getDefaultInstance() {
      return defaultInstance;
    }

    public OrderResult getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private OrderResult(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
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
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000001;
              orderId_ = bs;
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              orderStatus_ = input.readInt32();
              break;
            }
            case 24: {
              bitField0_ |= 0x00000004;
              bsCode_ = input.readInt32();
              break;
            }
            case 34: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000008;
              bsMsg_ = bs;
              break;
            }
            case 42: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000010;
              bsExtra_ = bs;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return IoTProtocol.internal_static_iot_OrderResult_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return IoTProtocol.internal_static_iot_OrderResult_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IoTProtocol.OrderResult.class, IoTProtocol.OrderResult.Builder.class);
    }

    public static com.google.protobuf.Parser<OrderResult> PARSER =
        new com.google.protobuf.AbstractParser<OrderResult>() {
      public OrderResult parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new OrderResult(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<OrderResult> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    public static final int ORDER_ID_FIELD_NUMBER = 1;
    private java.lang.Object orderId_;
    public boolean hasOrderId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public java.lang.String getOrderId() {
      java.lang.Object ref = orderId_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          orderId_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getOrderIdBytes() {
      java.lang.Object ref = orderId_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        orderId_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int ORDER_STATUS_FIELD_NUMBER = 2;
    private int orderStatus_;
    public boolean hasOrderStatus() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public int getOrderStatus() {
      return orderStatus_;
    }

    public static final int BS_CODE_FIELD_NUMBER = 3;
    private int bsCode_;
    public boolean hasBsCode() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public int getBsCode() {
      return bsCode_;
    }

    public static final int BS_MSG_FIELD_NUMBER = 4;
    private java.lang.Object bsMsg_;
    public boolean hasBsMsg() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public java.lang.String getBsMsg() {
      java.lang.Object ref = bsMsg_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          bsMsg_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getBsMsgBytes() {
      java.lang.Object ref = bsMsg_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        bsMsg_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int BS_EXTRA_FIELD_NUMBER = 5;
    private java.lang.Object bsExtra_;
    public boolean hasBsExtra() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public java.lang.String getBsExtra() {
      java.lang.Object ref = bsExtra_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          bsExtra_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getBsExtraBytes() {
      java.lang.Object ref = bsExtra_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        bsExtra_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    private void initFields() {
      orderId_ = "";
      orderStatus_ = 0;
      bsCode_ = 0;
      bsMsg_ = "";
      bsExtra_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getOrderIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt32(2, orderStatus_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeInt32(3, bsCode_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBytes(4, getBsMsgBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBytes(5, getBsExtraBytes());
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getOrderIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, orderStatus_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(3, bsCode_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(4, getBsMsgBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(5, getBsExtraBytes());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static IoTProtocol.OrderResult parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.OrderResult parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.OrderResult parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.OrderResult parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.OrderResult parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.OrderResult parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static IoTProtocol.OrderResult parseDelimitedFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static IoTProtocol.OrderResult parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static IoTProtocol.OrderResult parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.OrderResult parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(IoTProtocol.OrderResult prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:iot.OrderResult)
        IoTProtocol.OrderResultOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return IoTProtocol.internal_static_iot_OrderResult_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return IoTProtocol.internal_static_iot_OrderResult_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                IoTProtocol.OrderResult.class, IoTProtocol.OrderResult.Builder.class);
      }

      // Construct using IoTProtocol.OrderResult.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        orderId_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        orderStatus_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        bsCode_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        bsMsg_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        bsExtra_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return IoTProtocol.internal_static_iot_OrderResult_descriptor;
      }

      public IoTProtocol.OrderResult getDefaultInstanceForType() {
        return IoTProtocol.OrderResult.getDefaultInstance();
      }

      public IoTProtocol.OrderResult build() {
        IoTProtocol.OrderResult result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public IoTProtocol.OrderResult buildPartial() {
        IoTProtocol.OrderResult result = new IoTProtocol.OrderResult(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.orderId_ = orderId_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.orderStatus_ = orderStatus_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.bsCode_ = bsCode_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.bsMsg_ = bsMsg_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.bsExtra_ = bsExtra_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof IoTProtocol.OrderResult) {
          return mergeFrom((IoTProtocol.OrderResult)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(IoTProtocol.OrderResult other) {
        if (other == IoTProtocol.OrderResult.getDefaultInstance()) return this;
        if (other.hasOrderId()) {
          bitField0_ |= 0x00000001;
          orderId_ = other.orderId_;
          onChanged();
        }
        if (other.hasOrderStatus()) {
          setOrderStatus(other.getOrderStatus());
        }
        if (other.hasBsCode()) {
          setBsCode(other.getBsCode());
        }
        if (other.hasBsMsg()) {
          bitField0_ |= 0x00000008;
          bsMsg_ = other.bsMsg_;
          onChanged();
        }
        if (other.hasBsExtra()) {
          bitField0_ |= 0x00000010;
          bsExtra_ = other.bsExtra_;
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        IoTProtocol.OrderResult parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (IoTProtocol.OrderResult) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private java.lang.Object orderId_ = "";
      public boolean hasOrderId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public java.lang.String getOrderId() {
        java.lang.Object ref = orderId_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            orderId_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getOrderIdBytes() {
        java.lang.Object ref = orderId_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          orderId_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setOrderId(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        orderId_ = value;
        onChanged();
        return this;
      }
      public Builder clearOrderId() {
        bitField0_ = (bitField0_ & ~0x00000001);
        orderId_ = getDefaultInstance().getOrderId();
        onChanged();
        return this;
      }
      public Builder setOrderIdBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        orderId_ = value;
        onChanged();
        return this;
      }

      private int orderStatus_ = 0;
      public boolean hasOrderStatus() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public int getOrderStatus() {
        return orderStatus_;
      }
      public Builder setOrderStatus(int value) {
        bitField0_ |= 0x00000002;
        orderStatus_ = value;
        onChanged();
        return this;
      }
      public Builder clearOrderStatus() {
        bitField0_ = (bitField0_ & ~0x00000002);
        orderStatus_ = 0;
        onChanged();
        return this;
      }

      private int bsCode_ = 0;
      public boolean hasBsCode() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public int getBsCode() {
        return bsCode_;
      }
      public Builder setBsCode(int value) {
        bitField0_ |= 0x00000004;
        bsCode_ = value;
        onChanged();
        return this;
      }
      public Builder clearBsCode() {
        bitField0_ = (bitField0_ & ~0x00000004);
        bsCode_ = 0;
        onChanged();
        return this;
      }

      private java.lang.Object bsMsg_ = "";
      public boolean hasBsMsg() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public java.lang.String getBsMsg() {
        java.lang.Object ref = bsMsg_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            bsMsg_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getBsMsgBytes() {
        java.lang.Object ref = bsMsg_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          bsMsg_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setBsMsg(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        bsMsg_ = value;
        onChanged();
        return this;
      }
      public Builder clearBsMsg() {
        bitField0_ = (bitField0_ & ~0x00000008);
        bsMsg_ = getDefaultInstance().getBsMsg();
        onChanged();
        return this;
      }
      public Builder setBsMsgBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        bsMsg_ = value;
        onChanged();
        return this;
      }

      private java.lang.Object bsExtra_ = "";
      public boolean hasBsExtra() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public java.lang.String getBsExtra() {
        java.lang.Object ref = bsExtra_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            bsExtra_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getBsExtraBytes() {
        java.lang.Object ref = bsExtra_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          bsExtra_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setBsExtra(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        bsExtra_ = value;
        onChanged();
        return this;
      }
      public Builder clearBsExtra() {
        bitField0_ = (bitField0_ & ~0x00000010);
        bsExtra_ = getDefaultInstance().getBsExtra();
        onChanged();
        return this;
      }
      public Builder setBsExtraBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        bsExtra_ = value;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:iot.OrderResult)
    }

    static {
      defaultInstance = new OrderResult(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:iot.OrderResult)
  }

  public interface CyneFenReqOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    boolean hasInspectParam();
    java.lang.String getInspectParam();
    com.google.protobuf.ByteString
        getInspectParamBytes();
  }
  public static final class CyneFenReq extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:iot.CyneFenReq)
      CyneFenReqOrBuilder {
    // Use CyneFenReq.newBuilder() to construct.
    private CyneFenReq(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private CyneFenReq(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final CyneFenReq defaultInstance;
    public static CyneFenReq getDefaultInstance() {
      return defaultInstance;
    }

    public CyneFenReq getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private CyneFenReq(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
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
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000001;
              inspectParam_ = bs;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return IoTProtocol.internal_static_iot_CyneFenReq_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return IoTProtocol.internal_static_iot_CyneFenReq_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IoTProtocol.CyneFenReq.class, IoTProtocol.CyneFenReq.Builder.class);
    }

    public static com.google.protobuf.Parser<CyneFenReq> PARSER =
        new com.google.protobuf.AbstractParser<CyneFenReq>() {
      public CyneFenReq parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new CyneFenReq(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<CyneFenReq> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    public static final int INSPECT_PARAM_FIELD_NUMBER = 1;
    private java.lang.Object inspectParam_;
    public boolean hasInspectParam() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public java.lang.String getInspectParam() {
      java.lang.Object ref = inspectParam_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          inspectParam_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getInspectParamBytes() {
      java.lang.Object ref = inspectParam_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        inspectParam_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    private void initFields() {
      inspectParam_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getInspectParamBytes());
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getInspectParamBytes());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static IoTProtocol.CyneFenReq parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.CyneFenReq parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.CyneFenReq parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.CyneFenReq parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.CyneFenReq parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.CyneFenReq parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static IoTProtocol.CyneFenReq parseDelimitedFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static IoTProtocol.CyneFenReq parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static IoTProtocol.CyneFenReq parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.CyneFenReq parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(IoTProtocol.CyneFenReq prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:iot.CyneFenReq)
        IoTProtocol.CyneFenReqOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return IoTProtocol.internal_static_iot_CyneFenReq_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return IoTProtocol.internal_static_iot_CyneFenReq_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                IoTProtocol.CyneFenReq.class, IoTProtocol.CyneFenReq.Builder.class);
      }

      // Construct using IoTProtocol.CyneFenReq.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        inspectParam_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return IoTProtocol.internal_static_iot_CyneFenReq_descriptor;
      }

      public IoTProtocol.CyneFenReq getDefaultInstanceForType() {
        return IoTProtocol.CyneFenReq.getDefaultInstance();
      }

      public IoTProtocol.CyneFenReq build() {
        IoTProtocol.CyneFenReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public IoTProtocol.CyneFenReq buildPartial() {
        IoTProtocol.CyneFenReq result = new IoTProtocol.CyneFenReq(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.inspectParam_ = inspectParam_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof IoTProtocol.CyneFenReq) {
          return mergeFrom((IoTProtocol.CyneFenReq)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(IoTProtocol.CyneFenReq other) {
        if (other == IoTProtocol.CyneFenReq.getDefaultInstance()) return this;
        if (other.hasInspectParam()) {
          bitField0_ |= 0x00000001;
          inspectParam_ = other.inspectParam_;
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        IoTProtocol.CyneFenReq parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (IoTProtocol.CyneFenReq) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private java.lang.Object inspectParam_ = "";
      public boolean hasInspectParam() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public java.lang.String getInspectParam() {
        java.lang.Object ref = inspectParam_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            inspectParam_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getInspectParamBytes() {
        java.lang.Object ref = inspectParam_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          inspectParam_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setInspectParam(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        inspectParam_ = value;
        onChanged();
        return this;
      }
      public Builder clearInspectParam() {
        bitField0_ = (bitField0_ & ~0x00000001);
        inspectParam_ = getDefaultInstance().getInspectParam();
        onChanged();
        return this;
      }
      public Builder setInspectParamBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        inspectParam_ = value;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:iot.CyneFenReq)
    }

    static {
      defaultInstance = new CyneFenReq(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:iot.CyneFenReq)
  }

  public interface CyneFenRspOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    boolean hasResultCode();
    int getResultCode();

    boolean hasResultMsg();
    java.lang.String getResultMsg();
    com.google.protobuf.ByteString
        getResultMsgBytes();

    boolean hasInspectData();
    java.lang.String getInspectData();
    com.google.protobuf.ByteString
        getInspectDataBytes();

    boolean hasTraceInfo();
    java.lang.String getTraceInfo();
    com.google.protobuf.ByteString
        getTraceInfoBytes();
  }
  public static final class CyneFenRsp extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:iot.CyneFenRsp)
      CyneFenRspOrBuilder {
    // Use CyneFenRsp.newBuilder() to construct.
    private CyneFenRsp(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private CyneFenRsp(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final CyneFenRsp defaultInstance;
    public static CyneFenRsp getDefaultInstance() {
      return defaultInstance;
    }

    public CyneFenRsp getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private CyneFenRsp(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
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
            case 8: {
              bitField0_ |= 0x00000001;
              resultCode_ = input.readInt32();
              break;
            }
            case 18: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000002;
              resultMsg_ = bs;
              break;
            }
            case 26: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000004;
              inspectData_ = bs;
              break;
            }
            case 34: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000008;
              traceInfo_ = bs;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return IoTProtocol.internal_static_iot_CyneFenRsp_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return IoTProtocol.internal_static_iot_CyneFenRsp_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IoTProtocol.CyneFenRsp.class, IoTProtocol.CyneFenRsp.Builder.class);
    }

    public static com.google.protobuf.Parser<CyneFenRsp> PARSER =
        new com.google.protobuf.AbstractParser<CyneFenRsp>() {
      public CyneFenRsp parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new CyneFenRsp(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<CyneFenRsp> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    public static final int RESULT_CODE_FIELD_NUMBER = 1;
    private int resultCode_;
    public boolean hasResultCode() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public int getResultCode() {
      return resultCode_;
    }

    public static final int RESULT_MSG_FIELD_NUMBER = 2;
    private java.lang.Object resultMsg_;
    public boolean hasResultMsg() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public java.lang.String getResultMsg() {
      java.lang.Object ref = resultMsg_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          resultMsg_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getResultMsgBytes() {
      java.lang.Object ref = resultMsg_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        resultMsg_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int INSPECT_DATA_FIELD_NUMBER = 3;
    private java.lang.Object inspectData_;
    public boolean hasInspectData() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public java.lang.String getInspectData() {
      java.lang.Object ref = inspectData_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          inspectData_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getInspectDataBytes() {
      java.lang.Object ref = inspectData_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        inspectData_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int TRACE_INFO_FIELD_NUMBER = 4;
    private java.lang.Object traceInfo_;
    public boolean hasTraceInfo() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public java.lang.String getTraceInfo() {
      java.lang.Object ref = traceInfo_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          traceInfo_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getTraceInfoBytes() {
      java.lang.Object ref = traceInfo_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        traceInfo_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    private void initFields() {
      resultCode_ = 0;
      resultMsg_ = "";
      inspectData_ = "";
      traceInfo_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, resultCode_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getResultMsgBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getInspectDataBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBytes(4, getTraceInfoBytes());
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, resultCode_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, getResultMsgBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(3, getInspectDataBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(4, getTraceInfoBytes());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static IoTProtocol.CyneFenRsp parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.CyneFenRsp parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.CyneFenRsp parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.CyneFenRsp parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.CyneFenRsp parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.CyneFenRsp parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static IoTProtocol.CyneFenRsp parseDelimitedFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static IoTProtocol.CyneFenRsp parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static IoTProtocol.CyneFenRsp parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.CyneFenRsp parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(IoTProtocol.CyneFenRsp prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:iot.CyneFenRsp)
        IoTProtocol.CyneFenRspOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return IoTProtocol.internal_static_iot_CyneFenRsp_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return IoTProtocol.internal_static_iot_CyneFenRsp_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                IoTProtocol.CyneFenRsp.class, IoTProtocol.CyneFenRsp.Builder.class);
      }

      // Construct using IoTProtocol.CyneFenRsp.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        resultCode_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        resultMsg_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        inspectData_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        traceInfo_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return IoTProtocol.internal_static_iot_CyneFenRsp_descriptor;
      }

      public IoTProtocol.CyneFenRsp getDefaultInstanceForType() {
        return IoTProtocol.CyneFenRsp.getDefaultInstance();
      }

      public IoTProtocol.CyneFenRsp build() {
        IoTProtocol.CyneFenRsp result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public IoTProtocol.CyneFenRsp buildPartial() {
        IoTProtocol.CyneFenRsp result = new IoTProtocol.CyneFenRsp(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.resultCode_ = resultCode_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.resultMsg_ = resultMsg_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.inspectData_ = inspectData_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.traceInfo_ = traceInfo_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof IoTProtocol.CyneFenRsp) {
          return mergeFrom((IoTProtocol.CyneFenRsp)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(IoTProtocol.CyneFenRsp other) {
        if (other == IoTProtocol.CyneFenRsp.getDefaultInstance()) return this;
        if (other.hasResultCode()) {
          setResultCode(other.getResultCode());
        }
        if (other.hasResultMsg()) {
          bitField0_ |= 0x00000002;
          resultMsg_ = other.resultMsg_;
          onChanged();
        }
        if (other.hasInspectData()) {
          bitField0_ |= 0x00000004;
          inspectData_ = other.inspectData_;
          onChanged();
        }
        if (other.hasTraceInfo()) {
          bitField0_ |= 0x00000008;
          traceInfo_ = other.traceInfo_;
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        IoTProtocol.CyneFenRsp parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (IoTProtocol.CyneFenRsp) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private int resultCode_ = 0;
      public boolean hasResultCode() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public int getResultCode() {
        return resultCode_;
      }
      public Builder setResultCode(int value) {
        bitField0_ |= 0x00000001;
        resultCode_ = value;
        onChanged();
        return this;
      }
      public Builder clearResultCode() {
        bitField0_ = (bitField0_ & ~0x00000001);
        resultCode_ = 0;
        onChanged();
        return this;
      }

      private java.lang.Object resultMsg_ = "";
      public boolean hasResultMsg() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public java.lang.String getResultMsg() {
        java.lang.Object ref = resultMsg_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            resultMsg_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getResultMsgBytes() {
        java.lang.Object ref = resultMsg_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          resultMsg_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setResultMsg(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        resultMsg_ = value;
        onChanged();
        return this;
      }
      public Builder clearResultMsg() {
        bitField0_ = (bitField0_ & ~0x00000002);
        resultMsg_ = getDefaultInstance().getResultMsg();
        onChanged();
        return this;
      }
      public Builder setResultMsgBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        resultMsg_ = value;
        onChanged();
        return this;
      }

      private java.lang.Object inspectData_ = "";
      public boolean hasInspectData() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public java.lang.String getInspectData() {
        java.lang.Object ref = inspectData_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            inspectData_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getInspectDataBytes() {
        java.lang.Object ref = inspectData_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          inspectData_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setInspectData(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        inspectData_ = value;
        onChanged();
        return this;
      }
      public Builder clearInspectData() {
        bitField0_ = (bitField0_ & ~0x00000004);
        inspectData_ = getDefaultInstance().getInspectData();
        onChanged();
        return this;
      }
      public Builder setInspectDataBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        inspectData_ = value;
        onChanged();
        return this;
      }

      private java.lang.Object traceInfo_ = "";
      public boolean hasTraceInfo() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public java.lang.String getTraceInfo() {
        java.lang.Object ref = traceInfo_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            traceInfo_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getTraceInfoBytes() {
        java.lang.Object ref = traceInfo_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          traceInfo_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setTraceInfo(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        traceInfo_ = value;
        onChanged();
        return this;
      }
      public Builder clearTraceInfo() {
        bitField0_ = (bitField0_ & ~0x00000008);
        traceInfo_ = getDefaultInstance().getTraceInfo();
        onChanged();
        return this;
      }
      public Builder setTraceInfoBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        traceInfo_ = value;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:iot.CyneFenRsp)
    }

    static {
      defaultInstance = new CyneFenRsp(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:iot.CyneFenRsp)
  }

  public interface CyneFenConfigReqOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    boolean hasConfigParam();
    java.lang.String getConfigParam();
    com.google.protobuf.ByteString
        getConfigParamBytes();
  }
  public static final class CyneFenConfigReq extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:iot.CyneFenConfigReq)
      CyneFenConfigReqOrBuilder {
    // Use CyneFenConfigReq.newBuilder() to construct.
    private CyneFenConfigReq(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private CyneFenConfigReq(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final CyneFenConfigReq defaultInstance;
    public static CyneFenConfigReq getDefaultInstance() {
      return defaultInstance;
    }

    public CyneFenConfigReq getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private CyneFenConfigReq(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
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
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000001;
              configParam_ = bs;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return IoTProtocol.internal_static_iot_CyneFenConfigReq_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return IoTProtocol.internal_static_iot_CyneFenConfigReq_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IoTProtocol.CyneFenConfigReq.class, IoTProtocol.CyneFenConfigReq.Builder.class);
    }

    public static com.google.protobuf.Parser<CyneFenConfigReq> PARSER =
        new com.google.protobuf.AbstractParser<CyneFenConfigReq>() {
      public CyneFenConfigReq parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new CyneFenConfigReq(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<CyneFenConfigReq> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    public static final int CONFIG_PARAM_FIELD_NUMBER = 1;
    private java.lang.Object configParam_;
    public boolean hasConfigParam() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public java.lang.String getConfigParam() {
      java.lang.Object ref = configParam_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          configParam_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getConfigParamBytes() {
      java.lang.Object ref = configParam_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        configParam_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    private void initFields() {
      configParam_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getConfigParamBytes());
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getConfigParamBytes());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static IoTProtocol.CyneFenConfigReq parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.CyneFenConfigReq parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.CyneFenConfigReq parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.CyneFenConfigReq parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.CyneFenConfigReq parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.CyneFenConfigReq parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static IoTProtocol.CyneFenConfigReq parseDelimitedFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static IoTProtocol.CyneFenConfigReq parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static IoTProtocol.CyneFenConfigReq parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.CyneFenConfigReq parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(IoTProtocol.CyneFenConfigReq prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:iot.CyneFenConfigReq)
        IoTProtocol.CyneFenConfigReqOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return IoTProtocol.internal_static_iot_CyneFenConfigReq_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return IoTProtocol.internal_static_iot_CyneFenConfigReq_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                IoTProtocol.CyneFenConfigReq.class, IoTProtocol.CyneFenConfigReq.Builder.class);
      }

      // Construct using IoTProtocol.CyneFenConfigReq.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        configParam_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return IoTProtocol.internal_static_iot_CyneFenConfigReq_descriptor;
      }

      public IoTProtocol.CyneFenConfigReq getDefaultInstanceForType() {
        return IoTProtocol.CyneFenConfigReq.getDefaultInstance();
      }

      public IoTProtocol.CyneFenConfigReq build() {
        IoTProtocol.CyneFenConfigReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public IoTProtocol.CyneFenConfigReq buildPartial() {
        IoTProtocol.CyneFenConfigReq result = new IoTProtocol.CyneFenConfigReq(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.configParam_ = configParam_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof IoTProtocol.CyneFenConfigReq) {
          return mergeFrom((IoTProtocol.CyneFenConfigReq)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(IoTProtocol.CyneFenConfigReq other) {
        if (other == IoTProtocol.CyneFenConfigReq.getDefaultInstance()) return this;
        if (other.hasConfigParam()) {
          bitField0_ |= 0x00000001;
          configParam_ = other.configParam_;
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        IoTProtocol.CyneFenConfigReq parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (IoTProtocol.CyneFenConfigReq) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private java.lang.Object configParam_ = "";
      public boolean hasConfigParam() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public java.lang.String getConfigParam() {
        java.lang.Object ref = configParam_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            configParam_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getConfigParamBytes() {
        java.lang.Object ref = configParam_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          configParam_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setConfigParam(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        configParam_ = value;
        onChanged();
        return this;
      }
      public Builder clearConfigParam() {
        bitField0_ = (bitField0_ & ~0x00000001);
        configParam_ = getDefaultInstance().getConfigParam();
        onChanged();
        return this;
      }
      public Builder setConfigParamBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        configParam_ = value;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:iot.CyneFenConfigReq)
    }

    static {
      defaultInstance = new CyneFenConfigReq(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:iot.CyneFenConfigReq)
  }

  public interface CyneFenConfigRspOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    boolean hasResultCode();
    int getResultCode();

    boolean hasResultMsg();
    java.lang.String getResultMsg();
    com.google.protobuf.ByteString
        getResultMsgBytes();

    boolean hasConfigData();
    java.lang.String getConfigData();
    com.google.protobuf.ByteString
        getConfigDataBytes();

    boolean hasTraceInfo();
    java.lang.String getTraceInfo();
    com.google.protobuf.ByteString
        getTraceInfoBytes();
  }
  public static final class CyneFenConfigRsp extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:iot.CyneFenConfigRsp)
      CyneFenConfigRspOrBuilder {
    // Use CyneFenConfigRsp.newBuilder() to construct.
    private CyneFenConfigRsp(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private CyneFenConfigRsp(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final CyneFenConfigRsp defaultInstance;
    public static CyneFenConfigRsp getDefaultInstance() {
      return defaultInstance;
    }

    public CyneFenConfigRsp getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private CyneFenConfigRsp(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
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
            case 8: {
              bitField0_ |= 0x00000001;
              resultCode_ = input.readInt32();
              break;
            }
            case 18: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000002;
              resultMsg_ = bs;
              break;
            }
            case 26: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000004;
              configData_ = bs;
              break;
            }
            case 34: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000008;
              traceInfo_ = bs;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return IoTProtocol.internal_static_iot_CyneFenConfigRsp_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return IoTProtocol.internal_static_iot_CyneFenConfigRsp_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IoTProtocol.CyneFenConfigRsp.class, IoTProtocol.CyneFenConfigRsp.Builder.class);
    }

    public static com.google.protobuf.Parser<CyneFenConfigRsp> PARSER =
        new com.google.protobuf.AbstractParser<CyneFenConfigRsp>() {
      public CyneFenConfigRsp parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new CyneFenConfigRsp(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<CyneFenConfigRsp> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    public static final int RESULT_CODE_FIELD_NUMBER = 1;
    private int resultCode_;
    public boolean hasResultCode() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public int getResultCode() {
      return resultCode_;
    }

    public static final int RESULT_MSG_FIELD_NUMBER = 2;
    private java.lang.Object resultMsg_;
    public boolean hasResultMsg() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public java.lang.String getResultMsg() {
      java.lang.Object ref = resultMsg_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          resultMsg_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getResultMsgBytes() {
      java.lang.Object ref = resultMsg_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        resultMsg_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int CONFIG_DATA_FIELD_NUMBER = 3;
    private java.lang.Object configData_;
    public boolean hasConfigData() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public java.lang.String getConfigData() {
      java.lang.Object ref = configData_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          configData_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getConfigDataBytes() {
      java.lang.Object ref = configData_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        configData_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int TRACE_INFO_FIELD_NUMBER = 4;
    private java.lang.Object traceInfo_;
    public boolean hasTraceInfo() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public java.lang.String getTraceInfo() {
      java.lang.Object ref = traceInfo_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          traceInfo_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getTraceInfoBytes() {
      java.lang.Object ref = traceInfo_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        traceInfo_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    private void initFields() {
      resultCode_ = 0;
      resultMsg_ = "";
      configData_ = "";
      traceInfo_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, resultCode_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getResultMsgBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getConfigDataBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBytes(4, getTraceInfoBytes());
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, resultCode_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, getResultMsgBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(3, getConfigDataBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(4, getTraceInfoBytes());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static IoTProtocol.CyneFenConfigRsp parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.CyneFenConfigRsp parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.CyneFenConfigRsp parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.CyneFenConfigRsp parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.CyneFenConfigRsp parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.CyneFenConfigRsp parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static IoTProtocol.CyneFenConfigRsp parseDelimitedFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static IoTProtocol.CyneFenConfigRsp parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static IoTProtocol.CyneFenConfigRsp parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.CyneFenConfigRsp parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(IoTProtocol.CyneFenConfigRsp prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:iot.CyneFenConfigRsp)
        IoTProtocol.CyneFenConfigRspOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return IoTProtocol.internal_static_iot_CyneFenConfigRsp_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return IoTProtocol.internal_static_iot_CyneFenConfigRsp_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                IoTProtocol.CyneFenConfigRsp.class, IoTProtocol.CyneFenConfigRsp.Builder.class);
      }

      // Construct using IoTProtocol.CyneFenConfigRsp.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        resultCode_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        resultMsg_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        configData_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        traceInfo_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return IoTProtocol.internal_static_iot_CyneFenConfigRsp_descriptor;
      }

      public IoTProtocol.CyneFenConfigRsp getDefaultInstanceForType() {
        return IoTProtocol.CyneFenConfigRsp.getDefaultInstance();
      }

      public IoTProtocol.CyneFenConfigRsp build() {
        IoTProtocol.CyneFenConfigRsp result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public IoTProtocol.CyneFenConfigRsp buildPartial() {
        IoTProtocol.CyneFenConfigRsp result = new IoTProtocol.CyneFenConfigRsp(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.resultCode_ = resultCode_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.resultMsg_ = resultMsg_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.configData_ = configData_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.traceInfo_ = traceInfo_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof IoTProtocol.CyneFenConfigRsp) {
          return mergeFrom((IoTProtocol.CyneFenConfigRsp)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(IoTProtocol.CyneFenConfigRsp other) {
        if (other == IoTProtocol.CyneFenConfigRsp.getDefaultInstance()) return this;
        if (other.hasResultCode()) {
          setResultCode(other.getResultCode());
        }
        if (other.hasResultMsg()) {
          bitField0_ |= 0x00000002;
          resultMsg_ = other.resultMsg_;
          onChanged();
        }
        if (other.hasConfigData()) {
          bitField0_ |= 0x00000004;
          configData_ = other.configData_;
          onChanged();
        }
        if (other.hasTraceInfo()) {
          bitField0_ |= 0x00000008;
          traceInfo_ = other.traceInfo_;
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        IoTProtocol.CyneFenConfigRsp parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (IoTProtocol.CyneFenConfigRsp) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private int resultCode_ = 0;
      public boolean hasResultCode() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public int getResultCode() {
        return resultCode_;
      }
      public Builder setResultCode(int value) {
        bitField0_ |= 0x00000001;
        resultCode_ = value;
        onChanged();
        return this;
      }
      public Builder clearResultCode() {
        bitField0_ = (bitField0_ & ~0x00000001);
        resultCode_ = 0;
        onChanged();
        return this;
      }

      private java.lang.Object resultMsg_ = "";
      public boolean hasResultMsg() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public java.lang.String getResultMsg() {
        java.lang.Object ref = resultMsg_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            resultMsg_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getResultMsgBytes() {
        java.lang.Object ref = resultMsg_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          resultMsg_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setResultMsg(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        resultMsg_ = value;
        onChanged();
        return this;
      }
      public Builder clearResultMsg() {
        bitField0_ = (bitField0_ & ~0x00000002);
        resultMsg_ = getDefaultInstance().getResultMsg();
        onChanged();
        return this;
      }
      public Builder setResultMsgBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        resultMsg_ = value;
        onChanged();
        return this;
      }

      private java.lang.Object configData_ = "";
      public boolean hasConfigData() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public java.lang.String getConfigData() {
        java.lang.Object ref = configData_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            configData_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getConfigDataBytes() {
        java.lang.Object ref = configData_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          configData_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setConfigData(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        configData_ = value;
        onChanged();
        return this;
      }
      public Builder clearConfigData() {
        bitField0_ = (bitField0_ & ~0x00000004);
        configData_ = getDefaultInstance().getConfigData();
        onChanged();
        return this;
      }
      public Builder setConfigDataBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        configData_ = value;
        onChanged();
        return this;
      }

      private java.lang.Object traceInfo_ = "";
      public boolean hasTraceInfo() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public java.lang.String getTraceInfo() {
        java.lang.Object ref = traceInfo_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            traceInfo_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getTraceInfoBytes() {
        java.lang.Object ref = traceInfo_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          traceInfo_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setTraceInfo(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        traceInfo_ = value;
        onChanged();
        return this;
      }
      public Builder clearTraceInfo() {
        bitField0_ = (bitField0_ & ~0x00000008);
        traceInfo_ = getDefaultInstance().getTraceInfo();
        onChanged();
        return this;
      }
      public Builder setTraceInfoBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        traceInfo_ = value;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:iot.CyneFenConfigRsp)
    }

    static {
      defaultInstance = new CyneFenConfigRsp(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:iot.CyneFenConfigRsp)
  }

  public interface OtaUpgradeInfoOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    boolean hasContentType();
    IoTProtocol.UpgradeType getContentType();

    boolean hasId();
    java.lang.String getId();
    com.google.protobuf.ByteString
        getIdBytes();

    boolean hasPackageName();
    java.lang.String getPackageName();
    com.google.protobuf.ByteString
        getPackageNameBytes();

    boolean hasUpgradeTaskId();
    java.lang.String getUpgradeTaskId();
    com.google.protobuf.ByteString
        getUpgradeTaskIdBytes();

    boolean hasVersion();
    java.lang.String getVersion();
    com.google.protobuf.ByteString
        getVersionBytes();

    boolean hasDownloadUrl();
    java.lang.String getDownloadUrl();
    com.google.protobuf.ByteString
        getDownloadUrlBytes();

    boolean hasDownloadMac();
    java.lang.String getDownloadMac();
    com.google.protobuf.ByteString
        getDownloadMacBytes();

    boolean hasStorePath();
    java.lang.String getStorePath();
    com.google.protobuf.ByteString
        getStorePathBytes();

    boolean hasUpgradeMode();
    IoTProtocol.UpgradeMode getUpgradeMode();

    boolean hasIsAsyncInstall();
    boolean getIsAsyncInstall();
  }
  public static final class OtaUpgradeInfo extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:iot.OtaUpgradeInfo)
      OtaUpgradeInfoOrBuilder {
    // Use OtaUpgradeInfo.newBuilder() to construct.
    private OtaUpgradeInfo(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private OtaUpgradeInfo(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final OtaUpgradeInfo defaultInstance;
    public static OtaUpgradeInfo getDefaultInstance() {
      return defaultInstance;
    }

    public OtaUpgradeInfo getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private OtaUpgradeInfo(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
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
            case 8: {
              int rawValue = input.readEnum();
              IoTProtocol.UpgradeType value = IoTProtocol.UpgradeType.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(1, rawValue);
              } else {
                bitField0_ |= 0x00000001;
                contentType_ = value;
              }
              break;
            }
            case 18: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000002;
              id_ = bs;
              break;
            }
            case 26: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000004;
              packageName_ = bs;
              break;
            }
            case 34: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000008;
              upgradeTaskId_ = bs;
              break;
            }
            case 42: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000010;
              version_ = bs;
              break;
            }
            case 50: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000020;
              downloadUrl_ = bs;
              break;
            }
            case 58: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000040;
              downloadMac_ = bs;
              break;
            }
            case 66: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000080;
              storePath_ = bs;
              break;
            }
            case 72: {
              int rawValue = input.readEnum();
              IoTProtocol.UpgradeMode value = IoTProtocol.UpgradeMode.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(9, rawValue);
              } else {
                bitField0_ |= 0x00000100;
                upgradeMode_ = value;
              }
              break;
            }
            case 80: {
              bitField0_ |= 0x00000200;
              isAsyncInstall_ = input.readBool();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return IoTProtocol.internal_static_iot_OtaUpgradeInfo_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return IoTProtocol.internal_static_iot_OtaUpgradeInfo_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IoTProtocol.OtaUpgradeInfo.class, IoTProtocol.OtaUpgradeInfo.Builder.class);
    }

    public static com.google.protobuf.Parser<OtaUpgradeInfo> PARSER =
        new com.google.protobuf.AbstractParser<OtaUpgradeInfo>() {
      public OtaUpgradeInfo parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new OtaUpgradeInfo(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<OtaUpgradeInfo> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    public static final int CONTENT_TYPE_FIELD_NUMBER = 1;
    private IoTProtocol.UpgradeType contentType_;
    public boolean hasContentType() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public IoTProtocol.UpgradeType getContentType() {
      return contentType_;
    }

    public static final int ID_FIELD_NUMBER = 2;
    private java.lang.Object id_;
    public boolean hasId() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public java.lang.String getId() {
      java.lang.Object ref = id_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          id_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getIdBytes() {
      java.lang.Object ref = id_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        id_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int PACKAGE_NAME_FIELD_NUMBER = 3;
    private java.lang.Object packageName_;
    public boolean hasPackageName() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public java.lang.String getPackageName() {
      java.lang.Object ref = packageName_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          packageName_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getPackageNameBytes() {
      java.lang.Object ref = packageName_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        packageName_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int UPGRADE_TASK_ID_FIELD_NUMBER = 4;
    private java.lang.Object upgradeTaskId_;
    public boolean hasUpgradeTaskId() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public java.lang.String getUpgradeTaskId() {
      java.lang.Object ref = upgradeTaskId_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          upgradeTaskId_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getUpgradeTaskIdBytes() {
      java.lang.Object ref = upgradeTaskId_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        upgradeTaskId_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int VERSION_FIELD_NUMBER = 5;
    private java.lang.Object version_;
    public boolean hasVersion() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public java.lang.String getVersion() {
      java.lang.Object ref = version_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          version_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getVersionBytes() {
      java.lang.Object ref = version_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        version_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int DOWNLOAD_URL_FIELD_NUMBER = 6;
    private java.lang.Object downloadUrl_;
    public boolean hasDownloadUrl() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    public java.lang.String getDownloadUrl() {
      java.lang.Object ref = downloadUrl_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          downloadUrl_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getDownloadUrlBytes() {
      java.lang.Object ref = downloadUrl_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        downloadUrl_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int DOWNLOAD_MAC_FIELD_NUMBER = 7;
    private java.lang.Object downloadMac_;
    public boolean hasDownloadMac() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    public java.lang.String getDownloadMac() {
      java.lang.Object ref = downloadMac_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          downloadMac_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getDownloadMacBytes() {
      java.lang.Object ref = downloadMac_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        downloadMac_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int STORE_PATH_FIELD_NUMBER = 8;
    private java.lang.Object storePath_;
    public boolean hasStorePath() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    public java.lang.String getStorePath() {
      java.lang.Object ref = storePath_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          storePath_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getStorePathBytes() {
      java.lang.Object ref = storePath_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        storePath_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int UPGRADE_MODE_FIELD_NUMBER = 9;
    private IoTProtocol.UpgradeMode upgradeMode_;
    public boolean hasUpgradeMode() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    public IoTProtocol.UpgradeMode getUpgradeMode() {
      return upgradeMode_;
    }

    public static final int IS_ASYNC_INSTALL_FIELD_NUMBER = 10;
    private boolean isAsyncInstall_;
    public boolean hasIsAsyncInstall() {
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    public boolean getIsAsyncInstall() {
      return isAsyncInstall_;
    }

    private void initFields() {
      contentType_ = IoTProtocol.UpgradeType.APK;
      id_ = "";
      packageName_ = "";
      upgradeTaskId_ = "";
      version_ = "";
      downloadUrl_ = "";
      downloadMac_ = "";
      storePath_ = "";
      upgradeMode_ = IoTProtocol.UpgradeMode.NO_UPGRADE;
      isAsyncInstall_ = false;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeEnum(1, contentType_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getIdBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getPackageNameBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBytes(4, getUpgradeTaskIdBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBytes(5, getVersionBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeBytes(6, getDownloadUrlBytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeBytes(7, getDownloadMacBytes());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeBytes(8, getStorePathBytes());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeEnum(9, upgradeMode_.getNumber());
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeBool(10, isAsyncInstall_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, contentType_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, getIdBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(3, getPackageNameBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(4, getUpgradeTaskIdBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(5, getVersionBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(6, getDownloadUrlBytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(7, getDownloadMacBytes());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(8, getStorePathBytes());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(9, upgradeMode_.getNumber());
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(10, isAsyncInstall_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static IoTProtocol.OtaUpgradeInfo parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.OtaUpgradeInfo parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.OtaUpgradeInfo parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.OtaUpgradeInfo parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.OtaUpgradeInfo parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.OtaUpgradeInfo parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static IoTProtocol.OtaUpgradeInfo parseDelimitedFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static IoTProtocol.OtaUpgradeInfo parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static IoTProtocol.OtaUpgradeInfo parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.OtaUpgradeInfo parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(IoTProtocol.OtaUpgradeInfo prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:iot.OtaUpgradeInfo)
        IoTProtocol.OtaUpgradeInfoOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return IoTProtocol.internal_static_iot_OtaUpgradeInfo_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return IoTProtocol.internal_static_iot_OtaUpgradeInfo_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                IoTProtocol.OtaUpgradeInfo.class, IoTProtocol.OtaUpgradeInfo.Builder.class);
      }

      // Construct using IoTProtocol.OtaUpgradeInfo.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        contentType_ = IoTProtocol.UpgradeType.APK;
        bitField0_ = (bitField0_ & ~0x00000001);
        id_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        packageName_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        upgradeTaskId_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        version_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        downloadUrl_ = "";
        bitField0_ = (bitField0_ & ~0x00000020);
        downloadMac_ = "";
        bitField0_ = (bitField0_ & ~0x00000040);
        storePath_ = "";
        bitField0_ = (bitField0_ & ~0x00000080);
        upgradeMode_ = IoTProtocol.UpgradeMode.NO_UPGRADE;
        bitField0_ = (bitField0_ & ~0x00000100);
        isAsyncInstall_ = false;
        bitField0_ = (bitField0_ & ~0x00000200);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return IoTProtocol.internal_static_iot_OtaUpgradeInfo_descriptor;
      }

      public IoTProtocol.OtaUpgradeInfo getDefaultInstanceForType() {
        return IoTProtocol.OtaUpgradeInfo.getDefaultInstance();
      }

      public IoTProtocol.OtaUpgradeInfo build() {
        IoTProtocol.OtaUpgradeInfo result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public IoTProtocol.OtaUpgradeInfo buildPartial() {
        IoTProtocol.OtaUpgradeInfo result = new IoTProtocol.OtaUpgradeInfo(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.contentType_ = contentType_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.id_ = id_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.packageName_ = packageName_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.upgradeTaskId_ = upgradeTaskId_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.version_ = version_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.downloadUrl_ = downloadUrl_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.downloadMac_ = downloadMac_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.storePath_ = storePath_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000100;
        }
        result.upgradeMode_ = upgradeMode_;
        if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
          to_bitField0_ |= 0x00000200;
        }
        result.isAsyncInstall_ = isAsyncInstall_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof IoTProtocol.OtaUpgradeInfo) {
          return mergeFrom((IoTProtocol.OtaUpgradeInfo)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(IoTProtocol.OtaUpgradeInfo other) {
        if (other == IoTProtocol.OtaUpgradeInfo.getDefaultInstance()) return this;
        if (other.hasContentType()) {
          setContentType(other.getContentType());
        }
        if (other.hasId()) {
          bitField0_ |= 0x00000002;
          id_ = other.id_;
          onChanged();
        }
        if (other.hasPackageName()) {
          bitField0_ |= 0x00000004;
          packageName_ = other.packageName_;
          onChanged();
        }
        if (other.hasUpgradeTaskId()) {
          bitField0_ |= 0x00000008;
          upgradeTaskId_ = other.upgradeTaskId_;
          onChanged();
        }
        if (other.hasVersion()) {
          bitField0_ |= 0x00000010;
          version_ = other.version_;
          onChanged();
        }
        if (other.hasDownloadUrl()) {
          bitField0_ |= 0x00000020;
          downloadUrl_ = other.downloadUrl_;
          onChanged();
        }
        if (other.hasDownloadMac()) {
          bitField0_ |= 0x00000040;
          downloadMac_ = other.downloadMac_;
          onChanged();
        }
        if (other.hasStorePath()) {
          bitField0_ |= 0x00000080;
          storePath_ = other.storePath_;
          onChanged();
        }
        if (other.hasUpgradeMode()) {
          setUpgradeMode(other.getUpgradeMode());
        }
        if (other.hasIsAsyncInstall()) {
          setIsAsyncInstall(other.getIsAsyncInstall());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        IoTProtocol.OtaUpgradeInfo parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (IoTProtocol.OtaUpgradeInfo) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private IoTProtocol.UpgradeType contentType_ = IoTProtocol.UpgradeType.APK;
      public boolean hasContentType() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public IoTProtocol.UpgradeType getContentType() {
        return contentType_;
      }
      public Builder setContentType(IoTProtocol.UpgradeType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        contentType_ = value;
        onChanged();
        return this;
      }
      public Builder clearContentType() {
        bitField0_ = (bitField0_ & ~0x00000001);
        contentType_ = IoTProtocol.UpgradeType.APK;
        onChanged();
        return this;
      }

      private java.lang.Object id_ = "";
      public boolean hasId() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public java.lang.String getId() {
        java.lang.Object ref = id_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            id_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getIdBytes() {
        java.lang.Object ref = id_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          id_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setId(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        id_ = value;
        onChanged();
        return this;
      }
      public Builder clearId() {
        bitField0_ = (bitField0_ & ~0x00000002);
        id_ = getDefaultInstance().getId();
        onChanged();
        return this;
      }
      public Builder setIdBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        id_ = value;
        onChanged();
        return this;
      }

      private java.lang.Object packageName_ = "";
      public boolean hasPackageName() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public java.lang.String getPackageName() {
        java.lang.Object ref = packageName_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            packageName_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getPackageNameBytes() {
        java.lang.Object ref = packageName_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          packageName_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setPackageName(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        packageName_ = value;
        onChanged();
        return this;
      }
      public Builder clearPackageName() {
        bitField0_ = (bitField0_ & ~0x00000004);
        packageName_ = getDefaultInstance().getPackageName();
        onChanged();
        return this;
      }
      public Builder setPackageNameBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        packageName_ = value;
        onChanged();
        return this;
      }

      private java.lang.Object upgradeTaskId_ = "";
      public boolean hasUpgradeTaskId() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public java.lang.String getUpgradeTaskId() {
        java.lang.Object ref = upgradeTaskId_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            upgradeTaskId_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getUpgradeTaskIdBytes() {
        java.lang.Object ref = upgradeTaskId_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          upgradeTaskId_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setUpgradeTaskId(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        upgradeTaskId_ = value;
        onChanged();
        return this;
      }
      public Builder clearUpgradeTaskId() {
        bitField0_ = (bitField0_ & ~0x00000008);
        upgradeTaskId_ = getDefaultInstance().getUpgradeTaskId();
        onChanged();
        return this;
      }
      public Builder setUpgradeTaskIdBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        upgradeTaskId_ = value;
        onChanged();
        return this;
      }

      private java.lang.Object version_ = "";
      public boolean hasVersion() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public java.lang.String getVersion() {
        java.lang.Object ref = version_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            version_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getVersionBytes() {
        java.lang.Object ref = version_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          version_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setVersion(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        version_ = value;
        onChanged();
        return this;
      }
      public Builder clearVersion() {
        bitField0_ = (bitField0_ & ~0x00000010);
        version_ = getDefaultInstance().getVersion();
        onChanged();
        return this;
      }
      public Builder setVersionBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        version_ = value;
        onChanged();
        return this;
      }

      private java.lang.Object downloadUrl_ = "";
      public boolean hasDownloadUrl() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      public java.lang.String getDownloadUrl() {
        java.lang.Object ref = downloadUrl_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            downloadUrl_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getDownloadUrlBytes() {
        java.lang.Object ref = downloadUrl_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          downloadUrl_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setDownloadUrl(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        downloadUrl_ = value;
        onChanged();
        return this;
      }
      public Builder clearDownloadUrl() {
        bitField0_ = (bitField0_ & ~0x00000020);
        downloadUrl_ = getDefaultInstance().getDownloadUrl();
        onChanged();
        return this;
      }
      public Builder setDownloadUrlBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        downloadUrl_ = value;
        onChanged();
        return this;
      }

      private java.lang.Object downloadMac_ = "";
      public boolean hasDownloadMac() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      public java.lang.String getDownloadMac() {
        java.lang.Object ref = downloadMac_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            downloadMac_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getDownloadMacBytes() {
        java.lang.Object ref = downloadMac_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          downloadMac_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setDownloadMac(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000040;
        downloadMac_ = value;
        onChanged();
        return this;
      }
      public Builder clearDownloadMac() {
        bitField0_ = (bitField0_ & ~0x00000040);
        downloadMac_ = getDefaultInstance().getDownloadMac();
        onChanged();
        return this;
      }
      public Builder setDownloadMacBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000040;
        downloadMac_ = value;
        onChanged();
        return this;
      }

      private java.lang.Object storePath_ = "";
      public boolean hasStorePath() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      public java.lang.String getStorePath() {
        java.lang.Object ref = storePath_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            storePath_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getStorePathBytes() {
        java.lang.Object ref = storePath_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          storePath_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setStorePath(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000080;
        storePath_ = value;
        onChanged();
        return this;
      }
      public Builder clearStorePath() {
        bitField0_ = (bitField0_ & ~0x00000080);
        storePath_ = getDefaultInstance().getStorePath();
        onChanged();
        return this;
      }
      public Builder setStorePathBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000080;
        storePath_ = value;
        onChanged();
        return this;
      }

      private IoTProtocol.UpgradeMode upgradeMode_ = IoTProtocol.UpgradeMode.NO_UPGRADE;
      public boolean hasUpgradeMode() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      public IoTProtocol.UpgradeMode getUpgradeMode() {
        return upgradeMode_;
      }
      public Builder setUpgradeMode(IoTProtocol.UpgradeMode value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000100;
        upgradeMode_ = value;
        onChanged();
        return this;
      }
      public Builder clearUpgradeMode() {
        bitField0_ = (bitField0_ & ~0x00000100);
        upgradeMode_ = IoTProtocol.UpgradeMode.NO_UPGRADE;
        onChanged();
        return this;
      }

      private boolean isAsyncInstall_ = false;
      public boolean hasIsAsyncInstall() {
        return ((bitField0_ & 0x00000200) == 0x00000200);
      }
      public boolean getIsAsyncInstall() {
        return isAsyncInstall_;
      }
      public Builder setIsAsyncInstall(boolean value) {
        bitField0_ |= 0x00000200;
        isAsyncInstall_ = value;
        onChanged();
        return this;
      }
      public Builder clearIsAsyncInstall() {
        bitField0_ = (bitField0_ & ~0x00000200);
        isAsyncInstall_ = false;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:iot.OtaUpgradeInfo)
    }

    static {
      defaultInstance = new OtaUpgradeInfo(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:iot.OtaUpgradeInfo)
  }

  public interface OtaRegisterReqOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    boolean hasPackageName();
    java.lang.String getPackageName();
    com.google.protobuf.ByteString
        getPackageNameBytes();

    boolean hasPerformMode();
    IoTProtocol.PerformMode getPerformMode();

    boolean hasLaunchClassName();
    java.lang.String getLaunchClassName();
    com.google.protobuf.ByteString
        getLaunchClassNameBytes();

    boolean hasLaunchType();
    IoTProtocol.LaunchType getLaunchType();

    boolean hasExtraInfo();
    java.lang.String getExtraInfo();
    com.google.protobuf.ByteString
        getExtraInfoBytes();
  }
  public static final class OtaRegisterReq extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:iot.OtaRegisterReq)
      OtaRegisterReqOrBuilder {
    // Use OtaRegisterReq.newBuilder() to construct.
    private OtaRegisterReq(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private OtaRegisterReq(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final OtaRegisterReq defaultInstance;
    public static OtaRegisterReq getDefaultInstance() {
      return defaultInstance;
    }

    public OtaRegisterReq getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private OtaRegisterReq(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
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
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000001;
              packageName_ = bs;
              break;
            }
            case 16: {
              int rawValue = input.readEnum();
              IoTProtocol.PerformMode value = IoTProtocol.PerformMode.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(2, rawValue);
              } else {
                bitField0_ |= 0x00000002;
                performMode_ = value;
              }
              break;
            }
            case 26: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000004;
              launchClassName_ = bs;
              break;
            }
            case 32: {
              int rawValue = input.readEnum();
              IoTProtocol.LaunchType value = IoTProtocol.LaunchType.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(4, rawValue);
              } else {
                bitField0_ |= 0x00000008;
                launchType_ = value;
              }
              break;
            }
            case 42: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000010;
              extraInfo_ = bs;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return IoTProtocol.internal_static_iot_OtaRegisterReq_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return IoTProtocol.internal_static_iot_OtaRegisterReq_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IoTProtocol.OtaRegisterReq.class, IoTProtocol.OtaRegisterReq.Builder.class);
    }

    public static com.google.protobuf.Parser<OtaRegisterReq> PARSER =
        new com.google.protobuf.AbstractParser<OtaRegisterReq>() {
      public OtaRegisterReq parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new OtaRegisterReq(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<OtaRegisterReq> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    public static final int PACKAGE_NAME_FIELD_NUMBER = 1;
    private java.lang.Object packageName_;
    public boolean hasPackageName() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public java.lang.String getPackageName() {
      java.lang.Object ref = packageName_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          packageName_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getPackageNameBytes() {
      java.lang.Object ref = packageName_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        packageName_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int PERFORM_MODE_FIELD_NUMBER = 2;
    private IoTProtocol.PerformMode performMode_;
    public boolean hasPerformMode() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public IoTProtocol.PerformMode getPerformMode() {
      return performMode_;
    }

    public static final int LAUNCH_CLASS_NAME_FIELD_NUMBER = 3;
    private java.lang.Object launchClassName_;
    public boolean hasLaunchClassName() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public java.lang.String getLaunchClassName() {
      java.lang.Object ref = launchClassName_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          launchClassName_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getLaunchClassNameBytes() {
      java.lang.Object ref = launchClassName_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        launchClassName_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int LAUNCH_TYPE_FIELD_NUMBER = 4;
    private IoTProtocol.LaunchType launchType_;
    public boolean hasLaunchType() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public IoTProtocol.LaunchType getLaunchType() {
      return launchType_;
    }

    public static final int EXTRA_INFO_FIELD_NUMBER = 5;
    private java.lang.Object extraInfo_;
    public boolean hasExtraInfo() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public java.lang.String getExtraInfo() {
      java.lang.Object ref = extraInfo_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          extraInfo_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getExtraInfoBytes() {
      java.lang.Object ref = extraInfo_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        extraInfo_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    private void initFields() {
      packageName_ = "";
      performMode_ = IoTProtocol.PerformMode.HANDLE_NONE;
      launchClassName_ = "";
      launchType_ = IoTProtocol.LaunchType.ACTIVITY;
      extraInfo_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getPackageNameBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeEnum(2, performMode_.getNumber());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getLaunchClassNameBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeEnum(4, launchType_.getNumber());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBytes(5, getExtraInfoBytes());
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getPackageNameBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(2, performMode_.getNumber());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(3, getLaunchClassNameBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(4, launchType_.getNumber());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(5, getExtraInfoBytes());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static IoTProtocol.OtaRegisterReq parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.OtaRegisterReq parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.OtaRegisterReq parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.OtaRegisterReq parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.OtaRegisterReq parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.OtaRegisterReq parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static IoTProtocol.OtaRegisterReq parseDelimitedFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static IoTProtocol.OtaRegisterReq parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static IoTProtocol.OtaRegisterReq parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.OtaRegisterReq parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(IoTProtocol.OtaRegisterReq prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:iot.OtaRegisterReq)
        IoTProtocol.OtaRegisterReqOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return IoTProtocol.internal_static_iot_OtaRegisterReq_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return IoTProtocol.internal_static_iot_OtaRegisterReq_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                IoTProtocol.OtaRegisterReq.class, IoTProtocol.OtaRegisterReq.Builder.class);
      }

      // Construct using IoTProtocol.OtaRegisterReq.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        packageName_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        performMode_ = IoTProtocol.PerformMode.HANDLE_NONE;
        bitField0_ = (bitField0_ & ~0x00000002);
        launchClassName_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        launchType_ = IoTProtocol.LaunchType.ACTIVITY;
        bitField0_ = (bitField0_ & ~0x00000008);
        extraInfo_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return IoTProtocol.internal_static_iot_OtaRegisterReq_descriptor;
      }

      public IoTProtocol.OtaRegisterReq getDefaultInstanceForType() {
        return IoTProtocol.OtaRegisterReq.getDefaultInstance();
      }

      public IoTProtocol.OtaRegisterReq build() {
        IoTProtocol.OtaRegisterReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public IoTProtocol.OtaRegisterReq buildPartial() {
        IoTProtocol.OtaRegisterReq result = new IoTProtocol.OtaRegisterReq(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.packageName_ = packageName_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.performMode_ = performMode_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.launchClassName_ = launchClassName_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.launchType_ = launchType_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.extraInfo_ = extraInfo_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof IoTProtocol.OtaRegisterReq) {
          return mergeFrom((IoTProtocol.OtaRegisterReq)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(IoTProtocol.OtaRegisterReq other) {
        if (other == IoTProtocol.OtaRegisterReq.getDefaultInstance()) return this;
        if (other.hasPackageName()) {
          bitField0_ |= 0x00000001;
          packageName_ = other.packageName_;
          onChanged();
        }
        if (other.hasPerformMode()) {
          setPerformMode(other.getPerformMode());
        }
        if (other.hasLaunchClassName()) {
          bitField0_ |= 0x00000004;
          launchClassName_ = other.launchClassName_;
          onChanged();
        }
        if (other.hasLaunchType()) {
          setLaunchType(other.getLaunchType());
        }
        if (other.hasExtraInfo()) {
          bitField0_ |= 0x00000010;
          extraInfo_ = other.extraInfo_;
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        IoTProtocol.OtaRegisterReq parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (IoTProtocol.OtaRegisterReq) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private java.lang.Object packageName_ = "";
      public boolean hasPackageName() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public java.lang.String getPackageName() {
        java.lang.Object ref = packageName_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            packageName_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getPackageNameBytes() {
        java.lang.Object ref = packageName_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          packageName_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setPackageName(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        packageName_ = value;
        onChanged();
        return this;
      }
      public Builder clearPackageName() {
        bitField0_ = (bitField0_ & ~0x00000001);
        packageName_ = getDefaultInstance().getPackageName();
        onChanged();
        return this;
      }
      public Builder setPackageNameBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        packageName_ = value;
        onChanged();
        return this;
      }

      private IoTProtocol.PerformMode performMode_ = IoTProtocol.PerformMode.HANDLE_NONE;
      public boolean hasPerformMode() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public IoTProtocol.PerformMode getPerformMode() {
        return performMode_;
      }
      public Builder setPerformMode(IoTProtocol.PerformMode value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        performMode_ = value;
        onChanged();
        return this;
      }
      public Builder clearPerformMode() {
        bitField0_ = (bitField0_ & ~0x00000002);
        performMode_ = IoTProtocol.PerformMode.HANDLE_NONE;
        onChanged();
        return this;
      }

      private java.lang.Object launchClassName_ = "";
      public boolean hasLaunchClassName() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public java.lang.String getLaunchClassName() {
        java.lang.Object ref = launchClassName_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            launchClassName_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getLaunchClassNameBytes() {
        java.lang.Object ref = launchClassName_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          launchClassName_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setLaunchClassName(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        launchClassName_ = value;
        onChanged();
        return this;
      }
      public Builder clearLaunchClassName() {
        bitField0_ = (bitField0_ & ~0x00000004);
        launchClassName_ = getDefaultInstance().getLaunchClassName();
        onChanged();
        return this;
      }
      public Builder setLaunchClassNameBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        launchClassName_ = value;
        onChanged();
        return this;
      }

      private IoTProtocol.LaunchType launchType_ = IoTProtocol.LaunchType.ACTIVITY;
      public boolean hasLaunchType() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public IoTProtocol.LaunchType getLaunchType() {
        return launchType_;
      }
      public Builder setLaunchType(IoTProtocol.LaunchType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000008;
        launchType_ = value;
        onChanged();
        return this;
      }
      public Builder clearLaunchType() {
        bitField0_ = (bitField0_ & ~0x00000008);
        launchType_ = IoTProtocol.LaunchType.ACTIVITY;
        onChanged();
        return this;
      }

      private java.lang.Object extraInfo_ = "";
      public boolean hasExtraInfo() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public java.lang.String getExtraInfo() {
        java.lang.Object ref = extraInfo_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            extraInfo_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getExtraInfoBytes() {
        java.lang.Object ref = extraInfo_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          extraInfo_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setExtraInfo(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        extraInfo_ = value;
        onChanged();
        return this;
      }
      public Builder clearExtraInfo() {
        bitField0_ = (bitField0_ & ~0x00000010);
        extraInfo_ = getDefaultInstance().getExtraInfo();
        onChanged();
        return this;
      }
      public Builder setExtraInfoBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        extraInfo_ = value;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:iot.OtaRegisterReq)
    }

    static {
      defaultInstance = new OtaRegisterReq(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:iot.OtaRegisterReq)
  }

  public interface OtaAppRegisterReqOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    boolean hasPackageName();
    java.lang.String getPackageName();
    com.google.protobuf.ByteString
        getPackageNameBytes();

    boolean hasPerformMode();
    IoTProtocol.PerformMode getPerformMode();

    boolean hasLaunchClassName();
    java.lang.String getLaunchClassName();
    com.google.protobuf.ByteString
        getLaunchClassNameBytes();

    boolean hasLaunchType();
    IoTProtocol.LaunchType getLaunchType();

    boolean hasExtraInfo();
    java.lang.String getExtraInfo();
    com.google.protobuf.ByteString
        getExtraInfoBytes();

    boolean hasCommonReq();
    IoTProtocol.CommonReq getCommonReq();
    IoTProtocol.CommonReqOrBuilder getCommonReqOrBuilder();
  }
  public static final class OtaAppRegisterReq extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:iot.OtaAppRegisterReq)
      OtaAppRegisterReqOrBuilder {
    // Use OtaAppRegisterReq.newBuilder() to construct.
    private OtaAppRegisterReq(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private OtaAppRegisterReq(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final OtaAppRegisterReq defaultInstance;
    public static OtaAppRegisterReq getDefaultInstance() {
      return defaultInstance;
    }

    public OtaAppRegisterReq getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private OtaAppRegisterReq(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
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
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000001;
              packageName_ = bs;
              break;
            }
            case 16: {
              int rawValue = input.readEnum();
              IoTProtocol.PerformMode value = IoTProtocol.PerformMode.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(2, rawValue);
              } else {
                bitField0_ |= 0x00000002;
                performMode_ = value;
              }
              break;
            }
            case 26: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000004;
              launchClassName_ = bs;
              break;
            }
            case 32: {
              int rawValue = input.readEnum();
              IoTProtocol.LaunchType value = IoTProtocol.LaunchType.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(4, rawValue);
              } else {
                bitField0_ |= 0x00000008;
                launchType_ = value;
              }
              break;
            }
            case 42: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000010;
              extraInfo_ = bs;
              break;
            }
            case 50: {
              IoTProtocol.CommonReq.Builder subBuilder = null;
              if (((bitField0_ & 0x00000020) == 0x00000020)) {
                subBuilder = commonReq_.toBuilder();
              }
              commonReq_ = input.readMessage(IoTProtocol.CommonReq.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(commonReq_);
                commonReq_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000020;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return IoTProtocol.internal_static_iot_OtaAppRegisterReq_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return IoTProtocol.internal_static_iot_OtaAppRegisterReq_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IoTProtocol.OtaAppRegisterReq.class, IoTProtocol.OtaAppRegisterReq.Builder.class);
    }

    public static com.google.protobuf.Parser<OtaAppRegisterReq> PARSER =
        new com.google.protobuf.AbstractParser<OtaAppRegisterReq>() {
      public OtaAppRegisterReq parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new OtaAppRegisterReq(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<OtaAppRegisterReq> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    public static final int PACKAGE_NAME_FIELD_NUMBER = 1;
    private java.lang.Object packageName_;
    public boolean hasPackageName() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public java.lang.String getPackageName() {
      java.lang.Object ref = packageName_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          packageName_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getPackageNameBytes() {
      java.lang.Object ref = packageName_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        packageName_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int PERFORM_MODE_FIELD_NUMBER = 2;
    private IoTProtocol.PerformMode performMode_;
    public boolean hasPerformMode() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public IoTProtocol.PerformMode getPerformMode() {
      return performMode_;
    }

    public static final int LAUNCH_CLASS_NAME_FIELD_NUMBER = 3;
    private java.lang.Object launchClassName_;
    public boolean hasLaunchClassName() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public java.lang.String getLaunchClassName() {
      java.lang.Object ref = launchClassName_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          launchClassName_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getLaunchClassNameBytes() {
      java.lang.Object ref = launchClassName_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        launchClassName_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int LAUNCH_TYPE_FIELD_NUMBER = 4;
    private IoTProtocol.LaunchType launchType_;
    public boolean hasLaunchType() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public IoTProtocol.LaunchType getLaunchType() {
      return launchType_;
    }

    public static final int EXTRA_INFO_FIELD_NUMBER = 5;
    private java.lang.Object extraInfo_;
    public boolean hasExtraInfo() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public java.lang.String getExtraInfo() {
      java.lang.Object ref = extraInfo_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          extraInfo_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getExtraInfoBytes() {
      java.lang.Object ref = extraInfo_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        extraInfo_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int COMMON_REQ_FIELD_NUMBER = 6;
    private IoTProtocol.CommonReq commonReq_;
    public boolean hasCommonReq() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    public IoTProtocol.CommonReq getCommonReq() {
      return commonReq_;
    }
    public IoTProtocol.CommonReqOrBuilder getCommonReqOrBuilder() {
      return commonReq_;
    }

    private void initFields() {
      packageName_ = "";
      performMode_ = IoTProtocol.PerformMode.HANDLE_NONE;
      launchClassName_ = "";
      launchType_ = IoTProtocol.LaunchType.ACTIVITY;
      extraInfo_ = "";
      commonReq_ = IoTProtocol.CommonReq.getDefaultInstance();
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getPackageNameBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeEnum(2, performMode_.getNumber());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getLaunchClassNameBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeEnum(4, launchType_.getNumber());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBytes(5, getExtraInfoBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeMessage(6, commonReq_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getPackageNameBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(2, performMode_.getNumber());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(3, getLaunchClassNameBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(4, launchType_.getNumber());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(5, getExtraInfoBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(6, commonReq_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static IoTProtocol.OtaAppRegisterReq parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.OtaAppRegisterReq parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.OtaAppRegisterReq parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.OtaAppRegisterReq parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.OtaAppRegisterReq parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.OtaAppRegisterReq parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static IoTProtocol.OtaAppRegisterReq parseDelimitedFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static IoTProtocol.OtaAppRegisterReq parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static IoTProtocol.OtaAppRegisterReq parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.OtaAppRegisterReq parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(IoTProtocol.OtaAppRegisterReq prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:iot.OtaAppRegisterReq)
        IoTProtocol.OtaAppRegisterReqOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return IoTProtocol.internal_static_iot_OtaAppRegisterReq_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return IoTProtocol.internal_static_iot_OtaAppRegisterReq_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                IoTProtocol.OtaAppRegisterReq.class, IoTProtocol.OtaAppRegisterReq.Builder.class);
      }

      // Construct using IoTProtocol.OtaAppRegisterReq.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
          getCommonReqFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        packageName_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        performMode_ = IoTProtocol.PerformMode.HANDLE_NONE;
        bitField0_ = (bitField0_ & ~0x00000002);
        launchClassName_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        launchType_ = IoTProtocol.LaunchType.ACTIVITY;
        bitField0_ = (bitField0_ & ~0x00000008);
        extraInfo_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        if (commonReqBuilder_ == null) {
          commonReq_ = IoTProtocol.CommonReq.getDefaultInstance();
        } else {
          commonReqBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000020);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return IoTProtocol.internal_static_iot_OtaAppRegisterReq_descriptor;
      }

      public IoTProtocol.OtaAppRegisterReq getDefaultInstanceForType() {
        return IoTProtocol.OtaAppRegisterReq.getDefaultInstance();
      }

      public IoTProtocol.OtaAppRegisterReq build() {
        IoTProtocol.OtaAppRegisterReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public IoTProtocol.OtaAppRegisterReq buildPartial() {
        IoTProtocol.OtaAppRegisterReq result = new IoTProtocol.OtaAppRegisterReq(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.packageName_ = packageName_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.performMode_ = performMode_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.launchClassName_ = launchClassName_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.launchType_ = launchType_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.extraInfo_ = extraInfo_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        if (commonReqBuilder_ == null) {
          result.commonReq_ = commonReq_;
        } else {
          result.commonReq_ = commonReqBuilder_.build();
        }
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof IoTProtocol.OtaAppRegisterReq) {
          return mergeFrom((IoTProtocol.OtaAppRegisterReq)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(IoTProtocol.OtaAppRegisterReq other) {
        if (other == IoTProtocol.OtaAppRegisterReq.getDefaultInstance()) return this;
        if (other.hasPackageName()) {
          bitField0_ |= 0x00000001;
          packageName_ = other.packageName_;
          onChanged();
        }
        if (other.hasPerformMode()) {
          setPerformMode(other.getPerformMode());
        }
        if (other.hasLaunchClassName()) {
          bitField0_ |= 0x00000004;
          launchClassName_ = other.launchClassName_;
          onChanged();
        }
        if (other.hasLaunchType()) {
          setLaunchType(other.getLaunchType());
        }
        if (other.hasExtraInfo()) {
          bitField0_ |= 0x00000010;
          extraInfo_ = other.extraInfo_;
          onChanged();
        }
        if (other.hasCommonReq()) {
          mergeCommonReq(other.getCommonReq());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        IoTProtocol.OtaAppRegisterReq parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (IoTProtocol.OtaAppRegisterReq) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private java.lang.Object packageName_ = "";
      public boolean hasPackageName() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public java.lang.String getPackageName() {
        java.lang.Object ref = packageName_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            packageName_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getPackageNameBytes() {
        java.lang.Object ref = packageName_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          packageName_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setPackageName(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        packageName_ = value;
        onChanged();
        return this;
      }
      public Builder clearPackageName() {
        bitField0_ = (bitField0_ & ~0x00000001);
        packageName_ = getDefaultInstance().getPackageName();
        onChanged();
        return this;
      }
      public Builder setPackageNameBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        packageName_ = value;
        onChanged();
        return this;
      }

      private IoTProtocol.PerformMode performMode_ = IoTProtocol.PerformMode.HANDLE_NONE;
      public boolean hasPerformMode() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public IoTProtocol.PerformMode getPerformMode() {
        return performMode_;
      }
      public Builder setPerformMode(IoTProtocol.PerformMode value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        performMode_ = value;
        onChanged();
        return this;
      }
      public Builder clearPerformMode() {
        bitField0_ = (bitField0_ & ~0x00000002);
        performMode_ = IoTProtocol.PerformMode.HANDLE_NONE;
        onChanged();
        return this;
      }

      private java.lang.Object launchClassName_ = "";
      public boolean hasLaunchClassName() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public java.lang.String getLaunchClassName() {
        java.lang.Object ref = launchClassName_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            launchClassName_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getLaunchClassNameBytes() {
        java.lang.Object ref = launchClassName_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          launchClassName_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setLaunchClassName(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        launchClassName_ = value;
        onChanged();
        return this;
      }
      public Builder clearLaunchClassName() {
        bitField0_ = (bitField0_ & ~0x00000004);
        launchClassName_ = getDefaultInstance().getLaunchClassName();
        onChanged();
        return this;
      }
      public Builder setLaunchClassNameBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        launchClassName_ = value;
        onChanged();
        return this;
      }

      private IoTProtocol.LaunchType launchType_ = IoTProtocol.LaunchType.ACTIVITY;
      public boolean hasLaunchType() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public IoTProtocol.LaunchType getLaunchType() {
        return launchType_;
      }
      public Builder setLaunchType(IoTProtocol.LaunchType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000008;
        launchType_ = value;
        onChanged();
        return this;
      }
      public Builder clearLaunchType() {
        bitField0_ = (bitField0_ & ~0x00000008);
        launchType_ = IoTProtocol.LaunchType.ACTIVITY;
        onChanged();
        return this;
      }

      private java.lang.Object extraInfo_ = "";
      public boolean hasExtraInfo() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public java.lang.String getExtraInfo() {
        java.lang.Object ref = extraInfo_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            extraInfo_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getExtraInfoBytes() {
        java.lang.Object ref = extraInfo_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          extraInfo_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setExtraInfo(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        extraInfo_ = value;
        onChanged();
        return this;
      }
      public Builder clearExtraInfo() {
        bitField0_ = (bitField0_ & ~0x00000010);
        extraInfo_ = getDefaultInstance().getExtraInfo();
        onChanged();
        return this;
      }
      public Builder setExtraInfoBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        extraInfo_ = value;
        onChanged();
        return this;
      }

      private IoTProtocol.CommonReq commonReq_ = IoTProtocol.CommonReq.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          IoTProtocol.CommonReq, IoTProtocol.CommonReq.Builder, IoTProtocol.CommonReqOrBuilder> commonReqBuilder_;
      public boolean hasCommonReq() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      public IoTProtocol.CommonReq getCommonReq() {
        if (commonReqBuilder_ == null) {
          return commonReq_;
        } else {
          return commonReqBuilder_.getMessage();
        }
      }
      public Builder setCommonReq(IoTProtocol.CommonReq value) {
        if (commonReqBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          commonReq_ = value;
          onChanged();
        } else {
          commonReqBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000020;
        return this;
      }
      public Builder setCommonReq(
          IoTProtocol.CommonReq.Builder builderForValue) {
        if (commonReqBuilder_ == null) {
          commonReq_ = builderForValue.build();
          onChanged();
        } else {
          commonReqBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000020;
        return this;
      }
      public Builder mergeCommonReq(IoTProtocol.CommonReq value) {
        if (commonReqBuilder_ == null) {
          if (((bitField0_ & 0x00000020) == 0x00000020) &&
              commonReq_ != IoTProtocol.CommonReq.getDefaultInstance()) {
            commonReq_ =
              IoTProtocol.CommonReq.newBuilder(commonReq_).mergeFrom(value).buildPartial();
          } else {
            commonReq_ = value;
          }
          onChanged();
        } else {
          commonReqBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000020;
        return this;
      }
      public Builder clearCommonReq() {
        if (commonReqBuilder_ == null) {
          commonReq_ = IoTProtocol.CommonReq.getDefaultInstance();
          onChanged();
        } else {
          commonReqBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000020);
        return this;
      }
      public IoTProtocol.CommonReq.Builder getCommonReqBuilder() {
        bitField0_ |= 0x00000020;
        onChanged();
        return getCommonReqFieldBuilder().getBuilder();
      }
      public IoTProtocol.CommonReqOrBuilder getCommonReqOrBuilder() {
        if (commonReqBuilder_ != null) {
          return commonReqBuilder_.getMessageOrBuilder();
        } else {
          return commonReq_;
        }
      }
      private com.google.protobuf.SingleFieldBuilder<
          IoTProtocol.CommonReq, IoTProtocol.CommonReq.Builder, IoTProtocol.CommonReqOrBuilder> 
          getCommonReqFieldBuilder() {
        if (commonReqBuilder_ == null) {
          commonReqBuilder_ = new com.google.protobuf.SingleFieldBuilder<IoTProtocol.CommonReq, IoTProtocol.CommonReq.Builder, IoTProtocol.CommonReqOrBuilder>(
                  getCommonReq(),
                  getParentForChildren(),
                  isClean());
          commonReq_ = null;
        }
        return commonReqBuilder_;
      }

      // @@protoc_insertion_point(builder_scope:iot.OtaAppRegisterReq)
    }

    static {
      defaultInstance = new OtaAppRegisterReq(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:iot.OtaAppRegisterReq)
  }

  public interface OtaAppRegisterRspOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    boolean hasAppId();
    java.lang.String getAppId();
    com.google.protobuf.ByteString
        getAppIdBytes();
  }
  public static final class OtaAppRegisterRsp extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:iot.OtaAppRegisterRsp)
      OtaAppRegisterRspOrBuilder {
    // Use OtaAppRegisterRsp.newBuilder() to construct.
    private OtaAppRegisterRsp(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private OtaAppRegisterRsp(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final OtaAppRegisterRsp defaultInstance;
    public static OtaAppRegisterRsp getDefaultInstance() {
      return defaultInstance;
    }

    public OtaAppRegisterRsp getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private OtaAppRegisterRsp(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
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
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000001;
              appId_ = bs;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return IoTProtocol.internal_static_iot_OtaAppRegisterRsp_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return IoTProtocol.internal_static_iot_OtaAppRegisterRsp_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IoTProtocol.OtaAppRegisterRsp.class, IoTProtocol.OtaAppRegisterRsp.Builder.class);
    }

    public static com.google.protobuf.Parser<OtaAppRegisterRsp> PARSER =
        new com.google.protobuf.AbstractParser<OtaAppRegisterRsp>() {
      public OtaAppRegisterRsp parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new OtaAppRegisterRsp(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<OtaAppRegisterRsp> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    public static final int APP_ID_FIELD_NUMBER = 1;
    private java.lang.Object appId_;
    public boolean hasAppId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public java.lang.String getAppId() {
      java.lang.Object ref = appId_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          appId_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getAppIdBytes() {
      java.lang.Object ref = appId_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        appId_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    private void initFields() {
      appId_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getAppIdBytes());
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getAppIdBytes());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static IoTProtocol.OtaAppRegisterRsp parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.OtaAppRegisterRsp parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.OtaAppRegisterRsp parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.OtaAppRegisterRsp parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.OtaAppRegisterRsp parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.OtaAppRegisterRsp parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static IoTProtocol.OtaAppRegisterRsp parseDelimitedFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static IoTProtocol.OtaAppRegisterRsp parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static IoTProtocol.OtaAppRegisterRsp parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.OtaAppRegisterRsp parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(IoTProtocol.OtaAppRegisterRsp prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:iot.OtaAppRegisterRsp)
        IoTProtocol.OtaAppRegisterRspOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return IoTProtocol.internal_static_iot_OtaAppRegisterRsp_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return IoTProtocol.internal_static_iot_OtaAppRegisterRsp_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                IoTProtocol.OtaAppRegisterRsp.class, IoTProtocol.OtaAppRegisterRsp.Builder.class);
      }

      // Construct using IoTProtocol.OtaAppRegisterRsp.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        appId_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return IoTProtocol.internal_static_iot_OtaAppRegisterRsp_descriptor;
      }

      public IoTProtocol.OtaAppRegisterRsp getDefaultInstanceForType() {
        return IoTProtocol.OtaAppRegisterRsp.getDefaultInstance();
      }

      public IoTProtocol.OtaAppRegisterRsp build() {
        IoTProtocol.OtaAppRegisterRsp result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public IoTProtocol.OtaAppRegisterRsp buildPartial() {
        IoTProtocol.OtaAppRegisterRsp result = new IoTProtocol.OtaAppRegisterRsp(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.appId_ = appId_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof IoTProtocol.OtaAppRegisterRsp) {
          return mergeFrom((IoTProtocol.OtaAppRegisterRsp)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(IoTProtocol.OtaAppRegisterRsp other) {
        if (other == IoTProtocol.OtaAppRegisterRsp.getDefaultInstance()) return this;
        if (other.hasAppId()) {
          bitField0_ |= 0x00000001;
          appId_ = other.appId_;
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        IoTProtocol.OtaAppRegisterRsp parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (IoTProtocol.OtaAppRegisterRsp) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private java.lang.Object appId_ = "";
      public boolean hasAppId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public java.lang.String getAppId() {
        java.lang.Object ref = appId_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            appId_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getAppIdBytes() {
        java.lang.Object ref = appId_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          appId_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setAppId(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        appId_ = value;
        onChanged();
        return this;
      }
      public Builder clearAppId() {
        bitField0_ = (bitField0_ & ~0x00000001);
        appId_ = getDefaultInstance().getAppId();
        onChanged();
        return this;
      }
      public Builder setAppIdBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        appId_ = value;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:iot.OtaAppRegisterRsp)
    }

    static {
      defaultInstance = new OtaAppRegisterRsp(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:iot.OtaAppRegisterRsp)
  }

  public interface OtaFirmwareRegisterReqOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    boolean hasCommonReq();
    IoTProtocol.CommonReq getCommonReq();
    IoTProtocol.CommonReqOrBuilder getCommonReqOrBuilder();

    boolean hasPerformMode();
    IoTProtocol.PerformMode getPerformMode();

    boolean hasExtraInfo();
    java.lang.String getExtraInfo();
    com.google.protobuf.ByteString
        getExtraInfoBytes();

    boolean hasIsSysControl();
    boolean getIsSysControl();

    boolean hasIsNeedReboot();
    boolean getIsNeedReboot();

    boolean hasIsUpgradeRebootImmediately();
    boolean getIsUpgradeRebootImmediately();

    boolean hasUpgradeWasteTime();
    long getUpgradeWasteTime();

    boolean hasAlias();
    java.lang.String getAlias();
    com.google.protobuf.ByteString
        getAliasBytes();
  }
  public static final class OtaFirmwareRegisterReq extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:iot.OtaFirmwareRegisterReq)
      OtaFirmwareRegisterReqOrBuilder {
    // Use OtaFirmwareRegisterReq.newBuilder() to construct.
    private OtaFirmwareRegisterReq(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private OtaFirmwareRegisterReq(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final OtaFirmwareRegisterReq defaultInstance;
    public static OtaFirmwareRegisterReq getDefaultInstance() {
      return defaultInstance;
    }

    public OtaFirmwareRegisterReq getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private OtaFirmwareRegisterReq(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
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
              IoTProtocol.CommonReq.Builder subBuilder = null;
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = commonReq_.toBuilder();
              }
              commonReq_ = input.readMessage(IoTProtocol.CommonReq.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(commonReq_);
                commonReq_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000001;
              break;
            }
            case 16: {
              int rawValue = input.readEnum();
              IoTProtocol.PerformMode value = IoTProtocol.PerformMode.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(2, rawValue);
              } else {
                bitField0_ |= 0x00000002;
                performMode_ = value;
              }
              break;
            }
            case 26: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000004;
              extraInfo_ = bs;
              break;
            }
            case 32: {
              bitField0_ |= 0x00000008;
              isSysControl_ = input.readBool();
              break;
            }
            case 40: {
              bitField0_ |= 0x00000010;
              isNeedReboot_ = input.readBool();
              break;
            }
            case 48: {
              bitField0_ |= 0x00000020;
              isUpgradeRebootImmediately_ = input.readBool();
              break;
            }
            case 56: {
              bitField0_ |= 0x00000040;
              upgradeWasteTime_ = input.readInt64();
              break;
            }
            case 66: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000080;
              alias_ = bs;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return IoTProtocol.internal_static_iot_OtaFirmwareRegisterReq_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return IoTProtocol.internal_static_iot_OtaFirmwareRegisterReq_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IoTProtocol.OtaFirmwareRegisterReq.class, IoTProtocol.OtaFirmwareRegisterReq.Builder.class);
    }

    public static com.google.protobuf.Parser<OtaFirmwareRegisterReq> PARSER =
        new com.google.protobuf.AbstractParser<OtaFirmwareRegisterReq>() {
      public OtaFirmwareRegisterReq parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new OtaFirmwareRegisterReq(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<OtaFirmwareRegisterReq> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    public static final int COMMON_REQ_FIELD_NUMBER = 1;
    private IoTProtocol.CommonReq commonReq_;
    public boolean hasCommonReq() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public IoTProtocol.CommonReq getCommonReq() {
      return commonReq_;
    }
    public IoTProtocol.CommonReqOrBuilder getCommonReqOrBuilder() {
      return commonReq_;
    }

    public static final int PERFORM_MODE_FIELD_NUMBER = 2;
    private IoTProtocol.PerformMode performMode_;
    public boolean hasPerformMode() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public IoTProtocol.PerformMode getPerformMode() {
      return performMode_;
    }

    public static final int EXTRA_INFO_FIELD_NUMBER = 3;
    private java.lang.Object extraInfo_;
    public boolean hasExtraInfo() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public java.lang.String getExtraInfo() {
      java.lang.Object ref = extraInfo_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          extraInfo_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getExtraInfoBytes() {
      java.lang.Object ref = extraInfo_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        extraInfo_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int IS_SYS_CONTROL_FIELD_NUMBER = 4;
    private boolean isSysControl_;
    public boolean hasIsSysControl() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public boolean getIsSysControl() {
      return isSysControl_;
    }

    public static final int IS_NEED_REBOOT_FIELD_NUMBER = 5;
    private boolean isNeedReboot_;
    public boolean hasIsNeedReboot() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public boolean getIsNeedReboot() {
      return isNeedReboot_;
    }

    public static final int IS_UPGRADE_REBOOT_IMMEDIATELY_FIELD_NUMBER = 6;
    private boolean isUpgradeRebootImmediately_;
    public boolean hasIsUpgradeRebootImmediately() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    public boolean getIsUpgradeRebootImmediately() {
      return isUpgradeRebootImmediately_;
    }

    public static final int UPGRADE_WASTE_TIME_FIELD_NUMBER = 7;
    private long upgradeWasteTime_;
    public boolean hasUpgradeWasteTime() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    public long getUpgradeWasteTime() {
      return upgradeWasteTime_;
    }

    public static final int ALIAS_FIELD_NUMBER = 8;
    private java.lang.Object alias_;
    public boolean hasAlias() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    public java.lang.String getAlias() {
      java.lang.Object ref = alias_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          alias_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getAliasBytes() {
      java.lang.Object ref = alias_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        alias_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    private void initFields() {
      commonReq_ = IoTProtocol.CommonReq.getDefaultInstance();
      performMode_ = IoTProtocol.PerformMode.HANDLE_NONE;
      extraInfo_ = "";
      isSysControl_ = false;
      isNeedReboot_ = false;
      isUpgradeRebootImmediately_ = false;
      upgradeWasteTime_ = 0L;
      alias_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, commonReq_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeEnum(2, performMode_.getNumber());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getExtraInfoBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBool(4, isSysControl_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBool(5, isNeedReboot_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeBool(6, isUpgradeRebootImmediately_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeInt64(7, upgradeWasteTime_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeBytes(8, getAliasBytes());
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, commonReq_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(2, performMode_.getNumber());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(3, getExtraInfoBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(4, isSysControl_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(5, isNeedReboot_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(6, isUpgradeRebootImmediately_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(7, upgradeWasteTime_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(8, getAliasBytes());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static IoTProtocol.OtaFirmwareRegisterReq parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.OtaFirmwareRegisterReq parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.OtaFirmwareRegisterReq parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.OtaFirmwareRegisterReq parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.OtaFirmwareRegisterReq parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.OtaFirmwareRegisterReq parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static IoTProtocol.OtaFirmwareRegisterReq parseDelimitedFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static IoTProtocol.OtaFirmwareRegisterReq parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static IoTProtocol.OtaFirmwareRegisterReq parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.OtaFirmwareRegisterReq parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(IoTProtocol.OtaFirmwareRegisterReq prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:iot.OtaFirmwareRegisterReq)
        IoTProtocol.OtaFirmwareRegisterReqOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return IoTProtocol.internal_static_iot_OtaFirmwareRegisterReq_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return IoTProtocol.internal_static_iot_OtaFirmwareRegisterReq_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                IoTProtocol.OtaFirmwareRegisterReq.class, IoTProtocol.OtaFirmwareRegisterReq.Builder.class);
      }

      // Construct using IoTProtocol.OtaFirmwareRegisterReq.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
          getCommonReqFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        if (commonReqBuilder_ == null) {
          commonReq_ = IoTProtocol.CommonReq.getDefaultInstance();
        } else {
          commonReqBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        performMode_ = IoTProtocol.PerformMode.HANDLE_NONE;
        bitField0_ = (bitField0_ & ~0x00000002);
        extraInfo_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        isSysControl_ = false;
        bitField0_ = (bitField0_ & ~0x00000008);
        isNeedReboot_ = false;
        bitField0_ = (bitField0_ & ~0x00000010);
        isUpgradeRebootImmediately_ = false;
        bitField0_ = (bitField0_ & ~0x00000020);
        upgradeWasteTime_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000040);
        alias_ = "";
        bitField0_ = (bitField0_ & ~0x00000080);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return IoTProtocol.internal_static_iot_OtaFirmwareRegisterReq_descriptor;
      }

      public IoTProtocol.OtaFirmwareRegisterReq getDefaultInstanceForType() {
        return IoTProtocol.OtaFirmwareRegisterReq.getDefaultInstance();
      }

      public IoTProtocol.OtaFirmwareRegisterReq build() {
        IoTProtocol.OtaFirmwareRegisterReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public IoTProtocol.OtaFirmwareRegisterReq buildPartial() {
        IoTProtocol.OtaFirmwareRegisterReq result = new IoTProtocol.OtaFirmwareRegisterReq(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        if (commonReqBuilder_ == null) {
          result.commonReq_ = commonReq_;
        } else {
          result.commonReq_ = commonReqBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.performMode_ = performMode_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.extraInfo_ = extraInfo_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.isSysControl_ = isSysControl_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.isNeedReboot_ = isNeedReboot_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.isUpgradeRebootImmediately_ = isUpgradeRebootImmediately_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.upgradeWasteTime_ = upgradeWasteTime_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.alias_ = alias_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof IoTProtocol.OtaFirmwareRegisterReq) {
          return mergeFrom((IoTProtocol.OtaFirmwareRegisterReq)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(IoTProtocol.OtaFirmwareRegisterReq other) {
        if (other == IoTProtocol.OtaFirmwareRegisterReq.getDefaultInstance()) return this;
        if (other.hasCommonReq()) {
          mergeCommonReq(other.getCommonReq());
        }
        if (other.hasPerformMode()) {
          setPerformMode(other.getPerformMode());
        }
        if (other.hasExtraInfo()) {
          bitField0_ |= 0x00000004;
          extraInfo_ = other.extraInfo_;
          onChanged();
        }
        if (other.hasIsSysControl()) {
          setIsSysControl(other.getIsSysControl());
        }
        if (other.hasIsNeedReboot()) {
          setIsNeedReboot(other.getIsNeedReboot());
        }
        if (other.hasIsUpgradeRebootImmediately()) {
          setIsUpgradeRebootImmediately(other.getIsUpgradeRebootImmediately());
        }
        if (other.hasUpgradeWasteTime()) {
          setUpgradeWasteTime(other.getUpgradeWasteTime());
        }
        if (other.hasAlias()) {
          bitField0_ |= 0x00000080;
          alias_ = other.alias_;
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        IoTProtocol.OtaFirmwareRegisterReq parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (IoTProtocol.OtaFirmwareRegisterReq) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private IoTProtocol.CommonReq commonReq_ = IoTProtocol.CommonReq.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          IoTProtocol.CommonReq, IoTProtocol.CommonReq.Builder, IoTProtocol.CommonReqOrBuilder> commonReqBuilder_;
      public boolean hasCommonReq() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public IoTProtocol.CommonReq getCommonReq() {
        if (commonReqBuilder_ == null) {
          return commonReq_;
        } else {
          return commonReqBuilder_.getMessage();
        }
      }
      public Builder setCommonReq(IoTProtocol.CommonReq value) {
        if (commonReqBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          commonReq_ = value;
          onChanged();
        } else {
          commonReqBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      public Builder setCommonReq(
          IoTProtocol.CommonReq.Builder builderForValue) {
        if (commonReqBuilder_ == null) {
          commonReq_ = builderForValue.build();
          onChanged();
        } else {
          commonReqBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      public Builder mergeCommonReq(IoTProtocol.CommonReq value) {
        if (commonReqBuilder_ == null) {
          if (((bitField0_ & 0x00000001) == 0x00000001) &&
              commonReq_ != IoTProtocol.CommonReq.getDefaultInstance()) {
            commonReq_ =
              IoTProtocol.CommonReq.newBuilder(commonReq_).mergeFrom(value).buildPartial();
          } else {
            commonReq_ = value;
          }
          onChanged();
        } else {
          commonReqBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      public Builder clearCommonReq() {
        if (commonReqBuilder_ == null) {
          commonReq_ = IoTProtocol.CommonReq.getDefaultInstance();
          onChanged();
        } else {
          commonReqBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }
      public IoTProtocol.CommonReq.Builder getCommonReqBuilder() {
        bitField0_ |= 0x00000001;
        onChanged();
        return getCommonReqFieldBuilder().getBuilder();
      }
      public IoTProtocol.CommonReqOrBuilder getCommonReqOrBuilder() {
        if (commonReqBuilder_ != null) {
          return commonReqBuilder_.getMessageOrBuilder();
        } else {
          return commonReq_;
        }
      }
      private com.google.protobuf.SingleFieldBuilder<
          IoTProtocol.CommonReq, IoTProtocol.CommonReq.Builder, IoTProtocol.CommonReqOrBuilder> 
          getCommonReqFieldBuilder() {
        if (commonReqBuilder_ == null) {
          commonReqBuilder_ = new com.google.protobuf.SingleFieldBuilder<IoTProtocol.CommonReq, IoTProtocol.CommonReq.Builder, IoTProtocol.CommonReqOrBuilder>(
                  getCommonReq(),
                  getParentForChildren(),
                  isClean());
          commonReq_ = null;
        }
        return commonReqBuilder_;
      }

      private IoTProtocol.PerformMode performMode_ = IoTProtocol.PerformMode.HANDLE_NONE;
      public boolean hasPerformMode() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public IoTProtocol.PerformMode getPerformMode() {
        return performMode_;
      }
      public Builder setPerformMode(IoTProtocol.PerformMode value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        performMode_ = value;
        onChanged();
        return this;
      }
      public Builder clearPerformMode() {
        bitField0_ = (bitField0_ & ~0x00000002);
        performMode_ = IoTProtocol.PerformMode.HANDLE_NONE;
        onChanged();
        return this;
      }

      private java.lang.Object extraInfo_ = "";
      public boolean hasExtraInfo() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public java.lang.String getExtraInfo() {
        java.lang.Object ref = extraInfo_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            extraInfo_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getExtraInfoBytes() {
        java.lang.Object ref = extraInfo_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          extraInfo_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setExtraInfo(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        extraInfo_ = value;
        onChanged();
        return this;
      }
      public Builder clearExtraInfo() {
        bitField0_ = (bitField0_ & ~0x00000004);
        extraInfo_ = getDefaultInstance().getExtraInfo();
        onChanged();
        return this;
      }
      public Builder setExtraInfoBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        extraInfo_ = value;
        onChanged();
        return this;
      }

      private boolean isSysControl_ = false;
      public boolean hasIsSysControl() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public boolean getIsSysControl() {
        return isSysControl_;
      }
      public Builder setIsSysControl(boolean value) {
        bitField0_ |= 0x00000008;
        isSysControl_ = value;
        onChanged();
        return this;
      }
      public Builder clearIsSysControl() {
        bitField0_ = (bitField0_ & ~0x00000008);
        isSysControl_ = false;
        onChanged();
        return this;
      }

      private boolean isNeedReboot_ = false;
      public boolean hasIsNeedReboot() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public boolean getIsNeedReboot() {
        return isNeedReboot_;
      }
      public Builder setIsNeedReboot(boolean value) {
        bitField0_ |= 0x00000010;
        isNeedReboot_ = value;
        onChanged();
        return this;
      }
      public Builder clearIsNeedReboot() {
        bitField0_ = (bitField0_ & ~0x00000010);
        isNeedReboot_ = false;
        onChanged();
        return this;
      }

      private boolean isUpgradeRebootImmediately_ = false;
      public boolean hasIsUpgradeRebootImmediately() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      public boolean getIsUpgradeRebootImmediately() {
        return isUpgradeRebootImmediately_;
      }
      public Builder setIsUpgradeRebootImmediately(boolean value) {
        bitField0_ |= 0x00000020;
        isUpgradeRebootImmediately_ = value;
        onChanged();
        return this;
      }
      public Builder clearIsUpgradeRebootImmediately() {
        bitField0_ = (bitField0_ & ~0x00000020);
        isUpgradeRebootImmediately_ = false;
        onChanged();
        return this;
      }

      private long upgradeWasteTime_ = 0L;
      public boolean hasUpgradeWasteTime() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      public long getUpgradeWasteTime() {
        return upgradeWasteTime_;
      }
      public Builder setUpgradeWasteTime(long value) {
        bitField0_ |= 0x00000040;
        upgradeWasteTime_ = value;
        onChanged();
        return this;
      }
      public Builder clearUpgradeWasteTime() {
        bitField0_ = (bitField0_ & ~0x00000040);
        upgradeWasteTime_ = 0L;
        onChanged();
        return this;
      }

      private java.lang.Object alias_ = "";
      public boolean hasAlias() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      public java.lang.String getAlias() {
        java.lang.Object ref = alias_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            alias_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getAliasBytes() {
        java.lang.Object ref = alias_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          alias_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setAlias(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000080;
        alias_ = value;
        onChanged();
        return this;
      }
      public Builder clearAlias() {
        bitField0_ = (bitField0_ & ~0x00000080);
        alias_ = getDefaultInstance().getAlias();
        onChanged();
        return this;
      }
      public Builder setAliasBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000080;
        alias_ = value;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:iot.OtaFirmwareRegisterReq)
    }

    static {
      defaultInstance = new OtaFirmwareRegisterReq(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:iot.OtaFirmwareRegisterReq)
  }

  public interface OtaFirmwareRegisterRspOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    boolean hasFirmwareId();
    java.lang.String getFirmwareId();
    com.google.protobuf.ByteString
        getFirmwareIdBytes();
  }
  public static final class OtaFirmwareRegisterRsp extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:iot.OtaFirmwareRegisterRsp)
      OtaFirmwareRegisterRspOrBuilder {
    // Use OtaFirmwareRegisterRsp.newBuilder() to construct.
    private OtaFirmwareRegisterRsp(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private OtaFirmwareRegisterRsp(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final OtaFirmwareRegisterRsp defaultInstance;
    public static OtaFirmwareRegisterRsp getDefaultInstance() {
      return defaultInstance;
    }

    public OtaFirmwareRegisterRsp getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private OtaFirmwareRegisterRsp(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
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
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000001;
              firmwareId_ = bs;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return IoTProtocol.internal_static_iot_OtaFirmwareRegisterRsp_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return IoTProtocol.internal_static_iot_OtaFirmwareRegisterRsp_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IoTProtocol.OtaFirmwareRegisterRsp.class, IoTProtocol.OtaFirmwareRegisterRsp.Builder.class);
    }

    public static com.google.protobuf.Parser<OtaFirmwareRegisterRsp> PARSER =
        new com.google.protobuf.AbstractParser<OtaFirmwareRegisterRsp>() {
      public OtaFirmwareRegisterRsp parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new OtaFirmwareRegisterRsp(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<OtaFirmwareRegisterRsp> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    public static final int FIRMWARE_ID_FIELD_NUMBER = 1;
    private java.lang.Object firmwareId_;
    public boolean hasFirmwareId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public java.lang.String getFirmwareId() {
      java.lang.Object ref = firmwareId_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          firmwareId_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getFirmwareIdBytes() {
      java.lang.Object ref = firmwareId_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        firmwareId_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    private void initFields() {
      firmwareId_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getFirmwareIdBytes());
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getFirmwareIdBytes());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static IoTProtocol.OtaFirmwareRegisterRsp parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.OtaFirmwareRegisterRsp parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.OtaFirmwareRegisterRsp parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.OtaFirmwareRegisterRsp parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.OtaFirmwareRegisterRsp parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.OtaFirmwareRegisterRsp parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static IoTProtocol.OtaFirmwareRegisterRsp parseDelimitedFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static IoTProtocol.OtaFirmwareRegisterRsp parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static IoTProtocol.OtaFirmwareRegisterRsp parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.OtaFirmwareRegisterRsp parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(IoTProtocol.OtaFirmwareRegisterRsp prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:iot.OtaFirmwareRegisterRsp)
        IoTProtocol.OtaFirmwareRegisterRspOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return IoTProtocol.internal_static_iot_OtaFirmwareRegisterRsp_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return IoTProtocol.internal_static_iot_OtaFirmwareRegisterRsp_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                IoTProtocol.OtaFirmwareRegisterRsp.class, IoTProtocol.OtaFirmwareRegisterRsp.Builder.class);
      }

      // Construct using IoTProtocol.OtaFirmwareRegisterRsp.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        firmwareId_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return IoTProtocol.internal_static_iot_OtaFirmwareRegisterRsp_descriptor;
      }

      public IoTProtocol.OtaFirmwareRegisterRsp getDefaultInstanceForType() {
        return IoTProtocol.OtaFirmwareRegisterRsp.getDefaultInstance();
      }

      public IoTProtocol.OtaFirmwareRegisterRsp build() {
        IoTProtocol.OtaFirmwareRegisterRsp result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public IoTProtocol.OtaFirmwareRegisterRsp buildPartial() {
        IoTProtocol.OtaFirmwareRegisterRsp result = new IoTProtocol.OtaFirmwareRegisterRsp(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.firmwareId_ = firmwareId_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof IoTProtocol.OtaFirmwareRegisterRsp) {
          return mergeFrom((IoTProtocol.OtaFirmwareRegisterRsp)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(IoTProtocol.OtaFirmwareRegisterRsp other) {
        if (other == IoTProtocol.OtaFirmwareRegisterRsp.getDefaultInstance()) return this;
        if (other.hasFirmwareId()) {
          bitField0_ |= 0x00000001;
          firmwareId_ = other.firmwareId_;
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        IoTProtocol.OtaFirmwareRegisterRsp parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (IoTProtocol.OtaFirmwareRegisterRsp) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private java.lang.Object firmwareId_ = "";
      public boolean hasFirmwareId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public java.lang.String getFirmwareId() {
        java.lang.Object ref = firmwareId_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            firmwareId_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getFirmwareIdBytes() {
        java.lang.Object ref = firmwareId_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          firmwareId_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setFirmwareId(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        firmwareId_ = value;
        onChanged();
        return this;
      }
      public Builder clearFirmwareId() {
        bitField0_ = (bitField0_ & ~0x00000001);
        firmwareId_ = getDefaultInstance().getFirmwareId();
        onChanged();
        return this;
      }
      public Builder setFirmwareIdBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        firmwareId_ = value;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:iot.OtaFirmwareRegisterRsp)
    }

    static {
      defaultInstance = new OtaFirmwareRegisterRsp(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:iot.OtaFirmwareRegisterRsp)
  }

  public interface OtaUnregistersReqOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    boolean hasCommonReq();
    IoTProtocol.CommonReq getCommonReq();
    IoTProtocol.CommonReqOrBuilder getCommonReqOrBuilder();

    boolean hasContentType();
    IoTProtocol.UpgradeType getContentType();

    boolean hasId();
    java.lang.String getId();
    com.google.protobuf.ByteString
        getIdBytes();
  }
  public static final class OtaUnregistersReq extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:iot.OtaUnregistersReq)
      OtaUnregistersReqOrBuilder {
    // Use OtaUnregistersReq.newBuilder() to construct.
    private OtaUnregistersReq(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private OtaUnregistersReq(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final OtaUnregistersReq defaultInstance;
    public static OtaUnregistersReq getDefaultInstance() {
      return defaultInstance;
    }

    public OtaUnregistersReq getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private OtaUnregistersReq(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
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
              IoTProtocol.CommonReq.Builder subBuilder = null;
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = commonReq_.toBuilder();
              }
              commonReq_ = input.readMessage(IoTProtocol.CommonReq.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(commonReq_);
                commonReq_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000001;
              break;
            }
            case 16: {
              int rawValue = input.readEnum();
              IoTProtocol.UpgradeType value = IoTProtocol.UpgradeType.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(2, rawValue);
              } else {
                bitField0_ |= 0x00000002;
                contentType_ = value;
              }
              break;
            }
            case 26: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000004;
              id_ = bs;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return IoTProtocol.internal_static_iot_OtaUnregistersReq_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return IoTProtocol.internal_static_iot_OtaUnregistersReq_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IoTProtocol.OtaUnregistersReq.class, IoTProtocol.OtaUnregistersReq.Builder.class);
    }

    public static com.google.protobuf.Parser<OtaUnregistersReq> PARSER =
        new com.google.protobuf.AbstractParser<OtaUnregistersReq>() {
      public OtaUnregistersReq parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new OtaUnregistersReq(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<OtaUnregistersReq> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    public static final int COMMON_REQ_FIELD_NUMBER = 1;
    private IoTProtocol.CommonReq commonReq_;
    public boolean hasCommonReq() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public IoTProtocol.CommonReq getCommonReq() {
      return commonReq_;
    }
    public IoTProtocol.CommonReqOrBuilder getCommonReqOrBuilder() {
      return commonReq_;
    }

    public static final int CONTENT_TYPE_FIELD_NUMBER = 2;
    private IoTProtocol.UpgradeType contentType_;
    public boolean hasContentType() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public IoTProtocol.UpgradeType getContentType() {
      return contentType_;
    }

    public static final int ID_FIELD_NUMBER = 3;
    private java.lang.Object id_;
    public boolean hasId() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public java.lang.String getId() {
      java.lang.Object ref = id_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          id_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getIdBytes() {
      java.lang.Object ref = id_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        id_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    private void initFields() {
      commonReq_ = IoTProtocol.CommonReq.getDefaultInstance();
      contentType_ = IoTProtocol.UpgradeType.APK;
      id_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, commonReq_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeEnum(2, contentType_.getNumber());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getIdBytes());
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, commonReq_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(2, contentType_.getNumber());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(3, getIdBytes());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static IoTProtocol.OtaUnregistersReq parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.OtaUnregistersReq parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.OtaUnregistersReq parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.OtaUnregistersReq parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.OtaUnregistersReq parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.OtaUnregistersReq parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static IoTProtocol.OtaUnregistersReq parseDelimitedFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static IoTProtocol.OtaUnregistersReq parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static IoTProtocol.OtaUnregistersReq parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.OtaUnregistersReq parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(IoTProtocol.OtaUnregistersReq prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:iot.OtaUnregistersReq)
        IoTProtocol.OtaUnregistersReqOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return IoTProtocol.internal_static_iot_OtaUnregistersReq_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return IoTProtocol.internal_static_iot_OtaUnregistersReq_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                IoTProtocol.OtaUnregistersReq.class, IoTProtocol.OtaUnregistersReq.Builder.class);
      }

      // Construct using IoTProtocol.OtaUnregistersReq.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
          getCommonReqFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        if (commonReqBuilder_ == null) {
          commonReq_ = IoTProtocol.CommonReq.getDefaultInstance();
        } else {
          commonReqBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        contentType_ = IoTProtocol.UpgradeType.APK;
        bitField0_ = (bitField0_ & ~0x00000002);
        id_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return IoTProtocol.internal_static_iot_OtaUnregistersReq_descriptor;
      }

      public IoTProtocol.OtaUnregistersReq getDefaultInstanceForType() {
        return IoTProtocol.OtaUnregistersReq.getDefaultInstance();
      }

      public IoTProtocol.OtaUnregistersReq build() {
        IoTProtocol.OtaUnregistersReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public IoTProtocol.OtaUnregistersReq buildPartial() {
        IoTProtocol.OtaUnregistersReq result = new IoTProtocol.OtaUnregistersReq(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        if (commonReqBuilder_ == null) {
          result.commonReq_ = commonReq_;
        } else {
          result.commonReq_ = commonReqBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.contentType_ = contentType_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.id_ = id_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof IoTProtocol.OtaUnregistersReq) {
          return mergeFrom((IoTProtocol.OtaUnregistersReq)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(IoTProtocol.OtaUnregistersReq other) {
        if (other == IoTProtocol.OtaUnregistersReq.getDefaultInstance()) return this;
        if (other.hasCommonReq()) {
          mergeCommonReq(other.getCommonReq());
        }
        if (other.hasContentType()) {
          setContentType(other.getContentType());
        }
        if (other.hasId()) {
          bitField0_ |= 0x00000004;
          id_ = other.id_;
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        IoTProtocol.OtaUnregistersReq parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (IoTProtocol.OtaUnregistersReq) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private IoTProtocol.CommonReq commonReq_ = IoTProtocol.CommonReq.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          IoTProtocol.CommonReq, IoTProtocol.CommonReq.Builder, IoTProtocol.CommonReqOrBuilder> commonReqBuilder_;
      public boolean hasCommonReq() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public IoTProtocol.CommonReq getCommonReq() {
        if (commonReqBuilder_ == null) {
          return commonReq_;
        } else {
          return commonReqBuilder_.getMessage();
        }
      }
      public Builder setCommonReq(IoTProtocol.CommonReq value) {
        if (commonReqBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          commonReq_ = value;
          onChanged();
        } else {
          commonReqBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      public Builder setCommonReq(
          IoTProtocol.CommonReq.Builder builderForValue) {
        if (commonReqBuilder_ == null) {
          commonReq_ = builderForValue.build();
          onChanged();
        } else {
          commonReqBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      public Builder mergeCommonReq(IoTProtocol.CommonReq value) {
        if (commonReqBuilder_ == null) {
          if (((bitField0_ & 0x00000001) == 0x00000001) &&
              commonReq_ != IoTProtocol.CommonReq.getDefaultInstance()) {
            commonReq_ =
              IoTProtocol.CommonReq.newBuilder(commonReq_).mergeFrom(value).buildPartial();
          } else {
            commonReq_ = value;
          }
          onChanged();
        } else {
          commonReqBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      public Builder clearCommonReq() {
        if (commonReqBuilder_ == null) {
          commonReq_ = IoTProtocol.CommonReq.getDefaultInstance();
          onChanged();
        } else {
          commonReqBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }
      public IoTProtocol.CommonReq.Builder getCommonReqBuilder() {
        bitField0_ |= 0x00000001;
        onChanged();
        return getCommonReqFieldBuilder().getBuilder();
      }
      public IoTProtocol.CommonReqOrBuilder getCommonReqOrBuilder() {
        if (commonReqBuilder_ != null) {
          return commonReqBuilder_.getMessageOrBuilder();
        } else {
          return commonReq_;
        }
      }
      private com.google.protobuf.SingleFieldBuilder<
          IoTProtocol.CommonReq, IoTProtocol.CommonReq.Builder, IoTProtocol.CommonReqOrBuilder> 
          getCommonReqFieldBuilder() {
        if (commonReqBuilder_ == null) {
          commonReqBuilder_ = new com.google.protobuf.SingleFieldBuilder<IoTProtocol.CommonReq, IoTProtocol.CommonReq.Builder, IoTProtocol.CommonReqOrBuilder>(
                  getCommonReq(),
                  getParentForChildren(),
                  isClean());
          commonReq_ = null;
        }
        return commonReqBuilder_;
      }

      private IoTProtocol.UpgradeType contentType_ = IoTProtocol.UpgradeType.APK;
      public boolean hasContentType() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public IoTProtocol.UpgradeType getContentType() {
        return contentType_;
      }
      public Builder setContentType(IoTProtocol.UpgradeType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        contentType_ = value;
        onChanged();
        return this;
      }
      public Builder clearContentType() {
        bitField0_ = (bitField0_ & ~0x00000002);
        contentType_ = IoTProtocol.UpgradeType.APK;
        onChanged();
        return this;
      }

      private java.lang.Object id_ = "";
      public boolean hasId() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public java.lang.String getId() {
        java.lang.Object ref = id_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            id_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getIdBytes() {
        java.lang.Object ref = id_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          id_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setId(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        id_ = value;
        onChanged();
        return this;
      }
      public Builder clearId() {
        bitField0_ = (bitField0_ & ~0x00000004);
        id_ = getDefaultInstance().getId();
        onChanged();
        return this;
      }
      public Builder setIdBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        id_ = value;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:iot.OtaUnregistersReq)
    }

    static {
      defaultInstance = new OtaUnregistersReq(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:iot.OtaUnregistersReq)
  }

  public interface OtaCheckUpdateReqOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    boolean hasCommonReq();
    IoTProtocol.CommonReq getCommonReq();
    IoTProtocol.CommonReqOrBuilder getCommonReqOrBuilder();

    boolean hasContentType();
    IoTProtocol.UpgradeType getContentType();

    boolean hasId();
    java.lang.String getId();
    com.google.protobuf.ByteString
        getIdBytes();
  }
  public static final class OtaCheckUpdateReq extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:iot.OtaCheckUpdateReq)
      OtaCheckUpdateReqOrBuilder {
    // Use OtaCheckUpdateReq.newBuilder() to construct.
    private OtaCheckUpdateReq(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private OtaCheckUpdateReq(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final OtaCheckUpdateReq defaultInstance;
    public static OtaCheckUpdateReq getDefaultInstance() {
      return defaultInstance;
    }

    public OtaCheckUpdateReq getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private OtaCheckUpdateReq(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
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
              IoTProtocol.CommonReq.Builder subBuilder = null;
              if (((bitField0_ & 0x00000001) == 0x00000001)) {
                subBuilder = commonReq_.toBuilder();
              }
              commonReq_ = input.readMessage(IoTProtocol.CommonReq.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(commonReq_);
                commonReq_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000001;
              break;
            }
            case 16: {
              int rawValue = input.readEnum();
              IoTProtocol.UpgradeType value = IoTProtocol.UpgradeType.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(2, rawValue);
              } else {
                bitField0_ |= 0x00000002;
                contentType_ = value;
              }
              break;
            }
            case 26: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000004;
              id_ = bs;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return IoTProtocol.internal_static_iot_OtaCheckUpdateReq_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return IoTProtocol.internal_static_iot_OtaCheckUpdateReq_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IoTProtocol.OtaCheckUpdateReq.class, IoTProtocol.OtaCheckUpdateReq.Builder.class);
    }

    public static com.google.protobuf.Parser<OtaCheckUpdateReq> PARSER =
        new com.google.protobuf.AbstractParser<OtaCheckUpdateReq>() {
      public OtaCheckUpdateReq parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new OtaCheckUpdateReq(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<OtaCheckUpdateReq> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    public static final int COMMON_REQ_FIELD_NUMBER = 1;
    private IoTProtocol.CommonReq commonReq_;
    public boolean hasCommonReq() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public IoTProtocol.CommonReq getCommonReq() {
      return commonReq_;
    }
    public IoTProtocol.CommonReqOrBuilder getCommonReqOrBuilder() {
      return commonReq_;
    }

    public static final int CONTENT_TYPE_FIELD_NUMBER = 2;
    private IoTProtocol.UpgradeType contentType_;
    public boolean hasContentType() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public IoTProtocol.UpgradeType getContentType() {
      return contentType_;
    }

    public static final int ID_FIELD_NUMBER = 3;
    private java.lang.Object id_;
    public boolean hasId() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public java.lang.String getId() {
      java.lang.Object ref = id_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          id_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getIdBytes() {
      java.lang.Object ref = id_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        id_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    private void initFields() {
      commonReq_ = IoTProtocol.CommonReq.getDefaultInstance();
      contentType_ = IoTProtocol.UpgradeType.APK;
      id_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, commonReq_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeEnum(2, contentType_.getNumber());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getIdBytes());
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, commonReq_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(2, contentType_.getNumber());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(3, getIdBytes());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static IoTProtocol.OtaCheckUpdateReq parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.OtaCheckUpdateReq parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.OtaCheckUpdateReq parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.OtaCheckUpdateReq parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.OtaCheckUpdateReq parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.OtaCheckUpdateReq parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static IoTProtocol.OtaCheckUpdateReq parseDelimitedFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static IoTProtocol.OtaCheckUpdateReq parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static IoTProtocol.OtaCheckUpdateReq parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.OtaCheckUpdateReq parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(IoTProtocol.OtaCheckUpdateReq prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:iot.OtaCheckUpdateReq)
        IoTProtocol.OtaCheckUpdateReqOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return IoTProtocol.internal_static_iot_OtaCheckUpdateReq_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return IoTProtocol.internal_static_iot_OtaCheckUpdateReq_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                IoTProtocol.OtaCheckUpdateReq.class, IoTProtocol.OtaCheckUpdateReq.Builder.class);
      }

      // Construct using IoTProtocol.OtaCheckUpdateReq.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
          getCommonReqFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        if (commonReqBuilder_ == null) {
          commonReq_ = IoTProtocol.CommonReq.getDefaultInstance();
        } else {
          commonReqBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        contentType_ = IoTProtocol.UpgradeType.APK;
        bitField0_ = (bitField0_ & ~0x00000002);
        id_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return IoTProtocol.internal_static_iot_OtaCheckUpdateReq_descriptor;
      }

      public IoTProtocol.OtaCheckUpdateReq getDefaultInstanceForType() {
        return IoTProtocol.OtaCheckUpdateReq.getDefaultInstance();
      }

      public IoTProtocol.OtaCheckUpdateReq build() {
        IoTProtocol.OtaCheckUpdateReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public IoTProtocol.OtaCheckUpdateReq buildPartial() {
        IoTProtocol.OtaCheckUpdateReq result = new IoTProtocol.OtaCheckUpdateReq(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        if (commonReqBuilder_ == null) {
          result.commonReq_ = commonReq_;
        } else {
          result.commonReq_ = commonReqBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.contentType_ = contentType_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.id_ = id_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof IoTProtocol.OtaCheckUpdateReq) {
          return mergeFrom((IoTProtocol.OtaCheckUpdateReq)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(IoTProtocol.OtaCheckUpdateReq other) {
        if (other == IoTProtocol.OtaCheckUpdateReq.getDefaultInstance()) return this;
        if (other.hasCommonReq()) {
          mergeCommonReq(other.getCommonReq());
        }
        if (other.hasContentType()) {
          setContentType(other.getContentType());
        }
        if (other.hasId()) {
          bitField0_ |= 0x00000004;
          id_ = other.id_;
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        IoTProtocol.OtaCheckUpdateReq parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (IoTProtocol.OtaCheckUpdateReq) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private IoTProtocol.CommonReq commonReq_ = IoTProtocol.CommonReq.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          IoTProtocol.CommonReq, IoTProtocol.CommonReq.Builder, IoTProtocol.CommonReqOrBuilder> commonReqBuilder_;
      public boolean hasCommonReq() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public IoTProtocol.CommonReq getCommonReq() {
        if (commonReqBuilder_ == null) {
          return commonReq_;
        } else {
          return commonReqBuilder_.getMessage();
        }
      }
      public Builder setCommonReq(IoTProtocol.CommonReq value) {
        if (commonReqBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          commonReq_ = value;
          onChanged();
        } else {
          commonReqBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      public Builder setCommonReq(
          IoTProtocol.CommonReq.Builder builderForValue) {
        if (commonReqBuilder_ == null) {
          commonReq_ = builderForValue.build();
          onChanged();
        } else {
          commonReqBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      public Builder mergeCommonReq(IoTProtocol.CommonReq value) {
        if (commonReqBuilder_ == null) {
          if (((bitField0_ & 0x00000001) == 0x00000001) &&
              commonReq_ != IoTProtocol.CommonReq.getDefaultInstance()) {
            commonReq_ =
              IoTProtocol.CommonReq.newBuilder(commonReq_).mergeFrom(value).buildPartial();
          } else {
            commonReq_ = value;
          }
          onChanged();
        } else {
          commonReqBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      public Builder clearCommonReq() {
        if (commonReqBuilder_ == null) {
          commonReq_ = IoTProtocol.CommonReq.getDefaultInstance();
          onChanged();
        } else {
          commonReqBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }
      public IoTProtocol.CommonReq.Builder getCommonReqBuilder() {
        bitField0_ |= 0x00000001;
        onChanged();
        return getCommonReqFieldBuilder().getBuilder();
      }
      public IoTProtocol.CommonReqOrBuilder getCommonReqOrBuilder() {
        if (commonReqBuilder_ != null) {
          return commonReqBuilder_.getMessageOrBuilder();
        } else {
          return commonReq_;
        }
      }
      private com.google.protobuf.SingleFieldBuilder<
          IoTProtocol.CommonReq, IoTProtocol.CommonReq.Builder, IoTProtocol.CommonReqOrBuilder> 
          getCommonReqFieldBuilder() {
        if (commonReqBuilder_ == null) {
          commonReqBuilder_ = new com.google.protobuf.SingleFieldBuilder<IoTProtocol.CommonReq, IoTProtocol.CommonReq.Builder, IoTProtocol.CommonReqOrBuilder>(
                  getCommonReq(),
                  getParentForChildren(),
                  isClean());
          commonReq_ = null;
        }
        return commonReqBuilder_;
      }

      private IoTProtocol.UpgradeType contentType_ = IoTProtocol.UpgradeType.APK;
      public boolean hasContentType() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public IoTProtocol.UpgradeType getContentType() {
        return contentType_;
      }
      public Builder setContentType(IoTProtocol.UpgradeType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        contentType_ = value;
        onChanged();
        return this;
      }
      public Builder clearContentType() {
        bitField0_ = (bitField0_ & ~0x00000002);
        contentType_ = IoTProtocol.UpgradeType.APK;
        onChanged();
        return this;
      }

      private java.lang.Object id_ = "";
      public boolean hasId() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public java.lang.String getId() {
        java.lang.Object ref = id_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            id_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getIdBytes() {
        java.lang.Object ref = id_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          id_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setId(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        id_ = value;
        onChanged();
        return this;
      }
      public Builder clearId() {
        bitField0_ = (bitField0_ & ~0x00000004);
        id_ = getDefaultInstance().getId();
        onChanged();
        return this;
      }
      public Builder setIdBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        id_ = value;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:iot.OtaCheckUpdateReq)
    }

    static {
      defaultInstance = new OtaCheckUpdateReq(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:iot.OtaCheckUpdateReq)
  }

  public interface OtaPerformUpdateReqOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    boolean hasTaskId();
    java.lang.String getTaskId();
    com.google.protobuf.ByteString
        getTaskIdBytes();

    boolean hasPackageName();
    java.lang.String getPackageName();
    com.google.protobuf.ByteString
        getPackageNameBytes();
  }
  public static final class OtaPerformUpdateReq extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:iot.OtaPerformUpdateReq)
      OtaPerformUpdateReqOrBuilder {
    // Use OtaPerformUpdateReq.newBuilder() to construct.
    private OtaPerformUpdateReq(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private OtaPerformUpdateReq(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final OtaPerformUpdateReq defaultInstance;
    public static OtaPerformUpdateReq getDefaultInstance() {
      return defaultInstance;
    }

    public OtaPerformUpdateReq getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private OtaPerformUpdateReq(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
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
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000001;
              taskId_ = bs;
              break;
            }
            case 18: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000002;
              packageName_ = bs;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return IoTProtocol.internal_static_iot_OtaPerformUpdateReq_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return IoTProtocol.internal_static_iot_OtaPerformUpdateReq_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IoTProtocol.OtaPerformUpdateReq.class, IoTProtocol.OtaPerformUpdateReq.Builder.class);
    }

    public static com.google.protobuf.Parser<OtaPerformUpdateReq> PARSER =
        new com.google.protobuf.AbstractParser<OtaPerformUpdateReq>() {
      public OtaPerformUpdateReq parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new OtaPerformUpdateReq(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<OtaPerformUpdateReq> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    public static final int TASK_ID_FIELD_NUMBER = 1;
    private java.lang.Object taskId_;
    public boolean hasTaskId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public java.lang.String getTaskId() {
      java.lang.Object ref = taskId_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          taskId_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getTaskIdBytes() {
      java.lang.Object ref = taskId_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        taskId_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int PACKAGE_NAME_FIELD_NUMBER = 2;
    private java.lang.Object packageName_;
    public boolean hasPackageName() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public java.lang.String getPackageName() {
      java.lang.Object ref = packageName_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          packageName_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getPackageNameBytes() {
      java.lang.Object ref = packageName_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        packageName_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    private void initFields() {
      taskId_ = "";
      packageName_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getTaskIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getPackageNameBytes());
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getTaskIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, getPackageNameBytes());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static IoTProtocol.OtaPerformUpdateReq parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.OtaPerformUpdateReq parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.OtaPerformUpdateReq parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.OtaPerformUpdateReq parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.OtaPerformUpdateReq parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.OtaPerformUpdateReq parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static IoTProtocol.OtaPerformUpdateReq parseDelimitedFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static IoTProtocol.OtaPerformUpdateReq parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static IoTProtocol.OtaPerformUpdateReq parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.OtaPerformUpdateReq parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(IoTProtocol.OtaPerformUpdateReq prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:iot.OtaPerformUpdateReq)
        IoTProtocol.OtaPerformUpdateReqOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return IoTProtocol.internal_static_iot_OtaPerformUpdateReq_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return IoTProtocol.internal_static_iot_OtaPerformUpdateReq_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                IoTProtocol.OtaPerformUpdateReq.class, IoTProtocol.OtaPerformUpdateReq.Builder.class);
      }

      // Construct using IoTProtocol.OtaPerformUpdateReq.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        taskId_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        packageName_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return IoTProtocol.internal_static_iot_OtaPerformUpdateReq_descriptor;
      }

      public IoTProtocol.OtaPerformUpdateReq getDefaultInstanceForType() {
        return IoTProtocol.OtaPerformUpdateReq.getDefaultInstance();
      }

      public IoTProtocol.OtaPerformUpdateReq build() {
        IoTProtocol.OtaPerformUpdateReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public IoTProtocol.OtaPerformUpdateReq buildPartial() {
        IoTProtocol.OtaPerformUpdateReq result = new IoTProtocol.OtaPerformUpdateReq(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.taskId_ = taskId_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.packageName_ = packageName_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof IoTProtocol.OtaPerformUpdateReq) {
          return mergeFrom((IoTProtocol.OtaPerformUpdateReq)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(IoTProtocol.OtaPerformUpdateReq other) {
        if (other == IoTProtocol.OtaPerformUpdateReq.getDefaultInstance()) return this;
        if (other.hasTaskId()) {
          bitField0_ |= 0x00000001;
          taskId_ = other.taskId_;
          onChanged();
        }
        if (other.hasPackageName()) {
          bitField0_ |= 0x00000002;
          packageName_ = other.packageName_;
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        IoTProtocol.OtaPerformUpdateReq parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (IoTProtocol.OtaPerformUpdateReq) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private java.lang.Object taskId_ = "";
      public boolean hasTaskId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public java.lang.String getTaskId() {
        java.lang.Object ref = taskId_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            taskId_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getTaskIdBytes() {
        java.lang.Object ref = taskId_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          taskId_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setTaskId(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        taskId_ = value;
        onChanged();
        return this;
      }
      public Builder clearTaskId() {
        bitField0_ = (bitField0_ & ~0x00000001);
        taskId_ = getDefaultInstance().getTaskId();
        onChanged();
        return this;
      }
      public Builder setTaskIdBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        taskId_ = value;
        onChanged();
        return this;
      }

      private java.lang.Object packageName_ = "";
      public boolean hasPackageName() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public java.lang.String getPackageName() {
        java.lang.Object ref = packageName_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            packageName_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getPackageNameBytes() {
        java.lang.Object ref = packageName_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          packageName_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setPackageName(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        packageName_ = value;
        onChanged();
        return this;
      }
      public Builder clearPackageName() {
        bitField0_ = (bitField0_ & ~0x00000002);
        packageName_ = getDefaultInstance().getPackageName();
        onChanged();
        return this;
      }
      public Builder setPackageNameBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        packageName_ = value;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:iot.OtaPerformUpdateReq)
    }

    static {
      defaultInstance = new OtaPerformUpdateReq(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:iot.OtaPerformUpdateReq)
  }

  public interface OtaPerformUpgradeReqOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    boolean hasTaskId();
    java.lang.String getTaskId();
    com.google.protobuf.ByteString
        getTaskIdBytes();

    boolean hasId();
    java.lang.String getId();
    com.google.protobuf.ByteString
        getIdBytes();

    boolean hasCommonReq();
    IoTProtocol.CommonReq getCommonReq();
    IoTProtocol.CommonReqOrBuilder getCommonReqOrBuilder();

    boolean hasContentType();
    IoTProtocol.UpgradeType getContentType();

    boolean hasPerformStatus();
    IoTProtocol.PerformStatus getPerformStatus();

    boolean hasPerformInfo();
    java.lang.String getPerformInfo();
    com.google.protobuf.ByteString
        getPerformInfoBytes();

    boolean hasPerformCode();
    int getPerformCode();

    boolean hasPerformMsg();
    java.lang.String getPerformMsg();
    com.google.protobuf.ByteString
        getPerformMsgBytes();
  }
  public static final class OtaPerformUpgradeReq extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:iot.OtaPerformUpgradeReq)
      OtaPerformUpgradeReqOrBuilder {
    // Use OtaPerformUpgradeReq.newBuilder() to construct.
    private OtaPerformUpgradeReq(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private OtaPerformUpgradeReq(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final OtaPerformUpgradeReq defaultInstance;
    public static OtaPerformUpgradeReq getDefaultInstance() {
      return defaultInstance;
    }

    public OtaPerformUpgradeReq getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private OtaPerformUpgradeReq(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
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
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000001;
              taskId_ = bs;
              break;
            }
            case 18: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000002;
              id_ = bs;
              break;
            }
            case 26: {
              IoTProtocol.CommonReq.Builder subBuilder = null;
              if (((bitField0_ & 0x00000004) == 0x00000004)) {
                subBuilder = commonReq_.toBuilder();
              }
              commonReq_ = input.readMessage(IoTProtocol.CommonReq.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(commonReq_);
                commonReq_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000004;
              break;
            }
            case 32: {
              int rawValue = input.readEnum();
              IoTProtocol.UpgradeType value = IoTProtocol.UpgradeType.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(4, rawValue);
              } else {
                bitField0_ |= 0x00000008;
                contentType_ = value;
              }
              break;
            }
            case 40: {
              int rawValue = input.readEnum();
              IoTProtocol.PerformStatus value = IoTProtocol.PerformStatus.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(5, rawValue);
              } else {
                bitField0_ |= 0x00000010;
                performStatus_ = value;
              }
              break;
            }
            case 50: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000020;
              performInfo_ = bs;
              break;
            }
            case 56: {
              bitField0_ |= 0x00000040;
              performCode_ = input.readInt32();
              break;
            }
            case 66: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000080;
              performMsg_ = bs;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return IoTProtocol.internal_static_iot_OtaPerformUpgradeReq_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return IoTProtocol.internal_static_iot_OtaPerformUpgradeReq_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IoTProtocol.OtaPerformUpgradeReq.class, IoTProtocol.OtaPerformUpgradeReq.Builder.class);
    }

    public static com.google.protobuf.Parser<OtaPerformUpgradeReq> PARSER =
        new com.google.protobuf.AbstractParser<OtaPerformUpgradeReq>() {
      public OtaPerformUpgradeReq parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new OtaPerformUpgradeReq(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<OtaPerformUpgradeReq> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    public static final int TASK_ID_FIELD_NUMBER = 1;
    private java.lang.Object taskId_;
    public boolean hasTaskId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public java.lang.String getTaskId() {
      java.lang.Object ref = taskId_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          taskId_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getTaskIdBytes() {
      java.lang.Object ref = taskId_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        taskId_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int ID_FIELD_NUMBER = 2;
    private java.lang.Object id_;
    public boolean hasId() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public java.lang.String getId() {
      java.lang.Object ref = id_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          id_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getIdBytes() {
      java.lang.Object ref = id_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        id_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int COMMON_REQ_FIELD_NUMBER = 3;
    private IoTProtocol.CommonReq commonReq_;
    public boolean hasCommonReq() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public IoTProtocol.CommonReq getCommonReq() {
      return commonReq_;
    }
    public IoTProtocol.CommonReqOrBuilder getCommonReqOrBuilder() {
      return commonReq_;
    }

    public static final int CONTENT_TYPE_FIELD_NUMBER = 4;
    private IoTProtocol.UpgradeType contentType_;
    public boolean hasContentType() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public IoTProtocol.UpgradeType getContentType() {
      return contentType_;
    }

    public static final int PERFORM_STATUS_FIELD_NUMBER = 5;
    private IoTProtocol.PerformStatus performStatus_;
    public boolean hasPerformStatus() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public IoTProtocol.PerformStatus getPerformStatus() {
      return performStatus_;
    }

    public static final int PERFORM_INFO_FIELD_NUMBER = 6;
    private java.lang.Object performInfo_;
    public boolean hasPerformInfo() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    public java.lang.String getPerformInfo() {
      java.lang.Object ref = performInfo_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          performInfo_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getPerformInfoBytes() {
      java.lang.Object ref = performInfo_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        performInfo_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int PERFORM_CODE_FIELD_NUMBER = 7;
    private int performCode_;
    public boolean hasPerformCode() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    public int getPerformCode() {
      return performCode_;
    }

    public static final int PERFORM_MSG_FIELD_NUMBER = 8;
    private java.lang.Object performMsg_;
    public boolean hasPerformMsg() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    public java.lang.String getPerformMsg() {
      java.lang.Object ref = performMsg_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          performMsg_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getPerformMsgBytes() {
      java.lang.Object ref = performMsg_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        performMsg_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    private void initFields() {
      taskId_ = "";
      id_ = "";
      commonReq_ = IoTProtocol.CommonReq.getDefaultInstance();
      contentType_ = IoTProtocol.UpgradeType.APK;
      performStatus_ = IoTProtocol.PerformStatus.ACTION_DEFAULT;
      performInfo_ = "";
      performCode_ = 0;
      performMsg_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getTaskIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getIdBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeMessage(3, commonReq_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeEnum(4, contentType_.getNumber());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeEnum(5, performStatus_.getNumber());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeBytes(6, getPerformInfoBytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeInt32(7, performCode_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeBytes(8, getPerformMsgBytes());
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getTaskIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, getIdBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, commonReq_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(4, contentType_.getNumber());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(5, performStatus_.getNumber());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(6, getPerformInfoBytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(7, performCode_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(8, getPerformMsgBytes());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static IoTProtocol.OtaPerformUpgradeReq parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.OtaPerformUpgradeReq parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.OtaPerformUpgradeReq parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.OtaPerformUpgradeReq parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.OtaPerformUpgradeReq parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.OtaPerformUpgradeReq parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static IoTProtocol.OtaPerformUpgradeReq parseDelimitedFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static IoTProtocol.OtaPerformUpgradeReq parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static IoTProtocol.OtaPerformUpgradeReq parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.OtaPerformUpgradeReq parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(IoTProtocol.OtaPerformUpgradeReq prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:iot.OtaPerformUpgradeReq)
        IoTProtocol.OtaPerformUpgradeReqOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return IoTProtocol.internal_static_iot_OtaPerformUpgradeReq_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return IoTProtocol.internal_static_iot_OtaPerformUpgradeReq_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                IoTProtocol.OtaPerformUpgradeReq.class, IoTProtocol.OtaPerformUpgradeReq.Builder.class);
      }

      // Construct using IoTProtocol.OtaPerformUpgradeReq.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
          getCommonReqFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        taskId_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        id_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        if (commonReqBuilder_ == null) {
          commonReq_ = IoTProtocol.CommonReq.getDefaultInstance();
        } else {
          commonReqBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000004);
        contentType_ = IoTProtocol.UpgradeType.APK;
        bitField0_ = (bitField0_ & ~0x00000008);
        performStatus_ = IoTProtocol.PerformStatus.ACTION_DEFAULT;
        bitField0_ = (bitField0_ & ~0x00000010);
        performInfo_ = "";
        bitField0_ = (bitField0_ & ~0x00000020);
        performCode_ = 0;
        bitField0_ = (bitField0_ & ~0x00000040);
        performMsg_ = "";
        bitField0_ = (bitField0_ & ~0x00000080);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return IoTProtocol.internal_static_iot_OtaPerformUpgradeReq_descriptor;
      }

      public IoTProtocol.OtaPerformUpgradeReq getDefaultInstanceForType() {
        return IoTProtocol.OtaPerformUpgradeReq.getDefaultInstance();
      }

      public IoTProtocol.OtaPerformUpgradeReq build() {
        IoTProtocol.OtaPerformUpgradeReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public IoTProtocol.OtaPerformUpgradeReq buildPartial() {
        IoTProtocol.OtaPerformUpgradeReq result = new IoTProtocol.OtaPerformUpgradeReq(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.taskId_ = taskId_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.id_ = id_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        if (commonReqBuilder_ == null) {
          result.commonReq_ = commonReq_;
        } else {
          result.commonReq_ = commonReqBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.contentType_ = contentType_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.performStatus_ = performStatus_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.performInfo_ = performInfo_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.performCode_ = performCode_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.performMsg_ = performMsg_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof IoTProtocol.OtaPerformUpgradeReq) {
          return mergeFrom((IoTProtocol.OtaPerformUpgradeReq)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(IoTProtocol.OtaPerformUpgradeReq other) {
        if (other == IoTProtocol.OtaPerformUpgradeReq.getDefaultInstance()) return this;
        if (other.hasTaskId()) {
          bitField0_ |= 0x00000001;
          taskId_ = other.taskId_;
          onChanged();
        }
        if (other.hasId()) {
          bitField0_ |= 0x00000002;
          id_ = other.id_;
          onChanged();
        }
        if (other.hasCommonReq()) {
          mergeCommonReq(other.getCommonReq());
        }
        if (other.hasContentType()) {
          setContentType(other.getContentType());
        }
        if (other.hasPerformStatus()) {
          setPerformStatus(other.getPerformStatus());
        }
        if (other.hasPerformInfo()) {
          bitField0_ |= 0x00000020;
          performInfo_ = other.performInfo_;
          onChanged();
        }
        if (other.hasPerformCode()) {
          setPerformCode(other.getPerformCode());
        }
        if (other.hasPerformMsg()) {
          bitField0_ |= 0x00000080;
          performMsg_ = other.performMsg_;
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        IoTProtocol.OtaPerformUpgradeReq parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (IoTProtocol.OtaPerformUpgradeReq) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private java.lang.Object taskId_ = "";
      public boolean hasTaskId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public java.lang.String getTaskId() {
        java.lang.Object ref = taskId_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            taskId_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getTaskIdBytes() {
        java.lang.Object ref = taskId_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          taskId_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setTaskId(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        taskId_ = value;
        onChanged();
        return this;
      }
      public Builder clearTaskId() {
        bitField0_ = (bitField0_ & ~0x00000001);
        taskId_ = getDefaultInstance().getTaskId();
        onChanged();
        return this;
      }
      public Builder setTaskIdBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        taskId_ = value;
        onChanged();
        return this;
      }

      private java.lang.Object id_ = "";
      public boolean hasId() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public java.lang.String getId() {
        java.lang.Object ref = id_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            id_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getIdBytes() {
        java.lang.Object ref = id_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          id_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setId(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        id_ = value;
        onChanged();
        return this;
      }
      public Builder clearId() {
        bitField0_ = (bitField0_ & ~0x00000002);
        id_ = getDefaultInstance().getId();
        onChanged();
        return this;
      }
      public Builder setIdBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        id_ = value;
        onChanged();
        return this;
      }

      private IoTProtocol.CommonReq commonReq_ = IoTProtocol.CommonReq.getDefaultInstance();
      private com.google.protobuf.SingleFieldBuilder<
          IoTProtocol.CommonReq, IoTProtocol.CommonReq.Builder, IoTProtocol.CommonReqOrBuilder> commonReqBuilder_;
      public boolean hasCommonReq() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public IoTProtocol.CommonReq getCommonReq() {
        if (commonReqBuilder_ == null) {
          return commonReq_;
        } else {
          return commonReqBuilder_.getMessage();
        }
      }
      public Builder setCommonReq(IoTProtocol.CommonReq value) {
        if (commonReqBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          commonReq_ = value;
          onChanged();
        } else {
          commonReqBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000004;
        return this;
      }
      public Builder setCommonReq(
          IoTProtocol.CommonReq.Builder builderForValue) {
        if (commonReqBuilder_ == null) {
          commonReq_ = builderForValue.build();
          onChanged();
        } else {
          commonReqBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000004;
        return this;
      }
      public Builder mergeCommonReq(IoTProtocol.CommonReq value) {
        if (commonReqBuilder_ == null) {
          if (((bitField0_ & 0x00000004) == 0x00000004) &&
              commonReq_ != IoTProtocol.CommonReq.getDefaultInstance()) {
            commonReq_ =
              IoTProtocol.CommonReq.newBuilder(commonReq_).mergeFrom(value).buildPartial();
          } else {
            commonReq_ = value;
          }
          onChanged();
        } else {
          commonReqBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000004;
        return this;
      }
      public Builder clearCommonReq() {
        if (commonReqBuilder_ == null) {
          commonReq_ = IoTProtocol.CommonReq.getDefaultInstance();
          onChanged();
        } else {
          commonReqBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }
      public IoTProtocol.CommonReq.Builder getCommonReqBuilder() {
        bitField0_ |= 0x00000004;
        onChanged();
        return getCommonReqFieldBuilder().getBuilder();
      }
      public IoTProtocol.CommonReqOrBuilder getCommonReqOrBuilder() {
        if (commonReqBuilder_ != null) {
          return commonReqBuilder_.getMessageOrBuilder();
        } else {
          return commonReq_;
        }
      }
      private com.google.protobuf.SingleFieldBuilder<
          IoTProtocol.CommonReq, IoTProtocol.CommonReq.Builder, IoTProtocol.CommonReqOrBuilder> 
          getCommonReqFieldBuilder() {
        if (commonReqBuilder_ == null) {
          commonReqBuilder_ = new com.google.protobuf.SingleFieldBuilder<IoTProtocol.CommonReq, IoTProtocol.CommonReq.Builder, IoTProtocol.CommonReqOrBuilder>(
                  getCommonReq(),
                  getParentForChildren(),
                  isClean());
          commonReq_ = null;
        }
        return commonReqBuilder_;
      }

      private IoTProtocol.UpgradeType contentType_ = IoTProtocol.UpgradeType.APK;
      public boolean hasContentType() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public IoTProtocol.UpgradeType getContentType() {
        return contentType_;
      }
      public Builder setContentType(IoTProtocol.UpgradeType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000008;
        contentType_ = value;
        onChanged();
        return this;
      }
      public Builder clearContentType() {
        bitField0_ = (bitField0_ & ~0x00000008);
        contentType_ = IoTProtocol.UpgradeType.APK;
        onChanged();
        return this;
      }

      private IoTProtocol.PerformStatus performStatus_ = IoTProtocol.PerformStatus.ACTION_DEFAULT;
      public boolean hasPerformStatus() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public IoTProtocol.PerformStatus getPerformStatus() {
        return performStatus_;
      }
      public Builder setPerformStatus(IoTProtocol.PerformStatus value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000010;
        performStatus_ = value;
        onChanged();
        return this;
      }
      public Builder clearPerformStatus() {
        bitField0_ = (bitField0_ & ~0x00000010);
        performStatus_ = IoTProtocol.PerformStatus.ACTION_DEFAULT;
        onChanged();
        return this;
      }

      private java.lang.Object performInfo_ = "";
      public boolean hasPerformInfo() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      public java.lang.String getPerformInfo() {
        java.lang.Object ref = performInfo_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            performInfo_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getPerformInfoBytes() {
        java.lang.Object ref = performInfo_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          performInfo_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setPerformInfo(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        performInfo_ = value;
        onChanged();
        return this;
      }
      public Builder clearPerformInfo() {
        bitField0_ = (bitField0_ & ~0x00000020);
        performInfo_ = getDefaultInstance().getPerformInfo();
        onChanged();
        return this;
      }
      public Builder setPerformInfoBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        performInfo_ = value;
        onChanged();
        return this;
      }

      private int performCode_ = 0;
      public boolean hasPerformCode() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      public int getPerformCode() {
        return performCode_;
      }
      public Builder setPerformCode(int value) {
        bitField0_ |= 0x00000040;
        performCode_ = value;
        onChanged();
        return this;
      }
      public Builder clearPerformCode() {
        bitField0_ = (bitField0_ & ~0x00000040);
        performCode_ = 0;
        onChanged();
        return this;
      }

      private java.lang.Object performMsg_ = "";
      public boolean hasPerformMsg() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      public java.lang.String getPerformMsg() {
        java.lang.Object ref = performMsg_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            performMsg_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getPerformMsgBytes() {
        java.lang.Object ref = performMsg_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          performMsg_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setPerformMsg(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000080;
        performMsg_ = value;
        onChanged();
        return this;
      }
      public Builder clearPerformMsg() {
        bitField0_ = (bitField0_ & ~0x00000080);
        performMsg_ = getDefaultInstance().getPerformMsg();
        onChanged();
        return this;
      }
      public Builder setPerformMsgBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000080;
        performMsg_ = value;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:iot.OtaPerformUpgradeReq)
    }

    static {
      defaultInstance = new OtaPerformUpgradeReq(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:iot.OtaPerformUpgradeReq)
  }

  public interface OtaProcessStatusInfoOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    boolean hasStatus();
    IoTProtocol.ProcessStatus getStatus();

    boolean hasValue();
    int getValue();

    boolean hasInfo();
    java.lang.String getInfo();
    com.google.protobuf.ByteString
        getInfoBytes();
  }
  public static final class OtaProcessStatusInfo extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:iot.OtaProcessStatusInfo)
      OtaProcessStatusInfoOrBuilder {
    // Use OtaProcessStatusInfo.newBuilder() to construct.
    private OtaProcessStatusInfo(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private OtaProcessStatusInfo(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final OtaProcessStatusInfo defaultInstance;
    public static OtaProcessStatusInfo getDefaultInstance() {
      return defaultInstance;
    }

    public OtaProcessStatusInfo getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private OtaProcessStatusInfo(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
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
            case 8: {
              int rawValue = input.readEnum();
              IoTProtocol.ProcessStatus value = IoTProtocol.ProcessStatus.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(1, rawValue);
              } else {
                bitField0_ |= 0x00000001;
                status_ = value;
              }
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              value_ = input.readInt32();
              break;
            }
            case 26: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000004;
              info_ = bs;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return IoTProtocol.internal_static_iot_OtaProcessStatusInfo_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return IoTProtocol.internal_static_iot_OtaProcessStatusInfo_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IoTProtocol.OtaProcessStatusInfo.class, IoTProtocol.OtaProcessStatusInfo.Builder.class);
    }

    public static com.google.protobuf.Parser<OtaProcessStatusInfo> PARSER =
        new com.google.protobuf.AbstractParser<OtaProcessStatusInfo>() {
      public OtaProcessStatusInfo parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new OtaProcessStatusInfo(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<OtaProcessStatusInfo> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    public static final int STATUS_FIELD_NUMBER = 1;
    private IoTProtocol.ProcessStatus status_;
    public boolean hasStatus() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public IoTProtocol.ProcessStatus getStatus() {
      return status_;
    }

    public static final int VALUE_FIELD_NUMBER = 2;
    private int value_;
    public boolean hasValue() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public int getValue() {
      return value_;
    }

    public static final int INFO_FIELD_NUMBER = 3;
    private java.lang.Object info_;
    public boolean hasInfo() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public java.lang.String getInfo() {
      java.lang.Object ref = info_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          info_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getInfoBytes() {
      java.lang.Object ref = info_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        info_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    private void initFields() {
      status_ = IoTProtocol.ProcessStatus.RECEIVE_UPGRADE;
      value_ = 0;
      info_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeEnum(1, status_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt32(2, value_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getInfoBytes());
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, status_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, value_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(3, getInfoBytes());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static IoTProtocol.OtaProcessStatusInfo parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.OtaProcessStatusInfo parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.OtaProcessStatusInfo parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.OtaProcessStatusInfo parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.OtaProcessStatusInfo parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.OtaProcessStatusInfo parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static IoTProtocol.OtaProcessStatusInfo parseDelimitedFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static IoTProtocol.OtaProcessStatusInfo parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static IoTProtocol.OtaProcessStatusInfo parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.OtaProcessStatusInfo parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(IoTProtocol.OtaProcessStatusInfo prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:iot.OtaProcessStatusInfo)
        IoTProtocol.OtaProcessStatusInfoOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return IoTProtocol.internal_static_iot_OtaProcessStatusInfo_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return IoTProtocol.internal_static_iot_OtaProcessStatusInfo_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                IoTProtocol.OtaProcessStatusInfo.class, IoTProtocol.OtaProcessStatusInfo.Builder.class);
      }

      // Construct using IoTProtocol.OtaProcessStatusInfo.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        status_ = IoTProtocol.ProcessStatus.RECEIVE_UPGRADE;
        bitField0_ = (bitField0_ & ~0x00000001);
        value_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        info_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return IoTProtocol.internal_static_iot_OtaProcessStatusInfo_descriptor;
      }

      public IoTProtocol.OtaProcessStatusInfo getDefaultInstanceForType() {
        return IoTProtocol.OtaProcessStatusInfo.getDefaultInstance();
      }

      public IoTProtocol.OtaProcessStatusInfo build() {
        IoTProtocol.OtaProcessStatusInfo result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public IoTProtocol.OtaProcessStatusInfo buildPartial() {
        IoTProtocol.OtaProcessStatusInfo result = new IoTProtocol.OtaProcessStatusInfo(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.status_ = status_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.value_ = value_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.info_ = info_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof IoTProtocol.OtaProcessStatusInfo) {
          return mergeFrom((IoTProtocol.OtaProcessStatusInfo)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(IoTProtocol.OtaProcessStatusInfo other) {
        if (other == IoTProtocol.OtaProcessStatusInfo.getDefaultInstance()) return this;
        if (other.hasStatus()) {
          setStatus(other.getStatus());
        }
        if (other.hasValue()) {
          setValue(other.getValue());
        }
        if (other.hasInfo()) {
          bitField0_ |= 0x00000004;
          info_ = other.info_;
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        IoTProtocol.OtaProcessStatusInfo parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (IoTProtocol.OtaProcessStatusInfo) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private IoTProtocol.ProcessStatus status_ = IoTProtocol.ProcessStatus.RECEIVE_UPGRADE;
      public boolean hasStatus() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public IoTProtocol.ProcessStatus getStatus() {
        return status_;
      }
      public Builder setStatus(IoTProtocol.ProcessStatus value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        status_ = value;
        onChanged();
        return this;
      }
      public Builder clearStatus() {
        bitField0_ = (bitField0_ & ~0x00000001);
        status_ = IoTProtocol.ProcessStatus.RECEIVE_UPGRADE;
        onChanged();
        return this;
      }

      private int value_ = 0;
      public boolean hasValue() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public int getValue() {
        return value_;
      }
      public Builder setValue(int value) {
        bitField0_ |= 0x00000002;
        value_ = value;
        onChanged();
        return this;
      }
      public Builder clearValue() {
        bitField0_ = (bitField0_ & ~0x00000002);
        value_ = 0;
        onChanged();
        return this;
      }

      private java.lang.Object info_ = "";
      public boolean hasInfo() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public java.lang.String getInfo() {
        java.lang.Object ref = info_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            info_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getInfoBytes() {
        java.lang.Object ref = info_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          info_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setInfo(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        info_ = value;
        onChanged();
        return this;
      }
      public Builder clearInfo() {
        bitField0_ = (bitField0_ & ~0x00000004);
        info_ = getDefaultInstance().getInfo();
        onChanged();
        return this;
      }
      public Builder setInfoBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        info_ = value;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:iot.OtaProcessStatusInfo)
    }

    static {
      defaultInstance = new OtaProcessStatusInfo(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:iot.OtaProcessStatusInfo)
  }

  public interface OtaProcessStatusInfoV2OrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    boolean hasStatus();
    IoTProtocol.ProcessStatus getStatus();

    boolean hasValue();
    int getValue();

    boolean hasInfo();
    java.lang.String getInfo();
    com.google.protobuf.ByteString
        getInfoBytes();

    boolean hasContentType();
    IoTProtocol.UpgradeType getContentType();

    boolean hasId();
    java.lang.String getId();
    com.google.protobuf.ByteString
        getIdBytes();
  }
  public static final class OtaProcessStatusInfoV2 extends
      com.google.protobuf.GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:iot.OtaProcessStatusInfoV2)
      OtaProcessStatusInfoV2OrBuilder {
    // Use OtaProcessStatusInfoV2.newBuilder() to construct.
    private OtaProcessStatusInfoV2(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    private OtaProcessStatusInfoV2(boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

    private static final OtaProcessStatusInfoV2 defaultInstance;
    public static OtaProcessStatusInfoV2 getDefaultInstance() {
      return defaultInstance;
    }

    public OtaProcessStatusInfoV2 getDefaultInstanceForType() {
      return defaultInstance;
    }

    private final com.google.protobuf.UnknownFieldSet unknownFields;
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }
    private OtaProcessStatusInfoV2(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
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
            case 8: {
              int rawValue = input.readEnum();
              IoTProtocol.ProcessStatus value = IoTProtocol.ProcessStatus.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(1, rawValue);
              } else {
                bitField0_ |= 0x00000001;
                status_ = value;
              }
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              value_ = input.readInt32();
              break;
            }
            case 26: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000004;
              info_ = bs;
              break;
            }
            case 32: {
              int rawValue = input.readEnum();
              IoTProtocol.UpgradeType value = IoTProtocol.UpgradeType.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(4, rawValue);
              } else {
                bitField0_ |= 0x00000008;
                contentType_ = value;
              }
              break;
            }
            case 42: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000010;
              id_ = bs;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return IoTProtocol.internal_static_iot_OtaProcessStatusInfoV2_descriptor;
    }

    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return IoTProtocol.internal_static_iot_OtaProcessStatusInfoV2_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IoTProtocol.OtaProcessStatusInfoV2.class, IoTProtocol.OtaProcessStatusInfoV2.Builder.class);
    }

    public static com.google.protobuf.Parser<OtaProcessStatusInfoV2> PARSER =
        new com.google.protobuf.AbstractParser<OtaProcessStatusInfoV2>() {
      public OtaProcessStatusInfoV2 parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new OtaProcessStatusInfoV2(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<OtaProcessStatusInfoV2> getParserForType() {
      return PARSER;
    }

    private int bitField0_;
    public static final int STATUS_FIELD_NUMBER = 1;
    private IoTProtocol.ProcessStatus status_;
    public boolean hasStatus() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public IoTProtocol.ProcessStatus getStatus() {
      return status_;
    }

    public static final int VALUE_FIELD_NUMBER = 2;
    private int value_;
    public boolean hasValue() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public int getValue() {
      return value_;
    }

    public static final int INFO_FIELD_NUMBER = 3;
    private java.lang.Object info_;
    public boolean hasInfo() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public java.lang.String getInfo() {
      java.lang.Object ref = info_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          info_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getInfoBytes() {
      java.lang.Object ref = info_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        info_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int CONTENT_TYPE_FIELD_NUMBER = 4;
    private IoTProtocol.UpgradeType contentType_;
    public boolean hasContentType() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public IoTProtocol.UpgradeType getContentType() {
      return contentType_;
    }

    public static final int ID_FIELD_NUMBER = 5;
    private java.lang.Object id_;
    public boolean hasId() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public java.lang.String getId() {
      java.lang.Object ref = id_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          id_ = s;
        }
        return s;
      }
    }
    public com.google.protobuf.ByteString
        getIdBytes() {
      java.lang.Object ref = id_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        id_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    private void initFields() {
      status_ = IoTProtocol.ProcessStatus.RECEIVE_UPGRADE;
      value_ = 0;
      info_ = "";
      contentType_ = IoTProtocol.UpgradeType.APK;
      id_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeEnum(1, status_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt32(2, value_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getInfoBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeEnum(4, contentType_.getNumber());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBytes(5, getIdBytes());
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, status_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, value_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(3, getInfoBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(4, contentType_.getNumber());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(5, getIdBytes());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static IoTProtocol.OtaProcessStatusInfoV2 parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.OtaProcessStatusInfoV2 parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.OtaProcessStatusInfoV2 parseFrom(
        byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IoTProtocol.OtaProcessStatusInfoV2 parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IoTProtocol.OtaProcessStatusInfoV2 parseFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.OtaProcessStatusInfoV2 parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static IoTProtocol.OtaProcessStatusInfoV2 parseDelimitedFrom(
        java.io.InputStream input)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static IoTProtocol.OtaProcessStatusInfoV2 parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static IoTProtocol.OtaProcessStatusInfoV2 parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return PARSER.parseFrom(input);
    }
    public static IoTProtocol.OtaProcessStatusInfoV2 parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(IoTProtocol.OtaProcessStatusInfoV2 prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:iot.OtaProcessStatusInfoV2)
        IoTProtocol.OtaProcessStatusInfoV2OrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return IoTProtocol.internal_static_iot_OtaProcessStatusInfoV2_descriptor;
      }

      protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return IoTProtocol.internal_static_iot_OtaProcessStatusInfoV2_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                IoTProtocol.OtaProcessStatusInfoV2.class, IoTProtocol.OtaProcessStatusInfoV2.Builder.class);
      }

      // Construct using IoTProtocol.OtaProcessStatusInfoV2.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        status_ = IoTProtocol.ProcessStatus.RECEIVE_UPGRADE;
        bitField0_ = (bitField0_ & ~0x00000001);
        value_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        info_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        contentType_ = IoTProtocol.UpgradeType.APK;
        bitField0_ = (bitField0_ & ~0x00000008);
        id_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        return this;
      }

      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return IoTProtocol.internal_static_iot_OtaProcessStatusInfoV2_descriptor;
      }

      public IoTProtocol.OtaProcessStatusInfoV2 getDefaultInstanceForType() {
        return IoTProtocol.OtaProcessStatusInfoV2.getDefaultInstance();
      }

      public IoTProtocol.OtaProcessStatusInfoV2 build() {
        IoTProtocol.OtaProcessStatusInfoV2 result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public IoTProtocol.OtaProcessStatusInfoV2 buildPartial() {
        IoTProtocol.OtaProcessStatusInfoV2 result = new IoTProtocol.OtaProcessStatusInfoV2(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.status_ = status_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.value_ = value_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.info_ = info_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.contentType_ = contentType_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.id_ = id_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof IoTProtocol.OtaProcessStatusInfoV2) {
          return mergeFrom((IoTProtocol.OtaProcessStatusInfoV2)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(IoTProtocol.OtaProcessStatusInfoV2 other) {
        if (other == IoTProtocol.OtaProcessStatusInfoV2.getDefaultInstance()) return this;
        if (other.hasStatus()) {
          setStatus(other.getStatus());
        }
        if (other.hasValue()) {
          setValue(other.getValue());
        }
        if (other.hasInfo()) {
          bitField0_ |= 0x00000004;
          info_ = other.info_;
          onChanged();
        }
        if (other.hasContentType()) {
          setContentType(other.getContentType());
        }
        if (other.hasId()) {
          bitField0_ |= 0x00000010;
          id_ = other.id_;
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        IoTProtocol.OtaProcessStatusInfoV2 parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (IoTProtocol.OtaProcessStatusInfoV2) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private IoTProtocol.ProcessStatus status_ = IoTProtocol.ProcessStatus.RECEIVE_UPGRADE;
      public boolean hasStatus() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public IoTProtocol.ProcessStatus getStatus() {
        return status_;
      }
      public Builder setStatus(IoTProtocol.ProcessStatus value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        status_ = value;
        onChanged();
        return this;
      }
      public Builder clearStatus() {
        bitField0_ = (bitField0_ & ~0x00000001);
        status_ = IoTProtocol.ProcessStatus.RECEIVE_UPGRADE;
        onChanged();
        return this;
      }

      private int value_ = 0;
      public boolean hasValue() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public int getValue() {
        return value_;
      }
      public Builder setValue(int value) {
        bitField0_ |= 0x00000002;
        value_ = value;
        onChanged();
        return this;
      }
      public Builder clearValue() {
        bitField0_ = (bitField0_ & ~0x00000002);
        value_ = 0;
        onChanged();
        return this;
      }

      private java.lang.Object info_ = "";
      public boolean hasInfo() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public java.lang.String getInfo() {
        java.lang.Object ref = info_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            info_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getInfoBytes() {
        java.lang.Object ref = info_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          info_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setInfo(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        info_ = value;
        onChanged();
        return this;
      }
      public Builder clearInfo() {
        bitField0_ = (bitField0_ & ~0x00000004);
        info_ = getDefaultInstance().getInfo();
        onChanged();
        return this;
      }
      public Builder setInfoBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        info_ = value;
        onChanged();
        return this;
      }

      private IoTProtocol.UpgradeType contentType_ = IoTProtocol.UpgradeType.APK;
      public boolean hasContentType() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public IoTProtocol.UpgradeType getContentType() {
        return contentType_;
      }
      public Builder setContentType(IoTProtocol.UpgradeType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000008;
        contentType_ = value;
        onChanged();
        return this;
      }
      public Builder clearContentType() {
        bitField0_ = (bitField0_ & ~0x00000008);
        contentType_ = IoTProtocol.UpgradeType.APK;
        onChanged();
        return this;
      }

      private java.lang.Object id_ = "";
      public boolean hasId() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public java.lang.String getId() {
        java.lang.Object ref = id_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            id_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      public com.google.protobuf.ByteString
          getIdBytes() {
        java.lang.Object ref = id_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          id_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setId(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        id_ = value;
        onChanged();
        return this;
      }
      public Builder clearId() {
        bitField0_ = (bitField0_ & ~0x00000010);
        id_ = getDefaultInstance().getId();
        onChanged();
        return this;
      }
      public Builder setIdBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        id_ = value;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:iot.OtaProcessStatusInfoV2)
    }

    static {
      defaultInstance = new OtaProcessStatusInfoV2(true);
      defaultInstance.initFields();
    }

    // @@protoc_insertion_point(class_scope:iot.OtaProcessStatusInfoV2)
  }

  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_iot_ReqHeader_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_iot_ReqHeader_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_iot_RspHeader_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_iot_RspHeader_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_iot_CommonReq_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_iot_CommonReq_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_iot_CommonRsp_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_iot_CommonRsp_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_iot_IntProto_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_iot_IntProto_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_iot_StringProto_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_iot_StringProto_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_iot_KeyStoreReq_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_iot_KeyStoreReq_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_iot_KeyStoreSignResult_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_iot_KeyStoreSignResult_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_iot_KeyStoreExportResult_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_iot_KeyStoreExportResult_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_iot_LinkSendMsgReq_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_iot_LinkSendMsgReq_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_iot_LinkNotifyMsgRsp_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_iot_LinkNotifyMsgRsp_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_iot_LoadIpListReq_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_iot_LoadIpListReq_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_iot_LoadIpListResult_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_iot_LoadIpListResult_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_iot_SetProxyReq_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_iot_SetProxyReq_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_iot_SetEnvReq_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_iot_SetEnvReq_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_iot_SetDomainReq_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_iot_SetDomainReq_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_iot_OnProductIdChange_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_iot_OnProductIdChange_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_iot_ReportReq_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_iot_ReportReq_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_iot_ReportRsp_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_iot_ReportRsp_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_iot_Cmd_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_iot_Cmd_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_iot_CmdInfo_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_iot_CmdInfo_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_iot_Order_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_iot_Order_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_iot_OrderResult_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_iot_OrderResult_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_iot_CyneFenReq_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_iot_CyneFenReq_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_iot_CyneFenRsp_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_iot_CyneFenRsp_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_iot_CyneFenConfigReq_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_iot_CyneFenConfigReq_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_iot_CyneFenConfigRsp_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_iot_CyneFenConfigRsp_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_iot_OtaUpgradeInfo_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_iot_OtaUpgradeInfo_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_iot_OtaRegisterReq_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_iot_OtaRegisterReq_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_iot_OtaAppRegisterReq_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_iot_OtaAppRegisterReq_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_iot_OtaAppRegisterRsp_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_iot_OtaAppRegisterRsp_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_iot_OtaFirmwareRegisterReq_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_iot_OtaFirmwareRegisterReq_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_iot_OtaFirmwareRegisterRsp_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_iot_OtaFirmwareRegisterRsp_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_iot_OtaUnregistersReq_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_iot_OtaUnregistersReq_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_iot_OtaCheckUpdateReq_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_iot_OtaCheckUpdateReq_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_iot_OtaPerformUpdateReq_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_iot_OtaPerformUpdateReq_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_iot_OtaPerformUpgradeReq_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_iot_OtaPerformUpgradeReq_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_iot_OtaProcessStatusInfo_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_iot_OtaProcessStatusInfo_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_iot_OtaProcessStatusInfoV2_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_iot_OtaProcessStatusInfoV2_fieldAccessorTable;

  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    java.lang.String[] descriptorData = {
      "\n\022iot_protocol.proto\022\003iot\"\034\n\tReqHeader\022\017" +
      "\n\007version\030\001 \001(\005\"8\n\tRspHeader\022\023\n\013status_c" +
      "ode\030\001 \001(\005\022\026\n\016status_message\030\002 \001(\t\"<\n\tCom" +
      "monReq\022\036\n\006header\030\001 \001(\0132\016.iot.ReqHeader\022\017" +
      "\n\007content\030\002 \001(\014\"<\n\tCommonRsp\022\036\n\006header\030\001" +
      " \001(\0132\016.iot.RspHeader\022\017\n\007content\030\002 \001(\014\"\035\n" +
      "\010IntProto\022\021\n\tint_value\030\001 \001(\005\" \n\013StringPr" +
      "oto\022\021\n\tstr_value\030\001 \001(\t\",\n\013KeyStoreReq\022\017\n" +
      "\007message\030\001 \001(\t\022\014\n\004type\030\002 \001(\005\"\246\001\n\022KeyStor" +
      "eSignResult\022\021\n\tsign_data\030\001 \001(\014\022\030\n\020sign_d" +
      "ata_length\030\002 \001(\005\022\020\n\010raw_data\030\003 \001(\014\022\027\n\017ra" +
      "w_data_length\030\004 \001(\005\022\021\n\tauth_type\030\005 \001(\005\022\021" +
      "\n\tdevice_id\030\006 \001(\014\022\022\n\nproduct_id\030\007 \001(\005\"n\n" +
      "\024KeyStoreExportResult\022\020\n\010raw_data\030\001 \001(\014\022" +
      "\021\n\tsign_data\030\002 \001(\014\022\027\n\017raw_data_length\030\003 " +
      "\001(\005\022\030\n\020sign_data_length\030\004 \001(\005\"3\n\016LinkSen" +
      "dMsgReq\022\020\n\010msg_type\030\001 \001(\t\022\017\n\007content\030\002 \001" +
      "(\t\"5\n\020LinkNotifyMsgRsp\022\020\n\010msg_type\030\001 \001(\t" +
      "\022\017\n\007content\030\002 \001(\t\"\034\n\rLoadIpListReq\022\013\n\003re" +
      "q\030\001 \001(\t\"\"\n\020LoadIpListResult\022\016\n\006result\030\001 " +
      "\001(\t\"!\n\013SetProxyReq\022\022\n\nproxy_info\030\001 \001(\t\"\030" +
      "\n\tSetEnvReq\022\013\n\003env\030\001 \001(\t\"\036\n\014SetDomainReq" +
      "\022\016\n\006domain\030\001 \001(\t\"&\n\021OnProductIdChange\022\021\n" +
      "\tproductid\030\001 \001(\005\"I\n\tReportReq\022\035\n\004type\030\001 " +
      "\001(\0162\017.iot.ReportType\022\014\n\004path\030\002 \001(\t\022\017\n\007co" +
      "ntent\030\003 \001(\014\"?\n\tReportRsp\022\020\n\010ret_code\030\001 \001" +
      "(\t\022\017\n\007ret_msg\030\002 \001(\t\022\017\n\007content\030\003 \001(\014\"1\n\003" +
      "Cmd\022\n\n\002id\030\001 \001(\t\022\014\n\004name\030\002 \001(\t\022\020\n\010bs_para" +
      "m\030\003 \001(\t\"\201\001\n\007CmdInfo\022\n\n\002id\030\001 \001(\t\022\r\n\005state" +
      "\030\002 \001(\005\022\021\n\tbs_result\030\003 \001(\t\022\020\n\010bs_state\030\004 " +
      "\001(\005\022\017\n\007bs_data\030\005 \001(\t\022\022\n\nerror_code\030\006 \001(\005" +
      "\022\021\n\terror_msg\030\007 \001(\t\"B\n\005Order\022\020\n\010order_id" +
      "\030\001 \001(\t\022\022\n\norder_name\030\002 \001(\t\022\023\n\013order_para" +
      "m\030\003 \001(\t\"h\n\013OrderResult\022\020\n\010order_id\030\001 \001(\t" +
      "\022\024\n\014order_status\030\002 \001(\005\022\017\n\007bs_code\030\003 \001(\005\022" +
      "\016\n\006bs_msg\030\004 \001(\t\022\020\n\010bs_extra\030\005 \001(\t\"#\n\nCyn" +
      "eFenReq\022\025\n\rinspect_param\030\001 \001(\t\"_\n\nCyneFe" +
      "nRsp\022\023\n\013result_code\030\001 \001(\005\022\022\n\nresult_msg\030" +
      "\002 \001(\t\022\024\n\014inspect_data\030\003 \001(\t\022\022\n\ntrace_inf" +
      "o\030\004 \001(\t\"(\n\020CyneFenConfigReq\022\024\n\014config_pa" +
      "ram\030\001 \001(\t\"d\n\020CyneFenConfigRsp\022\023\n\013result_" +
      "code\030\001 \001(\005\022\022\n\nresult_msg\030\002 \001(\t\022\023\n\013config" +
      "_data\030\003 \001(\t\022\022\n\ntrace_info\030\004 \001(\t\"\206\002\n\016OtaU" +
      "pgradeInfo\022&\n\014content_type\030\001 \001(\0162\020.iot.U" +
      "pgradeType\022\n\n\002id\030\002 \001(\t\022\024\n\014package_name\030\003" +
      " \001(\t\022\027\n\017upgrade_task_id\030\004 \001(\t\022\017\n\007version" +
      "\030\005 \001(\t\022\024\n\014download_url\030\006 \001(\t\022\024\n\014download" +
      "_mac\030\007 \001(\t\022\022\n\nstore_path\030\010 \001(\t\022&\n\014upgrad" +
      "e_mode\030\t \001(\0162\020.iot.UpgradeMode\022\030\n\020is_asy" +
      "nc_install\030\n \001(\010\"\243\001\n\016OtaRegisterReq\022\024\n\014p" +
      "ackage_name\030\001 \001(\t\022&\n\014perform_mode\030\002 \001(\0162" +
      "\020.iot.PerformMode\022\031\n\021launch_class_name\030\003" +
      " \001(\t\022$\n\013launch_type\030\004 \001(\0162\017.iot.LaunchTy" +
      "pe\022\022\n\nextra_info\030\005 \001(\t\"\312\001\n\021OtaAppRegiste" +
      "rReq\022\024\n\014package_name\030\001 \001(\t\022&\n\014perform_mo" +
      "de\030\002 \001(\0162\020.iot.PerformMode\022\031\n\021launch_cla" +
      "ss_name\030\003 \001(\t\022$\n\013launch_type\030\004 \001(\0162\017.iot" +
      ".LaunchType\022\022\n\nextra_info\030\005 \001(\t\022\"\n\ncommo" +
      "n_req\030\006 \001(\0132\016.iot.CommonReq\"#\n\021OtaAppReg" +
      "isterRsp\022\016\n\006app_id\030\001 \001(\t\"\372\001\n\026OtaFirmware" +
      "RegisterReq\022\"\n\ncommon_req\030\001 \001(\0132\016.iot.Co" +
      "mmonReq\022&\n\014perform_mode\030\002 \001(\0162\020.iot.Perf" +
      "ormMode\022\022\n\nextra_info\030\003 \001(\t\022\026\n\016is_sys_co" +
      "ntrol\030\004 \001(\010\022\026\n\016is_need_reboot\030\005 \001(\010\022%\n\035i" +
      "s_upgrade_reboot_immediately\030\006 \001(\010\022\032\n\022up" +
      "grade_waste_time\030\007 \001(\003\022\r\n\005alias\030\010 \001(\t\"-\n" +
      "\026OtaFirmwareRegisterRsp\022\023\n\013firmware_id\030\001" +
      " \001(\t\"k\n\021OtaUnregistersReq\022\"\n\ncommon_req\030" +
      "\001 \001(\0132\016.iot.CommonReq\022&\n\014content_type\030\002 " +
      "\001(\0162\020.iot.UpgradeType\022\n\n\002id\030\003 \001(\t\"k\n\021Ota" +
      "CheckUpdateReq\022\"\n\ncommon_req\030\001 \001(\0132\016.iot" +
      ".CommonReq\022&\n\014content_type\030\002 \001(\0162\020.iot.U" +
      "pgradeType\022\n\n\002id\030\003 \001(\t\"<\n\023OtaPerformUpda" +
      "teReq\022\017\n\007task_id\030\001 \001(\t\022\024\n\014package_name\030\002" +
      " \001(\t\"\354\001\n\024OtaPerformUpgradeReq\022\017\n\007task_id" +
      "\030\001 \001(\t\022\n\n\002id\030\002 \001(\t\022\"\n\ncommon_req\030\003 \001(\0132\016" +
      ".iot.CommonReq\022&\n\014content_type\030\004 \001(\0162\020.i" +
      "ot.UpgradeType\022*\n\016perform_status\030\005 \001(\0162\022" +
      ".iot.PerformStatus\022\024\n\014perform_info\030\006 \001(\t" +
      "\022\024\n\014perform_code\030\007 \001(\005\022\023\n\013perform_msg\030\010 " +
      "\001(\t\"W\n\024OtaProcessStatusInfo\022\"\n\006status\030\001 " +
      "\001(\0162\022.iot.ProcessStatus\022\r\n\005value\030\002 \001(\005\022\014" +
      "\n\004info\030\003 \001(\t\"\215\001\n\026OtaProcessStatusInfoV2\022" +
      "\"\n\006status\030\001 \001(\0162\022.iot.ProcessStatus\022\r\n\005v" +
      "alue\030\002 \001(\005\022\014\n\004info\030\003 \001(\t\022&\n\014content_type" +
      "\030\004 \001(\0162\020.iot.UpgradeType\022\n\n\002id\030\005 \001(\t*-\n\013" +
      "UpgradeType\022\007\n\003APK\020\000\022\007\n\003ROM\020\001\022\014\n\010FIRMWAR" +
      "E\020\002*@\n\013UpgradeMode\022\016\n\nNO_UPGRADE\020\000\022\n\n\006AD" +
      "VICE\020\001\022\t\n\005FORCE\020\002\022\n\n\006ATONCE\020\003*\310\001\n\rProces" +
      "sStatus\022\023\n\017RECEIVE_UPGRADE\020\000\022\022\n\016DOWNLOAD" +
      "_START\020\001\022\020\n\014DOWNLOAD_RUN\020\002\022\020\n\014DOWNLOAD_E" +
      "ND\020\003\022\020\n\014INSTALL_WAIT\020\004\022\021\n\rINSTALL_START\020" +
      "\005\022\017\n\013INSTALL_RUN\020\006\022\017\n\013INSTALL_END\020\007\022\022\n\016P" +
      "ROCESS_CANCEL\020\010\022\017\n\013USER_HANDLE\020\t*B\n\013Perf" +
      "ormMode\022\017\n\013HANDLE_NONE\020\000\022\022\n\016HANDLE_INSTA" +
      "LL\020\001\022\016\n\nHANDLE_ALL\020\002*\177\n\rPerformStatus\022\022\n" +
      "\016ACTION_DEFAULT\020\000\022\020\n\014ACTION_START\020\001\022\023\n\017A" +
      "CTION_CONTINUE\020\002\022\016\n\nACTION_RUN\020\003\022\022\n\016ACTI" +
      "ON_SUCCESS\020\004\022\017\n\013ACTION_FAIL\020\005*'\n\nLaunchT" +
      "ype\022\014\n\010ACTIVITY\020\000\022\013\n\007SERVICE\020\001*8\n\nReport" +
      "Type\022\t\n\005STATS\020\000\022\t\n\005CHAIN\020\001\022\t\n\005ERROR\020\002\022\t\n" +
      "\005OTHER\020\003B+\n\034com.tencent.belvelio.iot.sdk" +
      "B\013IoTProtocol"
    };
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new com.google.protobuf.Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
          public com.google.protobuf.ExtensionRegistry assignDescriptors(
              com.google.protobuf.Descriptors.FileDescriptor root) {
            descriptor = root;
            return null;
          }
        };
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        }, assigner);
    internal_static_iot_ReqHeader_descriptor =
      getDescriptor().getMessageTypes().get(0);
    internal_static_iot_ReqHeader_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_iot_ReqHeader_descriptor,
        new java.lang.String[] { "Version", });
    internal_static_iot_RspHeader_descriptor =
      getDescriptor().getMessageTypes().get(1);
    internal_static_iot_RspHeader_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_iot_RspHeader_descriptor,
        new java.lang.String[] { "StatusCode", "StatusMessage", });
    internal_static_iot_CommonReq_descriptor =
      getDescriptor().getMessageTypes().get(2);
    internal_static_iot_CommonReq_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_iot_CommonReq_descriptor,
        new java.lang.String[] { "Header", "Content", });
    internal_static_iot_CommonRsp_descriptor =
      getDescriptor().getMessageTypes().get(3);
    internal_static_iot_CommonRsp_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_iot_CommonRsp_descriptor,
        new java.lang.String[] { "Header", "Content", });
    internal_static_iot_IntProto_descriptor =
      getDescriptor().getMessageTypes().get(4);
    internal_static_iot_IntProto_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_iot_IntProto_descriptor,
        new java.lang.String[] { "IntValue", });
    internal_static_iot_StringProto_descriptor =
      getDescriptor().getMessageTypes().get(5);
    internal_static_iot_StringProto_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_iot_StringProto_descriptor,
        new java.lang.String[] { "StrValue", });
    internal_static_iot_KeyStoreReq_descriptor =
      getDescriptor().getMessageTypes().get(6);
    internal_static_iot_KeyStoreReq_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_iot_KeyStoreReq_descriptor,
        new java.lang.String[] { "Message", "Type", });
    internal_static_iot_KeyStoreSignResult_descriptor =
      getDescriptor().getMessageTypes().get(7);
    internal_static_iot_KeyStoreSignResult_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_iot_KeyStoreSignResult_descriptor,
        new java.lang.String[] { "SignData", "SignDataLength", "RawData", "RawDataLength", "AuthType", "DeviceId", "ProductId", });
    internal_static_iot_KeyStoreExportResult_descriptor =
      getDescriptor().getMessageTypes().get(8);
    internal_static_iot_KeyStoreExportResult_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_iot_KeyStoreExportResult_descriptor,
        new java.lang.String[] { "RawData", "SignData", "RawDataLength", "SignDataLength", });
    internal_static_iot_LinkSendMsgReq_descriptor =
      getDescriptor().getMessageTypes().get(9);
    internal_static_iot_LinkSendMsgReq_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_iot_LinkSendMsgReq_descriptor,
        new java.lang.String[] { "MsgType", "Content", });
    internal_static_iot_LinkNotifyMsgRsp_descriptor =
      getDescriptor().getMessageTypes().get(10);
    internal_static_iot_LinkNotifyMsgRsp_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_iot_LinkNotifyMsgRsp_descriptor,
        new java.lang.String[] { "MsgType", "Content", });
    internal_static_iot_LoadIpListReq_descriptor =
      getDescriptor().getMessageTypes().get(11);
    internal_static_iot_LoadIpListReq_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_iot_LoadIpListReq_descriptor,
        new java.lang.String[] { "Req", });
    internal_static_iot_LoadIpListResult_descriptor =
      getDescriptor().getMessageTypes().get(12);
    internal_static_iot_LoadIpListResult_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_iot_LoadIpListResult_descriptor,
        new java.lang.String[] { "Result", });
    internal_static_iot_SetProxyReq_descriptor =
      getDescriptor().getMessageTypes().get(13);
    internal_static_iot_SetProxyReq_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_iot_SetProxyReq_descriptor,
        new java.lang.String[] { "ProxyInfo", });
    internal_static_iot_SetEnvReq_descriptor =
      getDescriptor().getMessageTypes().get(14);
    internal_static_iot_SetEnvReq_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_iot_SetEnvReq_descriptor,
        new java.lang.String[] { "Env", });
    internal_static_iot_SetDomainReq_descriptor =
      getDescriptor().getMessageTypes().get(15);
    internal_static_iot_SetDomainReq_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_iot_SetDomainReq_descriptor,
        new java.lang.String[] { "Domain", });
    internal_static_iot_OnProductIdChange_descriptor =
      getDescriptor().getMessageTypes().get(16);
    internal_static_iot_OnProductIdChange_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_iot_OnProductIdChange_descriptor,
        new java.lang.String[] { "Productid", });
    internal_static_iot_ReportReq_descriptor =
      getDescriptor().getMessageTypes().get(17);
    internal_static_iot_ReportReq_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_iot_ReportReq_descriptor,
        new java.lang.String[] { "Type", "Path", "Content", });
    internal_static_iot_ReportRsp_descriptor =
      getDescriptor().getMessageTypes().get(18);
    internal_static_iot_ReportRsp_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_iot_ReportRsp_descriptor,
        new java.lang.String[] { "RetCode", "RetMsg", "Content", });
    internal_static_iot_Cmd_descriptor =
      getDescriptor().getMessageTypes().get(19);
    internal_static_iot_Cmd_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_iot_Cmd_descriptor,
        new java.lang.String[] { "Id", "Name", "BsParam", });
    internal_static_iot_CmdInfo_descriptor =
      getDescriptor().getMessageTypes().get(20);
    internal_static_iot_CmdInfo_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_iot_CmdInfo_descriptor,
        new java.lang.String[] { "Id", "State", "BsResult", "BsState", "BsData", "ErrorCode", "ErrorMsg", });
    internal_static_iot_Order_descriptor =
      getDescriptor().getMessageTypes().get(21);
    internal_static_iot_Order_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_iot_Order_descriptor,
        new java.lang.String[] { "OrderId", "OrderName", "OrderParam", });
    internal_static_iot_OrderResult_descriptor =
      getDescriptor().getMessageTypes().get(22);
    internal_static_iot_OrderResult_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_iot_OrderResult_descriptor,
        new java.lang.String[] { "OrderId", "OrderStatus", "BsCode", "BsMsg", "BsExtra", });
    internal_static_iot_CyneFenReq_descriptor =
      getDescriptor().getMessageTypes().get(23);
    internal_static_iot_CyneFenReq_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_iot_CyneFenReq_descriptor,
        new java.lang.String[] { "InspectParam", });
    internal_static_iot_CyneFenRsp_descriptor =
      getDescriptor().getMessageTypes().get(24);
    internal_static_iot_CyneFenRsp_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_iot_CyneFenRsp_descriptor,
        new java.lang.String[] { "ResultCode", "ResultMsg", "InspectData", "TraceInfo", });
    internal_static_iot_CyneFenConfigReq_descriptor =
      getDescriptor().getMessageTypes().get(25);
    internal_static_iot_CyneFenConfigReq_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_iot_CyneFenConfigReq_descriptor,
        new java.lang.String[] { "ConfigParam", });
    internal_static_iot_CyneFenConfigRsp_descriptor =
      getDescriptor().getMessageTypes().get(26);
    internal_static_iot_CyneFenConfigRsp_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_iot_CyneFenConfigRsp_descriptor,
        new java.lang.String[] { "ResultCode", "ResultMsg", "ConfigData", "TraceInfo", });
    internal_static_iot_OtaUpgradeInfo_descriptor =
      getDescriptor().getMessageTypes().get(27);
    internal_static_iot_OtaUpgradeInfo_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_iot_OtaUpgradeInfo_descriptor,
        new java.lang.String[] { "ContentType", "Id", "PackageName", "UpgradeTaskId", "Version", "DownloadUrl", "DownloadMac", "StorePath", "UpgradeMode", "IsAsyncInstall", });
    internal_static_iot_OtaRegisterReq_descriptor =
      getDescriptor().getMessageTypes().get(28);
    internal_static_iot_OtaRegisterReq_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_iot_OtaRegisterReq_descriptor,
        new java.lang.String[] { "PackageName", "PerformMode", "LaunchClassName", "LaunchType", "ExtraInfo", });
    internal_static_iot_OtaAppRegisterReq_descriptor =
      getDescriptor().getMessageTypes().get(29);
    internal_static_iot_OtaAppRegisterReq_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_iot_OtaAppRegisterReq_descriptor,
        new java.lang.String[] { "PackageName", "PerformMode", "LaunchClassName", "LaunchType", "ExtraInfo", "CommonReq", });
    internal_static_iot_OtaAppRegisterRsp_descriptor =
      getDescriptor().getMessageTypes().get(30);
    internal_static_iot_OtaAppRegisterRsp_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_iot_OtaAppRegisterRsp_descriptor,
        new java.lang.String[] { "AppId", });
    internal_static_iot_OtaFirmwareRegisterReq_descriptor =
      getDescriptor().getMessageTypes().get(31);
    internal_static_iot_OtaFirmwareRegisterReq_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_iot_OtaFirmwareRegisterReq_descriptor,
        new java.lang.String[] { "CommonReq", "PerformMode", "ExtraInfo", "IsSysControl", "IsNeedReboot", "IsUpgradeRebootImmediately", "UpgradeWasteTime", "Alias", });
    internal_static_iot_OtaFirmwareRegisterRsp_descriptor =
      getDescriptor().getMessageTypes().get(32);
    internal_static_iot_OtaFirmwareRegisterRsp_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_iot_OtaFirmwareRegisterRsp_descriptor,
        new java.lang.String[] { "FirmwareId", });
    internal_static_iot_OtaUnregistersReq_descriptor =
      getDescriptor().getMessageTypes().get(33);
    internal_static_iot_OtaUnregistersReq_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_iot_OtaUnregistersReq_descriptor,
        new java.lang.String[] { "CommonReq", "ContentType", "Id", });
    internal_static_iot_OtaCheckUpdateReq_descriptor =
      getDescriptor().getMessageTypes().get(34);
    internal_static_iot_OtaCheckUpdateReq_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_iot_OtaCheckUpdateReq_descriptor,
        new java.lang.String[] { "CommonReq", "ContentType", "Id", });
    internal_static_iot_OtaPerformUpdateReq_descriptor =
      getDescriptor().getMessageTypes().get(35);
    internal_static_iot_OtaPerformUpdateReq_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_iot_OtaPerformUpdateReq_descriptor,
        new java.lang.String[] { "TaskId", "PackageName", });
    internal_static_iot_OtaPerformUpgradeReq_descriptor =
      getDescriptor().getMessageTypes().get(36);
    internal_static_iot_OtaPerformUpgradeReq_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_iot_OtaPerformUpgradeReq_descriptor,
        new java.lang.String[] { "TaskId", "Id", "CommonReq", "ContentType", "PerformStatus", "PerformInfo", "PerformCode", "PerformMsg", });
    internal_static_iot_OtaProcessStatusInfo_descriptor =
      getDescriptor().getMessageTypes().get(37);
    internal_static_iot_OtaProcessStatusInfo_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_iot_OtaProcessStatusInfo_descriptor,
        new java.lang.String[] { "Status", "Value", "Info", });
    internal_static_iot_OtaProcessStatusInfoV2_descriptor =
      getDescriptor().getMessageTypes().get(38);
    internal_static_iot_OtaProcessStatusInfoV2_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_iot_OtaProcessStatusInfoV2_descriptor,
        new java.lang.String[] { "Status", "Value", "Info", "ContentType", "Id", });
  }

  // @@protoc_insertion_point(outer_class_scope)
}
