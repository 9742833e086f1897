/*
 * Keeps the state of one two-player card game with a trump card held in vida, and applies its
 * rules: who wins each trick, whose turn it is, which cards may be played, trump exchange and
 * declarations. Hands and deck are loaded from '#'-separated records of space-separated fields.
 * Moves then change the shared arrays cartas_mesa, carta_centro, puntos, turno and mano, and
 * tableroview is called for sound, timers and redraws. After the two-argument constructor,
 * inicializa must run before reparte or enbaraja, because those write into the card slots, buttons
 * and centre rects it creates. Score numbers and a blinking hint are shown by NumeroThread and
 * ParpadeaThread.
 */
package org.drademex.tuteados2.tablero;

import android.content.res.Resources;
import android.graphics.Rect;

import java.util.Arrays;

import org.drademex.tuteados2.Dimension;
import org.drademex.tuteados2.R;
import org.drademex.tuteados2.util.GlobalBean;
import org.drademex.tuteados2.util.manager.ConfiguracionManager;
import org.drademex.tuteados2.util.manager.SoundManager;
import org.drademex.tuteados2.util.thread.ErrorBean;
import org.drademex.tuteados2.util.thread.ErrorHilo;
import org.drademex.tuteados2.util.thread.NumeroThread;
import org.drademex.tuteados2.util.thread.ParpadeaThread;

public class Partida {

	Carta siguiente;
	public Carta vida; //propiedades partida
	/**
	 * Player (0 or 1) who led the current trick; calculaGanador awards a trick to this player when
	 * neither card follows the other's suit nor is trump.
	 */
	private int mano;
	/**
	 * Winner of the last calculaGanador call; it picks which numero entry shows the trick points
	 * and which score sumaPuntos adds to.
	 */
	int ganador;
	private int turno;
	/**
	 * Counter raised by plusCont; once it reaches 39, exchange and declaration prompts are turned
	 * off and the strict play rules of calculaMoviblesFase2 apply.
	 */
	private int cont;
	private int jugada;
	/**
	 * Number of plays in a game; when jugada equals it, mueveCarta ends the turn at once and the
	 * centre cards stay drawn.
	 */
	int numjugadas;
	private int[] puntos;
	public Carta[][] cartas_mesa;
	private Rect[] rect;
	/**
	 * Cards currently in the middle, indexed by player rather than by the order they were played.
	 */
	public Carta[] carta_centro;
	public Carta[] carta_centro_aux;
	private boolean[] necesitaRobar;
	public boolean[] ganaBaza;
	public boolean[] jugadorCantado;
	public boolean[] jugadorCantadoTute;
	Boton[] botones;
	/**
	 * Only allocated by the two-argument constructor; intercambia writes the new trump card into
	 * slot 39.
	 */
	private TuplaCarta[] lista;
	Resources res;
	TableroView tableroview;
	public NumeroThread thread;
	public ParpadeaThread parpadeaThread;
	/**
	 * Four score labels: 0 and 1 show trick points above the winner's card, 2 and 3 show each
	 * player's declaration (index jugador+2).
	 */
	public NumeroPaint[] numero;
	private boolean esFinal;
	private boolean[] yaCantados; //Si ya cantó la copa,espada,oro,basto(0-3)
	private int segundos; //Tiempo que le queda al jugador para jugar
	private int tiempoMovimiento; //Tiempo para cada movimiento
	private int puntosObtenidos;
	/**
	 * Following rule: "AS" applies calculaMoviblesFase2, "AV" applies calculaMoviblesFase1, and
	 * any other value ("NA" in getTxtAsistir) changes no movable flags until cont reaches 39.
	 */
	private String asistir = "";
	/**
	 * Pending declaration per player: -1 none, 0 to 3 the suit whose 8 and 9 are held, 5 for tute.
	 */
	private int[] cante;
	private ValoresBaraja vb;
	/**
	 * Set once the first declaration hint has been shown; nothing here clears it, so each Partida
	 * shows the hint at most once.
	 */
	private boolean toastCante;
	private int ganador_partida;
	private int id_mesa;
	private String txtAsistir = "";
	/**
	 * True while a blinking thread started by recorreIntercambio is running, so only one is
	 * started until intercambia clears the flag.
	 */
	private boolean pdteIntercambio;

	/**
	 * Sets only the resources, turn, play number and both scores; the card arrays, buttons, rects
	 * and label painters are not created here.
	 */
	public Partida(Resources res,int turno,int jugada, int puntos_usu,int puntos_opo, TableroView tv) {//0->Mano
		this.res=res;
		this.jugada=jugada;
		this.turno=turno;
		puntos=new int[2];
		puntos[0]=puntos_usu;
		puntos[1]=puntos_opo;
		puntosObtenidos=0;
		cont=0;
		tableroview = tv;
	}

