/*
 * Chooses the card a computer seat plays in a four-seat trick game, and keeps the trick records
 * and the final score. Zug reads the hand, the led card, the leader and the middle cards from the
 * static state in Bierkopf. It narrows the hand with AnwendbareKarten, picks a card through kiSolo
 * and records what that play reveals in SpielerMoglicheKarten. Watchdog runs once four cards lie
 * in the middle: it finds the winner with BestInTheMiddle, files the cards into Stiche, removes
 * them from PlayerCards and strikes played trumps from TrumpfArray. Reset fills the per-game
 * tables; until it runs, TrumpfArray holds only zeros. PunkteAuswertung turns the Stiche of seats
 * 0 and 2 into result rows and tournament points.
 */
package quabero.bierkopf_free;

import android.util.Log;

public class Spieler {

	/**
	 * Cards from completed tricks, appended four at a time by Watchdog in seat order (seat 0
	 * first), with the running count kept in slot 32; the sure-high checks read it to see which
	 * ranks of a group are gone.
	 */
	public int[] gefalleneKarten = new int[33];
	/**
	 * Trumps from strongest at index 0 to weakest at index 13; played ones are overwritten with
	 * -1, and slot 14 counts trumps still out. istTrumpf turns an index into a strength of 99 -
	 * index.
	 */
	public int[] TrumpfArray = new int[15];
	// Partner of each seat
	public int[] PlayTogether = new int[]{2,3,0,1};
	/**
	 * Card each seat led most recently, or -1 after Reset; Zug writes it only when the seat leads,
	 * and merker_trumpf and hoherTrumpf read the partner's entry when deciding how to lead.
	 */
	public int[] Merker = new int[4];

	/**
	 * Per seat, the cards it may still hold: a copy of the deck that gets -1 written over cards
	 * that are played or ruled out by a failure to follow; slot 32 holds the deck size.
	 */
	public int[][] SpielerMoglicheKarten = new int[4][33];
	/**
	 * Cards won by each seat, appended four per trick in lead order, with the count in slot 32;
	 * PunkteAuswertung sums seats 0 and 2.
	 */
	public int[][] Stiche = new int[4][33];

	public int Runde = 0;
	/**
	 * Local copy of the middle, indexed by seat; -1 marks a seat that has not played to the
	 * current trick.
	 */
	private int[] KartenInDerMitte = new int[] {-1,-1,-1,-1};
	private int DerSpieler = -1;
	private int WerIstRaus = 0;
	/**
	 * Bound for every SpielerMoglicheKarten scan; Zug refreshes it from Bierkopf before any
	 * decision is made.
	 */
	private int KartenDeckAnz = 24;

	// Seat order repeated, so that seat + offset needs no modulo
	static final int[] ReiheNach = new int[]{0,1,2,3,0,1,2,3,0,1,2,3}; 
	/**
	 * Appends to the shared Bierkopf.LogText only in develop mode, and drops the first 400
	 * characters once the text passes 900, so the buffer stays bounded; each line also goes to the
	 * Android log under tag "LOG".
	 */
	private void Logging(String TXT) {
		if(Bierkopf.AllowDevelopMode) {
			Bierkopf.LogText = Bierkopf.LogText + TXT +"\n";
			if(Bierkopf.LogText.length()>900)
				Bierkopf.LogText = Bierkopf.LogText.substring(400);

			Log.i("LOG", TXT);
		}
	}

	/**
	 * Returns the card value this seat plays. Hands use the int[9] layout that the rest of the
	 * class relies on: cards in slots 0 to 7 and the count in slot 8.
	 */
	public int Zug(int player) {
		int AvailCards[];

		Logging("=> Spieler "+ player +" am Zug: <============");
		
		boolean HabeSau = false;
		int Pos = 0;

		KartenDeckAnz = Bierkopf.KartenDeckAnz;
		int AngespielteKarte = Bierkopf.AngespielteKarte;
		WerIstRaus = Bierkopf.WerIstRaus;

		boolean BinIchRaus = WerIstRaus==player;

		int HandFelder = 9;
		// The initial values are all replaced by the copy below; only the array length matters,
		// and slot 8 ends up as the card count.
		int[] Cards = new int[]{1,2,3,4,5,6,7,8,HandFelder};

		System.arraycopy(Bierkopf.PlayerCards[player], 0, Cards, 0, HandFelder);
		System.arraycopy(Bierkopf.KartenInDerMitte, 0, KartenInDerMitte, 0, 4);

		AvailCards = AnwendbareKarten(player, Cards, AngespielteKarte, BinIchRaus);

		// Pos is the seat's distance from the leader: 0 when leading, 3 when last. Example: leader
		// 3 and player 1 make f run 3 to 6, ReiheNach[5] is 1, so Pos = 5 - 3 = 2.
		for( int f = WerIstRaus; f <WerIstRaus+4; f++ ) {
			if( ReiheNach[ f ] == player)
				Pos = f - WerIstRaus;
		}

		// A forced card skips kiSolo, but it is still recorded so the inference tables stay in
		// step with every play.
		if( AvailCards[8] == 1) {
			setSpielerMoglicheKarten(player, AngespielteKarte, AvailCards[0]);
			Logging("Nur eine m\u00f6gliche Karte.");
			return AvailCards[0];
		} else {
			int BesteKarte = kiSolo(player, AvailCards, HabeSau, Pos, AngespielteKarte);

			// The inference must run with the led card still in AngespielteKarte, because it
			// compares the played card against it.
			setSpielerMoglicheKarten(player, AngespielteKarte, BesteKarte);

			Logging("Karte -> " + BesteKarte);
			// Only a lead is remembered, so Merker reflects how the seat opened, not what it
			// followed with.
			if(Pos==0) { 
				Merker[player] = BesteKarte;
			}

			// A -1 falls through to the first legal card.
			if(BesteKarte != -1)
				return BesteKarte;
			else
				Logging("Error -> NotKarte");

		}

		return AvailCards[0];
	}

	/**
	 * Updates what every seat may still hold after pl plays ZugegebeneKarte. A non-trump played to
	 * a trump lead removes all trumps from pl's row. A trump or an off-group card played to a
	 * plain lead removes pl's plain cards of the led group. Example: led 25 and played 07 differ
	 * in group (2 and 0), so every plain card with tens digit 2 leaves pl's row. The played card
	 * is then struck from all four rows.
	 */
	private void setSpielerMoglicheKarten(int pl, int AngespielteKarte, int ZugegebeneKarte) {
		int i;
		if (AngespielteKarte != -1) {
			int ZugegebeneFarbe = ZugegebeneKarte / 10;
			int AngespielteFarbe = AngespielteKarte / 10;

			boolean TrumpfAngespielt = istTrumpf(AngespielteKarte) > 0;

			if (TrumpfAngespielt) {
				if (istTrumpf(ZugegebeneKarte) == 0) {
					for (i = 0; i < KartenDeckAnz; i++) {
						if (istTrumpf(SpielerMoglicheKarten[pl][i]) > 0)
							SpielerMoglicheKarten[pl][i] = -1;
					}
				}
			} else {
				if (istTrumpf(ZugegebeneKarte) > 0 || AngespielteFarbe != ZugegebeneFarbe) {
					for (i = 0; i < KartenDeckAnz; i++) {
						// The -1 test matters because -1 / 10 is 0 in Java, so a struck entry
						// would otherwise look like a group 0 card.
						if (SpielerMoglicheKarten[pl][i] != -1 && SpielerMoglicheKarten[pl][i] / 10 == AngespielteFarbe)
							if (istTrumpf(SpielerMoglicheKarten[pl][i]) == 0) {
								SpielerMoglicheKarten[pl][i] = -1;
							}
					}
				}
			}
		}
		// Runs for leads too (AngespielteKarte == -1), so a card led is struck from every seat's
		// row.
		for (i = 0; i < KartenDeckAnz; i++) {
			if (SpielerMoglicheKarten[0][i] == ZugegebeneKarte)
				SpielerMoglicheKarten[0][i] = -1;
			if (SpielerMoglicheKarten[1][i] == ZugegebeneKarte)
				SpielerMoglicheKarten[1][i] = -1;
			if (SpielerMoglicheKarten[2][i] == ZugegebeneKarte)
				SpielerMoglicheKarten[2][i] = -1;
			if (SpielerMoglicheKarten[3][i] == ZugegebeneKarte)
				SpielerMoglicheKarten[3][i] = -1;
		}
	}

	/**
	 * Builds the legal cards in the same int[9] layout, with the count in slot 8. A single card or
	 * a lead allows everything. A trump lead allows only trumps when any are held. A plain lead
	 * allows only plain cards of the led group when any are held. Otherwise every card is allowed.
	 * kiSolo depends on this filter: a trump appears among its Cards on a plain lead only when the
	 * seat cannot follow.
	 */
	public int[] AnwendbareKarten(int player, int[] Cards, int AngespielteKarte, boolean BinRaus) {
		int[] AvailableCards = new int[9];
		boolean HabeFarbe = false;
		boolean HabeTrumpf;
		boolean IstTrumpf;
		boolean TrumpfAngespielt;
		boolean Add = false;
		int AngespielteFarbe = AngespielteKarte / 10;
		int i;

		if (Cards[8] == 1) {
			AvailableCards[0] = Cards[0];
			AvailableCards[8] = 1;
		} else if (BinRaus) {
			AvailableCards[8] = 0;
			for (i = 0; i < Cards[8]; i++) {
				AvailableCards[AvailableCards[8]] = Cards[i];
				AvailableCards[8]++;
			}
		} else {
			AvailableCards[8] = 0;

			// HabeFarbe stays false on a trump lead, so the two plain-lead rules below cannot add
			// anything then.
			TrumpfAngespielt = istTrumpf(AngespielteKarte) > 0;
			if (!TrumpfAngespielt) {
				HabeFarbe = habeFarbe(Cards, AngespielteFarbe) > 0;
			}

			HabeTrumpf = habeTrumpf(Cards) > 0;

			for (i = 0; i < Cards[8]; i++) {
				IstTrumpf = istTrumpf(Cards[i]) > 0;

				if (TrumpfAngespielt && HabeTrumpf && IstTrumpf)
					Add = true;

				if (TrumpfAngespielt && !HabeTrumpf)
					Add = true;

				if (!TrumpfAngespielt && HabeFarbe && AngespielteFarbe == Cards[i] / 10 && !IstTrumpf) {
					Add = true;
				}
				if (!TrumpfAngespielt && !HabeFarbe)
					Add = true;

				// Add is reset after each card, because any of the four rules may set it for the
				// current card only.
				if (Add) {
					AvailableCards[AvailableCards[8]] = Cards[i];
					AvailableCards[8]++;
					Add = false;
				}
			}
		}

		return AvailableCards;
	}

