package base

import android.view.View

/** View binding of fragment_pending_download: root layout, empty-list layout, recycler view. */
class DocumentStatusLoader(val first: Any, val second: Any, val third: Any, tag: Int) {
    val emptyMessage: View get() = second as View
}
