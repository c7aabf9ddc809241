/*
 * Stand-in for Unity's UnityPlayer (the engine is not rebuilt). It keeps the current activity and,
 * in place of the game's C# scripts, prints each UnitySendMessage call and keeps it for a run or a
 * test to read.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;
    public static final List<String> messages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String text) {
        String message = gameObject + "." + method + "(" + text + ")";
        synchronized (messages) {
            messages.add(message);
        }
        System.out.println("UnitySendMessage " + message);
    }
}
