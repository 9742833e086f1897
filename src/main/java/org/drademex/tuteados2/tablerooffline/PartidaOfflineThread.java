package org.drademex.tuteados2.tablerooffline;

/**
 * Espera un momento para que se vea la jugada y mueve el androide en el hilo de la interfaz.
 */
public class PartidaOfflineThread extends Thread {

	public static final int ESPERA = 600;

	private TableroOfflineView tablero;

	public PartidaOfflineThread(TableroOfflineView tablero) {
		this.tablero=tablero;
	}

	@Override
	public void run() {
		try {
			sleep(ESPERA);
		} catch (InterruptedException e) {
			return;
		}
		tablero.post(new Runnable() {
			public void run() {
				tablero.mueveAndroid();
			}
		});
	}
}
