package org.drademex.tuteados2.tablerooffline;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Vibrator;
import android.view.animation.AnimationUtils;

import java.util.Random;

import org.drademex.tuteados2.Dimension;
import org.drademex.tuteados2.R;
import org.drademex.tuteados2.tablero.Boton;
import org.drademex.tuteados2.tablero.Carta;
import org.drademex.tuteados2.tablero.NumeroPaint;
import org.drademex.tuteados2.tablero.TuplaCarta;
import org.drademex.tuteados2.tablero.ValoresBaraja;
import org.drademex.tuteados2.util.GlobalBean;
import org.drademex.tuteados2.util.manager.ConfiguracionManager;
import org.drademex.tuteados2.util.manager.SoundManager;

/**
 * Clase que contiene toda la logica del juego al manejar las cartas, jugadas, valores de los palos, puntuacion
 *
 */
public class PartidaOffline {
	
	private String uuid = ""; // identificador de la mano
	/**
	 * Index in lista of the next card to deal. 39 is the vida slot, so cont below 39 means cards
	 * other than the vida remain, and 40 means the deck is empty.
	 */
	private int cont=0;		// indica hasta que carta se ha robado en la baraja
	//cuentan la lista de Puntos, la lista de palos y que orden ocupan despues de barajar.
	private int puntos[] = new int [2];	//puntos totales de cada jugador
	/**
	 * Shuffled by enbaraja. Slot 39 holds the vida and is kept equal to it by intercambia.
	 */
	private TuplaCarta lista[] = new TuplaCarta[40]; // todas las cartas de la baraja, valor, palo y numero de carta
	Resources res;	// recursos para sacar imagenes, textos , etc....
	/**
	 * Rows 0 and 1 are the hands, with 8 slots each, and row 2 holds the display cards. A played
	 * slot is marked libre rather than nulled.
	 */
	public Carta cartas_mesa[][] = new Carta[3][8];	
	/**
	 * 0= cartas jugador 0
	 * 1=	cartas jugador 1 
	 * 2=	Intercambio
	 * */
	public Carta carta_centro[] = new Carta[2]; // las dos cartas jugadas
	public NumThread thread;	// hilo implicado en la animacion de los numeros al centro
	private Rect rect[] = new Rect [2] ;	//rectangulos donde se situan las cartas jugadas en el centro
	private boolean necesitaRobar;	//booleano que indica si se necesita robar una carta
	private boolean ganaBaza[] = new boolean [2];	//indica la ultima baza quien la gano
	public Carta vida;	//Carta de la vida en el centro del tablero
	private TableroOfflineView tableroview;	// tablero principal 
	private int turno; //indica quien mueve ahora, no es necesario que el mano sea el moviente
	private int mano; //indica quien es la mano
	/**
	 * Counts completed tricks from 0; reaching 20 ends the game.
	 */
	private int jugada = 0;	//que jugada va, hasta 20 desde las 20 del primer jugador hasta 1 del ultimo.
	public NumeroPaint [] numero; 	//numeros que se muestran en el centro del tablero al ganar la baza, realiza la animacion de subir los puntos
	private boolean esFinal = false;	//indica si se ha acabado la partida
	/**
	 * Set by calculaGanador and read when scoring, drawing and closing the game.
	 */
	int ganador;	//indica que jugador gano la baza
	private int difficulty;	// nivel de dificultad del androide
	private boolean mueveAndroid = false;	//indica si mueve el androide
	/**
	 * Indexed by palo 0 to 3 and shared by both players.
	 */
	private boolean yaCantados [] = new boolean [4];	//array que indica en que palos se canto las 20
	private boolean jugadorCantado [] = new boolean [2];	//indica si el jugador ya canto las 40
	public PartidaOfflineThread p_thread;	//Hilo principal del juego, lo utiliza para poder retrasar el movimiento del androide y mostrarlo en pantalla
	/**
	 * Per player: -1 none, 0 to 3 a palo, 5 for all four.
	 */
	private int cante [] = new int [2];	//indica los posibles cantes que se pueden realizar
	private ValoresBaraja vb = new ValoresBaraja();	//identificador de las cartas, su nombre, numero y puntos
	private boolean toastCante = false;	//indica si se muestra si queremos cantar o no
	private int ganador_partida;	//guarda quien ha ganado la partida
	/**
	 * While true, recorreIntercambio arms nothing new.
	 */
	private boolean pdteIntercambio = false;	//indica si el usuario esta pensando el intercambio
	Boton botones [] = new Boton[5];	//botones del juego
	public ParpadeaThread parpadeaThread;	//Implementa el parpadeo de las botones, muestra al usuario que puede realizar un cante o un intercambio
	private String asistir;	//si tiene que asistir
	private SoundManager soundManager;	//sonido del juego
	
	/**
	 * Creador de partida, necesario para instanciar todas las variables del juego, asi como la lista de todas las cartas
	 * @param res - recursos para recuperar imagenes
	 * @param tablero - tablero donde estan todos los componentes
	 * @param difficulty - Nivel de jugador contra el que se juega
	 * @param asistir - si tiene que asistir
	 */
	
	public PartidaOffline(Resources res, TableroOfflineView tablero, int difficulty, String asistir){
		//Inicializa la lista
		puntos[0]=0;
		// turno and mano both start from the board's turn, so the first player to move leads.
		// numero 0 and 1 sit at 62.5% width for trick points, and 2 and 3 at 15% for cantes.
		// Buttons 0, 1 and 4 start disabled, and button 4 is hidden when getRobar returns true.
		puntos[1]=0;
		//Inicializa la baraja
		for (int i=0;i<40;i++){
			lista[i] = new TuplaCarta();
		}
		this.res=res;
		cartas_mesa = new Carta[3][8];
		carta_centro = new Carta[2];
		rect = new Rect[2];
		rect[0]= new Rect();
		rect[1]= new Rect();
		necesitaRobar=false;
		ganaBaza[0]=false;
		ganaBaza[1]=false;
		tableroview=tablero;
		turno=tablero.getTurno();
		mano=tablero.getTurno();
		jugada=0;
		Dimension newdim;
		if (tablero.dim!=null){
			newdim=tableroview.dim;
		}else{
			newdim=GlobalBean.getDim();
		}		
		numero = new NumeroPaint[4];
		numero [0] = new NumeroPaint (0,newdim.percentWidth(62.5f),0, res);
		numero [1] = new NumeroPaint (0,newdim.percentWidth(62.5f),0, res);
		numero [2] = new NumeroPaint (0,newdim.percentWidth(15),0, res);
		numero [3] = new NumeroPaint (0,newdim.percentWidth(15),0, res);
		esFinal=false;
		this.difficulty=difficulty;
		mueveAndroid=false;
		yaCantados[0]=false;
		yaCantados[1]=false;
		yaCantados[2]=false;
		yaCantados[3]=false;
		jugadorCantado[0]=false;
		jugadorCantado[1]=false;
		// -1 means nothing to sing.
		cante[0]=-1;
		cante[1]=-1;
		vb = new ValoresBaraja();
		toastCante=false;
		pdteIntercambio=false;
		botones[0] = new Boton(GlobalBean.getDim().getRes(),GlobalBean.getDim().percentWidth(15), GlobalBean.getDim().botonesHeight,0);
		botones[1] = new Boton(GlobalBean.getDim().getRes(),GlobalBean.getDim().percentWidth(29.06f), GlobalBean.getDim().botonesHeight,1);
		botones[2] = new Boton(GlobalBean.getDim().getRes(),GlobalBean.getDim().percentWidth(73.56f), GlobalBean.getDim().botonesHeight,2);
		botones[3] = new Boton(GlobalBean.getDim().getRes(),GlobalBean.getDim().percentWidth(87.63f), GlobalBean.getDim().botonesHeight,3);
		botones[4] = new Boton(GlobalBean.getDim().getRes(),GlobalBean.getDim().percentWidth(22.03f), GlobalBean.getDim().botones2Height,4);
		//si no se roba la carta se desactiva el boton
		if (ConfiguracionManager.getRobar(tablero.getContext())){
			botones[4].setVisible(false);
		}
		botones[0].setEnable(false);
		botones[1].setEnable(false);
		botones[4].setEnable(false);
		this.asistir=asistir;		
		soundManager=GlobalBean.getSoundManager();
	}
	
	
	/**
	 * Rellena de valores la baraja aleatoriamente, primero las cartas del centro, luego uno a uno las cartas a los jugadores
	 *                       
	 */
	public void enbaraja(){
		// Fills the 40 slots of lista by rejection sampling. Each of the 4 palos times 10 numeros
		// is retried at random positions until an unlisted slot turns up, so every card appears
		// exactly once. The loop relies on every slot starting unlisted, and nothing in this class
		// clears isListada, so a second call on the same instance would never find a free slot.
		// Slot 39 becomes the vida, which is drawn last. Slots 38 down to 33 are shown as
		// cartas_mesa[2][0..5].
		Random rnd = new Random();
		int palo;
		int num_rnd;
		
		for (int i=0;i<4;i++){
			palo = i;
			for (int j=0;j<10;j++)
			{
				boolean terminado = false;
				while (!terminado){
					num_rnd=rnd.nextInt(40);
					if (!lista[num_rnd].isListada()){
						lista[num_rnd].setListada(true);
						lista[num_rnd].setPalo(palo);
						lista[num_rnd].setNumero(j);
						terminado=true;				
					}
				}
			}
		}
		
		//Palo de la vida
		vida= new Carta(res,getPaloLista(39),getNumeroLista(39),0,0,false);
		vida.setRotate(true);

		//Palos de Intercambio
		for (int i=0; i<6; i++)	
			cartas_mesa[2][i] = new Carta(res,getPaloLista(39-i-1), getNumeroLista(39-i-1), tableroview.dim.percentWidth(13.5f)+tableroview.dim.percentWidth(10.4375f)*i, tableroview.dim.percentHeight(17.708332f), true);
		
		GlobalBean.d("enbaraja: Muestro lo extraido");
		for (int i=0;i<40;i++){
			GlobalBean.d(Integer.toString(i)+": "+"Palo "+Integer.toString(lista[i].getPalo())+" Num: "+Integer.toString(lista[i].getNumero()));
		}
		GlobalBean.d("Fin enbaraja");
	}
	
