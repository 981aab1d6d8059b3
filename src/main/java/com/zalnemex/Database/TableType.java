/*
 * Maps each table-creation kind to the SQLite table name it refers to; getTableName returns that
 * fixed string, so CreateLocationTable gives "Multiple_Location" and createLeakSurveyTable gives
 * "LSReminder".
 */
package com.zalnemex.Database;

public enum TableType {
    CreateLoginTable("Login"),
    CreateReadingTable("Reading"),
    CreateAccountTable("Account"),
    CreateLocationTable("Multiple_Location"),
    CreateMeterTable("Meter"),
    CreateFlowNotificationTable("FlowNotification"),
    CreateLocationProfile("LocationProfile"),
    CreateFlowAlert("FlowAlert"),
    createSavingActionTable("savings_data"),
    createUtilityTable("UtilityTable"),
    createLeakSurveyTable("LSReminder");

    private final String tableName;

    TableType(String tableName) {
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName;
    }
}
