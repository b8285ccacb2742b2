/*
 * Contract for string key-value storage with read, write and removal.
 */
package cloud.dalvetec

interface KeyValueStore {
    // 取值
    operator fun get(key: String): String?

    // 存值
    fun put(
        key: String,
        value: String,
    )

    // 移除
    fun remove(key: String)
}
