/*
 * Callback through which a registration attempt reports success and a message.
 */
package com.nortaza.dailyfantasyshared.webapi;

public interface AppRegisterCallback
{
    public void onRegisterComplete(Boolean bSuccess, String message);
}
