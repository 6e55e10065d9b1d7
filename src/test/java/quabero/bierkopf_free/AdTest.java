/*
 * Exercises the banner and interstitial fail-over between the two ad networks, both through a
 * running Spiel and directly on AdControl and Adworld, and reads counters kept in Bierkopf's
 * static adworld array and adc. The first test plays deals so the banner and interstitial paths
 * run end to end. The second feeds AdControl configuration strings and success/failure counts. The
 * third steps one Adworld through load, failure and success, moving its last-load time back by
 * reflection to test the reload intervals.
 */
package quabero.bierkopf_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.FrameLayout;

import com.amazon.device.ads.AdLayout;
import com.smaato.soma.BannerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Banner and interstitial fail-over between the two networks, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {
	private Spiel s;

	@After
	public void ende() {
		// Only the first test creates a Spiel; in the other two s stays null, so the guard keeps
		// ende from being called on null.
		if (s != null) {
			s.ende();
		}
	}

	@Test
	public void bannerUndInterstitialWechselnDasNetzwerk() {
		// Both entries are replaced before the Spiel starts, so the failure counts asserted below
		// start from new objects and not from what an earlier test left behind.
		Bierkopf.adworld[0] = new Adworld(true, true);
		Bierkopf.adworld[1] = new Adworld(true, true);
		s = new Spiel("lastAd", 11, "adc_f", 20);
		s.starteTurnier(false, "21");
		s.idle();

		// Amazon's banner fails, Smaato's is tried (rich media, then all ads), and both failed
		FrameLayout werbung = (FrameLayout) s.a.findViewById(R.id.tischAdView);
		assertEquals(2, werbung.getChildCount());
		assertTrue(werbung.getChildAt(0) instanceof AdLayout);
		assertTrue(werbung.getChildAt(1) instanceof BannerView);
		// Smaato's count of two matches the two attempts named above: rich media first, then all
		// ads.
		assertEquals(1, Bierkopf.adworld[0].getFailedBanner());
		assertEquals(2, Bierkopf.adworld[1].getFailedBanner());
		assertEquals(23, Bierkopf.adc.get_adFail());
		// A single Amazon failure does not yet make it give up its banner preference.
		assertTrue(Bierkopf.adworld[0].preferBanner());

		// the first deal only arms the interstitial, the second one's fails and opens the no-ad dialog
		s.spieleBisZettel();
		s.klick(R.id.btnPunkteOk);
		assertEquals(0, Bierkopf.adworld[0].getFailedInt());
		s.spieleBisZettel();
		s.idle();
		assertEquals(1, Bierkopf.adworld[0].getFailedInt());
		// The failed interstitial is expected to have opened the latest dialog, and its close
		// button must dismiss it.
		Dialog keineWerbung = ShadowDialog.getLatestDialog();
		assertTrue(keineWerbung.isShowing());
		keineWerbung.findViewById(R.id.btnadclose).performClick();
		assertFalse(keineWerbung.isShowing());
	}

	@Test
	public void adControlEinstellungen() {
		// A static flag, set explicitly so this test does not depend on what ran before it.
		Bierkopf.AllowDevelopMode = false;
		AdControl adc = new AdControl(RuntimeEnvironment.getApplication());
		long jetzt = System.currentTimeMillis();
		adc.init(jetzt, "b1,i1,p3,s2,d5,b0,k7");
		// Each getter is checked against its entry: preferBanner and preferInt give 1, and the
		// banners in a row give 3 for index 1 and 2 for index 0.
		assertEquals(1, adc.getPreferBanner());
		assertEquals(1, adc.getPreferInt());
		assertEquals(3, adc.getMaxBannerInRow(1));
		assertEquals(2, adc.getMaxBannerInRow(0));
		assertEquals("b1,i1,p3,s2,d5,b0,k7", adc.getAdcString());
		assertFalse(Bierkopf.adworld[0].preferBanner());

		// rejected: fewer than five entries, or longer than 30 characters
		adc.init(jetzt + 1, "b0,i0,p4,s0");
		adc.init(jetzt + 2, "b0,i0,p4,s0,d2,xxxxxxxxxxxxxxxxxxxxxxxx");
		assertEquals(1, adc.getPreferBanner());
		// The first timestamp is still the last update, so neither rejected string was taken, even
		// though both came with newer times.
		assertEquals(jetzt, adc.getLastUpdate());

		// "res" resets the counters, rADB and rmaDIS switch the flags
		Bierkopf.adworld[1].setFailed(4, 4);
		// The same timestamp as the accepted first call is allowed here, so the earlier rejections
		// came from the format and not from the time.
		adc.init(jetzt, "b0,i0,p4,s0,d2,res,rADB,rmaDIS");
		assertEquals(0, Bierkopf.adworld[1].getFailedBanner());
		assertTrue(adc.isAdblockerActive());
		assertFalse(adc.useSmaatoRichMedia());
		// The stored string gains the k7 entry from before, although the new string does not
		// contain it.
		assertEquals("b0,i0,p4,s0,d2,res,rADB,rmaDIS,k7", adc.getAdcString());

		// counts over 999 are divided by ten, keeping their ratio
		adc.init(jetzt, -1, "b0,i0,p4,s0,d2", 1200, 3000);
		assertEquals(120, adc.get_adSuc());
		assertEquals(300, adc.get_adFail());
		assertFalse(adc.showNoAd());
		adc.init(jetzt, -1, "b0,i0,p4,s0,d2", 4, 20);
		assertTrue(adc.showNoAd());
	}

	@Test
	public void adworldNachladenNachZeit() {
		Bierkopf.adc = new AdControl(null);
		Adworld w = new Adworld(true, true);
		assertTrue(w.shouldReloadBanner());
		w.tryLoadBanner();
		w.failedBanner();
		assertFalse(w.shouldReloadBanner());
		assertFalse(w.preferBanner());
		long jetzt = System.currentTimeMillis();
		// After a failure, a last load 20 s ago is enough to reload; after a success 20 s is not,
		// and 46 s is.
		ReflectionHelpers.setField(w, "lastLoad_Banner", jetzt - 20000);
		assertTrue(w.shouldReloadBanner());

		w.loadedBanner();
		ReflectionHelpers.setField(w, "lastLoad_Banner", jetzt - 20000);
		assertFalse(w.shouldReloadBanner());
		ReflectionHelpers.setField(w, "lastLoad_Banner", jetzt - 46000);
		assertTrue(w.shouldReloadBanner());
		assertEquals(2, w.tryCounter(false));
		assertEquals(1, w.BannerInRow());
		// Once the slot is emptied no banner is tried, yet a reload is due at once.
		w.setEmpty();
		assertFalse(w.tryBanner());
		assertTrue(w.shouldReloadBanner());
	}
}