	/**
	 * Closes a trick and returns the winning seat. The order matters: the middle is scored before
	 * hands shrink and trumps are struck, because BestInTheMiddle needs the played trumps still
	 * present in TrumpfArray to rank them.
	 */
	public int Watchdog() {
		int tmp;
		int BestID;
		int Wer = Bierkopf.WerIstRaus;
		int AngespielteKarte = Bierkopf.AngespielteKarte;

		System.arraycopy(Bierkopf.KartenInDerMitte, 0, KartenInDerMitte, 0, 4);

		for (int i = 0; i < 4; i++) {
			gefalleneKarten[gefalleneKarten[32]] = KartenInDerMitte[i];
			gefalleneKarten[32]++;
		}

		// Example: a result of 217 means seat 2 won with card 17, so BestID is 2.
		BestID = BestInTheMiddle(KartenInDerMitte, AngespielteKarte) / 100;

		tmp = Stiche[BestID][32];
		for (int f = 0; f < 4; f++) {
			// Cards are filed in play order starting at the leader Wer; LetzterStich stores seat *
			// 100 + card, the same packing BestInTheMiddle returns.
			Stiche[BestID][tmp + f] = KartenInDerMitte[ReiheNach[Wer + f]];
			Bierkopf.LetzterStich[f] = ReiheNach[Wer + f] * 100 + KartenInDerMitte[ReiheNach[Wer + f]];

		}

		Stiche[BestID][32] = tmp + 4;
		Bierkopf.HabeStich[BestID] = true;

		// Each seat's middle card is removed by shifting the later cards left and decrementing
		// slot 8, which keeps slots 0 to count-1 contiguous for the scans that stop at Cards[8].
		for (int f = 0; f < 4; f++) {
			for (int g = 0; g < Bierkopf.PlayerCards[f][8]; g++) {
				if (Bierkopf.PlayerCards[f][g] == KartenInDerMitte[f]) {
					for (int h = g; h < Bierkopf.PlayerCards[f][8] - 1; h++) {
						Bierkopf.PlayerCards[f][h] = Bierkopf.PlayerCards[f][h + 1];
					}
					Bierkopf.PlayerCards[f][8]--;
					break;
				}
			}
			// Writing -1 instead of compacting keeps every other trump at its index, so the
			// istTrumpf strengths of the remaining trumps stay fixed for the whole game.
			for (int tf = 0; tf < 14; tf++) {
				if (KartenInDerMitte[f] == TrumpfArray[tf]) {
					TrumpfArray[tf] = -1;
					TrumpfArray[14]--;
				}
			}
		}
		return BestID;
	}

	/**
	 * Strategy core; Cards are the legal cards from AnwendbareKarten, and the result is a card
	 * value, falling back to Cards[0] when no rule picks one. Leading (Pos 0) branches on the
	 * seat's share of the remaining trumps and on whether the partner and opponents may still hold
	 * trumps. Following seats first learn who currently wins the middle, then either give points
	 * to a safe partner or try to overtake an opponent as cheaply as possible.
	 */
	private int kiSolo(int player, int[] Cards, boolean HabeSau, int Pos, int AngespielteKarte) {

		int c = -1;
		int k;
		float TrumpfProz = 0;
		int AngespielteFarbe = AngespielteKarte / 10;
		boolean mitspieler_trumpf;
		boolean[] gegner_trumpf = new boolean[2];

		int habeTrumpf = habeTrumpf(Cards);
		int BitM;

		int besterTrumpf = besterTrumpf(Cards);
		// besterTrumpf adds 10 to the index when the hand holds the strongest remaining trump, so
		// this leaves that index or -1. Example: 12 becomes index 2, while 2 becomes -1.
		if (besterTrumpf < 10) {
			besterTrumpf = -1;
		} else {
			besterTrumpf = besterTrumpf - 10;
		}

		if (habeTrumpf > 0) {
			// The division is in int before the float conversion. Example: 3 of 7 remaining trumps
			// gives 300 / 7 = 42, which clears the 40 percent test below.
			TrumpfProz = (habeTrumpf * 100) / TrumpfArray[14];
		}

		Logging("Verbleibende Tr\u00fcmpfe=" + TrumpfArray[14] + " habe=" + habeTrumpf + " %" + TrumpfProz);

		// The seats directly after and directly before this one are the opponents; the partner
		// comes from the PlayTogether table.
		gegner_trumpf[0] = hatevtlTrumpf(ReiheNach[player + 1]);
		gegner_trumpf[1] = hatevtlTrumpf(ReiheNach[player + 3]);

		mitspieler_trumpf = hatevtlTrumpf(PlayTogether[player]);

		if (Pos == 0) {

			if (TrumpfProz > 40.0f) {
				Logging("Habe viele Tr\u00fcmpfe.");
				// Opponents may hold trumps, and this seat has either the top trump or fewer than
				// all of the remaining ones: lead the top trump if held, else the lowest trump.
				if ((gegner_trumpf[0] || gegner_trumpf[1]) && (besterTrumpf != -1 || habeTrumpf < TrumpfArray[14])) {
					c = besterTrumpf;
					if(c != -1) { return Cards[c]; }
					if (c == -1)
						c = findeNiedrigstenTrumpf(Cards);
				} else {
					// Callers pass -99 as the led card when leading, so findeAbsolutHochsteKarte
					// checks every group except group 1.
					c = findeAbsolutHochsteKarte(Cards, Pos, -99);
					if (c == -1) {
						// Later groups overwrite c, so the last group that the partner may be void
						// in wins.
						for (k = 0; k < 4; k++) {
							if (k != 1 && habeFarbe(Cards, k) > 0 && !hatevtlFarbe(PlayTogether[player], k)) {
								c = findeHochsteKarte(Cards, k);
							}
						}
						if (c == -1) {
							if (besterTrumpf != -1) {
								c = besterTrumpf(Cards);
								c = c - 10;
								return Cards[c];
							} else {
								c = findeNiedrigsteKarte(Cards, -1);

								if(c == -1) {
									if (besterTrumpf != -1) {
										return Cards[besterTrumpf];
									} else {
										c = findeNiedrigstenTrumpf(Cards);
									}
								}
							}
						}
					}
				}
			} else {
				if (mitspieler_trumpf) {
					Logging("Mitspieler hat noch Tr\u00fcmpfe.");
					// The partner opened with what merker_trumpf counts as trump: answer low under
					// a high opening, high under a low one, as long as opponents may still hold
					// trumps.
					if (merker_trumpf(PlayTogether[player]) && (gegner_trumpf[0] || gegner_trumpf[1])
							&& habeTrumpf < TrumpfArray[14]) {
						if (hoherTrumpf(Merker[PlayTogether[player]]))
							c = findeNiedrigstenTrumpf(Cards);
						else
							c = findeHochstenTrumpf(Cards);

						if (c != -1)
							return Cards[c];
					}

					c = findeAbsolutHochsteKarte(Cards, Pos, -99);
					if (c == -1) {
						for (k = 0; k < 4; k++) {
							if (k != 1 && habeFarbe(Cards, k) > 0 && !hatevtlFarbe(PlayTogether[player], k)) {
								c = findeHochsteKarte(Cards, k);
							}
						}

						if (c == -1) {
							if (besterTrumpf != -1) {
								c = besterTrumpf(Cards);
								c = c - 10;
								return Cards[c];
							} else {
								c = findeNiedrigsteKarte(Cards, k);
							}
						}

						// Falls back to the lowest plain card in any group, then to the lowest
						// trump.
						if (c == -1)
							c = findeNiedrigsteKarte(Cards);

						if (c == -1)
							c = findeNiedrigstenTrumpf(Cards);

						if (c != -1)
							return Cards[c];
					}
				} else {
					Logging("Mitspieler hat keine Tr\u00fcmpfe.");
					if (besterTrumpf != -1) {
						c = besterTrumpf(Cards);
						c = c - 10;
						return Cards[c];
					} else {
						c = findeAbsolutHochsteKarte(Cards, Pos, -99);
						if (c == -1) {
							// Keeps the trumps and opens the group with the fewest plain cards
							// when trumps are held.
							if (habeTrumpf(Cards) > 0) {
								int mF = findeMinGleicheFarbe(Cards);
								c = findeNiedrigsteKarte(Cards, mF);
							}
							else
								c = findeNiedrigsteKarte(Cards, -1);
						}

						if (c == -1)
							c = findeNiedrigstenTrumpf(Cards);

					}
				}
			}
		} else {
			// BitMpl is the seat currently winning and BitMcd its card; 217 splits into seat 2 and
			// card 17.
			BitM = BestInTheMiddle(KartenInDerMitte, AngespielteKarte);
			int BitMpl = BitM / 100;
			int BitMcd = BitM % 100;

			if (Pos != 3) {
				// True when the winning card is the first remaining trump missing from this hand.
				// Every stronger trump still out is then in this hand, so only this seat could
				// still beat it.
				if (hochsterTrumpfIDMohneMich(Cards, BitMcd)) {
					if (BitMpl == PlayTogether[player]) {
						Logging("Mitspieler geh\u00f6rt Stich sicher.");

						c = findeMittlereSchmiere(Cards);

						if (c == -1)
							c = findeHochsteKarte(Cards, -1);

						if (c == -1)
							c = findeTrumpfPunkteOrientiert(Cards);

					} else {
						Logging("Gegner geh\u00f6rt Stich.");

						c = findeUberTrumpf(Cards, BitMpl, Pos);

						if (c == -1)
							c = findeNiedrigsteKarte(Cards, -1);

						if (c == -1)
							c = findeNiedrigstenTrumpf(Cards);
					}
				} else {
					if (istTrumpf(AngespielteKarte) > 0) {
						if (BitMpl == PlayTogether[player])
						{
							Logging("Mitspieler geh\u00f6rt Stich, evtl \u00fcberstochen");

							// 100 means the partner's trump is unbeatable by the others; each
							// stronger remaining trump outside this hand costs 10. Example: two
							// such trumps give 80, which leads to the lowest trump.
							int TrumpfForce = checkTrumpfForce(Cards, BitMcd);
							int c2;

							if (habeTrumpf(Cards) > 0) {
								if (TrumpfForce == 100)
									c = findeTrumpfPunkteOrientiert(Cards);
								else if (TrumpfForce >= 80)
									c = findeNiedrigstenTrumpf(Cards);
								else {
									c2 = findeHochstenTrumpf(Cards);
									// TrumpfDiff counts remaining trumps between the two cards; a
									// gap of 2 or more means the top trump clearly climbs above
									// the partner.
									if (TrumpfDiff(Cards[c2], BitMcd) >= 2
											&& findeUberTrumpf(Cards, player, Pos) != -1)
										c = findeHochstenTrumpf(Cards);
									else
										c = findeNiedrigstenTrumpf(Cards);
								}
							}
							else {
								if (TrumpfForce == 100)
									c = findeHochsteKarte(Cards, -1);
								else if (TrumpfForce >= 80)
									c = findeMittlereSchmiere(Cards);
								else
									c = findeNiedrigsteKarte(Cards, -1);

							}

							// Only when the force above chose no card: overtrump with the top trump,
							// unless that is just one above the partner's
							if (c == -1 && findeUberTrumpf(Cards, BitMpl, Pos) != -1)
							{
								c = findeHochstenTrumpf(Cards);
								// Strengths are compared raw, so a slot already struck between the
								// two cards still counts as a gap.
								if (istTrumpf(Cards[c]) == istTrumpf(BitMcd) + 1)
									c = -1;
							}

							if (c == -1)
								c = findeNiedrigsteKarte(Cards, -1);

							if (c == -1)
								c = findeNiedrigstenTrumpf(Cards);
						}
						else {
							Logging("Gegner geh\u00f6rt noch Stich.");
							c = findeUberTrumpf(Cards, BitMpl, Pos);
							// When any overtrump exists, the highest trump is played instead of
							// the cheapest one.
							if (c != -1)
								c = findeHochstenTrumpf(Cards);

							if (c == -1)
								c = findeNiedrigstenTrumpf(Cards);

							if (c == -1)
								c = findeNiedrigsteKarte(Cards, -1);
						}
					}
					else {
						if (BitMpl == PlayTogether[player]) {
							Logging("Mitspieler geh\u00f6rt noch Stich.");
							// Counts the possible overtakes by the opponents still to play after
							// this seat; the partner is skipped.
							int uG = uberstechGefahr(player, Cards, PlayTogether[player], Pos,
									AngespielteKarte, istTrumpf(BitMcd));

							if (istTrumpf(BitMcd) > 0 && uG > 3) {
								c = findeNiedrigsteKarte(Cards, -1);

								if (c == -1)
									c = findeNiedrigstenTrumpf(Cards);
							}
							else if (istTrumpf(BitMcd) > 0) {
								c = findeMittlereSchmiere(Cards);
								if (c == -1)
									c = findeTrumpfPunkteOrientiert(Cards);
							}
							else {
								// With the led group in hand the legal cards hold no trump, so
								// this finds a trump only when the seat cannot follow.
								c = findeMittlerenTrumpf(Cards, -1);
								if (c == -1)
									c = findeHochsteKarte(Cards, AngespielteFarbe);
								if (c == -1)
									c = findeNiedrigsteKarte(Cards, -1);
							}
						}
						else {
							Logging("Gegner geh\u00f6rt Stich.");
							if (istTrumpf(BitMcd) > 0) {
								c = findeUberTrumpf(Cards, BitMpl, Pos);

								if (c == -1)
									c = findeNiedrigsteKarte(Cards, -1);

								if (c == -1)
									c = findeNiedrigstenTrumpf(Cards);
							}
							else {
								c = findeAbsolutHochsteKarte(Cards, Pos, AngespielteKarte);

								// In second seat, when the partner may trump but cannot follow,
								// points are given ahead of the partner's expected win.
								if (Pos == 1 && c == -1 && hatevtlTrumpf(PlayTogether[player])
										&& !hatevtlFarbe(PlayTogether[player], AngespielteFarbe))
									c = findeMittlereSchmiere(Cards);

								if (c == -1)
									c = findeMittlerenTrumpf(Cards, Pos);

								if (c == -1)
									c = findeNiedrigsteKarte(Cards, -1);
							}
						}
					}
				}

			} else
			{
				// Last seat: the trick's outcome is certain, so points go to a winning partner;
				// otherwise the cheapest winning card is tried.
				if (BitMpl == PlayTogether[player]) {
					Logging("Mitspieler geh\u00f6rt Stich.");
					c = findeMittlereSchmiere(Cards);

					if (c == -1)
						c = findeHochsteKarte(Cards, -1);

					if (c == -1)
						c = findeTrumpfPunkteOrientiert(Cards);
				}
				else {
					Logging("Gegner geh\u00f6rt Stich.");
					if (istTrumpf(BitMcd) > 0)
						c = findeUberTrumpf(Cards, BitMpl, Pos);
					else
						c = findeTrumpfPunkteOrientiert(Cards);

					if (c == -1)
						c = findeNiedrigsteKarte(Cards, -1);

					if (c == -1)
						c = findeNiedrigstenTrumpf(Cards);

				}
			}
		}

		return c == -1 ? Cards[0] : Cards[c];
	}

