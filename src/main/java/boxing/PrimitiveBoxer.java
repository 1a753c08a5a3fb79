/*
 * Static helpers that wrap a primitive value through its wrapper class constructor and return it
 * as Object. Each call allocates a new wrapper instead of reusing a cached one.
 */
package boxing;

public final class PrimitiveBoxer {
   /**
    * 布尔值装箱
    */
   public static Object boxBoolean(boolean value) {
      return new Boolean(value);
   }

   /**
    * 单精度浮点值装箱
    */
   public static Object boxFloat(float value) {
      return new Float(value);
   }

   /**
    * 双精度浮点值装箱
    */
   public static Object boxDouble(double value) {
      return new Double(value);
   }

   /**
    * 整型值装箱
    */
   public static Object boxInt(int value) {
      return new Integer(value);
   }

   /**
    * 长整型值装箱
    */
   public static Object boxLong(long value) {
      return new Long(value);
   }
}
