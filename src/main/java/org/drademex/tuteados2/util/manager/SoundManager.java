/*
 * Loads two sounds into a SoundPool once and plays them by index. The music preference is read on
 * every call, so turning sound off takes effect at once.
 */
package org.drademex.tuteados2.util.manager;

import android.content.Context;
import android.media.SoundPool;

import org.drademex.tuteados2.R;

/**
 * Sonidos del juego, que callan cuando la musica esta desactivada.
 */
public class SoundManager {

	public static final int MOVER_CARTA = 0;
	public static final int ROBAR = 1;

	private Context context;
	private SoundPool soundPool;
	private int[] sonidos = new int[2];

	public SoundManager(Context context) {
		this.context=context;
		// At most two sounds play at the same time.
		soundPool=new SoundPool.Builder().setMaxStreams(2).build();
		sonidos[MOVER_CARTA]=soundPool.load(context, R.raw.mover_carta, 1);
		sonidos[ROBAR]=soundPool.load(context, R.raw.robar, 1);
	}

	public void playSound(int sonido) {
		if (ConfiguracionManager.getMusic(context)) {
			// sonido must be MOVER_CARTA or ROBAR. It plays at full volume on both channels,
			// priority 1, with no loop and at normal rate.
			soundPool.play(sonidos[sonido], 1f, 1f, 1, 0, 1f);
		}
	}
}
