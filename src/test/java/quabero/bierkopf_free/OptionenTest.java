/*
 * Sets options on the options screen, checks Bierkopf's static fields and the saved preferences,
 * then restarts the Spiel to see them read back and drawn. The second test writes a PNG to a
 * temporary folder, walks the Dateimanager list down to it from Root, places it in the Hintergrund
 * editor, and checks the path and matrix stored in Bierkopf. It also checks that a file that no
 * longer decodes, or an edit left with "Zurück", leaves the stored matrix as it was.
 * TischSurface.lastFrame is cleared before each wait so the pixel read always comes from a frame
 * drawn after the change.
 */
package quabero.bierkopf_free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The options, saved and read back, and an own picture as the table's background. */
@RunWith(RobolectricTestRunner.class)
public class OptionenTest {
	/**
	 * JUnit's TemporaryFolder removes the folder and the test picture after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Spiel s;

	@After
	public void ende() {
		s.ende();
	}

	private boolean checked(int id) {
		return ((CompoundButton) s.a.findViewById(id)).isChecked();
	}

	/** The bitmap that the options screen's image view id shows. */
	private Bitmap vorschau(int id) {
		// The casts expect the image view to hold a BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) s.a.findViewById(id)).getDrawable()).getBitmap();
	}

	/** Starts a game and returns the colour of the table's top left corner. */
	private int tischEcke() {
		// Expects the start menu: the points game first, then the table.
		s.klick(R.id.btnPunktspiel);
		s.klick(R.id.btnCreateTable);
		TischSurface.lastFrame = null;
		s.warte(() -> TischSurface.lastFrame != null);
		return TischSurface.lastFrame.getPixel(2, 2);
	}

	@Test
	public void optionenSpeichernUndNachNeustartLesen() {
		s = new Spiel();
		s.klick(R.id.btnOptionen);
		((Spinner) s.a.findViewById(R.id.spiBgChose)).setSelection(3);
		// The wait ends once the spinner's selection has set Wallpaper.
		s.warte(() -> Bierkopf.Wallpaper == 3);
		s.klick(R.id.chkSound);
		s.klick(R.id.chkAbheben);
		s.klick(R.id.radRotate);
		((SeekBar) s.a.findViewById(R.id.SeekGeschwindigkeit)).setProgress(80);
		((SeekBar) s.a.findViewById(R.id.SeekCardSize)).setProgress(49);
		assertEquals(1.2f, Bierkopf.CardZoom, 0.001f);
		s.klick(R.id.chkxanstatt10);
		assertTrue(Bierkopf.Xanstatt10);
		s.klick(R.id.chkoldcards);
		assertTrue(Bierkopf.useOldCards);
		// the old card at 120 % is drawn beyond its 70x120 pixels
		View ansicht = s.a.findViewById(R.id.imgCardPreview), inhalt = (View) ansicht.getParent();
		Spiel.bild(s.a);
		// The preview's parent is drawn into a bitmap of its laid-out size; pixel (65,115) of the
		// card must show up at offset (78,138), i.e. scaled by 1.2 (65*1.2 = 78, 115*1.2 = 138).
		Bitmap bild = Bitmap.createBitmap(inhalt.getWidth(), inhalt.getHeight(), Bitmap.Config.ARGB_8888);
		inhalt.draw(new Canvas(bild));
		assertEquals(vorschau(R.id.imgCardPreview).getPixel(65, 115), bild.getPixel(ansicht.getLeft() + 78, ansicht.getTop() + 138));

		Bitmap karte = vorschau(R.id.imgCardPreview);
		// Tapping the preview shows a different card.
		s.klick(R.id.imgCardPreview);
		assertFalse(karte.sameAs(vorschau(R.id.imgCardPreview)));

		s.klick(R.id.btnFertig);
		assertEquals(Bierkopf.mnuMain, Bierkopf.WelchesMenu);
		// Fertig saves speed 80 and orientation mode 0, the rotate option.
		assertEquals(80, Spiel.prefs().getInt("SpielGeschwindigkeit", 0));
		assertEquals(0, Spiel.prefs().getInt("OrientationMode", -1));

		s.ende();
		// Statics are reset before the restart, so the asserts below can pass only on values read
		// back from the preferences.
		Bierkopf.useOldCards = Bierkopf.Xanstatt10 = false;
		Bierkopf.CardZoom = 1f;
		Bierkopf.Wallpaper = 1;
		s = new Spiel();
		assertTrue(Bierkopf.useOldCards && Bierkopf.Xanstatt10);
		assertEquals(1.2f, Bierkopf.CardZoom, 0.001f);
		s.klick(R.id.btnOptionen);
		assertTrue(checked(R.id.chkSound) && checked(R.id.chkAbheben) && checked(R.id.radRotate));
		assertEquals(80, ((SeekBar) s.a.findViewById(R.id.SeekGeschwindigkeit)).getProgress());
		assertEquals(3, ((Spinner) s.a.findViewById(R.id.spiBgChose)).getSelectedItemPosition());
		s.klick(R.id.btnFertig);

		// the table with old cards on wallpaper 3
		assertEquals(0xFF006D77, tischEcke());
	}

