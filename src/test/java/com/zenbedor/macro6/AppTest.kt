/*
 * Robolectric tests that launch the whole app and then drive its two native modules against
 * shadowed Android audio and notification services. The @Before step builds MainActivity; its
 * creation runs the React delegate, which starts the application's ReactHost and registers every
 * package's modules by name. module() then reads those modules back from the host. Route tests
 * first feed fake communication devices to the shadow AudioManager through devices(), because the
 * route module picks among whatever devices that list holds.
 */
package com.zenbedor.macro6

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.media.AudioDeviceInfo
import android.media.AudioManager

import com.facebook.react.bridge.Promise
import com.livekit.reactnative.LiveKitReactNative
import com.livekit.reactnative.audio.AudioType
import com.swmansion.rnscreens.fragment.restoration.RNScreensFragmentFactory

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder

/** Starts MainActivity through the manifest and takes the modules from the host it started, as JS does. */
@RunWith(RobolectricTestRunner::class)
class AppTest {

  private lateinit var activity: MainActivity
  /**
   * The cast needs the manifest's application class to be MainApplication; any other class fails
   * here with ClassCastException.
   */
  private val app get() = RuntimeEnvironment.getApplication() as MainApplication
  private val audio get() = app.getSystemService(AudioManager::class.java)
  private val notifications get() = app.getSystemService(NotificationManager::class.java)

  @Before
  fun start() {
    // setup() runs create, start and resume, and create starts the ReactHost, so
    // currentReactContext is set before any test body runs.
    activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
  }

  /**
   * The cast is unchecked, so a wrong T fails only where the result is used; !! throws if the host
   * was never started.
   */
  private fun <T> module(name: String): T {
    @Suppress("UNCHECKED_CAST")
    return app.reactHost.currentReactContext!!.getNativeModule(name) as T
  }

  private val routes get() = module<AndroidAudioRouteModule>("AndroidAudioRouteModule")

  /**
   * Builds one device per type, in argument order, and installs them as the available
   * communication devices; the returned list lets tests destructure by position, e.g.
   * devices(EARPIECE, SPEAKER) gives (earpiece, speaker).
   */
  private fun devices(vararg types: Int): List<AudioDeviceInfo> =
      types.map { AudioDeviceInfoBuilder.newBuilder().setType(it).build() }.also {
        shadowOf(audio).setAvailableCommunicationDevices(it)
      }

  @Test
  fun startsTheApp() {
    assertTrue(LiveKitReactNative.audioType is AudioType.CommunicationAudioType)
    val channel = notifications.getNotificationChannel("incoming_calls_v2")
    assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.importance)
    // The expected sound is the app package's raw ringtone resource, addressed by its numeric id.
    assertEquals("android.resource://com.zenbedor.macro6/${R.raw.incallmanager_ringtone}", channel.sound.toString())
    // A launch after an update removes the channel that the previous version made.
    notifications.createNotificationChannel(NotificationChannel("incoming_calls", "Old", NotificationManager.IMPORTANCE_HIGH))
    // Running onCreate again acts as a relaunch, which must delete the channel created just above.
    app.onCreate()
    assertNull(notifications.getNotificationChannel("incoming_calls"))
    assertTrue(activity.supportFragmentManager.fragmentFactory is RNScreensFragmentFactory)
    assertTrue(module<Any>("AndroidAudioRouteModule") is AndroidAudioRouteModule)
    assertTrue(module<Any>("CallNotificationModule") is CallNotificationModule)
  }

  @Test
  fun setRouteSwitchesBetweenSpeakerAndEarpiece() {
    val (earpiece, speaker) = devices(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE, AudioDeviceInfo.TYPE_BUILTIN_SPEAKER)
    // Upper-case "SPEAKER" here and lower-case "earpiece" below both work, so route names match
    // regardless of case.
    routes.setRoute("SPEAKER")
    assertTrue(audio.isSpeakerphoneOn)
    assertEquals(speaker, audio.communicationDevice)
    assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.mode)
    routes.setRoute("earpiece")
    assertFalse(audio.isSpeakerphoneOn)
    assertEquals(earpiece, audio.communicationDevice)
  }

  @Test
  fun setRouteIgnoresUnknownRoutesAndClearsTheDeviceWithoutEarpiece() {
    val (speaker) = devices(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER)
    routes.setRoute("speaker")
    // A "headset" request with no headset device changes nothing: the speaker stays on and stays
    // selected.
    routes.setRoute("headset")
    assertTrue(audio.isSpeakerphoneOn)
    assertEquals(speaker, audio.communicationDevice)
    routes.setRoute("earpiece")
    assertFalse(audio.isSpeakerphoneOn)
    // With no earpiece in the device list there is nothing to select, so the communication device
    // is cleared rather than left on the speaker.
    assertNull(audio.communicationDevice)
  }

  @Test
  fun getAvailableRoutesReportsEachRouteOnceInFirstSeenOrder() {
    // Six devices give four names: wired and USB headsets both map to "headset", which is listed
    // once, and HDMI maps to none.
    devices(
        AudioDeviceInfo.TYPE_BUILTIN_EARPIECE, AudioDeviceInfo.TYPE_BUILTIN_SPEAKER,
        AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_USB_HEADSET,
        AudioDeviceInfo.TYPE_BLUETOOTH_SCO, AudioDeviceInfo.TYPE_HDMI)
    var result: Any? = null
    // The assertion reads result right after the call, so this relies on getAvailableRoutes
    // settling the promise before it returns.
    routes.getAvailableRoutes(object : Promise {
      override fun resolve(value: Any?) { result = value }

      override fun reject(code: String, throwable: Throwable) { result = code }
    })
    assertEquals(listOf("earpiece", "speaker", "headset", "bluetooth"), result)
  }

  @Test
  fun cancelIncomingCallNotificationsCancelsOnlyTheCallChannel() {
    fun post(tag: String?, id: Int, channel: String) =
        notifications.notify(tag, id, Notification.Builder(app, channel).setSmallIcon(android.R.drawable.sym_call_incoming).build())
    post("call", 1, "incoming_calls_v2")
    post(null, 2, "incoming_calls_v2")
    post("call", 3, "messages")
    // Ids 1 and 2 sit on the call channel, with and without a tag, so both go; id 3 shares tag
    // "call" but sits on another channel, so it stays.
    module<CallNotificationModule>("CallNotificationModule").cancelIncomingCallNotifications()
    assertEquals(listOf(3), notifications.activeNotifications.map { it.id })
  }
}
