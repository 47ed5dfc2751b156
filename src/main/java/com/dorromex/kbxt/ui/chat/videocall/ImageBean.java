/*
 * Carries the two paths the upload response returns for an image. VideoCallPresent.uploadImg hands
 * it to the view as the parsed response data.
 */
package com.dorromex.kbxt.ui.chat.videocall;

public class ImageBean {

    private String source_path;
    private String photo_path;

    public String getSource_path() {
        return source_path;
    }

    public void setSource_path(String source_path) {
        this.source_path = source_path;
    }

    public String getPhoto_path() {
        return photo_path;
    }

    public void setPhoto_path(String photo_path) {
        this.photo_path = photo_path;
    }
}
