/**
 * Stores an x/y coordinate pair as shorts and a one-byte state, read and written only through
 * static accessors that take the target instance as their first argument instead of through
 * instance methods.
 */
public final class ActorPosition
{
    private short x;
    private short y;
    private byte state;

    static byte getState(ActorPosition position)
    {
        return position.state;
    }

    static short getX(ActorPosition position)
    {
        return position.x;
    }

    static short getY(ActorPosition position)
    {
        return position.y;
    }

    static void setX(ActorPosition position, short value)
    {
        position.x = value;
    }

    static void setY(ActorPosition position, short value)
    {
        position.y = value;
    }

    static void setState(ActorPosition position, byte value)
    {
        position.state = value;
    }

    public ActorPosition()
    {
    }
}
