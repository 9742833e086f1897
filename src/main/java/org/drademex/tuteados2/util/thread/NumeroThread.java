package org.drademex.tuteados2.util.thread;

import android.view.View;

import org.drademex.tuteados2.Dimension;
import org.drademex.tuteados2.tablero.NumeroPaint;
import org.drademex.tuteados2.tablero.TableroView;
import org.drademex.tuteados2.util.GlobalBean;

/**
 * Muestra un numero subiendo sobre la carta del centro de su jugador durante DURACION ms y
 * luego lo oculta. Los numeros 0 y 2 son del jugador 0, el 1 y el 3 del jugador 1.
 */
public class NumeroThread extends Thread {

	public static final int DURACION = 1000;
	private static final int PASOS = 10;

	private View vista;
	private NumeroPaint numero;
	private int jugador;
	private volatile boolean running;

	public NumeroThread(TableroView tablero, int i) {
		this(tablero, tablero.partida.numero[i], i);
	}

	public NumeroThread(View vista, NumeroPaint numero, int i) {
		this.vista=vista;
		this.numero=numero;
		jugador=i%2;
	}

	public void setRunning(boolean running) {
		this.running=running;
	}

	@Override
	public void run() {
		Dimension dim=GlobalBean.getDim();
		int y=(jugador==0?dim.rect_0:dim.rect_1).centerY();
		numero.setVisible(true);
		for (int paso=0; running && paso<PASOS; paso++) {
			numero.setY(y-paso*dim.percentHeight(1f));
			vista.postInvalidate();
			try {
				sleep(DURACION/PASOS);
			} catch (InterruptedException e) {
				running=false;
			}
		}
		numero.setVisible(false);
		vista.postInvalidate();
	}
}
