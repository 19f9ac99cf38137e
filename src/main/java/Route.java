/**
 * Mutable route record with start and end points, speed and a next index; startX and next start at
 * -1, and it owns two fresh TimerState objects.
 */
public final class Route {
    public boolean looping;
    public short startX = -1, startY;
    public short speed;
    public short next = -1;
    public short endX, endY;
    public TimerState startTimer = new TimerState();
    public TimerState endTimer = new TimerState();
}
