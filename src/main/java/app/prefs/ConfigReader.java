/*
 * Reads the enabled flag and label from the PreferenceStore instance obtained for the given
 * context.
 */
package app.prefs;

import android.content.Context;

public abstract class ConfigReader {
	public static boolean isEnabled(Context context) {
		return PreferenceStore.getInstance(context).isEnabled();
	}
	public static String getLabel(Context context) {
		return PreferenceStore.getInstance(context).getLabel();
	}
}
