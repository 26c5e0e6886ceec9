// Stand-in for JD Kepler's OpenAppAction: the status of an attempt to open a JD page in the JD app.
package com.kepler.jd.Listener;

public interface OpenAppAction {
    /** 3 = the JD app is not installed. */
    int OpenAppAction_result_NoJDAPP = 3;

    void onStatus(int status, String url);
}
