/*
 * Draws the caption strip of a DockFloatWindow and turns mouse and key input on it into drag,
 * double-click, pin and hide actions. Painting picks either a horizontal layout or a rotated
 * vertical layout from the window's caption side and dock style. It draws either a title or a
 * two-bar grip, and stores the pin and close button bounds in m_rcPin and m_rcClose.
 * onMousePressed hit-tests those same rectangles, so clicks are judged against the most recent
 * paint. A left press inside the label installs this label's key handler on
 * DockFloatFrame.baseFrame and starts the window's drag. Each drag event forwards a screen point
 * to the window until a release ends the drag or a cancel path clears m_bPressed.
 */
package dsx.JDockFloatPro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.AffineTransform;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;

/** Caption / drag handle of a DockFloatWindow, with pin and hide buttons.
*/
class DragLabel extends JComponent
{ protected static Image m_CloseImg = null;

  /**
   * Must be set through setFloatWindow before the label is painted or clicked; paint and the mouse
   * handlers dereference it without a null check.
   */
  protected DockFloatWindow floatWnd;     // The DockFloatWindow

  protected String m_sTitle;             // Caption text
  protected boolean m_bActivate = true;  // Activation state

  protected KeyEventHandler m_KeyEventHandler;   // Handler of key event
  /**
   * True only between an accepted left press and its release or cancel; drag, release and the key
   * handlers ignore input while it is false.
   */
  protected boolean m_bPressed;          //按下了鼠标

  /**
   * Zero means no first click is pending; otherwise it holds the millisecond time of the last left
   * click.
   */
  protected long m_lPreTime;             // it's for dbclick event

  private Font m_Font;             //Caption font

  protected static int DRAGLABELWH = 16;

  /**
   * Pixels left between the pin button and the close button when both are shown.
   */
  private static int PINCLOSEGAP = 4;

  protected JPanel m_Composite = null;   //支持多标签

  /**
   * Written by draw3DRect during painting and read by onMousePressed, so it describes the button
   * as it was last drawn.
   */
  RECT m_rcClose = new RECT();  //Close button rectangle
  /**
   * Written by paint and drawCaption; drawCaption sets all four sides to -1 when the window cannot
   * dock generically.
   */
  RECT m_rcPin = new RECT();    //Pin button rectangle
  Point m_PrePoint = new Point();
  /**
   * Shared by every DragLabel; getPreferredSize overwrites and returns this one object, so a
   * caller's earlier result changes on the next call.
   */
  protected static Dimension m_dimension = new Dimension();

  /**
   * Keeps the inherited font's family and style but fixes the size at 12, falling back to plain
   * Dialog when no font is set.
   */
  DragLabel()
  { String strDemo = "Demo";
    if(m_CloseImg == null)
    { }
    m_Font = getFont();
    if(m_Font == null)
    { m_Font = new Font("Dialog", Font.PLAIN, 12);
    }
    else
    { m_Font = new Font(m_Font.getFamily(), m_Font.getStyle(), 12);
    }
    m_bPressed = false;
    m_KeyEventHandler = new FloatWndKeyEventHandler(this);

    this.setSize(15, 40);

    addMouseMotionListener(new MouseMotionAdapter()
            { public void mouseMoved(MouseEvent e)
              { onMouseMove(e.getPoint());
              }
              // A drag that began outside the label or was refused by onMousePressed leaves
              // m_bPressed false, so the window is not moved.
              public void mouseDragged(MouseEvent e)
              { if(!m_bPressed)
                  return;
                onMouseDragged(e.getPoint());
              }
            });

    addMouseListener(new MouseAdapter()
            { public void mouseClicked(MouseEvent e)
              { if( (e.getModifiers() & InputEvent.BUTTON1_MASK) != InputEvent.BUTTON1_MASK)
                  return;
                // Two left clicks count as a double click when they are more than 20 ms and less
                // than 600 ms apart; e.g. clicks at t=1000 and t=1400 give 400 and fire OnDbClick,
                // while a gap of 700 just restarts the timer at the second click.
                long lNowTime = System.currentTimeMillis();
                if(m_lPreTime == 0)
                { m_lPreTime = lNowTime;
                }
                else
                { long lElapse = lNowTime - m_lPreTime;
                  if(lElapse > 20 && lElapse < 600)
                  { m_lPreTime = 0;
                    OnDbClick();
                    //设置标签的Parent Frame或Dialog为前一焦点组件
                    if(DragLabel.this.floatWnd.m_preFocusCom == null)
                    { //give the focus to the first component that is not a drag label
                      // With no remembered focus owner, focus goes to the first child of the
                      // window that is not a DragLabel; if every child is one, focus is left
                      // alone.
                      Component[]  coms = DragLabel.this.floatWnd.getComponents();
                      for(int i = 0; i < coms.length; i++)
                      { if(coms[i] instanceof DragLabel)
                        { continue;
                        }
                        coms[i].requestFocus();
                        return;
                      }
                      return;
                    }
                    DragLabel.this.floatWnd.m_preFocusCom.requestFocus();
                  }
                  else
                  { m_lPreTime = lNowTime;
                  }
                }
              }

              public void mousePressed(MouseEvent e)
              { if( (e.getModifiers() & InputEvent.BUTTON1_MASK) != InputEvent.BUTTON1_MASK)
                  return;

                m_bPressed = true;
                // A non-negative result means the window accepted the drag, so the window is moved
                // to the press point at once; a negative result (button hit, outside bounds,
                // refused) undoes the pressed state and the key handler.
                if(onMousePressed(e.getPoint()) >= 0)
                { onMouseDragged(e.getPoint());
                }
                else
                { m_bPressed = false;
                  DockFloatFrame.baseFrame.m_KeyEventHandler = null;
                }
              }

              public void mouseReleased(MouseEvent e)
              { if(!DragLabel.this.isVisible())
                  return ;
                if(!m_bPressed)
                  return;
                // Releasing a button other than the left one aborts the drag without dropping the
                // window.
                if( (e.getModifiers() & InputEvent.BUTTON1_MASK) != InputEvent.BUTTON1_MASK )
                { m_bPressed = false;
                  CancelLoop();
                  DockFloatFrame.baseFrame.m_KeyEventHandler = null;
                  return;
                }

                Point point = e.getPoint();
                // EndDrag takes screen coordinates, so the label-relative point is offset by the
                // label's screen position.
                Point pt = DragLabel.this.getLocationOnScreen();
                pt.x += point.x;
                pt.y += point.y;
                m_bPressed = false;
                // The key handler is detached before EndDrag so keys pressed during or after the
                // drop no longer reach this label.
                DockFloatFrame.baseFrame.m_KeyEventHandler = null;
                DragLabel.this.floatWnd.EndDrag(pt);
                //设置标签的Parent Frame或Dialog为前一焦点组件
                if(DragLabel.this.floatWnd.m_preFocusCom != null)
                { DragLabel.this.floatWnd.m_preFocusCom.requestFocus();
                }
                else
                { DragLabel.this.floatWnd.requestFocus();
                }
              }
            });
  }

