/*
 * Records the screen to an MP4 file through a MediaProjection that a bound client supplies. The
 * client binds to get the instance, calls setMediaProject and optionally setConfig, then calls
 * startRecord and later stopRecord. startRecord prepares the MediaRecorder first, then points a
 * mirroring virtual display at the recorder's surface, then starts it. stopRecord and any failed
 * start release all three objects, including the projection, so each recording needs a fresh
 * projection.
 */
package com.dorromex.kbxt.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;

import java.io.File;

/**
 * 录屏服务：KBXTApplication 启动，TeacherDetailsActivity 在学生发起视频通话时绑定，录下通话（onActivityResult 里开始，通话返回时停止）。
 * 用 MediaProjection 把屏幕投到 MediaRecorder 的 Surface 上，录像保存在 {@link #getSaveDirectory(Context)}，
 * ImageGridFragment 列出同一个目录。
 */
public class RecordService extends Service {

    private MediaProjection mediaProjection;
    private MediaRecorder mediaRecorder;
    private VirtualDisplay virtualDisplay;

    /**
     * Guards both directions. A second startRecord or an extra stopRecord returns false instead of
     * touching the recorder.
     */
    private boolean running;
    /**
     * These defaults apply until setConfig is called. dpi stays 0 until then.
     */
    private int width = 720;
    private int height = 1080;
    private int dpi;

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder, and every binder hands back this same service instance.
        return new RecordBinder();
    }

    public void setMediaProject(MediaProjection project) {
        mediaProjection = project;
    }

    /**
     * Values set here affect only the next startRecord, because the recorder and the display read
     * them when they are created.
     */
    public void setConfig(int width, int height, int dpi) {
        this.width = width;
        this.height = height;
        this.dpi = dpi;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean startRecord() {
        // Returns false when no projection has been supplied since the last release, or when a
        // recording is already running.
        if (mediaProjection == null || running) {
            return false;
        }
        try {
            // The recorder must be prepared before the display is created, because the display
            // renders into mediaRecorder.getSurface(), and a surface video source provides that
            // surface only after prepare.
            initRecorder();
            createVirtualDisplay();
            mediaRecorder.start();
            running = true;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // A failed start also stops and drops the projection, so a retry needs setMediaProject
            // again.
            release();
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean stopRecord() {
        if (!running) {
            return false;
        }
        // running is cleared before stop. If stop throws, the resources are still released, and a
        // second stopRecord returns false.
        running = false;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid data was recorded, for
            // example when it is called right after start. The exception is caught so that release
            // still runs.
            mediaRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        release();
        return true;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void release() {
        if (mediaRecorder != null) {
            // reset returns the recorder to its idle state before release frees it.
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void createVirtualDisplay() {
        virtualDisplay = mediaProjection.createVirtualDisplay("MainScreen", width, height, dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initRecorder() throws Exception {
        // Audio is recorded only if RECORD_AUDIO is already granted. Otherwise the file is video
        // only. The same flag guards both the audio source and the audio encoder, so the two stay
        // paired.
        boolean audio = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
        mediaRecorder = new MediaRecorder();
        if (audio) {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        }
        // MediaRecorder requires this order: the sources, then the output format, then the output
        // file, size and encoders, then prepare.
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // The file is named by the current milliseconds, inside the same directory that
        // getSaveDirectory returns to other readers.
        mediaRecorder.setOutputFile(new File(getSaveDirectory(this), System.currentTimeMillis() + ".mp4").getAbsolutePath());
        mediaRecorder.setVideoSize(width, height);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        if (audio) {
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        }
        // 5 * 1024 * 1024 is 5,242,880 bits per second.
        mediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
        mediaRecorder.setVideoFrameRate(30);
        mediaRecorder.prepare();
    }

    /**
     * 录像目录：应用外部存储的 Movies/ScreenRecord（没有外部存储时用内部存储）
     */
    public static File getSaveDirectory(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, and the fallback is
        // then a Movies folder under internal storage.
        File root = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (root == null) {
            root = new File(context.getFilesDir(), Environment.DIRECTORY_MOVIES);
        }
        File dir = new File(root, "ScreenRecord");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Lets a client in the same process get the service object and call its public methods
     * directly.
     */
    public class RecordBinder extends Binder {
        public RecordService getRecordService() {
            return RecordService.this;
        }
    }
}
