/*
 * Holds one booking as the server lists it: codes, status, areas, addresses, time, driver and
 * vehicle, each a string stored without parsing or checks. The fields are spelled like the
 * lowercase JSON keys, such as bookingcode, so a converter that maps by field name depends on that
 * exact spelling.
 */
package com.lanmedor.models;

/** A booking as the server lists it for the customer. */
public class CurrentBooking {
    /**
     * The booking's code; AppTestBase reads it from the listing under the same key and passes it
     * back as bookingcode to the dispatch call.
     */
    private String bookingcode;
    /**
     * Whatever status text the server sends; nothing here limits its values.
     */
    private String bookingstatus;
    private String fromarea;
    private String toarea;
    private String pickaddress;
    private String dropaddress;
    /**
     * The server's text as sent; no date format is assumed or checked.
     */
    private String datetime;
    private String drivername;
    /**
     * vehiclemodel, vehiclecolor, driverid and dispatchid have the same names as the extras
     * CurrentBookingDetails displays.
     */
    private String vehiclemodel;
    private String vehiclecolor;
    private String driverid;
    private String drivermobilenumber;
    private String dispatchid;

    public String getBookingcode() {
        return bookingcode;
    }

    public void setBookingcode(String bookingcode) {
        this.bookingcode = bookingcode;
    }

    public String getBookingstatus() {
        return bookingstatus;
    }

    public void setBookingstatus(String bookingstatus) {
        this.bookingstatus = bookingstatus;
    }

    public String getFromarea() {
        return fromarea;
    }

    public void setFromarea(String fromarea) {
        this.fromarea = fromarea;
    }

    public String getToarea() {
        return toarea;
    }

    public void setToarea(String toarea) {
        this.toarea = toarea;
    }

    public void setPickaddress(String pickaddress) {
        this.pickaddress = pickaddress;
    }

    public void setDropaddress(String dropaddress) {
        this.dropaddress = dropaddress;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setDrivername(String drivername) {
        this.drivername = drivername;
    }

    public String getVehiclemodel() {
        return vehiclemodel;
    }

    public void setVehiclemodel(String vehiclemodel) {
        this.vehiclemodel = vehiclemodel;
    }

    public String getVehiclecolor() {
        return vehiclecolor;
    }

    public void setVehiclecolor(String vehiclecolor) {
        this.vehiclecolor = vehiclecolor;
    }

    public String getDriverid() {
        return driverid;
    }

    public void setDriverid(String driverid) {
        this.driverid = driverid;
    }

    public String getDrivermobilenumber() {
        return drivermobilenumber;
    }

    public void setDrivermobilenumber(String drivermobilenumber) {
        this.drivermobilenumber = drivermobilenumber;
    }

    public String getDispatchid() {
        return dispatchid;
    }

    public void setDispatchid(String dispatchid) {
        this.dispatchid = dispatchid;
    }
}
