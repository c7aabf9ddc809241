/*
 * Stand-in for Unity's UnityPlayerActivity (the engine is not rebuilt): an Activity that sets
 * UnityPlayer.currentActivity and shows a plain game view in place of the rendered game.
 */
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        View gameView = new View(this);
        gameView.setBackgroundColor(Color.rgb(46, 125, 50));
        setContentView(gameView);
    }
}
