package app.databinding3

/**
 * A text for bindStringFormat: a string resource (0 for none) and its format arguments, or, with
 * concatenate, the resource text followed by the first argument.
 */
class LabelInfo(val stringResourceId: Int, val concatenate: Boolean?, vararg val formatArgs: Any)
