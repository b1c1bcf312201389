/*
 * Checks that SettingActivity shows the stored target, recoil and flash values as checked boxes,
 * writes each click straight back to "GunPref", and finishes on Back.
 */
package com.bradetra.thegunsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	@Test
	public void boxesShowAndStoreSettingsAndBackCloses() {
		SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("GunPref", Context.MODE_PRIVATE);
		pref.edit().putInt("target", 1).putBoolean("recoil", true).commit();
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertFalse(activity.chk0.isChecked());
		assertTrue(activity.chk1.isChecked());
		assertTrue(activity.chkRecoil.isChecked());
		// Flash was never stored, so its box defaults to unchecked.
		assertFalse(activity.chkFlash.isChecked());

		activity.chk0.performClick();
		// The -1 default makes a missing key fail the assert instead of passing.
		assertEquals(0, pref.getInt("target", -1));
		assertFalse(activity.chk1.isChecked());
		// Unchecking one target box picks the other.
		activity.chk0.performClick();
		assertEquals(1, pref.getInt("target", -1));
		assertTrue(activity.chk1.isChecked());

		activity.chkRecoil.performClick();
		activity.chkFlash.performClick();
		// Each default is the opposite of the expected value, so only a written value passes.
		assertFalse(pref.getBoolean("recoil", true));
		assertTrue(pref.getBoolean("flash", false));

		activity.btnBack.performClick();
		assertTrue(activity.isFinishing());
	}
}
