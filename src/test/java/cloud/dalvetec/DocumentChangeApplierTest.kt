/*
 * Tests DocumentChangeApplier, which caches one document for a fixed user id and applies change
 * events to it. Each call returns the merged document, or null when the change is dropped. An init
 * event only seeds the cache. Update deltas merge dotted field paths and removed fields. Events
 * for another id, removes, and deltas with no base document all return null.
 */
package cloud.dalvetec

import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class DocumentChangeApplierTest {
    private fun json(text: String) = JsonParser.parseString(text).asJsonObject

    @Test
    fun updatesApplyToTheCachedDocumentOfTheSameUser() {
        val applier = DocumentChangeApplier("u1")
        // The init Doc arrives as a JSON string; it seeds the cache and returns nothing.
        assertNull(applier.applyChange(json("""{"DataType":"init","Doc":"{\"_id\":\"u1\",\"vip\":{\"on\":false},\"n\":1}"}""")))

        val updated = applier.applyChange(
            json("""{"DocID":"u1","DataType":"update","UpdatedFields":"{\"vip.on\":true}","RemovedFields":["n"]}"""),
        )!!
        assertTrue(updated.getAsJsonObject("vip").get("on").asBoolean)
        // A removed field stays in the result as JSON null instead of disappearing.
        assertTrue(updated.get("n").isJsonNull)

        // A delta whose DocID names another user is dropped.
        assertNull(applier.applyChange(json("""{"DocID":"u2","DataType":"update","UpdatedFields":{"x":1}}""")))
        assertNull(applier.applyChange(json("""{"DataType":"remove"}""")))
        // after a remove there is no base document, so a delta is dropped
        assertNull(applier.applyChange(json("""{"DataType":"update","UpdatedFields":{"x":1}}""")))
    }

    @Test
    fun aDocumentOfAnotherUserDropsTheChange() {
        val applier = DocumentChangeApplier("u1")
        // A full Doc with another _id is dropped, while one with the applier's _id is returned as
        // sent.
        assertNull(applier.applyChange(json("""{"DataType":"update","Doc":{"_id":"u2","a":1}}""")))
        assertEquals(1, applier.applyChange(json("""{"DataType":"update","Doc":{"_id":"u1","a":1}}"""))!!.get("a").asInt)
    }
}
