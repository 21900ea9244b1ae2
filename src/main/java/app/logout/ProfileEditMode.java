/*
 * Names four profile edit modes, each paired with a fixed number from 0 to 3.
 */
package app.logout;

public enum ProfileEditMode {

    DEFAULT(0), VIRTUAL_CARD(1), EDIT_USER(2), EDIT_PASS(3);

    private final int numVal;

    ProfileEditMode(int numVal) {
        this.numVal = numVal;
    }

}
