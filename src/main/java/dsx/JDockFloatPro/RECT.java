package dsx.JDockFloatPro;

/**
 * A rectangle by its four edges; all start at 0.
 */
class RECT
{
	public int left;
	public int top;
	public int right;
	public int bottom;
	public RECT(){}
	public void Copy(RECT rc)
		{
		left=rc.left;
		top=rc.top;
		right=rc.right;
		bottom=rc.bottom;
		}
}
