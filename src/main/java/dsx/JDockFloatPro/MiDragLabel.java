/*
 * Declares an empty public class with no fields or methods.
 */
package dsx.JDockFloatPro;

public class MiDragLabel
{
}