	/**
	 * Builds an empty game with player 0 to lead and both scores at 0, and allocates every array
	 * the other methods index into.
	 */
	public Partida(Resources res, TableroView tv) {
		this.res=res;
		jugada=1;
		turno=0;
		puntos=new int[2];
		puntos[0]=0;
		puntos[1]=0;
		puntosObtenidos=0;
		cont=0;
		puntos=new int[2];
		puntos[0]=0;
		puntos[1]=0;
		lista = new TuplaCarta[40];
		for(int i=0;i<40;i++){
			lista[i]=new TuplaCarta();
		}
		this.res=res;
		cartas_mesa = new Carta[3][8];//0=jugador 1=oponente 2=mazo
		carta_centro = new Carta[2];
		carta_centro_aux = new Carta[2];
		rect = new Rect[2];
		rect[0] = new Rect();
		rect[1] = new Rect();
		necesitaRobar = new boolean[2];
		necesitaRobar[0] = false;
		necesitaRobar[1] = false;

		ganaBaza = new boolean[2];
		ganaBaza[0] = false;
		ganaBaza[1] = false;
		// turno is 0 at this point, so player 0 leads the first trick.
		mano= turno;
		jugada=0;
		// Label x positions are 62.5% and 15% of the screen width; the global dimensions are
		// preferred and the view's own are used when none are set yet.
		numero=new NumeroPaint[4];
		if (GlobalBean.getDim()!=null){
			numero[0]=new NumeroPaint(0,GlobalBean.getDim().percentWidth(62.5f),0);
			numero[1]=new NumeroPaint(0,GlobalBean.getDim().percentWidth(62.5f),0);
			numero[2]=new NumeroPaint(0,GlobalBean.getDim().percentWidth(15f),0);
			numero[3]=new NumeroPaint(0,GlobalBean.getDim().percentWidth(15f),0);
		}else{
			numero[0]=new NumeroPaint(0,tv.dim.percentWidth(62.5f),0);
			numero[1]=new NumeroPaint(0,tv.dim.percentWidth(62.5f),0);
			numero[2]=new NumeroPaint(0,tv.dim.percentWidth(15f),0);
			numero[3]=new NumeroPaint(0,tv.dim.percentWidth(15f),0);			
		}
		esFinal = false;
		yaCantados = new boolean[4];
		jugadorCantado = new boolean[2];
		jugadorCantadoTute = new boolean[2];
		yaCantados[0] = false;
		yaCantados[1] = false;
		yaCantados[2] = false;
		yaCantados[3] = false;
		jugadorCantado[0] = false;
		jugadorCantado[1] = false;
		jugadorCantadoTute[0] = false;
		jugadorCantadoTute[1] = false;
		cante = new int[2];
		// -1 marks that no declaration is pending for either player.
		cante[0]=-1;
		cante[1]=-1;
		vb= new ValoresBaraja();
		toastCante = false;
		pdteIntercambio = false;
		tableroview = tv;
		GlobalBean.d("Partida: create:"+Integer.toString(id_mesa));
	}

	/**
	 * Creates face-down placeholder cards: eight per hand and six for the deck. Slot y sits at
	 * 13.5% + 10.4375%·y of the width, so slot 3 is at 44.8125%. It also builds the six buttons,
	 * disables cante, exchange and photo, and stores the two centre rects where played cards land.
	 */
	public void inicializa(Dimension dim){
		for (int y=0;y<8;y++){
			cartas_mesa[0][y]=new Carta(res,0,0,dim.percentWidth(13.5f)+dim.percentWidth(10.4375f)*y,dim.y_0);
			cartas_mesa[1][y]=new Carta(res,0,0,dim.percentWidth(13.5f)+dim.percentWidth(10.4375f)*y,dim.y_1);
			cartas_mesa[0][y].setDorso(true);
			cartas_mesa[1][y].setDorso(true);
		}
		for (int x=0;x<6;x++){   
			cartas_mesa[2][x]=new Carta(res,0,0,dim.percentWidth(13.5f)+dim.percentWidth(10.4375f)*x,dim.percentHeight(17.708332f));
			cartas_mesa[2][x].setDorso(true);
		}
		vida=new Carta(res,0,0,0,0);
		vida.setRotate(true);
		botones = new Boton[6];
		botones[0] = new Boton(dim.getRes(), dim.percentWidth(15f),dim.botonesHeight,0);//--->cante
		botones[1] = new Boton(dim.getRes(), dim.percentWidth(29.06f),dim.botonesHeight,1);//-->intercambio
		botones[2] = new Boton(dim.getRes(), dim.percentWidth(73.56f),dim.botonesHeight,2);
		botones[3] = new Boton(dim.getRes(), dim.percentWidth(87.63f),dim.botonesHeight,3);
		botones[4] = new Boton(dim.getRes(), dim.percentWidth(22.03f),dim.botones2Height,4);//-->foto	
		// The sixth button is built with type 6, not 5.
		botones[5] = new Boton(dim.getRes(), dim.percentWidth(59.49f),dim.botonesHeight,6);

		botones[0].setEnable(false);
		botones[1].setEnable(false);
		botones[4].setEnable(false);

		setRec(dim.rect_0, dim.rect_1);
		System.gc();
	}

