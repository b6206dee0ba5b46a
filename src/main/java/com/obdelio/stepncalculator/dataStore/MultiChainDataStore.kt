/*
 * Exposes one stored chain name as a DataStore of strings, backed by a preferences DataStore under
 * a single key, and both reading and updating fall back to "GST (SOLANA)" when that key is absent.
 */
package com.obdelio.stepncalculator.dataStore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.preferencesOf
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.map

class MultiChainDataStore(private val preferencesDataStore: DataStore<Preferences>) :
    DataStore<String> {

    companion object {
        val nameKey = stringPreferencesKey("multiChain")
    }

    override val data = preferencesDataStore.data.map { it[nameKey] ?: "GST (SOLANA)" }

    /**
     * The transform receives the stored name, or the default when none is set, and the returned
     * name is read back from the preferences that the update produced.
     */
    override suspend fun updateData(transform: suspend (String) -> String): String {
        return preferencesDataStore.updateData {
            val currentName = it[nameKey] ?: "GST (SOLANA)"

            // The stored preferences are replaced by a set holding only the chain name.
            preferencesOf(nameKey to transform(currentName))
        }[nameKey] ?: "GST (SOLANA)"
    }
}
