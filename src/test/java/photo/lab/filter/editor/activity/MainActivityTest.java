/*
 * Drives MainActivity under Robolectric and checks which activity each action starts: a picked
 * photo hands its URI to the editor, a cancelled pick starts nothing, and the album button opens
 * the album. The second test writes the FORCEFULLY_UPDATE preferences before each launch and
 * checks the update dialog that follows. Those preferences must be saved before buildActivity,
 * since the check happens during setup.
 */
package photo.lab.filter.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import photo.lab.filter.editor.R;
import photo.lab.filter.editor.TestSupport;
import photo.lab.filter.editor.utils.AppUtility;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Preferences are written through this application context, and the activities built in each
     * test read the same preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pickedPhotoOpensTheEditorAndAlbumButtonTheAlbum() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.btn_pick).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // receiveResult delivers the picker's reply to the activity as if the picker had finished.
        // The returned data URI is expected to reach the editor intent as the ImageUri string
        // extra.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("content://media/external/images/media/7", edit.getStringExtra("ImageUri"));

        main.findViewById(R.id.btn_pick).performClick();
        // getNextStartedActivity consumes each intent it returns. A null here therefore means the
        // cancelled result with no data started nothing after the picker intent was taken.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.btn_album).performClick();
        assertEquals(AlbumActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateSettingDecidesTheUpdateDialog() {
        AppUtility.saveString(app, "FORCEFULLY_UPDATE_PKG", "com.other.app");
        // Modes 1 and 2 each expect a showing dialog, cancelable only in mode 2, whose positive
        // button opens the store page of the saved package. Mode 3 expects no dialog at all.
        for (int mode = 1; mode <= 3; mode++) {
            // The reset makes getLatestAlertDialog see only this pass's dialog, so mode 3's null
            // check is not fooled by mode 2's dialog.
            ShadowAlertDialog.reset();
            AppUtility.saveInt(app, "FORCEFULLY_UPDATE", mode);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (mode == 3) {
                assertNull(dialog);
                continue;
            }
            assertTrue(dialog.isShowing());
            assertEquals(mode == 2, shadowOf(dialog).isCancelable());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestSupport.idle(0);
            Intent store = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=com.other.app", store.getDataString());
        }
    }
}
