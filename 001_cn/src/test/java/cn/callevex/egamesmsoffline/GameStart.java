/*
 * Runs MainActivity's pay and exit flows once under Robolectric and prints what they produce, so
 * the output is read by hand instead of asserted. Each step idles the main looper before reading a
 * result, so any work the activity posted to the main thread has already run.
 */
package cn.callevex.egamesmsoffline;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The game's start. The engine is not served, so this plays its part: it creates MainActivity,
 * calls init() and onPay(alias from -Dalias), prints the dialog's message and the messages sent
 * to the engine, then onGameExit(), presses exit and prints whether the activity finished.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.init();
        // Falls back to "tool1" when no alias system property is set, so a run without -Dalias
        // pays for "tool1".
        String alias = System.getProperty("alias", "tool1");
        System.out.println("onPay(" + alias + ")");
        activity.onPay(alias);
        // Without idling, a dialog posted by onPay might not exist yet, and getLatestDialog could
        // return an older dialog or null.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("pay dialog: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
        System.out.println("sent to the engine: " + UnityPlayer.sentMessages());
        activity.onGameExit();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's effect is read only after the looper has run whatever the click posted, so
        // isFinishing reflects the exit choice.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("activity finished after exit: " + activity.isFinishing());
    }
}