  /**
   * Returning false keeps the caption from taking keyboard focus when clicked, so focus can be
   * handed back to the window content.
   */
  public boolean isFocusable()
  { return false;
  }

  /**
   * Creates the BorderLayout panel once; later calls reuse it.
   */
  protected void CreateComposite()
  { if(m_Composite == null)
    { m_Composite = new JPanel();
      m_Composite.setLayout(new BorderLayout());
    }
  }

  /**
   * Puts the tab strip below this label in one panel and adds that panel to the bottom of the
   * window; adding this label to the panel removes it from any earlier Swing parent. The panel's
   * preferred height is 28 plus the window's drag label size, e.g. 28 + 16 = 44.
   */
  protected void AddTab(CDragTab dragTab)
  { CreateComposite();

    m_Composite.add(dragTab, BorderLayout.SOUTH);
    m_Composite.add(this, BorderLayout.CENTER);
    floatWnd.internalAdd(m_Composite, BorderLayout.SOUTH);
    m_Composite.setPreferredSize(new Dimension(150, 28 + floatWnd.m_iDragLabelWH));
  }

  /**
   * The visible windows are recorded before any of them handles the double click so that any
   * window hidden along the way can be shown again afterwards.
   */
  protected void DbClickInMulti(CDockBlock pCurBlock)
  { CArrayPtr ptrs = new CArrayPtr();
    pCurBlock.GetWindows(ptrs);
    int nCount = ptrs.GetCount();
    DockFloatWindow[] pDockFloatWindows = new DockFloatWindow[nCount];
    int nVisibleCount = 0, i;

    // Only the first nVisibleCount slots of pDockFloatWindows are filled; the rest stay null.
    for(i = 0; i < nCount; i++)
    { if(((DockFloatWindow)ptrs.m_ppPtr[i]).isVisible())
      { pDockFloatWindows[nVisibleCount] = (DockFloatWindow)ptrs.m_ppPtr[i];
        nVisibleCount++;
      }
    }

    // The clicked window runs OnDbClick, every other window of the block runs ProcessDbClick.
    for(i = 0; i < nCount; i++)
    { if(ptrs.m_ppPtr[i] != this.floatWnd)
      { ((DockFloatWindow)ptrs.m_ppPtr[i]).ProcessDbClick();
      }
      else
      { ((DockFloatWindow)ptrs.m_ppPtr[i]).OnDbClick();
      }
    }
    for(i = 0; i < nVisibleCount; i++)
    { if(pDockFloatWindows[i].isVisible() == false)
      { pDockFloatWindows[i].setVisible(true);
      }
    }
  }

  /**
   * When the window can dock and its current block has a tab strip with more than one tab, the
   * whole block handles the double click; in every other case only this window does.
   */
  protected void OnDbClick()
  { if(floatWnd.CanDockGeneric())
    { CDockBlock pCurBlock = floatWnd.m_pCurBlock;
      if(pCurBlock.pdragtab != null && pCurBlock.pdragtab.m_Tabs.size() > 1)
      { DbClickInMulti(floatWnd.m_pCurBlock);
      }
      else
      { floatWnd.OnDbClick();
      }
    }
    else
      floatWnd.OnDbClick();
  }

