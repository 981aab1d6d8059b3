/*
 * Backs WaterPreferencesImpl with a map in memory, so previews can read and write preferences
 * without device storage. MemoryContext answers every getSharedPreferences call with one
 * MemoryPreferences store. Its Editor buffers changes in a map and writes them to the store on
 * commit, and apply does the same.
 */
package com.zalnemex.preferences

import android.content.ContextWrapper
import android.content.SharedPreferences

// Preferences for Compose previews: the real implementation over an in-memory store
class MockWaterPreferences : WaterPreferencesImpl(MemoryContext())

/**
 * Only getSharedPreferences is overridden; any other Context call goes to the null base.
 */
private class MemoryContext : ContextWrapper(null) {
    private val store = MemoryPreferences()
    /**
     * Every name and mode returns the same store, so all preference files share one map.
     */
    override fun getSharedPreferences(name: String?, mode: Int): SharedPreferences = store
}

private class MemoryPreferences : SharedPreferences {
    private val values = HashMap<String, Any>()

    @Suppress("UNCHECKED_CAST")
    private fun <T> get(key: String?, default: T): T = (values[key] as T?) ?: default

    /**
     * Returns a copy, so changes to the result do not reach the store.
     */
    override fun getAll(): MutableMap<String, *> = HashMap(values)
    override fun getString(key: String?, defValue: String?): String? = get(key, defValue)
    override fun getStringSet(key: String?, defValues: MutableSet<String>?): MutableSet<String>? = get(key, defValues)
    override fun getInt(key: String?, defValue: Int): Int = get(key, defValue)
    override fun getLong(key: String?, defValue: Long): Long = get(key, defValue)
    override fun getFloat(key: String?, defValue: Float): Float = get(key, defValue)
    override fun getBoolean(key: String?, defValue: Boolean): Boolean = get(key, defValue)
    override fun contains(key: String?): Boolean = values.containsKey(key)
    override fun edit(): SharedPreferences.Editor = Editor()
    /**
     * Listeners are not kept, so no change callbacks are ever fired.
     */
    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {}
    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {}

    private inner class Editor : SharedPreferences.Editor {
        /**
         * A null value in this map means remove. Changes wait here until commit.
         */
        private val changes = HashMap<String, Any?>()
        private var clearAll = false

        private fun put(key: String?, value: Any?): SharedPreferences.Editor {
            // A null key is recorded under the empty string.
            changes[key ?: ""] = value
            return this
        }

        override fun putString(key: String?, value: String?) = put(key, value)
        /**
         * The set is copied on put, so later changes to the caller's set do not reach the store.
         */
        override fun putStringSet(key: String?, values: MutableSet<String>?) = put(key, values?.toMutableSet())
        override fun putInt(key: String?, value: Int) = put(key, value)
        override fun putLong(key: String?, value: Long) = put(key, value)
        override fun putFloat(key: String?, value: Float) = put(key, value)
        override fun putBoolean(key: String?, value: Boolean) = put(key, value)
        override fun remove(key: String?) = put(key, null)
        override fun clear(): SharedPreferences.Editor {
            clearAll = true
            return this
        }

        override fun commit(): Boolean {
            // clear is applied before the buffered puts, so edit().clear().putInt("a", 1).commit()
            // leaves only "a"; the editor is then reset for reuse.
            if (clearAll) values.clear()
            for ((key, value) in changes) if (value == null) values.remove(key) else values[key] = value
            changes.clear()
            clearAll = false
            return true
        }

        override fun apply() {
            // Writing to memory is immediate, so apply finishes synchronously through commit.
            commit()
        }
    }
}
