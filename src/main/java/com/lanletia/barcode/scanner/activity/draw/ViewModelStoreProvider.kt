/*
 * Returns the activity's view-model store on every call, so the store is read when invoked.
 */
package com.lanletia.barcode.scanner.activity.draw

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

private class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
