/**
 * A class with no fields or methods, so its instances carry no data.
 */
public final class EmptyMarker {

}
