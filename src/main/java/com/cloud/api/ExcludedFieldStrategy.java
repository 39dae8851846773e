package com.cloud.api;

// Skips the "account_type" and "mode" fields
final class ExcludedFieldStrategy implements com.google.gson.a_2 {
    final ApiRequestManager config;

    ExcludedFieldStrategy(ApiRequestManager apiRequestManager) {
        this.config = apiRequestManager;
    }

    @Override
    public final boolean a(com.google.gson.b_2 attr) {
        boolean flag = attr.a().equals("account_type");
        return attr.a().equals("mode") | flag;
    }
}
