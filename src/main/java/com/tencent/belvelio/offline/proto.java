package com.tencent.belvelio.offline;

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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class proto {
    public static Descriptors.Descriptor descriptor;
    public static GeneratedMessage.FieldAccessorTable fieldAccessorTable;
    public static Descriptors.FileDescriptor fileDescriptor;

    static {
        String[] strs = {"\n\u001bmmpaycontractpayaosvr.proto\u0012\u0015mmpaycontractpayaosvr\"a\n\u0011FaceFeatureStruct\u0012\r\n\u0005value\u0018\u0001 \u0003(\u0002\u0012\u0014\n\ffeature_type\u0018\u0002 \u0001(\r\u0012\u0011\n\tvalue_new\u0018\u0003 \u0003(\u0005\u0012\u0014\n\ffeature_byte\u0018\u0004 \u0001(\fB&\n\u001dcom.tencent.wxpayface.offlineB\u0005proto"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner new_assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                proto.setFileDescriptor(root);
                proto.setDescriptor(proto.getFileDescriptor().getMessageTypes().get(0));
                proto.setFieldAccessorTable(new GeneratedMessage.FieldAccessorTable(proto.getFaceFeatureStructDescriptor(), new String[]{"Value", "FeatureType", "ValueNew", "FeatureByte"}));
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(strs, new Descriptors.FileDescriptor[0], new_assigner);
    }

    public static Descriptors.Descriptor getFaceFeatureStructDescriptor() {
        return descriptor;
    }

    public static Descriptors.Descriptor setDescriptor(Descriptors.Descriptor messageDescriptor) {
        descriptor = messageDescriptor;
        return messageDescriptor;
    }

    public static Descriptors.FileDescriptor getFileDescriptor() {
        return fileDescriptor;
    }

    public static Descriptors.FileDescriptor setFileDescriptor(Descriptors.FileDescriptor newFileDescriptor) {
        fileDescriptor = newFileDescriptor;
        return newFileDescriptor;
    }

    public static GeneratedMessage.FieldAccessorTable getFieldAccessorTable() {
        return fieldAccessorTable;
    }

    public static GeneratedMessage.FieldAccessorTable setFieldAccessorTable(GeneratedMessage.FieldAccessorTable table) {
        fieldAccessorTable = table;
        return table;
    }

    public static final class FaceFeatureStruct extends GeneratedMessage implements FaceFeatureStructOrBuilder {
        public static Parser<FaceFeatureStruct> PARSER = new AbstractParser<FaceFeatureStruct>() {
            @Override
            public FaceFeatureStruct parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new FaceFeatureStruct(input, extensionRegistry);
            }
        };
        public static final int FEATURE_BYTE_FIELD_NUMBER = 4;
        public static final int FEATURE_TYPE_FIELD_NUMBER = 2;
        public static final int VALUE_FIELD_NUMBER = 1;
        public static final int VALUE_NEW_FIELD_NUMBER = 3;
        public static final FaceFeatureStruct defaultInstance;
        public static final long serialVersionUID = 0;
        public int bitField0_;
        public ByteString featureByte_;
        public int featureType_;
        public int memoizedSerializedSize;
        public final UnknownFieldSet unknownFields;
        public java.util.List<Integer> valueNew_;
        public java.util.List<Float> value_;
        public byte memoizedIsInitialized;

        public FaceFeatureStruct(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = builder.getUnknownFields();
        }

        public FaceFeatureStruct(boolean noInit) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static FaceFeatureStruct getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public FaceFeatureStruct getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        public FaceFeatureStruct(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            initFields();
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    if (tag == 0) {
                        done = true;
                    } else if (tag == 13) {
                        if ((mutable_bitField0_ & 1) != 1) {
                            this.value_ = new ArrayList();
                            mutable_bitField0_ |= 1;
                        }
                        this.value_.add(Float.valueOf(input.readFloat()));
                    } else if (tag != 10) {
                        if (tag == 16) {
                            this.bitField0_ |= 1;
                            this.featureType_ = input.readUInt32();
                        } else if (tag == 24) {
                            if ((mutable_bitField0_ & 4) != 4) {
                                this.valueNew_ = new ArrayList();
                                mutable_bitField0_ |= 4;
                            }
                            this.valueNew_.add(Integer.valueOf(input.readInt32()));
                        } else if (tag == 26) {
                            int length = input.pushLimit(input.readRawVarint32());
                            if ((mutable_bitField0_ & 4) != 4 && input.getBytesUntilLimit() > 0) {
                                this.valueNew_ = new ArrayList();
                                mutable_bitField0_ |= 4;
                            }
                            while (input.getBytesUntilLimit() > 0) {
                                this.valueNew_.add(Integer.valueOf(input.readInt32()));
                            }
                            input.popLimit(length);
                        } else if (tag == 34) {
                            this.bitField0_ |= 2;
                            this.featureByte_ = input.readBytes();
                        } else if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                            done = true;
                        }
                    } else {
                        int packedLength = input.pushLimit(input.readRawVarint32());
                        if ((mutable_bitField0_ & 1) != 1 && input.getBytesUntilLimit() > 0) {
                            this.value_ = new ArrayList();
                            mutable_bitField0_ |= 1;
                        }
                        while (input.getBytesUntilLimit() > 0) {
                            this.value_.add(Float.valueOf(input.readFloat()));
                        }
                        input.popLimit(packedLength);
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                if ((mutable_bitField0_ & 1) == 1) {
                    this.value_ = Collections.unmodifiableList(this.value_);
                }
                if ((mutable_bitField0_ & 4) == 4) {
                    this.valueNew_ = Collections.unmodifiableList(this.valueNew_);
                }
                this.unknownFields = unknownFieldsBuilder.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return proto.getFaceFeatureStructDescriptor();
        }

        @Override
        public Parser<FaceFeatureStruct> getParserForType() {
            return PARSER;
        }

        @Override
        public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return proto.getFieldAccessorTable().ensureFieldAccessorsInitialized(FaceFeatureStruct.class, FaceFeatureStructBuilder.class);
        }

        public List<Float> getValueList() {
            return this.value_;
        }

        public int getValueCount() {
            return this.value_.size();
        }

        public float getValue(int index) {
            return this.value_.get(index).floatValue();
        }

        public boolean hasFeatureType() {
            return (this.bitField0_ & 1) == 1;
        }

        public int getFeatureType() {
            return this.featureType_;
        }

        public List<Integer> getValueNewList() {
            return this.valueNew_;
        }

        public int getValueNewCount() {
            return this.valueNew_.size();
        }

        public int getValueNew(int index) {
            return this.valueNew_.get(index).intValue();
        }

        public boolean hasFeatureByte() {
            return (this.bitField0_ & 2) == 2;
        }

        public ByteString getFeatureByte() {
            return this.featureByte_;
        }

        private void initFields() {
            this.value_ = Collections.emptyList();
            this.featureType_ = 0;
            this.valueNew_ = Collections.emptyList();
            this.featureByte_ = ByteString.EMPTY;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            for (int i = 0; i < this.value_.size(); i++) {
                output.writeFloat(1, this.value_.get(i).floatValue());
            }
            if ((this.bitField0_ & 1) == 1) {
                output.writeUInt32(2, this.featureType_);
            }
            for (int i2 = 0; i2 < this.valueNew_.size(); i2++) {
                output.writeInt32(3, this.valueNew_.get(i2).intValue());
            }
            if ((this.bitField0_ & 2) == 2) {
                output.writeBytes(4, this.featureByte_);
            }
            getUnknownFields().writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int i = this.memoizedSerializedSize;
            if (i != -1) {
                return i;
            }
            int size = (0 + (getValueList().size() * 4)) + (getValueList().size() * 1);
            if ((this.bitField0_ & 1) == 1) {
                size += CodedOutputStream.computeUInt32Size(2, this.featureType_);
            }
            int dataSize = 0;
            for (int i2 = 0; i2 < this.valueNew_.size(); i2++) {
                dataSize += CodedOutputStream.computeInt32SizeNoTag(this.valueNew_.get(i2).intValue());
            }
            int size2 = size + dataSize + (getValueNewList().size() * 1);
            if ((this.bitField0_ & 2) == 2) {
                size2 += CodedOutputStream.computeBytesSize(4, this.featureByte_);
            }
            int size3 = size2 + getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = size3;
            return size3;
        }

        @Override
        public Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static FaceFeatureStruct parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static FaceFeatureStruct parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static FaceFeatureStruct parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static FaceFeatureStruct parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static FaceFeatureStruct parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static FaceFeatureStruct parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static FaceFeatureStruct parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static FaceFeatureStruct parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static FaceFeatureStruct parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static FaceFeatureStruct parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static FaceFeatureStructBuilder newBuilder() {
            return FaceFeatureStructBuilder.create();
        }

        @Override
        public FaceFeatureStructBuilder newBuilderForType() {
            return newBuilder();
        }

        public static FaceFeatureStructBuilder newBuilder(FaceFeatureStruct prototype) {
            return newBuilder().mergeStruct(prototype);
        }

        @Override
        public FaceFeatureStructBuilder toBuilder() {
            return newBuilder(this);
        }

        @Override
        public FaceFeatureStructBuilder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return new FaceFeatureStructBuilder(parent);
        }

        static {
            FaceFeatureStruct faceFeatureStruct = new FaceFeatureStruct(true);
            defaultInstance = faceFeatureStruct;
            faceFeatureStruct.initFields();
        }

        public static final class FaceFeatureStructBuilder extends GeneratedMessage.Builder<FaceFeatureStructBuilder> implements FaceFeatureStructOrBuilder {
            public int bitField0;
            public int featureType;
            public ByteString featureByte = ByteString.EMPTY;
            public List<Float> value = Collections.emptyList();
            public List<Integer> valueNew = Collections.emptyList();

            @Override
            public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return proto.getFieldAccessorTable().ensureFieldAccessorsInitialized(FaceFeatureStruct.class, FaceFeatureStructBuilder.class);
            }

            public FaceFeatureStructBuilder() {
                maybeForceBuilderInitialization();
            }

            public FaceFeatureStructBuilder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static FaceFeatureStructBuilder create() {
                return new FaceFeatureStructBuilder();
            }

            public final void maybeForceBuilderInitialization() {
                boolean unused = FaceFeatureStruct.alwaysUseFieldBuilders;
            }

            @Override
            public FaceFeatureStructBuilder clear() {
                super.clear();
                this.value = Collections.emptyList();
                this.bitField0 &= -2;
                this.featureType = 0;
                this.bitField0 &= -3;
                this.valueNew = Collections.emptyList();
                this.bitField0 &= -5;
                this.featureByte = ByteString.EMPTY;
                this.bitField0 &= -9;
                return this;
            }

            @Override
            public FaceFeatureStructBuilder clone() {
                return create().mergeStruct(buildPartial());
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return proto.getFaceFeatureStructDescriptor();
            }

            @Override
            public FaceFeatureStruct getDefaultInstanceForType() {
                return FaceFeatureStruct.getDefaultInstance();
            }

            @Override
            public FaceFeatureStruct build() {
                FaceFeatureStruct result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException(result);
            }

            @Override
            public FaceFeatureStruct buildPartial() {
                FaceFeatureStruct result = new FaceFeatureStruct(this);
                int from_bitField0_ = this.bitField0;
                int to_bitField0_ = 0;
                if ((this.bitField0 & 1) == 1) {
                    this.value = Collections.unmodifiableList(this.value);
                    this.bitField0 &= -2;
                }
                result.value_ = this.value;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ = 0 | 1;
                }
                result.featureType_ = this.featureType;
                if ((this.bitField0 & 4) == 4) {
                    this.valueNew = Collections.unmodifiableList(this.valueNew);
                    this.bitField0 &= -5;
                }
                result.valueNew_ = this.valueNew;
                if ((from_bitField0_ & 8) == 8) {
                    to_bitField0_ |= 2;
                }
                result.featureByte_ = this.featureByte;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public FaceFeatureStructBuilder mergeFrom(Message other) {
                if (other instanceof FaceFeatureStruct) {
                    return mergeStruct((FaceFeatureStruct) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public FaceFeatureStructBuilder mergeStruct(FaceFeatureStruct other) {
                if (other == FaceFeatureStruct.getDefaultInstance()) {
                    return this;
                }
                if (!other.value_.isEmpty()) {
                    if (this.value.isEmpty()) {
                        this.value = other.value_;
                        this.bitField0 &= -2;
                    } else {
                        ensureValueIsMutable();
                        this.value.addAll(other.value_);
                    }
                    onChanged();
                }
                if (other.hasFeatureType()) {
                    setFeatureType(other.getFeatureType());
                }
                if (!other.valueNew_.isEmpty()) {
                    if (this.valueNew.isEmpty()) {
                        this.valueNew = other.valueNew_;
                        this.bitField0 &= -5;
                    } else {
                        ensureValueNewIsMutable();
                        this.valueNew.addAll(other.valueNew_);
                    }
                    onChanged();
                }
                if (other.hasFeatureByte()) {
                    setFeatureByte(other.getFeatureByte());
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public FaceFeatureStructBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                FaceFeatureStruct parsedMessage = null;
                try {
                    parsedMessage = FaceFeatureStruct.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (FaceFeatureStruct) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeStruct(parsedMessage);
                    }
                }
                return this;
            }

            public final void ensureValueIsMutable() {
                if ((this.bitField0 & 1) != 1) {
                    this.value = new ArrayList(this.value);
                    this.bitField0 |= 1;
                }
            }

            public List<Float> getValueList() {
                return Collections.unmodifiableList(this.value);
            }

            public int getValueCount() {
                return this.value.size();
            }

            public float getValue(int index) {
                return this.value.get(index).floatValue();
            }

            public FaceFeatureStructBuilder setValue(int index, float val) {
                ensureValueIsMutable();
                this.value.set(index, Float.valueOf(val));
                onChanged();
                return this;
            }

            public FaceFeatureStructBuilder addValue(float val) {
                ensureValueIsMutable();
                this.value.add(Float.valueOf(val));
                onChanged();
                return this;
            }

            public FaceFeatureStructBuilder clearValue() {
                this.value = Collections.emptyList();
                this.bitField0 &= -2;
                onChanged();
                return this;
            }

            public boolean hasFeatureType() {
                return (this.bitField0 & 2) == 2;
            }

            public int getFeatureType() {
                return this.featureType;
            }

            public FaceFeatureStructBuilder setFeatureType(int featureType) {
                this.bitField0 |= 2;
                this.featureType = featureType;
                onChanged();
                return this;
            }

            public FaceFeatureStructBuilder clearFeatureType() {
                this.bitField0 &= -3;
                this.featureType = 0;
                onChanged();
                return this;
            }

            public final void ensureValueNewIsMutable() {
                if ((this.bitField0 & 4) != 4) {
                    this.valueNew = new ArrayList(this.valueNew);
                    this.bitField0 |= 4;
                }
            }

            public List<Integer> getValueNewList() {
                return Collections.unmodifiableList(this.valueNew);
            }

            public int getValueNewCount() {
                return this.valueNew.size();
            }

            public int getValueNew(int index) {
                return this.valueNew.get(index).intValue();
            }

            public FaceFeatureStructBuilder setValueNew(int index, int val) {
                ensureValueNewIsMutable();
                this.valueNew.set(index, Integer.valueOf(val));
                onChanged();
                return this;
            }

            public FaceFeatureStructBuilder addValueNew(int val) {
                ensureValueNewIsMutable();
                this.valueNew.add(Integer.valueOf(val));
                onChanged();
                return this;
            }

            public FaceFeatureStructBuilder clearValueNew() {
                this.valueNew = Collections.emptyList();
                this.bitField0 &= -5;
                onChanged();
                return this;
            }

            public boolean hasFeatureByte() {
                return (this.bitField0 & 8) == 8;
            }

            public ByteString getFeatureByte() {
                return this.featureByte;
            }

            public FaceFeatureStructBuilder clearFeatureByte() {
                this.bitField0 &= -9;
                this.featureByte = FaceFeatureStruct.getDefaultInstance().getFeatureByte();
                onChanged();
                return this;
            }

            public FaceFeatureStructBuilder setFeatureByte(ByteString featureByte) {
                if (featureByte != null) {
                    this.bitField0 |= 8;
                    this.featureByte = featureByte;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }
        }
    }

    public interface FaceFeatureStructOrBuilder extends MessageOrBuilder {
    }
}
