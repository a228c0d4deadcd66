/*
 * Lists the files in one folder on external storage and shows their paths through AlbumAdapter.
 * Tapping an entry opens SaveImageActivity with that path. BaseActivity.onCreate inflates
 * activity_album and then calls init, which fills imagePaths before it builds the adapter.
 */
package photo.lab.filter.editor.activity;

import android.content.Intent;
import android.os.Environment;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import photo.lab.filter.editor.R;
import photo.lab.filter.editor.adapter.AlbumAdapter;
import photo.lab.filter.editor.utils.AdUtils;

public class AlbumActivity extends BaseActivity {
    File[] listFile;
    /**
     * Only getFromSdcard adds to this list and nothing clears it, so each extra call appends the
     * same paths again.
     */
    ArrayList<String> imagePaths=new ArrayList<>();
    @Override
    public void init() {
        super.init();
        AdUtils.showInterstitial(this);
        RelativeLayout adContainer = findViewById(R.id.ad_container);
        AdUtils.showBanner(this, adContainer);

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        getFromSdcard();
        ((RecyclerView)findViewById(R.id.rl_alb)).setAdapter(new AlbumAdapter(this, imagePaths, position -> {
            Intent i = new Intent(this, SaveImageActivity.class);
            i.putExtra("ImageUri", imagePaths.get(position));
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        }));
    }

    public void getFromSdcard() {
        // If the folder is missing or is not a directory, nothing is added and the album is empty.
        // The paths keep whatever order listFiles returns.
        File file= new File(Environment.getExternalStorageDirectory() + "/PhotoEdito");

        if (file.isDirectory())
        {
            listFile = file.listFiles();

            // listFiles() returns null when the directory cannot be read
            if (listFile != null) {
                for (File value : listFile) {
                    imagePaths.add(value.getAbsolutePath());
                }
            }
        }

    }

    @Override
    public int getResourcesName() {
        return R.layout.activity_album;
    }

}
