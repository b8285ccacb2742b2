/*
 * Supplies view-model creation extras. It uses the producer's result when a producer is given, and
 * the activity's default extras when it is null.
 */
package com.lanletia.barcode.scanner.activity.draw

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

private class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
