/*
 * Computer-side card logic working on static state in Bierkopf. Mischen shuffles a deck into
 * Bierkopf.KartenDeck and Abheben cuts it. Austeilen copies packets of that deck into
 * Bierkopf.PlayerCards, whose slot 8 holds each hand's card count. Klopfen, GebeContra and
 * meisteFarbe score a hand from its card codes, where the tens digit is the suit and the units
 * digit the rank (3 Unter, 4 Ober, 7 Ass). md5 and checkAccount are separate account helpers.
 */
package quabero.bierkopf_free;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class KI {
	// do mix/allocate cards
	public void Mischen(int Anz) {
		// A local deck is filled with fixed codes, shuffled, and then copied whole into the shared
		// deck.
		int[] KartenDeck = new int[32];
		// Mischen
		KartenDeck[0] = 32; KartenDeck[1] = 33; KartenDeck[2] = 34; KartenDeck[3] = 35;
		KartenDeck[4] = 36; KartenDeck[5] = 37; KartenDeck[6] = 22; KartenDeck[7] = 23;
		KartenDeck[8] = 24; KartenDeck[9] = 25; KartenDeck[10] = 26; KartenDeck[11] = 27;
		KartenDeck[12] = 12; KartenDeck[13] = 13; KartenDeck[14] = 14; KartenDeck[15] = 15;
		KartenDeck[16] = 16; KartenDeck[17] = 17; KartenDeck[18] = 2; KartenDeck[19] = 3;
		KartenDeck[20] = 4; KartenDeck[21] = 5; KartenDeck[22] = 6; KartenDeck[23] = 7;
		KartenDeck[24] = 30; KartenDeck[25] = 31; KartenDeck[26] = 20; KartenDeck[27] = 21;
		KartenDeck[28] = 10; KartenDeck[29] = 11; KartenDeck[31] = 1;
		int Pos1, Pos2, tmp = 0;
		Random ra = new Random();
		// The first pass swaps each of the first Anz positions with a random position in that
		// range, so cards at index Anz and above keep their places.
		for (Pos1 = 0; Pos1 < Anz; Pos1++) {
			Pos2 = ra.nextInt(Anz);
			tmp = KartenDeck[Pos1];
			KartenDeck[Pos1] = KartenDeck[Pos2];
			KartenDeck[Pos2] = tmp;
		}
		// The second pass does Anz*20 more random swaps and skips picks where both positions are
		// equal.
		for (int i = 0; i < Anz * 20; i++) {
			Pos1 = ra.nextInt(Anz);
			Pos2 = ra.nextInt(Anz);
			if (Pos1 != Pos2) {
				tmp = KartenDeck[Pos1];
				KartenDeck[Pos1] = KartenDeck[Pos2];
				KartenDeck[Pos2] = tmp;
			}
		}
		System.arraycopy(KartenDeck, 0, Bierkopf.KartenDeck, 0, 32);
	}
	
	/** Teilt die Karten aus*/
	public void Austeilen(int Anz, int Geber) {
		// A dealer of -1 copies no cards and only sets every hand count to Anz.
		if (Geber != -1) {
			int I1 = 0, L = 0, T = 0, R = 0;
			int hAnz = Anz / 2;
			switch (Geber) {
				// Each player takes hAnz cards from an offset that depends on the dealer. For
				// example, with Anz 8 and dealer 0, left gets 0..3, team 4..7, right 8..11 and I1
				// 12..15.
				case 0: L = 0; T = 0 + hAnz; R = Anz; I1 = Anz + hAnz; break; // ich Geber
				case 1: T = 0; R = 0 + hAnz; I1 = Anz; L = Anz + hAnz; break; // links Geber
				case 2: R = 0; I1 = 0 + hAnz; L = Anz; T = Anz + hAnz; break; // team Geber
				case 3: I1 = 0; L = 0 + hAnz; T = Anz; R = Anz + hAnz; break; // rechts Geber
			}
			System.arraycopy(Bierkopf.KartenDeck, I1, Bierkopf.PlayerCards[0], 0, hAnz);
			System.arraycopy(Bierkopf.KartenDeck, L, Bierkopf.PlayerCards[1], 0, hAnz);
			System.arraycopy(Bierkopf.KartenDeck, T, Bierkopf.PlayerCards[2], 0, hAnz);
			System.arraycopy(Bierkopf.KartenDeck, R, Bierkopf.PlayerCards[3], 0, hAnz);
			// The second round starts 2*Anz further on, so the same example continues with left
			// 16..19 up to I1 28..31, filling slots hAnz..Anz-1 of each hand.
			I1 += Anz * 2; L += Anz * 2; T += Anz * 2; R += Anz * 2;
			System.arraycopy(Bierkopf.KartenDeck, I1, Bierkopf.PlayerCards[0], hAnz, hAnz);
			System.arraycopy(Bierkopf.KartenDeck, L, Bierkopf.PlayerCards[1], hAnz, hAnz);
			System.arraycopy(Bierkopf.KartenDeck, T, Bierkopf.PlayerCards[2], hAnz, hAnz);
			System.arraycopy(Bierkopf.KartenDeck, R, Bierkopf.PlayerCards[3], hAnz, hAnz);
			
			// Slot 8 is the count that habeKarte, meisteFarbe and GebeContra loop up to. Here it
			// is set to hAnz.
			Bierkopf.PlayerCards[0][8] = hAnz;
			Bierkopf.PlayerCards[1][8] = hAnz;
			Bierkopf.PlayerCards[2][8] = hAnz;
			Bierkopf.PlayerCards[3][8] = hAnz;
		} else {
			Bierkopf.PlayerCards[0][8] = Anz;
			Bierkopf.PlayerCards[1][8] = Anz;
			Bierkopf.PlayerCards[2][8] = Anz;
			Bierkopf.PlayerCards[3][8] = Anz;
		}
	}

	/** Entscheidet obs geklopft wird*/
	public boolean Klopfen(int player) { 
		int[] Cards = {1, 2, 3, 4, 5, 6, 7, 8, 9};
		// Slots 0..8 are copied, but only the first KartenAnz/2 are counted below.
		System.arraycopy(Bierkopf.PlayerCards[player], 0, Cards, 0, 9);
		
		int hKartenAnz = Bierkopf.KartenAnz / 2;
		int Herz = 0, Asse = 0, Ober = 0, Unter = 0;
		boolean EichelOber = false;
		boolean EichelUnter = false;
		for (int i = 0; i < hKartenAnz; i++) {
			switch (Cards[i] % 10) {
				case 3:
					Unter++;
					if (Cards[i] == 33) {EichelUnter = true;}
					break;
				case 4:
					Ober++;
					if (Cards[i] == 34) {EichelOber = true;}
					break;
				case 7: 
					Asse++;
					break;
				default:
					// Any other card counts as Herz when its suit digit is 1.
					if ((Cards[i] / 10) == 1) {Herz++;}
					break;
			}
		}
		
		// A three-card half needs exact matches. Larger halves use thresholds instead.
		if (hKartenAnz == 3) {
			if (Ober + Unter == 3) {return true;}
			if (Asse == 3) {return true;}
			if (Ober >= 2) {return true;}
			if (Unter == 2 && Asse == 1 && EichelUnter) {return true;}
			if (Unter == 2 && Herz == 1 && EichelUnter) {return true;}
			if (Asse == 2 && EichelOber) {return true;}
		} else {
			if (Ober + Unter >= 3) {return true;}
			if (Asse >= 3) {return true;}
			if (Ober >= 2) {return true;}
			if (Unter >= 2 && (Asse >= 1 || Herz >= 1)) {return true;}
			if (Asse >= 2 && EichelOber) {return true;}
			if (Ober + Unter + Herz == 4) {return true;}
		}
		return false;
	}
	
	/** Hab ich diese Karte?*/
	public boolean habeKarte(int[] Cards, int Karte) {
		// Only the first Cards[8] entries are searched, so slots past the count are ignored.
		for (int i = 0; i < Cards[8]; i++) {
			if (Cards[i] == Karte) {return true;}
		}
		return false;
	}
	
	/** Längste Farbe (ohne Unter, Ober nur bei Typ 20)*/
	public int meisteFarbe(int[] Cards, int Typ) {
		int maxFarbe = 0;
		int FarbeN = 0;
		int[] Farbe = new int[4];
		// Unter never counts. Ober counts only when Typ is 20.
		for (int i = 0; i < Cards[8]; i++) {
			if (Cards[i] % 10 != 3) {
				if (!(Cards[i] % 10 == 4 && Typ != 20)) {
					Farbe[Cards[i] / 10]++;
				}
			}
		}
		// The strict comparison keeps the lowest suit on ties. With no counted card, the result is
		// suit 0.
		for (int i = 0; i < 4; i++){
			if (maxFarbe < Farbe[i]) {
				maxFarbe = Farbe[i];
				FarbeN = i;
			}
		}
		
		int f = -1;
		// When every counted suit holds a single card, the suit is chosen by comparing each later
		// card with the first one, f.
		if (maxFarbe == 1) {
			for (int i = 0; i < Cards[8]; i++) {
				if (Cards[i] % 10 != 3) {
					if (!(Cards[i] % 10 == 4 && Typ != 20)) {
						if (f == -1) {
							f = Cards[i];
							continue;
						}
						// If one of the pair is an Ass, the other card's suit wins. Otherwise the
						// higher suit digit wins. Since f never changes, the last comparison
						// decides.
						if (Cards[i] % 10 == 7 || f % 10 == 7) {
							if (Cards[i] % 10 == 7) {
								FarbeN = f / 10;
								continue;
							}
							FarbeN = Cards[i] / 10;
							continue;
						}
						if (Cards[i] / 10 > f / 10) {
							FarbeN = Cards[i] / 10;
						} else {
							FarbeN = f / 10;
						}
					}
				}
			}
		}
		return FarbeN;
	}

	/** Abheben nach NachKarte oder zufällig*/
	public void Abheben(int NachKarte) {
		int[] TempArr = new int[32];
		int KartenAnz = Bierkopf.KartenDeckAnz;
		// zufallsZahl
		if (NachKarte == 999) {
			Random ra = new Random();
			// The random cut falls in 3..KartenAnz-4.
			NachKarte = ra.nextInt(KartenAnz - 6) + 3;
		}
		// Cuts are clamped to 3..KartenAnz-3, so each part keeps at least three cards.
		if (NachKarte < 3) {NachKarte = 3;}
		if (NachKarte > KartenAnz - 3) { NachKarte = KartenAnz - 3;}
		// The first NachKarte cards move to the end. With 32 cards and a cut of 10, old 10..31
		// become 0..21 and old 0..9 become 22..31.
		System.arraycopy(Bierkopf.KartenDeck, 0, TempArr, KartenAnz - NachKarte, NachKarte);
		System.arraycopy(Bierkopf.KartenDeck, NachKarte, TempArr, 0, KartenAnz - NachKarte);
		System.arraycopy(TempArr, 0, Bierkopf.KartenDeck, 0, KartenAnz);
	}

	/** Entscheidet obs Contra gibt*/
	public boolean GebeContra(int player, int[] Cards, boolean BinRaus, boolean MeinStich) {
		int Ober = 0, Unter = 0, maxFarbe = 0, KartenAnz = Bierkopf.KartenAnz, Ass = -1;
		int FarbeN = 0; int Risiko = 0;
		boolean EichelOber = false, BlattOber = false, HerzOber = false;
		int[] Farbe = new int[4];
		
		for (int i = 0; i < KartenAnz; i++) {
			if ((Cards[i] % 10) == 4) {++Ober;}
			if (Cards[i] == 34) {EichelOber = true;}
			if (Cards[i] == 24) {BlattOber = true;}
			if (Cards[i] == 14) {HerzOber = true;}
			if ((Cards[i] % 10) == 3) {++Unter;}
			if ((Cards[i] % 10) == 3 || (Cards[i] % 10) == 4) {continue;}
			// Only Herz cards outside Unter and Ober are counted. So maxFarbe is the Herz count,
			// and FarbeN is 1 whenever one is held.
			if ((Cards[i] / 10) != 1) {continue;} // nur Herz wird gezählt
			Farbe[Cards[i] / 10]++;
		}
		
		for (int i = 0; i < 4; i++) {
			if (maxFarbe < Farbe[i]) {
				maxFarbe = Farbe[i];
				FarbeN = i;
			}
		}
		
		int f = -1;
		if (maxFarbe == 1) {
			// This scans all non-Unter and non-Ober cards, not only Herz. Ass is set to 1 when the
			// pair compared involves an Ass.
			for (int i = 0; i < KartenAnz; i++) {
				if ((Cards[i] % 10) == 3 || (Cards[i] % 10) == 4) {continue;}
				if (f == -1) {
					f = Cards[i];
					continue;
				}
				if ((Cards[i] % 10) == 7 || f % 10 == 7) {
					if ((Cards[i] % 10) == 7) {
						FarbeN = f / 10;
						Ass = 1;
						continue;
					}
					FarbeN = Cards[i] / 10;
					Ass = 1;
					continue;
				}
				if ((Cards[i] / 10) > f / 10) {
					FarbeN = Cards[i] / 10;
				} else {
					FarbeN = f / 10;
				}
			}
		}
		
		// For hands other than six cards, Ass is recounted as aces outside FarbeN. For example,
		// MeinStich (15) plus three Ober with one Unter (35) gives 50; one such ace adds 18,
		// giving 68, which exceeds 57.
		if (KartenAnz != 6) {
			Ass = 0;
			for (int i = 0; i < Cards[8]; i++) {
				if ((Cards[i] % 10) == 7 && (Cards[i] / 10) != FarbeN) {Ass++;}
			}
			if (MeinStich) {Risiko += 15;}
			if ((Ober >= 3 && Unter >= 1) || Ober + Unter >= 5 || (EichelOber && BlattOber && Unter >= 2)) {Risiko += 35;}
			if (Ober + Unter + maxFarbe >= 6) {Risiko += 35;}
			if (Risiko + Ass * 18 > 57) {return true;} else {return false;}
		}
		
		// Example with six cards: 2 Ober, 2 Unter and 1 Herz gives 20 + 20 + 10 = 50, and the
		// Eichel Ober adds 15, giving 65, which exceeds 60.
		if (Ober + Unter + maxFarbe >= 5) {
			if(Ober == 4) {
				Risiko = 99;
			} else if (Ober == 3) {
				Risiko += 35;
			} else if (Ober == 2) {
				Risiko += 20;
			}
			if (EichelOber) {Risiko += 15;}
			if (BlattOber) {Risiko += 5;}
			Risiko += Ober * 10 + Unter * 5;
			if (BinRaus) {Risiko += 10;}
			if (MeinStich) {Risiko += 15;}
			if (Ober + Unter + maxFarbe == 6) {
				Risiko += 15;
				// Nullreizen
				if (Ober + Unter + maxFarbe == 6 && EichelOber && BlattOber && HerzOber) {
					if (Ober == 4 || BinRaus) {
						return true;
					}
				}
			} else if (Ass == 1) {
				Risiko += 10;
			}
		} else {
			if(Ober == 3 && EichelOber && BlattOber && Ass == 1) {
				// Sixty-one is just above the threshold of 60, so this hand alone answers true.
				Risiko = 61;
			}
		}

		// Four Ober start at 99 and then gain more, so the total is capped here.
		if (Risiko > 99) {Risiko = 99;}
		if (Risiko > 60) {
			return true;
		} else {
			return false;
		}
	}

	/** Zufallszahl von bis bis*/
	public int ZufallsZahl(int Von, int Bis) {
		Random ra = new Random();
		// The result lies in Von..Bis-1, and Bis must exceed Von or nextInt throws.
		return ra.nextInt(Bis - Von) + Von;
	}
	
	/** Generates a hash MD5 */
	public String md5(String in) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.reset();
            // getBytes uses the platform default charset.
            digest.update(in.getBytes());
            byte[] a = digest.digest();
            int len = a.length;
            StringBuilder sb = new StringBuilder(len << 1);
            for (int i = 0; i < len; i++) {
                // Each byte becomes two lowercase hex digits, high nibble first.
                sb.append(Character.forDigit((a[i] & 0xf0) >> 4, 16));
                sb.append(Character.forDigit(a[i] & 0x0f, 16));
            }
            in = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the input string is returned unchanged.
            e.printStackTrace();
        }
        return in;
    }
	
	/** checks if Account is a valid username, password
	* _out = ""; with errors. print if _out is not empty. */
	public String checkAccount(String _name, String _pwd) {
		// An empty result means the name and password passed every check.
		String _out = "";
		if (_name.length() < 3) {
			_out = _out + "Benutzername zu kurz.\n";
		}
		// Each of the seven forbidden characters is reported once if the name contains it.
		for (int i = 0; i < 7 ; i++) {
			if (_name.contains(":.,;#<>".substring(i, i+1))) {
				_out = _out + "Unerlaubtes Zeichen: " + ":.,;#<>".substring(i, i+1) + "\n";
			}
		}
		if (_pwd.length() < 3) {
			_out = _out + "Passwort zu kurz.\n";
		}
		return _out;
	}
	
}
