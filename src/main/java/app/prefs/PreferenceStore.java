package app.prefs;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

/**
 * The one shared store of the app's values. Each value lives in Settings.System under its key and
 * is watched by its own ValueObserver, so a notified change is read again at once.
 */
public class PreferenceStore {
	public static final String KEY_ENABLED = "app_prefs_enabled";
	public static final String KEY_LABEL = "app_prefs_label";
	private static final int ID_ENABLED = 0;
	private static final int ID_LABEL = 1;

	private static PreferenceStore instance;

	private final ContentResolver resolver;
	private volatile boolean enabled;
	private volatile String label;

	private PreferenceStore(Context context) {
		resolver = context.getContentResolver();
		watch(ID_ENABLED, KEY_ENABLED);
		watch(ID_LABEL, KEY_LABEL);
	}

	public static synchronized PreferenceStore getInstance(Context context) {
		if (instance == null) {
			instance = new PreferenceStore(context.getApplicationContext());
		}
		return instance;
	}

	private void watch(int id, String key) {
		resolver.registerContentObserver(Settings.System.getUriFor(key), false, new ValueObserver(this, id, key));
		notifyChanged(id, key);
	}

	/**
	 * Re-reads the value that changed. An unset value reads as false or null.
	 */
	public void notifyChanged(int id, String key) {
		if (id == ID_ENABLED) {
			enabled = Settings.System.getInt(resolver, key, 0) != 0;
		} else if (id == ID_LABEL) {
			label = Settings.System.getString(resolver, key);
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getLabel() {
		return label;
	}
}
