package com.daldato.powermanager;

import android.app.Activity;

/**
 * The base of the app's popup screens; the manifest gives each one a dialog theme.
 */
public class DXPowerPopupActivity extends Activity {
}