	/**
	 * Devuelve el texto para utilizar en el dialogo de reglas, despues de repartir, se vuelven a mostrar.
	 * @return Texto que identifica si hay que asistir humano, contra el androide
	 */
	public String getTxtAsistir() {
		// Comparing from the literal means a null asistir never throws. Null or any unknown code
		// falls through to regla_asistir_todo.
		if (("NA").equals(asistir)){
			return res.getString(R.string.regla_asistir_final);
		}else if (("AV").equals(asistir)){
			return res.getString(R.string.regla_asistir_vida);
		}
		return res.getString(R.string.regla_asistir_todo);
	}


	/**
	 * Funcion que reparte la baraja, mostrando la carta al usuario si es 0, por el contrario no muestra los valores de la carta.
	 * @param jugador - Identifica el jugador y si tiene o la muestro las cartas al jugador
	 * @param num_cartas - Indica cuantas cartas se han a roba a un usuario
	 * 
	 */
	public void reparte (int jugador, int num_cartas){
		// Deals from lista[cont] onward into slots 0 to num_cartas-1, advancing cont per card.
		// Only player 1's cards get true as the last Carta argument. Player 0's hand is sorted
		// when the option is on, then the exchange check runs.
		int y;
		if (jugador==0){
			y=GlobalBean.getDim().y_0;
		}else{
			y=GlobalBean.getDim().y_1;
		}
		for (int i=0; i<num_cartas; i++){
			if (jugador==1){
				cartas_mesa[jugador][i] = new Carta(res,getPaloLista(getCont()), getNumeroLista(getCont()), tableroview.dim.percentWidth(13.5f)+tableroview.dim.percentWidth(10.4375f)*i, y, true);
			}else{
				cartas_mesa[jugador][i] = new Carta(res,getPaloLista(getCont()), getNumeroLista(getCont()), tableroview.dim.percentWidth(13.5f)+tableroview.dim.percentWidth(10.4375f)*i, y, false);
			}
			GlobalBean.d("reparte: jugador:"+Integer.toString(jugador)+ "carta:"+Integer.toString(i)+" cont: "+cont );
			plusCont();
		}
		//Ordena la baraja y ademas si se puede efectuar un intercambio.
		if (jugador==0){ 
			if (ConfiguracionManager.getOrdenar(tableroview.getContext())){
				ordena_baraja(0);
			}
		}
		recorreIntercambio(jugador);	
	}


	/**
	 * cambia al siguiente turno, segun el turno anterior puede cambiar la mano.
	 * Llama a mueve jugador para cambiar el primer jugador
	 * */
	public void siguienteTurno(){
		// Called after each card. While mano equals turno the lead was just played: the turn
		// passes and the follower's playable cards are recomputed. Otherwise the trick is
		// complete: its winner becomes both mano and turno and scores the two cards, and jugada
		// advances.
		if (mano==turno){		//la mano tira en este turno
			if (turno==1){	
				turno = 0;	//se cambia al turno = 0			
			}else	{
				turno=1;	//se cambia al jugador 1
				botones[0].setEnable(false);
				botones[1].setEnable(false);
			}
			// With cont at 39 or more, calculaMoviblesFase2 always applies. Before that, "AS" uses
			// it too and "AV" uses Fase1, while any other asistir leaves the movable flags
			// unchanged.
			if (cont>=39){
				calculaMoviblesFase2(turno);
				botones[4].setTipo(5);
			}else if ("AS".equals(asistir)){
				calculaMoviblesFase2(turno);
			}else if ("AV".equals(asistir)){
				calculaMoviblesFase1(turno);
			}
		}else{				//turno no es igual a mano
			if (ganador==1){	//el androide se lleva la baza
			turno=1;
			mano=1;
			ganaBaza[1]=true;
			sumaPuntos(1);
			}else{		//el humano se lleva la baza
				turno=0;
				mano=0;
				ganaBaza[0]=true;
				sumaPuntos(0);
			}
			todosMovible(turno);	//pongo todas las cartas como movibles
			jugada ++;
			// The center cards are hidden only when play continues; after the last trick they stay
			// drawn.
			if (jugada<=19){
				carta_centro[0].setDrawable(false);
				carta_centro[1].setDrawable(false);
			}
		}
		if (jugada<=19) {
			mueveJugador();
		}else{				//Acaba la partida y entonces ganador = ganador de la ultima baza + 10, por habber hecho ultimas.
			// After 20 tricks, the winner of the last one gets 10 extra points. Example: 65 to 55
			// with player 1 taking the last trick becomes 65 to 65, and the tie goes to ganador.
			puntos[ganador]=puntos[ganador]+10;
			if (puntos[0]>puntos[1]){		//gana puntuacion
				ganador_partida=0;
			}else if (puntos[0]<puntos[1]){
				ganador_partida=1;
			}else{							//Igualan en puntos(es imposible) En caso de que ocurriera
				ganador_partida=ganador;		//gana el que ha ganado las ultimas
			}
			GlobalBean.d("ATENCION!!!! Pongo el es FINAL a TRUE"+Integer.toString(jugada) );
			esFinal=true;
			tableroview.finalPartida(false);
		}
	}
	
	/**
	 * Cambia el dibujo al jugador humano o el androide segun sea su turno, con booleanos, para que dibuje cada uno.
	 * Si el jugador para el turno es el androide llama al metodo PartidaOfflineThread
	 * */
	public void mueveJugador (){
		// A fresh PartidaOfflineThread is started for every android turn. mueveAndroid is set
		// first, so it is already true when the thread runs.
		if (turno==1){
			mueveAndroid=true;
			p_thread = new PartidaOfflineThread(tableroview);
			p_thread.start();
		}
		if (turno==0){
			tableroview.setAndroidVisible(false);
			tableroview.setHumanoVisible(true);
		}else{
			tableroview.setAndroidVisible(true);
			tableroview.setHumanoVisible(false);
		}
	}

	
	
