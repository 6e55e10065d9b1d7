/*
 * Plays whole deals through the Spiel wrapper and reads the outcome both from the score sheet's
 * TableLayout and from Bierkopf's static fields. Each test builds a Spiel, usually starts a
 * tournament with starteTurnier, and the @After hook ends it, so every test must assign s. zeile
 * and ergebnis find a sheet row by its label text, and beruehre sends a raw touch to a view at
 * pixel coordinates for the last-trick peek and the cut. Fixtures come either as name/value
 * arguments to the Spiel constructor or as preferences written before the Spiel is built.
 */
package quabero.bierkopf_free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Deals played to the score sheet, Contra, the cut, a tournament to its end. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private Spiel s;

	@After
	public void ende() {
		// Every test here assigns s, so no null check is needed.
		s.ende();
	}

	/**
	 * Returns the second cell of the first row whose first cell equals text, or null when the
	 * sheet has no such row; callers test for null to find out which of Einfach, Schneider or
	 * Schwarz applied.
	 */
	private String zeile(String text) {
		TableLayout tl = (TableLayout) s.a.findViewById(R.id.tlPunkte);
		for (int i = 0; i < tl.getChildCount(); i++) {
			TableRow r = (TableRow) tl.getChildAt(i);
			if (((TextView) r.getChildAt(0)).getText().toString().equals(text)) {
				return ((TextView) r.getChildAt(1)).getText().toString();
			}
		}
		return null;
	}

	/** The sheet's last row: who gets the points, or that they are carried over. */
	private String ergebnis() {
		// "+" picks our row and "-" the opponents' row; any other marker means the deal's points
		// are carried over.
		String wer = Bierkopf.PunkteAuswertung[0][0];
		return zeile(wer.equals("+") ? "Ihr bekommt:" : wer.equals("-") ? "Gegner bekommen:" : "Wird mitgenommen:");
	}

	private void beruehre(View v, int action, int x, int y) {
		// Down time and event time are both now, and the event goes straight to the view's
		// dispatchTouchEvent.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	@Test
	public void kurzesBlattMitKontraBisZumZettelUndWeiter() {
		s = new Spiel();
		s.starteTurnier(false, "21");
		// Index 8 of a hand holds its card count: six per seat in the short game.
		assertEquals(6, Bierkopf.PlayerCards[0][8]);
		assertEquals(0, Bierkopf.AmZug);
		// Seat 0's Contra sets Bierkopf.Contra to 0, the seat's number, and hides the button.
		s.klick(R.id.btndadKontra);
		assertEquals(0, Bierkopf.Contra);
		assertFalse(s.a.findViewById(R.id.tischViewKontra).isShown());

		s.spieleBisZettel();
		String einfach = zeile("Einfach:"), schneider = zeile("Schneider:"), schwarz = zeile("Schwarz:");
		// Exactly one base row is present; its " P" suffix is stripped so the total can be checked
		// as the base doubled by Contra, e.g. Einfach "1 P" gives "2 P".
		int grund = Integer.parseInt((einfach != null ? einfach : schneider != null ? schneider : schwarz).replace(" P", ""));
		assertEquals("x 2", zeile("Kontra:"));
		assertEquals((grund * 2) + " P", ergebnis());

		int geber = Bierkopf.Geber;
		// Confirming the sheet deals the next hand: seat 1 again holds six cards and the dealer
		// moves one seat on, wrapping from 3 to 0.
		s.klick(R.id.btnPunkteOk);
		assertFalse(s.zettel());
		assertEquals(6, Bierkopf.PlayerCards[1][8]);
		assertEquals((geber + 1) % 4, Bierkopf.Geber);
	}

	@Test
	public void langesBlattUmsteckenUndLetzterStich() {
		s = new Spiel();
		s.starteTurnier(true, "21");
		for (int p = 0; p < 4; p++) {
			assertEquals(8, Bierkopf.PlayerCards[p][8]);
		}
		// sorted: trumps in their order, then Eichel, Blatt, Herz, Schellen, each from the Ass down
		int[] trumpf = new Spieler().setTrumpfArray();
		int[] rang = new int[8];
		for (int i = 0; i < 8; i++) {
			int k = Bierkopf.PlayerCards[0][i];
			// Non-trumps rank 100 + (3 - suit)*10 + 7 - value, e.g. card 27 gives 110 and card 20
			// gives 117, so higher cards of the same suit come first. A trump's rank is instead
			// its index in the trump order, which is always below 100, so the hand is sorted
			// exactly when the ranks rise strictly.
			rang[i] = 100 + (3 - k / 10) * 10 + 7 - k % 10;
			for (int t = 0; t < 14; t++) {
				rang[i] = trumpf[t] == k ? t : rang[i];
			}
			assertTrue(i == 0 || rang[i - 1] < rang[i]);
		}
		int[] hand = Arrays.copyOf(Bierkopf.PlayerCards[0], 8);
		// Drags card 0 to 5 px past the point given by KartenPos[2] and KartenPos[3]; the asserts
		// show the first two cards trading places.
		s.ziehe(0, Bierkopf.KartenPos[2] + 5, Bierkopf.KartenPos[3] + 5);
		assertEquals(hand[1], Bierkopf.PlayerCards[0][0]);
		assertEquals(hand[0], Bierkopf.PlayerCards[0][1]);

		s.warte(s::ichBinDran);
		s.spieleZug();
		// A last trick exists only once some seat has taken one.
		s.warte(() -> Bierkopf.HabeStich[0] || Bierkopf.HabeStich[1] || Bierkopf.HabeStich[2] || Bierkopf.HabeStich[3]);
		int[][] stichePos = ReflectionHelpers.getStaticField(Bierkopf.class, "StichePos");
		int w = Bierkopf.WessenStich;
		View tisch = s.a.findViewById(R.id.ViewTisch);
		// Pressing on the winner's pile shows the last trick, and releasing hides it again.
		beruehre(tisch, MotionEvent.ACTION_DOWN, stichePos[w][0], stichePos[w][1]);
		assertTrue(Bierkopf.ZeigeLetztenStich);
		int sitze = 0;
		// The hundreds digit of each card in the last trick is its seat, so OR-ing 1 << seat gives
		// 15 only if seats 0 to 3 each added a card.
		for (int k : Bierkopf.LetzterStich) {
			sitze |= 1 << (k / 100);
		}
		assertEquals(15, sitze);
		beruehre(tisch, MotionEvent.ACTION_UP, stichePos[w][0], stichePos[w][1]);
		assertFalse(Bierkopf.ZeigeLetztenStich);

		s.spieleBisZettel();
		assertNotEquals(null, ergebnis());
	}

	@Test
	public void retoureUndVerboteneKarte() {
		// a saved deal: seat 1 said Contra, seat 3 led Blatt-König, the human holds Schellen-7,
		// Blatt-9, Eichel-9
		SharedPreferences.Editor e = Spiel.prefs().edit().putInt("WelchesMenu", 12).putInt("WoSteheIch", 21)
				.putInt("Menu", 4).putInt("intContra", 1)
				.putInt("AmZug", 0).putInt("WerIstRaus", 3).putInt("AngespielteKarte", 25)
				.putInt("KartenInDerMitte3", 25).putBoolean("KartenBewegen", true);
		int[][] haende = {{0, 22, 32}, {10, 11, 12}, {2, 3, 4}};
		for (int p = 0; p < 3; p++) {
			for (int c = 0; c < 3; c++) {
				e.putInt("PlayerCards" + p + c, haende[p][c]);
			}
			e.putInt("PlayerCards" + p + 8, 3);
		}
		e.putInt("PlayerCards38", 2);
		Bierkopf.KartenAnz = 6;
		int[] trumpf = new Spieler().setTrumpfArray();
		for (int i = 0; i < 15; i++) {
			e.putInt("TrumpfArray" + i, trumpf[i]);
		}
		e.commit();
		s = new Spiel();
		assertEquals("Retoure !", ((TextView) s.a.findViewById(R.id.btndadKontra)).getText().toString());
		s.klick(R.id.btndadKontra);
		assertEquals(0, Bierkopf.Retoure);
		assertFalse(s.a.findViewById(R.id.tischViewKontra).isShown());

		s.warte(s::ichBinDran);
		s.ziehe(0);
		s.ziehe(2);
		assertEquals(-1, Bierkopf.KartenInDerMitte[0]);
		assertEquals(3, Bierkopf.PlayerCards[0][8]);
		s.ziehe(1);
		assertEquals(22, Bierkopf.KartenInDerMitte[0]);
	}

	@Test
	public void abhebenAmStapel() {
		s = new Spiel("Geber", 0, "Abheben", true);
		s.starteTurnier(false, "21");
		assertTrue(Bierkopf.doAbheben);
		// With cutting on, the hands stay empty until the stack is cut.
		assertEquals(0, Bierkopf.PlayerCards[0][8]);
		int[] gemischt = Arrays.copyOf(Bierkopf.KartenDeck, 24);
		int cx = ReflectionHelpers.getStaticField(Bierkopf.class, "cx");
		int cy = ReflectionHelpers.getStaticField(Bierkopf.class, "cy");
		beruehre(s.a.findViewById(R.id.ViewTisch), MotionEvent.ACTION_DOWN, cx - 20, cy - 121 + 60);
		s.idle();
		// 60 px below the top of the stack cut 24 / (240 / 60) = 6 cards
		for (int i = 0; i < 24; i++) {
			// After the cut, position i holds the shuffled card from position i + 6, wrapping at
			// 24; e.g. position 18 gets gemischt[0].
			assertEquals(gemischt[(i + 6) % 24], Bierkopf.KartenDeck[i]);
		}
		assertFalse(Bierkopf.doAbheben);
		assertEquals(6, Bierkopf.PlayerCards[0][8]);
	}

	@Test
	public void turnierBisZumEndeUndKontoverlauf() {
		s = new Spiel("_statistik_Konto100", 98);
		int[] konto = new int[2];
		for (int t = 0; t < 2; t++) {
			int[] vorher = Bierkopf.infoSpielerpunkte.clone();
			if (t == 0) {
				// A limit of "1" keeps each tournament to few deals.
				s.starteTurnier(false, "1");
			} else {
				s.klick(R.id.btnCreateTable);
			}
			// Starting a tournament takes the 500 stake from seat 0's account.
			assertEquals(vorher[0] - 500, Bierkopf.infoSpielerpunkte[0]);
			// Deals are played and confirmed until SpielEnde turns non-zero, leaving the final
			// sheet open for the checks below.
			while (true) {
				s.spieleBisZettel();
				if (Bierkopf.SpielEnde != 0) {
					break;
				}
				s.klick(R.id.btnPunkteOk);
			}
			// SpielEnde 1 means seats 0 and 2 won; p % 2 selects the team, each winner ends 500 up
			// and each loser 500 down.
			int sieger = Bierkopf.SpielEnde == 1 ? 0 : 1;
			for (int p = 0; p < 4; p++) {
				assertEquals(vorher[p] + (p % 2 == sieger ? 500 : -500), Bierkopf.infoSpielerpunkte[p]);
			}
			assertEquals(0, Bierkopf.GeldEinsatz);
			konto[t] = Bierkopf.infoSpielerpunkte[0];

			// the won or lost layer tints the table green or red
			TischSurface.lastFrame = null;
			s.warte(() -> TischSurface.lastFrame != null);
			int farbe = TischSurface.lastFrame.getPixel(2, 2);
			assertEquals(sieger == 0, Color.green(farbe) > Color.red(farbe));

			// Confirming the final sheet opens the ranking with four rows and the account history;
			// the done button then returns to the game menu.
			s.klick(R.id.btnPunkteOk);
			assertEquals(Bierkopf.mnuPunkteRanking, Bierkopf.WelchesMenu);
			assertEquals(4, ((TableLayout) s.a.findViewById(R.id.tlPunktevergabe)).getChildCount());
			assertTrue(s.a.findViewById(R.id.ViewKontoverlauf).isShown());
			s.klick(R.id.btnTurnierFertigOk);
			assertEquals(Bierkopf.mnuSpiel, Bierkopf.WelchesMenu);
		}
		assertEquals(0, Bierkopf._statistik_Konto[100]);
		assertEquals(konto[0], Bierkopf._statistik_Konto[99]);
		assertEquals(konto[1], Bierkopf._statistik_Konto[0]);
	}

	@Test
	public void spielUeberNeustartFortsetzen() {
		s = new Spiel();
		s.starteTurnier(false, "21");
		s.warte(s::ichBinDran);
		s.spieleZug();
		s.warte(() -> Bierkopf.AmZug == 2);
		int[] hand = Bierkopf.PlayerCards[0].clone();
		int[] mitte = Bierkopf.KartenInDerMitte.clone();
		s.ende();

		// The deal's static state is wiped so the asserts below can pass only if the new Spiel
		// restores the deal.
		Bierkopf.PlayerCards[0][8] = 0;
		Bierkopf.AmZug = -1;
		Bierkopf.KartenInDerMitte[0] = -1;
		Bierkopf.WelchesMenu = Bierkopf.mnuMain;
		s = new Spiel();
		// 12 is the table's menu value, which the other tests also see after a table starts.
		assertEquals(12, Bierkopf.WelchesMenu);
		assertTrue(s.a.findViewById(R.id.ViewTisch).isShown());
		assertArrayEquals(hand, Bierkopf.PlayerCards[0]);
		assertArrayEquals(mitte, Bierkopf.KartenInDerMitte);
		assertEquals(2, Bierkopf.AmZug);
		s.spieleBisZettel();
	}

	@Test
	public void klaengeNurMitTon() {
		// Runs once with sound and once without; the preferences are cleared after each run so the
		// Sound setting cannot carry into the next.
		for (boolean ton : new boolean[] {true, false}) {
			s = new Spiel("Sound", ton);
			s.starteTurnier(false, "21");
			s.klick(R.id.btndadKontra);
			SoundPool pool = ReflectionHelpers.getStaticField(Bierkopf.class, "soundPool");
			// Shuffling and laying cards played their sounds only when sound was on.
			assertEquals(ton, shadowOf(pool).wasResourcePlayed(R.raw.mischen));
			assertEquals(ton, shadowOf(pool).wasResourcePlayed(R.raw.legen));
			s.ende();
			Spiel.prefs().edit().clear().commit();
		}
	}
}
