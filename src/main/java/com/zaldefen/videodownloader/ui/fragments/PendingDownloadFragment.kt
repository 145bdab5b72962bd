package com.zaldefen.videodownloader.ui.fragments

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.t0_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.zaldefen.videodownloader.R
import com.zaldefen.videodownloader.helper.database.DbViewModel
import com.zaldefen.videodownloader.helper.database.DownloadEntity
import adapter.DownloadListAdapter
import base.BaseActivity
import base.DocumentStatusLoader
import listutil.ListWrapper

class PendingDownloadFragment : Fragment() {

    lateinit var binding: DocumentStatusLoader
    lateinit var mContext: Context
    lateinit var mActivity: BaseActivity
    lateinit var rvAdapter: DownloadListAdapter
    var selectedIndex: Int = 0
    val downloads = arrayListOf<Any>()
    val itemListener = PendingDownloadListener(this)
    lateinit var viewModel: DbViewModel

    /**
     * Builds the view binding. The layout is inflated with no parent, and the method throws if
     * either required child view is missing.
     */
    override fun x(inflater: LayoutInflater, container: ViewGroup?): View {
        var currentInflater = mLayoutInflater
        if (currentInflater == null) {
            currentInflater = B(null)
            mLayoutInflater = currentInflater
        }
        val view = currentInflater.inflate(R.layout.fragment_pending_download, null, false)
        // Holds the ID of the view being looked up, so the exception names the first view that was
        // not found.
        var missingId = R.id.layout_no_download
        val noDownloadLayout = com.bumptech.glide.e_2.r(view, R.id.layout_no_download) as LinearLayout?
        if (noDownloadLayout != null) {
            missingId = R.id.recyclerView
            val recyclerView = com.bumptech.glide.e_2.r(view, R.id.recyclerView) as RecyclerView?
            if (recyclerView != null) {
                binding = DocumentStatusLoader(view as ConstraintLayout, noDownloadLayout, recyclerView, 17)
                return binding.first as ConstraintLayout
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun H(view: View) {
        mContext = requireContext()
        mActivity = requireActivity() as BaseActivity
        ListWrapper(downloads)
        rvAdapter = DownloadListAdapter(mContext, downloads, itemListener)
        val recyclerView = binding.third as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = rvAdapter
        (recyclerView.itemAnimator as SimpleItemAnimator).mSupportsChangeAnimations = false

        val application = mActivity.application
        // The factory is created once, stored in t0_2.e, and reused by every later call.
        if (t0_2.e == null) {
            t0_2.e = t0_2(application)
        }
        viewModel = t0_2.e!!.a(DbViewModel::class.java) as DbViewModel
        val pendingDownloads = viewModel.pendingDownloads
        if (pendingDownloads != null) {
            // Requires a live fragment view. Called before onCreateView or after onDestroyView,
            // this throws instead of observing.
            val owner = mViewLifecycleOwner
                ?: throw IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()")
            pendingDownloads.observe(owner) { entities -> refreshAdapter(entities) }
        }
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the list is replaced and the
     * adapter is rebuilt on every update.
     */
    private fun refreshAdapter(entities: List<DownloadEntity>?) {
        entities?.let {
            downloads.clear()
            downloads.addAll(it)
            rvAdapter = DownloadListAdapter(mContext, downloads, itemListener)
            (binding.third as RecyclerView).adapter = rvAdapter
            rvAdapter.notifyDataSetChanged()

            // The no-download layout is shown only for an empty list. The recycler's own
            // visibility is never changed.
            if (downloads.isEmpty()) {
                (binding.second as View).visibility = View.VISIBLE
            } else {
                (binding.second as View).visibility = View.GONE
            }
        }
    }
}
