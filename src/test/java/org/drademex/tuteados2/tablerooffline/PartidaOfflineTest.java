/*
 * Plays the offline board under Robolectric with no server. Each test builds a
 * TableroOfflineActivity from a difficulty, a follow rule and a starting turn. It then touches
 * cards and buttons as a player would, or sets hands, centre cards and counters directly before
 * calling PartidaOffline's rule methods. Card codes are palo*10+numero, and palo(d) picks palos
 * relative to the vida, so a random deal can still be steered. Waits poll through Ayuda.espera,
 * because moves, draws and blinking finish after the call that starts them returns.
 */
package org.drademex.tuteados2.tablerooffline;

import static org.drademex.tuteados2.Ayuda.espera;
import static org.drademex.tuteados2.Ayuda.toca;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Vibrator;
import android.view.ViewGroup;

import java.lang.reflect.Field;

import org.drademex.tuteados2.R;
import org.drademex.tuteados2.tablero.Carta;
import org.drademex.tuteados2.tablero.TuplaCarta;
import org.drademex.tuteados2.util.GlobalBean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PartidaOfflineTest {

	/**
	 * Set by each arranca; partida is the view's own game object.
	 */
	private TableroOfflineView vista;
	private PartidaOffline partida;
	private Resources res;
	private int vida;	//palo de la vida

	/**
	 * Builds a new activity on each call, so tests that call it twice or in a loop start a fresh
	 * game; vida keeps the palo dealt at that moment.
	 */
	private void arranca(int dificultad, String asistir, int turno) {
		Intent intent=new Intent().putExtra("dificultad", dificultad).putExtra("asistir", asistir).putExtra("turno", turno);
		ViewGroup contenido=Robolectric.buildActivity(TableroOfflineActivity.class, intent).setup().get().findViewById(android.R.id.content);
		vista=(TableroOfflineView)contenido.getChildAt(0);
		partida=vista.partida;
		res=vista.getResources();
		vida=partida.vida.getPalo();
	}

	/** Da al jugador las cartas, cada una palo*10+numero, en sus huecos. */
	private void mano(int jugador, int... cartas) {
		for (int i=0; i<8; i++) {
			Carta vieja=partida.cartas_mesa[jugador][i];
			// Each new card takes the old slot's x and y, so touches on it still land; the last
			// argument is true only for seat 1.
			partida.cartas_mesa[jugador][i]=new Carta(res, cartas[i]/10, cartas[i]%10, vieja.getX(), vieja.getY(), jugador==1);
		}
	}

	private boolean tiene(int jugador, int carta) {
		for (Carta c : partida.cartas_mesa[jugador]) {
			if (c.getPalo()*10+c.getNumero()==carta) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Palos counted from the vida's: with vida 3, palo(1) is 0 and palo(2) is 1, so offsets 1 to 3
	 * always give the other three palos.
	 */
	private int palo(int desplazamiento) {
		return (vida+desplazamiento)%4;
	}

	private Carta centro(int jugador, int carta) {
		partida.carta_centro[jugador]=new Carta(res, carta/10, carta%10, 0, 0);
		return partida.carta_centro[jugador];
	}

	private String movibles(int jugador) {
		String s="";
		for (Carta carta : partida.cartas_mesa[jugador]) {
			s+=carta.isMovible()?"M":"-";
		}
		return s;
	}

	/** El androide sale con su mano en su turno. */
	private void saleAndroid() throws Exception {
		partida.setTurno(1);
		partida.setMano(1);
		partida.compruebaCante(1);
		partida.mueveJugador();
		// Returns once the android has finished or the game has ended, since a tute ends it
		// without a card played.
		assertTrue(espera(() -> !partida.isMueveAndroid() || partida.esFinal(), 3000));
	}

	private void pulsaBoton(float x) {
		toca(vista, vista.dim.percentWidth(x), vista.dim.botonesHeight);
	}

	private String dialogo() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	@Config(qualifiers="w720dp-h1000dp")	//en 320 px los huecos 10.3375% y 10.4375% redondean igual
	public void nuevaPartidaRepartida() {
		arranca(2, "AV", 0);
		assertSame(vista.dim, GlobalBean.getDim());
		assertEquals(2, partida.getDifficulty());
		assertEquals(16, partida.getCont());
		assertEquals(1, partida.getJugada());
		for (int i=0; i<8; i++) {
			assertFalse(partida.cartas_mesa[0][i].isDorso() || partida.cartas_mesa[0][i].isLibre());
			assertTrue(partida.cartas_mesa[1][i].isDorso() && !partida.cartas_mesa[1][i].isLibre());
			assertTrue(i>5 || partida.cartas_mesa[2][i].isDorso());
		}
		for (int i=0; i<7; i++) {	//ordenada: palo mayor primero, luego puntos y numero
			Carta a=partida.cartas_mesa[0][i], b=partida.cartas_mesa[0][i+1];
			// Sort key example: the As of palo 3 (11 points, numero 0) gives 3110, and numero 9 of
			// palo 3 (4 points) gives 3049, so the As comes first.
			assertTrue(a.getPalo()*1000+a.getPuntos()*10+a.getNumero()>b.getPalo()*1000+b.getPuntos()*10+b.getNumero());
			assertEquals(vista.dim.percentWidth(13.5f)+vista.dim.percentWidth(10.4375f)*i, a.getX());
		}
		assertEquals(res.getString(R.string.regla_asistir_vida), dialogo());
		assertFalse(partida.vida.isDorso());
		assertEquals(0, partida.getTurno());
	}

	@Test
	public void juegaCartaMovibleYRechazaLaOtra() throws Exception {
		arranca(0, "AS", 0);
		Carta fija=partida.cartas_mesa[0][0];
		fija.setMovible(false);
		toca(vista, fija);
		assertNull(partida.carta_centro[0]);
		assertFalse(fija.isLibre());
		// A refused touch leaves the card in hand, starts a view animation and vibrates.
		assertNotNull(vista.getAnimation());
		assertTrue(shadowOf((Vibrator)vista.getContext().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		Carta carta=partida.cartas_mesa[0][1];
		toca(vista, carta);
		assertSame(carta, partida.carta_centro[0]);
		assertTrue(carta.isLibre() && partida.isMueveAndroid());
		assertEquals(1, partida.getTurno());
		toca(vista, partida.cartas_mesa[0][2]);	//no es su turno
		assertFalse(partida.cartas_mesa[0][2].isLibre());
	}

	@Test
	public void elAndroideJuegaEnCadaDificultad() throws Exception {
		for (int dificultad=0; dificultad<3; dificultad++) {
			arranca(dificultad, "NA", 1);
			// With turno 1 the android leads by itself, in each difficulty.
			assertTrue(espera(() -> partida.carta_centro[1]!=null && partida.getTurno()==0, 3000));
			assertTrue(partida.carta_centro[1].isLibre() && !partida.carta_centro[1].isDorso());
			assertFalse(partida.isMueveAndroid());
		}
	}

	@Test
	public void bazaConNumeroRoboYSalidaDelGanador() throws Exception {
		arranca(1, "AS", 0);
		toca(vista, partida.cartas_mesa[0][0]);
		assertTrue(espera(() -> partida.carta_centro[1]!=null, 3000));
		int ganador=partida.ganador;
		int puntos=partida.carta_centro[0].getPuntos()+partida.carta_centro[1].getPuntos();
		assertEquals(puntos, partida.numero[ganador].getNumero());
		assertTrue(espera(() -> partida.numero[ganador].isVisible(), 1000));
		// The baza points show on the winner's number before the draw; the draw then takes cont
		// from 16 to 18, one card per seat.
		assertTrue(partida.isNecesitaRobar());
		assertTrue(espera(() -> partida.getCont()==18 && !partida.isNecesitaRobar(), 3000));
		assertEquals(puntos, partida.getPuntos(ganador));
		assertEquals(2, partida.getJugada());
		assertEquals(ganador, partida.getMano());
		assertFalse(partida.carta_centro[0].isDrawable() || partida.carta_centro[1].isDrawable());
		for (int i=0; i<8; i++) {
			assertFalse(partida.cartas_mesa[0][i].isLibre() || partida.cartas_mesa[1][i].isLibre());
		}
	}

	@Test
	public void cantaLas40YLas20ConElBoton() throws Exception {
		arranca(1, "AS", 0);
		int p=palo(1);
		// Seat 0 gets the vida pair (numeros 8 and 9) and the same pair in palo(1); the other four
		// cards make no pair.
		mano(0, vida*10+8, vida*10+9, p*10+8, p*10+9, palo(2)*10+2, palo(2)*10+3, palo(3)*10+4, palo(3)*10+5);
		partida.compruebaCante(0);
		assertTrue(ShadowToast.showedToast(res.getString(R.string.cante_siquieres)));
		assertTrue(partida.botones[1].isEnable() && !partida.botones[0].isEnable());	//el par de la vida
		// Sings the 40 first, then the 20 on the next press, 40+20=60; a third press finds nothing
		// left.
		pulsaBoton(15);
		assertEquals(40, partida.numero[2].getNumero());
		assertEquals(-1, partida.getCante(0));
		assertEquals(40, partida.getPuntos(0));
		pulsaBoton(15);
		assertEquals(20, partida.numero[2].getNumero());
		assertEquals(60, partida.getPuntos(0));
		pulsaBoton(15);
		assertEquals(res.getString(R.string.cante_nopuedes), ShadowToast.getTextOfLatestToast());
		assertEquals(60, partida.getPuntos(0));
	}

	@Test
	public void elAndroideCanta() throws Exception {
		arranca(1, "AS", 0);
		int p=palo(1);
		// The android holds only the palo(1) pair, outside the vida palo, so it sings 20 and still
		// plays a card.
		mano(1, p*10+8, p*10+9, palo(2)*10+2, palo(2)*10+3, palo(3)*10+4, palo(3)*10+5, palo(2)*10+4, palo(3)*10+1);
		saleAndroid();
		assertEquals(20, partida.numero[3].getNumero());
		assertEquals(20, partida.getPuntos(1));
		assertNotNull(partida.carta_centro[1]);
	}

	@Test
	public void intercambiaLaVidaConElBotonYElAndroide() throws Exception {
		do {	//con puntos en la vida se cambia por el 7, y la nueva, sin puntos, por el 2
			arranca(1, "AS", 0);
		} while (partida.vida.getPuntos()==0 || tiene(1, vida*10+6));
		int antigua=vida*10+partida.vida.getNumero();
		mano(0, vida*10+6, palo(1)*10+2, palo(1)*10+3, palo(2)*10+2, palo(2)*10+3, palo(3)*10+4, palo(3)*10+5, palo(3)*10+1);
		partida.recorreIntercambio(0);
		// Offering the exchange starts the blinking thread; pressing the button must stop it
		// within 1 s.
		assertTrue(partida.parpadeaThread.isAlive());
		pulsaBoton(29.06f);
		assertEquals(6, partida.vida.getNumero());
		// The old vida goes to slot 0, where the 7 was.
		assertEquals(antigua, partida.cartas_mesa[0][0].getPalo()*10+partida.cartas_mesa[0][0].getNumero());
		assertTrue(espera(() -> !partida.parpadeaThread.isAlive(), 1000));
		// The new vida, the 7, has no points, so the android swaps it for the 2 (numero 1) it now
		// holds.
		mano(1, vida*10+1, palo(1)*10+4, palo(1)*10+5, palo(2)*10+4, palo(2)*10+5, palo(3)*10+6, palo(3)*10+7, palo(3)*10+2);
		saleAndroid();
		assertEquals(1, partida.vida.getNumero());
	}

	private void juegaHastaElFinal(int dificultad, String asistir, int turno) throws Exception {
		arranca(dificultad, asistir, turno);
		while (!partida.esFinal()) {
			assertTrue(espera(() -> partida.esFinal() || (partida.getTurno()==0 && !partida.isMueveAndroid() && !partida.isNecesitaRobar()), 5000));
			if (partida.getCante(0)!=-1 && partida.getCante(0)!=5) {	//canta lo que tenga, sin acabar con un tute
				pulsaBoton(15);
			}
			for (int i=0; i<8 && !partida.esFinal(); i++) {
				if (!partida.cartas_mesa[0][i].isLibre() && partida.cartas_mesa[0][i].isMovible()) {
					toca(vista, partida.cartas_mesa[0][i]);
					break;
				}
			}
		}
		if (partida.numero[3].getNumero()==130) {	//el tute del androide la acaba antes
			assertEquals(1, partida.getGanadorPartida());
			return;
		}
		int puntos0=partida.getPuntos(0), puntos1=partida.getPuntos(1);
		// All 120 card points plus the last baza's 10 make 130, plus whatever was sung; a tie goes
		// to the last baza's winner, partida.ganador.
		assertEquals(130+cantado(), puntos0+puntos1);
		assertEquals(puntos0>puntos1?0:(puntos0<puntos1?1:partida.ganador), partida.getGanadorPartida());
		assertEquals(res.getString(partida.getGanadorPartida()==0?R.string.final_humano:R.string.final_android, puntos0, puntos1), dialogo());
	}

	/** Lo cantado en la partida: 40 en el palo de la vida, 20 en los otros. */
	private int cantado() throws Exception {
		Field campo=PartidaOffline.class.getDeclaredField("yaCantados");
		campo.setAccessible(true);
		int suma=0;
		for (int p=0; p<4; p++) {
			// Example: vida palo 1 with yaCantados {false, true, true, false} gives 40+20=60.
			suma+=((boolean[])campo.get(partida))[p]?(p==vida?40:20):0;
		}
		return suma;
	}

	@Test
	public void partidaEnteraEnCadaDificultadYRegla() throws Exception {
		juegaHastaElFinal(0, "NA", 0);
		juegaHastaElFinal(1, "AV", 1);
		juegaHastaElFinal(2, "AS", 0);
	}

	@Test
	public void elTuteAcabaLaPartidaParaQuienLoCanta() throws Exception {
		arranca(1, "AS", 0);
		mano(0, 8, 18, 28, 38, 2, 13, 24, 35);
		partida.compruebaCante(0);
		// Four cards of numero 8 make a tute; the cante button then reports tipo 7.
		assertEquals(7, partida.botones[0].getTipo());
		pulsaBoton(15);
		assertTrue(partida.esFinal());
		assertEquals(0, partida.getGanadorPartida());
		arranca(2, "AS", 0);
		// The android's tute of the four numero 9 cards ends the game before it plays, with no
		// points scored.
		mano(1, 9, 19, 29, 39, 2, 13, 24, 35);
		saleAndroid();
		assertTrue(partida.esFinal());
		assertEquals(1, partida.getGanadorPartida());
		assertNull(partida.carta_centro[1]);
		assertEquals(res.getString(R.string.final_android, 0, 0), dialogo());
	}

	@Test
	public void ganadorDeLaBaza() {
		arranca(1, "AS", 0);
		int p=palo(1);
		int[][] casos={	//carta del 0, carta del 1, mano, ganador
				{p*10+2, p*10+0, 0, 1}, {p*10+7, p*10+5, 1, 0}, {p*10+5, p*10+3, 1, 0},
				{vida*10+1, p*10+0, 1, 0}, {p*10+0, vida*10+1, 0, 1}, {p*10, palo(2)*10, 1, 1}, {p*10, palo(2)*10, 0, 0}};
		for (int[] caso : casos) {
			centro(0, caso[0]);
			centro(1, caso[1]);
			partida.setMano(caso[2]);
			partida.calculaGanador();
			assertEquals(caso[3], partida.ganador);
		}
	}

	@Test
	public void reglasDeAsistir() {
		arranca(1, "NA", 0);
		int p=palo(1), q=palo(2);
		mano(0, p*10+0, p*10+4, vida*10+3, q*10+5, q*10+6, q*10+7, palo(3)*10+1, palo(3)*10+2);
		centro(1, p*10+2);	//el 3 del palo: solo supera el As
		// Fase2 is checked as follows: follow the led palo and beat it if possible, else play any
		// card of that palo, else a vida card.
		partida.calculaMoviblesFase2(0);
		assertEquals("M-------", movibles(0));
		centro(1, p*10+0);	//no se puede superar: cualquiera del palo
		partida.calculaMoviblesFase2(0);
		assertEquals("MM------", movibles(0));
		centro(1, palo(3)*10+0);	//del palo sin superar
		partida.calculaMoviblesFase2(0);
		assertEquals("------MM", movibles(0));
		mano(0, q*10+0, q*10+4, vida*10+3, vida*10+5, q*10+6, q*10+7, q*10+1, q*10+2);
		centro(1, p*10+0);	//sin el palo hay que fallar con la vida
		partida.calculaMoviblesFase2(0);
		assertEquals("--MM----", movibles(0));
		partida.calculaMoviblesFase1(0);
		assertEquals("MMMMMMMM", movibles(0));
		centro(1, vida*10+0);	//Fase1 solo obliga a la vida
		partida.calculaMoviblesFase1(0);
		assertEquals("--MM----", movibles(0));
		mano(1, p*10+0, p*10+4, vida*10+3, q*10+5, q*10+6, q*10+7, palo(3)*10+1, palo(3)*10+2);
		centro(0, palo(3)*10+0);
		for (int i=0; i<23; i++) {	//el mazo acabado obliga en cualquier modo
			// Starting from 16, 23 steps bring cont to 39.
			partida.plusCont();
		}
		partida.siguienteTurno();
		assertEquals("------MM", movibles(1));
	}

	@Test
	public void eleccionDelAndroide() throws Exception {
		TuplaCarta[] valores=new TuplaCarta[8];
		int[] v={5, 1000, -3, 7, 40, 12, 3, 1000};
		for (int i=0; i<8; i++) {
			valores[i]=new TuplaCarta(v[i], i);
		}
		arranca(1, "NA", 0);
		// With true, buscaMenor gives slot 2, the lowest value -3; with false it gives slot 1, the
		// first of the two 1000s.
		assertEquals(2, partida.buscaMenor(valores, true));
		assertEquals(1, partida.buscaMenor(valores, false));
		for (int dificultad=0; dificultad<3; dificultad++) {
			// Difficulty 0 runs under AS, where the As is the only card that may answer; the other
			// difficulties run under NA and still pick it.
			arranca(dificultad, dificultad==0?"AS":"NA", 0);
			int p=palo(1), q=palo(2);
			mano(1, q*10+3, q*10+4, p*10+0, q*10+5, palo(3)*10+3, palo(3)*10+4, palo(3)*10+5, q*10+1);
			mano(0, p*10+3, q*10+2, q*10+6, palo(3)*10+7, palo(3)*10+8, palo(3)*10+9, palo(3)*10+1, q*10+7);
			toca(vista, partida.cartas_mesa[0][0]);	//el 4 del palo: el androide lo gana con el As
			assertTrue(espera(() -> partida.carta_centro[1]!=null, 3000));
			assertEquals(p*10, partida.carta_centro[1].getPalo()*10+partida.carta_centro[1].getNumero());
		}
	}

	@Test
	public void ultimaBazaSumaDiezYElEmpateEsDelGanador() {
		arranca(1, "AS", 0);
		centro(0, palo(1)*10+4);
		centro(1, palo(1)*10+5);
		// Both centre cards score 0, so the 65-55 totals change only by the last baza's 10: seat 1
		// reaches 65, and the tie goes to the baza winner, seat 1.
		partida.setPuntosTute(0, 65);
		partida.setPuntosTute(1, 55);
		partida.setJugada(19);
		partida.setMano(0);
		partida.setTurno(1);
		partida.ganador=1;
		partida.siguienteTurno();
		assertEquals(65, partida.getPuntos(1));
		assertTrue(partida.esFinal());
		assertEquals(1, partida.getGanadorPartida());
	}
}
