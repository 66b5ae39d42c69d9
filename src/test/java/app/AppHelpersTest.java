/*
 * Robolectric tests for three small app helpers: putting a sound and audio attributes on a
 * notification channel, the URI of the downloads media collection, and a config reader backed by
 * system settings. The config test first reads both values unset, then writes them to
 * Settings.System and sends a change notification for each key's URI. It then writes the flag
 * again and checks that the reader follows the latest value.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.media.AudioAttributes;
import android.net.Uri;
import android.provider.Settings;

import app.media.ChannelSounds;
import app.media.DownloadsUris;
import app.prefs.ConfigReader;
import app.prefs.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppHelpersTest {

	@Test
	public void channelGetsSoundAndAttributes() {
		NotificationChannel channel = new NotificationChannel("c", "Channel", NotificationManager.IMPORTANCE_DEFAULT);
		Uri sound = Uri.parse("content://media/internal/audio/media/7");
		AudioAttributes attributes = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
		// The helper gets the channel, the sound and the attributes; both assertions read them
		// back from the channel.
		ChannelSounds.setChannelSound(channel, sound, attributes);
		assertEquals(sound, channel.getSound());
		// The usage set on the builder has to survive, so the attributes given are the ones the
		// channel keeps.
		assertEquals(AudioAttributes.USAGE_NOTIFICATION, channel.getAudioAttributes().getUsage());
	}

	@Test
	public void downloadsUriIsTheDownloadsCollection() {
		// The exact string is compared, so the collection's volume name and path must match.
		assertEquals("content://media/external/downloads", DownloadsUris.getDownloadsUri().toString());
	}

	@Test
	public void configReaderFollowsNotifiedChanges() {
		Application app = RuntimeEnvironment.getApplication();
		ContentResolver resolver = app.getContentResolver();
		// Unset values.
		assertFalse(ConfigReader.isEnabled(app));
		// An unset label reads as null, not as "".
		assertNull(ConfigReader.getLabel(app));

		// The flag is stored as the integer 1 under the preference store's key.
		Settings.System.putInt(resolver, PreferenceStore.KEY_ENABLED, 1);
		Settings.System.putString(resolver, PreferenceStore.KEY_LABEL, "night");
		// Each key gets its own notification on its own settings URI, sent after both writes.
		resolver.notifyChange(Settings.System.getUriFor(PreferenceStore.KEY_ENABLED), null);
		resolver.notifyChange(Settings.System.getUriFor(PreferenceStore.KEY_LABEL), null);
		assertTrue(ConfigReader.isEnabled(app));
		assertEquals("night", ConfigReader.getLabel(app));

		// Writing 0 and notifying again must make the flag read as disabled.
		Settings.System.putInt(resolver, PreferenceStore.KEY_ENABLED, 0);
		resolver.notifyChange(Settings.System.getUriFor(PreferenceStore.KEY_ENABLED), null);
		assertFalse(ConfigReader.isEnabled(app));
	}
}
