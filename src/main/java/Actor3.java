/*
 * Keeps a map actor's tile position, pixel position, layer, state byte and behaviour flags
 * consistent with each other. Setting a tile recomputes the pixel centre, and setting a pixel
 * recomputes the nearest tile. The pixel x axis follows tileY and the pixel y axis follows tileX.
 * State changes go through setState, which applies the facing lock, records the previous state and
 * decides whether the sprite timer is reset, run or resumed. writeTo and readFrom handle the same
 * fields in the same order, so a change to one must be mirrored in the other.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Actor3 {
    /**
     * Values 0–3 and 4–7 are handled as two bands of four: updateState moves 4–7 down by 4, and `%
     * 4` picks the position within a band.
     */
    private byte state;
    private boolean animated, active;
    private boolean lockFacing;
    /**
     * A value from 0 to 3, taken as state % 4 when facing is locked; setState puts it in place of
     * any requested 0–7 state.
     */
    private byte lockedDir;
    private boolean through, onTop;
    private byte randomDir;
    private short tileX, tileY, layer;
    /**
     * Restarted by reset whenever the state or the layer actually changes.
     */
    public TimerState sprite;
    /**
     * Stays null until setParent or readFrom creates it; writeTo writes a presence flag before it.
     */
    public TimerState altSprite;
    private byte prevState;
    /**
     * A parentId of -1 means no parent, and writeTo then omits the value from the stream.
     */
    private short prevLayer, parentId;
    /**
     * Kept at the tile centre, tile * tileSize + tileSize / 2, by the tile setters; the pixel
     * setters may leave it off-centre.
     */
    private int pixelX, pixelY;
    
    public FlagHelper animator;

    public Actor3(int tileX, int tileY, int layer, int direction) {
        super();
        this.parentId = -1;
        this.animated = true;
        this.active = true;
        this.lockFacing = false;
        this.through = false;
        this.onTop = false;
        this.sprite = new TimerState();
        this.animator = new FlagHelper();
        this.state = 0;
        this.tileX = (short) tileX;
        this.tileY = (short) tileY;
        this.layer = (short) layer;
        // Must run after the tile fields are assigned, because recalcPixels reads them.
        this.recalcPixels();
    }

    /*
     * Writes the actor state.
     */
    public final void writeTo(DataOutputStream dos) throws IOException {
        // Stream layout: tiles and layer, state, optional parent, flags and directions, sprite,
        // optional altSprite, pixels, previous layer and state, then the animator.
        dos.writeShort(this.tileX);
        dos.writeShort(this.tileY);
        dos.writeShort(this.layer);
        dos.writeByte(this.state);
        // The presence flag comes first so readFrom knows whether a short follows.
        dos.writeBoolean(this.parentId != -1);
        
        if (this.parentId != -1) {
            dos.writeShort(this.parentId);
        }
        
        dos.writeBoolean(this.animated);
        dos.writeBoolean(this.active);
        dos.writeBoolean(this.lockFacing);
        dos.writeByte(this.lockedDir);
        dos.writeBoolean(this.through);
        dos.writeBoolean(this.onTop);
        dos.writeByte(this.randomDir);
        this.sprite.save(dos);
        dos.writeBoolean(this.altSprite != null);
        
        if (this.altSprite != null) {
            this.altSprite.save(dos);
        }
        
        dos.writeInt(this.pixelX);
        dos.writeInt(this.pixelY);
        dos.writeShort(this.prevLayer);
        dos.writeByte(this.prevState);
        this.animator.save(dos);
    }

    /*
     * Reads the actor state.
     */
    public final void readFrom(DataInputStream in) throws IOException {
        this.tileX = in.readShort();
        this.tileY = in.readShort();
        this.layer = in.readShort();
        this.state = in.readByte();
        
        // When the flag is false, parentId keeps whatever value this actor already had.
        if (in.readBoolean()) {
            this.parentId = in.readShort();
        }
        
        this.animated = in.readBoolean();
        this.active = in.readBoolean();
        this.lockFacing = in.readBoolean();
        this.lockedDir = in.readByte();
        this.through = in.readBoolean();
        this.onTop = in.readBoolean();
        this.randomDir = in.readByte();
        // sprite is loaded into its existing object, while altSprite below is allocated fresh.
        this.sprite.load(in);
        
        if (in.readBoolean()) {
            this.altSprite = new TimerState();
            this.altSprite.load(in);
        }
        
        // Pixels are read as stored rather than recomputed, so an off-centre position survives a
        // round trip.
        this.pixelX = in.readInt();
        this.pixelY = in.readInt();
        this.prevLayer = in.readShort();
        this.prevState = in.readByte();
        this.animator.load(in);
    }

    /*
     * Subtracts 4 from state, if state is within [4, 7].
     */
    public final void updateState() {
        // For example, state 6 becomes 2 and then passes through setState's lock and sprite
        // handling.
        if (this.state >= 4 && this.state <= 7) {
            this.setState(this.state - 4);
        }
    }

    /*
     * Gets layer.
     */
    public final int getLayer() {
        return this.layer;
    }

    /*
     * Gets tileX.
     */
    public final int getTileX() {
        return this.tileX;
    }

    /*
     * Gets tileY.
     */
    public final int getTileY() {
        return this.tileY;
    }

    /*
     * Gets state.
     */
    public final int getState() {
        return this.state;
    }

    /*
     * Gets parentId.
     */
    public final short getParentId() {
        return this.parentId;
    }

    /*
     * Gets pixelX.
     */
    public final int getPixelX() {
        return this.pixelX;
    }

    /*
     * Gets pixelY.
     */
    public final int getPixelY() {
        return this.pixelY;
    }

    /*
     * Gets active.
     */
    public final boolean isActive() {
        return this.active;
    }

    public final boolean isAnimated() {
        return this.animated;
    }

    /*
     * Gets through.
     */
    public final boolean isThrough() {
        return this.through;
    }

    /*
     * Gets onTop.
     */
    public final boolean isOnTop() {
        return this.onTop;
    }

    /*
     * Gets randomDir.
     */
    public final int getRandomDir() {
        return this.randomDir;
    }

    public final void setLayer(int layer) {
        // The old layer is recorded before the overwrite, so setting the same layer again leaves
        // the sprite running.
        this.prevLayer = this.layer;

        this.layer = (short) layer;
        
        if (this.prevLayer != this.layer) {
            this.sprite.reset();
        }
    }

    public final void setTileX(int tileX) {
        this.tileX = (short) tileX;
        // For example, with tileSize 16 and tileX 3, pixelY becomes 3 * 16 + 8 = 56.
        this.recalcPixels();
    }

    public final void setTileY(int tileY) {
        this.tileY = (short) tileY;
        this.recalcPixels();
    }

    public final void setPixelX(int pixelX) {
        this.pixelX = pixelX;
        // recalcTiles rounds to the nearest tile, so small pixel moves can leave the tile
        // unchanged.
        this.recalcTiles();
    }

    public final void setPixelY(int pixelY) {
        this.pixelY = pixelY;
        this.recalcTiles();
    }

    public final void setParent(int parentId, int parentTimerLimit) {
        // Each call replaces altSprite with a new timer that has the given limit and is then
        // reset.
        this.parentId = (short) parentId;
        this.altSprite = new TimerState();
        this.altSprite.setLimit(parentTimerLimit);
        this.altSprite.reset();
    }

    public final void setState(int newState) {
        // a locked facing keeps the stored direction
        if (this.lockFacing) {
            // For example, with lockedDir 2 a request for 1 becomes 2 and a request for 5 becomes
            // 6; states outside 0–7 pass through unchanged.
            if (newState >= 0 && newState <= 3) {
                newState = this.lockedDir;
            } else if (newState >= 4 && newState <= 7) {
                newState = this.lockedDir + 4;
            }
        }

        this.prevState = this.state;

        this.state = (byte) newState;
        
        // The reset happens only on a real change, so repeating the same state keeps the current
        // frame.
        if (this.prevState != this.state) {
            this.sprite.reset();
        }
        
        // In states 0–3 the sprite runs only while animated; otherwise it is also reset to its
        // start.
        if (this.state >= 0 && this.state <= 3) {
            this.sprite.setRunning(this.animated);
            
            if (!this.animated) {
                this.sprite.reset();
            }
        } else if (this.state < 4 || this.state > 7) {
            // This branch is reached only for states below 0 or above 7; states 4–7 leave the
            // sprite's running flag as it was.
            this.sprite.resume();
        }
    }

    public final void setAnimated(boolean animated) {
        this.animated = animated;
        // Re-applies the current state so the sprite's running flag follows the new value at once.
        this.setState(this.state);
    }

    public final void setActive(boolean active) {
        this.active = active;
        
        if (!this.active && this.state >= 0 && this.state <= 7) {
            // Deactivating folds a 4–7 state into 0–3, for example 5 becomes 1.
            this.setState(this.state % 4);
        }
    }

    public final void setLockFacing(boolean lockFacing) {
        this.lockFacing = lockFacing;
        
        if (this.lockFacing && this.state >= 0 && this.state <= 7) {
            // Captures the direction at lock time, for example state 6 gives 2; unlocking leaves
            // lockedDir unchanged.
            this.lockedDir = (byte) (this.state % 4);
        }
    }

    public final void setThrough(boolean through) {
        this.through = through;
    }

    public final void setOnTop(boolean onTop) {
        this.onTop = onTop;
    }

    public final void setRandomDir(int randomDir) {
        this.randomDir = (byte) randomDir;
    }

    /*
     * Calculates pixelX using tileY, tileSize and pixelY using tileX, tileSize.
     */
    private void recalcPixels() {
        byte tileSize = GameData2.tileSize;

        // For example, with tileSize 16, tileY 2 and tileX 3, pixelX is 40 and pixelY is 56.
        this.pixelX = this.tileY * tileSize + tileSize / 2;
        this.pixelY = this.tileX * tileSize + tileSize / 2;
    }

    /*
     * Calculates tileX using pixelY, tileSize and tileY using pixelX, tileSize.
     */
    private void recalcTiles() {
        int tx,
            ty;
        
        byte tileSize = GameData2.tileSize;
        int pixComponent = this.pixelX - tileSize / 2;
        int pixComponent2 = this.pixelY - tileSize / 2;
        
        // For example, with tileSize 16 and pixelY 70: 70 - 8 = 62, 62 / 16 = 3, and 62 % 16 = 14
        // ≥ 8, so tileX becomes 4; with pixelY 60 the remainder is 4, so tileX stays 3.
        tx = pixComponent2 / tileSize + (pixComponent2 % tileSize >= tileSize / 2 ? 1 : 0);
        ty = pixComponent / tileSize + (pixComponent % tileSize >= tileSize / 2 ? 1 : 0);
        this.tileX = (short) tx;
        this.tileY = (short) ty;
    }

    /*
     * Gets the horizontal offset.
     */
    public final int getOffsetX() {
        byte tileSize = GameData2.tileSize;

        // This is the distance from the current tile's centre, for example pixelX 60 with tileY 3
        // and tileSize 16 gives 60 - 56 = 4.
        return this.pixelX - (this.tileY * tileSize + tileSize / 2);
    }

    /*
     * Gets the vertical offset.
     */
    public final int getOffsetY() {
        // This is the same as getOffsetX on the other axis: pixelY minus the centre of tile column
        // tileX.
        return this.pixelY - (this.tileX * GameData2.tileSize + GameData2.tileSize / 2);
    }

}
