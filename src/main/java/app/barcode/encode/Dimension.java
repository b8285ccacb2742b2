/*
 * Holds a width and height pair compared by value. equals and hashCode use both fields, and
 * toString prints width, an x, then height, as in 640x480.
 */
package app.barcode.encode;

public final class Dimension {
   public int height;
   public int width;

   @Override
   public final boolean equals(Object other) {
      boolean isDimension = other instanceof Dimension;
      boolean result = false;
      if (isDimension) {
         Dimension dimension = (Dimension)other;
         if (this.width == dimension.width && this.height == dimension.height) {
            result = true;
         }
      }

      return result;
   }

   public final int getHeight() {
      return this.height;
   }

   public final int getWidth() {
      return this.width;
   }

   @Override
   public final int hashCode() {
      // For width 2 and height 3 this gives 2 * 32713 + 3 = 65429; equal dimensions always get
      // equal hashes.
      return this.width * 32713 + this.height;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(this.width);
      builder.append("x");
      builder.append(this.height);
      return builder.toString();
   }
}
