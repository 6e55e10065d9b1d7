/*
 * Draws a four-seat card table onto a SurfaceView: the wallpaper, the cards in the middle and
 * their trick-collection animation, the other players' face-down hands, won-trick stacks, name
 * plates, speech bubbles, the own hand and the end-of-game overlay. The constructor builds every
 * bitmap once, sized by screen class and by settings read from Bierkopf. A TischThread bound to
 * the holder is started in surfaceCreated and joined in surfaceDestroyed; doDraw paints one frame
 * and counts frames in offsetCounter, which times the bubbles and the animation delay. Layout
 * lives in static fields shared by all instances: setPos stores positions that setScreen →
 * setSpielerinfos → setNamenschild then read, so setPos has to come first. setHandler's Runnable
 * runs each time a trick animation ends.
 */
package quabero.bierkopf_free;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;

public class Tisch extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Static, so a new Tisch takes over the same thread slot; surfaceCreated replaces it once it
	 * has terminated.
	 */
	private static TischThread _thread;
	/**
	 * Card face size in pixels: 70×120 scaled by Bierkopf.CardZoom, e.g. a zoom of 1.5 gives
	 * 105×180.
	 */
	static int toWidth;
	static int toHeight;
	/**
	 * Per seat, the cards still held minus any card that seat has in the middle (see setCardAnz);
	 * drawHiddenCards reads only seats 1 to 3.
	 */
	private static int[] CardAnz = new int[4];
	/**
	 * Screen-class flags set in the constructor; being static, they keep their values across
	 * instances.
	 */
	private static boolean SmallScreen = false;
	private static boolean UserPic = false;
	private static boolean LargeScreen = false;
	private static boolean fullHD = false;
	/**
	 * Captured once at construction; chooses whether wallpapers are rotated for landscape.
	 */
	final int Orientation = getResources().getConfiguration().orientation;
	private Bitmap BubbleL = BitmapFactory.decodeResource(getResources(),R.drawable.bubble_l);
	private Bitmap BubbleR = BitmapFactory.decodeResource(getResources(),R.drawable.bubble_r);
	private Bitmap BubbleLred = BitmapFactory.decodeResource(getResources(),R.drawable.bubble_l_red);
	private Bitmap BubbleRred = BitmapFactory.decodeResource(getResources(),R.drawable.bubble_r_red);
	final Bitmap SayBubbleUL = BitmapFactory.decodeResource(getResources(),R.drawable.sprechblase_ul);
	final Bitmap SayBubbleUR = BitmapFactory.decodeResource(getResources(),R.drawable.sprechblase_ur);
	final Bitmap SayBubbleO = BitmapFactory.decodeResource(getResources(),R.drawable.sprechblase_o);
	final Bitmap SayBubbleULsmall = BitmapFactory.decodeResource(getResources(),R.drawable.sprechblase_ul_kl);
	final Bitmap SayBubbleURsmall = BitmapFactory.decodeResource(getResources(),R.drawable.sprechblase_ur_kl);
	final Bitmap SayBubbleOsmall = BitmapFactory.decodeResource(getResources(),R.drawable.sprechblase_o_kl);
	private Bitmap Verloren = BitmapFactory.decodeResource(getResources(),R.drawable.verloren); 
	private Bitmap Gewonnen = BitmapFactory.decodeResource(getResources(),R.drawable.gewonnen);
	private Bitmap Kartenstapel = BitmapFactory.decodeResource(getResources(),R.drawable.kartenstapel);
	static Bitmap bg;
	static final int blDad = 0;
	static final int blKlopf = 1;
	static final int blWeiter = 2;
	static final int blRuf = 3;
	static final int blFarbwenz = 4;
	static final int blGeier = 5;
	static final int blWenz = 6;
	static final int blSolo = 7;

	/**
	 * Index 0 to 3 are the seats, index 4 is the plate drawn by drawStock; Src crops the left
	 * plate bitmap to the text width, Dst places it, and the 12-px right cap is drawn at
	 * Dst.right.
	 */
	private Rect[] NamenschildRectSrc = new Rect[5];
	private Rect[] NamenschildRectDst = new Rect[5];

	private static String PackageName;

	private Runnable handlerRun;

	public boolean SmoothCardConnect = false;

	/**
	 * ReiheNach[WerIstRaus + r] for r = 0..3 walks the seats starting at WerIstRaus, e.g. 2 gives
	 * 2,3,0,1, so the card of the last seat in that order is painted on top.
	 */
	static final int[] ReiheNach = new int[] {0,1,2,3,0,1,2,3,4};
	private static int WerIstRaus = 0;
	private static int bKeinerSpielt = 0;
	private static int Grundtarif = 100;
	private static int mtxRotate = 1;
	Paint pSchriftA, pSchriftA_f, pSchriftB;


	/**
	 * Centre point [x, y] of each seat's card in the middle, moved every frame while the trick is
	 * collected.
	 */
	private static int[][] CardsMiddle = new int [4][2];
	/**
	 * Table centre and size; setScreen overwrites these defaults.
	 */
	private static int cx=200,cy=300,screenW=400,screenH=600; //Kartenbewegungen

	Paint p, niceP, niceP_alpha;
	static Matrix _bgMtx = new Matrix(); // Wallpaper für Tisch (eventuell skalieren/drehen)





	static Karten karten = new Karten(); //Kartenklasse
	static Bitmap[] Schuessel = new Bitmap[3];
	static Bitmap[] miniAss = new Bitmap[4];
	static String strSchuessel = "";
	static int intSchuessel = 0;
	static Bitmap[] KartenPic = new Bitmap[39];
	private Bitmap Cardback_h,Cardback_v,Stich_h,Stich_v;
	static Bitmap TestPic,Dunkelstich,Gelbstich,Cent;
	static Bitmap Namebg_l,Namebg_l_rot,Namebg_l_black,Namebg_r,Namebg_r_rot,Namebg_r_black;
	static Bitmap Namebg2_l,Namebg2_l_rot,Namebg2_r,Namebg2_r_rot;

	private static int PlayerTop = 50; //Position oben der Mitspieler
	private static int KartenPosY = 100; //Position von meinen Karten
	private static int bgX = 0, bgY = 0; //Hintergründe Verschieben
	private static float zoomFaktor = 1;
	private static float tischZoom = 1; //Zoom innerhalb des Tisches

	private static int[][] StichePos = new int[4][2]; //Stichepositionen
	/**
	 * [0] is the side margin for seats 1 and 3, [2] the length over which a hidden hand is spread.
	 */
	private static int[] PlayerLeft = {1,1,1}; //Spielerabstand
	/**
	 * Written in pairs by setNamenschild: seat 1 fills [0] and [1], seat 3 fills [2] and [3]; they
	 * indent the shorter of a side plate's two lines.
	 */
	private static int[] NamenschildOffset= new int[4]; //Namensschild verschieben zur Mitte (Rücken an Rücken)
	private static int speedKartenAnimation = 3; //Kartenbewegungen
	private static int speedKarteneinzug = 0; //Kartenbewegungen
	private static String[] PlayerInfo = { " ", " ", " ", " "}; //Spielername bzw. nur T-Punkte (ganz oben)
	private static String[] PlayerInfo2 = { " ", " ", " ", " "}; //T-Punkte

	private static String SprechText[] = {"","","",""}; //Bubble Text
	/**
	 * Frame counter; starting at 1000 makes untouched timestamps of 0 count as long expired, e.g.
	 * 1000 − 0 > 150 hides every bubble at start.
	 */
	private static long offsetCounter = 1000;
	/**
	 * Frame at which the middle cards were last seen at rest; the collection animation waits
	 * speedKarteneinzug frames after it.
	 */
	private static long tmrKarteneinzug = 0; 
	private static long tmrSprechText[] = new long[4];
	/**
	 * Widest wrapped line of each seat's bubble in pixels; 0 hides the bubble.
	 */
	private static int SprechblaseWidth[] = new int[4];

	/**
	 * Pairs x,y per card slot: current start positions and targets for the hand-closing animation.
	 */
	private static int[] plcardsFrom = new int[16];
	private static int[] plcardsTo = new int[16];
	/**
	 * Card ids of the own hand, with the card count kept at index 8.
	 */
	private static int[] plcards = new int[9];


	public Tisch(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
		// Created now but only started in surfaceCreated, once the surface exists.
		_thread = new TischThread(getHolder(),this);

		PackageName = context.getPackageName(); // um die Kartenbilder zu finden (siehe genCard)

		p = new Paint(Paint.ANTI_ALIAS_FLAG);

		pSchriftA =  new Paint(Paint.ANTI_ALIAS_FLAG); 
		pSchriftA.setARGB(255, 255, 255, 255);
		pSchriftA.setTypeface(Typeface.DEFAULT_BOLD);

		Namebg_l = BitmapFactory.decodeResource(getResources(),R.drawable.namebg_l);
		Namebg_l_rot = BitmapFactory.decodeResource(getResources(),R.drawable.namebg_l_rot);
		Namebg_l_black = BitmapFactory.decodeResource(getResources(),R.drawable.namebg_l_black);


		DisplayMetrics metrics = getResources().getDisplayMetrics();

		// Small only when both dimensions are at most 360×400 pixels.
		SmallScreen = ((metrics.widthPixels <= 360) && (metrics.heightPixels <= 400)); //kleiner Bildschirm

		pSchriftA_f =  new Paint(Paint.ANTI_ALIAS_FLAG);  
		pSchriftA_f.setTypeface(Typeface.DEFAULT_BOLD);

		zoomFaktor = Bierkopf.CardZoom;
		toWidth = (int)(70*zoomFaktor);
		toHeight = (int)(120*zoomFaktor);

		Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/dejavu2.ttf");
		niceP = new Paint(Paint.ANTI_ALIAS_FLAG); 
		niceP.setFilterBitmap(true); 
		niceP.setDither(true); 
		niceP.setTypeface(tf);
		niceP.setTextSize(24);

		// karten receives the card size before any card face or back is built from it.
		karten.init(toWidth, toHeight, tf, Bierkopf.CardTextsize, Bierkopf.Xanstatt10);
		if (Bierkopf.useOldCards) {
		  // Card ids are suit*10 + rank with suit 0..3 and rank 0..7, so only ids 0–7, 10–17,
		  // 20–27 and 30–37 of KartenPic are filled.
		  for (int a=0; a<4; a++)
			for (int b=0; b<8; b++) genCard_old(a*10+b);    		
		} else {
		  for (int a=0; a<4; a++)
			for (int b=0; b<8; b++) genCard(a*10+b);
		}
		// One back image yields card backs and trick stacks at the sizes chosen per screen class
		// below.
		Bitmap B = BitmapFactory.decodeResource(getResources(),R.drawable.back);
		Cardback_h = karten.drawBack(B,70,false);
		Cardback_v = karten.drawBack(B,70,true);
		Dunkelstich = karten.drawBlank(20,20,20);
		Gelbstich = karten.drawBlank(255,255,80);

		niceP_alpha = new Paint(Paint.ANTI_ALIAS_FLAG); 
		niceP_alpha.setFilterBitmap(true); 
		niceP_alpha.setDither(true);
		niceP_alpha.setAlpha(130);

		int Schuessel_height = 111;
		int NamensschildSize  = Bierkopf.NamensschildSize;
		// Small screens halve the bubble images, shrink the trick stacks to size 20 and the bowl
		// images to 50 px.
		if (SmallScreen) {
			// Kleine bildschirme
			pSchriftA.setTextSize(NamensschildSize);
			pSchriftA_f.setTextSize((int) (NamensschildSize * 1.2));
			BubbleL = Bitmap.createScaledBitmap(BubbleL,BubbleL.getWidth()/2, BubbleL.getHeight()/2, true);
			BubbleR = Bitmap.createScaledBitmap(BubbleR,BubbleR.getWidth()/2, BubbleR.getHeight()/2, true);
			BubbleLred = Bitmap.createScaledBitmap(BubbleLred,BubbleLred.getWidth()/2, BubbleLred.getHeight()/2, true);
			BubbleRred = Bitmap.createScaledBitmap(BubbleRred,BubbleRred.getWidth()/2, BubbleRred.getHeight()/2, true);
			Stich_h = karten.drawBack(B,20,false);
			Stich_v = karten.drawBack(B,20,true);
			Schuessel_height = 50;
			Cent = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.cent),8,8, true);	
		}
		else {
			pSchriftA.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/judson.otf"));
			LargeScreen = Bierkopf.LargeScreen;		
			pSchriftA.setTextSize(NamensschildSize);
			pSchriftA_f.setTextSize(NamensschildSize);
			if (LargeScreen) {
				//Tabletgroesse
				fullHD = Bierkopf.bFullHD;
				// Full HD enlarges backs, stacks, result images by 1.5 and the card pile by 2, and
				// swaps in the HD bubble images.
				if (fullHD) {
					// Full HD
					Schuessel_height = 180;   				
					Cardback_h = karten.drawBack(B,120,false);
					Cardback_v = karten.drawBack(B,120,true);   				
					Stich_h = karten.drawBack(B,60,false);
					Stich_v = karten.drawBack(B,60,true);   				
					Cent = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.cent_big),60,60, true);    
					Gewonnen = Bitmap.createScaledBitmap(Gewonnen, (int)(Gewonnen.getWidth() * 1.5), (int)(Gewonnen.getHeight() * 1.5), true);
					Verloren = Bitmap.createScaledBitmap(Verloren,(int)(Verloren.getWidth() * 1.5), (int)(Verloren.getHeight() * 1.5), true); //Skalierung für große Bildschirme
					BubbleL = BitmapFactory.decodeResource(getResources(),R.drawable.bubble_l_hd);
					BubbleR = BitmapFactory.decodeResource(getResources(),R.drawable.bubble_r_hd);
					BubbleLred = BitmapFactory.decodeResource(getResources(),R.drawable.bubble_l_hd_red);
					BubbleRred = BitmapFactory.decodeResource(getResources(),R.drawable.bubble_r_hd_red);
					Kartenstapel = Bitmap.createScaledBitmap(Kartenstapel, Kartenstapel.getWidth() * 2, Kartenstapel.getHeight() * 2, true);
				}
				else {
				// Large screens of at least 700×1200 pixels get 160-px bowls, smaller large
				// screens 120 px.
				if (getResources().getDisplayMetrics().widthPixels >= 700 && getResources().getDisplayMetrics().heightPixels >= 1200) {
				  Schuessel_height = 160;
				}
				else
				  Schuessel_height = 120;   			
				Cardback_h = karten.drawBack(B,80,false);
				Cardback_v = karten.drawBack(B,80,true);   				
				Stich_h = karten.drawBack(B,40,false);
				Stich_v = karten.drawBack(B,40,true);   				
				Cent = BitmapFactory.decodeResource(getResources(), R.drawable.cent_enlarge);         			
				}
			} else {
				//Smartphone
				Stich_h = karten.drawBack(B,35,false);
				Stich_v = karten.drawBack(B,35,true);  
				Cent = BitmapFactory.decodeResource(getResources(), R.drawable.cent);
			}
		}

		// The right caps are 12 px wide; seats 1 and 3 get double-height caps because their plates
		// hold two lines.
		int Namebg_height = NamensschildSize;
		int Namebg2_height = 2*Namebg_height;

		Schuessel[0] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.schuessel_leer),Schuessel_height, Schuessel_height, true);	
		Schuessel[1] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.schuessel_wenig),Schuessel_height, Schuessel_height, true);	
		Schuessel[2] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.schuessel_viel),Schuessel_height, Schuessel_height, true);	
		Namebg_r = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.namebg_r),12,Namebg_height, true);
		Namebg2_r = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.namebg_r),12,Namebg2_height, true);
		Namebg_r_rot = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.namebg_r_rot),12,Namebg_height,true);
		Namebg2_r_rot = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.namebg_r_rot),12,Namebg2_height,true);    		
		Namebg_r_black = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.namebg_r_black),12, Namebg_height, true);
		// Each miniAss is built from rank 7 of its suit (id i*10+7), so this has to follow the
		// genCard loops above.
		if (fullHD) {
			for(int i=0;i<4;i++)miniAss[i] = karten.drawMiniAss(KartenPic[i*10+7],35,15);
		}
		else { 
			for(int i=0;i<4;i++)miniAss[i] = karten.drawMiniAss(KartenPic[i*10+7],15,15);
		}

		pSchriftB = new Paint(Paint.ANTI_ALIAS_FLAG);  
		pSchriftB.setARGB(255, 0, 0, 0);
		pSchriftB.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC));

		// Five rects: the four seats plus index 4; setNamenschild fills 0 to 3.
		for(int i=0;i<5;i++) {
			NamenschildRectSrc[i] = new Rect();
			NamenschildRectDst[i] = new Rect();
		}

	}

	/**
	 * Builds a face from a suit symbol and a rank picture found by resource name, e.g. nr 23 →
	 * rank 3, suit "blatt" → resources "blatt_symbol" and "h_blattu", label "U"; a rank above 7
	 * would run past the eight-character strings.
	 */
	private void genCard(int nr) {
		int typ = nr % 10;
		String strFarbe = "schellen,herz,blatt,eichel".split(",")[nr / 10];    	
		int resId = this.getResources().getIdentifier(strFarbe+"_symbol", "drawable", PackageName);
		Bitmap b = BitmapFactory.decodeResource(this.getResources(),resId);
		resId = this.getResources().getIdentifier("h_"+strFarbe+"789uokxa".substring(typ,typ+1), "drawable", PackageName);
		KartenPic[nr] = karten.drawCard(BitmapFactory.decodeResource(this.getResources(),resId),b,"789UOKXA".substring(typ,typ+1),nr);
	} //Karte holen

	/**
	 * Takes a whole ready card picture named suit + rank, e.g. "herz7" for nr 10, and scales it to
	 * toWidth×toHeight.
	 */
	private void genCard_old(int nr) {
		int typ = nr % 10;
		String strFarbe = "schellen,herz,blatt,eichel".split(",")[nr / 10];    	
		int resId = this.getResources().getIdentifier(strFarbe+"789uokxa".substring(typ,typ+1), "drawable", PackageName);
		KartenPic[nr] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.getResources(),resId), toWidth, toHeight, true);
	} //Karte holen

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A Java Thread can be started only once, so a terminated one is replaced by a fresh
		// thread bound to this view.
		if (_thread.getState() == Thread.State.TERMINATED) {
		  _thread = new TischThread(getHolder(),this); //Übernahme des Threads wenn der alte Tisch Threads starb
		}
		_thread.setRunning(true);	
		_thread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// setRunning(false) first, then join again after every interruption, so the thread has
		// stopped before bitmaps it draws are recycled.
		boolean retry = true;
		_thread.setRunning(false);
		while (retry) {
			try {
				_thread.join();
				retry = false; 
			} catch (InterruptedException e) {}
		}
		// Clearing bg makes the next setScreen load a wallpaper again.
		if (bg != null)
		  bg.recycle();
		bg = null;
		for (int a=0; a<4; a++)
			for (int b=0; b<8; b++) {
			  if (KartenPic[a*10+b] != null)
			   KartenPic[a*10+b].recycle();
			  KartenPic[a*10+b] = null;
			}
		System.gc(); //manuelle MBs
		System.gc();
	}

	/**
	 * Layers are painted back to front in this order, each later call covering the earlier ones;
	 * the black fill shows wherever no wallpaper is set.
	 */
	public void doDraw(Canvas canvas) {
		p.setColor(0xFF000000);
		canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), p);	

		if (bg!=null) canvas.drawBitmap(bg, 0, 0, null);
		drawCardsInTheMiddle(canvas);
		if (!SmallScreen) drawHiddenCards(canvas); //bei kleinen Bildschirmen verdeckt der Stapel Karten // drawhiddenCards verdeckt bei Small Namensschild
		drawStiche(canvas);
		drawSpielerinfos(canvas);
		drawLegen(canvas);
		if (SmoothCardConnect) {
			drawSmoothCardConnect(canvas);
		} else {
			drawMyCards(Bierkopf.PlayerCards[0][8], canvas);
		}
         // These overlays come after the own hand, so the last trick, the cut display and the log
         // text lie above the cards.
         if (Bierkopf.ZeigeLetztenStich) drawLetztenStich(canvas);
         if (Bierkopf.doAbheben) drawAbheben(canvas);
         if (Bierkopf.DevelopMode) drawDevelopMode(canvas);
		drawSprechText(canvas); 
		drawSpielEnde(canvas,Bierkopf.SpielEnde);
		// One tick per frame; every timer in this class is measured in these ticks.
		offsetCounter+=1;
	}

	/**
	 * _se 0 draws nothing, 1 a green tint with the won image, any other value a red tint with the
	 * lost image, centred and lifted hd+100 px from the bottom (120, or 200 on full HD).
	 */
	private void drawSpielEnde(Canvas c,int _se) {
		if (_se != 0) {
			int hd=20;
			if (fullHD) hd = 100;
			if (_se == 1) {
				p.setARGB(80, 0, 255, 0);
				c.drawRect(0, 0, screenW, screenH+90, p);
				c.drawBitmap(Gewonnen,c.getWidth()/2-Gewonnen.getWidth()/2,c.getHeight()-Gewonnen.getHeight()-hd-100,niceP);
			} else {
				p.setARGB(80, 255, 0, 0);
				c.drawRect(0, 0, screenW, screenH+90, p);
				c.drawBitmap(Verloren,c.getWidth()/2-Verloren.getWidth()/2,c.getHeight()-Verloren.getHeight()-hd-100,niceP);
			}
		}
	}

	/**
	 * Copies the arrays, then removes myMid from the first count−1 slots by shifting later cards
	 * left; a played last card needs no shift, because drawing covers only the first count−1
	 * slots.
	 */
	public void startSmoothCC(int[] from,int[] to,int[] pl,int myMid) {
		plcardsFrom = from.clone();
		plcardsTo = to.clone();
		plcards = pl.clone();
		for (int i=0; i<plcards[8]-1; i++) {
			//Karte rausfinden
			if (plcards[i] == myMid) {
				//Karten nach Links schieben
				for (int z=i; z<plcards[8]-1; z++) {
					plcards[z] = plcards[z+1];
					// A card whose start lies more than two card widths left of its new slot
					// starts one spacing (from[2] − from[0]) right of the previous card, at its y;
					// otherwise it starts where the next card was.
					if (plcardsFrom[z*2+2]+2*toWidth < plcardsTo[z*2]) {
						plcardsFrom[z*2] = plcardsFrom[z*2-2] + (plcardsFrom[2] - plcardsFrom[0]);    						
						plcardsFrom[z*2+1] = plcardsFrom[z*2-1];				   					
					}
					else
						plcardsFrom[z*2] = plcardsFrom[z*2+2];					
				}
				break;
			}
		}
		SmoothCardConnect = true; 		
	}

	private void drawSmoothCardConnect(Canvas c) {
		// Step per frame, e.g. toWidth 70 at speed 3 gives 5 px; only x moves, y stays fixed.
		int w = toWidth*speedKartenAnimation/40;
		if (plcards[8] >= 0) {
			for (int i=0; i<plcards[8]-1; i++) { 
				// Within one step of the target the card snaps onto it, so it never overshoots and
				// jitters.
				if (plcardsFrom[i*2] - w <= plcardsTo[i*2] && plcardsFrom[i*2] + w >= plcardsTo[i*2]) {
					plcardsFrom[i*2] = plcardsTo[i*2];
				}
				else if (plcardsFrom[i*2] > plcardsTo[i*2]) {
					plcardsFrom[i*2] -= w;
				} else plcardsFrom[i*2] += w;
				c.drawBitmap(KartenPic[plcards[i]], plcardsFrom[i*2], plcardsFrom[i*2+1], null);
			}
		} else SmoothCardConnect = false;
	}

	/**
	 * Lays suits 2 and 3 out in a grid 80 px apart, wrapping to a new row 140 px lower once x
	 * passes 400.
	 */
	private void drawCardView(Canvas c) {
		int x=10;
		int y=80;
		for (int a=2; a<4; a++)
			for (int b=0; b<8; b++)
			{
				c.drawBitmap(KartenPic[a*10+b], x, y, niceP);
				x+=80;
				if (x>400)
				{
					x=10; y+=140;
				}
			}
	}

	private void drawMiniAss(int _x, int _y, int _k, Canvas c) {
		// The suit is _k/10, e.g. card 27 picks miniAss[2].
		c.drawBitmap(miniAss[_k/10], _x-4, _y, p);
	}

	private void drawStichPunkte(Canvas c) {

	}

	/**
	 * Centres the text on _x and gives it a 1-px white outline by drawing it at four diagonal
	 * offsets before the grey text; it leaves pSchriftA_f grey, and drawSprechText sets its colour
	 * again.
	 */
	private void drawSchriftMitRand(int _x, int _y, String _txt,Canvas c) {
		int _x2=(int)(_x-pSchriftA_f.measureText(_txt)/2.0f);
		pSchriftA_f.setARGB(220, 255, 255, 255);
		c.drawText(_txt, _x2-1, _y-1, pSchriftA_f);
		c.drawText(_txt, _x2-1, _y+1, pSchriftA_f);
		c.drawText(_txt, _x2+1, _y-1, pSchriftA_f);
		c.drawText(_txt, _x2+1, _y+1, pSchriftA_f);
		pSchriftA_f.setARGB(255, 140, 140, 140);
		c.drawText(_txt, _x2, _y, pSchriftA_f);
	}

	private void drawMyCards(int _pCards, Canvas canvas) {
		if (_pCards>0)
		{
			int CS = Bierkopf.CardSelect;
			for (int i=0; i<_pCards; i++) {
				// Skips the card already lying in the middle and the selected card, which is drawn
				// last at the drag position so it lies on top.
				if ((Bierkopf.PlayerCards[0][i] != Bierkopf.KartenInDerMitte[0]) && (CS != i)) //Karte Animeren?
				{
					// A card not allowed now is drawn at alpha 130 over a dark blank, so it looks
					// dimmed.
					if (!Bierkopf.MyAvailableCards[i]) {
						canvas.drawBitmap(Dunkelstich, Bierkopf.KartenPos[i*2], Bierkopf.KartenPos[i*2+1], null);
						canvas.drawBitmap(KartenPic[Bierkopf.PlayerCards[0][i]], Bierkopf.KartenPos[i*2], Bierkopf.KartenPos[i*2+1], niceP_alpha);		    	 
					} else {	    		
						canvas.drawBitmap(KartenPic[Bierkopf.PlayerCards[0][i]], Bierkopf.KartenPos[i*2], Bierkopf.KartenPos[i*2+1], null);
					}
				}
			};
			if (CS>=0)
			{
				int sMCx=Bierkopf.MoveCard[0];
				int sMCy=Bierkopf.MoveCard[1];
				canvas.drawBitmap(Gelbstich, sMCx, sMCy, null);
				canvas.drawBitmap(KartenPic[Bierkopf.PlayerCards[0][CS]], sMCx, sMCy, niceP_alpha);
			}
		}  
	}

	/**
	 * Seats 0 and 2 use Stich_v, seats 1 and 3 Stich_h.
	 */
	private void drawStiche(Canvas canvas)    {
		if(Bierkopf.HabeStich[0])canvas.drawBitmap(Stich_v, StichePos[0][0], StichePos[0][1], null);
		if(Bierkopf.HabeStich[1])canvas.drawBitmap(Stich_h, StichePos[1][0], StichePos[1][1], null);
		if(Bierkopf.HabeStich[2])canvas.drawBitmap(Stich_v, StichePos[2][0], StichePos[2][1], null);
		if(Bierkopf.HabeStich[3])canvas.drawBitmap(Stich_h, StichePos[3][0], StichePos[3][1], null);
	}

	/**
	 * Seats 0 and 2 get one-line plates, seats 1 and 3 two-line plates; a non-empty SpielerBlase
	 * replaces the plate with a bubble for seats 1 to 3, while seat 0 always keeps its plate; the
	 * marked seat is drawn red.
	 */
	private void drawSpielerinfos(Canvas canvas) {
		int MarkedPlayer = Bierkopf.MarkedPlayer;
		for (int i=0; i<4; i+=2) {
			if (i!=0 && Bierkopf.SpielerBlase[i].length() != 0) {
				drawBlase(i,Bierkopf.SpielerBlase[i],canvas);
			} else {
				if (i == MarkedPlayer) {
					canvas.drawBitmap(Namebg_l_rot, NamenschildRectSrc[i], NamenschildRectDst[i], null);
					canvas.drawBitmap(Namebg_r_rot, NamenschildRectDst[i].right, NamenschildRectDst[i].top, null);    
				} else { 
					canvas.drawBitmap(Namebg_l, NamenschildRectSrc[i], NamenschildRectDst[i], null);
					canvas.drawBitmap(Namebg_r, NamenschildRectDst[i].right, NamenschildRectDst[i].top, null);
				}
				drawNamenschildText(i,PlayerInfo[i],null,canvas);
			}
		}
		for (int i=1; i<4; i+=2) {
			if (Bierkopf.SpielerBlase[i].length() == 0) {
				if (i == MarkedPlayer) {
					canvas.drawBitmap(Namebg_l_rot, NamenschildRectSrc[i], NamenschildRectDst[i], null);
					canvas.drawBitmap(Namebg2_r_rot, NamenschildRectDst[i].right, NamenschildRectDst[i].top, null);
				} else { 
					canvas.drawBitmap(Namebg_l, NamenschildRectSrc[i], NamenschildRectDst[i], null);
					canvas.drawBitmap(Namebg2_r, NamenschildRectDst[i].right, NamenschildRectDst[i].top, null);
				}
				drawNamenschildText(i,PlayerInfo[i],PlayerInfo2[i],canvas);
			} else drawBlase(i,Bierkopf.SpielerBlase[i],canvas);
		}
	}

	private void drawNamenschildText(int i,String txt1,String txt2, Canvas c) {
		int _left = NamenschildRectDst[i].left+11;

		// The baseline sits 0.83 of the text size below the plate top, e.g. size 20 gives 16 px.
		int _top = NamenschildRectDst[i].top+((int)(pSchriftA.getTextSize()*0.83f));
		if (LargeScreen) _top -= 2; else
			if (SmallScreen) {
				// On small screens the plate of index 4 has a fixed baseline at 35.
				if (i == 4) _top = 35;
				else _top+=2;
			}


		if (txt2 == null) c.drawText(txt1, _left, _top, pSchriftA);
		else {
			// The two-line form reads NamenschildOffset[i−1] and [i], so it needs i ≥ 1; the
			// second line sits one cap height lower.
			c.drawText(txt1, _left+NamenschildOffset[i-1], _top, pSchriftA);
			c.drawText(txt2, _left+NamenschildOffset[i], _top+Namebg_r.getHeight(), pSchriftA);
		}
	}

	/**
	 * Seat 1 stacks down the left edge, seat 2 across the top in reverse order, seat 3 down the
	 * right edge mirrored; each stack is centred on cx or cy.
	 */
	private void drawHiddenCards(Canvas canvas) {
		int cDiff = 2;
		for (int i=1; i<4; i++) {
			int pCards = CardAnz[i];
			if (pCards>0) {
				// Kartenabstand innerhalb eines Stapels
				int ydif = PlayerLeft[2] / pCards;
				if (ydif > 65) ydif=65;
				// Ganze Höhe des Stapels
				int x = (int)((pCards-1)*ydif + Cardback_h.getHeight())/2;
				// Startpunkt des Stapels
				int y = cy-x;
				x = cx-x;
				// Each card shifts 2 px sideways from the one before, starting half a stack back,
				// e.g. −6 for 6 cards, giving a slight slant.
				int CardsDiff=pCards/2*-cDiff;
				switch (i) {
				case 1:
					for(int z=0;z<pCards;z++) {
						canvas.drawBitmap(verdeckt(i, z, Cardback_h), PlayerLeft[0]+CardsDiff, z*ydif+y, null);
						CardsDiff+=cDiff;
					}
					break;
				case 2: 
					for(int z=0;z<pCards;z++) {
						canvas.drawBitmap(verdeckt(i, z, Cardback_v), (pCards-1-z)*ydif + x, PlayerTop+CardsDiff, null);
						CardsDiff+=cDiff;
					}
					break;
				case 3: 
					for(int z=0;z<pCards;z++) {
						canvas.drawBitmap(verdeckt(i, z, Cardback_h), screenW-Cardback_h.getWidth()-PlayerLeft[0]+CardsDiff, (pCards-1-z)*ydif+y, null);
						CardsDiff+=cDiff;
					}
					break;
				}
			}
		}
	}

	/**
	 * Die Rückseite, mit showgegnercards (DevelopModus) aber die z-te Karte des Spielers offen.
	 * Die Karte, die schon in der Mitte liegt, wird übersprungen.
	 */
	private Bitmap verdeckt(int i, int z, Bitmap Rueckseite) {
		if (!Bierkopf.showgegnercards) return Rueckseite;
		// Walks past the middle card: for hand a,b,c with b in the middle, z = 1 becomes 2 at k =
		// 1, so c is returned.
		for (int k=0; k<=z; k++)
			if (Bierkopf.PlayerCards[i][k] == Bierkopf.KartenInDerMitte[i]) z++;
		return KartenPic[Bierkopf.PlayerCards[i][z]];
	}


	private void drawBlase(int player,String Text, Canvas canvas)
	{

		// textWidth starts above textMaxWidth so the fitting loop below runs at least once.
		int textWidth = 99;
		int textMaxWidth = 90;
		int maxTextSize = 32;
		int stepTextSize = 2;
		int x=0;
		int PL = PlayerLeft[0];
		int indexText = Text.indexOf("+");
		int indexDiff = 1;
		int MP = Bierkopf.MarkedPlayer;

		if (SmallScreen) {
			textMaxWidth = 42;
			maxTextSize = 20;
			stepTextSize = 1;
		} else if (fullHD) {
			textWidth = (int) (textWidth / 0.56);
			textMaxWidth = (int) (textMaxWidth / 0.56);
			maxTextSize = (int) (maxTextSize / 0.56);
			stepTextSize = (int) (stepTextSize / 0.56);    	 
		}

		// Without a "+" after position 0 the split falls to "-" and keeps it on the first line:
		// "abc-def" gives "abc-" and "def", while "abc+def" gives "abc" and "def"; with neither,
		// indexText becomes 0 and the text stays on one line.
		if (indexText <1)
		{
			indexText = Text.indexOf("-")+1;
			indexDiff = 0;
		}

		int y;
		// With a side margin below −40 the bubble goes 50 px under the seat-3 trick stack,
		// otherwise 40 px above the centre.
		if (PL<-40) 
			y=StichePos[3][1]+50; 
		else y=cy-40;

		switch (player) {
		case 1: 
			if (SmallScreen) {
				x=-6;
				y=NamenschildRectDst[player].top;
			} else {
				if (PL>0) x=PL;
				else x=2;	
			}
			break; 
		case 2:
			if (SmallScreen) {
				x=cx-BubbleL.getWidth()/2;
				y=NamenschildRectDst[player].top;
			} else {
				// On a wide centre with a screen under 640 px high, seat 2's bubble moves to the
				// right edge instead of the middle.
				if ((cx>300) && (screenH<640))
				{
					if (PL>0) x=cx*2-PL-BubbleL.getWidth();
					else x=cx*2-BubbleL.getWidth();
				}
				else x=cx-BubbleL.getWidth()/2;
				if (PlayerTop> 20) y=PlayerTop+5; else y=45;
			}
			break;
		case 3: 
			if (SmallScreen) {
				x=screenW-BubbleL.getWidth()+6;
				y=NamenschildRectDst[player].top;
			}else {
				if (PL>0) x=cx*2-PL-BubbleL.getWidth();
				else x=cx*2-BubbleL.getWidth();	
			}
			break;
		}
		if ((player != 2)&&(fullHD)) y-=80;
		// Seat 3 uses the right-pointing bubble, whose text is shifted 5 px left (3 px on small
		// screens).
		if (player != 3) 
		{ 
			if (MP == player)canvas.drawBitmap(BubbleLred, x, y, niceP);
			else canvas.drawBitmap(BubbleL, x, y, niceP); 
		} else {
			if (MP == player)canvas.drawBitmap(BubbleRred, x, y, niceP);	
			else canvas.drawBitmap(BubbleR, x, y, niceP);	    		
			x -= 5;
			if (SmallScreen) x +=2;
		}
		String Text2 = "";
		// Text zweizeilig aufteilen
		if (indexText >1)
		{
			Text2 = Text.substring(indexText+indexDiff,Text.length());
			Text = Text.substring(0, indexText);
			// A first line under 8 characters shrinks the allowed width by a factor of 1/4.5, e.g.
			// 90 → 70.
			if (indexText<8) {textMaxWidth = (int) (textMaxWidth - textMaxWidth / 4.5);}
		}
		int ts = maxTextSize;
		// Shrinks the font by stepTextSize until the first line fits; ts ends one step below the
		// size used.
		while (textWidth>textMaxWidth)
		{
			pSchriftB.setTextSize(ts);
			textWidth = (int) pSchriftB.measureText(Text);
			ts -= stepTextSize;
		}
		if (fullHD) {
			x+=49; y+=28;
		}
		// Text is centred at 62 px (31 on small screens) inside the bubble, with the second line
		// drawn lower.
		if (indexText>1)
		{
			if (SmallScreen) {
				canvas.drawText(Text, x+31-textWidth/2, y+18, pSchriftB);  
				canvas.drawText(Text2, x+31-pSchriftB.measureText(Text2)/2, y+28, pSchriftB);  
			} else {
				canvas.drawText(Text, x+62-textWidth/2, y+36, pSchriftB);  
				if (fullHD) 
					canvas.drawText(Text2, x+62-pSchriftB.measureText(Text2)/2, y+52+ts/2, pSchriftB);  
				else canvas.drawText(Text2, x+62-pSchriftB.measureText(Text2)/2, y+46+ts/2, pSchriftB);  
			}
		}
		else 
			if (SmallScreen) canvas.drawText(Text, x+31-textWidth/2, y+19+ts/2, pSchriftB);    
			else canvas.drawText(Text, x+62-textWidth/2, y+35+ts/2, pSchriftB);
	}

	private void drawCardsInTheMiddle(Canvas canvas) {

		// WessenStich is the seat that won the trick and toward which all four cards travel.
		int WessenStich = Bierkopf.WessenStich;
		Matrix mtx = new Matrix();
		boolean Animation = Bierkopf.CardsMoveAnimation;
		int[] KIDM = new int[4];
		System.arraycopy(Bierkopf.KartenInDerMitte,0,KIDM,0,4);

		// Animation starts only speedKarteneinzug frames after the cards were last seen at rest,
		// giving time to look at the full trick.
		if (Animation && (tmrKarteneinzug+speedKarteneinzug<=offsetCounter)) //Karten im Bild bewegen
		{
			int KMH = speedKartenAnimation;
			int Step = KMH*3;
			int toX=0,toY=0,stepX=0,stepY=0,stepAuf=KMH;
			// Rotation grows by 2×speed per frame and stops at 90 degrees.
			mtxRotate+= KMH*2;
			if (mtxRotate>90) mtxRotate=90;
			// All cards move 3×speed toward the winner, and the card opposite the winner moves
			// another speed on top, closing the gap, e.g. winner 0 moves every card down and card
			// 2 faster.
			switch (WessenStich)
			{ case 0:toY=cy+220; stepY=Step; CardsMiddle[2][1] +=stepAuf; if (fullHD) toY+=110; break;
			case 1:toX=cx-220; stepX=-Step; CardsMiddle[3][0] -=stepAuf; if (fullHD) toX-=110; break;
			case 2:toY=cy-220; stepY=-Step; CardsMiddle[0][1] -=stepAuf; if (fullHD) toY-=110; break;
			case 3:toX=cx+220; stepX=Step; CardsMiddle[1][0] +=stepAuf; if (fullHD) toX+=110; break;
			}
			for (int i=0; i<4;i++)
			{
				CardsMiddle[i][0] += stepX;
				CardsMiddle[i][1] += stepY;
			}

			// On a vertical move the side cards turn from 90 back toward 0 and close in to within
			// 20 px of card 0's x; on a horizontal move cards 0 and 2 turn toward 90 and close in
			// on card 1's y.
			if (stepX == 0) //Horizontale Animation beendet die Animation
			{
				if ((CardsMiddle[0][0]+20)< CardsMiddle[3][0]) CardsMiddle[3][0]-=3;
				if ((CardsMiddle[0][0]-20)> CardsMiddle[1][0]) CardsMiddle[1][0]+=3;
				for (int r=0;r<4;r++)
				{
					int i = ReiheNach[WerIstRaus+r];
					if (KIDM[i]!= -1){
						mtx.setTranslate(CardsMiddle[i][0]-toWidth/2, CardsMiddle[i][1]-toHeight/2);
						if ((i == 1)||(i == 3)) mtx.postRotate(90-mtxRotate,CardsMiddle[i][0],CardsMiddle[i][1]);
						canvas.drawBitmap(KartenPic[KIDM[i]], mtx, niceP);
					}
				}		
			}
			else
			{
				if (CardsMiddle[1][1]+20< CardsMiddle[0][1]) CardsMiddle[0][1]-=3;
				if (CardsMiddle[1][1]-20> CardsMiddle[2][1]) CardsMiddle[2][1]+=3;
				for (int r=0;r<4;r++)
				{
					int i = ReiheNach[WerIstRaus+r];
					if (KIDM[i]!= -1){
						mtx.setTranslate(CardsMiddle[i][0]-toWidth/2, CardsMiddle[i][1]-toHeight/2);
						if ((i == 1)||(i == 3)) mtx.postRotate(90,CardsMiddle[i][0],CardsMiddle[i][1]); 
						else mtx.postRotate(mtxRotate,CardsMiddle[i][0],CardsMiddle[i][1]);
						canvas.drawBitmap(KartenPic[KIDM[i]], mtx, niceP);
					}
				}
			}

			// It ends once the winner's own card passes the target, 220 px beyond the centre (330
			// on full HD).
			switch (WessenStich)
			{
			case 0:
				if (CardsMiddle[0][1]>toY) Animation = false;  
				break;
			case 1:
				if (CardsMiddle[1][0]<toX) Animation = false;  
				break;	    			
			case 2:
				if (CardsMiddle[2][1]<toY) Animation = false;  
				break;
			case 3:
				if (CardsMiddle[3][0]>toX) Animation = false;  
				break;
			}		
			// Clearing this local copy only triggers the reset and the handler;
			// Bierkopf.CardsMoveAnimation is not changed here, and handlerRun has to be set before
			// the first trick finishes.
			if (!Animation) 
			{
				setCardsInTheMiddle();
				Log.e("tutu","--");
				handlerRun.run();
			}
		}
		else
		{
			if (!Animation) //Karten bereit machen für neue Animation
			{
				// Restamped every resting frame, so the delay counts from the last frame before
				// the flag turned on.
				tmrKarteneinzug = offsetCounter;
				WerIstRaus = Bierkopf.WerIstRaus;
				// Positions that drifted from the centre are reset before the next trick is drawn.
				if (CardsMiddle[0][0] != cx || CardsMiddle[1][1] != cy)
				{
					Log.e("OH",CardsMiddle[0][0]+", "+CardsMiddle[1][1]);
					setCardsInTheMiddle();
				}
			}    	
			for (int r=0;r<4;r++)
			{
				int i = ReiheNach[WerIstRaus+r];
				// -1 marks a seat with no card in the middle.
				if (KIDM[i] != -1){
					mtx.setTranslate(CardsMiddle[i][0]-toWidth/2, CardsMiddle[i][1]-toHeight/2);
					if ((i == 1)||(i == 3)) mtx.postRotate(90,CardsMiddle[i][0],CardsMiddle[i][1]);
					else mtx.postRotate(0,CardsMiddle[i][0],CardsMiddle[i][1]);
					canvas.drawBitmap(KartenPic[KIDM[i]], mtx, null);
				}
			}
		}
	}



	/**
	 * A seat with a card in the middle (IDM not −1) shows one card fewer in its hidden hand, e.g.
	 * count 5 with a middle card gives 4.
	 */
	public void setCardAnz(int count0,int count1,int count2,int count3,int[] IDM) {
		if (IDM[0]==-1) CardAnz[0] = count0; else CardAnz[0] = count0 - 1; //Mit Drückerkarte 
		if (IDM[1]==-1) CardAnz[1] = count1; else CardAnz[1] = count1 - 1;
		if (IDM[2]==-1) CardAnz[2] = count2; else CardAnz[2] = count2 - 1;
		if (IDM[3]==-1) CardAnz[3] = count3; else CardAnz[3] = count3 - 1;
	}

	public void drawLetztenStich(Canvas canvas) {
		Matrix mtx = new Matrix();
		// With toHeight 120, tH is 0 and seat 0's card lands at cy+40; larger cards push it out,
		// e.g. 180 gives 30, halved to 15, with the circle shrunk to 0.9×toHeight.
		int tH=toHeight/2 - 60;
		int _x=0,_y=0,_grad=0,c;
		p.setARGB(150, 100, 100, 100);
		if (toHeight>140) {
			canvas.drawCircle(cx, cy, toHeight*0.9f, p);
			tH/=2;
		} else canvas.drawCircle(cx, cy, toHeight, p);
		for (int i=0;i<4;i++)
		{
			c=Bierkopf.LetzterStich[i];  
			// Each entry holds seat*100 + card id, e.g. 213 draws card 13 above the centre, turned
			// 180 degrees.
			switch (c/100)
			{
			case 0 : _x=cx;_y=cy+70+tH-30;_grad=0;break;
			case 1 : _x=cx-70-tH+30;_y=cy;_grad=90;break;
			case 2 : _x=cx;_y=cy-70-tH+30;_grad=180;break;
			case 3 : _x=cx+70+tH-30;_y=cy;_grad=270;break;
			}
			mtx.setTranslate(_x-toWidth/2, _y-toHeight/2);
			mtx.postRotate(_grad,_x,_y);
			canvas.drawBitmap(KartenPic[c%100], mtx, niceP);
		}
	}

	/**
	 * AbhebePos is an absolute y on the bar; a negative value draws no marker.
	 */
	public void drawAbheben(Canvas canvas) {
		canvas.drawBitmap(Kartenstapel, cx-63,cy-55,null);
		int AP = Bierkopf.AbhebePos;
		p.setARGB(180, 0, 0, 0);
		if (fullHD) { 
			canvas.drawRect(cx-76, cy-120, cx-61, cy+240, p);
			p.setARGB(180, 0, 180, 0);
			canvas.drawRect(cx-73, cy-116, cx-64, cy+236, p); 		
			if (AP >= 0) canvas.drawCircle(cx-69, AP, 20, p);
		} else {
			canvas.drawRect(cx-69, cy-120, cx-61, cy+120, p);
			p.setARGB(180, 0, 180, 0);
			canvas.drawRect(cx-67, cy-118, cx-63, cy+118, p); 
			if (AP >= 0) canvas.drawCircle(cx-65, AP, 10, p);
		}
	}

	public TischThread getThread() {
		return _thread;
	}

	public void setScreen(int w, int h, int _cy, int wp, int speedKA, int speedKE) {
		speedKartenAnimation = speedKA; //Kartengeschwindigkeit
		speedKarteneinzug = speedKE;
		// The table centre is half the width across and the given _cy down.
		screenH=h; screenW=w;
		cx=screenW/2; cy=_cy;

		// Wallpaper nur wenn es gebraucht wird
		if (bg == null) {
			// Values below 5 pick a built-in wallpaper, with 1 and negative values using bg1; 5
			// and above load the user picture from Bierkopf.bgPath.
			if (wp < 5) {
				switch (wp) {
				case 0: loadInhouseWallpaper(R.drawable.bg0);break;
				case 2: loadInhouseWallpaper(R.drawable.bg2);break;
				case 3:
					if (Orientation == Configuration.ORIENTATION_PORTRAIT)
    					loadInhouseWallpaper(R.drawable.bg3);
    				else
    					loadInhouseWallpaper(R.drawable.bg3w); 
					break;
				case 4: loadInhouseWallpaper(R.drawable.bg4);break;
				default: loadInhouseWallpaper(R.drawable.bg1);break;
				}
			}
			else {
				File f = new File(Bierkopf.bgPath);
				if (f.canRead()) {
					// Benutzerbild
					try {
						// The stored user matrix is applied, and in landscape it is turned 270
						// degrees and moved down by h so the picture still lies on screen.
						_bgMtx.set(Bierkopf.bgMatrix);
						if (Orientation != Configuration.ORIENTATION_PORTRAIT) {
							_bgMtx.postRotate(270);
							_bgMtx.postTranslate(0,h);
						}
						int absW = getResources().getDisplayMetrics().widthPixels;
						int absH = getResources().getDisplayMetrics().heightPixels;
						Bitmap cs = Bitmap.createBitmap(absW, absH, Bitmap.Config.ARGB_8888);
						Canvas c = new Canvas(cs);
						Bitmap BitmapOrg = Bitmap.createBitmap(BitmapFactory.decodeFile(f.getPath(), Bierkopf.calcBitmapOptions(f)));
						c.drawBitmap(BitmapOrg,_bgMtx,niceP);
						// Any exception while building the user wallpaper, and any unreadable
						// file, fall back to bg1.
						bg = Bitmap.createBitmap(cs,0,0,absW,absH,null,true);
					} catch (Exception e){
						Log.e("Exception","Background...");
						loadInhouseWallpaper(R.drawable.bg1);
					}
				}
				else {
					loadInhouseWallpaper(R.drawable.bg1);
				}   			
			}
		}
		// Runs after the centre is set, because name plates and middle positions are computed from
		// cx and cy.
		setSpielerinfos();
	}

	private void loadInhouseWallpaper(int bg_id) {
		// A bounds-only decode gives the picture size without loading pixels, so the scale can be
		// worked out first.
		final BitmapFactory.Options emptyPic = new BitmapFactory.Options();
		emptyPic.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), bg_id, emptyPic);
		_bgMtx.reset();
		if (Orientation != Configuration.ORIENTATION_PORTRAIT) {
			// Landscape scales to the swapped display size before turning, e.g. a 600×1000 picture
			// on a 1280×720 display scales by 720/600 = 1.2 and 1280/1000 = 1.28, giving 720×1280,
			// then is turned to 1280×720.
			_bgMtx.setScale((float)getResources().getDisplayMetrics().heightPixels/emptyPic.outWidth, (float)getResources().getDisplayMetrics().widthPixels/emptyPic.outHeight);
			_bgMtx.postRotate(270);
			_bgMtx.postTranslate(0,getResources().getDisplayMetrics().heightPixels);
		}
		else _bgMtx.setScale((float)getResources().getDisplayMetrics().widthPixels/emptyPic.outWidth, (float)getResources().getDisplayMetrics().heightPixels/emptyPic.outHeight);
		bg = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), bg_id), 0,0,emptyPic.outWidth,emptyPic.outHeight,_bgMtx,true);
	}


	/**
	 * Copies values rather than keeping the caller's arrays; only the first three margins are
	 * taken.
	 */
	public void setPos(int _PlayerTop, int[] _PlayerLeft, int _KartenPosY, int[][] _StichePos) {
		//Positionsdaten übernehmen
		PlayerTop = _PlayerTop; 
		KartenPosY = _KartenPosY;
		System.arraycopy(_PlayerLeft,0,PlayerLeft,0,3);
		for (int i=0; i<4; i++) { StichePos[i][0] = _StichePos[i][0]; StichePos[i][1] = _StichePos[i][1]; }
	}

	/**
	 * tZ is the distance of each card from the centre, 70 px plus 85 on full HD, or 40 or 20 more
	 * on other large screens with cards over 125 px high.
	 */
	private void setCardsInTheMiddle() { //Kartenmitte bearbeiten (1. Anfang, 2. Stichintervall)
		CardsMiddle[0][0] = cx;
		CardsMiddle[2][0] = cx;
		int tH = toHeight/2 - 60;
		int tZ = 70;
		if (LargeScreen && (toHeight>125)) {
			if (fullHD) tZ += 85;
			else
				if (toHeight>180) tZ+=40; else tZ += 20;
		}
		// e.g. toHeight 120: tH 0, seats 1 and 3 at cx∓70, seats 0 and 2 at cy±70; toHeight 180 on
		// a normal screen: tH 30, taking the first branch, so seat 1 sits at cx−40.
		if (toHeight>120) {
			CardsMiddle[1][0] = cx - tZ + tH;
			CardsMiddle[3][0] = cx + tZ - tH;
			CardsMiddle[0][1] = cy + tZ - tH; 
			CardsMiddle[2][1] = cy - tZ + tH;
		} else {
			CardsMiddle[1][0] = cx - tZ - tH;
			CardsMiddle[3][0] = cx + tZ + tH;
			CardsMiddle[0][1] = cy + tZ + tH; 
			CardsMiddle[2][1] = cy - tZ - tH;
		}
		CardsMiddle[1][1] = cy;
		CardsMiddle[3][1] = cy;
		// Zero rotation is the start angle for the next animation.
		mtxRotate=0;
	}

	public void setSpielerinfos() {
		for (int i=0; i<4; i++) {
			// Points are indexed by i%2, so seats 0 and 2 show the same total, as do seats 1 and
			// 3.
			if (i == 0 || i == 2) PlayerInfo[i] = Bierkopf.infoSpielername[i]+": "+Bierkopf.infoTurnierpunkte[i%2]+" P"; //Nochmal T-Punkte für die Mitte oben
			else {
				PlayerInfo[i] = Bierkopf.infoSpielername[i]+":";
				PlayerInfo2[i] = Bierkopf.infoTurnierpunkte[i%2]+" P";
			}
		}
		// Comes after the texts are set because setNamenschild measures them.
		setCardsInTheMiddle();
		setNamenschild();
	}

	private void drawLegen(Canvas canvas) {
		// Contra is drawn first, then Retoure; a −1 stops the loop, so there is no Retoure marker
		// without Contra; each screen class uses its own offsets.
		if (SmallScreen) {  
			int SC = Bierkopf.Contra;
			for (int i = 0; i<2; i++) { // Contra UND Retoure
				switch (SC) {
				case -1 : return;
				case 0: canvas.drawBitmap(Cent,NamenschildRectDst[0].left,NamenschildRectDst[0].top+12,null);break;
				case 1: canvas.drawBitmap(Cent,NamenschildRectDst[1].left,NamenschildRectDst[1].top+12,null);break;
				case 2: canvas.drawBitmap(Cent,NamenschildRectDst[2].right,NamenschildRectDst[2].top+12,null);break;
				case 3: canvas.drawBitmap(Cent,NamenschildRectDst[3].right,NamenschildRectDst[3].top+12,null);break;    		
				} 
				SC = Bierkopf.Retoure;
			}
		} else
		if (LargeScreen) {
			if (fullHD) {
				int SC = Bierkopf.Contra;
				for (int i = 0; i<2; i++) { // Contra UND Retoure
					switch (SC) {
					case -1 : return;
					case 0: canvas.drawBitmap(Cent,StichePos[0][0]-120,StichePos[0][1]+50,null);break;
					case 1: canvas.drawBitmap(Cent,StichePos[1][0]+125,StichePos[1][1]-10,null);break;
					case 2: canvas.drawBitmap(Cent,StichePos[2][0]+10,PlayerTop+210,null);break;
					case 3: canvas.drawBitmap(Cent,StichePos[3][0]-75,NamenschildRectDst[3].top-160,null);break;    		
					} 
					SC = Bierkopf.Retoure;
				}
			} else {
				int SC = Bierkopf.Contra;
				for (int i = 0; i<2; i++) { // Contra UND Retoure
					switch (SC) {
					case -1 : return;
					case 0: canvas.drawBitmap(Cent,StichePos[0][0]-65,StichePos[0][1]+30,null);break;
					case 1: canvas.drawBitmap(Cent,StichePos[1][0]+75,StichePos[1][1]-35,null);break;
					case 2: canvas.drawBitmap(Cent,StichePos[2][0]+35,PlayerTop+146,null);break;
					case 3: canvas.drawBitmap(Cent,StichePos[3][0]-50,NamenschildRectDst[3].top-Cent.getHeight()-15,null);break;    		
					} 
					SC = Bierkopf.Retoure;
				}
			};
		} else {
			int SC = Bierkopf.Contra;
			for (int i = 0; i<2; i++) { // Contra UND Retoure
				switch (SC) {
				case -1 : return;
				case 0: canvas.drawBitmap(Cent,StichePos[0][0]-55,StichePos[0][1]+30,null);break;
				case 1: canvas.drawBitmap(Cent,StichePos[1][0]+70,StichePos[1][1]-30,null);break;
				case 2: canvas.drawBitmap(Cent,StichePos[2][0]+33,PlayerTop+130,null);break;
				case 3: canvas.drawBitmap(Cent,StichePos[3][0]-34,NamenschildRectDst[3].top-Cent.getHeight()-20,null);break;    		
				}
				SC = Bierkopf.Retoure;
			}

		}
	}

	/**
	 * Run from drawCardsInTheMiddle each time a collection animation ends.
	 */
	public void setHandler(Runnable r) {
		handlerRun = r;
	}

	/**
	 * intSchuessel picks the empty, low or full bowl image (0 to 2); small screens draw it
	 * top-left without a plate.
	 */
	private void drawStock(Canvas c) {
		if (SmallScreen) {
			c.drawBitmap(Schuessel[intSchuessel],0,-5,niceP);
		} else {
			c.drawBitmap(Schuessel[intSchuessel],NamenschildRectDst[4].centerX()-(Schuessel[0].getWidth()-11)/2,NamenschildRectDst[4].top-15,niceP);
			c.drawBitmap(Namebg_l_black, NamenschildRectSrc[4], NamenschildRectDst[4], null);
			c.drawBitmap(Namebg_r_black, NamenschildRectDst[4].right, NamenschildRectDst[4].top, null);
		}
		drawNamenschildText(4,strSchuessel,null,c);
	}

	private void drawSprechText(Canvas canvas) {
		pSchriftA_f.setARGB(255, 0, 0, 0);
		int x=0,y=cy-40, PL = PlayerLeft[0];
		// --- Wenn kein neuer Text gesetzt wurde, verschwindet dieser.

		Rect src = new Rect();
		Rect dst = new Rect();

		for (int i = 1; i < 4; i++) {
			// A bubble stays 150 frames after its last setSay.
			if (offsetCounter-tmrSprechText[i]>150) SprechblaseWidth[i] = 0;
			else if (SprechblaseWidth[i]>0)
			{
				String[] teil = SprechText[i].split(">");
				// Texts at least 86 px wide get the 150-px bubble, others the 96-px one; the
				// height is 18 px per '>'-separated line.
				if (SprechblaseWidth[i]>=86) src.right = 150;
				else src.right = 96;
				int tmp = teil.length;
				src.bottom = tmp*18;

				switch (i) {
				case 1: if (PL>20) x=PL;
				else x=4;
				dst.top = y-src.bottom-40; break;
				case 2: x=cx - src.right/2; 
				dst.top = 45; break;
				case 3: if (PL>20) x=cx*2-PL-src.right;
				else x=cx*2-src.right-4; 
				dst.top = y-src.bottom-40; break;
				}


				dst.left = x;
				dst.bottom = dst.top + src.bottom;
				dst.right = dst.left + src.right;

				// The tail image hangs below the body, pointing right for seat 3 and left for the
				// others.
				if (src.right == 150) { 
					canvas.drawBitmap(SayBubbleO, src, dst, null);
					if (i==3) canvas.drawBitmap(SayBubbleUR, dst.left,dst.bottom,null);
					else canvas.drawBitmap(SayBubbleUL, dst.left,dst.bottom,null);
				}
				else { 
					canvas.drawBitmap(SayBubbleOsmall, src, dst, null);
					if (i==3) canvas.drawBitmap(SayBubbleURsmall, dst.left,dst.bottom,null);
					else canvas.drawBitmap(SayBubbleULsmall, dst.left,dst.bottom,null);
				}

				// Indents every line by half the free width, e.g. 150 − 120 = 30 gives 15 px.
				int textWidth = (src.right - SprechblaseWidth[i])/2;
				for (int t = 0; t< tmp; t++)
					canvas.drawText(teil[t], dst.left + textWidth , dst.top+20+t*18, pSchriftA_f); 

			}
		}
	}

	public void setSay(int _pla, String _txt) {
		int _pl = _pla;
		// --- Kommt der Text bald nach dem letzten, steht er eine Zeile tiefer;
		// --- sonst, oder nach drei Zeilen, beginnt die Blase neu
		String SayText = _txt;
		// Runs exactly once, for _pla; seat 0 only gets its timestamp, never bubble text.
		for (; _pl<=_pla; _pl++) {
			if (_pl != 0)
				wrapSay(_pl,SayText,((offsetCounter-tmrSprechText[_pl]) > 75) || (SprechText[_pl].split(">").length>3));
			tmrSprechText[_pl] = offsetCounter;
		}
	}

	private void wrapSay(int _pl, String _addText,boolean _new) {
		//Bubble Text Wrappen
		int errCo=0,maxWidth = 20;
		String newSprechText =""; String[] teil;        	    		
		// A true _new replaces everything said before; a false _new appends the text as a further
		// line.
		if (_new) SprechText[_pl] = ">"+_addText;
		else SprechText[_pl] += ">"+_addText;
		teil = SprechText[_pl].split(">");

		// maxWidth is reset to 20 each pass and never rises above 135, so the loop always runs
		// eight passes; a part split in one pass can be split again in the next.
		while (maxWidth < 140 && errCo<8) {
			errCo++;
			newSprechText="";
			maxWidth = 20;
			for (int t = 0; t< teil.length; t++) {
				int textWidth = (int) pSchriftA_f.measureText(teil[t]);
				// A line over 135 px is cut at the last space before the first prefix (grown two
				// characters at a time from 10) wider than 132 px, or two characters before that
				// prefix when it has no space; a line shorter than 10 characters stays whole,
				// followed by an empty part.
				if (textWidth>135) {
					maxWidth = 135;
					int tmp = teil[t].length();
					for (int z=10; z<tmp; z+=2) {
						int tw =(int) pSchriftA_f.measureText(teil[t].substring(0, z));               			
						if (tw > 132) {
							tmp = teil[t].substring(0, z).lastIndexOf(" ");		
							if (tmp==-1) tmp = z-2;												
							break;
						}
					}
					newSprechText += teil[t].substring(0, tmp)+">" + teil[t].substring(tmp)+">";
				} else {
					if (textWidth>maxWidth) maxWidth = textWidth;
					// Empty parts are dropped, so the stored text has no empty lines.
					if (teil[t].length() >0) newSprechText +=teil[t]+">";
				}
			}
			teil = newSprechText.split(">");
		}
		SprechText[_pl]=newSprechText;
		// A split line forces the width to 135, which selects the wide bubble in drawSprechText.
		SprechblaseWidth[_pl] = maxWidth;
	}

	private void setNamenschild() { 
		String Text, Text2;
		int PL = PlayerLeft[0];
		int x,y,textWidth = 0,textWidth2 = 0;
		Rect src = new Rect();
		Rect dst = new Rect();
		for (int i=0;i<4;i+=2)
		{
			Text = PlayerInfo[i];
			textWidth = (int) pSchriftA.measureText(Text);
			if (i==0) {
				// Seat 0's plate sits at least 5 px from the left, 5 px above the own cards.
				if (PL>5) x=PL; else x=5;
				y=KartenPosY-5-Namebg_r.getHeight();
			}
			else {
				// Seat 2's plate is centred over the text, at least 45 px down (60 on full HD) and
				// fixed at 25 on small screens.
				x=cx-textWidth/2-12;
				y=PlayerTop+15;
				if (fullHD) {
					if (y<60) y=60;
				} else {
					if (y<45) y=45;
					if (SmallScreen) y=25;
				}
			}
			// Plates are capped at 380 px; src.bottom 21 crops the left image to its top 21 rows
			// and adds 10 px beyond the text.
			if (textWidth > 380) textWidth = 380;  
			src.bottom = 21;
			src.right = textWidth+10;
			dst.left = x;
			dst.top = y;
			dst.bottom = y + Namebg_r.getHeight();
			dst.right = dst.left + src.right;

			NamenschildRectSrc[i].set(src); 
			NamenschildRectDst[i].set(dst);
		}
		for (int i=1; i<4; i+=2) {
			Text = PlayerInfo[i]; // Name
			Text2 = PlayerInfo2[i]; // Punkte
			int t1=0,t2=0;
			textWidth = (int) pSchriftA.measureText(Text);
			textWidth2 = (int) pSchriftA.measureText(Text2);
			// The wider line sets the plate width and the shorter is indented by half the
			// difference, e.g. name 80 and points 40 give t2 = 20.
			if (textWidth<textWidth2) {t1 = ((textWidth2-textWidth))/2; textWidth = textWidth2;} else {t2 = ((textWidth-textWidth2))/2;}
			y=cy-Namebg2_r.getHeight();
			if (i==1) x=2;
			else x=cx*2-textWidth-24;

			if (textWidth > 380) textWidth = 380;
			// A plate wider than the margin plus 120 moves below the seat-3 trick stack;
			// otherwise, with a positive margin, it is centred over a card-wide column at that
			// margin, mirrored for seat 3.
			if (PL+120<textWidth) y=StichePos[3][1]+50;
			else {
				if (PL>0) {
					if (i==1) x=(toWidth-textWidth-24)/2 + PL+4;
					else {	
						PL = cx*2 - toWidth - PL;
						x=PL + (toWidth-textWidth-24)/2;	    			
					}
				}
			}
			if (SmallScreen) {
				y=35;
				// Screens at most 240 px wide nudge seat 1 by −4 px and seat 3 by +4 px.
				if (screenW<=240) x +=(i-2)*4;
			} else 
				if (LargeScreen) {
					y -= 15;
				}

			src.bottom = 21;
			src.right = textWidth+10;
			dst.left = x;
			dst.top = y;
			dst.bottom = dst.top + Namebg2_r.getHeight();
			dst.right = dst.left + src.right;

			NamenschildRectSrc[i].set(src); 
			NamenschildRectDst[i].set(dst);
			NamenschildOffset[i-1]=t1; NamenschildOffset[i]=t2;
		}   		
	}

	private void drawDevelopMode(Canvas canvas){//Textoutput für den KI-Klassen
		if (Bierkopf.kiAusgabe) {
			String[] kiStrSplit = Bierkopf.LogText.split("\n");
			int kiCo= kiStrSplit.length;
			int kiCo2 = 0;
			int maxLines = 50;

			// With 50 lines or fewer, all of them are shown; otherwise the last 50 are; either way
			// the first shown line lands at y = 30 with 15 px between lines.
			if (kiCo<=maxLines) {
				kiCo2 = maxLines-kiCo;
				kiCo=maxLines;
			}
			p.setTextSize(14);
			p.setARGB(180, 0, 0, 0);;
			int _y, _x=10;
			// A colour carries over to following lines until another marker line sets a new one.
			int tC=Color.WHITE;
			for (int i=kiCo-maxLines; i<kiCo-kiCo2; i++) {
				_y=((i-kiCo+20)*15+480);
				p.setARGB(180, 0, 0, 0);
				canvas.drawRect(8, _y-12, _x + p.measureText(kiStrSplit[i]) + 2, _y+3, p);
				// A marker only counts past the first character, since indexOf must be above 0.
				if (kiStrSplit[i].indexOf("Spieler 1 am Zug")>0) tC=0xFF00FF00;
				else if (kiStrSplit[i].indexOf("Spieler 2 am Zug")>0) tC=0xFFFFFF00;
				else if (kiStrSplit[i].indexOf("Spieler 3 am Zug")>0) tC=0xFF00FFFF;
				else if (kiStrSplit[i].indexOf("Spieler 0 am Zug")>0) tC=0xFFFFFFFF;

				p.setColor(tC);
				canvas.drawText(kiStrSplit[i], _x, _y, p );        		
			}
		}
	} //KI-Debug-Ausgaben

	public void setTischZoom(float t) {
		tischZoom = t;
	}
}