	/**
	 * Reads num_cartas+3 records. The first num_cartas are hand cards (fields 1 palo, 2 numero, 3
	 * "M" movable, 4 "D" drawable, 5 "L" already played). Then come the card on the table, the
	 * declaration record, and the auxiliary centre card. Fewer records make split indexing throw.
	 */
	public void reparte(int jugador,int num_cartas,String cartas){
		GlobalBean.d("reparte: jugador:"+Integer.toString(jugador)+"jugador:"+Integer.toString(num_cartas));
		int y;
		if (jugador==0){
			y = GlobalBean.getDim().y_0;
		}else{
			y = GlobalBean.getDim().y_1;
		}
		// Only indices up to num_cartas are written into this local array, so num_cartas+2 entries
		// are enough.
		TuplaCarta[] lista = new TuplaCarta[num_cartas+2];
		String[] listacartas = cartas.split("#");
			for (int i=0;i<(num_cartas+3);i++){
				String[] valores = listacartas[i].split(" ");
				if (i<num_cartas){
					lista[i]=new TuplaCarta();
					lista[i].setPalo(Integer.parseInt(valores[1]));
					lista[i].setNumero(Integer.parseInt(valores[2]));
					cartas_mesa[jugador][i]=new Carta(res,lista[i].getPalo(),lista[i].getNumero(),GlobalBean.getDim().percentWidth(13.5f)+GlobalBean.getDim().percentWidth(10.4375f)*i,y);
					
					if (valores[3].trim().equals("M")){
						cartas_mesa[jugador][i].setMovible(true);
					}else{
						cartas_mesa[jugador][i].setMovible(false);
					}
					if (valores[4].trim().equals("D")){
						cartas_mesa[jugador][i].setDrawable(true);
					}else{
						cartas_mesa[jugador][i].setDrawable(false);
					}
					if (valores[5].trim().equals("L")){
						cartas_mesa[jugador][i].setLibre(true);
					}
					else{
						cartas_mesa[jugador][i].setLibre(false);
					}
					// The opponent's cards are always placed face down.
					if (jugador==1){
						cartas_mesa[jugador][i].setDorso(true);
					}
				}
				else{
					if (i==num_cartas){
						if (jugador==0){
							// Sorting happens only after every hand card is loaded; the table card
							// below is then matched by suit and number, so the new order does not
							// affect the match.
							if (ConfiguracionManager.getOrdenar(tableroview.getContext())){
								ordena_baraja(0);
							}
						}
						lista[i]=new TuplaCarta();
						lista[i].setPalo(Integer.parseInt(valores[1]));
						lista[i].setNumero(Integer.parseInt(valores[2]));
						carta_centro[jugador]=null;
						// Field 3 is a hand slot index, used only when the card is not found in
						// the hand.
						int carta=Integer.parseInt(valores[3]);
						// A suit of -1 means this player has no card on the table, which leaves
						// carta_centro[jugador] null.
						if (lista[i].getPalo()!=-1){
							boolean enc=false;
							for (int j=0;(j<num_cartas)&&(!enc);j++){
								if((cartas_mesa[jugador][j].getPalo()==lista[i].getPalo())&&(cartas_mesa[jugador][j].getNumero()==lista[i].getNumero())){
									carta_centro[jugador]=(cartas_mesa[jugador][j]);
									carta_centro[jugador].setDrawable(true);
									carta_centro[jugador].setDorso(false);
									carta_centro[jugador].setX(rect[jugador].centerX());
									carta_centro[jugador].setY(rect[jugador].centerY());
									cartas_mesa[jugador][j].setLibre(true);
									cartas_mesa[jugador][j].setTouched(false);
									enc=true;
								}
							}
							// When the played card is no longer in the hand, a fresh card is put
							// in the centre and slot carta is marked as played.
							if ((!enc)&&(carta!=-1)){
								carta_centro[jugador]=new Carta(res, lista[i].getPalo(),lista[i].getNumero(),GlobalBean.getDim().percentWidth(13.5f)+GlobalBean.getDim().percentWidth(10.4375f)*i,y);
								carta_centro[jugador].setDrawable(true);
								carta_centro[jugador].setDorso(false);
								carta_centro[jugador].setX(rect[jugador].centerX());
								carta_centro[jugador].setY(rect[jugador].centerY());
								cartas_mesa[jugador][carta].setLibre(true);
								cartas_mesa[jugador][carta].setTouched(false);
							}
						}	
					}else{
						if (i==(num_cartas+1)){
							// Field 0 is the declared suit or -1; on the first play 40 is taken
							// off for the trump suit and 20 for another, before pintaCante shows
							// it.
							int cante=Integer.valueOf(valores[0]);
							if (cante!=-1){
								if (tableroview.primeraJugada){
									if (cante==vida.getPalo()){
										puntos[jugador]-=40;
									}else{
										puntos[jugador]-=20;
									}
									pintaCante(jugador,cante);
								}
							}
							// Fields 1 to 4 can only set the per-suit "already declared" flags; a
							// "false" never clears one.
							if(valores[1].equals("true")){yaCantados[0] = true;}
							if(valores[2].equals("true")){yaCantados[1] = true;}
							if(valores[3].equals("true")){yaCantados[2] = true;}
							if(valores[4].equals("true")){yaCantados[3] = true;}
						}else{
							// Last record: the auxiliary centre card, or null when its suit field
							// is -1.
							if (Integer.parseInt(valores[0])!=-1){
								carta_centro_aux[jugador]=new Carta(res,Integer.parseInt(valores[0]),Integer.parseInt(valores[1]),0,0);
							}else{
								carta_centro_aux[jugador]=null;
							}
						}
					}
				}
			}
			// Starts the blinking hint if the freshly dealt hand allows a trump exchange.
			recorreIntercambio(jugador);
		System.gc();
	}

