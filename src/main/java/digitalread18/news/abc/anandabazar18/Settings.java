package digitalread18.news.abc.anandabazar18;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The article text size, saved as pref_ananda_textsize in the default shared preferences.
 */
public class Settings extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
