/*
 * A type token that lets Jackson read JSON into an ArrayList of UUID.
 */
package com.bravivik.util;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.UUID;

final class UuidListTypeRef extends TypeReference<ArrayList<UUID>> {
}