	/**
	 * Checks all eight slots; the first exchangeable card starts a ParpadeaThread, and
	 * pdteIntercambio stops further threads until intercambia resets it.
	 */
	public void recorreIntercambio(int jugador){
		for(int i=0; i<8; i++){
			if(compruebaIntercambio(jugador, i)){
				if(!pdteIntercambio){
					GlobalBean.d("recorreIntercambio() Entro en setRunning = true: "+Integer.toString(jugador)+" i: "+Integer.toString(i));
					parpadeaThread = new ParpadeaThread(tableroview);
					parpadeaThread.setRunning(true);
					parpadeaThread.start();
					pdteIntercambio = true;
				}
			}
		}
	}
	
	/**
	 * Allowed only while cont < 39, for an unplayed trump-suit card. If the trump card scores
	 * above 0 in ValoresBaraja, the card must be number 6; if it scores 0, number 1; a negative
	 * score always gives false.
	 */
	public boolean compruebaIntercambio(int jugador, int i){
		boolean result;
		if (cont < 39) {
			if (cartas_mesa[jugador][i].getPalo() == vida.getPalo()&&(!cartas_mesa[jugador][i].isLibre())) {
				if (vb.getPuntos(vida.getPalo(),vida.getNumero()) > 0) {
					if (cartas_mesa[jugador][i].getNumero() == 6) {
						result = true;
					} else {
						result = false;
					}
				} else if (vb.getPuntos(vida.getPalo(),vida.getNumero()) == 0) {
					if (cartas_mesa[jugador][i].getNumero() == 1) {
						result = true;
					} else {
						result = false;
					}
				} else {
					result = false;
				}
			} else {
				result = false;
			}

		} else {
			result = false;
		}
		return result;
	}
	
	/**
	 * Loads six deck records (fields 1 palo, 2 numero) face down into the deck row; at least six
	 * records are needed.
	 */
	public void enbaraja(String cartas){
		TuplaCarta[] lista= new TuplaCarta[6];
		String[] listacartas = cartas.split("#");
		for (int i=0;i<6;i++){
			String[] valores = listacartas[i].split(" ");
			lista[i]=new TuplaCarta();
			GlobalBean.d(listacartas[i]);
			lista[i].setPalo(Integer.parseInt(valores[1]));
			lista[i].setNumero(Integer.parseInt(valores[2]));

			cartas_mesa[2][i]=new Carta(res,lista[i].getPalo(),lista[i].getNumero(),GlobalBean.getDim().percentWidth(13.5f)+GlobalBean.getDim().percentWidth(10.4375f)*i,GlobalBean.getDim().percentHeight(17.708332f));
			cartas_mesa[2][i].setDorso(true);
		}
		// The trump card is a new card copied from the first record, separate from deck slot 0,
		// and drawn rotated.
		vida=new Carta(res,lista[0].getPalo(),lista[0].getNumero(),0,0);
		vida.setRotate(true);
		// Late in the game button 4 changes from photo to send type.
		if(cont >= 39){
			botones[4].setTipo(5);	//Quitar foto y colocar enviar
		}
		GlobalBean.d("Fin enbaraja");
	}
	
	/**
	 * Moves hand slot carta to the player's centre rect and marks the slot as played. If the other
	 * player already led (turno differs from mano), this card closes the trick: the winner is
	 * found and the combined points are shown over the winner's card. Otherwise only the
	 * opponent's lead passes the turn here.
	 */
	public void mueveCarta(int carta,int jugador){
		// Playing clears player 0's declared flag, so pintaCante will show a later declaration
		// again.
		if(jugador == 0){
			jugadorCantado[jugador] = false; //Cuando juega quitamos que ha cantado.
		}
		carta_centro[jugador]=cartas_mesa[jugador][carta];
		carta_centro[jugador].setDrawable(true);
		carta_centro[jugador].setDorso(false);
		carta_centro[jugador].setX(rect[jugador].centerX());
		carta_centro[jugador].setY(rect[jugador].centerY());
		cartas_mesa[jugador][carta].setLibre(true);
		cartas_mesa[jugador][carta].setTouched(false);
		tableroview.soundManager.playSound(SoundManager.MOVER_CARTA);
		if(jugador == 1){
			tableroview.refrescaTiempo(); //Se reinicializa el tiempo si juega el oponente
		}
		// Setting necesitaRobar[0] always applies to player 0, whoever played.
		if (turno!=mano){//El jugador no es el primero->Comprobamos si ha ganado la baza y crea hilos de pintar números *[0] Jugador [1] Ordenador
				necesitaRobar[0]=true;
				if(jugada < numjugadas){
					tableroview.robaAutomaticamente(); //Roba la del segundo automaticamente al primero
				}	
				GlobalBean.d("setNecesitaRobar "+necesitaRobar[0]+" 0");
				try{
					calculaGanador(carta_centro);
					thread = new NumeroThread(tableroview,ganador); //Numero encima de la carta
					// Shows the sum of both centre cards' points, so carta_centro must hold both
					// cards here.
					numero[ganador].setNumero(carta_centro[0].getPuntos()+carta_centro[1].getPuntos());
					thread.setRunning(true);
					thread.start();
					// On the last play the trick is settled at once because no draw follows.
					if(jugada == numjugadas){ //Si es la última jugada
						siguienteTurno();
					}
				}catch(Exception e){
					// Any failure is reported on a separate thread and the view reloads the game
					// state instead of crashing.
					ErrorHilo errMgr = new ErrorHilo(new ErrorBean( "GENERICO",
    						"Partida.java",
    						"mueveCarta",
    						e.getMessage(),
    						Arrays.toString(e.getStackTrace())));
					errMgr.start();
					tableroview.refrescaPartida();
					e.printStackTrace();
				}	
		} else {
			if(jugador == 1){//Solo cambio de turno cuando juega el oponente
				siguienteTurno();
			}
		}
	}
	
