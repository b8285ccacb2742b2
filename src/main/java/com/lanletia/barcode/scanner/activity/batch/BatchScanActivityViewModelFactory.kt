/*
 * Returns the activity's default ViewModelProvider.Factory on each call, so view models are built
 * with the activity's own factory.
 */
package com.lanletia.barcode.scanner.activity.batch

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class BatchScanActivityViewModelFactory(private val thisViewModels: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return thisViewModels.defaultViewModelProviderFactory
    }
}
