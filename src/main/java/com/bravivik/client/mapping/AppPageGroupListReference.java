package com.bravivik.client.mapping;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bravivik.entities.AppPageGroup;

import java.util.List;

/**
 * Tiny little hack to work around Java's type erasure shortcomings
 *
 */
final class AppPageGroupListReference extends TypeReference<List<AppPageGroup>> {
}
