/*
 * A "+N" label drawn as text with a black outline and a fill on top. The fill takes the colour of
 * the cante suit, or white if there is none. y and visible are volatile because a NumeroThread
 * moves, shows and hides the label from its own thread while the UI thread draws it.
 */
package org.drademex.tuteados2.tablero;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Numero de puntos ("+N") que sube sobre el tapete; con cante se pinta del color de su palo.
 */
public class NumeroPaint {

	/**
	 * Fill colours indexed by cante 0 to 3.
	 */
	private static final int[] COLORES = {0xFFFF5050, 0xFF70A0FF, 0xFFFFD030, 0xFF60E070};

	private int numero;
	private int x;
	private volatile int y;
	private int cante = -1;
	private volatile boolean visible;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public NumeroPaint(int numero, int x, int y) {
		this(numero, x, y, Resources.getSystem());
	}

	public NumeroPaint(int numero, int x, int y, Resources res) {
		this.numero=numero;
		this.x=x;
		this.y=y;
		// The text size is 22 times the display density, so it stays the same physical size on any
		// screen.
		paint.setTextSize(22*res.getDisplayMetrics().density);
		paint.setFakeBoldText(true);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void draw(Canvas canvas) {
		String texto="+"+numero;
		// The stroke is drawn first and the fill over it at the same point, which leaves a black
		// border around the white or suit-coloured text.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(Color.BLACK);
		canvas.drawText(texto, x, y, paint);
		paint.setStyle(Paint.Style.FILL);
		// A cante outside 0 to 3, including the default -1, falls back to white.
		paint.setColor(cante>=0 && cante<4?COLORES[cante]:Color.WHITE);
		canvas.drawText(texto, x, y, paint);
	}

	public int getNumero() {
		return numero;
	}

	public void setNumero(int numero) {
		this.numero=numero;
	}

	public void setCante(int cante) {
		this.cante=cante;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible=visible;
	}

	public void setY(int y) {
		this.y=y;
	}
}
