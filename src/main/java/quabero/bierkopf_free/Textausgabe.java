/*
 * Maps a number to a German farewell phrase: 0 to 5 each pick a phrase, and any other number falls
 * back to the same text as 0.
 */
package quabero.bierkopf_free;

public class Textausgabe{
	public String Servus (int Nr)
	{
		String Text;
		switch(Nr)
		{
		case 0:
			Text="Auf Wiedersehen.";
			break;
		case 1:
			Text="Servus.";
			break;
		case 2:
			Text="Tschau.";
			break;
		case 3:
			Text="Mach's gut";
			break;
		case 4:
			Text="Ade.";
			break;
		case 5:
			Text="Schönen Tag noch.";
			break;
		default:
			Text="Auf Wiedersehen.";
			break;
			
		}
		return Text;
	}

}
