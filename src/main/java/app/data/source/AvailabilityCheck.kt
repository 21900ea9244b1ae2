/*
 * Declares a single check, taking no arguments, whose answer is a plain Boolean.
 */
package app.data.source

interface
AvailabilityCheck {
    fun isAvailable(): Boolean
}
