/*
 * Shows the main menu: it initialises the ad and search libraries, then wires buttons that start
 * either game mode, the high score screen, the instructions screen or an external store page. For
 * each game mode the first press opens ExplainMode1 and stores a flag, and onActivityResult starts
 * the game once the explanation closes; later presses start the game directly. onResume, which
 * also runs on returning from a game, puts the shared Constants state back to level 1 and builds
 * new tree counters for both modes. MainActivityMode2 then works through
 * Constants.mainNextTreeCounterMode2.
 */
package com.brametro.mercedesamg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.searchboxsdk.android.StartAppSearch;
import com.startapp.android.publish.StartAppAd;

public class MenuActivity extends Activity {

    Button newGame;
    Button moreApps, highScores, newGameMode2, instructionsButton;
    PictureTree menuTree;
    SurfaceView menuView;
    NextTreeCounter nextTreeCounter;
    Point size, touchPoint;
    String menuTreeFileName = "menuTree.bin";
    Display display;
    boolean startAppInit = false;

    Context context;

    SharedPreferences sharedPref;
    SharedPreferences.Editor sharedEditor;
    /**
     * 47 and 75 are sentinel defaults: a stored value equal to them means that mode's explanation
     * was never shown.
     */
    int defaultFirstTime = 47, defaultFirstTimeMode2 = 75, firstTimeMode1, firstTimeMode2;
    /**
     * Request codes that tell onActivityResult which explanation screen closed.
     */
    int explainMode1 = 33, explainMode2 = 55, explainMode3 = 77;

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before setContentView, which runs later in this
        // method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        Constants.menuActivity = MenuActivity.this;

        size = Constants.getDisplaySize(MenuActivity.this);
        context = MenuActivity.this;

        if (!startAppInit) {
            // Both libraries receive the same developer and app identifiers from Constants.
            StartAppAd.init(MenuActivity.this, Constants.startAppDeveloper, Constants.startAppAppId);
            StartAppSearch.init(MenuActivity.this, Constants.startAppDeveloper, Constants.startAppAppId);
            startAppInit = true;
        }

        setContentView(R.layout.menu_layout);

        StartAppSearch.showSearchBox(MenuActivity.this);

        size = Constants.getDisplaySize(Constants.menuActivity);

        newGame = (Button) findViewById(R.id.newGameButton);
        newGame.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                sharedPref = getSharedPreferences("firstTimeMode1", Context.MODE_PRIVATE);
                sharedEditor = sharedPref.edit();
                // With nothing stored this yields 47, so the explanation is shown and 2 is
                // written; any value other than 47 starts MainActivity directly.
                firstTimeMode1 = sharedPref.getInt("firstTimeMode1", defaultFirstTime);

                if (firstTimeMode1 == defaultFirstTime) {
                    Intent explainActivity = new Intent(context, ExplainMode1.class);
                    explainActivity.putExtra("mode", "first");
                    // The game itself starts in onActivityResult once this screen returns,
                    // whatever its result code.
                    startActivityForResult(explainActivity, explainMode1);
                    sharedEditor.putInt("firstTimeMode1", 2);
                    sharedEditor.commit();
                } else
                    startActivity(new Intent(context, MainActivity.class));
            }
        });

        newGameMode2 = (Button) findViewById(R.id.newMode2GameButton);
        newGameMode2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                sharedPref = getSharedPreferences("firstTimeMode2", Context.MODE_PRIVATE);
                sharedEditor = sharedPref.edit();
                firstTimeMode2 = sharedPref.getInt("firstTimeMode2", defaultFirstTimeMode2);

                // Same first-time check as mode 1, with 75 as the sentinel and MainActivityMode2
                // as the game.
                if (firstTimeMode2 == defaultFirstTimeMode2) {
                    Intent explainActivity = new Intent(context, ExplainMode1.class);
                    explainActivity.putExtra("mode", "second");
                    startActivityForResult(explainActivity, explainMode2);
                    sharedEditor.putInt("firstTimeMode2", 2);
                    sharedEditor.commit();
                } else
                    startActivity(new Intent(context, MainActivityMode2.class));
            }
        });

        highScores = (Button) findViewById(R.id.HighScores);
        highScores.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, HighScoresActivity.class));
            }
        });

        instructionsButton = (Button) findViewById(R.id.InstructionsButton);
        instructionsButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent explainActivity = new Intent(context, ExplainMode1.class);
                explainActivity.putExtra("mode", "third");
                // Opened for a result, but onActivityResult takes no action for explainMode3.
                startActivityForResult(explainActivity, explainMode3);
            }
        });

        moreApps = (Button) findViewById(R.id.MoreApps);
        moreApps.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                ConnectivityManager cm =
                        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ni = cm.getActiveNetworkInfo();
                // With no active network the store page is not opened and a short toast is shown
                // instead.
                if (ni == null) {
                    Toast.makeText(context, "internet is not available", Toast.LENGTH_SHORT).show();
                } else
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer")));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        // The codes are distinct, so at most one branch runs.
        if (requestCode == explainMode1) {
            startActivity(new Intent(context, MainActivity.class));
        }if (requestCode == explainMode2) {
            startActivity(new Intent(context, MainActivityMode2.class));
        }
        if (requestCode == explainMode3) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the menu becomes visible, so the next game starts from level 1 with its
        // tree counters already loading.
        Constants.currentLev = 1;
        Constants.loseTree = new NextTreeCounter(Constants.menuActivity, size, 1);
        Constants.loseTree.getNext();

        // MainActivityMode2 calls changeLevel on this counter, so it must exist before that
        // activity is opened.
        Constants.mainNextTreeCounterMode2 = new NextTreeCounterMode2(Constants.menuActivity, size);
        Constants.mainNextTreeCounterMode2.getNext();
    }
}
