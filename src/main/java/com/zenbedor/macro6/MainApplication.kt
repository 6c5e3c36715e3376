/*
 * Starts the app process. It creates the React host on first use, sets up LiveKit for
 * communication audio, registers the incoming-call notification channel, then loads React Native.
 * onCreate runs these steps in that order, so the channel exists before any JavaScript runs. The
 * channel id "incoming_calls_v2" is the one CallNotificationModule looks for when cancelling.
 */
package com.zenbedor.macro6

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build

import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeApplicationEntryPoint
import com.facebook.react.defaults.DefaultReactHost.getDefaultReactHost
import com.livekit.reactnative.LiveKitReactNative
import com.livekit.reactnative.audio.AudioType

class MainApplication : Application(), ReactApplication {

  override val reactHost: ReactHost by
      lazy {
        // The host is built lazily from the autolinked package list with CallNotificationPackage
        // appended, so that package's module is exposed to JavaScript.
        getDefaultReactHost(
            context = applicationContext,
            packageList =
                PackageList(this)
                    .packages
                    .apply {
                      // Packages that cannot be autolinked yet can be added manually here
                      add(CallNotificationPackage())
                    },
        )
      }

  override fun onCreate() {
    super.onCreate()

    // Initialize LiveKit WebRTC
    LiveKitReactNative.setup(this, AudioType.CommunicationAudioType())

    createNotificationChannels()

    ReactNativeApplicationEntryPoint.loadReactNative(this)
  }

  private fun createNotificationChannels() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val importance = NotificationManager.IMPORTANCE_HIGH

      // The channel sound points at a raw resource bundled in this app.
      val ringtoneUri =
          Uri.parse("android.resource://${packageName}/${R.raw.incallmanager_ringtone}")
      val audioAttributes =
          AudioAttributes.Builder()
              .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
              .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
              .build()

      val incomingCallsChannel =
          NotificationChannel("incoming_calls_v2", "Incoming Calls", importance).apply {
            description = "Notifications for incoming calls"
            setSound(ringtoneUri, audioAttributes)
            enableVibration(true)
            lockscreenVisibility = android.app.Notification.VISIBILITY_PUBLIC
          }

      val notificationManager = getSystemService(NotificationManager::class.java)
      // The app cannot change the sound or importance of an existing channel, so the ringtone
      // settings go on a new id. Deleting "incoming_calls" removes the older channel from the
      // app's settings.
      notificationManager.deleteNotificationChannel("incoming_calls")
      notificationManager.createNotificationChannel(incomingCallsChannel)
    }
  }
}
