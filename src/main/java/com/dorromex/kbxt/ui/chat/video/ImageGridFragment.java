/*
 * Lists the recordings saved under RecordService's directory in a three-column grid, newest first,
 * and plays a tapped one in a dialog. Each load re-reads the directory into one shared list that
 * the adapter displays and the click handler indexes. Every entry's duration and thumbnail are
 * read from the file itself, and tiles are titled with a formatted time when the name parses as
 * epoch milliseconds.
 */
package com.dorromex.kbxt.ui.chat.video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseFragment;
import com.dorromex.kbxt.util.RecordService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 历史录像：列出 RecordService 写入的录像目录里的视频，点击播放
 */
public class ImageGridFragment extends BaseFragment {

    @BindView(R.id.rv_video)
    RecyclerView rvVideo;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    /**
     * Released in onDestroyView, since the bound views belong to a single view lifetime.
     */
    Unbinder unbinder;

    /**
     * The same list instance backs the adapter, so clicks can index it by the adapter position.
     */
    List<VideoEntity> videos = new ArrayList<>();
    VideoAdapter adapter;

    @Override
    public View getLayout(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_image_grid, null);
        unbinder = ButterKnife.bind(this, view);
        // Three tiles per row.
        rvVideo.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new VideoAdapter(videos);
        rvVideo.setAdapter(adapter);
        return view;
    }

    @Override
    protected void setListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Valid because the adapter's data and videos are the same list.
                play(videos.get(position));
            }
        });
    }

    @Override
    protected void processLogic() {
        // Refilled in place so the adapter keeps pointing at this list.
        videos.clear();
        videos.addAll(loadVideos());
        adapter.setNewData(videos);
        // The empty hint shows when no file passed the filters, including when the directory could
        // not be read.
        tvEmpty.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 读取录像目录，最新的在前
     */
    private List<VideoEntity> loadVideos() {
        List<VideoEntity> list = new ArrayList<>();
        // listFiles returns null when the path is not a readable directory, which yields an empty
        // list here.
        File[] files = RecordService.getSaveDirectory(context).listFiles();
        if (files == null) {
            return list;
        }
        List<File> fileList = new ArrayList<>(Arrays.asList(files));
        Collections.sort(fileList, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                // Arguments are swapped to sort by lastModified descending, so the newest
                // recording comes first.
                return Long.compare(f2.lastModified(), f1.lastModified());
            }
        });
        // IDs count only the files that are kept, so they stay consecutive (0, 1, 2…) even when
        // files are skipped.
        int id = 0;
        for (File file : fileList) {
            // Directories and zero-length files are skipped.
            if (!file.isFile() || file.length() == 0) {
                continue;
            }
            VideoEntity entity = new VideoEntity();
            entity.ID = id++;
            entity.title = file.getName();
            entity.filePath = file.getAbsolutePath();
            entity.size = (int) file.length();
            // Opens each file for metadata synchronously while building the list.
            entity.duration = readDuration(file.getAbsolutePath());
            list.add(entity);
        }
        return list;
    }

    private int readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration key holds milliseconds as text. A missing value, unreadable file or
            // unparsable text all give 0.
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            // Released in the finally block even when reading failed; an exception from release
            // itself is caught and cannot replace the returned value.
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void play(VideoEntity entity) {
        // A new VideoView per tap, placed inside the dialog.
        final VideoView videoView = new VideoView(context);
        videoView.setVideoPath(entity.filePath);
        new AlertDialog.Builder(context)
                .setTitle(entity.title)
                .setView(videoView)
                .setNegativeButton("关闭", null)
                .show();
        // Started after the dialog is shown, when the view has been added to a window.
        videoView.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    class VideoAdapter extends BaseQuickAdapter<VideoEntity, BaseViewHolder> {

        VideoAdapter(List<VideoEntity> data) {
            super(R.layout.item_video, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, VideoEntity item) {
            String name = item.title;
            try {
                // 文件名是录制开始的时间戳
                long time = Long.parseLong(item.title.substring(0, item.title.lastIndexOf('.')));
                name = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
            } catch (Exception e) {
                // 保留文件名
            }
            // Milliseconds are truncated to whole seconds, so 125400 shows as 02:05. Beyond 99
            // minutes the minutes field just grows wider.
            int seconds = item.duration / 1000;
            helper.setText(R.id.tv_title, name);
            helper.setText(R.id.tv_duration, String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
            // A thumbnail is generated on every bind. A null result clears the image, so a
            // recycled tile does not keep another video's picture.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(item.filePath, MediaStore.Images.Thumbnails.MINI_KIND);
            ImageView ivThumb = helper.getView(R.id.iv_thumb);
            if (bitmap != null) {
                ivThumb.setImageBitmap(bitmap);
            } else {
                ivThumb.setImageDrawable(null);
            }
        }
    }
}
