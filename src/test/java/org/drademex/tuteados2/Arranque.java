package org.drademex.tuteados2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;

import org.drademex.tuteados2.tablero.TableroActivity;
import org.drademex.tuteados2.tablerooffline.TableroOfflineActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * Arranca un tablero bajo Robolectric, deja pasar el reparto y la primera jugada del contrario,
 * imprime el log y guarda lo que muestra en target/NOMBRE.png. Fuera de la ejecucion normal:
 * mvn -B test -Dtest=Arranque#offline [-Ddificultad=2 -Dasistir=AV -Dturno=1]
 * mvn -B test -Dtest=Arranque#online [-Dmesa=1] (con el servidor de stubs/ en marcha)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque {

	@Test
	public void offline() throws Exception {
		Intent intent=new Intent().putExtra("dificultad", Integer.getInteger("dificultad", 1))
				.putExtra("asistir", System.getProperty("asistir", "AS")).putExtra("turno", Integer.getInteger("turno", 1));
		arranca(TableroOfflineActivity.class, intent, "offline");
	}

	@Test
	public void online() throws Exception {
		arranca(TableroActivity.class, new Intent().putExtra("mesa", Integer.getInteger("mesa", 1)), "online");
	}

	private void arranca(Class<? extends Activity> clase, Intent intent, String nombre) throws Exception {
		ShadowLog.stream=System.out;
		Activity activity=Robolectric.buildActivity(clase, intent.setClassName("org.drademex.tuteados2", clase.getName())).setup().get();
		Ayuda.espera(() -> false, 2500);
		View vista=((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
		Bitmap imagen=Bitmap.createBitmap(vista.getWidth(), vista.getHeight(), Bitmap.Config.ARGB_8888);
		vista.draw(new Canvas(imagen));
		try (FileOutputStream salida=new FileOutputStream("target/"+nombre+".png")) {
			imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
		}
		System.out.println("Guardado target/"+nombre+".png");
	}
}