	/**
	 * Same suit: more points wins, then the higher number, and on equal numbers player 1 wins.
	 * Different suits: a trump card wins, and with neither trump the leader (mano) wins. Example:
	 * trump suit 2, player 0 plays suit 1 and player 1 plays suit 2, so ganador is 1.
	 */
	public void calculaGanador(Carta[] carta_centro){
		if(carta_centro[0].getPalo() == carta_centro[1].getPalo()){//Palos iguales
			if(carta_centro[0].getPuntos() > carta_centro[1].getPuntos()){
				//Primer jugador(0) tiene mas puntaje
				ganador = 0;
			} else {
				if(carta_centro[1].getPuntos() > carta_centro[0].getPuntos()){
					//Segundo jugador tiene mas puntaje
					ganador = 1;
				} else {
					if(carta_centro[0].getNumero() > carta_centro[1].getNumero()){
						//Primer jugador tiene mas numero
						ganador = 0;
					} else {		
						//Segundo jugador tiene mas numero
						ganador = 1;
					}
				}
			}
		} else {
			//Palos distintos
			if(carta_centro[0].getPalo() == vida.getPalo()){
				//La primera carta es de vida
				ganador = 0;
			} else {
				if(carta_centro[1].getPalo() == vida.getPalo()){
					ganador = 1;
				} else {
					//Las cartas no son de palo vida
					ganador = mano; //ganador = mano porque no son palos iguales y dependen del de la mano
				}
			}
		}
	}
 
	/**
	 * Called in two situations. After the first card of a trick it passes the turn and recomputes
	 * the movable cards of the player who must answer. After the second card it gives turn and
	 * lead to the trick winner and advances jugada.
	 */
	public void siguienteTurno(){
 		if(mano==turno){//El que comienza el turno es el que empezó la mano
			if (turno==1){
				turno=0;
			}else{
				turno=1;
				// Buttons 0 and 1 are turned off whenever player 1 gets the turn, so they cannot
				// be pressed out of turn.
				botones[0].setEnable(false);
				botones[1].setEnable(false);
			}
			// Once cont reaches 39, strict following is enforced whatever asistir says, and the
			// exchange blink is stopped.
			if(cont >= 39){
				calculaMoviblesFase2(turno);
				if(parpadeaThread != null){
					parpadeaThread.setRunning(false);
				}
			}else{
				if("AS".equals(asistir)){
					calculaMoviblesFase2(turno);
				}else{
					if("AV".equals(asistir)){
						calculaMoviblesFase1(turno);
					}
				}
			}
		}else{
			// Relies on ganador from the calculaGanador call in mueveCarta.
			if (ganador==1){
				turno=1;
				mano=1;
				ganaBaza[1]=true;
			}else{
				turno=0;
				mano=0;
				ganaBaza[0]=true;
			}
			jugada++;
			// The centre cards are hidden for the next trick, except after the last play, when
			// they stay visible.
			if(jugada < numjugadas){
				carta_centro[0].setDrawable(false);
				carta_centro[1].setDrawable(false);
			}
		}
		GlobalBean.d("siguienteTurno() Medio: turno"+Integer.toString(turno)+" Mano:"+Integer.toString(mano));
	}

	public boolean isAsistir(){
		return "AS".equals(asistir);
	}
	
	public String getAsistir(){
		return asistir;
	}
	
	/**
	 * "NA" and "AV" have their own texts; any other value, including "AS" and empty, gets the
	 * full-following rule text.
	 */
	public String getTxtAsistir(){
		return ("NA".equals(asistir)?res.getString(R.string.regla_asistir_final):("AV".equals(asistir)?res.getString(R.string.regla_asistir_vida):res.getString(R.string.regla_asistir_todo)));
	}
	
	public void setAsistir(String asistir){
		this.asistir = asistir;
	}
	
	public int getJugada(){
		return jugada;
	}

	public void setJugada(int jugada){
		this.jugada=jugada;
	}

	public int getPuntos(int i){
		return puntos[i];
	}
	
	public void setPuntos(int jugador,int puntos){
		this.puntos[jugador]=puntos;
	}

	public int getTurno(){
		return turno;
	}

	public void setTurno(int turno){
		this.turno=turno;
	}

	public int getTiempoMovimiento() {
		return tiempoMovimiento;
	}

	public void setTiempoMovimiento(int tiempoMovimiento) {
		this.tiempoMovimiento = tiempoMovimiento;
	}

	public int getSegundos() {
		return segundos;
	}

	public void setSegundos(int segundos) {
		this.segundos = segundos;
	}
	
	public void minusSegundos() {
		this.segundos = this.segundos-1;
	}

	public int getPuntosObtenidos() {
		return puntosObtenidos;
	}

	public void setPuntosObtenidos(int puntosObtenidos) {
		this.puntosObtenidos = puntosObtenidos;
	}

	public void setRec(Rect rect_0, Rect rect_1){
		rect[0] = rect_0;
		rect[1] = rect_1;
	}

	public int getCont() {
		return cont;
	}

	public boolean getGanaBaza(int jugador) {
		return ganaBaza[jugador];
		
	}

	public void plusCont() {
		cont++;
	}	
	
