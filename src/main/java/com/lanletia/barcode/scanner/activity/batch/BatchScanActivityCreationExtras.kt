/*
 * Supplies the CreationExtras used to build view models: the given producer's extras when one is
 * passed, otherwise the activity's defaults.
 */
package com.lanletia.barcode.scanner.activity.batch

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class BatchScanActivityCreationExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val thisViewModels: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: thisViewModels.defaultViewModelCreationExtras
    }
}
