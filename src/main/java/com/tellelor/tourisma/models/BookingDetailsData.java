/*
 * Booking summary record of six String fields, each exposed through a plain getter and setter with
 * no validation or computation between them. Values are returned exactly as set, and any field
 * left unset reads as null.
 */
package com.tellelor.tourisma.models;

public class BookingDetailsData {
    private String place_name;

    public String getPlace_name() {
        return place_name;
    }

    public void setPlace_name(String place_name) {
        this.place_name = place_name;
    }

    public String getTicket_book_id() {
        return ticket_book_id;
    }

    public void setTicket_book_id(String ticket_book_id) {
        this.ticket_book_id = ticket_book_id;
    }

    public String getTotal_ticket() {
        return total_ticket;
    }

    public void setTotal_ticket(String total_ticket) {
        this.total_ticket = total_ticket;
    }

    public String getTicket_user_name() {
        return ticket_user_name;
    }

    public void setTicket_user_name(String ticket_user_name) {
        this.ticket_user_name = ticket_user_name;
    }

    public String getTicket_total_amount() {
        return ticket_total_amount;
    }

    public void setTicket_total_amount(String ticket_total_amount) {
        this.ticket_total_amount = ticket_total_amount;
    }

    public String getTicket_barcode() {
        return ticket_barcode;
    }

    public void setTicket_barcode(String ticket_barcode) {
        this.ticket_barcode = ticket_barcode;
    }

    /**
     * total_ticket and ticket_total_amount are Strings, so counting or summing them means parsing
     * first, and text that is not numeric would fail at the caller.
     */
    private String ticket_book_id,total_ticket,ticket_user_name,ticket_total_amount,ticket_barcode;

}
