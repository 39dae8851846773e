/*
 * Makes a Gson built with it ignore any field whose name is exactly account_type or mode, in every
 * class, both when writing and reading JSON; no whole class is ever skipped.
 */
package com.cloud.api;

// Skips the "account_type" and "mode" fields
final class ExcludedFieldStrategy implements com.google.gson.ExclusionStrategy {
    final ApiRequestManager config;

    ExcludedFieldStrategy(ApiRequestManager apiRequestManager) {
        this.config = apiRequestManager;
    }

    @Override
    public final boolean shouldSkipField(com.google.gson.FieldAttributes attr) {
        boolean flag = attr.getName().equals("account_type");
        return attr.getName().equals("mode") | flag;
    }

    @Override
    public final boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
