/*
 * Gives MediaStore's content URI for the Downloads collection on shared external storage.
 */
package app.media;

import android.net.Uri;
import android.provider.MediaStore;

public abstract class DownloadsUris {
	public static Uri getDownloadsUri() {
		return MediaStore.Downloads.EXTERNAL_CONTENT_URI;
	}
}
