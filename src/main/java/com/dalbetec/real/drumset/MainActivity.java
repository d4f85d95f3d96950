/*
 * Runs a touch drum kit whose fifteen instruments each animate and play their sound when tapped.
 * Touches are matched to an instrument view, and the array position of that instrument is the
 * number stored when beats are recorded. Record mode stamps each tap with milliseconds since the
 * start into the static notaArray, and stopping writes those beats to a text file. Play replays
 * the static playArray on a background task that reports each due beat back to the UI thread,
 * where it is tapped like a touch. The switch button cycles which of three instruments shares one
 * screen slot.
 */
package com.dalbetec.real.drumset;

import android.app.Activity;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

public class MainActivity extends Activity {

	private ImageView imgLoad, imgSwitch, imgPlay, imgRecord;

	/**
	 * Loop bound for hit testing; initInstruments fills every one of these slots.
	 */
	private static final int INST_ARRAY_SIZE = 15;
	/**
	 * The position in this array is the instrument number saved in each Nota and replayed later,
	 * so reordering entries changes what existing recordings play.
	 */
	private Instrument[] instrumentArray = new Instrument[INST_ARRAY_SIZE];

	private static final String tag = "DrumBeat";

	/**
	 * True from the first record press until the second, or until the beat cap is reached; taps
	 * are appended to notaArray only while it is set.
	 */
	private boolean isRecording = false;

	/**
	 * Clock time of the record press; each beat's moment is the current time minus this value.
	 */
	private long recordingMoment;
	private PlayRecorder playRecorder = null;
	/**
	 * Fades the record button from fully opaque to invisible; its timing is set in onCreate.
	 */
	private Animation blinkingAnimation = new AlphaAnimation(1, 0);

