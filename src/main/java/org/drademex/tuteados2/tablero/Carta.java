/*
 * A card on the table, placed by its centre. It draws either its face or its back, optionally
 * turned 90 degrees about that centre, and tests whether a touch falls on it. Images come from a
 * static cache that Boton also uses through imagen. Drawing and hit testing both read the card
 * size from GlobalBean.getDim(), so a Dimension must be set before either is called.
 */
package org.drademex.tuteados2.tablero;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.HashMap;

import org.drademex.tuteados2.Dimension;
import org.drademex.tuteados2.util.GlobalBean;

/**
 * Una carta de la mesa, situada por su centro (x, y). Se pinta boca arriba o de dorso, y
 * girada con rotate.
 */
public class Carta {

	/**
	 * Shared by every Carta and Boton, keyed by drawable name; entries are added on first use and
	 * never removed here.
	 */
	private static HashMap<String, Bitmap> imagenes = new HashMap<String, Bitmap>();

	private Resources res;
	private int palo;
	private int numero;
	private int x;
	private int y;
	private int valor;
	private boolean dorso;
	private boolean rotate;
	private boolean movible = true;
	private boolean drawable = true;
	private boolean libre;
	private boolean touched;

	public Carta(Resources res, int palo, int numero, int x, int y) {
		this(res, palo, numero, x, y, false);
	}

	public Carta(Resources res, int palo, int numero, int x, int y, boolean dorso) {
		this.res=res;
		this.palo=palo;
		this.numero=numero;
		this.x=x;
		this.y=y;
		this.dorso=dorso;
	}

	/** Imagen de drawable por su nombre, leida una sola vez. */
	public static Bitmap imagen(Resources res, String nombre) {
		Bitmap imagen=imagenes.get(nombre);
		// On a miss, the name is resolved to a drawable id in this app's package and decoded once.
		// Later calls return the stored bitmap.
		if (imagen==null) {
			imagen=BitmapFactory.decodeResource(res, res.getIdentifier(nombre, "drawable", "org.drademex.tuteados2"));
			imagenes.put(nombre, imagen);
		}
		return imagen;
	}

	public void draw(Canvas canvas) {
		Dimension dim=GlobalBean.getDim();
		canvas.save();
		// The rotation is applied to the canvas before drawing. save and restore keep it from
		// affecting anything drawn afterwards.
		if (rotate) {
			canvas.rotate(90, x, y);
		}
		// The face name is built as "carta_<palo>_<numero>", so palo 2 and numero 7 give
		// "carta_2_7". The target rect is cartaWidth by cartaHeight, centred on (x, y).
		canvas.drawBitmap(imagen(res, dorso?"dorso":"carta_"+palo+"_"+numero), null,
				new Rect(x-dim.cartaWidth/2, y-dim.cartaHeight/2, x+dim.cartaWidth/2, y+dim.cartaHeight/2), new Paint(Paint.FILTER_BITMAP_FLAG));
		canvas.restore();
	}

	/** Si el punto cae sobre la carta. */
	public boolean contiene(int px, int py) {
		Dimension dim=GlobalBean.getDim();
		// Bounds are inclusive half-sizes. With cartaWidth 38 the half is 19, so px = x-19 hits
		// and px = x-20 misses.
		return Math.abs(px-x)<=dim.cartaWidth/2 && Math.abs(py-y)<=dim.cartaHeight/2;
	}

	public int getPuntos() {
		// A new ValoresBaraja is made on each call. numero indexes its points table, so it must be
		// between 0 and 9.
		return new ValoresBaraja().getPuntos(palo, numero);
	}

	public int getPalo() {
		return palo;
	}

	public int getNumero() {
		return numero;
	}

	public void setX(int x) {
		this.x=x;
	}

	public void setY(int y) {
		this.y=y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getValor() {
		return valor;
	}

	public void setValor(int valor) {
		this.valor=valor;
	}

	public boolean isDorso() {
		return dorso;
	}

	public void setDorso(boolean dorso) {
		this.dorso=dorso;
	}

	public void setRotate(boolean rotate) {
		this.rotate=rotate;
	}

	public boolean isMovible() {
		return movible;
	}

	public void setMovible(boolean movible) {
		this.movible=movible;
	}

	public boolean isDrawable() {
		return drawable;
	}

	public void setDrawable(boolean drawable) {
		this.drawable=drawable;
	}

	public boolean isLibre() {
		return libre;
	}

	public void setLibre(boolean libre) {
		this.libre=libre;
	}

	public boolean isTouched() {
		return touched;
	}

	public void setTouched(boolean touched) {
		this.touched=touched;
	}
}
