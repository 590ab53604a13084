package live.cupcake.android.utils.preferences.domain

import android.content.SharedPreferences

/**
 * One stored setting of type [T] (Boolean, Int, Long or String), [default] until it is set.
 */
class Preference<T>(
    private val preferences: SharedPreferences,
    private val key: String,
    private val default: T
) {
    @Suppress("UNCHECKED_CAST")
    fun get(): T = preferences.all[key] as T? ?: default

    fun set(value: T) {
        preferences.edit().apply {
            when (value) {
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                else -> putString(key, value?.toString())
            }
        }.apply()
    }
}
