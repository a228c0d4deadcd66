/*
 * Robolectric checks for the photo editor. Before each test, a 40x40 four-colour photo is written
 * and the editor is opened on it. Each check drives the tool buttons, panels, seek bars, sticker
 * corner icons and dialogs. It then samples pixels of the composed view through the editor's
 * viewToBitmap and compares colours within a tolerance. The cases cover frames, filters,
 * brightness and saturation, flips, image and text stickers, the back prompt, and saving to
 * PhotoEdito, including a save that fails.
 */
package photo.lab.filter.editor.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.impulsive.zoomimageview.ZoomImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import photo.lab.filter.editor.R;
import photo.lab.filter.editor.TestSupport;
import photo.lab.filter.editor.utils.Filter_util;
import photo.xiaopo.flying.sticker.StickerView;

@RunWith(RobolectricTestRunner.class)
public class EditImageActivityTest {

    /**
     * The colour at the border of the frame shown by default, checked both on screen and in the
     * saved file.
     */
    private static final int FRAME27 = Color.rgb(233, 30, 99);
    /**
     * The colour of the sticker at row 2 of the sticker panel.
     */
    private static final int GREEN_STICKER = Color.rgb(76, 175, 80);

    /**
     * The editor and its views are rebuilt by open() before every test, so no state carries from
     * one test to the next.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private EditImageActivity editor;
    private View mainLy;
    private StickerView stickerView;

    /** Opens the editor on a 40x40 photo: red, blue / green, yellow quadrants. */
    @Before
    public void open() throws Exception {
        // The photo is shown 320x320, so each quadrant is 160 px wide. (80,80) falls in red,
        // (240,80) in blue, (80,240) in green and (240,240) in yellow.
        File photo = TestSupport.photo(new File(app.getCacheDir(), "photo.png"), 40, Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW);
        Intent intent = new Intent(app, EditImageActivity.class).putExtra("ImageUri", Uri.fromFile(photo).toString());
        editor = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        mainLy = editor.findViewById(R.id.main_ly);
        stickerView = editor.findViewById(R.id.sticker_view);
    }

    /**
     * Idling the main looper lets work the click posted run before the caller samples pixels.
     */
    private void click(int id) {
        editor.findViewById(id).performClick();
        TestSupport.idle(100);
    }

    /** Taps the row at position in a tool panel. */
    private void tapRow(int panel, int position, int view) {
        ((RecyclerView) editor.findViewById(panel)).getChildAt(position).findViewById(view).performClick();
    }

    /**
     * Renders the composed view again on each call, so the sample reflects the current photo,
     * frame and stickers.
     */
    private int pixel(int x, int y) {
        return editor.viewToBitmap(mainLy).getPixel(x, y);
    }

    /**
     * Compares the four 8-bit channels separately, shifting by 0, 8, 16 and 24. For example,
     * expected ffff0000 against actual fffd0101 passes with a tolerance of 2 but fails with 1.
     */
    private static void near(int expected, int actual, int tolerance) {
        for (int shift = 0; shift <= 24; shift += 8) {
            assertTrue(String.format("expected %08x, was %08x", expected, actual),
                    Math.abs((expected >>> shift & 255) - (actual >>> shift & 255)) <= tolerance);
        }
    }

