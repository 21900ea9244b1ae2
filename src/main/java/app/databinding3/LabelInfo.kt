package app.databinding3

/**
 * A text for the bindings: a string resource, either joined to its first argument or used as a format pattern.
 */
class LabelInfo(val stringResourceId: Int, val concatenate: Boolean?, vararg val formatArgs: Any)
