package quabero.bierkopf_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Test helper: drives the app as a player would, through its views and the table's touch. */
class Spiel {
	ActivityController<Bierkopf> controller;
	Bierkopf a;

	/** Stored settings as SharedPreferences entries, then the activity up to its first screen. */
	Spiel(Object... einstellungen) {
		SharedPreferences.Editor e = prefs().edit();
		if (!prefs().contains("SpielGeschwindigkeit")) {
			e.putInt("SpielGeschwindigkeit", 100);
		}
		for (int i = 0; i < einstellungen.length; i += 2) {
			Object v = einstellungen[i + 1];
			if (v instanceof Boolean) {
				e.putBoolean((String) einstellungen[i], (Boolean) v);
			} else if (v instanceof Float) {
				e.putFloat((String) einstellungen[i], (Float) v);
			} else {
				e.putInt((String) einstellungen[i], (Integer) v);
			}
		}
		e.commit();
		controller = Robolectric.buildActivity(Bierkopf.class).setup();
		a = controller.get();
		idle();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("bierkopf", 0);
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	void klick(int id) {
		assertTrue("nicht sichtbar: " + a.getResources().getResourceEntryName(id), a.findViewById(id).isShown());
		a.findViewById(id).performClick();
		idle();
	}

	/** Main menu, start menu, deck and limit, "Los geht's". */
	void starteTurnier(boolean langesBlatt, String limit) {
		klick(R.id.btnPunktspiel);
		klick(langesBlatt ? R.id.radLangen : R.id.radKurzen);
		((EditText) a.findViewById(R.id.editPunktelimit)).setText(limit);
		klick(R.id.btnCreateTable);
	}

	/** Lets the game run, the table thread and the AI's posted moves, until the condition holds. */
	void warte(BooleanSupplier bedingung) {
		long ende = System.currentTimeMillis() + 60000;
		while (!bedingung.getAsBoolean()) {
			if (System.currentTimeMillis() > ende) {
				fail("Zeit abgelaufen, Menu=" + Bierkopf.Menu + " AmZug=" + Bierkopf.AmZug);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		idle();
	}

	boolean zettel() {
		return a.findViewById(R.id.tischViewPunkte).isShown();
	}

	/** The human's turn, with the game's own choice of playable cards in place. */
	boolean ichBinDran() {
		if (Bierkopf.AmZug != 0 || Bierkopf.CardsMoveAnimation || Bierkopf.KartenInDerMitte[0] != -1
				|| Bierkopf.PlayerCards[0][8] == 0 || Bierkopf.Menu == 7) {
			return false;
		}
		int[] erlaubt = erlaubteKarten();
		for (int i = 0; i < Bierkopf.PlayerCards[0][8]; i++) {
			if (Bierkopf.MyAvailableCards[i] != enthaelt(erlaubt, Bierkopf.PlayerCards[0][i])) {
				return false;
			}
		}
		return true;
	}

	static int[] erlaubteKarten() {
		Spieler regeln = new Spieler();
		regeln.TrumpfArray = regeln.setTrumpfArray();
		return regeln.AnwendbareKarten(0, Bierkopf.PlayerCards[0], Bierkopf.AngespielteKarte, Bierkopf.WerIstRaus == 0);
	}

	static boolean enthaelt(int[] karten, int karte) {
		for (int i = 0; i < karten[8]; i++) {
			if (karten[i] == karte) {
				return true;
			}
		}
		return false;
	}

	/** Drags the hand card in slot i to (x, y) on the table. */
	void ziehe(int i, int x, int y) {
		View tisch = a.findViewById(R.id.ViewTisch);
		long t = SystemClock.uptimeMillis();
		tisch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, Bierkopf.KartenPos[i * 2] + 5, Bierkopf.KartenPos[i * 2 + 1] + 5, 0));
		tisch.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y, 0));
		tisch.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Drags the hand card in slot i above the deadline. */
	void ziehe(int i) {
		ziehe(i, Bierkopf.KartenPos[i * 2] + 5, 20);
	}

	/** One turn of the human: the first legal card. */
	void spieleZug() {
		int[] erlaubt = erlaubteKarten();
		for (int i = 0; i < Bierkopf.PlayerCards[0][8]; i++) {
			if (enthaelt(erlaubt, Bierkopf.PlayerCards[0][i])) {
				int karte = Bierkopf.PlayerCards[0][i];
				ziehe(i);
				assertEquals(karte, Bierkopf.KartenInDerMitte[0]);
				return;
			}
		}
		fail("keine spielbare Karte");
	}

	/** Plays the deal to its score sheet; every seat has played one card in each trick. */
	void spieleBisZettel() {
		while (true) {
			warte(() -> zettel() || ichBinDran());
			for (int i = 1; i < 4; i++) {
				assertEquals("Karten von Platz " + i, Bierkopf.PlayerCards[0][8], Bierkopf.PlayerCards[i][8]);
			}
			if (zettel()) {
				return;
			}
			spieleZug();
		}
	}

	/** Lays the window out on the 480x800 screen and draws it as the screen shows it. */
	static Bitmap bild(Activity activity) {
		View fenster = activity.getWindow().getDecorView();
		fenster.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		fenster.layout(0, 0, 480, 800);
		Bitmap bild = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		fenster.draw(new Canvas(bild));
		return bild;
	}

	void ende() {
		if (!a.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}
}
