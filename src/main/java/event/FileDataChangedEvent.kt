/*
 * Wraps a single FileBean; the class declares no methods at all.
 */
package event

import com.lanletia.barcode.scanner.bean.FileBean

class FileDataChangedEvent(val fileBean: FileBean)
