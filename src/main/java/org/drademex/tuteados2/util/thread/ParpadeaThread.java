/*
 * Flips a visibility flag every 400 ms while running, asking the view to redraw each time;
 * isVisible reads true once stopped.
 */
package org.drademex.tuteados2.util.thread;

import android.view.View;

/**
 * Hace parpadear la vida mientras corre; parado la deja a la vista.
 */
public class ParpadeaThread extends Thread {

	private View vista;
	private volatile boolean running;
	private volatile boolean visible = true;

	public ParpadeaThread(View vista) {
		this.vista=vista;
	}

	public void setRunning(boolean running) {
		this.running=running;
	}

	public boolean isVisible() {
		return visible || !running;
	}

	@Override
	public void run() {
		while (running) {
			visible=!visible;
			vista.postInvalidate();
			try {
				sleep(400);
			} catch (InterruptedException e) {
				// Interruption only ends the loop; the reset below still runs.
				running=false;
			}
		}
		visible=true;
		vista.postInvalidate();
	}
}
