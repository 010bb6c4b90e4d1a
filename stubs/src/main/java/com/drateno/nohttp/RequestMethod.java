/*
 * Replacement of the NoHttp client's RequestMethod (not part of the product).
 */
package com.drateno.nohttp;

public enum RequestMethod {
    GET,
    /**
     * Only two methods here; NoHttp's own enum has more.
     */
    POST
}