	/**
	 * 
	 * Al levantar el dedo detecto Carta a mover
	 * */
	public void mueveCarta(int carta, int jugador) {		
			// Si gano el ultimo ira abajo y el otro va arriba.

			carta_centro[jugador]= cartas_mesa[jugador][carta];
			// The center entry refers to the same Carta object as the hand slot. The slot is only
			// marked libre, not cleared, so hand loops read all 8 slots without null checks. When
			// turno differs from mano this is the second card: a draw is requested except on the
			// last trick, the winner is decided, and numero[ganador] animates the sum of both
			// cards' points. Example: cards worth 11 and 10 show 21.
			carta_centro[jugador].setDrawable(true);
			carta_centro[jugador].setDorso(false);
			carta_centro[jugador].setX(rect[jugador].centerX());
			carta_centro[jugador].setY(rect[jugador].centerY());
			cartas_mesa[jugador][carta].setLibre(true);
			cartas_mesa[jugador][carta].setTouched(false);
			soundManager.playSound(SoundManager.MOVER_CARTA);
			//Si la carta no la tiro la mano del otro jugador
			if (turno!=mano){	
				//Necesita robar solo si no es la ultima jugada.			
				if (jugada<19){
					tableroview.robaAutomaticamente();
				}
				necesitaRobar = true;
				//Hilo que te muestra la puntuacion en el tapete.
				calculaGanador();
				thread = new NumThread (tableroview, ganador);				
				numero[ganador].setNumero(carta_centro[0].getPuntos()+carta_centro[1].getPuntos());
				thread.setRunning(true);
				thread.start();
				//En siguiente turno tienen que salir las otras cartas en el centro estan invisibles, no dibujables.
				if (jugada==19){	//La ultima jugada nadie sale corriendo por una baza.
					// Only on the last trick does this method close the trick itself; for other
					// tricks siguienteTurno is not called here for the second card.
					siguienteTurno();
				}
			}else{
				siguienteTurno();
			}
			
	}
	
	/**
	 * Asigna un rectangulo al jugador
	 * @param rect_0
	 * @param rect_1
	 * */
	public void setRec(Rect rect_0, Rect rect_1){
		rect[0]=rect_0;
		rect[1]=rect_1;
	}
	
	/**
	 * Roba una carta cada jugador, primero el ganador de la baza
	 * */
	public void roba(){
		// The trick winner draws first. ganador must already be set by calculaGanador.
		GlobalBean.d("roba() ganador="+Integer.toString(ganador));
		if (ganador==1){	//Roba primero el androide
			roba(1);
			roba(0);
		}else{				// Roba el contrario, ganador=0
			roba(0);
			roba(1);
		}
		// cont is checked after the draws, so no sound plays once the last card has gone.
		if (getCont()<=39){
			soundManager.playSound(SoundManager.ROBAR);
		}
		//Una vez roba ordeno la baraja
		if (ConfiguracionManager.getOrdenar(tableroview.getContext())){
			ordena_baraja(0);
		}
		//Recorro intercambios y si ha acabado de pensar el intercambio, cierro los hilos.
		if ((!recorreIntercambio(0)) && (!recorreIntercambio(1))) { 
			if (pdteIntercambio) {
				if (parpadeaThread!=null)
					parpadeaThread.setRunning(false);
				pdteIntercambio=false;
			}
		}
	}
	/**
	 * recorro todas las cartas del jugador para buscar donde poner la carta nueva
	 * @param jugador Jugador 0.- Usuario / 1.- Androide
	 * */
	public void roba (int jugador){
		// Places lista[cont] into the first libre slot and advances cont. Once cont passes 39
		// nothing is drawn. If no slot is libre, nothing is drawn and cont stays, so the card
		// remains for the next draw. Only player 1 re-evaluates cantes here.
		int y;
		if (jugador==0) {
			y=GlobalBean.getDim().y_0;
		}
		else{
			y=GlobalBean.getDim().y_1;
		}
		if (getCont()<=39){
			for (int i=0; i<8; i++){
				if (cartas_mesa[jugador][i].isLibre()) { 
					//Dependiendo de quien sea miro si las pongo visible o no.
					if (jugador==1){
						cartas_mesa[jugador][i] = new Carta(res,getPaloLista(getCont()), getNumeroLista(getCont()), tableroview.dim.percentWidth(13.5f)+tableroview.dim.percentWidth(10.4375f)*i, y, true);
					}else{
						cartas_mesa[jugador][i] = new Carta(res,getPaloLista(getCont()), getNumeroLista(getCont()), tableroview.dim.percentWidth(13.5f)+tableroview.dim.percentWidth(10.4375f)*i, y, false);
					}
					GlobalBean.d("roba (int jugador) jugador="+Integer.toString(jugador)+" cont="+Integer.toString(cont)+" carta_mesa:"+Integer.toString(i));
					plusCont();
					break;
				}
			}
		}
		//Solo hace la comprobacion pues el android no cantara a volantas
		if (jugador==1){
			compruebaCante(jugador);
		}
	}

