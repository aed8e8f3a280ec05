/*
 * Plays random sound files from an asset folder using a pool of MediaPlayers. playRandom takes an
 * idle player or creates one, points it at a random file and adds it to the active set; when
 * playback completes, the player moves back to idle. releaseAll frees both sets and is meant for
 * when the owner is finished.
 */
package oblafen.crack.bullet;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.common.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

public class SoundPlayer implements MediaPlayer.OnCompletionListener {
    /**
     * Players now playing; a set lets completion remove one without scanning.
     */
    private HashSet<MediaPlayer> activePlayers;
    private ArrayDeque<MediaPlayer> idlePlayers;
    private Context context;
    private List<String> soundFiles;
    private String soundFolder;

    public SoundPlayer(String soundFolderName, Activity activity) {
        context = activity;

        // Makes the volume keys adjust media volume while the activity is in front.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        loadSoundList(soundFolderName);

        activePlayers = new HashSet<>();
        idlePlayers = new ArrayDeque<>();
    }

    private void loadSoundList(String folder) {
        soundFolder = folder;

        try {
            // On an IO error the list stays unset, so playRandom later fails inside its try and
            // plays nothing.
            soundFiles = Arrays.asList(context.getAssets().list(soundFolder));
        } catch (IOException e) {
            AppUtils.reportError(e, context);
        }
    }

    public void playRandom() {
        MediaPlayer mp = idlePlayers.poll();

        if (mp == null) {
            mp = new MediaPlayer();
            // Only new players need the listener; pooled players already have it.
            mp.setOnCompletionListener(this);
        }

        try {
            // Resetting a reused player returns it to the idle state, which setDataSource
            // requires.
            mp.reset();
            // A new Random seeded from the clock is made for each call.
            AssetFileDescriptor afd = context.getAssets().openFd(soundFolder + File.separator + soundFiles.get(new Random(System.currentTimeMillis()).nextInt(soundFiles.size())));
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            // Prepares synchronously, so the call returns only once the file is ready to start.
            mp.prepare();
            mp.start();
            activePlayers.add(mp);
        } catch (Exception e) {
            // Any failure just skips the sound; the tap still shows its image. The player goes
            // back to the idle pool, so it is reused or released by releaseAll.
            AppUtils.log(e.getMessage());
            idlePlayers.push(mp);
        }
    }

    public void releaseAll() {
        for(MediaPlayer mp : activePlayers) {
            mp.release();
        }

        activePlayers.clear();

        for(MediaPlayer mp : idlePlayers) {
            mp.release();
        }

        idlePlayers.clear();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Moving the player back to idle lets the next playRandom reuse it.
        activePlayers.remove(mediaPlayer);
        idlePlayers.push(mediaPlayer);
    }
}
