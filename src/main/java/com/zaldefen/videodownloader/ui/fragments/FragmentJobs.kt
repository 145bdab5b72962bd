/*
 * Each wrapper opens a fresh CoroutineScope on the IO dispatcher, tied to no fragment lifecycle,
 * and returns its Job; @file:JvmName exposes them to Java as static FragmentJobs methods.
 */
@file:JvmName("FragmentJobs")

package com.zaldefen.videodownloader.ui.fragments

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import models.PendingDownloadItem

// Starts the list screens' database work on the IO dispatcher, for their Java callers.

fun launchLoadData(fragment: FinishedDownloadsFragment) =
    CoroutineScope(Dispatchers.IO).launch { loadFinishedDownloads(fragment) }

/**
 * The scope is dropped after launch, so only the returned Job can cancel the work.
 */
fun launchDeleteFromRequestLauncher(fragment: FinishedDownloadsFragment, id: Int) =
    CoroutineScope(Dispatchers.IO).launch { deleteFromRequestLauncher(fragment, id) }

fun launchDeleteDownloadAndNotify(fragment: FinishedDownloadsFragment, id: Int) =
    CoroutineScope(Dispatchers.IO).launch { deleteDownloadAndNotify(fragment, id) }

/**
 * Argument order differs from the pause and resume wrappers: the model comes before the fragment
 * here.
 */
fun launchCancelDownload(model: PendingDownloadItem, fragment: PendingDownloadFragment) =
    CoroutineScope(Dispatchers.IO).launch { cancelDownload(model, fragment) }

fun launchPauseDownload(fragment: PendingDownloadFragment, model: PendingDownloadItem, position: Int) =
    CoroutineScope(Dispatchers.IO).launch { pauseDownload(fragment, model, position) }

fun launchResumeDownload(fragment: PendingDownloadFragment, model: PendingDownloadItem, position: Int) =
    CoroutineScope(Dispatchers.IO).launch { resumeDownload(fragment, model, position) }
