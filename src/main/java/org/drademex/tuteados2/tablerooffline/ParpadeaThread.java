package org.drademex.tuteados2.tablerooffline;

/**
 * Parpadeo de la vida en la partida contra el androide.
 */
public class ParpadeaThread extends org.drademex.tuteados2.util.thread.ParpadeaThread {

	public ParpadeaThread(TableroOfflineView tablero) {
		super(tablero);
	}
}
