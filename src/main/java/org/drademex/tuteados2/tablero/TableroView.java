package org.drademex.tuteados2.tablero;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import org.drademex.tuteados2.Dimension;
import org.drademex.tuteados2.R;
import org.drademex.tuteados2.util.GlobalBean;
import org.drademex.tuteados2.util.manager.ConfiguracionManager;
import org.drademex.tuteados2.util.manager.MensajeManager;
import org.drademex.tuteados2.util.manager.SoundManager;
import org.drademex.tuteados2.util.thread.ErrorBean;
import org.drademex.tuteados2.util.thread.ErrorHilo;
import org.drademex.tuteados2.util.thread.NumeroThread;
import org.drademex.tuteados2.util.thread.ParpadeaThread;

/**
 * Tablero de una partida en linea. La mesa, los robos y lo que hace el oponente vienen del
 * servidor de juego (recurso servidor, "host:puerto"): a cada orden, una linea "orden mesa
 * argumentos", responde con lineas de texto. Las ordenes van de una en una fuera del hilo de la
 * interfaz y sus respuestas se aplican en el.
 */
public class TableroView extends View {

	public Dimension dim;
	public boolean primeraJugada = true;	//hasta cargar la mesa por primera vez
	public SoundManager soundManager;
	public MensajeManager mm;
	public ConfiguracionManager cm;
	public Partida partida;
	private int mesa;
	private ExecutorService servidor = Executors.newSingleThreadExecutor();
	private Runnable reloj = new Runnable() {
		public void run() {
			if (partida.getSegundos()>0) {
				partida.minusSegundos();
			}
			invalidate();
			postDelayed(this, 1000);
		}
	};

