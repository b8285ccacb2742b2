// Stand-in for ML Kit's on-device barcode scanner, whose model can't run here: finds the codes in an
// image with ZXing and answers with ML Kit Barcodes (ML Kit format ints) in a completed Task.
package camera;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ZxingBarcodeScanner {
    private static final Map<DecodeHintType, Object> HINTS = Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE);

    /** Reads the bitmap of the image (the only kind the app passes); an image without codes gives an empty list. */
    public Task<List<Barcode>> process(InputImage image) {
        Bitmap bitmap = image.getBitmapInternal();
        if (bitmap == null) return Tasks.forException(new IllegalArgumentException("not a bitmap image"));
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        List<Barcode> barcodes = new ArrayList<>();
        try {
            for (Result result : new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(binaryBitmap, HINTS)) {
                barcodes.add(new Barcode(new ZxingBarcode(result)));
            }
        } catch (NotFoundException e) {
            // no code in the image
        }
        // The task is already complete when it is returned, whereas ML Kit runs detection in the
        // background and completes its task later.
        return Tasks.forResult(barcodes);
    }

    private static class ZxingBarcode implements BarcodeSource {
        private final Result result;

        ZxingBarcode(Result result) {
            this.result = result;
        }

        @Override
        public int getFormat() {
            switch (result.getBarcodeFormat()) {
                case CODE_128: return Barcode.FORMAT_CODE_128;
                case CODE_39: return Barcode.FORMAT_CODE_39;
                case CODE_93: return Barcode.FORMAT_CODE_93;
                case CODABAR: return Barcode.FORMAT_CODABAR;
                case DATA_MATRIX: return Barcode.FORMAT_DATA_MATRIX;
                case EAN_13: return Barcode.FORMAT_EAN_13;
                case EAN_8: return Barcode.FORMAT_EAN_8;
                case ITF: return Barcode.FORMAT_ITF;
                case QR_CODE: return Barcode.FORMAT_QR_CODE;
                case UPC_A: return Barcode.FORMAT_UPC_A;
                case UPC_E: return Barcode.FORMAT_UPC_E;
                case PDF_417: return Barcode.FORMAT_PDF417;
                case AZTEC: return Barcode.FORMAT_AZTEC;
                default: return Barcode.FORMAT_UNKNOWN;
            }
        }

        @Override
        public int getValueType() {
            // Always plain text, unlike ML Kit, which classifies payloads such as URLs, Wi-Fi
            // settings and contacts.
            return Barcode.TYPE_TEXT;
        }

        @Override
        public Rect getBoundingBox() {
            Point[] points = getCornerPoints();
            if (points.length == 0) return null;
            // The box spans ZXing's result points, so a 1D code with points (10,50) and (200,50)
            // gives Rect(10,50,200,50), a box of zero height.
            Rect box = new Rect(points[0].x, points[0].y, points[0].x, points[0].y);
            for (Point point : points) box.union(point.x, point.y);
            return box;
        }

        @Override
        public Point[] getCornerPoints() {
            // These are ZXing's result points, such as finder pattern centres or the two ends of a
            // scanned row, not the four corners ML Kit reports.
            ResultPoint[] resultPoints = result.getResultPoints() == null ? new ResultPoint[0] : result.getResultPoints();
            Point[] points = new Point[resultPoints.length];
            for (int i = 0; i < points.length; i++) {
                points[i] = new Point((int) resultPoints[i].getX(), (int) resultPoints[i].getY());
            }
            return points;
        }

        @Override
        public String getDisplayValue() {
            return result.getText();
        }

        @Override
        public String getRawValue() {
            return result.getText();
        }

        @Override
        public byte[] getRawBytes() {
            Map<ResultMetadataType, Object> metadata = result.getResultMetadata();
            List<?> segments = metadata == null ? null : (List<?>) metadata.get(ResultMetadataType.BYTE_SEGMENTS);
            return segments == null || segments.isEmpty() ? null : (byte[]) segments.get(0);
        }

        /**
         * Every structured field is null here, whereas ML Kit fills the one matching the value
         * type.
         */
        @Override
        public Barcode.CalendarEvent getCalendarEvent() {
            return null;
        }

        @Override
        public Barcode.ContactInfo getContactInfo() {
            return null;
        }

        @Override
        public Barcode.DriverLicense getDriverLicense() {
            return null;
        }

        @Override
        public Barcode.Email getEmail() {
            return null;
        }

        @Override
        public Barcode.GeoPoint getGeoPoint() {
            return null;
        }

        @Override
        public Barcode.Phone getPhone() {
            return null;
        }

        @Override
        public Barcode.Sms getSms() {
            return null;
        }

        @Override
        public Barcode.UrlBookmark getUrl() {
            return null;
        }

        @Override
        public Barcode.WiFi getWifi() {
            return null;
        }
    }
}
