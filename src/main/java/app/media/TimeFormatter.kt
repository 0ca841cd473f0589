package app.media

import java.util.Locale

/**
 * Time strings for the trim and cut commands, from whole seconds.
 */
object TimeFormatter {

    /**
     * 3725 seconds give "01:02:05".
     */
    fun format(seconds: Long): String =
        String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)

    /**
     * The plain seconds count, e.g. 65 gives "65".
     */
    fun toSeconds(seconds: Long): String = seconds.toString()
}
