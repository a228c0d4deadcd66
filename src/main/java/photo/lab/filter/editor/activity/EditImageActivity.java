/*
 * Runs the photo editing screen: it loads one image from the launching intent into a square
 * preview, lets the user layer frames, filters, brightness, saturation, flips, stickers and text
 * over it, and saves the composed result as a JPEG. init finds the views, reads the intent, fills
 * the frame, filter and sticker pickers from asset folders, and wires each tool button so that
 * opening one panel hides the others. The bitImg field holds the bitmap that flip and saturation
 * work from, while brightness and filters act on the image view itself. Text and picked stickers
 * both become 200-pixel DrawableStickers on the sticker view. Saving draws the main_ly container
 * into a bitmap, writes it to external storage and hands its path to SaveImageActivity.
 */
package photo.lab.filter.editor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.impulsive.zoomimageview.ZoomImageView;
import com.shashank.sony.fancygifdialoglib.FancyGifDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import photo.infi.colorpickerslider.ColorPicker;
import photo.lab.filter.editor.R;
import photo.lab.filter.editor.adapter.FiltersAdapter;
import photo.lab.filter.editor.adapter.FrameAdapter;
import photo.lab.filter.editor.adapter.StickerAdapter;
import photo.lab.filter.editor.utils.AdUtils;
import photo.lab.filter.editor.utils.Filter_util;
import photo.lab.filter.editor.utils.TextViewOutline;
import photo.xiaopo.flying.sticker.BitmapStickerIcon;
import photo.xiaopo.flying.sticker.DeleteIconEvent;
import photo.xiaopo.flying.sticker.DrawableSticker;
import photo.xiaopo.flying.sticker.FlipHorizontallyEvent;
import photo.xiaopo.flying.sticker.Sticker;
import photo.xiaopo.flying.sticker.StickerIconEvent;
import photo.xiaopo.flying.sticker.StickerView;
import photo.xiaopo.flying.sticker.ZoomIconEvent;

/**
 * Overrides init, getResourcesName and onBackPressed from its parent class; all editing state
 * lives in the fields below for as long as the activity exists.
 */
public class EditImageActivity extends BaseActivity {


    /**
     * Log tag for the sticker operation callbacks registered in setStickes.
     */
    private static final String TAG = "tag";
    /**
     * Parsed from whichever launch extra was present; it stays null if neither extra was sent or
     * its value was null.
     */
    Uri imgUri;
    RecyclerView recl_frame, recl_filter, recl_stickers;
    ZoomImageView main_imageView;
    ImageView frame_ly;
    FrameLayout main_ly;
    Dialog backDialog;
    StickerView stickerView;
    /**
     * Asset file names from the filters, frame and sticker folders; getAssetData replaces these
     * empty lists, and a list stays empty if listing its folder throws.
     */
    List<String> FilterList = new ArrayList<>();
    List<String> BackFrameList = new ArrayList<>();
    List<String> BackStickerList = new ArrayList<>();
    CardView img_select_frame, img_select_sticker, img_select_filter,
            img_select_flip, img_select_brightness,
            img_select_saturation, img_select_text;
    SeekBar seekBar_Brightness, seek_fblr, seek_blr, seek_saturation;
    LinearLayout saturationProcess_ly, ly_bottom;
    TextView tv_process_text, tvProcess;
    /**
     * Raw sticker asset listing kept next to BackStickerList; it starts as an empty array, so it
     * is never null.
     */
    String[] BackStickeimages = new String[0];

    /**
     * Source bitmap for flip and saturation, set by setUpImage and replaced by flipImage; it stays
     * null until an image loads, which is why the handlers check it first.
     */
    private Bitmap bitImg;

    /**
     * Builds a colour matrix that adds brightness to red, green and blue and leaves alpha alone.
     * For example, 100 turns a pixel (50, 120, 200) into (150, 220, 255), with the last channel
     * clamped at 255, and -100 darkens by the same amount.
     */
    public static ColorMatrixColorFilter brightIt(int brightness) {
        ColorMatrix cmB = new ColorMatrix();

        // Rows are R, G, B and A; the fifth entry of each of the first three rows is the additive
        // offset, in 0 to 255 units.
        cmB.set(new float[]{1, 0, 0, 0, brightness, 0, 1, 0, 0, brightness, 0, 0, 1, 0, brightness, 0, 0, 0, 1, 0});

        return new ColorMatrixColorFilter(cmB);

    }

