/*
 * Returns the wrapped activity's ViewModelStore whenever it is invoked, so code that takes a
 * store-producing function reads the store at lookup time.
 */
package com.lanletia.barcode.scanner.activity.recycle

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

// Supplies the activity's ViewModelStore for the viewModels() delegate.
class RecycleBinActivityViewModelStore(
    private val activity: ComponentActivity
) : Lambda<ViewModelStore>(0), () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
