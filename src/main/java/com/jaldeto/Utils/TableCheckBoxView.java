/*
 * A checkbox for table rows: it sets its own row layout params, padding, centering, background and
 * black text when it is built. When it has a left compound drawable, onDraw shifts the canvas so
 * the drawable and the widest text line are centred together as one block.
 */
package com.jaldeto.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.view.Gravity;
import android.widget.CheckBox;

import com.jaldeto.onyxdistributionv2.R;

public class TableCheckBoxView extends CheckBox {
	
	Context context;
	
	public TableCheckBoxView(Context context) {
		super(context);
		
		this.context = context;
		this.SetCheckBoxProperties();
	}
	
	private void SetCheckBoxProperties ()
	{
		android.widget.TableRow.LayoutParams lp = new  android.widget.TableRow.LayoutParams(
												android.widget.TableRow.LayoutParams.WRAP_CONTENT, 
												android.widget.TableRow.LayoutParams.FILL_PARENT);
		setPadding(20, 20, 20, 20);
		setGravity(Gravity.CENTER);
		setLayoutParams(lp);
		
		SetDetailsProperties();
	}
	
	@Override
    protected void onDraw(Canvas canvas) { 

       // Index 0 of getCompoundDrawables() is the left drawable; without one, the normal drawing
       // is enough.
       if (getCompoundDrawables()[0] == null) {
       super.onDraw(canvas);
       } else {
            // The shift is half the spare width. For example, with a width of 300, a drawable
            // block of 40 and text of 100, the canvas moves right by (300 - 140) / 2 = 80.
            float textWidth = getMaxLineMeasure();
            float drawableWidth = getCompoundDrawables()[0].getIntrinsicWidth() + 
                             getPaddingLeft() + getCompoundDrawablePadding(); 

            // The save and restore pair keeps the translation from leaking into later drawing on
            // the same canvas.
            canvas.save();
            canvas.translate((getWidth() - (drawableWidth + textWidth)) / 2, 0);
            super.onDraw(canvas);
            canvas.restore();
      }
   }

    /**
     * Measures each laid-out line between its start and end offsets and returns the widest, so
     * multi-line text centres on its longest line. No lines gives 0.
     */
    private float getMaxLineMeasure() 
   {
         float maxLineWidth = 0f; 
         Layout textLayout = getLayout();

         int numLines = getLineCount();
         for (int i = 0; i < numLines; i++) { 
             float tw = getPaint().measureText(getText().toString(), textLayout.getLineStart(i), textLayout.getLineEnd(i));
             if (tw > maxLineWidth) { 
                       maxLineWidth = tw; 
             } 
       }
         return maxLineWidth;
   }

	
	 private void SetDetailsProperties ()
	 {
		 // Rows use the shared table_row_item background with black text.
		 setBackgroundResource(R.drawable.table_row_item);
		 setTextColor(context.getResources().getColor(R.color.black));
	 }

}
