/*
 * Exposes an annotation list built by a compute function through a storage-manager delegate;
 * isEmpty and iterator both read the delegated property and keep no list of their own.
 */
package app.annotations

import app.descriptors.AnnotationDescriptor
import app.descriptors.Annotations
import app.functions.Function0
import app.storage.StorageManager
import app.storage.getValue

open class LazyAnnotations(storageManager: StorageManager, compute: Function0<List<AnnotationDescriptor>>) :
    Annotations {
    val annotations: List<AnnotationDescriptor> by storageManager.createLazyValue(compute)

    override fun isEmpty(): Boolean {
        return this.annotations.isEmpty()
    }

    override fun iterator(): Iterator<AnnotationDescriptor> {
        return this.annotations.iterator()
    }
}
