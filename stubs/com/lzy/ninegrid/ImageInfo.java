// Working replacement of library NineGridView (com.lzy.ninegrid) as this app calls it, written here because no registry serves it.
package com.lzy.ninegrid;

import java.io.Serializable;

/** One image of a grid: its thumbnail and big urls, and where its ImageView sat on screen when clicked. */
public class ImageInfo implements Serializable {
    public String thumbnailUrl;
    public String bigImageUrl;
    public int imageViewWidth;
    public int imageViewHeight;
    public int imageViewX;
    public int imageViewY;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }
}
