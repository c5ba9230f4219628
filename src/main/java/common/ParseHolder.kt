package common

/** State shared by the sax listeners of one element while an answer is parsed. */
class ParseHolder<T> {
    var value: T? = null
}