	public int getMano() {
		return mano;
	}

	public void setMano(int mano) {
		this.mano = mano;
	}

	public boolean isNecesitaRobar(int jugador) {
		return necesitaRobar[jugador];
	}
	
	/**
	 * Setting the flag to true for player 0 also makes the view draw automatically.
	 */
	public void setNecesitaRobar(boolean necesitaRobar, int jugador) {
		GlobalBean.d("setNecesitaRobar "+ necesitaRobar +" "+jugador);
		this.necesitaRobar[jugador] = necesitaRobar;
		if((jugador == 0)&&(necesitaRobar)){
			tableroview.robaAutomaticamente();
		}
	}

	/**
	 * Swaps hand slot i with the trump card when compruebaIntercambio allows it, creating new card
	 * objects for both. The opponent's card stays face down.
	 */
	public void intercambia(int jugador, int i){
		boolean esPosibleInter = compruebaIntercambio(jugador, i);
		if(esPosibleInter){
			int y; 
			if (jugador==0){
				y = GlobalBean.getDim().y_0;
			}else{
				y = GlobalBean.getDim().y_1;
			}
			tableroview.soundManager.playSound(SoundManager.MOVER_CARTA);
			Carta vida_aux = vida;
			vida=new Carta(res,cartas_mesa[jugador][i].getPalo(),cartas_mesa[jugador][i].getNumero(),0,0);
			vida.setRotate(true);
			cartas_mesa[jugador][i]=new Carta(res,vida_aux.getPalo(),vida_aux.getNumero(),GlobalBean.getDim().percentWidth(13.5f)+GlobalBean.getDim().percentWidth(10.4375f)*i,y);
			if(jugador == 1){
				cartas_mesa[jugador][i].setDorso(true);
			}
			//Guardamos la nueva vida en la última posición de la lista
			lista[39].setNumero(vida.getNumero());
			// Slot 39 of lista holds the current trump card.
			lista[39].setPalo(vida.getPalo());
			GlobalBean.d("intercambia() Jugador: "+Integer.toString(jugador)+" i: "+Integer.toString(i));
			// The blinking is stopped and the flag cleared only when a thread exists.
			// recorreIntercambio then restarts it if another exchange is still possible.
			if(parpadeaThread != null){
				parpadeaThread.setRunning(false);//El hilo para ver si se intercambia se queda parado un momento.
				pdteIntercambio = false;
			}
			recorreIntercambio(jugador);
		}
	}

	/**
	 * Rebuilds the pending declaration of jugador from unplayed 8s and 9s: column 0 marks an 8 of
	 * that suit, column 1 a 9. Suits must be 0 to 3 since they index the matrix. All four 8s or
	 * all four 9s make tute (5), which beats any single-suit pair.
	 */
	public void compruebaCante(int jugador){
		boolean[][] matrizCantes = new boolean[4][2];
		cante[jugador] = -1;
		for(int i=0; i<8; i++){
			if((cartas_mesa[jugador][i].getNumero() == 8)&&(!(cartas_mesa[jugador][i].isLibre()))){
				matrizCantes[cartas_mesa[jugador][i].getPalo()][0] = true;
			}
			if((cartas_mesa[jugador][i].getNumero() == 9)&&(!(cartas_mesa[jugador][i].isLibre()))){
				matrizCantes[cartas_mesa[jugador][i].getPalo()][1] = true;
			}
		}
		
		for(int j = 0; j<2; j++){
			if(matrizCantes[0][j] && matrizCantes[1][j] && matrizCantes[2][j] && matrizCantes[3][j] && !jugadorCantadoTute[jugador]){
				// TUTE - CANTE (Prioridad)
				if(!jugadorCantadoTute[jugador]){	
					cante[jugador] = 5;
				}else{	
					if((jugador == 0)&&(cont < 39)){
						tableroview.mm.showImageText(res.getString(R.string.yaCantado), 1);
					}
				}
			}
		}
		
		// Only player 0 gets the tute button (type 7) and a one-time hint; any other result puts
		// button 0 back to type 0.
		if(cante[jugador] == 5){
			if(jugador == 0){
				botones[0].setTipo(7);
				botones[0].setEnable(true);
				if(!toastCante){
					tableroview.mm.showImageText(res.getString(R.string.tute_siquieres), 1);
					toastCante = true;
				}
			}
		}else{
			botones[0].setTipo(0);
		}
		
		// Each undeclared suit holding both 8 and 9 overwrites cante, so without a break the last
		// such suit is kept. A pair in the trump suit enables button 1 instead of button 0 and
		// ends the search.
		for(int j = 0; j<4; j++){//Palos
			if(((matrizCantes[j][0])&&(matrizCantes[j][1]))&&(!(yaCantados[j]))&&(cante[jugador] != 5)){	//Que tenga las cartas 8 y 9 del palo y que no hayan sido ya cantados
				cante[jugador] = j;
				if(jugador == 0){
					if(cont < 39){
						if(!toastCante){
							if(tableroview.cm.getAyuda()){
								tableroview.mm.showImageText(res.getString(R.string.cante_siquieres), 1);
							}
							toastCante = true;
						}
						botones[0].setEnable(true); //Cantar
						botones[1].setEnable(false);	//Intercambio
						if(j == vida.getPalo()){
							botones[0].setEnable(false);
							botones[1].setEnable(true);
							break;
						}
					}else{
						botones[0].setEnable(false);
						botones[1].setEnable(false);
					}
				}
			}
		}
		// With nothing to declare, player 0's two buttons go back to their plain types and are
		// disabled.
		if((cante[jugador] == -1)&&(jugador == 0)){
			botones[0].setTipo(0);
			botones[1].setTipo(1);
			botones[0].setEnable(false);
			botones[1].setEnable(false);
		}
	}

