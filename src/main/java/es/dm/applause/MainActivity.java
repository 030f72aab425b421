package es.dm.applause;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.LinkedList;

public class MainActivity extends Activity {
	
	/**
	 * Maximum number of MediaPlayers held at once. When the queue reaches this size, play() evicts
	 * the oldest before adding another.
	 */
	private static final int PLAYERS_LIMIT_NUMBER = 5;
	/**
	 * When true, onCreate appends an ad banner to the main layout.
	 */
	private static final boolean LITE_VERSION = true;
	private final String keyFlurry = "YOUR_FLURRY_API_KEY";
	private final String keyAdMob = "YOUR_ADMOB_PUBLISHER_ID";
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        // Must be looked up before setPlayingImage runs, since that method writes to this view.
        mPlayingImage = findViewById(R.id.PlayingImage);
        setPlayingImage(false);
        
        // Controlamos el volume del stream correcto
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Controlador del ImageButton01 (cuando pulsamos sobre el usuario hace un applauso)
        ImageButton ib01 = findViewById(R.id.ImageButton01);
        ib01.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				play(R.raw.sound01);
			}
		});
        // Controlador del ImageButton02 (cuando pulsamos sobre el usuario hace un applauso)
        ImageButton ib02 = findViewById(R.id.ImageButton02);
        ib02.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				play(R.raw.sound02);
			}
		});
        // Controlador del ImageButton03 (cuando pulsamos sobre el usuario hace un applauso)
        ImageButton ib03 = findViewById(R.id.ImageButton03);
        ib03.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				play(R.raw.sound03);
			}
		});
        // Controlador del ImageButton04 (cuando pulsamos sobre el usuario hace un applauso)
        ImageButton ib04 = findViewById(R.id.ImageButton04);
        ib04.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				play(R.raw.sound04);
			}
		});
        // Controlador del ImageButton05 (cuando pulsamos sobre el usuario hace un applauso)
        ImageButton ib05 = findViewById(R.id.ImageButton05);
        ib05.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				play(R.raw.sound05);
			}
		});
        // Controlador del ImageButton06 (cuando pulsamos sobre el usuario hace un applauso)
        ImageButton ib06 = findViewById(R.id.ImageButton06);
        ib06.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				play(R.raw.sound06);
			}
		});
        // Controlador del ImageButton07 (cuando pulsamos sobre el usuario hace un applauso)
        ImageButton ib07 = findViewById(R.id.ImageButton07);
        ib07.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				play(R.raw.sound07);
			}
		});
        // Controlador del ImageButton08 (cuando pulsamos sobre el usuario hace un applauso)
        ImageButton ib08 = findViewById(R.id.ImageButton08);
        ib08.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				play(R.raw.sound08);
			}
		});
        
        if (LITE_VERSION) {
	        // Create the adView
	        adView = new AdView(this, AdSize.BANNER, keyAdMob);
	        // Lookup the main LinearLayout
	        LinearLayout layout = findViewById(R.id.layout_main);
	        // Add the adView to it
	        layout.addView(adView);
	        // Initiate a generic request to load it with an ad
	        adView.loadAd(new AdRequest());
        }
    }
    
    @Override
    public void onStart() {
    	// The Flurry session opened here is closed in onStop, so each visible period of the
    	// activity gets one session.
    	super.onStart();
    	// Obtenemos una sesion (al pasar la actividad a background se
    	// desactiva la sesion)
    	FlurryAgent.onStartSession(this, keyFlurry);
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    	// Finalizamos la sesion (al pasar la actividad a background se
    	// desactiva la sesion)
    	FlurryAgent.onEndSession(this);
    }

    @Override
    public void onDestroy() {
    	// Liberamos los players que queden en la cola y el banner
    	for (MediaPlayer player : playerQueue) {
    		player.release();
    	}
    	playerQueue.clear();
    	if (LITE_VERSION) {
    		adView.destroy();
    	}
    	super.onDestroy();
    }

    /**
     * Plays a raw sound on a new MediaPlayer. With five players already queued, a sixth tap stops
     * and releases the oldest first, so at most five players exist at any time.
     */
    private void play(int id) {
    	// Si ya hay 5 players reproduciendo el más antiguo sera eliminado
    	// y detenido
    	if (playerQueue.size() == PLAYERS_LIMIT_NUMBER) {
    		// New players are added at the head, so the tail is always the oldest.
    		MediaPlayer oldestPlayer = playerQueue.removeLast();
    		oldestPlayer.stop();
    		oldestPlayer.release();
    	}
    	// Creamos un nuevo MediaPlayer con el applaus en "raw" a reproducir
    	MediaPlayer effectPlayer = MediaPlayer.create(this, id);
    	// create returns null when the resource can't be prepared. In that case nothing plays and
    	// the image keeps its current state.
    	if (effectPlayer != null) {
    		// Indicamos que método debe de ejecutarse cuando finalize la reproducción
    		effectPlayer.setOnCompletionListener(new OnCompletionListener() {
				// Finished players stay in the queue until they are evicted. The image goes back
				// to idle only when no queued player is still playing.
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Tras finalizar la reproducción comprobamos si
					// existe alguún otro player reproduciendose
					if (!isPlaying()) {
						// Volvemos a poner la imagen predeterminada de reposo silencioso
			    		setPlayingImage(false);
					}
				}
			});
    		// Indicamos el tipo de stream a reproducir
    		effectPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    		// Ponemos la imagen de reproduciendo sonido
    		setPlayingImage(true);
    		// Comenzamos la reproducción
    		effectPlayer.start();
    		// Añadimos el player al principio de la lista
    		playerQueue.addFirst(effectPlayer);
    	}
    }
    
    /**
     * Looks up the drawable by name, either "applause_on" or "applause_off", so those resource
     * names must not change.
     */
    private void setPlayingImage(boolean playing){
    	// Establecemos el nombre del recurso para la imagen
    	String imageResourceName = "applause_";
    	if (playing) {
    		imageResourceName += "on";
    	} else {
    		imageResourceName += "off";
    	}
    	// Obtenemos el id del recurso de la imagen
		int imageId = getResources().getIdentifier(
				imageResourceName,
	    		"drawable",
	    		getPackageName()
	    		);
        // Actualizamos la imagen a mostrar por la actividad
		mPlayingImage.setImageResource(imageId);
    }
    
    /**
     * Returns true if any queued player is playing. An empty queue gives false. Every player is
     * checked, with no early exit.
     */
    private boolean isPlaying(){
    	// Comprobamos si alguno de los players se esta reproduciendo
    	boolean result = false;
    	for(MediaPlayer player : playerQueue){
    		if (player.isPlaying()) {
    			result = true;
    		}
    	}
    	return result;
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.main_menu, menu);
	    return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Items not handled here return false so the default menu handling runs.
	    boolean result = false;
	    // Handle item selection
	    switch (item.getItemId()) {
	    case R.id.ThanksMenuButton:
	        launchThanksActivity();
	        result = true;
	        break;
	    }
	    return result;
	}
	
	private void launchThanksActivity() {
		Intent intent = new Intent(this, ThanksActivity.class);
		startActivity(intent);
	}
	
	ImageView mPlayingImage;
	/**
	 * The head holds the newest player and the tail the oldest.
	 */
	LinkedList<MediaPlayer> playerQueue = new LinkedList<MediaPlayer>();
	private AdView adView;
}
