/*
 * Supplies the fixed title that ActivityBatchNewfileBinding pushes into the included title's hint.
 */
package app.batch

import androidx.lifecycle.ViewModel

class BatchNewFileViewModel : ViewModel() {
    val title = "新建文件"
}
