// Working replacement of library NineGridView (com.lzy.ninegrid) as this app calls it, written here because no registry serves it.
package com.lzy.ninegrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.List;

/**
 * Shows up to nine images in a grid: one image in a larger square, four in two columns, otherwise three columns.
 * Images are drawn by the static ImageLoader, looked up when the grid lays out (so it may be set after setAdapter).
 * Clicking an image hands it to the adapter.
 */
public class NineGridView extends ViewGroup {
    private static final int MAX_COUNT = 9;
    private static ImageLoader imageLoader;

    private NineGridViewClickAdapter adapter;
    private List<ImageInfo> imageInfo;
    private boolean imagesLoaded;
    private int columns;
    private int cellSize;
    private final int gap;

    public interface ImageLoader {
        void onDisplayImage(Context context, ImageView imageView, String url);

        Bitmap getCacheImage(String url);
    }

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    public static void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setAdapter(NineGridViewClickAdapter adapter) {
        this.adapter = adapter;
        List<ImageInfo> all = adapter.getImageInfo();
        // A list longer than nine is cut to its first nine, with nothing marking the rest; the
        // library puts a count of the hidden images over the ninth.
        imageInfo = all.size() > MAX_COUNT ? all.subList(0, MAX_COUNT) : all;
        removeAllViews();
        for (int i = 0; i < imageInfo.size(); i++) {
            final int index = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NineGridView.this.adapter.onImageItemClick(getContext(), NineGridView.this, index, imageInfo);
                }
            });
            addView(imageView);
        }
        imagesLoaded = false;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int height = 0;
        if (count > 0) {
            int available = width - getPaddingLeft() - getPaddingRight();
            columns = count == 1 ? 1 : (count == 4 ? 2 : 3);
            // A single image gets a square of two thirds of the width: 300 px wide with a 6 px gap
            // gives (300 − 6) × 2 / 3 = 196 px. The library sizes it by its single-image size and
            // ratio settings instead.
            cellSize = count == 1 ? (available - gap) * 2 / 3 : (available - 2 * gap) / 3;
            int rows = (count + columns - 1) / columns;
            height = getPaddingTop() + getPaddingBottom() + rows * cellSize + (rows - 1) * gap;
            int cellSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) getChildAt(i).measure(cellSpec, cellSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % columns) * (cellSize + gap);
            int top = getPaddingTop() + (i / columns) * (cellSize + gap);
            getChildAt(i).layout(left, top, left + cellSize, top + cellSize);
        }
        if (!imagesLoaded && imageLoader != null && imageInfo != null) {
            // Thumbnails load once per setAdapter, not on every layout pass as in the library.
            imagesLoaded = true;
            for (int i = 0; i < getChildCount(); i++) {
                imageLoader.onDisplayImage(getContext(), (ImageView) getChildAt(i), imageInfo.get(i).getThumbnailUrl());
            }
        }
    }
}
