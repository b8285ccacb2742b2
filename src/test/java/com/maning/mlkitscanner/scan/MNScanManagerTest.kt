package com.maning.mlkitscanner.scan

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.activity.ComponentActivity
import camera.ScanCameraManager
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.maning.mlkitscanner.scan.model.MNScanConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import java.io.FileInputStream
import java.time.Duration
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class MNScanManagerTest {

    @After
    fun clearCamera() {
        System.clearProperty(ScanCameraManager.IMAGE_PROPERTY)
    }

    private fun pointCameraAt(text: String?): File {
        val image = BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB)
        val matrix = text?.let { QRCodeWriter().encode(it, BarcodeFormat.QR_CODE, 200, 200) }
        for (x in 0 until 200) for (y in 0 until 200) {
            image.setRGB(x, y, if (matrix != null && matrix[x, y]) 0x000000 else 0xFFFFFF)
        }
        val file = File.createTempFile("frame", ".png").apply { deleteOnExit() }
        ImageIO.write(image, "png", file)
        System.setProperty(ScanCameraManager.IMAGE_PROPERTY, file.path)
        return file
    }

    @Test
    fun startScanReturnsTheCodeInFrontOfTheCamera() {
        pointCameraAt("6901234567892-batch")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var resultCode = -1
        var result: Intent? = null
        MNScanManager.startScan(host, MNScanConfig.Builder().setSupportMutipleScan(true).builder()) { code, data ->
            resultCode = code
            result = data
        }

        val started = shadowOf(host).nextStartedActivityForResult
        val scan = Robolectric.buildActivity(ScanPreviewActivity::class.java, started.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(scan.isFinishing)
        shadowOf(host).receiveResult(started.intent, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)

        assertEquals(0, resultCode)
        assertEquals(arrayListOf("6901234567892-batch"), result!!.getStringArrayListExtra("INTENT_KEY_RESULT_SUCCESS"))
        assertEquals(arrayListOf(Barcode.FORMAT_QR_CODE), result!!.getIntegerArrayListExtra("INTENT_KEY_FORMAT_SUCCESS"))
    }

    @Test
    fun cameraReportsNothingForAFrameWithoutACode() {
        val blank = pointCameraAt(null)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val camera = ScanCameraManager.create(activity, View(activity))
        var frames = 0
        camera.setOnScanResultCallback { _, _ -> frames++ }
        camera.startCamera()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        System.setProperty(ScanCameraManager.IMAGE_PROPERTY, blank.path + ".missing")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(0, frames)

        var found: List<Barcode>? = null
        val frame = ScanCameraManager.readImage(FileInputStream(blank))
        camera.analyzer.barcodeScanner.process(InputImage.fromBitmap(frame, 0)).addOnSuccessListener { found = it }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Barcode>(), found)
        camera.release()
    }
}
