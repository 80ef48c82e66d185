package com.quabetia;

import android.app.Activity;

/**
 * Main screen, opened by PermissionsMainActivity once consent is given.
 */
public class MainActivity extends Activity {}
