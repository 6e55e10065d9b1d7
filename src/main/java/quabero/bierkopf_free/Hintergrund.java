package quabero.bierkopf_free;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Pans, zooms and rotates the bitmap bg through mtx. All state is static, so every instance shares
 * one image position, rotation and zoom.
 */
public class Hintergrund extends View implements View.OnTouchListener {
	// bitmaps
	private static Bitmap bg = null;
	public static Matrix mtx = new Matrix();
	/** X Koordinate des letzten Touch Events */
	private static int lastX = 0; 
	/** Y Koordinate des letzten Touch Events */
	private static int lastY = 0;
	/** Grad Drehung des Bildes (0, 90, 180, 270) */
	private static int rotateGrad = 0;
	/** Breite */
	private static int w = 0;
	/** Höhe */
	private static int h = 0;
	/**  ID des derzeit gedrückten Buttons, -1 für keinen */
	private static int pressed = -1;
	/** Zoomfaktor */
	private static float zoomFaktor = 1.0f;
	/** Wieviel wird der Zoom je +/- verändert */
	private static float zoomAdd = 0.05f;
	/** Für jeden Button die linke Position */
	private static int[] ButtonPosLeft = {-1, -1, -1, -1, -1};
	/** Für jeden Button die obere Position */
	private static int[] ButtonPosTop = {-1, -1, -1, -1, -1};
	/** Für jeden Button die rechte Position */
	private static int[] ButtonPosRight = {-1, -1, -1, -1, -1};
	/** Für jeden Button die untere Position */
	private static int[] ButtonPosBottom = {-1, -1, -1, -1, -1};
	// bitmaps
	final Bitmap arrow_l = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_l);
	final Bitmap arrow_r = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_r);
	// Werte der Matrix mtx
	private static float[] mtxWerte = new float[9];
	private Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint niceP = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Hintergrund(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        niceP.setFilterBitmap(true);
		niceP.setDither(true);
		bg = Dateimanager.getBitmap();
		setOnTouchListener(this);
    }
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// w and h are refreshed on each draw. onTouch and the zoom buttons use the size seen at
		// the last draw.
		w = getWidth();
		h = getHeight();
		p.setARGB(255, 0, 0, 0);
		canvas.drawRect(0, 0, w, h, p);
		
		if (bg != null) {
			canvas.drawBitmap(bg, mtx, niceP);
		}
		drawButton("drehen", 99, canvas);
		// Requests another frame after every draw, so the view redraws continuously and the
		// pressed highlight follows touches without extra calls.
		invalidate();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		//process the touch event
		int x = (int)event.getX();  
	    int y = (int)event.getY();
	    switch (event.getAction()) {  
	    case MotionEvent.ACTION_DOWN:
	    	lastX = x;
	    	lastY = y;
	    	// drehknöpfe
	    	if (y > 40 && y < 180) {
		    	// A down inside the rotate band at the right edge rotates by 90 degrees about the
		    	// view centre. The left edge adds 270, which turns back by 90. rotateGrad stays
		    	// one of 0, 90, 180, 270.
		    	if (x > w - 77) {
		    		rotateGrad += 90;
		    		rotateGrad %= 360;
		    		mtx.postRotate(90f, w/2,h/2);
			    	pressed = 12;
			    	break;
		    	}
		    	if (x < 77) {
		    		rotateGrad += 270;
		    		rotateGrad %= 360;
		    		mtx.postRotate(270f, w/2,h/2);
			    	pressed = 11;
			    	break;
		    	}
	    	}
	    // A down that hits no rotate button falls through to here and clears pressed.
	    default:
	    	pressed = -1;
	    	break;
	    case MotionEvent.ACTION_MOVE:
	    	pressed = -1;
	    	if (bg == null)
	    		break; // ohne Bild gibt es nichts zu verschieben
	    	// differences to drag with paging
	    	int diffX = x - lastX;
	    	int diffY = y - lastY;

	    	// erlaubter Bereich der Verschiebung in X (W) und Y (H)
	    	int maxW=0, maxH=0, minW=0, minH=0;
	    	int bgW, bgH;
		    // mtxWerte[2] and mtxWerte[5] are the translation parts of mtx, the position of the
		    // bitmap origin after rotation.
		    mtx.getValues(mtxWerte);
		    // x and y of the translation components
		    int fW = (int)mtxWerte[2];
		    int fH = (int)mtxWerte[5];
		    // Allowed range for the origin per rotation. At 0 degrees, with w 1080 and a scaled
		    // width of 1500, origin x may go from -420 to 0. At 90 and 180 degrees the image lies
		    // left of its origin, so the range becomes bgW..w instead.
		    switch (rotateGrad) {
		    case 0:
		    	bgW = (int)(bg.getWidth()*zoomFaktor);
		    	bgH = (int)(bg.getHeight()*zoomFaktor);
				if (h > bgH) {
					minH = 0;
		    		maxH = h - bgH;
		    	} else {
		    		minH = h - bgH;
		    		maxH = 0;
		    	}
				if (w > bgW) {
					minW = 0;
		    		maxW = w - bgW;
		    	} else {
		    		minW = w - bgW;
		    		maxW = 0;
		    	}
		    break;
		    case 90:
		    	bgH = (int)(bg.getWidth()*zoomFaktor);
		    	bgW = (int)(bg.getHeight()*zoomFaktor);

				if (h > bgH) {
					minH = 0;
		    		maxH = h - bgH;
		    	} else {
		    		minH = h - bgH;
		    		maxH = 0;
		    	}
				if (w > bgW) {
					minW = bgW;
		    		maxW = w;
		    	} else {
		    		minW = w;
		    		maxW = bgW;
		    	}
		    break;
		    case 180:
		    	bgW = (int)(bg.getWidth()*zoomFaktor);
		    	bgH = (int)(bg.getHeight()*zoomFaktor);

				if (h > bgH) {
		    		minH = bgH;
			    	maxH = h;
		    	} else {
		    		minH = h;
			    	maxH = bgH;
		    	}
				if (w > bgW) {
					minW = bgW;
			    	maxW = w;
		    	} else {
		    		minW = w;
			    	maxW = bgW;
		    	}
		    break;
		    case 270:
		    	bgH = (int)(bg.getWidth()*zoomFaktor);
		    	bgW = (int)(bg.getHeight()*zoomFaktor);

				if (h > bgH) {
		    		minH = bgH;
			    	maxH = h;
		    	} else {
		    		minH = h;
			    	maxH = bgH;
		    	}
				if (w > bgW) {
					minW = 0;
		    		maxW = w - bgW;
		    	} else {
		    		minW = w - bgW;
		    		maxW = 0;
		    	}
		    break;
		    }

			
			//prevent mirror left/right at extremes
			if (maxW<(fW+diffX)) {
	    		// Shortens the step so fW + diffX stays inside minW..maxW. Y is limited the same
	    		// way below.
	    		diffX = maxW-fW;
	    	}
			if (minW>(fW+diffX)) {
				diffX = minW-fW;
	    	}

	    	//prevent mirror top/bottom at extremes
			if (maxH<(fH+diffY)) {
	    		diffY = maxH-fH;
	    	}
			if (minH>(fH+diffY)) {
	    		diffY = minH-fH;
	    	}
			//add position for translation
	    	mtx.postTranslate(diffX, diffY);

	    	// lastX and lastY advance on each move, so diffX and diffY are per-event deltas, not
	    	// totals since the down.
	    	lastX = x;
	    	lastY = y;
	    	break;
	    }  
		
		return true;
	}
	
	/**
	 * _typ above 10 draws both rotate arrows. 0 to 2 draw a labelled text button at top centre,
	 * bottom left or bottom right.
	 */
	public void drawButton(String txt, int _typ, Canvas canvas) {
		if (_typ > 10) {
			// blink button rahmen
			p.setARGB(180, 0, 200, 0);
			// The green frame marks the arrow touched last, as set by onTouch: 11 is left, 12 is
			// right.
			if (pressed == 11) {
				canvas.drawRect(10, 50, 87, 130, p);
			} else if (pressed == 12) {
				canvas.drawRect(w - 77, 50, w - 10, 130, p);
			}
			// drehknöpfe
			canvas.drawBitmap(arrow_l, 10, 50, niceP);
			canvas.drawBitmap(arrow_r, w - 77, 50, niceP);
		} else {
			
			final int _txtsize = 38;
			final int _rotSchatten = 30;
			final int _rotText = 255;
			int _x = 0;
			int _y = 0;
			p.setTextSize(_txtsize);
			p.setTypeface(Typeface.SANS_SERIF);
			final int textWidth = (int)p.measureText(txt);
			
			switch (_typ) {
			case 0: { // button oben mitte
				_y = 90;
				_x = (w-textWidth) / 2;
				break;
			}
			case 1: { // button unten links
				_x = 20;
				_y = h - 40;
				break;
			}
			case 2: { // button unten rechts
				_x = w - textWidth - 30;
				_y = h - 40;
				break;
			}
			}
		// gedrückt ?
		if (pressed == _typ) {
			p.setARGB(180, 0, 200, 0);
		} else {
			p.setARGB(180, 150, 150, 150);
		}
		canvas.drawRect(_x-5, _y-_txtsize, _x+10+textWidth, _y+5, p);
		// Button bounds are recorded only on the first draw, where -1 marks unset. They are kept
		// even if the view size changes later.
		if (ButtonPosTop[_typ] == -1) {
			ButtonPosTop[_typ] = (_y-_txtsize);
			ButtonPosLeft[_typ] = _x-5;
			ButtonPosRight[_typ] = _x+10+textWidth;
			ButtonPosBottom[_typ] = _y+5;
		}
		p.setARGB(120, _rotSchatten, 0, 0);
		// drop shadow
		canvas.drawText(txt, _x-1, _y-1, p);
		canvas.drawText(txt, _x-1, _y+1, p);
		canvas.drawText(txt, _x+1, _y-1, p);
		canvas.drawText(txt, _x+1, _y+1, p);
		// text
		p.setARGB(180, _rotText, 0, 0);
		canvas.drawText(txt, _x, _y, p);
		}
	}

	// Button Funktionen
	public void btnZoomPlus() {
		zoomFaktor += zoomAdd;
		// Scales by new/old factor so the total scale of mtx equals zoomFaktor. Going from 1.00 to
		// 1.05 scales by 1.05, then 1.05 to 1.10 scales by about 1.048.
		mtx.postScale(zoomFaktor/(zoomFaktor-zoomAdd), zoomFaktor/(zoomFaktor-zoomAdd), w/2,h/2);
	}
	
	public void btnZoomMinus() {
		zoomFaktor -= zoomAdd;
		// A step that would bring the factor to zero or below is undone without scaling, so the
		// factor never reaches zero.
		if (zoomFaktor > 0f) {
			mtx.postScale(zoomFaktor/(zoomFaktor+zoomAdd), zoomFaktor/(zoomFaktor+zoomAdd), w/2,h/2);
		} else {
			zoomFaktor += zoomAdd;
		}
	}
	
	public void btnAnpassen() {
		// Rebuilds mtx from scratch in the order translate, scale, rotate, all about the view
		// centre. 90 and 270 degrees use swapped image sides.
		if (bg == null)
			return; // ohne Bild gibt es nichts anzupassen
		mtx.reset();
		
		int width = bg.getWidth();
		int height = bg.getHeight();

		if (rotateGrad == 90 || rotateGrad == 270) {
			width = bg.getHeight();
			height = bg.getWidth();
			mtx.postTranslate((w/2) - (height/2),h/2 - width/2);
		} else {
			mtx.postTranslate((w/2) - (width/2),h/2 - height/2);
		}
		
		// Picks the factor that makes the image cover the whole view. For a 1080x1920 view and a
		// 1000x1000 image, 0.5625 is not above 1, so zoomFaktor is 1920/1000 = 1.92 and the sides
		// are cropped.
		if ((float)w/(float)h > (float)width/(float)height) {
			zoomFaktor = (float)w/(float)width;
		} else {
			zoomFaktor = (float)h/(float)height;
		}
		mtx.postScale(zoomFaktor,zoomFaktor, w/2,h/2);
		mtx.postRotate(rotateGrad, w/2,h/2);
	}
	
}
