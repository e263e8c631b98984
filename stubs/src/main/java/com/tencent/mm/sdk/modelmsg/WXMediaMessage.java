/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served): the message of a share, with its
 * title, description and shared object.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    public interface IMediaObject {
    }

    public String title;
    public String description;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
