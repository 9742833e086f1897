package org.drademex.tuteados2.tablero;

/**
 * Una carta de la lista de la baraja (palo, numero, si ya esta listada) o un valor de
 * eleccion del androide con el hueco que lo tiene (valor, orden).
 */
public class TuplaCarta {

	private int palo;
	private int numero;
	private boolean listada;
	private int valor;
	private int orden;

	public TuplaCarta() {
	}

	public TuplaCarta(int valor, int orden) {
		this.valor=valor;
		this.orden=orden;
	}

	public int getPalo() {
		return palo;
	}

	public void setPalo(int palo) {
		this.palo=palo;
	}

	public int getNumero() {
		return numero;
	}

	public void setNumero(int numero) {
		this.numero=numero;
	}

	public boolean isListada() {
		return listada;
	}

	public void setListada(boolean listada) {
		this.listada=listada;
	}

	public int getValor() {
		return valor;
	}

	public void setValor(int valor) {
		this.valor=valor;
	}

	public int getOrden() {
		return orden;
	}

	public void setOrden(int orden) {
		this.orden=orden;
	}
}
