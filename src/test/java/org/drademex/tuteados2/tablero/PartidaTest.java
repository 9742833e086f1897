/*
 * Tests the online board under Robolectric. Each test opens a TableroActivity for one table id and
 * waits for the first load. It then plays through touches and buttons, or feeds Partida's parsers
 * and rule methods directly. A fixed id gives the same deal on each run, so assertions about a
 * whole game rest on that id. Cards overwritten by mano() exist only on the client, so the server
 * can still reject or correct them.
 */
package org.drademex.tuteados2.tablero;

import static org.drademex.tuteados2.Ayuda.espera;
import static org.drademex.tuteados2.Ayuda.toca;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import java.time.Duration;

import org.drademex.tuteados2.R;
import org.drademex.tuteados2.util.thread.NumeroThread;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Contra el servidor de stubs/ (recurso servidor), en modo AS; las mesas se reparten con Random(id). */
@RunWith(RobolectricTestRunner.class)
public class PartidaTest {

	private TableroView vista;
	private Partida partida;
	private Resources res;

	/**
	 * Waits up to 5 s for getNumJugadas() to read 20, the count the server sends with the table,
	 * as the sign that the first load has been parsed.
	 */
	private void arranca(int mesa) throws Exception {
		ViewGroup contenido=Robolectric.buildActivity(TableroActivity.class, new Intent().putExtra("mesa", mesa)).setup().get().findViewById(android.R.id.content);
		vista=(TableroView)contenido.getChildAt(0);
		partida=vista.partida;
		res=vista.getResources();
		assertTrue(espera(() -> partida.getNumJugadas()==20, 5000));
	}

	/**
	 * Also returns once jugada passes 20, so the whole-game loop does not wait out 5 s after the
	 * last baza.
	 */
	private void esperaTurnoHumano() throws Exception {
		assertTrue(espera(() -> partida.getJugada()>20 || (partida.getTurno()==0 && !partida.isNecesitaRobar(0)), 5000));
	}

	/**
	 * Waits for a new vida object rather than a new card, so a reload shows even when the vida
	 * card is unchanged.
	 */
	private void recarga() throws Exception {
		Carta vida=partida.vida;
		vista.refrescaPartida();
		assertTrue(espera(() -> partida.vida!=vida, 5000));
	}

	/**
	 * Client side only: code 35 becomes palo 3, numero 5, while the server keeps its own hand.
	 */
	private void mano(int jugador, int... cartas) {
		for (int i=0; i<8; i++) {
			partida.cartas_mesa[jugador][i]=new Carta(res, cartas[i]/10, cartas[i]%10, 0, 0);
		}
	}

	/**
	 * x is a percent of the width; tests use 15 for the cante button and 29.06 for the exchange
	 * button.
	 */
	private void pulsaBoton(float x) {
		toca(vista, vista.dim.percentWidth(x), vista.dim.botonesHeight);
	}

