package com.fenvovia.network.client;

/** @noinspection ALL*/
public enum RequestMethod {
    /**
     * GET and HEAD never send a body; DELETE only when non-empty.
     */
    GET,    // HTTP GET
    POST,   // HTTP POST
    PUT,    // HTTP PUT
    DELETE,  // HTTP DELETE
    PATCH,  // HTTP PATCH
    HEAD,   // HTTP HEAD
    OPTIONS // HTTP OPTIONS
}
