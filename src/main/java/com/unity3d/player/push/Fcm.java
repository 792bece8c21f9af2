package com.unity3d.player.push;

import com.google.protobuf.GeneratedMessageLite;

public final class Fcm {
    private Fcm() {}

    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
        // do nothing
    }

    public interface FcmRequestOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        /**
         * <code>string distinctId = 1;</code>
         * @return The distinctId.
         */
        String getDistinctId();
        /**
         * <code>string distinctId = 1;</code>
         * @return The bytes for distinctId.
         */
        com.google.protobuf.ByteString
        getDistinctIdBytes();

        /**
         * <code>string fcmToken = 2;</code>
         * @return The fcmToken.
         */
        String getFcmToken();
        /**
         * <code>string fcmToken = 2;</code>
         * @return The bytes for fcmToken.
         */
        com.google.protobuf.ByteString
        getFcmTokenBytes();

        /**
         * <code>string option = 3;</code>
         * @return The option.
         */
        String getOption();
        /**
         * <code>string option = 3;</code>
         * @return The bytes for option.
         */
        com.google.protobuf.ByteString
        getOptionBytes();

        /**
         * <code>int64 startTime = 4;</code>
         * @return The startTime.
         */
        long getStartTime();

        /**
         * <code>string language = 5;</code>
         * @return The language.
         */
        String getLanguage();
        /**
         * <code>string language = 5;</code>
         * @return The bytes for language.
         */
        com.google.protobuf.ByteString
        getLanguageBytes();
    }
    /**
     * <pre>
     * 请求
     * </pre>
     */
    public static final class FcmRequest extends
            com.google.protobuf.GeneratedMessageLite<
                    FcmRequest, FcmRequest.Builder> implements
            FcmRequestOrBuilder {
        private FcmRequest() {
            distinctId_ = "";
            fcmToken_ = "";
            option_ = "";
            language_ = "";
        }
        public static final int DISTINCT_ID_FIELD_NUMBER = 1;
        private String distinctId_;
        /**
         * <code>string distinctId = 1;</code>
         * @return The distinctId.
         */
        @Override
        public String getDistinctId() {
            return distinctId_;
        }
        /**
         * <code>string distinctId = 1;</code>
         * @return The bytes for distinctId.
         */
        @Override
        public com.google.protobuf.ByteString
        getDistinctIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(distinctId_);
        }
        /**
         * <code>string distinctId = 1;</code>
         * @param value The distinctId to set.
         */
        private void setDistinctId(
                String value) {
            value.getClass();

            distinctId_ = value;
        }
        /**
         * <code>string distinctId = 1;</code>
         */
        private void clearDistinctId() {

            distinctId_ = getDefaultInstance().getDistinctId();
        }
        /**
         * <code>string distinctId = 1;</code>
         * @param value The bytes for distinctId to set.
         */
        private void setDistinctIdBytes(
                com.google.protobuf.ByteString value) {
            value.getClass();
            checkByteStringIsUtf8(value);
            distinctId_ = value.toStringUtf8();

        }

        public static final int FCM_TOKEN_FIELD_NUMBER = 2;
        private String fcmToken_;
        /**
         * <code>string fcmToken = 2;</code>
         * @return The fcmToken.
         */
        @Override
        public String getFcmToken() {
            return fcmToken_;
        }
        /**
         * <code>string fcmToken = 2;</code>
         * @return The bytes for fcmToken.
         */
        @Override
        public com.google.protobuf.ByteString
        getFcmTokenBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(fcmToken_);
        }
        /**
         * <code>string fcmToken = 2;</code>
         * @param value The fcmToken to set.
         */
        private void setFcmToken(
                String value) {
            value.getClass();

            fcmToken_ = value;
        }
        /**
         * <code>string fcmToken = 2;</code>
         */
        private void clearFcmToken() {

            fcmToken_ = getDefaultInstance().getFcmToken();
        }
        /**
         * <code>string fcmToken = 2;</code>
         * @param value The bytes for fcmToken to set.
         */
        private void setFcmTokenBytes(
                com.google.protobuf.ByteString value) {
            value.getClass();
            checkByteStringIsUtf8(value);
            fcmToken_ = value.toStringUtf8();

        }

        public static final int OPTION_FIELD_NUMBER = 3;
        private String option_;
        /**
         * <code>string option = 3;</code>
         * @return The option.
         */
        @Override
        public String getOption() {
            return option_;
        }
        /**
         * <code>string option = 3;</code>
         * @return The bytes for option.
         */
        @Override
        public com.google.protobuf.ByteString
        getOptionBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(option_);
        }
        /**
         * <code>string option = 3;</code>
         * @param value The option to set.
         */
        private void setOption(
                String value) {
            value.getClass();

            option_ = value;
        }
        /**
         * <code>string option = 3;</code>
         */
        private void clearOption() {

            option_ = getDefaultInstance().getOption();
        }
        /**
         * <code>string option = 3;</code>
         * @param value The bytes for option to set.
         */
        private void setOptionBytes(
                com.google.protobuf.ByteString value) {
            value.getClass();
            checkByteStringIsUtf8(value);
            option_ = value.toStringUtf8();

        }

        public static final int START_TIME_FIELD_NUMBER = 4;
        private long startTime_;
        /**
         * <code>int64 startTime = 4;</code>
         * @return The startTime.
         */
        @Override
        public long getStartTime() {
            return startTime_;
        }
        /**
         * <code>int64 startTime = 4;</code>
         * @param value The startTime to set.
         */
        private void setStartTime(long value) {

            startTime_ = value;
        }
        /**
         * <code>int64 startTime = 4;</code>
         */
        private void clearStartTime() {

            startTime_ = 0L;
        }

        public static final int LANGUAGE_FIELD_NUMBER = 5;
        private String language_;
        /**
         * <code>string language = 5;</code>
         * @return The language.
         */
        @Override
        public String getLanguage() {
            return language_;
        }
        /**
         * <code>string language = 5;</code>
         * @return The bytes for language.
         */
        @Override
        public com.google.protobuf.ByteString
        getLanguageBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(language_);
        }
        /**
         * <code>string language = 5;</code>
         * @param value The language to set.
         */
        private void setLanguage(
                String value) {
            value.getClass();

            language_ = value;
        }
        /**
         * <code>string language = 5;</code>
         */
        private void clearLanguage() {

            language_ = getDefaultInstance().getLanguage();
        }
        /**
         * <code>string language = 5;</code>
         * @param value The bytes for language to set.
         */
        private void setLanguageBytes(
                com.google.protobuf.ByteString value) {
            value.getClass();
            checkByteStringIsUtf8(value);
            language_ = value.toStringUtf8();

        }

        public static FcmRequest parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static FcmRequest parseFrom(
                java.nio.ByteBuffer data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static FcmRequest parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static FcmRequest parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static FcmRequest parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static FcmRequest parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static FcmRequest parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static FcmRequest parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static FcmRequest parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static FcmRequest parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static FcmRequest parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static FcmRequest parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(FcmRequest prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * <pre>
         * 请求
         * </pre>
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        FcmRequest, Builder> implements
                FcmRequestOrBuilder {
            // Construct using com.unity3d.player.push.Fcm.FcmRequest.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>string distinctId = 1;</code>
             * @return The distinctId.
             */
            @Override
            public String getDistinctId() {
                return instance.getDistinctId();
            }
            /**
             * <code>string distinctId = 1;</code>
             * @return The bytes for distinctId.
             */
            @Override
            public com.google.protobuf.ByteString
            getDistinctIdBytes() {
                return instance.getDistinctIdBytes();
            }
            /**
             * <code>string distinctId = 1;</code>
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
             * <code>string distinctId = 1;</code>
             * @return This builder for chaining.
             */
            public Builder clearDistinctId() {
                copyOnWrite();
                instance.clearDistinctId();
                return this;
            }
            /**
             * <code>string distinctId = 1;</code>
             * @param value The bytes for distinctId to set.
             * @return This builder for chaining.
             */
            public Builder setDistinctIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setDistinctIdBytes(value);
                return this;
            }

            /**
             * <code>string fcmToken = 2;</code>
             * @return The fcmToken.
             */
            @Override
            public String getFcmToken() {
                return instance.getFcmToken();
            }
            /**
             * <code>string fcmToken = 2;</code>
             * @return The bytes for fcmToken.
             */
            @Override
            public com.google.protobuf.ByteString
            getFcmTokenBytes() {
                return instance.getFcmTokenBytes();
            }
            /**
             * <code>string fcmToken = 2;</code>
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
             * <code>string fcmToken = 2;</code>
             * @return This builder for chaining.
             */
            public Builder clearFcmToken() {
                copyOnWrite();
                instance.clearFcmToken();
                return this;
            }
            /**
             * <code>string fcmToken = 2;</code>
             * @param value The bytes for fcmToken to set.
             * @return This builder for chaining.
             */
            public Builder setFcmTokenBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setFcmTokenBytes(value);
                return this;
            }

            /**
             * <code>string option = 3;</code>
             * @return The option.
             */
            @Override
            public String getOption() {
                return instance.getOption();
            }
            /**
             * <code>string option = 3;</code>
             * @return The bytes for option.
             */
            @Override
            public com.google.protobuf.ByteString
            getOptionBytes() {
                return instance.getOptionBytes();
            }
            /**
             * <code>string option = 3;</code>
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
             * <code>string option = 3;</code>
             * @return This builder for chaining.
             */
            public Builder clearOption() {
                copyOnWrite();
                instance.clearOption();
                return this;
            }
            /**
             * <code>string option = 3;</code>
             * @param value The bytes for option to set.
             * @return This builder for chaining.
             */
            public Builder setOptionBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setOptionBytes(value);
                return this;
            }

            /**
             * <code>int64 startTime = 4;</code>
             * @return The startTime.
             */
            @Override

            public long getStartTime() {
                return instance.getStartTime();
            }
            /**
             * <code>int64 startTime = 4;</code>
             * @param value The startTime to set.
             * @return This builder for chaining.
             */
            public Builder setStartTime(long value) {
                copyOnWrite();
                instance.setStartTime(value);
                return this;
            }
            /**
             * <code>int64 startTime = 4;</code>
             * @return This builder for chaining.
             */
            public Builder clearStartTime() {
                copyOnWrite();
                instance.clearStartTime();
                return this;
            }

            /**
             * <code>string language = 5;</code>
             * @return The language.
             */
            @Override
            public String getLanguage() {
                return instance.getLanguage();
            }
            /**
             * <code>string language = 5;</code>
             * @return The bytes for language.
             */
            @Override
            public com.google.protobuf.ByteString
            getLanguageBytes() {
                return instance.getLanguageBytes();
            }
            /**
             * <code>string language = 5;</code>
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
             * <code>string language = 5;</code>
             * @return This builder for chaining.
             */
            public Builder clearLanguage() {
                copyOnWrite();
                instance.clearLanguage();
                return this;
            }
            /**
             * <code>string language = 5;</code>
             * @param value The bytes for language to set.
             * @return This builder for chaining.
             */
            public Builder setLanguageBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setLanguageBytes(value);
                return this;
            }
        }
        @Override
        @SuppressWarnings("unchecked")
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new FcmRequest();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "distinctId_",
                            "fcmToken_",
                            "option_",
                            "startTime_",
                            "language_",
                    };
                    String info =
                            "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0208" +
                                    "\u0002\u0208\u0003\u0208\u0004\u0002\u0005\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<FcmRequest> parser = PARSER;
                    if (parser == null) {
                        synchronized (FcmRequest.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<FcmRequest>(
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


        private static final FcmRequest DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new FcmRequest();
            GeneratedMessageLite.registerDefaultInstance(
                    FcmRequest.class, DEFAULT_INSTANCE);
        }

        public static FcmRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<FcmRequest> PARSER;

        public static com.google.protobuf.Parser<FcmRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface FcmResponseOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        /**
         * <code>string status = 1;</code>
         * @return The status.
         */
        String getStatus();
        /**
         * <code>string status = 1;</code>
         * @return The bytes for status.
         */
        com.google.protobuf.ByteString
        getStatusBytes();

        /**
         * <code>string message = 2;</code>
         * @return The message.
         */
        String getMessage();
        /**
         * <code>string message = 2;</code>
         * @return The bytes for message.
         */
        com.google.protobuf.ByteString
        getMessageBytes();

        /**
         * <code>string data = 3;</code>
         * @return The data.
         */
        String getData();
        /**
         * <code>string data = 3;</code>
         * @return The bytes for data.
         */
        com.google.protobuf.ByteString
        getDataBytes();
    }
    /**
     * <pre>
     * 返回
     * </pre>
     */
    public static final class FcmResponse extends
            com.google.protobuf.GeneratedMessageLite<
                    FcmResponse, FcmResponse.Builder> implements
            FcmResponseOrBuilder {
        private FcmResponse() {
            status_ = "";
            message_ = "";
            data_ = "";
        }
        public static final int STATUS_FIELD_NUMBER = 1;
        private String status_;
        /**
         * <code>string status = 1;</code>
         * @return The status.
         */
        @Override
        public String getStatus() {
            return status_;
        }
        /**
         * <code>string status = 1;</code>
         * @return The bytes for status.
         */
        @Override
        public com.google.protobuf.ByteString
        getStatusBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(status_);
        }
        /**
         * <code>string status = 1;</code>
         * @param value The status to set.
         */
        private void setStatus(
                String value) {
            value.getClass();

            status_ = value;
        }
        /**
         * <code>string status = 1;</code>
         */
        private void clearStatus() {

            status_ = getDefaultInstance().getStatus();
        }
        /**
         * <code>string status = 1;</code>
         * @param value The bytes for status to set.
         */
        private void setStatusBytes(
                com.google.protobuf.ByteString value) {
            value.getClass();
            checkByteStringIsUtf8(value);
            status_ = value.toStringUtf8();

        }

        public static final int MESSAGE_FIELD_NUMBER = 2;
        private String message_;
        /**
         * <code>string message = 2;</code>
         * @return The message.
         */
        @Override
        public String getMessage() {
            return message_;
        }
        /**
         * <code>string message = 2;</code>
         * @return The bytes for message.
         */
        @Override
        public com.google.protobuf.ByteString
        getMessageBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(message_);
        }
        /**
         * <code>string message = 2;</code>
         * @param value The message to set.
         */
        private void setMessage(
                String value) {
            value.getClass();

            message_ = value;
        }
        /**
         * <code>string message = 2;</code>
         */
        private void clearMessage() {

            message_ = getDefaultInstance().getMessage();
        }
        /**
         * <code>string message = 2;</code>
         * @param value The bytes for message to set.
         */
        private void setMessageBytes(
                com.google.protobuf.ByteString value) {
            value.getClass();
            checkByteStringIsUtf8(value);
            message_ = value.toStringUtf8();

        }

        public static final int DATA_FIELD_NUMBER = 3;
        private String data_;
        /**
         * <code>string data = 3;</code>
         * @return The data.
         */
        @Override
        public String getData() {
            return data_;
        }
        /**
         * <code>string data = 3;</code>
         * @return The bytes for data.
         */
        @Override
        public com.google.protobuf.ByteString
        getDataBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(data_);
        }
        /**
         * <code>string data = 3;</code>
         * @param value The data to set.
         */
        private void setData(
                String value) {
            value.getClass();

            data_ = value;
        }
        /**
         * <code>string data = 3;</code>
         */
        private void clearData() {

            data_ = getDefaultInstance().getData();
        }
        /**
         * <code>string data = 3;</code>
         * @param value The bytes for data to set.
         */
        private void setDataBytes(
                com.google.protobuf.ByteString value) {
            value.getClass();
            checkByteStringIsUtf8(value);
            data_ = value.toStringUtf8();

        }

        public static FcmResponse parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static FcmResponse parseFrom(
                java.nio.ByteBuffer data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static FcmResponse parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static FcmResponse parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static FcmResponse parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static FcmResponse parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static FcmResponse parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static FcmResponse parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static FcmResponse parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static FcmResponse parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static FcmResponse parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static FcmResponse parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(FcmResponse prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * <pre>
         * 返回
         * </pre>
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        FcmResponse, Builder> implements
                FcmResponseOrBuilder {
            // Construct using com.unity3d.player.push.Fcm.FcmResponse.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>string status = 1;</code>
             * @return The status.
             */
            @Override
            public String getStatus() {
                return instance.getStatus();
            }
            /**
             * <code>string status = 1;</code>
             * @return The bytes for status.
             */
            @Override
            public com.google.protobuf.ByteString
            getStatusBytes() {
                return instance.getStatusBytes();
            }
            /**
             * <code>string status = 1;</code>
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
             * <code>string status = 1;</code>
             * @return This builder for chaining.
             */
            public Builder clearStatus() {
                copyOnWrite();
                instance.clearStatus();
                return this;
            }
            /**
             * <code>string status = 1;</code>
             * @param value The bytes for status to set.
             * @return This builder for chaining.
             */
            public Builder setStatusBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setStatusBytes(value);
                return this;
            }

            /**
             * <code>string message = 2;</code>
             * @return The message.
             */
            @Override
            public String getMessage() {
                return instance.getMessage();
            }
            /**
             * <code>string message = 2;</code>
             * @return The bytes for message.
             */
            @Override
            public com.google.protobuf.ByteString
            getMessageBytes() {
                return instance.getMessageBytes();
            }
            /**
             * <code>string message = 2;</code>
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
             * <code>string message = 2;</code>
             * @return This builder for chaining.
             */
            public Builder clearMessage() {
                copyOnWrite();
                instance.clearMessage();
                return this;
            }
            /**
             * <code>string message = 2;</code>
             * @param value The bytes for message to set.
             * @return This builder for chaining.
             */
            public Builder setMessageBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setMessageBytes(value);
                return this;
            }

            /**
             * <code>string data = 3;</code>
             * @return The data.
             */
            @Override
            public String getData() {
                return instance.getData();
            }
            /**
             * <code>string data = 3;</code>
             * @return The bytes for data.
             */
            @Override
            public com.google.protobuf.ByteString
            getDataBytes() {
                return instance.getDataBytes();
            }
            /**
             * <code>string data = 3;</code>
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
             * <code>string data = 3;</code>
             * @return This builder for chaining.
             */
            public Builder clearData() {
                copyOnWrite();
                instance.clearData();
                return this;
            }
            /**
             * <code>string data = 3;</code>
             * @param value The bytes for data to set.
             * @return This builder for chaining.
             */
            public Builder setDataBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setDataBytes(value);
                return this;
            }
        }
        @Override
        @SuppressWarnings("unchecked")
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new FcmResponse();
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
                            "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208" +
                                    "\u0002\u0208\u0003\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<FcmResponse> parser = PARSER;
                    if (parser == null) {
                        synchronized (FcmResponse.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<FcmResponse>(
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


        private static final FcmResponse DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new FcmResponse();
            GeneratedMessageLite.registerDefaultInstance(
                    FcmResponse.class, DEFAULT_INSTANCE);
        }

        public static FcmResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<FcmResponse> PARSER;

        public static com.google.protobuf.Parser<FcmResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
}
