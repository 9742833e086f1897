package org.drademex.tuteados2.tablerooffline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.drademex.tuteados2.util.GlobalBean;
import org.drademex.tuteados2.util.manager.SoundManager;

/**
 * Partida contra el androide. Extras: "dificultad" 0, 1 o 2 (1), "asistir" NA, AV o AS (AS) y
 * "turno", quien sale: 0 el humano, 1 el androide (0).
 */
public class TableroOfflineActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalBean.setSoundManager(new SoundManager(this));
		Intent intent=getIntent();
		String asistir=intent.getStringExtra("asistir");
		setContentView(new TableroOfflineView(this, intent.getIntExtra("dificultad", 1), asistir==null?"AS":asistir, intent.getIntExtra("turno", 0)));
	}
}
