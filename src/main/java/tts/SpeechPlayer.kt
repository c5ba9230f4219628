/*
 * Speaks text through one TextToSpeech engine that is created on first use. A volatile flag tracks
 * whether speech is running, and the progress listener clears it.
 */
package tts

import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import app.AppContainer

/** Reads text aloud with the platform's text-to-speech engine. */
class SpeechPlayer {
    private var engine: TextToSpeech? = null
    /**
     * Volatile because utterance progress callbacks may run on a thread other than the caller's.
     */
    @Volatile
    private var speaking = false

    fun isSpeaking() = speaking

    fun speak(text: String) {
        val tts = engine ?: TextToSpeech(AppContainer.get().context) {}.also {
            it.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                override fun onStart(utteranceId: String?) {}
                override fun onDone(utteranceId: String?) { speaking = false }
                @Deprecated("Deprecated in Java")
                override fun onError(utteranceId: String?) { speaking = false }
            })
            engine = it
        }
        // QUEUE_FLUSH drops anything still being spoken, and speaking is set true only if the
        // engine accepted the request.
        speaking = tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "article") == TextToSpeech.SUCCESS
    }

    fun stop() {
        engine?.stop()
        speaking = false
    }
}
