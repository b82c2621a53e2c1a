/*
 * Reuses the whole startup flow of SplashActivity, unchanged, under a second activity class.
 */
package com.drarolix.lkhuimeiapp.ui.activity

class SplashActivity2 : SplashActivity(){
}
