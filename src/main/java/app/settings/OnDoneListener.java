/*
 * Callback with one no-argument method; PatronInfoSubscriber invokes it when the server reports a
 * different language.
 */
package app.settings;

public interface OnDoneListener {
    void onComplete();
}
