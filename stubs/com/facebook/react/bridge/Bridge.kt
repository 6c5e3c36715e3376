// Stand-in for React Native's bridge types that the native modules use.
package com.facebook.react.bridge

import android.content.Context
import android.content.ContextWrapper

annotation class ReactMethod

interface NativeModule {
  fun getName(): String
}

interface Promise {
  fun resolve(value: Any?)

  /**
   * Only one of the real Promise's reject overloads exists here.
   */
  fun reject(code: String, throwable: Throwable)
}

class ReactApplicationContext(base: Context) : ContextWrapper(base) {
  internal val modules = HashMap<String, NativeModule>()

  fun getNativeModule(name: String): NativeModule? = modules[name]
}

abstract class ReactContextBaseJavaModule(val reactApplicationContext: ReactApplicationContext) : NativeModule
