/*
 * Callback that UniuPlatform.exitSDK calls to start the game's own exit.
 */
package com.bellanex.sdk.platform;

public interface UniuExitListener {

    void onGameExit();
}
