/*
 * Draws a one-shot animated sprite that can drift along a waypoint path. Callers set the position,
 * bind waypoints to the RangeTracker and pick a frame, then call render once per tick. Each render
 * moves the offset by the tracker's step, advances the tracker and draws the current sequence
 * frame shifted by half a tile. Once both the animation and the movement are finished, the frame
 * is cleared and render returns false. While the frame id is not a valid table index, render
 * returns true without moving anything.
 */
import javax.microedition.lcdui.Graphics;

public final class AnimatedEffect
{
    private short x;
    private short y;
    private short frameId;
    private TimerState animState;
    private RangeTracker mover;

    public AnimatedEffect()
    {
        frameId = -1;
        animState = new TimerState();
        mover = new RangeTracker();
    }

    public final void setX(int x)
    {
        this.x = (short)x;
    }

    public final void setY(int y)
    {
        this.y = (short)y;
    }

    public final void setMovement(WaypointList waypoints)
    {
        mover.bind(waypoints);
    }

    public final void setFrame(short frameId, int playType)
    {
        if (frameId != -1)
        {
            this.frameId = frameId;
        }
        else
        {
            // A -1 id is swapped for ActorPool.noValue, and FrameTable.isValid in render then
            // decides whether anything is drawn.
            this.frameId = ActorPool.noValue;
        }

        animState.setLimit(playType);
        animState.reset();
    }

    public final boolean isDone()
    {
        return mover.isDone();
    }

    public final boolean render(Graphics g, int originX, int originY)
    {
        if (FrameTable.isValid(frameId))
        {
            x += mover.getDx();
            y += mover.getDy();
            mover.advance();
            FrameTable.drawSequenceFrame(g, frameId, animState, originX + x + GameData2.tileSize / 2, originY + y + GameData2.tileSize / 2);

            if (animState.isFinished() && mover.isDone())
            {
                frameId = ActorPool.noValue;
                return false;
            }
        }

        return true;
    }
}
