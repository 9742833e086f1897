/*
 * STAND-IN for the online game's server, which is not rebuilt here. A small program on this
 * machine's loopback: it deals and keeps the tables, takes seat 0's moves and plays seat 1 itself.
 * One order per connection, a line "orden mesa [argumentos]"; the answer is text lines, then the
 * connection closes:
 *   mesa N                  the table: turno, mano, jugada, numjugadas, cont, both scores, the
 *                           follow rule, seconds per move, then the enbaraja line and the reparte
 *                           lines of seats 0 and 1 (the record formats that Partida parses)
 *   juega N palo numero     seat 0 plays that card ("error ..." when it may not)
 *   canta N                 seat 0 sings, where it can
 *   intercambia N           seat 0 exchanges the vida, where it can
 *   oponente N              seat 1 plays its turn: lines "intercambia i", "canta", "juega j"
 * A table is dealt from Random(N) when first named. Run: java ServidorTute.java PORT [NA|AV|AS]
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ServidorTute {

	static final int[] PUNTOS = {11, 0, 10, 0, 0, 0, 0, 2, 3, 4};
	static final int NUMJUGADAS = 20;
	static final int SEGUNDOS = 30;	//tiempo de cada movimiento
	static String asistir = "AS";
	static Map<Integer, Mesa> mesas = new HashMap<Integer, Mesa>();

	public static void main(String[] args) throws Exception {
		if (args.length>1) {
			asistir=args[1];
		}
		try (ServerSocket servidor=new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress())) {
			while (true) {
				try (Socket socket=servidor.accept()) {
					String[] v=new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")).readLine().trim().split(" ");
					Mesa mesa=mesas.computeIfAbsent(Integer.parseInt(v[1]), Mesa::new);
					socket.getOutputStream().write(mesa.atiende(v).getBytes("UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** Cartas como palo*10+numero; baraja[39] es la vida. */
	static class Mesa {
		Random rnd;
		int[] baraja = new int[40];
		int[][] mano = new int[2][8];
		boolean[][] libre = new boolean[2][8];
		int[] centro = {-1, -1};	//hueco jugado en la baza en curso
		int[] anterior = {-1, -1};	//carta jugada en la baza anterior
		int[] canteBaza = {-1, -1};	//cante de la baza en curso
		int[] puntos = new int[2];
		boolean[] yaCantados = new boolean[4];
		boolean[] cantado = new boolean[2];
		int cont = 16, turno = 0, salida = 0, jugada = 1;

		Mesa(int id) {
			rnd=new Random(id);
			List<Integer> cartas=new ArrayList<Integer>();
			for (int i=0; i<40; i++) {
				cartas.add(i);
			}
			Collections.shuffle(cartas, rnd);
			for (int i=0; i<40; i++) {
				baraja[i]=cartas.get(i);
			}
			for (int i=0; i<8; i++) {
				mano[0][i]=baraja[i];
				mano[1][i]=baraja[8+i];
			}
		}

		String atiende(String[] v) {
			StringBuilder r=new StringBuilder();
			if (v[0].equals("mesa")) {
				r.append(turno+"\n"+salida+"\n"+jugada+"\n"+NUMJUGADAS+"\n"+cont+"\n"+puntos[0]+"\n"+puntos[1]+"\n"+asistir+"\n"+SEGUNDOS+"\n");
				r.append("39 "+(baraja[39]/10)+" "+(baraja[39]%10));
				for (int i=38; i>33; i--) {
					r.append("#"+i+" "+(baraja[i]/10)+" "+(baraja[i]%10));
				}
				r.append("\n"+reparte(0)+"\n"+reparte(1)+"\n");
			} else if (jugada>NUMJUGADAS) {
				r.append(v[0].equals("oponente")?"":"error partida acabada\n");
			} else if (v[0].equals("juega")) {
				int carta=Integer.parseInt(v[2])*10+Integer.parseInt(v[3]);
				int i=0;
				while (i<8 && (libre[0][i] || mano[0][i]!=carta)) {
					i++;
				}
				if (turno!=0 || i==8 || !legal(0, i)) {
					return "error jugada no valida\n";
				}
				juega(0, i);
			} else if (v[0].equals("canta")) {
				canta(0);
			} else if (v[0].equals("intercambia")) {
				intercambia(0);
			} else if (v[0].equals("oponente") && turno==1) {
				int i=intercambia(1);
				if (i!=-1) {
					r.append("intercambia "+i+"\n");
				}
				if (canta(1)) {
					r.append("canta\n");
				}
				if (jugada<=NUMJUGADAS) {
					List<Integer> legales=new ArrayList<Integer>();
					for (i=0; i<8; i++) {
						if (legal(1, i)) {
							legales.add(i);
						}
					}
					i=legales.get(rnd.nextInt(legales.size()));
					juega(1, i);
					r.append("juega "+i+"\n");
				}
			}
			return r.toString();
		}

		String reparte(int j) {
			StringBuilder r=new StringBuilder();
			for (int i=0; i<8; i++) {
				r.append(i+" "+(mano[j][i]/10)+" "+(mano[j][i]%10)+(legal(j, i)?" M":" -")+(libre[j][i]?" - L":" D -")+"#");
			}
			int c=centro[j];
			r.append(c==-1?"8 -1 -1 -1#":"8 "+(mano[j][c]/10)+" "+(mano[j][c]%10)+" "+c+"#");
			r.append(canteBaza[j]+" "+yaCantados[0]+" "+yaCantados[1]+" "+yaCantados[2]+" "+yaCantados[3]+"#");
			r.append(anterior[j]==-1?"-1 -1":(anterior[j]/10)+" "+(anterior[j]%10));
			return r.toString();
		}

		int vida() {
			return baraja[39]/10;
		}

		/** Dentro de un palo gana la de mas puntos y, a igualdad, la de mas numero. */
		boolean mayor(int n1, int n2) {
			return PUNTOS[n1]>PUNTOS[n2] || (PUNTOS[n1]==PUNTOS[n2] && n1>n2);
		}

		/** Si el jugador tiene en la mano una carta del palo (que supere a numero si no es -1). */
		boolean hay(int j, int palo, int numero) {
			for (int i=0; i<8; i++) {
				if (!libre[j][i] && mano[j][i]/10==palo && (numero==-1 || mayor(mano[j][i]%10, numero))) {
					return true;
				}
			}
			return false;
		}

		/** La regla de asistir: estricta con el mazo acabado o en AS, en AV solo a la vida. */
		boolean legal(int j, int i) {
			int otro=1-j;
			if (libre[j][i]) {
				return false;
			}
			if (centro[otro]==-1 || centro[j]!=-1) {
				return true;
			}
			int palo=mano[j][i]/10, numero=mano[j][i]%10;
			int paloSalida=mano[otro][centro[otro]]/10, numeroSalida=mano[otro][centro[otro]]%10;
			if (cont>=39 || asistir.equals("AS")) {
				if (palo==paloSalida) {
					return mayor(numero, numeroSalida) || !hay(j, paloSalida, numeroSalida);
				}
				return !hay(j, paloSalida, -1) && (palo==vida() || !hay(j, vida(), -1));
			}
			return !asistir.equals("AV") || paloSalida!=vida() || !hay(j, vida(), -1) || palo==vida();
		}

		void juega(int j, int i) {
			centro[j]=i;
			libre[j][i]=true;
			if (centro[1-j]==-1) {
				turno=1-j;
				return;
			}
			int c0=mano[0][centro[0]], c1=mano[1][centro[1]];
			int ganador;
			if (c0/10==c1/10) {
				ganador=mayor(c0%10, c1%10)?0:1;
			} else {
				ganador=c0/10==vida()?0:(c1/10==vida()?1:salida);
			}
			puntos[ganador]+=PUNTOS[c0%10]+PUNTOS[c1%10]+(jugada==NUMJUGADAS?10:0);
			anterior[0]=c0;
			anterior[1]=c1;
			centro[0]=centro[1]=canteBaza[0]=canteBaza[1]=-1;
			roba(ganador);
			roba(1-ganador);
			jugada++;
			turno=salida=ganador;
		}

		void roba(int j) {
			for (int i=0; i<8 && cont<40; i++) {
				if (libre[j][i]) {
					mano[j][i]=baraja[cont++];
					libre[j][i]=false;
					return;
				}
			}
		}

		/** Canta quien sale antes de jugar: tute (acaba la partida), 40 en la vida o 20. */
		boolean canta(int j) {
			if (salida!=j || turno!=j || cont>=39 || centro[j]!=-1) {
				return false;
			}
			boolean[][] tiene=new boolean[4][2];
			for (int i=0; i<8; i++) {
				if (!libre[j][i] && mano[j][i]%10>=8) {
					tiene[mano[j][i]/10][mano[j][i]%10-8]=true;
				}
			}
			int cante=-1;
			for (int k=0; k<2; k++) {
				if (tiene[0][k] && tiene[1][k] && tiene[2][k] && tiene[3][k] && !cantado[j]) {
					jugada=NUMJUGADAS+1;
					return true;
				}
			}
			for (int palo=0; palo<4; palo++) {
				if (tiene[palo][0] && tiene[palo][1] && !yaCantados[palo]) {
					cante=palo;
					if (j==0 && palo==vida()) {
						break;
					}
				}
			}
			if (cante==-1) {
				return false;
			}
			puntos[j]+=cante==vida()?40:20;
			yaCantados[cante]=cantado[j]=true;
			canteBaza[j]=cante;
			return true;
		}

		/** Cambia la vida por el 7 de su palo si tiene puntos, por el 2 si no; da el hueco o -1. */
		int intercambia(int j) {
			int numero=PUNTOS[baraja[39]%10]>0?6:1;
			for (int i=0; i<8 && cont<39; i++) {
				if (!libre[j][i] && mano[j][i]==vida()*10+numero) {
					mano[j][i]=baraja[39];
					baraja[39]=vida()*10+numero;
					return i;
				}
			}
			return -1;
		}
	}
}
