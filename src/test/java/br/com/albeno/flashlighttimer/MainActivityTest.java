/*
 * Robolectric tests drive MainActivity through its buttons and check the timer text and the torch
 * of a fake camera "0". The press helper clicks a view, advances the main looper clock, then reads
 * the timer, so each check sees the state after that much simulated time.
 */
package br.com.albeno.flashlighttimer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;
    ShadowCameraManager camera;

    @Before
    public void setUp() {
        // The camera is added before setupActivity, so it is already registered when the activity
        // is created.
        camera = shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager.class));
        camera.addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    String press(int id, int seconds) {
        activity.findViewById(id).performClick();
        // Idling runs the callbacks due within the span, which is how the countdown ticks without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return ((TextView) activity.findViewById(R.id.txtTimer)).getText().toString();
    }

    @Test
    public void opensWithTimerAndButtons() {
        assertEquals(MainActivity.class.getName(), activity.getPackageManager()
                .getLaunchIntentForPackage(activity.getPackageName()).getComponent().getClassName());
        assertTrue(activity.findViewById(R.id.txtTimer).isShown());
        assertTrue(activity.findViewById(R.id.btnPlus).isShown());
        assertTrue(activity.findViewById(R.id.btnOff).isShown());
    }

    @Test
    public void plusSwitchesTorchOnAndAddsTime() {
        assertEquals(" 0:30", press(R.id.btnPlus, 0));
        assertTrue(camera.getTorchMode("0"));
        // 30 minus 10 idled seconds gives 0:20; clicking the timer text only lets time pass.
        assertEquals(" 0:20", press(R.id.txtTimer, 10));
        // 20 plus another 30 makes 50, and one idled second leaves 0:49.
        assertEquals(" 0:49", press(R.id.btnPlus, 1));
    }

    @Test
    public void offStopsOnlyARunningCountdown() {
        assertEquals(" 0:00", press(R.id.btnOff, 0));
        press(R.id.btnPlus, 5);
        assertEquals(" 0:00", press(R.id.btnOff, 0));
        assertFalse(camera.getTorchMode("0"));
        // A minute later it still reads 0:00, so the stopped countdown does not resume.
        assertEquals(" 0:00", press(R.id.txtTimer, 60));
    }

    @Test
    public void countdownEndSwitchesTorchOff() {
        assertEquals(" 0:01", press(R.id.btnPlus, 29));
        assertEquals(" 0:00", press(R.id.txtTimer, 2));
        assertFalse(camera.getTorchMode("0"));
        press(R.id.btnPlus, 0);
        // After recreation the torch is expected off, though plus was just pressed.
        activity.recreate();
        press(R.id.txtTimer, 0);
        assertFalse(camera.getTorchMode("0"));
    }
}
