/*
 * Supplies the activity's default view-model factory. It reads the factory each time it is invoked
 * rather than capturing it up front.
 */
package com.lanletia.barcode.scanner.activity.draw

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

private class ViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
