/*
 * Holds one FileBean as its only, read-only, property; no behaviour.
 */
package event

import com.lanletia.barcode.scanner.bean.FileBean

class FileBeanUpdateEvent(val fileBean: FileBean)