	private ImageView imgKickDrum1, imgKickDrum2, imgSnare, imgTom, imgTom2,
			imgTom3, imgCrash1, imgCrash2, imgTamburina, imgSplash, imgClosedHH,
			imgOpenHH, imgCowBell, imgRide, imgFloor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main2);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		initInstruments();
		initControls();
		// With the settings below, this makes one half-second fade out, one half-second fade back,
		// repeating until clearAnimation is called.
		blinkingAnimation.setDuration(500); // duration - half a second
		blinkingAnimation.setInterpolator(new LinearInterpolator()); // do not
																		// alter
																		// animation
																		// rate
		blinkingAnimation.setRepeatCount(Animation.INFINITE); // Repeat animation
																// infinitely
		blinkingAnimation.setRepeatMode(Animation.REVERSE); // Reverse animation
		FacebookDialogBHService.start(this, false, false, null, true, false, false);
	}
	
	@Override
	public void onBackPressed() {
		FacebookDialogBHService.exit(this);
		super.onBackPressed();
	}

	View.OnClickListener buttonListener = new View.OnClickListener() {

		@Override
		public void onClick(View controlButton) {
			switch (controlButton.getId()) {
			case R.id.imgLoad:
				if (playRecorder != null && playRecorder.isPlaying) {
					playRecorder.stopPlaying();
					imgPlay.setImageResource(R.drawable.btn_play);
				}
				CustomLoadFileDialog dialog = new CustomLoadFileDialog(
						MainActivity.this);
				dialog.show();
				break;
			case R.id.imgSwitch:
				// Visibility cycles tambourine, then floor, then cowbell, then tambourine again;
				// if none of the three is visible, nothing changes.
				if (imgTamburina.getVisibility() == View.VISIBLE) {
					imgTamburina.setVisibility(View.GONE);
					imgTamburina.setAlpha(0);
					imgFloor.setVisibility(View.VISIBLE);
					imgFloor.setAlpha(255);
				} else if (imgFloor.getVisibility() == View.VISIBLE) {
					imgFloor.setVisibility(View.GONE);
					imgFloor.setAlpha(0);
					imgCowBell.setVisibility(View.VISIBLE);
					imgCowBell.setAlpha(255);
				} else if (imgCowBell.getVisibility() == View.VISIBLE) {
					imgCowBell.setVisibility(View.GONE);
					imgCowBell.setAlpha(0);
					imgTamburina.setVisibility(View.VISIBLE);
					imgTamburina.setAlpha(255);
				}
				break;
			case R.id.imgPlay:
				// A playArraySize of 0 means no recording has been placed in playArray, so there
				// is nothing to start.
				if (playArraySize == 0) {
					Toast.makeText(MainActivity.this, "No recording loaded",
							Toast.LENGTH_SHORT).show();
					break;
				}
				// A new task is created each time because an AsyncTask instance can only be
				// executed once.
				if (playRecorder == null || !playRecorder.isPlaying()) {
					// The size is passed separately because playArray always has 1024 slots and
					// only the first playArraySize hold beats.
					playRecorder = new PlayRecorder(playArraySize);
					playRecorder.execute(playArray);
					imgPlay.setImageResource(R.drawable.btn_stop);
					Toast.makeText(MainActivity.this, "Playing record",
							Toast.LENGTH_SHORT).show();
				} else {
					imgPlay.setImageResource(R.drawable.btn_play);
					playRecorder.stopPlaying();
					Toast.makeText(MainActivity.this, "Stopping record",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.imgRecord:
				if (!isRecording) {
					isRecording = true;
					// Restarting at 0 drops the beats from any earlier take before new ones are
					// added.
					notaArraySize = 0;
					recordingMoment = System.currentTimeMillis();
					Toast.makeText(MainActivity.this, "Recording started",
							Toast.LENGTH_SHORT).show();
					imgRecord.startAnimation(blinkingAnimation);
				} else {
					isRecording = false;
					imgRecord.clearAnimation();
					saveLastRecording();
				}
				break;

			default:
				break;
			}
		}
	};

	private void initControls() {
		imgLoad = (ImageView) findViewById(R.id.imgLoad);
		imgSwitch = (ImageView) findViewById(R.id.imgSwitch);
		imgPlay = (ImageView) findViewById(R.id.imgPlay);
		imgRecord = (ImageView) findViewById(R.id.imgRecord);

		imgLoad.setOnClickListener(buttonListener);
		imgSwitch.setOnClickListener(buttonListener);
		imgPlay.setOnClickListener(buttonListener);
		imgRecord.setOnClickListener(buttonListener);
	}

	// Recorded beats are saved in "int" type variable, representing instrument
	// and "long" type variable, representing "moment" the beat occurred
	// relative to when the recording started
	private void saveLastRecording() {
		try {

			File saveFile = getOutputMediaFile();
			if (saveFile == null)
				throw new IOException("failed to create directory");
			// Each beat becomes one line "moment index"; for example, a snare tap 250 ms after
			// recording began is written as "250 9".
			BufferedWriter bw = new BufferedWriter(new FileWriter(saveFile));
			for (int i = 0; i < notaArraySize; i++) {
				bw.write(notaArray[i].moment + " " + notaArray[i].index + "\n");
			}
			// The end marker uses -1 for both fields, a value no real beat time or instrument
			// index takes.
			bw.write("-1 -1" + "\n");
			bw.close();
			Toast.makeText(this, "Recording saved as " + saveFile.getName(),
					Toast.LENGTH_SHORT).show();
		} catch (FileNotFoundException e) {
			Log.e(tag, "File not found=> " + e.getMessage());
			Toast.makeText(this, "Recording could not be saved",
					Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Log.e(tag, "IOException=> " + e.getMessage());
			Toast.makeText(this, "Recording could not be saved",
					Toast.LENGTH_SHORT).show();
		}
	}

	private File getOutputMediaFile() {
		// Recordings are kept in a "Drum Beat" folder at the root of external storage.
		File mediaStorageDir = new File(Environment.getExternalStorageDirectory(),
				"Drum Beat");

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d("MyCameraApp", "failed to create directory");
				// The null return makes saveLastRecording take its IOException path and show the
				// failure toast.
				return null;
			}
		}
		// Create a media file name
		File mediaFile = new File(mediaStorageDir, "RCD_" + System.currentTimeMillis() + ".txt");
		Log.e(tag, "File created: " + mediaFile.getAbsolutePath());
		return mediaFile;
	}

	private void initInstruments() {
		imgTom = (ImageView) findViewById(R.id.imgTom);
		imgTom2 = (ImageView) findViewById(R.id.imgTom2);
		imgTom3 = (ImageView) findViewById(R.id.imgTom3);
		imgSnare = (ImageView) findViewById(R.id.imgSnare);
		imgKickDrum1 = (ImageView) findViewById(R.id.imgKickDrum1);
		imgKickDrum2 = (ImageView) findViewById(R.id.imgKickDrum2);
		imgCowBell = (ImageView) findViewById(R.id.imgCowBell);
		imgOpenHH = (ImageView) findViewById(R.id.imgOpenHH);
		imgSplash = (ImageView) findViewById(R.id.imgSplash);
		imgFloor = (ImageView) findViewById(R.id.imgFloor);
		imgTamburina = (ImageView) findViewById(R.id.imgTamburina);
		imgRide = (ImageView) findViewById(R.id.imgRide);
		imgCrash1 = (ImageView) findViewById(R.id.imgCrash1);
		imgCrash2 = (ImageView) findViewById(R.id.imgCrash2);
		imgClosedHH = (ImageView) findViewById(R.id.imgClosehh);

		instrumentArray[0] = new Instrument(MainActivity.this, imgCrash2,
				R.raw.crash_b);
		instrumentArray[1] = new Instrument(MainActivity.this, imgSplash,
				R.raw.splash);
		instrumentArray[2] = new Instrument(MainActivity.this, imgCrash1,
				R.raw.crash_a);
		instrumentArray[3] = new Instrument(MainActivity.this, imgRide,
				R.raw.ride_center);
		instrumentArray[4] = new Instrument(MainActivity.this, imgTom,
				R.raw.tom_a);
		instrumentArray[5] = new Instrument(MainActivity.this, imgTom2,
				R.raw.tom_b);
		instrumentArray[6] = new Instrument(MainActivity.this, imgTom3,
				R.raw.tom_c);
		instrumentArray[7] = new Instrument(MainActivity.this, imgClosedHH,
				R.raw.hihat_closed);
		instrumentArray[8] = new Instrument(MainActivity.this, imgOpenHH,
				R.raw.hihat_open);
		instrumentArray[9] = new Instrument(MainActivity.this, imgSnare,
				R.raw.snare_side);
		instrumentArray[10] = new Instrument(MainActivity.this, imgKickDrum1,
				R.raw.kick_a);
		instrumentArray[11] = new Instrument(MainActivity.this, imgKickDrum2,
				R.raw.kick_b);
		instrumentArray[12] = new Instrument(MainActivity.this, imgCowBell,
				R.raw.cowbell);
		instrumentArray[13] = new Instrument(MainActivity.this, imgFloor,
				R.raw.floor);
		instrumentArray[14] = new Instrument(MainActivity.this, imgTamburina,
				R.raw.tambourine);

		// This runs after every layout pass, when the views have their final positions and sizes,
		// and calls calculateSizes on every instrument.
		imgFloor.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						for (Instrument i : instrumentArray)
							i.calculateSizes();
					}
				});

	}

	public boolean onTouchEvent(MotionEvent event) {
		// The first finger arrives as ACTION_DOWN with a single pointer, and each later finger
		// arrives as ACTION_POINTER_DOWN, whose action index selects that finger's coordinates.
		if (event.getPointerCount() == 1
				&& event.getAction() == MotionEvent.ACTION_DOWN) {
			tapAtCoordinates(event.getX(), event.getY());
		} else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
			int index = event.getActionIndex();
			tapAtCoordinates(event.getX(index), event.getY(index));
		}
		return false;
	}

	private void tapAtCoordinates(float x, float y) {
		// The first instrument containing the point wins, so where views overlap the lower array
		// index is the one played.
		for (int i = 0; i < INST_ARRAY_SIZE; i++) {
			if (instrumentArray[i].isInsideViewCoords(x, y)) {
				tapInstrument(instrumentArray[i].getImageView(), i);
				break;
			}
		}
	}

	/**
	 * Handles a touch on an instrument: it grows and then shrinks the view, appends the beat while
	 * recording, and then plays the sound.
	 */
	private void tapInstrument(final ImageView imageView, final int index) {

		final Animation shrinkAnim = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.shrink);
		final Animation growAnim = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.grow);
		imageView.startAnimation(growAnim);

		// The listener chains the shrink animation onto the end of the grow animation; it is
		// attached just after start, before the first frame runs.
		growAnim.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				imageView.setAnimation(shrinkAnim);
				shrinkAnim.start();

			}
		});

		if (isRecording) {
			// For example, a tap 1500 ms after the record press on index 10 stores Nota(1500, 10)
			// at the current end of the array.
			notaArray[notaArraySize] = new Nota(System.currentTimeMillis()
					- recordingMoment, index);
			notaArraySize++;
			// After the 1024th beat, recording is stopped and saved here, so notaArraySize never
			// goes past the array length.
			if (notaArraySize == MAX_NOTA_ARRAY_SIZE) {
				Toast.makeText(
						MainActivity.this,
						"Reached maximum number of instrument beats",
						Toast.LENGTH_LONG).show();
				if (playRecorder != null) {
					playRecorder.stopPlaying();
					imgPlay.setImageResource(R.drawable.btn_play);
				}
				// Stop recording so no beat is written past the array's end
				isRecording = false;
				imgRecord.clearAnimation();
				saveLastRecording();
			}
		}
		// The sound plays whether or not recording is on.
		instrumentArray[index].playSound();

	}

	/**
	 * Used by playback, which supplies only an index, so the view is looked up here; if recording
	 * is on during playback, replayed beats are recorded as well.
	 */
	private void tapInstrument(int index) {
		final ImageView imageView = instrumentArray[index].getImageView();
		final Animation shrinkAnim = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.shrink);
		final Animation growAnim = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.grow);
		imageView.startAnimation(growAnim);

		growAnim.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				imageView.setAnimation(shrinkAnim);
				shrinkAnim.start();

			}
		});

		if (isRecording) {
			notaArray[notaArraySize] = new Nota(System.currentTimeMillis()
					- recordingMoment, index);
			notaArraySize++;
			if (notaArraySize == MAX_NOTA_ARRAY_SIZE) {
				Toast.makeText(
						MainActivity.this,
						"Reached maximum number of instrument beats",
						Toast.LENGTH_LONG).show();
				if (playRecorder != null) {
					playRecorder.stopPlaying();
					imgPlay.setImageResource(R.drawable.btn_play);
				}
				// Stop recording so no beat is written past the array's end
				isRecording = false;
				imgRecord.clearAnimation();
				saveLastRecording();
			}
		}
		instrumentArray[index].playSound();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling ends the background loop, which otherwise keeps replaying after the screen is
		// gone.
		if (playRecorder != null)
			playRecorder.cancel(true);
	}

	/**
	 * Replays a recording by waiting for each beat's moment on a background thread and publishing
	 * its instrument index, which onProgressUpdate taps on the UI thread.
	 */
	private class PlayRecorder extends AsyncTask<Nota, Integer, Void> {

		private int size;
		private long launchingMoment = 0;
		private int it;
		/**
		 * Set in onPreExecute before the background work starts and cleared by stopPlaying; the
		 * play button reads it to choose between starting and stopping.
		 */
		private boolean isPlaying;

		public PlayRecorder(int size) {
			super();
			this.size = size;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isPlaying = true;
		}

		@Override
		protected Void doInBackground(Nota... n) {
			// Each pass of the outer loop restarts from the first beat with a fresh start time, so
			// the recording repeats until the task is cancelled.
			inf: while (!isCancelled()) {
				launchingMoment = System.currentTimeMillis();
				it = 0;
				while (it < size) {
					// This loop keeps checking the clock until the beat is due; with a start time
					// T, a beat with moment 250 is published at T+250 ms or later.
					while (System.currentTimeMillis() < n[it].moment
							+ launchingMoment) {
						if (isCancelled())
							break inf;
					}
					publishProgress(n[it].index);
					it++;
				}

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			super.onPostExecute(v);
		}

		@Override
		protected void onProgressUpdate(Integer... index) {
			super.onProgressUpdate(index);
			// An index of -1, the value the saved end marker uses, produces no tap.
			if (index[0] != -1)
				tapInstrument(index[0]);
		}

		/**
		 * Clearing the flag first lets the play button show a stopped state at once, even before
		 * the background loop notices the cancel.
		 */
		public void stopPlaying() {
			isPlaying = false;
			cancel(true);
		}

		public boolean isPlaying() {
			return isPlaying;
		}
	}

	/**
	 * Maximum number of beats in one recording, and the length of both static arrays.
	 */
	public static final int MAX_NOTA_ARRAY_SIZE = 1024;
	/**
	 * Holds the beats of the current or last take in its first notaArraySize slots;
	 * saveLastRecording writes these.
	 */
	public static Nota[] notaArray = new Nota[MAX_NOTA_ARRAY_SIZE];
	public static int notaArraySize = 0;

	/**
	 * Read by playback; being public and static, it is filled outside this class, and
	 * playArraySize gives the number of valid entries.
	 */
	public static Nota[] playArray = new Nota[MAX_NOTA_ARRAY_SIZE];
	public static int playArraySize = 0;

}
