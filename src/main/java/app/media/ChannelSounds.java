/*
 * Static helper that applies a sound URI and audio attributes to a notification channel through
 * NotificationChannel.setSound.
 */
package app.media;

import android.app.NotificationChannel;
import android.media.AudioAttributes;
import android.net.Uri;

public abstract class ChannelSounds {
	public static void setChannelSound(NotificationChannel channel, Uri uri, AudioAttributes attributes) {
		channel.setSound(uri, attributes);
	}
}
