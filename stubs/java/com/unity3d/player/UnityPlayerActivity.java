package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's player activity (Unity is a host program, not rebuilt here).
 * It is a plain Activity, so that BridgeActivity can extend it and run.
 */
public class UnityPlayerActivity extends Activity {
}
