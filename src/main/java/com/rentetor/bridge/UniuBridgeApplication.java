/*
 * Application class that runs only UniuApplication's own startup, adding nothing.
 */
package com.rentetor.bridge;

import com.bellanex.sdk.UniuApplication;

/**
 *  游戏Application类
 */
public class UniuBridgeApplication extends UniuApplication {
 
         @Override
         public void onCreate() {
              super.onCreate();
         }

 
 }
