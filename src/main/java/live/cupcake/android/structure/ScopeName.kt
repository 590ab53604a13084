package live.cupcake.android.structure

/**
 * Names of a fragment's coroutine scopes; a failure's [kotlinx.coroutines.CoroutineName] tells
 * which scope it came from.
 */
enum class ScopeName {
    FRAGMENT_SCOPE,
    VIEW_SCOPE
}
