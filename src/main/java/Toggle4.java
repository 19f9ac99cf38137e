/**
 * Holds one public enabled flag and has no behavior of its own.
 */
public final class Toggle4 {
   public boolean enabled;
}
