package com.tencent.wxpay.p2p.protocol;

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
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class P2Pprotocol
{
  public static Descriptors.Descriptor p2pMessageDescriptor;
  public static GeneratedMessage.FieldAccessorTable p2pMessageAccessorTable;
  public static Descriptors.Descriptor sysMessageDescriptor;
  public static GeneratedMessage.FieldAccessorTable sysMessageAccessorTable;
  public static Descriptors.Descriptor sysStatMessageDescriptor;
  public static GeneratedMessage.FieldAccessorTable sysStatMessageAccessorTable;
  public static Descriptors.Descriptor statInfoDescriptor;
  public static GeneratedMessage.FieldAccessorTable statInfoAccessorTable;
  public static Descriptors.FileDescriptor fileDescriptor;
  
  static
  {
    String[] descriptorData = { "\n\u0011p2pprotocol.proto\u0012\u0003p2p\"r\n\nP2PMessage\u0012&\n\u0004type\u0018\u0001 \u0002(\u000e2\u0013.p2p.P2PMessageType:\u0003REQ\u0012\u0011\n\tmessageId\u0018\u0002 \u0002(\u0004\u0012\u0013\n\u000bmessageBody\u0018\u0003 \u0002(\f\u0012\u0014\n\tfuntionId\u0018\u0004 \u0001(\r:\u00010\"_\n\nSysMessage\u0012'\n\u0004type\u0018\u0001 \u0002(\u000e2\u0013.p2p.SysMessageType:\u0004STAT\u0012(\n\u000bstatMessage\u0018\u0002 \u0001(\u000b2\u0013.p2p.SysStatMessage\"\u00c6\u0001\n\u000eSysStatMessage\u0012\n\n\u0002id\u0018\u0001 \u0001(\r\u0012\u0010\n\bdeviceSn\u0018\u0002 \u0001(\t\u0012\u0011\n\tbeginTime\u0018\u0003 \u0001(\u0004\u0012\u000f\n\u0007endTime\u0018\u0004 \u0001(\u0004\u0012\u0012\n\nsystemType\u0018\u0005 \u0001(\t\u0012\u0015\n\rsystemVersion\u0018\u0006 \u0001(\t\u0012\u0012\n\nappVersion\u0018\u0007 \u0001(\t\u0012\u0012\n\nsdkVersion\u0018",
        "\b \u0001(\t\u0012\u001f\n\bstatInfo\u0018\t \u0003(\u000b2\r.p2p.StatInfo\"g\n\bStatInfo\u0012\u000b\n\u0003key\u0018\u0001 \u0001(\r\u0012\u0011\n\tlongValue\u0018\u0002 \u0001(\u0003\u0012\u0013\n\u000bstringValue\u0018\u0003 \u0001(\t\u0012\u0013\n\u000bdoubleVaule\u0018\u0004 \u0001(\u0001\u0012\u0011\n\tboolValue\u0018\u0005 \u0001(\b*+\n\u000eP2PMessageType\u0012\u0007\n\u0003REQ\u0010\0\u0012\u0007\n\u0003RES\u0010\u0001\u0012\u0007\n\u0003SYS\u0010\u0002*\u001a\n\u000eSysMessageType\u0012\b\n\u0004STAT\u0010\0B \n\u001ecom.tencent.wxpay.p2p.protocol" };
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner()
    {
      @Override
      public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root)
      {
        P2Pprotocol.setFileDescriptor(root);
        P2Pprotocol.setP2PMessageDescriptor(P2Pprotocol.getFileDescriptor().getMessageTypes().get(0));
        P2Pprotocol.setP2PMessageAccessorTable(new GeneratedMessage.FieldAccessorTable(P2Pprotocol.getP2PMessageDescriptor(), new String[] { "Type", "MessageId", "MessageBody", "FuntionId" }));
        P2Pprotocol.setSysMessageDescriptor(P2Pprotocol.getFileDescriptor().getMessageTypes().get(1));
        P2Pprotocol.setSysMessageAccessorTable(new GeneratedMessage.FieldAccessorTable(P2Pprotocol.getSysMessageDescriptor(), new String[] { "Type", "StatMessage" }));
        P2Pprotocol.setSysStatMessageDescriptor(P2Pprotocol.getFileDescriptor().getMessageTypes().get(2));
        P2Pprotocol.setSysStatMessageAccessorTable(new GeneratedMessage.FieldAccessorTable(P2Pprotocol.getSysStatMessageDescriptor(), new String[] { "Id", "DeviceSn", "BeginTime", "EndTime", "SystemType", "SystemVersion", "AppVersion", "SdkVersion", "StatInfo" }));
        P2Pprotocol.setStatInfoDescriptor(P2Pprotocol.getFileDescriptor().getMessageTypes().get(3));
        P2Pprotocol.setStatInfoAccessorTable(new GeneratedMessage.FieldAccessorTable(P2Pprotocol.getStatInfoDescriptor(), new String[] { "Key", "LongValue", "StringValue", "DoubleVaule", "BoolValue" }));
        return null;
      }
    };
    Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
  }
  
  public static Descriptors.FileDescriptor getFileDescriptor()
  {
    return fileDescriptor;
  }
  
  public static Descriptors.Descriptor getP2PMessageDescriptor()
  {
    return p2pMessageDescriptor;
  }
  
  public static Descriptors.Descriptor setP2PMessageDescriptor(Descriptors.Descriptor descriptor)
  {
    p2pMessageDescriptor = descriptor;
    return descriptor;
  }
  
  public static Descriptors.FileDescriptor setFileDescriptor(Descriptors.FileDescriptor descriptor)
  {
    fileDescriptor = descriptor;
    return descriptor;
  }
  
  public static GeneratedMessage.FieldAccessorTable getP2PMessageAccessorTable()
  {
    return p2pMessageAccessorTable;
  }
  
  public static GeneratedMessage.FieldAccessorTable setP2PMessageAccessorTable(GeneratedMessage.FieldAccessorTable table)
  {
    p2pMessageAccessorTable = table;
    return table;
  }
  
  public static Descriptors.Descriptor getSysMessageDescriptor()
  {
    return sysMessageDescriptor;
  }
  
  public static Descriptors.Descriptor setSysMessageDescriptor(Descriptors.Descriptor descriptor)
  {
    sysMessageDescriptor = descriptor;
    return descriptor;
  }
  
  public static GeneratedMessage.FieldAccessorTable getSysMessageAccessorTable()
  {
    return sysMessageAccessorTable;
  }
  
  public static GeneratedMessage.FieldAccessorTable setSysMessageAccessorTable(GeneratedMessage.FieldAccessorTable table)
  {
    sysMessageAccessorTable = table;
    return table;
  }
  
  public static Descriptors.Descriptor getSysStatMessageDescriptor()
  {
    return sysStatMessageDescriptor;
  }
  
  public static Descriptors.Descriptor setSysStatMessageDescriptor(Descriptors.Descriptor descriptor)
  {
    sysStatMessageDescriptor = descriptor;
    return descriptor;
  }
  
  public static GeneratedMessage.FieldAccessorTable setSysStatMessageAccessorTable(GeneratedMessage.FieldAccessorTable table)
  {
    sysStatMessageAccessorTable = table;
    return table;
  }
  
  public static GeneratedMessage.FieldAccessorTable getSysStatMessageAccessorTable()
  {
    return sysStatMessageAccessorTable;
  }
  
  public static Descriptors.Descriptor getStatInfoDescriptor()
  {
    return statInfoDescriptor;
  }
  
  public static Descriptors.Descriptor setStatInfoDescriptor(Descriptors.Descriptor descriptor)
  {
    statInfoDescriptor = descriptor;
    return descriptor;
  }
  
  public static GeneratedMessage.FieldAccessorTable setStatInfoAccessorTable(GeneratedMessage.FieldAccessorTable table)
  {
    statInfoAccessorTable = table;
    return table;
  }
  
  public static GeneratedMessage.FieldAccessorTable getStatInfoAccessorTable()
  {
    return statInfoAccessorTable;
  }
  
  public static abstract interface P2PMessageOrBuilder
    extends MessageOrBuilder
  {}
  
  public static enum P2PMessageType
    implements ProtocolMessageEnum
  {
    REQ(0, 0),  RES(1, 1),  SYS(2, 2);
    
    public static final int REQ_VALUE = 0;
    public static final int RES_VALUE = 1;
    public static final int SYS_VALUE = 2;
    public static Internal.EnumLiteMap<P2PMessageType> internalValueMap = new Internal.EnumLiteMap<P2PMessageType>()
    {
      @Override
      public P2PMessageType findValueByNumber(int number)
      {
        return P2Pprotocol.P2PMessageType.valueOf(number);
      }
    };
    public static final P2PMessageType[] VALUES = values();
    public final int index;
    public final int value;
    
    private P2PMessageType(int index, int value)
    {
      this.index = index;
      this.value = value;
    }
    
    public static final Descriptors.EnumDescriptor getDescriptor()
    {
      return P2Pprotocol.getFileDescriptor().getEnumTypes().get(0);
    }
    
    public static Internal.EnumLiteMap<P2PMessageType> internalGetValueMap()
    {
      return internalValueMap;
    }
    
    public static P2PMessageType valueOf(int number)
    {
      switch (number)
      {
      default: 
        return null;
      case 0: 
        return REQ;
      case 1: 
        return RES;
      case 2: 
        return SYS;
      }
    }
    
    public static P2PMessageType valueOf(Descriptors.EnumValueDescriptor descriptor)
    {
      if (descriptor.getType() != getDescriptor()) {
        throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
      }
      return VALUES[descriptor.getIndex()];
    }
    
    @Override
    public final Descriptors.EnumDescriptor getDescriptorForType()
    {
      return getDescriptor();
    }
    
    @Override
    public final int getNumber()
    {
      return this.value;
    }
    
    @Override
    public final Descriptors.EnumValueDescriptor getValueDescriptor()
    {
      return getDescriptor().getValues().get(this.index);
    }
  }
  
  public static enum SysMessageType
    implements ProtocolMessageEnum
  {
    STAT(0, 0);
    
    public static final int STAT_VALUE = 0;
    public static Internal.EnumLiteMap<SysMessageType> internalValueMap = new Internal.EnumLiteMap<SysMessageType>()
    {
      @Override
      public P2Pprotocol.SysMessageType findValueByNumber(int number)
      {
        return P2Pprotocol.SysMessageType.valueOf(number);
      }
    };
    public static final SysMessageType[] VALUES = values();
    public final int index;
    public final int value;
    
    private SysMessageType(int index, int value)
    {
      this.index = index;
      this.value = value;
    }
    
    public static final Descriptors.EnumDescriptor getDescriptor()
    {
      return P2Pprotocol.getFileDescriptor().getEnumTypes().get(1);
    }
    
    public static Internal.EnumLiteMap<SysMessageType> internalGetValueMap()
    {
      return internalValueMap;
    }
    
    public static SysMessageType valueOf(int number)
    {
      switch (number)
      {
      default: 
        return null;
      case 0: 
        return STAT;
      }
    }
    
    public static SysMessageType valueOf(Descriptors.EnumValueDescriptor descriptor)
    {
      if (descriptor.getType() != getDescriptor()) {
        throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
      }
      return VALUES[descriptor.getIndex()];
    }
    
    @Override
    public final Descriptors.EnumDescriptor getDescriptorForType()
    {
      return getDescriptor();
    }
    
    @Override
    public final int getNumber()
    {
      return this.value;
    }
    
    @Override
    public final Descriptors.EnumValueDescriptor getValueDescriptor()
    {
      return getDescriptor().getValues().get(this.index);
    }
  }
  
  public static final class P2PMessage
    extends GeneratedMessage
    implements P2Pprotocol.P2PMessageOrBuilder
  {
    public static final int FUNTIONID_FIELD_NUMBER = 4;
    public static final int MESSAGEBODY_FIELD_NUMBER = 3;
    public static final int MESSAGEID_FIELD_NUMBER = 2;
    public static final int TYPE_FIELD_NUMBER = 1;
    public static final long serialVersionUID = 0L;
    public static Parser<P2PMessage> PARSER = new AbstractParser<P2PMessage>()
    {
      @Override
      public P2PMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException
      {
        return new P2PMessage(input, extensionRegistry);
      }
    };
    public static final P2PMessage defaultInstance = new P2PMessage(true);
    public byte memoizedIsInitialized = -1;
    public int memoizedSerializedSize = -1;
    public int bitField0_;
    public P2Pprotocol.P2PMessageType type_;
    public long messageId_;
    public ByteString messageBody_;
    public int funtionId_;
    public final UnknownFieldSet unknownFields;
    
    static
    {
      defaultInstance.initFields();
    }
    
    public P2PMessage(GeneratedMessage.Builder<?> builder)
    {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    
    public P2PMessage(boolean noInit)
    {
      this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }
    
    public P2PMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException
    {
      initFields();
      UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
      try
      {
        boolean done = false;
        while (!done)
        {
          int tag = input.readTag();
          switch (tag)
          {
          case 0: 
            done = true;
            break;
          case 8: 
          {
            int rawValue = input.readEnum();
            P2Pprotocol.P2PMessageType type = P2Pprotocol.P2PMessageType.valueOf(rawValue);
            if (type == null)
            {
              unknownFieldsBuilder.mergeVarintField(1, rawValue);
            }
            else
            {
              this.bitField0_ |= 1;
              this.type_ = type;
            }
            break;
          }
          case 16: 
            this.bitField0_ |= 2;
            this.messageId_ = input.readUInt64();
            break;
          case 26: 
            this.bitField0_ |= 4;
            this.messageBody_ = input.readBytes();
            break;
          case 32: 
            this.bitField0_ |= 8;
            this.funtionId_ = input.readUInt32();
            break;
          default: 
            if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
      catch (InvalidProtocolBufferException e)
      {
        throw e.setUnfinishedMessage(this);
      }
      catch (IOException e)
      {
        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
      }
      finally
      {
        this.unknownFields = unknownFieldsBuilder.build();
        makeExtensionsImmutable();
      }
    }
    
    public static P2PMessage getDefaultInstance()
    {
      return defaultInstance;
    }
    
    @Override
    public P2PMessage getDefaultInstanceForType()
    {
      return defaultInstance;
    }
    
    public static final Descriptors.Descriptor getDescriptor()
    {
      return P2Pprotocol.getP2PMessageDescriptor();
    }
    
    public static P2PMessageBuilder newBuilder()
    {
      return P2PMessageBuilder.create();
    }
    
    public static P2PMessageBuilder newBuilder(P2PMessage prototype)
    {
      return newBuilder().mergeFrom(prototype);
    }
    
    private void initFields()
    {
      this.type_ = P2Pprotocol.P2PMessageType.REQ;
      this.messageId_ = 0L;
      this.messageBody_ = ByteString.EMPTY;
      this.funtionId_ = 0;
    }
    
    public static P2PMessage parseFrom(ByteString data)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(data);
    }
    
    public static P2PMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    
    public static P2PMessage parseFrom(byte[] data)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(data);
    }
    
    public static P2PMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    
    public static P2PMessage parseFrom(InputStream input)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(input);
    }
    
    public static P2PMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    public static P2PMessage parseDelimitedFrom(InputStream input)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseDelimitedFrom(input);
    }
    
    public static P2PMessage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    
    public static P2PMessage parseFrom(CodedInputStream input)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(input);
    }
    
    public static P2PMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    @Override
    public final boolean isInitialized()
    {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized != -1) {
        return isInitialized == 1;
      }
      if (!hasType())
      {
        this.memoizedIsInitialized = 0;
        return false;
      }
      if (!hasMessageId())
      {
        this.memoizedIsInitialized = 0;
        return false;
      }
      if (!hasMessageBody())
      {
        this.memoizedIsInitialized = 0;
        return false;
      }
      this.memoizedIsInitialized = 1;
      return true;
    }
    
    @Override
    public Object writeReplace()
      throws ObjectStreamException
    {
      return super.writeReplace();
    }
    
    @Override
    public void writeTo(CodedOutputStream output)
      throws IOException
    {
      getSerializedSize();
      if ((this.bitField0_ & 0x1) == 1) {
        output.writeEnum(1, this.type_.getNumber());
      }
      if ((this.bitField0_ & 0x2) == 2) {
        output.writeUInt64(2, this.messageId_);
      }
      if ((this.bitField0_ & 0x4) == 4) {
        output.writeBytes(3, this.messageBody_);
      }
      if ((this.bitField0_ & 0x8) == 8) {
        output.writeUInt32(4, this.funtionId_);
      }
      getUnknownFields().writeTo(output);
    }
    
    @Override
    public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
    {
      return P2Pprotocol.getP2PMessageAccessorTable().ensureFieldAccessorsInitialized(P2PMessage.class, P2PMessageBuilder.class);
    }
    
    @Override
    public P2PMessageBuilder newBuilderForType()
    {
      return newBuilder();
    }
    
    @Override
    public P2PMessageBuilder newBuilderForType(GeneratedMessage.BuilderParent parent)
    {
      return new P2PMessageBuilder(parent);
    }
    
    @Override
    public P2PMessageBuilder toBuilder()
    {
      return newBuilder(this);
    }
    
    @Override
    public Parser<P2PMessage> getParserForType()
    {
      return PARSER;
    }
    
    @Override
    public final UnknownFieldSet getUnknownFields()
    {
      return this.unknownFields;
    }
    
    @Override
    public int getSerializedSize()
    {
      int size = this.memoizedSerializedSize;
      if (size != -1) {
        return size;
      }
      size = 0;
      if ((this.bitField0_ & 0x1) == 1) {
        size += CodedOutputStream.computeEnumSize(1, this.type_.getNumber());
      }
      if ((this.bitField0_ & 0x2) == 2) {
        size += CodedOutputStream.computeUInt64Size(2, this.messageId_);
      }
      if ((this.bitField0_ & 0x4) == 4) {
        size += CodedOutputStream.computeBytesSize(3, this.messageBody_);
      }
      if ((this.bitField0_ & 0x8) == 8) {
        size += CodedOutputStream.computeUInt32Size(4, this.funtionId_);
      }
      size += getUnknownFields().getSerializedSize();
      this.memoizedSerializedSize = size;
      return size;
    }
    
    public boolean hasType()
    {
      return (this.bitField0_ & 0x1) == 1;
    }
    
    public P2Pprotocol.P2PMessageType getType()
    {
      return this.type_;
    }
    
    public boolean hasMessageId()
    {
      return (this.bitField0_ & 0x2) == 2;
    }
    
    public long getMessageId()
    {
      return this.messageId_;
    }
    
    public boolean hasMessageBody()
    {
      return (this.bitField0_ & 0x4) == 4;
    }
    
    public ByteString getMessageBody()
    {
      return this.messageBody_;
    }
    
    public boolean hasFuntionId()
    {
      return (this.bitField0_ & 0x8) == 8;
    }
    
    public int getFuntionId()
    {
      return this.funtionId_;
    }
    
    public static final class P2PMessageBuilder
      extends GeneratedMessage.Builder
      implements P2Pprotocol.P2PMessageOrBuilder
    {
      public int bitField0_;
      public P2Pprotocol.P2PMessageType type_ = P2Pprotocol.P2PMessageType.REQ;
      public long messageId_;
      public ByteString messageBody_ = ByteString.EMPTY;
      public int funtionId_;
      
      public P2PMessageBuilder()
      {
        maybeForceBuilderInitialization();
      }
      
      public P2PMessageBuilder(GeneratedMessage.BuilderParent parent)
      {
        super(parent);
        maybeForceBuilderInitialization();
      }
      
      public static P2PMessageBuilder create()
      {
        return new P2PMessageBuilder();
      }
      
      public final void maybeForceBuilderInitialization()
      {
        // This message has no nested message fields, so there are no field builders to create.
        if (GeneratedMessage.alwaysUseFieldBuilders) {}
      }
      
      @Override
      public P2PMessageBuilder clear()
      {
        super.clear();
        this.type_ = P2Pprotocol.P2PMessageType.REQ;
        this.bitField0_ &= 0xFFFFFFFE;
        this.messageId_ = 0L;
        this.bitField0_ &= 0xFFFFFFFD;
        this.messageBody_ = ByteString.EMPTY;
        this.bitField0_ &= 0xFFFFFFFB;
        this.funtionId_ = 0;
        this.bitField0_ &= 0xFFFFFFF7;
        return this;
      }
      
      @Override
      public P2PMessageBuilder clone()
      {
        return create().mergeFrom(buildPartial());
      }
      
      @Override
      public Descriptors.Descriptor getDescriptorForType()
      {
        return P2Pprotocol.getP2PMessageDescriptor();
      }
      
      @Override
      public P2PMessage getDefaultInstanceForType()
      {
        return P2PMessage.getDefaultInstance();
      }
      
      @Override
      public P2PMessage build()
      {
        P2PMessage result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      @Override
      public P2PMessage buildPartial()
      {
        P2PMessage result = new P2PMessage(this);
        int fromBitField0 = this.bitField0_;
        int toBitField0 = 0;
        if ((fromBitField0 & 0x1) == 1) {
          toBitField0 = 1;
        }
        result.type_ = this.type_;
        if ((fromBitField0 & 0x2) == 2) {
          toBitField0 |= 2;
        }
        result.messageId_ = this.messageId_;
        if ((fromBitField0 & 0x4) == 4) {
          toBitField0 |= 4;
        }
        result.messageBody_ = this.messageBody_;
        if ((fromBitField0 & 0x8) == 8) {
          toBitField0 |= 8;
        }
        result.funtionId_ = this.funtionId_;
        result.bitField0_ = toBitField0;
        onBuilt();
        return result;
      }
      
      @Override
      public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
      {
        return P2Pprotocol.getP2PMessageAccessorTable().ensureFieldAccessorsInitialized(P2PMessage.class, P2PMessageBuilder.class);
      }
      
      @Override
      public final boolean isInitialized()
      {
        if (!hasType()) {
          return false;
        }
        if (!hasMessageId()) {
          return false;
        }
        if (!hasMessageBody()) {
          return false;
        }
        return true;
      }
      
      @Override
      public P2PMessageBuilder mergeFrom(Message other)
      {
        if ((other instanceof P2PMessage)) {
          return mergeFrom((P2PMessage)other);
        }
        super.mergeFrom(other);
        return this;
      }
      
      public P2PMessageBuilder mergeFrom(P2PMessage other)
      {
        if (other == P2PMessage.getDefaultInstance()) {
          return this;
        }
        if (other.hasType()) {
          setType(other.getType());
        }
        if (other.hasMessageId()) {
          setMessageId(other.getMessageId());
        }
        if (other.hasMessageBody()) {
          setMessageBody(other.getMessageBody());
        }
        if (other.hasFuntionId()) {
          setFuntionId(other.getFuntionId());
        }
        mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      @Override
      public P2PMessageBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws IOException
      {
        P2PMessage parsedMessage = null;
        try
        {
          parsedMessage = P2PMessage.PARSER.parsePartialFrom(input, extensionRegistry);
        }
        catch (InvalidProtocolBufferException e)
        {
          parsedMessage = (P2PMessage)e.getUnfinishedMessage();
          throw e;
        }
        finally
        {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      
      public boolean hasType()
      {
        return (0x1 & this.bitField0_) == 1;
      }
      
      public P2PMessageBuilder setType(P2Pprotocol.P2PMessageType value)
      {
        if (value == null) {
          throw new NullPointerException();
        }
        this.bitField0_ = (0x1 | this.bitField0_);
        this.type_ = value;
        onChanged();
        return this;
      }
      
      public boolean hasMessageId()
      {
        return (0x2 & this.bitField0_) == 2;
      }
      
      public P2PMessageBuilder setMessageId(long value)
      {
        this.bitField0_ = (0x2 | this.bitField0_);
        this.messageId_ = value;
        onChanged();
        return this;
      }
      
      public boolean hasMessageBody()
      {
        return (0x4 & this.bitField0_) == 4;
      }
      
      public P2PMessageBuilder setMessageBody(ByteString value)
      {
        if (value == null) {
          throw new NullPointerException();
        }
        this.bitField0_ = (0x4 | this.bitField0_);
        this.messageBody_ = value;
        onChanged();
        return this;
      }
      
      public P2Pprotocol.P2PMessageType getType()
      {
        return this.type_;
      }
      
      public P2PMessageBuilder clearType()
      {
        this.bitField0_ &= 0xFFFFFFFE;
        this.type_ = P2Pprotocol.P2PMessageType.REQ;
        onChanged();
        return this;
      }
      
      public long getMessageId()
      {
        return this.messageId_;
      }
      
      public P2PMessageBuilder clearMessageId()
      {
        this.bitField0_ &= 0xFFFFFFFD;
        this.messageId_ = 0L;
        onChanged();
        return this;
      }
      
      public ByteString getMessageBody()
      {
        return this.messageBody_;
      }
      
      public P2PMessageBuilder clearMessageBody()
      {
        this.bitField0_ &= 0xFFFFFFFB;
        this.messageBody_ = ByteString.EMPTY;
        onChanged();
        return this;
      }
      
      public boolean hasFuntionId()
      {
        return (0x8 & this.bitField0_) == 8;
      }
      
      public int getFuntionId()
      {
        return this.funtionId_;
      }
      
      public P2PMessageBuilder clearFuntionId()
      {
        this.bitField0_ &= 0xFFFFFFF7;
        this.funtionId_ = 0;
        onChanged();
        return this;
      }
      
      public P2PMessageBuilder setFuntionId(int value)
      {
        this.bitField0_ = (0x8 | this.bitField0_);
        this.funtionId_ = value;
        onChanged();
        return this;
      }
    }
  }
  
  public static abstract interface SysMessageOrBuilder
    extends MessageOrBuilder
  {}
  
  public static final class SysMessage
    extends GeneratedMessage
    implements P2Pprotocol.SysMessageOrBuilder
  {
    public static final int STATMESSAGE_FIELD_NUMBER = 2;
    public static final int TYPE_FIELD_NUMBER = 1;
    public static final long serialVersionUID = 0L;
    public static Parser<SysMessage> PARSER = new AbstractParser<SysMessage>()
    {
      @Override
      public SysMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException
      {
        return new SysMessage(input, extensionRegistry);
      }
    };
    public static final SysMessage defaultInstance = new SysMessage(true);
    public byte memoizedIsInitialized = -1;
    public int memoizedSerializedSize = -1;
    public int bitField0_;
    public P2Pprotocol.SysMessageType type_;
    public P2Pprotocol.SysStatMessage statMessage_;
    public final UnknownFieldSet unknownFields;
    
    static
    {
      defaultInstance.initFields();
    }
    
    public SysMessage(GeneratedMessage.Builder<?> builder)
    {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    
    public SysMessage(boolean noInit)
    {
      this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }
    
    public SysMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException
    {
      initFields();
      UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
      try
      {
        boolean done = false;
        while (!done)
        {
          int tag = input.readTag();
          switch (tag)
          {
          case 0: 
            done = true;
            break;
          case 8: 
          {
            int rawValue = input.readEnum();
            P2Pprotocol.SysMessageType type = P2Pprotocol.SysMessageType.valueOf(rawValue);
            if (type == null)
            {
              unknownFieldsBuilder.mergeVarintField(1, rawValue);
            }
            else
            {
              this.bitField0_ |= 1;
              this.type_ = type;
            }
            break;
          }
          case 18: 
          {
            P2Pprotocol.SysStatMessage.SysStatMessageBuilder subBuilder = null;
            if ((this.bitField0_ & 0x2) == 2) {
              subBuilder = this.statMessage_.toBuilder();
            }
            this.statMessage_ = input.readMessage(P2Pprotocol.SysStatMessage.PARSER, extensionRegistry);
            if (subBuilder != null)
            {
              subBuilder.mergeFrom(this.statMessage_);
              this.statMessage_ = subBuilder.buildPartial();
            }
            this.bitField0_ |= 2;
            break;
          }
          default: 
            if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
      catch (InvalidProtocolBufferException e)
      {
        throw e.setUnfinishedMessage(this);
      }
      catch (IOException e)
      {
        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
      }
      finally
      {
        this.unknownFields = unknownFieldsBuilder.build();
        makeExtensionsImmutable();
      }
    }
    
    public static SysMessage getDefaultInstance()
    {
      return defaultInstance;
    }
    
    @Override
    public SysMessage getDefaultInstanceForType()
    {
      return defaultInstance;
    }
    
    public static final Descriptors.Descriptor getDescriptor()
    {
      return P2Pprotocol.getSysMessageDescriptor();
    }
    
    public static SysMessageBuilder newBuilder()
    {
      return SysMessageBuilder.newInstance();
    }
    
    public static SysMessageBuilder newBuilder(SysMessage prototype)
    {
      return newBuilder().mergeFrom(prototype);
    }
    
    private void initFields()
    {
      this.type_ = P2Pprotocol.SysMessageType.STAT;
      this.statMessage_ = P2Pprotocol.SysStatMessage.getDefaultInstance();
    }
    
    public static SysMessage parseFrom(ByteString data)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(data);
    }
    
    public static SysMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    
    public static SysMessage parseFrom(byte[] data)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(data);
    }
    
    public static SysMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    
    public static SysMessage parseFrom(InputStream input)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(input);
    }
    
    public static SysMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    public static SysMessage parseDelimitedFrom(InputStream input)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseDelimitedFrom(input);
    }
    
    public static SysMessage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    
    public static SysMessage parseFrom(CodedInputStream input)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(input);
    }
    
    public static SysMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    @Override
    public final boolean isInitialized()
    {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized != -1) {
        return isInitialized == 1;
      }
      if (!hasType())
      {
        this.memoizedIsInitialized = 0;
        return false;
      }
      this.memoizedIsInitialized = 1;
      return true;
    }
    
    @Override
    public Object writeReplace()
      throws ObjectStreamException
    {
      return super.writeReplace();
    }
    
    @Override
    public void writeTo(CodedOutputStream output)
      throws IOException
    {
      getSerializedSize();
      if ((this.bitField0_ & 0x1) == 1) {
        output.writeEnum(1, this.type_.getNumber());
      }
      if ((this.bitField0_ & 0x2) == 2) {
        output.writeMessage(2, this.statMessage_);
      }
      getUnknownFields().writeTo(output);
    }
    
    @Override
    public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
    {
      return P2Pprotocol.getSysMessageAccessorTable().ensureFieldAccessorsInitialized(SysMessage.class, SysMessageBuilder.class);
    }
    
    @Override
    public SysMessageBuilder newBuilderForType()
    {
      return newBuilder();
    }
    
    @Override
    public SysMessageBuilder newBuilderForType(GeneratedMessage.BuilderParent parent)
    {
      return new SysMessageBuilder(parent);
    }
    
    @Override
    public SysMessageBuilder toBuilder()
    {
      return newBuilder(this);
    }
    
    @Override
    public Parser<SysMessage> getParserForType()
    {
      return PARSER;
    }
    
    @Override
    public final UnknownFieldSet getUnknownFields()
    {
      return this.unknownFields;
    }
    
    @Override
    public int getSerializedSize()
    {
      int size = this.memoizedSerializedSize;
      if (size != -1) {
        return size;
      }
      size = 0;
      if ((this.bitField0_ & 0x1) == 1) {
        size += CodedOutputStream.computeEnumSize(1, this.type_.getNumber());
      }
      if ((this.bitField0_ & 0x2) == 2) {
        size += CodedOutputStream.computeMessageSize(2, this.statMessage_);
      }
      size += getUnknownFields().getSerializedSize();
      this.memoizedSerializedSize = size;
      return size;
    }
    
    public boolean hasType()
    {
      return (this.bitField0_ & 0x1) == 1;
    }
    
    public P2Pprotocol.SysMessageType getType()
    {
      return this.type_;
    }
    
    public boolean hasStatMessage()
    {
      return (this.bitField0_ & 0x2) == 2;
    }
    
    public P2Pprotocol.SysStatMessage getStatMessage()
    {
      return this.statMessage_;
    }
    
    public P2Pprotocol.SysStatMessageOrBuilder getStatMessageOrBuilder()
    {
      return this.statMessage_;
    }
    
    public static final class SysMessageBuilder
      extends GeneratedMessage.Builder
      implements P2Pprotocol.SysMessageOrBuilder
    {
      public int bitField0_;
      public P2Pprotocol.SysMessageType type_ = P2Pprotocol.SysMessageType.STAT;
      public P2Pprotocol.SysStatMessage statMessage_ = P2Pprotocol.SysStatMessage.getDefaultInstance();
      public SingleFieldBuilder<P2Pprotocol.SysStatMessage, P2Pprotocol.SysStatMessage.SysStatMessageBuilder, P2Pprotocol.SysStatMessageOrBuilder> statMessageBuilder_;
      
      public SysMessageBuilder()
      {
        maybeForceBuilderInitialization();
      }
      
      public SysMessageBuilder(GeneratedMessage.BuilderParent parent)
      {
        super(parent);
        maybeForceBuilderInitialization();
      }
      
      public static SysMessageBuilder newInstance()
      {
        return create();
      }
      
      public static SysMessageBuilder create()
      {
        return new SysMessageBuilder();
      }
      
      public final void maybeForceBuilderInitialization()
      {
        if (GeneratedMessage.alwaysUseFieldBuilders) {
          getStatMessageFieldBuilder();
        }
      }
      
      @Override
      public SysMessageBuilder clear()
      {
        super.clear();
        this.type_ = P2Pprotocol.SysMessageType.STAT;
        this.bitField0_ &= 0xFFFFFFFE;
        if (this.statMessageBuilder_ == null) {
          this.statMessage_ = P2Pprotocol.SysStatMessage.getDefaultInstance();
        } else {
          this.statMessageBuilder_.clear();
        }
        this.bitField0_ &= 0xFFFFFFFD;
        return this;
      }
      
      @Override
      public SysMessageBuilder clone()
      {
        return create().mergeFrom(buildPartial());
      }
      
      @Override
      public Descriptors.Descriptor getDescriptorForType()
      {
        return P2Pprotocol.getSysMessageDescriptor();
      }
      
      @Override
      public SysMessage getDefaultInstanceForType()
      {
        return SysMessage.getDefaultInstance();
      }
      
      @Override
      public SysMessage build()
      {
        SysMessage result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      @Override
      public SysMessage buildPartial()
      {
        SysMessage result = new SysMessage(this);
        int fromBitField0 = this.bitField0_;
        int toBitField0 = 0;
        if ((fromBitField0 & 0x1) == 1) {
          toBitField0 = 1;
        }
        result.type_ = this.type_;
        if ((fromBitField0 & 0x2) == 2) {
          toBitField0 |= 2;
        }
        if (this.statMessageBuilder_ == null) {
          result.statMessage_ = this.statMessage_;
        } else {
          result.statMessage_ = this.statMessageBuilder_.build();
        }
        result.bitField0_ = toBitField0;
        onBuilt();
        return result;
      }
      
      @Override
      public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
      {
        return P2Pprotocol.getSysMessageAccessorTable().ensureFieldAccessorsInitialized(SysMessage.class, SysMessageBuilder.class);
      }
      
      public boolean hasType()
      {
        return (this.bitField0_ & 0x1) == 1;
      }
      
      @Override
      public final boolean isInitialized()
      {
        return hasType();
      }
      
      @Override
      public SysMessageBuilder mergeFrom(Message other)
      {
        if ((other instanceof SysMessage)) {
          return mergeFrom((SysMessage)other);
        }
        super.mergeFrom(other);
        return this;
      }
      
      public SysMessageBuilder mergeFrom(SysMessage other)
      {
        if (other == SysMessage.getDefaultInstance()) {
          return this;
        }
        if (other.hasType()) {
          setType(other.getType());
        }
        if (other.hasStatMessage()) {
          mergeStatMessage(other.getStatMessage());
        }
        mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      @Override
      public SysMessageBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws IOException
      {
        SysMessage parsedMessage = null;
        try
        {
          parsedMessage = SysMessage.PARSER.parsePartialFrom(input, extensionRegistry);
        }
        catch (InvalidProtocolBufferException e)
        {
          parsedMessage = (SysMessage)e.getUnfinishedMessage();
          throw e;
        }
        finally
        {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      
      public SysMessageBuilder setType(P2Pprotocol.SysMessageType value)
      {
        if (value == null) {
          throw new NullPointerException();
        }
        this.bitField0_ = (0x1 | this.bitField0_);
        this.type_ = value;
        onChanged();
        return this;
      }
      
      public P2Pprotocol.SysMessageType getType()
      {
        return this.type_;
      }
      
      public SysMessageBuilder clearType()
      {
        this.bitField0_ &= 0xFFFFFFFE;
        this.type_ = P2Pprotocol.SysMessageType.STAT;
        onChanged();
        return this;
      }
      
      public boolean hasStatMessage()
      {
        return (this.bitField0_ & 0x2) == 2;
      }
      
      public P2Pprotocol.SysStatMessage getStatMessage()
      {
        if (this.statMessageBuilder_ == null) {
          return this.statMessage_;
        }
        return this.statMessageBuilder_.getMessage();
      }
      
      public SysMessageBuilder setStatMessage(P2Pprotocol.SysStatMessage value)
      {
        if (this.statMessageBuilder_ == null)
        {
          this.statMessage_ = value;
          onChanged();
        }
        else
        {
          this.statMessageBuilder_.setMessage(value);
        }
        this.bitField0_ = (0x2 | this.bitField0_);
        return this;
      }
      
      public SysMessageBuilder clearStatMessage()
      {
        if (this.statMessageBuilder_ == null)
        {
          this.statMessage_ = P2Pprotocol.SysStatMessage.getDefaultInstance();
          onChanged();
        }
        else
        {
          this.statMessageBuilder_.clear();
        }
        this.bitField0_ &= 0xFFFFFFFD;
        return this;
      }
      
      public P2Pprotocol.SysStatMessage.SysStatMessageBuilder getStatMessageBuilder()
      {
        this.bitField0_ = (0x2 | this.bitField0_);
        onChanged();
        return getStatMessageFieldBuilder().getBuilder();
      }
      
      public SysMessageBuilder mergeStatMessage(P2Pprotocol.SysStatMessage value)
      {
        if (this.statMessageBuilder_ == null)
        {
          if (((this.bitField0_ & 0x2) == 2) && (this.statMessage_ != P2Pprotocol.SysStatMessage.getDefaultInstance())) {
            this.statMessage_ = P2Pprotocol.SysStatMessage.newBuilder(this.statMessage_).mergeFrom(value).buildPartial();
          } else {
            this.statMessage_ = value;
          }
          onChanged();
        }
        else
        {
          this.statMessageBuilder_.mergeFrom(value);
        }
        this.bitField0_ = (0x2 | this.bitField0_);
        return this;
      }
      
      public final SingleFieldBuilder<P2Pprotocol.SysStatMessage, P2Pprotocol.SysStatMessage.SysStatMessageBuilder, P2Pprotocol.SysStatMessageOrBuilder> getStatMessageFieldBuilder()
      {
        if (this.statMessageBuilder_ == null)
        {
          this.statMessageBuilder_ = new SingleFieldBuilder<>(this.statMessage_, getParentForChildren(), isClean());
          this.statMessage_ = null;
        }
        return this.statMessageBuilder_;
      }
    }
  }
  
  public static abstract interface SysStatMessageOrBuilder
    extends MessageOrBuilder
  {}
  
  public static final class SysStatMessage
    extends GeneratedMessage
    implements P2Pprotocol.SysStatMessageOrBuilder
  {
    public static final int APPVERSION_FIELD_NUMBER = 7;
    public static final int BEGINTIME_FIELD_NUMBER = 3;
    public static final int DEVICESN_FIELD_NUMBER = 2;
    public static final int ENDTIME_FIELD_NUMBER = 4;
    public static final int ID_FIELD_NUMBER = 1;
    public static final int SDKVERSION_FIELD_NUMBER = 8;
    public static final int STATINFO_FIELD_NUMBER = 9;
    public static final int SYSTEMTYPE_FIELD_NUMBER = 5;
    public static final int SYSTEMVERSION_FIELD_NUMBER = 6;
    public static final long serialVersionUID = 0L;
    public static Parser<SysStatMessage> PARSER = new AbstractParser<SysStatMessage>()
    {
      @Override
      public SysStatMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException
      {
        return new SysStatMessage(input, extensionRegistry);
      }
    };
    public static final SysStatMessage defaultInstance = new SysStatMessage(true);
    public byte memoizedIsInitialized = -1;
    public int memoizedSerializedSize = -1;
    public int bitField0_;
    public int id_;
    public Object deviceSn_;
    public long beginTime_;
    public long endTime_;
    public Object systemType_;
    public Object systemVersion_;
    public Object appVersion_;
    public Object sdkVersion_;
    public List<P2Pprotocol.StatInfo> statInfo_;
    public final UnknownFieldSet unknownFields;
    
    static
    {
      defaultInstance.initFields();
    }
    
    public SysStatMessage(GeneratedMessage.Builder<?> builder)
    {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    
    public SysStatMessage(boolean noInit)
    {
      this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }
    
    public SysStatMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException
    {
      initFields();
      int mutableBitField0 = 0;
      UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
      try
      {
        boolean done = false;
        while (!done)
        {
          int tag = input.readTag();
          switch (tag)
          {
          case 0: 
            done = true;
            break;
          case 8: 
            this.bitField0_ |= 1;
            this.id_ = input.readUInt32();
            break;
          case 18: 
            this.bitField0_ |= 2;
            this.deviceSn_ = input.readBytes();
            break;
          case 24: 
            this.bitField0_ |= 4;
            this.beginTime_ = input.readUInt64();
            break;
          case 32: 
            this.bitField0_ |= 8;
            this.endTime_ = input.readUInt64();
            break;
          case 42: 
            this.bitField0_ |= 0x10;
            this.systemType_ = input.readBytes();
            break;
          case 50: 
            this.bitField0_ |= 0x20;
            this.systemVersion_ = input.readBytes();
            break;
          case 58: 
            this.bitField0_ |= 0x40;
            this.appVersion_ = input.readBytes();
            break;
          case 66: 
            this.bitField0_ |= 0x80;
            this.sdkVersion_ = input.readBytes();
            break;
          case 74: 
            if ((mutableBitField0 & 0x100) != 256)
            {
              this.statInfo_ = new ArrayList<>();
              mutableBitField0 |= 0x100;
            }
            this.statInfo_.add(input.readMessage(P2Pprotocol.StatInfo.PARSER, extensionRegistry));
            break;
          default: 
            if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
      catch (InvalidProtocolBufferException e)
      {
        throw e.setUnfinishedMessage(this);
      }
      catch (IOException e)
      {
        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
      }
      finally
      {
        if ((mutableBitField0 & 0x100) == 256) {
          this.statInfo_ = Collections.unmodifiableList(this.statInfo_);
        }
        this.unknownFields = unknownFieldsBuilder.build();
        makeExtensionsImmutable();
      }
    }
    
    public static SysStatMessage getDefaultInstance()
    {
      return defaultInstance;
    }
    
    @Override
    public SysStatMessage getDefaultInstanceForType()
    {
      return defaultInstance;
    }
    
    public static final Descriptors.Descriptor getDescriptor()
    {
      return P2Pprotocol.getSysStatMessageDescriptor();
    }
    
    public static SysStatMessageBuilder newBuilder()
    {
      return SysStatMessageBuilder.newInstance();
    }
    
    public static SysStatMessageBuilder newBuilder(SysStatMessage prototype)
    {
      return newBuilder().mergeFrom(prototype);
    }
    
    private void initFields()
    {
      this.id_ = 0;
      this.deviceSn_ = "";
      this.beginTime_ = 0L;
      this.endTime_ = 0L;
      this.systemType_ = "";
      this.systemVersion_ = "";
      this.appVersion_ = "";
      this.sdkVersion_ = "";
      this.statInfo_ = Collections.emptyList();
    }
    
    public static SysStatMessage parseFrom(ByteString data)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(data);
    }
    
    public static SysStatMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    
    public static SysStatMessage parseFrom(byte[] data)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(data);
    }
    
    public static SysStatMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    
    public static SysStatMessage parseFrom(InputStream input)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(input);
    }
    
    public static SysStatMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    public static SysStatMessage parseDelimitedFrom(InputStream input)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseDelimitedFrom(input);
    }
    
    public static SysStatMessage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    
    public static SysStatMessage parseFrom(CodedInputStream input)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(input);
    }
    
    public static SysStatMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    @Override
    public final boolean isInitialized()
    {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized != -1) {
        return isInitialized == 1;
      }
      this.memoizedIsInitialized = 1;
      return true;
    }
    
    @Override
    public Object writeReplace()
      throws ObjectStreamException
    {
      return super.writeReplace();
    }
    
    @Override
    public void writeTo(CodedOutputStream output)
      throws IOException
    {
      getSerializedSize();
      if ((this.bitField0_ & 0x1) == 1) {
        output.writeUInt32(1, this.id_);
      }
      if ((this.bitField0_ & 0x2) == 2) {
        output.writeBytes(2, getDeviceSnBytes());
      }
      if ((this.bitField0_ & 0x4) == 4) {
        output.writeUInt64(3, this.beginTime_);
      }
      if ((this.bitField0_ & 0x8) == 8) {
        output.writeUInt64(4, this.endTime_);
      }
      if ((this.bitField0_ & 0x10) == 16) {
        output.writeBytes(5, getSystemTypeBytes());
      }
      if ((this.bitField0_ & 0x20) == 32) {
        output.writeBytes(6, getSystemVersionBytes());
      }
      if ((this.bitField0_ & 0x40) == 64) {
        output.writeBytes(7, getAppVersionBytes());
      }
      if ((this.bitField0_ & 0x80) == 128) {
        output.writeBytes(8, getSdkVersionBytes());
      }
      for (int i = 0; i < this.statInfo_.size(); i++) {
        output.writeMessage(9, this.statInfo_.get(i));
      }
      getUnknownFields().writeTo(output);
    }
    
    @Override
    public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
    {
      return P2Pprotocol.getSysStatMessageAccessorTable().ensureFieldAccessorsInitialized(SysStatMessage.class, SysStatMessageBuilder.class);
    }
    
    @Override
    public SysStatMessageBuilder newBuilderForType()
    {
      return newBuilder();
    }
    
    @Override
    public SysStatMessageBuilder newBuilderForType(GeneratedMessage.BuilderParent parent)
    {
      return new SysStatMessageBuilder(parent);
    }
    
    @Override
    public SysStatMessageBuilder toBuilder()
    {
      return newBuilder(this);
    }
    
    @Override
    public Parser<SysStatMessage> getParserForType()
    {
      return PARSER;
    }
    
    @Override
    public final UnknownFieldSet getUnknownFields()
    {
      return this.unknownFields;
    }
    
    @Override
    public int getSerializedSize()
    {
      int size = this.memoizedSerializedSize;
      if (size != -1) {
        return size;
      }
      size = 0;
      if ((this.bitField0_ & 0x1) == 1) {
        size += CodedOutputStream.computeUInt32Size(1, this.id_);
      }
      if ((this.bitField0_ & 0x2) == 2) {
        size += CodedOutputStream.computeBytesSize(2, getDeviceSnBytes());
      }
      if ((this.bitField0_ & 0x4) == 4) {
        size += CodedOutputStream.computeUInt64Size(3, this.beginTime_);
      }
      if ((this.bitField0_ & 0x8) == 8) {
        size += CodedOutputStream.computeUInt64Size(4, this.endTime_);
      }
      if ((this.bitField0_ & 0x10) == 16) {
        size += CodedOutputStream.computeBytesSize(5, getSystemTypeBytes());
      }
      if ((this.bitField0_ & 0x20) == 32) {
        size += CodedOutputStream.computeBytesSize(6, getSystemVersionBytes());
      }
      if ((this.bitField0_ & 0x40) == 64) {
        size += CodedOutputStream.computeBytesSize(7, getAppVersionBytes());
      }
      if ((this.bitField0_ & 0x80) == 128) {
        size += CodedOutputStream.computeBytesSize(8, getSdkVersionBytes());
      }
      for (int k = 0; k < this.statInfo_.size(); k++) {
        size += CodedOutputStream.computeMessageSize(9, this.statInfo_.get(k));
      }
      size += getUnknownFields().getSerializedSize();
      this.memoizedSerializedSize = size;
      return size;
    }
    
    public boolean hasId()
    {
      return (this.bitField0_ & 0x1) == 1;
    }
    
    public int getId()
    {
      return this.id_;
    }
    
    public boolean hasDeviceSn()
    {
      return (this.bitField0_ & 0x2) == 2;
    }
    
    public String getDeviceSn()
    {
      Object ref = this.deviceSn_;
      if ((ref instanceof String)) {
        return (String)ref;
      }
      ByteString bytes = (ByteString)ref;
      String str = bytes.toStringUtf8();
      if (bytes.isValidUtf8()) {
        this.deviceSn_ = str;
      }
      return str;
    }
    
    public ByteString getDeviceSnBytes()
    {
      Object ref = this.deviceSn_;
      if ((ref instanceof String))
      {
        ByteString bytes = ByteString.copyFromUtf8((String)ref);
        this.deviceSn_ = bytes;
        return bytes;
      }
      return (ByteString)ref;
    }
    
    public boolean hasBeginTime()
    {
      return (this.bitField0_ & 0x4) == 4;
    }
    
    public long getBeginTime()
    {
      return this.beginTime_;
    }
    
    public boolean hasEndTime()
    {
      return (this.bitField0_ & 0x8) == 8;
    }
    
    public long getEndTime()
    {
      return this.endTime_;
    }
    
    public boolean hasSystemType()
    {
      return (this.bitField0_ & 0x10) == 16;
    }
    
    public String getSystemType()
    {
      Object ref = this.systemType_;
      if ((ref instanceof String)) {
        return (String)ref;
      }
      ByteString bytes = (ByteString)ref;
      String str = bytes.toStringUtf8();
      if (bytes.isValidUtf8()) {
        this.systemType_ = str;
      }
      return str;
    }
    
    public ByteString getSystemTypeBytes()
    {
      Object ref = this.systemType_;
      if ((ref instanceof String))
      {
        ByteString bytes = ByteString.copyFromUtf8((String)ref);
        this.systemType_ = bytes;
        return bytes;
      }
      return (ByteString)ref;
    }
    
    public boolean hasSystemVersion()
    {
      return (this.bitField0_ & 0x20) == 32;
    }
    
    public String getSystemVersion()
    {
      Object ref = this.systemVersion_;
      if ((ref instanceof String)) {
        return (String)ref;
      }
      ByteString bytes = (ByteString)ref;
      String str = bytes.toStringUtf8();
      if (bytes.isValidUtf8()) {
        this.systemVersion_ = str;
      }
      return str;
    }
    
    public ByteString getSystemVersionBytes()
    {
      Object ref = this.systemVersion_;
      if ((ref instanceof String))
      {
        ByteString bytes = ByteString.copyFromUtf8((String)ref);
        this.systemVersion_ = bytes;
        return bytes;
      }
      return (ByteString)ref;
    }
    
    public boolean hasAppVersion()
    {
      return (this.bitField0_ & 0x40) == 64;
    }
    
    public String getAppVersion()
    {
      Object ref = this.appVersion_;
      if ((ref instanceof String)) {
        return (String)ref;
      }
      ByteString bytes = (ByteString)ref;
      String str = bytes.toStringUtf8();
      if (bytes.isValidUtf8()) {
        this.appVersion_ = str;
      }
      return str;
    }
    
    public ByteString getAppVersionBytes()
    {
      Object ref = this.appVersion_;
      if ((ref instanceof String))
      {
        ByteString bytes = ByteString.copyFromUtf8((String)ref);
        this.appVersion_ = bytes;
        return bytes;
      }
      return (ByteString)ref;
    }
    
    public boolean hasSdkVersion()
    {
      return (this.bitField0_ & 0x80) == 128;
    }
    
    public String getSdkVersion()
    {
      Object ref = this.sdkVersion_;
      if ((ref instanceof String)) {
        return (String)ref;
      }
      ByteString bytes = (ByteString)ref;
      String str = bytes.toStringUtf8();
      if (bytes.isValidUtf8()) {
        this.sdkVersion_ = str;
      }
      return str;
    }
    
    public ByteString getSdkVersionBytes()
    {
      Object ref = this.sdkVersion_;
      if ((ref instanceof String))
      {
        ByteString bytes = ByteString.copyFromUtf8((String)ref);
        this.sdkVersion_ = bytes;
        return bytes;
      }
      return (ByteString)ref;
    }
    
    public List<P2Pprotocol.StatInfo> getStatInfoList()
    {
      return this.statInfo_;
    }
    
    public List<? extends P2Pprotocol.StatInfoOrBuilder> getStatInfoOrBuilderList()
    {
      return this.statInfo_;
    }
    
    public int getStatInfoCount()
    {
      return this.statInfo_.size();
    }
    
    public P2Pprotocol.StatInfo getStatInfo(int index)
    {
      return this.statInfo_.get(index);
    }
    
    public P2Pprotocol.StatInfoOrBuilder getStatInfoOrBuilder(int index)
    {
      return this.statInfo_.get(index);
    }
    
    public static final class SysStatMessageBuilder
      extends GeneratedMessage.Builder
      implements P2Pprotocol.SysStatMessageOrBuilder
    {
      public int bitField0_;
      public int id_;
      public Object deviceSn_ = "";
      public long beginTime_;
      public long endTime_;
      public Object systemType_ = "";
      public Object systemVersion_ = "";
      public Object appVersion_ = "";
      public Object sdkVersion_ = "";
      public List<P2Pprotocol.StatInfo> statInfo_ = Collections.emptyList();
      public RepeatedFieldBuilder<P2Pprotocol.StatInfo, P2Pprotocol.StatInfo.StatInfoBuilder, P2Pprotocol.StatInfoOrBuilder> statInfoBuilder_;
      
      public SysStatMessageBuilder()
      {
        maybeForceBuilderInitialization();
      }
      
      public SysStatMessageBuilder(GeneratedMessage.BuilderParent parent)
      {
        super(parent);
        maybeForceBuilderInitialization();
      }
      
      public static SysStatMessageBuilder newInstance()
      {
        return create();
      }
      
      public static SysStatMessageBuilder create()
      {
        return new SysStatMessageBuilder();
      }
      
      public final void maybeForceBuilderInitialization()
      {
        if (GeneratedMessage.alwaysUseFieldBuilders) {
          getStatInfoFieldBuilder();
        }
      }
      
      @Override
      public SysStatMessageBuilder clear()
      {
        super.clear();
        this.id_ = 0;
        this.bitField0_ &= 0xFFFFFFFE;
        this.deviceSn_ = "";
        this.bitField0_ &= 0xFFFFFFFD;
        this.beginTime_ = 0L;
        this.bitField0_ &= 0xFFFFFFFB;
        this.endTime_ = 0L;
        this.bitField0_ &= 0xFFFFFFF7;
        this.systemType_ = "";
        this.bitField0_ &= 0xFFFFFFEF;
        this.systemVersion_ = "";
        this.bitField0_ &= 0xFFFFFFDF;
        this.appVersion_ = "";
        this.bitField0_ &= 0xFFFFFFBF;
        this.sdkVersion_ = "";
        this.bitField0_ &= 0xFFFFFF7F;
        if (this.statInfoBuilder_ == null)
        {
          this.statInfo_ = Collections.emptyList();
          this.bitField0_ &= 0xFFFFFEFF;
          return this;
        }
        this.statInfoBuilder_.clear();
        return this;
      }
      
      @Override
      public SysStatMessageBuilder clone()
      {
        return create().mergeFrom(buildPartial());
      }
      
      @Override
      public Descriptors.Descriptor getDescriptorForType()
      {
        return P2Pprotocol.getSysStatMessageDescriptor();
      }
      
      @Override
      public SysStatMessage getDefaultInstanceForType()
      {
        return SysStatMessage.getDefaultInstance();
      }
      
      @Override
      public SysStatMessage build()
      {
        SysStatMessage result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      @Override
      public SysStatMessage buildPartial()
      {
        SysStatMessage result = new SysStatMessage(this);
        int fromBitField0 = this.bitField0_;
        int toBitField0 = 0;
        if ((fromBitField0 & 0x1) == 1) {
          toBitField0 = 1;
        }
        result.id_ = this.id_;
        if ((fromBitField0 & 0x2) == 2) {
          toBitField0 |= 2;
        }
        result.deviceSn_ = this.deviceSn_;
        if ((fromBitField0 & 0x4) == 4) {
          toBitField0 |= 4;
        }
        result.beginTime_ = this.beginTime_;
        if ((fromBitField0 & 0x8) == 8) {
          toBitField0 |= 8;
        }
        result.endTime_ = this.endTime_;
        if ((fromBitField0 & 0x10) == 16) {
          toBitField0 |= 16;
        }
        result.systemType_ = this.systemType_;
        if ((fromBitField0 & 0x20) == 32) {
          toBitField0 |= 32;
        }
        result.systemVersion_ = this.systemVersion_;
        if ((fromBitField0 & 0x40) == 64) {
          toBitField0 |= 64;
        }
        result.appVersion_ = this.appVersion_;
        if ((fromBitField0 & 0x80) == 128) {
          toBitField0 |= 128;
        }
        result.sdkVersion_ = this.sdkVersion_;
        if (this.statInfoBuilder_ == null)
        {
          if ((0x100 & this.bitField0_) == 256)
          {
            this.statInfo_ = Collections.unmodifiableList(this.statInfo_);
            this.bitField0_ &= 0xFFFFFEFF;
          }
          result.statInfo_ = this.statInfo_;
        }
        else
        {
          result.statInfo_ = this.statInfoBuilder_.build();
        }
        result.bitField0_ = toBitField0;
        onBuilt();
        return result;
      }
      
      @Override
      public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
      {
        return P2Pprotocol.getSysStatMessageAccessorTable().ensureFieldAccessorsInitialized(SysStatMessage.class, SysStatMessageBuilder.class);
      }
      
      @Override
      public final boolean isInitialized()
      {
        return true;
      }
      
      @Override
      public SysStatMessageBuilder mergeFrom(Message other)
      {
        if ((other instanceof SysStatMessage)) {
          return mergeFrom((SysStatMessage)other);
        }
        super.mergeFrom(other);
        return this;
      }
      
      public SysStatMessageBuilder mergeFrom(SysStatMessage other)
      {
        if (other == SysStatMessage.getDefaultInstance()) {
          return this;
        }
        if (other.hasId()) {
          setId(other.getId());
        }
        if (other.hasDeviceSn())
        {
          this.bitField0_ = (0x2 | this.bitField0_);
          this.deviceSn_ = other.deviceSn_;
          onChanged();
        }
        if (other.hasBeginTime()) {
          setBeginTime(other.getBeginTime());
        }
        if (other.hasEndTime()) {
          setEndTime(other.getEndTime());
        }
        if (other.hasSystemType())
        {
          this.bitField0_ = (0x10 | this.bitField0_);
          this.systemType_ = other.systemType_;
          onChanged();
        }
        if (other.hasSystemVersion())
        {
          this.bitField0_ = (0x20 | this.bitField0_);
          this.systemVersion_ = other.systemVersion_;
          onChanged();
        }
        if (other.hasAppVersion())
        {
          this.bitField0_ = (0x40 | this.bitField0_);
          this.appVersion_ = other.appVersion_;
          onChanged();
        }
        if (other.hasSdkVersion())
        {
          this.bitField0_ = (0x80 | this.bitField0_);
          this.sdkVersion_ = other.sdkVersion_;
          onChanged();
        }
        if (this.statInfoBuilder_ == null)
        {
          if (!other.statInfo_.isEmpty())
          {
            if (this.statInfo_.isEmpty())
            {
              this.statInfo_ = other.statInfo_;
              this.bitField0_ = (0xFFFFFEFF & this.bitField0_);
            }
            else
            {
              ensureStatInfoIsMutable();
              this.statInfo_.addAll(other.statInfo_);
            }
            onChanged();
          }
        }
        else if (!other.statInfo_.isEmpty())
        {
          if (this.statInfoBuilder_.isEmpty())
          {
            this.statInfoBuilder_.dispose();
            this.statInfoBuilder_ = null;
            this.statInfo_ = other.statInfo_;
            this.bitField0_ = (0xFFFFFEFF & this.bitField0_);
            this.statInfoBuilder_ = GeneratedMessage.alwaysUseFieldBuilders ? getStatInfoFieldBuilder() : null;
          }
          else
          {
            this.statInfoBuilder_.addAllMessages(other.statInfo_);
          }
        }
        mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      @Override
      public SysStatMessageBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws IOException
      {
        SysStatMessage parsedMessage = null;
        try
        {
          parsedMessage = SysStatMessage.PARSER.parsePartialFrom(input, extensionRegistry);
        }
        catch (InvalidProtocolBufferException e)
        {
          parsedMessage = (SysStatMessage)e.getUnfinishedMessage();
          throw e;
        }
        finally
        {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      
      public SysStatMessageBuilder setId(int value)
      {
        this.bitField0_ = (0x1 | this.bitField0_);
        this.id_ = value;
        onChanged();
        return this;
      }
      
      public SysStatMessageBuilder setBeginTime(long value)
      {
        this.bitField0_ = (0x4 | this.bitField0_);
        this.beginTime_ = value;
        onChanged();
        return this;
      }
      
      public SysStatMessageBuilder setEndTime(long value)
      {
        this.bitField0_ = (0x8 | this.bitField0_);
        this.endTime_ = value;
        onChanged();
        return this;
      }
      
      private static String stringOf(Object ref)
      {
        return (ref instanceof String) ? (String)ref : ((ByteString)ref).toStringUtf8();
      }
      
      public boolean hasId()
      {
        return (this.bitField0_ & 0x1) == 1;
      }
      
      public int getId()
      {
        return this.id_;
      }
      
      public SysStatMessageBuilder clearId()
      {
        this.bitField0_ &= 0xFFFFFFFE;
        this.id_ = 0;
        onChanged();
        return this;
      }
      
      public boolean hasDeviceSn()
      {
        return (this.bitField0_ & 0x2) == 2;
      }
      
      public String getDeviceSn()
      {
        return stringOf(this.deviceSn_);
      }
      
      public SysStatMessageBuilder setDeviceSn(String value)
      {
        this.bitField0_ = (0x2 | this.bitField0_);
        this.deviceSn_ = value;
        onChanged();
        return this;
      }
      
      public SysStatMessageBuilder clearDeviceSn()
      {
        this.bitField0_ &= 0xFFFFFFFD;
        this.deviceSn_ = "";
        onChanged();
        return this;
      }
      
      public boolean hasBeginTime()
      {
        return (this.bitField0_ & 0x4) == 4;
      }
      
      public long getBeginTime()
      {
        return this.beginTime_;
      }
      
      public SysStatMessageBuilder clearBeginTime()
      {
        this.bitField0_ &= 0xFFFFFFFB;
        this.beginTime_ = 0L;
        onChanged();
        return this;
      }
      
      public boolean hasEndTime()
      {
        return (this.bitField0_ & 0x8) == 8;
      }
      
      public long getEndTime()
      {
        return this.endTime_;
      }
      
      public SysStatMessageBuilder clearEndTime()
      {
        this.bitField0_ &= 0xFFFFFFF7;
        this.endTime_ = 0L;
        onChanged();
        return this;
      }
      
      public boolean hasSystemType()
      {
        return (this.bitField0_ & 0x10) == 16;
      }
      
      public String getSystemType()
      {
        return stringOf(this.systemType_);
      }
      
      public SysStatMessageBuilder setSystemType(String value)
      {
        this.bitField0_ = (0x10 | this.bitField0_);
        this.systemType_ = value;
        onChanged();
        return this;
      }
      
      public SysStatMessageBuilder clearSystemType()
      {
        this.bitField0_ &= 0xFFFFFFEF;
        this.systemType_ = "";
        onChanged();
        return this;
      }
      
      public boolean hasSystemVersion()
      {
        return (this.bitField0_ & 0x20) == 32;
      }
      
      public String getSystemVersion()
      {
        return stringOf(this.systemVersion_);
      }
      
      public SysStatMessageBuilder setSystemVersion(String value)
      {
        this.bitField0_ = (0x20 | this.bitField0_);
        this.systemVersion_ = value;
        onChanged();
        return this;
      }
      
      public SysStatMessageBuilder clearSystemVersion()
      {
        this.bitField0_ &= 0xFFFFFFDF;
        this.systemVersion_ = "";
        onChanged();
        return this;
      }
      
      public boolean hasAppVersion()
      {
        return (this.bitField0_ & 0x40) == 64;
      }
      
      public String getAppVersion()
      {
        return stringOf(this.appVersion_);
      }
      
      public SysStatMessageBuilder setAppVersion(String value)
      {
        this.bitField0_ = (0x40 | this.bitField0_);
        this.appVersion_ = value;
        onChanged();
        return this;
      }
      
      public SysStatMessageBuilder clearAppVersion()
      {
        this.bitField0_ &= 0xFFFFFFBF;
        this.appVersion_ = "";
        onChanged();
        return this;
      }
      
      public boolean hasSdkVersion()
      {
        return (this.bitField0_ & 0x80) == 128;
      }
      
      public String getSdkVersion()
      {
        return stringOf(this.sdkVersion_);
      }
      
      public SysStatMessageBuilder setSdkVersion(String value)
      {
        this.bitField0_ = (0x80 | this.bitField0_);
        this.sdkVersion_ = value;
        onChanged();
        return this;
      }
      
      public SysStatMessageBuilder clearSdkVersion()
      {
        this.bitField0_ &= 0xFFFFFF7F;
        this.sdkVersion_ = "";
        onChanged();
        return this;
      }
      
      public List<P2Pprotocol.StatInfo> getStatInfoList()
      {
        if (this.statInfoBuilder_ == null) {
          return Collections.unmodifiableList(this.statInfo_);
        }
        return this.statInfoBuilder_.getMessageList();
      }
      
      public int getStatInfoCount()
      {
        if (this.statInfoBuilder_ == null) {
          return this.statInfo_.size();
        }
        return this.statInfoBuilder_.getCount();
      }
      
      public P2Pprotocol.StatInfo getStatInfo(int index)
      {
        if (this.statInfoBuilder_ == null) {
          return this.statInfo_.get(index);
        }
        return this.statInfoBuilder_.getMessage(index);
      }
      
      public SysStatMessageBuilder setStatInfo(int index, P2Pprotocol.StatInfo value)
      {
        if (this.statInfoBuilder_ == null)
        {
          ensureStatInfoIsMutable();
          this.statInfo_.set(index, value);
          onChanged();
        }
        else
        {
          this.statInfoBuilder_.setMessage(index, value);
        }
        return this;
      }
      
      public SysStatMessageBuilder addStatInfo(P2Pprotocol.StatInfo value)
      {
        if (this.statInfoBuilder_ == null)
        {
          ensureStatInfoIsMutable();
          this.statInfo_.add(value);
          onChanged();
        }
        else
        {
          this.statInfoBuilder_.addMessage(value);
        }
        return this;
      }
      
      public SysStatMessageBuilder clearStatInfo()
      {
        if (this.statInfoBuilder_ == null)
        {
          this.statInfo_ = Collections.emptyList();
          this.bitField0_ &= 0xFFFFFEFF;
          onChanged();
        }
        else
        {
          this.statInfoBuilder_.clear();
        }
        return this;
      }
      
      public P2Pprotocol.StatInfo.StatInfoBuilder getStatInfoBuilder(int index)
      {
        return getStatInfoFieldBuilder().getBuilder(index);
      }
      
      public final void ensureStatInfoIsMutable()
      {
        if ((0x100 & this.bitField0_) != 256)
        {
          this.statInfo_ = new ArrayList<>(this.statInfo_);
          this.bitField0_ = (0x100 | this.bitField0_);
        }
      }
      
      public final RepeatedFieldBuilder<P2Pprotocol.StatInfo, P2Pprotocol.StatInfo.StatInfoBuilder, P2Pprotocol.StatInfoOrBuilder> getStatInfoFieldBuilder()
      {
        if (this.statInfoBuilder_ == null)
        {
          this.statInfoBuilder_ = new RepeatedFieldBuilder<>(this.statInfo_, (this.bitField0_ & 0x100) == 256, getParentForChildren(), isClean());
          this.statInfo_ = null;
        }
        return this.statInfoBuilder_;
      }
    }
  }
  
  public static abstract interface StatInfoOrBuilder
    extends MessageOrBuilder
  {}
  
  public static final class StatInfo
    extends GeneratedMessage
    implements P2Pprotocol.StatInfoOrBuilder
  {
    public static final int BOOLVALUE_FIELD_NUMBER = 5;
    public static final int DOUBLEVAULE_FIELD_NUMBER = 4;
    public static final int KEY_FIELD_NUMBER = 1;
    public static final int LONGVALUE_FIELD_NUMBER = 2;
    public static final int STRINGVALUE_FIELD_NUMBER = 3;
    public static final long serialVersionUID = 0L;
    public static Parser<StatInfo> PARSER = new AbstractParser<StatInfo>()
    {
      @Override
      public StatInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException
      {
        return new StatInfo(input, extensionRegistry);
      }
    };
    public static final StatInfo defaultInstance = new StatInfo(true);
    public byte memoizedIsInitialized = -1;
    public int memoizedSerializedSize = -1;
    public int bitField0_;
    public int key_;
    public long longValue_;
    public Object stringValue_;
    public double doubleVaule_;
    public boolean boolValue_;
    public final UnknownFieldSet unknownFields;
    
    static
    {
      defaultInstance.initFields();
    }
    
    public StatInfo(GeneratedMessage.Builder<?> builder)
    {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }
    
    public StatInfo(boolean noInit)
    {
      this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }
    
    public StatInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException
    {
      initFields();
      UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
      try
      {
        boolean done = false;
        while (!done)
        {
          int tag = input.readTag();
          switch (tag)
          {
          case 0: 
            done = true;
            break;
          case 8: 
            this.bitField0_ |= 1;
            this.key_ = input.readUInt32();
            break;
          case 16: 
            this.bitField0_ |= 2;
            this.longValue_ = input.readInt64();
            break;
          case 26: 
            this.bitField0_ |= 4;
            this.stringValue_ = input.readBytes();
            break;
          case 33: 
            this.bitField0_ |= 8;
            this.doubleVaule_ = input.readDouble();
            break;
          case 40: 
            this.bitField0_ |= 0x10;
            this.boolValue_ = input.readBool();
            break;
          default: 
            if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
      catch (InvalidProtocolBufferException e)
      {
        throw e.setUnfinishedMessage(this);
      }
      catch (IOException e)
      {
        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
      }
      finally
      {
        this.unknownFields = unknownFieldsBuilder.build();
        makeExtensionsImmutable();
      }
    }
    
    public static StatInfo getDefaultInstance()
    {
      return defaultInstance;
    }
    
    @Override
    public StatInfo getDefaultInstanceForType()
    {
      return defaultInstance;
    }
    
    public static final Descriptors.Descriptor getDescriptor()
    {
      return P2Pprotocol.getStatInfoDescriptor();
    }
    
    public static StatInfoBuilder newBuilder()
    {
      return StatInfoBuilder.newInstance();
    }
    
    public static StatInfoBuilder newBuilder(StatInfo prototype)
    {
      return newBuilder().mergeFrom(prototype);
    }
    
    private void initFields()
    {
      this.key_ = 0;
      this.longValue_ = 0L;
      this.stringValue_ = "";
      this.doubleVaule_ = 0.0D;
      this.boolValue_ = false;
    }
    
    public static StatInfo parseFrom(ByteString data)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(data);
    }
    
    public static StatInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    
    public static StatInfo parseFrom(byte[] data)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(data);
    }
    
    public static StatInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    
    public static StatInfo parseFrom(InputStream input)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(input);
    }
    
    public static StatInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    public static StatInfo parseDelimitedFrom(InputStream input)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseDelimitedFrom(input);
    }
    
    public static StatInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    
    public static StatInfo parseFrom(CodedInputStream input)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(input);
    }
    
    public static StatInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    
    @Override
    public final boolean isInitialized()
    {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized != -1) {
        return isInitialized == 1;
      }
      this.memoizedIsInitialized = 1;
      return true;
    }
    
    @Override
    public Object writeReplace()
      throws ObjectStreamException
    {
      return super.writeReplace();
    }
    
    @Override
    public void writeTo(CodedOutputStream output)
      throws IOException
    {
      getSerializedSize();
      if ((this.bitField0_ & 0x1) == 1) {
        output.writeUInt32(1, this.key_);
      }
      if ((this.bitField0_ & 0x2) == 2) {
        output.writeInt64(2, this.longValue_);
      }
      if ((this.bitField0_ & 0x4) == 4) {
        output.writeBytes(3, getStringValueBytes());
      }
      if ((this.bitField0_ & 0x8) == 8) {
        output.writeDouble(4, this.doubleVaule_);
      }
      if ((this.bitField0_ & 0x10) == 16) {
        output.writeBool(5, this.boolValue_);
      }
      getUnknownFields().writeTo(output);
    }
    
    @Override
    public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
    {
      return P2Pprotocol.getStatInfoAccessorTable().ensureFieldAccessorsInitialized(StatInfo.class, StatInfoBuilder.class);
    }
    
    @Override
    public StatInfoBuilder newBuilderForType()
    {
      return newBuilder();
    }
    
    @Override
    public StatInfoBuilder newBuilderForType(GeneratedMessage.BuilderParent parent)
    {
      return new StatInfoBuilder(parent);
    }
    
    @Override
    public StatInfoBuilder toBuilder()
    {
      return newBuilder(this);
    }
    
    @Override
    public Parser<StatInfo> getParserForType()
    {
      return PARSER;
    }
    
    @Override
    public final UnknownFieldSet getUnknownFields()
    {
      return this.unknownFields;
    }
    
    @Override
    public int getSerializedSize()
    {
      int size = this.memoizedSerializedSize;
      if (size != -1) {
        return size;
      }
      size = 0;
      if ((this.bitField0_ & 0x1) == 1) {
        size += CodedOutputStream.computeUInt32Size(1, this.key_);
      }
      if ((this.bitField0_ & 0x2) == 2) {
        size += CodedOutputStream.computeInt64Size(2, this.longValue_);
      }
      if ((this.bitField0_ & 0x4) == 4) {
        size += CodedOutputStream.computeBytesSize(3, getStringValueBytes());
      }
      if ((this.bitField0_ & 0x8) == 8) {
        size += CodedOutputStream.computeDoubleSize(4, this.doubleVaule_);
      }
      if ((this.bitField0_ & 0x10) == 16) {
        size += CodedOutputStream.computeBoolSize(5, this.boolValue_);
      }
      size += getUnknownFields().getSerializedSize();
      this.memoizedSerializedSize = size;
      return size;
    }
    
    public boolean hasKey()
    {
      return (this.bitField0_ & 0x1) == 1;
    }
    
    public int getKey()
    {
      return this.key_;
    }
    
    public boolean hasLongValue()
    {
      return (this.bitField0_ & 0x2) == 2;
    }
    
    public long getLongValue()
    {
      return this.longValue_;
    }
    
    public boolean hasStringValue()
    {
      return (this.bitField0_ & 0x4) == 4;
    }
    
    public String getStringValue()
    {
      Object ref = this.stringValue_;
      if ((ref instanceof String)) {
        return (String)ref;
      }
      ByteString bytes = (ByteString)ref;
      String str = bytes.toStringUtf8();
      if (bytes.isValidUtf8()) {
        this.stringValue_ = str;
      }
      return str;
    }
    
    public ByteString getStringValueBytes()
    {
      Object ref = this.stringValue_;
      if ((ref instanceof String))
      {
        ByteString bytes = ByteString.copyFromUtf8((String)ref);
        this.stringValue_ = bytes;
        return bytes;
      }
      return (ByteString)ref;
    }
    
    public boolean hasDoubleVaule()
    {
      return (this.bitField0_ & 0x8) == 8;
    }
    
    public double getDoubleVaule()
    {
      return this.doubleVaule_;
    }
    
    public boolean hasBoolValue()
    {
      return (this.bitField0_ & 0x10) == 16;
    }
    
    public boolean getBoolValue()
    {
      return this.boolValue_;
    }
    
    public static final class StatInfoBuilder
      extends GeneratedMessage.Builder
      implements P2Pprotocol.StatInfoOrBuilder
    {
      public int bitField0_;
      public int key_;
      public long longValue_;
      public Object stringValue_ = "";
      public double doubleVaule_;
      public boolean boolValue_;
      
      public StatInfoBuilder()
      {
        maybeForceBuilderInitialization();
      }
      
      public StatInfoBuilder(GeneratedMessage.BuilderParent parent)
      {
        super(parent);
        maybeForceBuilderInitialization();
      }
      
      public static StatInfoBuilder newInstance()
      {
        return create();
      }
      
      public static StatInfoBuilder create()
      {
        return new StatInfoBuilder();
      }
      
      public final void maybeForceBuilderInitialization()
      {
        // This message has no nested message fields, so there are no field builders to create.
        if (GeneratedMessage.alwaysUseFieldBuilders) {}
      }
      
      @Override
      public StatInfoBuilder clear()
      {
        super.clear();
        this.key_ = 0;
        this.bitField0_ &= 0xFFFFFFFE;
        this.longValue_ = 0L;
        this.bitField0_ &= 0xFFFFFFFD;
        this.stringValue_ = "";
        this.bitField0_ &= 0xFFFFFFFB;
        this.doubleVaule_ = 0.0D;
        this.bitField0_ &= 0xFFFFFFF7;
        this.boolValue_ = false;
        this.bitField0_ &= 0xFFFFFFEF;
        return this;
      }
      
      @Override
      public StatInfoBuilder clone()
      {
        return create().mergeFrom(buildPartial());
      }
      
      @Override
      public Descriptors.Descriptor getDescriptorForType()
      {
        return P2Pprotocol.getStatInfoDescriptor();
      }
      
      @Override
      public StatInfo getDefaultInstanceForType()
      {
        return P2Pprotocol.StatInfo.getDefaultInstance();
      }
      
      @Override
      public P2Pprotocol.StatInfo build()
      {
        P2Pprotocol.StatInfo result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      @Override
      public P2Pprotocol.StatInfo buildPartial()
      {
        P2Pprotocol.StatInfo result = new P2Pprotocol.StatInfo(this);
        int fromBitField0 = this.bitField0_;
        int toBitField0 = 0;
        if ((fromBitField0 & 0x1) == 1) {
          toBitField0 = 1;
        }
        result.key_ = this.key_;
        if ((fromBitField0 & 0x2) == 2) {
          toBitField0 |= 2;
        }
        result.longValue_ = this.longValue_;
        if ((fromBitField0 & 0x4) == 4) {
          toBitField0 |= 4;
        }
        result.stringValue_ = this.stringValue_;
        if ((fromBitField0 & 0x8) == 8) {
          toBitField0 |= 8;
        }
        result.doubleVaule_ = this.doubleVaule_;
        if ((fromBitField0 & 0x10) == 16) {
          toBitField0 |= 16;
        }
        result.boolValue_ = this.boolValue_;
        result.bitField0_ = toBitField0;
        onBuilt();
        return result;
      }
      
      @Override
      public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
      {
        return P2Pprotocol.getStatInfoAccessorTable().ensureFieldAccessorsInitialized(P2Pprotocol.StatInfo.class, StatInfoBuilder.class);
      }
      
      @Override
      public final boolean isInitialized()
      {
        return true;
      }
      
      @Override
      public StatInfoBuilder mergeFrom(Message other)
      {
        if ((other instanceof P2Pprotocol.StatInfo)) {
          return mergeFrom((P2Pprotocol.StatInfo)other);
        }
        super.mergeFrom(other);
        return this;
      }
      
      public StatInfoBuilder mergeFrom(P2Pprotocol.StatInfo other)
      {
        if (other == P2Pprotocol.StatInfo.getDefaultInstance()) {
          return this;
        }
        if (other.hasKey()) {
          setKey(other.getKey());
        }
        if (other.hasLongValue()) {
          setLongValue(other.getLongValue());
        }
        if (other.hasStringValue())
        {
          this.bitField0_ = (0x4 | this.bitField0_);
          this.stringValue_ = other.stringValue_;
          onChanged();
        }
        if (other.hasDoubleVaule()) {
          setDoubleValue(other.getDoubleVaule());
        }
        if (other.hasBoolValue()) {
          setBoolValue(other.getBoolValue());
        }
        mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      @Override
      public StatInfoBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws IOException
      {
        P2Pprotocol.StatInfo parsedMessage = null;
        try
        {
          parsedMessage = P2Pprotocol.StatInfo.PARSER.parsePartialFrom(input, extensionRegistry);
        }
        catch (InvalidProtocolBufferException e)
        {
          parsedMessage = (P2Pprotocol.StatInfo)e.getUnfinishedMessage();
          throw e;
        }
        finally
        {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      
      public boolean hasKey()
      {
        return (this.bitField0_ & 0x1) == 1;
      }
      
      public int getKey()
      {
        return this.key_;
      }
      
      public StatInfoBuilder clearKey()
      {
        this.bitField0_ &= 0xFFFFFFFE;
        this.key_ = 0;
        onChanged();
        return this;
      }
      
      public boolean hasLongValue()
      {
        return (this.bitField0_ & 0x2) == 2;
      }
      
      public long getLongValue()
      {
        return this.longValue_;
      }
      
      public StatInfoBuilder clearLongValue()
      {
        this.bitField0_ &= 0xFFFFFFFD;
        this.longValue_ = 0L;
        onChanged();
        return this;
      }
      
      public boolean hasStringValue()
      {
        return (this.bitField0_ & 0x4) == 4;
      }
      
      public String getStringValue()
      {
        Object ref = this.stringValue_;
        return (ref instanceof String) ? (String)ref : ((ByteString)ref).toStringUtf8();
      }
      
      public StatInfoBuilder setStringValue(String value)
      {
        this.bitField0_ = (0x4 | this.bitField0_);
        this.stringValue_ = value;
        onChanged();
        return this;
      }
      
      public StatInfoBuilder clearStringValue()
      {
        this.bitField0_ &= 0xFFFFFFFB;
        this.stringValue_ = "";
        onChanged();
        return this;
      }
      
      public boolean hasDoubleVaule()
      {
        return (this.bitField0_ & 0x8) == 8;
      }
      
      public double getDoubleVaule()
      {
        return this.doubleVaule_;
      }
      
      public StatInfoBuilder setDoubleVaule(double value)
      {
        return setDoubleValue(value);
      }
      
      public StatInfoBuilder clearDoubleVaule()
      {
        this.bitField0_ &= 0xFFFFFFF7;
        this.doubleVaule_ = 0.0D;
        onChanged();
        return this;
      }
      
      public boolean hasBoolValue()
      {
        return (this.bitField0_ & 0x10) == 16;
      }
      
      public boolean getBoolValue()
      {
        return this.boolValue_;
      }
      
      public StatInfoBuilder clearBoolValue()
      {
        this.bitField0_ &= 0xFFFFFFEF;
        this.boolValue_ = false;
        onChanged();
        return this;
      }
      
      public StatInfoBuilder setKey(int value)
      {
        this.bitField0_ = (0x1 | this.bitField0_);
        this.key_ = value;
        onChanged();
        return this;
      }
      
      public StatInfoBuilder setLongValue(long value)
      {
        this.bitField0_ = (0x2 | this.bitField0_);
        this.longValue_ = value;
        onChanged();
        return this;
      }
      
      public StatInfoBuilder setDoubleValue(double value)
      {
        this.bitField0_ = (0x8 | this.bitField0_);
        this.doubleVaule_ = value;
        onChanged();
        return this;
      }
      
      public StatInfoBuilder setBoolValue(boolean value)
      {
        this.bitField0_ = (0x10 | this.bitField0_);
        this.boolValue_ = value;
        onChanged();
        return this;
      }
    }
  }
}