  protected void CancelLoop()
  { floatWnd.CancelLoop();
  }

  /**
   * Does nothing unless a drag is active; otherwise it does the same as the Escape path in
   * onKeyPressed.
   */
  protected void cancelDrag()
  { if(!m_bPressed)
      return;
    m_bPressed = false;
    floatWnd.CancelLoop();
    DockFloatFrame.baseFrame.m_KeyEventHandler = null;
  }

  /**
   * During a drag, Escape or a lone Alt cancels the drag and detaches the key handler that the
   * global key hook reads. Ctrl is passed on so the window can react while it is held.
   */
  protected void onKeyPressed(KeyEvent e)
  { if(m_bPressed &&
       ( e.getKeyCode() == KeyEvent.VK_ESCAPE ||
            e.getModifiers() == InputEvent.ALT_MASK
       )
    )
    { m_bPressed = false;
      floatWnd.CancelLoop();
      DockFloatFrame.baseFrame.m_KeyEventHandler = null;
    }
    else if(m_bPressed && e.getKeyCode() == KeyEvent.VK_CONTROL)
    { floatWnd.onControlKeyDown();
    }
  }

  /**
   * Ctrl release is forwarded only during a drag, pairing with the Ctrl press in onKeyPressed.
   */
  protected void onKeyReleased(KeyEvent e) {
  	if ( m_bPressed && e.getKeyCode() == KeyEvent.VK_CONTROL )
  	{
	  	floatWnd.onControlKeyUp( );
  	}
  }

