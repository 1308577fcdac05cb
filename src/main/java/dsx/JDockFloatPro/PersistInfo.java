/*
 * Groups a token, a bar, a floating point and size, and a misc int.
 */
package dsx.JDockFloatPro;

import java.awt.Point;

//util structure
class PersistInfo
	{
	protected String sToken;
	protected DockFloatWindow pBar;
	protected Point ptFloating;
	protected int sizeFloatingX;
	protected int sizeFloatingY;
	protected int dwMisc;

	}
