/*
 * Plays a gun sound and paints a bullet hole wherever the user taps the play area, stepping
 * through a fixed list of sounds. onCreate loads an ad banner, reads the "GunPref" preferences to
 * pick the target image, and wires the previous, next, clear and settings buttons. The tap surface
 * is a DrawCanvas placed inside btnPlay. Each tap records a point and invalidates the view, and
 * the next onDraw repaints every recorded hole. For that tap only, onDraw also restarts the static
 * player and applies vibration and flash, as set by SettingActivity. The index curr, the point
 * list and the two flags are shared between the buttons and the canvas.
 */
package com.bradetra.thegunsound;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Random;

public class MainActivity extends Activity {

	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	private AdView adView;

	private FirebaseAnalytics mFirebaseAnalytics;
	Context context;
	DrawCanvas canvas;
	TextView lblName;
	LinearLayout btnPrev, btnPlay, btnNext;
	Button btnClear, btnSetting;
	float x = 0, y = 0;
	
	ImageView imgTarget;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	
	Typeface tfTitle;
	String fontPathTitle = "font/font_file.ttf";

	/**
	 * audioNames and audio are parallel arrays of 41 entries each: index i names and plays the
	 * same sound, so entries must be added or moved in both at once; curr indexes both.
	 */
	final String audioNames[] = { "AK47", "AK74", "Anaconda", "AUG A-1",
			"AWP", "Beretta", "Colt 1911", "Deagle", "Dragunov", "DSR-1",
			"FAMAS Burst", "FAMAS", "G36K", "Gatling", "Glock-18", "K1A",
			"K2", "Kriss", "M4 Silencer", "M4A1", "M16", "M60", "Micro GALIL",
			"Minigun", "MP5", "MP7", "MSG 90", "P90", "P228", "PSG-1",
			"QBZ-95", "RPK", "Scar Heavy", "SG552", "Shotgun", "TAR21",
			"Tommy", "Type-89", "Uzi Brust", "Uzi", "Wincheste" };
	final int audio[] = { R.raw.ak47, R.raw.ak74, R.raw.anaconda,
			R.raw.aug_a_1, R.raw.awp, R.raw.beretta, R.raw.colt_1911,
			R.raw.deagle, R.raw.dragunov, R.raw.dsr_1, R.raw.famas_burst,
			R.raw.famas, R.raw.g36k, R.raw.gatling, R.raw.glock_18, R.raw.k1a,
			R.raw.k2, R.raw.kriss, R.raw.m4_silencer, R.raw.m4a1, R.raw.m16,
			R.raw.m60, R.raw.micro_galil, R.raw.minigun, R.raw.mp5, R.raw.mp7,
			R.raw.msg_90, R.raw.p90, R.raw.p228, R.raw.psg_1, R.raw.qbz_95,
			R.raw.rpk, R.raw.scar_heavy, R.raw.sg552, R.raw.shotgun,
			R.raw.tar21, R.raw.tommy, R.raw.type_89, R.raw.uzi_burst,
			R.raw.uzi, R.raw.winchester };
	/**
	 * One of these four hole drawables is picked at random for each tap.
	 */
	final int arrHole[] = { R.drawable.hole1, R.drawable.hole2,
			R.drawable.hole3, R.drawable.hole4 };
	Bitmap bmp;
	String val = "0123";
	int curr = 0;
	/**
	 * Holes recorded since the last clear; onDraw repaints all of them on every pass, so a hole
	 * stays visible only while it is in this list.
	 */
	ArrayList<point> arrPoint = new ArrayList<point>();

	/**
	 * False until the first tap after a clear; while false, onDraw paints no holes.
	 */
	Boolean isDraw = false;
	/**
	 * Set by a tap and reset by the draw that follows it, so only that draw plays the sound,
	 * vibrates and flashes; any later redraw just paints the holes again.
	 */
	Boolean isShot = false;
	/**
	 * The one MediaPlayer for the current sound, shared by setAudio, onDraw and onDestroy; each
	 * replacement releases the previous player first.
	 */
	static MediaPlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		context = this;
		
		adView = new AdView(context);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		LinearLayout ll = (LinearLayout) findViewById(R.id.layoutAds);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		ll.addView(adView);

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		pref = getApplicationContext().getSharedPreferences("GunPref", Context.MODE_PRIVATE);
		
		tfTitle = Typeface.createFromAsset(context.getAssets(), fontPathTitle);

		
		imgTarget = (ImageView) findViewById(R.id.imgTarget);
		// Stored target 0 shows target and 1 shows target2; any other value leaves the image set
		// by the layout.
		if (pref.getInt("target", 0) == 0) {
			imgTarget.setImageResource(R.drawable.target);
		}
		else if (pref.getInt("target", 0) == 1) {
			imgTarget.setImageResource(R.drawable.target2);
		}
		
