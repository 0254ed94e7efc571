package com.unity3d.player;

/**
 * Stand-in for the Unity engine's UnityPlayer (Unity is a host program, not rebuilt here). Each
 * message sent to the game's scripts is written to standard output, one line each.
 */
public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
    }
}
