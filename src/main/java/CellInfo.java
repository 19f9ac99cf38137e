public final class CellInfo {
public byte type;
public int value;
public boolean visible;
public boolean solid;


}