	@Test
	public void eigenesBildAlsHintergrund() throws Exception {
		File ordner = tmp.newFolder("bilder");
		File bild = new File(ordner, "bild.png");
		// A 30x100 magenta picture; its centre (15,50) is used for the fit check below.
		Bitmap magenta = Bitmap.createBitmap(30, 100, Bitmap.Config.ARGB_8888);
		magenta.eraseColor(Color.MAGENTA);
		try (FileOutputStream out = new FileOutputStream(bild)) {
			magenta.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		s = new Spiel();
		s.klick(R.id.btnOptionen);
		s.klick(R.id.btnBgSuchen);
		Intent intent = shadowOf(s.a).getNextStartedActivity();
		// The options activity is paused as it would be behind the file manager, which is built
		// from the captured intent.
		s.controller.pause();
		ActivityController<Dateimanager> dc = Robolectric.buildActivity(Dateimanager.class, intent).setup();
		Dateimanager dm = dc.get();
		ListView liste = (ListView) dm.findViewById(R.id.list);
		ArrayList<String> schritte = new ArrayList<String>();
		schritte.add("Root");
		// Walking up from the folder, add(1, …) puts each parent before its child, so the clicks
		// go Root, each folder with "/" from the top down, then the file.
		for (File f = ordner; f.getParentFile() != null; f = f.getParentFile()) {
			schritte.add(1, f.getName() + "/");
		}
		schritte.add("bild.png");
		for (String schritt : schritte) {
			int pos = -1;
			for (int i = 0; i < liste.getAdapter().getCount(); i++) {
				// Without a break, the last matching entry wins.
				if (liste.getAdapter().getItem(i).equals(schritt)) {
					pos = i;
				}
			}
			assertTrue(schritt, pos >= 0);
			shadowOf(liste).performItemClick(pos);
		}
		assertTrue(dm.findViewById(R.id.llShowBitmap).isShown());
		assertNotNull(((ImageView) dm.findViewById(R.id.iviBitmap)).getDrawable());
		// screen off and on: the bitmap released at the pause is not drawn, the list is built anew
		dc.pause().resume();
		Spiel.bild(dm);
		liste = (ListView) dm.findViewById(R.id.list);
		shadowOf(liste).performItemClick(liste.getAdapter().getCount() - 1);

		dm.findViewById(R.id.btnHintergrund).performClick();
		View editor = dm.findViewById(R.id.ViewHintergrund);
		Spiel.bild(dm);
		View fenster = dm.getWindow().getDecorView();
		// A touch near the right edge turns the picture right and one near the left turns it back;
		// after the first the matrix's scale-x entry is about zero (a quarter turn), after the
		// second it is not.
		int[] drehen = {editor.getWidth() - 30, 30}; // rechts drehen, dann links zurück
		for (int i = 0; i < 2; i++) {
			long t = SystemClock.uptimeMillis();
			editor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, drehen[i], 100, 0));
			editor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, drehen[i], 100, 0));
			assertEquals(i == 0, Math.abs(werte(Hintergrund.mtx)[0]) < 0.001f);
		}
		klickText(fenster, "Anpassen");
		// fitted to the width and centred on the whole 480x800 screen, as the table draws it
		float[] mitte = {15, 50};
		Hintergrund.mtx.mapPoints(mitte);
		assertArrayEquals(new float[] {240, 400}, mitte, 0.01f);
		klickText(fenster, "Speichern");
		assertTrue(dm.isFinishing());
		// Saving stores the file's path and selects wallpaper 5.
		assertEquals(bild.getPath(), Bierkopf.bgPath);
		assertEquals(5, Bierkopf.Wallpaper);
		dc.pause().stop().destroy();
		float[] gespeichert = werte(Bierkopf.bgMatrix);

		// the picture no longer decodes: the editor gives way to the file list
		byte[] png = Files.readAllBytes(bild.toPath());
		// Three bytes overwrite the PNG so setup finds nothing to decode; the original bytes are
		// written back right after for the next step.
		Files.write(bild.toPath(), new byte[] {1, 2, 3});
		dc = Robolectric.buildActivity(Dateimanager.class, intent).setup();
		assertNull(dc.get().findViewById(R.id.ViewHintergrund));
		Files.write(bild.toPath(), png);
		liste = (ListView) dc.get().findViewById(R.id.list);
		shadowOf(liste).performItemClick(liste.getAdapter().getCount() - 1);
		dc.get().findViewById(R.id.btnHintergrund).performClick();

		// the editor again: "+" left with "Zurück" does not move the table's background
		klickText(dc.get().getWindow().getDecorView(), "+");
		klickText(dc.get().getWindow().getDecorView(), "Zurück");
		dc.pause().stop().destroy();
		assertArrayEquals(gespeichert, werte(Bierkopf.bgMatrix), 0);

		s.controller.resume();
		s.idle();
		assertEquals("Eigenes Bild: bild.png", ((Spinner) s.a.findViewById(R.id.spiBgChose)).getSelectedItem());
		s.klick(R.id.btnFertig);
		assertEquals(5, Spiel.prefs().getInt("Wallpaper", 0));
		s.ende();
		// Reset so that the restart must load the matrix from the preferences.
		Bierkopf.bgMatrix.reset();
		s = new Spiel();
		assertArrayEquals(gespeichert, werte(Bierkopf.bgMatrix), 0);
		// a picture of many pixels in a small file is shown in the options scaled down
		try (FileOutputStream out = new FileOutputStream(bild)) {
			// 1000x3200 pixels of one colour give a small file; the options preview of it must
			// come out 500 pixels wide.
			Bitmap.createScaledBitmap(magenta, 1000, 3200, false).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		s.klick(R.id.btnOptionen);
		assertEquals(500, vorschau(R.id.imgOptionsBg).getWidth());
		s.klick(R.id.btnFertig);
		assertEquals(Color.MAGENTA, tischEcke());
	}

	private static float[] werte(Matrix matrix) {
		// Returns the matrix's nine entries so matrices can be compared with assertArrayEquals.
		float[] m = new float[9];
		matrix.getValues(m);
		return m;
	}

	private void klickText(View wurzel, String text) {
		ArrayList<View> gefunden = new ArrayList<View>();
		wurzel.findViewsWithText(gefunden, text, View.FIND_VIEWS_WITH_TEXT);
		// Exactly one view may carry the text, so the click cannot land on another button that
		// shares it.
		assertEquals(text, 1, gefunden.size());
		gefunden.get(0).performClick();
	}
}
