package com.google.android.gms.auth.api.signin;

/** Stand-in for Google Sign-In's client (see GoogleSignIn): sign-out forgets the signed-in account. */
public class GoogleSignInClient {

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public void signOut() {
        GoogleSignIn.lastSignedInAccount = null;
    }
}
