/*
 * Runs the game against the android. The PartidaOffline is created once, on the first size change,
 * because every position comes from a Dimension built from the view's width and height. Drawing
 * goes through the shared TableroView.pintaMesa. Touches by player 0 become card plays, a cante or
 * a swap. The android's moves come through mueveAndroid, posted to the UI thread.
 * robaAutomaticamente holds the draw back until the trick's number has been shown, and
 * finalPartida shows the winner.
 */
package org.drademex.tuteados2.tablerooffline;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import org.drademex.tuteados2.Dimension;
import org.drademex.tuteados2.R;
import org.drademex.tuteados2.tablero.TableroView;
import org.drademex.tuteados2.util.GlobalBean;
import org.drademex.tuteados2.util.manager.ConfiguracionManager;
import org.drademex.tuteados2.util.manager.MensajeManager;

/**
 * Tablero de la partida contra el androide: la crea al conocer su tamaño, la pinta y recoge los
 * toques del jugador humano.
 */
public class TableroOfflineView extends View {

	public Dimension dim;
	public MensajeManager mm;
	public ConfiguracionManager cm;
	public PartidaOffline partida;
	private int turno;	//quien sale en la primera baza
	private int difficulty;
	private String asistir;
	private boolean androidVisible;
	private boolean humanoVisible;

	public TableroOfflineView(Context context, int difficulty, String asistir, int turno) {
		super(context);
		this.difficulty=difficulty;
		this.asistir=asistir;
		this.turno=turno;
		mm=new MensajeManager(context);
		cm=new ConfiguracionManager(context);
	}

	public int getTurno() {
		return turno;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Only the first size change builds the game. Later ones keep the existing partida and
		// layout.
		if (partida!=null) {
			return;
		}
		dim=new Dimension(getResources(), w, h);
		// This must run before the partida is created, because Carta, Boton and NumeroThread read
		// the size from GlobalBean.
		GlobalBean.setDim(dim);
		partida=new PartidaOffline(getResources(), this, difficulty, asistir);
		partida.setRec(dim.rect_0, dim.rect_1);
		// The order matters: shuffle, deal eight cards to each player, check player 0's cante,
		// show the assist dialog, then start the first turn.
		partida.enbaraja();
		partida.reparte(0, 8);
		partida.reparte(1, 8);
		partida.compruebaCante(0);
		TableroView.muestraDialogo(getContext(), partida.getTxtAsistir());
		partida.mueveJugador();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// onDraw can run before the size is known and the partida exists.
		if (partida==null) {
			return;
		}
		String texto=getResources().getString(R.string.marcador, partida.getPuntos(0), partida.getPuntos(1), partida.getJugada());
		TableroView.pintaMesa(canvas, dim, partida.cartas_mesa, partida.vida, partida.parpadeaThread, partida.carta_centro, partida.numero,
				partida.botones, partida.getCont(), androidVisible, humanoVisible, texto);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are ignored outside the human's turn, while the android moves, while a draw is
		// pending, or after the end. Returning true keeps the event stream, so ACTION_UP still
		// follows ACTION_DOWN.
		if (partida==null || partida.getTurno()!=0 || partida.isMueveAndroid() || partida.isNecesitaRobar() || partida.esFinal()) {
			return true;
		}
		// cartaTocada marks a card on press and returns its slot only when released over the same
		// card, so a play happens on release.
		int i=TableroView.cartaTocada(partida.cartas_mesa[0], event);
		if (i!=-1) {
			if (partida.cartas_mesa[0][i].isMovible()) {
				partida.mueveCarta(i, 0);
			} else {
				partida.vibra();
			}
		} else if (event.getAction()==MotionEvent.ACTION_UP) {
			int x=(int)event.getX();
			int y=(int)event.getY();
			if (partida.botones[0].contiene(x, y)) {
				partida.compruebaCante(0);
				partida.canta(0);
				// numero[2] is player 0's second label, the one used for the cante.
				if (partida.numero[2].getNumero()==130) {	//ha cantado el tute
					finalPartida(true);
				}
			} else if (partida.botones[1].contiene(x, y)) {
				// Slots 0 to 7 are tried in order, and only the first that compruebaIntercambio
				// accepts is swapped.
				for (int j=0; j<8; j++) {
					if (partida.compruebaIntercambio(0, j)) {
						partida.intercambia(0, j);
						break;
					}
				}
			}
		}
		invalidate();
		return true;
	}

	/** Mueve el androide; si canto el tute y no juega, gana la partida. */
	public void mueveAndroid() {
		partida.mueveAndroid();
		if (partida.isMueveAndroid()) {
			finalPartida(true);
		}
		invalidate();
	}

	/** Cuando se ha visto el numero de la baza, roban los dos y sigue el turno. */
	public void robaAutomaticamente() {
		TableroView.trasNumero(this, new Runnable() {
			public void run() {
				// The draw happens first. Clearing the flag lets touches through again, then the
				// turn advances and the human's new hand is checked for a cante.
				partida.roba();
				partida.setNecesitaRobar(false);
				partida.siguienteTurno();
				partida.compruebaCante(0);
				invalidate();
			}
		});
	}

	/** Acaba la partida y muestra quien gana con los puntos de los dos. */
	public void finalPartida(boolean porTute) {
		// Only a tute end sets the flag here; otherwise the partida's own end state is left as it
		// is.
		if (porTute) {
			partida.setEsFinal(true);
		}
		// Winner 0 picks the human's message and anything else the android's. Both messages are
		// formatted with the two players' points.
		int texto=partida.getGanadorPartida()==0?R.string.final_humano:R.string.final_android;
		TableroView.muestraDialogo(getContext(), getResources().getString(texto, partida.getPuntos(0), partida.getPuntos(1)));
		invalidate();
	}

	public void setAndroidVisible(boolean androidVisible) {
		this.androidVisible=androidVisible;
	}

	public void setHumanoVisible(boolean humanoVisible) {
		this.humanoVisible=humanoVisible;
	}
}
