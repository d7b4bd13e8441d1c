/*
 * Holds one row of price data for ORMLite: an id plus text and percent values in Cubacel and Nauta
 * variants, all read and written through plain getters and setters with no checks or conversion.
 */
package com.example.oyecuba.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Price {

    /**
     * The id is a plain primary key, not generated, so callers must set a unique value themselves;
     * saving a second object with the same id targets the same row.
     */
    @DatabaseField(id = true)
    private int id;

    @DatabaseField(columnName = "textCubacel")
    private String textCubacel;

    @DatabaseField(columnName = "textNauta")
    private String textNauta;

    /**
     * Percent values are kept as strings, so any numeric use has to parse them first.
     */
    @DatabaseField(columnName = "percentCubacel")
    private String percentCubacel;

    @DatabaseField(columnName = "percentNauta")
    private String percentNauta;

    /**
     * ORMLite builds objects from rows through this no-argument constructor.
     */
    public Price(){

    }

    public Price(int id, String textCubacel, String textNauta, String percentCubacel, String percentNauta) {
        this.id = id;
        this.textCubacel = textCubacel;
        this.textNauta = textNauta;
        this.percentCubacel = percentCubacel;
        this.percentNauta = percentNauta;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTextCubacel() {
        return textCubacel;
    }

    public void setTextCubacel(String textCubacel) {
        this.textCubacel = textCubacel;
    }

    public String getTextNauta() {
        return textNauta;
    }

    public void setTextNauta(String textNauta) {
        this.textNauta = textNauta;
    }

    public String getPercentCubacel() {
        return percentCubacel;
    }

    public void setPercentCubacel(String percentCubacel) {
        this.percentCubacel = percentCubacel;
    }

    public String getPercentNauta() {
        return percentNauta;
    }

    public void setPercentNauta(String percentNauta) {
        this.percentNauta = percentNauta;
    }
}
