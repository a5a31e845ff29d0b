/*
 * Full-screen, untitled screen that plays a shake animation on a text view and sends the task to
 * the background when the user swipes left to right by more than MIN_DISTANCE pixels. ACTION_DOWN
 * records the start x and ACTION_UP the end x; the fields x1 and x2 carry that state between the
 * two events.
 */
package com.elnetra.alertpopuplite;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class FirrstTime extends Activity

{
	private float x1, x2;
	/**
	 * Measured in pixels, the unit MotionEvent.getX returns.
	 */
	static final int MIN_DISTANCE = 450;
	Utilities util = new Utilities();
	private DisplayMetrics metrics_;
	Animation animation = null;

	@Override
	public void onCreate(Bundle savedInstanceState)

	{

		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// remove notifications bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.firsttime);

		animation = AnimationUtils.loadAnimation(this, R.anim.shake);

		View s = findViewById(R.id.textView1);
		s.startAnimation(animation);

	}

	public boolean onTouchEvent(MotionEvent touchevent)

	{

		switch (touchevent.getAction())

		{

		// when user first touches the screen

		case MotionEvent.ACTION_DOWN: {

			x1 = touchevent.getX();

			break;

		}

		case MotionEvent.ACTION_UP: {

			// Example: down at 100 and up at 600 give a distance of 500 > 450 with x2 > x1, so the
			// task moves back; the reverse swipe from 600 to 100 is ignored.
			x2 = touchevent.getX();

			// if left to right sweep event on screen

			if (Math.abs(x1 - x2) > MIN_DISTANCE && x2 > x1)

			{

				// With false, the task moves only if this activity is the root of its task;
				// otherwise nothing happens.
				moveTaskToBack(false);

			}

			break;

		}

		}

		// The event is passed on to super in every case, including after a swipe.
		return super.onTouchEvent(touchevent);

	}
}
