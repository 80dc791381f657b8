/*
 * Robolectric tests of MainActivity's pay, more-games and exit flows against the test doubles of
 * EgamePay and UnityPlayer. setUp resets EgamePay before building the activity, and tearDown
 * resets it again, so a paid flag set in one test never carries into another. Every check idles
 * the main looper before reading ShadowDialog.getLatestDialog, so dialogs posted to the main
 * thread exist by then.
 */
package cn.callevex.egamesmsoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.egame.terminal.paysdk.EgamePay;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Rebuilt for every test by setUp, after EgamePay's state has been reset.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        EgamePay.resetForTest();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        EgamePay.resetForTest();
    }

    /**
     * Shared read of the newest dialog's message text: it idles the looper first, and it fails the
     * test when no dialog has been shown at all.
     */
    private String dialogMessage() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void payFailsWithErrorCodeByDefaultAndSucceedsWhenPaid() {
        activity.init();
        activity.onPay("tool1");
        // In the reset state the EgamePay double reports UNPAID, and that code is appended to the
        // failure text; no PayOk may reach the engine.
        assertEquals("道具支付失败：错误代码：" + EgamePay.UNPAID, dialogMessage());
        assertFalse(UnityPlayer.sentMessages().contains("IGamePay.PayOk()"));

        // Only the paid flag changes, so the same alias now yields the success message and a PayOk
        // message sent to UnityPlayer.
        EgamePay.setPaidForTest(true);
        activity.onPay("tool1");
        assertEquals("道具支付成功", dialogMessage());
        assertTrue(UnityPlayer.sentMessages().contains("IGamePay.PayOk()"));
    }

    @Test
    public void payWithoutInitFails() {
        // moreGame runs first to show that it does not initialize payment: without init(), onPay
        // still reports NOT_INITIALIZED.
        activity.moreGame();
        activity.onPay("tool1");
        assertEquals("道具支付失败：错误代码：" + EgamePay.NOT_INITIALIZED, dialogMessage());
    }

    @Test
    public void moreGameStartsItsIntentWithoutInit() {
        activity.moreGame();
        // The intent that moreGame started is read back from the activity's shadow; only its
        // action is checked, and init() is never called.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
    }

    @Test
    public void gameExitFinishesOnExitAndStaysOnCancel() {
        activity.init();
        activity.onGameExit();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancel is tested first because isFinishing stays true once finish() has run, so the
        // cancel case has to be checked while the activity is still alive.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.onGameExit();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
