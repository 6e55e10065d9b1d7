/*
 * Renders playing-card bitmaps: init sizes a half card and builds a white framed blank, and
 * drawCard and drawBlank paint that upper half, then stamp a 180° rotated copy below it so the
 * card reads from both ends. drawBack and drawMiniAss scale a given picture into a back image or a
 * bordered, rotated thumbnail. All drawing shares the one Paint p, so a color or alpha set in one
 * helper carries into the next drawBitmap call. init must run before drawCard or drawBlank,
 * because they read cardW, cardH, inner, textSize, textPos, innerZoom and blankCard, which init
 * fills in.
 */
package quabero.bierkopf_free;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;

public class Karten {
	private Paint p = new Paint();	
	
	private int cardW;
	private int cardH;
	/**
	 * Inset from the card edge in pixels; building the framed blank rewrites it to edgeR/2 + 1, so
	 * the starting 15 only matters until init has run.
	 */
	private int inner = 15;	
	private int textPos;
	private int textSize;
	/**
	 * Scale applied to every picture passed to drawCard: the width between the two insets divided
	 * by 124.
	 */
	private float innerZoom;
	private Bitmap blankCard = null;
	/**
	 * When false, a Typ ending in 6 gets its label drawn as separate 1 and 0 glyphs, and from Typ
	 * 20 up its picture is placed beside that label.
	 */
	private boolean Xanstatt10 = false;
	
	/**
	 * _h is the full card height; only half of it is kept in cardH because every face is drawn as
	 * a top half and mirrored, and tS is the text size in percent of _h.
	 */
	public void init(int _w, int _h, Typeface tf, int tS, boolean _Xfor10)
	{
		Xanstatt10 = _Xfor10;
		cardW = _w;
		cardH = _h / 2;
        p.setAntiAlias(true);
        p.setDither(true);   
        p.setFilterBitmap(true);
        p.setTypeface(tf);
        // Must come before cW is computed: drawing the framed blank rewrites inner, which cW,
        // innerZoom and textPos then use.
        blankCard = drawBlankCard(255, 255, 255, 255, true);
        
        int cW = _w - inner*2;        
        textSize = _h * tS / 100;
        p.setTextSize(textSize);
        innerZoom = cW / 124.0f;
        // Example: _w 140, _h 240, tS 10 give cardH 120, edgeR 10, inner 6, textSize 24, innerZoom
        // 128/124 ≈ 1.03 and textPos 6 + (int)(140 / 0.667 / 40) = 6 + 5 = 11.
        textPos = inner + (int)((float)cardW / ((float)tS / 15.0f) / 40.0f);
	}
	
	/**
	 * Returns a full-height plain card in one color without the gray frame; the arguments go to
	 * setARGB in order, which reads red, green, blue, so the second argument becomes the green
	 * channel and the third the blue one.
	 */
	public Bitmap drawBlank(int r, int b, int g)
	{   		   
		Matrix _m = new Matrix();				
		Bitmap cs = drawBlankCard(255, r, b, g, false);
		Bitmap cs2 = Bitmap.createBitmap(cardW, cardH*2, Bitmap.Config.ARGB_8888);
		Canvas c2 = new Canvas(cs2);
		c2.drawBitmap(cs, 0, 0, p);
		// Rotating 180° about the origin and then shifting by (cardW, 2·cardH) maps (x, y) to
		// (cardW − x, 2·cardH − y), so the upside-down copy fills exactly the lower half.
		_m.postRotate(180);		
		_m.postTranslate(cardW, cardH*2);		
		c2.drawBitmap(cs, _m, p);		
		return cs2;	
	}	
	