	/**
	 * Positions are counted among remaining trumps only, strongest first, and the result is the
	 * position of Trumpf2 minus the position of Trumpf1. Example: remaining order A, B, C with
	 * Trumpf1 A and Trumpf2 C gives 2. A card that is not found counts as position 0.
	 */
	private int TrumpfDiff(int Trumpf1, int Trumpf2) {
		int _c = 0;
		int _c1 = 0;
		int _c2 = 0;
		for (int i = 0; i < 14; i++) {
			if (TrumpfArray[i] != -1) {
				if (TrumpfArray[i] == Trumpf1)
					_c1 = _c;
				if (TrumpfArray[i] == Trumpf2)
					_c2 = _c;
				_c++;
			}
		}
		return _c2 - _c1;
	}

	/**
	 * Scans stronger remaining trumps down to Trumpf and counts those not in this hand. If Trumpf
	 * is not a remaining trump, every remaining trump outside the hand is counted.
	 */
	private int checkTrumpfForce(int[] Cards, int Trumpf) {
		int _c = 0;
		if (hochsterTrumpfIDMohneMich(Cards, Trumpf))
			return 100;

		for (int i = 0; i < 14; i++) {
			if (TrumpfArray[i] != -1) {
				if (TrumpfArray[i] == Trumpf)
					break;
				else {
					boolean habeIch = false;
					for (int k = 0; k < Cards[8]; k++) {
						if (Cards[k] == TrumpfArray[i]) {
							habeIch = true;
						}
					}
					if (!habeIch)
						_c++;
				}
			}
		}

		return 100 - _c*10;
	}

	/**
	 * Finds the held card with the smallest trump strength above the middle's winner; a plain
	 * winner has strength 0, so any trump qualifies. The parameter player only selects the
	 * seat-order test. A cheap pick (strength under 91) in third or fourth seat may be swapped for
	 * a higher-scoring trump. Otherwise a findeMittlerenTrumpf pick is preferred when it is
	 * stronger, and the result is an index or -1.
	 */
	private int findeUberTrumpf(int[] Cards, int player, int Pos) {
		int minTrumpf = 999999;
		int Trumpf;
		int gTrumpf;
		int c = -1;
		int mT;

		// The winning card is recomputed from KartenInDerMitte and Bierkopf.AngespielteKarte, not
		// passed in, so the current trick must already be copied into the local middle.
		gTrumpf = BestInTheMiddle(KartenInDerMitte, Bierkopf.AngespielteKarte) % 100;
		gTrumpf = istTrumpf(gTrumpf);
		for (int i = 0; i < Cards[8]; i++) {
			Trumpf = istTrumpf(Cards[i]);
			if (Trumpf > gTrumpf) {
				if (Trumpf < minTrumpf) {
					minTrumpf = Trumpf;
					c = i;
				}
			}
		}

		if (c != -1) {
			if (minTrumpf < 91 && Pos >= 2
					&& (Pos == 3 || PlayTogether[player] == ReiheNach[player + 1])) {
				mT = findeTrumpfPunkteOrientiert(Cards);

				if (mT != -1) {
					int toWert = istTrumpf(Cards[mT]);
					if (toWert > minTrumpf) {
						Logging("\u00dcbertrumpf (to).");
						return mT;
					}
				}

			} else {
				mT = findeMittlerenTrumpf(Cards, Pos);
				if (istTrumpf(Cards[mT]) > minTrumpf) {
					Logging("Uebertrumpf (mT).");
					return mT;
				}
			}
		}
		Logging("Uebertrumpf c=" + c);
		return c;
	}

	/**
	 * Returns the index of the first card from the fixed code list that the hand holds, in list
	 * order; if none is held, it returns findeNiedrigstenTrumpf's pick, which may be -1.
	 */
	private int findeMittlerenTrumpf(int[] Cards, int Pos) {
		int mT[] = new int[]{13, 23, 33, 3, 4, 14};
		int i, k;

		for (i = 0; i < mT.length; i++) {
			for (k = 0; k < Cards[8]; k++) {
				if (mT[i] == Cards[k]) {
					Logging("Mittlerer Trumpf.");
					return k;
				}
			}
		}

		Logging("KEIN mittlerer Trumpf.");
		k = findeNiedrigstenTrumpf(Cards);

		return k;
	}

	/**
	 * Sums points of seats 0 and 2 by rank (3:2, 4:3, 5:4, 6:10, 7:11, others 0) and compares them
	 * against 120 minus that sum. It writes labelled rows into Bierkopf.PunkteAuswertung and adds
	 * the total to infoTurnierpunkte for the winning side.
	 */
	public void PunkteAuswertung() {

		int z;
		int i;

		int GameTypValue;
		int SchwarzSchneider;
		int Punkte;
		int GesPunkte;
		int PLUS;
		String PunkteStr;

		Punkte = 0;
		for (i = 0; i < 4; i++) {
			if (i == 0 || i == 2) {
				for (z = 0; z < Stiche[i][32]; z++) {
					switch (Stiche[i][z] % 10) {
						case 3:
							Punkte += 2;
							break;
						case 4:
							Punkte += 3;
							break;
						case 5:
							Punkte += 4;
							break;
						case 6:
							Punkte += 10;
							break;
						case 7:
							Punkte += 11;
							break;
					}
				}
			}
		}

		SchwarzSchneider = 0;
		GameTypValue = 1;
		
		PunkteStr = "(" + Punkte + " Augen)";

		// A side with no trick at all makes the game worth 4 regardless of points; otherwise 90 or
		// more, or under 31, makes it worth 2. Example: 95 points gives 2.
		if ((!Bierkopf.HabeStich[0] && !Bierkopf.HabeStich[2])
				|| ((!Bierkopf.HabeStich[1] && !Bierkopf.HabeStich[3]))) {
			SchwarzSchneider = 2;
			GameTypValue = 4;
		} else {
			if (Punkte >= 90 || Punkte < 31) {
				SchwarzSchneider = 1;
				GameTypValue = 2;
			}
		}

		if (Punkte > 120 - Punkte) {
			PLUS = 1;
			Bierkopf.PunkteAuswertung[0][0] = "+";
			Bierkopf.PunkteAuswertung[0][1] = "Ihr habt gewonnen.\n" + PunkteStr;
		}
		else if (Punkte < 120 - Punkte) {
			PLUS = -1;
			Bierkopf.PunkteAuswertung[0][0] = "-";
			Bierkopf.PunkteAuswertung[0][1] = "Ihr habt verloren.\n" + PunkteStr;
		} else {
			PLUS = 0;
			Bierkopf.PunkteAuswertung[0][0] = ".";
			Bierkopf.PunkteAuswertung[0][1] = "Beide 60 Augen.";
		}

		switch (SchwarzSchneider) {
			case 0:
				Bierkopf.PunkteAuswertung[1][0] = "Einfach:";
				break;
			case 1:
				Bierkopf.PunkteAuswertung[1][0] = "Schneider:";
				break;
			case 2:
				Bierkopf.PunkteAuswertung[1][0] = "Schwarz:";
				break;
		}

		Bierkopf.PunkteAuswertung[1][1] = GameTypValue + " P";
		GesPunkte = GameTypValue;

		int paIndex = 2;
		// Retoure only counts when Kontra was declared; each one doubles. Example: value 2 with
		// both becomes 8.
		if (Bierkopf.Contra != -1) {
			Bierkopf.PunkteAuswertung[paIndex][0] = "Kontra:";
			Bierkopf.PunkteAuswertung[paIndex][1] = "x 2";
			GesPunkte = GesPunkte * 2;
			paIndex++;
			if (Bierkopf.Retoure != -1) {
				Bierkopf.PunkteAuswertung[paIndex][0] = "Retoure:";
				Bierkopf.PunkteAuswertung[paIndex][1] = "x 2";
				GesPunkte = GesPunkte * 2;
				paIndex++;
			}
		}

		if (Bierkopf.schwebendePunkte > 0) {
			Bierkopf.PunkteAuswertung[paIndex][0] = "Mitgenommen:";
			Bierkopf.PunkteAuswertung[paIndex][1] = "+ " + Bierkopf.schwebendePunkte
					+ " P";
			GesPunkte = GesPunkte + Bierkopf.schwebendePunkte;
			// The carried points are cleared before the result switch. On another 60:60 tie the
			// new total, which already includes the old carry, becomes the next carry. Example:
			// carry 2 plus value 1 carries 3.
			Bierkopf.schwebendePunkte = 0;
			paIndex++;
		}

		// The total row always lands after the optional Kontra, Retoure and carry rows, at
		// whatever paIndex has reached.
		switch (PLUS) {
			case -1:
				Bierkopf.PunkteAuswertung[paIndex][0] = "$Gegner bekommen:";
				Bierkopf.infoTurnierpunkte[1] = Bierkopf.infoTurnierpunkte[1] + GesPunkte;
				Bierkopf.infoTurnierpunkte[3] = Bierkopf.infoTurnierpunkte[3] + GesPunkte;
				break;

			case 1:
				Bierkopf.PunkteAuswertung[paIndex][0] = "$Ihr bekommt:";
				Bierkopf.infoTurnierpunkte[0] = Bierkopf.infoTurnierpunkte[0] + GesPunkte;
				Bierkopf.infoTurnierpunkte[2] = Bierkopf.infoTurnierpunkte[2] + GesPunkte;
				break;

			case 0:
				Bierkopf.PunkteAuswertung[paIndex][0] = "$Wird mitgenommen:";
				Bierkopf.schwebendePunkte = GesPunkte;
				break;
		}

		Bierkopf.PunkteAuswertung[paIndex][1] = "" + GesPunkte + " P";

	}

