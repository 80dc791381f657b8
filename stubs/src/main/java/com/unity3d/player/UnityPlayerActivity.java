/*
 * Stand-in for the Unity engine's host activity (the engine is not served here): a plain
 * Activity, so that the game's MainActivity runs as any Android activity.
 */
package com.unity3d.player;

import android.app.Activity;

/**
 * Empty here, unlike Unity's activity, which creates and shows the engine's player view.
 */
public class UnityPlayerActivity extends Activity {
}
