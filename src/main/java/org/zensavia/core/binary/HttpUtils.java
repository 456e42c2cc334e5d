/*
 * Package-private class in the binary package that declares no members.
 */
package org.zensavia.core.binary;

class HttpUtils {
}
