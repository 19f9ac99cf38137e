/**
 * Final subclass of PieceSet that declares no members of its own.
 */
public final class Unit2 extends PieceSet
{
}
