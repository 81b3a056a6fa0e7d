/*
 * Maps a row of the ORMLite table "progress": a course id and name, a duration and a progress
 * value as longs, a downloaded flag and a file position string. No field is marked as id, so this
 * class gives the table no primary key.
 */
package com.example.kxyaoshi.dbmodule;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 *  课程进度实体  
 *
 */
@DatabaseTable(tableName = "progress")
public class ProgressModule {
    @DatabaseField(index = true)
    private String course_id;
    /**
     * canBeNull = false makes ORMLite declare the column NOT NULL, so storing an object whose
     * course_name is null fails at the database.
     */
    @DatabaseField(index = true, canBeNull = false)
    private String course_name;
    /**
     * canBeNull = true does not change what these primitives can hold: an unset long or boolean is
     * written as 0 or false, never NULL.
     */
    @DatabaseField(canBeNull = true)
    private long course_duration;
    @DatabaseField(canBeNull = true)
    private long course_progress;
    @DatabaseField(canBeNull = true)
    private boolean is_course_downladed;
    @DatabaseField(canBeNull = true)
    private String filePosition;

    public String getFilePosition() {
		return filePosition;
	}

	public void setFilePosition(String filePosition) {
		this.filePosition = filePosition;
	}

	public ProgressModule() {
    }

    /**
     * Sets every column except filePosition, which stays null until setFilePosition is called; the
     * sub_course_id argument goes into course_id.
     */
    public ProgressModule(String sub_course_id, String course_nameString, long course_duration,
                          long course_progress, boolean is_course_downladed) {
        this.course_id = sub_course_id;
        this.course_name = course_nameString;
        this.course_duration = course_duration;
        this.course_progress = course_progress;
        this.is_course_downladed = is_course_downladed;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public long getCourse_duration() {
        return course_duration;
    }

    public void setCourse_duration(long course_duration) {
        this.course_duration = course_duration;
    }

    public long getCourse_progress() {
        return course_progress;
    }

    public void setCourse_progress(long course_progress) {
        this.course_progress = course_progress;
    }

    public boolean Is_course_downladed() {
        return is_course_downladed;
    }

    public void set_course_downladed(boolean is_course_downladed) {
        this.is_course_downladed = is_course_downladed;
    }
}
