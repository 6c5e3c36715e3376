// Stand-in for LiveKit's React Native SDK: setup keeps the audio type it was given.
package com.livekit.reactnative

import android.app.Application
import com.livekit.reactnative.audio.AudioType

object LiveKitReactNative {
  var audioType: AudioType? = null
    private set

  /**
   * Only stores audioType; LiveKit's setup also configures audio.
   */
  fun setup(application: Application, audioType: AudioType) {
    this.audioType = audioType
  }
}
