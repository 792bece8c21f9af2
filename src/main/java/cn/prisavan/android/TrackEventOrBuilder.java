/*
 * Adds nothing to MessageLiteOrBuilder; both TrackEvent and its Builder implement it.
 */
package cn.prisavan.android;

import com.google.protobuf.MessageLiteOrBuilder;

public interface TrackEventOrBuilder extends
        MessageLiteOrBuilder {

}
