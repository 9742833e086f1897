/*
 * Asks ValoresBaraja for the points of numbers 0 to 9, each with palo numero%4, and compares all
 * ten at once.
 */
package org.drademex.tuteados2.tablero;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class ValoresBarajaTest {

	@Test
	public void puntosPorNumero() {
		int[] puntos=new int[10];
		for (int numero=0; numero<10; numero++) {
			puntos[numero]=new ValoresBaraja().getPuntos(numero%4, numero);
		}
		assertArrayEquals(new int[] {11, 0, 10, 0, 0, 0, 0, 2, 3, 4}, puntos);
	}
}
