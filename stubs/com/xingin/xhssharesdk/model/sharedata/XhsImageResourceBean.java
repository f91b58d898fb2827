package com.xingin.xhssharesdk.model.sharedata;

/**
 * Stand-in for the Xiaohongshu share SDK's image reference (not served by Maven Central),
 * written from its caller XhsShare: an image given by its address.
 */
public class XhsImageResourceBean {

    final String url;

    private XhsImageResourceBean(String url) {
        this.url = url;
    }

    public static XhsImageResourceBean fromUrl(String url) {
        return new XhsImageResourceBean(url);
    }

}
