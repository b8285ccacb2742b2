/*
 * Keeps a local snapshot of one user's document by replaying incremental change records. Each call
 * may first replace the snapshot from Doc, then apply UpdatedFields and then RemovedFields to it,
 * so state carries across calls.
 */
package cloud.dalvetec

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * 云端增量解码
 */

class DocumentChangeApplier(
    private val userId: String,
) {
    /**
     * Last known snapshot; null until a non-empty Doc arrives and again after a remove.
     */
    private var document: JsonObject? = null

    fun applyChange(change: JsonObject): JsonObject? {
        if (change.getStringOrEmpty("DocID").isNotEmpty() && change.getStringOrEmpty("DocID") != userId) {
            return null
        }

        unwrap(change.get("Doc"))
            ?.takeIf { it.isJsonObject }
            ?.asJsonObject
            ?.let { incoming ->
                if (incoming.size() > 0) {
                    // A non-empty Doc for another _id is rejected before it can overwrite the
                    // snapshot; an empty object keeps the current one.
                    if (incoming.getStringOrEmpty("_id") != userId) {
                        return null
                    }
                    document = incoming.deepCopy()
                }
            }

        if (change.getStringOrEmpty("DataType") == "remove") {
            document = null
            return null
        }

        val current = document ?: return null

        // Keys are dotted paths, so {"a.b": 1} sets b inside a; removals run afterwards and set
        // each path to JSON null instead of deleting it, reading either RemovedFields or
        // removedFields.
        unwrap(change.get("UpdatedFields"))
            ?.takeIf { it.isJsonObject }
            ?.asJsonObject
            ?.entrySet()
            ?.forEach { (field, value) ->
                setNestedValue(current, field, value)
            }

        (unwrap(change.get("RemovedFields") ?: change.get("removedFields"))
            ?.takeIf { it.isJsonArray }
            ?.asJsonArray)
            ?.forEach { element ->
                setNestedValue(current, element.asString, JsonNull.INSTANCE)
            }

        // Other change types still modify the snapshot but return null.
        return when (change.getStringOrEmpty("DataType")) {
            "update" -> current.deepCopy()
            else -> null
        }
    }

    private fun setNestedValue(
        root: JsonObject,
        path: String,
        value: JsonElement,
    ) {
        // Missing or non-object intermediate segments are replaced by new objects; for "a.b.c"
        // with a = 5, a becomes {"b":{"c":value}}.
        val segments = path.split('.')
        var current = root

        segments
            .dropLast(1)
            .forEach { segment ->
                val nested =
                    current.get(segment)
                        ?.takeIf { it.isJsonObject }
                        ?.asJsonObject
                if (nested == null) {
                    val created = JsonObject()
                    current.add(segment, created)
                    current = created
                } else {
                    current = nested
                }
            }

        // The deep copy keeps the snapshot from sharing elements with the change record.
        current.add(segments.last(), value.deepCopy())
    }

    companion object {
        // 字符串形式的 JSON 会被解析，空白字符串视为无值
        private fun unwrap(value: JsonElement?): JsonElement? {
            // A JSON null also counts as absent, and objects, arrays and non-string primitives
            // pass through unchanged.
            if (value == null || value.isJsonNull) {
                return null
            }

            if (!value.isJsonPrimitive || !value.asJsonPrimitive.isString) {
                return value
            }

            return value.asString.takeIf { it.isNotBlank() }?.let(JsonParser::parseString)
        }
    }
}
