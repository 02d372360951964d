/*
 * Plays a bundled raw sound on a loop until stoppe is called, and for the piercing variant also
 * runs a repeating vibration. starte always calls stoppe first, so spieler holds at most one
 * player and any earlier vibration is cancelled before a new one begins. stoppe releases the
 * player and cancels the default vibrator no matter which variant was started. istStumm only reads
 * the ringer mode; starte does not check it.
 */
package com.galbevan.warnfit.planer

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import com.galbevan.warnfit.R

/**
 * Spielt den Alarmton in Schleife ab und vibriert bei durchdringendem Alarm.
 *
 * Ein durchdringender Alarm nutzt den Weckerkanal, sonst wird der Ton als
 * Ereignis-Benachrichtigung abgespielt.
 */
class AlarmSpieler(private val context: Context) {

    /**
     * Holds the live player between starte and stoppe. It is null whenever nothing is playing.
     */
    private var spieler: MediaPlayer? = null

    /**
     * @param durchdringend `true` spielt auf dem Weckerkanal und vibriert,
     *                      `false` spielt als Ereignis-Benachrichtigung ohne Vibration.
     */
    fun starte(durchdringend: Boolean) {
        // Clears any earlier player and vibration so that repeated calls never stack sounds.
        stoppe()

        // The usage picks the volume stream: alarm volume for the piercing variant,
        // notification-event volume otherwise.
        val verwendung = if (durchdringend) {
            AudioAttributes.USAGE_ALARM
        } else {
            AudioAttributes.USAGE_NOTIFICATION_EVENT
        }

        val player = MediaPlayer()
        player.setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(verwendung)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build(),
        )
        player.setDataSource(
            context,
            Uri.parse(
                "android.resource://${context.packageName}/${R.raw.warnton_uebung}",
            ),
        )
        // Looping has no time limit here, so the sound runs until stoppe is called.
        player.isLooping = true
        // prepare is synchronous and blocks the calling thread. If it throws, the exception
        // reaches the caller of starte, and spieler stays null because stoppe cleared it.
        player.prepare()
        player.start()
        spieler = player

        if (durchdringend) {
            starteVibration()
        }
    }

    private fun starteVibration() {
        // From API 31 the vibrator comes from VibratorManager, and older versions use the
        // deprecated service. If neither is available, the method returns without vibrating.
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (context.getSystemService(VibratorManager::class.java))?.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        } ?: return

        // Wiederholend: Pause, langer Stoß, Pause, langer Stoß – bis gestoppt.
        val muster = longArrayOf(0, 400, 200, 400, 800)
        // The pattern waits 0 ms, vibrates 400 ms, pauses 200 ms, vibrates 400 ms and pauses 800
        // ms, which is an 1800 ms cycle. Repeat index 0 restarts it from the beginning until
        // cancel is called.
        val effekt = VibrationEffect.createWaveform(muster, 0)
        vibrator.vibrate(
            effekt,
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ALARM)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build(),
        )
    }

    fun stoppe() {
        // runCatching swallows errors from stop or release, so stoppe still clears spieler and
        // cancels vibration.
        spieler?.let {
            runCatching {
                if (it.isPlaying) it.stop()
                it.release()
            }
        }
        spieler = null

        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (context.getSystemService(VibratorManager::class.java))?.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        }
        // This cancel also runs when no vibration was started. The safe call skips it when no
        // vibrator service exists.
        vibrator?.cancel()
    }

    /** Prüft, ob das Telefon stummgeschaltet oder auf Vibration gestellt ist. */
    fun istStumm(): Boolean {
        val audioManager = context.getSystemService(AudioManager::class.java)!!
        // Vibrate mode and silent mode both count as muted. Only RINGER_MODE_NORMAL returns false.
        return audioManager.ringerMode != AudioManager.RINGER_MODE_NORMAL
    }
}
