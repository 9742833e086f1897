package org.drademex.tuteados2.tablero;

/**
 * Puntos de cada carta por su numero: As 11, 3 10, Rey 4, Caballo 3, Sota 2, el resto 0.
 */
public class ValoresBaraja {

	private static final int[] PUNTOS = {11, 0, 10, 0, 0, 0, 0, 2, 3, 4};

	public int getPuntos(int palo, int numero) {
		return PUNTOS[numero];
	}
}
