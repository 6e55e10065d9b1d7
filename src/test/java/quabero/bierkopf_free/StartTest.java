package quabero.bierkopf_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J1: the app starts into its main menu; run alone, it is the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startZeigtHauptmenueUndBackBeendet() throws Exception {
		Bierkopf a = Robolectric.buildActivity(Bierkopf.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		for (int id : new int[] {R.id.btnPunktspiel, R.id.btnTurnier, R.id.btnOptionen, R.id.btnKontakt}) {
			assertTrue(a.findViewById(id).isShown());
		}
		assertEquals("Spielen", ((Button) a.findViewById(R.id.btnPunktspiel)).getText().toString());

		View screen = a.getWindow().getDecorView();
		Bitmap bild = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bild));
		File png = new File("target/hauptmenu.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bild.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Hauptmenü gezeigt: " + png.getAbsolutePath());

		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		assertTrue(new Textausgabe().Servus(0).length() > 0);
		String servus = ShadowToast.getTextOfLatestToast();
		boolean bekannt = false;
		for (int i = 0; i <= 5; i++) {
			bekannt |= new Textausgabe().Servus(i).equals(servus);
		}
		assertTrue(servus, bekannt);
	}
}
