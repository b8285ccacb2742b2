/*
 * Exposes an activity's default ViewModel factory as a function, reading the property anew on
 * every invocation.
 */
package com.lanletia.barcode.scanner.activity.recycle

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
