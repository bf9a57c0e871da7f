/*
 * Declares the storage calls an implementation must provide: one call writes topic, page, jump,
 * qca, pagesToGo and timesOpened together, and getPage reads one value by pref key.
 */
package com.jalmenix.ocfun;

public interface Preferences {

    public void setSharedPreferences(int currentTopic, int currentPage, int jump, String qca, int pagesToGo, int timesOpened);
    public boolean checkAbo();
    public int getjump();
    public int getPage(pref key);
    public String getcorrectAnswers();
    public void setaid(String id);
    public boolean getold();
    public void itsold();
    public enum pref { jump, currentTopic, currentPage, qca, pagesToGo, timesOpened, old }
}
