package com.lt.learnenglishtenses.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lt.learnenglishtenses.model.Language;

/**
 * The app's saved settings: premium, the screen counter for interstitials, the reminder interval,
 * auto sound and the translate sheet's target language.
 */
public class MySharePreference {
    private static final String PREF_NAME = "learn_english_tenses";
    private static final String KEY_PREMIUM = "premium";
    private static final String KEY_NUMBER_CLICK = "number_click";
    private static final String KEY_PUSH_TIME = "push_time";
    private static final String KEY_AUTO_SOUND = "auto_sound";
    private static final String KEY_LANGUAGE_TARGET = "language_target";

    private static MySharePreference instance;
    private final Context appContext;
    private final SharedPreferences preferences;

    public MySharePreference(Context context) {
        appContext = context.getApplicationContext();
        preferences = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One shared instance per application; a new application (a new process) replaces it.
     */
    public MySharePreference getInstance() {
        synchronized (MySharePreference.class) {
            if (instance == null || instance.appContext != appContext) {
                instance = this;
            }
            return instance;
        }
    }

    public boolean getPremium() {
        return preferences.getBoolean(KEY_PREMIUM, false);
    }

    public void savePremium(boolean premium) {
        preferences.edit().putBoolean(KEY_PREMIUM, premium).apply();
    }

    public int getNumberClick() {
        return preferences.getInt(KEY_NUMBER_CLICK, 0);
    }

    /** Counts one more screen opening. */
    public void saveNumberClick() {
        preferences.edit().putInt(KEY_NUMBER_CLICK, getNumberClick() + 1).apply();
    }

    /** Hours between reminders; 0 is off. */
    public int getPushTime() {
        return preferences.getInt(KEY_PUSH_TIME, 0);
    }

    public void savePushTime(int hours) {
        preferences.edit().putInt(KEY_PUSH_TIME, hours).apply();
    }

    /** On until the user turns it off. */
    public boolean getAutoSound() {
        return preferences.getBoolean(KEY_AUTO_SOUND, true);
    }

    public void saveAutoSound(boolean autoSound) {
        preferences.edit().putBoolean(KEY_AUTO_SOUND, autoSound).apply();
    }

    public void saveLanguageTarget(Language language) {
        preferences.edit().putString(KEY_LANGUAGE_TARGET, new Gson().toJson(language)).apply();
    }

    /** Null until a target is picked. */
    public Language getLanguageTarget() {
        String json = preferences.getString(KEY_LANGUAGE_TARGET, null);
        return json == null ? null : new Gson().fromJson(json, Language.class);
    }

    /** The app teaches English and the sheet has no source picker, so the source is English. */
    public Language getLanguageSource() {
        return new Language("en", "English", "en");
    }
}
