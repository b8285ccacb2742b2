/*
 * Carries a single FileBean in a read-only property, nothing else.
 */
package event

import com.lanletia.barcode.scanner.bean.FileBean

class FileBeanEvent(val fileBean: FileBean)
