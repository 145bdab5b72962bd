/*
 * Shows the pending downloads in a list. onCreateView inflates the layout and builds the binding
 * by hand. onViewCreated then sets up the RecyclerView over the fragment's downloads list, creates
 * DbViewModel and observes its pendingDownloads for as long as the view lives. Each list that
 * arrives goes through refreshAdapter to onDownloadsChanged, together with this fragment.
 */
package com.zaldefen.videodownloader.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.zaldefen.videodownloader.R
import com.zaldefen.videodownloader.helper.database.DbViewModel
import com.zaldefen.videodownloader.helper.database.DownloadEntity
import adapter.DownloadListAdapter
import bindings.FragmentPendingDownloadBinding
import models.PendingDownloadItem

class PendingDownloadFragment : Fragment() {

    lateinit var binding: FragmentPendingDownloadBinding
    lateinit var mContext: Context
    lateinit var mActivity: AppCompatActivity
    lateinit var rvAdapter: DownloadListAdapter
    var previousCount: Int = 0
    /**
     * Created with the fragment and passed to the adapter in onViewCreated; being a val, it is the
     * single list for the fragment's whole life.
     */
    val downloads = arrayListOf<PendingDownloadItem>()
    val itemListener = PendingDownloadListener(this)
    lateinit var viewModel: DbViewModel
    /**
     * Reads the lateinit rvAdapter, so it throws UninitializedPropertyAccessException if used
     * before onViewCreated has run.
     */
    val adapter get() = rvAdapter

    /**
     * Like adapter, this only works after onViewCreated has set mContext.
     */
    fun getAppContext(): Context = mContext

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = layoutInflater.inflate(R.layout.fragment_pending_download, null, false)
        // missingId follows the view being looked up, so the exception below names whichever
        // lookup failed first; for example, if layout_no_download is found but recyclerView is
        // not, it names recyclerView.
        var missingId = R.id.layout_no_download
        val noDownloadLayout = view.findViewById<LinearLayout?>(R.id.layout_no_download)
        if (noDownloadLayout != null) {
            missingId = R.id.recyclerView
            val recyclerView = view.findViewById<RecyclerView?>(R.id.recyclerView)
            if (recyclerView != null) {
                // The root is cast to ConstraintLayout, so a layout with another root type fails
                // here with ClassCastException.
                binding = FragmentPendingDownloadBinding(view as ConstraintLayout, noDownloadLayout, recyclerView, 17)
                return binding.root
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mContext = requireContext()
        mActivity = requireActivity() as AppCompatActivity
        rvAdapter = DownloadListAdapter(mContext, downloads, itemListener)
        val recyclerView = binding.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = rvAdapter
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        val application = mActivity.application
        // The factory is created once, kept by getInstance, and reused by every later call.
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(application).create(DbViewModel::class.java)
        val pendingDownloads = viewModel.pendingDownloads
        // With no LiveData the list simply stays empty; otherwise it is observed with
        // viewLifecycleOwner, so updates stop once the view is destroyed even if the fragment
        // lives on.
        if (pendingDownloads != null) {
            val owner = viewLifecycleOwner
            pendingDownloads.observe(owner) { entities -> refreshAdapter(entities) }
        }
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise onDownloadsChanged rebuilds the
     * rows and refreshes the adapter.
     */
    private fun refreshAdapter(entities: List<DownloadEntity>?) {
        entities?.let { onDownloadsChanged(this, it) }
    }
}
