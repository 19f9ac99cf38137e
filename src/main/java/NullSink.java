/**
 * Empty final class that has no fields and no methods.
 */
public final class NullSink {
}
