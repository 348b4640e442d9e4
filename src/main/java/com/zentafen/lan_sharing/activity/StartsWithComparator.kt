package com.zentafen.lan_sharing.activity

// Orders strings that start with curr after those that don't.
class StartsWithComparator(private val curr: String) : Comparator<String> {
    /**
     * compareValues ranks false before true, so strings not starting with curr come first; the
     * sort is stable among equals.
     */
    override fun compare(first: String, second: String): Int =
        compareValues(first.startsWith(curr), second.startsWith(curr))
}
