/*
 * Reads a member as a string, giving an empty string when it is missing or JSON null.
 */
package cloud.dalvetec

import com.google.gson.JsonObject

fun JsonObject.getStringOrEmpty(name: String): String = (get(name)?.takeUnless { it.isJsonNull }?.asString ?: "")