	/**
	 * Returns the first of seats 0 to 2 holding the card in PlayerCards, and 3 otherwise, without
	 * looking at seat 3.
	 */
	public int sucheKarte(int Karte) {
		for (int p = 0; p < 3; p++) {
			int KartenAnz = Bierkopf.PlayerCards[p][8];
			for (int i = 0; i < KartenAnz; i++) {
				if (Bierkopf.PlayerCards[p][i] == Karte) {
					return p;
				}
			}
		}
		return 3;
	}

	public boolean habeKarte(int[] Cards, int Karte) {

		for (int i = 0; i < Cards[8]; i++) {
			if (Cards[i] == Karte)
				return true;
		}

		return false;
	}

	/**
	 * Builds a fresh strength order, strongest first; the -1 fills are all overwritten by the
	 * fixed codes that follow. The remaining-trump count in slot 14 starts at Bierkopf.KartenAnz +
	 * 6, and Watchdog lowers it by one per played trump.
	 */
	public int[] setTrumpfArray() {
		int[] TA = new int[15];

		TA[0] = -1;
		TA[1] = -1;
		TA[2] = -1;
		TA[3] = -1;
		TA[4] = -1;
		TA[5] = -1;
		TA[6] = -1;
		TA[7] = -1;
		TA[8] = -1;
		TA[9] = -1;
		TA[10] = -1;
		TA[11] = -1;
		TA[12] = -1;
		TA[13] = -1;

		TA[0] = 34;
		TA[1] = 24;
		TA[2] = 14;
		TA[3] = 4;
		TA[4] = 33;
		TA[5] = 23;
		TA[6] = 13;
		TA[7] = 3;
		TA[8] = 17;
		TA[9] = 16;
		TA[10] = 15;
		TA[11] = 12;
		TA[12] = 11;
		TA[13] = 10;
		TA[14] = Bierkopf.KartenAnz + 8 - 2;

		return TA;
	}

	/**
	 * Clears the per-game state. Each possible-card row starts as a copy of the first
	 * KartenDeckAnz deck cards, with that count in slot 32, and Merker returns to -1 so no lead is
	 * remembered.
	 */
	public void Reset() {
		int i = 0;
		int z;

		for (i = 0; i < 4; i++) {
			for (z = 0; z < 33; z++) {
				gefalleneKarten[z] = 0;
				Stiche[i][z] = 0;
			}
			System.arraycopy(Bierkopf.KartenDeck, 0, SpielerMoglicheKarten[i], 0, Bierkopf.KartenDeckAnz);
			SpielerMoglicheKarten[i][32] = Bierkopf.KartenDeckAnz;

			Merker[i] = -1;
		}

		Runde = 0;

		TrumpfArray = setTrumpfArray();
	}

	/**
	 * Returns -1 when a trump is winning or this hand cannot beat the winning plain card with its
	 * highest card of the led group. With Max that highest card's index is returned. Otherwise the
	 * index of the lowest card code in the hand above the winning code is returned.
	 */
	private int findeUberkarte(int[] Cards, boolean Max, int AngespielteKarte) {
		int BITMkarte = BestInTheMiddle(KartenInDerMitte, AngespielteKarte) % 100;
		if (istTrumpf(BITMkarte) > 0) {
			return -1;
		}

		int AngespielteFarbe = AngespielteKarte / 10;

		int c = findeHochsteKarte(Cards, AngespielteFarbe);
		if (c == -1)
			return -1;

		else if (Cards[c] < BITMkarte)
			return -1;
		else if (!Max) {
			int _lowest = 99;
			int _lowId = -1;
			for (int i = 0; i < Cards[8]; i++) {
				if (Cards[i] > BITMkarte && Cards[i] < _lowest) {
					_lowest = Cards[i];
					_lowId = i;
				}
			}
			c = _lowId;
		}

		return c;
	}

	/**
	 * Picks a plain card to give points with. For each group it finds the highest rank held; a
	 * group qualifies when that rank is 4, or when the hand also holds the rank just below it, in
	 * which case the top card's code is stored. Example: 25 and 26 in hand store 26. The group
	 * with the largest stored code is chosen; failing that, it returns the highest plain card.
	 */
	private int findeMittlereSchmiere(int[] Cards)
	{
		int i;
		int c;
		int F = -1;
		int[] Farbe = new int[] { 0, 0, 0, 0 };

		int[] hochsteKarte = new int[] { -1, -1, -1, -1 };
		int[] guteKarte = new int[] { -1, -1, -1, -1 };

		for (i = 0; i < Cards[8]; i++)
		{
			if (istTrumpf(Cards[i]) == 0)
			{
				F = Cards[i] / 10;
				Farbe[F]++;

				if (Cards[i] % 10 > hochsteKarte[F])
					hochsteKarte[F] = Cards[i] % 10;
			}
		}

		for (i = 0; i < 4; i++)
		{
			if (hochsteKarte[i] == 4)
				guteKarte[i] = i * 10 + hochsteKarte[i];
			else if (hochsteKarte[i] == 10)
			{
				if (Farbe[F] != 1)
					guteKarte[i] = i * 10 + hochsteKarte[i];
			}
		}

		for (i = 0; i < Cards[8]; i++)
		{
			if (istTrumpf(Cards[i]) == 0)
			{
				F = Cards[i] / 10;
				// Cards[i] + 1 rebuilds the group's top card code, which is the card the final
				// scan looks for.
				if (Cards[i] % 10 == hochsteKarte[F] - 1)
					guteKarte[F] = Cards[i] + 1;
			}
		}

		F = 0;
		for (i = 1; i < 4; i++)
		{
			if (guteKarte[i] > guteKarte[F])
				F = i;
		}

		for (i = 0; i < Cards[8]; i++)
			if (guteKarte[F] == Cards[i])
			{
				Logging("Mittlere Schmier gefunden.");
				return i;
			}

		Logging("Mittlere Schmier gefunden ->");
		c = findeHochsteKarte(Cards, -1);
		return c;
	}

	/**
	 * Looks only at the first four slots of the array, skipping -1, for a trump of rank 3 or 4.
	 */
	private boolean mussSpringen(int[] Cards)
	{
		int i;

		for (i = 0; i < 4; i++)
		{
			if (Cards[i] != -1)
				if (istTrumpf(Cards[i]) > 0)
				{
					if ((Cards[i] % 10) >= 3 && (Cards[i] % 10) <= 4)
					{
						Logging("...muss Springen...");
						return true;
					}
				}
		}

		Logging("...muss NICHT Springen...");
		return false;
	}

	/**
	 * Walks the remaining trumps from strongest. At the first one held, it returns index + 10 when
	 * no remaining trump above it was missing, and the plain index otherwise. It returns -1
	 * without trumps. Example: holding the strongest remaining trump at hand index 2 returns 12.
	 */
	private int besterTrumpf(int[] Cards)
	{
		int t;
		int k;
		int m;
		int hT = 0;
		boolean habeTrumpf;

		m = -1;
		hT = 0;

		boolean firstTrumpf = true;

		for (t = 0; t < 14; t++)
		{
			if (TrumpfArray[t] != -1)
			{
				habeTrumpf = false;
				for (k = 0; k < Cards[8]; k++)
				{
					if (TrumpfArray[t] == Cards[k])
					{
						habeTrumpf = true;
						hT = TrumpfArray[t] % 10;
						m = k;
						break;
					}
				}

				if (habeTrumpf)
				{
					if (firstTrumpf)
					{
						Logging("bester Trumpf, h\u00f6chster=" + (hT == 10));
						return m + 10;
					}
					else
					{
						Logging("NICHT bester Trumpf");
						return m;
					}
				}
				else
					firstTrumpf = false;

			}
		}
		Logging("bester Trumpf, kein Trumpf...");
		return -1;
	}

	/**
	 * Finds the first remaining trump not in this hand and reports whether it is Trumpf; a false
	 * result also covers a hand holding every remaining trump.
	 */
	private boolean hochsterTrumpfIDMohneMich(int[] Cards, int Trumpf) {
		for (int i = 0; i < 14; i++) {
			if (TrumpfArray[i] != -1) {
				boolean habeTrumpf = false;
				for (int c = 0; c < Cards[8]; c++) {
					if (Cards[c] == TrumpfArray[i]) {
						habeTrumpf = true;
					}
				}

				if (!habeTrumpf) {
					if (Trumpf == TrumpfArray[i]) {
						Logging("hochster Trumpf IDM (ohneMich)");
						return true;
					} else {
						Logging("KEIN hochster Trumpf IDM (ohneMich)");
						return false;
					}
				}
			}
		}

		Logging("-KEIN hochster Trumpf IDM (ohneMich)");
		return false;
	}