		lblName = (TextView) findViewById(R.id.lblName);
		lblName.setTypeface(tfTitle);
		btnPrev = (LinearLayout) findViewById(R.id.btnPrev);
		btnPrev.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearCanvas();
				// Wraps backwards: from index 0 it moves to the last index, 40.
				if (curr > 0)
					curr--;
				else
					curr = audioNames.length - 1;
				setAudio(curr);
			}
		});

		btnNext = (LinearLayout) findViewById(R.id.btnNext);
		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearCanvas();
				// Wraps forwards: from index 40 it returns to 0.
				if (curr < audioNames.length - 1)
					curr++;
				else
					curr = 0;
				setAudio(curr);
			}
		});
		// Sets the label and loads the player for index 0 before any tap.
		setAudio(curr);

		btnPlay = (LinearLayout) findViewById(R.id.btnPlay);
		// The canvas fills the play area, so taps there reach its onTouchEvent.
		canvas = new DrawCanvas(this);
		btnPlay.addView(canvas);

		btnClear = (Button) findViewById(R.id.btnClear);
		btnClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearCanvas();
			}
		});

		btnSetting = (Button) findViewById(R.id.btnSetting);
		btnSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, SettingActivity.class);
				Bundle params = new Bundle();
				params.putString(FirebaseAnalytics.Param.ITEM_ID, "TheGunSound");
				params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Setting");
				params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
				mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
				
				startActivity(it);
			}
		});
	}

	@Override
	protected void onResume() {
		// Re-read here because SettingActivity may have changed the target while this activity was
		// paused.
		if (pref.getInt("target", 0) == 0) {
			imgTarget.setImageResource(R.drawable.target);
		}
		else if (pref.getInt("target", 0) == 1) {
			imgTarget.setImageResource(R.drawable.target2);
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		player.release();
		super.onDestroy();
	}
	/**
	 * Shows the name at position and swaps in a fresh player loaded with audio[curr]; releasing
	 * first keeps only one player alive.
	 */
	private void setAudio(int position) {
		lblName.setText(audioNames[position]);
		if (player != null)
			player.release();
		player = MediaPlayer.create(context, audio[curr]);
		player.setVolume(100, 100);
	}



	/**
	 * Resets the tap state and empties the hole list. Removing and re-adding the canvas gets it
	 * drawn again with isDraw false, so no holes remain on screen.
	 */
	private void clearCanvas() {
		x = 0;
		y = 0;
		isDraw = false;
		arrPoint.clear();
		btnPlay.removeAllViews();
		btnPlay.addView(canvas);
	}

	public class DrawCanvas extends View {

		Paint paint = new Paint();
		Random rnd = new Random();

		public DrawCanvas(Context mContext) {
			super(mContext);
		}

		@Override
		public void onDraw(Canvas canvas) {
			// The draw after a tap releases the last player and starts a fresh one for the current
			// sound.
			if (isDraw) {
				if (isShot) {
					MainActivity.player.release();
					MainActivity.player = MediaPlayer.create(context, audio[curr]);
					MainActivity.player.setVolume(100, 100);
					MainActivity.player.start();
				}
				// Each hole's bitmap is decoded again on every pass and offset by half its size so
				// it is centred on the tap; for example, a 40x40 bitmap at tap (100, 200) is drawn
				// from (80, 180).
				for (int i = 0; i < arrPoint.size(); i++) {
					bmp = BitmapFactory.decodeResource(getResources(),
							arrPoint.get(i).getImg());
					canvas.drawBitmap(bmp, arrPoint.get(i).getX()
							- bmp.getWidth() / 2, arrPoint.get(i).getY()
							- bmp.getHeight() / 2, null);
				}
				// Recoil and flash follow the same rule as the sound: they run only on the draw
				// right after a tap.
				if (isShot && pref.getBoolean("recoil", false) == true) {
					Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					// Vibrates for 1000 ms per tap while recoil is on.
					v.vibrate(1000);
				}
				
				if (isShot && pref.getBoolean("flash", false) == true) {
					if (context.getPackageManager().hasSystemFeature(
							PackageManager.FEATURE_CAMERA_FLASH)) {
						try {
							// Switches the torch on through a camera preview, then reads the
							// parameters again to switch it off, and releases the camera within
							// this same draw.
							Camera cam = Camera.open();
							Parameters p = cam.getParameters();
							p.setFlashMode(Parameters.FLASH_MODE_TORCH);
							cam.setParameters(p);
							cam.startPreview();

							p = cam.getParameters();
							p.setFlashMode(Parameters.FLASH_MODE_OFF);
							cam.setParameters(p);
							cam.stopPreview();
							cam.release();
						} catch (RuntimeException e) {
							// Another app holds the camera, or it cannot be opened: no flash this time.
							Log.w("Flash", e);
						}
					} else {
						Toast.makeText(context, "Flashlight Futures not available in your phone.", Toast.LENGTH_LONG).show();
					}
				}
				// Cleared here so that redraws from layout or clearing only repaint the holes.
				isShot = false;
			}
			else
			{
				// No tap since the last clear: the view is filled with transparent colour, showing
				// the target behind it.
				paint.setStyle(Paint.Style.FILL);
				canvas.drawColor(Color.TRANSPARENT);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int action = event.getAction();
			// Masking strips the pointer index, and only ACTION_DOWN is handled, so each touch
			// adds exactly one hole; moves and lifts are ignored.
			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				x = event.getX();
				y = event.getY();
				isDraw = true;
				isShot = true;
				// The point stores the tap coordinates and the randomly chosen hole drawable;
				// invalidate then schedules the onDraw that plays the shot.
				arrPoint.add(new point(x, y, arrHole[rnd.nextInt(arrHole.length)]));
				Log.w("X-Y", x + "--" + y);
				invalidate();

				break;
			}
			}
			return super.onTouchEvent(event);
		}
	}

	/**
	 * One recorded tap: its view coordinates and the drawable id of its hole image.
	 */
	class point {
		float x, y;
		int img;

		public point(float x, float y, int img) {
			super();
			this.x = x;
			this.y = y;
			this.img = img;
		}

		public float getX() {
			return x;
		}

		public void setX(float x) {
			this.x = x;
		}

		public float getY() {
			return y;
		}

		public void setY(float y) {
			this.y = y;
		}

		public int getImg() {
			return img;
		}

		public void setImg(int img) {
			this.img = img;
		}
	}
}
