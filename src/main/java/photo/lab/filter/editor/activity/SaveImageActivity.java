/*
 * Shows a saved picture full size under a banner, with a back button that finishes the screen.
 */
package photo.lab.filter.editor.activity;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import photo.lab.filter.editor.R;
import photo.lab.filter.editor.utils.AdUtils;

/**
 * Shows one saved picture, whose absolute path comes in the "ImageUri" extra.
 */
public class SaveImageActivity extends BaseActivity {

    @Override
    public int getResourcesName() {
        return R.layout.activity_save_image;
    }

    @Override
    public void init() {
        super.init();
        AdUtils.showBanner(this, findViewById(R.id.ad_container));
        // The extra is decoded as a file path, not as a URI. A missing or unreadable file decodes
        // to null and leaves the image view empty.
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        ((ImageView) findViewById(R.id.img_saved)).setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("ImageUri")));
    }
}
