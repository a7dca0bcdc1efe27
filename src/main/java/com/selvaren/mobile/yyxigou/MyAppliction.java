/*
 * Application subclass that adds nothing to its base class.
 */
package com.selvaren.mobile.yyxigou;

import android.app.Application;

public class MyAppliction extends Application{
}
