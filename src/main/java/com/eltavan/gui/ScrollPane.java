/*
 * Container that reserves a strip SCROLL_BOX_EDGE pixels wide on its right edge as a vertical
 * scroll bar. Clicks inside the strip change the inherited scrollTop, and clicks elsewhere go to
 * the Container's own handling. paint draws the bar and knob, then paints the children clipped to
 * the area left of the strip. scrollTop is held between -maxVertScroll and 1, and both the click
 * mapping and the knob position scale by maxVertScroll.
 */
package com.eltavan.gui;

import com.eltavan.apt.PointerEvent;

// A ScrollPane is the basic container that shows a region of
// the spawns subcomponent.  ScrollPanes always have the size
// set by the parent, and never resize themselves to suit
// their children.

public class ScrollPane extends Container {

   private static final int SCROLL_BOX_EDGE = 5;
   /**
    * The knob track is height minus this; a height of 100 leaves 82 pixels.
    */
   private static final int SCROLL_BOX_EDGE_2 = SCROLL_BOX_EDGE*2+8;
   /**
    * Built on the first paint from the size at that moment and reused on every later paint.
    */
   Region clip;

   int minHorizontalScroll;
   int maxVertScroll;

   public ScrollPane() {
      scrollTop = 1;
      scrollLeft = 0;
      maxVertScroll = 100;
   }

   public ScrollPane(int maxScroll) {
      scrollTop = 1;
      scrollLeft = 0;
      maxVertScroll = maxScroll;
   }

   /**
    * A value of zero makes the knob calculation in paint divide by zero.
    */
   public void setMaxScroll(int maxScroll) {
      maxVertScroll = maxScroll;
   }

   public void PointerClicked(PointerEvent e) {

      if (e.getX() > width - SCROLL_BOX_EDGE) {
         if (e.getY() < SCROLL_BOX_EDGE) {
            scrollTop += SCROLL_BOX_EDGE;
         } else if (e.getY() > height - SCROLL_BOX_EDGE) {
            scrollTop -= SCROLL_BOX_EDGE;
         } else {
            // Proportional jump: with height 100 and maxVertScroll 100, a click at y 46 gives
            // -41*100/82 = -50, and paint then draws the knob back at y 46.
            scrollTop = -(e.getY() - SCROLL_BOX_EDGE) * maxVertScroll / (height - SCROLL_BOX_EDGE_2);
         }

         // The clamp keeps the knob formula in paint inside the track.
         scrollTop = Math.max(scrollTop, -maxVertScroll);
         scrollTop = Math.min(scrollTop, 1);
         markDirty();

      } else {
         super.PointerClicked(e);
      }
   }

   private void drawArrows() {

   }


   public void paint(GX g, boolean forceRedraw) {
      if (!visible)
         return;

      if (forceRedraw || dirty) {
         g.clearRegion(width, height);
         // Draw a scroll bar on the right
         g.setDrawColor(Color.WHITE);
         g.fillRect(width - SCROLL_BOX_EDGE, 0, width, height);
         g.setDrawColor(Color.BLACK);
         g.line(width - SCROLL_BOX_EDGE, SCROLL_BOX_EDGE,
                width - SCROLL_BOX_EDGE, height - SCROLL_BOX_EDGE - 1);

         // Draw top and bottom arrows on scroller
         g.bitBlt(new Bitmap(StandardSkin.RES_BITMAP_WIDGET_SLIMARROW_UP), width - SCROLL_BOX_EDGE, 1);
         g.bitBlt(new Bitmap(StandardSkin.RES_BITMAP_WIDGET_SLIMARROW_DOWN), width - SCROLL_BOX_EDGE, height - SCROLL_BOX_EDGE + 1);

         // Draw slider knob
         int vPos = SCROLL_BOX_EDGE + (height - SCROLL_BOX_EDGE_2) * -scrollTop / maxVertScroll;
         g.setDrawMode(2);
         g.bitBlt(new Bitmap(StandardSkin.RES_BITMAP_WIDGET_SLIDER_KNOB), width - SCROLL_BOX_EDGE, vPos);

         // Makes the children repaint over the area just cleared.
         forceRedraw = true;
         dirty = false;
      }

      if (clip==null) {
         clip = new Region(1, 1, width-SCROLL_BOX_EDGE, height-1);
      }

      Region oldClip = g.setClippingRegion( clip );
      super.paint(g, forceRedraw);
      g.setClippingRegion( oldClip );
   }

}
