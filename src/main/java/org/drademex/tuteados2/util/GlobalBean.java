package org.drademex.tuteados2.util;

import android.util.Log;

import org.drademex.tuteados2.Dimension;
import org.drademex.tuteados2.util.manager.SoundManager;

/**
 * Datos compartidos por toda la aplicacion: las medidas del tablero y el sonido.
 */
public class GlobalBean {

	private static Dimension dim;
	private static SoundManager soundManager;

	public static Dimension getDim() {
		return dim;
	}

	public static void setDim(Dimension dim) {
		GlobalBean.dim = dim;
	}

	public static SoundManager getSoundManager() {
		return soundManager;
	}

	public static void setSoundManager(SoundManager soundManager) {
		GlobalBean.soundManager = soundManager;
	}

	/** Escribe en el log de depuracion. */
	public static void d(String texto) {
		Log.d("Tuteados2", texto);
	}
}
