package live.cupcake.android.netwa.data.support.repository

/**
 * Support's data, handed to the presenter through its handler.
 */
class SupportRepository
