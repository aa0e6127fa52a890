import java.net.URL;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

/**
 * Plays one audio resource per call on a new thread, so the caller never waits for playback.
 */
final class SoundPlayer implements Runnable {
    //Private fields
    private final int BUFFER_SIZE = 20480;
    private URL audioFile;
    private AudioInputStream audioInputStream;
    private AudioFormat audioFormat;
    private SourceDataLine line;
    
    //Public methods
    public void play(final String audioFile) {
        // Resource paths are resolved by the class loader, so they are relative to the classpath
        // root. Each call plays through a player of its own, so overlapping calls share no fields.
        SoundPlayer player = new SoundPlayer();
        player.audioFile = getClass().getClassLoader().getResource(audioFile);
        (new Thread(player)).start();
    }
    
    //Inherited methods
    public void run() {
        byte[] buffer;
        int byteCount = 0;
        try {
            audioInputStream = AudioSystem.getAudioInputStream(audioFile);
            audioFormat = audioInputStream.getFormat();
            line = (SourceDataLine)AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, audioFormat));
            line.open(audioFormat);
            line.start();
            buffer = new byte[BUFFER_SIZE];
            // Streams the audio in 20 KB chunks until read returns -1 at end of stream.
            while(byteCount != -1) {
                byteCount = audioInputStream.read(buffer, 0, buffer.length);
                if(byteCount >= 0) {
                    line.write(buffer, 0, byteCount);
                }
            }
            // drain blocks until the queued audio has played, so the line is not cut off when it
            // is closed.
            line.drain();
            line.close();
        }
        catch(Exception error) {
            System.err.println(error.toString());
        }
        finally {
            // The stream is closed whether the play ended or failed.
            try {
                if(audioInputStream != null) {
                    audioInputStream.close();
                }
            }
            catch(Exception error) {}
        }
    }
}
