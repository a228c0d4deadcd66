/*
 * Robolectric checks for the album. It writes small single-colour pictures into the PhotoEdito
 * folder on external storage and opens AlbumActivity. It then checks the list size and a
 * thumbnail. It also checks that tapping a row opens SaveImageActivity on that file's path,
 * showing the right colour, and that back finishes both screens. A second case covers a folder
 * that is absent and one that exists but is empty.
 */
package photo.lab.filter.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import photo.lab.filter.editor.R;
import photo.lab.filter.editor.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    /**
     * The same folder the editor saves into, as the save check in EditImageActivityTest asserts.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "PhotoEdito");

    @Test
    public void listsSavedPicturesAndATapShowsOne() throws Exception {
        // The files have .jpg names but hold PNG data. BitmapFactory detects the format from the
        // contents, so they decode all the same.
        File red = TestSupport.photo(new File(folder, "1.jpg"), 20, Color.RED, Color.RED, Color.RED, Color.RED);
        File blue = TestSupport.photo(new File(folder, "2.jpg"), 20, Color.BLUE, Color.BLUE, Color.BLUE, Color.BLUE);
        TestSupport.photo(new File(folder, "3.jpg"), 20, Color.GREEN, Color.GREEN, Color.GREEN, Color.GREEN);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();

        RecyclerView list = album.findViewById(R.id.rl_alb);
        assertEquals(3, list.getAdapter().getItemCount());
        // The child count shows all three rows were laid out, not just counted by the adapter.
        assertEquals(3, list.getChildCount());
        ImageView thumb = list.getChildAt(0).findViewById(R.id.thumbImage);
        assertTrue(thumb.getDrawable() instanceof BitmapDrawable);

        // The row order is not asserted. Any of the three paths is accepted, and the expected
        // colour is then derived from whichever came back.
        list.getChildAt(1).performClick();
        Intent open = shadowOf(album).getNextStartedActivity();
        assertEquals(SaveImageActivity.class.getName(), open.getComponent().getClassName());
        String path = open.getStringExtra("ImageUri");
        assertTrue(Arrays.asList(red.getAbsolutePath(), blue.getAbsolutePath(), new File(folder, "3.jpg").getAbsolutePath()).contains(path));

        SaveImageActivity shown = Robolectric.buildActivity(SaveImageActivity.class, open).setup().get();
        Bitmap picture = ((BitmapDrawable) ((ImageView) shown.findViewById(R.id.img_saved)).getDrawable()).getBitmap();
        int expected = path.equals(red.getAbsolutePath()) ? Color.RED : path.equals(blue.getAbsolutePath()) ? Color.BLUE : Color.GREEN;
        // Point (10,10) is the centre of the 20x20 picture, which is a single colour throughout.
        assertEquals(expected, picture.getPixel(10, 10));
        shown.findViewById(R.id.btn_back).performClick();
        assertTrue(shown.isFinishing());
    }

    @Test
    public void missingOrEmptyFolderListsNothing() {
        // This build runs before this test creates the folder.
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) album.findViewById(R.id.rl_alb)).getAdapter().getItemCount());

        // Now the folder exists but holds no files, and the list must still be empty.
        folder.mkdirs();
        album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) album.findViewById(R.id.rl_alb)).getAdapter().getItemCount());
        album.findViewById(R.id.btn_back).performClick();
        assertTrue(album.isFinishing());
    }
}
