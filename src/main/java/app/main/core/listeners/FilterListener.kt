package app.main.core.listeners

/** Told after each filtering whether any item is left (show = true: some are). */
interface FilterListener {
    fun updateEmptyView(show: Boolean)
}
