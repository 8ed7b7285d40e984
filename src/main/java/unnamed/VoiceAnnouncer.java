package unnamed;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Reads the report of a ride just finished aloud when the voice for reports is on. Text given
 * before the speech engine is ready is spoken once it is.
 */
public final class VoiceAnnouncer implements TextToSpeech.OnInitListener {
    public final TextToSpeech textToSpeech;
    public final String units;
    public boolean ready;
    public String pending;

    public VoiceAnnouncer(Context context, String units) {
        this.units = units;
        textToSpeech = new TextToSpeech(context, this);
    }

    @Override
    public final void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            textToSpeech.setLanguage(Locale.getDefault());
            ready = true;
            if (pending != null) {
                announce(pending);
            }
        }
    }

    public final void announce(String text) {
        if (ready) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, "report");
            pending = null;
        } else {
            pending = text;
        }
    }

    public final void release() {
        textToSpeech.stop();
        textToSpeech.shutdown();
    }
}
