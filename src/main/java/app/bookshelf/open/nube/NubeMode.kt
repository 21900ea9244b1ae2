/*
 * The modes passed to the Nube player activity as its type extra.
 */
package app.bookshelf.open.nube

enum class NubeMode {
    NUBEREADER,
    NUBEPLAYER,
    NUBECOURSE
}
