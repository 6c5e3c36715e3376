// Stand-in for React Native's host (its runtime, Hermes and JNI, can't run on the JVM): a ReactHost
// that, when started, hands the app's packages a ReactApplicationContext and keeps their modules by name.
package com.facebook.react

import android.app.Application
import android.content.Context
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

interface ReactApplication {
  val reactHost: ReactHost
}

interface ReactPackage {
  fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule>
}

/** The autolinked packages; none of those libraries runs here, so it starts empty. */
class PackageList(application: Application) {
  val packages: MutableList<ReactPackage> = ArrayList()
}

class ReactHost(private val context: Context, private val packages: List<ReactPackage>) {
  var currentReactContext: ReactApplicationContext? = null
    private set

  /**
   * Builds the context and modules synchronously and returns nothing, whereas React Native's
   * ReactHost.start is asynchronous and returns a task.
   */
  fun start() {
    val reactContext = ReactApplicationContext(context)
    for (module in packages.flatMap { it.createNativeModules(reactContext) }) {
      reactContext.modules[module.getName()] = module
    }
    currentReactContext = reactContext
  }
}

open class ReactActivityDelegate(private val activity: ReactActivity, val mainComponentName: String?) {
  fun loadApp() = (activity.application as ReactApplication).reactHost.start()
}

object ReactNativeApplicationEntryPoint {
  /** The real one loads React Native's native libraries; here there are none to load. */
  fun loadReactNative(context: Context) {}
}
