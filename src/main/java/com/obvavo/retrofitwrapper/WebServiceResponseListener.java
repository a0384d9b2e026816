package com.obvavo.retrofitwrapper;

/**
 * Receives the two moments of a WebRequest: onWebRequestCall right when send() is called (on the
 * caller's thread), and onWebRequestResponse on the main thread once the call has ended, with or
 * without an answer.
 */
public interface WebServiceResponseListener {

    void onWebRequestCall(WebRequest webRequest);

    void onWebRequestResponse(WebRequest webRequest);
}
