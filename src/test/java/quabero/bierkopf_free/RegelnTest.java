package quabero.bierkopf_free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the game rests on: legal cards, trick winner, scoring, shuffling, dealing, cutting, Contra. */
@RunWith(RobolectricTestRunner.class)
public class RegelnTest {
	private Spieler spieler;
	private final KI ki = new KI();

	@Before
	public void neu() {
		Bierkopf.KartenAnz = 6;
		Bierkopf.KartenDeckAnz = 24;
		spieler = new Spieler();
		spieler.TrumpfArray = spieler.setTrumpfArray();
		for (int p = 0; p < 4; p++) {
			Bierkopf.HabeStich[p] = true;
			Bierkopf.infoTurnierpunkte[p] = 0;
		}
		Bierkopf.Contra = Bierkopf.Retoure = -1;
		Bierkopf.schwebendePunkte = 0;
	}

	private static int[] hand(int... karten) {
		int[] h = Arrays.copyOf(karten, 9);
		h[8] = karten.length;
		return h;
	}

	private int[] erlaubt(int[] h, int angespielt) {
		int[] a = spieler.AnwendbareKarten(0, h, angespielt, false);
		return Arrays.copyOf(a, a[8]);
	}

	@Test
	public void anwendbareKarten() {
		// Schellen König led: only plain Schellen, never the Schellen Ober (a trump)
		assertArrayEquals(new int[] {2, 7}, erlaubt(hand(2, 4, 7, 22, 13), 5));
		// trump led: only trumps (Ober, Unter, Herz)
		assertArrayEquals(new int[] {4, 13}, erlaubt(hand(2, 4, 7, 22, 13), 34));
		// neither the suit nor a trump: everything
		assertArrayEquals(new int[] {2, 7, 22}, erlaubt(hand(2, 7, 22), 35));
		// the Eichel Ober does not count as Eichel
		assertArrayEquals(new int[] {34, 2}, erlaubt(hand(34, 2), 35));
		// the leader may play anything
		assertEquals(5, spieler.AnwendbareKarten(0, hand(2, 4, 7, 22, 13), -1, true)[8]);
	}

	@Test
	public void stichGewinner() {
		// plain suit: the higher card of the led suit, not a higher card of another suit
		assertEquals(205, spieler.BestInTheMiddle(new int[] {2, 37, 5, 0}, 2));
		// any trump beats the suit, even the lowest
		assertEquals(310, spieler.BestInTheMiddle(new int[] {7, 6, 5, 10}, 7));
		// the higher trump: Eichel Ober over Herz Ass over Schellen Unter
		assertEquals(134, spieler.BestInTheMiddle(new int[] {3, 34, 17, 25}, 3));
	}

	/** Gives seats 0/2 tricks worth the points, seats 1/3 the rest of a short deck. */
	private void stiche(int... karten) {
		for (int p = 0; p < 4; p++) {
			spieler.Stiche[p][32] = 0;
		}
		for (int k : karten) {
			spieler.Stiche[0][spieler.Stiche[0][32]++] = k;
		}
	}

	@Test
	public void punkteAuswertung() {
		// 72 eyes: Einfach, 1 point
		stiche(7, 17, 27, 37, 6, 16, 5);
		spieler.PunkteAuswertung();
		assertEquals("Einfach:", Bierkopf.PunkteAuswertung[1][0]);
		assertEquals("$Ihr bekommt:", Bierkopf.PunkteAuswertung[2][0]);
		assertEquals(1, Bierkopf.infoTurnierpunkte[0]);

		// 29 eyes: Schneider for the opponents, doubled by Contra and Retoure
		Bierkopf.Contra = 1;
		Bierkopf.Retoure = 0;
		stiche(7, 6, 5, 4);
		spieler.PunkteAuswertung();
		assertEquals("Schneider:", Bierkopf.PunkteAuswertung[1][0]);
		assertEquals("Retoure:", Bierkopf.PunkteAuswertung[3][0]);
		assertEquals("8 P", Bierkopf.PunkteAuswertung[4][1]);
		assertEquals(8, Bierkopf.infoTurnierpunkte[1]);

		// no trick for the opponents: Schwarz
		Bierkopf.Contra = Bierkopf.Retoure = -1;
		Bierkopf.HabeStich[1] = Bierkopf.HabeStich[3] = false;
		stiche(7, 17, 27, 37, 6, 16, 26, 36, 4, 14, 24, 34, 3, 13, 23, 33, 5, 15, 25, 35);
		spieler.PunkteAuswertung();
		assertEquals("Schwarz:", Bierkopf.PunkteAuswertung[1][0]);
		assertEquals(5, Bierkopf.infoTurnierpunkte[0]);

		// 60:60 is carried into the next deal
		Bierkopf.HabeStich[1] = Bierkopf.HabeStich[3] = true;
		stiche(7, 17, 27, 37, 6, 5, 3);
		spieler.PunkteAuswertung();
		assertEquals(".", Bierkopf.PunkteAuswertung[0][0]);
		assertEquals(1, Bierkopf.schwebendePunkte);
		assertEquals(5, Bierkopf.infoTurnierpunkte[0]);
		stiche(7, 17, 27, 37, 6, 16, 5);
		spieler.PunkteAuswertung();
		assertEquals("Mitgenommen:", Bierkopf.PunkteAuswertung[2][0]);
		assertEquals(7, Bierkopf.infoTurnierpunkte[0]);
		assertEquals(0, Bierkopf.schwebendePunkte);
	}