	/**
	 * True only when the hand's strongest trump equals the first remaining slot in TrumpfArray.
	 */
	private boolean habeHochstenTrumpf(int[] Cards)
	{
		int i;
		int hT;

		hT = findeHochstenTrumpf(Cards);

		if (hT != -1)
		{
			for (i = 0; i < 14; i++)
			{
				if (TrumpfArray[i] != -1)
				{
					if (Cards[hT] == TrumpfArray[i])
					{
						Logging("Habe höchsten Trumpf.");
						return true;
					}
					else
					{
						Logging("Habe NICHT höchsten Trumpf.");
						return false;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Looks for a plain card of rank below 6 in the given group, or in any group with -1; the
	 * value kept in maxTyp after a pick is the card's group number.
	 */
	private int findeMittlereKarte(int[] Cards, int Farbe) {
		int maxTyp;
		int maxId;

		maxTyp = -1;
		maxId = -1;
		int t;

		for (int i = 0; i < Cards[8]; i++)
		{
			int f = (Cards[i] / 10);
			if (Farbe == f || Farbe == -1)
			{
				t = Cards[i] % 10;
				if (t < 6 && t > maxTyp)
				{
					if (istTrumpf(Cards[i]) == 0)
					{
						maxId = i;
						maxTyp = (Cards[i] / 10);
					}
				}
			}
		}

		return maxId;
	}

	/**
	 * Returns the group with the fewest plain cards, ignoring empty groups; ties go to the lower
	 * group number, and a hand of only trumps returns -1.
	 */
	private int findeMinGleicheFarbe(int[] Cards)
	{
		int ii;
		int[] f;
		int fc;
		int c;

		c = -1;
		fc = 9;

		f = new int[]{0, 0, 0, 0};
		for (ii = 0; ii < Cards[8]; ii++)
		{
			if (istTrumpf(Cards[ii]) == 0)
				f[Cards[ii] / 10]++;
		}

		for (ii = 0; ii < 4; ii++)
		{
			if (f[ii] < fc && f[ii] != 0)
			{
				fc = f[ii];
				c = ii;
			}
		}

		Logging("Min. Farbe=" + c);
		return c;
	}

	/**
	 * Scores whether the partner, not yet played, may beat minTrumpf. It counts possible trumps
	 * above minTrumpf (val) and possible plain cards of the led group (Zugeben), skipping cards in
	 * this hand. On a plain lead val becomes 4 * val - 2 * Zugeben. Example: val 2, Zugeben 3
	 * gives 2 + 6 - 6 = 2. It returns -1 when the partner has already played.
	 */
	private int kannPartnerUber(int player, int[] Cards, int partner, int Pos, int AngespielteKarte, int minTrumpf)
	{
		int Zugeben;
		int z;
		int ii;
		int val;
		int mk;
		int AngespielteFarbe;
		boolean TrumpfAngespielt;
		boolean bolZugeben;
		boolean bolUberstech;

		if (partner != -1 && KartenInDerMitte[partner] == -1)
		{
			AngespielteFarbe = AngespielteKarte / 10;
			Zugeben = 0;
			val = 0;

			TrumpfAngespielt = istTrumpf(AngespielteKarte) > 0;

			for (z = 0; z < KartenDeckAnz; z++)
			{
				if (SpielerMoglicheKarten[partner][z] / 10 == AngespielteFarbe)
					if (istTrumpf(SpielerMoglicheKarten[partner][z]) == 0)
					{
						bolZugeben = true;
						for (mk = 0; mk < Cards[8]; mk++)
						{
							if (SpielerMoglicheKarten[partner][z] == Cards[mk])
								bolZugeben = false;
						}

						if (bolZugeben)
							Zugeben++;
					}

				if (istTrumpf(SpielerMoglicheKarten[partner][z]) > minTrumpf)
				{
					bolUberstech = true;
					for (mk = 0; mk < Cards[8]; mk++)
					{
						if (SpielerMoglicheKarten[partner][z] == Cards[mk])
							bolUberstech = false;
					}

					if (bolUberstech)
						val++;
				}
			}

			if (!TrumpfAngespielt)
			{
				ii = val * 3;
				int zug = (Zugeben * 2);
				val = val + (ii - zug);
			}

			Logging("Partner \u00fcbersticht, val=" + val);
			return val;
		}

		Logging("Partner \u00fcbersticht, n.a.; partner=" + partner);
		return -1;
	}

	/**
	 * Sums risk over the opponents after this seat; ii runs from 1 to 3 - Pos, so second seat
	 * checks two seats and third seat checks one. Per seat it counts possible trumps above
	 * minTrumpf; on a plain lead this becomes 3 * risk - 2 * followers. Example: 2 trumps and 1
	 * follower give 6 - 2 = 4. Only positive risks are added.
	 */
	private int uberstechGefahr(int player, int[] Cards, int playtogether, int Pos, int AngespielteKarte, int minTrumpf)
	{
		int Zugeben;
		int ii;
		int z;
		int UberstechRisiko;
		int val;
		int mk;
		int pl;
		int AngespielteFarbe;
		boolean TrumpfAngespielt;
		boolean bolZugeben;
		boolean bolUberstech;

		AngespielteFarbe = AngespielteKarte / 10;
		Zugeben = 0;
		UberstechRisiko = 0;
		val = 0;

		TrumpfAngespielt = istTrumpf(AngespielteKarte) > 0;

		for (ii = 1; ii < 4 - Pos; ii++)
		{
			pl = ReiheNach[player + ii];
			if (pl != playtogether)
			{

				for (z = 0; z < KartenDeckAnz; z++)
				{
					// pl is already 0 to 3, so ReiheNach[pl] is the same row as pl.
					if (SpielerMoglicheKarten[ReiheNach[pl]][z] / 10 == AngespielteFarbe)
						if (istTrumpf(SpielerMoglicheKarten[ReiheNach[pl]][z]) == 0)
						{
							bolZugeben = true;
							for (mk = 0; mk < Cards[8]; mk++)
							{
								if (SpielerMoglicheKarten[pl][z] == Cards[mk])
									bolZugeben = false;
							}

							if (bolZugeben)
								Zugeben++;
						}

					if (istTrumpf(SpielerMoglicheKarten[ReiheNach[pl]][z]) > minTrumpf)
					{
						bolUberstech = true;
						for (mk = 0; mk < Cards[8]; mk++)
						{
							if (SpielerMoglicheKarten[pl][z] == Cards[mk])
								bolUberstech = false;
						}

						if (bolUberstech)
							UberstechRisiko++;
					}
				}

				if (!TrumpfAngespielt)
				{
					int risiko = UberstechRisiko * 3;
					int zug = (Zugeben * 2);
					UberstechRisiko = risiko - zug;
				}

				if (UberstechRisiko > 0)
				{
					val += (UberstechRisiko);
				}

				UberstechRisiko = 0;
				Zugeben = 0;
			}
		}

		Logging("\u00dcberstechGefahr val=" + val);

		return val;
	}

	/**
	 * Returns the index of the first card of rank 7, or -1.
	 */
	private int findeAss(int[] Cards, boolean _muck)
	{
		for (int i = 0; i < Cards[8]; i++)
		{
			if (Cards[8] / 10 == 1 && _muck)
			{
			}
			else if (Cards[i] % 10 == 7)
			{
				return i;
			}
		}

		return -1;
	}

	/**
	 * True when the hand holds both of the two strongest trump slots; once either slot is struck
	 * to -1, it never matches a held card.
	 */
	private boolean habeTrumpfBestTwo(int[] Cards)
	{
		boolean T0 = false;
		boolean T1 = false;
		int ii;
		ii = 0;
		while (ii < Cards[8])
		{
			if (Cards[ii] == TrumpfArray[0])
			{
				T0 = true;
			}
			else if (Cards[ii] == TrumpfArray[1])
				T1 = true;

			ii++;
		}

		if (T0 && T1)
			return true;
		else
			return false;
	}

	/**
	 * Builds the rank 7 card of the led group; led 25 looks for 27 among the four middle cards.
	 */
	private boolean istAssInDerMitte(int angespielteKarte)
	{
		int _karte = angespielteKarte / 10;
		_karte = (_karte * 10) + 7;

		for (int i = 0; i < 4; i++)
		{
			if (KartenInDerMitte[i] == _karte)
				return true;
		}
		return false;
	}

	/**
	 * This scan relies on the gap between trump strengths (86 and up, see istTrumpf) and card codes
	 * (at most 37). Plain cards of the led suit compete by code, and any trump strength beats every
	 * code. Once a trump leads, BesteKarte holds a strength no plain card can reach, and off-suit
	 * plain cards never win. The result is seat times 100 plus card: seat 2 winning with 17 gives
	 * 217, and callers split it with / 100 and % 100.
	 */
	public int BestInTheMiddle(int[] Cards, int AngespielteKarte)
	{

		Logging("" + Cards[0] + " - " + Cards[1] + " - " + Cards[2] + " - " + Cards[3]);
		int k;
		int AngespielteFarbe;
		int BesteKarte = AngespielteKarte;
		int id = 0;
		int i;

		// id starts at the seat holding the led card, so the leader keeps the trick when nothing
		// beats it; if the led card is absent, id stays 0.
		for (i = 0; i < 4; i++)
		{
			if (Cards[i] == AngespielteKarte)
			{
				id = i;
			}
		}

		AngespielteFarbe = AngespielteKarte / 10;

		for (i = 0; i < 4; i++)
		{
			if (Cards[i] != -1)
			{
				k = istTrumpf(Cards[i]);
				if (k == 0 && AngespielteFarbe == Cards[i] / 10)
				{
					if (Cards[i] > BesteKarte)
					{
						BesteKarte = Cards[i];
						id = i;
					}
				}
				else if (k > BesteKarte)
				{
					BesteKarte = k;
					id = i;
				}
			}
		}

		Logging("BestInTheMiddle Sp=" + id + " c=" + Cards[id]);
		return (id * 100) + Cards[id];
	}

	/**
	 * Sums card points in the middle by the same rank table as getPoints, and counts each empty
	 * seat (-1) as 3. Example: 27, 10, -1 and -1 gives 11 + 0 + 3 + 3 = 17.
	 */
	private int PointsInTheMiddle(int[] Cards)
	{
		int tmp, i;

		tmp = 0;
		for (i = 0; i < 4; i++)
		{
			if (Cards[i] != -1)
			{
				switch (Cards[i] % 10)
				{
					case 6:
						tmp += 10;
						break;

					case 7:
						tmp += 11;
						break;

					case 5:
						tmp += 4;
						break;

					case 4:
						tmp += 3;
						break;

					case 3:
						tmp += 2;
						break;
				}

			}
			else
				tmp += 3;
		}

		return tmp;
	}

	/**
	 * Scans only the first KartenDeckAnz entries of the seat's possible-card row.
	 */
	private boolean hatevtlKarte(int player, int Karte)
	{

		for (int i = 0; i < KartenDeckAnz; i++)
		{
			if (SpielerMoglicheKarten[player][i] == Karte)
			{
				Logging("hat evtl. Karte Sp=" + player + " Karte=" + Karte);
				return true;
			}
		}

		Logging("hat NICHT Karte Sp=" + player + " Karte=" + Karte);
		return false;
	}

	private boolean hatevtlTrumpf(int player)
	{

		for (int i = 0; i < KartenDeckAnz; i++)
		{
			// The -1 test is needed because istTrumpf(-1) matches any struck TrumpfArray slot and
			// would report a trump.
			if (SpielerMoglicheKarten[player][i] != -1)
			{
				if (istTrumpf(SpielerMoglicheKarten[player][i]) > 0)
				{
					Logging("hat evtl. Trumpf Sp=" + player);
					return true;
				}
			}
		}

		Logging("hat KEINEN Trumpf Sp=" + player);
		return false;
	}

	/**
	 * True when some possible card of the seat has tens digit _farbe and is not a trump.
	 */
	private boolean hatevtlFarbe(int player, int _farbe)
	{

		for (int i = 0; i < KartenDeckAnz; i++)
		{
			if (SpielerMoglicheKarten[player][i] / 10 == _farbe)
			{
				if (istTrumpf(SpielerMoglicheKarten[player][i]) == 0)
				{
					Logging("hat evtl. Farbe=" + _farbe + " Sp=" + player);
					return true;
				}
			}
		}

		Logging("hat KEIN farbe=" + _farbe + " Sp=" + player);
		return false;
	}

	/**
	 * Returns -1 in last seat, where nobody plays after. Otherwise it counts possible cards in the
	 * rows scanned whose trump strength beats gTrumpf, adjusts per-row counts in zM for led-group
	 * cards, and marks their ranks in cLine. It returns the count when it is positive and some row
	 * count or a higher led-group rank supports it, else -1.
	 */
	private int vermuteUberstechen(int player, int[] Cards, int Pos, int AngespielteKarte)
	{

		if (Pos == 3)
		{
			Logging("vermute KEIN \u00dcberstechen (Pos=3)");
			return -1;
		}

		int i, c, z, SpielerKarte;
		int AngespielteFarbe = AngespielteKarte / 10;
		int[] zM;
		int gTrumpf;
		boolean[] cLine;

		c = 0;
		int cLineZ = 0;

		zM = new int[]{0, 0, 0, 0};

		gTrumpf = BestInTheMiddle(KartenInDerMitte, AngespielteKarte);
		gTrumpf = istTrumpf(gTrumpf) % 100;

		SpielerKarte = KartenInDerMitte[DerSpieler];

		cLine = new boolean[8];

		for (i = ReiheNach[player]; i < ReiheNach[player + 3 - Pos]; i++)
		{
			for (z = 0; z < KartenDeckAnz; z++)
			{
				if (SpielerMoglicheKarten[ReiheNach[i]][z] != -1)
				{
					if (gTrumpf < istTrumpf(SpielerMoglicheKarten[ReiheNach[i]][z]))
					{
						zM[i]++;
						c++;
					}

					if (AngespielteFarbe == (SpielerMoglicheKarten[ReiheNach[i]][z] / 10))
					{
						zM[i]--;
						cLine[SpielerMoglicheKarten[ReiheNach[i]][z] % 10] = true;
					}
				}
			}
		}

		if (SpielerKarte != -1 && gTrumpf == 0)
		{
			// On a plain trick, counts marked ranks above the rank of
			// KartenInDerMitte[DerSpieler].
			for (i = (SpielerKarte % 10) + 1; i < 8; i++)
			{
				if (cLine[i])
					cLineZ++;
			}
		}

		if (c > 0 && (cLineZ > 0 || zM[0] > 0 || zM[1] > 0 || zM[2] > 0 || zM[3] > 0))
		{
			Logging("vermute \u00dcberstechen c=" + c + ", cLine=" + cLineZ);
			return c;
		}
		else
		{
			Logging("vermute KEIN \u00dcberstechen");
			return -1;
		}
	}

	/**
	 * True when the card lies in any of the four middle slots.
	 */
	private boolean istKarteInDerMitte(int _k)
	{

		return (KartenInDerMitte[0] == _k || KartenInDerMitte[1] == _k || KartenInDerMitte[2] == _k || KartenInDerMitte[3] == _k);
	}

	/**
	 * Only remaining trumps are checked; Watchdog strikes a trick's trumps after the trick, so
	 * cards now in the middle still count.
	 */
	private boolean istTrumpfInDerMitte()
	{

		for (int i = 0; i < 14; i++)
		{
			if (TrumpfArray[i] != -1)
			{
				if (TrumpfArray[i] == KartenInDerMitte[0] || TrumpfArray[i] == KartenInDerMitte[1]
						|| TrumpfArray[i] == KartenInDerMitte[2] || TrumpfArray[i] == KartenInDerMitte[3])
					return true;
			}
		}

		return false;
	}

	/**
	 * Strength is 99 - index, so the strongest slot is 99 and the weakest 86, while 0 means not a
	 * trump. A -1 argument matches any struck slot, which is why row scans test for -1 first.
	 */
	private int istTrumpf(int Karte)
	{
		for (int index = 0; index < 14; index++)
			if (Karte == TrumpfArray[index])
				return 99 - index;

		return 0;
	}

	/**
	 * Counts the trumps among the hand's first Cards[8] cards.
	 */
	public int habeTrumpf(int[] Cards) {
		int c = 0;
		for (int i = 0; i < Cards[8]; i++)
			if (istTrumpf(Cards[i]) > 0)
				c++;

		return c;
	}

	/**
	 * Scores each held trump and keeps a higher score: rank 7 scores 7, 6 scores 6, 5 scores 5,
	 * ranks 0 to 2 score 4 - rank, rank 3 scores 1, rank 4 scores 0. Example: rank 5 then rank 3
	 * keeps the 5. When the best score is 0 or 1, a second pass returns the lowest card code of
	 * rank 4 or 3 respectively, scanning all held cards. It returns -1 without trumps.
	 */
	private int findeTrumpfPunkteOrientiert(int[] Cards) {
		int min = -1;
		int Punkte;
		int c = -1;

		for (int i = 0; i < Cards[8]; i++) {
			if (istTrumpf(Cards[i]) > 0) {
				Punkte = Cards[i] % 10;
				// Cases 6 to 4 fall through to the next lower value when not taken; a second rank 4
				// stops at case 4 and is not taken for a rank 3
				switch (Punkte) {
					case 7:
						c = i;
						min = 7;
						continue;

					case 6:
						if (min < 6) {
							c = i;
							min = 6;
							continue;
						}

					case 5:
						if (min < 5) {
							c = i;
							min = 5;
							continue;
						}

					case 4:
						if (min < 0) {
							c = i;
							min = 0;
							continue;
						}
						break;

					case 3:
						if (min < 1) {
							c = i;
							min = 1;
							continue;
						}
						break;

					default:
						break;

				}

				// Only ranks outside 3 to 7 get here with effect; for ranks 5 and 6 that were not
				// taken, 4 - Punkte is negative and the test fails.
				if (min < (4 - Punkte)) {
					c = i;
					min = (4 - Punkte);
				}
			}
		}

		if (min <= 1) {
			int nr = 3;
			if (min == 0) {
				nr = 4;
			}
			min = 40;

			for (int i = 0; i < Cards[8]; i++)
				if (Cards[i] % 10 == nr)
					if (Cards[i] < min) {
						min = Cards[i];
						c = i;
					}
		}
		Logging("Punkteorientierter Trumpf.");

		return c;
	}

	/**
	 * Counts plain cards whose tens digit equals Farbe % 10.
	 */
	private int habeFarbe(int[] Cards, int Farbe) {
		int c = 0;
		int i = Farbe % 10;
		int index;
		for (index = 0; index < Cards[8]; index++)
			if (Cards[index] / 10 == i)
				if (istTrumpf(Cards[index]) == 0) {
					c++;
				}

		return c;
	}

	/**
	 * True when the group holds a card of rank other than 3, 4 or 7, and no rank 7 card. Trump
	 * status is not checked. Example: 25 and 26 without 27 gives true.
	 */
	public boolean darfAssRufen(int[] Cards, int Farbe)
	{
		int i = Farbe % 10;
		boolean habeFarbe = false;
		boolean habeAss = false;

		int index;
		for (index = 0; index < Cards[8]; index++)
		{
			if (Cards[index] / 10 == i)
			{
				if (Cards[index] % 10 == 7)
					habeAss = true;
				else if (Cards[index] % 10 != 3 && Cards[index] % 10 != 4)
					habeFarbe = true;
			}
		}

		return habeFarbe && !habeAss;
	}

	/**
	 * Compares ranks, not codes, among plain cards only; with Farbe -1 every group counts, and an
	 * earlier card keeps a tied rank.
	 */
	private int findeHochsteKarte(int[] Cards, int Farbe)
	{
		int max = -1;
		int maxid = -1;

		for (int i = 0; i < Cards[8]; i++) {
			if (Farbe == -1)
				if (istTrumpf(Cards[i]) == 0)
					if (Cards[i] % 10 > max) {
						max = Cards[i] % 10;
						maxid = i;
					}

			if (istTrumpf(Cards[i]) == 0)
				if (Cards[i] / 10 == Farbe)
					if (Cards[i] % 10 > max) {
						max = Cards[i] % 10;
						maxid = i;
					}
		}

		Logging("Höchste Karte." + maxid);
		return maxid;
	}

	private int findeNiedrigsteKarte(int[] Cards)
	{
		return findeNiedrigsteKarte(Cards, -1);
	}

	/**
	 * The start value 20 lies above every rank, so any plain card qualifies; the result is -1 when
	 * no plain card matches.
	 */
	private int findeNiedrigsteKarte(int[] Cards, int Farbe)
	{
		int min = 20;
		int minid = -1;

		for (int i = 0; i < Cards[8]; i++)
		{
			if (Farbe == -1)
				if (istTrumpf(Cards[i]) == 0)
					if ((Cards[i] % 10) < min)
					{
						min = (Cards[i] % 10);
						minid = i;
					}

			if (istTrumpf(Cards[i]) == 0)
				if (Cards[i] / 10 == Farbe)
					if (Cards[i] % 10 < min)
					{
						min = Cards[i] % 10;
						minid = i;
					}
		}

		Logging("Niedrigste Karte.");
		return minid;

	}

	/**
	 * Index of the held card with the greatest istTrumpf strength, or -1.
	 */
	private int findeHochstenTrumpf(int[] Cards)
	{
		int max = -1;
		int maxid = -1;

		for (int i = 0; i < Cards[8]; i++)
		{
			int Trumpf = istTrumpf(Cards[i]);
			if (Trumpf > 0)
			{
				if (Trumpf > max)
				{
					max = Trumpf;
					maxid = i;
				}
			}
		}

		Logging("Höchsten Trumpf.");
		return maxid;
	}

	/**
	 * Walks remaining trumps from strongest and keeps the last held one in m. A held trump of rank
	 * 6 or 7 returns m, or the lowest trump when nothing was held before it. Any other held trump
	 * after an earlier hit returns m or its own index, by the test at the next branch. It returns
	 * -1 when no trump is held.
	 */
	private int findeHohenTrumpf(int[] Cards)
	{
		int z;
		int m;
		boolean cc;
		int c;

		c = 0;
		m = -1;
		for (z = 0; z < 14; z++)
		{
			if (TrumpfArray[z] != -1)
			{
				cc = false;
				for (int i = 0; i < Cards[8]; i++)
				{
					if (Cards[i] == TrumpfArray[z])
					{
						if (Cards[i] % 10 == 7 || Cards[i] % 10 == 6)
						{
							if (m != -1)
							{
								Logging("Hohen Trumpf (m).");
								return m;
							}
							else
							{
								Logging("KEIN hoher Trumpf (m).");
								return findeNiedrigstenTrumpf(Cards);
							}
						}
						else if (c != 0)
						{
							if (m != -1 && istTrumpf(i) < 97)
							{
								Logging("Hohen Trumpf (m2).");
								return m;
							}
							else
							{
								Logging("Hohen Trumpf (i).");
								return i;
							}
						}

						m = i;
						cc = true;
					}
				}
				if (cc)
					c++;
			}
		}
		Logging("KEIN Hoher Trumpf.");
		return -1;
	}

	/**
	 * Walks the remaining trumps from weakest, skipping cards in the middle, and collects
	 * consecutive held ones, keeping the lowest rank. It stops at the first remaining trump not
	 * held after a hit. Example: the weakest slot held with rank 2, the next held with rank 1, the
	 * next not held returns the rank 1 card.
	 */
	private int findeNiedrigstenTrumpf(int[] Cards)
	{
		int _minid = -1;
		int _habeTrumpfId;

		for (int t = 13; t >= 0; t--)
		{
			if (TrumpfArray[t] != -1 && !istKarteInDerMitte(TrumpfArray[t]))
			{
				_habeTrumpfId = -1;
				for (int i = 0; i < Cards[8]; i++)
				{
					if (Cards[i] == TrumpfArray[t])
					{
						_habeTrumpfId = i;
						break;
					}
				}

				if (_habeTrumpfId != -1)
				{
					if (_minid != -1)
					{
						if (Cards[_habeTrumpfId] % 10 < Cards[_minid] % 10)
							_minid = _habeTrumpfId;
					}
					else
						_minid = _habeTrumpfId;
				}

				else if (_minid != -1)
				{
					Logging("Niedrigsten Trumpf.");
					return _minid;
				}
			}
		}

		Logging("(K)EIN Niedrigsten Trumpf.");
		return _minid;
	}

	/**
	 * Returns the first hand card for which no other seat may still hold a higher plain card of
	 * its group, ignoring cards in this hand. Struck -1 entries never count, since -1 % 10 is -1
	 * and lies below every rank. It returns -1 when every card can be beaten.
	 */
	private int gehtKarteDurch(int[] Cards, int Wer)
	{
		boolean EigeneKarte;
		int BraucheKarte;

		for (int k = 0; k < Cards[8]; k++)
		{
			BraucheKarte = 0;
			for (int p = 0; p < 4; p++)
			{
				if (p != Wer)
				{
					for (int i = 0; i < SpielerMoglicheKarten[p][32]; i++)
					{
						EigeneKarte = false;
						for (int z = 0; z < Cards[8]; z++)
						{
							if (SpielerMoglicheKarten[p][i] == Cards[z])
								EigeneKarte = true;
						}

						if (!EigeneKarte)
						{
							if (istTrumpf(SpielerMoglicheKarten[p][i]) == 0 && SpielerMoglicheKarten[p][i] / 10 == Cards[k] / 10)
							{
								if (SpielerMoglicheKarten[p][i] % 10 > Cards[k] % 10)
								{
									BraucheKarte++;
								}
							}
						}
					}
				}
			}

			if (BraucheKarte == 0)
			{
				Logging("Karte geht durch.");
				return k;
			}
		}

		Logging("Karte geht NICHT durch.");
		return -1;
	}

	/**
	 * Returns the group with the most plain cards; ties go to the lower group, and an all-trump
	 * hand returns -1.
	 */
	private int findeMaxGleicheFarbe(int[] Cards)
	{
		int ii;
		int[] f;
		int fc;
		int c;

		c = -1;
		fc = 0;

		f = new int[]{0, 0, 0, 0};
		for (ii = 0; ii < Cards[8]; ii++)
		{
			if (istTrumpf(Cards[ii]) == 0)
				f[Cards[ii] / 10]++;
		}

		for (ii = 0; ii < 4; ii++)
		{
			if (f[ii] > fc)
			{
				fc = f[ii];
				c = ii;
			}
		}

		Logging("Max. Farbe=" + c);
		return c;
	}

	/**
	 * Returns the first plain card below rank 7 whose group's highest held card is not rank 7, and
	 * for which gefalleneKarten holds some card other than that group's rank 7. With no fallen
	 * cards it returns -1.
	 */
	private int findeFehl(int[] Cards)
	{
		int k;
		int hCard;
		boolean Fehl;

		Fehl = false;
		for (int i = 0; i < Cards[8]; i++)
		{
			if (istTrumpf(Cards[i]) == 0)
			{
				hCard = Cards[i];

				if (Cards[i] % 10 != 7)
				{
					for (k = 0; k < Cards[8]; k++)
					{
						if (Cards[i] / 10 == Cards[k] / 10 && hCard < Cards[k])
							hCard = Cards[k];
					}

					if (hCard % 10 != 7)
					{
						for (k = 0; k < gefalleneKarten[32]; k++)
						{
							if (gefalleneKarten[k] / 10 != hCard / 10 || gefalleneKarten[k] % 10 != 7)
								Fehl = true;
						}
					}

				}

				if (Fehl)
				{
					Logging("Fehl gefunden.");
					return i;
				}
			}
		}

		Logging("Keine Fehl gefunden.");
		return -1;
	}

	/**
	 * False when a Fehl index exists and the trick holds under 10 points; true at 20 points or
	 * more. In between it scores the hand: walking remaining trumps strongest first from 100, each
	 * held trump adds the current strength, and each missing one lowers it by 20. Example: holding
	 * the top two of a 4-card hand gives (200 / 4) * 8 = 400, above 280, so true.
	 */
	private boolean investiereTrumpf(int[] Cards, int Punkte, int Fehl, int AngespielteKarte)
	{
		int TrumpfStarke;
		int KartenBewertung;
		int i, z, BITMtrumpf, c;
		boolean bolTrumpf;

		if (Fehl != -1 && Punkte < 10)
		{
			Logging("investiere KEINEN Trumpf");
			return false;
		}
		else
		{
			if (Punkte < 20)
			{
				TrumpfStarke = 100;
				KartenBewertung = 0;

				z = BestInTheMiddle(Cards, AngespielteKarte);
				BITMtrumpf = istTrumpf(z % 100);

				bolTrumpf = false;
				for (i = 0; i < 14; i++)
				{
					if (TrumpfArray[i] != -1)
					{
						if (TrumpfArray[i] != BITMtrumpf)
						{
							for (c = 0; c < Cards[8]; c++)
							{
								if (TrumpfArray[i] == Cards[c])
									bolTrumpf = true;
							}

							if (bolTrumpf)
							{
								KartenBewertung += TrumpfStarke;
							}
							else
							{
								if (TrumpfStarke > 20)
									TrumpfStarke -= 20;
							}

							bolTrumpf = false;
						}
						else
						{
							TrumpfStarke -= 15;
						}
					}
				}

				// Integer division before the multiply: 230 / 3 = 76, and 76 * 8 = 608.
				KartenBewertung = (KartenBewertung / Cards[8]) * 8;

				if (KartenBewertung > 280)
				{
					Logging("investiere Trumpf");
					return true;
				}
				if (Punkte > 5 && KartenBewertung > 260)
				{
					Logging("investiere Trumpf");
					return true;
				}
				else if (Punkte > 10 && KartenBewertung > 230)
				{
					Logging("investiere Trumpf");
					return true;
				}
				else if (Punkte > 15 && KartenBewertung > 180)
				{
					Logging("investiere Trumpf");
					return true;
				}
				else
				{
					Logging("investiere KEINEN Trumpf");
					return false;
				}
			}

			Logging("investiere Trumpf");
			return true;
		}
	}

	/**
	 * Starts from findeNiedrigstenTrumpf's pick and walks the remaining trumps upward, returning
	 * as soon as it meets one the hand lacks. It falls back to findeNiedrigstenTrumpf, and returns
	 * -1 without trumps.
	 */
	private int niedrigstenTrumpfWenigPunkte(int[] Cards)
	{
		int min_id, min_points, id, points, i1;
		boolean lowest;

		id = findeNiedrigstenTrumpf(Cards);
		min_id = -1;
		min_points = 10;
		if (id != -1) {
			lowest = false;
			for (i1 = 13; i1 >= 0; i1--)
				if (TrumpfArray[i1] != -1)
					if (lowest == true) {
						if (habeKarte(Cards, TrumpfArray[i1]) == false) {
							return min_id;
						}
						points = getPoints(Cards[id]);
						if (points < min_points) {
							min_id = id;
							min_points = points;
						}
					} else if (TrumpfArray[i1] == Cards[id]) {
						lowest = true;
						min_id = id;
						min_points = getPoints(Cards[id]);
					}
			Logging("Finde niedrigsten Trump m. wenig Punkten");
			return min_id == -1 ? findeNiedrigstenTrumpf(Cards) : min_id;
		}

		return -1;
	}

	/**
	 * Takes the highest plain card of the group. Rank 7 is a sure winner, and in last seat beating
	 * the winning code is enough. Otherwise the card must be at least the winning code, and every
	 * higher rank of the group must already be among the fallen cards. Example: 25 with 26 and 27
	 * fallen gives true.
	 */
	private boolean habeHochsteKarte(int[] Cards, int Farbe, int Pos, int AngespielteKarte)
	{
		int hKarte;
		int BITMkarte;

		hKarte = findeHochsteKarte(Cards, Farbe);
		BITMkarte = BestInTheMiddle(KartenInDerMitte, AngespielteKarte) % 100;

		if (hKarte != -1)
		{
			hKarte = Cards[hKarte];

			if (hKarte % 10 == 7)
				return true;
			else if (Pos == 3 && hKarte > BITMkarte)
				return true;
			else if (hKarte >= BITMkarte)
			{

				boolean[] FoundCards = new boolean[8];
				for (int i = 0; i < gefalleneKarten[32]; i++)
				{
					if (gefalleneKarten[i] / 10 == Farbe)
						FoundCards[gefalleneKarten[i] % 10] = true;
				}

				for (int i = (hKarte % 10) + 1; i <= 7; i++)
				{
					if (!FoundCards[i])
					{
						Logging("Habe NICHT höchste Karte.");
						return false;
					}
				}

				Logging("Habe höchste Karte.");
				return true;
			}
		}

		return false;
	}

	/**
	 * Checks only the first KartenAnz entries of the seat's row.
	 */
	private boolean istTrumpffrei(int player, int KartenAnz)
	{
		for (int i = 0; i < KartenAnz; i++)
		{
			if (istTrumpf(SpielerMoglicheKarten[player][i]) > 0)
			{
				Logging("NICHT Trumpffrei: Pl=" + player);
				return false;
			}
		}

		Logging("Trumpffrei: Pl=" + player);
		return true;
	}

	/**
	 * Returns 0 when KarteAndere is met before KarteEigen, since counting has not started. After
	 * KarteEigen every remaining slot takes the counting branch, so the scan then ends with -1.
	 */
	private int TrumpfDistanz(int KarteEigen, int KarteAndere)
	{
		int i;
		int tCo = 0;
		boolean tCoOn = false;

		for (i = 0; i < 14; i++)
		{
			if (KarteEigen == TrumpfArray[i])
			{
				tCoOn = true;
			}
			else if (tCoOn && TrumpfArray[i] != -1)
			{
				tCo++;
			}
			else if (KarteAndere == TrumpfArray[i])
			{
				return tCo;
			}
		}

		return -1;
	}

	/**
	 * Takes the group's highest plain card and asks istAbsolutHochsteKarte; an empty group gives
	 * false.
	 */
	private boolean habeHochsteKarte(int[] Cards, int Farbe)
	{
		int hKarte;
		boolean result;

		hKarte = findeHochsteKarte(Cards, Farbe);

		if (hKarte == -1)
			return false;
		else
		{
			hKarte = Cards[hKarte];

			result = istAbsolutHochsteKarte(hKarte);
			if (result)
				Logging("Absolut Höchste Karte=" + hKarte);
			else
				Logging("NICHT Absolut Höchste Karte=" + hKarte);

			return result;
		}
	}

	/**
	 * A negative led card, as callers pass with -99 when leading, lets groups 0, 2 and 3 qualify;
	 * otherwise only the led group does. It returns the highest card of the first group whose top
	 * card is sure-high.
	 */
	private int findeAbsolutHochsteKarte(int[] Cards, int Pos, int AngespielteKarte)
	{
		for (int i = 0; i < 4; i++)
		{
			if (1 != i)
			{
				if ((AngespielteKarte / 10 == i || AngespielteKarte < 0))
				{
					if (habeHochsteKarte(Cards, i))
					{
						Logging("Absolut höchste Karte.");
						return findeHochsteKarte(Cards, i);
					}
				}
			}
		}

		Logging("KEINE absolut höchste Karte.");
		return -1;
	}

	/**
	 * Returns -1 without trumps and the only trump when there is one. Otherwise, when the hand
	 * holds code 8 or 7 and its lowest trump has rank 6 or more, it measures the remaining slots
	 * from Trumpf up to the hand's top trump. Over 1 picks the weakest held trump below rank 6,
	 * which may be -1. In the remaining cases it returns the lowest trump.
	 */
	private int wegwerfTrumpf(int[] Cards, int Trumpf)
	{
		int TrumpfAnz, TrumpfAbstand, i, hTrumpf, KarteId;
		boolean wertTrumpf1;
		boolean wertTrumpf2;

		hTrumpf = findeHochstenTrumpf(Cards);
		TrumpfAnz = habeTrumpf(Cards);

		if (TrumpfAnz == 0)
			return -1;
		else if (TrumpfAnz == 1)
			return hTrumpf;
		else
		{
			// If Trumpf is not met before the hand's top trump, the count stays far below zero
			// from -99, so the lowest trump is chosen.
			TrumpfAbstand = -99;
			wertTrumpf1 = habeKarte(Cards, 8);
			wertTrumpf2 = habeKarte(Cards, 7);
			KarteId = findeNiedrigstenTrumpf(Cards);
			if ((wertTrumpf1 || wertTrumpf2) && Cards[KarteId] % 10 >= 6)
			{
				for (i = 0; i < 14; i++)
				{
					if (TrumpfArray[i] != -1)
					{
						if (TrumpfArray[i] == Trumpf && TrumpfAbstand < 0)
							TrumpfAbstand = 0;
						else if (TrumpfArray[i] == Cards[hTrumpf])
							break;

						TrumpfAbstand++;
					}
				}

				if (TrumpfAbstand > 1)
				{
					int min = 999999;
					int minid = -1;
					for (i = 0; i < Cards[8]; i++)
					{
						int trumpfWert = istTrumpf(Cards[i]);
						if (trumpfWert > 0 && trumpfWert < min && Cards[i] % 10 < 6)
						{
							min = trumpfWert;
							minid = i;
						}
					}

					Logging("Wegwerf-Trumpf (minid).");
					return minid;
				}
				else
				{
					Logging("Wegwerf-Trumpf, KarteID=" + KarteId);
					return KarteId;
				}
			}
			return KarteId;
		}
	}

	/**
	 * Rank 7 is always sure; any other card is sure only when every higher rank of its group is
	 * among gefalleneKarten. Example: 35 with 36 and 37 fallen is sure.
	 */
	private boolean istAbsolutHochsteKarte(int Karte)
	{
		int K;
		int Farbe;
		int i;
		boolean[] myLine;

		if (Karte % 10 == 7)
			return true;
		else
		{
			Farbe = Karte / 10;
			K = Karte % 10;

			myLine = new boolean[8];

			for (i = 0; i < gefalleneKarten[32]; i++)
				if (gefalleneKarten[i] / 10 == Farbe)
					if (gefalleneKarten[i] >= 0)
						myLine[gefalleneKarten[i] % 10] = true;

			for (i = K + 1; i < 8; i++)
				if (!myLine[i])
				{
					Logging("Ist NICHT absolut höchste Karte=" + Karte);
					return false;
				}

			Logging("Ist absolut höchste Karte=" + Karte);
			return true;
		}
	}

	/**
	 * Alternative strategy that avoids winning tricks; it returns a card value, with Cards[0] as
	 * the fallback. Leading, it prefers a low plain card that is not sure-high and returns it only
	 * when its code is at most 4 (with KartenAnz 6) or at most 3; otherwise it leads the lowest
	 * trump, and the plain card only without trumps. Following, it reacts to whether the partner
	 * (player + 2) has played and who is winning.
	 */
	private int kiRamsch(int player, int[] Cards, int Pos, int AngespielteKarte, int KartenAnz)
	{
		int KarteId = -1;

		if (Pos == 0)
		{
			int niedrigsteKarteId = findeNiedrigsteKarte(Cards, -1);

			if (niedrigsteKarteId != -1)
			{
				int nW = 99;
				int Farbe = Cards[niedrigsteKarteId] / 10;

				// A lowest card that is still sure-high would win, so another group's lowest
				// non-sure card replaces it.
				if (istAbsolutHochsteKarte(Cards[niedrigsteKarteId]))
				{
					for (int i = 0; i < 4; i++)
					{
						if (i != 1 && i != Farbe)
						{
							int tmp = findeNiedrigsteKarte(Cards, i);
							if (tmp != -1 && Cards[tmp] % 10 < nW && !istAbsolutHochsteKarte(Cards[tmp]))
							{
								nW = Cards[tmp] % 10;
								niedrigsteKarteId = tmp;
							}
						}
					}
				}

				if (KartenAnz == 6)
				{
					if (Cards[niedrigsteKarteId] <= 4)
						return Cards[niedrigsteKarteId];
				}
				else
				{
					if (Cards[niedrigsteKarteId] <= 3)
						return Cards[niedrigsteKarteId];
				}
			}

			KarteId = findeNiedrigstenTrumpf(Cards);
			if (KarteId == -1)
			{
				if (niedrigsteKarteId != -1)
				{
					return Cards[niedrigsteKarteId];
				}
			}
		}
		else
		{
			int Freund;
			int BitM;
			int BitMpl;
			int BitMcd;
			int Unterbieten;
			int f;

			boolean TrumpfAngespielt;
			boolean TrumpfIDM;

			BitM = BestInTheMiddle(KartenInDerMitte, AngespielteKarte);
			BitMpl = BitM / 100;
			BitMcd = BitM % 100;

			Freund = (player + 2) % 4;

			Unterbieten = RamschGoingUnder(Cards, AngespielteKarte);

			if (KartenInDerMitte[Freund] == -1)
			{
				if (Unterbieten == -1)
				{
					KarteId = findeNiedrigsteKarte(Cards, -1);
					if (KarteId == -1)
					{
						KarteId = findeHochstenTrumpf(Cards);
					}
				}
				else
				{
					KarteId = Unterbieten;
				}
			}
			else
			{
				if (BitMpl == Freund)
				{
					if (istTrumpf(BitMcd) > 0)
						TrumpfIDM = true;
					else
						TrumpfIDM = false;

					if (istTrumpf(AngespielteKarte) > 0)
						TrumpfAngespielt = true;
					else
						TrumpfAngespielt = false;

					if (TrumpfAngespielt)
					{
						if (habeTrumpf(Cards) > 0)
						{
							boolean druber = false;
							int i;
							int lastT;
							int lastMy = 0;

							// Ends with lastMy at the first held trump weaker than the partner's
							// card, or else the weakest held one above it. When the partner holds
							// slot 0, the loop stops at once and KarteId stays -1, so the lowest
							// trump is used.
							for (i = 0; i < 14; i++)
							{
								if (TrumpfArray[i] != -1)
								{
									lastT = i;
									if (TrumpfArray[i] == BitMcd)
									{
										druber = true;
										if (lastT == lastMy)
											break;
									}

									else if (habeKarte(Cards, TrumpfArray[i]))
									{
										lastMy = i;
										if (druber)
											break;

									}
								}
							}

							for (i = 0; i < Cards[8]; i++)
							{
								if (Cards[i] == TrumpfArray[lastMy])
									KarteId = i;
							}

							if (KarteId == -1)
								KarteId = findeNiedrigstenTrumpf(Cards);

						}
						else
						{
							f = findeMinGleicheFarbe(Cards);
							KarteId = findeHochsteKarte(Cards, f);

							// A high card of rank 6 or 7 is not given away here; the lowest plain
							// card goes instead.
							if (KarteId != -1 && Cards[KarteId] % 10 > 5)
								KarteId = findeNiedrigsteKarte(Cards, -1);

						}
					}
					else
					{
						if (TrumpfIDM)
						{
							KarteId = findeHochstenTrumpf(Cards);

							if (KarteId == -1 || Cards[KarteId] % 10 >= 6)
								KarteId = findeNiedrigsteKarte(Cards, -1);

							if (KarteId == -1)
								KarteId = findeNiedrigstenTrumpf(Cards);
						}
						else if (istAbsolutHochsteKarte(BitMcd))
						{
							KarteId = findeNiedrigsteKarte(Cards, -1);

							if (KarteId == -1)
							{
								KarteId = findeHochstenTrumpf(Cards);

								if (KarteId != -1 && Cards[KarteId] % 10 >= 6)
									KarteId = findeNiedrigstenTrumpf(Cards);
							}
						}
						else
						{
							int f2;

							f2 = habeFarbe(Cards, AngespielteKarte / 10);
							if (f2 == 0)
							{
								if (BitMcd % 10 > 5)
								{
									KarteId = findeNiedrigsteKarte(Cards, -1);
								}
								else
								{
									f = findeMinGleicheFarbe(Cards);
									KarteId = findeHochsteKarte(Cards, f);

									if (KarteId != -1 && Cards[KarteId] <= 5)
										KarteId = findeHochsteKarte(Cards, -1);

									if (KarteId == -1)
									{
										KarteId = findeHochstenTrumpf(Cards);
										if (KarteId != -1 && Cards[KarteId] % 10 >= 6)
											KarteId = findeNiedrigstenTrumpf(Cards);
									}
								}
							}
							else
							{
								KarteId = findeNiedrigsteKarte(Cards, -1);
							}
						}
					}
				}

				else
				{
					if (Unterbieten == -1)
					{
						KarteId = findeNiedrigsteKarte(Cards, -1);

						if (KarteId == -1)
						{
							if (Pos == 3)
							{
								KarteId = findeHochstenTrumpf(Cards);
							}
							else
							{
								KarteId = findeNiedrigstenTrumpf(Cards);
								if (KarteId != -1)
								{

									// Counts remaining slots from the winning trump down to the
									// lowest held trump; more than 3 means a large gap, and the
									// highest trump goes instead.
									int _co;
									_co = -1;
									for (int i = 0; i < 14; i++)
									{
										if (TrumpfArray[i] != -1)
										{
											if (_co == -1 && TrumpfArray[i] == BitMcd)
											{
												_co = 0;
											}
											else
											{
												_co++;

												if (TrumpfArray[i] == Cards[KarteId])
													break;
											}
										}
									}

									if (_co > 3)
									{
										KarteId = findeHochstenTrumpf(Cards);
									}
								}

								if (KarteId == -1)
									KarteId = findeNiedrigsteKarte(Cards, -1);

								if (KarteId == -1)
									KarteId = findeNiedrigstenTrumpf(Cards);
							}
						}
					}
					else
					{
						KarteId = Unterbieten;
					}
				}
			}

		}
		return KarteId == -1 ? Cards[0] : Cards[KarteId];
	}

	/**
	 * Looks for the best card that still loses the trick. A card wins when it has greater trump
	 * strength than the middle's winner, or when both are plain and it is a higher card of the led
	 * group. Among losing cards it keeps the highest plain per group and the strongest trump, then
	 * prefers the tests at 2650 and 2655, then that trump, then the highest-ranked plain card. It
	 * returns the index, or -1.
	 */
	private int RamschGoingUnder(int[] Cards, int AngespielteKarte) {
		int TrumpfWertIDM;
		int BITM;
		int BITMkarte;
		int TrumpfWert;
		int Farbe;
		int i;
		int AngespielteFarbe;

		int[] hochsteKarte = new int[]{-1, -1, -1, -1};
		int[] niedrigsteKarte = new int[]{-1, -1, -1, -1};

		int hochsterTrumpfWert = -1;
		int hochsterTrumpf = -1;

		BITM = BestInTheMiddle(KartenInDerMitte, AngespielteKarte);
		BITMkarte = BITM % 100;
		AngespielteFarbe = AngespielteKarte / 10;

		TrumpfWertIDM = istTrumpf(BITMkarte);

		for (int c = 0; c < Cards[8]; c++) {
			boolean Meiner = false;
			TrumpfWert = istTrumpf(Cards[c]);
			Farbe = Cards[c] / 10;

			if (TrumpfWertIDM < TrumpfWert) {
				Meiner = true;
			} else if (TrumpfWertIDM == TrumpfWert) {
				if (AngespielteFarbe == Farbe && Cards[c] > BITMkarte) {
					Meiner = true;
				}
			}

			if (!Meiner) {
				if (TrumpfWert == 0) {
					if (hochsteKarte[Farbe] < Cards[c]) {
						hochsteKarte[Farbe] = Cards[c];
					}
				} else {
					if (hochsterTrumpfWert < TrumpfWert) {
						hochsterTrumpfWert = TrumpfWert;
						hochsterTrumpf = Cards[c];
					}
				}
			}

			if (niedrigsteKarte[Farbe] > Cards[c]) {
				niedrigsteKarte[Farbe] = Cards[c];
			}
		}

		int BestCard = -1;
		for (i = 0; i < 4; i++) {
			if (i != 1) {
				if (hochsteKarte[i] % 10 == 7) {
					if (niedrigsteKarte[i] % 10 > 3) {
						BestCard = hochsteKarte[i];
						break;
					}
				} else if (hochsteKarte[i] % 10 == 6) {
					if (niedrigsteKarte[i] % 10 > 3) {
						BestCard = hochsteKarte[i];
					}
				}
			}
		}

		if (BestCard == -1) {
			BestCard = hochsterTrumpf;
		}

		if (BestCard == -1) {
			for (i = 0; i < 4; i++) {
				if (i != 1) {
					// With BestCard at -1, -1 % 10 is -1, so any group holding a losing plain card
					// beats it.
					if (hochsteKarte[i] % 10 > BestCard % 10) {
						BestCard = hochsteKarte[i];
					}
				}
			}
		}

		for (int c = 0; c < Cards[8]; c++) {
			if (Cards[c] == BestCard) {
				Logging("Gehe drunter");
				return c;
			}
		}

		Logging("Komme NICHT drunter");
		return -1;
	}

	/**
	 * Point value by rank, matching the tables in PunkteAuswertung and PointsInTheMiddle; ranks 0
	 * to 2 are worth nothing.
	 */
	private int getPoints(int Karte)
	{
		switch (Karte % 10)
		{
			case 6:
				return 10;

			case 7:
				return 11;

			case 5:
				return 4;

			case 4:
				return 3;

			case 3:
				return 2;

			default:
				return 0;
		}
	}

	/**
	 * True when the seat's remembered lead has tens digit 1 or rank 3 or 4; this test does not
	 * consult TrumpfArray.
	 */
	boolean merker_trumpf(int pl)
	{
		int f, t;

		if (Merker[pl] != -1)
		{
			f = Merker[pl] / 10;
			t = Merker[pl] % 10;

			if (f == 1 || t == 3 || t == 4)
				return true;
		}

		return false;

	}

	/**
	 * True for any rank 4 card and for code 33.
	 */
	boolean hoherTrumpf(int k)
	{
		return (k % 10 == 4 || k == 33);
	}

}
