/*
 * Returns the activity's ViewModelStore on each call, so view models are kept within that
 * activity's scope.
 */
package com.lanletia.barcode.scanner.activity.batch

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class BatchScanActivityViewModelStore(
    private val thisViewModels: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return thisViewModels.viewModelStore
    }
}
