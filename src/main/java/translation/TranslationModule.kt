package translation

/** The app's article translation: whether it is on and into which language. */
class TranslationModule {
    val translationManager = TranslationManager()
}
