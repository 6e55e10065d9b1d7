/*
 * Runs a four-seat card game in one Activity: seat 0 is the touch player, and seats 1 to 3 play
 * through spieler.Zug in the delayed PCamZug runnable, while the Tisch view gets all positions,
 * counts and speeds. Nearly all game, layout and option state lives in static fields that LoadMe
 * restores in onCreate and SaveMe writes back in onPause, so a restarted activity resumes the same
 * deal through Menu and WoWillIchHin. WelchesMenu values of 100 and above are menu screens built
 * by menuHandler; values below 100 are the table, whose headline and overlays threadHandler
 * redraws from HeadlineText and Menu. A deal runs through Game, eigtlSpiel, PCamZug or onTouch,
 * and RundeFertig, and ends in SpielFertig and setStatistik. Banner and interstitial ads from two
 * SDKs are requested in turn, with load counts kept per network in adworld and the policy read
 * from AdControl.
 */
package quabero.bierkopf_free;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.DefaultAdListener;
import com.amazon.device.ads.InterstitialAd;
import com.smaato.soma.AdDimension;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.AdType;
import com.smaato.soma.BannerView;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.bannerutilities.constant.BannerStatus;
import com.smaato.soma.interstitial.Interstitial;
import com.smaato.soma.interstitial.InterstitialAdListener;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;

/**
 * Implements OnTouchListener so that setDisplay can register this activity on the Tisch view,
 * which sends every table touch to onTouch.
 */
public class Bierkopf extends Activity implements OnTouchListener {  

	//############################### Tools
	public static boolean isDebug = false;											//Debug-Build
	
	/**
	 * Full display size in pixels, overwritten in setOrientation. calcBitmapOptions compares the
	 * pixel count of an image with their product, so the 480 by 800 defaults matter only before
	 * setOrientation has run.
	 */
	private static int absScreenWidth = 480,										//vom Handy her!... 
					   absScreenHeight = 800;										
	
	/**
	 * Card id as suit times 10 plus rank: optSetCardsize takes the suit name from CardPrevNr / 10
	 * and the rank letter from CardPrevNr % 10, and the preview click handler steps the id through
	 * 0 to 37, skipping units 8 and 9.
	 */
	private static int CardPrevNr = 34;												//Welche Karte im Optionsmenü angezeigt werden soll (34 = Eichel-O)
	
	public static boolean AllowDevelopMode = false,									//DevelopModus für Entwickler freigeschaltet
						  Testing = false;
	
	/**
	 * Apart from its own counters, adworld[0] holds the shared preference flags (preferBanner,
	 * preferInt) that nextBannerAd and nextInterstitialAd read for both networks. LoadMe and
	 * SaveMe persist the load and fail counts of both entries.
	 */
	public static Adworld [] adworld = { new Adworld(true,true),					//[0] Amazon, [1] Smaato
										 new Adworld(true,true) }; 					
	/**
	 * Created in onCreate before LoadMe, which fills it through adc.init from the stored adc_*
	 * values. Every ad callback reads it, so it must exist before the first ad request.
	 */
	public static AdControl adc = null;												//Infos, wann Werbung eingeblendet werden darf

	/**
	 * Set in setDisplay from the table layout. setDisplay_Fit, Game, PCamZug and setCardPos call
	 * it without a null check, so they need a table screen that has already been set up;
	 * setStatistik checks for null.
	 */
	private static Tisch mTisch;													//Hier passiert alles ...
	/**
	 * Usable drawing area. setOrientation seeds it from the display metrics, and
	 * onWindowFocusChanged replaces it with the size of the content view.
	 */
	private static int screenW = 400, 												//Bildschirm-Maße
					   screenH = 640;		
	/**
	 * Half of the height left after 520 px, or after 560 px when the hand needs two rows.
	 * setDisplay_Fit uses it to place cy on normal screens.
	 */
	private static int offH = 0;													// Abstand von cy zum oberen Rand der Display-Fläche
	/**
	 * cx is always half of screenW. cy depends on the screen class in setDisplay_Fit and anchors
	 * the trick positions and the hit box for cutting the deck in onTouch.
	 */
	private static int cx = 0, cy = 0;												//der zentrale Punkt vom Tisch 
	
	private static Karten karten = new Karten();									//Hier werden die Pixmaps der Karten bearbeitet...
	
	static final int TurnierRundenAnz = 40;
	static final int _CheckAccount = 6,
					 _CreateTable = 1,
					 _JoinTable = 2,
					 _LeaveTable = 4,
					 _Play = 3,
					 _ShowTables = 5;
	/**
	 * Indexes into adworld, and the _id passed by every ad callback to successfulAdloading and
	 * failedAdloading.
	 */
	static final int _amazonID = 0,
					 _smaatoID = 1;
	
	//############################### Spieloptionen
	public static boolean DevelopMode = false, 										//DevelopModus (über eCode erreichbar)
						  showgegnercards = false, 									//Im DevelopModus die Gegnerkarten anzeigen 
						  useOldCards = false; 										//Die alten Karten nutzen...
	
	public static boolean LargeScreen = false,										//Flag für großen Bildschirm
						  kiAusgabe = false;										//Ausgabe der KI im LogCat
	
	public static boolean bFullHD = false; 											//Flag für hohe Auflösung
	
	public static boolean Xanstatt10 = false;										//Zehn als X darstellen 
	public static int CardTextsize = 20;											//Kartenzahltextgröße
	
	/**
	 * Only used when Wallpaper is 5. SaveOptions stores bgMatrix as nine floats, and
	 * setFileAsBackground applies it to the decoded file, rotated by 270 degrees in landscape.
	 */
	public static String bgPath = "";												//Pfad zum Hintergrundbild wenn ein File als BG gesetzt wird
	public static Matrix bgMatrix = new Matrix();									//Zum gespeicherten Positionieren des BG
	
	/**
	 * Finished tournaments, and those won by the pair of seats 0 and 2, both counted in
	 * setStatistik. LoadMe replaces these initial values with a stored value or 0, and the rate
	 * button stays hidden below 5 played tournaments.
	 */
	public static int	gespielteSpiele = 4,
						gewonneneSpiele = 1;
	
	public static int	schwebendePunkte = 0;
	
	/**
	 * Stake taken from every account when a tournament starts (case 11 in Menu). setStatistik
	 * gives each member of the winning pair twice the stake and then sets it to 0, so a nonzero
	 * value marks an open tournament and makes the start screen offer to continue it.
	 */
	public static int   GeldEinsatz = 1000;											//Turnierhöhe, wenn 0 dann kein Turnier
	/**
	 * The start screen edits editPunktelimit. It is copied into Punktelimit only when a new
	 * tournament starts, so an open tournament keeps the limit it began with.
	 */
	public static int   Punktelimit = 21;												//Standard-Punktelimit
	public static int   editPunktelimit = 21;
	private static int[] SitztAmTisch = {-1,-1,-1};									//welcher Spieler wo sitzt (-1 = keiner)
	public static int SpielEnde = 0;
	/**
	 * Cards measure 70 by 120 px, scaled by CardZoom. setDisplay_Fit recomputes CardSizeW and
	 * CardSizeH, so these initial values hold only until then; for example, CardZoom 1.2 gives 84
	 * by 144 px.
	 */
	public static float CardZoom = 1f;												//Zoom/Scale von den Karten größe der gespeichert werden soll
	public static int CardSizeW = (int)(70*CardZoom), CardSizeH = (int)(120*CardZoom) ;
	
	public static String LogText = "";
	
	//############################### Variablen zum Spiel
    private static int []soundIdKidm = new int[5];									//[4] für kidmstark
    private static int soundIdLegen,soundIdMischen,soundIdKartenumstecken;
    private static AudioManager soundManager;
    private static SoundPool soundPool; 
    /**
     * Both arrays hold the same 32 card ids in the same order. LoadMe falls back to KartenDeckPut
     * for each stored KartenDeck slot, and KartenDeck in turn seeds every seat's list of possible
     * cards in LoadMe and ResetMe.
     */
    public static int KartenDeckPut[] =  {32,33,34,35,36,37,   22,23,24,25,26,27,   12,13,14,15,16,17,   2,3,4,5,6,7,   30,31,20,21,10,11,   0,1};
    public static int KartenDeck[]    =   {32,33,34,35,36,37,   22,23,24,25,26,27,   12,13,14,15,16,17,   2,3,4,5,6,7,   30,31,20,21,10,11,   0,1};
	/**
	 * -1 means no seat is highlighted; otherwise it holds the seat whose turn it is, or seat 0
	 * while a cut is pending.
	 */
	public static int MarkedPlayer = -1;	
	/**
	 * While true, onTouch lets seat 0 drop one hand card onto another to swap the two.
	 */
	private static boolean KartenTauschen = true;
	public static int LaufendeAnz = 0;
	/**
	 * 24 or 32 cards. KartenAnz is always a quarter of it, so each seat holds 6 or 8 cards.
	 */
	public static int KartenDeckAnz = 24;
	public static int KartenAnz = 6;
    public static int SpielauswahlCounter = 0;
    /**
     * setDisplay_Fit recomputes entries [0] and [2] and passes the array with PlayerTop to
     * Tisch.setPos.
     */
    private static int []PlayerLeft = {-30,200,160};
    /**
     * Ring buffer of seat 0's account after each finished tournament. setStatistik advances the
     * index in [100] and writes at that index, wrapping from 99 to 0, so the buffer holds the last
     * 100 results.
     */
    public static int []_statistik_Konto = new int[101];            //[0-99] Kontostände, [100] aktueller Index
    private static int KartenPosY = 500;
    private static int PlayerTop = 50;
	/**
	 * x,y pairs for up to eight hand cards of seat 0, with index 2i for x and 2i+1 for y.
	 * setCardPos rewrites them, and onTouch hit-tests against them using CardSizeW and CardSizeH.
	 */
	public static int []KartenPos = {5,KartenPosY,85,KartenPosY,165,KartenPosY,245,KartenPosY,325,KartenPosY,405,KartenPosY,-100,500,-100,500};
	/**
	 * For each seat, the x,y where its won tricks are drawn. onTouch also treats a box around it,
	 * reaching 15 px before and 60 px past that point, as the tap area that shows the last trick.
	 */
	private static int [][]StichePos = new int [4][2];				
    public static int[] LetzterStich = new int[4];
    public static boolean ZeigeLetztenStich = false;
    /**
     * For each seat, up to eight card ids in slots 0 to 7 with the count in slot 8. When
     * RundeFertig finds seat 0's count at 0, the deal ends.
     */
    public static int[][] PlayerCards = new int [4][9];			//[8] ist die Anzahl

    /**
     * Index of the hand card under the finger, or -2 when there is none. onTouch sets it back to
     * -2 on every ACTION_UP.
     */
    public static int CardSelect = -2;
    public static int NamensschildSize = 12;
    /**
     * CardOffset is the distance from the finger to the card corner at ACTION_DOWN. MoveCard is
     * the finger position plus that offset, so a dragged card keeps the point where it was
     * grabbed.
     */
    public static int []CardOffset = new int [2];
    public static int []MoveCard = new int [2];

    /**
     * -1 when no cut is pending, 0 while waiting for seat 0 to cut, and then the y of the tap that
     * cut the deck.
     */
    public static int AbhebePos = -1;
	/**
	 * Set true in Game step 3 once the hand is dealt and sorted. While it is false,
	 * setMyAvailableCards enables every slot and onTouch never plays a card.
	 */
	private static boolean KartenBewegen = false;
	
	private static boolean ErrorOccurred = false;
	
	/**
	 * A dragged card counts as played only when it is released above this y, which by default lies
	 * 30 px above the hand row.
	 */
	private static int Deadline = KartenPosY - 30;
    
	/**
	 * Counts eigtlSpiel calls in a deal; Reset sets it back to 0. On the fifth call without a
	 * contra, eigtlSpiel hides the contra overlay.
	 */
	private static int SpielCounter = 0;
	
    private static KI ki = new KI(); 				//Siehe KI.java...
    private static Spieler spieler	= new Spieler();    
    private static Textausgabe textausgabe = new Textausgabe();
    
    public static String[]SprechText = {"","","",""};	//krasse Sprüche... 
    /**
     * Seat to move (0 is the touch player) and the dealer. Both are advanced through ReiheNach and
     * so stay within 0 to 3.
     */
    public static int AmZug = 0;
	public static int Geber = 2;						//Id des Gebers
	public static String tt = "";
	/**
	 * First card of the current trick, or -1 before anyone has led. It is passed to
	 * spieler.AnwendbareKarten to find seat 0's playable cards.
	 */
	public static int AngespielteKarte;

    /**
     * handlerPCamZug carries the delayed PCamZug posts. clearHandlers removes them on pause so
     * that no AI move runs while the state is being saved.
     */
    public static Handler handlerPCamZug = new Handler();
    public static Handler handlerSpielauswahl = new Handler();
    public static Handler handlerOnline = new Handler();
    /**
     * Values of 100 and above name menu screens built by menuHandler. 4, 5 and 7 are overlay
     * states of the Menu field read by threadHandler, and Menu() treats any value below 100 as the
     * table, with 11 meaning start and 12 meaning continue.
     */
    static final int mnuMain = 100,
			 			     mnuSpiel = 200,							      
			 			     mnuOptions = 300,
			 			     mnuKontakt = 400,
			 			     mnuTurnierAuswertung = 500,
			 			     mnuPunkteRanking = 501,
			 			     mnuNameneditor = 502,
			 			     mnuContra = 4,
			 			     mnuNope = 5,
			 			     mnuPunkte = 7;
    /**
     * WoSteheIch value that WoWillIchHin reads as waiting for seat 0 to touch a card.
     */
    static final int WaitOnTouch = 456;									//Warten auf Berührung
    
	/**
	 * Lookup of i mod 4 for i from 0 to 11, so seat + k gives the seat k places further around
	 * without a modulo. For example, ReiheNach[3 + 1] is 0.
	 */
	static final int[] ReiheNach = {0,1,2,3,  0,1,2,3,  0,1,2,3};
	public static int [] SpielErgebnis = new int[4];
	public static String[] SpielerBlase = {"","","",""};				//"..." oder Spielname, also auch Auswertung
	public static boolean[] HabeStich = new boolean[4];
	
	/**
	 * Editable display names. The Original array holds the defaults used by ResetMe, LoadMe and
	 * the restore buttons of the name editor.
	 */
	public static String [] infoSpielername = {"Du","Michael","Marco","Frank"};
	private static String [] infoSpielernameOriginal = {"Du","Michael","Marco","Frank"};
	/**
	 * Each seat's account in cents, starting at 5000. TurnierAuswertung shows it divided by 100 as
	 * euros.
	 */
	public static int [] infoSpielerpunkte = {5000,5000,5000,5000};
	/**
	 * Points in the running tournament. setStatistik closes the tournament when entry 0 or entry 1
	 * reaches Punktelimit and then clears all four.
	 */
	public static int [] infoTurnierpunkte = {0,0,0,0};
	
	static final int SpielRang[] = {0,1,2,3, 11,12,13, 21,22,23};
	
	public static int[][] SpielerStich = new int[4][33];
	/**
	 * Card each seat has put into the current trick, or -1 for none. Once all four are set,
	 * eigtlSpiel calls RundeFertig.
	 */
	public static int[] KartenInDerMitte  = {-1,-1,-1,-1};
	/**
	 * WerIstRaus is the seat that leads the trick. WessenStich is the winner of the last trick, or
	 * -1 before the first trick of a deal.
	 */
	public static int WerIstRaus = 0;
	public static int WessenStich = 0;
	/**
	 * Set true by RundeFertig while the finished trick is animated. eigtlSpielRun, which
	 * setDisplay hands to Tisch, clears it and the middle cards before play resumes, and
	 * WoWillIchHin waits for it.
	 */
	public static boolean CardsMoveAnimation = false;
	public static boolean Endauswertung = false;
	
	/**
	 * Score sheet read by threadHandler. Row 0 holds the result marker and the title, later rows
	 * hold label and value pairs, and a label that starts with $ marks the last row.
	 */
	public static String[][] PunkteAuswertung = new String[10][2];
	
	//############################################################################################################# Spieleinstellungen (aufm Handy) 
	public static int Grundtarif 	= 10;		//in Cent
	/**
	 * Stake choices in cents; GrundtarifId selects one as Grundtarif. CreateTable shows each
	 * amount divided by 100 with two decimals and a euro sign.
	 */
	static final int[] arrGrundtarif 	= {100,200,500,1000,2000};
	private static int GrundtarifId 	= 2;
	/**
	 * Contra and Retoure hold the seat that gave them, or -1. Reset and ResetMe clear both at the
	 * start of a deal.
	 */
	public static int Contra 		= -1;			//keiner  -1   , sonst ID des Spielers
	public static int Retoure 		= -1;			//keiner  -1   , sonst ID des Spielers
	public static int[] Refill = new int[4];
	/**
	 * One flag per hand slot of seat 0. onTouch plays the selected card only when its slot is
	 * true.
	 */
	public static boolean[] MyAvailableCards = {true,true,true,true,true,true,true,true};
	/**
	 * Partner of each seat: 0 with 2 and 1 with 3, the same pairs that setStatistik pays out
	 * together.
	 */
	public static final int[] PlayTogether = {2,3,0,1};
	
	//############################################################################################################# Optionen (vom Handy)
	private static boolean SmallScreen = false;

	private static boolean bRated = false;
	/**
	 * 0 follows the sensor, 1 is portrait and 2 is landscape, as set in setOrientation.
	 */
	private static int OrientationMode = 0;
	/**
	 * Derived from SpielGeschwindigkeit in setGeschwindigkeit. speedNextPlayer is the delay in ms
	 * before each AI move.
	 */
	private static int speedKartenAnimation = 3, 
			speedNextPlayer = 1000,
			speedKarteneinzug = 100,
			speedNextRound = 600;
    /**
     * Both are overwritten by LoadMe (default false) and by Options(false) from the check boxes.
     */
    private static boolean bAbheben = true,					//Überhaupt Abheben wenn Dran
    					   bSound = true;					//Allgemeine Soundausgabe wenn An
    private static String HeadlineText = "";
    public static int ActiveGame = 0;
    /**
     * WoSteheIch is the step to resume at: values below 10 are Game steps, 21 means play is
     * running and WaitOnTouch means seat 0 is to move. WoWillIchHin reads it when a game screen is
     * restored.
     */
    public static int WoSteheIch = 0,
						  WelchesMenu = mnuMain,
						  LetztesMenu = mnuMain,
						  Menu = 0;

