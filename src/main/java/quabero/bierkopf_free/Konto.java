/*
 * Draws a line chart of 100 balances from Bierkopf._statistik_Konto, where slots 0 to 99 hold cent
 * amounts in a ring and slot 100 is the index the chart ends on. onDraw copies the ring, finds its
 * extremes and derives a whole-euro axis range of roughly 20 or more. It then walks the ring from
 * the slot after that index round to it, scaling each value with calcWert. Text sizes and the axis
 * position step with the view width.
 */
package quabero.bierkopf_free;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.text.DecimalFormat;

public class Konto extends ImageView{
	
	

	public Konto(Context context, AttributeSet attrs) {
		super(context, attrs);	  	
	}

    Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
    
    
    @Override
    protected void onDraw(Canvas c) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
        	setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }
        
    	int w = this.getWidth();
    	int h = this.getHeight();
    	int LineY = h - 18;
    	// Example: a 300 px tall view gives stroke 3; the next lines clamp it to 2 to 5.
    	int stroke = h/100;    	    	
    	p.setDither(true);
    	
        // Rahmen                
        if (stroke < 2) stroke = 2;
        if (stroke > 5) stroke = 5;
        p.setStrokeWidth(stroke);
        
        // Width breakpoints 240, 480 and 600 pick the label size and lift the x axis so larger
        // text fits below it.
        if (w <= 240)
        	p.setTextSize(11f);       // small    
        else
        	if (w <= 480)
        	{
        		LineY -= 3;
        		p.setTextSize(14f); // normal
        	}
        	else
        		if (w <= 600) {
        			LineY -= 10;
		        	p.setTextSize(20f);            // large
		        }
	        	else {
	        		LineY -= 20;
		        	p.setTextSize(34f);       //xlarge
	        	}
        
        
        
       // Fondbox
        p.setARGB(180,0,0,0);
        c.drawRect(0, 0, w, h, p);
        // Start values lie beyond the balances expected here, so the first element replaces both.
        int min = 99000000; // Vorbelegt damit Vergleich klappt
        int max = -99000000; // Vorbelegt damit Vergleich klappt
        // Slot 100 is read separately; only slots 0 to 99 are copied as chart data.
        int Xi = Bierkopf._statistik_Konto[100];
        int[] Werte = new int[100];
        System.arraycopy(Bierkopf._statistik_Konto, 0, Werte, 0, 100);          
        for (int i = 0; i < 100; i++) {
        	if (Werte[i] < min) min = Werte[i];
        	if (Werte[i] > max) max = Werte[i];            
        }
        
        String Text;
        DecimalFormat dF = new DecimalFormat("#0.00 \u20AC");
        // max is still in cents here; max/100f gives euros, so 1234 becomes 12.34 before
        // formatting.
        Text = "H\u00F6chster Stand: " + dF.format(max/100f);
        // Axis limits in whole euros, with min rounded down and max rounded up by one.
        min = (int)Math.floor(min/100f);
        // Example: min −250 gives floor(−2.5) = −3 and max 1234 gives 12 + 1 = 13; integer
        // division truncates toward zero, but adding 1 still keeps max above the largest value
        // when it is negative, so max is always greater than min.
        max = max/100 + 1;
        
        // Ranges under 20 are widened by half the shortfall on each side: −3..13 spans 16, gains 2
        // each way and becomes −5..15; an odd shortfall leaves a span of 19.
        if (max - min < 20) {
        	int tmp = (20-(max-min))/2;
        	max += tmp;
        	min -= tmp;
        }
        
        int i = max-min;        
        p.setARGB(255,240,240,240);
        // Textlinker Rand ...
        int LineX = (int)p.measureText(" \u20AC" + "uro ") + 4;

        // Y-Achse
        c.drawLine(LineX, 0, LineX, LineY, p);                
        // X-Achse
        c.drawLine(LineX,LineY, w, LineY, p); 
        // Y-Achse Überschrift 
        c.drawText(" \u20AC" + "uro ", 2, h/2 - 6, p);
        
        //X-Achse Inhalte beschreiben
        Text = "Letzten 100 Spiele, " + Text;        
        // Caption centred at the bottom, below the x axis, which sits at least 18 px above the
        // view's bottom edge.
        int TextWidth = (int)p.measureText(Text);
        c.drawText(Text, (w/2)-((TextWidth)/2), h-5, p);                        
        TextWidth = (int)p.measureText(min+"");
        //Y-Achse
        c.drawText(""+min, (LineX /2)-(TextWidth/2), LineY-10, p);
        TextWidth = (int)p.measureText(max+"");
        if (w <= 480)
        	c.drawText(""+max, (LineX /2)-(TextWidth/2), 20, p);
        else
        	if (w <= 600) 
        		c.drawText(""+max, (LineX /2)-(TextWidth/2), 25, p);
        	else
        		c.drawText(""+max, (LineX /2)-(TextWidth/2), 35, p);
        

        // Null
        p.setARGB(255,255,0,0);        
        // Red ticks at AreaBottom and AreaTop mark the rows where the min and max values are
        // plotted.
        c.drawLine(4, LineY - 5, LineX+3, LineY - 5, p);
        
        // max
        c.drawLine(4, 5, LineX+3, 5, p);
        
        // Konto-Chart
        int Xa = Xi + 1; // rechts Anfang, links Ende
        int AreaTop = 5;
        int AreaBottom = LineY - 5;
        int AreaLeft = LineX + 1;
        int AreaRight = w;
         
        // 100 points share 99 gaps, so the first lands on AreaLeft and the last on AreaRight.
        float Step = (AreaRight - AreaLeft) / 99f;
        float x2 = 0 , y2 = 0;
        
        // Linienfarbe
        p.setARGB(255,250,0,0);
        
        // Init
        if (Xa > 99) Xa = 0;
        int diff = AreaBottom - AreaTop;
        float x1,y1,Wert1,Wert2;        
        for (int Co = 0; Co < 99; Co++) {
        	// Punkte, um entsprechende 
            // Position im Canvas heraus zu finden     
        	x1 = AreaLeft + Co * Step;
        	x2 = AreaLeft + (Co * Step) + Step;
        	Wert1 = calcWert(Werte[Xa],min,max,diff);
        	y1 = AreaBottom - Wert1;        	
        	// Slot 99 is followed by slot 0 in the ring.
        	if (Xa == 99)Wert2 = calcWert(Werte[0],min,max,diff); else Wert2 = calcWert(Werte[Xa+1], min,max, diff);
        	y2 = AreaBottom - Wert2;
        	
        	c.drawLine(x1,y1, x2, y2 ,p);            	       
        	Xa++;
        	if (Xa > 99) Xa = 0;                                                   
        }  
        //Kreis am Ende Akt. Konto Stand        
        c.drawCircle(x2,y2,2,p);
    }   
    
    /**
     * min and max are whole euros while Wert is in cents, so both bounds are scaled by 100, and
     * the divisor stays positive because max exceeds min. Example: min −5, max 15, diff 200, Wert
     * 500 gives (500 + 500) · 200 / 2000 = 100, halfway up.
     */
    private float calcWert(int Wert, int min, int max, int diff)
    {
    	// Abstand vom unteren Rand in Pixel
    	return ((float)Wert - (min*100)) * diff / ((max*100)-(min*100));
    }        
 
}
