/*
 * Test activity that shows the main layout and starts an update check every time it is created.
 */
package com.simple.download.sdk;

import android.app.Activity;
import android.os.Bundle;

/**
 *<p>测试用Activity</p>           
 */
public class MainActivity extends Activity {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        AppUpdate appUpdate = new AppUpdate(this);
        appUpdate.update();
    }
}