    public static boolean doAbheben = false;
    /**
     * 0 to 4 are built-in images and 5 is the image file in bgPath. Options resets any other value
     * to 1.
     */
    public static int Wallpaper = 1;
    /**
     * 0 to 100, read from the speed slider.
     */
    private static int SpielGeschwindigkeit = 50;    
    private static String ServusText = "Auf Wiedersehen.";
    private static int ResetCo = 0;
    /**
     * Indexed by card id, which goes up to 37. PCamZug sets the entry of each card an AI seat
     * plays.
     */
    private static boolean[] KarteFiel = new boolean[38];
    static boolean LoadNeccassary = true;

	/**
	 * Order matters here: adc must exist before LoadMe calls adc.init, and LoadMe must run before
	 * setGeschwindigkeit and initSounds, which read SpielGeschwindigkeit and bSound from the
	 * restored values.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Debuggable builds turn on ad logging, ad test mode and adsInfo output.
        isDebug = ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0); //für Debugger ;) ...
        adc = new AdControl(this);
        
        LoadMe();
        setGeschwindigkeit();								//....
        
        initSounds(getApplicationContext());


        AdRegistration.enableLogging(isDebug);
        AdRegistration.enableTesting(isDebug);

        // An invalid key is only logged, and the activity starts anyway.
        try {
          AdRegistration.setAppKey(amazonAPP_KEY);
        } catch (IllegalArgumentException e) {
            adsInfo("AmazonAds","IllegalArgumentException thrown: "+e.toString()); 
        }

        createInterstitialAd();
    }
	//---------------------------------------------------------------------------------------------- Amazon Ads
    private static final String amazonAPP_KEY = "YOUR_AMAZON_APP_KEY";
    

    /**
     * One interstitial object per network, created once in createInterstitialAd and reused for
     * every later load.
     */
    private InterstitialAd amazonInt = null;
    private Interstitial smaatoInt = null;
	/**
	 * An interstitial is requested only once lastAd has reached this value; until then
	 * nextInterstitialAd asks for a banner instead.
	 */
	private static final int nextIAd = 6;
	/**
	 * onWindowFocusChanged sets this to false. The first nextInterstitialAd call after that only
	 * sets it to true, so no ad is requested on that call.
	 */
	private boolean allowAds = false;	
	
	/**
	 * Counts successful Smaato banners since a rich media banner failed. Once the count is above
	 * 3, success switches the view back to rich media.
	 */
	private int smaatoRichMediaCo = 0;


	private static final int smaatoPubId = 0;	
	private static final int smaatoAdId = 0;
	
	/**
	 * Wires one interstitial per network. A loaded Amazon ad is shown at once and counts as a
	 * success only if showAd returns true; a ready Smaato ad is counted and then shown. Closing
	 * either one calls forceBannerAd so that a banner comes back.
	 */
	private void createInterstitialAd(){
		//-------------------------------------------------------- amazon
		amazonInt = new InterstitialAd(this);
		amazonInt.setListener(new DefaultAdListener() {
        	
            @Override
            public void onAdLoaded(Ad ad, AdProperties adProperties) {
            	if(amazonInt.showAd()){
            		adsInfo("AmazonAds", adProperties.getAdType().toString() + " Int loaded successfully -> show");
            		successfulAdloading(_amazonID,true);
            	}else{
            		adsInfo("AmazonAds",adProperties.getAdType().toString() + "!Int loaded successfully -> fail");
            		failedAdloading(_amazonID,true);
            	}
            }

            @Override
            public void onAdFailedToLoad(Ad view, AdError error) {
                adsInfo("AmazonAds","Int failed to load. Code: " + error.getCode() + ": " + error.getMessage());
                failedAdloading(_amazonID,true); 
            }
            
            @Override
            public void onAdDismissed(Ad ad) {
            	adsInfo("AmazonAds","Int has been dismissed by the user.");
            	forceBannerAd();                
            }
        });
		
		//-------------------------------------------------------- smaato
		smaatoInt = new Interstitial(this);
		smaatoInt.setInterstitialAdListener(new InterstitialAdListener (){
			public void onFailedToLoadAd() {
				adsInfo("smaato", "Int failed...");
				failedAdloading(_smaatoID,true);
			}
	
			public void onReadyToShow() {
				adsInfo("smaato", "Int on ready to show...");
				successfulAdloading(_smaatoID,true);
				smaatoInt.show();
			}
	
			public void onWillClose() {
				adsInfo("smaato", "Int on will close...");
				forceBannerAd();
			}
	
			public void onWillOpenLandingPage() {
				adsInfo("smaato", "Int on will OpenLandingPage...");
			}
	
			public void onWillShow() {
				adsInfo("smaato", "Int on will show...");
			}
		});
		// The publisher and adspace ids must be set before the first asyncLoadNewBanner on this
		// object.
		smaatoInt.getAdSettings().setPublisherId(smaatoPubId);
		smaatoInt.getAdSettings().setAdspaceId(smaatoAdId);
		smaatoInt.setLocationUpdateEnabled(false);
		
	}
    
    /**
     * 0 or 1 right after an interstitial succeeds, depending on whether the table has room for
     * banners. It grows by one on each nextInterstitialAd call after the first, and SaveMe stores
     * it.
     */
    private static int lastAd = 2;
    /**
     * Records the failure in adworld. If the failed network is not the one AdControl prefers, the
     * shared flag in adworld[0] is set to AdControl's choice, meaning Amazon when the preferred id
     * is not 1. For a banner, nextBannerAd is called unless tryBanner of the other network returns
     * true.
     */
    private void failedAdloading(int _id, boolean bInt){
    	adsInfo("failedAdloading", "adID="+_id+", Int="+bInt);
    	adworld[_id].failed(bInt);
    	if(bInt && _id != adc.getPreferInt()){ //int
			adworld[0].setPrefer( bInt, adc.getPreferInt() != 1);		//auf default, den jeweils anderen
    	}else if(!bInt && _id != adc.getPreferBanner()){ //banner
    		adworld[0].setPrefer(bInt, adc.getPreferBanner() != 1);
		}
    	if(!bInt){
    		if (_id != _amazonID){
    			if(!adworld[_amazonID].tryBanner()){
    				nextBannerAd();
    			}
    		}else{
    			if(!adworld[_smaatoID].tryBanner()){
    				nextBannerAd();
    			}
    		}
    	}
    	// More than 11 rounds since an interstitial succeeded; AdControl.showNoAd decides whether
    	// the no-ad dialog appears.
    	if(lastAd > 11 && adc.showNoAd() ){
    		showNoAd();
    	}
    }
    
    /**
     * For an interstitial, restarts lastAd. For a banner, once the network has reached AdControl's
     * maximum of banners in a row, its streak is reset and the banner preference in adworld[0] is
     * set back to AdControl's preferred network; only the loading network's view is then made
     * visible.
     */
    private void successfulAdloading(int _id, boolean bInt){
    	adsInfo("successfulAdloading", "adID="+_id+", Int="+bInt);
    	adworld[_id].loaded(bInt);
    	if(bInt){
    		// 780 px is the same display height from which setDisplay_Fit shows the ad strip.
    		if(getResources().getDisplayMetrics().heightPixels >= 780 && findViewById(R.id.tischAdView) != null){
    			lastAd = 0;
    		}else{
    			lastAd = 1;
    		}
    	}else{//banner
    		if(Bierkopf.AllowDevelopMode)
    			adsInfo("successfulAdloading", "BiR="+adworld[_id].BannerInRow() + ", max="+adc.getMaxBannerInRow(_id)+", pB="+adc.getPreferBanner()+", pI="+adc.getPreferInt()+", pB="+adworld[0].preferBanner()+", pI="+adworld[0].preferInt());
    		
			if(adworld[_id].BannerInRow() >= adc.getMaxBannerInRow(_id)){ //wenn zu viele Banner in Folge, dann zurücksetzen und das andere Netzwerk bevorzugen
				adworld[_id].resetBannerInRow();
				adworld[0].setPreferBanner( adc.getPreferBanner() == 1? false:true);
			}
	    	setBannerView(_id);
    	}
    }
    private void setBannerView(int _id){ //nur das Banner des jeweiligen Netzwerks anzeigen
    	if(_id == _amazonID){	
    		if(smaatoBanner != null){
    			smaatoBanner.setVisibility(View.INVISIBLE);
        	}
        	if(amazonBanner != null){
        		amazonBanner.setVisibility(View.VISIBLE);
        	}
    	}else{
    		if(amazonBanner != null){
    			amazonBanner.setVisibility(View.INVISIBLE);
        	}
        	if(smaatoBanner != null){
        		smaatoBanner.setVisibility(View.VISIBLE);
        	}
    	}
    }
    
    /**
     * Clears the banner state of both networks with setEmpty and asks for a banner at once. Called
     * when an interstitial closes.
     */
    private void forceBannerAd(){
    	adworld[0].setEmpty();
    	adworld[1].setEmpty();
    	nextBannerAd();
    }
    
