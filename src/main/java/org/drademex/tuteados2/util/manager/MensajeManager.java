package org.drademex.tuteados2.util.manager;

import android.content.Context;
import android.widget.Toast;

/**
 * Mensajes al usuario en un toast.
 */
public class MensajeManager {

	private Context context;

	public MensajeManager(Context context) {
		this.context=context;
	}

	/** duracion: 0 corto, 1 largo. */
	public void showImageText(String texto, int duracion) {
		Toast.makeText(context, texto, duracion).show();
	}
}
