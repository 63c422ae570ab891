package app.main.core.adapters

/** A list whose items can be tapped. */
interface ClickableAdapter {
    interface OnItemClickListener<T> {
        fun onItemClick(item: T)
    }
}
