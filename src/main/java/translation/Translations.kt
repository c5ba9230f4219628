package translation

object Translations {
    /** A language an article can be read in. */
    class Language(val iso: String, val name: String, nativeName: String?)
}
