/*
 * Switches call audio between the built-in speaker and earpiece, and reports which kinds of output
 * the device offers, as a React Native module. setRoute puts the AudioManager into communication
 * mode. On Android 12 and later it also picks a concrete device through findDevice, then sets the
 * speakerphone flag. getAvailableRoutes maps the current communication devices to lowercase route
 * names and resolves them through a promise. Neither method keeps state; the active route lives in
 * the system AudioManager.
 */
package com.zenbedor.macro6

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.util.Log

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

import java.util.LinkedHashSet
import java.util.Locale

class AndroidAudioRouteModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

  companion object {
    private const val TAG = "AndroidAudioRouteModule"
  }

  override fun getName(): String = "AndroidAudioRouteModule"

  @ReactMethod
  fun setRoute(route: String) {
    // Lowercasing with a fixed locale lets "Speaker" or "SPEAKER" match, and keeps locale-specific
    // case rules from changing the letters.
    val normalized = route.lowercase(Locale.US)
    val am = reactApplicationContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return

    // Any exception from the audio calls is logged and swallowed, so the JavaScript caller never
    // gets an error back.
    try {
      // Make sure we're in a call-ish mode so communication routing applies.
      am.mode = AudioManager.MODE_IN_COMMUNICATION

      if (normalized == "speaker") {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
          val speaker = findDevice(am, AudioDeviceInfo.TYPE_BUILTIN_SPEAKER)
          if (speaker != null) {
            am.setCommunicationDevice(speaker)
          }
        }
        // Below Android 12 this flag is the only routing step taken.
        am.isSpeakerphoneOn = true
      } else if (normalized == "earpiece") {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
          val earpiece = findDevice(am, AudioDeviceInfo.TYPE_BUILTIN_EARPIECE)
          if (earpiece != null) {
            am.setCommunicationDevice(earpiece)
          } else {
            // With no earpiece listed, any communication device chosen earlier is cleared instead.
            am.clearCommunicationDevice()
          }
        }
        am.isSpeakerphoneOn = false
      } else {
        Log.w(TAG, "Unknown route '$route'")
      }
    } catch (e: Exception) {
      Log.w(TAG, "Failed to set route '$route'", e)
    }
  }

  @ReactMethod
  fun getAvailableRoutes(promise: Promise) {
    try {
      val am = reactApplicationContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
      if (am == null) {
        promise.resolve(emptyList<String>())
        return
      }

      // A LinkedHashSet drops duplicates and keeps first-seen order. For example, earpiece,
      // speaker, wired headset and USB headset yield ["earpiece", "speaker", "headset"].
      val routes = LinkedHashSet<String>()

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        for (d in am.availableCommunicationDevices) {
          when (d.type) {
            AudioDeviceInfo.TYPE_BUILTIN_EARPIECE -> routes.add("earpiece")
            AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> routes.add("speaker")
            AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
            AudioDeviceInfo.TYPE_WIRED_HEADSET -> routes.add("headset")
            AudioDeviceInfo.TYPE_BLUETOOTH_SCO -> routes.add("bluetooth")
            AudioDeviceInfo.TYPE_USB_HEADSET -> routes.add("headset")
            AudioDeviceInfo.TYPE_BLE_HEADSET -> routes.add("bluetooth")
            else -> {
              // Ignore other device types.
            }
          }
        }
      } else {
        // Pre-Android 12 does not have availableCommunicationDevices; we can still toggle speakerphone.
        routes.add("speaker")
        routes.add("earpiece")
      }

      promise.resolve(routes.toList())
    } catch (e: Exception) {
      promise.reject("AUDIO_ROUTE_ERROR", e)
    }
  }

  private fun findDevice(am: AudioManager, type: Int): AudioDeviceInfo? {
    // This guard keeps availableCommunicationDevices, an Android 12 API, from being called on
    // older versions; otherwise the first device of the requested type is returned.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return null
    return am.availableCommunicationDevices.firstOrNull { it.type == type }
  }
}
