/*
 * Declares an Activity subclass with no members, so it adds no behaviour.
 */
package com.android.launcher51;

import android.app.Activity;

public class WidgetAdder extends Activity {

}
