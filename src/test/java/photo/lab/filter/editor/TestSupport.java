package photo.lab.filter.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** Helpers shared by the tests. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Lets the main looper's clock run on by millis. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper, giving background threads (OkHttp) time to answer, until the activity
     * starts another one or about six seconds have passed; returns that intent or null.
     */
    public static Intent waitForStart(Activity activity) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(20);
            idle(100);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** Writes a size x size PNG whose quadrants are, left to right and top to bottom, the colours. */
    public static File photo(File file, int size, int topLeft, int topRight, int bottomLeft, int bottomRight) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                bitmap.setPixel(x, y, y < size / 2 ? (x < size / 2 ? topLeft : topRight) : (x < size / 2 ? bottomLeft : bottomRight));
            }
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
