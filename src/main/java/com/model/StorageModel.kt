/*
 * Named storage entry; name is mutable and data may be null.
 */
package com.model

data class StorageModel(var name: String = "", val data: Map<String, Any>? = null)
