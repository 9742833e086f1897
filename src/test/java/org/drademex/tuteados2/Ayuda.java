package org.drademex.tuteados2;

import android.view.MotionEvent;
import android.view.View;

import java.util.function.BooleanSupplier;

import org.drademex.tuteados2.tablero.Carta;
import org.robolectric.shadows.ShadowLooper;

/** Ayudas de las pruebas: esperar a los hilos y tocar el tablero. */
public class Ayuda {

	/** Deja correr los hilos y el hilo principal hasta que se cumpla la condicion. */
	public static boolean espera(BooleanSupplier condicion, long ms) throws InterruptedException {
		long fin=System.currentTimeMillis()+ms;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condicion.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis()>fin) {
				return false;
			}
			Thread.sleep(10);
		}
	}

	public static void toca(View vista, int x, int y) {
		vista.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		vista.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	public static void toca(View vista, Carta carta) {
		toca(vista, carta.getX(), carta.getY());
	}
}
