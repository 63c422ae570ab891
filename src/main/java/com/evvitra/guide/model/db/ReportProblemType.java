/*
 * A problem type the user can pick, keyed by the id it is given rather than one the database
 * generates.
 */
package com.evvitra.guide.model.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A kind of problem the user can report. */
@DatabaseTable(tableName = "ReportProblemType")
public class ReportProblemType {
    @DatabaseField(id = true)
    private int problemTypeId;
    @DatabaseField
    private String title;

    /**
     * ORMLite needs this no-argument constructor to build objects when it reads rows.
     */
    ReportProblemType() {
    }

    public ReportProblemType(int problemTypeId, String title) {
        this.problemTypeId = problemTypeId;
        this.title = title;
    }

    public int getProblemTypeId() { return problemTypeId; }
    public String getTitle() { return title; }
}
