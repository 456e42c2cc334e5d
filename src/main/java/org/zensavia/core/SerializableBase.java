/*
 * Empty abstract base that only marks subclasses as Serializable.
 */
package org.zensavia.core;

import java.io.Serializable;

public abstract class SerializableBase implements Serializable {
}
