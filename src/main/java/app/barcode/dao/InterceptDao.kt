/*
 * Declares storage operations for InterceptBean records: bulk insert, update, removal by id or in
 * full, and lookups by status or value.
 */
package app.barcode.dao

import com.lanletia.barcode.scanner.bean.InterceptBean

interface InterceptDao {
    fun deleteById(id: Int)

    fun deleteAll()

    // status 2 返回全部
    fun getByStatus(status: Int): List<InterceptBean>

    fun update(bean: InterceptBean)

    fun findByCode(value: String): List<InterceptBean>

    fun searchByValue(value: String): List<InterceptBean>

    fun insert(beans: List<InterceptBean>)
}
