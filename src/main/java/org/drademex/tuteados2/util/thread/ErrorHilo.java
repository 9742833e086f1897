package org.drademex.tuteados2.util.thread;

import android.util.Log;

/**
 * Informa de un error en el log desde su propio hilo.
 */
public class ErrorHilo extends Thread {

	private ErrorBean error;

	public ErrorHilo(ErrorBean error) {
		this.error=error;
	}

	@Override
	public void run() {
		Log.e("Tuteados2", error.tipo+" "+error.clase+"."+error.metodo+": "+error.mensaje+" "+error.traza);
	}
}
