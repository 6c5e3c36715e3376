// Stand-in for LiveKit's audio types.
package com.livekit.reactnative.audio

/**
 * Carries no audio mode or attributes, unlike LiveKit's types.
 */
open class AudioType {
  class CommunicationAudioType : AudioType()
}
