/*
 * Mutable integer rectangle in which every setter goes through set(x, y, width, height). readFrom
 * fills it from a stream.
 */
import java.io.DataInputStream;
import java.io.IOException;

public class Rect {
	public int x, y, width, height;

	public Rect() {
	}

	public Rect(int x, int y, int width, int height) {
		set(x, y, width, height);
	}

	public final void set(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public final void set(Rect other) {
		set(other.x, other.y, other.width, other.height);
	}

	/**
	 * Java evaluates the arguments left to right, so the stream order is x, y, width, height, one
	 * signed byte each. Values read this way therefore lie in -128..127.
	 */
	public final void readFrom(DataInputStream in) throws IOException {
		set(in.readByte(), in.readByte(), in.readByte(), in.readByte());
	}
}
