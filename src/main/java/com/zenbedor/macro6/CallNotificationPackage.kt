/*
 * Registers CallNotificationModule and AndroidAudioRouteModule with React Native, so JS can reach
 * each by the name it reports.
 */
package com.zenbedor.macro6

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class CallNotificationPackage : ReactPackage {

  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
      listOf(CallNotificationModule(reactContext), AndroidAudioRouteModule(reactContext))
}
