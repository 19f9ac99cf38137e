/*
 * Keeps an off-screen image slightly larger than the view, filled with tiles from a Level and used
 * as a wrap-around buffer. renderAt redraws the whole buffer around a pixel position; scrollBy
 * moves the offset and redraws only the columns or rows that come into range, falling back to
 * renderAt on jumps larger than the buffer. paint copies the view out in up to four pieces split
 * at the wrap seam. setSource installs the Level and map bounds the other methods draw from.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TiledScroller {
   private final int tiledWidth;
   private final int tiledHeight;
   private final int columns;
   private final int rows;
   private final int viewWidth;
   private final int viewHeight;
   private final int padding;
   private int tileSize;
   private Image tileImage;
   private Graphics tileGraphics;
   private int mapWidthTiles;
   private int mapHeightTiles;
   private int offsetX;
   private int offsetY;
   private int scrollX;
   private int scrollY;
   private Level tileSource;

   /**
    * Rounds each view dimension up to whole tiles and adds two tiles of padding: a 176-wide view
    * with 16-pixel tiles gives 208 pixels and 13 columns, while 180 rounds to 192 and gives 224
    * and 14.
    */
   public TiledScroller(int vw, int vh, int tSize) {
      this.viewWidth = vw;
      this.viewHeight = vh;
      this.tileSize = tSize;
      this.padding = tSize << 1;
      
      int extent = 0;
      while (extent < this.viewWidth) {
         extent += this.tileSize;
      }

      this.tiledWidth = padding + extent;
      extent = 0;
      while (extent < this.viewHeight) {
         extent += this.tileSize;
      }
      
      this.tiledHeight = padding + extent;
      this.columns = tiledWidth / tileSize;
      this.rows = tiledHeight / tileSize;
      this.tileImage = Image.createImage(tiledWidth, tiledHeight);
      this.tileGraphics = this.tileImage.getGraphics();
      this.tileGraphics.setClip(0, 0, tiledWidth, tiledHeight);
      this.tileGraphics.setColor(0);
   }

   /**
    * Rebuilds the buffer only when there is no source yet or the new one reports a different
    * layer; returns whether it did.
    */
   public final boolean setSource(Level source, int x, int y) {
      if (this.tileSource == null || this.tileSource.getLayer() != source.getLayer()) {
         this.tileSource = source;
         this.mapHeightTiles = source.getWidth();
         this.mapWidthTiles = source.getHeight();
         this.renderAt(x, y);
         return true;
      } else {
         return false;
      }
   }
   
   private void renderAt(int px, int py) {
      int tileY = py / this.tileSize;
      int tileX = px / this.tileSize;
      this.offsetX = px;
      this.offsetY = py;
      // scrollX and scrollY snap to the tile grid, while offsetX and offsetY keep the exact pixel
      // position that paint uses.
      this.scrollX = tileX * this.tileSize;
      this.scrollY = tileY * this.tileSize;
      this.tileGraphics.fillRect(0, 0, this.tiledWidth, this.tiledHeight);
      // Map pixel p lives at buffer pixel p mod the buffer size; with width 208 and scrollX 320,
      // ox is 112 and wBoundary 96, so column 6 (dx 96) lands at buffer x 0.
      int ox = this.scrollX % this.tiledWidth;
      int oy = this.scrollY % this.tiledHeight;
      int wBoundary = this.tiledWidth - ox;
      int hBoundary = this.tiledHeight - oy;

      for (int r = 0; r < this.rows; r++) {
         int dy = r * this.tileSize;

         for (int c = 0; c < this.columns; c++) {
            int dx = c * this.tileSize;

            if (dx < wBoundary && dy < hBoundary) {
               this.tileSource.drawTile(this.tileGraphics, ox + dx, oy + dy, tileY + r, tileX + c);
            } else if (dx >= wBoundary && dy < hBoundary) {
               this.tileSource.drawTile(this.tileGraphics, dx - wBoundary, oy + dy, tileY + r, tileX + c);
            } else if (dx < wBoundary && dy >= hBoundary) {
               this.tileSource.drawTile(this.tileGraphics, ox + dx, dy - hBoundary, tileY + r, tileX + c);
            } else {
               this.tileSource.drawTile(this.tileGraphics, dx - wBoundary, dy - hBoundary, tileY + r, tileX + c);
            }
         }
      }
   }

   public final void paint(Graphics g, int x, int y) {
      // With ox 112 and a 176-wide view, the left piece is 96 wide and the right 80 wide, taken
      // from buffer x 0; pieces with non-positive size are skipped by drawRegion.
      int ox = this.offsetX % this.tiledWidth;
      int oy = this.offsetY % this.tiledHeight;
      int wBoundary = this.tiledWidth - ox;
      int hBoundary = this.tiledHeight - oy;
      this.drawRegion(g, this.tileImage, ox, oy, wBoundary, hBoundary, 0, x, y, 0);
      this.drawRegion(g, this.tileImage, 0, oy, this.viewWidth - wBoundary, hBoundary, 0, x + wBoundary, y, 0);
      this.drawRegion(g, this.tileImage, ox, 0, wBoundary, this.viewHeight - hBoundary, 0, x, y + hBoundary, 0);
      this.drawRegion(g, this.tileImage, 0, 0, this.viewWidth - wBoundary, this.viewHeight - hBoundary, 0, x + wBoundary, y + hBoundary, 0);
   }

   public final void scrollBy(int dx, int dy) {
      // A jump larger than the buffer leaves nothing reusable, so the whole buffer is redrawn at
      // the new position.
      if (Math.abs(dx) > this.tiledWidth || Math.abs(dy) > this.tiledHeight) {
         this.renderAt(this.offsetX + dx, this.offsetY + dy);
         return;
      }

      this.offsetX += dx;
      this.offsetY += dy;

      // Moving right past the padding, the next map column is drawn into the slot of the column
      // leaving on the left, scrollX mod the buffer width, until the map edge is reached.
      while (this.offsetX > this.scrollX + this.padding && (this.scrollX + this.tiledWidth) / this.tileSize < this.mapWidthTiles) {
         this.drawColumn((this.scrollX + this.tiledWidth) / this.tileSize, this.getTileY(), this.getRowsLeft(), this.getOffsetX(), this.getOffsetY());
         this.scrollX += this.tileSize;
      }

      // Moving left, scrollX steps back first and the newly exposed column is drawn at its own
      // wrapped slot.
      while (this.offsetX < this.scrollX) {
         this.scrollX -= this.tileSize;
         this.drawColumn(this.getTileX(), this.getTileY(), this.getRowsLeft(), this.getOffsetX(), this.getOffsetY());
      }

      while (this.offsetY > this.scrollY + this.padding && (this.scrollY + this.tiledHeight) / this.tileSize < this.mapHeightTiles) {
         this.drawRow(this.getTileX(), (this.scrollY + this.tiledHeight) / this.tileSize, this.getColsLeft(), this.getOffsetX(), this.getOffsetY());
         this.scrollY += this.tileSize;
      }

      while (this.offsetY < this.scrollY) {
         this.scrollY -= this.tileSize;
         this.drawRow(this.getTileX(), this.getTileY(), this.getColsLeft(), this.getOffsetX(), this.getOffsetY());
      }
   }

   /**
    * Clears and redraws one buffer column: count tiles from dy to the bottom, then the rest
    * wrapped from y 0; with height 208 and dy 64, 9 tiles start at 64 and 4 at the top.
    */
   private void drawColumn(int col, int row, int count, int dx, int dy) {
      this.tileGraphics.fillRect(dx, dy, this.tileSize, this.tileSize * count);

      for (int n = 0; n < count; n++) {
         int y = n * this.tileSize + dy;
         this.tileSource.drawTile(this.tileGraphics, dx, y, row + n, col);
      }

      this.tileGraphics.fillRect(dx, 0, this.tileSize, this.tileSize * (this.rows - count));

      for (int n = count; n < this.rows; n++) {
         int y = (n - count) * this.tileSize;
         this.tileSource.drawTile(this.tileGraphics, dx, y, row + n, col);
      }
   }

   /**
    * Same as drawColumn for a row: count tiles from dx to the right edge, the rest wrapped from x
    * 0.
    */
   private void drawRow(int col, int row, int count, int dx, int dy) {
      this.tileGraphics.fillRect(dx, dy, this.tileSize * count, this.tileSize);

      for (int n = 0; n < count; n++) {
         int x = n * this.tileSize + dx;
         this.tileSource.drawTile(this.tileGraphics, x, dy, row, col + n);
      }

      this.tileGraphics.fillRect(0, dy, this.tileSize * (this.columns - count), this.tileSize);

      for (int n = count; n < this.columns; n++) {
         int x = (n - count) * this.tileSize;
         this.tileSource.drawTile(this.tileGraphics, x, dy, row, col + n);
      }
   }

   private int getTileX() {
      return this.scrollX / this.tileSize;
   }

   private int getTileY() {
      return this.scrollY / this.tileSize;
   }

   private int getOffsetX() {
      return this.scrollX % this.tiledWidth;
   }

   private int getOffsetY() {
      return this.scrollY % this.tiledHeight;
   }

   private int getRowsLeft() {
      return (this.tiledHeight - this.scrollY % this.tiledHeight) / this.tileSize;
   }

   private int getColsLeft() {
      return (this.tiledWidth - this.scrollX % this.tiledWidth) / this.tileSize;
   }

   /**
    * Skips empty pieces, clamps the source origin to zero and the size to the view, and passes
    * rotation and anchor 0.
    */
   private void drawRegion(Graphics g, Image img, int x, int y, int w, int h, int rotation, int dx, int dy, int anchor) {
      if (w > 0 && h > 0) {
         if (x < 0) {
            x = 0;
         }

         if (y < 0) {
            y = 0;
         }

         if (w > this.viewWidth) {
            w = this.viewWidth;
         }

         if (h > this.viewHeight) {
            h = this.viewHeight;
         }

         DrawUtil.transform(g, img, x, y, w, h, 0, dx, dy, 0);
      }
   }
}
