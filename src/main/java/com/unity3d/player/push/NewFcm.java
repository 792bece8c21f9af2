package com.unity3d.player.push;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * 新的fcm更新数据通讯
 */
public final class NewFcm {
    private NewFcm() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }
    /**
     * 移除fcm token请求体
     */
    public static final class RemoveMessageRequest extends
            GeneratedMessageLite<RemoveMessageRequest, RemoveMessageRequest.Builder> implements
            RemoveMessageRequestOrBuilder {

        private RemoveMessageRequest() {
            bundleId_ = "";
            distinctId_ = "";
        }

        public static final int BUNDLE_ID_FIELD_NUMBER = 1;
        private String bundleId_;
        /**
         * 应用包名
         * @return The bundleId.
         */
        @Override
        public String getBundleId() {
            return bundleId_;
        }
        /**
         * 应用包名
         * @return The bytes for bundleId.
         */
        @Override
        public ByteString getBundleIdBytes() {
            return ByteString.copyFromUtf8(bundleId_);
        }
        /**
         * 应用包名
         * @param value The bundleId to set.
         */
        private void setBundleId(
                String value) {
            value.getClass();
            bundleId_ = value;
        }
        /**
         * 应用包名
         */
        private void clearBundleId() {
            bundleId_ = getDefaultInstance().getBundleId();
        }
        /**
         * 应用包名
         * @param value The bytes for bundleId to set.
         */
        private void setBundleIdBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            bundleId_ = value.toStringUtf8();

        }

        public static final int DISTINCT_ID_FIELD_NUMBER = 2;
        private String distinctId_;
        /**
         * 用户的分析标识
         * @return The distinctId.
         */
        @Override
        public String getDistinctId() {
            return distinctId_;
        }
        /**
         * 用户的分析标识
         * @return The bytes for distinctId.
         */
        @Override
        public ByteString getDistinctIdBytes() {
            return ByteString.copyFromUtf8(distinctId_);
        }
        /**
         * 用户的分析标识
         * @param value The distinctId to set.
         */
        private void setDistinctId(
                String value) {
            value.getClass();
            distinctId_ = value;
        }
        /**
         * 用户的分析标识
         */
        private void clearDistinctId() {
            distinctId_ = getDefaultInstance().getDistinctId();
        }
        /**
         * 用户的分析标识
         * @param value The bytes for distinctId to set.
         */
        private void setDistinctIdBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            distinctId_ = value.toStringUtf8();

        }

        public static RemoveMessageRequest parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static RemoveMessageRequest parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static RemoveMessageRequest parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static RemoveMessageRequest parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static RemoveMessageRequest parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static RemoveMessageRequest parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static RemoveMessageRequest parseFrom(InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static RemoveMessageRequest parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static RemoveMessageRequest parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static RemoveMessageRequest parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static RemoveMessageRequest parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static RemoveMessageRequest parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(RemoveMessageRequest prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * 移除fcm token请求体
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        RemoveMessageRequest, Builder> implements
                RemoveMessageRequestOrBuilder {
            // Construct using NewFcm.RemoveMessageRequest.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * 应用包名
             * @return The bundleId.
             */
            @Override
            public String getBundleId() {
                return instance.getBundleId();
            }
            /**
             * 应用包名
             * @return The bytes for bundleId.
             */
            @Override
            public ByteString getBundleIdBytes() {
                return instance.getBundleIdBytes();
            }
            /**
             * 应用包名
             * @param value The bundleId to set.
             * @return This builder for chaining.
             */
            public Builder setBundleId(
                    String value) {
                copyOnWrite();
                instance.setBundleId(value);
                return this;
            }
            /**
             * 应用包名
             * @return This builder for chaining.
             */
            public Builder clearBundleId() {
                copyOnWrite();
                instance.clearBundleId();
                return this;
            }
            /**
             * 应用包名
             * @param value The bytes for bundleId to set.
             * @return This builder for chaining.
             */
            public Builder setBundleIdBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setBundleIdBytes(value);
                return this;
            }

            /**
             * 用户的分析标识
             * @return The distinctId.
             */
            @Override
            public String getDistinctId() {
                return instance.getDistinctId();
            }
            /**
             * 用户的分析标识
             * @return The bytes for distinctId.
             */
            @Override
            public ByteString getDistinctIdBytes() {
                return instance.getDistinctIdBytes();
            }
            /**
             * 用户的分析标识
             * @param value The distinctId to set.
             * @return This builder for chaining.
             */
            public Builder setDistinctId(
                    String value) {
                copyOnWrite();
                instance.setDistinctId(value);
                return this;
            }
            /**
             * 用户的分析标识
             * @return This builder for chaining.
             */
            public Builder clearDistinctId() {
                copyOnWrite();
                instance.clearDistinctId();
                return this;
            }
            /**
             * 用户的分析标识
             * @param value The bytes for distinctId to set.
             * @return This builder for chaining.
             */
            public Builder setDistinctIdBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setDistinctIdBytes(value);
                return this;
            }


            // @@protoc_insertion_point(builder_scope:NewFcm.RemoveMessageRequest)
        }
        @Override
        @SuppressWarnings("unchecked")
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new RemoveMessageRequest();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "bundleId_",
                            "distinctId_",
                    };
                    String info =
                            "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001Ȉ\u0002Ȉ";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<RemoveMessageRequest> parser = PARSER;
                    if (parser == null) {
                        synchronized (RemoveMessageRequest.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }


        // @@protoc_insertion_point(class_scope:NewFcm.RemoveMessageRequest)
        private static final RemoveMessageRequest DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new RemoveMessageRequest();
            GeneratedMessageLite.registerDefaultInstance(
                    RemoveMessageRequest.class, DEFAULT_INSTANCE);
        }

        public static RemoveMessageRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<RemoveMessageRequest> PARSER;

        public static com.google.protobuf.Parser<RemoveMessageRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
    public interface RemoveMessageRequestOrBuilder extends
            // @@protoc_insertion_point(interface_extends:NewFcm.RemoveMessageRequest)
            MessageLiteOrBuilder {

        /**
         * 应用包名
         * @return The bundleId.
         */
        String getBundleId();
        /**
         * 应用包名
         * @return The bytes for bundleId.
         */
        com.google.protobuf.ByteString
        getBundleIdBytes();

        /**
         * 用户的分析标识
         * @return The distinctId.
         */
        String getDistinctId();
        /**
         * 用户的分析标识
         * @return The bytes for distinctId.
         */
        com.google.protobuf.ByteString
        getDistinctIdBytes();
    }
    /**
     * 新的fcm更新响应体
     */
    public static final class NewFcmResponse extends
            GeneratedMessageLite<NewFcmResponse, NewFcmResponse.Builder> implements
            NewFcmResponseOrBuilder {

        private NewFcmResponse() {
            status_ = "";
            message_ = "";
            data_ = "";
        }

        public static final int STATUS_FIELD_NUMBER = 1;
        private String status_;
        /**
         * 状态
         * @return The status.
         */
        @Override
        public String getStatus() {
            return status_;
        }
        /**
         * 状态
         * @return The bytes for status.
         */
        @Override
        public ByteString getStatusBytes() {
            return ByteString.copyFromUtf8(status_);
        }
        /**
         * 状态
         * @param value The status to set.
         */
        private void setStatus(
                String value) {
            value.getClass();
            status_ = value;
        }
        /**
         * 状态
         */
        private void clearStatus() {
            status_ = getDefaultInstance().getStatus();
        }
        /**
         * 状态
         * @param value The bytes for status to set.
         */
        private void setStatusBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            status_ = value.toStringUtf8();

        }

        public static final int MESSAGE_FIELD_NUMBER = 2;
        private String message_;
        /**
         * 返回消息
         * @return The message.
         */
        @Override
        public String getMessage() {
            return message_;
        }
        /**
         * 返回消息
         * @return The bytes for message.
         */
        @Override
        public ByteString getMessageBytes() {
            return ByteString.copyFromUtf8(message_);
        }
        /**
         * 返回消息
         * @param value The message to set.
         */
        private void setMessage(
                String value) {
            value.getClass();
            message_ = value;
        }
        /**
         * 返回消息
         */
        private void clearMessage() {
            message_ = getDefaultInstance().getMessage();
        }
        /**
         * 返回消息
         * @param value The bytes for message to set.
         */
        private void setMessageBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            message_ = value.toStringUtf8();

        }

        public static final int DATA_FIELD_NUMBER = 3;
        private String data_;
        /**
         * 数据
         * @return The data.
         */
        @Override
        public String getData() {
            return data_;
        }
        /**
         * 数据
         * @return The bytes for data.
         */
        @Override
        public ByteString getDataBytes() {
            return ByteString.copyFromUtf8(data_);
        }
        /**
         * 数据
         * @param value The data to set.
         */
        private void setData(
                String value) {
            value.getClass();
            data_ = value;
        }
        /**
         * 数据
         */
        private void clearData() {
            data_ = getDefaultInstance().getData();
        }
        /**
         * 数据
         * @param value The bytes for data to set.
         */
        private void setDataBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            data_ = value.toStringUtf8();

        }

        public static NewFcmResponse parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static NewFcmResponse parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static NewFcmResponse parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static NewFcmResponse parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static NewFcmResponse parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static NewFcmResponse parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static NewFcmResponse parseFrom(InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static NewFcmResponse parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static NewFcmResponse parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static NewFcmResponse parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static NewFcmResponse parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static NewFcmResponse parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(NewFcmResponse prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * 新的fcm更新响应体
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        NewFcmResponse, Builder> implements
                NewFcmResponseOrBuilder {
            // Construct using NewFcm.NewFcmResponse.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * 状态
             * @return The status.
             */
            @Override
            public String getStatus() {
                return instance.getStatus();
            }
            /**
             * 状态
             * @return The bytes for status.
             */
            @Override
            public ByteString getStatusBytes() {
                return instance.getStatusBytes();
            }
            /**
             * 状态
             * @param value The status to set.
             * @return This builder for chaining.
             */
            public Builder setStatus(
                    String value) {
                copyOnWrite();
                instance.setStatus(value);
                return this;
            }
            /**
             * 状态
             * @return This builder for chaining.
             */
            public Builder clearStatus() {
                copyOnWrite();
                instance.clearStatus();
                return this;
            }
            /**
             * 状态
             * @param value The bytes for status to set.
             * @return This builder for chaining.
             */
            public Builder setStatusBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setStatusBytes(value);
                return this;
            }

            /**
             * 返回消息
             * @return The message.
             */
            @Override
            public String getMessage() {
                return instance.getMessage();
            }
            /**
             * 返回消息
             * @return The bytes for message.
             */
            @Override
            public ByteString getMessageBytes() {
                return instance.getMessageBytes();
            }
            /**
             * 返回消息
             * @param value The message to set.
             * @return This builder for chaining.
             */
            public Builder setMessage(
                    String value) {
                copyOnWrite();
                instance.setMessage(value);
                return this;
            }
            /**
             * 返回消息
             * @return This builder for chaining.
             */
            public Builder clearMessage() {
                copyOnWrite();
                instance.clearMessage();
                return this;
            }
            /**
             * 返回消息
             * @param value The bytes for message to set.
             * @return This builder for chaining.
             */
            public Builder setMessageBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setMessageBytes(value);
                return this;
            }

            /**
             * 数据
             * @return The data.
             */
            @Override
            public String getData() {
                return instance.getData();
            }
            /**
             * 数据
             * @return The bytes for data.
             */
            @Override
            public ByteString getDataBytes() {
                return instance.getDataBytes();
            }
            /**
             * 数据
             * @param value The data to set.
             * @return This builder for chaining.
             */
            public Builder setData(
                    String value) {
                copyOnWrite();
                instance.setData(value);
                return this;
            }
            /**
             * 数据
             * @return This builder for chaining.
             */
            public Builder clearData() {
                copyOnWrite();
                instance.clearData();
                return this;
            }
            /**
             * 数据
             * @param value The bytes for data to set.
             * @return This builder for chaining.
             */
            public Builder setDataBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setDataBytes(value);
                return this;
            }


            // @@protoc_insertion_point(builder_scope:NewFcm.NewFcmResponse)
        }
        @Override
        @SuppressWarnings("unchecked")
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new NewFcmResponse();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "status_",
                            "message_",
                            "data_",
                    };
                    String info =
                            "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001Ȉ\u0002Ȉ\u0003Ȉ";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<NewFcmResponse> parser = PARSER;
                    if (parser == null) {
                        synchronized (NewFcmResponse.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }


        // @@protoc_insertion_point(class_scope:NewFcm.NewFcmResponse)
        private static final NewFcmResponse DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new NewFcmResponse();
            GeneratedMessageLite.registerDefaultInstance(
                    NewFcmResponse.class, DEFAULT_INSTANCE);
        }

        public static NewFcmResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<NewFcmResponse> PARSER;

        public static com.google.protobuf.Parser<NewFcmResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
    public interface NewFcmResponseOrBuilder extends
            // @@protoc_insertion_point(interface_extends:NewFcm.NewFcmResponse)
            MessageLiteOrBuilder {

        /**
         * 状态
         * @return The status.
         */
        String getStatus();
        /**
         * 状态
         * @return The bytes for status.
         */
        com.google.protobuf.ByteString
        getStatusBytes();

        /**
         * 返回消息
         * @return The message.
         */
        String getMessage();
        /**
         * 返回消息
         * @return The bytes for message.
         */
        com.google.protobuf.ByteString
        getMessageBytes();

        /**
         * 数据
         * @return The data.
         */
        String getData();
        /**
         * 数据
         * @return The bytes for data.
         */
        com.google.protobuf.ByteString
        getDataBytes();
    }
    /**
     * 新的fcm更新请求体
     */
    public static final class NewFcmRequest extends
            GeneratedMessageLite<NewFcmRequest, NewFcmRequest.Builder> implements
            NewFcmRequestOrBuilder {

        private NewFcmRequest() {
            bundleId_ = "";
            distinctId_ = "";
            fcmToken_ = "";
            pushStrategy_ = "";
            option_ = "";
            language_ = "";
            winningNum_ = "";
        }

        public static final int BUNDLE_ID_FIELD_NUMBER = 1;
        private String bundleId_;
        /**
         * 应用包名
         * @return The bundleId.
         */
        @Override
        public String getBundleId() {
            return bundleId_;
        }
        /**
         * 应用包名
         * @return The bytes for bundleId.
         */
        @Override
        public ByteString getBundleIdBytes() {
            return ByteString.copyFromUtf8(bundleId_);
        }
        /**
         * 应用包名
         * @param value The bundleId to set.
         */
        private void setBundleId(
                String value) {
            value.getClass();
            bundleId_ = value;
        }
        /**
         * 应用包名
         */
        private void clearBundleId() {
            bundleId_ = getDefaultInstance().getBundleId();
        }
        /**
         * 应用包名
         * @param value The bytes for bundleId to set.
         */
        private void setBundleIdBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            bundleId_ = value.toStringUtf8();

        }

        public static final int DISTINCT_ID_FIELD_NUMBER = 2;
        private String distinctId_;
        /**
         * 用户的分析标识
         * @return The distinctId.
         */
        @Override
        public String getDistinctId() {
            return distinctId_;
        }
        /**
         * 用户的分析标识
         * @return The bytes for distinctId.
         */
        @Override
        public ByteString getDistinctIdBytes() {
            return ByteString.copyFromUtf8(distinctId_);
        }
        /**
         * 用户的分析标识
         * @param value The distinctId to set.
         */
        private void setDistinctId(
                String value) {
            value.getClass();
            distinctId_ = value;
        }
        /**
         * 用户的分析标识
         */
        private void clearDistinctId() {
            distinctId_ = getDefaultInstance().getDistinctId();
        }
        /**
         * 用户的分析标识
         * @param value The bytes for distinctId to set.
         */
        private void setDistinctIdBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            distinctId_ = value.toStringUtf8();

        }

        public static final int FCM_TOKEN_FIELD_NUMBER = 3;
        private String fcmToken_;
        /**
         * FCM token
         * @return The fcmToken.
         */
        @Override
        public String getFcmToken() {
            return fcmToken_;
        }
        /**
         * FCM token
         * @return The bytes for fcmToken.
         */
        @Override
        public ByteString getFcmTokenBytes() {
            return ByteString.copyFromUtf8(fcmToken_);
        }
        /**
         * FCM token
         * @param value The fcmToken to set.
         */
        private void setFcmToken(
                String value) {
            value.getClass();
            fcmToken_ = value;
        }
        /**
         * FCM token
         */
        private void clearFcmToken() {
            fcmToken_ = getDefaultInstance().getFcmToken();
        }
        /**
         * FCM token
         * @param value The bytes for fcmToken to set.
         */
        private void setFcmTokenBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            fcmToken_ = value.toStringUtf8();

        }

        public static final int PUSH_STRATEGY_FIELD_NUMBER = 4;
        private String pushStrategy_;
        /**
         * 推送策略
         * @return The pushStrategy.
         */
        @Override
        public String getPushStrategy() {
            return pushStrategy_;
        }
        /**
         * 推送策略
         * @return The bytes for pushStrategy.
         */
        @Override
        public ByteString getPushStrategyBytes() {
            return ByteString.copyFromUtf8(pushStrategy_);
        }
        /**
         * 推送策略
         * @param value The pushStrategy to set.
         */
        private void setPushStrategy(
                String value) {
            value.getClass();
            pushStrategy_ = value;
        }
        /**
         * 推送策略
         */
        private void clearPushStrategy() {
            pushStrategy_ = getDefaultInstance().getPushStrategy();
        }
        /**
         * 推送策略
         * @param value The bytes for pushStrategy to set.
         */
        private void setPushStrategyBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            pushStrategy_ = value.toStringUtf8();

        }

        public static final int OPTION_FIELD_NUMBER = 5;
        private String option_;
        /**
         * 拓展参数
         * @return The option.
         */
        @Override
        public String getOption() {
            return option_;
        }
        /**
         * 拓展参数
         * @return The bytes for option.
         */
        @Override
        public ByteString getOptionBytes() {
            return ByteString.copyFromUtf8(option_);
        }
        /**
         * 拓展参数
         * @param value The option to set.
         */
        private void setOption(
                String value) {
            value.getClass();
            option_ = value;
        }
        /**
         * 拓展参数
         */
        private void clearOption() {
            option_ = getDefaultInstance().getOption();
        }
        /**
         * 拓展参数
         * @param value The bytes for option to set.
         */
        private void setOptionBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            option_ = value.toStringUtf8();

        }

        public static final int START_TIME_FIELD_NUMBER = 6;
        private long startTime_;
        /**
         * 活动开启时间
         * @return The startTime.
         */
        @Override
        public long getStartTime() {
            return startTime_;
        }
        /**
         * 活动开启时间
         * @param value The startTime to set.
         */
        private void setStartTime(long value) {

            startTime_ = value;
        }
        /**
         * 活动开启时间
         */
        private void clearStartTime() {

            startTime_ = 0L;
        }

        public static final int LANGUAGE_FIELD_NUMBER = 7;
        private String language_;
        /**
         * 语言
         * @return The language.
         */
        @Override
        public String getLanguage() {
            return language_;
        }
        /**
         * 语言
         * @return The bytes for language.
         */
        @Override
        public ByteString getLanguageBytes() {
            return ByteString.copyFromUtf8(language_);
        }
        /**
         * 语言
         * @param value The language to set.
         */
        private void setLanguage(
                String value) {
            value.getClass();
            language_ = value;
        }
        /**
         * 语言
         */
        private void clearLanguage() {
            language_ = getDefaultInstance().getLanguage();
        }
        /**
         * 语言
         * @param value The bytes for language to set.
         */
        private void setLanguageBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            language_ = value.toStringUtf8();

        }

        public static final int WINNING_NUM_FIELD_NUMBER = 8;
        private String winningNum_;
        /**
         * 强制切量
         * @return The winningNum.
         */
        @Override
        public String getWinningNum() {
            return winningNum_;
        }
        /**
         * 强制切量
         * @return The bytes for winningNum.
         */
        @Override
        public ByteString getWinningNumBytes() {
            return ByteString.copyFromUtf8(winningNum_);
        }
        /**
         * 强制切量
         * @param value The winningNum to set.
         */
        private void setWinningNum(
                String value) {
            value.getClass();
            winningNum_ = value;
        }
        /**
         * 强制切量
         */
        private void clearWinningNum() {
            winningNum_ = getDefaultInstance().getWinningNum();
        }
        /**
         * 强制切量
         * @param value The bytes for winningNum to set.
         */
        private void setWinningNumBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            winningNum_ = value.toStringUtf8();

        }

        public static final int VERSION_CODE_FIELD_NUMBER = 9;
        private int versionCode_;
        /**
         * 应用版本号
         * @return The versionCode.
         */
        @Override
        public int getVersionCode() {
            return versionCode_;
        }
        /**
         * 应用版本号
         * @param value The versionCode to set.
         */
        private void setVersionCode(int value) {

            versionCode_ = value;
        }
        /**
         * 应用版本号
         */
        private void clearVersionCode() {

            versionCode_ = 0;
        }

        public static final int PLATFORM_FIELD_NUMBER = 10;
        private int platform_;
        /**
         * 平台
         * @return The platform.
         */
        @Override
        public int getPlatform() {
            return platform_;
        }
        /**
         * 平台
         * @param value The platform to set.
         */
        private void setPlatform(int value) {

            platform_ = value;
        }
        /**
         * 平台
         */
        private void clearPlatform() {

            platform_ = 0;
        }

        public static final int IS_SILENT_FIELD_NUMBER = 11;
        private int isSilent_;
        /**
         * 是否是静默推送(1：是，0：不是)
         * @return The isSilent.
         */
        @Override
        public int getIsSilent() {
            return isSilent_;
        }
        /**
         * 是否是静默推送(1：是，0：不是)
         * @param value The isSilent to set.
         */
        private void setIsSilent(int value) {

            isSilent_ = value;
        }
        /**
         * 是否是静默推送(1：是，0：不是)
         */
        private void clearIsSilent() {

            isSilent_ = 0;
        }

        public static NewFcmRequest parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static NewFcmRequest parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static NewFcmRequest parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static NewFcmRequest parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static NewFcmRequest parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static NewFcmRequest parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static NewFcmRequest parseFrom(InputStream input)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static NewFcmRequest parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static NewFcmRequest parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static NewFcmRequest parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static NewFcmRequest parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static NewFcmRequest parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(NewFcmRequest prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * 新的fcm更新请求体
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        NewFcmRequest, Builder> implements
                NewFcmRequestOrBuilder {
            // Construct using NewFcm.NewFcmRequest.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * 应用包名
             * @return The bundleId.
             */
            @Override
            public String getBundleId() {
                return instance.getBundleId();
            }
            /**
             * 应用包名
             * @return The bytes for bundleId.
             */
            @Override
            public ByteString getBundleIdBytes() {
                return instance.getBundleIdBytes();
            }
            /**
             * 应用包名
             * @param value The bundleId to set.
             * @return This builder for chaining.
             */
            public Builder setBundleId(
                    String value) {
                copyOnWrite();
                instance.setBundleId(value);
                return this;
            }
            /**
             * 应用包名
             * @return This builder for chaining.
             */
            public Builder clearBundleId() {
                copyOnWrite();
                instance.clearBundleId();
                return this;
            }
            /**
             * 应用包名
             * @param value The bytes for bundleId to set.
             * @return This builder for chaining.
             */
            public Builder setBundleIdBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setBundleIdBytes(value);
                return this;
            }

            /**
             * 用户的分析标识
             * @return The distinctId.
             */
            @Override
            public String getDistinctId() {
                return instance.getDistinctId();
            }
            /**
             * 用户的分析标识
             * @return The bytes for distinctId.
             */
            @Override
            public ByteString getDistinctIdBytes() {
                return instance.getDistinctIdBytes();
            }
            /**
             * 用户的分析标识
             * @param value The distinctId to set.
             * @return This builder for chaining.
             */
            public Builder setDistinctId(
                    String value) {
                copyOnWrite();
                instance.setDistinctId(value);
                return this;
            }
            /**
             * 用户的分析标识
             * @return This builder for chaining.
             */
            public Builder clearDistinctId() {
                copyOnWrite();
                instance.clearDistinctId();
                return this;
            }
            /**
             * 用户的分析标识
             * @param value The bytes for distinctId to set.
             * @return This builder for chaining.
             */
            public Builder setDistinctIdBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setDistinctIdBytes(value);
                return this;
            }

            /**
             * FCM token
             * @return The fcmToken.
             */
            @Override
            public String getFcmToken() {
                return instance.getFcmToken();
            }
            /**
             * FCM token
             * @return The bytes for fcmToken.
             */
            @Override
            public ByteString getFcmTokenBytes() {
                return instance.getFcmTokenBytes();
            }
            /**
             * FCM token
             * @param value The fcmToken to set.
             * @return This builder for chaining.
             */
            public Builder setFcmToken(
                    String value) {
                copyOnWrite();
                instance.setFcmToken(value);
                return this;
            }
            /**
             * FCM token
             * @return This builder for chaining.
             */
            public Builder clearFcmToken() {
                copyOnWrite();
                instance.clearFcmToken();
                return this;
            }
            /**
             * FCM token
             * @param value The bytes for fcmToken to set.
             * @return This builder for chaining.
             */
            public Builder setFcmTokenBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setFcmTokenBytes(value);
                return this;
            }

            /**
             * 推送策略
             * @return The pushStrategy.
             */
            @Override
            public String getPushStrategy() {
                return instance.getPushStrategy();
            }
            /**
             * 推送策略
             * @return The bytes for pushStrategy.
             */
            @Override
            public ByteString getPushStrategyBytes() {
                return instance.getPushStrategyBytes();
            }
            /**
             * 推送策略
             * @param value The pushStrategy to set.
             * @return This builder for chaining.
             */
            public Builder setPushStrategy(
                    String value) {
                copyOnWrite();
                instance.setPushStrategy(value);
                return this;
            }
            /**
             * 推送策略
             * @return This builder for chaining.
             */
            public Builder clearPushStrategy() {
                copyOnWrite();
                instance.clearPushStrategy();
                return this;
            }
            /**
             * 推送策略
             * @param value The bytes for pushStrategy to set.
             * @return This builder for chaining.
             */
            public Builder setPushStrategyBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setPushStrategyBytes(value);
                return this;
            }

            /**
             * 拓展参数
             * @return The option.
             */
            @Override
            public String getOption() {
                return instance.getOption();
            }
            /**
             * 拓展参数
             * @return The bytes for option.
             */
            @Override
            public ByteString getOptionBytes() {
                return instance.getOptionBytes();
            }
            /**
             * 拓展参数
             * @param value The option to set.
             * @return This builder for chaining.
             */
            public Builder setOption(
                    String value) {
                copyOnWrite();
                instance.setOption(value);
                return this;
            }
            /**
             * 拓展参数
             * @return This builder for chaining.
             */
            public Builder clearOption() {
                copyOnWrite();
                instance.clearOption();
                return this;
            }
            /**
             * 拓展参数
             * @param value The bytes for option to set.
             * @return This builder for chaining.
             */
            public Builder setOptionBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setOptionBytes(value);
                return this;
            }

            /**
             * 活动开启时间
             * @return The startTime.
             */
            @Override
            public long getStartTime() {
                return instance.getStartTime();
            }
            /**
             * 活动开启时间
             * @param value The startTime to set.
             * @return This builder for chaining.
             */
            public Builder setStartTime(long value) {
                copyOnWrite();
                instance.setStartTime(value);
                return this;
            }
            /**
             * 活动开启时间
             * @return This builder for chaining.
             */
            public Builder clearStartTime() {
                copyOnWrite();
                instance.clearStartTime();
                return this;
            }

            /**
             * 语言
             * @return The language.
             */
            @Override
            public String getLanguage() {
                return instance.getLanguage();
            }
            /**
             * 语言
             * @return The bytes for language.
             */
            @Override
            public ByteString getLanguageBytes() {
                return instance.getLanguageBytes();
            }
            /**
             * 语言
             * @param value The language to set.
             * @return This builder for chaining.
             */
            public Builder setLanguage(
                    String value) {
                copyOnWrite();
                instance.setLanguage(value);
                return this;
            }
            /**
             * 语言
             * @return This builder for chaining.
             */
            public Builder clearLanguage() {
                copyOnWrite();
                instance.clearLanguage();
                return this;
            }
            /**
             * 语言
             * @param value The bytes for language to set.
             * @return This builder for chaining.
             */
            public Builder setLanguageBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setLanguageBytes(value);
                return this;
            }

            /**
             * 强制切量
             * @return The winningNum.
             */
            @Override
            public String getWinningNum() {
                return instance.getWinningNum();
            }
            /**
             * 强制切量
             * @return The bytes for winningNum.
             */
            @Override
            public ByteString getWinningNumBytes() {
                return instance.getWinningNumBytes();
            }
            /**
             * 强制切量
             * @param value The winningNum to set.
             * @return This builder for chaining.
             */
            public Builder setWinningNum(
                    String value) {
                copyOnWrite();
                instance.setWinningNum(value);
                return this;
            }
            /**
             * 强制切量
             * @return This builder for chaining.
             */
            public Builder clearWinningNum() {
                copyOnWrite();
                instance.clearWinningNum();
                return this;
            }
            /**
             * 强制切量
             * @param value The bytes for winningNum to set.
             * @return This builder for chaining.
             */
            public Builder setWinningNumBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setWinningNumBytes(value);
                return this;
            }

            /**
             * 应用版本号
             * @return The versionCode.
             */
            @Override
            public int getVersionCode() {
                return instance.getVersionCode();
            }
            /**
             * 应用版本号
             * @param value The versionCode to set.
             * @return This builder for chaining.
             */
            public Builder setVersionCode(int value) {
                copyOnWrite();
                instance.setVersionCode(value);
                return this;
            }
            /**
             * 应用版本号
             * @return This builder for chaining.
             */
            public Builder clearVersionCode() {
                copyOnWrite();
                instance.clearVersionCode();
                return this;
            }

            /**
             * 平台
             * @return The platform.
             */
            @Override
            public int getPlatform() {
                return instance.getPlatform();
            }
            /**
             * 平台
             * @param value The platform to set.
             * @return This builder for chaining.
             */
            public Builder setPlatform(int value) {
                copyOnWrite();
                instance.setPlatform(value);
                return this;
            }
            /**
             * 平台
             * @return This builder for chaining.
             */
            public Builder clearPlatform() {
                copyOnWrite();
                instance.clearPlatform();
                return this;
            }

            /**
             * 是否是静默推送(1：是，0：不是)
             * @return The isSilent.
             */
            @Override
            public int getIsSilent() {
                return instance.getIsSilent();
            }
            /**
             * 是否是静默推送(1：是，0：不是)
             * @param value The isSilent to set.
             * @return This builder for chaining.
             */
            public Builder setIsSilent(int value) {
                copyOnWrite();
                instance.setIsSilent(value);
                return this;
            }
            /**
             * 是否是静默推送(1：是，0：不是)
             * @return This builder for chaining.
             */
            public Builder clearIsSilent() {
                copyOnWrite();
                instance.clearIsSilent();
                return this;
            }

            // @@protoc_insertion_point(builder_scope:NewFcm.NewFcmRequest)
        }
        @Override
        @SuppressWarnings("unchecked")
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new NewFcmRequest();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "bundleId_",
                            "distinctId_",
                            "fcmToken_",
                            "pushStrategy_",
                            "option_",
                            "startTime_",
                            "language_",
                            "winningNum_",
                            "versionCode_",
                            "platform_",
                            "isSilent_",
                    };
                    String info =
                            "\u0000\u000B\u0000\u0000\u0001\u000B\u000B\u0000\u0000\u0000\u0001Ȉ\u0002Ȉ\u0003Ȉ\u0004Ȉ\u0005Ȉ\u0006\u0002\u0007Ȉ\bȈ\t\u0004\n\u0004\u000B\u0004";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<NewFcmRequest> parser = PARSER;
                    if (parser == null) {
                        synchronized (NewFcmRequest.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }


        // @@protoc_insertion_point(class_scope:NewFcm.NewFcmRequest)
        private static final NewFcmRequest DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new NewFcmRequest();
            GeneratedMessageLite.registerDefaultInstance(
                    NewFcmRequest.class, DEFAULT_INSTANCE);
        }

        public static NewFcmRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<NewFcmRequest> PARSER;

        public static com.google.protobuf.Parser<NewFcmRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
    public interface NewFcmRequestOrBuilder extends
            // @@protoc_insertion_point(interface_extends:NewFcm.NewFcmRequest)
            MessageLiteOrBuilder {

        /**
         * 应用包名
         * @return The bundleId.
         */
        String getBundleId();
        /**
         * 应用包名
         * @return The bytes for bundleId.
         */
        com.google.protobuf.ByteString
        getBundleIdBytes();

        /**
         * 用户的分析标识
         * @return The distinctId.
         */
        String getDistinctId();
        /**
         * 用户的分析标识
         * @return The bytes for distinctId.
         */
        com.google.protobuf.ByteString
        getDistinctIdBytes();

        /**
         * FCM token
         * @return The fcmToken.
         */
        String getFcmToken();
        /**
         * FCM token
         * @return The bytes for fcmToken.
         */
        com.google.protobuf.ByteString
        getFcmTokenBytes();

        /**
         * 推送策略
         * @return The pushStrategy.
         */
        String getPushStrategy();
        /**
         * 推送策略
         * @return The bytes for pushStrategy.
         */
        com.google.protobuf.ByteString
        getPushStrategyBytes();

        /**
         * 拓展参数
         * @return The option.
         */
        String getOption();
        /**
         * 拓展参数
         * @return The bytes for option.
         */
        com.google.protobuf.ByteString
        getOptionBytes();

        /**
         * 活动开启时间
         * @return The startTime.
         */
        long getStartTime();

        /**
         * 语言
         * @return The language.
         */
        String getLanguage();
        /**
         * 语言
         * @return The bytes for language.
         */
        com.google.protobuf.ByteString
        getLanguageBytes();

        /**
         * 强制切量
         * @return The winningNum.
         */
        String getWinningNum();
        /**
         * 强制切量
         * @return The bytes for winningNum.
         */
        com.google.protobuf.ByteString
        getWinningNumBytes();

        /**
         * 应用版本号
         * @return The versionCode.
         */
        int getVersionCode();

        /**
         * 平台
         * @return The platform.
         */
        int getPlatform();

        /**
         * 是否是静默推送(1：是，0：不是)
         * @return The isSilent.
         */
        int getIsSilent();
    }

    // @@protoc_insertion_point(outer_class_scope)
}