	/**
	 * Builds one half card with only the top corners rounded, radius cardW/14, since the bottom
	 * edge is where the mirrored copy joins; with Linie a gray frame inset by edgeR/2 is added,
	 * open at the bottom, and inner is updated as a side effect.
	 */
	private Bitmap drawBlankCard(int alpha, int col_r, int col_b, int col_g, boolean Linie)
	{   
		int _w = cardW;
		int _h = cardH;
		Bitmap cs = Bitmap.createBitmap(_w, _h, Bitmap.Config.ARGB_8888);
		int edgeR = _w / 14;
		Canvas c = new Canvas(cs);											
		p.setARGB(alpha, col_r, col_b, col_g);							
		c.drawCircle(edgeR, edgeR, edgeR, p);
		c.drawCircle(_w-edgeR, edgeR, edgeR, p);
		c.drawRect(0, edgeR, _w, _h, p);
		c.drawRect(edgeR, 0, _w-edgeR, _h, p);		
		if (Linie)
		{
			int lineW = 1;
			// Example: cardW 140 gives edgeR 10 and blackEdge 6, so the frame corners are circles
			// of radius 6 centred at (11, 11) and (129, 11).
			int blackEdge = (int)(edgeR * 0.6d);
			p.setColor(Color.GRAY);
			// Gray discs overdrawn by discs one pixel smaller in the card color leave a one-pixel
			// arc, and the two rectangles then repaint the inside so only that ring remains.
			c.drawCircle(edgeR/2 + blackEdge, edgeR/2 + blackEdge, blackEdge, p);
			c.drawCircle(_w-edgeR/2 - blackEdge, edgeR/2 + blackEdge, blackEdge, p);
			p.setARGB(alpha, col_r, col_b, col_g);	
			c.drawCircle(edgeR/2 + blackEdge, edgeR/2 + blackEdge, blackEdge - lineW, p);
			c.drawCircle(_w-edgeR/2 - blackEdge, edgeR/2 + blackEdge, blackEdge - lineW, p);
			c.drawRect(edgeR/2 + lineW, edgeR/2 + blackEdge, _w-edgeR/2 - lineW, _h-edgeR/2 - blackEdge, p);
			c.drawRect(edgeR/2 + blackEdge, edgeR/2 + lineW, _w-edgeR/2 - blackEdge, _h-edgeR/2 - lineW, p);
			// Linie oben
			p.setColor(Color.GRAY);
			c.drawRect(edgeR/2 + blackEdge, edgeR/2, _w-edgeR/2 - blackEdge, edgeR/2 + lineW, p);
			// Linie rechts
			c.drawRect(_w-edgeR/2 - lineW, edgeR/2 + blackEdge, _w-edgeR/2, _h, p);
			// Linie links
			c.drawRect(edgeR/2, edgeR/2 + blackEdge, edgeR/2 + lineW, _h, p);
			
			// Pictures and labels start one pixel inside the frame line.
			inner = edgeR/2 + lineW;
		}
		
		return cs;
	}
	
