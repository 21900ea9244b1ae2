package com.google.android.gms.auth.api.signin;

/** Stand-in for Google Sign-In's account (see GoogleSignIn): no member of it is called. */
public class GoogleSignInAccount {
}
