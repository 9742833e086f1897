package org.drademex.tuteados2.tablerooffline;

import org.drademex.tuteados2.util.thread.NumeroThread;

/**
 * Numero de la partida contra el androide que sube sobre el tapete.
 */
public class NumThread extends NumeroThread {

	public NumThread(TableroOfflineView tablero, int i) {
		super(tablero, tablero.partida.numero[i], i);
	}
}