	public TableroView(Context context, int mesa) {
		super(context);
		this.mesa=mesa;
		soundManager=GlobalBean.getSoundManager();
		mm=new MensajeManager(context);
		cm=new ConfiguracionManager(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (partida!=null) {
			return;
		}
		dim=new Dimension(getResources(), w, h);
		GlobalBean.setDim(dim);
		partida=new Partida(getResources(), this);
		partida.inicializa(dim);
		refrescaPartida();
	}

	/** Pide la mesa al servidor y la carga en la partida. */
	public void refrescaPartida() {
		envia("mesa", "", new Consumer<List<String>>() {
			public void accept(List<String> l) {
				partida.setTurno(Integer.parseInt(l.get(0)));
				partida.setMano(Integer.parseInt(l.get(1)));
				partida.setJugada(Integer.parseInt(l.get(2)));
				partida.setNumJugadas(Integer.parseInt(l.get(3)));
				partida.setCont(Integer.parseInt(l.get(4)));
				partida.setPuntos(0, Integer.parseInt(l.get(5)));
				partida.setPuntos(1, Integer.parseInt(l.get(6)));
				partida.setAsistir(l.get(7));
				partida.setTiempoMovimiento(Integer.parseInt(l.get(8)));
				partida.enbaraja(l.get(9));
				partida.reparte(0, 8, l.get(10));
				partida.reparte(1, 8, l.get(11));
				partida.setNecesitaRobar(false, 0);
				partida.stopCanteThread();
				partida.compruebaCante(0);
				if (primeraJugada) {
					muestraDialogo(getContext(), partida.getTxtAsistir());
					primeraJugada=false;
					postDelayed(reloj, 1000);
				}
				refrescaTiempo();
				invalidate();
				if (partida.getTurno()==1 && partida.getJugada()<=partida.getNumJugadas()) {
					pideOponente();
				}
			}
		});
	}

	/** Pide al servidor lo que hace el oponente en su turno y lo aplica en la partida. */
	private void pideOponente() {
		envia("oponente", "", new Consumer<List<String>>() {
			public void accept(List<String> lineas) {
				for (String linea : lineas) {
					String[] v=linea.split(" ");
					if (v[0].equals("intercambia")) {
						partida.intercambia(1, Integer.parseInt(v[1]));
					} else if (v[0].equals("canta")) {
						partida.canta(1);
						if (linea.equals(lineas.get(lineas.size()-1))) {	//canta y no juega: tute, el servidor acaba la partida
							trasTute();
						}
					} else if (v[0].equals("juega")) {
						partida.mueveCarta(Integer.parseInt(v[1]), 1);
						trasJugada();
					}
				}
				invalidate();
			}
		});
	}

	/** Tras la ultima baza se recarga la mesa para ver los puntos finales. */
	private void trasJugada() {
		if (partida.getJugada()>partida.getNumJugadas()) {
			refrescaPartida();
		}
	}

	private void envia(final String orden, final String argumentos, final Consumer<List<String>> respuesta) {
		servidor.execute(new Runnable() {
			public void run() {
				try {
					final List<String> lineas=pide(orden+" "+mesa+" "+argumentos);
					if (!lineas.isEmpty() && lineas.get(0).startsWith("error")) {
						throw new IOException(lineas.get(0));
					}
					if (respuesta!=null) {
						post(new Runnable() {
							public void run() {
								respuesta.accept(lineas);
							}
						});
					}
				} catch (IOException e) {
					new ErrorHilo(new ErrorBean("SERVIDOR", "TableroView", orden, e.getMessage(), Arrays.toString(e.getStackTrace()))).start();
					if (!orden.equals("mesa")) {
						refrescaPartida();
					}
				}
			}
		});
	}

	private List<String> pide(String orden) throws IOException {
		String[] direccion=getResources().getString(R.string.servidor).split(":");
		try (Socket socket=new Socket(direccion[0], Integer.parseInt(direccion[1]))) {
			socket.getOutputStream().write((orden.trim()+"\n").getBytes("UTF-8"));
			BufferedReader in=new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			List<String> lineas=new ArrayList<String>();
			for (String linea=in.readLine(); linea!=null; linea=in.readLine()) {
				lineas.add(linea);
			}
			return lineas;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (partida==null || partida.getNumJugadas()==0) {	//sin mesa todavia
			return;
		}
		String texto=getResources().getString(R.string.marcador, partida.getPuntos(0), partida.getPuntos(1), Math.min(partida.getJugada(), 20))
				+"  "+getResources().getString(R.string.segundos, partida.getSegundos());
		pintaMesa(canvas, dim, partida.cartas_mesa, partida.vida, partida.parpadeaThread, partida.carta_centro, partida.numero,
				partida.botones, partida.getCont(), partida.getTurno()==1, partida.getTurno()==0, texto);
	}

	/** Pinta lo que comparten los dos tableros. */
	public static void pintaMesa(Canvas canvas, Dimension dim, Carta[][] cartas, Carta vida, ParpadeaThread parpadea, Carta[] centro,
			NumeroPaint[] numero, Boton[] botones, int cont, boolean androidVisible, boolean humanoVisible, String texto) {
		canvas.drawColor(0xFF0B5D1E);
		for (int j=0; j<2; j++) {
			for (Carta carta : cartas[j]) {
				if (carta!=null && !carta.isLibre()) {
					carta.draw(canvas);
				}
			}
		}
		for (int i=0; i<6 && cont<39; i++) {
			cartas[2][i].draw(canvas);
		}
		if (cont<=39 && (parpadea==null || parpadea.isVisible())) {
			vida.setX(dim.percentWidth(86.5625f));
			vida.setY(dim.percentHeight(17.708332f));
			vida.draw(canvas);
		}
		for (Carta carta : centro) {
			if (carta!=null && carta.isDrawable()) {
				carta.draw(canvas);
			}
		}
		for (Boton boton : botones) {
			if (boton!=null && boton.isVisible()) {
				boton.draw(canvas);
			}
		}
		if (androidVisible) {
			canvas.drawBitmap(Carta.imagen(dim.getRes(), "turno_android"), null, new Rect(1, dim.y_1-12, 25, dim.y_1+12), null);
		}
		if (humanoVisible) {
			canvas.drawBitmap(Carta.imagen(dim.getRes(), "turno_humano"), null, new Rect(1, dim.y_0-12, 25, dim.y_0+12), null);
		}
		Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(dim.percentWidth(4.5f));
		canvas.drawText(texto, dim.percentWidth(3f), dim.percentHeight(63f), paint);
		for (NumeroPaint n : numero) {
			if (n.isVisible()) {
				n.draw(canvas);
			}
		}
	}

	/** Al pulsar marca la carta de la mano tocada; al soltar sobre ella devuelve su hueco, si no -1. */
	public static int cartaTocada(Carta[] mano, MotionEvent event) {
		int x=(int)event.getX();
		int y=(int)event.getY();
		for (int i=0; i<8; i++) {
			if (event.getAction()==MotionEvent.ACTION_DOWN) {
				mano[i].setTouched(!mano[i].isLibre() && mano[i].contiene(x, y));
			} else if (event.getAction()==MotionEvent.ACTION_UP && mano[i].isTouched()) {
				mano[i].setTouched(false);
				if (mano[i].contiene(x, y)) {
					return i;
				}
			}
		}
		return -1;
	}

	public static void muestraDialogo(Context context, String texto) {
		new AlertDialog.Builder(context).setMessage(texto).setPositiveButton(android.R.string.ok, null).show();
	}

	/** Ejecuta la accion en el hilo de la interfaz cuando se ha visto el numero de la baza. */
	public static void trasNumero(final View vista, final Runnable accion) {
		new Thread() {
			public void run() {
				try {
					sleep(NumeroThread.DURACION+100);
				} catch (InterruptedException e) {
					return;
				}
				vista.post(accion);
			}
		}.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (partida==null || partida.getTurno()!=0 || partida.isNecesitaRobar(0) || partida.getJugada()>partida.getNumJugadas()) {
			return true;
		}
		int i=cartaTocada(partida.cartas_mesa[0], event);
		if (i!=-1) {
			Carta carta=partida.cartas_mesa[0][i];
			if (carta.isMovible()) {
				boolean sale=partida.getTurno()==partida.getMano();
				partida.mueveCarta(i, 0);
				envia("juega", carta.getPalo()+" "+carta.getNumero(), null);
				if (sale) {
					partida.setTurno(1);
					pideOponente();
				}
				trasJugada();
			} else {
				startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake));
			}
		} else if (event.getAction()==MotionEvent.ACTION_UP) {
			int x=(int)event.getX();
			int y=(int)event.getY();
			if (partida.botones[0].contiene(x, y)) {
				partida.compruebaCante(0);
				partida.canta(0);
				envia("canta", "", null);
				if (partida.getTurno()==1) {	//tras el tute el turno pasa al 1
					trasTute();
				}
			} else if (partida.botones[1].contiene(x, y)) {
				for (int j=0; j<8; j++) {
					if (partida.compruebaIntercambio(0, j)) {
						partida.intercambia(0, j);
						envia("intercambia", "", null);
						break;
					}
				}
			}
		}
		invalidate();
		return true;
	}

	/** Tras la segunda carta: suma la baza y recarga la mesa con los robos, si la jugada sigue en pie. */
	public void robaAutomaticamente() {
		trasNumero(this, new Runnable() {
			public void run() {
				if (partida.isNecesitaRobar(0)) {	//la recarga tras una jugada rechazada lo quita
					partida.sumaPuntos(partida.carta_centro);
					refrescaPartida();
				}
			}
		});
	}

	/** Tras un tute, visto su numero, recarga la mesa para ver el final de la partida. */
	private void trasTute() {
		trasNumero(this, new Runnable() {
			public void run() {
				refrescaPartida();
			}
		});
	}

	public void refrescaTiempo() {
		partida.setSegundos(partida.getTiempoMovimiento());
	}
}
