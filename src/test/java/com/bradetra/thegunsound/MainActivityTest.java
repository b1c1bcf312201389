/*
 * Tests MainActivity under Robolectric by driving its real views and reading the results back from
 * Android shadows. The results checked are the stored preferences, the MediaPlayer data source and
 * state, the vibrator, the toasts and the log. Each test writes the "GunPref" preferences first,
 * then builds the activity, so the activity reads them during setup. Holes come from dispatching a
 * touch to the canvas view and then drawing it onto an offscreen bitmap. Played clips are
 * recognised by comparing the player's DataSource with an android.resource URI built from the raw
 * id.
 */
package com.bradetra.thegunsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Tests write to this file before building an activity, because Robolectric clears preferences
	 * between tests and every setting would otherwise fall back to its default.
	 */
	private final SharedPreferences pref = app.getSharedPreferences("GunPref", Context.MODE_PRIVATE);

	/** The host's part: the media shadow plays any clip the app names. */
	@Before
	public void knowEveryClip() {
		// ShadowMediaPlayer throws on a data source it has no media info for, so every source is
		// given a 1000 ms duration with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(clip -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	private static DataSource clip(int raw) {
		return DataSource.toDataSource("android.resource://com.bradetra.thegunsound/" + raw);
	}

	/**
	 * The bitmap starts fully transparent, so any pixel that is 0 after drawing means nothing was
	 * painted there.
	 */
	private static Bitmap tapAndDraw(MainActivity activity, float x, float y) {
		activity.canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		Bitmap screen = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		activity.canvas.draw(new Canvas(screen));
		return screen;
	}

	/** The start: the launcher activity from the manifest, taken to visible as Android does. */
	@Test
	public void launcherOpensMainScreenWithStoredTargetAndBanner() throws Exception {
		pref.edit().putInt("target", 1).commit();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// The activity is resolved through the package manager rather than named, so the test also
		// checks that the manifest marks MainActivity as the launcher.
		String name = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class),
				main.setClassName(app, name)).setup().get();
		TextView gun = activity.findViewById(R.id.lblName);
		System.out.println("Main screen shows: " + gun.getText());
		assertEquals(MainActivity.class.getName(), name);
		assertEquals("AK47", gun.getText().toString());
		ImageView target = activity.findViewById(R.id.imgTarget);
		// The stored index 1 selects the target2 drawable.
		assertEquals(R.drawable.target2, shadowOf(target.getDrawable()).getCreatedFromResId());
		assertTrue(((ViewGroup) activity.findViewById(R.id.layoutAds)).getChildAt(0) instanceof AdView);
	}

	@Test
	public void prevAndNextWrapClearHolesAndLoadThatGunsClip() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		tapAndDraw(activity, 100, 200);
		// Prev from the first gun, AK47, wraps to the last one, and the holes drawn earlier are
		// cleared.
		activity.btnPrev.performClick();
		assertEquals("Wincheste", activity.lblName.getText().toString());
		assertEquals(clip(R.raw.winchester), shadowOf(MainActivity.player).getDataSource());
		assertTrue(activity.arrPoint.isEmpty());
		activity.btnNext.performClick();
		assertEquals("AK47", activity.lblName.getText().toString());
		activity.btnNext.performClick();
		assertEquals("AK74", activity.lblName.getText().toString());
		assertEquals(clip(R.raw.ak74), shadowOf(MainActivity.player).getDataSource());
	}

	@Test
	public void tapDrawsHoleCentredPlaysGunRecoilsAndToastsWithoutFlash() {
		// Robolectric reports no camera flash by default, so the flash setting ends in the toast
		// asserted below.
		pref.edit().putBoolean("recoil", true).putBoolean("flash", true).commit();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.btnNext.performClick();
		tapAndDraw(activity, 300, 300);
		Bitmap screen = tapAndDraw(activity, 100, 200);
		assertEquals(2, activity.arrPoint.size());
		// Shifting right by 24 bits isolates the alpha byte, so 0xFF means an opaque pixel at each
		// tap point.
		assertEquals(0xFF, screen.getPixel(300, 300) >>> 24);
		assertEquals(0xFF, screen.getPixel(100, 200) >>> 24);
		// A point 25 px left of the second hole stays transparent, so that hole is centred on the
		// touch and narrower than 25 px.
		assertEquals(0, screen.getPixel(75, 200));
		assertTrue(MainActivity.player.isPlaying());
		assertEquals(clip(R.raw.ak74), shadowOf(MainActivity.player).getDataSource());
		assertEquals(1000, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertEquals("Flashlight Futures not available in your phone.", ShadowToast.getTextOfLatestToast());
	}

	/** Only a tap plays; each player is released once a step, a tap or the screen's end replaces it. */
	@Test
	public void redrawStaysSilentAndEveryOldPlayerIsReleased() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		MediaPlayer loaded = MainActivity.player;
		main.get().btnNext.performClick();
		// END is the state the shadow enters after release(), so stepping to the next gun released
		// the player loaded at setup.
		assertEquals(State.END, shadowOf(loaded).getState());
		tapAndDraw(main.get(), 100, 200);
		MediaPlayer shot = MainActivity.player;
		// Marking the shot as finished checks that a plain redraw neither restarts the player nor
		// replaces it.
		shadowOf(shot).setState(State.PLAYBACK_COMPLETED);
		main.get().canvas.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
		assertSame(shot, MainActivity.player);
		tapAndDraw(main.get(), 150, 250);
		assertEquals(State.END, shadowOf(shot).getState());
		main.pause().stop().destroy();
		assertEquals(State.END, shadowOf(MainActivity.player).getState());
	}

	@Test
	public void flashUsesTheTorchWhereTheDeviceHasOne() {
		pref.edit().putBoolean("flash", true).commit();
		// With the feature reported, the flash path no longer toasts.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		tapAndDraw(Robolectric.buildActivity(MainActivity.class).setup().get(), 100, 200);
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void clearRemovesEveryHole() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		tapAndDraw(activity, 100, 200);
		tapAndDraw(activity, 150, 250);
		activity.btnClear.performClick();
		assertTrue(activity.arrPoint.isEmpty());
		assertFalse(activity.isDraw);
	}

	/** Setting logs its event and opens the settings; the target chosen there shows on return. */
	@Test
	public void settingLogsEventOpensSettingsAndChosenTargetShowsOnReturn() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().btnSetting.performClick();
		// The log line reads "name key=value ...". Bundle key order is not fixed, so each
		// parameter is checked with contains.
		String logged = ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg;
		assertTrue(logged.startsWith("select_content "));
		assertTrue(logged.contains("item_id=TheGunSound"));
		assertTrue(logged.contains("item_name=Setting"));
		assertTrue(logged.contains("content_type=image"));
		Intent next = shadowOf(main.get()).getNextStartedActivity();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
		// Clicking the second box stores target 1, which should show target2.
		setting.chk1.performClick();
		setting.btnBack.performClick();
		// The pause and resume make the main activity read the stored target again.
		main.pause().resume();
		assertEquals(R.drawable.target2, shadowOf(main.get().imgTarget.getDrawable()).getCreatedFromResId());
	}
}