	/**
	 * Typ % 10 picks the layout: 7 centres Pic on the bottom edge with no label, 3 to 5 put Pic
	 * lower right with PicTyp under the label, 0, 1, 2 and 6 below 20 draw 7, 8, 9 or 10 pips of
	 * PicTyp, and other Typ values from 20 up centre Pic vertically beside PicTyp.
	 */
	public Bitmap drawCard(Bitmap Pic, Bitmap PicTyp, String txt, int Typ)
	{   
		Matrix _m = new Matrix();   		
		Bitmap bitmap = Bitmap.createScaledBitmap(Pic, (int)(Pic.getWidth()*innerZoom), (int)(Pic.getHeight()*innerZoom), true);			
		Bitmap bitmap1 = Bitmap.createScaledBitmap(PicTyp, (int)(PicTyp.getWidth()*innerZoom), (int)(PicTyp.getHeight()*innerZoom), true);            
		Bitmap cs = Bitmap.createBitmap(cardW, cardH, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(cs);
		// Starts from the shared framed blank, so the frame is not redrawn per card.
		c.drawBitmap(blankCard, 0,0, p);
		       
		switch (Typ % 10)
		{
		case 7:  // Ass
				c.drawBitmap(bitmap, cardW/2 - bitmap.getWidth()/2, (cardH)-(bitmap.getHeight()), p);
				break;
		default: 
				switch (Typ%10)
				{
					case 3: 
					case 4: 
					case 5: c.drawBitmap(bitmap, cardW-inner-bitmap.getWidth(), (cardH)-(bitmap.getHeight()), p);
							c.drawBitmap(bitmap1, inner, textPos+(textSize*0.9f), p);
							break;
					default: if (Typ < 20)  // normale Karten
							{
								switch (Typ % 10)
								{
									case 0: draw7(bitmap1,c,textPos);
										break;
									case 1: draw8(bitmap1,c,textPos);
										break;
									case 2: draw9(bitmap1,c,textPos);
										break;
									case 6: draw10(bitmap1,c,textPos);
										break;
								}								
							}
							else
							{
								if (Xanstatt10 == false && Typ%10 == 6)
								{
									// Text und Karte werden automatisch nebeneinander angeordnet				
									int m = (int)(textPos*0.8f + textSize*0.4f + p.measureText("0"));
									if (m+bitmap.getWidth() >= cardW - inner) {
										// rechter Rand überschritten
										m = (cardW - inner - 1) - bitmap.getWidth();
									}
									else if (m < (cardW-bitmap.getWidth()+(float)bitmap1.getWidth())/2 ) {
										m = (int)((cardW-bitmap.getWidth()+(float)bitmap1.getWidth())/2);
									}						
									c.drawBitmap(bitmap, m, inner+((cardH-inner)-(bitmap.getHeight()))/2, p);									
								}								
								else {
									// Centre shifted right by 0.55 of the PicTyp width, leaving
									// room for the icon in the left column.
									c.drawBitmap(bitmap, cardW/2 + bitmap1.getWidth()*0.55f - bitmap.getWidth()/2, inner+((cardH-inner)-(bitmap.getHeight()))/2, p);								
								}
								
								c.drawBitmap(bitmap1, inner, textPos+(textSize*0.9f), p);
							}
							break;
				}
		}
		// Text
		if (Xanstatt10 == false && Typ%10 == 6)
		{
			// Text wird automatisch neben Karte angeordnet				
			drawText(inner - (textSize/12), textPos + (textSize * 0.8f), (textSize * 0.4f), txt, c);	
		}
		else
			if (Typ%10 != 7)  // Einzeichnung des Namens überspringen wenn das Typ 7 ist 
			{
				// Digits 3 to 6 start the label at textPos; 0 to 2 centre it over the PicTyp width
				// measured from inner.
				if (Typ%10 > 2)
					// Text wird weiter rechts dargestellt 
					drawText(textPos, textPos + (textSize * 0.8f), -1f, txt, c);
				else
					// Text wird zentriert dargestellt 					
					drawText(inner + bitmap1.getWidth()/2 - p.measureText(txt)/2, textPos + (textSize * 0.8f), -1f, txt, c);
			}
		
		// Same mirroring as drawBlank: the finished half is drawn again, rotated 180°, into the
		// lower half.
		Bitmap cs2 = Bitmap.createBitmap(cardW, cardH*2, Bitmap.Config.ARGB_8888);
		Canvas c2 = new Canvas(cs2);
		c2.drawBitmap(cs, 0, 0, p);
		_m.postRotate(180);		
		_m.postTranslate(cardW, cardH*2);		
		c2.drawBitmap(cs, _m, p);
		return cs2;	
	}	
        
	/**
	 * Ten pips on four evenly spaced rows: four in the centre column, four on the right and two on
	 * the left, where the upper one drops to underText if its row would overlap the label.
	 */
	private void draw10(Bitmap b, Canvas c, int textPos)
	{			
		int bW = b.getWidth(); 		
		int bH = b.getHeight(); 		
		int m = cardW/2 - bW/2; 
		int underText = textPos + (int)(textSize*0.8f) + 1;
		int y = inner + 2;
		int y4 = cardH - 2 - bH;
		// Example: inner 6, cardH 120 and a 20 px pip give y 8, y4 98, y2 38 and y3 68.
		int y2 = y + (y4-y)/3;
		int y3 = y + (y4-y)*2/3;		
       
		c.drawBitmap(b, textPos, y4, p);
		
		if (y3 > underText)
			c.drawBitmap(b, textPos, y3, p);
		else
			c.drawBitmap(b, textPos, underText, p);
        
		c.drawBitmap(b, m, y4, p);
		c.drawBitmap(b, m, y3, p);
		c.drawBitmap(b, m, y2, p);
		c.drawBitmap(b, m, y, p);                
        
		c.drawBitmap(b, cardW-textPos-bW, y4, p);
		c.drawBitmap(b, cardW-textPos-bW, y3, p);
		c.drawBitmap(b, cardW-textPos-bW, y2, p);
		c.drawBitmap(b, cardW-textPos-bW, y, p);
	} 
     
	/**
	 * Nine pips on the same four rows as draw10 minus the top centre one: two left, three centre,
	 * four right.
	 */
	private void draw9(Bitmap b, Canvas c, int textPos)
	{        
		int bW = b.getWidth(); 		
		int bH = b.getHeight(); 		
		int m = cardW/2 - bW/2; 
		int underText = textPos + (int)(textSize*0.9f);
		int y = inner + 2;
		int y4 = cardH - 2 - bH;
		int y2 = y + (y4-y)/3;
		int y3 = y + (y4-y)*2/3;			
       
		c.drawBitmap(b, textPos, y4, p);
		if (y3 > underText)
			c.drawBitmap(b, textPos, y3, p);
		else
			c.drawBitmap(b, textPos, underText, p);            
       
		c.drawBitmap(b, m, y4, p);
		c.drawBitmap(b, m, y3, p);
		c.drawBitmap(b, m, y2, p);                
 
		c.drawBitmap(b, cardW-textPos-bW, y4, p);
		c.drawBitmap(b, cardW-textPos-bW, y3, p);
		c.drawBitmap(b, cardW-textPos-bW, y2, p);          
		c.drawBitmap(b, cardW-textPos-bW, y, p);
	}    

	/**
	 * Eight pips on three rows, with y2 halfway between top and bottom: two left, three centre,
	 * three right.
	 */
	private void draw8(Bitmap b, Canvas c, int textPos)
	{       
		int bW = b.getWidth(); 		
		int bH = b.getHeight(); 		
		int m = cardW/2 - bW/2; 
		int underText = textPos + (int)(textSize*0.9f);
		int y = inner + 2;
		int y3 = cardH - 2 - bH;
		int y2 = y + (y3-y)/2;

		c.drawBitmap(b, textPos, y3, p);
		if (y2 > underText)
			c.drawBitmap(b, textPos, y2, p);
		else
			c.drawBitmap(b, textPos, underText, p);   
              
		c.drawBitmap(b, m, y3, p);
		c.drawBitmap(b, m, y2, p);
		c.drawBitmap(b, m, y, p);  

		c.drawBitmap(b, cardW-textPos-bW, y3, p);
		c.drawBitmap(b, cardW-textPos-bW, y2, p);
		c.drawBitmap(b, cardW-textPos-bW, y, p);               
	}    
     
	/**
	 * Seven pips: the draw8 layout without the top right one.
	 */
	private void draw7(Bitmap b, Canvas c, int textPos)
	{        
		int bW = b.getWidth(); 		
		int bH = b.getHeight(); 		
		int m = cardW/2 - bW/2; 
		int underText = textPos + (int)(textSize*0.9f);
		int y = inner + 2;
		int y3 = cardH - 2 - bH;
		int y2 = y + (y3-y)/2;		
       
		c.drawBitmap(b, textPos, y3, p);
		if (y2 > underText)
			c.drawBitmap(b, textPos, y2, p);
		else
			c.drawBitmap(b, textPos, underText, p);   
              
		c.drawBitmap(b, m, y3, p);
		c.drawBitmap(b, m, y2, p);
		c.drawBitmap(b, m, y, p);  

		c.drawBitmap(b, cardW-textPos-bW, y3, p);
		c.drawBitmap(b, cardW-textPos-bW, y2, p);
	}
                 
   /**
    * _x2 is −1 for plain text or else the gap between the 1 and the 0 of a two-digit label; the
    * only two-digit call passes textSize·0.4, which is never negative. A one-pixel translucent
    * white halo is drawn first and the black glyphs over it, and in two-digit mode _txt itself is
    * not drawn.
    */
   private void drawText(float _x, float _y, float _x2, String _txt, Canvas c)     
   {   	   	
	   // Plain text left of the inset moves one pixel past it so it does not touch the frame line.
	   if (_x <= inner && _x2 == -1) 
		   // Text nicht auf den Rand setzen
		   _x = inner + 1; 
	   
	   p.setARGB(180, 255, 255, 255);	   
	   
	   if (_x2 != -1) {
		   // From here _x2 is the absolute x of the 0.
		   _x2 += _x;
		   // Schatten Text 2 Ziffern
		   c.drawText("1", _x+1, _y, p);
	       c.drawText("1", _x-1, _y, p);
	       c.drawText("1", _x, _y+1, p);	
	       c.drawText("0", _x2, _y+1, p);
		   c.drawText("1", _x, _y-1, p);
	       c.drawText("0", _x2, _y-1, p);
	       // Schatten Textverbindung
		   for (int i = (int)_x2+1; i > _x ; i--)
			   c.drawText("0", i, _y, p);		   
	   }
	   else {
		   // Schatten Text
		   c.drawText(_txt, _x+1, _y, p);
		   c.drawText(_txt, _x-1, _y, p);
		   c.drawText(_txt, _x, _y+1, p);	
		   c.drawText(_txt, _x, _y-1, p);		   
	   }
	   
	   // Text schreiben  
	   p.setColor(Color.BLACK);    
	   // p stays opaque black afterwards, so the mirroring drawBitmap in drawCard draws at full
	   // alpha.
	   if (_x2 != -1) // 2 Ziffern Text
	   {		   
	       c.drawText("1", _x, _y, p);
	       c.drawText("0", _x2, _y, p);           
       }
	   else // übriger Text
	   {
		   c.drawText(_txt, _x, _y, p);   	   
	   }		
    }   

   /**
    * _w is the width of one half; the height follows 70:60, so _w 70 gives _h 60. Vertical gives a
    * _w × 2·_h image holding the picture and its 180° copy, otherwise a 2·_h × _w image with the
    * picture turned 270° on the left and 90° on the right.
    */
   public Bitmap drawBack(Bitmap Pic, int _w, boolean _vertical) // Angabe in pixel
   {   
	   int _h = _w * 60 / 70;
	   Matrix _m = new Matrix();   		
	   Bitmap bitmap = Bitmap.createScaledBitmap(Pic, _w, _h, true);	   	  	   
	   // Seitenverhältnis 70:60
	   if (_vertical)	   
	   {   		   
		   Bitmap bbg = Bitmap.createBitmap(_w, _h*2, Bitmap.Config.ARGB_8888);
		   Canvas c = new Canvas(bbg);  		   
		   c.drawBitmap(bitmap, 0, 0, p);		   
		   _m.postRotate(180);		
		   _m.postTranslate(_w, _h*2);		
		   c.drawBitmap(bitmap, _m, p);

		   return bbg;	
	   } 
	   else
	   {  		   
		   Bitmap bbg = Bitmap.createBitmap(_h*2, _w, Bitmap.Config.ARGB_8888);
		   Canvas c = new Canvas(bbg);
		   _m.postRotate(270);		
		   // Rotating 270° maps (x, y) to (y, −x), and adding _w to y gives (y, _w − x), which
		   // lies in the left _h-wide half.
		   _m.postTranslate(0, _w);		
		   c.drawBitmap(bitmap, _m, p);
		   // setRotate replaces the earlier transform rather than adding to it, so (x, y) maps to
		   // (2·_h − y, x), in the right half.
		   _m.setRotate(90); // verändert die Matrix(m)
		   _m.postTranslate(_h*2, 0);
		   c.drawBitmap(bitmap, _m, p);
		   
		   return bbg;	
	   }
    }
   
   /**
    * Erzeugt ein gedrehtes Minibild der Karte mit Rahmen
    * @param Pic Bild der Karte
    * @param _w Breite in Pixel
    * @param _grad Anzahl an Graden zum drehen. Null ist Normal gedreht.   
    */
   public Bitmap drawMiniAss(Bitmap Pic, int _w, int _grad)
   {   
	   // Height follows 70:120, so _w 35 gives _h 60; the background is 4 px larger so that a 1 px
	   // translucent blue border and a 1 px black ring surround the picture drawn at (2, 2).
	   int _h = _w * 120 / 70;
	   Bitmap bitmap = Bitmap.createScaledBitmap(Pic, _w, _h, true);
	   Bitmap backGround = Bitmap.createBitmap(_w+4, _h+4, Bitmap.Config.ARGB_8888);
	   Canvas c = new Canvas(backGround);	 
	   	   
	   p.setARGB(160,50,50, 190);
	   c.drawRect(0,0, c.getWidth(), c.getHeight(), p);
	   // Alpha 255 here also keeps the following drawBitmap fully opaque, since paint alpha
	   // applies to bitmaps.
	   p.setARGB(255,0,0,0);
	   c.drawRect(1,1, c.getWidth()-1, c.getHeight()-1, p);
	   
	   c.drawBitmap(bitmap,2,2,p);	   
	   Matrix _m = new Matrix();
	   _m.postRotate(_grad);
	   // createBitmap with a rotation matrix sizes the result to the rotated bounds, so angles
	   // that are not multiples of 90° return a larger bitmap with transparent corners.
	   bitmap = Bitmap.createBitmap(backGround, 0, 0, backGround.getWidth(), backGround.getHeight(), _m, true);		   	   	   	   	   	   	   	   	   
	   return bitmap;	
   }
 	
}