	@Test
	public void cargaLaMesaYCuentaLosSegundos() throws Exception {
		arranca(101);
		assertEquals(1, partida.getJugada());
		assertEquals(16, partida.getCont());
		assertEquals(0, partida.getTurno());
		for (int i=0; i<8; i++) {
			assertFalse(partida.cartas_mesa[0][i].isDorso() || partida.cartas_mesa[0][i].isLibre());
			assertTrue(partida.cartas_mesa[1][i].isDorso() && partida.cartas_mesa[0][i].isMovible());
		}
		assertEquals(res.getString(R.string.regla_asistir_todo), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(30, partida.getSegundos());
		// The move timer runs on the main looper: idling it for 2 s takes 30 to 28.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(28, partida.getSegundos());
	}

	@Test
	public void partidaEnteraConCantesEIntercambiosDelOponente() throws Exception {
		// Table 2's deal is expected to bring, within one game, an opponent exchange, a
		// non-playable card and jugadorCantadoTute[1]; all three are checked at the end.
		arranca(2);
		boolean cambiaVida=false, rechazada=false;
		while (partida.getJugada()<=20) {
			int vida=partida.vida.getPalo()*10+partida.vida.getNumero();
			esperaTurnoHumano();
			cambiaVida|=vida!=partida.vida.getPalo()*10+partida.vida.getNumero();
			for (int i=0; i<8 && !rechazada && partida.getJugada()<=20; i++) {
				Carta carta=partida.cartas_mesa[0][i];
				if (!carta.isLibre() && !carta.isMovible()) {
					toca(vista, carta);
					assertFalse(carta.isLibre());
					assertNotNull(vista.getAnimation());
					rechazada=true;
				}
			}
			for (int i=0; i<8 && partida.getJugada()<=20; i++) {
				if (!partida.cartas_mesa[0][i].isLibre() && partida.cartas_mesa[0][i].isMovible()) {
					toca(vista, partida.cartas_mesa[0][i]);
					break;
				}
			}
		}
		assertTrue(espera(() -> partida.carta_centro[0]==null, 5000));	//la mesa final del servidor
		int puntos=partida.getPuntos(0)+partida.getPuntos(1);
		// Card points are 4*(11+10+4+3+2)=120, plus 10 for the last baza, so 130; each cante adds
		// 20 or 40. For example, a 40 and a 20 give 190, and 190-130=60.
		assertTrue(puntos>=130 && (puntos-130)%20==0);
		assertTrue(rechazada && cambiaVida && partida.jugadorCantadoTute[1]);
		assertEquals(21, partida.getJugada());
	}

	@Test
	public void elHumanoCantaEnLinea() throws Exception {
		arranca(6);
		pulsaBoton(15);
		int cante=partida.numero[2].getNumero();
		assertTrue(cante==20 || cante==40);
		// The reloaded score equals the cante, so the server took the order.
		recarga();
		assertEquals(cante, partida.getPuntos(0));
	}

	@Test
	public void elHumanoIntercambiaEnLinea() throws Exception {
		arranca(1);
		Carta vida=partida.vida;
		// The swap keeps the palo; reloading checks that the server made the same swap.
		pulsaBoton(29.06f);
		assertEquals(vida.getPalo(), partida.vida.getPalo());
		assertNotEquals(vida.getNumero(), partida.vida.getNumero());
		int nueva=partida.vida.getNumero();
		recarga();
		assertEquals(nueva, partida.vida.getNumero());
	}

	@Test
	public void reparteYEnbaraja() throws Exception {
		arranca(200);
		vista.primeraJugada=true;
		// Each '#' record is 'position palo numero'; position 39 is taken as the vida, here code
		// 19.
		partida.enbaraja("39 1 9#38 0 0#37 0 1#36 0 2#35 0 3#34 0 4");
		assertEquals(19, partida.vida.getPalo()*10+partida.vida.getNumero());
		// Hand records read 'slot palo numero M|- D|- L|-', where M is playable, D face down and L
		// free: slot 1 is not playable and slot 2 is free.
		String mano="0 0 0 M D -#1 0 1 - D -#2 0 2 M D L#3 0 3 M D -#4 0 4 M D -#5 0 5 M D -#6 0 6 M D -#7 0 7 M D -#";
		// After the hand come the centre record '8 palo numero slot', the baza's cante palo with
		// four sung flags, and the previous baza's card, here 38.
		partida.reparte(1, 8, mano+"8 0 1 5#2 false true false false#3 8");
		Carta[] cartas=partida.cartas_mesa[1];
		assertTrue(cartas[0].isMovible() && !cartas[1].isMovible() && cartas[2].isLibre() && cartas[0].isDorso());
		assertSame(cartas[1], partida.carta_centro[1]);	//encontrada por palo y numero
		assertTrue(cartas[1].isLibre() && !cartas[5].isLibre());
		assertEquals(-20, partida.getPuntos(1));	//cante de la baza en curso
		// Palo 2 is not the vida's palo 1, so the cante is worth 20.
		assertEquals(20, partida.numero[3].getNumero());
		assertEquals(38, partida.carta_centro_aux[1].getPalo()*10+partida.carta_centro_aux[1].getNumero());
		vista.primeraJugada=false;
		partida.reparte(1, 8, mano+"8 3 3 5#-1 false false false false#-1 -1");
		assertEquals(33, partida.carta_centro[1].getPalo()*10+partida.carta_centro[1].getNumero());	//no esta: su hueco
		assertTrue(partida.cartas_mesa[1][5].isLibre());
		assertNull(partida.carta_centro_aux[1]);
		partida.reparte(1, 8, mano+"8 -1 -1 -1#-1 false false false false#-1 -1");
		assertNull(partida.carta_centro[1]);
	}

	@Test
	public void ganadorTurnosYAsistir() throws Exception {
		arranca(201);
		partida.enbaraja("39 1 9#38 0 0#37 0 1#36 0 2#35 0 3#34 0 4");
		Carta[] centro={new Carta(res, 2, 2, 0, 0), new Carta(res, 2, 0, 0, 0)};
		// Same palo: the As (numero 0, 11 points) beats numero 2 (10 points), so seat 1 wins.
		partida.calculaGanador(centro);
		partida.carta_centro=centro;
		assertEquals(1, partida.ganador);
		centro[1]=new Carta(res, 3, 0, 0, 0);
		partida.setMano(0);
		partida.calculaGanador(centro);
		assertEquals(0, partida.ganador);
		centro[0]=new Carta(res, 1, 1, 0, 0);
		partida.calculaGanador(centro);
		assertEquals(0, partida.ganador);
		mano(0, 20, 24, 11, 35, 36, 37, 31, 32);	//sale el 1 con el 3 de copas(2): solo el As lo supera
		centro[1]=new Carta(res, 2, 2, 0, 0);
		String[] modos={"AS", "AV", "NA"};
		// AS must beat the 3, which only the As does; AV is free because the lead is not the vida;
		// under NA the cleared flags stay cleared.
		String[] esperado={"M-------", "MMMMMMMM", "--------"};
		for (int m=0; m<3; m++) {
			for (Carta carta : partida.cartas_mesa[0]) {
				carta.setMovible(false);
			}
			partida.setAsistir(modos[m]);
			partida.setTurno(1);
			partida.setMano(1);
			partida.siguienteTurno();
			assertEquals(0, partida.getTurno());
			String movibles="";
			for (Carta carta : partida.cartas_mesa[0]) {
				movibles+=carta.isMovible()?"M":"-";
			}
			assertEquals(esperado[m], movibles);
		}
		partida.setJugada(20);	//la ultima baza deja el centro pintado
		partida.ganador=1;
		partida.siguienteTurno();
		assertEquals(1, partida.getTurno());
		assertEquals(21, partida.getJugada());
		assertTrue(centro[0].isDrawable());
	}

	@Test
	public void cantesEIntercambio() throws Exception {
		arranca(202);
		partida.enbaraja("39 1 0#38 0 0#37 0 1#36 0 2#35 0 3#34 0 4");	//vida: As de 1, con puntos
		mano(0, 18, 19, 28, 29, 16, 11, 31, 32);
		// Slot 4 holds 16, the vida palo's 7, which a vida with points is swapped for; the 2 in
		// slot 5 is not.
		assertTrue(partida.compruebaIntercambio(0, 4));
		assertFalse(partida.compruebaIntercambio(0, 5));
		partida.compruebaCante(0);
		partida.canta(0);
		assertEquals(40, partida.numero[2].getNumero());	//el par de la vida primero
		// At cont 39 the deck is spent and the same exchange is refused.
		partida.setCont(39);
		assertFalse(partida.compruebaIntercambio(0, 4));
		partida.setCont(16);
		partida.enbaraja("39 1 1#38 0 0#37 0 1#36 0 2#35 0 3#34 0 4");	//vida sin puntos: el 2
		assertTrue(partida.compruebaIntercambio(0, 5));
		partida.pintaCante(1, 5);
		assertEquals(130, partida.numero[3].getNumero());
		assertEquals(1, partida.getTurno());
	}

	@Test
	public void errorAlJugarRecargaLaMesa() throws Exception {
		arranca(203);
		// This state is not shared by the server: jugada 20, seat 1 leading, and no seat 1 card in
		// the centre. It is expected to make the move fail and the error path to reload the table,
		// so jugada returns to the server's 1 with slot 0 still in hand.
		partida.setJugada(20);
		partida.setMano(1);
		partida.carta_centro[1]=null;
		partida.mueveCarta(0, 0);
		assertTrue(espera(() -> partida.getJugada()==1, 5000));
		assertFalse(partida.cartas_mesa[0][0].isLibre());
		assertTrue(espera(() -> ShadowLog.getLogsForTag("Tuteados2").stream().anyMatch(l -> l.type==Log.ERROR && l.msg.contains("mueveCarta")), 5000));	//ErrorHilo informa desde su hilo
	}

	@Test
	public void jugadaRechazadaSinRoboYLaPartidaSigue() throws Exception {
		arranca(302);
		toca(vista, partida.cartas_mesa[0][0]);
		assertTrue(espera(() -> partida.getJugada()==2 && partida.getTurno()==0 && partida.carta_centro[1]!=null, 5000));	//sale el oponente
		Carta rechazada=null;
		for (Carta carta : partida.cartas_mesa[0]) {
			if (!carta.isMovible()) {
				rechazada=carta;
			}
		}
		rechazada.setMovible(true);	//solo en el tablero: el servidor la rechaza
		Carta vida=partida.vida;
		toca(vista, rechazada);
		// The server's refusal shows as a reload: a new vida object.
		assertTrue(espera(() -> partida.vida!=vida, 5000));
		Carta recargada=partida.vida;
		int puntos=partida.getPuntos(0)+partida.getPuntos(1);
		assertFalse(espera(() -> partida.vida!=recargada, NumeroThread.DURACION+500));	//el robo de la rechazada no corre
		assertEquals(puntos, partida.getPuntos(0)+partida.getPuntos(1));
		for (Carta carta : partida.cartas_mesa[0]) {
			if (!carta.isLibre() && carta.isMovible()) {
				toca(vista, carta);
				break;
			}
		}
		// Two bazas, each drawing one card per seat: 16+2+2=20.
		assertTrue(espera(() -> partida.getJugada()==3 && partida.getCont()==20, 5000));
	}

	@Test
	public void elTuteDelHumanoRecargaLaMesa() throws Exception {
		arranca(204);
		mano(0, 9, 19, 29, 39, 0, 11, 22, 33);	//el servidor no tiene ese tute
		pulsaBoton(15);
		assertEquals(130, partida.numero[2].getNumero());
		assertEquals(1, partida.getTurno());
		assertTrue(espera(() -> partida.getTurno()==0, 5000));	//tras el +130 pide la mesa otra vez
	}
}
