/*
 * Keeps the course position, answers and device identifiers in static fields and mirrors them to
 * Android SharedPreferences. load must run first, because it stores the prefs handle that every
 * write method edits; ViewControl calls it in onCreate. setSharedPreferences copies values from
 * the game and saves them all, while setaid, savedid and itsold each commit a single key.
 */
package com.jalmenix.ocfune;

import android.content.SharedPreferences;

import com.jalmenix.ocfun.Preferences;

public class Settings implements Preferences {

    /**
     * Null until load runs; every write method dereferences it.
     */
    public static SharedPreferences prefs;
    public static int currentTopic = 1;
    public static int currentPage = 1;
    public static int pagesToGo = 1;
    public static int jump = 1;

    public static String videos = "https://10.0.2.2:8000/";


    public static boolean jumptoPage = true;

    public static String qca = "";
    public static String aid = "";

    public static String did = "";
    /**
     * Set by ViewControl.checkAbo from the live connection state and returned by checkWLAN.
     */
    public static boolean WLAN;
    public static boolean Abo;

    public static boolean old;
    public static int timesOpened = 1;

    private static Settings instance;


    public static Settings getInstance() {
        if (instance == null) {
            instance = new Settings();
        }
        return instance;
    }


    @Override
    public boolean getold() {
        return old;
    }

    @Override
    public int getjump(){return jump; }

    @Override
    public void itsold() {

        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("old", true);
        edit.commit();
    }

    @Override
    public void setaid(String id) {

        SharedPreferences.Editor edit = prefs.edit();
        aid = id;
        edit.putString("aid", id);
        edit.commit();
    }

    public void savedid() {

        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("did", did);
        edit.commit();
    }

    public boolean checkWLAN() {
        return WLAN;
    }

    @Override
    public boolean checkAbo() {
        return Abo;
    }



    @Override
    public String getcorrectAnswers() {
        return qca;
    }


    @Override
    public int getPage(pref p) {

        if (p == pref.currentTopic) {
            return currentTopic;
        }
        if (p == pref.currentPage) {
            return currentPage;
        }
        if (p == pref.pagesToGo) {
            return pagesToGo;
        }
        if (p == pref.timesOpened) {
            return timesOpened;
        }
        // Any pref not matched above yields 0.
        return 0;
    }

    @Override
    public void setSharedPreferences(int currentTopic, int currentPage, int jump, String qca, int pagesToGo, int timesOpened) {


        this.currentTopic = currentTopic;
        this.currentPage = currentPage;
        this.pagesToGo = pagesToGo;
        this.timesOpened = timesOpened;

        this.jump = jump;

        // Only jump == 1 survives a save, because save writes jumptoPage as 1 or 0: for example,
        // jump 99 is stored as 0 and the next load returns 0.
        this.jumptoPage = jump == 1;

        this.qca = qca;
        save();


    }

    public void load(SharedPreferences prefs) {

        this.prefs = prefs;

        currentTopic = this.prefs.getInt("currentTopic", 1);
        currentPage = this.prefs.getInt("currentPage", 1);
        // These defaults differ from the field initialisers: pagesToGo, timesOpened and jump load
        // as 0 when nothing was saved.
        pagesToGo = this.prefs.getInt("pagesToGo", 0);
        timesOpened = this.prefs.getInt("timesOpened", 0);
        qca = this.prefs.getString("qca", "");
        did = this.prefs.getString("did", "");
        aid = this.prefs.getString("aid", "");

        jump = this.prefs.getInt("jump", 0);
        old = this.prefs.getBoolean("old", false);

    }

    public void save() {

        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("currentTopic", currentTopic);
        edit.putInt("currentPage", currentPage);
        edit.putInt("pagesToGo", pagesToGo);
        edit.putInt("timesOpened", timesOpened);
        edit.putString("qca", qca);
        edit.putString("aid", aid);
        edit.putString("did", did);
        // The stored jump comes from jumptoPage, not from jump.
        edit.putInt("jump", jumptoPage ? 1 : 0);
        edit.commit();

    }

}
