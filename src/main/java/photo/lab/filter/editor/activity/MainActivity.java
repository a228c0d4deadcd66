/*
 * Builds the home screen: a banner, a button that opens the system image picker, and a button that
 * opens the album. It also shows an update dialog according to the mode stored under
 * FORCEFULLY_UPDATE. A picked image comes back through onActivityResult, which hands its URI to
 * EditImageActivity as a string in the "ImageUri" extra.
 */
package photo.lab.filter.editor.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import photo.lab.filter.editor.R;
import photo.lab.filter.editor.utils.AdUtils;
import photo.lab.filter.editor.utils.AppUtility;

/**
 * Home screen: pick a photo to edit, open the album, and the update prompt that the splash's
 * settings ask for.
 */
public class MainActivity extends BaseActivity {

    /**
     * Ties the picker launch to onActivityResult. A result carrying any other request code is
     * passed to super and otherwise ignored.
     */
    private static final int PICK_IMAGE = 101;

    @Override
    public int getResourcesName() {
        return R.layout.activity_main;
    }

    @Override
    public void init() {
        super.init();
        AdUtils.showBanner(this, findViewById(R.id.ad_container));

        findViewById(R.id.btn_pick).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE));
        findViewById(R.id.btn_album).setOnClickListener(v -> startActivity(new Intent(this, AlbumActivity.class)));

        // 1 forces the update (the dialog can't be dismissed), 2 only suggests it, anything else
        // (3 by default) shows nothing.
        int update = AppUtility.getInt(this, "FORCEFULLY_UPDATE", 3);
        if (update == 1 || update == 2) {
            // Update is the dialog's only button. It opens the store page for the package stored
            // under FORCEFULLY_UPDATE_PKG, or for this app's own package when that key was never
            // saved. So in mode 1 pressing it is the only way past the dialog.
            new AlertDialog.Builder(this)
                    .setTitle("Update available")
                    .setMessage("A new version of this app is available.")
                    .setCancelable(update == 2)
                    .setPositiveButton("Update", (dialog, which) -> startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + AppUtility.getString(this, "FORCEFULLY_UPDATE_PKG", getPackageName())))))
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one that returns no URI, leaves the home screen as it is.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent intent = new Intent(this, EditImageActivity.class);
            // The URI goes on as a string. The editor's own test builds the same extra with
            // Uri.fromFile(...).toString().
            intent.putExtra("ImageUri", data.getData().toString());
            startActivity(intent);
        }
    }
}
