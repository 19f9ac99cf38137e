/*
 * Draws filled rectangles whose size and colour come from a shared static table of four shorts per
 * entry: width, height, and the colour's high and low halves. readTable must fill the table before
 * create is called. An opaque colour is drawn with fillRect. A translucent one is drawn, only when
 * alpha is supported, as a single repeated row through drawRGB after clipping negative
 * coordinates.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class SpriteFrame2 {
	private short width;
	private short height;
	private int color;
	private static short[] table;

	private SpriteFrame2(int i) {
		i <<= 2;
		width = table[i];
		height = table[i + 1];
		// Masking the low half stops a negative short from sign-extending into the upper 16 bits.
		color = table[i + 2] << 16 | table[i + 3] & 0xffff;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final void draw(Graphics g, int xx, int yy) {

			// Any alpha byte other than 0xFF counts as translucent.
			boolean flag = (color & 0xff000000) != 0xff000000;
			if (flag) {
				// translucent fills are only drawn when alpha blending is available
				if (!GameMain.config.supportsAlpha) {
					return;
				}
				int row[] = new int[width];
				for (int i1 = 0; i1 < row.length; i1++)
					row[i1] = color;

				int offset = 0;
				int scanLength = 0;
				int w = width;
				int h = height;
				// Negative coordinates are clipped: y shrinks the height, and x shifts the row
				// offset and shrinks the width.
				if (yy < 0) {
					h += yy;
					yy = 0;
					if (h < 0)
						return;
				}
				if (xx < 0) {
					offset = 0;
					offset += Math.abs(xx);
					w += xx;
					xx = 0;
					if (w < 0)
						return;
				}
				g.drawRGB(row, offset, scanLength, xx, yy, w, h, true);
			} else {
				g.setColor(color);
				g.fillRect(xx, yy, width, height);
			}
	
	}

	public static SpriteFrame2 create(int i) {
		return new SpriteFrame2(i);
	}

	public static void readTable(DataInputStream datainputstream)
			throws IOException {
		short count = datainputstream.readShort();
		// count is the number of entries, so the table holds count * 4 shorts.
		table = new short[count <<= 2];
		for (int i = 0; i < table.length; i++)
			table[i] = datainputstream.readShort();

	}
}
