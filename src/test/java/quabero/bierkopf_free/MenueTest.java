/*
 * Walks the activity's menu screens through clicks, back-key presses and dialog buttons, checking
 * Bierkopf's static menu state (WelchesMenu, account points, names) and which views are shown.
 * zurueck calls onKeyDown with a back key and then idles so posted work runs before the next
 * assert. Dialogs are fetched through Robolectric's latest-dialog shadows right after the click
 * that opens them. Several tests end the Spiel and build a new one to check which settings were
 * kept.
 */
package quabero.bierkopf_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The start menu, ranking, name editor, pause menu and contact screen. */
@RunWith(RobolectricTestRunner.class)
public class MenueTest {
	private Spiel s;

	@After
	public void ende() {
		// Every test here assigns s.
		s.ende();
	}

	private String text(int id) {
		return ((TextView) s.a.findViewById(id)).getText().toString();
	}

	private void zurueck() {
		// onKeyDown is called directly on the activity; the idle afterwards lets the menu change
		// finish before anything is asserted.
		s.a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		s.idle();
	}

	@Test
	public void startmenueLimitTurnierUndAbbruch() {
		s = new Spiel();
		// An empty limit is refused with a toast, and the start menu stays.
		s.starteTurnier(false, "");
		assertEquals("Ungültiges Punktelimit...", ShadowToast.getTextOfLatestToast());
		assertEquals(Bierkopf.mnuSpiel, Bierkopf.WelchesMenu);
		assertFalse(s.a.findViewById(R.id.btnRateMe).isShown());
		assertTrue(s.a.findViewById(R.id.ViewStatistik).isShown());
		Spiel.bild(s.a);

		((EditText) s.a.findViewById(R.id.editPunktelimit)).setText("5");
		// A limit of 5 opens the table (menu 12) and sets a 500 stake; seat 1's default 5000 drops
		// to 4500.
		s.klick(R.id.btnCreateTable);
		assertEquals(12, Bierkopf.WelchesMenu);
		assertEquals(5, Bierkopf.Punktelimit);
		assertEquals(500, Bierkopf.GeldEinsatz);
		assertEquals(4500, Bierkopf.infoSpielerpunkte[1]);

		// Leaving the table by back makes the start button read "continue" and locks the limit
		// field.
		zurueck();
		assertEquals("Weiter geht's...", text(R.id.btnCreateTable));
		assertFalse(s.a.findViewById(R.id.editPunktelimit).isEnabled());
		s.klick(R.id.btnAbortGame);
		AlertDialog frage = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming the abort clears the stake: seat 0 stays at 4500 while seat 1 ends at 5500,
		// 500 above where it started.
		frage.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		s.idle();
		assertEquals(0, Bierkopf.GeldEinsatz);
		assertEquals(5500, Bierkopf.infoSpielerpunkte[1]);
		assertEquals(4500, Bierkopf.infoSpielerpunkte[0]);
		assertEquals("Los geht's...", text(R.id.btnCreateTable));
		assertFalse(s.a.findViewById(R.id.llAbortGame).isShown());

		s.klick(R.id.btnCreateTable);
		assertEquals(12, Bierkopf.WelchesMenu);
	}

	@Test
	public void weiterGleichNachEinemZug() {
		s = new Spiel();
		s.starteTurnier(false, "21");
		s.warte(s::ichBinDran);
		s.spieleZug();
		zurueck();
		s.klick(R.id.btnCreateTable);
		s.spieleBisZettel();
	}

	@Test
	public void bewertenNachFuenfTurnieren() {
		// With five games played the rate button shows; the neutral answer hides it, and it stays
		// hidden after a restart.
		s = new Spiel("gespielteSpiele", 5);
		s.klick(R.id.btnTurnier);
		assertTrue(s.a.findViewById(R.id.btnRateMe).isShown());
		s.klick(R.id.btnRateMe);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		s.idle();
		assertFalse(s.a.findViewById(R.id.btnRateMe).isShown());
		s.ende();
		s = new Spiel();
		assertEquals(Bierkopf.mnuSpiel, Bierkopf.WelchesMenu);
		assertFalse(s.a.findViewById(R.id.btnRateMe).isShown());
	}

	@Test
	public void ranglisteSortiertUndNamenseditor() {
		// Points 4000, 7000, 5000 and 6000 for seats 0 to 3 must rank seat 1 first, then seats 3,
		// 2 and 0.
		s = new Spiel("SpielerPunkter0", 4000, "SpielerPunkter1", 7000, "SpielerPunkter2", 5000, "SpielerPunkter3", 6000);
		s.klick(R.id.btnPunktspiel);
		s.klick(R.id.btnRanking);
		TableLayout tl = (TableLayout) s.a.findViewById(R.id.tlPunktevergabe);
		String[] erwartet = {"1. Michael", "2. Frank", "3. Marco", "4. Du"};
		for (int i = 0; i < 4; i++) {
			assertEquals(erwartet[i], ((TextView) ((TableRow) tl.getChildAt(i)).getChildAt(0)).getText().toString().trim());
		}

		assertTrue(s.a.findViewById(R.id.ViewKontoverlauf).isShown());
		Spiel.bild(s.a);

		s.klick(R.id.btnEdit);
		TableLayout namen = (TableLayout) s.a.findViewById(R.id.tlNamelist);
		EditText du = (EditText) ((TableRow) namen.getChildAt(0)).getChildAt(1);
		EditText michael = (EditText) ((TableRow) namen.getChildAt(1)).getChildAt(1);
		// The 20-character name is stored as its first 12 characters; after that row's button is
		// pressed, seat 1's stored name is still "Michael" and not the typed "Mike".
		du.setText("Maximilian-Alexander");
		michael.setText("Mike");
		((Button) ((TableRow) namen.getChildAt(1)).getChildAt(0)).performClick();
		s.klick(R.id.btnEditNamelist);
		assertEquals("Maximilian-A", Bierkopf.infoSpielername[0]);
		assertEquals("Michael", Bierkopf.infoSpielername[1]);
		assertEquals(Bierkopf.mnuPunkteRanking, Bierkopf.WelchesMenu);
	}

