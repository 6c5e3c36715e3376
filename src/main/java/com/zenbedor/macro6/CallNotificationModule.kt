/*
 * Cancels this app's active notifications on the "incoming_calls_v2" channel, the channel
 * MainApplication creates, and logs how many were removed. Failures are only logged.
 */
package com.zenbedor.macro6

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.util.Log

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class CallNotificationModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

  companion object {
    private const val TAG = "CallNotification"
    private const val INCOMING_CALL_CHANNEL_ID = "incoming_calls_v2"
  }

  override fun getName(): String = "CallNotificationModule"

  @ReactMethod
  fun cancelIncomingCallNotifications() {
    try {
      val context = reactApplicationContext ?: return
      val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return

      val active = nm.activeNotifications ?: return
      var cancelledCount = 0
      for (sbn in active) {
        // Before Android 8 notifications have no channel, so channelId stays null, nothing matches
        // and nothing is cancelled.
        val channelId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          sbn.notification.channelId
        } else {
          null
        }

        if (channelId == INCOMING_CALL_CHANNEL_ID) {
          // Tag and id are passed together, because a notification posted with a tag is only
          // matched when both agree.
          nm.cancel(sbn.tag, sbn.id)
          cancelledCount++
        }
      }

      if (cancelledCount > 0) {
        Log.d(TAG, "Cancelled $cancelledCount incoming-call notification(s)")
      }
    } catch (e: Exception) {
      Log.w(TAG, "Failed to cancel incoming-call notifications", e)
    }
  }
}
