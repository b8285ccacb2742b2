/*
 * Support calls for one account. Each request gets that account's userId and phone added, drafts
 * are saved and loaded by scope through the service, and photos are kept in a per-account cache
 * folder until submitTicket uploads them. The client reads the access token from the cloud service
 * through a lambda and gets checkSession as its second callback. submitTicket relies on a draft
 * saved earlier whose photos list holds ids returned by savePhoto.
 */
package com.lanletia.barcode.scanner.support

import android.content.Context
import app.support.AccountProvider
import app.support.SupportAccount
import app.support.SupportClient
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanletia.barcode.scanner.BCApplication
import com.lanletia.barcode.scanner.cloud.LocalTls
import java.io.File
import java.util.UUID

/**
 * The support calls of one account. Drafts are kept by the support service under a scope; chosen
 * photos stay in the cache folder until their draft is submitted.
 */
class SupportRepository(context: Context, val accountInfo: SupportAccount) {
    /**
     * The folder is keyed by account id, so photos of different accounts never share a folder.
     */
    private val photoDir = File(context.cacheDir, "support/${accountInfo.id}")
    // The service address is a setting: client calls go to <endpoint>/client, upload grants to <endpoint>/upload.
    private val endpoint = System.getProperty("bc.support.endpoint") ?: "https://support-api.example/cs"
    /**
     * The token lambda is invoked by the client, not read once here. A missing token becomes an
     * empty string.
     */
    private val client = SupportClient(
        { BCApplication.cloudService().client.getAccessToken().orEmpty() },
        { checkSession() },
        "$endpoint/client",
        "$endpoint/upload",
        LocalTls.httpClient(endpoint),
    )

    /**
     * Throws LOGIN_REQUIRED when the account AccountProvider loads now is not equal to the one
     * this repository was built for, for example after a logout or an account switch.
     */
    private fun checkSession() {
        if (AccountProvider.loadAccount() != accountInfo) throw SupportException("LOGIN_REQUIRED", "请先登录")
    }

    /**
     * Works on a deep copy, so the caller's params are left unchanged. userId and phone overwrite
     * any keys of the same name in the copy.
     */
    private fun withAccount(params: JsonObject) = params.deepCopy().apply {
        addProperty("userId", accountInfo.id)
        addProperty("phone", accountInfo.phone)
    }

    fun callApi(action: String, params: JsonObject, requireActive: Boolean = false): JsonObject {
        // The session is checked here only when the caller sets requireActive, which defaults to
        // false.
        if (requireActive) checkSession()
        return client.request(action, withAccount(params))
    }

    fun saveDraft(scope: String, draft: JsonObject) {
        client.request("saveDraft", withAccount(JsonObject()).apply {
            addProperty("scope", scope)
            add("draft", draft)
        })
    }

    /**
     * Returns the whole response; submitTicket takes its "draft" member.
     */
    fun loadDraft(scope: String): JsonObject =
        client.request("loadDraft", withAccount(JsonObject()).apply { addProperty("scope", scope) })

    /**
     * Uploads the draft's photos, then submits its content with their attachment ids.
     */
    fun submitTicket(scope: String): JsonObject {
        // A missing or non-object draft fails with INVALID before any photo is read or uploaded.
        val draft = loadDraft(scope).get("draft") as? JsonObject ?: throw SupportException("INVALID", "请填写问题描述")
        val photos = draft.getAsJsonArray("photos")?.map { it.asString }.orEmpty()
        val attachments = JsonArray()
        photos.forEach { photoId ->
            val bytes = readPhoto(photoId)
            // For each photo in draft order, a grant is requested for its byte count. The bytes
            // are then PUT to the granted url with the granted headers, and the grant's
            // attachmentId is collected. If a photo file is missing, readPhoto throws NOT_FOUND
            // and the photos uploaded before it stay uploaded.
            val grant = client.request("upload", withAccount(JsonObject()).apply { addProperty("size", bytes.size) }, upload = true)
            client.upload(grant.get("url").asString, grant.getAsJsonObject("headers"), bytes)
            attachments.add(grant.get("attachmentId"))
        }
        val result = client.request("submit", withAccount(JsonObject()).apply {
            addProperty("scope", scope)
            // A draft without content is sent as an empty string.
            addProperty("content", draft.get("content")?.asString.orEmpty())
            add("attachments", attachments)
            // ticketId is sent only when the draft has one.
            draft.get("ticketId")?.let { add("ticketId", it) }
        })
        // Local files are removed only after submit has returned. Any exception before that point
        // leaves them in place for another attempt, and the result of delete is ignored.
        photos.forEach { File(photoDir, "$it.jpg").delete() }
        return result
    }

    fun savePhoto(bytes: ByteArray): String {
        // A random UUID without dashes (32 hex characters), which also serves as the file name
        // stem.
        val photoId = UUID.randomUUID().toString().replace("-", "")
        photoDir.mkdirs()
        File(photoDir, "$photoId.jpg").writeBytes(bytes)
        return photoId
    }

    fun readPhoto(photoId: String): ByteArray {
        val file = File(photoDir, "$photoId.jpg")
        // A photo id with no file behind it fails with NOT_FOUND.
        if (!file.isFile) throw SupportException("NOT_FOUND", "图片不存在")
        return file.readBytes()
    }
}
