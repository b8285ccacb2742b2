/*
 * Declares storage operations for DrawCodeBean records: adding one, removing one or all, and
 * listing all.
 */
package app.barcode.dao

import com.lanletia.barcode.scanner.bean.DrawCodeBean

interface DrawCodeDao {
    fun insert(bean: DrawCodeBean)

    fun deleteAll()

    fun getAll(): List<DrawCodeBean>

    fun delete(bean: DrawCodeBean)
}
