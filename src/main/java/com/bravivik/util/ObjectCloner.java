package com.bravivik.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Utility class used to deep copy an Object
 */

public class ObjectCloner {
    // returns a deep copy of an object
    static public Object deepCopy(Object oldObj) {
        Object obj = null;
        try {
            ByteArrayOutput bos = new ByteArrayOutput();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // serialize and pass the object
            oos.writeObject(oldObj);
            // Closing before reading pushes the stream's buffered bytes into bos; without it the
            // reader could see a truncated stream.
            oos.flush();
            oos.close();
            ObjectInputStream ois = new ObjectInputStream(bos.toInputStream());
            obj = ois.readObject();
            ois.close();
            return obj;
        } catch (IOException e) {
            // A field that is not serializable fails the copy instead of handing back null.
            e.printStackTrace();
            throw new IllegalArgumentException(e);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
    }
}
