/*
 * Lays out template fields in a grid modelled on the first field it sees. That first field sets
 * the start position, top edge and cell size. Each later relocate places a field at the current
 * cursor with that height, growing its line and page when needed. goTop, moveDown and moveRight
 * step the cursor by one cell plus a two-unit gap, so callers move the cursor between relocate
 * calls.
 */
package ingen.oasis.reports2.srb.gen.dg;

import java.math.BigDecimal;

import norian.print.templates.xml.Field;

public class FieldMover
{
   int nXBuffer = 2;
   int nYBuffer = 2;

   boolean bFirst = true;
   int nCurrentX;
   int nCurrentY;
   int nTopY;
   int nModelWidth;
   int nModelHeight;

   public FieldMover()
   {
   }

   public void sample(Field f)
   {
      if (bFirst)
      {
         nCurrentX    = f.getX().intValue();
         nCurrentY    = f.getY().intValue();
         nTopY        = f.getY().intValue();
         nModelWidth  = f.getWidth().intValue();
         if (f.getHeight() == null)
         {
            // A field without its own height takes the height of its line.
            nModelHeight = f.getLine().getHeight().intValue();
         }
         else
         {
            nModelHeight = f.getHeight().intValue();
         }
         bFirst       = false;
      }
   }

   public void relocate(Field f)
   {
      if (bFirst)
      {
         sample(f);
      }
      else
      {
         f.setX(new BigDecimal(nCurrentX));
         f.setY(new BigDecimal(nCurrentY));
         f.setHeight(new BigDecimal(nModelHeight));

         //Vertical growth
         if (f.getLine().getHeight().intValue() < (nCurrentY+nModelHeight))
         {
            f.getLine().setHeight(new BigDecimal(nCurrentY + nModelHeight));
         }
         
         //Horizontal growth
         int nRight = nCurrentX+nModelWidth;
         // The page must be wide enough for the field's right edge plus both margins; x 100, width
         // 50 and margins 10 and 10 need 170.
         nRight+=f.getLine().getContent().getPage().getLeftMargin().intValue();
         nRight+=f.getLine().getContent().getPage().getRightMargin().intValue();
         if (f.getLine().getContent().getPage().getWidth().intValue() < nRight)
         {
            f.getLine().getContent().getPage().setWidth(new BigDecimal(nRight));
         }
      }
   }

   public void goTop()
   {
      nCurrentY = nTopY;
   }
   
   public void moveDown()
   {
      nCurrentY += nModelHeight+nYBuffer;
   }

   public void moveRight()
   {
      nCurrentX += nModelWidth+nXBuffer;
   }
}
