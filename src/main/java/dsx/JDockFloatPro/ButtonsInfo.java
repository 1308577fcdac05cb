/*
 * Plain holder of a float position, width and height plus an int style code.
 */
package dsx.JDockFloatPro;

public class ButtonsInfo 
{
    protected float iposition;
    protected float fwidth;
    protected float fheight;
    protected int istyle;
}
