/*
 * Adapts the wrapped eh object to BarcodeResultSource by returning one of its fields from each
 * getter, and derives a bounding box from the same Point array that getCornerPoints returns.
 */
package barcode.result;

import android.graphics.Point;
import android.graphics.Rect;

import com.google.android.gms.internal.mlkit_vision_barcode.eh;

import barcode.BarcodeResultSource;

public final class BarcodeResultAdapter implements BarcodeResultSource {
    public final eh barcode; // 内部保存一个Barcode对象

    /**
     * 构造函数
     * @param barcode 传入的Barcode对象
     */
    public BarcodeResultAdapter(eh barcode) {
        this.barcode = barcode;
    }

    /**
     * 获取原始值
     * @return 原始值
     */
    @Override
    public String getRawValue() {
        return barcode.b;
    }

    /**
     * 获取值类型
     * @return 值类型
     */
    @Override
    public int getValueType() {
        return barcode.d;
    }

    /**
     * 获取显示值
     * @return 显示值
     */
    @Override
    public String getDisplayValue() {
        return barcode.c;
    }

    /**
     * 获取原始字节数组
     * @return 原始字节数组
     */
    @Override
    public byte[] getRawBytes() {
        return barcode.o;
    }

    /**
     * 获取四个点的位置坐标
     * @return 四个点的位置坐标数组
     */
    @Override
    public Point[] getCornerPoints() {
        return barcode.e;
    }

    /**
     * 获取条码格式
     * @return 条码格式
     */
    @Override
    public int getFormat() {
        return barcode.a;
    }

    /**
     * 获取边界框
     * @return 边界框
     */
    @Override
    public Rect getBoundingBox() {
        // The box spans the smallest and largest x and y over all points, e.g. (10,20), (50,18),
        // (52,60), (8,62) give left 8, top 18, right 52, bottom 62. A null array returns null; an
        // empty one leaves the start values in place, giving left and top of Integer.MAX_VALUE and
        // right and bottom of Integer.MIN_VALUE.
        Point[] points = barcode.e;
        if (points != null) {
            // Compute the bounding box from the corner points
            int minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE;
            int minY = Integer.MAX_VALUE, maxY = Integer.MIN_VALUE;
            for (int i = 0; i < points.length; i++) {
                minX = Math.min(minX, points[i].x);
                maxX = Math.max(maxX, points[i].x);
                minY = Math.min(minY, points[i].y);
                maxY = Math.max(maxY, points[i].y);
            }
            return new Rect(minX, minY, maxX, maxY);
        }
        return null;
    }
}
