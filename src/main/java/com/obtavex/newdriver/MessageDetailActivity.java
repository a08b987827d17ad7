package com.obtavex.newdriver;

import com.facebook.react.ReactActivity;

/**
 * Hosts the React Native component "MessageDetail" in its own activity.
 */
public class MessageDetailActivity extends ReactActivity {

  /**
   * Returns the name of the main component registered from JavaScript.
   * This is used to schedule rendering of the component.
   */
  @Override
  protected String getMainComponentName() {
    return "MessageDetail";
  }
}
