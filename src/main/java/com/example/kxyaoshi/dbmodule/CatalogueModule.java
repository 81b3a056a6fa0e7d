/*
 * Maps one row of the ORMLite table "catalogue": a course id plus four integer counters, namely a
 * count, a downloaded count, and a start and an end id. Each field's name is also its column name,
 * so renaming a field changes the schema.
 */
package com.example.kxyaoshi.dbmodule;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 课程目录实体
 *
 */
@DatabaseTable(tableName = "catalogue")
public class CatalogueModule {
    /**
     * The index is not unique, so several rows may share one course_id. No field here is marked as
     * id, so this class gives the table no primary key.
     */
    @DatabaseField(index = true)
    private String course_id;
    @DatabaseField
    private int course_num;
    @DatabaseField
    private int course_downloaded_num;
    @DatabaseField
    private int course_start_id;
    @DatabaseField
    private int course_end_id;

    /**
     * ORMLite needs this no-argument constructor to build objects from query rows.
     */
    public CatalogueModule() {
    }

    public CatalogueModule(String course_id, int course_num,int course_downloaded_num,int course_start_id,int course_end_id) {
        this.course_id = course_id;
        this.course_num = course_num;
        this.course_downloaded_num = course_downloaded_num;
        this.course_start_id = course_start_id;
        this.course_end_id = course_end_id;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public int getCourse_num() {
        return course_num;
    }

    public void setCourse_num(int course_num) {
        this.course_num = course_num;
    }

    public int getCourse_downloaded_num() {
        return course_downloaded_num;
    }

    public void setCourse_downloaded_num(int course_downloaded_num) {
        this.course_downloaded_num = course_downloaded_num;
    }

    public int getCourse_start_id() {
        return course_start_id;
    }

    public void setCourse_start_id(int course_start_id) {
        this.course_start_id = course_start_id;
    }

    public int getCourse_end_id() {
        return course_end_id;
    }

    public void setCourse_end_id(int course_end_id) {
        this.course_end_id = course_end_id;
    }
}
