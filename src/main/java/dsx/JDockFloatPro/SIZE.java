package dsx.JDockFloatPro;

/**
 * A width and a height; both start at 0.
 */
class SIZE
{
	public int cx;
	public int cy;
	public SIZE(){}
}
