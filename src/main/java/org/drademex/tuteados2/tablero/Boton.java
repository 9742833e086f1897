package org.drademex.tuteados2.tablero;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import org.drademex.tuteados2.Dimension;
import org.drademex.tuteados2.util.GlobalBean;

/**
 * Boton del tablero situado por su centro; su tipo da la imagen (0 cantar, 1 cambiar, 4 foto,
 * 5 enviar, 7 tute). Desactivado se pinta apagado.
 */
public class Boton {

	private Resources res;
	private int x;
	private int y;
	private int tipo;
	private boolean enable = true;
	private boolean visible = true;

	public Boton(Resources res, int x, int y, int tipo) {
		this.res=res;
		this.x=x;
		this.y=y;
		this.tipo=tipo;
	}

	private Rect rect() {
		Dimension dim=GlobalBean.getDim();
		int w=dim.percentWidth(6.25f);
		int h=w*7/10;
		return new Rect(x-w, y-h, x+w, y+h);
	}

	public void draw(Canvas canvas) {
		Paint paint=new Paint(Paint.FILTER_BITMAP_FLAG);
		paint.setAlpha(enable?255:80);
		canvas.drawBitmap(Carta.imagen(res, "boton_"+tipo), null, rect(), paint);
	}

	/** Si el punto cae sobre el boton. */
	public boolean contiene(int px, int py) {
		return rect().contains(px, py);
	}

	public int getTipo() {
		return tipo;
	}

	public void setTipo(int tipo) {
		this.tipo=tipo;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable=enable;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible=visible;
	}
}
