/*
 * Names the numeric status codes of authentication replies, grouped by hundreds into registration,
 * token and login outcomes, with 0 for an unknown error. Each constant carries its number, and
 * fromInt maps a number back to its constant, so getNumericType followed by fromInt returns the
 * same constant for every value.
 */
package com.nortaza.dailyfantasyshared.webapi;

public enum AuthenticationStatusCode
{
    // Unknown error
    Error(0),

    // Registration
    RegistrationComplete(50),
    RegistrationFailed(51),
    RegistrationEmailExists(52),
    RegistrationInvalidEmail(53),
    RegistrationInvalidPassword(54),

    // Token
    TokenIssued(100),
    TokenExpired(101),

    // Login
    LoginTemporaryBan(200),
    LoginVerifyEmail(201);

    /**
     * The wire number passed to the constructor, such as 201 for LoginVerifyEmail.
     */
    private int type;

    AuthenticationStatusCode(int numericType)
    {
        type = numericType;
    }

    public int getNumericType() { return type; }

    /**
     * Maps each listed number to its constant. Zero and any unlisted number both fall to the
     * default branch and give Error, so callers never get null.
     */
    public static AuthenticationStatusCode fromInt(int type)
    {
        switch(type)
        {
            case 50: return RegistrationComplete;
            case 51: return RegistrationFailed;
            case 52: return RegistrationEmailExists;
            case 53: return RegistrationInvalidEmail;
            case 54: return RegistrationInvalidPassword;
            case 100: return TokenIssued;
            case 101: return TokenExpired;
            case 200: return LoginTemporaryBan;
            case 201: return LoginVerifyEmail;
            case 0:
            default:
                return Error;
        }
    }
}
