package bindings

import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/** View binding of fragment_pending_download: root layout, empty-list layout, recycler view. */
class FragmentPendingDownloadBinding(val root: ConstraintLayout, val emptyMessage: LinearLayout, val recyclerView: RecyclerView, tag: Int)
