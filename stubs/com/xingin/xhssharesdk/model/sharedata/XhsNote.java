package com.xingin.xhssharesdk.model.sharedata;

import java.util.ArrayList;

/**
 * Stand-in for the Xiaohongshu share SDK's note (not served by Maven Central), written from its
 * caller XhsShare, which chains the three setters.
 */
public class XhsNote {

    private String title;

    private String content;

    private XhsImageInfo imageInfo;

    public XhsNote setTitle(String title) {
        this.title = title;
        return this;
    }

    public XhsNote setContent(String content) {
        this.content = content;
        return this;
    }

    public XhsNote setImageInfo(XhsImageInfo imageInfo) {
        this.imageInfo = imageInfo;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * @return the addresses of the note's images that are set
     */
    public ArrayList<String> getImageUrls() {
        ArrayList<String> urls = new ArrayList<>();
        if (imageInfo != null) {
            for (XhsImageResourceBean image : imageInfo.images) {
                if (image != null && image.url != null) {
                    urls.add(image.url);
                }
            }
        }
        return urls;
    }

}
