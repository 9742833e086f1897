package org.drademex.tuteados2.tablero;

import android.app.Activity;
import android.os.Bundle;

import org.drademex.tuteados2.util.GlobalBean;
import org.drademex.tuteados2.util.manager.SoundManager;

/**
 * Partida en linea en la mesa que da el extra "mesa" (1 si no viene).
 */
public class TableroActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalBean.setSoundManager(new SoundManager(this));
		setContentView(new TableroView(this, getIntent().getIntExtra("mesa", 1)));
	}
}