	/**
	 * busca que jugador es el mayor
	 * si igual el mismo palo, gana el de mas puntos y sino el de mas numero.
	 * La mano tiene mas movimientos.
	 * */
	public void calculaGanador(){
		// With the same palo, more points wins, and equal points go to the higher numero. With
		// different palos, a vida-palo card wins, testing player 0 first; otherwise the mano wins.
		// Both carta_centro entries and vida must be set.
		if (carta_centro[0].getPalo()==carta_centro[1].getPalo() ){
			if (carta_centro[0].getPuntos()>carta_centro[1].getPuntos()){
				ganador=0; //gana el jugador humano
			}else if (carta_centro[1].getPuntos()>carta_centro[0].getPuntos()){ 
				ganador=1;
			}else{
				if (carta_centro[0].getNumero()>carta_centro[1].getNumero()){
					ganador=0; //gana el jugador humano
				}else{
					ganador=1;	//en caso de igualdad (imposible), gana la maquina :P
				}
			}
		}else if (carta_centro[0].getPalo()==vida.getPalo()){
				ganador=0;
		}else if (carta_centro[1].getPalo()==vida.getPalo()){
			ganador=1;
		}else{	//gana la  mano
			ganador=mano;
		}
		GlobalBean.d("calculaGanador: ganador="+Integer.toString(ganador));
	}
	
	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
			this.uuid = uuid;
	}
	/**
	 * Asigna al solicitante de la baza los puntos obtenidos al jugar las dos cartas
	 * @param ganador jugador que gana la baza
	 * */
	public void sumaPuntos(int ganador) {
		if (ganador==0){
			puntos[0]=puntos[0]+carta_centro[0].getPuntos();
			puntos[0]=puntos[0]+carta_centro[1].getPuntos();
		}else{
			puntos[1]=puntos[1]+carta_centro[1].getPuntos();
			puntos[1]=puntos[1]+carta_centro[0].getPuntos();
		}
	}


	/**
	 * 
	 * Devuelve la carta del centro del jugador que tiene el turno
	 * @return la carta del centro del turno actual.
	 */
	public Carta getCarta_centro() {
		// Indexed by turno, so after the turn passes it returns the other player's slot.
		return carta_centro[turno];
	}

	public int getMano() {
		return mano;
	}
	public void setMano(int mano) {
		this.mano = mano;
	}

	public boolean isNecesitaRobar() {
		return necesitaRobar;
	}
	/**
	 * Indica si se necesita robar y la TableroView llama a robar
	 * */
	public void setNecesitaRobar(boolean necesitaRobar) {
		this.necesitaRobar = necesitaRobar;
		// Setting true also requests the automatic draw; false only clears the flag.
		if (necesitaRobar) tableroview.robaAutomaticamente();
	}

	public int getPuntos(int jugador) {
		return puntos[jugador];
	}

	public boolean getGanaBaza(int jugador){
		return ganaBaza[jugador];
	}

	public int getPaloLista(int i) {
		return lista[i].getPalo();
	}

	public int getNumeroLista(int i) {
		return lista[i].getNumero();
	}

	/**
	 * 
	 * Incrementa cont
	 */
	public void plusCont() {
		cont=cont+1;
	}
	/**
	 * 
	 * @return cont solo devuelvo el numero de cartas
	 */
	public int getCont(){
		return cont;
	}
	public int getTurno() {
		return turno;
	}
	public void setTurno(int turno) {
		this.turno = turno;
	}
	public boolean esFinal() {
		return esFinal;
	}
	public void setEsFinal(boolean esFinal) {
		this.esFinal = esFinal;
	}
	public int getGanadorPartida() {
		return ganador_partida;
	}
	
	public int getPerdedorPartida(){
		// Any ganador_partida other than 0 yields 0.
		if (ganador_partida==0){
			return 1;
		}else{
			return 0;
		}
	}

	/**
	 * Applies the full follow rules to jugador against the opponent's center card, which must
	 * already be played. A card of the led palo is playable if it beats that card, or when no card
	 * of that palo in hand beats it. A vida-palo card is playable only when the hand holds none of
	 * the led palo. Any other card is playable only when the hand holds neither. Beating compares
	 * points, then numero. Libre slots are never playable.
	 */
	public void calculaMoviblesFase2(int jugador) {
		int oponente=1;
		if (jugador==0){
			oponente=1;
		}else if (jugador==1){
			oponente=0;
		}
		int i;
		
		//Marco todas las cartas como no movibles y luego las marco como movibles
		for (i=0; i<8; i++){
			cartas_mesa[jugador][i].setMovible(false);
		}
		//Reviso todas las cartas del jugador y las marco como moviles si cumple condiciones.
		for (i=0; i<8; i++){
			if (cartas_mesa[jugador][i].isLibre()){
				cartas_mesa[jugador][i].setMovible(false);
			}else{
				if (cartas_mesa[jugador][i].getPalo()==carta_centro[oponente].getPalo()) {	//la carta es del palo de la del contrario
					if (esMayor(cartas_mesa[jugador][i].getNumero(),0, carta_centro[oponente].getNumero(),0)){	 //Si es mayor, marco movible
						cartas_mesa[jugador][i].setMovible(true);
					}else{ //Busco si hay mayores de ese palo, si no hay pongo todas movibles, si hay solo son movibles las mayores.
						if (!hayDelPalo(jugador, carta_centro[oponente].getPalo(), carta_centro[oponente].getNumero())){
							cartas_mesa[jugador][i].setMovible(true);
						}
					}
				}else if (cartas_mesa[jugador][i].getPalo()==vida.getPalo()) {
					//busco alguna carta del palo del contrario en la mano
					if (!hayDelPalo(jugador, carta_centro[oponente].getPalo(), -1)){
						cartas_mesa[jugador][i].setMovible(true);
					}
				}else{
					//sin cartas del palo del contrario ni de la vida
					if ((!hayDelPalo(jugador, carta_centro[oponente].getPalo(), -1))&&(!hayDelPalo(jugador, vida.getPalo(), -1))){
						cartas_mesa[jugador][i].setMovible(true);
					}
				}
			}
		}
	}


	/**
	 * Lighter rule: when the opponent led the vida palo, only vida cards are playable if the hand
	 * holds any. In every other case all non-libre cards are playable.
	 */
	public void calculaMoviblesFase1(int jugador) {
		int oponente=1;
		if (jugador==0){
			oponente=1;
		}else if (jugador==1){
			oponente=0;
		}
		int i;
		//Marco todas las cartas como no movibles y luego las marco como movibles
		for (i=0; i<8; i++){
			cartas_mesa[jugador][i].setMovible(false);
		}
		//Reviso todas las cartas del jugador y las marco como moviles si cumple condiciones.
		for (i=0; i<8; i++){
			if (cartas_mesa[jugador][i].isLibre()){
				cartas_mesa[jugador][i].setMovible(false);
			}else{
				if (carta_centro[oponente].getPalo()==vida.getPalo()) {	//la carta del contrario es de la vida
					if (!hayDelPalo(jugador, vida.getPalo(), -1)){	 //Si no tengo vidas, todas movibles
						cartas_mesa[jugador][i].setMovible(true);
					}else{ //Si tengo vidas, solo son movibles las vidas.
						if (cartas_mesa[jugador][i].getPalo()==vida.getPalo()){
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
	 * Funcion que busca si hay un palo en las 8 cartas del jugador especificado.
	 * Es otro el que busca las cartas mayores de ese palo
	 * @param jugador 0 o 1
	 * @param palo palo a buscar
	 * @param carta -1 --> busca todas, si poner valor, busca las cartas mayores de ese palo
	 * @return Devuelve Si/No si encuentra cartas de ese palo o mas grandes.
	 * */
	private boolean hayDelPalo(int jugador, int palo, int carta) {
		// carta -1 asks for any non-libre card of the palo. Any other value asks for one that
		// beats that numero within the palo. A miss returns false.
		int i;
		for (i=0;i<8; i++){
			if (!cartas_mesa[jugador][i].isLibre()){	//si la carta no esta libre
				if (cartas_mesa[jugador][i].getPalo()==palo){
					if (carta==-1){
						return true;
					}else{
						if(esMayor(cartas_mesa[jugador][i].getNumero(),0, carta,0)){	//Si es mayor
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	public boolean isMueveAndroid() {
		return mueveAndroid;
	}

	public void setMueveAndroid(boolean mueveAndroid) {
		this.mueveAndroid = mueveAndroid;
	}

	/**
	 * Comprueba en cada cambio si hay alguna opcion de cantar las 40
	 * 
	 * */
	public void compruebaCante(int jugador) {
		//Compruebo si posee en su poder todos los reyes y las sotas.
		int i;
		// Recomputes cante[jugador] from the current hand: -1 for none, a palo index 0 to 3 for a
		// pair, or 5. Only non-libre slots count. It also drives the human's buttons 0 and 1, and
		// its messages go through runOnUiThread so the view is only touched on the UI thread.
		int j;
		// The row index is the palo (0 to 3). Column 0 marks holding a card with numero 8 and
		// column 1 one with numero 9. getPalo must stay within 0..3, or this array and yaCantados
		// throw ArrayIndexOutOfBoundsException.
		boolean matrizCantes[][]= new boolean[4][2];	//A es si tiene rey, S es si tiene sota, 4 palos.
		//Inicializo que no ayallo y despues busco si en la lista de cartas queda alguna
		cante[jugador]=-1;
		for (i=0; i<8;i++){
		//Busco los reyes (solo se pueden encontrar en los 8 primeros lugares del array cartas_mesa)
			if ((cartas_mesa[jugador][i].getNumero()==8)&&(!cartas_mesa[jugador][i].isLibre()))
			{
				//Depende del palo pondra uno u otro
				matrizCantes[cartas_mesa[jugador][i].getPalo()][0]=true;
			}
		//Busco las sotas	
			if ((cartas_mesa[jugador][i].getNumero()==9)&&(!cartas_mesa[jugador][i].isLibre()))
			{
				//Depende del palo pondra uno u otro
				matrizCantes[cartas_mesa[jugador][i].getPalo()][1]=true;
			}				
		}
		
		//Compruebo si ya ha cantado
		for (i=0; i<2; i++){
			// True when all four palos hold numero 8 (i=0) or all four hold numero 9 (i=1). Either
			// case sets cante to 5, but only while jugadorCantado is still false.
			if (matrizCantes[0][i] && matrizCantes[1][i] && matrizCantes[2][i] && matrizCantes[3][i]){
				if (!jugadorCantado[jugador])
					cante[jugador] = 5; 	//cuatro tutes
				else{
					//Solo para el jugador humano y si quedan cartas por robar mostrara el mensaje.
					if (jugador==0){
						if (cont<39){
							((Activity)tableroview.getContext()).runOnUiThread(new Runnable(){
								public void run() {
									tableroview.mm.showImageText(res.getString(R.string.yaCantado),1);}
							});
						}
					}							
				}
			}
		}
		
		if (cante[jugador]==5){	//Si tiene 4 40 (tute)
			if (jugador==0){
				//te los llevas si no lo cantas
				botones[0].setTipo(7);
				botones[0].setEnable(true);	//Habilito 
				if (!toastCante){
					((Activity)tableroview.getContext()).runOnUiThread(new Runnable(){
						public void run() {
							tableroview.mm.showImageText(res.getString(R.string.tute_siquieres),1);}
					});
					toastCante=true;
				} 				
			}
		}else{	//Si no tiene las 4 40
			botones[0].setTipo(0);
		}
		//Compruebo si ya ha cantado y si tiene posibilidad de cantar 
		for (j=0; j<4; j++){
			// A palo qualifies when both numbers are held, it is not in yaCantados, and cante is
			// not 5, so 5 is never overwritten. A later palo overwrites an earlier one. The
			// exception is the human as mano with cards left: the vida palo breaks the loop and
			// enables button 1 instead of button 0.
			if (matrizCantes[j][0]&&matrizCantes[j][1]&&(!yaCantados[j])&&(cante[jugador]!=5)){
				//Tiene en su mano las dos cartas del cante de este palo
					cante[jugador]=j;
					if ((jugador==0) && (mano==0)){
						if (cont<39){
							//Si puede cantar
							if (!toastCante){
								if (tableroview.cm.getAyuda()){
									((Activity)tableroview.getContext()).runOnUiThread(new Runnable(){
										public void run() {
											tableroview.mm.showImageText(res.getString(R.string.cante_siquieres),1);}
									});
								}
								toastCante=true;
							}
							//activo boton
							botones[0].setEnable(true);
							botones[1].setEnable(false);
							if (j==this.vida.getPalo()){
								botones[0].setEnable(false);
								botones[1].setEnable(true);
								break;
							}
							
						}else{
							//desactivo boton
							botones[0].setEnable(false);
							botones[1].setEnable(false);
						}
					}
				}
			}		
		//sin cante posible, restauro y desactivo los botones
		if (cante[jugador]==-1 && jugador==0){
			//desactivo boton
			botones[0].setTipo(0);
			botones[1].setTipo(1);
			botones[0].setEnable(false);
			botones[1].setEnable(false);
		}
	}

	/**
	 * Only the mano may sing, on its own turn, with cont below 39; otherwise a message is shown.
	 * tipo_cante is 40 for the vida palo, 130 for cante 5, and 20 otherwise. The vida palo test
	 * cannot match 5 because palo indices run 0 to 3.
	 */
	public void canta(int jugador) {
		if (cante[jugador]==-1){
			tableroview.mm.showImageText(res.getString(R.string.cante_nopuedes),1);
		}else{
			if ((mano==jugador) && (turno==jugador) && (cont<39)){
				int tipo_cante=0;
				if (cante[jugador]==this.vida.getPalo()){
					tipo_cante=40;
				}else if (cante[jugador]==5){
					tipo_cante=130; //Se introduce el 5 para el cuatro 40
				}else{
					tipo_cante=20;
				}
				jugadorCantado[jugador]=true;
				// numero slots 2 and 3 show sung values (jugador+2), while slots 0 and 1 show
				// trick points, so the two animations never share a NumeroPaint.
				thread = new NumThread (tableroview, jugador+2);	//indica que 40 canto el difunto
				numero[jugador+2].setNumero(tipo_cante);
				numero[jugador+2].setCante(cante[jugador]);
				thread.setRunning(true);
				thread.start();
				if (jugador==0){
					botones[0].setEnable(false);
					botones[1].setEnable(false);
				}
					
				// A normal cante marks its palo in yaCantados and clears cante, so that palo
				// cannot be sung again. Cante 5 is left set and instead fixes ganador_partida to
				// the singer.
				if (cante[jugador]!=5){
					setPuntos(jugador, tipo_cante);
					yaCantados[cante[jugador]]=true;
					cante[jugador]=-1;
				}else{	//Cuatro tutes el juego se acabaria
					ganador_partida=jugador;
				}
			}else{
				tableroview.mm.showImageText(res.getString(R.string.cante_nopuedes),0);
			}
		}
	}

	public int getCante(int jugador){
		return cante[jugador];
	}

	public void setCante(int[] cante) {
		// Keeps the caller's array itself, so later writes by either side are shared. It needs at
		// least 2 entries.
		this.cante = cante;
	}


	public void setPuntos(int jugador, int puntos) {
		// Adds to the player's total rather than replacing it; setPuntosTute below replaces it.
		this.puntos[jugador] = this.puntos[jugador]+puntos;
	}

	public void setPuntosTute(int jugador, int puntos) {
		this.puntos[jugador] = puntos;
	}

	/**
	 * Funcion que intercambia la vida si es posible con un 6 si Vale mas que cero la carta del centro o con un 1 si vale 0 o no hay carta.
	 * @param jugador Indica si ha realizado el cambio en 0->Yo 1->Androide
	 * @param i posicion de la carta a intercambiar
	 * 
	 * */
	public void intercambia(int jugador,int i){
		//Compruebo que se puede realizar el intercambio
		boolean esPosibleInter = compruebaIntercambio(jugador, i); 
		// Swaps the vida with the player's card at slot i. The vida becomes that card, the slot
		// receives the card in lista[39], and lista[39] is rewritten to the new vida. Keeping
		// lista[39] equal to vida matters because compruebaIntercambio scores the vida through
		// lista[39], and the last draw at cont 39 hands out lista[39]. Only the mano may do this,
		// on its own turn.
		if (esPosibleInter){
			//Si es posible intercambiar y es el turno del jugador lo realizo.
			if ((mano==jugador) && (turno==jugador)){
				int y;
				if (jugador==0){
					y=GlobalBean.getDim().y_0;
				}
				else{
					y=GlobalBean.getDim().y_1;
				}
				soundManager.playSound(SoundManager.MOVER_CARTA);
				//creo la nueva baraja con el valor de la carta a intercambiar
				vida= new Carta(res,cartas_mesa[jugador][i].getPalo(),cartas_mesa[jugador][i].getNumero(),0,0);
				vida.setRotate(true);
				if (jugador==1){
					cartas_mesa[jugador][i] = new Carta(res,getPaloLista(39), getNumeroLista(39), tableroview.dim.percentWidth(13.5f)+tableroview.dim.percentWidth(10.4375f)*i, y, true);
				}else{
					cartas_mesa[jugador][i] = new Carta(res,getPaloLista(39), getNumeroLista(39), tableroview.dim.percentWidth(13.5f)+tableroview.dim.percentWidth(10.4375f)*i, y, false);
				}
				lista[39].setNumero(vida.getNumero());
				lista[39].setPalo(vida.getPalo());
				GlobalBean.d("intercambia() Jugador: "+Integer.toString(jugador)+" i: "+Integer.toString(i));
				if (parpadeaThread!=null) {
					parpadeaThread.setRunning(false);
					pdteIntercambio=false;
				}
				recorreIntercambio(jugador);
			}
		}
	}

	/**
	 * An exchange needs cont below 39, a non-libre card of the vida palo, and the right numero: 6
	 * when the vida card has points, 1 when it has none. Example: a vida worth 0 points can only
	 * be taken with the numero 1 card of its palo.
	 */
	public boolean compruebaIntercambio(int jugador,int i) {
		boolean result=false;
		//Compruebo que aun tengo cartas que robar y es de la vida.
		if ((cont<39) && (cartas_mesa[jugador][i].getPalo()==this.vida.getPalo())&&(!cartas_mesa[jugador][i].isLibre())){
			//Compruebo que el 6 vale mas que la carta del centro y es el 6
			if ((vb.getPuntos(getPaloLista(39),getNumeroLista(39))>0)&&(cartas_mesa[jugador][i].getNumero()==6)){
				result= true;
			}else if ((vb.getPuntos(getPaloLista(39),getNumeroLista(39))==0)&&(cartas_mesa[jugador][i].getNumero()==1)){
				result = true;
			}else{
				result = false;
			}
		}
		return result;
	}

	/**
	 * Returns true only when this call switches pdteIntercambio from false to true. With an
	 * exchange already pending it returns false even if one is still possible. Only player 0 gets
	 * a blink thread; for player 1 just the flag is set.
	 */
	public boolean recorreIntercambio(int jugador) {
		boolean ret=false;
		for (int i=0; i<8; i++){
			if (compruebaIntercambio(jugador,i)){
				//Muestro al usuario que tiene la posibilidad de cambiar
				if (!pdteIntercambio) {
					if (jugador==0){
						//hago parpadear la vida.
						parpadeaThread = new ParpadeaThread(tableroview);
						parpadeaThread.setRunning(true);
						parpadeaThread.start();
					}
					//Desactivo mientras piensa el usuario la maquina
					pdteIntercambio=true;
					ret=true;
				}
			}
		}
		return ret;
	}

	/**
	 * Devuelve true si penaliza mas el carta1,palo1 o el 2, pues tiene mayor valor en la baraja especificada
	 * @param carta1 - int de la primera carta
	 * @param palo1 - int de palo de la primera carta
	 * @param carta2 - int de la segunda carta
	 * @param palo2 - int de la segunda carta
	 * */
	private boolean esMayor(int carta1, int palo1, int carta2, int palo2) {
		// Orders first by palo index alone, so a card of a higher palo number counts as greater
		// whatever its points. Within one palo, more points wins, and equal points fall back to
		// the higher numero. Equal cards return false. Callers comparing only within a palo pass 0
		// for both palos so that only points and numero matter.
		boolean esMayor=false;
		if (palo1>palo2){
			esMayor = true;
		}else if (palo1==palo2){
			if (vb.getPuntos(palo1, carta1)>vb.getPuntos(palo2,carta2)){
			esMayor = true;
			}else if (vb.getPuntos(palo2, carta2)>vb.getPuntos(palo1,carta1)){
				esMayor=false;
			}else if (carta1>carta2){
				esMayor=true;
			}else esMayor=false;
		}
		return esMayor;
	}

	public void ordena_baraja(int jugador) {
		// Sorts the player's 8 slots in place into descending esMayor order. Higher palo indices
		// come first, and within a palo the cards with more points lead. Example: any palo 3 card
		// goes before the palo 2 card with the most points. Libre slots are sorted with the rest,
		// so every slot must hold a Carta.
		int i,j;
		for (i=1; i<=7; i++)
		{
			Carta aux;	//Auxiliar para el intercambio
			aux=cartas_mesa[jugador][i];//Aux al elemento que desordena la lista
			// Shifts right every card that is not greater than aux. Slot 0 is left untested here
			// and is handled by the if below.
			for (j=i-1;(!esMayor(cartas_mesa[jugador][j].getNumero(), cartas_mesa[jugador][j].getPalo(), aux.getNumero(), aux.getPalo()) && j>0) ; j--)
			{
				cartas_mesa[jugador][j+1]=cartas_mesa[jugador][j];
			}
			if (!esMayor(cartas_mesa[jugador][j].getNumero(), cartas_mesa[jugador][j].getPalo(), aux.getNumero(), aux.getPalo())) {
				cartas_mesa[jugador][j+1]=cartas_mesa[jugador][j];
				cartas_mesa[jugador][j]=aux;
			}else{
				cartas_mesa[jugador][j+1]=aux;
			}
		}
		//Coloco las cartas ordenadas en las posiciones X. No habria que mover en Y.
		for (i=0; i<8; i++){
			// X is recomputed from the new index because the sort moved the Carta objects between
			// slots. Y is untouched since all of them stay in the same row.
			cartas_mesa[jugador][i].setX(tableroview.dim.percentWidth(13.5f)+tableroview.dim.percentWidth(10.4375f)*i);
		}
	}
	
	/**
	 * Realiza una vibracion al equivocarme al mover
	 * */
	public void vibra(){
		// The shake animation always runs; the 100 ms vibration only when getMusic is true.
		tableroview.startAnimation(AnimationUtils.loadAnimation(tableroview.getContext(), R.anim.shake));
		if (ConfiguracionManager.getMusic(tableroview.getContext())){
			Vibrator vibrator = (Vibrator)tableroview.getContext().getSystemService(Context.VIBRATOR_SERVICE);
		    vibrator.vibrate(100);
		}
	}

	/**
	 * Pone todas las cartas como moviles, al empezar una nueva baza
	 * */
	private void todosMovible(int jugador) {
		int i;
		for (i=0; i<8; i++){
			cartas_mesa[jugador][i].setMovible(true);
		}
	}

	public int getJugada() {
		int ret=0;
		// Returns the 1-based trick number capped at 20: jugada 0 gives 1, and both 19 and 20 give
		// 20.
		if (jugada+1>20){
			ret = 20;
		}else{
			ret = jugada+1;
		}
		return ret;
	}

	public void setJugada(int jugada) {
		this.jugada = jugada;
	}

	/**
	 * Difficulty 0 draws random slots until one is non-libre and movable, so at least one such
	 * card must exist or the loop never ends. Levels 1 and 2 give each card a valor, then
	 * buscaMenor picks the lowest when menor is true and the highest otherwise. espera comes from
	 * singing cante 5, because canta leaves cante at 5.
	 */
	public void mueveAndroid(){
		Random rnd = new Random();
		boolean find = false;
		TuplaCarta valoresCartas [] = new TuplaCarta [8];
		int carta = 0;
		boolean menor=true;
		boolean espera = false;
		valoresCartas [0] = new TuplaCarta (0,0);
		valoresCartas [1] = new TuplaCarta (0,1);
		valoresCartas [2] = new TuplaCarta (0,2);
		valoresCartas [3] = new TuplaCarta (0,3);
		valoresCartas [4] = new TuplaCarta (0,4);
		valoresCartas [5] = new TuplaCarta (0,5);
		valoresCartas [6] = new TuplaCarta (0,6);
		valoresCartas [7] = new TuplaCarta (0,7);
		if (difficulty==0){	
			//Primera busco las que estan Libres
			while (!find) {
				carta=rnd.nextInt(8); //Me pide siguiente numero del 0-7 aleatoriamente
				if ((!cartas_mesa[getTurno()][carta].isLibre())&&(cartas_mesa[getTurno()][carta].isMovible())){
					find=true;
					
				}
			}
		}else{
			int i;
			if (difficulty==1){
				if ((cante[1]!=-1)&&(mano==1)&&(cont<39)){
					canta(1);
					// Si espero 1 jugada para cantar las 40 mejor
					if (cante[1]==5){
						espera=true;
					}
				}
				
				// intercambia inside this loop replaces cartas_mesa[1][i] before it is valued. The
				// exchanged card was of the vida palo and the new vida keeps that palo, so palo
				// tests against vida still agree for slots already valued.
				for (i=0; i<8; i++){
					valoresCartas[i].setOrden(i); //Apunto numero de orden en array pues se perderan.
					//Hago un intercambio siempre que se pueda
					if (compruebaIntercambio(1, i)){
						intercambia(1, i);
					}
					if (cartas_mesa[1][i].getPalo()==vida.getPalo()){
						// The base valor weighs the vida palo more heavily: puntos*4+numero+7
						// against puntos*3+numero. Example: 10 points and numero 2 give 49 in the
						// vida palo and 32 elsewhere.
						valoresCartas[i].setValor(cartas_mesa[1][i].getPuntos()*4+cartas_mesa[1][i].getNumero()+7);
					}else{
						valoresCartas[i].setValor(cartas_mesa[1][i].getPuntos()*3+cartas_mesa[1][i].getNumero());
					}
					if ((cartas_mesa[1][i].isMovible())&&(!cartas_mesa[1][i].isLibre())){
						if (mano==1){
							//Si soy la mano me interesa tirar las puntuadas si no penaliza mas en la otra carta.
							//No se es impar, so luego penaliza
							if ((cont>=39)&&(cartas_mesa[1][i].getPalo()!=vida.getPalo())){
								valoresCartas[i].setValor(valoresCartas[i].getValor()+100);
							}
						}else{
							//Es mayor la del centro
							if (carta_centro[0].getPuntos()>0){
								//El palo es el mismo.
								if ((cartas_mesa[1][i].getPalo()==carta_centro[0].getPalo()) && (esMayor(cartas_mesa[1][i].getNumero(),cartas_mesa[1][i].getPalo(),carta_centro[0].getNumero(),carta_centro[0].getPalo()))){
									valoresCartas[i].setValor(valoresCartas[i].getValor()+150);
								}
								//Tengo que amorrar la carta.
								else if (cartas_mesa[1][i].getPalo()==vida.getPalo()){
									valoresCartas[i].setValor(valoresCartas[i].getValor()+100-cartas_mesa[1][i].getPuntos()*3+cartas_mesa[1][i].getNumero());
								}
							}else{
								//LLevo un mayor
								if ((cartas_mesa[1][i].getPalo()==carta_centro[0].getPalo()) && (esMayor(cartas_mesa[1][i].getNumero(),cartas_mesa[1][i].getPalo(),carta_centro[0].getNumero(),carta_centro[0].getPalo())) && (cartas_mesa[1][i].getPuntos()>0) && (cartas_mesa[1][i].getPalo()!=vida.getPalo())){
									valoresCartas[i].setValor(cartas_mesa[1][i].getPuntos()*-1);
								} 
							}
						}
					}else{
						valoresCartas[i].setValor(1000);//Minimizo el valor.
						if (mano==1){
							//Si soy la mano me interesa tirar las puntuadas si no penaliza mas en la otra carta.
							//No se es impar, so luego penaliza
							if ((cont>=39)){
								valoresCartas[i].setValor(0);//Cuento con que pierda la baza pues no la puede jugar.
							}
						}else{
							//Es mayor la del centro
							if (carta_centro[0].getPuntos()>0){
								valoresCartas[i].setValor(0);	//El Valor es 0, le quiero tirar lo de menos de valor.
							} 
						}
						// For non-movable cards, 1000 is restored except when the android is mano
						// with the deck done or the center card has points. These are the same
						// cases in which menor ends up false.
						if (((mano==1) && (cont>=39))||(carta_centro[0].getPuntos()>0)){
							
						}else{
							valoresCartas[i].setValor(1000);//Esto es mejor posponerlo y cambiarlo, es la carta del oponente la menor.
						}
					}
				}
				//Cuando es la mano aun le quedan cartas mayor es la del contrario
				if (mano==1){
					if(cont>=39){
						menor=false;
					}
				}else{
					if (carta_centro[0].getPuntos()>0){
						menor=false;
					}
				}
				carta = buscaMenor(valoresCartas,menor);
				GlobalBean.d("mueveAndroid() elige: "+Integer.toString(carta));
			}
			else if (difficulty==2){				
				//Pongo a true si es la mano y no habia robado
				if (mano==1){
					if(cont>=39){
						menor=false;
					}
				}else{
					if (carta_centro[0].getPuntos()>0){
						menor=false;
					}
				}
				//Si es mayor quiere decir que la carta del contrario es mayor
				if ((cante[1]!=-1)&&(mano==1)&&(cont<39)){
					canta(1);
					if (cante[1]==5){
						espera=true; //No juego porque me espero a 20 cartas.
					}
				}
				//Revisa las cartas del androide.
				for (i=0; i<8; i++) {
					valoresCartas[i].setOrden(i); //Apunto numero de orden en array pues se perderan.
					//Hago un intercambio siempre que se pueda
					if (compruebaIntercambio(1, i)){
						intercambia(1, i);
					}
					
					if (cartas_mesa[1][i].getPalo()==vida.getPalo()){
						valoresCartas[i].setValor(cartas_mesa[1][i].getPuntos()*4+cartas_mesa[1][i].getNumero()+7);
						cartas_mesa[1][i].setValor(cartas_mesa[1][i].getPuntos()*4+cartas_mesa[1][i].getNumero()+7);
					}else{
						valoresCartas[i].setValor(cartas_mesa[1][i].getPuntos()*3+cartas_mesa[1][i].getNumero());
						cartas_mesa[1][i].setValor(cartas_mesa[1][i].getPuntos()*3+cartas_mesa[1][i].getNumero());
					}
					if ((cartas_mesa[1][i].isMovible())&&(!cartas_mesa[1][i].isLibre())){
						if (mano==1){
							//El juego acabo
							if (cont>=39){
								//la carta traiga puntos o no debe quitarla a no ser que sea el Rey o el Caballo para cantar
								if ((cartas_mesa[1][i].getPalo()!=vida.getPalo())){
									//Puede quitarme alguna baza si le saco la mayor y los palos son iguales
									if (cartas_mesa[1][i].getPuntos()>0 && puedeQuitarmela(cartas_mesa[1][i].getPalo(),9)){
										//Solo le tiro esta si puedo quitarle alguna cosa y no caigo menor del resto
										valoresCartas[i].setValor(valoresCartas[i].getValor()-20);
										cartas_mesa[1][i].setValor(cartas_mesa[1][i].getValor()-20);
									}else{
										valoresCartas[i].setValor(valoresCartas[i].getValor()+100);
										cartas_mesa[1][i].setValor(cartas_mesa[1][i].getValor()+100); //Es mayor de lo normal. No hacerle mucho caso.
									}
								}else{
									if (tengoMasVidas()){ //Bien llevo mas vidas que tu tendria que tirar vidas que tu no tengas a no ser que tu tengas las vidas mayores.
										if (!puedeQuitarmela(cartas_mesa[1][i].getPalo(),cartas_mesa[1][i].getNumero())){
											//Bien no puedes quitarme las vidas te tiro la vida mayor. no tiro la menor posible.
											valoresCartas[i].setValor(valoresCartas[i].getValor()+300);
											cartas_mesa[1][i].setValor(cartas_mesa[1][i].getValor()+300);	//Es mayor de lo normal. Puedo querer amorrarle un 7 y 10
										}	//Si puedes quitarme la vida y tengo mas cosas de la mayor posible de su vida me la comere y al final hago las 20
									}
								}
							}else{
								//Todavia la partida no ha acabado son las primeras jugadas quiero amorrarme al rey y al caballo para cantar y llevar mas puntos.
								if (((cartas_mesa[1][i].getNumero()==8) && (isInTaco(cartas_mesa[1][i].getPalo(),9))) ||
										((cont<39) && ( cartas_mesa[1][i].getNumero()==9) && (isInTaco(cartas_mesa[1][i].getPalo(),8)))) 
								{
									//Quiero cantar. Si las tengo en mano es mejor. Pondria otro numero lo gastaria facilmente para caso -1.
									valoresCartas[i].setValor(valoresCartas[i].getValor()+50);
									cartas_mesa[1][i].setValor(cartas_mesa[1][i].getValor()+50);	//Es mayor de lo normal. Puedo querer amorrarle un 7 y 10
								}
							}
						}else{
							//La mano es el contrario
							//Es mayor la del centro
							if (carta_centro[0].getPuntos()>0){
								//El palo es el mismo.
								if ((cartas_mesa[1][i].getPalo()==carta_centro[0].getPalo()) && (esMayor(cartas_mesa[1][i].getNumero(),cartas_mesa[1][i].getPalo(),carta_centro[0].getNumero(),carta_centro[0].getPalo()))){
									valoresCartas[i].setValor(valoresCartas[i].getValor()+150);
									cartas_mesa[1][i].setValor(cartas_mesa[1][i].getValor()+150);
								}
								//Tengo que amorrar la carta pues su vida es mayor que las del centro.
								else if ((cartas_mesa[1][i].getPalo()==vida.getPalo())&&(carta_centro[0].getPalo()!=vida.getPalo())){
									valoresCartas[i].setValor(valoresCartas[i].getValor()+100-cartas_mesa[1][i].getPuntos()*3+cartas_mesa[1][i].getNumero());
									cartas_mesa[1][i].setValor(cartas_mesa[1][i].getValor()+100-cartas_mesa[1][i].getPuntos()*3+cartas_mesa[1][i].getNumero());
								}else{
									valoresCartas[i].setValor(cartas_mesa[1][i].getPuntos()*-1);
									cartas_mesa[1][i].setValor(cartas_mesa[1][i].getPuntos()*-1);
								}
							}else{
								//LLevo un mayor pero no la quiero jugar pues tiene puntos
								if ((cartas_mesa[1][i].getPalo()==carta_centro[0].getPalo()) && (esMayor(cartas_mesa[1][i].getNumero(),cartas_mesa[1][i].getPalo(),carta_centro[0].getNumero(),carta_centro[0].getPalo())) && (cartas_mesa[1][i].getPuntos()>0) && (cartas_mesa[1][i].getPalo()!=vida.getPalo())){
									valoresCartas[i].setValor(cartas_mesa[1][i].getPuntos()*-1);
									cartas_mesa[1][i].setValor(cartas_mesa[1][i].getPuntos()*-1);
								} 
								if (cont<39){
									//Bien ahora no juego pero igual voy a pulir la carta que viene si no puede ser la vida.
									Carta c1= new Carta(res,getPaloLista(cont),getNumeroLista(cont),0,0);
									if (( c1.getPuntos()>0) || (c1.getPalo()==vida.getPalo())){
										//Bien el palo es el mismo y es mayor la carta y yo no llevo ni puntos, no levantaria de mala hostia ---> Le pongo un valor alto para que la suelte en caso de que la otra 
										//Sea de Oros.
										if ((cartas_mesa[1][i].getPalo()==carta_centro[0].getPalo()) && (esMayor(cartas_mesa[1][i].getNumero(),cartas_mesa[1][i].getPalo(),carta_centro[0].getNumero(),carta_centro[0].getPalo()))){
											valoresCartas[i].setValor(valoresCartas[i].getValor()-150);
											cartas_mesa[1][i].setValor(cartas_mesa[1][i].getValor()-150);
										}
										//Tengo que amorrar la carta pues su vida es mayor que las del centro.
										else if ((cartas_mesa[1][i].getPalo()==vida.getPalo())&&(carta_centro[0].getPalo()!=vida.getPalo())){
											valoresCartas[i].setValor(valoresCartas[i].getValor()-100+cartas_mesa[1][i].getPuntos()*3+cartas_mesa[1][i].getNumero());
											cartas_mesa[1][i].setValor(cartas_mesa[1][i].getValor()-100+cartas_mesa[1][i].getPuntos()*3+cartas_mesa[1][i].getNumero());
										}
									}
									//Si puedo hacer el cambio me lo quiero guardar. Solo cuando no este cante5-
									if (compruebaIntercambio(1, i)){
										valoresCartas[i].setValor(valoresCartas[i].getValor()+50);
										cartas_mesa[1][i].setValor(cartas_mesa[1][i].getValor()+50);
									}
								}
								//Si falta por robar y la carta, el rey o la sota es moviempre que no lo sepa el otro tengo que cangelarla y guardarla para cantar
								//Si falta por robar y yo no juego carta el rey de palo, me interesa quitarsela
							}
						}
						//Valoro la posibilidad de cantar sea mano o no.
						if (( (cont<39) && (cartas_mesa[1][i].getNumero()==8) && (isInTaco(cartas_mesa[1][i].getPalo(),9))) ||
								((cont<39) && ( cartas_mesa[1][i].getNumero()==9) && (isInTaco(cartas_mesa[1][i].getPalo(),8))))
						{
							if (yaCantados[cartas_mesa[1][i].getPalo()]==false){
								if (menor){
									valoresCartas[i].setValor(valoresCartas[i].getValor()+200);
									cartas_mesa[1][i].setValor(cartas_mesa[1][i].getValor()+200);
								}else{
									// valor/3 is integer division, so 50 becomes 16 before
									// Math.round sees it.
									valoresCartas[i].setValor(Math.round(valoresCartas[i].getValor()/3)); //Es mayor de lo normal. No hacerle mucho caso.
									cartas_mesa[1][i].setValor(cartas_mesa[1][i].getValor()/3);
								}
							}
						}
						
					}else{
						// Non-movable cards get the value buscaMenor is least likely to pick: 1000
						// when seeking the lowest, -1000 when seeking the highest. The check below
						// then forces 1000 outside the menor=false cases.
						if (menor){
							valoresCartas[i].setValor(1000);//Minimizo el valor.
							cartas_mesa[1][i].setValor(1000);	//Esto lo mostrare mayor
						}else{
							valoresCartas[i].setValor(-1000);	//Es mayor. Estoy dejando que el Valor cueste desde dios mucho amorrar entonces.
							cartas_mesa[1][i].setValor(-1000);	//Esto lo muestro mayor.
						}
						if (((mano==1) && (cont>=39))||(carta_centro[0].getPuntos()>0)){
							
						}else{
							valoresCartas[i].setValor(1000);//Esto es mejor posponerlo y cambiarlo, es la carta del oponente la menor.
							cartas_mesa[1][i].setValor(1000);
						}
					}
					
				}
				carta = buscaMenor(valoresCartas,menor);
				GlobalBean.d("mueveAndroid() elige: "+Integer.toString(carta));
			}					
		}			
		// With espera set, no card is played this turn and mueveAndroid stays true.
		if (!espera){
			mueveCarta(carta,1);
			setMueveAndroid(false);
		}
	}

	/**
	 * Lo creo para cuando el android juega a volantas. Indica si tiene mas vidas de m por el tablero.
	 * */
	public boolean tengoMasVidas() {
		// Counts non-libre vida-palo cards in both hands. The result is true only when player 1
		// has at least as many as player 0 and player 0 has at least one. Example: 2 against 0
		// gives false, and 2 against 2 gives true.
		int i;
		int vidas1=0;
		int vidas0=0;
		boolean ret=false;
		for (i=0; i<8; i++){
			//Cuento las vidas que tiene el android
			if (!cartas_mesa[1][i].isLibre()){
				if (cartas_mesa[1][i].getPalo()==vida.getPalo()){
					vidas1++;
				}
			}
			if (!cartas_mesa[0][i].isLibre()){
				if (cartas_mesa[0][i].getPalo()==vida.getPalo()){
					vidas0++;
				}
			}
		}
		
		
		if (vidas1>=vidas0){
			if (vidas0==0){
				ret = false;
			}else{
				ret = true;
			}
		}else{
			ret = false;
		}
		GlobalBean.d("Tengo Vidas 1:"+Integer.toString(vidas1)+ " Tengo Vidas 0:"+Integer.toString(vidas0)+" Resultado: "+Boolean.toString(ret));
		return ret;
	}

	/**
	 * Ordena de mayor a menor valores y da el menor valor. Si la pedida era mayor lo da con el cambio del boleano
	 * */ 
	public int buscaMenor(TuplaCarta [] valoresCartas,boolean menor) {
		// Insertion sort that leaves valoresCartas in descending order of valor. Entries whose
		// valor is less than or equal to aux are shifted right, so aux lands before them. The
		// inner loop stops at j=0 without testing slot 0, and the following if places aux against
		// slot 0. It needs all 8 entries non-null and reorders the caller's array in place, which
		// is why each entry carries its original slot in orden.
		int i,j;
		for (i=1; i<=7; i++)
		{
			TuplaCarta aux;	//Auxiliar para el intercambio
			aux=valoresCartas[i];//Aux al elemento que desordena la lista
			for (j=i-1;(valoresCartas[j].getValor()<=aux.getValor() && j>0) ; j--)
			{
				valoresCartas[j+1]=valoresCartas[j];
			}
			if (valoresCartas[j].getValor()<=aux.getValor()) {
				valoresCartas[j+1]=valoresCartas[j];
				valoresCartas[j]=aux;
			}else{
				valoresCartas[j+1]=aux;
			}
		}
		int numMenor;
		//Busco si es menor el rato mejor y sino pues el primero es menor, con este if lo hago generico si el resultado busco el menor o el mayor
		i=0;
		// After the descending sort the lowest valor sits at index 7 and the highest at index 0.
		// Example: valores 1000, 40, 12 and 3 sort to 1000, 40, 12, 3, and with menor=true the
		// orden of the entry valued 3 is returned.
		if (menor){
			numMenor=7; //Al final
		}else{
			numMenor=0; //Al principio
		}
		
		// Scans from the front for the first entry equal to the chosen extreme, so among ties the
		// one that sorts first wins. A match always exists at numMenor itself.
		while ((i<8) && (valoresCartas[i].getValor()!=valoresCartas[numMenor].getValor())){
			i++;
		}
		return valoresCartas[i].getOrden();
	}

	/**
	 * 
	 * Funcion que busca si tiene cartas de palo y numero en el array cartas_mesa[0]
	 * @param palo - Int de palo a buscar
	 * @param numero - int de la carta
	 * @return Boolean si puedo quitarme alguna vida o si pudo sacar la carta.
	 * */
	public boolean puedeQuitarmela(int palo, int numero) {
		// Looks only at player 0's non-libre cards. The result is true if any of them is of the
		// vida palo, or if one of the given palo beats numero by esMayor.
		int i;
		boolean puede = false;
		for (i=0; i<8; i++){
			if (!cartas_mesa[0][i].isLibre()){
				//Puedo quitarme la vida de cualquier carta
				if (cartas_mesa[0][i].getPalo()==vida.getPalo()){
					puede=true;
					break;
				}
				//Puedo quitarme la carta de su palo si es mayor
				if (cartas_mesa[0][i].getPalo()==palo){
					//Busca si la carta es mayor
					if (esMayor(cartas_mesa[0][i].getNumero(),cartas_mesa[0][i].getPalo(), numero, palo)){
						puede=true;
						break;
					}
				}
			}
		}
		return puede;
	}

	/**
	 * Funcion que indica si una carta queda en el taco o en la mano del androide
	 * 
	 * @param palo - int del palo de la carta a comprobar
	 * @param numero - int del numero de la carta a comprobar
	 * */
	public boolean isInTaco(int palo, int numero){
		// Searches the undrawn part of lista from cont to 39, which includes the vida slot, and
		// then player 1's slots.
		boolean esta = false;
		for (int i=cont; i<=39; i++){
			if (getPaloLista(i)==palo){
				if (getNumeroLista(i)==numero){
					esta=true;
					break;
				}
			}
		}
		//Compruebo tambien si la tiene el androide en su mano
		for (int i=0; i<8; i++){
			if ((cartas_mesa[1][i].getPalo()==palo)&&(cartas_mesa[1][i].getNumero()==numero)){
				esta=true;
			}
		}
		return esta;
	}
	
	public int getDifficulty() {
		return difficulty;
	}

}
