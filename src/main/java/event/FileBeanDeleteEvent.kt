/*
 * Wraps one FileBean in a read-only property and has no methods.
 */
package event

import com.lanletia.barcode.scanner.bean.FileBean

class FileBeanDeleteEvent(val fileBean: FileBean)
