/*
 * Settings screen that edits the "GunPref" preferences read by MainActivity. These are the target
 * image (0 or 1) and whether a tap vibrates (recoil) and flashes. Each checkbox listener commits
 * its value at once and then calls setValue, which resets all four boxes from the stored
 * preferences. That makes chk0 and chk1 behave as a pair. onCreate also loads an ad banner, and
 * the back button just finishes the activity.
 */
package com.bradetra.thegunsound;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class SettingActivity extends Activity {
	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	private AdView adView;

	Context context;

	Button btnBack;

	SharedPreferences pref;
	SharedPreferences.Editor editor;

	CheckBox chk0, chk1, chkRecoil, chkFlash;

	Typeface tfTitle;
	String fontPathTitle = "font/font_file.ttf";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		context = this;
		adView = new AdView(context);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		LinearLayout ll = (LinearLayout) findViewById(R.id.layoutAds);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		ll.addView(adView);

		pref = getApplicationContext().getSharedPreferences("GunPref", Context.MODE_PRIVATE);

		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		chk0 = (CheckBox) findViewById(R.id.chk0);
		chk0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Unchecking chk0 stores target 1, and chk1 does the reverse, so a valid target is
				// always stored.
				if (isChecked) {
					pref.edit().putInt("target", 0).commit();
					// setValue calls setChecked, which can fire these listeners again;
					// CompoundButton notifies only on a real change, so it settles. For example,
					// checking chk1 stores 1, setValue unchecks chk0, and chk0's listener stores 1
					// again; the next setValue changes nothing.
					setValue();
				} else {
					pref.edit().putInt("target", 1).commit();
					setValue();
				}
			}
		});

		chk1 = (CheckBox) findViewById(R.id.chk1);
		chk1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					pref.edit().putInt("target", 1).commit();
					setValue();
				} else {
					pref.edit().putInt("target", 0).commit();
					setValue();
				}
			}
		});

		chkRecoil = (CheckBox) findViewById(R.id.chkRecoil);
		chkRecoil.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The box state is stored as is; MainActivity reads it on each tap, so the
						// change applies from the next shot.
						pref.edit().putBoolean("recoil", isChecked).commit();
						setValue();
					}
				});

		chkFlash = (CheckBox) findViewById(R.id.chkFlash);
		chkFlash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						pref.edit().putBoolean("flash", isChecked).commit();
						setValue();
					}
				});

		// Brings the boxes in line with the stored preferences when the screen opens.
		setValue();
	}

	private void setValue() {
		// A stored target other than 0 or 1 leaves both target boxes unchanged.
		if (pref.getInt("target", 0) == 0) {
			chk0.setChecked(true);
			chk1.setChecked(false);
		}
		else if (pref.getInt("target", 0) == 1) {
			chk0.setChecked(false);
			chk1.setChecked(true);
		}

		if ((pref.getBoolean("recoil", false) == true)) {
			chkRecoil.setChecked(true);
		} else {
			chkRecoil.setChecked(false);
		}

		if ((pref.getBoolean("flash", false) == true)) {
			chkFlash.setChecked(true);
		} else {
			chkFlash.setChecked(false);
		}
	}
}