    /**
     * A tap: down then up at the same point, in the view's own coordinates.
     */
    private static void touch(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * A depth-first search that returns the first TextView whose text equals the given text, or
     * null. It finds dialog buttons that have no id to look up.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Reads the 20 floats of the view's colour matrix. The view must carry a
     * ColorMatrixColorFilter.
     */
    private static float[] matrix(ImageView view) {
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) view.getColorFilter()).getColorMatrix(matrix);
        return matrix.getArray();
    }

    @Test
    public void showsThePhotoSquareUnderTheDefaultFrameAndAFrameTapSwapsIt() {
        // The editing area is square, and the 40 px photo is scaled eight times.
        assertEquals(320, mainLy.getWidth());
        assertEquals(320, mainLy.getHeight());
        // The corner lies on the frame, while the quadrant centres show the photo, so the frame
        // covers only the edges.
        near(FRAME27, pixel(5, 5), 2);
        near(Color.RED, pixel(80, 80), 2);
        near(Color.YELLOW, pixel(240, 240), 2);

        click(R.id.img_select_frame);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.recl_frame).getVisibility());
        // Row 1 changes the border colour and leaves the photo under it unchanged.
        tapRow(R.id.recl_frame, 1, R.id.imageView1);
        near(Color.rgb(0, 188, 212), pixel(5, 5), 2);
        near(Color.RED, pixel(80, 80), 2);
    }

    @Test
    public void eachFilterPositionAppliesItsFilterUtilMatrix() {
        click(R.id.img_select_filter);
        assertEquals(14, ((RecyclerView) editor.findViewById(R.id.recl_filter)).getAdapter().getItemCount());
        tapRow(R.id.recl_filter, 1, R.id.edt_icon);
        // The filter at position 1 turns pure red into a grey of 54.
        near(Color.rgb(54, 54, 54), pixel(80, 80), 2);

        // Reference matrices come from applying each Filter_util method to a fresh view. The list
        // order has to match the panel positions, and the comparison is exact, with a delta of 0.
        Filter_util util = new Filter_util(editor);
        List<Function<ZoomImageView, ZoomImageView>> filters = Arrays.asList(util::applyIdentityFilter,
                util::applyGrayscaleFilter, util::applyDesaturatedFilter, util::applyHighKeyFilter, util::applyBrightFilter,
                util::applyBrightContrastFilter, util::applyCoolFilter, util::applyCoolGrayFilter, util::applyWarmGrayFilter,
                util::applyVividFilter, util::applyRetroFilter, util::applySoftFilter, util::applyWarmFilter, util::applySunsetFilter);
        for (int position = 0; position < 14; position++) {
            editor.changeFilter(position);
            assertArrayEquals("position " + position, matrix(filters.get(position).apply(new ZoomImageView(editor, null))),
                    matrix(editor.findViewById(R.id.ucrop_view)), 0f);
        }
    }

    @Test
    public void brightnessAndSaturationChangeThePixels() {
        click(R.id.img_select_brightness);
        SeekBar brightness = editor.findViewById(R.id.seek_brightness);
        TextView value = editor.findViewById(R.id.tvProcess);
        // The shown value is (progress - 100) x 2. So 150 gives 100, which lifts red 255,0,0 to
        // 255,100,100. And 40 gives -120, which drops it to 135,0,0.
        brightness.setProgress(150);
        assertEquals("100", value.getText().toString());
        near(Color.rgb(255, 100, 100), pixel(80, 80), 2);
        brightness.setProgress(40);
        assertEquals("-120", value.getText().toString());
        near(Color.rgb(135, 0, 0), pixel(80, 80), 2);
        // Progress 100 shows 0, so the saturation checks start from the unchanged photo.
        brightness.setProgress(100);

        click(R.id.img_select_saturation);
        SeekBar saturation = editor.findViewById(R.id.seek_saturation);
        saturation.setProgress(0);
        // Setting the progress alone is not enough here. The listener's stop-tracking callback is
        // invoked so the saturation is applied. Progress 0 gives the same grey as the filter at
        // position 1, and 256 brings back pure red.
        shadowOf(saturation).getOnSeekBarChangeListener().onStopTrackingTouch(saturation);
        near(Color.rgb(54, 54, 54), pixel(80, 80), 2);
        saturation.setProgress(256);
        shadowOf(saturation).getOnSeekBarChangeListener().onStopTrackingTouch(saturation);
        near(Color.RED, pixel(80, 80), 2);
    }

    @Test
    public void flipAlternatesHorizontalAndVerticalAndNeedsAPhoto() {
        // The first flip is horizontal, moving blue to the top left and yellow to the bottom left.
        // The second is vertical, so together they equal a half turn: yellow ends at the top left
        // and red at the bottom right.
        click(R.id.img_select_flip);
        near(Color.BLUE, pixel(80, 80), 2);
        near(Color.YELLOW, pixel(80, 240), 2);
        click(R.id.img_select_flip);
        near(Color.YELLOW, pixel(80, 80), 2);
        near(Color.RED, pixel(240, 240), 2);

        // An editor opened with no photo extra is flipped, and the view must stay without a
        // drawable.
        editor = Robolectric.buildActivity(EditImageActivity.class).setup().get();
        click(R.id.img_select_flip);
        assertNull(((ImageView) editor.findViewById(R.id.ucrop_view)).getDrawable());
    }

    @Test
    public void stickerIsAddedAndItsIconsFlipTintAndDeleteIt() {
        click(R.id.img_select_sticker);
        assertEquals(3, ((RecyclerView) editor.findViewById(R.id.recl_stickers)).getAdapter().getItemCount());
        // Tapping row 2 adds its sticker and hides the panel. The 200x200 sticker sits centred in
        // the 320 px view, from 60 to 260.
        tapRow(R.id.recl_stickers, 2, R.id.imageView1);
        assertEquals(View.GONE, editor.findViewById(R.id.recl_stickers).getVisibility());
        Bitmap added = ((BitmapDrawable) stickerView.getCurrentSticker().getDrawable()).getBitmap();
        assertEquals(200, added.getWidth());
        assertEquals(200, added.getHeight());
        // The sticker (a triangle over its lower-left half) stands at 60..260 in the middle.
        near(GREEN_STICKER, pixel(80, 120), 2);
        near(Color.BLUE, pixel(240, 120), 2);

        // The corner icons act on the sticker. Tapping the top right (260,60) mirrors it, moving
        // its green half from the left side to the right at y=120.
        touch(stickerView, 260, 60);
        near(Color.RED, pixel(80, 120), 2);
        near(GREEN_STICKER, pixel(240, 120), 2);

        // The bottom-left icon sets a colour filter on the sticker, so its green changes.
        touch(stickerView, 60, 260);
        assertNotNull(stickerView.getCurrentSticker().getDrawable().getColorFilter());
        assertNotEquals(GREEN_STICKER, pixel(240, 120));

        // The top-left icon removes the sticker, and the blue photo shows again.
        touch(stickerView, 60, 60);
        assertNull(stickerView.getCurrentSticker());
        near(Color.BLUE, pixel(240, 120), 2);
    }

    @Test
    public void typedTextBecomesAStickerAndEmptyTextAddsNone() {
        click(R.id.img_select_text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Done with no text typed closes the dialog without adding a sticker.
        dialog.findViewById(R.id.tv_action_done).performClick();
        assertFalse(dialog.isShowing());
        assertNull(stickerView.getCurrentSticker());

        click(R.id.img_select_text);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_txt)).setText("Hi");
        // The preview pads the typed text with a space on each side, and the counter reads 23
        // after two characters.
        assertEquals(" Hi ", ((TextView) dialog.findViewById(R.id.et_bubble_input)).getText().toString());
        assertEquals("23", ((TextView) dialog.findViewById(R.id.tv_show_count)).getText().toString());
        TestSupport.idle(100);
        // Tapping the outline colour picker at (0,5) selects the colour that the check below looks
        // for: pure red.
        touch(dialog.findViewById(R.id.color_picker_out_line), 0, 5);
        dialog.findViewById(R.id.tv_action_done).performClick();

        Bitmap text = ((BitmapDrawable) stickerView.getCurrentSticker().getDrawable()).getBitmap();
        assertEquals(200, text.getWidth());
        boolean outlined = false;
        // At least one pure red pixel anywhere in the 200 px text sticker shows that the outline
        // was drawn.
        for (int x = 0; x < 200 && !outlined; x++) {
            for (int y = 0; y < 200 && !outlined; y++) {
                outlined = text.getPixel(x, y) == Color.RED;
            }
        }
        assertTrue("no red outline drawn", outlined);
    }

    @Test
    public void backAsksBeforeLeaving() {
        click(R.id.img_back);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // btn_pause only closes the prompt, while btn_dlgback leaves the editor.
        dialog.findViewById(R.id.btn_pause).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());

        click(R.id.img_back);
        dialog.findViewById(R.id.btn_dlgback).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void saveWritesPhotoFrameAndStickersAndShowsThem() {
        click(R.id.img_select_sticker);
        // Adds sticker 0 before saving, so the saved file holds the photo, the frame and the
        // sticker together.
        tapRow(R.id.recl_stickers, 0, R.id.imageView1);
        click(R.id.img_done);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Save").performClick();

        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveImageActivity.class.getName(), next.getComponent().getClassName());
        File saved = new File(next.getStringExtra("ImageUri"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "PhotoEdito"), saved.getParentFile());
        // The saved name is digits followed by .jpg, inside PhotoEdito.
        assertTrue(saved.getName().matches("\\d+\\.jpg"));
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(320, picture.getWidth());
        // The file is a compressed JPEG, so the tolerance widens to 30. The centre shows the
        // sticker colour 244,67,54 over the photo.
        near(FRAME27, picture.getPixel(5, 5), 30);
        near(Color.rgb(244, 67, 54), picture.getPixel(160, 160), 30);
        near(Color.YELLOW, picture.getPixel(245, 245), 30);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aFailedSaveSaysSoAndStaysInTheEditor() throws Exception {
        // A plain file named PhotoEdito takes the folder's place, so the save fails.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "PhotoEdito").createNewFile());
        click(R.id.img_done);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Save").performClick();

        // A failed save shows a toast, starts no activity and keeps the editor open.
        assertEquals("Cannot save image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
    }
}