    /**
     * Resets lastAd to 2 and shows the no_ad layout full screen; its button only closes the
     * dialog. Nothing is shown while the activity is finishing, so no dialog is attached to a
     * closing window.
     */
    private void showNoAd(){
    	if(!isFinishing()){
	    	lastAd = 2;
	    	final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar);
			dialog.setContentView(R.layout.no_ad);
			
			dialog.findViewById(R.id.btnadclose).setOnClickListener(new OnClickListener() {
				@Override
			 	public void onClick(View v) {
					dialog.cancel();
				}
			});
			dialog.show();
    	}
    }
    
    //---------------------------------------------------------------------------------------------- Amazon Banner
    private AdLayout amazonBanner = null;
    /**
     * Keeps the current banner while it is on screen. Otherwise it detaches the old view from the
     * ad frame and builds a new one, 728x90 only for BannerSize 2. The new view is added
     * invisible, and setBannerView shows it only after a successful load; tryLoadBanner is
     * recorded before every loadAd.
     */
    private void createAmazonBanner(){
    	if(amazonBanner == null || (amazonBanner!= null && amazonBanner.isShown() == false)){
    		adsInfo("AmazonAds", "build complete...");
    		FrameLayout ad = (FrameLayout)findViewById(R.id.tischAdView);
    		ad.removeView(amazonBanner); //den alten, versteckten Banner lösen
            switch(BannerSize()){
	            default:
	            case 0:
	            case 1:
	            	amazonBanner = new AdLayout(this, AdSize.SIZE_320x50);
	            	break;
	            case 2:
	            	amazonBanner = new AdLayout(this, AdSize.SIZE_728x90);
	            	break;
            }

            amazonBanner.setListener(new DefaultAdListener() {
            	
                @Override
                public void onAdLoaded(Ad ad, AdProperties adProperties) {
                    adsInfo("AmazonAds",adProperties.getAdType().toString() + " ad loaded successfully.");
                    successfulAdloading(_amazonID,false);
                }

                @Override
                public void onAdFailedToLoad(Ad ad, AdError error) {
                    adsInfo("AmazonAds","Ad failed to load. Code: " + error.getCode() + ": " + error.getMessage());
                    failedAdloading(_amazonID,false); 
                }

                @Override
                public void onAdExpanded(Ad ad) {
                    adsInfo("AmazonAds","Ad expanded.");
                }

                @Override
                public void onAdCollapsed(Ad ad) {
                    adsInfo("AmazonAds","Ad collapsed.");
                }

             });
            amazonBanner.setVisibility(View.INVISIBLE);
            ad.addView(amazonBanner);
    	}
    	adworld[_amazonID].tryLoadBanner();
    	amazonBanner.loadAd();
    }
    
    //---------------------------------------------------------------------------------------------- Smaato Banner
    private BannerView smaatoBanner = null;
    /**
     * Same reuse rule as createAmazonBanner: a leaderboard size from BannerSize 2, rich media only
     * when AdControl allows it. Auto reload is off, so new banners load only through nextBannerAd.
     */
    private void createSmaatoBanner() {
    	if(smaatoBanner == null || (smaatoBanner != null && smaatoBanner.isShown() == false)){ // dann neu erstellen, sonst übergeben
    		adsInfo("SmaatoAds", "build complete...");
    		FrameLayout ad = (FrameLayout)findViewById(R.id.tischAdView);
    		ad.removeView(smaatoBanner); //den alten, versteckten Banner lösen
    		smaatoBanner = new BannerView(this);
        	smaatoBanner.getAdSettings().setPublisherId(smaatoPubId);
        	smaatoBanner.getAdSettings().setAdspaceId(smaatoAdId);
        	if(BannerSize() >= 2){
        		smaatoBanner.getAdSettings().setAdDimension(AdDimension.LEADERBOARD);
        	}else{
        		smaatoBanner.getAdSettings().setAdDimension(AdDimension.DEFAULT);
        	}
        	smaatoBanner.setAutoReloadEnabled(false); //automatisch neu Laden an/aus ...
        	
			if(adc.useSmaatoRichMedia()){
	        	smaatoBanner.getAdSettings().setAdType(AdType.RICHMEDIA);
			}else{
				smaatoBanner.getAdSettings().setAdType(AdType.ALL);
			}
        	smaatoBanner.setBackgroundColor(Color.TRANSPARENT);
        	smaatoBanner.setGravity(Gravity.CENTER);
        	smaatoBanner.addAdListener(new AdListenerInterface() {
        		
        		@Override
    			public void onReceiveAd(AdDownloaderInterface arg0,	ReceivedBannerInterface banner) {
    					// A failed rich media banner switches the view to AdType.ALL and retries
    					// at once while tryCounter is below 2. It is counted with failedBanner
    					// rather than failedAdloading, so the other network is not tried yet.
    					// Failures of any other type go through failedAdloading.
    					if (banner.getStatus() == BannerStatus.ERROR){
    						if(smaatoBanner.getAdSettings().getAdType() == AdType.RICHMEDIA){
    							adsInfo("smaato", "RichmediaAd failed, co="+smaatoRichMediaCo);
    							smaatoRichMediaCo = 0;
    							smaatoBanner.getAdSettings().setAdType(AdType.ALL);
    							if(adworld[_smaatoID].tryCounter(false) < 2){
    								adworld[_smaatoID].tryLoadBanner();
    								smaatoBanner.asyncLoadNewBanner();	
    							}
    							adworld[_smaatoID].failedBanner();
    						}else{
    							failedAdloading(_smaatoID,false);
    						}
    					}else if (banner.getStatus() == BannerStatus.SUCCESS){
    						// When rich media is allowed, a success switches the type back to
    						// RICHMEDIA once more than three successes have been counted since the
    						// last rich media failure; until then it only counts.
    						if(adc.useSmaatoRichMedia()){
    							if(smaatoRichMediaCo > 3){
		    						smaatoBanner.getAdSettings().setAdType(AdType.RICHMEDIA); 
		    					}else{
			    					smaatoRichMediaCo++;
		    					}
    						}
    						successfulAdloading(_smaatoID,false);
    						if(AllowDevelopMode)
    							adsInfo("smaato", "AdType: Set="+smaatoBanner.getAdSettings().getAdType()+" is="+banner.getAdType());
    					}
    			}

    				});

        	smaatoBanner.setVisibility(View.INVISIBLE);
        	ad.addView(smaatoBanner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
    	}
    	
    	adworld[_smaatoID].tryLoadBanner();
    	smaatoBanner.asyncLoadNewBanner();
    }
    
    //---------------------------------------------------------------------------------------------- Nächster Banner
    //Nächster InterstitialBanner ....
    private void nextInterstitialAd(){
    	// Runs on the UI thread because setStatistik calls it from game code. The first call after
    	// a focus change only sets allowAds. Later calls load an interstitial from the preferred
    	// network once lastAd reaches nextIAd, and otherwise refresh the banner; either way lastAd
    	// grows.
    	runOnUiThread(new Runnable() {
    	    public void run() {
    	    	adsInfo("nextIntAd", lastAd+" allow:"+allowAds);
    	    	if(allowAds == false){
    	    		allowAds = true;
    	    	}else{    	    		
    	    		if(lastAd >= nextIAd){
    	    			if(adworld[0].preferInt()){
    	    				amazonInt.loadAd();
    	    			}else{
    	    				// Choosing Smaato sets preferInt back to true, so the next
    	    				// interstitial is tried with Amazon.
    	    				adworld[0].setPreferInt(true);
    	    				smaatoInt.asyncLoadNewBanner();
    	    			}
    	    		}else{
    	    			nextBannerAd();
    	    		}
    	    		lastAd++;
    	    	}	
    	    }
    	});
    }
    
    /**
     * Loads a banner only when both networks report shouldReloadBanner, or when neither has a
     * successful banner and at least one of them returns false from tryBanner. The display must
     * also be at least 780 px high, and the current layout must contain the ad frame.
     */
    private void nextBannerAd(){ //banner
    	if((adworld[0].shouldReloadBanner() && adworld[1].shouldReloadBanner())
    			|| (!adworld[0].sucBanner() && !adworld[1].sucBanner() && 
    				(!adworld[0].tryBanner() || !adworld[1].tryBanner())) ){
    		if(getResources().getDisplayMetrics().heightPixels >= 780 && findViewById(R.id.tischAdView) != null ){
    			FrameLayout ad = (FrameLayout)findViewById(R.id.tischAdView);
    			ad.setVisibility(View.VISIBLE);
    			// The frame becomes 60 dp high for size 1 or 90 dp high for size 2; size 0 keeps
    			// its layout height.
    			switch (BannerSize()) { //60dp  und 90dp setzen
	    			case 1:
	    				ad.getLayoutParams().height = ToDp(60) ; //60dp
	    				ad.invalidate();
	    				break;
	    			case 2:
	    				ad.getLayoutParams().height = ToDp(90);
						ad.invalidate();
	    				break;
    			}
    			
     			//bevorzugtes Netzwerk laden
    			if(adworld[0].preferBanner()){
    				createAmazonBanner();
    			}else{
    				createSmaatoBanner();
    			}
    		}
    	}
    }
    
    //---------------------------------------------------------------------------------------------- Debug-Output
    private void adsInfo(String tag, String txt){
    	// Logs only in debuggable builds or with developer mode allowed.
    	if(isDebug || AllowDevelopMode){
    		Log.w("AdsInfo",tag+": "+txt);
    	}
    }
    
	//---------------------------------------------------------------------------------------------- Sounds
    private void initSounds(Context context) {
    	// With sound on, the volume keys control the music stream that the sounds use; otherwise
    	// they control the system stream. Then all effects are loaded, and playSound plays the ids
    	// kept here.
    	if(bSound){
    		 setVolumeControlStream(AudioManager.STREAM_MUSIC); //damit die Lautstärke-Knöpfe greifen
    	}else{
    		setVolumeControlStream(AudioManager.STREAM_SYSTEM);  //damit die Lautstärke-Knöpfe greifen
    	} 
        if(soundPool != null)
        	soundPool.release(); //Pool einer früheren Instanz freigeben
        // Up to 8 sounds at once, all on the music stream, which playSound's volume calculation
        // assumes.
        soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0); 
        soundManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);	
        
        //Load the sounds
        soundIdMischen = soundPool.load(context, R.raw.mischen, 1);
        soundIdLegen= soundPool.load(context, R.raw.legen, 1);
        soundIdKidm[0] = soundPool.load(context, R.raw.kidm0, 1);
        soundIdKidm[1] = soundPool.load(context, R.raw.kidm1, 1);
        soundIdKidm[2] = soundPool.load(context, R.raw.kidm2, 1);
        soundIdKidm[3] = soundPool.load(context, R.raw.kidm3, 1);
        soundIdKidm[4] = soundPool.load(context, R.raw.kidmstark, 1);
        soundIdKartenumstecken = soundPool.load(context, R.raw.kartenumstecken, 1);
    }
    
    /**
     * Plays at the music stream's current volume as a fraction of its maximum, for example 6 of 15
     * gives 0.4 on both channels, at normal rate with no loop.
     */
    private void playSound(int index) {
    	if(bSound){
	      float streamVolume =  soundManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	      streamVolume = streamVolume / soundManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	      // Passing soundIdKidm[0] means "a random card sound", picked with ki.ZufallsZahl(0,4).
	      if(index == soundIdKidm[0]){
	    	  index = soundIdKidm[ki.ZufallsZahl(0,4)];
	      }
	      soundPool.play(index, streamVolume, streamVolume, 1, 0, 1f);
    	}
    }
    
    //---------------------------------------------------------------------------------------------- Orientation Change
    private void setOrientation(int o){
    	// Any value other than 1 or 2 lets the sensor decide.
    	if(o == 1 ){
    		setRequestedOrientation ( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
    	}else if(o == 2 ){
    		setRequestedOrientation ( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
    	}else{
    		setRequestedOrientation ( ActivityInfo.SCREEN_ORIENTATION_SENSOR );
    	}
    	screenW = getResources().getDisplayMetrics().widthPixels;
        screenH = getResources().getDisplayMetrics().heightPixels;
		absScreenWidth = getResources().getDisplayMetrics().widthPixels;
		absScreenHeight = getResources().getDisplayMetrics().heightPixels;
		
		// Below 640 px height the app goes full screen; otherwise 30 px are taken off screenH, the
		// same margin onWindowFocusChanged removes when the window is not full screen.
		if(screenH < 640){ //für kleine Smartphones den Vollbildmodus an
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}else{
			screenH -= 30;
		}
        // Small means at most 360 px wide and at most 400 px usable height, for example 320 by 430
        // px minus 30 px. Large needs more than 560 by 800 px, or full HD, which also turns off
        // the old card images.
        SmallScreen = (screenW <= 360 && screenH <= 400);
        LargeScreen = (getResources().getDisplayMetrics().widthPixels > 560 && getResources().getDisplayMetrics().heightPixels > 800);
        if(isFullHD()){
        	LargeScreen = true;
        	useOldCards = false;
        }
    	// While the stored name size is still the default range below 13, the size for this screen
    	// class is applied.
    	if(NamensschildSize < 13){
    		NamensschildSize = getNamensschildTextsize();
    	}	
    }
    
    /**
     * Stops pending AI moves and UI messages first, so nothing changes the state while it is
     * saved. If the name editor is open, its save button is clicked to keep the typed names; that
     * switches WelchesMenu to the ranking, so it is set back and the editor reopens after a
     * restart.
     */
    @Override
    public void onPause(){

    	clearHandlers(); //andere laufende Sachen abbrechen ...
    	
    	if(WelchesMenu == mnuNameneditor){
    		findViewById(R.id.btnEditNamelist).performClick();
    		WelchesMenu = mnuNameneditor; //damit es als Letztes gespeichert wird...
    	}
    	SaveMe(); //Spielstand speichern...
        
        super.onPause();
    }

    /**
     * Picks a new farewell text, reapplies the orientation and the screen sizes, and rebuilds the
     * last screen through Menu(WelchesMenu), which is how a saved game reappears.
     */
    @Override
    public void onResume(){
    	super.onResume();
    	
    	ServusText = textausgabe.Servus(ki.ZufallsZahl(0,6));
    	
    	setOrientation(OrientationMode); //orientation reseten
    	Menu(WelchesMenu);
    };
    
    /**
     * Records the previous screen, then either shows the table (values below 100) or posts to
     * menuHandler. 11 takes the stake from all four accounts, for example 500 turns 5000 into
     * 4500, clears the tournament points, copies the limit and switches to 12 so that a later
     * resume continues instead of restarting. 12 resumes at WoSteheIch.
     */
    private void Menu(int mnu){ //siehe auch BackKey-Abfrage
    	LetztesMenu = WelchesMenu; //wird zB in optionsmenu gebraucht ...
    	WelchesMenu = mnu;
    	
    	if(mnu < 100){ //dann läuft ein Spiel ...
    		setDisplay();
    		switch (mnu) { 
	    		case 11: //Neues Turnier starten
					GeldEinsatz = Grundtarif;
					SpielEnde = 0;
					Punktelimit = editPunktelimit;
					
					for(int i=0;i<4;i++){
						infoSpielerpunkte[i] -= GeldEinsatz;
						infoTurnierpunkte[i] = 0;
					}
					
					WelchesMenu = 12;
					mTisch.setSpielerinfos();   
					Game(0);
					break;
	    		case 12: //Weiterspielen, dort fortsetzen wo das Spiel stand
					mTisch.setSpielerinfos();   
					WoWillIchHin(WoSteheIch);  			
					break;
	    	}
    	}else{
    		// The menu layout is built when the handler message arrives, not during this call.
    		menuHandler.sendEmptyMessage(0); //zurück zu Menu via Menu-Handler
    	}
    	
    }
    
    /**
     * The back key always goes through GoBack unless DisableBackKey was switched on in the
     * developer pause menu. Other keys are reported as unhandled, so the system still processes
     * them.
     */
    @Override
      public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        
        if (keyCode == KeyEvent.KEYCODE_BACK && DisableBackKey == false) {
        	if(WelchesMenu < mnuMain*8){
        		GoBack();
        	}else{
        		GoBack();
        	}
        	
          handled = true;
        }
        return handled;
      }

    /**
     * Maps each screen to its parent: game screens go back to the start screen, and the main menu
     * quits. Leaving the options saves them and returns to the screen they were opened from, or to
     * the main menu if that was the options screen itself.
     */
    public void GoBack(){
		if(WelchesMenu < mnuMain){
			//Spiel verlassen -> Spielstart-Menü
			Menu(mnuSpiel);
		}else{
			switch (WelchesMenu) { //Hauptmenu
				case mnuMain: //MainMn
					Quit();
					break;
				case mnuSpiel: //Spielstart
					Menu(mnuMain);
					break;
				case mnuOptions: //Optionen
					Options(false);
					if(LetztesMenu == mnuOptions){
						Menu(mnuMain);
					}else{
						Menu(LetztesMenu);
					}
					break;
				case mnuTurnierAuswertung:
					ActiveGame = 0;
					Menu(mnuMain);
					break;
				case mnuPunkteRanking:
					Menu(mnuSpiel);
					break;
				case mnuNameneditor:
					findViewById(R.id.btnEditNamelist).performClick();
					break;
				// Leaving the contact screen compares the developer code field: a match allows
				// developer mode, and a mismatch switches it off if it was allowed. SaveMe keeps
				// the flag.
				case mnuKontakt: //Reset
					EditText EC = (EditText)findViewById(R.id.editEntwicklercode);
					if(EC.getText().toString().equals("bierkopf1")){
						AllowDevelopMode = true;
						Toast.makeText(getApplicationContext(),"DevelopMode nach Neustart aktiv.", Toast.LENGTH_LONG).show();
					}else if(Bierkopf.AllowDevelopMode){
						AllowDevelopMode = false;
						Toast.makeText(getApplicationContext(),"DevelopMode deaktiviert.", Toast.LENGTH_LONG).show();
					}
					Menu(mnuMain);
					break;
			}
		}
    }
    
    
    /**
     * The content view is the real drawing area after system bars, so its size replaces screenW
     * and screenH. If it still spans the full display height in a window that is not full screen,
     * 30 px are taken off. The table is refitted only while a game screen is shown.
     */
    @Override
	public void onWindowFocusChanged(boolean hasFocus) {
		//sichtbare Fläche übernehmen
    	
    	allowAds = false;
    	    	
		View content = this.getWindow().findViewById(android.R.id.content);
		Log.d("Visible Screen", "content: " + content.getWidth() + " x " + content.getHeight());
		
		screenW = content.getWidth();
		screenH = content.getHeight();
	    
	    // Example: a content view 800 px high on an 800 px display in a normal window leaves 770
	    // px.
	    if(screenH == getResources().getDisplayMetrics().heightPixels && !isFullscreen()){
	    	screenH -= 30;	    	
	    }
	    
	    if(WelchesMenu < mnuMain){
	    	setDisplay_Fit();
	    }
	}

    /**
     * Reads the FLAG_FULLSCREEN bit that setOrientation sets on screens lower than 640 px.
     */
    private boolean isFullscreen() {
    	return (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
    
    /**
     * Also stores the result in bFullHD. Portrait needs at least 800 by 1700 px and landscape at
     * least 1500 by 900 px; for example, 1080 by 1920 qualifies and 720 by 1280 does not.
     */
    private boolean isFullHD(){
    	bFullHD = ( 
    			(getResources().getDisplayMetrics().widthPixels >= 800 && getResources().getDisplayMetrics().heightPixels >= 1700)
    			||
    			(getResources().getDisplayMetrics().widthPixels >= 1500 && getResources().getDisplayMetrics().heightPixels >= 900)
    			);
    	return bFullHD;
    }
    //Durchgeführt vom Main-Thread ...
    public void setDisplay(){
    	// Picks the table layout by screen class, wires touch input and buttons, hides the contra
    	// and score overlays, and takes the new Tisch. Because setContentView replaces every view,
    	// it must run on the main thread before setDisplay_Fit or any use of mTisch.
    	Log.i("Screen", "Small="+SmallScreen+" Large="+LargeScreen+" fullHD="+bFullHD);
    	if(isFullHD()){
    		setContentView(R.layout.tisch_hd);
    	}else if(SmallScreen){
        	setContentView(R.layout.tisch_small);
        }else {
        	setContentView(R.layout.tisch);
        }
    	
    	// Cleared so that threadHandler sizes the options dots again against the new headline once
    	// it has a height.
    	show3Points = false;
    	
        findViewById(R.id.ViewTisch).setOnTouchListener(this);
        findViewById(R.id.tischViewKontra).setVisibility(View.GONE);
        findViewById(R.id.tischViewPunkte).setVisibility(View.GONE);
        
        getScreenInfos();
        
        mTisch = ((Tisch)findViewById(R.id.ViewTisch));
        mTisch.setHandler(eigtlSpielRun);
        setGameButtons();
        
        setDisplay_Fit();
    }
    
    /**
     * Binds the buttons of the freshly set table layout: Contra (or Retoure after a Contra of the
     * AI) for seat 0, and the way on from the score sheet, to the next deal or, once a tournament
     * has ended, to the ranking.
     */
    private void setGameButtons(){
    	findViewById(R.id.btndadKontra).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dadKontra(0);
			}
		});
    	findViewById(R.id.btnPunkteOk).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(SpielEnde == 0){
					Game(0);
				}else{
					Menu(mnuPunkteRanking);
				}
			}
		});
    }
    
    /**
     * Computes all table coordinates from screenW, screenH and CardZoom and hands them to Tisch.
     * Example for a 480 by 770 normal screen with 6 cards: offH is 125, cy is 345, PlayerTop is 75
     * and KartenPosY is 535.
     */
    public void setDisplay_Fit(){
    	TextView tvHeadline = ((TextView)findViewById(R.id.tischHeadline));
    	CardSizeW = (int)(70*CardZoom);
        CardSizeH = (int)(120*CardZoom);
    	cx = screenW / 2;
        

    	// The hand fits on one row when each card gets 80 px, so less height is kept for it.
    	if(screenW >= KartenAnz * 80){
        	offH = (screenH - 520) / 2;
        }else{
        	offH = (screenH - 560) / 2;
        }
    	
		PlayerLeft[2] = 140;
		// Normal and small screens put cy 220 px below offH, but at least at 200. Screens no
		// higher than 400 px use screenH / 2.5 instead, for example 160 for 400 px.
		if(!LargeScreen){
			cy = offH + 220;
			if(cy < 200){
			   cy = 200;
			}
			if(screenH <= 400){
				cy = (int)(screenH / 2.5f);
			}
			PlayerTop = cy - 270;
			KartenPosY = cy + 190;
			
			// On low screens the hand moves up 10 px, or 100 px in total at 400 px or less, so
			// that both rows stay visible.
			if(screenH < 500){
				KartenPosY -= 10;
				if(screenH <= 400){
					KartenPosY -= 90;
				}
	    	}
			
			
			Deadline = KartenPosY - 30;
			PlayerLeft[0] = cx - 270;
			
			if(!SmallScreen && PlayerTop + 115 < 40){
			}
			
			// On small screens the trick stacks sit against the screen edges rather than beside
			// the player boxes.
			if(SmallScreen){
				cy = screenH / 3;
				StichePos[0][0] = screenW-24;
				StichePos[0][1] = KartenPosY-40;
				StichePos[1][0] = 2;
				StichePos[1][1] = cy+2+(CardSizeW/2);
				StichePos[2][0] = cx+2+(CardSizeW/2);
				StichePos[2][1] = 30;
				StichePos[3][0] = screenW-37;
				StichePos[3][1] = StichePos[1][1];
			}else{
				
				tvHeadline.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/mido.otf"));
				StichePos[0][0] = screenW-120-PlayerLeft[0];
				StichePos[0][1] = KartenPosY-70;
				StichePos[1][0] = PlayerLeft[0]+60;
				StichePos[1][1] = cy+(PlayerLeft[2]/2)+38;
				StichePos[2][0] = cx-(PlayerLeft[2]/2)-75;
				StichePos[2][1] = PlayerTop+60;
				StichePos[3][0] = screenW-120-PlayerLeft[0];
				StichePos[3][1] = cy-(PlayerLeft[2]/2)-75;
				if(screenH < 510){
					StichePos[2][1] += 30;
				}
				// On screens at most 320 px wide the stacks are pulled toward the edges again,
				// some with fixed x values.
				if(screenW <= 320){
					StichePos[0][0] = screenW-38;
					StichePos[0][1] = KartenPosY-63;
					StichePos[1][0] = -15;
					StichePos[1][1] -= 8;
					StichePos[2][0] = 18;
					StichePos[2][1] -= 10;
					StichePos[3][0] = screenW-45;
					StichePos[3][1] += 8;
				}
			}
		}else{
			
			tvHeadline.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/mido.otf"));
			
			// Large screens center cy near screenH / 2.2. Full HD in landscape lifts it by 50 px
			// and puts the hand only 100 px below it.
			cy = (int)(screenH/2.2f);
			if(bFullHD && screenH < screenW){
				cy -=  50;
				KartenPosY = cy + 100;
			}else{
				KartenPosY = cy + 190;
			}
			PlayerTop = cy - 334;
			if(screenH > 1100){
				PlayerTop -= 30;
				KartenPosY += 60;
			}
			PlayerLeft[0] = cx - 334;
			Deadline = KartenPosY - 40;
			StichePos[0][0] = screenW-154-PlayerLeft[0];   
			StichePos[0][1] = KartenPosY-80;
			StichePos[1][0] = PlayerLeft[0]+70;
			StichePos[1][1] = cy+(PlayerLeft[2]/2)+40;
			StichePos[2][0] = cx-(PlayerLeft[2]/2)-80;
			StichePos[2][1] = PlayerTop+74;
			StichePos[3][0] = screenW-137-PlayerLeft[0];
			StichePos[3][1] = cy-(PlayerLeft[2]/2)-80;
			
			// Full HD moves each trick stack 100 to 130 px outward and pushes the hand 150 px
			// further down; Deadline follows the hand at 60 px above it.
			if(bFullHD){
				StichePos[0][0] += 100;
				StichePos[0][1] += 100;
				StichePos[1][0] -= 130;
				StichePos[1][1] += 80;
				StichePos[2][0] -= 100;
				StichePos[2][1] -= 100;
				StichePos[3][0] += 100;
				StichePos[3][1] -= 100;
				PlayerLeft[0] -= 150;
				PlayerLeft[2] += 50;
				KartenPosY += 150;
				if(!getPackageName().contains("free")){
					if(screenH > 1000){
						KartenPosY += 80;
						StichePos[0][1] += 80;
					}
				}
				Deadline = KartenPosY - 60;
				if(screenH < screenW){
					PlayerTop -= 130;
				}else{
					PlayerTop -= 138;
				}
				// The contra overlay is padded to sit 180 px below cy.
				findViewById(R.id.tischViewKontra).setPadding(0, cy+180, 0, 0);
			}
		}
    	
    	
    	// Except on full HD, the ad strip appears only from 780 px display height. Once it is laid
    	// out, setCardPosY pulls the second hand row above it.
    	if(findViewById(R.id.tischAdView) != null && bFullHD == false){
    		if(getResources().getDisplayMetrics().heightPixels < 780){ //nicht zu klein
    			findViewById(R.id.tischAdView).setVisibility(View.GONE);
    		}else{ 
    			findViewById(R.id.tischAdView).setVisibility(View.VISIBLE);
    			findViewById(R.id.tischAdView).getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() { //Kartenpositionen nach dem Layout anpassen
    				@Override
    				public void onGlobalLayout() {
    					setCardPosY();
    				}
    			});
    		}
        }
    	
    	// Every layout that has an ad frame asks for a banner here; nextBannerAd itself checks the
    	// height again.
    	if(findViewById(R.id.tischAdView) != null){
    		nextBannerAd();
    	}
    	
    	setCardPos(false);
    	setHeadline(HeadlineText);
    	// Full HD passes an animation value 1.5 times larger, for example 3 becomes 4 after
    	// truncation.
    	if(bFullHD){
    		mTisch.setScreen(screenW, screenH, cy, Wallpaper, (int)(speedKartenAnimation *1.5f), speedKarteneinzug);
    	}else{
    		mTisch.setScreen(screenW, screenH, cy, Wallpaper, speedKartenAnimation, speedKarteneinzug);
    	}
    	mTisch.setPos(PlayerTop, PlayerLeft, KartenPosY, StichePos);
    	mTisch.setCardAnz(PlayerCards[0][8],PlayerCards[1][8],PlayerCards[2][8],PlayerCards[3][8],KartenInDerMitte);
    	mTisch.setSpielerinfos();
    }
    
    /**
     * Click handler from the table layout that opens the pause dialog.
     */
    public void showOptionsMenu (View v){
    	pauseMenu();
    }
    
    private boolean show3Points = false;
    /**
     * Marks the dots as handled once screenW is known. From 480 px width the image is sized to
     * half the headline height wide and the full headline height high; narrower screens hide it.
     */
    private void setOptionsPoints(){
    	show3Points = (screenW > 0);
    	
    	ImageView IV = (ImageView) findViewById(R.id.optPoints);
		if(IV != null){
			if(screenW >= 480){
				IV.setLayoutParams(new LinearLayout.LayoutParams(findViewById(R.id.tischHeadline).getHeight() / 2, findViewById(R.id.tischHeadline).getHeight()));
				IV.setVisibility(View.VISIBLE);
				
			}else{
				IV.setVisibility(View.GONE);
			}
		}
    }
    
    /**
     * Runs after the ad strip is laid out and shrinks the gap of the second hand row so it ends
     * above the banner. Example: myScreenH 700, KartenPosY 500 and CardSizeH 120 give 700 < 750,
     * so the gap becomes (700 - 500) / 2 = 100.
     */
    private void setCardPosY(){
    	int KartenYversatz = CardSizeW;
    	int myScreenH=screenH;
    	int Anz = (PlayerCards[0][8] * 2);
    	
    	if(findViewById(R.id.tischAdView) != null && getResources().getDisplayMetrics().heightPixels >= 780 ){
    		myScreenH -= (int)(findViewById(R.id.tischAdView).getHeight() * 0.95f); 
    	}
    	
    	if(myScreenH < (KartenPosY + (CardSizeH*2) + 10)){
    		KartenYversatz = (myScreenH - KartenPosY) / 2;
    	}
    	
		// Odd indexes of KartenPos are y values; only cards lower than the first card, that is
		// cards of the second row, are moved.
		for(int i=3;i< Anz;i+=2){
			if(KartenPos[i] > KartenPos[1]){
				KartenPos[i] = KartenPos[1] + KartenYversatz;
			}
		}
     }
    
    /**
     * Lays out seat 0's hand into KartenPos. With MID true a card was just played: the old
     * positions are copied, one card fewer is laid out, and Tisch animates from the old positions
     * to the new ones. Otherwise the smooth connection in Tisch is turned off.
     */
    private void setCardPos(boolean MID){
		int []cardpos = null;
		int tx = 0,
			xdif = 0,
			MaxKartenAbstand = 15,
			Anz = PlayerCards[0][8],
			x = 0,
			w = screenW,
			KartenYversatz = CardSizeW;
		
		if(MID && Anz > 1){ //dann animieren 
			cardpos = KartenPos.clone();
			Anz--;
		}
		Log.e("setCardPos", Arrays.toString(cardpos)+" MID="+MID+" Anz="+Anz+Arrays.toString(PlayerCards[0]));
		
		// The ad strip height, minus 5 %, is taken off the usable height so the second row does
		// not end under the banner.
		int myScreenH = screenH;
		if(findViewById(R.id.tischAdView) != null && getResources().getDisplayMetrics().heightPixels >= 780 ){
    		myScreenH -= (int)(findViewById(R.id.tischAdView).getHeight() * 0.95f); 
    	}
		if(myScreenH < (KartenPosY + (CardSizeH*2) + 10)){
    		KartenYversatz = (myScreenH - KartenPosY) / 2;
    	}
		int KarteMitAbstand = CardSizeW + 10;
		if(Anz > 0){
			// Two rows: tx cards per row, and the rest go below at the same x. Example: width 480,
			// card width 70 and 8 cards give tx 6, spacing 80 and start x 5, so cards 6 and 7 sit
			// at x 5 and x 85 in the second row.
			if(((Anz*KarteMitAbstand) > w)){
				tx = w / KarteMitAbstand;
				
				xdif = (w - (CardSizeW * tx)) / tx;
				x = xdif / 2;
				xdif += CardSizeW; //AbstandLinks + Breite + AbstandRechts
				// Small screens with the long deck use four cards per row at a fixed 60 px
				// spacing, starting at x 0.
				if(KartenAnz == 8 && SmallScreen){
					x = 0;
					xdif = 60;
					tx = 4;
				}
				for(int i=0;i<tx;i++){
					KartenPos[i*2] = (xdif*i)+x;
					KartenPos[i*2+1] = KartenPosY;
					if(Anz > tx+i){
						KartenPos[(tx+i)*2] = (xdif*i)+x;
						KartenPos[(tx+i)*2+1] = KartenPosY + KartenYversatz;
					}
					
				}
			}else{
				// One row, centered, with at most 15 px between cards. Example: width 480, card
				// width 70 and 6 cards give a gap of 10, so x runs 5, 85, 165 up to 405.
				xdif = (w - (CardSizeW * Anz)) / Anz;   //Restspielraum
				
				if(xdif < MaxKartenAbstand ){
					x = xdif / 2;
				}else{
					xdif = MaxKartenAbstand;
					x = (w - (CardSizeW+15) * Anz +15) / 2;
				}
				xdif += CardSizeW;
				for(int i=0;i<Anz;i++){
					KartenPos[i*2] = (xdif*i)+x;
					KartenPos[i*2+1] = KartenPosY;
				}
			}
			if(MID && cardpos != null){
				mTisch.startSmoothCC( cardpos, KartenPos, PlayerCards[0], KartenInDerMitte[0] );
			}else{
				mTisch.SmoothCardConnect = false;
			}
			Log.e("setCardPos_2", Arrays.toString(KartenPos)+" MID="+MID+ "+ Anz="+Anz+Arrays.toString(PlayerCards[0]));
		}
    }
    
    /**
     * Restores every value SaveMe writes from the bierkopf preferences, each key with a default
     * for a first start. adc must already exist. At the end, SaveError resets the game state if
     * the stored error flag is set.
     */
    public void LoadMe(){
    	SharedPreferences edit = getSharedPreferences("bierkopf", MODE_PRIVATE);
    	//Werbung
    	adworld[0].setLoaded(edit.getInt("bL0", 0), edit.getInt("iL0", 0));
    	adworld[0].setFailed(edit.getInt("bF0", 0), edit.getInt("iF0", 0));
    	
    	adworld[1].setLoaded(edit.getInt("bL1", 0), edit.getInt("iL1", 0));
    	adworld[1].setFailed(edit.getInt("bF1", 0), edit.getInt("iF1", 0));
    	
    	adc.init(edit.getLong("adc_time",-1), edit.getLong("adc_lres",-1), edit.getString("adc_str","b0,i0,p4,s0,d2"), edit.getInt("adc_s",0),edit.getInt("adc_f",0));
    	lastAd = edit.getInt("lastAd", 2);
    	
    	// After a restart, 0 becomes 1 and 1 becomes 2; higher values stay as they are.
    	if(lastAd < 2){
    		lastAd++;
    	}
    	
    	bRated = edit.getBoolean("bRated", false);
    	NamensschildSize = edit.getInt("NamensschildSize",12);
		AllowDevelopMode = edit.getBoolean("AllowDevelopMode",false);
    	
    	for(int i=0;i<32;i++)
    		KartenDeck[i] = edit.getInt("KartenDeck"+i, KartenDeckPut[i]);
    	for(int p=0;p<4;p++){
    		for(int c=0;c<9;c++){
	    				PlayerCards[p][c] = edit.getInt("PlayerCards"+p+c,0);
    		}
    		// KartenAnz is derived rather than stored: 24 cards give 6 per seat and 32 give 8.
    		KartenDeckAnz = edit.getInt("KartenDeckAnz",24);
    		KartenAnz = (KartenDeckAnz / 4);
    		KartenInDerMitte[p] = edit.getInt("KartenInDerMitte"+p,-1);
    		LetzterStich[p] = edit.getInt("LetzterStich"+p,0);
    		HabeStich[p] = edit.getBoolean("HabeStich"+p,false);
    		// Each seat's possible cards fall back to the whole deck, and the count in slot 32
    		// falls back to the deck size.
    		for(int c=0;c<32; c++){
    			//Spielvariablen für KI-------------------------------------
    			spieler.SpielerMoglicheKarten[p][c] = edit.getInt("SpielerMoglicheKarten"+p+c,KartenDeck[c]);
    			spieler.Stiche[p][c] = edit.getInt("Stiche"+p+c,0);
    			if(p == 0)
    				spieler.gefalleneKarten[c] = edit.getInt("gefalleneKarten"+c,0);
    		}
    		spieler.Stiche[p][32] = edit.getInt("Stiche"+p+"32",0);
    		spieler.SpielerMoglicheKarten[p][32] = edit.getInt("SpielerMoglicheKarten"+p+"32",KartenDeckAnz);
    	}
    	for(int p=0;p<4;p++){
    		infoSpielerpunkte[p] = edit.getInt("SpielerPunkter"+p,5000);
    		infoTurnierpunkte[p] = edit.getInt("TurnierPunkte"+p,0);
    		infoSpielername[p] = edit.getString("SpielerName"+p,infoSpielernameOriginal[p]);
    	}
    	for(int i=0;i<15; i++){
    		spieler.TrumpfArray[i] = edit.getInt("TrumpfArray"+i, -1);
    	}
    	SitztAmTisch[0] = edit.getInt("SitztAmTisch"+0,-1); //-1 keiner sitzt hier
    	SitztAmTisch[1] = edit.getInt("SitztAmTisch"+1,-1);
    	SitztAmTisch[2] = edit.getInt("SitztAmTisch"+2,-1);
    	WessenStich = edit.getInt("WessenStich", -1);
    	AngespielteKarte = edit.getInt("AngespielteKarte", -1);
    	KartenBewegen = edit.getBoolean("KartenBewegen", false);
    	Geber = edit.getInt("Geber", 2);
    	AmZug = edit.getInt("AmZug", 2+1);
    	WerIstRaus = edit.getInt("WerIstRaus", 2+1);
    	Contra = edit.getInt("intContra", -1);
    	Retoure = edit.getInt("intRetoure", -1);
    	spieler.Runde = edit.getInt("spielerRunde", 0);
    	gespielteSpiele = edit.getInt("gespielteSpiele", 0);
    	gewonneneSpiele = edit.getInt("gewonneneSpiele", 0);
    	schwebendePunkte = edit.getInt("schwebendePunkte", 0);
    	GeldEinsatz = edit.getInt("GeldEinsatz", 0);
    	Punktelimit = edit.getInt("Punktelimit", 21);
    	editPunktelimit = edit.getInt("editPunktelimit", 21);
    	SpielEnde = edit.getInt("SpielEnde", 0);
    	
    	WelchesMenu = edit.getInt("WelchesMenu", mnuMain);
    	LetztesMenu = edit.getInt("LetztesMenu", mnuMain);
    	ActiveGame = edit.getInt("ActiveGame", 0);
		SpielGeschwindigkeit = edit.getInt("SpielGeschwindigkeit", 50);
		Wallpaper = edit.getInt("Wallpaper", 1);
		OrientationMode = edit.getInt("OrientationMode", 1);
		CardTextsize = edit.getInt("CardTextsize", CardTextsize);
		Xanstatt10 = edit.getBoolean("Xanstatt10", false);
		useOldCards = edit.getBoolean("useOldCards", false);
		doAbheben = edit.getBoolean("doAbeheben", false);
		AbhebePos = edit.getInt("AbhebePos", -1);
		SpielCounter = edit.getInt("SpielCounter", 0);
		float[] fl = new float[9];
		for(int i=0;i<9;i++){
			fl[i] = edit.getFloat("bgMatrix"+i, 0);
		}
		// Index 8 of an android.graphics.Matrix is 1 in every stored matrix and 0 when nothing
		// was stored, so the matrix is only applied when it is non-zero.
		if(fl[8] != 0){ //sonst ist noch nix gespeichert
			bgMatrix.setValues(fl);
		}
		bgPath = edit.getString("bgPath", "");
		bAbheben = edit.getBoolean("Abheben", false);
		bSound = edit.getBoolean("Sound", false);
		GrundtarifId = edit.getInt("GrundtarifId", 2);
		// GrundtarifId must lie between 0 and 4 to index arrGrundtarif.
		Grundtarif = arrGrundtarif[GrundtarifId];
		WoSteheIch = edit.getInt("WoSteheIch", 0);
		HeadlineText = edit.getString("HeadlineText", " ");
		Menu = edit.getInt("Menu", mnuNope);
		for(int i=0;i<4;i++){
			spieler.Merker[i] = edit.getInt("spieler.Merker"+i, 0);
		}
		CardsMoveAnimation = edit.getBoolean("CardsMoveAnimation", false);
		// Every history slot falls back to seat 0's restored account, and the write index in slot
		// 100 falls back to 0.
		for(int i=0;i<101;i++){
			_statistik_Konto[i] = edit.getInt("_statistik_Konto"+i, infoSpielerpunkte[0]);
		}
		_statistik_Konto[100] = edit.getInt("_statistik_Konto"+100, 0);
		CardZoom = edit.getFloat("CardZoom", 1f);
		
		// This key is spelled the same way in SaveError; the two must stay identical.
		ErrorOccurred = edit.getBoolean("ErrorOcuured", false);
		
		// The score sheet is read back only if it was on screen, stopping after the row whose
		// label starts with $, the same end marker used by SaveMe and threadHandler.
		if(Menu == mnuPunkte && !ErrorOccurred){
			for(int i=0;i<10;i++){
				PunkteAuswertung[i][0] = edit.getString("PunkteAuswertung0"+i, "$Ihr bekommt:");
				PunkteAuswertung[i][1] = edit.getString("PunkteAuswertung1"+i, "Nope");
				if(PunkteAuswertung[i][0].indexOf("$")==0){
					break;
				}
			}
		}
		
		SaveError();
		
    }
    
    /**
     * If the error flag was stored, clears the running deal with ResetMe(false) and sends the next
     * resume to the main menu.
     */
    private void SaveError(){
		SharedPreferences sp = getSharedPreferences("bierkopf", MODE_PRIVATE);
		sp.edit().putBoolean("ErrorOcuured", true);
		
    	if(ErrorOccurred){
    		ResetMe(false);
    		
    		LetztesMenu = mnuMain;
    		WelchesMenu = mnuMain;
    	}
    	
    }
    
    /**
     * Writes only the settings of the options screen, with the background matrix as nine floats.
     * commit writes synchronously, so the values are stored when it returns.
     */
    private void SaveOptions(){
    	SharedPreferences sp = getSharedPreferences("bierkopf", MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putBoolean("Abheben", bAbheben);
		edit.putBoolean("Sound", bSound);
		edit.putInt("SpielGeschwindigkeit", SpielGeschwindigkeit);
		edit.putInt("Wallpaper", Wallpaper);
		edit.putInt("OrientationMode", OrientationMode);
		edit.putFloat("CardZoom", CardZoom);
		edit.putInt("CardTextsize", CardTextsize);
		edit.putBoolean("Xanstatt10", Xanstatt10);
		edit.putBoolean("useOldCards", useOldCards);
		float[] fl = new float[9];
		bgMatrix.getValues(fl);
		for(int i=0;i<9;i++){
			edit.putFloat("bgMatrix"+i, fl[i]);
		}
		edit.putString("bgPath", bgPath);
		edit.commit();
    }
    
    /**
     * Writes the whole game, the statistics and the ad counters under the keys LoadMe reads. Keys
     * join prefix, seat and index without separators, so seat 1 and card 12 give
     * SpielerMoglicheKarten112.
     */
    public void SaveMe(){
    	SharedPreferences sp = getSharedPreferences("bierkopf", MODE_PRIVATE);
    	Editor edit = sp.edit(); 
    	
    	edit.putLong("adc_time",adc.getLastUpdate());
    	edit.putLong("adc_lres", adc.getLastReset());
    	edit.putString("adc_str",adc.getAdcString());
    	edit.putInt("adc_s", adc.get_adSuc());
    	edit.putInt("adc_f", adc.get_adFail());
    	    	
    	
    	edit.putInt("bL0", adworld[0].getLoadedBanner());
    	edit.putInt("iL0", adworld[0].getLoadedInt());
    	edit.putInt("bF0", adworld[0].getFailedBanner());
    	edit.putInt("iF0", adworld[0].getFailedInt());
    	
    	edit.putInt("bL1", adworld[1].getLoadedBanner());
    	edit.putInt("iL1", adworld[1].getLoadedInt());
    	edit.putInt("bF1", adworld[1].getFailedBanner());
    	edit.putInt("iF1", adworld[1].getFailedInt());
		
		edit.putInt("lastAd", lastAd);
    	
    	edit.putBoolean("bRated", bRated);
		
		edit.putInt("NamensschildSize", NamensschildSize);
		
		edit.putBoolean("AllowDevelopMode", AllowDevelopMode);
		
		// The deck order is stored so that a deal can resume with the same cards.
		for(int i=0;i<32;i++){
			edit.putInt("KartenDeck"+i, KartenDeck[i]);
		}
		for(int p=0;p<4;p++){
    		for(int c=0;c<9;c++){
	    				edit.putInt("PlayerCards"+p+c,PlayerCards[p][c]);
    		}
			edit.putInt("KartenInDerMitte"+p,KartenInDerMitte[p]);
			edit.putInt("LetzterStich"+p,LetzterStich[p]);
			edit.putBoolean("HabeStich"+p,HabeStich[p]);
			for(int c=0;c<33; c++){
				//Spielvariablen für KI-------------------------------------
				edit.putInt("SpielerMoglicheKarten"+p+c,spieler.SpielerMoglicheKarten[p][c]);
				edit.putInt("Stiche"+p+c,spieler.Stiche[p][c]);
				if(p == 0)
					edit.putInt("gefalleneKarten"+c,spieler.gefalleneKarten[c]);
			}
			edit.putInt("Stiche"+p+"32",spieler.Stiche[p][32]);
    	}
    	for(int p=0;p<4;p++){
    		edit.putInt("SpielerPunkter"+p,infoSpielerpunkte[p]);
    		edit.putInt("TurnierPunkte"+p,infoTurnierpunkte[p]);
    		edit.putString("SpielerName"+p, infoSpielername[p]);
    	}
    	for(int i=0;i<15;i++){
    		edit.putInt("TrumpfArray"+i, spieler.TrumpfArray[i]);
    	}
    	edit.putInt("SitztAmTisch"+0,SitztAmTisch[0]);
		edit.putInt("SitztAmTisch"+1,SitztAmTisch[1]);
		edit.putInt("SitztAmTisch"+2,SitztAmTisch[2]);
    	edit.putInt("WessenStich", WessenStich);
    	edit.putInt("AngespielteKarte", AngespielteKarte);
    	edit.putBoolean("KartenBewegen", KartenBewegen);
    	edit.putInt("Geber", Geber);
    	edit.putInt("AmZug", AmZug);
    	edit.putInt("WerIstRaus", WerIstRaus);
    	edit.putInt("intContra", Contra);
    	edit.putInt("intRetoure", Retoure);
    	edit.putInt("spielerRunde", spieler.Runde);
    	edit.putInt("gespielteSpiele", gespielteSpiele);
    	edit.putInt("gewonneneSpiele", gewonneneSpiele);
    	edit.putInt("schwebendePunkte", schwebendePunkte);
    	edit.putInt("GeldEinsatz", GeldEinsatz);
    	edit.putInt("Punktelimit", Punktelimit);
    	edit.putInt("editPunktelimit", editPunktelimit);
    	edit.putInt("SpielEnde", SpielEnde);
    	edit.putInt("SpielCounter", SpielCounter);
    	edit.putInt("WelchesMenu", WelchesMenu);
    	edit.putInt("LetztesMenu", LetztesMenu);
    	edit.putInt("ActiveGame", ActiveGame);
    	edit.putBoolean("doAbeheben", doAbheben);
    	edit.putInt("AbhebePos", AbhebePos);
    	edit.putInt("KartenDeckAnz", KartenDeckAnz);
    	edit.putInt("GrundtarifId", GrundtarifId);
    	edit.putInt("WoSteheIch", WoSteheIch);
    	edit.putString("HeadlineText", HeadlineText);
    	edit.putInt("Menu", Menu);
    	edit.putInt("spieler.runde", spieler.Runde);
    	for(int i=0;i<4;i++){
			edit.putInt("spieler.Merker"+i, spieler.Merker[i]);
		}
    	edit.putBoolean("CardsMoveAnimation", CardsMoveAnimation);
		for(int i=0;i<101;i++){
			edit.putInt("_statistik_Konto"+i, _statistik_Konto[i]);
		}
		// The score sheet is saved only while it is shown, up to and including the row marked with
		// $.
		if(Menu == mnuPunkte){
			for(int i=0;i<10;i++){
				edit.putString("PunkteAuswertung0"+i, PunkteAuswertung[i][0]);
				edit.putString("PunkteAuswertung1"+i, PunkteAuswertung[i][1]);
				if(PunkteAuswertung[i][0].indexOf("$")==0){
					break;
				}
			}
		}
    	edit.commit();
    	//Optionen mitspeichern, falls sie gerade geöffnet sind
    	if(WelchesMenu == mnuOptions){
    		// Options(false) reads the option widgets, so the options are saved along with the
    		// game only while their screen is open.
    		Options(false);
    	}
    }
    
    //---------------------------------------------------------------------------------------------- Spielablauf
    
    private Runnable eigtlSpielRun = new Runnable() {
        // Handed to Tisch in setDisplay. It runs when the trick animation ends, clearing the
        // middle cards and the animation flag before play resumes.
        public void run() {
        	CardsMoveAnimation = false;
        	for(int i=0;i<4;i++)
        		KartenInDerMitte[i] = -1;
        	eigtlSpiel();
        }
    };
    
    /**
     * Both branches continue dealing at step 9. Without a pending cut AbhebePos goes back to -1;
     * otherwise only doAbheben is cleared, keeping the tap position.
     */
    private Runnable AbhebeTmr = new Runnable() {
        public void run(){
        	if(!doAbheben){
        		AbhebePos = -1;
        		Game(9);
        	}else{
        		doAbheben = false;
        		Game(9);
        	}
        }
    };

    /**
     * The cases fall through on purpose: 0 shuffles and picks the next dealer, 9 and 1 deal in two
     * passes, and 3 sorts the hand and starts play, so resuming at a step also runs every later
     * step. When cutting is on and seat 1 deals, step 0 stops and waits for seat 0 to tap the
     * deck, and onTouch resumes at 9.
     */
    public void Game(int Pos){ //-- Pos ist der Spielschritt, ab dem weitergemacht wird
    	switch(Pos){
    		case 0:
    			WoSteheIch = 0;
    			Reset();		
    			
    			// Sleeps one second on the main thread so the shuffle sound plays before dealing;
    			// the screen does not respond meanwhile.
    			if(bSound){
    				playSound(soundIdMischen);
    	            try {
    	                Thread.sleep(1000);
    	            } catch (InterruptedException ex) {}
    			}
    			
    			// Advances the dealer one seat, for example seat 3 to seat 0.
    			Geber = ReiheNach[Geber + 1];
    			ki.Mischen(KartenDeckAnz);
    			
    			if(bAbheben && Geber == 1){
    				MarkedPlayer = 0;
    				setHeadline("Bitte abheben.");
    				doAbheben = true;
    				AbhebePos = 0;
    				break;
    			}else{
    				// Without a visible cut, ki.Abheben gets 999 instead of a card count taken
    				// from a tap.
    				ki.Abheben(999); //KI darf zufällig abheben ohne abheben anzuzeigen
    			}
    		case 9:
    			WoSteheIch = 9;
    			textSpielerAmZug(ReiheNach[Geber + 1]);
    			doAbheben = false;
    			AbhebePos = -1;
    			// First pass gets the dealer id; the second pass at step 1 gets -1. Tisch gets the
    			// new counts after each pass.
    			ki.Austeilen(KartenAnz,Geber);    
    			mTisch.setCardAnz(PlayerCards[0][8],PlayerCards[1][8],PlayerCards[2][8],PlayerCards[3][8],KartenInDerMitte);
    		case 1: 
    			WoSteheIch = 1;   	
    			ki.Austeilen(KartenAnz,-1);      	                             
    			mTisch.setCardAnz(PlayerCards[0][8],PlayerCards[1][8],PlayerCards[2][8],PlayerCards[3][8],KartenInDerMitte);
    			setCardPos(false);  
    		case 2: //
    		case 3:
    			WoSteheIch = 3;
    			KartenBewegen = true;
    			// The seat after the dealer leads the first trick.
    			AmZug = ReiheNach[Geber + 1];  //der Spieler nach dem Geber
    			WerIstRaus = AmZug;
    			setCardPosWert(51);
    			setCardPos(false);   
    	    	
    			spieler.Reset(); //Spiel-Variablen zurücksetzen
    			
    			// Shows the contra button; dadKontra or the fifth eigtlSpiel call hides it again.
    			Menu = mnuContra;
    			threadHandler.sendEmptyMessage(0);
    	    	MarkedPlayer = AmZug;
    			eigtlSpiel();
    			break;
    	}
    }
    
    /**
     * The first call sets Contra. When seat 1 or 3 gives it, Menu stays on mnuContra, so
     * threadHandler relabels seat 0's button as Retoure. A second call sets Retoure and hides the
     * offer. Seat 0 calls it from the button, AI seats from PCamZug.
     */
    public void dadKontra(int _Wer){
    	playSound(soundIdLegen);
    	if(Contra == -1){
	    	Contra = _Wer;
	     	if(_Wer == 0 || _Wer == 2){
	     		Menu = mnuNope;
	     	}else{
	     		Menu = mnuContra;
	     	}
    	}else{
    		Retoure = _Wer;
    		Menu = mnuNope;
    	}
    	threadHandler.sendEmptyMessage(0);   //Contra !    		
    }
    
    /**
     * Seat 0 gets its own wording; seats 1 to 3 are named.
     */
    private void textSpielerAmZug(int _p){
    	if(_p > 0)
    		setHeadline(infoSpielername[_p]+" ist am Zug...");   
    	else
    		setHeadline("Du bist am Zug...");
    }
    
    /**
     * The central step after each card: when all four middle cards are set the trick is scored; if
     * seat 0 is to move, its playable cards are enabled and play waits for onTouch; otherwise
     * PCamZug is posted after speedNextPlayer ms. An AI seat with no cards left posts nothing.
     */
    public void eigtlSpiel(){
    	WoSteheIch = 21;
    	SpielCounter++;
		// On the fifth call of a deal without a contra, the contra overlay is hidden, unless the
		// score sheet is already up.
		if(SpielCounter == 5 && Contra == -1 && Menu != mnuPunkte){
				Menu = mnuNope;
		    	threadHandler.sendEmptyMessage(0);
		}
		MarkedPlayer = AmZug;
		textSpielerAmZug(AmZug);
		if((KartenInDerMitte[0] != -1) && (KartenInDerMitte[1] != -1) && (KartenInDerMitte[2] != -1) && (KartenInDerMitte[3] != -1)){
			RundeFertig();
		}else if(AmZug <= 0){
			setMyAvailableCards(false);			//Karten für den Spieler freigeben
		}else if(PlayerCards[AmZug][8] > 0){
			handlerPCamZug.postDelayed(PCamZug, speedNextPlayer);	//KI zieht nach ner Verzögerung	
		}
    }
    
    /**
     * spieler.Zug picks the card for AmZug. If there is no contra yet and the seat still holds
     * KartenAnz cards, ki.GebeContra decides whether dadKontra is called. The card then goes into
     * the middle, and eigtlSpiel passes the turn on.
     */
    private Runnable PCamZug = new Runnable() {
        public void run() {	
        	int _k = spieler.Zug(AmZug);
        	//Nach gespielter Ki-Karte ...
        	if(Contra == -1 && PlayerCards[AmZug][8] == KartenAnz){
        		if(Geber != AmZug){
        			// A seat that is not the dealer passes whether it is the seat right after the
        			// dealer.
        			if(ki.GebeContra(AmZug,PlayerCards[AmZug],ReiheNach[Geber + 1] == AmZug,false)){
        				dadKontra(AmZug);
        			}
        		}else{
        			// The dealer builds the trick starting with its own card; the hundreds part of
        			// spieler.BestInTheMiddle's result is compared with the dealer's seat, and
        			// that comparison is what is passed on.
        			int[] _mid = { _k,KartenInDerMitte[ReiheNach[AmZug + 1]], KartenInDerMitte[ReiheNach[AmZug + 2]], KartenInDerMitte[ReiheNach[AmZug + 3]] };
        			if(ki.GebeContra(AmZug,PlayerCards[AmZug],false,(spieler.BestInTheMiddle(_mid,AngespielteKarte) / 100 == AmZug))){
        				dadKontra(AmZug);
        			}
        		}
        	}
        	KartenInDerMitte[AmZug] = _k;
        	KarteFiel[KartenInDerMitte[AmZug]] = true;
        	
        	mTisch.setCardAnz(PlayerCards[0][8],PlayerCards[1][8],PlayerCards[2][8],PlayerCards[3][8],KartenInDerMitte);
        	playSound(soundIdKidm[0]);	
        	// If the seat before this one has no card in the middle, this card leads the trick: it
        	// becomes AngespielteKarte, and seat 0's playable cards are recomputed against it.
        	if(KartenInDerMitte[ReiheNach[AmZug + 3]] == -1){
        		AngespielteKarte = KartenInDerMitte[AmZug];	//erste Karte des Stichs
        		setMyAvailableCards(false);
        	}
        	AmZug = ReiheNach[AmZug + 1];
        	textSpielerAmZug(AmZug);
        	eigtlSpiel();
        }
    };
    
    /**
     * Ends the deal: the score sheet comes from spieler.PunkteAuswertung, setStatistik settles a
     * finished tournament, and Menu set to mnuPunkte makes threadHandler show the sheet.
     */
    private void SpielFertig(){
		MarkedPlayer = -1; 
		spieler.PunkteAuswertung();
		setStatistik();
		
		Menu = mnuPunkte;
		threadHandler.sendEmptyMessage(0);	
    }
    
    /**
     * spieler.Watchdog names the trick winner, who leads next. CardsMoveAnimation starts the trick
     * animation, after which eigtlSpielRun resumes play; when seat 0 has no cards left, the deal
     * is over.
     */
    public void RundeFertig(){
    	WessenStich = spieler.Watchdog();
    	
		// The stronger sound plays when the last card of the trick, put by a seat other than 0,
		// won it.
		if(WessenStich == ReiheNach[AmZug + 3] && ReiheNach[AmZug + 3] != 0)
			playSound(soundIdKidm[4]);
		else
			playSound(soundIdKidm[0]);
		
    	AngespielteKarte = -1;
    	AmZug = WessenStich;
    	MarkedPlayer = AmZug;
    	WerIstRaus = AmZug;
    	textSpielerAmZug(AmZug);
    	setCardPos(false);
    	spieler.Runde++;
    	CardsMoveAnimation = true;
    	
    	if(PlayerCards[0][8] == 0){
    		SpielFertig();
    	}
    }
    
    /**
     * Runs after each deal and settles a tournament once tournament points 0 or 1 reach
     * Punktelimit, checking entry 0 first. The pair of seats 0 and 2, or 1 and 3, each get twice
     * the stake, so a stake of 500 adds 1000 to each. SpielEnde becomes 1 or -1, the account is
     * logged, and the stake and points are cleared.
     */
    public void setStatistik(){
    	nextInterstitialAd(); //Werbung auf Int-Ebene einblenden ...
    	boolean _ready = false;
    	if(infoTurnierpunkte[0] >= Punktelimit){
			infoSpielerpunkte[ 0] += GeldEinsatz*2;
			infoSpielerpunkte[ 2] += GeldEinsatz*2;
			gewonneneSpiele++;SpielEnde  = 1;
			_ready = true;
    	}
    	else if(infoTurnierpunkte[1] >= Punktelimit){
			infoSpielerpunkte[ 1] += GeldEinsatz*2;
			infoSpielerpunkte[ 3] += GeldEinsatz*2;
			SpielEnde  = -1;
			_ready = true;
		}
		
    	if(mTisch != null ){
    		mTisch.setSpielerinfos();
    	}
    	
    	if(_ready){
    		// Example: index 99 becomes 100 and is set back to 0, so the next result overwrites
    		// the oldest entry.
    		_statistik_Konto[ 100 ]++; //wenn 99 z.B. -> 0
	    	if(_statistik_Konto[100] > 99){
	    		_statistik_Konto[100] = 0;
	    	}
	    	_statistik_Konto[_statistik_Konto[100]] = infoSpielerpunkte[0];
	    	
	    	gespielteSpiele++;
	    	
	    	GeldEinsatz = 0;
			schwebendePunkte = 0;
			for(int i=0;i<4;i++){
				infoTurnierpunkte[i] = 0;
			}
    	}
    }
    
    /**
     * With Alle set, or before play has started, all eight slots are enabled. Otherwise
     * spieler.AnwendbareKarten returns the playable cards with their count in slot 8, and every
     * hand slot holding one of them is enabled; seat 0 leads when WerIstRaus is 0.
     */
    public void setMyAvailableCards(boolean Alle){
    	if(Alle || !KartenBewegen){
    		for(int i=0;i<8;i++){ //Alle Karten anspielbar...
    			MyAvailableCards[i] = true;
        	}
    	}else{
	    	int[] AvailableCards = spieler.AnwendbareKarten(0,PlayerCards[0],AngespielteKarte,(WerIstRaus == 0));
	    	for(int i=0;i<8;i++){ //alle Karten auf false
	    		MyAvailableCards[i] = false;
	    	}
	    	for(int i=0;i<AvailableCards[8];i++){
	    		for(int z=0;z<PlayerCards[0][8];z++){
		    		if(AvailableCards[i] == PlayerCards[0][z]){
		    			MyAvailableCards[z] = true;
		    		}
	    		}
		    }
    	}
    }
    
    /**
     * Same card layout as setCardPos, without the ad strip, the animation and the logging. On
     * small screens the second row moves up 20 px when it would pass 480 px.
     */
    private void OLD_setCardPos(){
		int tx = 0,
			xdif = 0,
			MaxKartenAbstand = 15,
			Anz = PlayerCards[0][8],
			x = 0,
			w = screenW,
			KartenYversatz = CardSizeW;
		
		if(SmallScreen && (480-KartenPosY-KartenYversatz < CardSizeW )){
			KartenYversatz = KartenYversatz - 20;
		}
		
		int KarteMitAbstand = CardSizeW + 10;
		if(Anz > 0){
			if(((Anz*KarteMitAbstand) > w)){
				tx = w / KarteMitAbstand;
				
				xdif = (w - (CardSizeW * tx)) / tx;
				x = xdif / 2;
				xdif += CardSizeW; //AbstandLinks + Breite + AbstandRechts
				if(KartenAnz == 8 && SmallScreen){
					x = 0;
					xdif = 60;
					tx = 4;
				}
				for(int i=0;i<tx;i++){
					KartenPos[i*2] = (xdif*i)+x;
					KartenPos[i*2+1] = KartenPosY;
					if(Anz > tx+i){
						KartenPos[(tx+i)*2] = (xdif*i)+x;
						KartenPos[(tx+i)*2+1] = KartenPosY + KartenYversatz;
					}
					
				}
			}else{
				xdif = (w - (CardSizeW * Anz)) / Anz;   //Restspielraum
				
				if(xdif < MaxKartenAbstand ){
					x = xdif / 2;
				}else{
					xdif = MaxKartenAbstand;
					x = (w - (CardSizeW+15) * Anz +15) / 2;
				}
				xdif += CardSizeW;
				for(int i=0;i<Anz;i++){
					KartenPos[i*2] = (xdif*i)+x;
					KartenPos[i*2+1] = KartenPosY;
				}
			}
		}
    }
    
    
    /**
     * Sorts seat 0's hand in place. Trumps come first, in the order of spieler.setTrumpfArray,
     * each swapped to cursor c. Then, for suits 3 down to 0, a selection sort puts the highest
     * unit digit first; for example, 37 goes before 33.
     */
    public void setCardPosWert(int Typ){    	//Sortierung nach Rang: erst Trümpfe, dann nach Farben
    	int Anz = PlayerCards[0][8],
    		c = 0,		//Cursor
    		hWert = -1, //Höchster Wert
    		hId = 0;	//Höchste Id
    	int[] TA;
    	
    	TA = spieler.setTrumpfArray();
    	for(int t=0;t<14; t++){
    			for(int i=0;i< Anz;i++){
    					if(PlayerCards[0][i]==TA[t]){
    						int tmp = PlayerCards[0][c]; //Bei Gleichheit vorne setzen ....
    						PlayerCards[0][c] = PlayerCards[0][i];
	    					PlayerCards[0][i] = tmp;
	    					c++;
    					}
    		}
    	}
    	
    	// Card id / 10 gives the suit and id % 10 the rank within it; hWert set to -1 means no
    	// card of this suit was found from slot i on.
    	for(int Farbe = 3;Farbe >= 0; Farbe--){
    		for(int i=c;i< Anz-1;i++){
    			for(int j=i; j<  Anz;j++){
    				if((PlayerCards[0][j] / 10) == Farbe && PlayerCards[0][j]%10 > (hWert)){
    					hWert  = PlayerCards[0][j]%10; hId = j; }
    			}
    			if(hWert !=-1){
    				int tmp = PlayerCards[0][i];
	    			PlayerCards[0][i] = PlayerCards[0][hId];
    				PlayerCards[0][hId] = tmp;
    				hWert	= -1;
    				c++;
    			}
    		}
    	}
    		
    }
    
	//---------------------------------------------------------------------------------------------- Alles nötige von Main_Thread ausgelagert
    public void setHeadline(String Txt){
    	// Stores the text, and threadHandler redraws the headline from it on the main thread with
    	// the current overlay state.
    	HeadlineText = Txt;
    	threadHandler.sendEmptyMessage(0);
    }
    
    /**
     * Clears the per-deal state before shuffling. The card counts in slot 8 go to 0, while the
     * card ids themselves stay until the next deal overwrites them; KartenAnz follows the deck
     * size chosen in CreateTable.
     */
    private void Reset(){
    	Menu = mnuNope;
    	AngespielteKarte = -1;
    	KartenBewegen = false;
    	KartenAnz = KartenDeckAnz / 4;
    	CardsMoveAnimation = false;
    	Endauswertung = false;
    	Contra = -1; 
    	Retoure = -1;
    	SpielCounter = 0;
    	SpielauswahlCounter = -1;
    	for(int i=0;i<4;i++){
    		SpielerBlase[i] = "";
    		HabeStich[i] = false;
    		KartenInDerMitte[i] = -1;
    		PlayerCards[i][8] = 0;
    	}
    	setMyAvailableCards(true);
    }
    //------------------------------------------------------------------------------- Spielstart
    private void optNamenSize(int _seek){
    	// A negative argument sets up the slider: its range goes to twice the screen default minus
    	// 13, and it starts at the current size. Otherwise the new size is progress plus 13.
    	// Example: a default of 32 gives a maximum of 51, so sizes 13 to 64 px.
    	SeekBar namenSize = (SeekBar) findViewById(R.id.SeekNamenSize);
    	TextView txtNamenSize = ((TextView)findViewById(R.id.txtNamenSize));
    	if(_seek < 0){
    		namenSize.setMax((getNamensschildTextsize() * 2) - 13);
    		namenSize.setProgress( NamensschildSize - 13);
    		if(!SmallScreen)
    			txtNamenSize.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/judson.otf"));
    	}else{
    		NamensschildSize = _seek + 13;
    	}
    	txtNamenSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, NamensschildSize);
    	txtNamenSize.setText("Textgröße am Tisch: "+NamensschildSize+" px");    	
    }
    
    /**
     * 13 on small screens and 27 on normal ones. Large screens get 52 on full HD, 37 from 700 by
     * 1000 px, and 32 otherwise.
     */
    private int getNamensschildTextsize(){
    	return 	(SmallScreen)?
	    						13 : 
	    						(LargeScreen)? 
	    									(isFullHD())? //HD
	    											52:
	    											(getResources().getDisplayMetrics().widthPixels >= 700 && getResources().getDisplayMetrics().heightPixels >= 1000)?
	    													37 :
	    													32 
	    									: 27; 
    }
    
    /**
     * Shows built-in wallpaper 0 to 4 in the options preview; any other number shows wallpaper 1
     * and sets Wallpaper to 1. Image 3 has a separate landscape file.
     */
    private void setBackgroundPic(int _nr){
		ImageView bg = ((ImageView)findViewById(R.id.imgOptionsBg));
		bg.setScaleType(ScaleType.FIT_XY);
		int _o  = getResources().getConfiguration().orientation;
		switch (_nr) {
		default:
		case 1:
			Wallpaper = 1;
			bg.setImageResource(R.drawable.bg1);
			break;
		case 0:
			bg.setImageResource(R.drawable.bg0);
			break;
		case 2:
			bg.setImageResource(R.drawable.bg2);
			break;
		case 3:
			if(_o == Configuration.ORIENTATION_PORTRAIT)
				bg.setImageResource(R.drawable.bg3);
			else
				bg.setImageResource(R.drawable.bg3w);	
			break;
		case 4:
			bg.setImageResource(R.drawable.bg4);
			break;	
		}
		
		Matrix iM = new Matrix();
		
		// In landscape the image is rotated by 270 degrees and shifted down by screenH, the same
		// transform setFileAsBackground puts on top of bgMatrix.
		if(_o != Configuration.ORIENTATION_PORTRAIT){ //Querformat IMG rotieren
			iM.postRotate(270);
			iM.postTranslate(0,screenH);
		}
		bg.setImageMatrix(iM);
    }
    
    /**
     * Returns the smaller of the two values; optSetCardsize uses it to size the zoom slider by the
     * shorter screen side.
     */
    private int lowerSize(int first, int second){
    	if(first > second){
    		return second;
    	}else{
    		return first;
    	}
    }
    
    /**
     * With Load true, CardZoom and CardTextsize go into the sliders; with Load false they are read
     * back. The zoom slider holds percent minus 71 and the text slider size minus 10, and the
     * preview draws card CardPrevNr at the new size.
     */
    private void optSetCardsize(boolean Load){
    	SeekBar sProgress =  ((SeekBar)findViewById(R.id.SeekCardSize));
		SeekBar textSize = ((SeekBar)findViewById(R.id.SeekCardTextsize)); 
    	TextView txt = ((TextView)findViewById(R.id.txtCardSizeProz));
		ImageView img = (ImageView) findViewById(R.id.imgCardPreview);
		int sP;

		textSize.setEnabled(!useOldCards);
		
		if(Load){
			// The maximum is a quarter of the shorter side minus 50, capped at 130. Example: 480
			// px gives 70, so zoom runs from 71 % to 141 %.
			sP = lowerSize(screenH, screenW)/4 - 50;
			if(sP > 130){
				sP = 130;
			}
			sProgress.setMax(sP);
			sProgress.setProgress((int)(CardZoom*100f) -71 );
			sP = (int)(CardZoom*100f);
			textSize.setProgress(CardTextsize -10);
		}else{
			sP = sProgress.getProgress() + 71; //mindestens 71% sind in Ordnung ...
			CardZoom = sP / 100f;
			CardTextsize = textSize.getProgress() + 10;
		}
		
		Matrix mtrx = new Matrix();
		
		// The rank index picks one character of the eight-letter rank string, which names the
		// drawable and the label.
		int typ = CardPrevNr % 10;
		String strFarbe = ("schellen,herz,blatt,eichel").split(",")[ CardPrevNr / 10 ]; //Farbe 0-3
		if(useOldCards){	
			mtrx.postScale(CardZoom, CardZoom);
			int resId = getResources().getIdentifier(strFarbe  + "789uokxa".substring(typ, typ+1), "drawable", getPackageName());
			img.setImageBitmap(BitmapFactory.decodeResource(getResources(), resId));
		}else{
			// Karten is set up again with the new size, font, text size and ten style before the
			// preview card is drawn.
			karten.init((int)(CardZoom*70f), (int)(CardZoom*120f), Typeface.createFromAsset(getAssets(), "fonts/dejavu2.ttf"), CardTextsize, Xanstatt10);
			int resId = getResources().getIdentifier(strFarbe + "_symbol", "drawable", getPackageName());
			
			Bitmap b = BitmapFactory.decodeResource(getResources(), resId);
			resId = getResources().getIdentifier("h_"+ strFarbe + "789uokxa".substring(typ, typ+1) , "drawable", getPackageName());
			img.setImageBitmap(karten.drawCard(BitmapFactory.decodeResource(getResources(), resId), b, ("789UOKXA".substring(typ, typ+1)),CardPrevNr));
		}

		img.setImageMatrix(mtrx);
		img.invalidate();
		
		// The label shows area rather than width: zoom 120 % gives 144 %.
		sP = (sP * sP)/100;
    	txt.setText("Kartengröße: "+sP+" %");
    }
    
    /**
     * ACTION_DOWN selects the hand card under the finger, cuts a pending deck, or shows the last
     * trick while the finger is on a trick stack. ACTION_UP plays the selected card when all play
     * conditions hold, and otherwise swaps it with the card it was released on. ACTION_MOVE and
     * unhandled DOWN events move MoveCard for dragging.
     */
    @Override
	public boolean onTouch(View v, MotionEvent event) {
    	int x = (int)event.getX(),
    		y = (int)event.getY();
    	switch(event.getAction()){
    	case MotionEvent.ACTION_MOVE:
    		break;
    	case MotionEvent.ACTION_DOWN:  
    		// Only touches at or below the hand row can pick a card; later matches overwrite
    		// earlier ones, so overlapping cards resolve to the higher index.
    		if( y >= KartenPosY &&  (KartenBewegen || KartenTauschen)){   
    			for(int i=0;i<PlayerCards[0][8];i++){		//für Kartenumstecken
    	    		if(KartenPos[i*2] <= x && KartenPos[i*2]+CardSizeW >=x && KartenPos[i*2+1] <= y && KartenPos[i*2+1]+CardSizeH >= y){
    	    			CardSelect = i;
    	    			CardOffset[0] = KartenPos[i*2] - x;
    	    			CardOffset[1] = KartenPos[i*2+1] - y;
    	    		}
    	    	}
    		}else if(doAbheben){
    			if(x > cx-85 && x < cx+45 && y>cy-121 && y<cy+121){
					// The tap depth into the stack sets how many cards are cut. Example: 60 px
					// below the top gives 240 / 60 = 4, and 24 / 4 = 6 cards; taps 121 px or more
					// down give the whole deck.
					int NachKarte = y - (cy - 121);           //Abstand zur Oberkante des Stapels
					AbhebePos = y;
					NachKarte = 240 / NachKarte;
					if(NachKarte < 1){
						NachKarte = 1;
					}
					NachKarte = KartenDeckAnz / NachKarte;
					ki.Abheben(NachKarte);
					AbhebeTmr.run();
					return true;
				}
    		}else if(WessenStich != -1 && HabeStich[WessenStich] == true){
    			if( x >= StichePos[WessenStich][0]-15 &&
    				x <= StichePos[WessenStich][0]+60 &&
    				y >= StichePos[WessenStich][1]-15 &&
    				y <= StichePos[WessenStich][1]+60 ){
    				ZeigeLetztenStich = true;
    			}
    			return true;
    		}
    		break;
    	case MotionEvent.ACTION_UP:
    		ZeigeLetztenStich = false;
    		// A card is played only on seat 0's turn, after dealing, with no trick animation
    		// running, for a valid selection of a playable slot, released above Deadline.
    		if(KartenBewegen && !CardsMoveAnimation && y < Deadline && AmZug == 0 && CardSelect >= 0 && CardSelect < PlayerCards[0][8] && MyAvailableCards[CardSelect]){
    			// If a contra stands and seat 0 holds one card fewer than a full hand, the contra
    			// overlay is hidden.
    			if(Contra != -1 && PlayerCards[0][8] == KartenAnz-1){ //Kontra-Anzeige ausblenden
					Menu = mnuNope;
			    	threadHandler.sendEmptyMessage(0);       	
				}
				KartenInDerMitte[0] = PlayerCards[0][CardSelect];
				setCardPos(true);
				playSound(soundIdKidm[0]);
				setMyAvailableCards(true);       	//Freigeben ...
	        	// Without a card from seat 3, seat 0 leads this trick.
	        	if(KartenInDerMitte[3] == -1){
	        		AngespielteKarte = KartenInDerMitte[0];
	        	}
	        	// Seat 0 is followed by seat 1, so plain increment is enough here.
	        	AmZug++;
	        	eigtlSpiel();
    		}else if(CardSelect >= 0 && CardSelect < PlayerCards[0][8] && KartenTauschen){
    			playSound(soundIdKartenumstecken);
    			for(int i=0;i<PlayerCards[0][8];i++){
    	    		if(KartenPos[i*2] <= x && KartenPos[i*2]+CardSizeW >=x && KartenPos[i*2+1] <= y && KartenPos[i*2+1]+CardSizeH >= y){
    	    			int tmp = PlayerCards[0][CardSelect];
    	    			PlayerCards[0][CardSelect] = PlayerCards[0][i];
    	    			PlayerCards[0][i] = tmp;
    	    			setMyAvailableCards(false);
    	    		}
    	    	}    			
    		}
    		CardSelect = -2;
    		return true;
    	default:
    		return true;
    	}
    	// While the last trick is shown, the dragged card does not follow the finger.
    	if(ZeigeLetztenStich == false){
    		MoveCard[0] = CardOffset[0] + x;
    		MoveCard[1] = CardOffset[1] + y; 
    	}
		return true;
    }
    
	//------------------------------------------------------------------------------------ Optionsmenü

    private void CreateTable(boolean Load){
    	// With Load true, the start screen is filled from the current settings: deck radios and
    	// the stake spinner. With Load false they are read back; a changed deck size sets
    	// ActiveGame to 20.
    	RadioButton radLangen = (RadioButton) findViewById(R.id.radLangen);
    	RadioButton radKurzen = (RadioButton) findViewById(R.id.radKurzen);
    	Spinner sGT = (Spinner)findViewById(R.id.spiGrundtarif);
    	
    	if(Load){
    		radLangen.setChecked((KartenDeckAnz == 32));
    		radKurzen.setChecked((KartenDeckAnz == 32)?false:true);
    		String[] arrayGT = new String[5];
    		DecimalFormat dF = new DecimalFormat("#0.00 €");
    		for(int i=0;i<5;i++){
    			// Amounts below 100 cents are shown as cents; the others are divided by 100 and
    			// formatted with two decimals.
    			if(arrGrundtarif[i] < 100){
	        		arrayGT[i] = arrGrundtarif[i]+" ct";
	        	}else{
	        		arrayGT[i] = dF.format(((float)arrGrundtarif[i])/100);
	        	}
    		}
    		sGT.setPrompt("Einsatz");
    		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arrayGT);
    		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    		sGT.setAdapter(adapter);
    		sGT.setSelection(GrundtarifId);
    	}else{
    		if(radLangen.isChecked() == true){
	    		if(KartenDeckAnz != 32){
	    			ActiveGame = 20;
	    		}
	    		KartenDeckAnz = 32;
	    		KartenAnz = 8;
	    	}else{
	    		if(KartenDeckAnz != 24){
	    			ActiveGame = 20;
	    		}
	    		KartenDeckAnz = 24;
	    		KartenAnz = 6;
	    	}
	    	GrundtarifId = sGT.getSelectedItemPosition();
	    	Grundtarif = arrGrundtarif[GrundtarifId];
    	}
    }
    
    /**
     * With Load true, the options screen is filled and the current background shown. With Load
     * false, the widgets are read back, speed, orientation and volume stream are reapplied, and
     * the options are saved. Both paths end in optSetCardsize.
     */
    private void Options(boolean Load){
    	SeekBar seekbar = (SeekBar) findViewById(R.id.SeekGeschwindigkeit);
    	CheckBox chkAbheben = (CheckBox) findViewById(R.id.chkAbheben);
    	CheckBox chkSound = (CheckBox) findViewById(R.id.chkSound);
		CheckBox chkXstatt10 = (CheckBox) findViewById(R.id.chkxanstatt10);
		CheckBox chkUseOldCards = ((CheckBox)findViewById(R.id.chkoldcards));
    	RadioButton radRotate = (RadioButton) findViewById(R.id.radRotate);
    	RadioButton radPortrait = (RadioButton) findViewById(R.id.radPortrait);
    	RadioButton radLandscape = (RadioButton) findViewById(R.id.radLandscape);
    	Spinner sBG = (Spinner)findViewById(R.id.spiBgChose);
    	if(Load){
    		optNamenSize(-1);
    		sBG.setPrompt("Wähle Hintergrundbild...");
    		// Out-of-range values fall back to wallpaper 1 before the spinner is set.
    		if(Wallpaper < 0 || Wallpaper > 5){
    			Wallpaper = 1;
    		}
    		String[] wp = {"Holztisch (grau)","Holztisch (braun)","Tischdecke","Malediven","Light Blue","Eigenes Bild...",};
    		// Entry 5 shows the file name when bgPath contains a slash and the file can be read.
    		if(bgPath.lastIndexOf("/") != -1 && (new File(bgPath).canRead())){
	    		wp[5] = "Eigenes Bild: " + bgPath.substring(bgPath.lastIndexOf("/")+1);
	    	}
    		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, wp);
    		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    		sBG.setAdapter(adapter);
    		sBG.setSelection(Wallpaper);
    		sBG.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					Wallpaper = position;
					if(Wallpaper != 5){
						setBackgroundPic(Wallpaper);
					}else{
						setFileAsBackground();
					}
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {}
    		});
    		
    		if(Wallpaper != 5){
				setBackgroundPic(Wallpaper);
			}else{
				setFileAsBackground();
			}
    		
			switch(OrientationMode){
	    		case 0: radRotate.setChecked(true);break;
	    		default:
    			case 1: radPortrait.setChecked(true);break; //Hochformat ist der Standard
	    		case 2: radLandscape.setChecked(true);break;
    		}
    		seekbar.setProgress(SpielGeschwindigkeit);
    		chkAbheben.setChecked(bAbheben);
    		chkSound.setChecked(bSound);	
    		chkXstatt10.setChecked(Xanstatt10);
    		chkUseOldCards.setChecked(useOldCards);
    	}else{
    		// A missing spinner means the options layout is not on screen, so there are no widgets
    		// to read and nothing is saved.
    		if(sBG == null){
    			return; //kann auch heißen, dass der Nutzer die Optionen nie aufrief ... 
    		}
    		if(radRotate.isChecked() == true ){
    			OrientationMode = 0;
    		}else if(radPortrait.isChecked() == true){
    			OrientationMode = 1;
    		}else if(radLandscape.isChecked() == true){
    			OrientationMode = 2;
    		}
    		
    		SpielGeschwindigkeit = seekbar.getProgress();
    		bAbheben = chkAbheben.isChecked();
    		bSound = chkSound.isChecked();
    		setGeschwindigkeit();
    		setOrientation(OrientationMode);
    		
    		if(bSound){
    			setVolumeControlStream(AudioManager.STREAM_MUSIC); //damit die Lautstärke-Knöpfe greifen
    		}else{
    		    setVolumeControlStream(AudioManager.STREAM_SYSTEM);  //damit die Lautstärke-Knöpfe greifen
    		} 
    		SaveOptions(); //Optionen speichern
    	}
    	optSetCardsize(Load);
    }
    
    /**
     * Decodes bgPath scaled down by pixel count as calcBitmapOptions does, or by file size: more
     * than 10 MB → 1/32, more than 4 → 1/16, more than 1 → 1/4. MB is an integer, so a 1.9 MB
     * file keeps the pixel-based scale. Any failure falls back to wallpaper 1 and clears bgPath.
     */
    private void setFileAsBackground(){
    	File f = new File(bgPath);
    	if(f.canRead()){
    		BitmapFactory.Options options = calcBitmapOptions(f);
			options.inTempStorage = new byte[16 * 1024];
			// Integer division means a file needs at least 2 MB before the size-based sample size
			// replaces the one from calcBitmapOptions.
			long MB = f.length() / 1024 / 1024;
			if(MB > 1){
				if(MB > 10){
					options.inSampleSize = 32;
				}else if(MB > 4){
					options.inSampleSize = 16;
				}else{
					options.inSampleSize = 4;
				}
			}

			try{
	    		Bitmap b = BitmapFactory.decodeFile(bgPath, options);
	    		ImageView bg = ((ImageView)findViewById(R.id.imgOptionsBg));
	    		// ImageView applies setImageMatrix only with ScaleType.MATRIX, so the stored
	    		// placement needs this scale type.
	    		bg.setScaleType(ScaleType.MATRIX);
	    		bg.setImageBitmap(b);
	    		
	    		if(getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT){
		    		Matrix iM = new Matrix();
		    		iM.set(bgMatrix);
					iM.postRotate(270);
					iM.postTranslate(0,screenH);
					bg.setImageMatrix(iM);
		    	}else{
		    		bg.setImageMatrix(bgMatrix);
		    	}
			}catch (Exception e) {
				Log.e("setFileAsBackground", e.getMessage());
				Toast.makeText(getApplicationContext(),"Fehler beim Bildladen.", Toast.LENGTH_LONG).show();
				((ImageView)findViewById(R.id.imgOptionsBg)).setImageResource(R.drawable.bg1);
				bgPath = "";
				Wallpaper = 1;
			}
    	}else{
    		Toast.makeText(getApplicationContext(),"Datei nicht gefunden.", Toast.LENGTH_LONG).show();
    		((ImageView)findViewById(R.id.imgOptionsBg)).setImageResource(R.drawable.bg1);
    		bgPath = "";
    		Wallpaper = 1;
    	}
    }
    
    /**
     * Maps speed 0 to 100 to timings: animation step s / 18 clamped to 3 to 6, AI delay (100 - s)
     * * 15 + 300 ms, round delay (100 - s) * 12 + 200 ms, and a deal-in value of 65 - s below 50,
     * else 0. Example: s = 20 gives 3, 1500 ms, 1160 ms and 45.
     */
    private void setGeschwindigkeit(){
    	int s = SpielGeschwindigkeit;
		speedKartenAnimation = ((s) / 18);  // von 0 bis 100
		if(speedKartenAnimation < 3){       // 3-6
			speedKartenAnimation = 3;
		}else if(speedKartenAnimation > 6){
			speedKartenAnimation = 6;
		}
		
		speedNextPlayer = ((100-s)*15)+300; // von 300 bis 1800
		if(speedNextPlayer < 300){
			speedNextPlayer = 300;
		}else if(speedNextPlayer > 1800){
			speedNextPlayer = 1800;
		}
		
		speedNextRound = ((100-s)*12)+200; //von 200 bis ca. 1400
		if(speedNextRound < 200){
			speedNextRound = 200;
		}else if(speedNextRound > 1400){
			speedNextRound = 1400;
		}
		
		if(s > 49){
			speedKarteneinzug = 0;
		}else{
			speedKarteneinzug = 65-s;
		}
    }
    
    /**
     * Lists the four seats as rank, name and either the account in euros or the tournament points;
     * the order always follows the accounts. Rows whose name equals seat 0's name are red, all
     * others blue.
     */
    private void TurnierAuswertung(boolean PunkteRanking){
		int Rang = 1,
			n = 20,
			grText = 18;
		if(SmallScreen){
			grText = 12;
		}
		
		boolean Vertauscht = true;
		int[] TempArr = new int[20],
			  TempPos = new int[20];
		
		TempPos[1] = 1;
		TempPos[2] = 2;
		TempPos[3] = 3;
		TempPos[4] = 4;
		TempPos[5] = 5;
		TempPos[6] = 6;
		TempPos[7] = 7;
		TempPos[8] = 8;
		TempPos[9] = 9;
		TempPos[10] = 10;
		TempPos[11] = 11;
		TempPos[12] = 12;
		TempPos[13] = 13;
		TempPos[14] = 14;
		TempPos[15] = 15;
		TempPos[16] = 16;
		TempPos[17] = 17;
		TempPos[18] = 18;
		TempPos[19] = 19;

		WelchesMenu = mnuPunkteRanking;
		
		// Only the first four entries are sorted; TempPos[0] is 0 from array initialization, so
		// the positions start as seats 0 to 3.
		System.arraycopy(infoSpielerpunkte, 0,TempArr, 0,4);
		
		setContentView(R.layout.rangliste);
		findViewById(R.id.btnEdit).setOnClickListener(new OnClickListener() {
			@Override
		 	public void onClick(View v) {
				Menu(mnuNameneditor);
			}
		});
		
		TableLayout Pkt1 = (TableLayout)findViewById(R.id.tlPunktevergabe);
		// A bubble sort in descending order that moves the seat numbers along; n limits the number
		// of passes, and four entries need at most three.
		while (Vertauscht && n > 1){
			Vertauscht = false;
			for(int i= 0; i< 3; i++){
				if(TempArr[i] < TempArr[i+1]){
					int tmp = TempArr[i];
					TempArr[i] = TempArr[i+1];
					TempArr[i+1] = tmp;
					tmp = TempPos[i];
					TempPos[i] = TempPos[i+1];
					TempPos[i+1] = tmp;
					Vertauscht = true;
				}
			}
			n--;
		}
		DecimalFormat dF = new DecimalFormat("#0.00 €");
		// dynamisch reinrühren.
		for(int i =0; i<4; i++){
			
			final TableRow row = new TableRow(this);
				
			final TextView tv1 = new TextView(this);
			final TextView tv2 = new TextView(this);
			
			tv1.setText( Rang + ". " + infoSpielername[ TempPos[i] ]+"   ");

			if(PunkteRanking){
				tv2.setText( dF.format(((float)infoSpielerpunkte[ TempPos[i] ]/100) ));
			}else{
				tv2.setText( infoTurnierpunkte[ TempPos[i] ]+" P");
			}
			
			if(infoSpielername[ TempPos[i] ].equals(infoSpielername[ 0 ])){
				tv1.setTextColor(Color.RED);
				tv2.setTextColor(Color.RED);
			}else{
				tv1.setTextColor(Color.BLUE);
				tv2.setTextColor(Color.BLUE);
			}
			
			tv1.setTextSize(grText);
			tv2.setTextSize(grText);
			tv2.setPadding(15, 0, 0, 0);
			tv2.setGravity(Gravity.RIGHT);
			
			row.addView(tv1);
			row.addView(tv2);
			
			row.setGravity(Gravity.CENTER);
			Pkt1.addView(row);
			
			Rang++;
		}
		Button btnFertigAktion = ((Button)findViewById(R.id.btnTurnierFertigOk));
		btnFertigAktion.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Menu(mnuSpiel);
			}
		});
    }
    
    /**
     * Builds one row per seat: a button that restores the default name, and a text field limited
     * to 12 characters. The save button copies all four fields into infoSpielername and returns to
     * the ranking; onPause clicks it so that typed names are kept.
     */
    private void editNamensliste(){
    	
    	setContentView(R.layout.nameneditor);
    	
    	TableLayout TL = (TableLayout)findViewById(R.id.tlNamelist);
		final EditText [] TextBox = new EditText[4];
		
		final Button [] tv = new Button[4];
		
		for(int i = 0; i < 4; i++){
			final TableRow row = new TableRow(this);
				
			tv[i] = new Button(this);
			tv[i].setText(infoSpielernameOriginal[i]+" >>");
			tv[i].setTextColor(Color.BLUE);
			
			TextBox[i] = new EditText(this);
			TextBox[i].setSingleLine(true);
			TextBox[i].setFilters(new InputFilter[] {new InputFilter.LengthFilter(12)});
			TextBox[i].setText(infoSpielername[i]);
			
			row.addView(tv[i]);
			row.addView(TextBox[i]);
			
			row.setGravity(Gravity.CENTER);
			
			TL.addView(row);
			// The final copy j lets each listener restore only its own row.
			final int j = i;
			tv[i].setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					TextBox[j].setText(infoSpielernameOriginal[j]);
				}
			});
		}
		
		findViewById(R.id.btnEditNamelist).setOnClickListener(new OnClickListener() {
			@Override
		 	public void onClick(View v) {
				for(int i = 0; i < 4; i++){
					infoSpielername[ i ] = TextBox[i].getText().toString();
				}
				Menu(mnuPunkteRanking);
			}
		});
    }
    
    /**
     * Ja aborts the running tournament and Nein only closes; the dialog cannot be dismissed any
     * other way.
     */
    private void zeigeNachricht(String _txt, boolean asd){
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage(_txt).setCancelable(false).setPositiveButton("Ja", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int id) {
    			AbortGame();
    			dialog.cancel();
    		}
    	}).setNegativeButton("Nein", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int id) {
    			dialog.cancel();
    		}
    	});
    	AlertDialog alert = builder.create();
    	alert.show();
    }
    
    /**
     * Counts an abort as a loss: tournament points 1 go above the limit, so setStatistik pays
     * seats 1 and 3 and closes the tournament. Then the locked fields of the start screen, which
     * must be on screen, are enabled again.
     */
    private void AbortGame(){
		infoTurnierpunkte[1] = Punktelimit+1;
		setStatistik();
		findViewById(R.id.llAbortGame).setVisibility(View.GONE);
		findViewById(R.id.editPunktelimit).setEnabled(true);
		findViewById(R.id.radKurzen).setEnabled(true);
		findViewById(R.id.radLangen).setEnabled(true);
		findViewById(R.id.spiGrundtarif).setEnabled(true);
		((Button)findViewById(R.id.btnCreateTable)).setText("Los geht's...");
    	findViewById(R.id.ViewStatistik).invalidate();
    }
    //------------------------------------------------------------------------------------  Logik
    private void WoWillIchHin(int Nr){
    	// Resumes at a saved step. WaitOnTouch enables seat 0's cards, values below 10 rerun Game
    	// from that step, and 21 continues play unless a trick animation is pending, which
    	// eigtlSpielRun continues instead. 41 and 51 only redraw.
    	if(Nr == WaitOnTouch){
    		setMyAvailableCards(false);
    		MarkedPlayer = 0;
			textSpielerAmZug(0);
		}else if(Nr < 10){ //Spielschritte beim Geben
    		Game(Nr);
    	}else{
    		switch (Nr) {
    			case 21:
    				setMyAvailableCards(false);
    				handlerPCamZug.removeCallbacks(PCamZug); //noch wartenden KI-Zug verwerfen, sonst ziehen zwei
					if(!CardsMoveAnimation)
						eigtlSpiel();
					break;
    			case 41:
    				threadHandler.sendEmptyMessage(0);
    				break;
    			case 51: 
    				threadHandler.sendEmptyMessage(0);
    				break;
    		}
    	}
    }
    
    //---------------------------------------------------------------------------------------- Timer ...
    private void clearHandlers(){
    	//das PCamZug... in der Regel wenn Spiel pausiert wird ... 
    	handlerPCamZug.removeCallbacks(PCamZug); //Stoppe ...
    	//das KV (TextAusgabe)...
    	threadHandler.removeMessages(0);
    	
    	// Pending menu messages are dropped too, so a screen change queued before the pause does
    	// not run afterward.
    	menuHandler.removeMessages(0);
    }
    
    /**
     * Builds the screen named by WelchesMenu each time it gets a message, wiring the buttons of
     * that layout. Menu posts here for every value from 100 up.
     */
    public Handler menuHandler = new Handler(){
		public void handleMessage(Message msg){
			
			switch (Bierkopf.WelchesMenu) { 
	    		case mnuMain: //MainMn
	    			setContentView(R.layout.hauptmenu);
    				Button btnSpielen = ((Button)findViewById(R.id.btnPunktspiel));
    				btnSpielen.setOnClickListener(new OnClickListener() {
    		            @Override
    		            public void onClick(View v) {
    		            	Menu(mnuSpiel);
    		            }
    		        });
    				Button btnTurnier = ((Button)findViewById(R.id.btnTurnier));
    				btnTurnier.setOnClickListener(new OnClickListener() {
    		            @Override
    		            public void onClick(View v) {
    		            	Menu(mnuSpiel);
    		            } 
    		        });
    				Button btnOptionen = ((Button)findViewById(R.id.btnOptionen));
    				btnOptionen.setOnClickListener(new OnClickListener() {
    		            @Override
    		            public void onClick(View v) {
    		            	Menu(mnuOptions);
    		            }
    		        });
    				Button btnKontakt = ((Button)findViewById(R.id.btnKontakt));
    				btnKontakt.setOnClickListener(new OnClickListener() {
    		            @Override
    		            public void onClick(View v) {
    		            	ResetCo = 0;
    		            	Menu(mnuKontakt);
    		            }
    		        });	
	    			break;
	    		case mnuSpiel: //Spielstart
	    			setContentView(R.layout.tischerstellen);
	    			
	    			// The rate button is hidden once rated, or while fewer than 5 tournaments have
	    			// been played.
	    			if(findViewById(R.id.btnRateMe) != null){
	    				if(bRated || gespielteSpiele < 5){
	    					findViewById(R.id.btnRateMe).setVisibility(View.GONE);
	    				}
	    			}
	    			
	     			CreateTable(true);
    				Button btnCreateTable = ((Button)findViewById(R.id.btnCreateTable));
    				Button btnRanking = ((Button)findViewById(R.id.btnRanking));
    				EditText PL = ((EditText)findViewById(R.id.editPunktelimit));
    				
    				// An open tournament locks the limit, the deck size and the stake, and offers
    				// an abort that counts as a loss.
    				if(Bierkopf.GeldEinsatz > 0){
						btnCreateTable.setText("Weiter geht's...");
						findViewById(R.id.llAbortGame).setVisibility(View.VISIBLE);
						findViewById(R.id.btnAbortGame).setOnClickListener(new OnClickListener() {
				            @Override
				            public void onClick(View v) {
				            	zeigeNachricht("Wirklich abbrechen?\nSpiel gilt als verloren.",true);
				                
				            }
				        });
						PL.setEnabled(false);
						findViewById(R.id.radKurzen).setEnabled(false);
						findViewById(R.id.radLangen).setEnabled(false);
						findViewById(R.id.spiGrundtarif).setEnabled(false);
					}else{
						btnCreateTable.setText("Los geht's...");
						findViewById(R.id.llAbortGame).setVisibility(View.GONE);
						PL.setEnabled(true);
						findViewById(R.id.radKurzen).setEnabled(true);
						findViewById(R.id.radLangen).setEnabled(true);
						findViewById(R.id.spiGrundtarif).setEnabled(true);
					}
    				PL.setText(""+editPunktelimit);
    				findViewById(R.id.ViewCreateTable).requestFocus();
    				btnCreateTable.setOnClickListener(new OnClickListener() {
    		            @Override
    		            public void onClick(View v) {
    		            	EditText PL = ((EditText)findViewById(R.id.editPunktelimit));
    		            	InputMethodManager imm = (InputMethodManager)getSystemService(
    		    				      Context.INPUT_METHOD_SERVICE);
    		    				imm.hideSoftInputFromWindow(PL.getWindowToken(), 0);
    		            	// StrInt returns 0 for text that is not a number, so only a positive
    		            	// limit is accepted; anything else shows the error toast.
    		            	int _pl = StrInt(PL.getText().toString());
    		            	if(_pl > 0){
    		            		editPunktelimit = _pl;
    		            		CreateTable(false);
    		            		// With a stake still open the tournament continues (12); otherwise
    		            		// a new one starts (11) with the settings just read.
    		            		if(Bierkopf.GeldEinsatz > 0){
        		            		Menu(12); //Weiterspielen
        		            	}else{
        		            		Menu(11); //Spielstart
        		            	}		
    		            	}else{
    		            		Toast.makeText(getApplicationContext(),"Ungültiges Punktelimit...", Toast.LENGTH_LONG).show();
    		            	}
    		            }
    		        });
    				btnRanking.setOnClickListener(new OnClickListener() {
    		            @Override
    		            public void onClick(View v) {
    		            	TurnierAuswertung(true);
    		            }
    		        });
	    			break;
	    		case mnuOptions: //Optionen, wenn nix läuft
	    			setContentView(R.layout.options);
	    			Options(true); //Einstellungen hereinladen
	    			Button myButton = ((Button)findViewById(R.id.btnFertig));
	    			myButton.setOnClickListener(new OnClickListener() {
	    	            @Override
	    	            public void onClick(View v) {
	    	            	Options(false);
	    	            	GoBack();
	    	            }
	    	        });
	    			
	    			findViewById(R.id.btnBgSuchen).setOnClickListener(new OnClickListener() {
	    	            @Override
	    	            public void onClick(View v) {
	    	            	Toast.makeText(getApplicationContext(),"Lade...", Toast.LENGTH_SHORT).show();
	    	            	
	    	            	startActivity(new Intent(Bierkopf.this, Dateimanager.class));
	    	            }
	    	        });
	    			
    				SeekBar sB = ((SeekBar) findViewById(R.id.SeekCardSize));
    				SeekBar sT = ((SeekBar) findViewById(R.id.SeekCardTextsize)); 
    				SeekBar sN = ((SeekBar) findViewById(R.id.SeekNamenSize)); 
    				
    				
    				// Each slider change applies at once, so the preview and the name sample
    				// follow the finger.
    				sN.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
    					@Override
    					public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
    						optNamenSize(progress);
    					}
    					
    					public void onStartTrackingTouch(SeekBar seekBar) {
    					}
    					public void onStopTrackingTouch(SeekBar seekBar) {
    					}
    				});
    				
    				sB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
    					@Override
    					public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
    						optSetCardsize(false);
    					}
    					
    					public void onStartTrackingTouch(SeekBar seekBar) {
    					}
    					public void onStopTrackingTouch(SeekBar seekBar) {
    					}
    				});
    				
    				sT.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
    					@Override
    					public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
    						optSetCardsize(false);
    					}
    					
    					public void onStartTrackingTouch(SeekBar seekBar) {
    					}
    					public void onStopTrackingTouch(SeekBar seekBar) {
    					}
    				});
    				
    				findViewById(R.id.chkoldcards).setOnClickListener(new OnClickListener() {
    					@Override
    					public void onClick(View v) {
    						CheckBox c = (CheckBox) findViewById(R.id.chkoldcards);
							CheckBox x = (CheckBox) findViewById(R.id.chkxanstatt10);
							useOldCards = c.isChecked();
							x.setEnabled(!useOldCards);
							optSetCardsize(false);
    					}
    				});
    				
    				findViewById(R.id.imgCardPreview).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Steps the preview card, jumping to the next suit after unit 7 and
							// wrapping after 37. Examples: 17 goes to 18 and then to 20; 37 goes
							// to 38, then 40, then 0.
							CardPrevNr++;
							if(CardPrevNr%10 > 7){
								CardPrevNr = (CardPrevNr / 10 + 1) * 10 ; //nächste Farbe
							}
							if(CardPrevNr>37){
								CardPrevNr = 0;
							}
							
							optSetCardsize(false);
						}
					});
    				
    				findViewById(R.id.chkxanstatt10).setOnClickListener(new OnClickListener() {
    					@Override
    					public void onClick(View v) {
    						CheckBox c = (CheckBox) findViewById(R.id.chkxanstatt10);
    						Xanstatt10 = c.isChecked();
    						// Unless a card with rank index 6 is already shown, the preview jumps
    						// to 36, the card whose label this option changes.
    						if(CardPrevNr % 10 != 6){
    							CardPrevNr = 36; //Eichel X
    						}
    						optSetCardsize(false);	//darstellen ...
    					}
    				});
    				
	    			break;
	    		case mnuKontakt: //Kontakt... Reset
	    			setContentView(R.layout.kontakt);
	    			Button btnReset = ((Button)findViewById(R.id.btnReset));
	    			// Each press raises ResetCo and rebuilds this screen: two confirmations, then
	    			// the third press resets everything, saves the options and stays on this
	    			// screen. Entering from the main menu starts the count at 0.
	    			switch (ResetCo) {
						case 1: btnReset.setText("Bist du dir sicher?");break;
						case 2: btnReset.setText("Wirklich?");break;
	    				case 3: 
	    					ResetMe(true);
	    					SaveOptions(); //zurückgesetzte Optionen auch speichern
	    					WelchesMenu = mnuKontakt;
	    					btnReset.setText("Reset wurde durchgeführt");
	    					break;
	    				default:
		    				btnReset.setText("Reset (Alle Daten wie Spielstand etc. gehen verloren)");
		    				ResetCo = 0;
		    				break;
					}
	    			
	    			btnReset.setOnClickListener(new OnClickListener() {
	    		            @Override
	    		            public void onClick(View v) {
	    		            	ResetCo ++;
	    		            	menuHandler.sendEmptyMessage(0);
	    		            }
	    		        });
	    			break;
	    		case mnuTurnierAuswertung:
	    			TurnierAuswertung(false);
	    			break;
	    		case mnuPunkteRanking: //Punktratings	    			
	    			TurnierAuswertung(true);
	    			break;
	    		case mnuNameneditor:
	    			editNamensliste();
	    			break;
    		}
    	}
    };
    

    //-----------------------------------------------------------------------------Hauptfunktions-Thread
    private Handler threadHandler = new Handler(){
		// Redraws the table overlays, but only while a game screen is shown (WelchesMenu below
		// 100). mnuContra is the contra offer, mnuNope hides overlays and mnuPunkte is the score sheet.
		public void handleMessage(Message msg){
			if(Bierkopf.WelchesMenu <= mnuMain-1){
				TextView tv = ((TextView)findViewById(R.id.tischHeadline));
				tv.setText(HeadlineText);
				
				Log.i("info",HeadlineText+ " ; "+Menu+" ; "+WelchesMenu);
				
				// The options dots need the headline's measured height, so they are sized on the
				// first redraw after layout.
				if(show3Points == false && tv.getHeight() > 0){
					setOptionsPoints();
				}
				
				switch (Menu){
					case mnuContra: //KontraMenu
						findViewById(R.id.tischViewPunkte).setVisibility(View.GONE);
						Button btnKontraAktion = (Button)findViewById(R.id.btndadKontra);
						// Without a contra, seat 0 is offered Contra; after a contra, the same
						// button offers Retoure.
						if(Contra == -1){
							btnKontraAktion.setText("Contra !");//4
							findViewById(R.id.tischViewKontra).setVisibility(View.VISIBLE);
						}else{
							if(Contra == 2){
								findViewById(R.id.tischViewKontra).setVisibility(View.GONE);
							}
							btnKontraAktion.setText("Retoure !");
							findViewById(R.id.tischViewKontra).setVisibility(View.VISIBLE);
						}
						break;
					case mnuNope:
						findViewById(R.id.tischViewKontra).setVisibility(View.GONE); 
						findViewById(R.id.tischViewPunkte).setVisibility(View.GONE); //
						break;
					case mnuPunkte:
						LinearLayout PktFaceView = (LinearLayout)findViewById(R.id.tischViewPunkte);
						LinearLayout PktFace = (LinearLayout)findViewById(R.id.tischPunkte);
						TableLayout Pkt1 = (TableLayout)findViewById(R.id.tlPunkte);
						
						PktFaceView.setVisibility(View.VISIBLE);
						PktFace.setVisibility(View.VISIBLE); 
						
						Pkt1.removeAllViews(); //alte Zeilen entfernen
						
						// Row 0's label is the result marker: + means won, a dot means drawn, and
						// anything else means lost.
						if(PunkteAuswertung[0][0].equals("+")){
							PktFace.setBackgroundResource(R.drawable.roundedcornergreen);
							HeadlineText = "GEWONNEN";
						}else if(PunkteAuswertung[0][0].equals(".")){
							PktFace.setBackgroundResource(R.drawable.roundedcornergrey);
							HeadlineText = "UNENTSCHIEDEN";
						}else{
							PktFace.setBackgroundResource(R.drawable.roundedcorner);
							HeadlineText = "VERLOREN";
						}
						tv.setText(HeadlineText);
						TextView tvHead = ((TextView)findViewById(R.id.tischPunkteHead));
	    				tvHead.setText(PunkteAuswertung[0][1]);
	    				
	    				int grText = 18;
	    				if(SmallScreen ){
	    					grText = 14;
	    					tvHead.setTextSize(14);
				    	}
	    				
	    				// Screens with the large banner size (8.4 inches or more) get text 6 units
	    				// larger.
	    				if(BannerSize() >= 2 ){
		    				tvHead.setTextSize(grText+4);
		    				grText += 6;
				    	}
			    	
						//dynamisch reinrühren.
		    			for( int i1=1; i1 < 10; i1++)
		    			{
		    				
		    				final TableRow row = new TableRow(Bierkopf.this);
		    					
		    				final TextView tv1 = new TextView(Bierkopf.this),
		    					   		   tv2 = new TextView(Bierkopf.this);
		    					   
		    				tv1.setText( PunkteAuswertung[ i1 ][0]);
		    				tv2.setText( PunkteAuswertung[ i1 ][1]);
		    				
		    				tv1.setTextColor(Color.BLACK);
		    				tv2.setTextColor(Color.BLACK);
		    				
		    				tv1.setTextSize(grText);
		    				tv2.setTextSize(grText);
		    				tv2.setPadding(15, 0, 0, 0);
		    				tv2.setGravity(Gravity.RIGHT);
		    				
		    				row.addView(tv1);
		    				row.addView(tv2);
		    				
		    				row.setGravity(Gravity.CENTER);
		    				Pkt1.addView(row);
		    				// A label starting with $ ends the sheet; the marker is removed before
		    				// display.
		    				if(PunkteAuswertung[i1][0].indexOf("$")==0){
		    					tv1.setText( PunkteAuswertung[ i1 ][0].substring(1));
		    					break;
		    				}
		    			}
		    			
		    			break;
				}
			}
		}
	};
    
    /**
     * Shows the farewell text picked in onResume and closes the activity; state was saved in
     * onPause.
     */
    private void Quit(){//Beenden
    	Toast.makeText(getApplicationContext(),ServusText, Toast.LENGTH_LONG).show();
		finish();
    }
    
    /**
     * Both forms clear the running deal and the players' card knowledge: every seat's possible
     * cards become the whole deck again, with KartenDeckAnz as the count. Full additionally
     * restores accounts, names, statistics, dealer, options and tournament state.
     */
    private void ResetMe(boolean Full){
    	if(Full){
	    	for(int p=0;p<4;p++){
	    		infoSpielerpunkte[p] = 5000;
	    		infoTurnierpunkte[p] = 0;
	    		infoSpielername[p] = infoSpielernameOriginal[p];
	    	}
	    	
	    	for(int i=0;i<100;i++){
				_statistik_Konto[i] = infoSpielerpunkte[0];
			}
			_statistik_Konto[100] = 0;
	    	
	    	// Dealer 2 with seat 3 to move matches LoadMe's defaults for a first start.
	    	Geber = 2;
	    	AmZug = Geber+1;
	    	WerIstRaus = AmZug;
	    	KartenDeckAnz = 24;
	    	KartenAnz = KartenDeckAnz / 4;
	    	WelchesMenu = mnuMain;
	    	LetztesMenu = mnuMain;
	    	ActiveGame = 0;
	    	SpielGeschwindigkeit = 50;      //1-100
	    	Wallpaper = 1;
	    	OrientationMode = 1;
	    	CardZoom = 1;
			doAbheben = false;
			AbhebePos = -1;
			bAbheben = false;
			HeadlineText = " ";
			Menu = 0;
			GeldEinsatz = 0;
			Punktelimit = 21;
			GrundtarifId = 2;
			Grundtarif = 500;
			gespielteSpiele = 0;
			gewonneneSpiele = 0;
    	}
    	WoSteheIch = 0;
		for(int p=0;p<4;p++){
			for(int c=0;c<9;c++){
				PlayerCards[p][c] = 0;
			}
			KartenInDerMitte[p] = -1;
			LetzterStich[p] = 0;
			HabeStich[p] = false;
			for(int c=0;c<32; c++){
				//Spielvariablen für KI-------------------------------------
				spieler.SpielerMoglicheKarten[p][c] = KartenDeck[c];
				spieler.Stiche[p][c] = 0;
				if(p == 0)
					spieler.gefalleneKarten[c] = 0;
			}
			spieler.SpielerMoglicheKarten[p][32] = KartenDeckAnz;
		}
		for(int i=0;i<15;i++){
    		spieler.TrumpfArray[i] = -1;
    	}
		WessenStich = -1;
    	AngespielteKarte = -1;
    	KartenBewegen = false;
    	Contra = -1; 
    	Retoure = -1;
    	spieler.Runde = 0;
    	for(int i=0;i<4;i++){
  			spieler.Merker[i] = 0;
  		}
    	CardsMoveAnimation = false;
    	
	}
    
    /**
     * Returns 0 for text that is not a number and logs it; callers treat 0 as invalid.
     */
    private int StrInt(String _str){
    	int tmpInt = 0;
    	try {
    		tmpInt = Integer.parseInt(_str);
    	     } catch (NumberFormatException e) {
    	         Log.e("StringToInt","error>"+ _str +"<");
    	     }
    	return tmpInt;
    }
    
    /**
     * Logs the screen diagonal in inches, computed from pixels divided by dpi on each axis; it
     * changes no state.
     */
    private void getScreenInfos(){
    	
     	DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        double x = dm.widthPixels/dm.xdpi;
        double y = dm.heightPixels/dm.ydpi;
        double screenInches = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
        Log.d("Screen Size", "Screen inches : " + screenInches + " w="+x+" h="+y+"---pX="+dm.widthPixels+" pY="+dm.heightPixels+" dpi="+dm.densityDpi);
        
    }
    
    //-------------------------------------------------------------------------  Image Preprocessing... (P)
    public static BitmapFactory.Options calcBitmapOptions(File f) {
	     // Reads only the image bounds first, then returns options for the real decode with
	     // inSampleSize set to image pixels / screen pixels / 4, at least 1. Example: 4000 by 3000
	     // on 480 by 800 gives 31 / 4 = 7, which BitmapFactory rounds down to the power of two 4.
	     BitmapFactory.Options options = new BitmapFactory.Options();  
	     
	     options.inJustDecodeBounds = true;
	     BitmapFactory.decodeFile(f.getAbsolutePath(), options);                

	     int PicPixel = options.outWidth * options.outHeight;
	     int ScreenPixel = absScreenWidth*absScreenHeight;
	     int ss = (  (PicPixel/ScreenPixel) /4);
	     	     
	     Log.e("calcBitmapOptions","set inSampleSize = "+ss);
	     if(ss<1) ss = 1;
	     
	     options.inTempStorage = new byte[16 * 1024];
	     options.inJustDecodeBounds = false;
	     options.inSampleSize = ss;    
	     
	     return options;
	}
    
    /**
     * Classifies the screen by diagonal: 8.4 inches or more gives 2 (leaderboard banners), 5.8 or
     * more gives 1, and smaller gives 0. Example: 1080 by 1920 px at 440 dpi is about 5 inches, so
     * 0.
     */
    private int BannerSize(){
    	DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        double x = dm.widthPixels/dm.xdpi;
        double y = dm.heightPixels/dm.ydpi;
        float screenInches = (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
        Log.d("Banner Size", "Screen inches : " + screenInches + " w="+x+" h="+y+"---pX="+dm.widthPixels+" pY="+dm.heightPixels+" dpi="+dm.densityDpi);
        
        if(screenInches >= 8.4f){
        	return 2;
        }else if(screenInches >= 5.8f){
        	return 1;
        }else{
        	return 0;
        }
    }
    
    /**
     * Converts a dp value to pixels rounded to the nearest whole pixel: 60 at density 2.0 gives
     * 120.
     */
    private int ToDp(int p){
		final float scale = getResources().getDisplayMetrics().density; 
		return (int) (p * scale + 0.5f);
    }
    
    /**
     * Finds #name= in a #-separated string and parses the text up to the next # or the end.
     * Example: p in #b=0#p=4 gives 4. Text that is not a number leaves the passed default.
     */
    private int getValueInt(String _name, String _s, int notFoundInt ){
    	_name = "#"+_name+"=";
		int bIn = _s.indexOf(_name) + _name.length();
		int bEn = _s.indexOf("#",bIn);
		if(bEn == -1){
			bEn = _s.length();
		}
		if(bIn != -1 && bIn <= bEn){
			_s = _s.substring(bIn,bEn);
			try {
	    		notFoundInt = Integer.parseInt(_s);
	    	     } catch (NumberFormatException e) {
	    	         Log.e("StringToInt","name>"+ _name +" <error>"+ _s +"<");
	    	     }
		}else{
			Log.e("getValue","Not found: "+_name+" in:"+_s);
			notFoundInt = 1;
		}
		return notFoundInt;
    }
        
    /**
     * Click handler from a layout that reveals the developer code row when that row exists.
     */
    public void show_eCode(View v){
    	if(findViewById(R.id.lleCode) != null){
			findViewById(R.id.lleCode).setVisibility(View.VISIBLE);
		}
    }
    
    //---------------------------------------------------------------------------------------------- MENÜ
    
    @Override
    public boolean onPrepareOptionsMenu (Menu menu){
    	// The menu key opens the pause dialog instead of a system menu; true lets the call
    	// complete normally.
    	pauseMenu(); //dann über Options
    	return true;
    }
    
    /**
     * Toggled only from the developer pause menu; while true, onKeyDown leaves the back key to the
     * system.
     */
    static boolean DisableBackKey = false;
    /**
     * 0 and 1 toggle AI logging and showing the opponents' cards, then recompute DevelopMode. 2
     * and 3 toggle the last-trick view and the back key and return before that.
     */
    public  void pauseDevelop(int which) {
    	switch (which) {
	    	case 0:
	    		kiAusgabe = !kiAusgabe;break;
	    	case 1:
	    		showgegnercards = !showgegnercards;break;
			case 2:
				ZeigeLetztenStich = !ZeigeLetztenStich;return;
	    	case 3:
	    		DisableBackKey = !DisableBackKey;return;
    	}
    	DevelopMode = (showgegnercards || kiAusgabe);
	}
    
    //Pausenmenü
    private void pauseMenu(){
    	// Builds a translucent pause dialog. Developer buttons appear only when developer mode is
    	// allowed, labeled with * while their flag is on. Not shown while the activity is
    	// finishing.
    	if(!isFinishing()){
    			final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		        dialog.setContentView(R.layout.pause);
				if(AllowDevelopMode){
					dialog.findViewById(R.id.btnPauseDevelop).setVisibility(View.VISIBLE);
					Button kiBtn = ((Button) dialog.findViewById(R.id.btnPauseKi)),
							cardsBtn = ((Button) dialog.findViewById(R.id.btnPauseCards)),
							backBtn = ((Button) dialog.findViewById(R.id.btnPauseDisBack));
					if(kiAusgabe){
						kiBtn.setText("Ki*");
					}
					if(showgegnercards){
						cardsBtn.setText("Cards*");
					}
					if(DisableBackKey){
						backBtn.setText("Back*");
					}
					dialog.findViewById(R.id.btnPauseKi).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							pauseDevelop(0);
							dialog.cancel();
						}
					});
					dialog.findViewById(R.id.btnPauseCards).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							pauseDevelop(1);
							dialog.cancel();
						}
					});
					dialog.findViewById(R.id.btnPauseStich).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							pauseDevelop(2);
							dialog.cancel();
						}
					});
					dialog.findViewById(R.id.btnPauseDisBack).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							pauseDevelop(3);
							dialog.cancel();
						}
					});
				}
				
				// btnPauseBG only closes the dialog.
				dialog.findViewById(R.id.btnPauseBG).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
				// Options opens over the table; leaving them through GoBack returns to the screen
				// recorded in LetztesMenu.
				dialog.findViewById(R.id.btnPauseOptionen).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						Menu(mnuOptions);
					}
				});
				// Behaves like the back key after closing the dialog.
				dialog.findViewById(R.id.btnPauseBack).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						GoBack();
					}
				});
				dialog.findViewById(R.id.btnPauseBeenden).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Quit();
					}
				});
		       
		        dialog.show();
    	}
    }
    //---------------------------------------------------------------------------------------------- Rate me/Dialog
    public void btnRateMe(final View v){
    	// Splits the no_rating string at its first line break into title and body, so that string
    	// must contain a line break.
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.no_rating).substring(0, getString(R.string.no_rating).indexOf("\n")));
        
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setText(getString(R.string.no_rating).substring(getString(R.string.no_rating).indexOf("\n")+1));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        builder.setView(tv);
        // Both the rate and the already-rated answers set bRated and hide the button; rating also
        // opens this package's store page through a market URI. SaveMe stores bRated.
        builder.setPositiveButton("Klar, mach ich!", new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int id) {
            	   bRated = true;
            	   v.setVisibility(View.GONE);
            	   startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+getPackageName())));
                   dialog.cancel();
	           }
        }).setNeutralButton("Hab' ich doch schon!", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	            	bRated = true;
	            	v.setVisibility(View.GONE);
	                dialog.cancel();
          }
        }).setNegativeButton("Nö, grad keine Lust!", new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int id) {
               dialog.cancel();
        	}
        });
        
        AlertDialog alert = builder.create();
        alert.show();
    }
}
