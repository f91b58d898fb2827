package com.xingin.xhssharesdk.model.sharedata;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Xiaohongshu share SDK's note images (not served by Maven Central), written
 * from its caller XhsShare.
 */
public class XhsImageInfo {

    final List<XhsImageResourceBean> images;

    public XhsImageInfo(List<XhsImageResourceBean> images) {
        this.images = new ArrayList<>(images);
    }

}
