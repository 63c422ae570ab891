/*
 * A stored problem-report row: the tour, the entity and its id, the chosen problem type and its
 * text, the images, the app id, the direction, and whether the report was sent. The database
 * generates the id on insert. Fields are written only through setters, so callers fill in a new
 * report and let ORMLite persist it.
 */
package com.evvitra.guide.model.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A user's problem report, kept until the backend has it (sent). Column names are the keys ClickListener matches. */
@DatabaseTable(tableName = "ReportProblem")
public class ReportProblem {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String problemImages;
    @DatabaseField
    private int tourId;
    @DatabaseField
    private int entityId;
    @DatabaseField
    private String entity;
    @DatabaseField
    private String description;
    @DatabaseField
    private String problem;
    @DatabaseField
    private int problemId;
    @DatabaseField
    private int appId;
    /**
     * The field is directionId but its column is named directions, so ORMLite queries must use the
     * column name.
     */
    @DatabaseField(columnName = "directions")
    private int directionId;
    @DatabaseField
    private boolean sent;

    public void setProblemImages(String problemImages) { this.problemImages = problemImages; }
    public void setTourId(int tourId) { this.tourId = tourId; }
    public void setEntityId(int entityId) { this.entityId = entityId; }
    public void setEntity(String entity) { this.entity = entity; }
    public void setDescription(String description) { this.description = description; }
    public void setProblem(String problem) { this.problem = problem; }
    public void setProblemId(int problemId) { this.problemId = problemId; }
    public void setAppId(int appId) { this.appId = appId; }
    public void setDirectionId(int directionId) { this.directionId = directionId; }
    public void setSent(boolean sent) { this.sent = sent; }
}