	@Test
	public void mischenUndAusteilen() {
		for (int anz : new int[] {24, 32}) {
			Bierkopf.KartenDeckAnz = anz;
			ki.Mischen(anz);
			int[] deck = Bierkopf.KartenDeck.clone();
			int[] sortiert = Arrays.copyOf(deck, anz);
			Arrays.sort(sortiert);
			int[] erwartet = Arrays.copyOf(Bierkopf.KartenDeckPut, anz);
			Arrays.sort(erwartet);
			assertArrayEquals(erwartet, sortiert);

			ki.Austeilen(anz / 4, 1);
			ki.Austeilen(anz / 4, -1);
			int[] gegeben = new int[anz];
			for (int p = 0; p < 4; p++) {
				assertEquals(anz / 4, Bierkopf.PlayerCards[p][8]);
				System.arraycopy(Bierkopf.PlayerCards[p], 0, gegeben, p * anz / 4, anz / 4);
			}
			Arrays.sort(gegeben);
			assertArrayEquals(erwartet, gegeben);
		}
	}

	@Test
	public void abhebenUndGrenzen() {
		int[] deck = Arrays.copyOf(Bierkopf.KartenDeckPut, 32);
		for (int[] fall : new int[][] {{5, 5}, {1, 3}, {30, 21}}) {
			System.arraycopy(deck, 0, Bierkopf.KartenDeck, 0, 32);
			ki.Abheben(fall[0]);
			for (int i = 0; i < 24; i++) {
				assertEquals(deck[(i + fall[1]) % 24], Bierkopf.KartenDeck[i]);
			}
		}
	}

	/** Seat p's card when seat raus led and the cards by seat lie in the middle (-1: none yet). */
	private int zug(int p, int raus, int[] mitte, int... karten) {
		Bierkopf.WerIstRaus = raus;
		Bierkopf.AngespielteKarte = mitte[raus];
		System.arraycopy(mitte, 0, Bierkopf.KartenInDerMitte, 0, 4);
		System.arraycopy(hand(karten), 0, Bierkopf.PlayerCards[p], 0, 9);
		return spieler.Zug(p);
	}

	@Test
	public void kartenwahlDerKi() {
		System.arraycopy(Bierkopf.KartenDeckPut, 0, Bierkopf.KartenDeck, 0, 32);
		spieler.Reset();
		// the partner's Herz Ober can only fall to the Blatt Ober: the lowest trump will do
		assertEquals(12, zug(2, 0, new int[] {14, 10, -1, -1}, 34, 12, 2, 5));
		// last, the partner's trick: two Ober, the weaker one goes
		assertEquals(4, zug(3, 0, new int[] {10, 24, 11, -1}, 4, 34));
		// last, the partner's trick, no trump: the Ass over the held Zehn, not the Acht over the Sieben
		assertEquals(27, zug(3, 0, new int[] {37, 10, 30, -1}, 27, 26, 20, 21));
		// leading after the partner led the Eichel Ober: a low trump, not the high one
		spieler.Merker[2] = 34;
		assertEquals(12, zug(0, 0, new int[] {-1, -1, -1, -1}, 33, 12, 2, 27, 25));
	}

	@Test
	public void kontraDerKi() {
		// six cards: Eichel, Blatt and Herz Ober, two Unter, one Herz
		assertTrue(ki.GebeContra(1, hand(34, 24, 14, 33, 23, 15), true, false));
		assertFalse(ki.GebeContra(1, hand(0, 1, 20, 21, 30, 2), true, false));
		// eight cards
		Bierkopf.KartenAnz = 8;
		assertTrue(ki.GebeContra(1, hand(34, 24, 14, 4, 33, 23, 17, 16), false, false));
		assertFalse(ki.GebeContra(1, hand(0, 1, 20, 21, 30, 31, 2, 22), false, false));
	}
}
