// Stand-in for React Native's ReactActivity: its delegate starts the application's ReactHost.
package com.facebook.react;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

public abstract class ReactActivity extends FragmentActivity {

  protected abstract String getMainComponentName();

  protected abstract ReactActivityDelegate createReactActivityDelegate();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The real ReactActivity creates its delegate once, in its constructor.
    createReactActivityDelegate().loadApp();
  }
}
