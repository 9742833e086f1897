package org.drademex.tuteados2.util.manager;

import android.content.Context;

/**
 * Preferencias del juego guardadas en SharedPreferences; todas valen true si no se han guardado.
 */
public class ConfiguracionManager {

	private Context context;

	public ConfiguracionManager(Context context) {
		this.context=context;
	}

	private static boolean lee(Context context, String clave) {
		return context.getSharedPreferences("configuracion", Context.MODE_PRIVATE).getBoolean(clave, true);
	}

	/** Ordenar las cartas del jugador. */
	public static boolean getOrdenar(Context context) {
		return lee(context, "ordenar");
	}

	/** Robar automaticamente: oculta el boton 4. */
	public static boolean getRobar(Context context) {
		return lee(context, "robar");
	}

	/** Sonido y vibracion. */
	public static boolean getMusic(Context context) {
		return lee(context, "music");
	}

	/** Mensajes de ayuda. */
	public boolean getAyuda() {
		return lee(context, "ayuda");
	}
}
