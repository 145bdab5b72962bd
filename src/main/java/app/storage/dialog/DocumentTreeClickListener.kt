/*
 * Handles a click in one of three ways, chosen by kind. For kind 0, it passes the adapter's item
 * list and the holder's position to the adapter's item-click listener. For any other kind, on
 * Android 10 or later, it builds the system folder-picker intent for the primary storage volume
 * and points it at a folder under AppState.statusPath. It then starts the picker from the
 * fragment, so the result comes back to that fragment's onActivityResult with request code 1234.
 * In these kinds the dialog is dismissed afterwards, whether or not the picker was started.
 */
package app.storage.dialog

import adapter.DownloadListAdapter
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.os.storage.StorageManager
import android.view.View
import util.AppState
import app.gallery.StatusFragment
import app.gallery.WaStatusFragment
import listeners.ItemClickListener
import status.StatusViewHolder

/**
 * Owner and extra types depend on kind: 0 expects a DownloadListAdapter and StatusViewHolder, 1
 * a WaStatusFragment and Dialog, any other value a StatusFragment and Dialog. A mismatch throws
 * ClassCastException on click.
 */
class DocumentTreeClickListener(
    private val owner: Any,
    private val kind: Int,
    private val extra: Any
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val adapter = owner as DownloadListAdapter
                val holder = extra as StatusViewHolder
                val listener = adapter.listener as ItemClickListener
                // The position is passed on unchecked. It is -1 (RecyclerView.NO_POSITION) if the
                // holder is no longer bound to an item.
                listener.onItemClick(adapter.items as java.util.ArrayList<*>, holder.bindingAdapterPosition)
                return
            }
            1 -> {
                val fragment = owner as WaStatusFragment
                val dialog = extra as Dialog
                // createOpenDocumentTreeIntent and primaryStorageVolume need API 29. On older
                // versions nothing is launched, and only the dialog is dismissed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val mgr = fragment.requireContext().getSystemService(Context.STORAGE_SERVICE) as StorageManager
                    val volume = mgr.primaryStorageVolume
                    val intent = volume.createOpenDocumentTreeIntent()
                    // The starting folder comes from the primary volume's default initial URI.
                    // "/root/" is swapped for "/document/", then AppState.statusPath is appended
                    // after "%3A", a percent-encoded colon.
                    var uri = intent.getParcelableExtra<Parcelable>("android.provider.extra.INITIAL_URI")
                    var s = uri.toString()
                    // plain (non-regex) replace
                    s = s.replace("/root/", "/document/")
                    // As an example, an initial URI ending in "/root/primary" becomes one ending
                    // in "/document/primary%3A" followed by statusPath.
                    val part1 = s
                    val part2 = AppState.statusPath
                    val separator = "%3A"
                    val sb = StringBuilder()
                    sb.append(part1)
                    sb.append(separator)
                    sb.append(part2)
                    val newUri = Uri.parse(sb.toString())
                    intent.putExtra("android.provider.extra.INITIAL_URI", newUri)
                    // This extra asks the picker to show internal storage, so the user can reach
                    // the starting folder.
                    intent.putExtra("android.content.extra.SHOW_ADVANCED", true)
                    // These flags request read, write, prefix and persistable grants on the folder
                    // the user picks.
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.addFlags(Intent.FLAG_GRANT_PREFIX_URI_PERMISSION)
                    intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
                    // The request code lets the fragment recognise this picker's result.
                    fragment.startActivityForResult(intent, 1234)
                }
                // The dialog is dismissed after the picker is launched, or straight away below API
                // 29.
                dialog.dismiss()
                return
            }
            else -> {
                // any other kind
                val fragment = owner as StatusFragment
                val dialog = extra as Dialog
                // This repeats the kind 1 steps, but is launched from a StatusFragment.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val mgr = fragment.requireContext().getSystemService(Context.STORAGE_SERVICE) as StorageManager
                    val volume = mgr.primaryStorageVolume
                    val intent = volume.createOpenDocumentTreeIntent()

                    var uri = intent.getParcelableExtra<Parcelable>("android.provider.extra.INITIAL_URI")
                    var s = uri.toString()
                    s = s.replace("/root/", "/document/")
                    val part1 = s
                    val part2 = AppState.statusPath
                    val separator = "%3A"
                    val sb = StringBuilder()
                    sb.append(part1)
                    sb.append(separator)
                    sb.append(part2)
                    val newUri = Uri.parse(sb.toString())
                    intent.putExtra("android.provider.extra.INITIAL_URI", newUri)

                    intent.putExtra("android.content.extra.SHOW_ADVANCED", true)
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.addFlags(Intent.FLAG_GRANT_PREFIX_URI_PERMISSION)
                    intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
                    fragment.startActivityForResult(intent, 1234)
                }
                // As in kind 1, the dialog is dismissed in every case.
                dialog.dismiss()
                return
            }
        }
    }
}