    @Override
    public void init() {
        super.init();

        saturationProcess_ly = findViewById(R.id.saturationProcess_ly);
        img_select_saturation = findViewById(R.id.img_select_saturation);
        seek_saturation = findViewById(R.id.seek_saturation);
        recl_frame = findViewById(R.id.recl_frame);
        img_select_frame = findViewById(R.id.img_select_frame);
        main_imageView = findViewById(R.id.ucrop_view);
        img_select_filter = findViewById(R.id.img_select_filter);
        img_select_flip = findViewById(R.id.img_select_flip);
        recl_filter = findViewById(R.id.recl_filter);
        seek_blr = findViewById(R.id.seek_blr);
        recl_stickers = findViewById(R.id.recl_stickers);
        seek_fblr = findViewById(R.id.seek_fblr);
        img_select_sticker = findViewById(R.id.img_select_sticker);
        frame_ly = findViewById(R.id.frame_ly);
        main_ly = findViewById(R.id.main_ly);
        img_select_brightness = findViewById(R.id.img_select_brightness);
        seekBar_Brightness = findViewById(R.id.seek_brightness);
        stickerView = findViewById(R.id.sticker_view);
        tv_process_text = findViewById(R.id.tv_process_text);
        img_select_text = findViewById(R.id.img_select_text);
        tvProcess = findViewById(R.id.tvProcess);
        ly_bottom = findViewById(R.id.ly_bottom);

        // An interstitial is requested when the screen opens and again on every tool button press
        // below; the banner goes into ly_banner.
        AdUtils.showInterstitial(this);
        AdUtils.showBanner(this, findViewById(R.id.ly_banner));


        // ImageUri is checked before imagePath, and both values are parsed as Uri strings and
        // passed to setUpImage. With neither extra present, nothing is loaded and bitImg stays
        // null.
        Intent intent = getIntent();
        if (intent.hasExtra("ImageUri")) {
            String imgUriStr = intent.getStringExtra("ImageUri");
            if (imgUriStr != null) {
                imgUri = Uri.parse(imgUriStr);
                setUpImage(imgUri);
            } else {
                Toast.makeText(EditImageActivity.this, "Cannot retrieve selected image", Toast.LENGTH_SHORT).show();
            }
        } else if (intent.hasExtra("imagePath")) {
            String uriStr = intent.getStringExtra("imagePath");
            if (uriStr != null) {
                imgUri = Uri.parse(uriStr);
                setUpImage(imgUri);
            } else {
                Toast.makeText(EditImageActivity.this, "Cannot retrieve selected image", Toast.LENGTH_SHORT).show();
            }

        }

        // The pickers and sticker handles are built here; filter_util is only used by
        // changeFilter, which runs on a later filter tap, so creating it after the filter adapter
        // still works.
        getAssetData();
        setStickes();

        filter_util = new Filter_util(this);

        // The exit dialog is built once here and reused; onBackPressed only attaches the button
        // listeners and shows it.
        backDialog = new Dialog(this, R.style.Theme_Dialog);
        backDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        backDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dialog_back)));
        backDialog.setContentView(R.layout.dlg_exit);
        TextView dlgtxt_back = backDialog.findViewById(R.id.txt_back);
        RelativeLayout adView = backDialog.findViewById(R.id.ad_container);
        AdUtils.showBanner(EditImageActivity.this, adView);
        dlgtxt_back.setText("Are you sure you want to Exit..");


        // Sends the back arrow through onBackPressed, so it shows the same exit confirmation as
        // the system back key.
        findViewById(R.id.img_back).setOnClickListener(v -> EditImageActivity.this.onBackPressed());

        findViewById(R.id.img_done).setOnClickListener(v -> openDialog());

        // The frame button toggles: a second tap hides the panel, otherwise the panel opens and
        // every other panel and the value readout are hidden. The sticker, brightness, saturation
        // and filter buttons follow the same pattern.
        img_select_frame.setOnClickListener(v -> {
            AdUtils.showInterstitial(EditImageActivity.this);

            if (recl_frame.getVisibility() == View.VISIBLE) {
                recl_frame.setVisibility(View.GONE);
            } else {

                recl_frame.setVisibility(View.VISIBLE);

                tv_process_text.setVisibility(View.GONE);
                tvProcess.setVisibility(View.GONE);
                recl_stickers.setVisibility(View.GONE);
                seek_saturation.setVisibility(View.GONE);
                recl_filter.setVisibility(View.GONE);
                seekBar_Brightness.setVisibility(View.GONE);

            }
        });

        // Each time the sticker panel opens, the adapter is rebuilt, which also resets the sticker
        // view's background, lock and constraint settings.
        img_select_sticker.setOnClickListener(v -> {
            AdUtils.showInterstitial(EditImageActivity.this);
            if (recl_stickers.getVisibility() == View.VISIBLE) {
                recl_stickers.setVisibility(View.GONE);
            } else {
                recl_frame.setVisibility(View.GONE);
                tv_process_text.setVisibility(View.GONE);
                tvProcess.setVisibility(View.GONE);
                seek_saturation.setVisibility(View.GONE);
                recl_stickers.setVisibility(View.VISIBLE);
                recl_filter.setVisibility(View.GONE);
                seekBar_Brightness.setVisibility(View.GONE);
                setStickerAdapter();
            }
        });

        // Opening brightness also shows the label and the number readout, and reattaches the seek
        // bar listener, replacing any earlier one.
        img_select_brightness.setOnClickListener(v -> {
            AdUtils.showInterstitial(EditImageActivity.this);

            if (seekBar_Brightness.getVisibility() == View.VISIBLE) {
                seekBar_Brightness.setVisibility(View.GONE);
            } else {

                recl_frame.setVisibility(View.GONE);
                seek_saturation.setVisibility(View.GONE);
                recl_stickers.setVisibility(View.GONE);
                recl_filter.setVisibility(View.GONE);

                seekBar_Brightness.setVisibility(View.VISIBLE);
                tv_process_text.setVisibility(View.VISIBLE);
                tvProcess.setVisibility(View.VISIBLE);
                setBrightness();
            }

        });

        // Saturation works like the brightness panel, but the image only changes when the thumb is
        // released; see setSaturation.
        img_select_saturation.setOnClickListener(v -> {
            AdUtils.showInterstitial(EditImageActivity.this);

            if (seek_saturation.getVisibility() == View.VISIBLE) {
                seek_saturation.setVisibility(View.GONE);
            } else {
                recl_frame.setVisibility(View.GONE);
                seekBar_Brightness.setVisibility(View.GONE);
                recl_stickers.setVisibility(View.GONE);
                recl_filter.setVisibility(View.GONE);

                tvProcess.setVisibility(View.VISIBLE);
                seek_saturation.setVisibility(View.VISIBLE);
                tv_process_text.setVisibility(View.VISIBLE);
                setSaturation();
            }


        });

        // Flip has no panel of its own: it closes every panel and applies the next flip direction
        // at once.
        img_select_flip.setOnClickListener(v -> {
            AdUtils.showInterstitial(EditImageActivity.this);

            tv_process_text.setVisibility(View.GONE);
            recl_frame.setVisibility(View.GONE);
            seekBar_Brightness.setVisibility(View.GONE);
            seek_saturation.setVisibility(View.GONE);
            recl_filter.setVisibility(View.GONE);
            tvProcess.setVisibility(View.GONE);
            recl_stickers.setVisibility(View.GONE);

            // flipImage reads src's size, so there is nothing to flip until setUpImage has set
            // bitImg.
            if (bitImg != null) {
                main_imageView.setImageBitmap(flipImage(bitImg));
            }


        });

        // Text closes every panel and builds a new full-screen text dialog on each tap.
        img_select_text.setOnClickListener(v -> {
            AdUtils.showInterstitial(EditImageActivity.this);
            recl_frame.setVisibility(View.GONE);
            seekBar_Brightness.setVisibility(View.GONE);
            tv_process_text.setVisibility(View.GONE);
            tvProcess.setVisibility(View.GONE);
            seek_saturation.setVisibility(View.GONE);
            recl_filter.setVisibility(View.GONE);
            recl_stickers.setVisibility(View.GONE);
            setUpTextDialog();

        });

        // Only shows or hides the filter row; the chosen filter arrives through the adapter
        // callback and changeFilter.
        img_select_filter.setOnClickListener(v -> {
            AdUtils.showInterstitial(EditImageActivity.this);
            if (recl_filter.getVisibility() == View.VISIBLE) {
                recl_filter.setVisibility(View.GONE);

            } else {

                recl_frame.setVisibility(View.GONE);
                tv_process_text.setVisibility(View.GONE);
                tvProcess.setVisibility(View.GONE);
                seekBar_Brightness.setVisibility(View.GONE);
                seek_saturation.setVisibility(View.GONE);
                recl_stickers.setVisibility(View.GONE);
                recl_filter.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * While the thumb is dragged, only the label and number update. On release, bitImg is redrawn
     * at progress / 256: 128 gives 0.5 (half colour), 0 gives grey and 256 gives the original
     * colours.
     */
    private void setSaturation() {
        seek_saturation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

                tv_process_text.setText("Saturation");
                saturationProcess_ly.setVisibility(View.VISIBLE);
                tvProcess.setText(String.valueOf(progress));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (bitImg != null) {
                    // The result is shown but not stored in bitImg, so each release starts again
                    // from the loaded or last flipped bitmap instead of building on the previous
                    // saturation.
                    main_imageView.setImageBitmap(updateSat(bitImg, seekBar.getProgress() / 256f));
                }
                // Hides the readout overlay once the new bitmap is shown.
                saturationProcess_ly.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Lists the frame, sticker and filters asset folders into their lists, each in its own try
     * block, so a failing listing leaves only that list empty. It then attaches the filter and
     * frame pickers as horizontal rows.
     */
    private void getAssetData() {
        try {
            String[] list = getAssets().list("frame");
            BackFrameList = new ArrayList<String>(Arrays.asList(list));
            // Shows frame27 over the image before any frame is picked; because it sits in the
            // first try block, it is skipped if listing the frame folder throws.
            frame_ly.setImageDrawable(getDrawable(R.drawable.frame27));
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            BackStickeimages = getAssets().list("sticker");
            BackStickerList = new ArrayList<String>(Arrays.asList(BackStickeimages));
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            String[] list = getAssets().list("filters");
            FilterList = new ArrayList<String>(Arrays.asList(list));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The tapped position goes straight to changeFilter, so the filter applied depends only on
        // the position, not on the asset name at that position.
        FiltersAdapter filterAdapter = new FiltersAdapter(this, FilterList, new FiltersAdapter.BtnClickListener() {
            @Override
            public void onBtnClick(int position) {
                changeFilter(position);
            }
        });


        recl_filter.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recl_filter.setAdapter(filterAdapter);

        // A picked frame bitmap replaces frame_ly's image, which FIT_XY stretches over the square
        // preview set up in setUpImage.
        FrameAdapter adapter_frame = new FrameAdapter(this, BackFrameList, (position, imageData) -> frame_ly.setImageBitmap(imageData));
        recl_frame.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recl_frame.setAdapter(adapter_frame);
    }


    /**
     * Registers the sticker callbacks, which only log except for the not-clicked case, and
     * installs the four corner handles drawn on the selected sticker.
     */
    private void setStickes() {
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerAdded");
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerClicked");
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerDeleted");
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerDragFinished");
            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerTouchedDown");
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerZoomFinished");
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerFlipped");
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                Log.d(TAG, "onDoubleTapped: double tap will be with two click");
            }

            @Override
            public void onStickerNotClicked(@NonNull Sticker sticker) {
                // Redraws the sticker view when a touch lands outside every sticker.
                stickerView.invalidate();

            }
        });

        // Delete sits top-left, zoom bottom-right, flip top-right and recolour bottom-left; each
        // handle's event object decides what a drag or tap on it does.
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this,
                R.drawable.ic_round_sticker_cancle),
                BitmapStickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this,
                R.drawable.ic_round_sticker_zoom_in_out),
                BitmapStickerIcon.RIGHT_BOTOM);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this,
                R.drawable.ic_round_sticker_flip),
                BitmapStickerIcon.RIGHT_TOP);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        BitmapStickerIcon colorIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this,
                R.drawable.ic_round_sticker_color),
                BitmapStickerIcon.LEFT_BOTTOM);
        // Only the release does anything: the selected sticker's drawable is tinted with a random
        // fully opaque colour, each channel drawn from 0 to 255.
        colorIcon.setIconEvent(new StickerIconEvent() {
            @Override
            public void onActionDown(StickerView stickerView, MotionEvent event) {

            }

            @Override
            public void onActionMove(StickerView stickerView, MotionEvent event) {

            }

            @Override
            public void onActionUp(StickerView stickerView, MotionEvent event) {
                Random rnd = new Random();
                int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
                Sticker currentSticker = stickerView.getCurrentSticker();
                // SRC_IN keeps the sticker's own alpha and replaces its colour, so transparent
                // areas stay transparent while the visible shape becomes one solid colour; replace
                // then redraws the sticker with the changed drawable.
                currentSticker.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                stickerView.replace(currentSticker);

            }
        });

        // Installs the handles in the order delete, zoom, flip, recolour.
        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon, colorIcon));

    }

    /**
     * Runs each time the sticker panel opens: it paints the sticker view white, unlocks it, keeps
     * stickers constrained, and builds a four-column grid from the sticker asset names.
     */
    private void setStickerAdapter() {

        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        // Picking a sticker adds it and closes the panel, so each further sticker needs another
        // press of the sticker button.
        StickerAdapter stickerAdapter = new StickerAdapter(mContext, BackStickerList, "sticker", (position, imageData) -> {
            addStickerView(imageData);
            recl_stickers.setVisibility(View.GONE);
        });
        recl_stickers.setLayoutManager(new GridLayoutManager(mContext, 4));
        recl_stickers.setAdapter(stickerAdapter);
    }

    /**
     * Every sticker, whether from the grid or from text, is scaled to 200 by 200 pixels without
     * keeping its aspect ratio. For example, a 400 by 100 text bitmap is halved in width and
     * doubled in height.
     */
    private void addStickerView(Bitmap bitmap) {

        Bitmap mBitmap;
        mBitmap = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), mBitmap);
        DrawableSticker sticker = new DrawableSticker(drawable);
        stickerView.addSticker(sticker);

    }

    /**
     * Locks the sticker view while the save question is shown; Save captures main_ly and writes
     * it, and Cancel only unlocks.
     */
    public void openDialog() {

        stickerView.setLocked(true);
        new FancyGifDialog.Builder(this)
                .setTitle("Do you want to..?")
                .setMessage("Save Your Image")
                .setNegativeBtnText("Cancel")
                .setPositiveBtnBackground("#FF4081")
                .setPositiveBtnText("Save")
                .setNegativeBtnBackground("#FFA9A7A8")
                .setGifResource(R.drawable.ic_save_img)

                .isCancellable(true)
                .OnPositiveClicked(() -> {
                    AdUtils.showInterstitial(EditImageActivity.this);
                    // The capture is taken before the unlock. On success, saveBitmap has already
                    // started the next screen and called finish by the time the unlock runs.
                    saveBitmap(viewToBitmap(main_ly));
                    stickerView.setLocked(false);
                })
                .OnNegativeClicked(() -> stickerView.setLocked(false))
                .build();
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 in memory first, then writes those bytes to a
     * file in a PhotoEdito folder at the root of external storage. It then asks the media scanner
     * to index the file and opens SaveImageActivity with the file path.
     */
    private void saveBitmap(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        // The folder is created if it is missing; if it cannot be created, the file steps below
        // throw and the catch shows the toast.
        final File mediaStorage = new File(Environment.getExternalStorageDirectory() + "/PhotoEdito");

        if (!mediaStorage.exists())
            mediaStorage.mkdirs();

        try {

            // The file name is the current time in milliseconds, such as 123456789.jpg. If that
            // name already exists, createNewFile's false result is not checked and the stream
            // writes over the file.
            File file = new File(mediaStorage, Calendar.getInstance().getTimeInMillis() + ".jpg");
            file.createNewFile();
            FileOutputStream fofile = new FileOutputStream(file);
            fofile.write(bytes.toByteArray());
            MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, new String[]{"image/jpeg"}, null);
            fofile.close();
            Log.d("TAG", "File Saved::--->" + file.getAbsolutePath());

            // The path is sent under the same ImageUri key this screen reads. SINGLE_TOP reuses a
            // SaveImageActivity already at the top of the stack, and finish removes the editor so
            // back does not return to it.
            Intent intent = new Intent(EditImageActivity.this, SaveImageActivity.class);
            intent.putExtra("ImageUri", file.getAbsolutePath());
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();

        } catch (Exception e1) {
            // Any failure while creating, writing or scanning the file keeps the user on this
            // screen with a toast, and the in-memory JPEG is dropped.
            e1.printStackTrace();
            Toast.makeText(EditImageActivity.this, "Cannot save image", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Draws the view and its children into a new ARGB_8888 bitmap of the view's current size; the
     * view must already be laid out, because Bitmap.createBitmap throws for a width or height of
     * zero.
     */
    public Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }


    /**
     * Treats progress 100 as neutral: above it the offset is (progress - 100) * 2, below it -(100
     * - progress) * 2, so 150 gives +100 and 40 gives -120. The offset is applied live as the
     * image view's colour filter, not written into bitImg.
     */
    private void setBrightness() {
        seekBar_Brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                if (progress >= 100) {
                    int value = (progress - 100) * (200) / 100;
                    tv_process_text.setText("Brightness");
                    saturationProcess_ly.setVisibility(View.VISIBLE);
                    tvProcess.setText((String.valueOf(value)));

                    if (bitImg != null) {
                        // setColorFilter replaces the view's previous filter, so each move sets an
                        // absolute brightness rather than adding to the last one; the filter also
                        // stays on any later bitmap set by flip or saturation.
                        main_imageView.setColorFilter(brightIt(value));

                    }
                } else {
                    int value = (100 - progress) * (200) / 100;
                    tv_process_text.setText("Brightness");
                    saturationProcess_ly.setVisibility(View.VISIBLE);
                    tvProcess.setText((String.valueOf(-value)));
                    if (bitImg != null) {
                        main_imageView.setColorFilter(brightIt(-value));
                    }

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only hides the readout; the brightness filter stays on the image.
                saturationProcess_ly.setVisibility(View.GONE);

            }
        });
    }


    /**
     * Builds a new full-screen dialog with an outlined text preview, a character counter and two
     * colour pickers; Done turns the rendered preview into a sticker through addStickerView.
     */
    private void setUpTextDialog() {
        final Dialog add_text_dialog = new Dialog(this);
        add_text_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dialog_back)));
        add_text_dialog.setContentView(R.layout.textview_input_dialog);
        // The text dialog fills the window in both directions.
        add_text_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        final TextViewOutline tv_test = add_text_dialog.findViewById(R.id.et_bubble_input);
        EditText edt_txt = add_text_dialog.findViewById(R.id.edt_txt);
        TextView tv_show_count = add_text_dialog.findViewById(R.id.tv_show_count);
        TextView tv_action_done = add_text_dialog.findViewById(R.id.tv_action_done);
        ColorPicker outline_color_picker = add_text_dialog.findViewById(R.id.color_picker_out_line);
        ColorPicker color_picker = add_text_dialog.findViewById(R.id.color_picker);
        // The drawing cache is enabled so Done can take the preview's rendered pixels, outline
        // included, as the sticker bitmap.
        tv_test.setDrawingCacheEnabled(true);

        RelativeLayout adView = add_text_dialog.findViewById(R.id.ly_banner);
        AdUtils.showBanner(EditImageActivity.this, adView);

        // The preview always uses the Chewy font loaded from the auto_text asset folder.
        tv_test.setTypeface(Typeface.createFromAsset(getAssets(), "auto_text/Chewy.ttf"));

        edt_txt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length is measured before any leading space is removed below.
                int length = edt_txt.getText().toString().length();


                // A leading space is removed by resetting the text, which fires this watcher
                // again; the repeats stop once the text no longer starts with a space, so "  hi"
                // becomes " hi" and then "hi".
                if (edt_txt.getText().toString().startsWith(" ")) {
                    edt_txt.setText(edt_txt.getText().toString().substring(1, s.length()));
                }

                // Shows the characters left as 25 minus the length, so 10 typed shows 15 and 25
                // typed shows 0, in red with the keyboard hidden.
                tv_show_count.setText(String.valueOf(25 - length));
                if (length == 25) {
                    ((InputMethodManager) EditImageActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edt_txt.getWindowToken(), 0);

                    Toast.makeText(EditImageActivity.this, "Text Limit only 25", Toast.LENGTH_SHORT).show();

                    tv_show_count.setTextColor(Color.RED);
                } else {

                    tv_show_count.setTextColor(Color.GRAY);

                }
                // The preview pads the text with one space on each side, which becomes margin
                // around the text in the sticker bitmap.
                tv_test.setText(" " + edt_txt.getText().toString() + " ");
            }
        });

        edt_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returning true consumes the IME "done" action, so the keyboard's default
                // handling for that action does not run.
                return actionId == EditorInfo.IME_ACTION_DONE;
            }
        });


        tv_action_done.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog closes on Done even with no text; a sticker is only added when the
                // field is not empty.
                add_text_dialog.dismiss();

                if (!edt_txt.getText().toString().equalsIgnoreCase("")) {
                    // The bitmap is built from the preview's drawing cache, so it holds the
                    // current text, font, colour and outline.
                    Bitmap localBitmap = Bitmap.createBitmap(tv_test.getDrawingCache());
                    addStickerView(localBitmap);
                }
            }
        });

        // The text colour updates live on every picker change; the other picker callbacks do
        // nothing.
        color_picker.setColorPickerListener(new ColorPicker.ColorPickerListener() {
            @Override
            public void onColorValueChanged(int color) {
                tv_test.setTextColor(color);
            }

            @Override
            public void onSettingsPressed() {

            }

            @Override
            public void onBeganColorPicking() {

            }

            @Override
            public void onFinishedColorPicking(int color) {

            }
        });
        // The second picker sets only the outline colour of the preview, also live.
        outline_color_picker.setColorPickerListener(new ColorPicker.ColorPickerListener() {
            @Override
            public void onColorValueChanged(int color) {
                tv_test.setOutlineColor(color);
            }

            @Override
            public void onSettingsPressed() {

            }

            @Override
            public void onBeganColorPicking() {

            }

            @Override
            public void onFinishedColorPicking(int color) {

            }
        });
        // Each call builds a new dialog, so this check only guards the show of that new instance.
        if (!add_text_dialog.isShowing()) {
            add_text_dialog.show();
        }

    }

    /**
     * Sets the square layout sizes, loads the image from the Uri and captures its bitmap into
     * bitImg; any exception along the way is logged and leaves bitImg unchanged.
     */
    public void setUpImage(final Uri selectedImgUri) {
        try {

            // Sizes the image, the frame overlay and the container to a square of the screen
            // width, for example 1080 by 1080 on a display 1080 pixels wide, so frames line up
            // with the photo and the saved capture is square.
            main_imageView.getLayoutParams().height = getViewWidth();
            main_imageView.getLayoutParams().width = getViewWidth();
            frame_ly.getLayoutParams().height = getViewWidth();
            frame_ly.getLayoutParams().width = getViewWidth();
            main_ly.getLayoutParams().height = getViewWidth();
            main_ly.getLayoutParams().width = getViewWidth();
            frame_ly.setScaleType(ImageView.ScaleType.FIT_XY);

            main_imageView.setImageURI(selectedImgUri);

            // Both of these seek bars are set to 1 here; no listener for them is attached in this
            // class.
            seek_blr.setProgress(1);
            seek_fblr.setProgress(1);

            // bitImg comes from the drawable that setImageURI produced; if that drawable is not a
            // BitmapDrawable, or no drawable was loaded, the cast or call throws and the catch
            // leaves bitImg as it was.
            bitImg = ((BitmapDrawable) main_imageView.getDrawable()).getBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the default display size on each call, logs both dimensions at error level and returns
     * only the width; setUpImage calls it six times.
     */
    public int getViewWidth() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int widthD = size.x;
        int heightD = size.y;
        Log.e("Width", "" + widthD);
        Log.e("height", "" + heightD);

        return widthD;
    }

    Filter_util filter_util;

    /**
     * Sends the tapped filter position to one Filter_util method, which takes the current image
     * view and whose return value becomes main_imageView. Positions outside 0 to 13 match no case
     * and change nothing.
     */
    public void changeFilter(int position) {

        switch (position) {
            case 0:
                main_imageView = filter_util.applyIdentityFilter(main_imageView);
                break;
            case 1:
                main_imageView = filter_util.applyGrayscaleFilter(main_imageView);
                break;
            case 2:
                main_imageView = filter_util.applyDesaturatedFilter(main_imageView);
                break;
            case 3:
                main_imageView = filter_util.applyHighKeyFilter(main_imageView);
                break;
            case 4:
                main_imageView = filter_util.applyBrightFilter(main_imageView);
                break;
            case 5:
                main_imageView = filter_util.applyBrightContrastFilter(main_imageView);
                break;
            case 6:
                main_imageView = filter_util.applyCoolFilter(main_imageView);
                break;
            case 7:
                main_imageView = filter_util.applyCoolGrayFilter(main_imageView);
                break;
            case 8:
                main_imageView = filter_util.applyWarmGrayFilter(main_imageView);
                break;
            case 9:
                main_imageView = filter_util.applyVividFilter(main_imageView);
                break;
            case 10:
                main_imageView = filter_util.applyRetroFilter(main_imageView);
                break;
            case 11:
                main_imageView = filter_util.applySoftFilter(main_imageView);
                break;
            case 12:
                main_imageView = filter_util.applyWarmFilter(main_imageView);
                break;
            case 13:
                main_imageView = filter_util.applySunsetFilter(main_imageView);
                break;
        }

    }

    /**
     * Draws the source onto a new ARGB_8888 bitmap of the same size through a saturation matrix: 0
     * removes all colour, 1 leaves it unchanged, and values above 1 strengthen it. Only the new
     * bitmap is drawn on.
     */
    private Bitmap updateSat(Bitmap bitSat, float sat) {
        Bitmap bmpSaturated = Bitmap.createBitmap(bitSat.getWidth(), bitSat.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmpSaturated);
        Paint ma = new Paint();
        ColorMatrix colMa = new ColorMatrix();
        colMa.setSaturation(sat);
        ma.setColorFilter(new ColorMatrixColorFilter(colMa));
        canvas.drawBitmap(bitSat, 0, 0, ma);
        return bmpSaturated;
    }

    /**
     * Direction of the next flip; it starts horizontal and is kept across taps for the life of the
     * activity.
     */
    boolean flipHorizontally = true;

    // Alternates between a horizontal and a vertical flip on each call
    private Bitmap flipImage(Bitmap src) {

        // Two taps in a row mirror left to right and then top to bottom, which together scale by
        // (-1, -1) and give the original turned 180 degrees; a third tap mirrors left to right
        // again.
        Matrix matrix = new Matrix();

        if (flipHorizontally) {
            flipHorizontally = false;
            matrix.preScale(-1, 1);
        } else {
            flipHorizontally = true;
            matrix.preScale(1, -1);
        }

        // The flipped bitmap replaces bitImg, so the next flip and any saturation start from it.
        bitImg = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
                matrix, true);
        return bitImg;
    }

    /**
     * Supplies the layout resource for this screen.
     */
    @Override
    public int getResourcesName() {
        return R.layout.activity_edite_image;
    }

    /**
     * The parent method is never called, so back always shows the exit dialog instead of closing;
     * each press reattaches the same two listeners, replacing the earlier ones.
     */
    @Override
    public void onBackPressed() {

        backDialog.findViewById(R.id.btn_dlgback).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Exit closes the editor and discards any edits that were not saved.
                EditImageActivity.this.finish();
            }
        });

        backDialog.findViewById(R.id.btn_pause).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pause only closes the dialog and leaves the editing state as it was.
                backDialog.dismiss();

            }
        });
        backDialog.show();
    }
}
