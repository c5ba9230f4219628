package topics

/** The topics a reader follows. */
class Topics
