package org.drademex.tuteados2;

import android.content.res.Resources;
import android.graphics.Rect;

/**
 * Medidas del tablero en pixeles, calculadas del ancho y alto de la vista. Las cartas se
 * situan por su centro.
 */
public class Dimension {

	private Resources res;
	private int width;
	private int height;
	public int cartaWidth;	//tamaño de una carta
	public int cartaHeight;
	public int y_0;	//fila de las cartas del jugador 0
	public int y_1;	//fila de las cartas del jugador 1
	public Rect rect_0;	//sitio en el centro de la carta jugada por el jugador 0
	public Rect rect_1;	//sitio en el centro de la carta jugada por el jugador 1
	public int botonesHeight;	//primera fila de botones
	public int botones2Height;	//segunda fila de botones

	public Dimension(Resources res, int width, int height) {
		this.res=res;
		this.width=width;
		this.height=height;
		cartaWidth=percentWidth(9.5f);
		cartaHeight=cartaWidth*3/2;
		y_1=percentHeight(7f);
		y_0=percentHeight(72f);
		rect_1=centro(percentHeight(37f));
		rect_0=centro(percentHeight(52f));
		botonesHeight=percentHeight(85f);
		botones2Height=percentHeight(94f);
	}

	private Rect centro(int y) {
		return new Rect(width/2-cartaWidth/2, y-cartaHeight/2, width/2+cartaWidth/2, y+cartaHeight/2);
	}

	public int percentWidth(float porcentaje) {
		return Math.round(width*porcentaje/100f);
	}

	public int percentHeight(float porcentaje) {
		return Math.round(height*porcentaje/100f);
	}

	public Resources getRes() {
		return res;
	}
}
