/*
 * Declares thirteen operations an implementation must provide: seven boolean checks or requests,
 * one int status query, and five void actions, some taking an id or a string.
 */
package com.jalmenix.ocfun;

public interface IActivityRequestHandler
{
    public boolean checkActivated();
    public boolean checkVideo(int videoID);
    public boolean checkWLAN();
    public boolean checkWLANVOLL();
    public int getAppStatus();
    public boolean checkRegistration();
    public boolean sendRegistration(String emailNickname);
    public void checkAbo();
    public void launchBillingFlow();
    public boolean sendRequest();
    public void endApp();
    public void showVideo(int videoID);
    public void showAppID();
}
