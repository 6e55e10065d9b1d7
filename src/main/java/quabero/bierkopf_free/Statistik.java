/*
 * Draws a three-row statistics panel as a custom view, reading its figures from static fields of
 * Bierkopf on every onDraw. The top two rows share one grey textured bar split into quarters for
 * the balance, the stake, our points and the opponent's points. The third row is a red bar
 * overlaid with a green part sized to the win rate, with a games-played and games-won caption. All
 * drawing shares one Paint, so each step sets its colour before drawing and leaves it changed for
 * the next.
 */
package quabero.bierkopf_free;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

public class Statistik extends View {
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	/**
	 * Decoded once per instance and stretched by Balken over every bar it draws.
	 */
	Bitmap balken3d = BitmapFactory.decodeResource(getResources(), R.drawable.balken3d);
	Rect srcBalken = new Rect (0,0,balken3d.getWidth(), balken3d.getHeight());

	
	public Statistik(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onDraw(Canvas c) {
		paint.setDither(true);
		int w = this.getWidth(); 		// Breite der View
		int h =	this.getHeight(); 		// Hoehe
		int areaW = w-2;
		if(areaW < 10) areaW = 10;
		
	    paint.setARGB(255, 0, 0, 0);
	    
	    // Rows are a quarter of the view height with 20% spacing, so h=100 gives BalkenH=25,
	    // BalkenDiff=30 and a panel height of 93; the background and border use this height, not
	    // the view's.
	    int BalkenH = h/4;
	    int BalkenDiff = (int)(BalkenH * 1.2);
	    h = BalkenDiff * 3 + 3;
	    
	    c.drawRect(0, 0, w, h, paint);
	    
	   // 1. Geld
		 
	    Balken(150,150,150, 1,1, areaW, BalkenDiff*2, c);
	    // Partly transparent black, so the dividers darken the grey bar instead of covering it.
	    paint.setARGB(180, 0,0,0);
	    
	    // waagrechte und senkrechte Trennlinie
	    c.drawLine(0,BalkenDiff + 1,w,BalkenDiff + 1, paint);
	    c.drawLine(w/2,0,w/2,BalkenDiff*2, paint);
	    
	    paint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
	    paint.setTextSize((int)(BalkenH*0.85));
	     
	    // The balance is stored in cents, so 250 is formatted as 2.50 with the euro sign.
	    DecimalFormat dF = new DecimalFormat("#0.00 \u20ac");
	        
	    if(Bierkopf.infoSpielerpunkte[0] < 0)			paint.setARGB(255,250,0,0);
		else											paint.setARGB(255,240,240,240);
	    
	    
	    // Views 240 pixels wide or narrower use shortened labels so the text fits each half.
	    boolean Abk = (c.getWidth() <= 240);
	    
	    if(Abk)											drawText("Konto: "     + dF.format(Bierkopf.infoSpielerpunkte[0]  / 100.0f), 10, 4, BalkenH, c);
	    else											drawText("Kontostand: "    + dF.format(Bierkopf.infoSpielerpunkte[0]  / 100.0f), 10, 4, BalkenH, c);
	    
		paint.setARGB(255, 20,  70, 120);
		
		if(Bierkopf.GeldEinsatz > 0){
		    if(Abk){
		    											// This uses integer division, so a stake of 150
		    											// cents shows as 1 €.
		    											drawText("Einsatz: "   + Bierkopf.GeldEinsatz/100      + " €",   w/2+10, 4, BalkenH, c);
			    	    	    							
			    	    								paint.setARGB(255, 20,  180, 80);
			    	    								drawText("Eure P.: "   + Bierkopf.infoTurnierpunkte[0],           10, BalkenDiff+4, BalkenH, c);
			    	    								paint.setARGB(255, 116, 32,	 17);
			    	    								drawText("Gegner: "       + Bierkopf.infoTurnierpunkte[1],        w/2+10, BalkenDiff+4, BalkenH, c);
		    }else{
		    											drawText("Einsatz: "   + dF.format(Bierkopf.GeldEinsatz/100.0f),   w/2+10, 4, BalkenH, c);
			    	    
			    	    								paint.setARGB(255, 20,  180, 80);
			    	    								drawText("Eure Punkte: "   + Bierkopf.infoTurnierpunkte[0],           10, BalkenDiff+4, BalkenH, c);
			    	    								paint.setARGB(255, 116, 32,	 17);
			    	    								drawText("Gegner-Punkte: " + Bierkopf.infoTurnierpunkte[1],        w/2+10, BalkenDiff+4, BalkenH, c);
		    	
		    }
		}else{
        											drawText("Einsatz: -",      w/2+10, 4, BalkenH, c);
        
        											paint.setARGB(255, 20,  180, 80);
        											if(Abk){
        											    drawText("Eure P.: -",           10, BalkenDiff+4, BalkenH, c);
        											    paint.setARGB(255, 116, 32,	 17);
        											    drawText("Gegner: -",        w/2+10, BalkenDiff+4, BalkenH, c);
        											}else{
        											    drawText("Eure Punkte: -",       10, BalkenDiff+4, BalkenH, c);
        											    paint.setARGB(255, 116, 32,	 17);
        											    drawText("Gegner-Punkte: -", w/2+10, BalkenDiff+4, BalkenH, c);
        											}
		}
	    
	    int BalkenY = BalkenDiff*2+5;
	    
	    int SpieleAnz  = Bierkopf.gespielteSpiele;
        int GewonnenAnz = Bierkopf.gewonneneSpiele;
        
        int GewonnenProz = 0;
        // Integer arithmetic: 7 wins out of 9 games gives 700/9 = 77, so the green bar covers 77%
        // of areaW; the check avoids dividing by zero before any game is played.
        if (SpieleAnz > 0) GewonnenProz =  100*GewonnenAnz/SpieleAnz; 
       
        if(SpieleAnz > 0) {
        	Balken(116,32,17, 1,BalkenY, areaW,BalkenH, c);
        	Balken(20,180,80, 1,BalkenY, areaW*GewonnenProz/100,BalkenH, c);
        }
        	
        paint.setARGB(255,240,240,240);
        
        if(Abk){
            if(SpieleAnz == 1)	drawText(""   + SpieleAnz   + " Spiel, "          + GewonnenAnz + " gewonnen" , 10, BalkenY, BalkenH, c);
            else 				drawText(""   + SpieleAnz   + " Spiele, "         + GewonnenAnz + " gewonnen" , 10, BalkenY, BalkenH, c);
        }else{
            if(SpieleAnz == 1)	drawText(""   + SpieleAnz   + " Spiel gemacht, " + GewonnenAnz + " gewonnen" , 10, BalkenY, BalkenH, c);
            else 				drawText(""   + SpieleAnz   + " Spiele gemacht, "+ GewonnenAnz + " gewonnen" , 10, BalkenY, BalkenH, c);
        }
        BalkenY += BalkenDiff;
        
        // White for the one-pixel frame around the whole panel.
        paint.setARGB(255,240,240,240);
        
	    c.drawLine(0,0,w,0,paint);
	    c.drawLine(0,0,0,h,paint);
	    c.drawLine(0,h,w,h,paint);
	    c.drawLine(w,0,w,h,paint);
        
	}

	/**
	 * Fills the rectangle with the given colour, then stretches the balken3d bitmap over it so its
	 * shading lies on the fill; toX and toY are the width and height, not end coordinates.
	 */
	private void Balken(int R, int G, int B, int _x, int _y, int toX, int toY, Canvas c){
	    paint.setARGB(255,R,G,B);
	    c.drawRect(_x, _y, _x+toX, _y+toY, paint);
	    c.drawBitmap(balken3d,srcBalken,new Rect(_x,_y,_x+toX,_y+toY), paint);
	}

	private void drawText(String Text, int x, int BalkenTop, int BalkenHeight, Canvas c){
		Rect bounds = new Rect();
		
		// The bounds of the fixed word "Spiel" are measured instead of the actual text, so every
		// label gets the same baseline whatever its letters.
		paint.getTextBounds("Spiel", 0, 5, bounds);
		
		// Centres the measured glyph box in the row: bounds.top is negative, so with top 4, row 25
		// and a box from -16 with height 16, the baseline is 4+16+4 = 24.
		int y = BalkenTop - bounds.top + (BalkenHeight-bounds.height())/2;
		
		c.drawText(Text,x,y,paint);
		
	}

}