  /**
   * Resets the cursor on every move over the label, so no resize cursor stays shown over the
   * caption.
   */
  protected void onMouseMove(Point point)
  { setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * Hit tests in a fixed order: the pin button, then (for an unpinned window) anything outside the
   * close button, then the close button; each of these returns -1 so no drag starts.
   */
  protected int onMousePressed(Point point)
  { //设置标签的Parent Frame或Dialog为前一焦点组件
    if(floatWnd.m_preFocusCom != null)
    { floatWnd.m_preFocusCom.requestFocus();
    }
    if(floatWnd.m_iPinStyle != DockFloatWindow.NOPIN &&
          CBaseFrame.PtInRect(m_rcPin, point) == true)
    { floatWnd.ClickPinArea();
      return -1;
    }
    // An unpinned window only reacts to its close button; any other press on its caption is
    // ignored.
    if(floatWnd != null && floatWnd.m_iPinStyle == DockFloatWindow.UNPINNED &&
          CBaseFrame.PtInRect(m_rcClose, point) == false)
    { return -1;
    }
    if(CBaseFrame.PtInRect(m_rcClose, point) == true)
    { floatWnd.clickHiddenArea();
      return -1;
    }

    Point pt = this.getLocationOnScreen();
    int nHeight, nWidth;
    nHeight = getHeight();
    nWidth = getWidth();
    // The point is checked against the label's own size because a press can be delivered for a
    // point at its edge or outside it.
    if( (point.x >= 0 && point.x <= nWidth) &&
        (point.y >= 0 && point.y <= nHeight)
      )
    { pt.x += point.x;
      pt.y += point.y;

      // From here key events reach this label's handler, which is what lets Escape, Alt and Ctrl
      // affect the drag.
      DockFloatFrame.baseFrame.m_KeyEventHandler = m_KeyEventHandler;
      DockFloatWindow.m_iDragClickFlag = DockFloatWindow.DRAGONBLOCK;
      // The window's result becomes the return value; mousePressed starts dragging only when it is
      // zero or more.
      return floatWnd.OnNcLButtonDown(pt);
    }
    return -1;
  }

  /**
   * Every drag event is converted to screen coordinates before the window moves, since the label
   * itself moves with the window.
   */
  protected void onMouseDragged(Point point)
  { Point pt = this.getLocationOnScreen();
    pt.x += point.x;
    pt.y += point.y;
    floatWnd.Move(pt);
  }

  protected void setFloatWindow(DockFloatWindow fwnd)
  { floatWnd = fwnd;
  }

  protected void setActivateState(boolean bActivate)
  { m_bActivate = bActivate;
    this.repaint();
  }

  /**
   * A null title is stored as an empty string for painting, while the tooltip gets the null and is
   * turned off.
   */
  protected void setTitle(String title)
  { if(title != null)
      m_sTitle = title;
    else
      m_sTitle = "";
    setToolTipText(title);
    this.repaint();
  }

  protected String getTitle()
  { return m_sTitle;
  }

  /**
   * Returns null until a window is attached. Caption side 7 gives 130 by the drag label size
   * unless the style is not DRAGCAPTION and a dock-many frame has the window on a side other than
   * 0 or 2, which swaps to a tall strip; other caption sides give a wide strip except 0 and 2,
   * which give a tall one. E.g. side 1 with m_iDragLabelWH 16 yields 130 x 16.
   */
  public Dimension getPreferredSize()
  { if(floatWnd == null)
      return null;
    if(floatWnd.m_iCaptionSide == 7)
    { if(floatWnd.m_pDockSite.m_iDockTitleStyle == DockFloatFrame.DRAGCAPTION)
      { m_dimension.width = 130;
        m_dimension.height = floatWnd.m_iDragLabelWH;
      }
      else
      { final int nDockSide = floatWnd.getDockSide();
        if(floatWnd.m_pCurDockFrame != null && floatWnd.m_pCurDockFrame.m_bDockMany)
        { if(nDockSide != 0 &&
             nDockSide != 2)
          { m_dimension.width = floatWnd.m_iDragLabelWH;
            m_dimension.height = 130;
          }
          else
          { m_dimension.width = 130;
            m_dimension.height = floatWnd.m_iDragLabelWH;
          }
        }
        else
        { m_dimension.width = 130;
          m_dimension.height = floatWnd.m_iDragLabelWH;
        }
      }
    }
    else if(floatWnd.m_iCaptionSide != 0 &&
            floatWnd.m_iCaptionSide != 2)
    { m_dimension.width = 130;
      m_dimension.height = floatWnd.m_iDragLabelWH;
    }
    else
    { m_dimension.width = floatWnd.m_iDragLabelWH;
      m_dimension.height = 130;
    }
    return m_dimension;
  }

  /**
   * A gradient is used only when the desktop reports caption gradients, the Graphics is a
   * Graphics2D, the active gradient colour exists and active is true; otherwise a flat system
   * caption colour is used. The colour pair follows m_bActivate, not the active argument.
   */
  protected void paintTitleBackground(boolean active, int x, int y, int w, int h, Graphics g, boolean block)
  { Color color  = UIManager.getColor("InternalFrame.activeTitleGradient");
    Color deactiveColor  = UIManager.getColor("InternalFrame.inactiveTitleGradient");
    Color background = UIManager.getColor("InternalFrame.activeTitleBackground");
    Color deactiveBackground  = UIManager.getColor("InternalFrame.inactiveTitleBackground");
    Boolean winXPBorder = Boolean.FALSE;

    Object titleProperty = Toolkit.getDefaultToolkit().getDesktopProperty( "win.frame.captionGradientsOn" );
    if(titleProperty != null)
    { winXPBorder = Boolean.TRUE;
    }

    if(winXPBorder.booleanValue() && (g instanceof Graphics2D) && color != null && active)
    { Graphics2D g2 = (Graphics2D)g;
      Paint save = g2.getPaint();
      // A block gradient runs horizontally over 75% of the width, otherwise vertically over 75% of
      // the height; e.g. w = 130 ends the gradient at x = 97.
      int offset = w;
      if(block == false)
      { offset = h;
      }
      GradientPaint titleGradient = null;

      if( m_bActivate == true )
      { if(block)
          titleGradient = new GradientPaint(0, 0, background, (int)(offset * .75), 0, color);
        else
          titleGradient = new GradientPaint(0, 0, background, 0, (int)(offset * .75), color);
      }
      else
      { if(block)
          titleGradient = new GradientPaint(0, 0, deactiveBackground, (int)(offset * .75), 0, deactiveColor);
        else
          titleGradient = new GradientPaint(0, 0, deactiveBackground, 0, (int)(offset * .75), deactiveColor);
      }
      g2.setPaint(titleGradient);
      g2.fillRect(x, y, w, h);

      // The previous Paint is put back so later drawing on the same Graphics is not tinted.
      g2.setPaint(save);
    }
    else
    { if(m_bActivate == true)
      { g.setColor(SystemColor.activeCaption);
      }
      else
      { g.setColor(SystemColor.inactiveCaption);
      }
      g.fillRect(x, y, w, h);
    }
  }

  public void paint(Graphics g)
  { Rectangle rect = this.getBounds();
    rect.x = 0;
    rect.y = 0;

    boolean bSingleInMini = SingleInMini();
    boolean bDrawCaption = true;

    // With the drag handle style a title is drawn only for caption side 7 or more when the frame
    // holds a single visible window; otherwise the grip bars are drawn.
    if(floatWnd.m_pDockSite.m_iDockTitleStyle == DockFloatFrame.DRAGHANDLE)
    { if(floatWnd.m_iCaptionSide >= 7 && bSingleInMini)
      { bDrawCaption = true;
      }
      else
      { bDrawCaption = false;
      }
    }

    //判断是否竖排标签还是横排标签显示, 根据文档标签，标志显示
    int nCurDockStyle = floatWnd.m_btCurDockStyle;
    // Below side 7 the layout follows the caption side: sides 0 and 2 give style 1 (vertical), any
    // other side gives style 0 (horizontal).
    if(floatWnd.m_iCaptionSide < 7)
    { if(floatWnd.m_iCaptionSide != 0 &&
         floatWnd.m_iCaptionSide != 2)
      { nCurDockStyle = 0;
      }
      else
      { nCurDockStyle = 1;
      }
    }
    boolean bHorzDraw = false;
    if(floatWnd.m_iCaptionSide >= 7 &&
       (floatWnd.m_pDockSite.m_iDockTitleStyle == DockFloatFrame.DRAGCAPTION || bSingleInMini)
      )
    { bHorzDraw = true;
    }
    else if(nCurDockStyle == 0 ||
            nCurDockStyle == 2)
    { bHorzDraw = true;
    }
    if(bHorzDraw) //横排标签
    { int nHiddenMinLength = rect.height;
      int nPinMinLength = rect.height - 3; //size of the pin button
      if(floatWnd.m_iPinStyle == DockFloatWindow.NOPIN)
        nPinMinLength = 0;
      if(floatWnd.hasHiddenArea() == false)
        nHiddenMinLength = 0;

      if(bDrawCaption)
      { drawCaption(g, rect, bSingleInMini, nCurDockStyle);
      }
      else
      { //Draw Drag Handle
        // The grip is narrowed to leave room for the buttons; e.g. width 130, height 16 with both
        // buttons gives 130 - 16 - 13 - 4 = 97, so the pin spans 97 to 110.
        rect.width -= nHiddenMinLength + nPinMinLength;
        if(nHiddenMinLength != 0)
          rect.width -= PINCLOSEGAP;
        else
          rect.width -= 2;
        drawHandle(g, rect, nCurDockStyle);

        //Draw PinnedButton
        if(nPinMinLength > 0)
        { m_rcPin.left = rect.width;
          m_rcPin.right = m_rcPin.left + nPinMinLength;
          m_rcPin.top = rect.y + 3;
          m_rcPin.bottom = rect.height - 3;
          drawPin(g, m_rcPin, floatWnd.m_iPinStyle, false);
        }

        //Draw HiddenButton
        rect.width += nHiddenMinLength + nPinMinLength;
        if(nHiddenMinLength != 0)
          rect.width += PINCLOSEGAP;
        else
          rect.width += 2;
        // With no hidden area draw3DRect is skipped, so m_rcClose keeps whatever it held from an
        // earlier paint.
        if(nHiddenMinLength != 0)
          draw3DRect(g, rect, nCurDockStyle);
      }
    }
    else    //竖排标签
    { int nHiddenMinLength = rect.width;
      int nPinMinLength = rect.width - 3; //size of the pin button
      if(floatWnd.m_iPinStyle == DockFloatWindow.NOPIN)
        nPinMinLength = 0;
      if(floatWnd.hasHiddenArea() == false)
        nHiddenMinLength = 0;

      int nGap = 0;
      // The buttons sit at the top of a vertical strip, so the text or grip starts below them;
      // e.g. width 16 with both buttons gives 16 + 13 + 4 = 33.
      nGap = nHiddenMinLength + nPinMinLength;
      if(nHiddenMinLength != 0 && nPinMinLength != 0)
        nGap += PINCLOSEGAP;
      else if(nHiddenMinLength == 0)
        nGap += 2;
      rect.y += nGap;
      rect.height -= nGap;
      Dimension dimension = new Dimension();

      String sTitle = getDemoTitle(false);
      int[] char_to_draw = new int[1];
      CBaseFrame.GetTextSize(dimension, getFont(), sTitle, char_to_draw);
      String sShowTitle = sTitle;
      sShowTitle = CBaseFrame.ShrinkText(getFont(), sTitle, rect.height, dimension.width, 4, 0);

      //Draw Drag Handle
      if(bDrawCaption == false)
      { drawHandle(g, rect, nCurDockStyle);
      }
      //Draw caption as rotated text
      else
      { boolean bActiveTab = true;
        if(CBaseFrame.m_pPinPopupFrame != null &&
           CBaseFrame.m_pPinPopupFrame.m_pBar ==  floatWnd)
        { bActiveTab = false;
        }
        if(bActiveTab == true && bSingleInMini)
          bActiveTab = true;
        else
          bActiveTab = false;
        // The background is painted over the full height, including the button area above rect.y,
        // by undoing the gap.
        paintTitleBackground(bActiveTab, rect.x, rect.y - nGap, rect.width, rect.height + nGap, g, false);

      	Graphics2D g2 = (Graphics2D)g;
      	AffineTransform old = g2.getTransform();
      	// After the quarter turn the x axis runs down the strip, and the translate brings the
      	// drawing back inside the label, so drawString's x = rect.y starts the text below the
      	// buttons.
      	g2.rotate(1.5707963267945); //quarter turn
      	g2.translate(0 , -rect.width);
      	g2.setFont(m_Font);

      	if ( m_bActivate )
          g.setColor(SystemColor.activeCaptionText);
      	else
            g.setColor(SystemColor.inactiveCaptionText);

      	// Centres the text across the strip's width; the value from GetTextSize is subtracted as
      	// in drawCaption.
      	int textHeightLimit = rect.width/2 + dimension.height/2;
      	g2.setFont(getFont());
      	g2.drawString( sShowTitle , rect.y, textHeightLimit - char_to_draw[0]);
        g2.setTransform(old);
      }

      //Draw PinnedButton
      if(nPinMinLength > 0)
      { m_rcPin.left = 1;
        m_rcPin.right = nPinMinLength;
        // The pin sits two pixels below the close button, which occupies the top square.
        m_rcPin.top = nHiddenMinLength + 2;
        m_rcPin.bottom = m_rcPin.top + nPinMinLength;
        if(bDrawCaption)
          drawPin(g, m_rcPin, floatWnd.m_iPinStyle, m_bActivate);
        else
          drawPin(g, m_rcPin, floatWnd.m_iPinStyle, false);
      }
      // The close button is drawn in the top square of the strip, as wide as the strip.
      rect.height = rect.width;
      rect.y = 0;

      //Draw HiddenButton
      if(nHiddenMinLength != 0)
        draw3DRect(g, rect, nCurDockStyle);
    }
  }

  /**
   * Sides 0 and 2 draw a horizontal bar with highlight on top and left and shadow on bottom and
   * right; any other side draws a vertical bar with highlight on left and top and shadow only on
   * the right. Both fill the inside with the control colour.
   */
  protected void draw3DBlock(Graphics g, byte btSide, Rectangle rect)
  { if(btSide != 0 && btSide != 2)
    { g.setColor(SystemColor.controlLtHighlight);
      g.drawLine(rect.x, rect.y, rect.x, rect.y + rect.height - 2);
      g.drawLine(rect.x + 1, rect.y, rect.x + rect.width - 2, rect.y);
      g.setColor(SystemColor.controlShadow);
      g.drawLine(rect.x + rect.width - 1, rect.y, rect.width + rect.x - 1, rect.y + rect.height - 1);
      g.setColor(SystemColor.control);
      g.fillRect(rect.x + 1, rect.y + 1, rect.width - 2, rect.height - 2);
    }
    else
    { g.setColor(SystemColor.controlLtHighlight);
      g.drawLine(rect.x, rect.y, rect.width + rect.x - 2, rect.y);
      g.drawLine(rect.x, rect.y + 1, rect.x, rect.y + rect.height - 2);

      g.setColor(SystemColor.controlShadow);
      g.drawLine(rect.x, rect.y + rect.height - 1, rect.width + rect.x - 1, rect.y + rect.height - 1);
      g.drawLine(rect.x + rect.width - 1, rect.y, rect.x + rect.width - 1, rect.y + rect.height - 1);
      g.setColor(SystemColor.control);
      g.fillRect(rect.x + 1, rect.y + 1, rect.width - 2, rect.height - 2);
    }
  }

  /**
   * Centres two 3-pixel bars two pixels apart; e.g. a width of 100 gives an offset of (100 - 2 -
   * 6) / 2 = 46, placing bars at x + 46 and x + 51.
   */
  protected void drawHandle(Graphics g, Rectangle rect, int nCurDockStyle)
  { int nCurSide = nCurDockStyle;
    Rectangle rcBlock = new Rectangle();
    int nGap = 2;
    int nBlockMinSize = 3;

    if(nCurSide != 0 && nCurSide != 2)
    { //two bars side by side
      int nLeft = (rect.width - nGap - nBlockMinSize * 2) / 2;
      rcBlock.x = rect.x + nLeft;
      rcBlock.y = rect.y + 2;
      rcBlock.width = nBlockMinSize;
      rcBlock.height = rect.height - 4;
      draw3DBlock(g, (byte)1, rcBlock);

      rcBlock.x += nGap + nBlockMinSize;
      draw3DBlock(g, (byte)1, rcBlock);

    }
    else
    { //two bars one above the other
      int nTop = (rect.height - nGap - nBlockMinSize * 2) / 2;
      rcBlock.x = rect.x + 2;
      rcBlock.y = rect.y + nTop;
      rcBlock.width = rect.width - 4;
      rcBlock.height = nBlockMinSize;
      draw3DBlock(g, (byte)0, rcBlock);

      rcBlock.y += nGap + nBlockMinSize;
      draw3DBlock(g, (byte)0, rcBlock);
    }
  }

  /**
   * Returns true when the current dock frame is not dock-many and its content pane holds at most
   * one visible DockFloatWindow, including none; a missing frame or content pane returns false.
   */
  private boolean SingleInMini()
  { if(floatWnd == null || floatWnd.m_pCurDockFrame == null)
      return false;

    if(floatWnd.m_pCurDockFrame.m_bDockMany)
      return false;

    Component com = floatWnd.m_pCurDockFrame.getContentPane();
    if(com == null)
      return false;

    Container container = (Container)com;
    Component[] coms = container.getComponents();
    int nNum = coms.length;
    int nCnt = 0;
    for(int i = 0; i < nNum; i++)
    {  if(coms[i] instanceof DockFloatWindow)
       { if(coms[i].isVisible())
           nCnt++;
         // Stops as soon as a second visible window is found.
         if(nCnt > 1)
           return false;
       }
    }
    return true;
  }

  /**
   * The background uses the active gradient only when the window is not the bar of the pin popup
   * frame and is alone in its frame.
   */
  protected void drawCaption(Graphics g, Rectangle rectangle, boolean bSingleInMini, int nDockStyle)
  { boolean bDrawTitle = true;

    boolean bActiveTab = true;
    if(CBaseFrame.m_pPinPopupFrame != null &&
       CBaseFrame.m_pPinPopupFrame.m_pBar ==  floatWnd)
    { bActiveTab = false;
    }
    if(bActiveTab == true && bSingleInMini)
      bActiveTab = true;
    else
      bActiveTab = false;
    paintTitleBackground(bActiveTab, rectangle.x, rectangle.y, rectangle.width, rectangle.height, g, true);

    int nLeftWidth = 0;
    if(m_sTitle != null)
    { if(m_bActivate == true)
      { g.setColor(SystemColor.activeCaptionText);
      }
      else
      { g.setColor(SystemColor.inactiveCaptionText);
      }

      g.setFont(m_Font);
      int nTitleWidthLimit = 0;

      // The space kept free on the right is the close button (label height) plus the pin (height -
      // 3) plus either the gap or 2 pixels; e.g. height 16, width 130 with both buttons leaves 130
      // - 33 = 97 pixels for the title.
      if(floatWnd != null)
      { final int nHiddenMinLength = getHeight();
        if(floatWnd.hasHiddenArea())
        { nLeftWidth = nHiddenMinLength;
          nTitleWidthLimit += nHiddenMinLength;
        }
        if(floatWnd.CanDockGeneric() && floatWnd.m_iPinStyle != DockFloatWindow.NOPIN)
        { nTitleWidthLimit += nHiddenMinLength - 3;
          if(nLeftWidth != 0)
            nTitleWidthLimit += PINCLOSEGAP;
          else
          { m_rcClose.left = m_rcClose.right = rectangle.width + rectangle.x - 2;
            nTitleWidthLimit += 2;
          }
        }
      }

      String sTitle = getDemoTitle(bDrawTitle);
      Dimension dimension = new Dimension();
      int[] char_to_draw = new int[1];
      CBaseFrame.GetTextSize(dimension, getFont(), sTitle, char_to_draw);
      String sShowTitle = sTitle;
      nTitleWidthLimit = this.getWidth() - nTitleWidthLimit;
      sShowTitle = CBaseFrame.ShrinkText(getFont(), sTitle, nTitleWidthLimit, dimension.width, 4, 0);
      g.setFont(getFont());
      // The title starts 2 pixels from the left and is centred vertically using the text height
      // from GetTextSize.
      g.drawString(sShowTitle,  2, rectangle.height / 2 + dimension.height / 2 - char_to_draw[0]);
    }

    if(floatWnd != null)
    { if(floatWnd.hasHiddenArea())
        draw3DRect(g, rectangle, nDockStyle);
      if(floatWnd.CanDockGeneric())
      { m_rcPin.right = m_rcClose.left;
        if(nLeftWidth != 0)
          m_rcPin.right -= PINCLOSEGAP;
        m_rcPin.left = m_rcPin.right - (rectangle.height - 3);
        m_rcPin.top = rectangle.y + 1;
        m_rcPin.bottom = rectangle.height - 3;
        drawPin(g, m_rcPin, floatWnd.m_iPinStyle, m_bActivate);
      }
      else
      { RECT rc = m_rcPin;
        m_rcPin.left = -1;
        rc.right = -1;
        rc = m_rcPin;
        m_rcPin.top = -1;
        rc.bottom = -1;
      }
    }
  }

  /**
   * Appends a space and a seven-character suffix to the title; the suffix is built by subtracting
   * 3 from each of seven stored characters. Because the condition is constant, the title always
   * gets this suffix.
   */
  String getDemoTitle(boolean bDrawTitle)
  { if(true)
    { char[] sc = new char[12];
      sc[0] = '+';
      sc[1] = '#';
      sc[2] = 'G';
      sc[3] = 'H';
      sc[4] = 'P';
      sc[5] = 'R';
      sc[6] = ',';
      for(int i = 0; i < 7; i++)
      { sc[i] -= 3;
      }
      String sDemo = new String(sc, 0, 7);
      return m_sTitle + " " + sDemo;
    }
    return m_sTitle;
  }

  /**
   * Sizes the glyph from the button width; e.g. a 13-pixel-wide rectangle gives nDeviation 11,
   * nSmallPeak 44 / 11 = 4 and nBigPeak 11 / 2 * 2 = 10.
   */
  protected void drawPin(Graphics g, RECT rcPin, int nPinStyle, boolean bActive)
  { int nDeviation = rcPin.right - rcPin.left - 2;
    int nSmallPeak = nDeviation * 4 / 11;
    int nBigPeak = (rcPin.right - rcPin.left - 2) /2 * 2;
    int  x = (rcPin.right - rcPin.left) / 2 + rcPin.left;
    int  xStart = x - nBigPeak;
    int y = (rcPin.bottom - rcPin.top) / 2 + rcPin.top;
    if(bActive == false)
    { g.setColor(SystemColor.controlText);
    }
    else
    { g.setColor(SystemColor.controlLtHighlight);
    }
    // Style 2 draws a horizontal glyph and style 1 a vertical one; each is drawn only when
    // DockFloatFrame holds no picture for that case, and any other style draws nothing.
    if(nPinStyle == 2)
    { y --;
      xStart = x - (rcPin.right - rcPin.left) / 2;
      if(rcPin == null ||
         DockFloatFrame.m_pUnPinnedPicture != null)
      { ;
      }
      else
      { int nSmallBig = nBigPeak / 4;
        g.drawLine(xStart, y, xStart + nSmallPeak, y);
        g.drawLine(xStart + nSmallPeak, y - nBigPeak / 2, xStart + nSmallPeak, y + nBigPeak / 2);

        g.drawLine(xStart + nSmallPeak, y + nSmallBig, xStart + nDeviation, y + nSmallBig);
        g.drawLine(xStart + nSmallPeak, y + nSmallBig - 1, xStart + nDeviation, y + nSmallBig - 1);
        g.drawLine(xStart + nDeviation, y + nSmallBig, xStart + nDeviation, y - nSmallBig);
        g.drawLine(xStart + nDeviation, y - nSmallBig, xStart + nSmallPeak, y - nSmallBig);
      }
    }
    else if(nPinStyle == 1)
    { xStart = x - nBigPeak / 2;
      y += (rcPin.bottom - rcPin.top) / 2;
      if( (bActive  && DockFloatFrame.m_pPinnedActivePicture != null) ||
          (bActive == false && DockFloatFrame.m_pPinnedDeactivePicture != null)
        )
      { ;
      }
      else
      { int nSmallBig = nBigPeak / 4;

        g.drawLine(x, y, x, y - nSmallPeak);
        g.drawLine(x - nBigPeak / 2, y - nSmallPeak, x + nBigPeak / 2, y - nSmallPeak);
        g.drawLine(x + nSmallBig, y - nSmallPeak, x + nSmallBig, y - nDeviation);
        g.drawLine(x + nSmallBig - 1, y - nSmallPeak, x + nSmallBig - 1, y - nDeviation);
        g.drawLine(x + nSmallBig, y - nDeviation, x - nSmallBig, y - nDeviation);
        g.drawLine(x - nSmallBig, y - nDeviation, x - nSmallBig, y - nSmallPeak);
      }
    }
  }

  /**
   * Draws the close button as a bevelled square with a cross and records its bounds in m_rcClose;
   * it moves the x and y of the passed rectangle, so callers see the shifted values afterwards.
   */
  protected void draw3DRect(Graphics g, Rectangle rect, int nDockStyle)  //Draw hidden button
  { boolean VertFlag = false;
    if(floatWnd == null)
    { VertFlag = true;
    }
    else if(floatWnd.m_iCaptionSide >= 7 &&
       (floatWnd.m_pDockSite.m_iDockTitleStyle == DockFloatFrame.DRAGCAPTION ||
        floatWnd.m_pCurDockFrame != null && floatWnd.m_pCurDockFrame.m_bDockMany == false
       )
      )
      VertFlag = true;
    int nWidth;
    // A vertical strip on a side other than 0 or 2 places the button at its top, sized from the
    // width; otherwise it goes against the right edge, sized from the height.
    if(VertFlag == false &&
       nDockStyle != 0 && nDockStyle != 2
      )
    { rect.x += 2;
      nWidth = rect.width - 3;
      rect.y += 2;
    }
    else
    { nWidth = rect.height - 3;
      // E.g. width 130, height 16: nWidth = 13 and x = 130 - 2 - 13 = 115, so m_rcClose becomes
      // 115..127 by 2..14.
      rect.x = rect.x + rect.width - 2 - nWidth;
      rect.y += 2;
    }
    g.setColor(SystemColor.controlLtHighlight);
    g.drawLine(rect.x, rect.y, rect.x + nWidth - 2, rect.y);
    g.drawLine(rect.x, rect.y, rect.x, rect.y + nWidth - 2);

    g.setColor(SystemColor.controlShadow);
    g.drawLine(rect.x + 1, rect.y + nWidth - 2, rect.x + nWidth - 2,
               rect.y + nWidth - 2);
    g.drawLine(rect.x + nWidth - 2, rect.y + 1, rect.x + nWidth - 2,
               rect.y + nWidth - 2);

    g.setColor(SystemColor.controlDkShadow);
    g.drawLine(rect.x, rect.y + nWidth - 1, rect.x + nWidth - 1, rect.y + nWidth - 1);
    g.drawLine(rect.x + nWidth - 1, rect.y, rect.x + nWidth - 1, rect.y + nWidth - 1);

    g.setColor(SystemColor.control);
    g.fillRect(rect.x + 1, rect.y + 1, nWidth - 3, nWidth - 3);

    // The recorded bounds include the dark outer border, so a click on any drawn pixel of the
    // button counts as a hit.
    m_rcClose.left = rect.x; m_rcClose.top = rect.y;
    m_rcClose.right = m_rcClose.left + nWidth - 1;
    m_rcClose.bottom = m_rcClose.top + nWidth - 1;
    g.setColor(SystemColor.controlDkShadow);
    g.drawLine(rect.x + 3, rect.y + 3, rect.x + nWidth - 4, rect.y + nWidth - 4);
    g.drawLine(rect.x + 3, rect.y + nWidth - 4, rect.x + nWidth - 4, rect.y + 3);
  }
}