	@Test
	public void pausenmenue() {
		// With develop mode allowed, the pause dialog offers the developer button.
		s = new Spiel("AllowDevelopMode", true);
		s.starteTurnier(false, "21");
		s.warte(() -> s.a.findViewById(R.id.optPoints).isShown());

		s.klick(R.id.optPoints);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.findViewById(R.id.btnPauseDevelop).isShown());
		// seat 1's stack: a back, then after "Cards" a card face
		int rueckseite = BitmapFactory.decodeResource(s.a.getResources(), R.drawable.back).getPixel(10, 10);
		TischSurface.lastFrame = null;
		s.warte(() -> TischSurface.lastFrame != null);
		assertEquals(rueckseite, TischSurface.lastFrame.getPixel(20, 420));
		d.findViewById(R.id.btnPauseCards).performClick();
		assertTrue(Bierkopf.showgegnercards && Bierkopf.DevelopMode);
		assertFalse(d.isShowing());
		s.warte(() -> TischSurface.lastFrame.getPixel(20, 420) != rueckseite);

		s.klick(R.id.optPoints);
		d = ShadowDialog.getLatestDialog();
		// BG closes the dialog and stays at the table; Optionen opens the options and Fertig
		// returns to the table; Back leads to the start menu.
		d.findViewById(R.id.btnPauseBG).performClick();
		assertFalse(d.isShowing());
		assertEquals(12, Bierkopf.WelchesMenu);

		s.klick(R.id.optPoints);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnPauseOptionen).performClick();
		s.idle();
		assertTrue(s.a.findViewById(R.id.btnFertig).isShown());
		s.klick(R.id.btnFertig);
		assertEquals(12, Bierkopf.WelchesMenu);

		s.klick(R.id.optPoints);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnPauseBack).performClick();
		s.idle();
		assertEquals(Bierkopf.mnuSpiel, Bierkopf.WelchesMenu);

		s.klick(R.id.btnCreateTable);
		s.warte(() -> s.a.findViewById(R.id.optPoints).isShown());
		s.klick(R.id.optPoints);
		// Beenden finishes the activity itself.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnPauseBeenden).performClick();
		assertTrue(s.a.isFinishing());
		// Both flags are static, so they are reset before later tests.
		Bierkopf.showgegnercards = Bierkopf.DevelopMode = false;
	}

	@Test
	public void kontaktResetUndEntwicklercode() {
		// Non-default settings, so that the reset's effect on them can be seen after the restart.
		s = new Spiel("SpielerPunkter0", 100, "Wallpaper", 2, "CardZoom", 1.25f, "SpielGeschwindigkeit", 70, "Abheben", true);
		s.klick(R.id.btnKontakt);
		// Reset needs three clicks; the first two only change the button text and leave seat 0's
		// 100 points alone.
		for (String t : new String[] {"Bist du dir sicher?", "Wirklich?"}) {
			s.klick(R.id.btnReset);
			assertEquals(t, text(R.id.btnReset));
			assertEquals(100, Bierkopf.infoSpielerpunkte[0]);
		}
		s.klick(R.id.btnReset);
		assertEquals("Reset wurde durchgeführt", text(R.id.btnReset));
		assertEquals(5000, Bierkopf.infoSpielerpunkte[0]);

		((ViewGroup) s.a.findViewById(R.id.lleCode).getParent()).getChildAt(0).performClick();
		((EditText) s.a.findViewById(R.id.editEntwicklercode)).setText("bierkopf1");
		// Going back with the code entered allows develop mode, announces it for the next start
		// and returns to the main menu.
		zurueck();
		assertTrue(Bierkopf.AllowDevelopMode);
		assertEquals("DevelopMode nach Neustart aktiv.", ShadowToast.getTextOfLatestToast());
		assertEquals(Bierkopf.mnuMain, Bierkopf.WelchesMenu);

		s.ende();
		s = new Spiel();
		// After the restart the reset values hold: wallpaper 1, zoom 1, speed 50 and cutting off.
		assertEquals(1, Bierkopf.Wallpaper);
		assertEquals(1f, Bierkopf.CardZoom, 0);
		assertEquals(50, (int) ReflectionHelpers.getStaticField(Bierkopf.class, "SpielGeschwindigkeit"));
		assertFalse(ReflectionHelpers.getStaticField(Bierkopf.class, "bAbheben"));
	}
}