	public void setCont(int cont) {
		this.cont = cont;
	}

	public int getNumJugadas() {
		return numjugadas;
	}

	public void setNumJugadas(int numjugadas) {
		this.numjugadas = numjugadas;
	}
	
	/**
	 * Needs the opponent's card in carta_centro. Example: with no card of the led suit but some
	 * trump, only trump cards stay movable; with neither, every unplayed card is movable.
	 */
	public void calculaMoviblesFase2(int jugador){//Obliga a asistir al palo, superar si se puede y si no, fallar con la vida
		int oponente=1;
		if(jugador == 0){
			oponente = 1;
		}else{
			if(jugador == 1){
				oponente=0;
			}
		}
		for(int i=0; i<8; i++){
			cartas_mesa[jugador][i].setMovible(false);
		}
		for(int i=0; i<8; i++){
			if(cartas_mesa[jugador][i].isLibre()){
				cartas_mesa[jugador][i].setMovible(false);//Ya está usada
			}else{
				// A same-suit card is allowed if it beats the led card, or if no card of that suit
				// in the hand beats it.
				if(cartas_mesa[jugador][i].getPalo() == carta_centro[oponente].getPalo()){//El mismo palo que el oponente
					if(esMayor(cartas_mesa[jugador][i].getNumero(),0,carta_centro[oponente].getNumero(),0)){
						cartas_mesa[jugador][i].setMovible(true);
					}else{
						if(!(hayDelPalo(jugador,carta_centro[oponente].getPalo(),carta_centro[oponente].getNumero()))){
							cartas_mesa[jugador][i].setMovible(true);
						}
					}
				}else{
					if(cartas_mesa[jugador][i].getPalo() == vida.getPalo()){
						if(!(hayDelPalo(jugador,carta_centro[oponente].getPalo(),-1))){
							cartas_mesa[jugador][i].setMovible(true);
						}
					}else{
						if(!(hayDelPalo(jugador,carta_centro[oponente].getPalo(),-1))){
							if(!(hayDelPalo(jugador,vida.getPalo(),-1))){
								cartas_mesa[jugador][i].setMovible(true);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Like calculaMoviblesFase2 it needs the opponent's centre card. A trump lead forces trump
	 * when the hand has any; any other lead leaves every unplayed card movable.
	 */
	public void calculaMoviblesFase1(int jugador){//Solo obliga a asistir cuando la carta del oponente es de vida
		int oponente=0;
		if(jugador == 0){
			oponente = 1;
		}else{
			if(jugador == 1){
				oponente=0;
			}
		}
		for(int i=0; i<8; i++){
			cartas_mesa[jugador][i].setMovible(false);
		}
		for(int i=0; i<8; i++){
			if(cartas_mesa[jugador][i].isLibre()){
				cartas_mesa[jugador][i].setMovible(false);
			}else{
				if(carta_centro[oponente].getPalo() == vida.getPalo()){
					if(!(hayDelPalo(jugador,vida.getPalo(),-1))){
						cartas_mesa[jugador][i].setMovible(true);
					}else{
						if(cartas_mesa[jugador][i].getPalo() == vida.getPalo()){
							cartas_mesa[jugador][i].setMovible(true);
						}else{
							cartas_mesa[jugador][i].setMovible(false);
						}
					}
				}else{
					cartas_mesa[jugador][i].setMovible(true);
				}
			}
		}
	}

	/**
	 * Only unplayed cards count; with a card number other than -1 the held card must beat it by
	 * esMayor in the same suit.
	 */
	private boolean hayDelPalo(int jugador, int palo, int carta) {//Si carta = -1 es que hay independentiente del número
		for(int i=0; i<8; i++){
			if(!cartas_mesa[jugador][i].isLibre()){	
				if(cartas_mesa[jugador][i].getPalo() == palo){
					if(carta == -1){
						return true;
					}else{
						if(esMayor(cartas_mesa[jugador][i].getNumero(),0,carta,0)){
							return true;
						}	
					}
				}
			}
		}
		return false;
	}

	/**
	 * A higher suit index wins outright and a lower one loses. In the same suit, ValoresBaraja
	 * points decide first and then the card number; equal numbers give false. Play rules pass suit
	 * 0 for both cards, so only points and numbers matter there.
	 */
	private boolean esMayor(int carta1, int palo1, int carta2, int palo2) {
		boolean esMayor = false;
		if(palo1 > palo2){//Palos distintos. Prevalece la primera
			esMayor = true;
		}else{
			if(palo1 == palo2){//Si son del mismo palo miramos simplemente si son mayores.
				if(vb.getPuntos(palo1, carta1) > vb.getPuntos(palo2, carta2)){
					esMayor = true;
				}else{
					if(vb.getPuntos(palo2, carta2) > vb.getPuntos(palo1, carta1)){
						esMayor = false;
					}else{//El mismo valor en puntos
						if(carta1 > carta2){
							esMayor = true;
						}else{//carta2 mayor
							esMayor = false;
						}
					}
				}
				
			}
		}
		return esMayor;
	}

	/**
	 * For the opponent the declaration is worked out here; player 0's comes from earlier
	 * compruebaCante calls. It is shown only when the declarer both leads and holds the turn
	 * before cont reaches 39. A suit declaration marks that suit as used, and tute sets the game
	 * winner.
	 */
	public void canta(int jugador){
		if(jugador == 1){//Miramos si tiene cante, tute o no canta
			compruebaCante(1);
		}
			GlobalBean.d("canta() jugador="+Integer.toString(jugador)+" cante: "+Integer.toString(cante[jugador]));
		//jugador recibe el cante
			if(cante[jugador] != -1){
				//Actualizamos
				if((mano == jugador)&&(turno == jugador)&&(cont<39)){
					//El jugador va primero en ese turno y la ronda
					pintaCante(jugador, cante[jugador]);
					if(jugador == 0){
						botones[0].setEnable(false);
						botones[1].setEnable(false);
					}
					if(cante[jugador] != 5){
						yaCantados[cante[jugador]]=true;
						cante[jugador] = -1;
					}else{
						ganador_partida=jugador;//Gana la partida jugador
					}
				}
				// Both buttons are disabled whenever a declaration was pending, even when it could
				// not be shown.
				botones[0].setEnable(false);
				botones[1].setEnable(false);
			}
	}

	/**
	 * Value shown: 40 for the trump suit, 130 for tute, 20 otherwise. Tute also hands the turn to
	 * player 1. The display toggles: a call while jugadorCantado is set only clears it.
	 */
	public void pintaCante(int jugador, int cante_jugador) {
		int tipo_cante;
		if(cante_jugador == vida.getPalo()){
			tipo_cante = 40;//Pintamos 40
		}else{
			if(cante_jugador == 5){//Tute
				tipo_cante = 130;
				turno = 1;//quitamos al jugador turno
			}else{
				tipo_cante = 20;//Pintamos 20
			}
		}
		if(jugadorCantado[jugador]){
			jugadorCantado[jugador] = false;
		}else{
			jugadorCantado[jugador] = true;
			// Any shown declaration also sets jugadorCantadoTute, which compruebaCante then reads
			// to skip tute for this player.
			jugadorCantadoTute[jugador] = true; 
			thread = new NumeroThread(tableroview,jugador+2);//Pintamos el cante
			numero[jugador+2].setNumero(tipo_cante);
			numero[jugador+2].setCante(cante_jugador);
			thread.setRunning(true);
			thread.start();
		}
	}
	
	/**
	 * Stops whichever NumeroThread was started last, since trick points and declarations share the
	 * thread field. All four labels are hidden.
	 */
	public void stopCanteThread(){ //Sirve para parar el hilo de repintar puntos por el cante una vez repartidas las cartas
		if(thread != null){
			thread.setRunning(false);
			numero[0].setVisible(false);
			numero[1].setVisible(false);
			numero[2].setVisible(false);
			numero[3].setVisible(false);
		}
	}

	/**
	 * Uses ganador from the previous calculaGanador call and adds both cards' points to that
	 * player's score.
	 */
	public void sumaPuntos(Carta[] carta_centro) {
		if(ganador == 0){
			puntos[0] += carta_centro[0].getPuntos();
			puntos[0] += carta_centro[1].getPuntos(); 
		}else{
			puntos[1] += carta_centro[1].getPuntos();
			puntos[1] += carta_centro[0].getPuntos();
		}
		ganaBaza[ganador] = true;
	}

	/**
	 * Insertion sort of all eight slots, played ones included, into descending order under
	 * esMayor: higher suit first, then more points, then higher number. The inner loop stops at
	 * slot 1, and the check after it decides whether the card goes before slot 0.
	 */
	public void ordena_baraja(int jugador) {//Ordena por inserción las cartas del jugador
		GlobalBean.d("ordena_baraja() jugador: "+Integer.toString(jugador));
		for (int i = 1; i <= 7; i++) {
			// Busca linealmente la posicion del elemento insercion.
			Carta aux = cartas_mesa[jugador][i];
			int j;
			for (j = i - 1; (j > 0) && (!esMayor(cartas_mesa[jugador][j].getNumero(), cartas_mesa[jugador][j].getPalo(), aux.getNumero(), aux.getPalo())); j--) {
				cartas_mesa[jugador][j + 1] = cartas_mesa[jugador][j];
			}

			if (esMayor(cartas_mesa[jugador][j].getNumero(), cartas_mesa[jugador][j].getPalo(), aux.getNumero(), aux.getPalo())) {
				cartas_mesa[jugador][j + 1] = aux;
			} else {
				cartas_mesa[jugador][j + 1] = cartas_mesa[jugador][j];
				cartas_mesa[jugador][j] = aux;
			}
		}
		// Cards keep their own coordinates, so x positions are reassigned by the new slot order.
		for (int i = 0; i < 8; i++) {
			cartas_mesa[jugador][i].setX(GlobalBean.getDim().percentWidth(13.5f)+GlobalBean.getDim().percentWidth(10.4375f)*i);
		}

	}
	/**
	 * Returns a copy of deck slot 5 placed at 0,0, so the deck card itself is left unchanged.
	 */
	Carta getSiguienteCarta(){
		return new Carta(res, cartas_mesa[2][5].getPalo(), cartas_mesa[2][5].getNumero(), 0, 0);
	}
	
}
