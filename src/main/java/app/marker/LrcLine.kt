/*
 * Holds one lyric line: its text plus a start value and an end value. Two lines are equal only
 * when the text, the start and the end all match.
 */
package app.marker

import java.io.Serializable

class LrcLine(
    var lrc: String = "",
    var start: Long = 0,
    var end: Long = 0
) : Serializable {
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is LrcLine -> false
        lrc != other.lrc -> false
        start != other.start -> false
        end != other.end -> false
        else -> true
    }

    /**
     * Hashes the same three fields as equals, so equal lines hash alike; changing a field while
     * the line is a set or map key changes its hash.
     */
    override fun hashCode(): Int {
        var result = lrc.hashCode()
        result = 31 * result + start.hashCode()
        result = 31 * result + end.hashCode()
        return result
    }

    override fun toString() = "LrcBean(lrc=$lrc, start=$start, end=$end)"
}
