/*
 * Starts the app through Spiel and checks that the four main-menu buttons are shown with their
 * labels. It then saves the rendered menu as a PNG and presses Back, expecting the activity to
 * finish with one of the known farewell toasts.
 */
package quabero.bierkopf_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The app starts into its main menu; run alone, it is the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startZeigtHauptmenueUndBackBeendet() throws Exception {
		// With no arguments, Spiel only stores the speed default of 100 when that preference is
		// absent.
		Spiel s = new Spiel();
		Bierkopf a = s.a;
		String[] texte = {"Spielen", "Turnier", "Optionen", "Kontakt"};
		int[] knoepfe = {R.id.btnPunktspiel, R.id.btnTurnier, R.id.btnOptionen, R.id.btnKontakt};
		for (int i = 0; i < 4; i++) {
			assertTrue(a.findViewById(knoepfe[i]).isShown());
			assertEquals(texte[i], ((Button) a.findViewById(knoepfe[i])).getText().toString());
		}

		// The relative path resolves against the working directory; if target does not exist,
		// FileOutputStream throws.
		File png = new File("target/hauptmenu.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Spiel.bild(a).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Hauptmenü gezeigt: " + png.getAbsolutePath());

		// Back goes straight to onKeyDown rather than through the window's key dispatch.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		String servus = ShadowToast.getTextOfLatestToast();
		boolean bekannt = false;
		// The farewell text varies, so any of the variants 0 to 5 counts as a match.
		for (int i = 0; i <= 5; i++) {
			bekannt |= new Textausgabe().Servus(i).equals(servus);
		}
		assertTrue(servus, bekannt);
	}
}
