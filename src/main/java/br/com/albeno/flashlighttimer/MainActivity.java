/*
 * Runs a flashlight timer. Each plus press adds 31 seconds: it turns the torch on if the timer is
 * idle, or restarts the countdown with the new total. A CountDownTimer ticks every second,
 * lowering timer and showing it as minutes and seconds. endTimer runs from the off button, when
 * the countdown finishes, or when the activity is destroyed; it turns the torch off and resets the
 * shared state.
 */
package br.com.albeno.flashlighttimer;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Locale;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{

    ImageButton btnPlus, btnOff;

    TextView txtTimer;

    CountDownTimer countDownTimer;
    /**
     * True from the first plus press until endTimer; it decides whether plus starts or restarts,
     * and whether off does anything.
     */
    boolean running = false;

    private static final int CAMERA_REQUEST = 50;
    public static Camera cam;
    int timer = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        btnPlus = findViewById(R.id.btnPlus);
        btnPlus.setOnClickListener(this);

        btnOff = findViewById(R.id.btnOff);
        btnOff.setOnClickListener(this);

        txtTimer = findViewById(R.id.txtTimer);
    }

    @Override
    protected void onDestroy() {
        if(running){
            endTimer();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btnPlus){
            plusPressed();
        }else if( v.getId() == R.id.btnOff){
            // Off before any plus press is ignored, since countDownTimer has not been created yet.
            if(!running){
                return;
            }
            endTimer();
        }
    }

    void plusPressed(){
        timer += 31;

        // A running countdown is replaced rather than extended: with 10 seconds left, a press
        // cancels it and starts a new 41-second one.
        if(running) {
            countDownTimer.cancel();
        }else {
            flashLightOn();
        }

        countDownTimer = new CountDownTimer(timer * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The count drops by one per tick instead of reading millisUntilFinished, so it is
                // the base the next restart adds to.
                timer--;
                txtTimer.setText(formatFloatToTime(timer));
            }

            @Override
            public void onFinish() {
                endTimer();
            }
        };
        countDownTimer.start();
        running = true;
    }

    void endTimer(){
        flashLightOff();
        countDownTimer.cancel();
        running = false;
        timer = 0;
        txtTimer.setText(formatFloatToTime(timer));
    }

    String formatFloatToTime(float seg){
        // For example, 95 gives " 1:35", with the minutes padded by a space to two characters.
        return String.format(Locale.ENGLISH,"%2d:%02d",(int)(seg / 60), (int)(seg % 60));
    }

    void flashLightOn() {
        CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            // Turn on the flash
            cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], true);
        } catch (CameraAccessException e) {
        }
    }

    void flashLightOff() {
        CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            // Turn off the flash
            cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], false);
        } catch (CameraAccessException e) {
        }
    }
}
