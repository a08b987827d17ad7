// Stand-in for React Native's ReactApplication: the application hands its host over through it.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
