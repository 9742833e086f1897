package org.drademex.tuteados2.util.thread;

/**
 * Datos de un error para informar de el.
 */
public class ErrorBean {

	public String tipo;
	public String clase;
	public String metodo;
	public String mensaje;
	public String traza;

	public ErrorBean(String tipo, String clase, String metodo, String mensaje, String traza) {
		this.tipo=tipo;
		this.clase=clase;
		this.metodo=metodo;
		this.mensaje=mensaje;
		this.traza=traza;
	}
}
