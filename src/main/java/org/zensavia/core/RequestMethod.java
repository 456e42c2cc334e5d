/*
 * The two methods a QueryRequest can carry: GET and POST.
 */
package org.zensavia.core;

public enum RequestMethod {
    GET, POST
}
