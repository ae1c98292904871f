/*
 * Ticket package record of eight String fields (ids, name, description, start price, highlights,
 * what's included, policies), each with a getter and setter that pass values through unchanged.
 * Fields are declared between the accessors, but declaration order has no effect; every field is
 * independent and null until set.
 */
package com.tellelor.tourisma.models;

public class TicketPackage {

    public String getTicketgroup_id() {
        return ticketgroup_id;
    }

    public void setTicketgroup_id(String ticketgroup_id) {
        this.ticketgroup_id = ticketgroup_id;
    }

    private String ticketgroup_id;
    public String getTicket_policies() {
        return ticket_policies;
    }

    public void setTicket_policies(String ticket_policies) {
        this.ticket_policies = ticket_policies;
    }



    public String getTicket_whats_included() {
        return ticket_whats_included;
    }

    public void setTicket_whats_included(String ticket_whats_included) {
        this.ticket_whats_included = ticket_whats_included;
    }

    public String getTicket_highlights() {
        return ticket_highlights;
    }

    public void setTicket_highlights(String ticket_highlights) {
        this.ticket_highlights = ticket_highlights;
    }

    public String getTicket_start_price() {
        return ticket_start_price;
    }

    public void setTicket_start_price(String ticket_start_price) {
        this.ticket_start_price = ticket_start_price;
    }

    /**
     * The price is text, so any arithmetic or sorting by price needs parsing; compared as strings,
     * "100" sorts before "25".
     */
    private String ticket_start_price;

    public String getTicket_id() {
        return ticket_id;
    }

    public void setTicket_id(String ticket_id) {
        this.ticket_id = ticket_id;
    }

    /**
     * Four fields in one declaration, all private Strings.
     */
    private String ticket_id,ticket_highlights,ticket_whats_included,ticket_policies;

    public String getTicket_name() {
        return ticket_name;
    }

    public void setTicket_name(String ticket_name) {
        this.ticket_name = ticket_name;
    }

    public String getTicket_description() {
        return ticket_description;
    }

    public void setTicket_description(String ticket_description) {
        this.ticket_description = ticket_description;
    }

    private String ticket_name;

    private String ticket_description;
}
