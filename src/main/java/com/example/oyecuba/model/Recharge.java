/*
 * Models one recharge order stored with ORMLite and passed around as a Serializable object. A new
 * order starts in STATUS_CREATED with the current time, and the status constants give the string
 * values the status column holds. The remaining columns record identifiers and codes that are set
 * later through setters. cloneRecharge builds a fresh order from the request data of an existing
 * one so it can be saved again as a new row.
 */
package com.example.oyecuba.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

@DatabaseTable
public class Recharge implements Serializable {

    private static final long serialVersionUID = -222864131214757024L;

    public final static String STATUS_CREATED = "created";

    public final static String STATUS_SCHEDULED = "scheduled";

    public final static String STATUS_PROCESSING = "processing";

    public final static String STATUS_SENT = "sent";

    public final static String STATUS_UNSENT = "unsent";

    public final static String STATUS_SUCCESS = "success";

    public final static String STATUS_CANCELED = "canceled";

    public final static String STATUS_PENDING = "pending";

    public final static String STATUS_FAILED = "failed";

    /**
     * Generated by ORMLite on insert; a new object keeps 0 here until it is created in the
     * database.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "number")
    private String number;

    /**
     * A free text column that accepts any string; the constants above are the values this class
     * itself assigns.
     */
    @DatabaseField(columnName = "status")
    private String status = STATUS_CREATED;

    /**
     * Stored as epoch milliseconds and declared not null, so keep it set; it starts at the time
     * the object is built.
     */
    @DatabaseField(columnName = "date", canBeNull = false, dataType = DataType.DATE_LONG)
    private Date date = new Date();

    @DatabaseField(columnName = "mount")
    private int mount;

    @DatabaseField(columnName = "rechargeId")
    private int rechargeId;

    @DatabaseField(columnName = "messageId")
    private int messageId;

    @DatabaseField(columnName = "confirmationId")
    private long confirmationId;

    @DatabaseField(columnName = "responseCode")
    private int responseCode;

    @DatabaseField(columnName = "apiCode")
    private int apiCode;

    @DatabaseField(columnName = "apiCodeTextSp")
    private String apiCodeTextSp;

    @DatabaseField(columnName = "rateId")
    private int rateId;

    @DatabaseField(columnName = "serviceId")
    private int serviceId;

    /**
     * Not annotated, so it is never stored: objects read from the database start with false.
     */
    private boolean swiped = false;

    public Recharge() {

    }

    /**
     * Sets only the request fields; rechargeId, messageId, confirmationId, responseCode, apiCode
     * and apiCodeTextSp stay at 0 or null until their setters run.
     */
    public Recharge(String name, String number, String status, Date date,
                    int mount, int rateId, int serviceId) {

        this.name = name;
        this.number = number;
        this.status = status;
        this.date = date;
        this.mount = mount;
        this.rateId = rateId;
        this.serviceId = serviceId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getMount() {
        return mount;
    }

    public void setMount(int mount) {
        this.mount = mount;
    }

    public boolean isSwiped() {
        return swiped;
    }

    public void setSwiped(boolean swiped) {
        this.swiped = swiped;
    }

    public int getRateId() {
        return rateId;
    }

    public void setRateId(int rateId) {
        this.rateId = rateId;
    }

    public int getRechargeId() {
        return rechargeId;
    }

    public void setRechargeId(int rechargeId) {
        this.rechargeId = rechargeId;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public long getConfirmationId() {
        return confirmationId;
    }

    public void setConfirmationId(long confirmationId) {
        this.confirmationId = confirmationId;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getApiCode() {
        return apiCode;
    }

    public void setApiCode(int apiCode) {
        this.apiCode = apiCode;
    }

    public String getApiCodeTextSp() {
        return apiCodeTextSp;
    }

    public void setApiCodeTextSp(String apiCodeTextSp) {
        this.apiCodeTextSp = apiCodeTextSp;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * Copies name, number, mount, rateId and serviceId but resets status to STATUS_CREATED and
     * date to now. It leaves id at 0, so ORMLite assigns a new one when the copy is created.
     * Result codes and swiped are not carried over.
     */
    public Recharge cloneRecharge(){
        return new Recharge(name, number, STATUS_CREATED, new Date(), mount, rateId, serviceId);
    }
}
