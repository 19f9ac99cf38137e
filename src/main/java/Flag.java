/**
 * Fields keep their defaults, false and 0, until assigned.
 */
public final class Flag {
    public boolean enabled;
    public short value;
    
    public Flag() {
    }
}
