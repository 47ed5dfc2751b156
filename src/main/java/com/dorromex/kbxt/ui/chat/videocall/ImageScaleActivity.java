/*
 * Shows the image named by the "url" intent extra in a PhotoView, and closes the screen when the
 * image is tapped.
 */
package com.dorromex.kbxt.ui.chat.videocall;

import android.view.View;

import com.bm.library.PhotoView;
import com.dorromex.kbxt.R;
import com.dorromex.kbxt.base.BaseActivity;
import com.dorromex.kbxt.util.XImage;

public class ImageScaleActivity extends BaseActivity{

    PhotoView pv;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_image_scale);
    }

    @Override
    protected void findViewById() {
        // setListener and processLogic both read pv, so this lookup has to run before them.
        pv = findViewById(R.id.pv);
    }

    @Override
    protected void setListener() {
        pv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void processLogic() {
        // A missing extra gives a null url, which is passed straight to XImage.
        XImage.loadImage(pv,getIntent().getStringExtra("url"));
    }
}
