/*
 * Callback for a finished network task, carrying a success flag and the JSON result.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.JsonObject;

public interface NetworkTaskListener
{
    void onNetworkTaskComplete(boolean wasSuccessful, JsonObject result);
}
