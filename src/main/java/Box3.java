/**
 * Mutable holder for a flag, a count, a size and an untyped payload object.
 */
final class Box3 {
   boolean flag;
   int count;
   int size;
   Object payload;

   private Box3(Level level, byte marker) {
   }

   Box3(Level level) {
      this(level, (byte)0);
   }
}
