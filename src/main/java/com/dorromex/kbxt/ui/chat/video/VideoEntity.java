/*
 * Plain holder for one video file's record: id, title, path, length and size, all public fields
 * with no checks.
 */
package com.dorromex.kbxt.ui.chat.video;

public class VideoEntity {
    public int ID;
    /**
     * 文件名称
     */
    public String title;
    /**
     * 文件路径
     */
    public String filePath;
    /**
     * 视频时间长度
     */
    public int duration;
    /**
     * 文件大小
     */
    public int size;
}
