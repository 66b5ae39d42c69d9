package app.prefs;

import android.database.ContentObserver;

public class ValueObserver extends ContentObserver {
	public PreferenceStore store;
	public int id;
	public String key;
	public ValueObserver(PreferenceStore store, int id, String key) {
		// Null handler means onChange runs on whichever thread delivers the change.
		super(null);
		this.store = store;
		this.id = id;
		this.key = key;
	}
	// Forwards the content change to the store along with this observer's id and key.
	@Override
	public void onChange(boolean selfChange) {
		// A local copy stays valid even if the public field is nulled mid-call.
		PreferenceStore store = this.store;
		if (store != null) {
			store.notifyChanged(id, key);
		}
	}
}
