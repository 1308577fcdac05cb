/*
 * Drag label whose press handling defers entirely to ToolBarDragLabel.
 */
package dsx.JDockFloatPro;

import java.awt.Point;

public class SimDragLabel extends ToolBarDragLabel {
    protected int onMousePressed(Point ptHot) {
        return super.onMousePressed(ptHot);
    }
}
