/*
 * Runs the second game mode: a square game view above two rows of images, where tapping the image
 * whose position matches Constants.latestIndex wins a round and any other image costs a life. A
 * java.util.Timer ticks every millisecond on a background thread and posts timerTick to the UI
 * thread, which counts gameTime down and opens EndGameActivity at zero. Wins, wrong taps and
 * timeouts each open another activity, and onActivityResult resumes, resets or ends the game
 * depending on the request code. Android calls onActivityResult before onResume, so a timer
 * started there sets timerStarted and turns the restart in onResume into a no-op.
 */
package com.brametro.mercedesamg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivityMode2 extends Activity {

    /**
     * Display size; its width sets both sides of the game view.
     */
    Point size;
    GameMode2SurfaceView surfaceView;
    Activity context;
    TextView textViewWins, textViewTimer, textHighScore, textLifes;
    SharedPreferences sharedPref;
    SharedPreferences.Editor sharedEditor;
    String winsKey;

    /**
     * Times count timer ticks of one millisecond, so 30000 is 30 seconds; defaultGameTime is the
     * time granted per round and loseTime the value it returns to after a loss.
     */
    int wins, imageOffset, defWinValue, highScore, currentMilliseconds, currentMinutes, currentSeconds, currentTime,
            defaultGameTime, defaultLifes, lifes, gameTime, loseTime;
    boolean lose, pause;
    MyTimerTask myTimerTask;
    Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context = MainActivityMode2.this;

        defWinValue = 0;

        // Published so other classes can reach this activity; afterActivityLose hands it to each
        // new NextTreeCounterMode2.
        Constants.mainActivityMode2 = MainActivityMode2.this;
        wins = 0;

        Constants.currentLev = 1;
        //new game
        currentSeconds = 0;
        currentMinutes = 0;
        currentMilliseconds = 0;

        defaultGameTime = 30000;
        loseTime = 30000;
        gameTime = defaultGameTime;
        setContentView(R.layout.game_mode2);

        lose = false;

        size = Constants.getDisplaySize(MainActivityMode2.this);
        surfaceView = (GameMode2SurfaceView) findViewById(R.id.gameMode2surfaceView);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();

        // Width and height both take the display width, so the view is a square as wide as the
        // screen.
        if (params != null && size != null) {
            params.height = size.x;
            params.width = size.x;
        }

        surfaceView.setLayoutParams(params);

        // Upper row children get positions from 0 and lower row children from 3, so the lower
        // child at index 1 has position 4.
        setOnImageClickListeners((MyLinearLayout) findViewById(R.id.myUpperLayout), 0);
        setOnImageClickListeners((MyLinearLayout) findViewById(R.id.myLowerLayout), 3);

        textViewWins = (TextView) findViewById(R.id.textViewWins);
        textViewTimer = (TextView) findViewById(R.id.textViewTimer);
        textHighScore = (TextView) findViewById(R.id.mode2HighScore);
        textLifes = (TextView) findViewById(R.id.mode2Lifes);

        sharedPref = getSharedPreferences(Constants.winsKey2, Context.MODE_PRIVATE);
        sharedEditor = sharedPref.edit();

        // Best score stored so far, or 0 if nothing has been saved yet.
        highScore = sharedPref.getInt(Constants.winsKey2, defWinValue);
        textHighScore.setText("    best " + highScore);

        pause = true;

        defaultLifes = 2;
        lifes = defaultLifes;

        textLifes.setText("    lifes " + lifes);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press, not auto repeats, stops the countdown and saves a new best before
        // the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            cancelTimer();
            updateSharedPref();
        }

        return super.onKeyDown(keyCode, event);
    }

    private void updateSharedPref() {
        // Writes only when the current wins beat the stored best, so a shorter run never lowers
        // it; commit writes synchronously.
        if (wins > sharedPref.getInt(Constants.winsKey2, defWinValue)) {
            sharedPref = getSharedPreferences(Constants.winsKey2, Context.MODE_PRIVATE);
            sharedEditor = sharedPref.edit();
            sharedEditor.putInt(Constants.winsKey2, wins);
            sharedEditor.commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        updateSharedPref();
        myTimerTask.cancel();
        timer.cancel();
        Log.d("wtf", "timer");
    }

    private void timerMethod() {
        this.runOnUiThread(timerTick);
    }

    private Runnable timerTick = new Runnable() {
        public void run() {

            //This method runs in the same thread as the UI.

            if (gameTime > 0)
                gameTime--;

            // Within the last 100 ticks the label is not redrawn, except at exactly zero, which
            // shows time 0:00.
            if (gameTime <= 100 && gameTime != 0) {

            } else {
                // Example: gameTime 12345 shows time 12:34, while 12045 gives hundredths of 4, so
                // the branch below adds a 0 and shows time 12:04.
                curTimeValue = "time " + gameTime / 1000 + ":" + gameTime % 1000 / 10;

                if (gameTime % 1000 / 10 <= 9)
                    curTimeValue = "time " + gameTime / 1000 + ":0" + gameTime % 1000 / 10;

                textViewTimer.setText(curTimeValue);
            }

            // At zero the time is refilled with the round default before EndGameActivity opens;
            // its result comes back under endGameRequest.
            if (gameTime == 0) {
                gameTime = defaultGameTime;
                Intent endGame = new Intent(context, EndGameActivity.class);
                endGame.putExtra("wins", "" + wins);
                endGame.putExtra("lifes", "" + lifes);
                endGame.putExtra("mode2", "mode2");
                startActivityForResult(endGame, endGameRequest);
            }
        }

    };

    String curTimeValue;
    int delay = 0; // delay for 0 ms.
    int period = 1; // repeat every ms.

    /**
     * Runs on the Timer thread and only forwards to timerTick, so the countdown is changed on the
     * UI thread rather than the Timer thread.
     */
    private class MyTimerTask extends TimerTask {

        public void run() {

            timerMethod();

        }

    }

    int i = 0;
    /**
     * Set by the first tap and cleared in onActivityResult, so further taps are ignored until the
     * screen opened by that tap returns.
     */
    boolean clicked = false;
    /**
     * Request codes that tell onActivityResult which screen returned: 1 for ChangeLevelActivity,
     * 33 for SubtractLifeActivity, 5 for EndGameActivity.
     */
    int myRequest = 1, minusLifeRequest = 33, endGameRequest = 5;

    /**
     * Which image wins is fixed when this runs, by comparing position i + offset with
     * Constants.latestIndex; the listeners themselves check no index.
     */
    public void setOnImageClickListeners(MyLinearLayout myLayout, int offset) {
        imageOffset = offset;
        final MyLinearLayout myLinearLayout = myLayout;
        Constants.newIndex = Constants.currentWinIndex2;

        for (i = 0; i < myLinearLayout.getChildCount(); i++) {
            ImageView image = (ImageView) myLinearLayout.getChildAt(i);
            if (i + imageOffset == Constants.latestIndex) {
                Log.d("msg", "win" + Constants.currentWinIndex2 + "; i = " + i + imageOffset);
                image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (!clicked) {
                            clicked = true;
                            pause = false;
                            Constants.mode2Wins++;
                            // The time left is saved before the countdown stops; onActivityResult
                            // adds the next round's default to it.
                            currentTime = gameTime;
                            cancelTimer();

                            win();
                        }
                    }
                });


            } else {

                image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (!clicked) {
                            clicked = true;
                            pause = false;

                            // With two lives the first wrong tap leaves 1 and opens
                            // SubtractLifeActivity, and the second leaves 0 and ends the run
                            // through lose().
                            if (lifes > 0) {
                                lifes--;
                                textLifes.setText("    lifes " + lifes);
                            }

                            if (lifes == 0) {
                                lose();
                            } else {
                                // Opening this screen pauses the activity, which saves the time
                                // left in onPause; onResume restarts the timer from it once the
                                // screen returns.
                                Intent minusLife = new Intent(context, SubtractLifeActivity.class);
                                startActivityForResult(minusLife, minusLifeRequest);
                            }
                        }
                    }
                });
            }

        }
    }

    /**
     * Each win cuts the round time by 1000 ticks while it exceeds 3000, so 30000 becomes 29000,
     * 28000 and so on down to 3000, where it stays.
     */
    private void reduceDefaultGameTime() {
        if (defaultGameTime > 3000) {
            defaultGameTime = defaultGameTime - 1000;
        }
    }

    private void win() {
        lose = false;
        Constants.currentLev++;
        reduceDefaultGameTime();
        Intent changeLevel = new Intent(MainActivityMode2.this, ChangeLevelActivity.class);
        changeLevel.putExtra("lose", "win");
        Constants.currentIndex = Constants.currentWinIndex;
        startActivityForResult(changeLevel, myRequest);

        wins++;
        textViewWins.setText("wins " + wins);

        updateSharedPref();
        // Shows the stored best, which updateSharedPref has just raised if this run passed it.
        textHighScore.setText("    best " + sharedPref.getInt(Constants.winsKey2, defWinValue));
    }

    private void lose() {
        lose = true;

        myTimerTask.cancel();
        timer.cancel();

        Intent changeLevel = new Intent(MainActivityMode2.this, ChangeLevelActivity.class);
        changeLevel.putExtra("lose", "lose");
        Constants.currentIndex = Constants.currentWinIndex;
        startActivityForResult(changeLevel, myRequest);

    }

    boolean timerStarted = false;

    private void cancelTimer() {
        myTimerTask.cancel();
        timer.cancel();
    }

    /**
     * Does nothing while timerStarted is set, and only onPause clears it; a cancelled Timer cannot
     * be reused, so a new Timer and task are built each time.
     */
    private void startTimer(int time) {
        if (!timerStarted) {
            gameTime = time;
            myTimerTask = new MyTimerTask();
            timer = new Timer();
            timer.schedule(myTimerTask, delay, period);

            timerStarted = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        if (requestCode == myRequest) {
            if (resultCode == RESULT_OK) {

                if (!lose) {
                    Constants.mainNextTreeCounterMode2.changeLevel();

                    // Example: 12000 ticks left plus a default of 29000 starts the next round at
                    // 41000; onResume then finds timerStarted set and keeps this value.
                    startTimer(currentTime + defaultGameTime);

                    Constants.mainNextTreeCounterMode2 = new NextTreeCounterMode2(Constants.mainActivityMode2, size);
                    Constants.mainNextTreeCounterMode2.getNext();

                    pause = true;
                } else {
                    afterActivityLose();
                }
            }
            if (resultCode == RESULT_CANCELED) {
                Log.d("canceled fisnished", "************");
            }
            // Re-enables taps once the level screen returns, whatever its result.
            clicked = false;
        } else if (requestCode == endGameRequest) {
            // OK from the end screen closes the game, while cancel starts a fresh run just as
            // after a loss.
            if (resultCode == RESULT_OK) {
                finish();
            } else if (resultCode == RESULT_CANCELED) {
                lose = true;

                myTimerTask.cancel();
                timer.cancel();

                afterActivityLose();
            }
            clicked = false;
        } else if (requestCode == minusLifeRequest) {
            clicked = false;
        }
    }

    /**
     * Resets the run: a new tree counter, zero wins, full lives, round time back to loseTime and a
     * new countdown.
     */
    private void afterActivityLose() {
        lose = false;
        Constants.mainNextTreeCounterMode2.changeLevel();
        Constants.mainNextTreeCounterMode2 = new NextTreeCounterMode2(Constants.mainActivityMode2, size);
        Constants.mainNextTreeCounterMode2.getNext();
        wins = 0;
        textViewWins.setText("wins " + wins);
        textViewTimer.setText("time " + gameTime / 1000 + ":" + gameTime % 1000 / 10);

        defaultGameTime = loseTime;
        startTimer(loseTime);
        pause = true;

        lifes = defaultLifes;

        textLifes.setText("    lifes " + lifes);
    }

    /**
     * The first onResume starts from this value, giving a 30 second first round; after that
     * onPause stores the time left here.
     */
    int timePause = 30000;

    @Override
    public void onPause() {
        super.onPause();
        // Saves the time left and stops the timer so it does not run while another screen covers
        // this one.
        timePause = gameTime;
        cancelTimer();
        timerStarted = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        startTimer(timePause);

    }
}
